/*
 * Stand-in endpoints of Part 12 (rewards and the event hub), answered from the server's tables.
 * Tables: "eventTiles" (key -> fields of an event's tile: eventID, name, departmentID, imageUrl,
 * category, webUrl), "eventBanners" (key -> fields of an event's banner: eventID, bannerName,
 * image, country, category, webUrl), "supportStations" (key -> fields of a station: eventID,
 * stationName, image, closingTime "year,month,day,hour,minute,second"), "eventFlow" (eventID,
 * description, value), "stallItems" (departmentID, itemName, price), "trainingVideos" (id, youtubeID, name).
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
        return rows(server, table, "eventID", eventId);
    }

    public static void register(StandInServer server) {
        // an event's hub: its tiles and banners
        server.on("V", req -> {
            JSONArray banners = ofEvent(server, "eventBanners", req.get("eventID"));
            return new JSONObject().put("resultStatus", ofEvent(server, "eventTiles", req.get("eventID")))
                    .put("bannerCount", banners.length()).put("bannerImages", banners).toString();
        });
        // an event's support stations and its schedule, numbered from 0
        server.on("SUPPORT_STATIONS_URL", req -> numbered(ofEvent(server, "supportStations", req.get("eventID")), "No support stations yet"));
        server.on("EVENT_FLOW_URL", req -> numbered(ofEvent(server, "eventFlow", req.get("eventID")), "No schedule yet"));
        // a food stall's menu: rows of "stallItems" (departmentID, itemName, price)
        server.on("STALL_ITEMS_URL", req -> new JSONObject().put("resultStatus", rows(server, "stallItems", "departmentID", req.get("departmentID"))).toString());
        // the training videos: rows of "trainingVideos" (id, youtubeID, name)
        server.on("trainingVideosUrl", req -> new JSONObject().put("resultStatus", "true")
                .put("reportStatus", rows(server, "trainingVideos", null, null)).toString());
    }

    /** The rows of a table whose field equals the value (all rows when field is null). */
    static JSONArray rows(StandInServer server, String table, String field, String value) {
        JSONArray rows = new JSONArray();
        for (Object o : new TreeMap<>(server.table(table)).values()) {
            Map<?, ?> row = (Map<?, ?>) o;
            if (field == null || String.valueOf(value).equals(row.get(field))) {
                rows.put(new JSONObject(row));
            }
        }
        return rows;
    }

    /** The rows keyed "0", "1", ... beside request_count, or the message when there are none. */
    static String numbered(JSONArray rows, String emptyMessage) throws Exception {
        if (rows.length() == 0) {
            return new JSONObject().put("result_status", "false").put("message", emptyMessage).toString();
        }
        JSONObject answer = new JSONObject().put("result_status", "true").put("request_count", rows.length());
        for (int i = 0; i < rows.length(); i++) {
            answer.put(String.valueOf(i), rows.get(i));
        }
        return answer.toString();
    }
}
