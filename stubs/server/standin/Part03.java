/*
 * Stand-in endpoints of Part 3 (my activities, comments, sharing, activity settings), answered
 * from the server's tables:
 * "accounts" (Part 0: riders, with rider_id, firstName, lastName),
 * "registrations" (Part 1: challengeID:riderID -> fields; the riders of a challenge),
 * "sharedActivities" (activityID -> list of shares: from, to, challengeID),
 * "activityImages" (activityID -> the bytes of the picture last uploaded),
 * "elevations" ("lat,lng" -> metres above sea level; the outside elevation service that
 * Activity_Graphs asks, reached through the setting campus.elevation).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Part03 {

    public static void register(StandInServer server) {
        // Leaguemates of a challenge whose name holds the search text, the asking rider left out.
        server.on("U3", req -> {
            String search = req.get("searchText").toLowerCase();
            JSONArray names = new JSONArray();
            for (String key : server.table("registrations").keySet()) {
                String[] parts = key.split(":", 2);
                if (parts.length < 2 || !parts[0].equals(req.get("challengeID")) || parts[1].equals(req.get("riderID"))) {
                    continue;
                }
                Map<String, String> rider = rider(server, parts[1]);
                if (rider == null) {
                    continue;
                }
                String name = (rider.get("firstName") + " " + rider.get("lastName")).trim();
                if (name.toLowerCase().contains(search)) {
                    names.put(new JSONObject().put("rider_id", parts[1]).put("firstName", rider.get("firstName"))
                            .put("lastName", rider.get("lastName")));
                }
            }
            return new JSONObject().put("names", names).put("message", names.length() == 0 ? "No leaguemate goes by that name" : "").toString();
        });
        // Sends an activity to the chosen leaguemates (rider ids joined with commas).
        server.on("V3", req -> {
            List<Map<String, String>> shares = list(server, "sharedActivities", req.get("activityID"));
            String[] whom = req.get("whomtoSend").isEmpty() ? new String[0] : req.get("whomtoSend").split(",");
            for (String to : whom) {
                Map<String, String> share = new HashMap<>();
                share.put("from", req.get("riderID"));
                share.put("to", to);
                share.put("challengeID", req.get("challengeID"));
                shares.add(share);
            }
            return status(whom.length > 0, whom.length > 0 ? "Shared with " + whom.length + " leaguemates" : "No leaguemate chosen").toString();
        });
        // The outside elevation service, on this machine: the setting campus.elevation points at it.
        server.on("elevation", req -> elevations(server, req));
        System.setProperty("campus.elevation", server.baseUrl() + "elevation");
        // Replaces the picture of one of the rider's activities.
        server.on("UPDATE_ACTIVITY_IMAGE_URL", req -> {
            byte[] image = req.files.get("activityImage");
            if (image == null || req.get("activityID").isEmpty()) {
                return status(false, "No picture was sent").toString();
            }
            server.table("activityImages").put(req.get("activityID"), image);
            return status(true, "Picture updated").toString();
        });
    }

    /** Answers as the elevation service does: one result per "lat,lng" point, in the order asked. */
    static String elevations(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray results = new JSONArray();
        for (String point : req.get("locations").split("\\|")) {
            Object metres = server.table("elevations").get(point);
            results.put(new JSONObject().put("elevation", metres == null ? 0.0 : ((Number) metres).doubleValue()));
        }
        return new JSONObject().put("results", results).put("status", "OK").toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> rider(StandInServer server, String riderId) {
        for (Object account : server.table("accounts").values()) {
            Map<String, String> fields = (Map<String, String>) account;
            if (riderId.equals(fields.get("rider_id"))) {
                return fields;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> list(StandInServer server, String table, String key) {
        return (List<Map<String, String>>) server.table(table).computeIfAbsent(key, k -> new ArrayList<Map<String, String>>());
    }

    static JSONObject status(boolean ok, String report) throws Exception {
        return new JSONObject().put("resultStatus", ok ? "true" : "false").put("reportStatus", report);
    }
}
