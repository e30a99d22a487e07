/*
 * Stand-in for the club account services: the auth service (auth/: token grants, registration,
 * password reset, email verification and changes) and the profile service (profile/: profile,
 * contact, client and fan preferences). Users start from stubs/backend/data/account/users.json and
 * live in memory; tokens are HS256 JWTs signed with AuthRoutes' key. Choices of client preferences
 * are posted to OnboardingRoutes' one POST v1/clientpreferences, which stores them all.
 * Errors have the body the app's ResponseErrorMapper reads: {"error":{"code":"..."},"message":"..."}.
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
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AccountRoutes {
    private static final byte[] KEY = AuthRoutes.KEY;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int EXPIRES_IN = 3600;
    private static final int MAX_RESET_EMAILS = 3;

    /** Users by lower-case email; each is the JSON record of users.json plus what was posted. */
    static final Map<String, JsonObject> users = new LinkedHashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    /** The emails "sent": each {to, type, code}. */
    public static final List<JsonObject> outbox = new ArrayList<>();
    /** Per user (token subject): contact answers by client, fan preferences. */
    private static final Map<String, JsonObject> contactAnswers = new HashMap<>();
    private static final Map<String, JsonObject> fanPreferences = new HashMap<>();
    private static int nextId;

    private AccountRoutes() {
    }

    static void register(BackendStandIn s) throws IOException {
        for (JsonElement user : JsonParser.parseString(BackendStandIn.data("account/users.json")).getAsJsonArray()) {
            JsonObject u = user.getAsJsonObject();
            users.put(u.get("email").getAsString().toLowerCase(), u);
            nextId = Math.max(nextId, u.get("id").getAsInt());
        }
        s.route("POST", "/auth/oauth/token", AccountRoutes::token);
        s.route("POST", "/auth/users/forgotPassword", AccountRoutes::forgotPassword);
        s.route("POST", "/auth/users/me/resendVerification", AccountRoutes::resendVerification);
        s.route("GET", "/auth/users/verify/([^/]+)", AccountRoutes::verify);
        s.route("POST", "/auth/users/me/changeEmail", AccountRoutes::changeEmail);
        s.route("POST", "/auth/users/me/changePassword", AccountRoutes::changePassword);
        s.route("GET", "/auth/users/public/([^/]+)", AccountRoutes::publicUsers);
        s.route("GET", "/profile/v1/profile/me", r -> withUser(r, u -> data(profile(u))));
        s.route("PUT", "/profile/v1/profile/me", AccountRoutes::updateProfile);
        s.route("GET", "/profile/v1/contactpreferences", AccountRoutes::contactPreferences);
        s.route("POST", "/profile/v1/contactpreferences", AccountRoutes::saveContactPreferences);
        s.route("GET", "/profile/v1/clientpreferences/(favouriteTeam|ageRange)", AccountRoutes::clientPreferences);
        s.route("GET", "/profile/v1/fanpreferences", AccountRoutes::fanPreferences);
        s.route("POST", "/profile/v1/fanpreferences", AccountRoutes::saveFanPreferences);
    }

    // ---- auth/ ----

    /** The password, refresh and register grants; other grant types are left to other routes. */
    private static BackendStandIn.Response token(BackendStandIn.Request r) {
        Map<String, String> form = r.form();
        String grant = form.getOrDefault("grant_type", "");
        if (!grant.equals("password") && !grant.equals("refresh_token") && !grant.equals("register")) return null;
        if (form.getOrDefault("client_id", "").isEmpty()) return fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        if (grant.equals("refresh_token")) {
            String email = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            if (email == null) return fail(400, "REFRESH_TOKEN_INVALID", "The refresh token is not valid");
            return grant(users.get(email));
        }
        String email = form.getOrDefault("username", "").trim().toLowerCase();
        String password = form.getOrDefault("password", "");
        if (grant.equals("password")) {
            JsonObject user = users.get(email);
            if (user == null || !user.get("password").getAsString().equals(password)) {
                return fail(400, "BAD_CREDENTIALS", "The email or password is wrong");
            }
            return grant(user);
        }
        if (!EMAIL.matcher(email).matches()) return fail(400, "EMAIL_INVALID", "The email address is not valid");
        if (!validPassword(password)) return fail(400, "PASSWORD_INVALID", "The password needs 8 characters or more");
        if (users.containsKey(email)) return fail(400, "ACCOUNT_EXISTS", "An account with this email exists");
        JsonObject user = new JsonObject();
        user.addProperty("id", ++nextId);
        user.addProperty("email", email);
        user.addProperty("password", password);
        user.addProperty("emailVerified", false);
        if (form.get("language") != null) user.addProperty("language", form.get("language"));
        users.put(email, user);
        sendMail(email, "verify");
        return grant(user);
    }

    private static BackendStandIn.Response forgotPassword(BackendStandIn.Request r) {
        if (r.query.getOrDefault("clientId", "").isEmpty()) return fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
        String email = jsonBody(r).has("email") ? jsonBody(r).get("email").getAsString().trim().toLowerCase() : "";
        if (!users.containsKey(email)) return fail(404, "USER_NOT_FOUND", "No account has this email");
        long sent = outbox.stream().filter(m -> m.get("to").getAsString().equals(email) && m.get("type").getAsString().equals("reset")).count();
        if (sent >= MAX_RESET_EMAILS) return fail(403, "MAX_RESET_EMAIL", "Too many reset emails");
        sendMail(email, "reset");
        return status("success");
    }

    private static BackendStandIn.Response resendVerification(BackendStandIn.Request r) {
        return withUser(r, user -> {
            if (user.get("emailVerified").getAsBoolean()) return fail(400, "ACCOUNT_VERIFIED", "The email is already verified");
            sendMail(user.get("email").getAsString(), "verify");
            return status("success");
        });
    }

    /** The link in a verification email. */
    private static BackendStandIn.Response verify(BackendStandIn.Request r) {
        for (JsonObject mail : outbox) {
            if (mail.get("type").getAsString().equals("verify") && mail.get("code").getAsString().equals(r.path.group(1))) {
                users.get(mail.get("to").getAsString()).addProperty("emailVerified", true);
                return status("success");
            }
        }
        return fail(400, "CODE_INVALID", "The verification code is not valid");
    }

    private static BackendStandIn.Response changeEmail(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject body = jsonBody(r);
            String email = body.has("newEmail") ? body.get("newEmail").getAsString().trim().toLowerCase() : "";
            if (!body.has("password") || !user.get("password").getAsString().equals(body.get("password").getAsString())) {
                return fail(401, "PASSWORD_INCORRECT", "The password is wrong");
            }
            if (!EMAIL.matcher(email).matches()) return fail(400, "EMAIL_INVALID", "The email address is not valid");
            if (email.equals(user.get("email").getAsString())) return fail(400, "EMAIL_SAME", "This is the current email");
            if (users.containsKey(email)) return fail(400, "EMAIL_USED", "Another account has this email");
            users.remove(user.get("email").getAsString());
            user.addProperty("email", email);
            user.addProperty("emailVerified", false);
            users.put(email, user);
            sendMail(email, "verify");
            return data(new com.google.gson.JsonPrimitive(email));
        });
    }

    private static BackendStandIn.Response changePassword(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject body = jsonBody(r);
            if (!body.has("oldPassword") || !user.get("password").getAsString().equals(body.get("oldPassword").getAsString())) {
                return fail(401, "PASSWORD_INCORRECT", "The password is wrong");
            }
            String password = body.has("newPassword") ? body.get("newPassword").getAsString() : "";
            if (!validPassword(password)) return fail(400, "PASSWORD_INVALID", "The password needs 8 characters or more");
            user.addProperty("password", password);
            return data(new com.google.gson.JsonPrimitive("success"));
        });
    }

    private static BackendStandIn.Response publicUsers(BackendStandIn.Request r) {
        return withUser(r, me -> {
            JsonArray out = new JsonArray();
            for (String id : r.path.group(1).split(",")) {
                for (JsonObject u : users.values()) {
                    if (u.get("id").getAsString().equals(id.trim())) {
                        JsonObject p = new JsonObject();
                        p.add("id", u.get("id"));
                        p.add("screenName", u.has("screenName") ? u.get("screenName") : JsonNull.INSTANCE);
                        p.add("profilePicture", u.has("profilePicture") ? u.get("profilePicture") : JsonNull.INSTANCE);
                        out.add(p);
                    }
                }
            }
            return data(out);
        });
    }

    // ---- profile/ ----

    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "screenName", "birthDate", "gender",
        "address1", "address2", "town", "region", "country", "postcode", "phone", "language"};

    private static JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        p.add("id", user.get("id"));
        p.add("email", user.get("email"));
        for (String f : PROFILE_FIELDS) if (user.has(f)) p.add(f, user.get(f));
        if (user.has("profilePicture")) p.add("profilePicture", user.get("profilePicture"));
        return p;
    }

    private static BackendStandIn.Response updateProfile(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject body = jsonBody(r);
            if (body.has("screenName") && !body.get("screenName").isJsonNull()) {
                String name = body.get("screenName").getAsString();
                for (JsonObject other : users.values()) {
                    if (other != user && other.has("screenName") && other.get("screenName").getAsString().equalsIgnoreCase(name)) {
                        return fail(400, "SCREEN_NAME_EXISTS", "This screen name is already in use");
                    }
                }
            }
            if (body.has("birthDate") && !body.get("birthDate").isJsonNull()
                    && !body.get("birthDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}T.*")) {
                return fail(400, "ERROR_VALIDATION", "The date of birth is not valid");
            }
            for (String f : PROFILE_FIELDS) if (body.has(f) && !body.get(f).isJsonNull()) user.add(f, body.get(f));
            if (body.has("profilePicture") && !body.get("profilePicture").isJsonNull()) {
                String picture = body.get("profilePicture").getAsString().replaceAll("\\s", "");
                Base64.getDecoder().decode(picture);
                user.addProperty("profilePicture", "data:image/jpeg;base64," + picture);
            }
            return data(profile(user));
        });
    }

    private static BackendStandIn.Response contactPreferences(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject answers = contactAnswers.getOrDefault(user.get("id").getAsString(), new JsonObject());
            List<String> wanted = List.of(r.query.getOrDefault("clientId", "").split(","));
            JsonArray out = new JsonArray();
            for (JsonElement c : JsonParser.parseString(readData("account/contactpreferences.json")).getAsJsonArray()) {
                JsonObject client = c.getAsJsonObject();
                if (!wanted.contains(client.get("client").getAsString())) continue;
                JsonObject answer = answers.has(client.get("client").getAsString())
                    ? answers.getAsJsonObject(client.get("client").getAsString()) : null;
                JsonObject prefs = new JsonObject();
                prefs.addProperty("email", answer != null && answer.get("email").getAsBoolean());
                prefs.addProperty("set", answer != null);
                client.add("preferences", prefs);
                client.addProperty("key", client.get("client").getAsString().toLowerCase() + "-optin");
                out.add(client);
            }
            JsonObject body = new JsonObject();
            body.add("data", out);
            return new BackendStandIn.Response(200, body.toString());
        });
    }

    private static BackendStandIn.Response saveContactPreferences(BackendStandIn.Request r) {
        return withUser(r, user -> {
            String client = r.query.getOrDefault("clientId", "");
            if (client.isEmpty()) return fail(400, "CLIENT_ID_REQUIRED", "A client id is required");
            JsonObject body = jsonBody(r);
            if (!body.has("email")) return fail(400, "ERROR_FORM", "The answer is missing");
            JsonObject answer = new JsonObject();
            answer.add("email", body.get("email"));
            if (r.query.get("key") != null) answer.addProperty("key", r.query.get("key"));
            contactAnswers.computeIfAbsent(user.get("id").getAsString(), k -> new JsonObject()).add(client, answer);
            return status("success");
        });
    }

    /** Favourite team and age range options; a signed-in or anonymous token may read them. */
    private static BackendStandIn.Response clientPreferences(BackendStandIn.Request r) throws IOException {
        JsonObject claims = claims(r);
        if (claims == null) return fail(400, "ACCESS_TOKEN_INVALID", "The access token is not valid");
        Integer selected = OnboardingRoutes.choices.getOrDefault(claims.get("sub").getAsString(), Map.of()).get(r.path.group(1));
        JsonArray options = new JsonArray();
        for (JsonElement o : JsonParser.parseString(readData("account/clientpreferences.json")).getAsJsonObject().getAsJsonArray(r.path.group(1))) {
            JsonObject option = o.getAsJsonObject();
            option.addProperty("selected", selected != null && selected == option.get("id").getAsInt());
            options.add(option);
        }
        JsonObject data = new JsonObject();
        data.add("options", options);
        return data(data);
    }

    private static BackendStandIn.Response fanPreferences(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject stored = fanPreferences.get(user.get("id").getAsString() + "/" + r.query.getOrDefault("sport", ""));
            JsonObject body = new JsonObject();
            body.add("data", stored == null ? JsonNull.INSTANCE : stored);
            return new BackendStandIn.Response(200, body.toString());
        });
    }

    private static BackendStandIn.Response saveFanPreferences(BackendStandIn.Request r) {
        return withUser(r, user -> {
            JsonObject body = jsonBody(r);
            if (!body.has("sport") || !body.has("teamIds")) return fail(400, "ERROR_FORM", "Sport and teams are required");
            fanPreferences.put(user.get("id").getAsString() + "/" + body.get("sport").getAsString(), body);
            return status("success");
        });
    }

    // ---- tokens ----

    /** A new access and refresh token for the user, as oauth/token answers. */
    public static BackendStandIn.Response grant(JsonObject user) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.add("sub", user.get("id"));
        claims.add("email", user.get("email"));
        claims.addProperty("anonymous", false);
        claims.add("email_verified", user.get("emailVerified"));
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + EXPIRES_IN);
        String jti = UUID.randomUUID().toString();
        claims.addProperty("jti", jti);
        String refresh = UUID.randomUUID().toString();
        refreshTokens.put(refresh, user.get("email").getAsString());
        JsonObject out = new JsonObject();
        out.addProperty("access_token", jwt(claims));
        out.addProperty("token_type", "bearer");
        out.addProperty("refresh_token", refresh);
        out.addProperty("expires_in", EXPIRES_IN);
        out.addProperty("scope", "user");
        out.addProperty("jti", jti);
        return new BackendStandIn.Response(200, out.toString());
    }

    /** An HS256 JWT with these claims. */
    public static String jwt(JsonObject claims) {
        String head = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String body = b64(claims.toString().getBytes(StandardCharsets.UTF_8));
        return head + "." + body + "." + b64(sign(head + "." + body));
    }

    /** The claims of the request's unexpired bearer JWT, or null. */
    static JsonObject claims(BackendStandIn.Request r) {
        String header = r.header("Authorization");
        if (header == null || !header.startsWith("Bearer ")) return null;
        return claims(header.substring(7));
    }

    static JsonObject claims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        try {
            JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            if (!claims.has("sub") || (claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000)) return null;
            claims.addProperty("signedHere", b64(sign(parts[0] + "." + parts[1])).equals(parts[2]));
            return claims;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The user of a token signed here for a signed-in (not anonymous) session, or null. */
    static JsonObject user(String token) {
        JsonObject claims = claims(token);
        if (claims == null || !claims.get("signedHere").getAsBoolean() || claims.has("provider")
                || !claims.has("anonymous") || claims.get("anonymous").getAsBoolean()) return null;
        for (JsonObject u : users.values()) if (u.get("id").getAsString().equals(claims.get("sub").getAsString())) return u;
        return null;
    }

    private interface UserHandler {
        BackendStandIn.Response handle(JsonObject user) throws IOException;
    }

    private static BackendStandIn.Response withUser(BackendStandIn.Request r, UserHandler handler) {
        String header = r.header("Authorization");
        JsonObject user = header != null && header.startsWith("Bearer ") ? user(header.substring(7)) : null;
        if (user == null) return fail(400, "ACCESS_TOKEN_INVALID", "The access token is not valid");
        try {
            return handler.handle(user);
        } catch (IOException e) {
            return fail(500, "SERVER_ERROR", e.getMessage());
        }
    }

    // ---- helpers ----

    static boolean validPassword(String password) {
        return password.length() >= 8;
    }

    private static void sendMail(String to, String type) {
        JsonObject mail = new JsonObject();
        mail.addProperty("to", to);
        mail.addProperty("type", type);
        mail.addProperty("code", UUID.randomUUID().toString());
        outbox.add(mail);
    }

    private static String readData(String name) throws IOException {
        return BackendStandIn.data(name);
    }

    private static JsonObject jsonBody(BackendStandIn.Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    static BackendStandIn.Response fail(int status, String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        body.addProperty("message", message);
        return new BackendStandIn.Response(status, body.toString());
    }

    private static BackendStandIn.Response status(String status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        return new BackendStandIn.Response(200, body.toString());
    }

    private static BackendStandIn.Response data(JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.add("data", data);
        return new BackendStandIn.Response(200, body.toString());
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
