/*
 * Stand-in for the football data services (match, standings and Opta player feeds): matches with
 * their events, line-ups and stats, commentary, league tables and squads, answered from
 * stubs/backend/data/opta. Match days are given in the data relative to today, so fixtures,
 * live matches and results stay where a season would have them.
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
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

final class OptaRoutes {
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
    private static final Gson GSON = new Gson();

    private OptaRoutes() {
    }

    static void register(BackendStandIn s) {
        // The match service answers under match/ and, for the SDK views, under opta/.
        String svc = "/(?:match|opta)/";
        s.route("GET", svc + "v1/matches", OptaRoutes::matches);
        s.route("GET", svc + "v1/matches/current", OptaRoutes::current);
        s.route("GET", svc + "v1/matches/([^/]+)", r -> one(r.path.group(1)));
        s.route("GET", svc + "v2/matches/([^/]+)", r -> several(r.path.group(1)));
        s.route("GET", svc + "v1/matches/([^/]+)/commentary", r -> commentary(r.path.group(1)));
        s.route("GET", "/(?:standings|opta)/v1/tables/([^/]+)", r -> table(r.path.group(1)));
        s.route("GET", "/opta/v1/teams/([^/]+)/players", OptaRoutes::players);
    }

    /** Query parameters with every value of a repeated key; a value may also be comma-separated. */
    private static Map<String, List<String>> query(BackendStandIn.Request r) {
        Map<String, List<String>> out = new LinkedHashMap<>();
        String raw = r.exchange.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            for (String v : value.split(",")) {
                if (!v.isEmpty()) out.computeIfAbsent(key, k -> new ArrayList<>()).add(v);
            }
        }
        return out;
    }

    private static String first(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null ? null : v.get(0);
    }

    /** Every match of the data, its date resolved from the day offset and time. */
    private static List<JsonObject> allMatches() throws IOException {
        List<JsonObject> out = new ArrayList<>();
        LocalDate today = LocalDate.now(ZoneId.systemDefault());
        for (JsonElement e : JsonParser.parseString(BackendStandIn.data("opta/matches.json")).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            LocalDate day = today.plusDays(m.remove("dayOffset").getAsInt());
            LocalTime time = LocalTime.parse(m.remove("time").getAsString());
            m.addProperty("date", day.atTime(time).format(DATE));
            out.add(m);
        }
        return out;
    }

    private static boolean plays(JsonObject m, String teamId) {
        return teamId.equals(m.getAsJsonObject("homeTeam").get("id").getAsString())
                || teamId.equals(m.getAsJsonObject("awayTeam").get("id").getAsString());
    }

    private static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static BackendStandIn.Response list(List<JsonObject> matches) {
        JsonArray data = new JsonArray();
        matches.forEach(data::add);
        JsonObject body = new JsonObject();
        body.add("data", data);
        return BackendStandIn.json(body.toString());
    }

    private static BackendStandIn.Response data(JsonElement element) {
        JsonObject body = new JsonObject();
        body.add("data", element);
        return BackendStandIn.json(body.toString());
    }

    /** v1/matches: filtered by team, status, competition, season and date range, sorted and paged. */
    private static BackendStandIn.Response matches(BackendStandIn.Request r) throws IOException {
        Map<String, List<String>> q = query(r);
        String teamId = first(q, "teamId");
        Set<String> statuses = q.containsKey("status") ? new HashSet<>(q.get("status")) : null;
        Set<String> comps = q.containsKey("compId") ? new HashSet<>(q.get("compId")) : null;
        String season = first(q, "season");
        String from = first(q, "from");
        String to = first(q, "to");
        List<JsonObject> found = allMatches().stream()
                .filter(m -> teamId == null || plays(m, teamId))
                .filter(m -> statuses == null || statuses.contains(str(m, "status")))
                .filter(m -> comps == null || comps.contains(str(m, "competitionId")))
                .filter(m -> season == null || season.equals(str(m, "seasonId")))
                .filter(m -> from == null || str(m, "date").compareTo(from) >= 0)
                .filter(m -> to == null || str(m, "date").compareTo(to) <= 0)
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "date")))
                .collect(Collectors.toList());
        if ("desc".equalsIgnoreCase(first(q, "sort"))) java.util.Collections.reverse(found);
        String size = first(q, "size");
        if (size != null) {
            int n;
            int page;
            try {
                n = Integer.parseInt(size);
                page = first(q, "page") == null ? 0 : Integer.parseInt(first(q, "page"));
            } catch (NumberFormatException e) {
                return BackendStandIn.error(400, "invalid_request", "size and page must be numbers");
            }
            found = found.stream().skip((long) n * page).limit(n).collect(Collectors.toList());
        }
        return list(found);
    }

    /** v1/matches/current: the team's live match, else its next fixture, else its last result. */
    private static BackendStandIn.Response current(BackendStandIn.Request r) throws IOException {
        Map<String, List<String>> q = query(r);
        String teamId = first(q, "teamId");
        if (teamId == null) return BackendStandIn.error(400, "invalid_request", "teamId is required");
        List<JsonObject> mine = allMatches().stream().filter(m -> plays(m, teamId))
                .sorted(Comparator.comparing((JsonObject m) -> str(m, "date"))).collect(Collectors.toList());
        for (String status : Arrays.asList("live", "fixture")) {
            for (JsonObject m : mine) if (status.equals(str(m, "status"))) return data(m);
        }
        for (int i = mine.size() - 1; i >= 0; i--) {
            if ("result".equals(str(mine.get(i), "status"))) return data(mine.get(i));
        }
        return BackendStandIn.error(404, "not_found", "no match for team " + teamId);
    }

    private static JsonObject find(List<JsonObject> matches, String id) {
        for (JsonObject m : matches) {
            if (id.equals(str(m, "id")) || id.equals(str(m, "feedMatchId"))) return m;
        }
        return null;
    }

    /** v1/matches/{id}: one match by its id or feed id. */
    private static BackendStandIn.Response one(String id) throws IOException {
        JsonObject m = find(allMatches(), id);
        return m == null ? BackendStandIn.error(404, "not_found", "no match " + id) : data(m);
    }

    /** v2/matches/{ids}: the listed matches that exist, in the order asked. */
    private static BackendStandIn.Response several(String ids) throws IOException {
        List<JsonObject> all = allMatches();
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject m = find(all, id);
            if (m != null) found.add(m);
        }
        return list(found);
    }

    /** v1/matches/{id}/commentary: the match's header with its commentary entries, newest first. */
    private static BackendStandIn.Response commentary(String id) throws IOException {
        JsonObject m = find(allMatches(), id);
        if (m == null) return BackendStandIn.error(404, "not_found", "no match " + id);
        JsonObject all = JsonParser.parseString(BackendStandIn.data("opta/commentary.json")).getAsJsonObject();
        JsonArray entries = all.has(str(m, "id")) ? all.getAsJsonArray(str(m, "id")) : new JsonArray();
        JsonObject home = m.getAsJsonObject("homeTeam");
        JsonObject away = m.getAsJsonObject("awayTeam");
        JsonObject c = new JsonObject();
        c.add("id", m.get("id"));
        c.add("feedMatchId", m.get("feedMatchId"));
        c.add("homeTeamName", home.get("name"));
        c.add("homeTeamId", home.get("id"));
        c.add("homeScore", home.get("score"));
        c.add("awayTeamName", away.get("name"));
        c.add("awayTeamId", away.get("id"));
        c.add("awayScore", away.get("score"));
        c.add("competitionId", m.get("competitionId"));
        c.add("competition", m.get("competition"));
        c.add("commentaryEntries", entries);
        return data(c);
    }

    /**
     * v1/tables/{competitionId}: the competition's teams ranked by points, goal difference, goals
     * scored and name, with positions and the qualification each position range gives.
     */
    private static BackendStandIn.Response table(String competitionId) throws IOException {
        JsonObject tables = JsonParser.parseString(BackendStandIn.data("opta/tables.json")).getAsJsonObject();
        if (!tables.has(competitionId)) return BackendStandIn.error(404, "not_found", "no table for " + competitionId);
        JsonObject source = tables.getAsJsonObject(competitionId);
        List<JsonObject> teams = new ArrayList<>();
        source.getAsJsonArray("teams").forEach(t -> teams.add(t.getAsJsonObject().deepCopy()));
        teams.sort(Comparator.comparingInt((JsonObject t) -> -t.get("points").getAsInt())
                .thenComparingInt(t -> -(t.get("goalsFor").getAsInt() - t.get("goalsAgainst").getAsInt()))
                .thenComparingInt(t -> -t.get("goalsFor").getAsInt())
                .thenComparing(t -> t.get("name").getAsString()));
        JsonArray ranked = new JsonArray();
        JsonArray qualifications = new JsonArray();
        for (int i = 0; i < teams.size(); i++) {
            JsonObject t = teams.get(i);
            int position = i + 1;
            t.addProperty("position", position);
            ranked.add(t);
            for (JsonElement e : source.getAsJsonArray("qualificationRules")) {
                JsonObject rule = e.getAsJsonObject();
                int fromEnd = teams.size() + 1 - position;
                boolean hit = rule.has("fromBottom")
                        ? fromEnd <= rule.get("fromBottom").getAsInt()
                        : position >= rule.get("from").getAsInt() && position <= rule.get("to").getAsInt();
                if (hit) {
                    JsonObject q = new JsonObject();
                    q.addProperty("type", rule.get("type").getAsString());
                    q.addProperty("teamId", t.get("teamId").getAsString());
                    q.add("reason", rule.get("reason"));
                    qualifications.add(q);
                    break;
                }
            }
        }
        JsonObject group = new JsonObject();
        group.add("teams", ranked);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject competition = new JsonObject();
        competition.add("qualifications", qualifications);
        JsonObject body = new JsonObject();
        body.add("competition", competition);
        body.add("groups", groups);
        return data(body);
    }

    /** v1/teams/{teamId}/players?compId=: the team's squad registered for that competition. */
    private static BackendStandIn.Response players(BackendStandIn.Request r) throws IOException {
        String teamId = r.path.group(1);
        String compId = first(query(r), "compId");
        if (compId == null) return BackendStandIn.error(400, "invalid_request", "compId is required");
        JsonObject squads = JsonParser.parseString(BackendStandIn.data("opta/squads.json")).getAsJsonObject();
        if (!squads.has(teamId)) return BackendStandIn.error(404, "not_found", "no squad for team " + teamId);
        JsonArray players = new JsonArray();
        for (JsonElement e : squads.getAsJsonArray(teamId)) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonArray comps = (JsonArray) p.remove("competitions");
            if (comps == null || comps.contains(GSON.toJsonTree(compId))) players.add(p);
        }
        JsonObject body = new JsonObject();
        body.add("players", players);
        return BackendStandIn.json(body.toString());
    }
}
