/*
 * Stand-in for the auth service's token endpoint (auth/oauth/token), anonymous grant: a device gets
 * an anonymous session whose access token is an HS256 JWT (claims sub, client_id, anonymous,
 * email_verified, iat, exp, jti). Other grant types are left to the routes registered after this
 * one. Errors have the body the app's ResponseErrorMapper reads: {"error":{"code":".."},"message":".."}.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AuthRoutes {
    /** The one key the stand-in signs its tokens with (AccountRoutes' too). */
    static final byte[] KEY = "auth-stand-in-anonymous".getBytes(StandardCharsets.UTF_8);
    static final int EXPIRES_IN = 3600;
    private static final Set<String> clients = new HashSet<>();

    private AuthRoutes() {
    }

    static void register(BackendStandIn s) throws IOException {
        for (JsonElement id : JsonParser.parseString(BackendStandIn.data("auth/clients.json")).getAsJsonArray()) {
            clients.add(id.getAsString());
        }
        s.route("POST", "/auth/oauth/token", AuthRoutes::token);
    }

    static boolean knownClient(String clientId) {
        return clients.contains(clientId);
    }

    private static BackendStandIn.Response token(BackendStandIn.Request r) {
        Map<String, String> form = r.form();
        String grant = form.getOrDefault("grant_type", "");
        if (grant.isEmpty()) return fail(401, "GRANT_TYPE_MISSING", "A grant type is required");
        if (!grant.equals("anonymous")) return null;
        String clientId = form.getOrDefault("client_id", "");
        if (clientId.isEmpty()) return fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        if (!knownClient(clientId)) return fail(401, "INVALID_CLIENT", "Unknown client " + clientId);
        String deviceId = form.getOrDefault("deviceId", "");
        if (deviceId.isEmpty()) return fail(400, "DEVICE_ID_MISSING", "A device id is required");

        long now = System.currentTimeMillis() / 1000;
        String jti = UUID.randomUUID().toString();
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", "anonymous:" + deviceId);
        claims.addProperty("client_id", clientId);
        claims.addProperty("anonymous", true);
        claims.addProperty("email_verified", false);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + EXPIRES_IN);
        claims.addProperty("jti", jti);
        JsonObject out = new JsonObject();
        out.addProperty("access_token", jwt(claims));
        out.addProperty("token_type", "bearer");
        out.addProperty("refresh_token", UUID.randomUUID().toString());
        out.addProperty("expires_in", EXPIRES_IN);
        out.addProperty("scope", "anonymous");
        out.addProperty("jti", jti);
        return new BackendStandIn.Response(200, out.toString());
    }

    /** An HS256 JWT: base64url header.payload.signature. */
    static String jwt(JsonObject claims) {
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(sign(head + "." + body));
    }

    /** What a route does for a request whose bearer token is valid: its claims are given. */
    interface Authorized {
        BackendStandIn.Response handle(JsonObject claims) throws IOException;
    }

    /** Runs the route when the request's bearer token was signed here and has not expired. */
    static BackendStandIn.Response withToken(BackendStandIn.Request r, Authorized route) throws IOException {
        String header = r.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return fail(400, "ACCESS_TOKEN_INVALID", "A bearer token is required");
        String[] parts = header.substring(7).split("\\.");
        if (parts.length != 3 || !b64(sign(parts[0] + "." + parts[1])).equals(parts[2])) {
            return fail(400, "ACCESS_TOKEN_MALFORMED", "The access token is not one of ours");
        }
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
        if (claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000) return fail(400, "ACCESS_TOKEN_EXPIRED", "The access token has expired");
        return route.handle(claims);
    }

    static BackendStandIn.Response fail(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        body.addProperty("message", message);
        return new BackendStandIn.Response(status, body.toString());
    }

    private static byte[] sign(String input) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            return mac.doFinal(input.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
