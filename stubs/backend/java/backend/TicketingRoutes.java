/*
 * Stand-in for the ticketing service (base_tickets_endpoint, http://127.0.0.1:8089/tickets/): ticket
 * provider accounts linked to the app's users, their tickets and memberships, activation of a
 * ticket on one device, transfer codes, waivers and wallet passes. Every answer is the envelope
 * {"status": "success", "data": ...}; failures carry an HTTP error status. The user is the bearer
 * token's "sub" claim (or the token itself when it is not a JWT). Seed data: data/tickets/, where a
 * ticket's event starts startsInHours from when the server starts, and lasts two hours.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class TicketingRoutes {
    private static final String CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    private static JsonArray clients;
    private static final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private static final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    private static final List<JsonObject> links = new ArrayList<>();
    private static final List<JsonObject> pending = new ArrayList<>();
    private static final Map<String, JsonObject> transfers = new HashMap<>();
    private static final Map<String, JsonObject> waivers = new HashMap<>();
    private static final List<String> questions = new ArrayList<>();
    private static int nextLinkId = 1;

    private TicketingRoutes() {
    }

    private interface UserRoute {
        BackendStandIn.Response handle(BackendStandIn.Request r, String user) throws IOException;
    }

    static synchronized void register(BackendStandIn s) throws IOException {
        clients = JsonParser.parseString(BackendStandIn.data("tickets/clients.json")).getAsJsonArray();
        for (JsonElement a : JsonParser.parseString(BackendStandIn.data("tickets/accounts.json")).getAsJsonArray()) {
            accounts.put(a.getAsJsonObject().get("sourceSystemUserId").getAsString(), a.getAsJsonObject());
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        for (JsonElement t : JsonParser.parseString(BackendStandIn.data("tickets/tickets.json")).getAsJsonArray()) {
            JsonObject ticket = t.getAsJsonObject();
            long start = now + ticket.remove("startsInHours").getAsLong() * 3600_000L;
            ticket.addProperty("eventStart", iso.format(new Date(start)));
            ticket.addProperty("eventEnd", iso.format(new Date(start + 2 * 3600_000L)));
            tickets.put(ticket.get("id").getAsString(), ticket);
        }
        for (JsonElement l : JsonParser.parseString(BackendStandIn.data("tickets/links.json")).getAsJsonArray()) {
            JsonObject link = l.getAsJsonObject();
            link.addProperty("id", nextLinkId++);
            links.add(link);
        }
        for (JsonElement q : JsonParser.parseString(BackendStandIn.data("tickets/waiver-questions.json")).getAsJsonArray()) {
            questions.add(q.getAsString());
        }

        s.route("GET", "/tickets/clients", r -> ok(clients));
        s.route("GET", "/tickets/account/link/me", user(TicketingRoutes::linksOf));
        s.route("POST", "/tickets/account/link/me", user(TicketingRoutes::link));
        s.route("GET", "/tickets/account/link/pending", user(TicketingRoutes::pendingOf));
        s.route("GET", "/tickets/account/link/available", user(TicketingRoutes::available));
        s.route("PUT", "/tickets/account/link/(\\d+)", user(TicketingRoutes::setAlias));
        s.route("DELETE", "/tickets/account/link/(\\d+)", user(TicketingRoutes::unlink));
        s.route("GET", "/tickets/account/link/(\\d+)/sso-token", user(TicketingRoutes::ssoToken));
        s.route("GET", "/tickets/tickets", user(TicketingRoutes::ticketsOf));
        s.route("GET", "/tickets/tickets/([^/]+)/activations", user(TicketingRoutes::activations));
        s.route("POST", "/tickets/tickets/([^/]+)/activations", user(TicketingRoutes::activate));
        s.route("POST", "/tickets/tickets/([^/]+)/transfers", user(TicketingRoutes::transfer));
        s.route("PUT", "/tickets/transfers", user(TicketingRoutes::redeem));
        s.route("GET", "/tickets/memberships", user(TicketingRoutes::membershipsOf));
        s.route("GET", "/tickets/memberships/([^/]+)/passes", user(TicketingRoutes::membershipPass));
        s.route("GET", "/tickets/tickets/([^/]+)/passes", user(TicketingRoutes::ticketPass));
        s.route("GET", "/tickets/waiver-questions", user((r, u) -> {
            JsonArray out = new JsonArray();
            for (String q : questions) out.add(question(q, null));
            return ok(out);
        }));
        s.route("GET", "/tickets/tickets/([^/]+)/waivers", user(TicketingRoutes::waiver));
        s.route("PUT", "/tickets/tickets/([^/]+)/waivers", user(TicketingRoutes::saveWaiver));
    }

    // ---- accounts and links

    private static BackendStandIn.Response linksOf(BackendStandIn.Request r, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject link : links) {
            if (link.get("user").getAsString().equals(user)) {
                JsonObject view = new JsonObject();
                view.add("id", link.get("id"));
                view.add("email", link.get("email"));
                view.add("alias", link.get("alias"));
                view.add("sourceSystemUserId", link.get("sourceSystemUserId"));
                out.add(view);
            }
        }
        return ok(out);
    }

    private static BackendStandIn.Response pendingOf(BackendStandIn.Request r, String user) {
        JsonArray out = new JsonArray();
        for (JsonObject p : pending) {
            if (p.get("user").getAsString().equals(user)) {
                JsonObject view = new JsonObject();
                view.add("code", p.get("code"));
                view.add("verificationEmail", p.get("verificationEmail"));
                out.add(view);
            }
        }
        return ok(out);
    }

    /** The provider accounts registered with the email that this user has not linked yet. */
    private static BackendStandIn.Response available(BackendStandIn.Request r, String user) {
        String email = r.query.get("email");
        if (email == null || email.isEmpty()) return fail(400, "An email is required");
        JsonArray out = new JsonArray();
        for (JsonObject account : accounts.values()) {
            String id = account.get("sourceSystemUserId").getAsString();
            if (account.get("email").getAsString().equalsIgnoreCase(email) && linkOf(user, id) == null) {
                JsonObject view = new JsonObject();
                view.addProperty("sourceSystemUserId", id);
                out.add(view);
            }
        }
        return ok(out);
    }

    /**
     * With a provider account id, links that account (409 when it already is). With only an email,
     * opens a pending link that the email's owner verifies.
     */
    private static BackendStandIn.Response link(BackendStandIn.Request r, String user) {
        JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
        String sourceSystem = string(body, "sourceSystemId");
        String email = string(body, "email");
        String accountId = string(body, "sourceSystemUserId");
        if (!knownSourceSystem(sourceSystem)) return fail(400, "Unknown source system " + sourceSystem);
        if (email == null || !email.contains("@")) return fail(400, "A valid email is required");
        JsonObject data = new JsonObject();
        data.addProperty("email", email);
        if (accountId != null) {
            JsonObject account = accounts.get(accountId);
            if (account == null || !account.get("email").getAsString().equalsIgnoreCase(email)) {
                return fail(404, "No account " + accountId + " for " + email);
            }
            if (linkOf(user, accountId) != null) return fail(409, "Account " + accountId + " is already linked");
            JsonObject link = new JsonObject();
            link.addProperty("id", nextLinkId++);
            link.addProperty("user", user);
            link.addProperty("sourceSystemUserId", accountId);
            link.addProperty("email", account.get("email").getAsString());
            link.add("alias", JsonNull.INSTANCE);
            links.add(link);
            data.addProperty("code", "");
        } else {
            JsonObject p = new JsonObject();
            p.addProperty("user", user);
            p.addProperty("code", code());
            p.addProperty("verificationEmail", email);
            pending.add(p);
            data.addProperty("code", p.get("code").getAsString());
        }
        return new BackendStandIn.Response(201, envelope(data));
    }

    private static BackendStandIn.Response setAlias(BackendStandIn.Request r, String user) {
        JsonObject link = ownLink(r, user);
        if (link == null) return fail(404, "No such link");
        String alias = string(JsonParser.parseString(r.body).getAsJsonObject(), "alias");
        if (alias == null || alias.trim().isEmpty()) return fail(400, "An alias is required");
        link.addProperty("alias", alias.trim());
        return ok(JsonNull.INSTANCE);
    }

    private static BackendStandIn.Response unlink(BackendStandIn.Request r, String user) {
        JsonObject link = ownLink(r, user);
        if (link == null) return fail(404, "No such link");
        links.remove(link);
        return ok(JsonNull.INSTANCE);
    }

    private static BackendStandIn.Response ssoToken(BackendStandIn.Request r, String user) {
        JsonObject link = ownLink(r, user);
        if (link == null) return fail(404, "No such link");
        JsonObject data = new JsonObject();
        data.addProperty("url", BackendStandIn.baseUrl() + "tickets/sso?account=" + link.get("sourceSystemUserId").getAsString() + "&token=" + code() + code());
        return ok(data);
    }

    // ---- tickets

    private static BackendStandIn.Response ticketsOf(BackendStandIn.Request r, String user) {
        String deviceId = r.query.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) return fail(400, "A device id is required");
        JsonArray out = new JsonArray();
        for (JsonObject ticket : tickets.values()) {
            if (owns(user, ticket)) out.add(view(ticket, deviceId));
        }
        return ok(out);
    }

    private static BackendStandIn.Response activations(BackendStandIn.Request r, String user) {
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        JsonArray out = new JsonArray();
        if (ticket.has("activation")) out.add(activationView(ticket.getAsJsonObject("activation")));
        return ok(out);
    }

    /**
     * Activates the ticket on the device: its barcode is issued to that device only. A ticket
     * already activated on another device gives 409; one that can't be activated yet gives 400.
     */
    private static BackendStandIn.Response activate(BackendStandIn.Request r, String user) {
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        String deviceId = r.query.get("deviceId");
        if (deviceId == null || deviceId.isEmpty()) return fail(400, "A device id is required");
        if (ticket.has("activation")) {
            JsonObject activation = ticket.getAsJsonObject("activation");
            if (!activation.get("deviceId").getAsString().equals(deviceId)) return fail(409, "Activated on another device");
            return ok(activationView(activation));
        }
        if (!"BARCODE_ACTIVATED".equals(ticket.get("status").getAsString())) {
            return fail(400, "The ticket can't be activated while " + ticket.get("status").getAsString());
        }
        JsonObject activation = new JsonObject();
        activation.addProperty("deviceId", deviceId);
        activation.addProperty("linearBarcodeType", "CODE_128");
        activation.addProperty("barcode", ticket.get("id").getAsString().replace("-", "").toUpperCase() + code());
        ticket.add("activation", activation);
        ticket.addProperty("status", "BARCODE_HIDDEN");
        return ok(activationView(activation));
    }

    /** A code that hands the ticket to whoever redeems it first. */
    private static BackendStandIn.Response transfer(BackendStandIn.Request r, String user) {
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        if (!ticket.get("transferable").getAsBoolean()) return fail(400, "The ticket can't be transferred");
        String code = code();
        JsonObject transfer = new JsonObject();
        transfer.addProperty("ticketId", ticket.get("id").getAsString());
        transfer.addProperty("from", user);
        transfers.put(code, transfer);
        ticket.addProperty("pendingTransfers", true);
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        return ok(data);
    }

    /** Redeems a transfer code once: the ticket moves to the caller, without its activation. */
    private static BackendStandIn.Response redeem(BackendStandIn.Request r, String user) {
        String code = string(JsonParser.parseString(r.body).getAsJsonObject(), "code");
        JsonObject transfer = code == null ? null : transfers.get(code.toUpperCase());
        if (transfer == null) return fail(404, "Unknown code");
        if (transfer.has("redeemedBy")) return fail(409, "The code has been redeemed");
        if (transfer.get("from").getAsString().equals(user)) return fail(400, "The ticket is already yours");
        JsonObject ticket = tickets.get(transfer.get("ticketId").getAsString());
        if (!owns(transfer.get("from").getAsString(), ticket)) return fail(409, "The ticket has moved on");
        transfer.addProperty("redeemedBy", user);
        ticket.addProperty("ownerUser", user);
        ticket.addProperty("pendingTransfers", false);
        if (ticket.has("activation")) {
            ticket.remove("activation");
            ticket.addProperty("status", "BARCODE_ACTIVATED");
        }
        JsonObject data = new JsonObject();
        data.addProperty("ticketId", ticket.get("id").getAsString());
        return ok(data);
    }

    // ---- memberships and passes

    private static BackendStandIn.Response membershipsOf(BackendStandIn.Request r, String user) {
        return ok(memberships(user));
    }

    private static BackendStandIn.Response membershipPass(BackendStandIn.Request r, String user) {
        if (!"ANDROID".equals(r.query.get("platform"))) return fail(400, "Unsupported platform");
        String id = r.path.group(1);
        for (JsonElement m : memberships(user)) {
            if (m.getAsJsonObject().get("id").getAsString().equals(id)) return pass("memberships", id);
        }
        return fail(404, "No such membership");
    }

    private static BackendStandIn.Response ticketPass(BackendStandIn.Request r, String user) {
        if (!"ANDROID".equals(r.query.get("platform"))) return fail(400, "Unsupported platform");
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        return pass("tickets", ticket.get("id").getAsString());
    }

    // ---- waivers

    private static BackendStandIn.Response waiver(BackendStandIn.Request r, String user) {
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        JsonObject saved = waivers.get(ticket.get("id").getAsString());
        if (saved == null) {
            saved = new JsonObject();
            saved.add("questions", new JsonArray());
        }
        return ok(saved);
    }

    /**
     * Every question must be answered YES or NO. All YES makes the ticket usable (activatable);
     * any NO makes its waiver invalid.
     */
    private static BackendStandIn.Response saveWaiver(BackendStandIn.Request r, String user) {
        JsonObject ticket = tickets.get(r.path.group(1));
        if (ticket == null || !owns(user, ticket)) return fail(404, "No such ticket");
        JsonArray answers = JsonParser.parseString(r.body).getAsJsonObject().getAsJsonArray("questions");
        Map<String, String> byQuestion = new HashMap<>();
        for (JsonElement a : answers) {
            String q = string(a.getAsJsonObject(), "question");
            String answer = string(a.getAsJsonObject(), "answer");
            if (!questions.contains(q)) return fail(400, "Unknown question: " + q);
            if (!"YES".equals(answer) && !"NO".equals(answer)) return fail(400, "Unanswered: " + q);
            byQuestion.put(q, answer);
        }
        if (!byQuestion.keySet().containsAll(questions)) return fail(400, "Every question must be answered");
        JsonObject saved = new JsonObject();
        JsonArray out = new JsonArray();
        boolean allYes = true;
        for (String q : questions) {
            out.add(question(q, byQuestion.get(q)));
            allYes &= "YES".equals(byQuestion.get(q));
        }
        saved.add("questions", out);
        waivers.put(ticket.get("id").getAsString(), saved);
        String status = ticket.get("status").getAsString();
        if (status.equals("WAIVER_REQUIRED") || status.equals("WAIVER_INVALID") || status.equals("BARCODE_ACTIVATED")) {
            ticket.addProperty("status", allYes ? "BARCODE_ACTIVATED" : "WAIVER_INVALID");
        }
        return ok(saved);
    }

    // ---- helpers

    private static BackendStandIn.Handler user(UserRoute route) {
        return r -> {
            String user = userOf(r.header("Authorization"));
            if (user == null) return fail(401, "A bearer token is required");
            synchronized (TicketingRoutes.class) {
                return route.handle(r, user);
            }
        };
    }

    /** The token's "sub" claim, or the token itself when it isn't a JWT. */
    static String userOf(String header) {
        if (header == null || !header.startsWith("Bearer ") || header.length() == 7) return null;
        String token = header.substring(7);
        String[] parts = token.split("\\.");
        if (parts.length != 3) return token;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return claims.has("sub") ? claims.get("sub").getAsString() : token;
        } catch (RuntimeException e) {
            return token;
        }
    }

    private static boolean owns(String user, JsonObject ticket) {
        if (ticket.has("ownerUser")) return ticket.get("ownerUser").getAsString().equals(user);
        return linkOf(user, ticket.get("account").getAsString()) != null;
    }

    private static JsonObject linkOf(String user, String accountId) {
        for (JsonObject link : links) {
            if (link.get("user").getAsString().equals(user) && link.get("sourceSystemUserId").getAsString().equals(accountId)) return link;
        }
        return null;
    }

    private static JsonObject ownLink(BackendStandIn.Request r, String user) {
        int id = Integer.parseInt(r.path.group(1));
        for (JsonObject link : links) {
            if (link.get("id").getAsInt() == id && link.get("user").getAsString().equals(user)) return link;
        }
        return null;
    }

    private static JsonArray memberships(String user) {
        JsonArray out = new JsonArray();
        for (JsonObject link : links) {
            if (link.get("user").getAsString().equals(user)) {
                JsonObject account = accounts.get(link.get("sourceSystemUserId").getAsString());
                if (account != null) out.addAll(account.getAsJsonArray("memberships"));
            }
        }
        return out;
    }

    private static boolean knownSourceSystem(String sourceSystem) {
        for (JsonElement c : clients) {
            if (c.getAsJsonObject().get("sourceSystem").getAsString().equals(sourceSystem)) return true;
        }
        return false;
    }

    /** The ticket as the device sees it: activated elsewhere shows as stolen, without a barcode. */
    private static JsonObject view(JsonObject ticket, String deviceId) {
        JsonObject out = ticket.deepCopy();
        out.remove("account");
        out.remove("ownerUser");
        out.remove("activation");
        if (ticket.has("activation")) {
            JsonObject activation = ticket.getAsJsonObject("activation");
            if (activation.get("deviceId").getAsString().equals(deviceId)) {
                out.add("barcode", activation.get("barcode"));
                out.add("linearBarcodeType", activation.get("linearBarcodeType"));
            } else {
                out.addProperty("status", "BARCODE_STOLEN");
            }
        }
        return out;
    }

    private static JsonObject activationView(JsonObject activation) {
        JsonObject out = new JsonObject();
        out.add("linearBarcodeType", activation.get("linearBarcodeType"));
        out.add("barcode", activation.get("barcode"));
        return out;
    }

    private static JsonObject question(String question, String answer) {
        JsonObject out = new JsonObject();
        out.addProperty("question", question);
        out.addProperty("answer", answer);
        return out;
    }

    private static BackendStandIn.Response pass(String kind, String id) {
        JsonObject data = new JsonObject();
        data.addProperty("url", BackendStandIn.baseUrl() + "tickets/passes/" + kind + "/" + id + "?platform=ANDROID");
        return ok(data);
    }

    private static String code() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
        return code.toString();
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static String envelope(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "success");
        out.add("data", data);
        return out.toString();
    }

    private static BackendStandIn.Response ok(JsonElement data) {
        return BackendStandIn.json(envelope(data));
    }

    private static BackendStandIn.Response fail(int status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "error");
        out.addProperty("message", message);
        return new BackendStandIn.Response(status, out.toString());
    }
}
