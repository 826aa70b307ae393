/*
 * Stand-in for the vendor's config/policy server (the host behind ApiConfig.baseUrl, which does not
 * exist here). A small HTTP server on 127.0.0.1 answering the app's form POSTs from a JSON data file:
 *   .../api/queryConfigByKey  by the "key" parameter (the package name, or the app id it hands out)
 *   .../api/getPolicyInfo     by the "umengid" parameter (the package name, or "<package>.UserRule")
 * The data file maps endpoint name -> parameter value -> the answer sent back as is; a value it does
 * not hold is answered {"code":0,"msg":...} (the entities' ERRORCODE), an unknown endpoint with 404.
 *
 * Run: server.ConfigServer PORT [DATA_FILE]   (DATA_FILE defaults to stubs/server/config.json), then
 * start the app with -Drxhttp.baseUrl=http://127.0.0.1:PORT/m/ (read by the RxHttp stand-in).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public final class ConfigServer {
    public static final String DEFAULT_DATA_FILE = "stubs/server/config.json";
    private static final Map<String, String> KEY_PARAMS = new HashMap<>();

    static {
        KEY_PARAMS.put("queryConfigByKey", "key");
        KEY_PARAMS.put("getPolicyInfo", "umengid");
    }

    private final HttpServer server;
    private final JsonObject data;

    /** Starts serving on 127.0.0.1:port (0 = a free port). */
    public ConfigServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for -Drxhttp.baseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/m/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> params = parseForm(exchange.getRequestURI().getRawQuery());
        params.putAll(parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        JsonObject answers = data.has(endpoint) ? data.getAsJsonObject(endpoint) : null;
        String value = params.get(KEY_PARAMS.get(endpoint));
        String body;
        int status = 200;
        if (answers == null) {
            status = 404;
            body = "{\"code\":404,\"msg\":\"no such api: " + endpoint + "\"}";
        } else if (value != null && answers.has(value)) {
            body = answers.get(value).toString();
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 0);
            error.addProperty("msg", "no " + endpoint + " entry for " + KEY_PARAMS.get(endpoint) + "=" + value);
            body = error.toString();
        }
        System.out.println("[ConfigServer] " + exchange.getRequestMethod() + " " + path + " " + params + " -> " + body);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> params = new HashMap<>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        File dataFile = new File(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        ConfigServer server = new ConfigServer(port, dataFile);
        System.out.println("Config stand-in serving " + dataFile + " at " + server.getBaseUrl()
                + " (start the app with -Drxhttp.baseUrl=" + server.getBaseUrl() + ")");
    }
}
