/*
 * Stand-in for the app's backend (directory search, event download, attendee list visibility, images,
 * login page) of two data centers (US: /us/, Europe: /eu/), and for the analytics collector (/facts).
 * It serves the data files under stubs/data and keeps changes in memory. Loopback only.
 * Run: java stubs/src/com/pelnenix/stub/StubServer.java <port> stubs/data
 */
package com.pelnenix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@SuppressWarnings("unchecked")
public class StubServer {

    private final File dataDir;
    /** dc -> event oid -> event (with "entities"), loaded at start. */
    private final Map<String, Map<String, Map<String, Object>>> events = new HashMap<>();
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    private final List<Object> facts = new ArrayList<>();
    private HttpServer server;

    public StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(new File(args.length > 1 ? args[1] : "stubs/data"));
        stub.start(Integer.parseInt(args[0]));
        System.out.println("Stub server on http://127.0.0.1:" + stub.getPort() + "/ (us/, eu/, facts)");
    }

    public void start(int port) throws IOException {
        for (String dc : new String[] {"us", "eu"}) {
            Map<String, Map<String, Object>> byOid = new TreeMap<>();
            File[] dirs = new File(dataDir, dc + "/events").listFiles(File::isDirectory);
            for (File dir : dirs == null ? new File[0] : dirs) {
                Map<String, Object> event = (Map<String, Object>) read(new File(dir, "event.json"));
                Map<String, Object> entities = new TreeMap<>();
                for (File table : dir.listFiles((d, name) -> name.endsWith(".json") && !name.equals("event.json"))) {
                    entities.put(table.getName().replace(".json", ""), read(table));
                }
                event.put("entities", entities);
                byOid.put((String) event.get("oid"), event);
            }
            events.put(dc, byOid);
            File usersFile = new File(dataDir, dc + "/users.json");
            users.put(dc, usersFile.exists() ? (Map<String, Object>) read(usersFile) : new HashMap<>());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "{\"error\":" + Json.write(String.valueOf(e)) + "}", "application/json");
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Object read(File file) {
        try {
            return Json.parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        if (path[0].equals("facts")) {
            if (method.equals("POST")) {
                facts.add(Json.parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
                json(ex, 200, Map.of("status", "OK"));
            } else {
                json(ex, 200, facts);
            }
            return;
        }
        Map<String, Map<String, Object>> dcEvents = events.get(path[0]);
        String rest = String.join("/", java.util.Arrays.copyOfRange(path, 1, path.length));
        String base = "http://127.0.0.1:" + getPort() + "/" + path[0] + "/";
        if (dcEvents == null) {
            send(ex, 404, "not found", "text/plain");
        } else if (rest.equals("directory/events")) {
            String term = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> event : dcEvents.values()) {
                if (((String) event.get("name")).toLowerCase(Locale.ROOT).contains(term)) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("oid", event.get("oid"));
                    item.put("name", event.get("name"));
                    item.put("directoryInfoUrl", base + "events/" + event.get("oid"));
                    found.add(item);
                }
            }
            json(ex, 200, found);
        } else if (path.length == 3 && path[1].equals("events") && dcEvents.containsKey(path[2])) {
            // relative image paths in the data ("images/x.png") are served as URLs of this data center
            send(ex, 200, Json.write(dcEvents.get(path[2])).replace("\"images/", "\"" + base + "images/"),
                    "application/json; charset=utf-8");
        } else if (rest.startsWith("v3/user/attendee-list-visibility/") && method.equals("PUT")) {
            boolean ok = setVisibility(path[0], query.get("access_token"), query.get("event_secret"),
                    path[path.length - 1].equals("unhide") ? 1 : path[path.length - 1].equals("hide") ? 0 : -1);
            json(ex, ok ? 200 : 400, Map.of("endResponse", Map.of("status", ok ? "OK" : "ERROR")));
        } else if (path.length == 3 && path[1].equals("images") && new File(dataDir, "images/" + path[2]).isFile()) {
            send(ex, 200, Files.readAllBytes(new File(dataDir, "images/" + path[2]).toPath()), "image/png");
        } else if (rest.equals("login")) {
            send(ex, 200, "<html><body><h1>Sign in</h1><p>Stand-in sign-in page (" + path[0] + ")</p></body></html>",
                    "text/html");
        } else {
            send(ex, 404, "not found", "text/plain");
        }
    }

    private boolean setVisibility(String dc, String token, String secret, int show) {
        Object attendeeOid = token == null ? null : users.get(dc).get(token);
        if (attendeeOid == null || show < 0) return false;
        for (Map<String, Object> event : events.get(dc).values()) {
            if (!event.get("eventSecret").equals(secret)) continue;
            Object attendees = ((Map<String, Object>) event.get("entities")).get("attendees");
            for (Object a : attendees == null ? List.of() : (List<Object>) attendees) {
                Map<String, Object> attendee = (Map<String, Object>) a;
                if (attendeeOid.equals(attendee.get("oid"))) {
                    attendee.put("show_on_attendee_list", (long) show);
                    return true;
                }
            }
        }
        return false;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> result = new HashMap<>();
        if (raw == null) return result;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return result;
    }

    private static void json(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, Json.write(body), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, String body, String type) throws IOException {
        send(ex, status, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Minimal JSON reader/writer (objects as Map, arrays as List), so the server runs on the JDK alone. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.ws();
            if (json.i != text.length()) throw new IllegalArgumentException("trailing data at " + json.i);
            return value;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return map; }
                do {
                    ws();
                    String key = string();
                    ws();
                    expect(':');
                    map.put(key, value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') throw new IllegalArgumentException("expected } at " + i);
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return list; }
                do {
                    list.add(value());
                    ws();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') throw new IllegalArgumentException("expected ] at " + i);
                return list;
            }
            if (c == '"') return string();
            if (s.startsWith("true", i)) { i += 4; return true; }
            if (s.startsWith("false", i)) { i += 5; return false; }
            if (s.startsWith("null", i)) { i += 4; return null; }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String num = s.substring(start, i);
            if (num.isEmpty()) throw new IllegalArgumentException("unexpected '" + c + "' at " + i);
            return num.matches("-?\\d+") ? (Object) Long.parseLong(num) : (Object) Double.parseDouble(num);
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            for (char c = s.charAt(i++); c != '"'; c = s.charAt(i++)) {
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': sb.append('\n'); break;
                        case 't': sb.append('\t'); break;
                        case 'r': sb.append('\r'); break;
                        case 'b': sb.append('\b'); break;
                        case 'f': sb.append('\f'); break;
                        case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: sb.append(e);
                    }
                } else {
                    sb.append(c);
                }
            }
            return sb.toString();
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    sb.append(sep);
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    sep = ",";
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) value) {
                    sb.append(sep);
                    write(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            } else {
                sb.append(value);
            }
        }
    }
}
