/*
 * Stand-in for the Bridge services (CMS, campaigns, polls, fonts), answering from
 * stubs/backend/data/bridge. Lists are filtered, sorted and paged as asked; votes are kept per
 * voter (the Authorization header) and counted into the polls they belong to.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class BridgeRoutes {
    /** pollId -> voter -> option id */
    static final Map<String, Map<String, String>> VOTES = new ConcurrentHashMap<>();

    private BridgeRoutes() {
    }

    static void register(BackendStandIn s) {
        s.route("GET", "/bridge-cms/articles", BridgeRoutes::articles);
        s.route("GET", "/bridge-cms/articles/([^/]+)", BridgeRoutes::article);
        s.route("GET", "/bridge-cms/feeds/([^/]+)/articles", BridgeRoutes::feed);
        s.route("GET", "/bridge-cms/categories", BridgeRoutes::categories);
        s.route("GET", "/bridge-campaign/campaigns", BridgeRoutes::campaigns);
        s.route("GET", "/bridge-campaign/campaigns/([^/]+)", BridgeRoutes::campaign);
        s.route("GET", "/bridge-polls/polls", BridgeRoutes::polls);
        s.route("GET", "/bridge-polls/polls/([^/]+)", BridgeRoutes::poll);
        s.route("POST", "/bridge-polls/polls/([^/]+)/votes", BridgeRoutes::vote);
        s.route("GET", "/bridge-fonts/([^/]+)", r -> font(r.path.group(1)));
    }

    private static JsonArray load(String file) throws IOException {
        return JsonParser.parseString(BackendStandIn.data("bridge/" + file)).getAsJsonArray();
    }

    private static BackendStandIn.Response ok(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        body.addProperty("status", "ok");
        return BackendStandIn.json(body.toString());
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Set<String> csv(String value) {
        Set<String> out = new HashSet<>();
        if (value != null) {
            for (String v : value.split(",")) {
                if (!v.trim().isEmpty()) out.add(v.trim());
            }
        }
        return out;
    }

    /** Every value of a query key that may repeat (a list), each also split at commas. */
    private static Set<String> all(BackendStandIn.Request r, String key) {
        Set<String> out = new HashSet<>();
        String raw = r.exchange.getRequestURI().getRawQuery();
        if (raw == null) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals(key)) {
                out.addAll(csv(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8)));
            }
        }
        return out;
    }

    private static int intParam(BackendStandIn.Request r, String key, int fallback) {
        String v = r.query.get(key);
        return v == null ? fallback : Integer.parseInt(v);
    }

    private static Set<String> ids(JsonObject o, String key, String field) {
        Set<String> out = new HashSet<>();
        JsonElement list = o.get(key);
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                out.add(e.isJsonObject() ? str(e.getAsJsonObject(), field) : e.getAsString());
            }
        }
        return out;
    }

    private static Set<String> linked(JsonObject o) {
        Set<String> out = new HashSet<>();
        JsonElement list = o.get("linkedIds");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                out.add(str(l, "sourceSystem") + ":" + str(l, "sourceSystemId"));
            }
        }
        return out;
    }

    private static BackendStandIn.Response missingClient(BackendStandIn.Request r) {
        return r.query.get("clientId") == null ? BackendStandIn.error(400, "invalid_request", "clientId is required") : null;
    }

    private static List<JsonObject> sortedArticles() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : load("articles.json")) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "publishDate")).reversed());
        return out;
    }

    private static JsonObject categoryMap(List<JsonObject> articles) {
        JsonObject map = new JsonObject();
        for (JsonObject a : articles) {
            for (JsonElement c : a.getAsJsonArray("categories")) {
                map.add(str(c.getAsJsonObject(), "id"), c);
            }
        }
        return map;
    }

    private static BackendStandIn.Response page(List<JsonObject> matches, int page, int pageSize) {
        JsonArray articles = new JsonArray();
        List<JsonObject> slice = new ArrayList<>();
        for (int i = page * pageSize; i < Math.min(matches.size(), (page + 1) * pageSize); i++) {
            articles.add(matches.get(i));
            slice.add(matches.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("articles", articles);
        data.add("categories", categoryMap(slice));
        return ok(data);
    }

    private static BackendStandIn.Response articles(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        Set<String> tags = all(r, "tags");
        Set<String> categories = csv(r.query.get("categoryIds"));
        Set<String> linkedIds = csv(r.query.get("linkedIds"));
        Set<String> articleIds = csv(r.query.get("articleIds"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject a : sortedArticles()) {
            if (!tags.isEmpty() && java.util.Collections.disjoint(tags, ids(a, "tags", null))) continue;
            if (!categories.isEmpty() && java.util.Collections.disjoint(categories, ids(a, "categories", "id"))) continue;
            if (!linkedIds.isEmpty() && java.util.Collections.disjoint(linkedIds, linked(a))) continue;
            if (!articleIds.isEmpty() && !articleIds.contains(str(a, "id"))) continue;
            matches.add(a);
        }
        return page(matches, intParam(r, "page", 0), intParam(r, "pageSize", 50));
    }

    private static BackendStandIn.Response article(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        String id = r.path.group(1);
        for (JsonObject a : sortedArticles()) {
            if (id.equals(str(a, "id")) || id.equals(str(a, "slug"))) {
                JsonObject data = new JsonObject();
                data.add("article", a);
                data.add("categories", categoryMap(List.of(a)));
                return ok(data);
            }
        }
        return BackendStandIn.error(404, "not_found", "No article " + id);
    }

    /** A feed is a category: its articles, newest first. */
    private static BackendStandIn.Response feed(BackendStandIn.Request r) throws IOException {
        String feedId = r.path.group(1);
        List<JsonObject> matches = new ArrayList<>();
        for (JsonObject a : sortedArticles()) {
            if (ids(a, "categories", "id").contains(feedId)) matches.add(a);
        }
        return page(matches, intParam(r, "page", 0), intParam(r, "pageSize", 10));
    }

    private static void flatten(JsonArray categories, JsonArray out) {
        for (JsonElement c : categories) {
            out.add(c);
            JsonElement children = c.getAsJsonObject().get("children");
            if (children != null && children.isJsonArray()) flatten(children.getAsJsonArray(), out);
        }
    }

    /** Top-level categories with their children, or every category in one list. */
    private static BackendStandIn.Response categories(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        JsonArray all = load("categories.json");
        if (Boolean.parseBoolean(r.query.get("parentCategories"))) return ok(all);
        JsonArray flat = new JsonArray();
        flatten(all, flat);
        return ok(flat);
    }

    /** Campaigns whose fields named in contentTypes (tags, title; both by default) match a term. */
    private static BackendStandIn.Response campaigns(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        Set<String> terms = csv(r.query.get("terms"));
        Set<String> fields = csv(r.query.get("contentTypes"));
        if (fields.isEmpty()) fields = new HashSet<>(Arrays.asList("tags", "title"));
        List<JsonObject> matches = new ArrayList<>();
        for (JsonElement e : load("campaigns.json")) {
            JsonObject c = e.getAsJsonObject();
            boolean match = terms.isEmpty();
            for (String term : terms) {
                if (fields.contains("tags") && ids(c, "tags", null).contains(term)) match = true;
                String title = str(c, "title");
                if (fields.contains("title") && title != null && title.toLowerCase().contains(term.toLowerCase())) match = true;
            }
            if (match) matches.add(c);
        }
        if ("publishDate".equals(r.query.get("sortBy"))) {
            matches.sort(Comparator.comparing((JsonObject c) -> str(c.getAsJsonObject("campaign"), "publishDate")).reversed());
        }
        JsonArray out = new JsonArray();
        matches.forEach(out::add);
        return ok(out);
    }

    private static BackendStandIn.Response campaign(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        for (JsonElement e : load("campaigns.json")) {
            JsonObject c = e.getAsJsonObject();
            if (r.path.group(1).equals(str(c.getAsJsonObject("campaign"), "id"))) return ok(c);
        }
        return BackendStandIn.error(404, "not_found", "No campaign " + r.path.group(1));
    }

    /** The poll as this voter sees it: stored votes counted in, the voter's choice selected. */
    private static JsonObject withVotes(JsonObject poll, String voter) {
        JsonObject p = poll.deepCopy();
        Map<String, String> votes = VOTES.getOrDefault(str(p, "id"), Map.of());
        int total = 0;
        for (JsonElement e : p.getAsJsonArray("options")) {
            JsonObject o = e.getAsJsonObject();
            String id = str(o, "id");
            int count = o.get("votes").getAsInt() + (int) votes.values().stream().filter(id::equals).count();
            o.addProperty("votes", count);
            o.addProperty("selected", voter != null && id.equals(votes.get(voter)));
            total += count;
        }
        p.addProperty("votes", total);
        return p;
    }

    private static JsonObject findPoll(String id) throws IOException {
        for (JsonElement e : load("polls.json")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Polls of a type; filters "key:a,b;key2:c" keep those linked to one of the ids per key. */
    private static BackendStandIn.Response polls(BackendStandIn.Request r) throws IOException {
        BackendStandIn.Response bad = missingClient(r);
        if (bad != null) return bad;
        String type = r.query.get("type");
        String filters = r.query.get("filters");
        JsonArray out = new JsonArray();
        for (JsonElement e : load("polls.json")) {
            JsonObject p = e.getAsJsonObject();
            if (type != null && !type.equals(str(p, "type"))) continue;
            boolean match = true;
            if (filters != null) {
                for (String f : filters.split(";")) {
                    String[] kv = f.split(":", 2);
                    boolean any = false;
                    for (String v : csv(kv.length > 1 ? kv[1] : "")) any |= linked(p).contains(kv[0] + ":" + v);
                    match &= any;
                }
            }
            if (match) out.add(withVotes(p, r.header("Authorization")));
        }
        return ok(out);
    }

    private static BackendStandIn.Response poll(BackendStandIn.Request r) throws IOException {
        JsonObject p = findPoll(r.path.group(1));
        if (p == null) return BackendStandIn.error(404, "not_found", "No poll " + r.path.group(1));
        return ok(withVotes(p, r.header("Authorization")));
    }

    private static BackendStandIn.Response vote(BackendStandIn.Request r) throws IOException {
        String voter = r.header("Authorization");
        if (voter == null || voter.isEmpty()) return BackendStandIn.error(401, "unauthorized", "Sign in to vote");
        String pollId = r.path.group(1);
        JsonObject p = findPoll(pollId);
        if (p == null) return BackendStandIn.error(404, "not_found", "No poll " + pollId);
        Instant now = Instant.now();
        if (now.isBefore(Instant.parse(str(p, "validFrom"))) || now.isAfter(Instant.parse(str(p, "validTo")))) {
            return BackendStandIn.error(409, "poll_closed", "The poll is not open");
        }
        String answerId = str(new Gson().fromJson(r.body, JsonObject.class), "answerId");
        if (!ids(p, "options", "id").contains(answerId)) {
            return BackendStandIn.error(400, "invalid_answer", "No option " + answerId);
        }
        Map<String, String> votes = VOTES.computeIfAbsent(pollId, k -> new ConcurrentHashMap<>());
        if (votes.putIfAbsent(voter, answerId) != null) {
            return BackendStandIn.error(409, "already_voted", "This voter has voted");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pollId", pollId);
        data.addProperty("answerId", answerId);
        return ok(data);
    }

    private static BackendStandIn.Response font(String name) throws IOException {
        try {
            return new BackendStandIn.Response(200, BackendStandIn.data("bridge/fonts/" + name));
        } catch (java.nio.file.NoSuchFileException e) {
            return BackendStandIn.error(404, "not_found", "No font " + name);
        }
    }
}
