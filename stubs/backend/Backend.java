/*
 * Stand-in for the app's own back end, a server that can't be had here. It is its own small program
 * (README: mvn -q exec:java@backend -Ddata=FILE), listening on this machine where
 * assets/config/appConfig.json points, on every path that URLHelper names. It reads the app's POSTed
 * form (or query, or multipart upload), hands each api name to its handler, and answers from a JSON
 * data file held in memory, which the app's writes change.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class Backend {

    /** One api call's handler: answers a data object (wrapped as data), a whole reply, or throws ApiError. */
    public interface Api {
        Object handle(Call call) throws ApiError;
    }

    private static final Map<String, Api> APIS = new HashMap<>();

    public static void on(String api, Api handler) {
        APIS.put(api, handler);
    }

    /** A path whose requests a part answers itself, with its own body (pages, binary protocols). */
    public interface PathHandler {
        void handle(Backend backend, HttpExchange exchange) throws IOException;
    }

    private static final Map<String, PathHandler> PATHS = new LinkedHashMap<>();

    public static void onPath(String prefix, PathHandler handler) {
        PATHS.put(prefix, handler);
    }

    static {
        AccountApis.register();
        SnsApis.register();
        WalletApis.register();
        TemplateApis.register();
        MediaApis.register();
        PoeApis.register();
        GameApis.register();
    }

    public final Store store;
    public final File uploads;
    /** Files kept with the data, served under /files/ where no upload has the name: the data file's folder, or -Dfiles=. */
    static File kept;
    private final HttpServer server;

    public Backend(int port, String json) throws IOException {
        store = new Store(json);
        uploads = Files.createTempDirectory("backend-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        String data = args.length > 0 ? args[0] : System.getProperty("data", "");
        int port = Integer.parseInt(System.getProperty("port", "8080"));
        String json = data.isEmpty() ? "{}" : new String(Files.readAllBytes(new File(data).toPath()), StandardCharsets.UTF_8);
        kept = new File(System.getProperty("files", data.isEmpty() ? "." : new File(data).getAbsoluteFile().getParent()));
        new Backend(port, json);
        System.out.println("backend: listening on http://localhost:" + port + "/ with " + (data.isEmpty() ? "no data" : data));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            for (Map.Entry<String, PathHandler> entry : PATHS.entrySet()) {
                // A handler on "/" answers the root path alone; the others answer every path under theirs.
                if (entry.getKey().equals("/") ? path.equals("/") : path.startsWith(entry.getKey())) {
                    synchronized (store) {
                        entry.getValue().handle(this, exchange);
                    }
                    return;
                }
            }
            if (path.startsWith("/files/")) {
                File file = new File(uploads, new File(path.substring(7)).getName());
                if (!file.isFile() && kept != null) {
                    file = new File(kept, file.getName());
                }
                if (!file.isFile()) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                }
                return;
            }
            Call call = read(exchange);
            Object reply;
            try {
                Api api = APIS.get(call.api);
                if (api == null) {
                    throw new ApiError("404", "未知接口: " + call.api);
                }
                synchronized (store) {
                    reply = Reply.wrap(api.handle(call));
                }
            } catch (ApiError e) {
                reply = Reply.error(e.code, e.getMessage());
            }
            String text = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect);
            System.out.println("backend: " + path + " " + call.api + " -> " + (text.length() > 200 ? text.substring(0, 200) + "..." : text));
            send(exchange, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The form of a call: the query, then the url-encoded or multipart body; uploaded files are kept. */
    private Call read(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        Map<String, String> files = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), form);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, files);
        } else {
            decode(new String(body, StandardCharsets.UTF_8), form);
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        return new Call(this, exchange.getRequestURI().getPath(), form, files, "http://" + (host == null ? "localhost" : host));
    }

    private static void decode(String text, Map<String, String> form) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary, Map<String, String> form, Map<String, String> files) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = attribute(head, "name");
            String fileName = attribute(head, "filename");
            if (name == null) {
                continue;
            }
            if (fileName == null) {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String stored = System.nanoTime() + "_" + new File(fileName).getName().replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(new File(uploads, stored).toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
                files.put(name, stored);
            }
        }
    }

    private static String attribute(String head, String name) {
        int at = head.indexOf(" " + name + "=\"");
        if (at < 0) {
            at = head.indexOf(";" + name + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int start = at + name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A call that fails a check the server makes: its code and message go back to the app. */
    public static class ApiError extends Exception {
        public final String code;

        public ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A whole reply, sent as it is. */
    static class Body extends JSONObject {
        Body() {
            super(true);
        }
    }

    /** Builds the envelope that BaseBean (code "200") and Retrofit's Result (code 200) read. */
    public static class Reply {
        /** Top-level fields beside code and message, for beans that keep their fields at the top. */
        public static JSONObject fields(Object... keysAndValues) {
            JSONObject reply = new Body();
            reply.put("code", "200");
            reply.put("message", "成功");
            for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
                reply.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return reply;
        }

        static Object wrap(Object result) {
            if (result instanceof Body) {
                return result;
            }
            return fields("data", result);
        }

        static JSONObject error(String code, String message) {
            JSONObject reply = new Body();
            reply.put("code", code);
            reply.put("message", message);
            return reply;
        }
    }
}
