package com.belremex.pargati.paypoint.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for PayPoint's server, which can't be had here: a small HTTP server on this machine.
 * It keeps its state in memory, seeded from the data files in stubs/data (seed.json holds the
 * users, each area's routes name their own file), and computes every answer from that state and
 * the request. Each area of the app registers its routes from its own class.
 * The app finds it through the base_url string resource (http://localhost:8089/).
 */
public final class StubServer {
    public static final int PORT = 8089;
    private static StubServer running;

    private final List<Route> routes = new ArrayList<>();
    private final List<String> seeds = new ArrayList<>(List.of("seed.json"));
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Handler> fallbacks = new HashMap<>();
    private JsonObject state;
    private volatile boolean maintenance;
    private int counter;

    /** Starts the server once per process and seeds it afresh on every call. */
    public static synchronized StubServer start() {
        if (running == null) {
            StubServer server = new StubServer();
            server.listen();
            running = server;
        }
        running.reset();
        return running;
    }

    private StubServer() {
        AuthRoutes.register(this);
        UserRoutes.register(this);
        // Wallet
        WalletRoutes.register(this);

        // Recharge
        RechargeRoutes.register(this);

        // Users and dealers
        UsersAndDealersRoutes.register(this);

        // Remittance
        RemittanceRoutes.register(this);

        // Account
        AccountRoutes.register(this);
    }

    private void listen() {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
            http.createContext("/", this::handle);
            http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }));
            http.start();
        } catch (IOException e) {
            throw new IllegalStateException("The stub server cannot listen on port " + PORT, e);
        }
    }

    public synchronized void reset() {
        state = new JsonObject();
        for (String seed : seeds) {
            try (InputStreamReader reader = new InputStreamReader(
                    StubServer.class.getResourceAsStream("/" + seed), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> state.add(e.getKey(), e.getValue()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        tokens.clear();
        maintenance = false;
    }

    /** While on, every request is answered 503, as the real server does during maintenance. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    // ---- what route handlers use ----------------------------------------------------------

    interface Handler {
        Reply handle(Request request);
    }

    /** Adds a data file of stubs/data to the seed. */
    void seed(String resource) {
        seeds.add(resource);
    }

    void on(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile("/" + path.replaceAll("\\{[a-z_]+}", "([^/]+)")), handler));
    }

    /** Registers the handler that answers what a route hands on under this name (see fallback). */
    void onFallback(String name, Handler handler) {
        fallbacks.put(name, handler);
    }

    /**
     * Hands a request on to the handler registered under the name: user/activate/{id} and
     * user/decline/{id} act on a pending user, and on whatever else another area registers here.
     */
    Reply fallback(String name, Request request) {
        Handler handler = fallbacks.get(name);
        return handler == null ? Reply.message(404, false, "No pending request with that id.") : handler.handle(request);
    }

    synchronized JsonArray list(String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    synchronized JsonObject find(String list, String key, String value) {
        for (JsonElement element : list(list)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(key) && !object.get(key).isJsonNull() && object.get(key).getAsString().equals(value)) {
                return object;
            }
        }
        return null;
    }

    synchronized String newId() {
        counter++;
        return String.format("%024x", System.currentTimeMillis() * 1000 + counter);
    }

    synchronized String issueToken(String userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** The caller's user record, or null when the Authorization header holds no known token. */
    synchronized JsonObject caller(Request request) {
        String userId = request.token == null ? null : tokens.get(request.token);
        return userId == null ? null : find("users", "_id", userId);
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static final class Request {
        String method;
        String path;
        String token;
        List<String> args = new ArrayList<>();
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        byte[] raw = new byte[0];
        String contentType = "";

        /** A form field, query parameter or top-level JSON value; "" when absent. */
        String param(String name) {
            if (params.containsKey(name)) {
                return params.get(name);
            }
            JsonElement value = body.get(name);
            return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }

        String arg(int index) {
            return args.get(index);
        }
    }

    static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(int code, JsonElement json) {
            return new Reply(code, "application/json; charset=utf-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply ok(JsonObject json) {
            if (!json.has("status")) {
                json.addProperty("status", true);
            }
            return json(200, json);
        }

        static Reply message(int code, boolean status, String message) {
            JsonObject json = new JsonObject();
            json.addProperty("status", status);
            json.addProperty("message", message);
            return json(code, json);
        }

        static Reply unauthorized() {
            return message(401, false, "Your session has expired. Please login again.");
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, Pattern pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.handler = handler;
        }
    }

    // ---- HTTP -------------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = maintenance ? Reply.message(503, false, "PayPoint is under maintenance.") : dispatch(exchange);
        } catch (RuntimeException e) {
            reply = Reply.message(500, false, "Server error: " + e);
        }
        System.out.println("stub server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + reply.code);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply dispatch(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.token = exchange.getRequestHeaders().getFirst("Authorization");
        request.raw = exchange.getRequestBody().readAllBytes();
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        request.contentType = contentType == null ? "" : contentType;
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        String text = new String(request.raw, StandardCharsets.UTF_8);
        if (request.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, request.params);
        } else if (request.contentType.startsWith("application/json") && !text.isEmpty()) {
            request.body = JsonParser.parseString(text).getAsJsonObject();
        }
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(request.path);
            if (route.method.equals(request.method) && matcher.matches()) {
                for (int i = 1; i <= matcher.groupCount(); i++) {
                    request.args.add(URLDecoder.decode(matcher.group(i), StandardCharsets.UTF_8));
                }
                return route.handler.handle(request);
            }
        }
        return Reply.message(404, false, "Not found: " + request.method + " " + request.path);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
