// A stand-in for the app's PHP forum server, for tests and tries on this machine.
// This class is the HTTP side: it listens on 127.0.0.1, takes every `POST /api/<Dir>/<file>.php`
// with a form-encoded UTF-8 body, hands the fields to Forum (which dispatches on `action`, not on
// the path) and always answers HTTP 200 with one JSON object. Each start gets a fresh forum
// loaded from seed.json (ten categories, one admin, one moderator).
package forumserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * start reads the seed once and adds all its categories, then all its users, to a new Forum. Only
 * after that does it open the listener, so no request sees a half-seeded forum. For each request,
 * handle merges the query-string fields with the body fields, with the body winning on a repeated
 * name. It then calls Forum.handle under a lock on that Forum, so requests reach it one at a time.
 * A RuntimeException from parsing or from Forum becomes the reply that Forum.fail(1, ...) gives,
 * sent with status 200 like any other.
 */
public final class ForumServer {

    /** The seed file is taken from this system property, else from one of the default places. */
    public static final String SEED_PROPERTY = "forumserver.seed";
    public static final String PORT_PROPERTY = "forumserver.port";

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Forum forum;

    private ForumServer(HttpServer http, Forum forum) {
        this.http = http;
        this.forum = forum;
    }

    /** Starts a server with a fresh seeded forum on 127.0.0.1:port (0 = any free port). */
    public static ForumServer start(int port) {
        Forum forum = new Forum();
        Seed seed = readSeed();
        for (Map<String, String> c : seed.categories) forum.addSeedCategory(c);
        for (Map<String, String> u : seed.users) forum.addSeedUser(u);
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ForumServer server = new ForumServer(http, forum);
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL to give the app's ApiClient: http://127.0.0.1:port/api/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Usage: java -cp gson.jar:classes forumserver.ForumServer [port]  (default 8080). */
    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getProperty(PORT_PROPERTY, "8080");
        ForumServer server = start(Integer.parseInt(port.trim()));
        System.out.println(server.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply;
        try {
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
            synchronized (forum) {
                reply = forum.handle(exchange.getRequestURI().getPath(), form);
            }
        } catch (RuntimeException e) {
            reply = Forum.fail(1, "Server error: " + e);
        }
        byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Decodes application/x-www-form-urlencoded text (UTF-8); a repeated name keeps its last value. */
    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        try {
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return form;
    }

    /** Reads seed.json: the -Dforumserver.seed file, else stubs/forum-server/seed.json or seed.json
     *  under the working directory, else /seed.json on the class path. */
    private static Seed readSeed() {
        String[] files = {System.getProperty(SEED_PROPERTY), "stubs/forum-server/seed.json", "seed.json"};
        try {
            InputStream in = null;
            for (String name : files) {
                if (name != null && new File(name).isFile()) {
                    in = new FileInputStream(name);
                    break;
                }
            }
            if (in == null) in = ForumServer.class.getResourceAsStream("/seed.json");
            if (in == null) throw new IllegalStateException("seed.json not found; set -D" + SEED_PROPERTY + "=<path>");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return GSON.fromJson(reader, Seed.class);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read seed.json", e);
        }
    }

    /** The shape of seed.json (other keys, such as "_about", are ignored). */
    private static final class Seed {
        List<Map<String, String>> categories = Collections.emptyList();
        List<Map<String, String>> users = Collections.emptyList();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
