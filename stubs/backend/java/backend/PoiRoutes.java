/*
 * Stand-in for the stadium map's POI service (poi/{path}): the POI list files of
 * stubs/backend/data/poi, one per venue, as the app's ICMapsService reads them (a JSON array of
 * points with lat, lon, type, name, description, tags).
 */
package backend;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.NoSuchFileException;

final class PoiRoutes {
    private PoiRoutes() {
    }

    static void register(BackendStandIn s) {
        s.route("GET", "/poi/([^/]+)", PoiRoutes::pois);
    }

    private static BackendStandIn.Response pois(BackendStandIn.Request r) throws IOException {
        String file = r.path.group(1);
        try {
            // parsed first, so a broken data file is a server error rather than a bad list
            return BackendStandIn.json(JsonParser.parseString(BackendStandIn.data("poi/" + file)).getAsJsonArray().toString());
        } catch (NoSuchFileException e) {
            return AuthRoutes.fail(404, "NOT_FOUND", "No POI list " + file);
        }
    }
}
