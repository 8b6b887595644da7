package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend (the imove API, the H5 pages and the account gateway), which can't
 * be had here: one small HTTP server on loopback that keeps everything in memory. Each area of the
 * app registers its endpoints from its own class (AccountApi, WalkApi, ...). The app reaches it
 * through the settings idong.baseUrl, idong.htmlBaseUrl, idong.gatewayUrl and idong.headImgUploadUrl
 * (system properties),
 * which {@link #start()} points at this server. Uploaded files are kept ({@link #keep}) and served
 * under imove/files/.
 */
public final class BackendServer {

    /** One request as the app sent it. */
    public static final class Request {
        public final String path;
        public final String rest;
        public final String contentType;
        public final byte[] body;

        Request(String path, String rest, String contentType, byte[] body) {
            this.path = path;
            this.rest = rest;
            this.contentType = contentType == null ? "" : contentType;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body as a JSON object; an empty object when the body is not one. */
        public JSONObject json() {
            String t = text().trim();
            try {
                return t.startsWith("{") ? new JSONObject(t) : new JSONObject();
            } catch (Exception e) {
                return new JSONObject();
            }
        }
    }

    /** Answers one path; returns the reply's text (JSON or HTML). */
    public interface Handler {
        String handle(Request request) throws Exception;
    }

    private static BackendServer instance;

    private static final String FILES = "/imove/files/";

    private final HttpServer server;
    private final Map<String, Handler> routes = new TreeMap<>();
    /** Uploaded files by name. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    private BackendServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server on a free loopback port once per JVM and points the app's settings at it. */
    public static synchronized BackendServer start() {
        if (instance != null) {
            return instance;
        }
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            BackendServer s = new BackendServer(http);
            http.createContext("/", s::serve);
            http.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            AccountApi.register(s);
            WalkApi.register(s);
            RunApi.register(s);
            ActivityApi.register(s);
            ActivityMoreApi.register(s);
            RunGroupApi.register(s);
            RunGroupManageApi.register(s);
            RankMineApi.register(s);
            http.start();
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            System.setProperty("idong.baseUrl", base + "imove/");
            System.setProperty("idong.htmlBaseUrl", base + "ihtmls/");
            System.setProperty("idong.gatewayUrl", base + "gateway/");
            // the head-image upload that two screens name by a fixed address
            System.setProperty("idong.headImgUploadUrl", base + "api/userInfo/uploadUserHeadImg");
            instance = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    /** Base address of this server, ending in "/". */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * Answers every path that starts with prefix (the longest registered prefix wins); the part after
     * the prefix is handed on as {@link Request#rest}, as the app appends ids there.
     */
    public void route(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    /** Keeps an uploaded file under a new name that starts with prefix; answers the address it is served at. */
    String keep(String prefix, byte[] data) {
        synchronized (files) {
            String name = prefix + (files.size() + 1) + ".png";
            files.put(name, data);
            return address() + FILES.substring(1) + name;
        }
    }

    /** The imove API's reply: {"responseEntity":{success,returnCode,msg},"entityies":entity}; success is returnCode 200. */
    public static String ok(Object entity) {
        return reply(true, 200, "成功", entity);
    }

    public static String fail(String msg) {
        return reply(false, 1, msg, null);
    }

    public static String reply(boolean success, int code, String msg, Object entity) {
        try {
            JSONObject status = new JSONObject().put("success", success).put("returnCode", code).put("msg", msg);
            JSONObject o = new JSONObject().put("responseEntity", status);
            if (entity != null) {
                o.put("entityies", entity);
            }
            return o.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The account gateway's reply: {"flag":flag,"msg":msg,"data":data}. */
    public static String gateway(String flag, String msg, JSONObject data) {
        try {
            return new JSONObject().put("flag", flag).put("msg", msg).put("data", data == null ? new JSONObject() : data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONArray array(Iterable<?> items) {
        JSONArray a = new JSONArray();
        for (Object i : items) {
            a.put(i);
        }
        return a;
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String prefix = null;
            for (String p : routes.keySet()) {
                if (path.startsWith(p) && (prefix == null || p.length() > prefix.length())) {
                    prefix = p;
                }
            }
            byte[] body = readAll(ex.getRequestBody());
            int status = 200;
            String text;
            byte[] file;
            synchronized (files) {
                file = path.startsWith(FILES) ? files.get(path.substring(FILES.length())) : null;
            }
            if (file != null) {
                String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(file));
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            if (prefix == null) {
                status = 404;
                text = fail("no such endpoint: " + path);
            } else {
                String rest = path.substring(prefix.length()) + (query == null ? "" : "?" + query);
                try {
                    text = routes.get(prefix).handle(new Request(path, rest, ex.getRequestHeaders().getFirst("Content-Type"), body));
                } catch (Exception e) {
                    status = 500;
                    text = fail(String.valueOf(e));
                }
            }
            byte[] out = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", text.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        return b.toByteArray();
    }
}
