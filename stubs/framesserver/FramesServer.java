// A local replacement of the app's frames server.
package framesserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class FramesServer {

    public static HttpServer start(int port, File dir) throws IOException {
        JsonArray categories = read(new File(dir, "categories.json"));
        JsonArray items = read(new File(dir, "items.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/api/v1/category", ex -> {
            Map<String, String> form = form(ex);
            JsonArray out = new JsonArray();
            for (JsonElement c : categories) {
                if (id(c) > Integer.parseInt(form.get("row_no"))) {
                    out.add(c);
                }
            }
            send(ex, "categoryDetails", out);
        });
        server.createContext("/api/v1/items", ex -> {
            Map<String, String> form = form(ex);
            JsonArray out = new JsonArray();
            for (JsonElement i : items) {
                if (i.getAsJsonObject().get("category_id").getAsString().equals(form.get("category_id"))
                        && id(i) > Integer.parseInt(form.get("row_no"))) {
                    out.add(i);
                }
            }
            send(ex, "itemDetails", out);
        });
        server.createContext("/apps/frames/images/", ex -> {
            File f = new File(new File(dir, "images"), ex.getRequestURI().getPath().substring("/apps/frames/images/".length()));
            if (!f.isFile()) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            byte[] body = Files.readAllBytes(f.toPath());
            ex.getResponseHeaders().set("Content-Type", "image/png");
            write(ex, body);
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 80, new File("stubs/frames-server"));
    }

    private static JsonArray read(File file) throws IOException {
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonArray.class);
    }

    private static int id(JsonElement e) {
        return Integer.parseInt(e.getAsJsonObject().get("id").getAsString());
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange ex, String key, JsonArray list) throws IOException {
        JsonObject answer = new JsonObject();
        answer.add(key, list);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        write(ex, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(HttpExchange ex, byte[] body) throws IOException {
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
