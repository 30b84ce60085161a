/*
 * Stand-in endpoints of Part 5 (recording activities): the modes of the timed exercises, the
 * rider's height, and the recorded activities themselves, answered from the server's tables.
 * Tables: "activityModes" (activityMode -> image url), "heights" (rider_id -> fields: gender,
 * height), "activities" (activity number -> the fields posted, and the files sent), "themes" (theme
 * name -> fields: pace, sets, url, imageUrl, duration, banner), "paces" ("pushUpPace" or
 * "suryanamaskarPace" -> label -> seconds).
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Part05 {
    private Part05() {
    }

    static String status(boolean ok, String report) throws Exception {
        return new JSONObject().put("resultStatus", String.valueOf(ok)).put("reportStatus", report).toString();
    }

    /** Stores an activity as posted; the files sent are kept too. */
    static String saveActivity(StandInServer server, StandInServer.Request req) throws Exception {
        if (req.get("rider_id").isEmpty()) {
            return status(false, "Please sign in to save your activity");
        }
        Map<String, Object> row = new LinkedHashMap<>(req.params);
        row.putAll(req.files);
        Map<String, Object> activities = server.table("activities");
        synchronized (activities) {
            activities.put(String.valueOf(activities.size() + 1), row);
        }
        return status(true, "Activity saved successfully");
    }

    public static void register(StandInServer server) {
        // The modes of the timed exercises, in name order.
        server.on("ACTIVITY_MODE_URL", req -> {
            JSONArray modes = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("activityModes")).entrySet()) {
                modes.put(new JSONObject().put("activityMode", e.getKey()).put("image", e.getValue()));
            }
            return new JSONObject().put("reportStatus", String.valueOf(modes.length() > 0)).put("resultStatus", modes).toString();
        });
        server.on("SAVE_HEIGHT_URL", req -> {
            if (req.get("rider_id").isEmpty() || req.get("height").isEmpty()) {
                return status(false, "Please enter your height");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("gender", req.get("gender"));
            row.put("height", req.get("height"));
            server.table("heights").put(req.get("rider_id"), row);
            return status(true, "Height saved");
        });
        server.on("SAVE_ACTIVITY_URL", req -> saveActivity(server, req));
        server.on("saveActivityUrl", req -> saveActivity(server, req));
        server.on("offlineSaveUrl", req -> saveActivity(server, req));
        // The paces offered for push-ups and for surya namaskar, by label.
        server.on("paceListUrl", req -> {
            JSONObject out = new JSONObject();
            for (String kind : new String[] {"pushUpPace", "suryanamaskarPace"}) {
                JSONArray paces = new JSONArray();
                Object held = server.table("paces").get(kind);
                if (held != null) {
                    for (Map.Entry<?, ?> pace : new TreeMap<>((Map<?, ?>) held).entrySet()) {
                        paces.put(new JSONObject().put("PaceTxt", pace.getKey()).put("Pace", pace.getValue()));
                    }
                }
                out.put(kind, paces);
            }
            return out.toString();
        });
        // The audio themes, in name order.
        server.on("THEME_LIST_URL", req -> {
            JSONArray themes = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("themes")).entrySet()) {
                JSONObject theme = new JSONObject((Map<?, ?>) e.getValue()).put("name", e.getKey());
                themes.put(theme);
            }
            if (themes.length() == 0) {
                return new JSONObject().put("response", "false").put("reportStatus", "No themes yet").toString();
            }
            return new JSONObject().put("response", "true").put("resultStatus", themes).toString();
        });
    }
}
