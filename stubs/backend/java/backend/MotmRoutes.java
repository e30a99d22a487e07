/*
 * Stand-in for the man-of-the-match poll service (motm/v1/polls, motm/v1/answers,
 * motm/v1/polls/{pollId}/answer) and its sponsor banners (banners/motm/{file}). The polls of
 * stubs/backend/data/motm/polls.json are open between validFrom and validTo; each posted vote is
 * stored per fan (the token's subject) and counted on its option, a changed vote moves the count.
 * Errors have the shapes of AuthRoutes.fail.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.time.Instant;
import java.util.HashMap;
import java.util.Map;

final class MotmRoutes {
    /** The polls as in the data file, with the votes counted since. */
    private static JsonArray polls;
    /** The answer (option id) by poll id and fan. */
    private static final Map<String, Map<String, Integer>> answers = new HashMap<>();

    private MotmRoutes() {
    }

    static void register(BackendStandIn s) throws IOException {
        polls = JsonParser.parseString(BackendStandIn.data("motm/polls.json")).getAsJsonArray();
        s.route("GET", "/motm/v1/polls", MotmRoutes::polls);
        s.route("GET", "/motm/v1/answers", MotmRoutes::answers);
        s.route("POST", "/motm/v1/polls/([^/]+)/answer", MotmRoutes::vote);
        s.route("GET", "/banners/motm/([^/]+)", MotmRoutes::banner);
    }

    /** The polls of one match (sourceId), each with active and the vote total as of now. */
    private static synchronized BackendStandIn.Response polls(BackendStandIn.Request r) {
        BackendStandIn.Response clientError = checkClient(r);
        if (clientError != null) return clientError;
        String sourceId = r.query.getOrDefault("sourceId", "");
        JsonArray data = new JsonArray();
        for (JsonElement p : polls) {
            JsonObject poll = p.getAsJsonObject();
            if (!poll.get("sourceId").getAsString().equals(sourceId)) continue;
            JsonObject out = poll.deepCopy();
            out.addProperty("active", isOpen(poll));
            int votes = 0;
            for (JsonElement o : poll.getAsJsonArray("options")) votes += o.getAsJsonObject().get("votes").getAsInt();
            out.addProperty("votes", votes);
            data.add(out);
        }
        return data(data);
    }

    /** The token's fan's answers to the polls of one match. */
    private static BackendStandIn.Response answers(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response clientError = checkClient(r);
        if (clientError != null) return clientError;
        String sourceId = r.query.getOrDefault("sourceId", "");
        return AuthRoutes.withToken(r, claims -> {
            String fan = claims.get("sub").getAsString();
            JsonArray data = new JsonArray();
            synchronized (MotmRoutes.class) {
                for (JsonElement p : polls) {
                    JsonObject poll = p.getAsJsonObject();
                    if (!poll.get("sourceId").getAsString().equals(sourceId)) continue;
                    Integer answer = answers.getOrDefault(poll.get("id").getAsString(), Map.of()).get(fan);
                    if (answer != null) data.add(answer(poll.get("id").getAsString(), fan, answer));
                }
            }
            return data(data);
        });
    }

    /**
     * Stores the fan's vote ({"answerId": optionId}) for an open poll and counts it; a fan who voted
     * before has the earlier vote taken off its option.
     */
    private static BackendStandIn.Response vote(BackendStandIn.Request r) throws IOException {
        String pollId = r.path.group(1);
        return AuthRoutes.withToken(r, claims -> {
            int optionId;
            try {
                optionId = JsonParser.parseString(r.body).getAsJsonObject().get("answerId").getAsInt();
            } catch (RuntimeException e) {
                return AuthRoutes.fail(400, "ERROR_VALIDATION", "The body needs an answerId");
            }
            String fan = claims.get("sub").getAsString();
            synchronized (MotmRoutes.class) {
                JsonObject poll = poll(pollId);
                if (poll == null) return AuthRoutes.fail(404, "POLL_NOT_FOUND", "No poll " + pollId);
                if (!isOpen(poll)) return AuthRoutes.fail(400, "POLL_CLOSED", "The poll " + pollId + " is closed");
                JsonObject option = option(poll, optionId);
                if (option == null) return AuthRoutes.fail(400, "ERROR_VALIDATION", "The poll has no option " + optionId);
                Integer previous = answers.computeIfAbsent(pollId, k -> new HashMap<>()).put(fan, optionId);
                if (previous != null) {
                    JsonObject earlier = option(poll, previous);
                    earlier.addProperty("votes", earlier.get("votes").getAsInt() - 1);
                }
                option.addProperty("votes", option.get("votes").getAsInt() + 1);
                JsonObject body = new JsonObject();
                body.add("data", answer(pollId, fan, optionId));
                return BackendStandIn.json(body.toString());
            }
        });
    }

    /** A sponsor banner file of data/motm/banners (the app asks for "<clientId>.json"). */
    private static BackendStandIn.Response banner(BackendStandIn.Request r) throws IOException {
        try {
            return BackendStandIn.json(BackendStandIn.data("motm/banners/" + r.path.group(1)));
        } catch (NoSuchFileException e) {
            return AuthRoutes.fail(404, "BANNER_NOT_FOUND", "No banner " + r.path.group(1));
        }
    }

    private static boolean isOpen(JsonObject poll) {
        Instant now = Instant.now();
        return !now.isBefore(Instant.parse(poll.get("validFrom").getAsString()))
                && now.isBefore(Instant.parse(poll.get("validTo").getAsString()));
    }

    private static JsonObject poll(String id) {
        for (JsonElement p : polls) {
            if (p.getAsJsonObject().get("id").getAsString().equals(id)) return p.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject option(JsonObject poll, int id) {
        for (JsonElement o : poll.getAsJsonArray("options")) {
            if (o.getAsJsonObject().get("id").getAsInt() == id) return o.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject answer(String pollId, String fan, int optionId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("id", pollId + ":" + fan);
        answer.addProperty("answerId", String.valueOf(optionId));
        answer.addProperty("fanId", fan);
        answer.addProperty("pollId", pollId);
        return answer;
    }

    private static BackendStandIn.Response data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return BackendStandIn.json(body.toString());
    }

    private static BackendStandIn.Response checkClient(BackendStandIn.Request r) {
        String clientId = r.query.getOrDefault("clientId", "");
        if (clientId.isEmpty()) return AuthRoutes.fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        if (!AuthRoutes.knownClient(clientId)) return AuthRoutes.fail(404, "CLIENT_NOT_FOUND", "Unknown client " + clientId);
        return null;
    }
}
