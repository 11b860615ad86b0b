// Stand-in for the app's web API (POST .../webservice/v1/...), used by runs and tests on this machine.
// HTTP side: starts the server, parses form and multipart bodies, serves /files/ and the Vimeo config.
package stubs.api;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public final class ApiServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern DATE = Pattern.compile("\\{date:([+-]?\\d+)}");

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Endpoints endpoints;
    private final Map<String, Upload> uploaded = new ConcurrentHashMap<>();

    /** A file part of a multipart request, or an uploaded file kept in memory. */
    record Upload(String filename, String contentType, byte[] bytes) {}

    /** The parsed request: raw keys as sent (e.g. "data[email_address]") and file parts by part name. */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        /** Value of data[name], trimmed, "" when absent. */
        String get(String name) {
            String v = fields.get("data[" + name + "]");
            return v == null ? "" : v.trim();
        }

        int num(String name, int def) {
            try {
                return Integer.parseInt(get(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        Upload file(String name) {
            return files.get("data[" + name + "]");
        }
    }

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "api-stub");
            t.setDaemon(true);   // only the server's own dispatcher thread keeps the JVM alive
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        data = loadSeed("http://127.0.0.1:" + port() + "/");
        endpoints = new Endpoints(this, data);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static ApiServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        return new ApiServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's Retrofit base URL form, with the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/webservice/";
    }

    /** Base of the Vimeo config stand-in: GET vimeoUrl() + "video/<id>/config". */
    public String vimeoUrl() {
        return "http://127.0.0.1:" + port() + "/vimeo/";
    }

    /** The live store. Requests are served while holding its monitor: synchronize on it to read or change it safely. */
    public JsonObject data() {
        return data;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stub base URL: " + s.baseUrl());
        System.out.println("Vimeo config base: " + s.vimeoUrl());
    }

    private static JsonObject loadSeed(String base) throws IOException {
        String text;
        try (InputStream in = ApiServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        LocalDate today = LocalDate.now();
        text = text.replace("{base}", base);
        Matcher m = DATE.matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, today.plusDays(Long.parseLong(m.group(1).replace("+", ""))).toString());
        m.appendTail(sb);
        return JsonParser.parseString(sb.toString()).getAsJsonObject();
    }

    /** Keeps an uploaded file in memory under a new name; returns its URL on this server. */
    String storeUpload(String name, Upload up) {
        uploaded.put(name, up);
        return "http://127.0.0.1:" + port() + "/files/" + name;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            if (path.startsWith("/webservice/")) {
                Form form = parse(ex);
                String out;
                synchronized (data) {   // serialized inside the lock: answers share elements with the store
                    log(path, form);
                    JsonObject res = endpoints.call(path.substring("/webservice/".length()), form);
                    out = res == null ? null : GSON.toJson(res);
                }
                if (out == null) sendJson(ex, 404, Endpoints.env(404, "Unknown API path " + path, null));
                else send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && path.indexOf('/', 7) < 0) {
                serveFile(ex, path.substring(7));
            } else if (path.matches("/vimeo/video/[^/]+/config")) {
                String id = path.split("/")[3];
                JsonObject cfg;
                synchronized (data) {
                    cfg = endpoints.vimeoConfig(id);
                }
                sendJson(ex, cfg == null ? 404 : 200, cfg == null ? Endpoints.env(404, "Video not found", null) : cfg);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, Endpoints.env(500, "Server error: " + e, null));
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement e) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps the last 200 requests under data().requests, so tests can see what the app sent. */
    private void log(String path, Form form) {
        JsonArray log = data.has("requests") ? data.getAsJsonArray("requests") : new JsonArray();
        data.add("requests", log);
        JsonObject fields = new JsonObject();
        form.fields.forEach(fields::addProperty);
        JsonArray files = new JsonArray();
        form.files.forEach((k, v) -> files.add(k + "=" + v.filename() + " (" + v.bytes().length + " bytes)"));
        log.add(Endpoints.obj("path", path, "fields", fields, "files", files));
        while (log.size() > 200) log.remove(0);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        Upload up = uploaded.get(name);
        if (up == null) {
            boolean known;
            synchronized (data) {
                known = data.toString().contains("/files/" + name + "\"");
            }
            up = known ? Placeholders.make(name) : null;
        }
        if (up == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, up.contentType(), up.bytes());
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    // ---- request parsing ----

    private static Form parse(HttpExchange ex) throws IOException {
        Form f = new Form();
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        Matcher b = Pattern.compile("boundary=(\"?)([^\";]+)\\1").matcher(type);
        if (type.toLowerCase().startsWith("multipart/") && b.find()) parseMultipart(body, b.group(2), f);
        else if (body.length > 0) parseUrlEncoded(new String(body, StandardCharsets.UTF_8), f);
        return f;
    }

    private static void parseUrlEncoded(String s, Form f) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            f.fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");
    private static final Pattern PART_TYPE = Pattern.compile("(?im)^content-type:\\s*(.+)$");

    /** Parts without a filename are fields, whatever their own Content-Type says. */
    private static void parseMultipart(byte[] body, String boundary, Form f) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int end = next >= 2 && body[next - 2] == '\r' && body[next - 1] == '\n' ? next - 2 : next;
            int hdrEnd = indexOf(body, crlf2, start);
            if (hdrEnd >= 0 && hdrEnd <= end) {
                String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(hdrEnd + 4, end), end);
                Matcher n = NAME.matcher(headers), fn = FILENAME.matcher(headers), ct = PART_TYPE.matcher(headers);
                String name = n.find() ? n.group(1) : "";
                if (fn.find()) {
                    f.files.put(name, new Upload(fn.group(1), ct.find() ? ct.group(1).trim() : "application/octet-stream", content));
                } else {
                    f.fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
