// Stand-in for the login server's token exchange (the library maker's server, which can't be
// had): a plain JDK HTTP server on 127.0.0.1. It checks the request's sign (SHA-256, in hex, of
// the token values and then the client key it was started with, as AppSigner signs), reads the
// phone back from the token that the carrier stand-ins derived from it, and answers the same user
// for the same phone. For a manual try: java -cp stubs/target/classes
// cn.m4399.login.union.server.TokenExchangeServer [port] [client key]
package cn.m4399.login.union.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

public class TokenExchangeServer {
    private final HttpServer server;
    private final String clientKey;

    public TokenExchangeServer(int port, String clientKey) throws IOException {
        this.clientKey = clientKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving; answers the exchange address. */
    public String start() {
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/exchange";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] answer = answer(form).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** Unicom sends accessToken; Telecom sends accessCode and authCode. */
    private String answer(Map<String, String> form) {
        String token = form.get("accessToken");
        String sign = null != token ? sign(token, clientKey)
                : sign(form.get("accessCode"), form.get("authCode"), clientKey);
        if (!sign.equals(form.get("sign"))) {
            return "{\"code\":403,\"message\":\"sign mismatch\"}";
        }
        String phone;
        try {
            String code = null != token ? token : form.get("authCode");
            phone = new String(Base64.getUrlDecoder().decode(code.substring(0, code.indexOf('.'))),
                    StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "{\"code\":404,\"message\":\"unknown token\"}";
        }
        return "{\"code\":0,\"message\":\"success\",\"result\":{\"uid\":\"" + sign("uid", phone).substring(0, 16)
                + "\",\"phone\":\"" + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) + "\"}}";
    }

    private static String sign(String... values) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(String.join("", values).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String key = args.length > 1 ? args[1] : "demo-client";
        System.out.println("Token exchange at " + new TokenExchangeServer(port, key).start()
                + " for client " + key);
    }
}
