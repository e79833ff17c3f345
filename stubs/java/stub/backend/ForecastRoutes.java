// Stand-in for the backend's forecast service: the data's "forecasts" entry nearest to the asked coordinates.
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ForecastRoutes {

    public static void install(BackendServer server) {
        server.route("GET", "/native/api/v17/forecast/ten_days\\.json", (m, ex) -> {
            if (ex.query.get("latitude") == null || ex.query.get("longitude") == null) {
                throw new BackendServer.HttpError(400, "latitude and longitude are required");
            }
            double latitude = Double.parseDouble(ex.query.get("latitude"));
            double longitude = Double.parseDouble(ex.query.get("longitude"));
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonElement element : server.data().getAsJsonArray("forecasts")) {
                JsonObject place = element.getAsJsonObject();
                double dLat = place.get("latitude").getAsDouble() - latitude;
                double dLon = place.get("longitude").getAsDouble() - longitude;
                if (dLat * dLat + dLon * dLon < best) {
                    best = dLat * dLat + dLon * dLon;
                    nearest = place;
                }
            }
            if (nearest == null) {
                throw new BackendServer.HttpError(404, "No forecast stored");
            }
            return nearest.get("forecast");
        });
    }
}
