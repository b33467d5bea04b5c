/*
 * Stand-in for the app's REST server, which cannot be had here. It serves, on a free port of this
 * machine, the token endpoint of AuthenticationService (client-credentials grant), the
 * NorneLinSensorTagService endpoints (PUT me, GET campaigns, POST archives), which need a valid
 * bearer token, and the NewsService news. It keeps the users and archives it receives, serves the
 * campaigns and news of stubs/server/data.json with the placeholder image stubs/server/news.png,
 * and prints each request it takes.
 * start() points the app at it through the system property sensortag.server.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class RestStubServer {

    public static final String SERVER_PROPERTY = "sensortag.server";
    public static final String CLIENT_ID = "YOUR_CLIENT_ID";
    public static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";

    private static RestStubServer shared;

    private final HttpServer server;
    private final Map<String, Long> tokenExpiries = Collections.synchronizedMap(new HashMap<String, Long>());
    /** The last user sent by each device, by its X-Device-Uuid. */
    private final Map<String, JsonObject> users = Collections.synchronizedMap(new LinkedHashMap<String, JsonObject>());
    private final List<JsonObject> archives = Collections.synchronizedList(new ArrayList<JsonObject>());
    private volatile JsonArray campaigns;
    private final JsonObject news;
    private final List<String> images = Collections.synchronizedList(new ArrayList<String>());
    private volatile long tokenLifetimeSeconds = 3600;
    private volatile int tokensIssued;
    private volatile boolean newsDown;
    private volatile int newsAnswered;

    public RestStubServer(String dataFile) throws IOException {
        try (Reader reader = new FileReader(dataFile)) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            campaigns = data.getAsJsonArray("campaigns");
            news = data.getAsJsonObject("news");
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** The server of this process, started on first use, with the app pointed at it. */
    public static synchronized RestStubServer start() throws IOException {
        if (shared == null) {
            shared = new RestStubServer("stubs/server/data.json");
            shared.server.start();
            System.setProperty(SERVER_PROPERTY, "http://127.0.0.1:" + shared.server.getAddress().getPort());
        }
        return shared;
    }

    public Map<String, JsonObject> users() {
        return users;
    }

    public List<JsonObject> archives() {
        return archives;
    }

    /** The paths of the news images served so far. */
    public List<String> images() {
        return images;
    }

    public int tokensIssued() {
        return tokensIssued;
    }

    /** While down, the news are answered with a server error. */
    public void setNewsDown(boolean down) {
        newsDown = down;
    }

    /** How many times the news have been asked for and answered. */
    public int newsAnswered() {
        return newsAnswered;
    }

    public void setCampaigns(JsonArray campaigns) {
        this.campaigns = campaigns;
    }

    public void setTokenLifetimeSeconds(long seconds) {
        tokenLifetimeSeconds = seconds;
    }

    /** Forgets every token issued, as a server restart would: the next calls get a 401. */
    public void revokeTokens() {
        tokenExpiries.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        int status;
        String answer;
        byte[] image = null;
        if (method.equals("POST") && path.endsWith("/oauth/token")) {
            Map<String, String> form = form(body);
            if ("client_credentials".equals(form.get("grant_type")) && CLIENT_ID.equals(form.get("client_id"))
                    && CLIENT_SECRET.equals(form.get("client_secret"))) {
                String token = UUID.randomUUID().toString();
                tokenExpiries.put(token, System.currentTimeMillis() + tokenLifetimeSeconds * 1000);
                tokensIssued++;
                JsonObject json = new JsonObject();
                json.addProperty("access_token", token);
                json.addProperty("token_type", "Bearer");
                json.addProperty("expires_in", tokenLifetimeSeconds);
                json.addProperty("scope", form.get("scope"));
                status = 200;
                answer = json.toString();
            } else {
                status = 401;
                answer = "{\"error\":\"invalid_client\"}";
            }
        } else if (method.equals("GET") && path.endsWith("/news.json")) {
            String[] parts = path.split("/");
            JsonElement learns = news.get(parts[parts.length - 2]);
            status = newsDown ? 503 : learns == null ? 404 : 200;
            // image paths become addresses on this server, as the real news give full addresses
            answer = learns == null ? "[]" : learns.toString().replace("\"image_url\":\"/",
                    "\"image_url\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/");
        } else if (method.equals("GET") && path.startsWith("/images/")) {
            status = 200;
            answer = null;
            image = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("stubs/server/news.png"));
            images.add(path);
        } else if (!authorized(exchange)) {
            status = 401;
            answer = "{\"error\":\"invalid_token\"}";
        } else if (method.equals("PUT") && path.endsWith("/me")) {
            users.put(exchange.getRequestHeaders().getFirst("X-Device-Uuid"),
                    new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("user"));
            status = 200;
            answer = "{}";
        } else if (method.equals("GET") && path.endsWith("/campaigns")) {
            JsonObject json = new JsonObject();
            json.add("campaigns", campaigns);
            status = 200;
            answer = json.toString();
        } else if (method.equals("POST") && path.endsWith("/archives")) {
            archives.add(new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("archive"));
            status = 201;
            answer = "";
        } else {
            status = 404;
            answer = "";
        }
        System.out.println("stub server: " + method + " " + path + " -> " + status);
        byte[] bytes = image != null ? image : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        if (path.endsWith("/news.json")) {
            newsAnswered++;
        }
    }

    private boolean authorized(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer ")) {
            return false;
        }
        Long expiry = tokenExpiries.get(header.substring("Bearer ".length()));
        return expiry != null && expiry > System.currentTimeMillis();
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"),
                        URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
