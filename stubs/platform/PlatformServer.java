package platform;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * STAND-IN for the attendance platform (the server that commands the devices). It is not the real
 * platform: a plain HTTP server (JDK com.sun.net.httpserver) answering every path the app calls in the
 * JSON shapes the app's model classes read, logging each request, and handing out what the data file
 * named at its start holds.
 *
 * Run:   java -cp target/classes:$(cat target/cp.txt) platform.PlatformServer PORT stubs/platform-data.json
 * Tests: PlatformServer.start(0, "stubs/platform-data.json") (0 = a free port; returns the base URL
 *        "http://127.0.0.1:PORT" to put in the "base_url" preference), PlatformServer.requests() (all
 *        requests so far), PlatformServer.await(path, millis) (the first request to path, waiting up
 *        to millis for it), PlatformServer.stop(). startHttps(port, sslContext) adds an HTTPS listener
 *        with the same answers (for the registration URL; the caller brings the key material).
 *
 * Each logged Req holds method, path, query, headers (lower-case names), body (text), fields (form
 * fields of a url-encoded or multipart body, or the top-level values of a JSON body) and files
 * (multipart file parts: field name to bytes).
 *
 * Data file (JSON; every key optional; "${base}" in any handed-out text becomes the base URL):
 *   "token":      the platform token; when set, /API/*, compareFace and punchTheClockSCJ want it
 *   "deviceKey", "projectNum": when set, DeviceUploadAttendanceItem wants them
 *   "personCmds": [{"cmd": "add"|"delete"|"clearAll", "id", "name", "idCard", "icCard", "type",
 *                 "facePicture", "facePictureX1", "facePictureX2", "startTime", "expireTime",
 *                 "passPeriod"}] handed out by /person/cmd until /person/result reports the id
 *                 (the app reports clearAll under the id "-1")
 *   "deviceCmds": [{"cmd", "param", "time", "mode", "type", "version", "file", "md5",
 *                 "similarThreshold", "similarThreIdCard"}] handed out by /setting/cmd until
 *                 /setting/result reports the cmd
 *   "version":    {"versionName", "content", "downloadUrl", "isLocalupdate"}: isUpdate is 1 when
 *                 versionName is newer than the version the device sends
 *   "idCards":    [{...}] read one by one by the eID cloud (EidCloud, under /eid/)
 *   "filesDir":   folder (relative to the data file) served under /files/; uploaded pictures are
 *                 served under /files/records/
 */
public class PlatformServer {

    public static class Req {
        public String method, path, query, body;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> fields = new LinkedHashMap<>();
        public Map<String, byte[]> files = new LinkedHashMap<>();

        @Override
        public String toString() {
            return method + " " + path + " " + fields + (files.isEmpty() ? "" : " files=" + files.keySet());
        }
    }

    private static final Gson GSON = new Gson();
    private static final List<Req> LOG = new ArrayList<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final Set<String> REGISTERED = new HashSet<>();
    private static ExecutorService pool;
    private static HttpServer http;
    private static HttpsServer https;
    private static JsonObject data;
    private static File filesDir;
    private static String base;

    public static void main(String[] args) throws IOException {
        System.out.println("platform stand-in at " + start(Integer.parseInt(args[0]), args[1]));
    }

    public static synchronized String start(int port, String dataFile) throws IOException {
        File file = new File(dataFile);
        data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        filesDir = new File(file.getAbsoluteFile().getParentFile(), str(data, "filesDir", "."));
        LOG.clear();
        UPLOADS.clear();
        REGISTERED.clear();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", PlatformServer::handle);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        return base;
    }

    public static synchronized void startHttps(int port, SSLContext ssl) throws IOException {
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", PlatformServer::handle);
        https.setExecutor(pool);
        https.start();
    }

    public static synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (https != null) {
            https.stop(0);
            https = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
    }

