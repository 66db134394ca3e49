// Stand-in for the app's backend: the professional calls of HttpProfessionalStore, data from a JSON file.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;

/** Args: port [data file]; "me" in each query is the caller's uid. */
public class ProfessionalServer {
    private final JsonObject mData;
    private final Map<Long, Integer> mWork = new HashMap<>();
    private final Set<String> mGivenUp = new HashSet<>(); // "me/helpId"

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

    private ProfessionalServer(JsonObject data) {
        mData = data;
        for (JsonObject p : items("professionals")) {
            mWork.put(p.get("uid").getAsLong(), p.get("workStatus").getAsInt());
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Long> q = new HashMap<>();
        for (String kv : exchange.getRequestURI().getQuery().split("&")) {
            q.put(kv.split("=")[0], Long.parseLong(kv.split("=")[1]));
        }
        JsonElement out = answer(exchange.getRequestURI().getPath(), q, q.get("me"));
        byte[] body = String.valueOf(out).getBytes();
        exchange.sendResponseHeaders(out == null ? 404 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private JsonElement answer(String path, Map<String, Long> q, long me) {
        switch (path) {
            case "/detail":
                return items("professionals").stream().filter(p -> p.get("uid").getAsLong() == q.get("uid")).findAny().orElse(null);
            case "/recommend":
                return page(items("professionals"), q, p -> true);
            case "/taskManager":
                JsonObject manager = mData.getAsJsonObject("taskManager").deepCopy();
                manager.addProperty("workStatus", mWork.getOrDefault(me, 0));
                return manager;
            case "/work":
                mWork.put(me, q.get("status").intValue());
                return new JsonPrimitive(true);
            case "/giveUp":
                long id = q.get("helpId");
                return new JsonPrimitive(items("orders").stream().anyMatch(o -> o.get("helpId").getAsLong() == id) && mGivenUp.add(me + "/" + id));
            case "/history":
                return page(items("history"), q, h -> h.get("uid").getAsLong() == q.get("uid"));
            case "/tasks":
                return page(items("orders"), q, o -> !mGivenUp.contains(me + "/" + o.get("helpId")));
        }
        return null;
    }

    private List<JsonObject> items(String name) {
        return mData.getAsJsonArray(name).asList().stream().map(JsonElement::getAsJsonObject).toList();
    }

    /** Items older than the timestamp cursor (0: from the newest), newest first, at most count (default 2). */
    private static JsonObject page(List<JsonObject> items, Map<String, Long> q, Predicate<JsonObject> keep) {
        long cursor = q.getOrDefault("timestamp", 0L);
        JsonArray list = new JsonArray();
        items.stream().filter(keep).filter(o -> cursor == 0 || time(o) < cursor)
                .sorted((a, b) -> Long.compare(time(b), time(a)))
                .limit(q.getOrDefault("count", 2L)).forEach(list::add);
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("timestamp", list.isEmpty() ? cursor : time(list.get(list.size() - 1).getAsJsonObject()));
        return page;
    }

    private static long time(JsonObject o) {
        return o.get("timestamp").getAsLong();
    }
}
