// Stand-in for the backend's Take-away endpoints: products are the gadget's items, tabs list product ids in
// data.takeAwayTabs.<gadgetId>, orders are data.takeAwayOrders, carts data.takeAwayCarts.<gadgetId>.<session>.
package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;

import static stub.backend.BackendServer.child;

public class TakeAwayRoutes {

    private static final String GADGET = BackendServer.PREFIX + "/gadgets/(\\d+)";

    public static void install(BackendServer server) {
        server.route("GET", GADGET + "/take_away/datas\\.json", (m, ex) -> {
            JsonArray products = new JsonArray();
            for (JsonElement item : gadget(server, m).getAsJsonArray("items")) {
                products.add(BackendServer.content(item.getAsJsonObject()));
            }
            return wrap("items", products);
        });
        server.route("GET", GADGET + "/datas/(\\d+)\\.json", (m, ex) -> product(server, m, Long.parseLong(m.group(2))));
        server.route("GET", GADGET + "/take_away/tabs\\.json", (m, ex) -> {
            JsonObject tabs = child(child(server.data(), "takeAwayTabs"), m.group(1));
            JsonObject answer = new JsonObject();
            for (String tab : new String[]{"newItems", "hotItems", "saleItems"}) {
                JsonArray products = new JsonArray();
                if (tabs.has(tab)) {
                    for (JsonElement id : tabs.getAsJsonArray(tab)) {
                        products.add(product(server, m, id.getAsLong()));
                    }
                }
                answer.add(tab, products);
            }
            return answer;
        });
        server.route("GET", GADGET + "/take_away/cart\\.json", (m, ex) ->
                cart(server, m, ex.query.get("api_session_token")));
        server.route("POST", GADGET + "/take_away/cart/items\\.json", (m, ex) -> {
            JsonObject body = new JsonParser().parse(ex.body).getAsJsonObject();
            JsonObject product = product(server, m, body.get("productId").getAsLong());
            JsonArray lines = cart(server, m, body.get("apiSessionToken").getAsString()).getAsJsonArray("items");
            JsonObject line = line(lines, "products", product.get("id").getAsLong());
            if (line == null) {
                line = new JsonObject();
                line.add("id", product.get("id"));
                line.addProperty("itemType", "products");
                line.add("name", product.get("name"));
                line.add("price", product.get("price"));
                line.addProperty("quantity", 0);
                lines.add(line);
            }
            line.addProperty("quantity", line.get("quantity").getAsInt() + body.get("quantity").getAsInt());
            int count = 0;
            for (JsonElement l : lines) {
                count += l.getAsJsonObject().get("quantity").getAsInt();
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("itemsCount", count);
            return answer;
        });
        server.route("DELETE", GADGET + "/take_away/cart/(\\w+)/(\\d+)\\.json", (m, ex) -> {
            JsonArray lines = cart(server, m, ex.query.get("api_session_token")).getAsJsonArray("items");
            JsonObject line = line(lines, m.group(2), Long.parseLong(m.group(3)));
            if (line == null) {
                throw new BackendServer.HttpError(404, "Not in the cart");
            }
            lines.remove(line);
            JsonObject answer = new JsonObject();
            answer.addProperty("message", "Removed");
            return answer;
        });
        server.route("GET", BackendServer.PREFIX + "/end_users/orders/period/[^/]+\\.json", (m, ex) ->
                wrap("orders", server.data().get("takeAwayOrders")));
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject answer = new JsonObject();
        answer.add(key, value);
        return answer;
    }

    private static JsonObject gadget(BackendServer server, Matcher m) {
        return server.gadget(Long.parseLong(m.group(1)));
    }

    private static JsonObject product(BackendServer server, Matcher m, long itemId) {
        return BackendServer.content(BackendServer.item(gadget(server, m), "items", itemId, "item"));
    }

    private static JsonObject cart(BackendServer server, Matcher m, String session) {
        if (session == null) {
            throw new BackendServer.HttpError(401, "No session");
        }
        gadget(server, m);
        JsonObject cart = child(child(child(server.data(), "takeAwayCarts"), m.group(1)), session);
        double total = 0;
        for (JsonElement line : BackendServer.array(cart, "items")) {
            total += line.getAsJsonObject().get("price").getAsDouble() * line.getAsJsonObject().get("quantity").getAsInt();
        }
        cart.addProperty("total", total);
        return cart;
    }

    private static JsonObject line(JsonArray lines, String itemType, long id) {
        for (JsonElement line : lines) {
            JsonObject l = line.getAsJsonObject();
            if (l.get("itemType").getAsString().equals(itemType) && l.get("id").getAsLong() == id) {
                return l;
            }
        }
        return null;
    }
}
