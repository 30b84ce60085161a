/*
 * Stand-in for the app's web service, which can't be had here. A small HTTP server on 127.0.0.1
 * that the tests and the start command run: each endpoint does the real work for the jobs that
 * call it (stores what is posted, answers from what it holds). The endpoints are registered by one
 * class per group of endpoints (SignInEndpoints, TimelineEndpoints, ...), each with a static
 * register(StandInServer). Starting it points the app at it through the setting "campus.server".
 */
package standin;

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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One request as the server received it. */
    public static class Request {
        public final String path;
        public final String method;
        public final Map<String, String> params;
        /** Files of a multipart request: field name to the bytes sent. */
        public final Map<String, byte[]> files;

        Request(String path, String method, Map<String, String> params, Map<String, byte[]> files) {
            this.path = path;
            this.method = method;
            this.params = params;
            this.files = files;
        }

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        /** Answers the request with the body to send (JSON, as the app parses it). */
        String handle(Request request) throws Exception;
    }

    private static StandInServer shared;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final List<Request> received = Collections.synchronizedList(new ArrayList<>());
    /** What the server holds, by table name; each endpoint class keeps its own tables here. */
    public final Map<String, Map<String, Object>> store = new ConcurrentHashMap<>();

    public StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        SignInEndpoints.register(this);
        HomeAndChallengeEndpoints.register(this);
        TimelineEndpoints.register(this);
        MyActivitiesEndpoints.register(this);
        PeopleAndProfileEndpoints.register(this);
        try {
            RecordingEndpoints.register(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        SportsHubEndpoints.register(this);
        ScoringEndpoints.register(this);
        CarromChessAndLeaderboardEndpoints.register(this);
        LeagueAndGroupEndpoints.register(this);
        ContestEndpoints.register(this);
        WordGameQuizAndGreetingEndpoints.register(this);
        RewardAndEventEndpoints.register(this);
        StairChallengeEndpoints.register(this);
    }

    /**
     * The server of this process, started on a free port the first time; the app is pointed at it
     * before any of its endpoint classes load.
     */
    public static synchronized StandInServer shared() {
        if (shared == null) {
            try {
                shared = new StandInServer(Integer.getInteger("campus.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared.start();
        }
        return shared;
    }

    public void start() {
        http.start();
        System.setProperty("campus.server", baseUrl());
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The handler a path has so far (null: none), for an endpoint class registered later that serves the path to other callers too. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /** A table of what the server holds, made on first use. */
    public Map<String, Object> table(String name) {
        return store.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** The requests received so far for a path, oldest first. */
    public List<Request> requests(String path) {
        List<Request> out = new ArrayList<>();
        synchronized (received) {
            for (Request r : received) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, params, files);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Request request = new Request(path, exchange.getRequestMethod(), params, files);
        received.add(request);
        Handler handler = handlers.get(path);
        int status = 200;
        String answer;
        if (handler == null) {
            status = 404;
            answer = "{\"resultStatus\":\"false\",\"reportStatus\":\"No such endpoint: " + path + "\"}";
        } else {
            try {
                answer = handler.handle(request);
            } catch (Exception e) {
                status = 500;
                answer = "{\"resultStatus\":\"false\",\"reportStatus\":\"" + e + "\"}";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (answer.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        if (answer.startsWith("data:")) { // a file (a page, a sound) answered as a data URI: sent as its bytes, of its type
            exchange.getResponseHeaders().set("Content-Type", answer.substring(5, answer.indexOf(';')));
            out = java.util.Base64.getDecoder().decode(answer.substring(answer.indexOf(',') + 1));
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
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

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceFirst(".*boundary=", "").replace("\"", "").trim();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            // a list field ("name[]", its last value) also keeps each value, in order, as name[0], name[1], ...
            String list = name.group(1).endsWith("[]") ? name.group(1).substring(0, name.group(1).length() - 2) : null;
            int n = 0;
            while (list != null && (files.containsKey(list + "[" + n + "]") || params.containsKey(list + "[" + n + "]"))) {
                n++;
            }
            for (String key : list == null ? List.of(name.group(1)) : List.of(name.group(1), list + "[" + n + "]")) {
                if (headers.contains("filename=")) {
                    files.put(key, bytes);
                } else {
                    params.put(key, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
