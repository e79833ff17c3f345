// Stand-in for the backend's Events (guest list) endpoints: events are created and edited in the gadget's items
// (the gadget's updatedAt is advanced so the next sync picks them up); guests' requests to attend are kept per gadget
// in data.eventAttends.<gadgetId>, each with its eventId and the requesting device's uuid.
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
            JsonObject gadget = server.gadget(gadgetId(m));
            long id = 0;
            for (JsonElement g : server.gadgets()) {
                for (JsonElement item : g.getAsJsonObject().getAsJsonArray("items")) {
                    id = Math.max(id, item.getAsJsonObject().get("id").getAsLong());
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", id + 1);
            item.addProperty("gadgetId", gadgetId(m));
            JsonObject content = new JsonObject();
            content.addProperty("attendsCount", 0);
            item.add("content", content);
            gadget.getAsJsonArray("items").add(item);
            return save(gadget, item, ex.body);
        });
        server.route("PUT", GADGET + "/guestlist/(\\d+)\\.json", (m, ex) -> {
            JsonObject gadget = server.gadget(gadgetId(m));
            JsonObject item = item(gadget, Long.parseLong(m.group(2)));
            if (ex.body.startsWith("{")) {
                return save(gadget, item, ex.body);
            }
            // A multipart picture upload: BackendServer hands bodies over as UTF-8 text, so the image bytes
            // cannot be kept; the part is only checked.
            if (!ex.body.contains("name=\"widget_guestlist_data[photo]\"")) {
                throw new BackendServer.HttpError(400, "No picture");
            }
            return answer(item);
        });
        server.route("POST", GADGET + "/events/create", (m, ex) -> {
            JsonObject gadget = server.gadget(gadgetId(m));
            JsonObject content = item(gadget, Long.parseLong(ex.form.get("event_id"))).getAsJsonObject("content");
            JsonArray attends = attends(server, m);
            long id = 0;
            for (JsonElement attend : attends) {
                id = Math.max(id, attend.getAsJsonObject().get("id").getAsLong());
            }
            boolean invited = content.has("autoApprove") && content.get("autoApprove").getAsBoolean();
            JsonObject attend = new JsonObject();
            attend.addProperty("id", id + 1);
            attend.addProperty("eventId", Long.parseLong(ex.form.get("event_id")));
            attend.addProperty("name", ex.form.get("name"));
            attend.addProperty("email", ex.form.get("email"));
            attend.addProperty("uuid", ex.form.get("uuid"));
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
                        JsonObject gadget = server.gadget(gadgetId(m));
                        countAttend(gadget, item(gadget, a.get("eventId").getAsLong()).getAsJsonObject("content"), -1);
                    }
                    return status(a);
                }
            }
            throw new BackendServer.HttpError(404, "No request " + ex.form.get("id") + " of this device");
        });
    }

    private static long gadgetId(Matcher m) {
        return Long.parseLong(m.group(1));
    }

    private static JsonObject item(JsonObject gadget, long id) {
        for (JsonElement item : gadget.getAsJsonArray("items")) {
            if (item.getAsJsonObject().get("id").getAsLong() == id) {
                return item.getAsJsonObject();
            }
        }
        throw new BackendServer.HttpError(404, "No event " + id);
    }

    /** Copies the app's form (snake_case under widget_guestlist_data) into the item's content. */
    private static JsonObject save(JsonObject gadget, JsonObject item, String body) {
        JsonObject form = new JsonParser().parse(body).getAsJsonObject().getAsJsonObject("widget_guestlist_data");
        JsonObject content = item.getAsJsonObject("content");
        item.add("title", form.get("name"));
        content.add("name", form.get("name"));
        content.add("description", form.get("description"));
        content.add("address", form.get("address"));
        content.add("startAt", form.get("start_at"));
        content.add("autoApprove", form.get("auto_approve"));
        touch(gadget);
        return answer(item);
    }

    /** The item as the app reads it: its content with id and gadgetId. */
    private static JsonObject answer(JsonObject item) {
        JsonObject answer = new JsonParser().parse(item.get("content").toString()).getAsJsonObject();
        answer.add("id", item.get("id"));
        answer.add("gadgetId", item.get("gadgetId"));
        return answer;
    }

    private static void countAttend(JsonObject gadget, JsonObject content, int delta) {
        content.addProperty("attendsCount", content.get("attendsCount").getAsInt() + delta);
        touch(gadget);
    }

    private static void touch(JsonObject gadget) {
        gadget.addProperty("updatedAt", gadget.get("updatedAt").getAsLong() + 1);
    }

    private static JsonArray attends(BackendServer server, Matcher m) {
        if (!server.data().has("eventAttends")) {
            server.data().add("eventAttends", new JsonObject());
        }
        JsonObject all = server.data().getAsJsonObject("eventAttends");
        if (!all.has(m.group(1))) {
            all.add(m.group(1), new JsonArray());
        }
        return all.getAsJsonArray(m.group(1));
    }

    /** A guest's request as the app reads it, without the device uuid. */
    private static JsonObject status(JsonObject attend) {
        JsonObject status = new JsonObject();
        status.add("id", attend.get("id"));
        status.add("name", attend.get("name"));
        status.add("email", attend.get("email"));
        status.add("invited", attend.get("invited"));
        return status;
    }
}
