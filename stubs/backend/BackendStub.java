package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own backend (https://api.example/v2/api.php and
 * https://backend.example/v2/api.php), which can't be had: a small server on the JDK's HTTP
 * server, on loopback. It takes the form posts (data, sig), checks sig, and keeps what each action
 * sends per user_no. Its users are those of the places it is started with (user_no to an array
 * of places); get_place answers with a user's places. Codes: 0 done, 400 data that does not
 * parse, 401 a wrong sig, 403 an unknown user, 406 a push token the user already has.
 */
public final class BackendStub {
    public static final String SALT = "YOUR_SIGN_SALT";

    /** The places of each user_no; a caller may change them. */
    public final JSONObject places;
    /** What each user_no sent, by action, in order. */
    public final Map<String, Map<String, List<JSONObject>>> received = new HashMap<>();
    private final HttpServer server;

    public BackendStub(int port, JSONObject places) throws IOException {
        this.places = places;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/v2/api.php", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** What a user sent for an action, in order; empty when nothing. */
    public synchronized List<JSONObject> sent(String userNo, String action) {
        return received.getOrDefault(userNo, new HashMap<>()).getOrDefault(action, new ArrayList<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        JSONObject reply = answer(form.getOrDefault("data", ""), form.getOrDefault("sig", ""));
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject answer(String data, String sig) {
        JSONObject reply = new JSONObject();
        int code;
        String action = "";
        String userNo = "";
        try {
            JSONObject json = new JSONObject(data);
            action = json.optString("action");
            userNo = json.optString("user_no");
            if (!md5Hex(SALT + data).equals(sig)) {
                code = 401;
            } else if (!places.has(userNo)) {
                code = 403;
            } else if (action.equals("get_place")) {
                code = 0;
                reply.put("data", places.getJSONArray(userNo));
            } else if (action.equals("update_fcm_token") && !sent(userNo, action).isEmpty()
                    && json.optString("fcm_token").equals(last(userNo, action).optString("fcm_token"))) {
                code = 406;
            } else {
                code = 0;
                received.computeIfAbsent(userNo, key -> new HashMap<>())
                        .computeIfAbsent(action, key -> new ArrayList<>()).add(json);
            }
            reply.put("status", new JSONObject().put("code", code));
        } catch (JSONException e) {
            code = 400;
            reply = new JSONObject(Map.of("status", Map.of("code", code)));
        }
        System.out.println("backend: " + action + " from user " + userNo + " -> code " + code);
        return reply;
    }

    private JSONObject last(String userNo, String action) {
        List<JSONObject> list = sent(userNo, action);
        return list.get(list.size() - 1);
    }

    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stand-in on a free port with the places of a JSON file. */
    public static BackendStub start(java.io.File placesFile) throws IOException, JSONException {
        return new BackendStub(0, new JSONObject(new String(java.nio.file.Files.readAllBytes(placesFile.toPath()), StandardCharsets.UTF_8)));
    }
}