    public static List<Req> requests() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }

    public static Req await(String path, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            for (Req r : requests()) {
                if (r.path.equals(path)) {
                    return r;
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            r.query = ex.getRequestURI().getRawQuery();
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
            byte[] bytes = ex.getRequestBody().readAllBytes();
            r.body = new String(bytes, StandardCharsets.UTF_8);
            parseBody(r, bytes, r.headers.getOrDefault("content-type", ""));
            synchronized (LOG) {
                LOG.add(r);
            }
            System.out.println("[platform] " + r);
            Object answer;
            synchronized (PlatformServer.class) {
                answer = answer(r);
            }
            if (answer instanceof byte[]) {
                send(ex, HttpURLConnection.HTTP_OK, "application/octet-stream", (byte[]) answer);
            } else if (answer == null) {
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "application/json", "{\"success\":false}".getBytes(StandardCharsets.UTF_8));
            } else {
                String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
                send(ex, HttpURLConnection.HTTP_OK, "application/json;charset=utf-8", text.replace("${base}", base).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Object answer(Req r) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        switch (r.path) {
            case "/person/cmd":
                return ok(m, "data", queue("personCmds"));
            case "/person/result":
                for (JsonElement done : json(r).getAsJsonArray("data")) {
                    removeFirst("personCmds", "id", str(done.getAsJsonObject(), "id", ""));
                }
                return ok(m, null, null);
            case "/setting/cmd":
                return ok(m, "data", queue("deviceCmds"));
            case "/setting/result":
                for (JsonElement done : json(r).getAsJsonArray("data")) {
                    removeFirst("deviceCmds", "cmd", str(done.getAsJsonObject(), "cmd", ""));
                }
                return ok(m, null, null);
            case "/record/picture":
                byte[] picture = r.files.get("file");
                if (picture == null || picture.length == 0 || r.fields.get("id") == null) {
                    m.put("success", false);
                    return m;
                }
                return ok(m, "regPicture", base + "/files/" + keep(picture));
            case "/record/notice":
                return ok(m, "success", json(r).getAsJsonArray("data").size() > 0);
            case "/yzt-api/appVersion/findByType":
                JsonObject v = data.getAsJsonObject("version");
                if (v == null) {
                    return code(m, 1000, "success");
                }
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("isUpdate", newer(str(v, "versionName", "0"), r.fields.get("version")) ? 1 : 0);
                result.put("isLocalupdate", v.has("isLocalupdate") ? v.get("isLocalupdate").getAsInt() : 0);
                result.put("content", str(v, "content", ""));
                result.put("downloadUrl", str(v, "downloadUrl", ""));
                code(m, 1000, "success").put("result", result);
                return m;
            case "/yzt-api/appFacedata/compareFace":
                if (!tokenOk(r.headers.get("token"))) {
                    return code(m, 1001, "token无效");
                }
                byte[] face = r.files.get("file");
                if (face == null || face.length == 0) {
                    return code(m, 1002, "未收到照片");
                }
                code(m, 1000, "success").put("result", base + "/files/" + keep(face));
                return m;
            case "/yzt-api/appAttendanceRecord/punchTheClockSCJ":
                return tokenOk(r.headers.get("token")) ? code(m, 1000, "打卡成功") : code(m, 1001, "token无效");
            case "/API/AppInterface/GetDataTimeNow":
                return time(m, tokenOk(r.headers.get("token")) ? "" : "Token无效", now);
            case "/API/Attendance/DeviceUploadAttendanceItem":
                String error = !tokenOk(r.headers.get("token")) ? "Token无效"
                        : !matches("deviceKey", r.fields.get("deviceKey")) ? "deviceKey无效"
                        : !matches("projectNum", r.fields.get("ProjectNum")) ? "ProjectNum无效"
                        : r.fields.get("Data") == null ? "Data为空" : "";
                return time(m, error, now);
            case "/Regist.Asfx/":
                String idno = str(json(r), "Idno", "");
                String refusal = str(json(r), "photo", "").isEmpty() ? "缺少人脸照片"
                        : REGISTERED.add(idno) ? null : "该人员已登记";
                m.put("errcode", refusal == null ? 0 : 1);
                m.put("errmsg", refusal == null ? "登记成功" : refusal);
                return m;
            case "/eid/read":
            case "/eid/decode":
                return EidCloud.answer(r, data, filesDir);
            default:
                if (r.path.startsWith("/files/records/")) {
                    return UPLOADS.get(r.path.substring(7));
                }
                if (r.path.startsWith("/files/")) {
                    File f = new File(filesDir, r.path.substring(7));
                    return f.isFile() && !r.path.contains("..") ? Files.readAllBytes(f.toPath()) : null;
                }
                return null;
        }
    }

    private static Map<String, Object> ok(Map<String, Object> m, String key, Object value) {
        m.put("success", true);
        if (key != null) {
            m.put(key, value);
        }
        return m;
    }

    private static Map<String, Object> code(Map<String, Object> m, int code, String message) {
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    private static Map<String, Object> time(Map<String, Object> m, String error, String now) {
        m.put("Success", error.isEmpty());
        m.put("DataTimeNow", now.substring(0, 4) + "/" + Integer.parseInt(now.substring(4, 6)) + "/"
                + Integer.parseInt(now.substring(6, 8)) + " " + Integer.parseInt(now.substring(8, 10)) + ":"
                + now.substring(10, 12) + ":" + now.substring(12));
        m.put("DataTimeNowstr", now);
        m.put("Errmsg", error);
        return m;
    }

    private static String keep(byte[] picture) {
        String name = "records/" + (UPLOADS.size() + 1) + ".png";
        UPLOADS.put(name, picture);
        return name;
    }

    private static JsonArray queue(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private static void removeFirst(String key, String field, String value) {
        JsonArray list = queue(key);
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), field, "").equals(value)) {
                list.remove(i);
                return;
            }
        }
    }

    private static boolean tokenOk(String token) {
        return matches("token", token);
    }

    private static boolean matches(String key, String value) {
        return !data.has(key) || data.get(key).getAsString().equals(value);
    }

    private static boolean newer(String offered, String installed) {
        String[] a = offered.split("\\."), b = (installed == null ? "0" : installed).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? num(a[i]) : 0, y = i < b.length ? num(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int num(String s) {
        String digits = s.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    private static JsonObject json(Req r) {
        return JsonParser.parseString(r.body).getAsJsonObject();
    }

    private static void parseBody(Req r, byte[] bytes, String type) throws IOException {
        if (type.startsWith("application/json")) {
            JsonElement e = JsonParser.parseString(r.body);
            if (e.isJsonObject()) {
                e.getAsJsonObject().entrySet().forEach(en -> r.fields.put(en.getKey(),
                        en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().toString()));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : r.body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    r.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            // Bytes read as ISO-8859-1 keep their positions, so parts can be cut from the raw body.
            String raw = new String(bytes, StandardCharsets.ISO_8859_1);
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0 || !part.contains("name=\"")) {
                    continue;
                }
                String headers = part.substring(0, head);
                String name = headers.replaceAll("(?s).*?name=\"([^\"]*)\".*", "$1");
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) {
                    r.files.put(name, content);
                } else {
                    r.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
