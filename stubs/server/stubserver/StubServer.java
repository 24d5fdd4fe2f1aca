package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the app's server, which can't be had: a small HTTP server on this machine that
 * answers the app's calls from the data files in stubs/data. The lists (books, programs,
 * taqreers) are filtered by their type and the search text and paged for real; remote_config
 * answers the remote config values; uploads/ serves the files that the app's URLs name. The tests
 * and the start run it in their own process.
 */
public class StubServer
{
    public static final int PAGE_SIZE = 10;

    private final File dataDir;
    private final JsonObject lists;
    private final Map<String, String> remoteConfig = new HashMap<>();
    private HttpServer server;

    public StubServer(File dataDir) throws IOException
    {
        this.dataDir = dataDir;
        lists = read(new File(dataDir, "lists.json")).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : read(new File(dataDir, "remote_config.json")).getAsJsonObject().entrySet())
        {
            remoteConfig.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    /** The values that remote_config answers; a caller may change them while the server runs. */
    public Map<String, String> remoteConfig()
    {
        return remoteConfig;
    }

    /** Listens on the host and port of the base URL, e.g. http://127.0.0.1:18089/. */
    public StubServer start(String baseUrl) throws IOException
    {
        URI uri = URI.create(baseUrl);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/books", exchange -> list(exchange, "books", "book_", "book_type"));
        server.createContext("/programs", exchange -> list(exchange, "programs", "program_", null));
        server.createContext("/taqreers", exchange -> list(exchange, "taqreers", "taqreer_", "is_taqreer"));
        server.createContext("/remote_config", exchange -> send(exchange, 200, "application/json",
                new Gson().toJson(remoteConfig).getBytes(StandardCharsets.UTF_8)));
        server.createContext("/uploads/", this::file);
        server.start();
        return this;
    }

    public void stop()
    {
        server.stop(0);
    }

    /**
     * One page of a list: the entries whose typeField equals the form's value of it, and whose
     * title or description (prefix + "title", prefix + "desc") holds the search text, whatever its case.
     */
    private void list(HttpExchange exchange, String name, String prefix, String typeField) throws IOException
    {
        Map<String, String> form = form(exchange);
        String search = form.getOrDefault("search", "").toLowerCase(Locale.ROOT);
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        JsonArray matches = new JsonArray();
        for (JsonElement element : lists.getAsJsonArray(name))
        {
            JsonObject entry = element.getAsJsonObject();
            boolean typeMatches = typeField == null || entry.get(typeField).getAsString().equals(form.get(typeField));
            String text = (entry.get(prefix + "title").getAsString() + " " + entry.get(prefix + "desc").getAsString()).toLowerCase(Locale.ROOT);
            if (typeMatches && text.contains(search))
            {
                matches.add(entry);
            }
        }
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matches.size(), page * PAGE_SIZE); i++)
        {
            data.add(matches.get(i));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", data.size() > 0);
        answer.addProperty("message", data.size() > 0 ? "Success" : "No record found");
        if (data.size() > 0)
        {
            answer.add("data", data);
        }
        send(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException
    {
        File root = new File(dataDir, "uploads").getCanonicalFile();
        File file = new File(dataDir, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.getPath().startsWith(root.getPath() + File.separator) || !file.isFile())
        {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException
    {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }

    private static JsonElement read(File file) throws IOException
    {
        try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8))
        {
            return new Gson().fromJson(reader, JsonElement.class);
        }
    }
}
