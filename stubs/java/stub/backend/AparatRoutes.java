// Stand-in for the backend's Aparat channel videos: data.aparat maps a channel id to its video list.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class AparatRoutes {

    public static void install(BackendServer server) {
        server.route("GET", BackendServer.PREFIX + "/gadgets/(\\d+)/aparat/channel/(\\d+)\\.json", (m, ex) -> {
            JsonElement videos = server.data().getAsJsonObject("aparat").get(m.group(2));
            if (videos == null) {
                throw new BackendServer.HttpError(404, "No channel " + m.group(2));
            }
            JsonObject answer = new JsonObject();
            answer.add("videos", videos);
            return answer;
        });
    }
}
