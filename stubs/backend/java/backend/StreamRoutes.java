/*
 * Stand-in for the stream services (video/audio sessions, live coverage, video lists, CloudMatrix
 * feeds, DRM stats, play manifests) under /stream/. Answers come from stubs/backend/data/stream:
 * the stream accounts (subscribers.json), what each entry needs (entries.json), what is live
 * (live.json), the video lists (videos.json, cloudmatrix.json) and blocked customers (drm.json).
 * Streams are paid: every account is unsubscribed with no pass until a test calls grantPass.
 * A granted session is a fresh key remembered for its entry, which the play manifest then checks.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StreamRoutes {
    /** Session keys handed out, with the entry each was granted for. */
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    /** The passes tests granted, by account email (lower case). */
    private static final Map<String, Set<String>> PASSES = new ConcurrentHashMap<>();

    private StreamRoutes() {}

    static void register(BackendStandIn s) {
        s.route("GET", "/stream/v1/session/ksession", StreamRoutes::kSession);
        s.route("POST", "/stream/v1/session", StreamRoutes::belraLinSession);
        s.route("GET", "/stream/v1/club/([^/]+)/islive", StreamRoutes::liveCoverage);
        s.route("GET", "/stream/v1/club/([^/]+)/videos", StreamRoutes::videos);
        s.route("GET", "/stream/cloudmatrix/api/v1/([^/]+)/([^/]+)/([^/]+)/en/feed/([^/]+)", StreamRoutes::feed);
        s.route("GET", "/stream/cloudmatrix/api/v1/([^/]+)/([^/]+)/en/search", StreamRoutes::search);
        s.route("GET", "/stream/drm/v1/stats", StreamRoutes::drmStats);
        s.route("GET", "/stream/p/([^/]+)/sp/([^/]+)/playManifest/entryId/([^/]+)/format/([^/]+)/protocol/https/a\\.(m3u8|mpd)",
                StreamRoutes::playManifest);
    }

    private enum Decision {
        GRANTED("-1"), NO_ACTIVE_SESSION("0"), NO_SUBSCRIPTION("1"), NO_ENTITLEMENT("2");

        final String code;

        Decision(String code) {
            this.code = code;
        }
    }

    /** Gives email's stream account these passes (entitlements such as "vod") while the stand-in runs. */
    public static void grantPass(String email, String... passes) {
        PASSES.computeIfAbsent(email.toLowerCase(Locale.ROOT), k -> ConcurrentHashMap.newKeySet()).addAll(Arrays.asList(passes));
    }

    private static JsonObject read(String name) throws IOException {
        return JsonParser.parseString(BackendStandIn.data("stream/" + name)).getAsJsonObject();
    }

    private static BackendStandIn.Response message(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("message", message);
        return new BackendStandIn.Response(status, out.toString());
    }

    /** The subscriber a club-account JWT (unexpired) or a stream session id belongs to, else null. */
    private static JsonObject subscriber(String jwt, String sessionId) throws IOException {
        String email = null;
        String sub = null;
        if (jwt != null && !jwt.isEmpty()) {
            String[] parts = jwt.split("\\.");
            if (parts.length != 3) return null;
            JsonObject claims;
            try {
                claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                return null;
            }
            if (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return null;
            email = claims.has("email") ? claims.get("email").getAsString() : null;
            sub = claims.has("sub") ? claims.get("sub").getAsString() : null;
        } else if (sessionId == null || sessionId.isEmpty()) {
            return null;
        }
        for (JsonElement e : read("subscribers.json").getAsJsonArray("subscribers")) {
            JsonObject s = e.getAsJsonObject();
            if (email != null && email.equalsIgnoreCase(s.get("email").getAsString())) return s;
            if (sub != null && sub.equals(s.get("accountId").getAsString())) return s;
            if (jwt == null || jwt.isEmpty()) {
                if (sessionId.equals(s.get("sessionId").getAsString())) return s;
            }
        }
        return null;
    }

    private static JsonObject entry(String entryId) throws IOException {
        JsonObject entries = read("entries.json").getAsJsonObject("entries");
        return entryId != null && entries.has(entryId) ? entries.getAsJsonObject(entryId) : null;
    }

    private static Decision decide(JsonObject entry, JsonObject subscriber) {
        if (entry.has("free") && entry.get("free").getAsBoolean()) return Decision.GRANTED;
        if (subscriber == null) return Decision.NO_ACTIVE_SESSION;
        Set<String> passes = PASSES.getOrDefault(subscriber.get("email").getAsString().toLowerCase(Locale.ROOT), Set.of());
        if (passes.isEmpty()) return Decision.NO_SUBSCRIPTION;
        return passes.contains(entry.get("entitlement").getAsString()) ? Decision.GRANTED : Decision.NO_ENTITLEMENT;
    }

    private static String grant(String entryId) {
        String ks = "ks_" + UUID.randomUUID().toString().replace("-", "");
        SESSIONS.put(ks, entryId);
        return ks;
    }

    /** GET v1/session/ksession?entryid&apijwttoken|apisessionid */
    private static BackendStandIn.Response kSession(BackendStandIn.Request req) throws IOException {
        String entryId = req.query.get("entryid");
        JsonObject entry = entry(entryId);
        if (entry == null) return message(404, "Unknown entry " + entryId);
        JsonObject subscriber = subscriber(req.query.get("apijwttoken"), req.query.get("apisessionid"));
        Decision decision = decide(entry, subscriber);
        JsonObject out = new JsonObject();
        out.addProperty("Status", decision.code);
        out.addProperty("KSession", decision == Decision.GRANTED ? grant(entryId) : null);
        if (subscriber != null) {
            JsonObject customer = new JsonObject();
            customer.add("CustomerId", subscriber.get("customerId"));
            out.add("CurrentCustomerSession", customer);
        } else {
            out.add("CurrentCustomerSession", JsonNull.INSTANCE);
        }
        return BackendStandIn.json(out.toString());
    }

    /**
     * POST v1/session {sessionToken, optaId, videoId}: a key when granted; an empty one for a known
     * account without the pass; 403 "Insufficient viewing permissions" without a known account.
     */
    private static BackendStandIn.Response belraLinSession(BackendStandIn.Request req) throws IOException {
        JsonObject body;
        try {
            body = JsonParser.parseString(req.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return message(400, "Malformed body");
        }
        String optaId = body.has("optaId") ? body.get("optaId").getAsString() : null;
        if (optaId == null || !read("live.json").getAsJsonObject("clubs").has(optaId)) return message(404, "Unknown club");
        String videoId = body.has("videoId") ? body.get("videoId").getAsString() : null;
        JsonObject entry = entry(videoId);
        if (entry == null) return message(404, "Unknown entry " + videoId);
        String token = body.has("sessionToken") && !body.get("sessionToken").isJsonNull() ? body.get("sessionToken").getAsString() : "";
        JsonObject subscriber = subscriber(token, null);
        Decision decision = decide(entry, subscriber);
        if (decision == Decision.NO_ACTIVE_SESSION) return message(403, "Insufficient viewing permissions");
        JsonObject out = new JsonObject();
        out.addProperty("data", decision == Decision.GRANTED ? grant(videoId) : "");
        return BackendStandIn.json(out.toString());
    }

    /** GET v1/club/{optaId}/islive?type=video,audio&location=CC: what is on air in that country. */
    private static BackendStandIn.Response liveCoverage(BackendStandIn.Request req) throws IOException {
        JsonObject clubs = read("live.json").getAsJsonObject("clubs");
        String optaId = req.path.group(1);
        JsonObject out = new JsonObject();
        if (!clubs.has(optaId)) {
            out.add("data", JsonNull.INSTANCE);
            return BackendStandIn.json(out.toString());
        }
        JsonObject club = clubs.getAsJsonObject(optaId);
        String location = req.query.getOrDefault("location", "").toUpperCase(Locale.ROOT);
        boolean allowed = false;
        for (JsonElement c : club.getAsJsonArray("countries")) allowed |= c.getAsString().equals(location);
        String types = req.query.getOrDefault("type", "video,audio");
        JsonObject data = new JsonObject();
        if (allowed) {
            if (types.contains("video") && !club.get("video").isJsonNull()) {
                data.add("video", club.get("video"));
                data.add("wideVineURL", club.get("wideVineURL"));
            }
            if (types.contains("audio") && !club.get("audio").isJsonNull()) data.add("audio", club.get("audio"));
        }
        out.add("data", data);
        return BackendStandIn.json(out.toString());
    }

    private static int intParam(BackendStandIn.Request req, String name, int fallback) {
        try {
            return Integer.parseInt(req.query.getOrDefault(name, String.valueOf(fallback)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** GET v1/club/{optaId}/videos?offset&page&limit[&free] */
    private static BackendStandIn.Response videos(BackendStandIn.Request req) throws IOException {
        JsonObject clubs = read("videos.json").getAsJsonObject("clubs");
        String optaId = req.path.group(1);
        if (!clubs.has(optaId)) return message(404, "Unknown club");
        String free = req.query.get("free");
        int offset = Math.max(0, intParam(req, "offset", 0));
        int limit = intParam(req, "limit", 0);
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement e : clubs.getAsJsonArray(optaId)) {
            if (free != null && e.getAsJsonObject().get("free").getAsBoolean() != Boolean.parseBoolean(free)) continue;
            if (index++ < offset) continue;
            if (limit > 0 && page.size() >= limit) break;
            page.add(e);
        }
        JsonObject out = new JsonObject();
        out.add("data", page);
        return BackendStandIn.json(out.toString());
    }

    private static boolean account(JsonObject cm, String user, String key) {
        return cm.get("user").getAsString().equals(user) && cm.get("key").getAsString().equals(key);
    }

    private static String feedResponse(List<JsonElement> items, int pageSize, int pageIndex) {
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        JsonObject paging = new JsonObject();
        paging.addProperty("totalCount", items.size());
        paging.addProperty("pageSize", pageSize);
        paging.addProperty("pageIndex", pageIndex);
        JsonObject out = new JsonObject();
        out.add("itemData", data);
        out.add("pagingData", paging);
        return out.toString();
    }

    /** GET api/v1/{user}/{key}/{target}/en/feed/{feedId}?pageSize&pageIndex (pageIndex from 1) */
    private static BackendStandIn.Response feed(BackendStandIn.Request req) throws IOException {
        JsonObject cm = read("cloudmatrix.json");
        if (!account(cm, req.path.group(1), req.path.group(2)) || !cm.get("target").getAsString().equals(req.path.group(3))) {
            return message(401, "Invalid API credentials");
        }
        JsonObject feeds = cm.getAsJsonObject("feeds");
        String feedId = req.path.group(4);
        if (!feeds.has(feedId)) return message(404, "Unknown feed " + feedId);
        List<JsonElement> all = new ArrayList<>();
        feeds.getAsJsonArray(feedId).forEach(all::add);
        int pageSize = intParam(req, "pageSize", all.size());
        int pageIndex = Math.max(1, intParam(req, "pageIndex", 1));
        int from = Math.min(all.size(), (pageIndex - 1) * Math.max(pageSize, 0));
        int to = Math.min(all.size(), from + Math.max(pageSize, 0));
        return BackendStandIn.json(feedResponse(all.subList(from, to), pageSize, pageIndex));
    }

    /** GET api/v1/{user}/{key}/en/search?query=metaData.team:(A) AND (B): items of every team named. */
    private static BackendStandIn.Response search(BackendStandIn.Request req) throws IOException {
        JsonObject cm = read("cloudmatrix.json");
        if (!account(cm, req.path.group(1), req.path.group(2))) return message(401, "Invalid API credentials");
        String query = req.query.getOrDefault("query", "").replace("\\", "");
        String prefix = "metaData.team:";
        if (!query.startsWith(prefix)) return message(400, "Unsupported query");
        List<String> teams = new ArrayList<>();
        for (String part : query.substring(prefix.length()).split(" AND ")) {
            String team = part.trim();
            if (team.startsWith("(") && team.endsWith(")")) team = team.substring(1, team.length() - 1);
            if (!team.isEmpty()) teams.add(team.toLowerCase(Locale.ROOT));
        }
        Map<String, JsonElement> found = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> feed : cm.getAsJsonObject("feeds").entrySet()) {
            for (JsonElement item : feed.getValue().getAsJsonArray()) {
                JsonObject meta = item.getAsJsonObject().getAsJsonObject("metaData");
                List<String> itemTeams = new ArrayList<>();
                if (meta.has("team")) meta.getAsJsonArray("team").forEach(t -> itemTeams.add(t.getAsString().toLowerCase(Locale.ROOT)));
                if (itemTeams.containsAll(teams)) found.put(item.getAsJsonObject().get("id").getAsString(), item);
            }
        }
        return BackendStandIn.json(feedResponse(new ArrayList<>(found.values()), found.size(), 1));
    }

    /** GET drm/v1/stats?userAgent&player&heatmap(base64 customer id)&currentTime */
    private static BackendStandIn.Response drmStats(BackendStandIn.Request req) throws IOException {
        for (String required : new String[] {"userAgent", "player", "heatmap", "currentTime"}) {
            if (!req.query.containsKey(required)) return message(400, "Missing " + required);
        }
        String customerId;
        try {
            customerId = new String(Base64.getMimeDecoder().decode(req.query.get("heatmap")), StandardCharsets.UTF_8).trim();
        } catch (IllegalArgumentException e) {
            return message(400, "Malformed heatmap");
        }
        boolean blacklisted = false;
        for (JsonElement e : read("drm.json").getAsJsonArray("blacklistedCustomers")) blacklisted |= e.getAsString().equals(customerId);
        JsonObject out = new JsonObject();
        out.addProperty("showVideo", !blacklisted);
        out.addProperty("showUsername", !customerId.isEmpty());
        return BackendStandIn.json(out.toString());
    }

    /** The manifest of an entry: served for a free entry or with a key granted for it. */
    private static BackendStandIn.Response playManifest(BackendStandIn.Request req) throws IOException {
        String entryId = req.path.group(3);
        JsonObject entry = entry(entryId);
        if (entry == null) return message(404, "Unknown entry " + entryId);
        boolean free = entry.has("free") && entry.get("free").getAsBoolean();
        String ks = req.query.get("ks");
        if (!free && (ks == null || !entryId.equals(SESSIONS.get(ks)))) return message(403, "Invalid session");
        return new BackendStandIn.Response(200, "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:6\n#EXTINF:6.0,\n" + entryId + "/seg0.ts\n");
    }
}
