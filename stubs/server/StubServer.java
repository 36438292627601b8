/*
 * Stand-in for the rates site and the app API, which cannot be had here. It serves, on a loopback
 * port, the JSON files of a data folder at the paths the app's Retrofit interfaces name: a path's
 * last segment names the file (.../cur/damascus -> damascus.json, .../json/gold.json -> gold.json),
 * and a missing file answers 404. Under /public/api/ (the app API) a file is wrapped in the reply
 * BaseFunctions.processResponse reads, and a token posted to update_token is kept and printed.
 *
 *   java stubs/server/StubServer.java stubs/data 18765
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StubServer {
    private static final String API = "/public/api/";

    public final List<String> tokens = new CopyOnWriteArrayList<>();
    private final Path data;
    private final HttpServer server;

    public StubServer(Path data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        String body = null;
        if (path.equals(API + "update_token")) {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = "";
            for (String field : form.split("&")) {
                if (field.startsWith("token=")) {
                    token = URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8);
                }
            }
            tokens.add(token);
            System.out.println("update_token: " + token);
            body = "null";
        } else {
            Path file = data.resolve(name.endsWith(".json") ? name : name + ".json");
            if (Files.isRegularFile(file)) {
                body = Files.readString(file);
            }
        }
        if (body != null && path.startsWith(API)) {
            body = "{\"statusCode\":200,\"message\":\"\",\"data\":" + body + "}";
        }
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new StubServer(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("serving " + args[0] + " at http://127.0.0.1:" + args[1]);
    }
}
