/*
 * Stand-in for the profile service's onboarding preferences (profile/v1/clientpreferences): the
 * favourite player and favourite international team options of stubs/backend/data/onboarding, each
 * marked selected as the token's user last chose, and the one POST that stores a choice of any
 * client preference (these two and AccountRoutes' favouriteTeam and ageRange). Answers and errors
 * have the shapes the app reads (NetworkResponse {"data":..,"status":..}; errors as AuthRoutes.fail).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OnboardingRoutes {
    private static final String[] KEYS = {"favouritePlayer", "favouriteInternationalTeam"};
    /** The preference lists by key, as in the data files. */
    private static final Map<String, JsonObject> preferences = new LinkedHashMap<>();
    /** The options of every client preference by key: these and account/clientpreferences.json's. */
    private static final Map<String, JsonArray> optionsByKey = new LinkedHashMap<>();
    /** The chosen option id by user (token subject) and preference key. */
    static final Map<String, Map<String, Integer>> choices = new HashMap<>();

    private OnboardingRoutes() {
    }

    static void register(BackendStandIn s) throws IOException {
        for (String key : KEYS) {
            preferences.put(key, JsonParser.parseString(BackendStandIn.data("onboarding/" + key + ".json")).getAsJsonObject());
            optionsByKey.put(key, preferences.get(key).getAsJsonArray("options"));
        }
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(BackendStandIn.data("account/clientpreferences.json")).getAsJsonObject().entrySet()) {
            optionsByKey.put(e.getKey(), e.getValue().getAsJsonArray());
        }
        s.route("GET", "/profile/v1/clientpreferences/(favouritePlayer|favouriteInternationalTeam)", OnboardingRoutes::options);
        s.route("POST", "/profile/v1/clientpreferences", OnboardingRoutes::save);
    }

    private static BackendStandIn.Response options(BackendStandIn.Request r) throws IOException {
        String key = r.path.group(1);
        String clientId = r.query.getOrDefault("clientId", "");
        BackendStandIn.Response clientError = checkClient(clientId);
        if (clientError != null) return clientError;
        return AuthRoutes.withToken(r, claims -> {
            Integer chosen = choices.getOrDefault(claims.get("sub").getAsString(), Map.of()).get(key);
            JsonObject preference = preferences.get(key);
            JsonArray options = new JsonArray();
            for (JsonElement o : preference.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject().deepCopy();
                option.addProperty("selected", chosen != null && chosen == option.get("id").getAsInt());
                options.add(option);
            }
            JsonObject data = new JsonObject();
            data.addProperty("clientId", clientId);
            data.add("name", preference.get("name"));
            data.addProperty("key", key);
            data.add("options", options);
            JsonObject body = new JsonObject();
            body.add("data", data);
            body.addProperty("status", "success");
            return BackendStandIn.json(body.toString());
        });
    }

    /**
     * Stores the posted selectedOptionIds: each id becomes the user's choice for the preference it
     * belongs to.
     */
    private static BackendStandIn.Response save(BackendStandIn.Request r) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return AuthRoutes.fail(400, "ERROR_JSON", "The body is not a JSON object");
        }
        if (!body.has("selectedOptionIds")) return AuthRoutes.fail(400, "ERROR_VALIDATION", "selectedOptionIds is required");
        BackendStandIn.Response clientError = checkClient(r.query.getOrDefault("clientId", ""));
        if (clientError != null) return clientError;
        return AuthRoutes.withToken(r, claims -> {
            Map<String, Integer> chosen = new HashMap<>();
            for (JsonElement id : body.getAsJsonArray("selectedOptionIds")) {
                String key = keyOf(id.getAsInt());
                if (key == null) return AuthRoutes.fail(400, "ERROR_VALIDATION", "No preference has the option " + id);
                if (chosen.put(key, id.getAsInt()) != null) {
                    return AuthRoutes.fail(400, "ERROR_VALIDATION", "Only one option of " + key + " can be chosen");
                }
            }
            choices.computeIfAbsent(claims.get("sub").getAsString(), k -> new HashMap<>()).putAll(chosen);
            return BackendStandIn.json("{\"status\":\"success\"}");
        });
    }

    private static String keyOf(int optionId) {
        for (Map.Entry<String, JsonArray> preference : optionsByKey.entrySet()) {
            for (JsonElement o : preference.getValue()) {
                if (o.getAsJsonObject().get("id").getAsInt() == optionId) return preference.getKey();
            }
        }
        return null;
    }

    private static BackendStandIn.Response checkClient(String clientId) {
        if (clientId.isEmpty()) return AuthRoutes.fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        if (!AuthRoutes.knownClient(clientId)) return AuthRoutes.fail(404, "CLIENT_NOT_FOUND", "Unknown client " + clientId);
        return null;
    }
}
