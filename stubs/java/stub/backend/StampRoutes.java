// Stand-in for the backend's stamp endpoints: each card's stamps are kept per session in memory.
// A card is its gadget item's content with id, gadgetId, this session's issuances and lastUpdateMillis
// (the time of the session's last stamp or clearing, else of its first look at the card).
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class StampRoutes {

    public static void install(BackendServer server) {
        // session id + ":" + card id -> {issuances, lastUpdateMillis}
        Map<String, JsonObject> sessions = new HashMap<>();
        String base = BackendServer.PREFIX + "/gadgets/(\\d+)/stamp/";
        server.route("GET", base + "items\\.json", (m, ex) -> {
            long gadgetId = Long.parseLong(m.group(1));
            JsonArray items = new JsonArray();
            for (JsonElement item : server.gadget(gadgetId).getAsJsonArray("items")) {
                items.add(card(sessions, gadgetId, item.getAsJsonObject(), ex.query.get("session_id")));
            }
            JsonObject answer = new JsonObject();
            answer.add("items", items);
            return answer;
        });
        server.route("POST", base + "(create|clear)\\.json", (m, ex) -> {
            long gadgetId = Long.parseLong(m.group(1));
            String sessionId = ex.query.get("session_id");
            String itemId = ex.query.get("stamp_data_id");
            JsonObject item = null;
            for (JsonElement candidate : server.gadget(gadgetId).getAsJsonArray("items")) {
                if (candidate.getAsJsonObject().get("id").getAsString().equals(itemId)) {
                    item = candidate.getAsJsonObject();
                }
            }
            if (item == null) {
                throw new BackendServer.HttpError(404, "No stamp card " + itemId);
            }
            JsonObject state = state(sessions, sessionId, itemId);
            long now = System.currentTimeMillis();
            if (m.group(2).equals("create")) {
                JsonObject issuance = new JsonObject();
                issuance.addProperty("createdAtMillis", now);
                issuance.addProperty("isCleared", false);
                state.getAsJsonArray("issuances").add(issuance);
            } else {
                for (JsonElement issuance : state.getAsJsonArray("issuances")) {
                    issuance.getAsJsonObject().addProperty("isCleared", true);
                }
            }
            state.addProperty("lastUpdateMillis", now);
            JsonObject answer = new JsonObject();
            answer.add("item", card(sessions, gadgetId, item, sessionId));
            return answer;
        });
    }

    private static JsonObject state(Map<String, JsonObject> sessions, String sessionId, String itemId) {
        return sessions.computeIfAbsent(sessionId + ":" + itemId, key -> {
            JsonObject state = new JsonObject();
            state.add("issuances", new JsonArray());
            state.addProperty("lastUpdateMillis", System.currentTimeMillis());
            return state;
        });
    }

    private static JsonObject card(Map<String, JsonObject> sessions, long gadgetId, JsonObject item, String sessionId) {
        JsonObject card = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : item.getAsJsonObject("content").entrySet()) {
            card.add(entry.getKey(), entry.getValue());
        }
        card.add("id", item.get("id"));
        card.addProperty("gadgetId", gadgetId);
        JsonObject state = state(sessions, sessionId, item.get("id").getAsString());
        card.add("issuances", state.get("issuances"));
        card.add("lastUpdateMillis", state.get("lastUpdateMillis"));
        return card;
    }
}
