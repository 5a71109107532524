/*
 * Stand-in for the game's server, for the tests: Login.php, SaveDeviceID.php and ChangeNotificationSettings.php
 * on this machine, over http on port 80 and https on port 443 with the keystore the build makes
 * (the javax.net.ssl.trustStore of the tests). stubs/server/hosts points the game's hosts here.
 */
package stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class GameServer implements HttpHandler {

    /** e-mail, password hash as LoginActivity makes it (SHA-512 of the MD5 of the upper-case password), then the player's data */
    private static final String[][] PLAYERS = {
            {"tester@login.example", "1364588d65011139fd9ccf2a82a8b2bed79cf74b0d3a63b847ed8ff7797e304c5fe5c902e6f4881404b5927e16592a757d08c95562cb36ed19e0707234f8f41e",
                    "17", "Test", "Player", "Ace Team", "IT"},
    };

    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> requests = new ConcurrentHashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public GameServer start() throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this);
            server.start();
        }
        return this;
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
    }

    /** @return the parameters of the last call to the page, with its token header under "token" */
    public Map<String, String> lastRequest(String page) {
        return requests.get(page);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2)
                params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        String page = exchange.getRequestURI().getPath().replaceFirst(".*/", "");
        String token = exchange.getRequestHeaders().getFirst("token");

        String answer;
        if (page.equals("Login.php")) {
            answer = new Gson().toJson(login(params.get("email"), params.get("password")));
        } else if (page.equals("SaveDeviceID.php") || page.equals("ChangeNotificationSettings.php")) {
            answer = "{\"status\":" + (token != null && params.get("user_id") != null && params.get("user_id").equals(tokens.get(token)) ? 200 : 401) + "}";
        } else {
            answer = null;
        }
        if (token != null)
            params.put("token", token);
        requests.put(page, params);

        byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Map<String, Object> login(String email, String passwordHash) {
        for (String[] player : PLAYERS) {
            if (player[0].equalsIgnoreCase(email) && player[1].equals(passwordHash)) {
                String token = UUID.randomUUID().toString();
                tokens.put(token, player[2]);
                Map<String, Object> data = new HashMap<>();
                data.put("token", token);
                data.put("userID", player[2]);
                data.put("name", player[3]);
                data.put("surname", player[4]);
                data.put("fantaTeamName", player[5]);
                data.put("countryCode", player[6]);
                Map<String, Object> answer = new HashMap<>();
                answer.put("data", data);
                return answer;
            }
        }
        return null;
    }
}
