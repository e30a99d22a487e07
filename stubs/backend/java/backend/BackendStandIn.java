/*
 * Stand-in for the club's back-end services, which can't be had here: one small HTTP server on
 * this machine's loopback address. Each area's endpoints live in a Routes class of their own and
 * are registered below; they answer from the JSON files in stubs/backend/data and from what was
 * posted to them. The app's base-URL string resources point at http://127.0.0.1:PORT/.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendStandIn {
    public static final int PORT = Integer.getInteger("backend.port", 8089);
    private static BackendStandIn running;

    /** A request as the routes see it: method, path groups, query, headers and body. */
    public static final class Request {
        public final String method;
        public final Matcher path;
        public final Map<String, String> query;
        public final HttpExchange exchange;
        public final String body;

        Request(String method, Matcher path, Map<String, String> query, HttpExchange exchange, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.exchange = exchange;
            this.body = body;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The fields of a form-encoded body. */
        public Map<String, String> form() {
            return parse(body);
        }
    }

    /** An answer: status and JSON body. */
    public static final class Response {
        public final int status;
        public final String body;

        public Response(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    /** A handler that answers null leaves the request to the next route that matches. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final List<Route> routes = new ArrayList<>();

    /**
     * One server a JVM: Robolectric loads this class once per sandbox, so the server itself is kept
     * in the system properties and each new instance takes over its one context.
     */
    private void attach() throws IOException {
        Object existing = System.getProperties().get("backend.server");
        HttpServer server;
        if (existing instanceof HttpServer) {
            server = (HttpServer) existing;
            server.removeContext("/");
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            // a client that never sends a whole request (the tracker's HTTPS to this port) then
            // holds one thread, not the server; serve() still takes one request at a time
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.getProperties().put("backend.server", server);
        }
        server.createContext("/", this::serve);
    }

    /** Starts the server once for this JVM and returns it. */
    public static synchronized BackendStandIn start() throws IOException {
        if (running == null) {
            running = new BackendStandIn();
            // each area's endpoints: one line each
            StreamRoutes.register(running);
            AuthRoutes.register(running);
            OnboardingRoutes.register(running);
            BridgeRoutes.register(running);
            AccountRoutes.register(running);
            ProviderRoutes.register(running);
            TicketingRoutes.register(running);
            MotmRoutes.register(running);
            PoiRoutes.register(running);
            InfoRoutes.register(running);
            OptaRoutes.register(running);
            running.attach();
        }
        return running;
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + PORT + "/";
    }

    /** Adds an endpoint: method and a path regex (matched against the whole path). */
    public void route(String method, String pathRegex, Handler handler) {
        routes.add(new Route(method, Pattern.compile(pathRegex), handler));
    }

    /** Reads a file of stubs/backend/data. */
    public static String data(String name) throws IOException {
        Path dir = Paths.get(System.getProperty("backend.data", "stubs/backend/data"));
        return new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
    }

    public static Response json(String body) {
        return new Response(200, body);
    }

    public static Response error(int status, String error, String description) {
        return new Response(status, "{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        Response response;
        try {
            response = dispatch(exchange);
        } catch (RuntimeException | IOException e) {
            response = error(500, "server_error", String.valueOf(e.getMessage()));
        }
        byte[] bytes = response.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(response.status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private Response dispatch(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                Response response = route.handler.handle(new Request(method, m, parse(exchange.getRequestURI().getRawQuery()), exchange, body));
                if (response != null) return response;
            }
        }
        return error(404, "not_found", method + " " + path);
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> out = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) return out;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return out;
    }
}
