/*
 * Stands in for the app's own HTTP API server (every Retrofit interface of the app: /v1/...), which can't be had.
 * A small working replacement on 127.0.0.1: the JDK's com.sun.net.httpserver for HTTP, gson for JSON, one in-memory
 * Store (seeded from /apiserver/seed.json) and a table of routes (path -> handler). Every answer is computed from
 * the request and from what earlier requests stored. Pay, recharge and purchase requests are answered as unpaid.
 *
 * Use from Java:  ApiServer s = new ApiServer(); s.start(0); ... s.baseUrl() ... s.lastSmsCode(phone) ... s.stop();
 * Start alone:    java -cp <classes>:<gson.jar> apiserver.ApiServer [port]   (0 or none = a free port)
 *
 * A module's endpoints: a class XxxRoutes with static register(ApiServer) calling route(method, path, kind,
 * needsLogin, handler) once per endpoint of its Retrofit interface, called from the constructor below.
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ApiServer {

    /** How an answer is wrapped: the app's two response envelopes, or a bare JSON string. */
    public enum Kind {
        /** BaseNewRespBean: {"code":200,"message":"..","data":..} */
        NEW,
        /** BaseRespBean: the bean's fields at top level plus error_code (200 on success) and error_msg (empty on success) */
        OLD,
        /** a bare JSON string (Retrofit methods typed Observable/Flowable<String>) */
        TEXT
    }

    /** Computes the data of an answer from the request; throws ApiError for an error answer. */
    public interface Handler {
        JsonElement handle(Req req);
    }

    /** An error answer: code (not 200) and the message the app shows. */
    public static class ApiError extends RuntimeException {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Route {
        final String method;
        final Kind kind;
        final boolean needsLogin;
        final Handler handler;

        Route(String method, Kind kind, boolean needsLogin, Handler handler) {
            this.method = method;
            this.kind = kind;
            this.needsLogin = needsLogin;
            this.handler = handler;
        }
    }

    /** One parsed request: params (query + form/multipart/JSON fields), uploaded files, headers, the logged-in user. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final List<Upload> files = new ArrayList<>();
        public final Map<String, String> headers = new HashMap<>();
        /** the user of the `token` header, or null */
        public JsonObject user;
        /** the message of a successful answer (BaseNewRespBean message, BaseRespBean success_msg) */
        public String message;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int integer(String name, int def) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null ? "" : v;
        }

        public int userId() {
            return user.get("id").getAsInt();
        }
    }

    /** A file part of a multipart request. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] bytes;

        Upload(String field, String filename, String contentType, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, Route> routes = new LinkedHashMap<>();
    private HttpServer http;
    private Store store;

    public ApiServer() {
        BaseRoutes.register(this);
        HomeRoutes.register(this);
        LoginRoutes.register(this);
        DiscoverRoutes.register(this);
        LiveRoutes.register(this);
        AgoraRoutes.register(this);
        MakeFriendRoutes.register(this);
        PrivateRoutes.register(this);
        UserInfoRoutes.register(this);
        PayRoutes.register(this);
        MessageRoutes.register(this);
        LiveRoomRoutes.register(this);
        CallAndGameRoutes.register(this);
    }

    /** Adds a route: the method is what the app's interface declares; a request by another method is answered too. */
    public void route(String method, String path, Kind kind, boolean needsLogin, Handler handler) {
        routes.put(path, new Route(method, kind, needsLogin, handler));
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with a fresh store loaded from the seed file. */
    public synchronized ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store(baseUrl());
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:34567/ (with the trailing slash Retrofit wants) */
    public String baseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public Store store() {
        return store;
    }

    /** The last SMS code issued for a phone (null if none): tests read it to log in. */
    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    /** The route table: path -> "METHOD kind" (for listing). */
    public Map<String, String> routeList() {
        Map<String, String> list = new LinkedHashMap<>();
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            list.put(e.getKey(), e.getValue().method + " " + e.getValue().kind + (e.getValue().needsLogin ? " token" : " public"));
        }
        return list;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/img/")) {
                serveFile(ex, path);
                return;
            }
            Route route = routes.get(path);
            if (route == null && path.startsWith("/")) {
                route = routes.get(path.replaceAll("/+$", ""));
            }
            if (route == null) {
                reply(ex, 404, "application/json", GSON.toJson(newEnvelope(404, "no such endpoint: " + path, JsonNull.INSTANCE)));
                return;
            }
            Req req = parse(ex, path);
            int[] status = {200};
            String body;
            synchronized (store) {
                body = answer(route, req, status);
            }
            reply(ex, status[0], "application/json; charset=utf-8", body);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "application/json", GSON.toJson(newEnvelope(500, String.valueOf(e), JsonNull.INSTANCE)));
        } finally {
            ex.close();
        }
    }

    /** The JSON body of the answer; status[0] becomes 400 only for a failed TEXT route (it has no envelope). */
    private String answer(Route route, Req req, int[] status) {
        req.user = store.userByToken(req.header("token"));
        try {
            if (route.needsLogin && req.user == null) {
                throw new ApiError(401, "Please log in first");
            }
            JsonElement data = route.handler.handle(req);
            switch (route.kind) {
                case NEW:
                    return GSON.toJson(newEnvelope(200, req.message == null ? "success" : req.message,
                            data == null ? JsonNull.INSTANCE : data));
                case OLD:
                    JsonObject bean = data != null && data.isJsonObject() ? data.getAsJsonObject().deepCopy() : new JsonObject();
                    bean.addProperty("error_code", 200);
                    bean.addProperty("error_msg", "");
                    if (req.message != null) {
                        bean.addProperty("success_msg", req.message);
                    }
                    return GSON.toJson(bean);
                default:
                    return GSON.toJson(data == null ? new JsonPrimitive(req.message == null ? "ok" : req.message) : data);
            }
        } catch (ApiError e) {
            switch (route.kind) {
                case NEW:
                    JsonObject refusal = newEnvelope(e.code, e.getMessage(), JsonNull.INSTANCE);
                    refusal.addProperty("error_code", e.code); // a caller reading BaseRespBean sees the refusal too
                    refusal.addProperty("error_msg", e.getMessage());
                    return GSON.toJson(refusal);
                case OLD:
                    JsonObject bean = new JsonObject();
                    bean.addProperty("error_code", e.code);
                    bean.addProperty("error_msg", e.getMessage());
                    return GSON.toJson(bean);
                default:
                    status[0] = 400;
                    return GSON.toJson(new JsonPrimitive(e.getMessage()));
            }
        }
    }

    static JsonObject newEnvelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    /** GET /files/<id> serves an upload; GET /img/<name> a small generated placeholder picture. */
    private void serveFile(HttpExchange ex, String path) throws IOException {
        if (path.startsWith("/img/")) {
            reply(ex, 200, "image/png", Images.placeholder(path));
            return;
        }
        Upload up;
        synchronized (store) {
            up = store.upload(path.substring("/files/".length()).split("/")[0]);
        }
        if (up == null) {
            reply(ex, 404, "text/plain", "not found");
        } else {
            reply(ex, 200, up.contentType, up.bytes);
        }
    }

    // ---- request parsing -------------------------------------------------------------------------------------

    private static Req parse(HttpExchange ex, String path) throws IOException {
        Req req = new Req(ex.getRequestMethod(), path);
        for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                req.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
            }
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = req.header("content-type").toLowerCase(Locale.ROOT);
        if (body.length == 0) {
            return req;
        }
        if (type.startsWith("multipart/")) {
            parseMultipart(body, req.header("content-type"), req);
        } else if (type.contains("json")) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    req.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    static void parseUrlEncoded(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            String key = URLDecoder.decode(k, StandardCharsets.UTF_8);
            String value = URLDecoder.decode(v, StandardCharsets.UTF_8);
            // a list field ("name[]") sent once per element is kept as one comma-separated value
            into.merge(key, value, (first, next) -> key.endsWith("[]") ? first + "," + next : next);
        }
    }

    static void parseMultipart(byte[] body, String contentType, Req req) {
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentStart = headEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            byte[] content = java.util.Arrays.copyOfRange(body, contentStart, contentEnd);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            String partType = "application/octet-stream";
            for (String line : head.split("\r\n")) {
                if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                    partType = line.substring(13).trim();
                }
            }
            if (filename != null) {
                req.files.add(new Upload(name == null ? "" : name, filename, partType, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
        reply(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- paging ----------------------------------------------------------------------------------------------

    /** One page of records by the page parameters the app sends: page (from 1) and size/page_size/limit (default 20). */
    public static <T> List<T> page(List<T> all, Req req) {
        int page = Math.max(1, req.integer("page", 1));
        int size = req.integer("size", req.integer("page_size", req.integer("limit", 20)));
        if (size <= 0) {
            size = 20;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- start command ---------------------------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer server = new ApiServer().start(port);
        System.out.println("API stand-in listening at " + server.baseUrl());
        for (Map.Entry<String, String> r : server.routeList().entrySet()) {
            System.out.println("  " + r.getValue() + "  " + r.getKey());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
