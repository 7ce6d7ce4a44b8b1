// Stand-in for the game's own update server, which can't be had: on 127.0.0.1 it serves the
// version info it was started with as JSON at /update, and the APK bytes at /apk.
package com.lanvelor.fnsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class UpdateServer {

    private final HttpServer server;

    /** Starts serving on the given port (0: any free one). */
    public UpdateServer(int port, String versionName, String message, boolean force, byte[] apk) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final byte[] info = ("{\"versionName\":" + quote(versionName) + ",\"message\":" + quote(message)
                + ",\"force\":" + force + ",\"apkUrl\":" + quote(url("/apk")) + "}").getBytes(StandardCharsets.UTF_8);
        server.createContext("/update", exchange -> send(exchange, "application/json; charset=utf-8", info));
        server.createContext("/apk", exchange -> send(exchange, "application/vnd.android.package-archive", apk));
        server.start();
    }

    /** The address of a path on this server, such as "/update". */
    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    /** Arguments: port versionName message force(true|false) apkFile */
    public static void main(String[] args) throws IOException {
        UpdateServer server = new UpdateServer(Integer.parseInt(args[0]), args[1], args[2],
                Boolean.parseBoolean(args[3]), Files.readAllBytes(Paths.get(args[4])));
        System.out.println("version info at " + server.url("/update"));
    }
}
