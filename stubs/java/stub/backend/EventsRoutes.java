// Stand-in for the backend's Events endpoints: events are the gadget's items (each edit advances updatedAt for the
// next sync); requests to attend are kept in data.eventAttends.<gadgetId> with eventId and the device's uuid.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.regex.Matcher;

public class EventsRoutes {

    private static final String GADGET = BackendServer.PREFIX + "/gadgets/(\\d+)";

    public static void install(BackendServer server) {
        server.route("POST", GADGET + "/guestlist\\.json", (m, ex) -> {
            JsonObject gadget = gadget(server, m);
            long id = 0;
            for (JsonElement g : server.gadgets()) {
                id = Math.max(id, maxId(g.getAsJsonObject().getAsJsonArray("items")));
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id + 1);
            item.addProperty("gadgetId", Long.parseLong(m.group(1)));
            JsonObject content = new JsonObject();
            content.addProperty("attendsCount", 0);
            item.add("content", content);
            gadget.getAsJsonArray("items").add(item);
            return save(gadget, item, ex.body);
        });
        server.route("PUT", GADGET + "/guestlist/(\\d+)\\.json", (m, ex) -> {
            JsonObject gadget = gadget(server, m);
            JsonObject item = event(gadget, Long.parseLong(m.group(2)));
            if (ex.body.startsWith("{")) {
                return save(gadget, item, ex.body);
            }
            // A multipart picture upload: bodies arrive as UTF-8 text, so the image bytes cannot be kept.
            if (!ex.body.contains("name=\"widget_guestlist_data[photo]\"")) {
                throw new BackendServer.HttpError(400, "No picture");
            }
            return BackendServer.content(item);
        });
        server.route("POST", GADGET + "/events/create", (m, ex) -> {
            JsonObject gadget = gadget(server, m);
            JsonObject content = event(gadget, Long.parseLong(ex.form.get("event_id"))).getAsJsonObject("content");
            JsonArray attends = attends(server, m);
            boolean invited = content.has("autoApprove") && content.get("autoApprove").getAsBoolean();
            JsonObject attend = new JsonObject();
            attend.addProperty("id", maxId(attends) + 1);
            attend.addProperty("eventId", Long.parseLong(ex.form.get("event_id")));
            for (String key : new String[]{"name", "email", "uuid"}) {
                attend.addProperty(key, ex.form.get(key));
            }
            attend.addProperty("invited", invited);
            attends.add(attend);
            if (invited) {
                countAttend(gadget, content, 1);
            }
            return "";
        });
        server.route("GET", GADGET + "/events/(\\d+)/attends\\.json", (m, ex) -> {
            JsonArray list = new JsonArray();
            int participants = 0;
            for (JsonElement attend : attends(server, m)) {
                JsonObject a = attend.getAsJsonObject();
                if (a.get("eventId").getAsLong() == Long.parseLong(m.group(2))) {
                    list.add(status(a));
                    participants += a.get("invited").getAsBoolean() ? 1 : 0;
                }
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("participants", participants);
            answer.add("eventsCheckGuestStatusResponseList", list);
            return answer;
        });
        server.route("GET", GADGET + "/events/check_status\\.json", (m, ex) -> {
            JsonArray list = new JsonArray();
            for (JsonElement attend : attends(server, m)) {
                JsonObject a = attend.getAsJsonObject();
                if (a.get("eventId").getAsString().equals(ex.query.get("id")) && a.get("uuid").getAsString().equals(ex.query.get("uuid"))) {
                    list.add(status(a));
                }
            }
            return list;
        });
        server.route("POST", GADGET + "/events/refuse\\.json", (m, ex) -> {
            for (Iterator<JsonElement> it = attends(server, m).iterator(); it.hasNext(); ) {
                JsonObject a = it.next().getAsJsonObject();
                if (a.get("id").getAsString().equals(ex.form.get("id")) && a.get("uuid").getAsString().equals(ex.form.get("uuid"))) {
                    it.remove();
                    if (a.get("invited").getAsBoolean()) {
                        JsonObject gadget = gadget(server, m);
                        countAttend(gadget, event(gadget, a.get("eventId").getAsLong()).getAsJsonObject("content"), -1);
                    }
                    return status(a);
                }
            }
            throw new BackendServer.HttpError(404, "No request " + ex.form.get("id") + " of this device");
        });
    }

    private static JsonObject gadget(BackendServer server, Matcher m) {
        return server.gadget(Long.parseLong(m.group(1)));
    }

    private static JsonObject event(JsonObject gadget, long id) {
        return BackendServer.item(gadget, "items", id, "event");
    }

    private static long maxId(JsonArray list) {
        long id = 0;
        for (JsonElement e : list) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        }
        return id;
    }

    /** Copies the app's form (snake_case under widget_guestlist_data) into the item's content. */
    private static JsonObject save(JsonObject gadget, JsonObject item, String body) {
        JsonObject form = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("widget_guestlist_data");
        JsonObject content = item.getAsJsonObject("content");
        item.add("title", form.get("name"));
        for (String key : new String[]{"name", "description", "address"}) {
            content.add(key, form.get(key));
        }
        content.add("startAt", form.get("start_at"));
        content.add("autoApprove", form.get("auto_approve"));
        touch(gadget);
        return BackendServer.content(item);
    }

    private static void countAttend(JsonObject gadget, JsonObject content, int delta) {
        content.addProperty("attendsCount", content.get("attendsCount").getAsInt() + delta);
        touch(gadget);
    }

    private static void touch(JsonObject gadget) {
        gadget.addProperty("updatedAt", gadget.get("updatedAt").getAsLong() + 1);
    }

    private static JsonArray attends(BackendServer server, Matcher m) {
        return BackendServer.array(BackendServer.child(server.data(), "eventAttends"), m.group(1));
    }

    /** A guest's request as the app reads it, without the device uuid. */
    private static JsonObject status(JsonObject attend) {
        JsonObject status = new JsonObject();
        for (String key : new String[]{"id", "name", "email", "invited"}) {
            status.add(key, attend.get(key));
        }
        return status;
    }
}
