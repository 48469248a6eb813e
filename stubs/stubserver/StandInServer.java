/*
 * The stand-in for the app's backends (teacher API, marking API, login, config, upload): a small local HTTP server,
 * not the maker's code. It serves the paths the app's Retrofit services call, answering from the seed data of one
 * school (classpath resource /stubserver/seed.json) and from what the app posts. Every answer is the app's envelope
 * {"code":0,"msg":"...","data":...}; a refusal carries a non-zero code and a message (see Refusal).
 * The app reaches it through the setting yx.server.url=http://127.0.0.1:PORT, which keeps each request's path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {

    /** A handler of one path. */
    interface Handler {
        Object handle(Call call);
    }

    /** A refused request: answered as {"code":code,"msg":msg,"data":null}. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Raw bytes instead of the JSON envelope (images); a download with a pause goes out in pieces of 16 KB, that many ms apart. */
    static final class Raw {
        final String contentType;
        final byte[] bytes;
        final long pauseMillis;

        Raw(String contentType, byte[] bytes) {
            this(contentType, bytes, 0);
        }

        Raw(String contentType, byte[] bytes, long pauseMillis) {
            this.contentType = contentType;
            this.bytes = bytes;
            this.pauseMillis = pauseMillis;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;

        Route(String method, String template, Handler handler) {
            this.method = method;
            this.handler = handler;
            Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                names.add(m.group(1));
                m.appendReplacement(sb, "([^/]+)");
            }
            m.appendTail(sb);
            pattern = Pattern.compile(sb.toString());
        }
    }

    /** One request as the handlers see it. */
    final class Call {
        final String method;
        final String path;
        final Map<String, String> vars = new LinkedHashMap<>();
        final Map<String, String> query;
        final JsonObject body;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String path, Map<String, String> query, JsonObject body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = path;
            this.query = query;
            this.body = body;
        }

        String var(String name) {
            return vars.get(name);
        }

        String q(String name) {
            return query.get(name);
        }

        /** A string field of the posted JSON (or form), "" when absent. */
        String str(String name) {
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String token() {
            String[] headers = {"X-YX-TOKEN", "token", "Authorization"};
            for (String h : headers) {
                String v = exchange.getRequestHeaders().getFirst(h);
                if (v != null && !v.isEmpty()) {
                    return v.startsWith("Bearer ") ? v.substring(7) : v;
                }
            }
            List<String> cookies = exchange.getRequestHeaders().get("Cookie");
            if (cookies != null) {
                for (String line : cookies) {
                    for (String part : line.split(";")) {
                        String[] kv = part.trim().split("=", 2);
                        if (kv.length == 2 && (kv[0].equals(SESSION_COOKIE) || kv[0].equals("yx_token"))) {
                            return kv[1];
                        }
                    }
                }
            }
            return q("token");
        }

        /** The logged-in teacher, or null. */
        Seed.Teacher teacherOrNull() {
            String token = token();
            String id = token == null ? null : sessions.get(token);
            if (id == null) {
                return null;
            }
            for (Seed.Teacher t : seed.teachers) {
                if (t.id.equals(id)) {
                    return t;
                }
            }
            return null;
        }

        /** The logged-in teacher; refuses with "log in again" (1000, which the logged-in app answers by re-logging
         * in) when there is none. */
        Seed.Teacher teacher() {
            Seed.Teacher t = teacherOrNull();
            if (t == null) {
                throw new Refusal(1000, "登录已失效，请重新登录");
            }
            return t;
        }

        /** Starts a session for the teacher: returns the token and sets it as a cookie too. */
        String startSession(Seed.Teacher t) {
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, t.id);
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
            return token;
        }
    }

    static final String SESSION_COOKIE = "unify_sid";

    final Seed seed;
    final Gson gson = new GsonBuilder().serializeNulls().create();
    /** token -> teacher id. */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** teacher id -> current password (seed value until changed). */
    final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** phone -> last SMS code "sent" to it. */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** picture-captcha key -> answer. */
    final Map<String, String> captchaAnswers = new ConcurrentHashMap<>();
    /** Image files lost from the image store (answered 404). */
    final java.util.Set<String> lostImages = ConcurrentHashMap.newKeySet();
    private final List<Route> routes = new ArrayList<>();
    private final ConfigRoutes config;
    /** The one TeacherRoutes: the score and rank rates it keeps are read by the other routes' figures. */
    final TeacherRoutes teacher;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private HttpServer http;

    private StandInServer(Seed seed) {
        this.seed = seed;
        for (Seed.Teacher t : seed.teachers) {
            passwords.put(t.id, t.password);
        }
        new LoginRoutes(this).register();
        teacher = new TeacherRoutes(this);
        teacher.register();
        new AnalysisRoutes(this).register();
        new PaperRoutes(this).register();
        new CourseRoutes(this).register();
        new StudentRoutes(this).register();
        new PaperTaskRoutes(this).register();
        new MonitorRoutes(this).register();
        new MarkingRoutes(this).register();
        config = new ConfigRoutes(this);
        config.register();
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the seed data. */
    public static StandInServer start(int port) {
        StandInServer s = new StandInServer(Seed.load());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
        s.http.createContext("/", s::serve);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code the server "sent" to the phone (login by SMS, forgotten password), or null. */
    public String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The answer of a picture captcha the server handed out under this key, or null. */
    public String captchaAnswer(String captchaCode) {
        return captchaAnswers.get(captchaCode);
    }

    /** Asks the teacher of this account to change the password at the next login (cleared when it is changed). */
    public void requirePasswordChange(String account) {
        seed.teacherByLogin(account).needChangePwd = true;
    }

    /** Publishes a release: versions below latestVersion are offered it, below minVersion it is forced. */
    public void publishRelease(String latestVersion, String minVersion) {
        seed.config.release.latestVersion = latestVersion;
        seed.config.release.minVersion = minVersion;
    }

    /** Sets the school's paid level (0: a trial school), as a purchase or its end would. */
    public void setSchoolVipType(int vipType) {
        seed.school.vipType = vipType;
    }

    /** Shields an item of an exam's results from teachers (classRank, studentScore, ...), as the school's exam
     * settings would: the exam gets its own config, the global one with that item set to 1. */
    public void shieldExamItem(long examId, String item) {
        JsonObject exam = seed.config.examConfig.getAsJsonObject("globalConfig").deepCopy();
        exam.addProperty("examId", examId);
        exam.addProperty(item, 1);
        seed.config.examConfig.getAsJsonArray("examConfigs").add(exam);
    }

    /** Loses the scan of a paper block (taskKey) from the image store: its image is answered 404. */
    public void loseScan(String taskKey) {
        lostImages.add(taskKey + ".png");
    }

    /** The clicks the app reported on an ad of the seed. */
    public int adClicks(String adId) {
        java.util.concurrent.atomic.AtomicInteger n = config.clicks.get(adId);
        return n == null ? 0 : n.get();
    }

    /** The marks (scores, annotations, excellent) and problem papers stored for a marking block, as JSON. */
    public String marking(long blockId) {
        return MarkingData.of(this).describe(blockId);
    }

    /** "METHOD path?query" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    void get(String template, Handler h) {
        routes.add(new Route("GET", template, h));
    }

    void post(String template, Handler h) {
        routes.add(new Route("POST", template, h));
    }

    void put(String template, Handler h) {
        routes.add(new Route("PUT", template, h));
    }

    void patch(String template, Handler h) {
        routes.add(new Route("PATCH", template, h));
    }

    void delete(String template, Handler h) {
        routes.add(new Route("DELETE", template, h));
    }

    static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("msg", "success");
        m.put("data", data);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String rawQuery = ex.getRequestURI().getRawQuery();
        int status = 200;
        Object reply;
        try {
            byte[] in = readAll(ex.getRequestBody());
            Map<String, String> query = parseForm(rawQuery);
            JsonObject body = parseBody(ex, in);
            Route route = null;
            Call call = new Call(ex, path, query, body);
            for (Route r : routes) {
                Matcher m = r.pattern.matcher(path);
                if (r.method.equals(ex.getRequestMethod()) && m.matches()) {
                    route = r;
                    for (int i = 0; i < r.names.size(); i++) {
                        call.vars.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
                    }
                    break;
                }
            }
            if (route == null) {
                status = 404;
                reply = obj("code", 404, "msg", "stand-in server has no handler for " + ex.getRequestMethod() + " " + path,
                        "data", null);
            } else {
                Object r = route.handler.handle(call);
                reply = r instanceof Raw ? r : ok(r);
            }
        } catch (Refusal e) {
            status = e.code == 404 ? 404 : 200;
            reply = obj("code", e.code, "msg", e.getMessage(), "data", null);
        } catch (RuntimeException e) {
            status = 500;
            reply = obj("code", 500, "msg", "stand-in server error: " + e, "data", null);
            e.printStackTrace();
        }
        // logged once handled: a test that sees the request sees its effect
        requests.add(ex.getRequestMethod() + " " + path + (rawQuery == null ? "" : "?" + rawQuery));
        byte[] out;
        if (reply instanceof Raw) {
            ex.getResponseHeaders().set("Content-Type", ((Raw) reply).contentType);
            out = ((Raw) reply).bytes;
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.sendResponseHeaders(status, out.length);
        long pause = reply instanceof Raw ? ((Raw) reply).pauseMillis : 0;
        try (OutputStream os = ex.getResponseBody()) {
            for (int i = 0, piece = pause > 0 ? 16 * 1024 : Math.max(out.length, 1); i < out.length; i += piece) {
                os.write(out, i, Math.min(piece, out.length - i));
                os.flush();
                java.util.concurrent.locks.LockSupport.parkNanos(pause * 1_000_000);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bo.write(buf, 0, n);
        }
        return bo.toByteArray();
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            m.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return m;
    }

    private static JsonObject parseBody(HttpExchange ex, byte[] in) throws IOException {
        String text = new String(in, StandardCharsets.UTF_8).trim();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JsonObject body = new JsonObject();
        if (text.isEmpty()) {
            return body;
        }
        if (type != null && type.startsWith("multipart/")) {
            body.addProperty("_multipartBytes", in.length);
            return body;
        }
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
                body.addProperty(e.getKey(), e.getValue());
            }
            return body;
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
            body.add("_", e);
            return body;
        } catch (RuntimeException e) {
            throw new Refusal(400, "请求内容不是 JSON");
        }
    }

    public static void main(String[] args) {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
    }
}
