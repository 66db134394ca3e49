// Stand-in for the app's backend: the professional calls of HttpProfessionalStore, data from a JSON file.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Usage: ProfessionalServer port [data file]; "me" in each query is the caller's uid. */
public class ProfessionalServer {
    static final long PAGE = 2; // page size when the call names no count
    private final JsonObject mData;
    private final Map<Long, Integer> mWork = new HashMap<>();
    private final Map<Long, Set<Long>> mGivenUp = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/backend/professional-data.json");
    }

    /** Serves on 127.0.0.1 (port 0: a free one) until stopped. */
    public static HttpServer start(int port, String dataFile) throws IOException {
        ProfessionalServer s = new ProfessionalServer(JsonParser.parseString(Files.readString(Path.of(dataFile))).getAsJsonObject());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", s::handle);
        server.start();
        return server;
    }

    ProfessionalServer(JsonObject data) {
        mData = data;
        for (JsonElement p : data.getAsJsonArray("professionals")) {
            mWork.put(p.getAsJsonObject().get("uid").getAsLong(), p.getAsJsonObject().get("workStatus").getAsInt());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Long> q = new HashMap<>();
        for (String kv : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] p = kv.split("=");
            q.put(p[0], Long.parseLong(p[1]));
        }
        JsonElement out = answer(exchange.getRequestURI().getPath(), q, q.get("me"));
        byte[] body = String.valueOf(out).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(out == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement answer(String path, Map<String, Long> q, long me) {
        JsonArray orders = mData.getAsJsonArray("orders");
        Set<Long> givenUp = mGivenUp.computeIfAbsent(me, k -> new HashSet<>());
        switch (path) {
            case "/detail":
                return find(mData.getAsJsonArray("professionals"), "uid", q.get("uid"));
            case "/recommend":
                return page(mData.getAsJsonArray("professionals"), q, p -> true);
            case "/taskManager":
                JsonObject manager = mData.getAsJsonObject("taskManager").deepCopy();
                manager.addProperty("workStatus", mWork.getOrDefault(me, 0));
                return manager;
            case "/work":
                mWork.put(me, q.get("status").intValue());
                return new JsonPrimitive(true);
            case "/giveUp":
                return new JsonPrimitive(find(orders, "helpId", q.get("helpId")) != null && givenUp.add(q.get("helpId")));
            case "/history":
                return page(mData.getAsJsonArray("history"), q, h -> h.get("uid").getAsLong() == q.get("uid"));
            case "/tasks":
                return page(orders, q, o -> !givenUp.contains(o.get("helpId").getAsLong()));
            default:
                return null;
        }
    }

    private static JsonObject find(JsonArray items, String field, long value) {
        return items.asList().stream().map(JsonElement::getAsJsonObject)
                .filter(o -> o.get(field).getAsLong() == value).findFirst().orElse(null);
    }

    /** Items older than the timestamp cursor (0: from the newest), newest first, at most count. */
    private static JsonObject page(JsonArray items, Map<String, Long> q, Predicate<JsonObject> keep) {
        long cursor = q.getOrDefault("timestamp", 0L);
        JsonArray list = new JsonArray();
        items.asList().stream().map(JsonElement::getAsJsonObject).filter(keep)
                .filter(o -> cursor == 0 || time(o) < cursor)
                .sorted((a, b) -> Long.compare(time(b), time(a)))
                .limit(q.getOrDefault("count", PAGE)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("timestamp", list.isEmpty() ? cursor : time(list.get(list.size() - 1).getAsJsonObject()));
        return page;
    }

    private static long time(JsonObject o) {
        return o.get("timestamp").getAsLong();
    }
}
