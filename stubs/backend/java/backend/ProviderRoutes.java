/*
 * Stand-in for the sign-in providers' login services (purpose/, sports-alliance/, mpp/, green4/ and
 * the stream session service stream-auth/). They check the same stored users as the club account
 * (AccountRoutes), answer with their own JWT, and exchange it for a club account token (the
 * account link).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.UUID;

public final class ProviderRoutes {
    private static final String[] PROVIDERS = {"purpose", "sports-alliance", "mpp", "green4"};

    private ProviderRoutes() {
    }

    static void register(BackendStandIn s) {
        for (String provider : PROVIDERS) {
            s.route("POST", "/" + provider + "/v1/login", r -> login(provider, r));
            s.route("POST", "/" + provider + "/v1/elratec/token", r -> link(provider, r));
        }
        s.route("POST", "/sports-alliance/v1/login/social", ProviderRoutes::socialLogin);
        s.route("POST", "/stream-auth/v1/session/start/?", ProviderRoutes::streamSession);
    }

    private static BackendStandIn.Response login(String provider, BackendStandIn.Request r) {
        JsonObject body = json(r.body);
        String email = body.has("email") ? body.get("email").getAsString().trim().toLowerCase() : "";
        JsonObject user = AccountRoutes.users.get(email);
        if (user == null || !body.has("password") || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
            return AccountRoutes.fail(401, "BAD_CREDENTIALS", "The email or password is wrong");
        }
        return token(provider, user);
    }

    /** A Facebook or Google sign-in: the user is found by email, or made, once the provider token is there. */
    private static BackendStandIn.Response socialLogin(BackendStandIn.Request r) {
        JsonObject body = json(r.body);
        String email = body.has("email") ? body.get("email").getAsString().trim().toLowerCase() : "";
        if (!body.has("accessToken") || body.get("accessToken").getAsString().isEmpty()) {
            return AccountRoutes.fail(401, "INVALID_GRANT", "The social sign-in has no token");
        }
        if (email.isEmpty()) email = body.get("socialProvider").getAsString().toLowerCase() + "-" + body.get("providerKey").getAsString() + "@social.invalid";
        JsonObject user = AccountRoutes.users.get(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", AccountRoutes.users.values().stream().mapToInt(u -> u.get("id").getAsInt()).max().orElse(0) + 1);
            user.addProperty("email", email);
            user.addProperty("password", UUID.randomUUID().toString());
            user.addProperty("emailVerified", true);
            if (body.has("firstName")) user.add("firstName", body.get("firstName"));
            if (body.has("surname")) user.add("lastName", body.get("surname"));
            AccountRoutes.users.put(email, user);
        }
        return token("sports-alliance", user);
    }

    /** The account link: a valid token of this provider buys a club account token for the same user. */
    private static BackendStandIn.Response link(String provider, BackendStandIn.Request r) {
        java.util.Map<String, String> form = r.form();
        if (form.getOrDefault("client_id", "").isEmpty()) return AccountRoutes.fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        JsonObject claims = AccountRoutes.claims(form.getOrDefault("token", ""));
        if (claims == null || !claims.get("signedHere").getAsBoolean() || !claims.has("provider")
                || !claims.get("provider").getAsString().equals(provider)) {
            return AccountRoutes.fail(400, "ACCESS_TOKEN_INVALID", "The provider token is not valid");
        }
        for (JsonObject user : AccountRoutes.users.values()) {
            if (user.get("id").getAsString().equals(claims.get("sub").getAsString())) return AccountRoutes.grant(user);
        }
        return AccountRoutes.fail(404, "USER_NOT_FOUND", "No account for this token");
    }

    /** The stream service's session: a customer session and its cookie, or no session. */
    private static BackendStandIn.Response streamSession(BackendStandIn.Request r) {
        java.util.Map<String, String> form = r.form();
        JsonObject user = AccountRoutes.users.get(form.getOrDefault("emailaddress", "").trim().toLowerCase());
        JsonObject out = new JsonObject();
        if (user == null || !user.get("password").getAsString().equals(form.getOrDefault("password", ""))) {
            out.add("CurrentCustomerSession", null);
            return new BackendStandIn.Response(401, out.toString());
        }
        String session = UUID.randomUUID().toString();
        JsonObject customer = new JsonObject();
        customer.addProperty("Id", session);
        customer.addProperty("CustomerId", user.get("id").getAsString());
        out.add("CurrentCustomerSession", customer);
        r.exchange.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
        return new BackendStandIn.Response(200, out.toString());
    }

    private static BackendStandIn.Response token(String provider, JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.add("sub", user.get("id"));
        claims.add("email", user.get("email"));
        claims.addProperty("provider", provider);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + 3600);
        JsonObject out = new JsonObject();
        out.addProperty("token", AccountRoutes.jwt(claims));
        return new BackendStandIn.Response(200, out.toString());
    }

    private static JsonObject json(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }
}
