/*
 * Stand-in endpoints of Part 12 (rewards and the event hub), answered from the server's tables.
 * Tables: "eventTiles" (key -> fields of an event's tile: eventID, name, departmentID, imageUrl,
 * category, webUrl), "eventBanners" (key -> fields of an event's banner: eventID, bannerName,
 * image, country, category, webUrl), "supportStations" (key -> fields of a station: eventID,
 * stationName, image, closingTime "year,month,day,hour,minute,second").
 */
package standin;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Part12 {
    private Part12() {
    }

    /** The rows of a table that belong to the event, each as a JSON object of its fields. */
    static JSONArray ofEvent(StandInServer server, String table, String eventId) {
        JSONArray rows = new JSONArray();
        for (Object o : new TreeMap<>(server.table(table)).values()) {
            Map<?, ?> row = (Map<?, ?>) o;
            if (String.valueOf(eventId).equals(row.get("eventID"))) {
                rows.put(new JSONObject(row));
            }
        }
        return rows;
    }

    public static void register(StandInServer server) {
        // an event's hub: its tiles and banners
        server.on("V", req -> {
            JSONArray banners = ofEvent(server, "eventBanners", req.get("eventID"));
            return new JSONObject().put("resultStatus", ofEvent(server, "eventTiles", req.get("eventID")))
                    .put("bannerCount", banners.length()).put("bannerImages", banners).toString();
        });
        // an event's support stations, numbered from 0
        server.on("SUPPORT_STATIONS_URL", req -> {
            JSONArray stations = ofEvent(server, "supportStations", req.get("eventID"));
            if (stations.length() == 0) {
                return new JSONObject().put("result_status", "false").put("message", "No support stations yet").toString();
            }
            JSONObject answer = new JSONObject().put("result_status", "true").put("request_count", stations.length());
            for (int i = 0; i < stations.length(); i++) {
                answer.put(String.valueOf(i), stations.get(i));
            }
            return answer.toString();
        });
    }
}
