// Stand-in for the backend's Email gadget endpoint: each subscribed address is kept per gadget in
// data.emailLists.<gadgetId> and the stored record is the answer.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class EmailRoutes {

    public static void install(BackendServer server) {
        server.route("POST", BackendServer.PREFIX + "/gadgets/(\\d+)/email/datas\\.json", (m, ex) -> {
            server.gadget(Long.parseLong(m.group(1)));
            if (!server.data().has("emailLists")) {
                server.data().add("emailLists", new JsonObject());
            }
            JsonObject lists = server.data().getAsJsonObject("emailLists");
            if (!lists.has(m.group(1))) {
                lists.add(m.group(1), new JsonArray());
            }
            JsonObject record = new JsonObject();
            record.addProperty("gadgetId", Long.parseLong(m.group(1)));
            record.addProperty("email", ex.form.get("email_data[email]"));
            lists.getAsJsonArray(m.group(1)).add(record);
            return record;
        });
    }
}
