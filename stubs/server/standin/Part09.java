/*
 * Stand-in endpoints of Part 9 (leagues, groups, meditation coaches). Coaches are held in table
 * "facilitators" (id -> their fields, with the "activityMode" they coach) and the benefits of a
 * session in "sessionBenefits" (activityMode -> list of texts); custom league requests are kept in
 * "leagueRequests" (rider id -> what was posted).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class Part09 {

    static final String[] COACH_FIELDS = {"id", "firstName", "lastName", "description", "profileImage", "experience",
            "rating", "numofRatings", "education", "noofClasses", "fees"};

    public static void register(StandInServer server) {
        server.on("sessionBooking/facilitators.php", req -> facilitators(server, req));
        server.on("createLeagueUrl", req -> {
            if (req.get("rider_id").isEmpty()) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "Sign in to send a request").toString();
            }
            server.table("leagueRequests").put(req.get("rider_id"), new java.util.HashMap<>(req.params));
            return new JSONObject().put("resultStatus", "true")
                    .put("reportStatus", "Your request \"" + req.get("message") + "\" has been sent").toString();
        });
    }

    /** The coaches of the asked activity mode, with that mode's session benefits. */
    static String facilitators(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (Object value : server.table("facilitators").values()) {
            Map<?, ?> coach = (Map<?, ?>) value;
            if (String.valueOf(coach.get("activityMode")).equalsIgnoreCase(req.get("activityMode"))) {
                JSONObject row = new JSONObject();
                for (String field : COACH_FIELDS) {
                    row.put(field, coach.containsKey(field) ? String.valueOf(coach.get(field)) : "");
                }
                rows.put(row);
            }
        }
        Object benefits = server.table("sessionBenefits").getOrDefault(req.get("activityMode"), List.of());
        return new JSONObject().put("resultStatus", rows.length() > 0 ? "true" : "false")
                .put("benefits", new JSONArray((List<?>) benefits)).put("facilitators", rows).toString();
    }
}
