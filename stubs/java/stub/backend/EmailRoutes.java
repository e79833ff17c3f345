// Stand-in for the backend's Email endpoint: addresses are kept in data.emailLists.<gadgetId>.
package stub.backend;

import com.google.gson.JsonObject;

public class EmailRoutes {

    public static void install(BackendServer server) {
        server.route("POST", BackendServer.PREFIX + "/gadgets/(\\d+)/email/datas\\.json", (m, ex) -> {
            server.gadget(Long.parseLong(m.group(1)));
            JsonObject record = new JsonObject();
            record.addProperty("gadgetId", Long.parseLong(m.group(1)));
            record.addProperty("email", ex.form.get("email_data[email]"));
            BackendServer.array(BackendServer.child(server.data(), "emailLists"), m.group(1)).add(record);
            return record;
        });
    }
}
