/*
 * Stand-in for the info screens' services: the help FAQs on the CDN (cdn/help/NAME.json), the
 * partners list of a team (partners/TEAM/partners.json), the sponsor bar's banner for a client,
 * season and competition (bar/v1/clients/..), and the predictor's seasons and competitions
 * (predictor/v1/clients/CLIENT/metadata). They answer from stubs/backend/data/info.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class InfoRoutes {
    private InfoRoutes() {
    }

    static void register(BackendStandIn s) {
        s.route("GET", "/cdn/help/([A-Za-z0-9_-]+)\\.json", InfoRoutes::faqs);
        s.route("GET", "/partners/([^/]+)/partners\\.json", InfoRoutes::partners);
        s.route("GET", "/bar/v1/clients/([^/]+)/banner/season/([^/]+)/competition/([^/]+)", InfoRoutes::banner);
        s.route("GET", "/predictor/v1/clients/([^/]+)/metadata", InfoRoutes::metadata);
    }

    private static BackendStandIn.Response faqs(BackendStandIn.Request r) throws IOException {
        try {
            return BackendStandIn.json(BackendStandIn.data("info/help/" + r.path.group(1) + ".json"));
        } catch (NoSuchFileException e) {
            return BackendStandIn.error(404, "not_found", "no FAQ file " + r.path.group(1));
        }
    }

    /** The team's partners, in index order (partners without an index last). */
    private static BackendStandIn.Response partners(BackendStandIn.Request r) throws IOException {
        JsonElement team = load("partners.json").get(r.path.group(1));
        if (team == null) return BackendStandIn.error(404, "not_found", "no partners for team " + r.path.group(1));
        List<JsonElement> list = new ArrayList<>();
        team.getAsJsonArray().forEach(list::add);
        list.sort(Comparator.comparingInt(p -> p.getAsJsonObject().has("index") ? p.getAsJsonObject().get("index").getAsInt() : Integer.MAX_VALUE));
        JsonArray sorted = new JsonArray();
        list.forEach(sorted::add);
        return BackendStandIn.json(sorted.toString());
    }

    /** The banner of the client's season and competition, for a token of that client. */
    private static BackendStandIn.Response banner(BackendStandIn.Request r) throws IOException {
        return AuthRoutes.withToken(r, claims -> {
            String clientId = r.path.group(1);
            if (!clientId.equals(claims.get("client_id").getAsString())) {
                return AuthRoutes.fail(403, "CLIENT_MISMATCH", "The token was issued to another client");
            }
            for (JsonElement e : JsonParser.parseString(BackendStandIn.data("info/banners.json")).getAsJsonArray()) {
                JsonObject b = e.getAsJsonObject();
                if (b.get("clientId").getAsString().equals(clientId)
                        && b.get("seasonId").getAsString().equals(r.path.group(2))
                        && b.get("competitionId").getAsString().equals(r.path.group(3))) {
                    JsonObject data = new JsonObject();
                    data.add("banner", b.get("banner"));
                    data.add("type", b.get("type"));
                    return BackendStandIn.json(envelope(data));
                }
            }
            return AuthRoutes.fail(404, "NOT_FOUND", "No banner for this season and competition");
        });
    }

    private static BackendStandIn.Response metadata(BackendStandIn.Request r) throws IOException {
        JsonElement client = load("predictor.json").get(r.path.group(1));
        if (client == null) return BackendStandIn.error(404, "not_found", "unknown client " + r.path.group(1));
        return BackendStandIn.json(envelope(client));
    }

    private static JsonObject load(String name) throws IOException {
        return JsonParser.parseString(BackendStandIn.data("info/" + name)).getAsJsonObject();
    }

    private static String envelope(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body.toString();
    }
}
