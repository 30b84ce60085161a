/*
 * Stand-in endpoints of my activities, comments, sharing and activity settings, answered
 * from the server's tables:
 * "accounts" (of the sign-in endpoints: riders, with rider_id, firstName, lastName; "disableShare" "1" when the
 * rider's sharing is turned off, so that the cards send activities to leaguemates instead),
 * "registrations" (of the challenge endpoints: challengeID:riderID -> fields; the riders of a challenge), "leagueMembers" (of the sports hub endpoints: league|riderID),
 * "activities" (of the recording endpoints: activity number -> the fields the recorder posted),
 * "likes" (activityID -> list of rider ids), "activityReports" (activityID -> list of reports; the timeline endpoints keep their own "reports"),
 * "comments" (comment id -> fields: rider_id, activity_id, comment, taggedNames, createdDate),
 * "challenges" (of the challenge endpoints: challengeID -> fields, name among them),
 * "sharedActivities" (activityID -> list of shares: from, to, challengeID),
 * "activityImages" (activityID -> the bytes of the picture last uploaded),
 * "bulkActivities" (of the timeline endpoints: a grouped workout's id -> riderID and groups of activities),
 * "fiveLetterResults" (of the word game endpoints: riderID#wordID -> a word game's result),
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
import java.util.TreeMap;

public class MyActivitiesEndpoints {
    private static final java.util.concurrent.atomic.AtomicLong COMMENT_IDS = new java.util.concurrent.atomic.AtomicLong();

    public static void register(StandInServer server) {
        // A rider's activity timeline, ten cards a page, newest first, with a summary per mode.
        server.on("MY_ACTIVITIES_URL", req -> timeline(server, req));
        // Like ("like" 1 or 0) or report ("report" 1, with "reportText") one activity.
        server.on("I", req -> {
            List<String> likes = ids(server, "likes", req.get("activityID"));
            if ("1".equals(req.get("report"))) {
                Map<String, String> report = new HashMap<>();
                report.put("rider_id", req.get("rider_id"));
                report.put("reportText", req.get("reportText"));
                list(server, "activityReports", req.get("activityID")).add(report);
                return status(true, "Thank you, we will look into this activity").toString();
            }
            likes.remove(req.get("rider_id"));
            if ("1".equals(req.get("like"))) {
                likes.add(req.get("rider_id"));
            }
            return status(true, String.valueOf(likes.size())).toString();
        });
        // The riders who liked an activity, with whether the asking rider follows them.
        server.on("LIKED_USERS_URL", req -> {
            JSONArray riders = new JSONArray();
            for (String id : ids(server, "likes", req.get("activityID"))) {
                Map<String, String> rider = rider(server, id);
                if (rider == null) {
                    continue;
                }
                // The people endpoints' "follows" and "requests" are keyed by follower>following mobile numbers.
                Map<String, String> viewer = rider(server, req.get("user_id"));
                String key = (viewer == null ? "" : viewer.get("mobileNumber")) + ">" + rider.get("mobileNumber");
                Map<?, ?> request = (Map<?, ?>) server.table("requests").get(key);
                riders.put(new JSONObject().put("rider_id", id).put("name", (rider.get("firstName") + " " + rider.get("lastName")).trim())
                        .put("mobileNumber", rider.get("mobileNumber")).put("following", server.table("follows").containsKey(key) ? "1" : "0")
                        .put("requestsent", request != null && "2".equals(request.get("status")) ? "1" : "0").put("lcmember", "1"));
            }
            return new JSONObject().put("response", riders.length() > 0 ? "true" : "false").put("resultStatus", riders).toString();
        });
        server.on("COMMENT_LIST_URL", req -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("comments")).entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, String> c = (Map<String, String>) e.getValue();
                if (!c.get("activity_id").equals(req.get("activityID"))) {
                    continue;
                }
                Map<String, String> rider = rider(server, c.get("rider_id"));
                list.put(new JSONObject(c).put("id", e.getKey()).put("status", "1")
                        .put("name", rider == null ? "" : (rider.get("firstName") + " " + rider.get("lastName")).trim())
                        .put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")));
            }
            return new JSONObject().put("response", list.length() > 0 ? "true" : "false")
                    .put("resultStatus", list.length() > 0 ? list : "No comments yet").toString();
        });
        server.on("ADD_COMMENT_URL", req -> {
            if (req.get("comment").trim().isEmpty()) {
                return status(false, "Please write a comment").toString();
            }
            Map<String, String> c = new HashMap<>();
            c.put("rider_id", req.get("rider_id"));
            c.put("activity_id", req.get("activityID"));
            c.put("comment", req.get("comment"));
            c.put("taggedNames", req.get("taggedNames"));
            c.put("createdDate", java.time.LocalDate.now().toString());
            server.table("comments").put(String.format("%09d", COMMENT_IDS.incrementAndGet()), c);
            return status(true, "Comment added").toString();
        });
        // The members a rider ("follower", a mobile number) follows, for the comments' mentions.
        server.on("FOLLOWING_LIST_URL", req -> new JSONObject().put("resultStatus", "true").put("reportStatus", new JSONObject()
                .put("following", PeopleAndProfileEndpoints.people(server, req.get("follower"), PeopleAndProfileEndpoints.follows(server, req.get("follower"), false)))).toString());
        // The rider's activities to move, the challenges they can go to, and the move itself.
        server.on("USER_ACTIVITIES_URL", req -> timeline(server, req));
        // The challenge pickers send the rider; a group challenge's activity search sends nothing.
        server.on("CHALLENGES_URL", req -> req.params.containsKey("riderID") ? joined(server, req.get("riderID")) : RecordingEndpoints.catalogue(server));
        server.on("CHALLENGE_LIST_URL", req -> joined(server, req.get("riderID")));
        server.on("MOVE_ACTIVITIES_URL", req -> {
            JSONObject move = new JSONObject(req.get("activityData"));
            JSONArray acts = move.getJSONArray("ActData");
            int moved = 0;
            for (int i = 0; i < acts.length(); i++) {
                Map<String, Object> row = own(server, acts.getJSONObject(i).getString("activityID"), move.getString("riderID"));
                if (row != null) {
                    row.put("challengeID", move.getString("NewChallengeID"));
                    moved++;
                }
            }
            return status(moved > 0, moved > 0 ? moved + " activities moved" : "No activity moved").toString();
        });
        // Edits of one of the rider's own activities.
        server.on("ASSIGN_CHALLENGE_URL", req -> {
            Map<String, Object> row = own(server, req.get("activityID"), req.get("rider_id"));
            if (row == null) {
                return status(false, "No such activity").toString();
            }
            row.put("challengeID", req.get("challengeID"));
            return status(true, "Activity assigned").toString();
        });
        server.on("UPDATE_ACTIVITY_URL", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> row = (Map<String, Object>) server.table("activities").get(req.get("activityID"));
            if (row == null) {
                return status(false, "No such activity").toString();
            }
            for (String key : new String[] {"activityName", "description", "dataRestrict", "mapRestrict", "flagDuplicate"}) {
                row.put(key, req.get(key));
            }
            return status(true, "Activity updated").toString();
        });
        server.on("UPDATE_ACTIVITY_MODE_URL", req -> {
            Map<String, Object> row = own(server, req.get("activityID"), req.get("rider_id"));
            if (row == null || req.get("activityMode").isEmpty()) {
                return status(false, "The activity type was not changed").toString();
            }
            row.put("rideMode", req.get("activityMode"));
            return status(true, "Activity type changed").toString();
        });
        server.on("DELETE_ACTIVITY_URL", req -> {
            if (own(server, req.get("activityID"), req.get("rider_id")) == null) {
                return status(false, "Only your own activity can be deleted").toString();
            }
            server.table("activities").remove(req.get("activityID"));
            return status(true, "Activity deleted").toString();
        });
        // Totals per mode of the rider's activities.
        server.on("T0", req -> {
            Map<String, double[]> totals = new TreeMap<>();
            for (Map<String, Object> row : rows(server, req.get("rider_id"), "")) {
                double[] t = totals.computeIfAbsent(text(row, "rideMode"), m -> new double[3]);
                t[0] += seconds(text(row, "elapsedTime"));
                t[1] += parse(text(row, "distance"));
                t[2] += parse(text(row, "sets"));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, double[]> e : totals.entrySet()) {
                list.put(new JSONObject().put("rank", "-").put("activity", e.getKey()).put("totalDuration", hms(e.getValue()[0]))
                        .put("totalDistance", String.format("%.2f", e.getValue()[1])).put("totalSets", String.valueOf((int) e.getValue()[2]))
                        .put("totalMatches", "0").put("totalWins", "0").put("level", "1").put("totalSteps", "0"));
            }
            return new JSONObject().put("myActivity", list).put("message", list.length() == 0 ? "No activities yet" : "").toString();
        });
        // One mode's totals, this week's, the best and the activities of the past months.
        server.on("ACTIVITY_STATS_URL", req -> {
            List<Map<String, Object>> all = rows(server, req.get("rider_id"), req.get("activityMode"));
            List<Map<String, Object>> week = new ArrayList<>();
            java.time.LocalDate weekAgo = java.time.LocalDate.now().minusDays(7);
            Map<String, Object> best = null;
            JSONArray months = new JSONArray();
            for (Map<String, Object> row : all) {
                String date = text(row, "startTime").length() >= 10 ? text(row, "startTime").substring(0, 10) : java.time.LocalDate.now().toString();
                if (!java.time.LocalDate.parse(date).isBefore(weekAgo)) {
                    week.add(row);
                }
                if (best == null || parse(text(row, "distance")) > parse(text(best, "distance"))) {
                    best = row;
                }
                months.put(new JSONObject().put("date(activityDate)", date).put("sets", number(text(row, "sets")))
                        .put("elapsedTime", hms(seconds(text(row, "elapsedTime")))).put("distance", number(text(row, "distance"))));
            }
            JSONArray bests = new JSONArray();
            if (best != null) {
                bests.put(new JSONObject().put("movingTime", hms(seconds(text(best, "movingTime")))).put("sets", number(text(best, "sets")))
                        .put("pace", text(best, "pace")).put("elapsedTime", hms(seconds(text(best, "elapsedTime"))))
                        .put("distance", number(text(best, "distance"))).put("avgspeed", number(text(best, "avgSpeed")))
                        .put("activityDate", text(best, "startTime")));
            }
            String mode = req.get("activityMode");
            String type = mode.matches("(?i).*(plank|surya|workout|exercise).*") ? "TimeBased" : "DistanceBased";
            return new JSONObject().put("activityType", type).put("totalActivityData", totals(all)).put("thisWeekData", totals(week))
                    .put("activityDataMyBest", bests).put("activityData12WD", months).toString();
        });
        // Edits ("update") or deletes ("delete", "swipedelete") one comment.
        server.on("H", req -> {
            @SuppressWarnings("unchecked")
            Map<String, String> c = (Map<String, String>) server.table("comments").get(req.get("id"));
            if (c == null) {
                return status(false, "No such comment").toString();
            }
            if (req.get("type").equals("update")) {
                c.put("comment", req.get("text"));
                return status(true, "Comment updated").toString();
            }
            server.table("comments").remove(req.get("id"));
            return status(true, "Comment deleted").toString();
        });
        // Leaguemates whose name holds the search text, the asking rider left out: the riders of the challenge sent or, with
        // none sent, of any challenge or league ("leagueMembers": league|riderID) that the asking rider is registered in.
        server.on("U3", req -> {
            String search = req.get("searchText").toLowerCase();
            List<String[]> joined = new ArrayList<>();
            server.table("registrations").keySet().forEach(key -> joined.add(key.split(":", 2)));
            server.table("leagueMembers").keySet().forEach(key -> joined.add(key.split("\\|", 2)));
            java.util.Set<String> mine = new java.util.HashSet<>(List.of(req.get("challengeID")));
            java.util.Set<String> seen = new java.util.HashSet<>(List.of(req.get("riderID")));
            for (String[] parts : joined) {
                if (req.get("challengeID").isEmpty() && parts.length == 2 && parts[1].equals(req.get("riderID"))) {
                    mine.add(parts[0]);
                }
            }
            JSONArray names = new JSONArray();
            for (String[] parts : joined) {
                if (parts.length < 2 || !mine.contains(parts[0]) || !seen.add(parts[1])) {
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
        // One rider's result of a five-letter word game, as the word game endpoints' result endpoint keeps it
        // ("fiveLetterResults", riderID#wordID): a game's activity id is its word id.
        server.on("wordGameDetailUrl", req -> {
            Map<?, ?> game = (Map<?, ?>) server.table("fiveLetterResults").get(req.get("riderID") + "#" + req.get("activityID"));
            if (game == null) {
                return status(false, "No such game").toString();
            }
            JSONArray rows = new JSONArray();
            for (int i = 1; i <= 6; i++) {
                Object row = game.get("row" + i);
                if (row != null && !row.toString().isEmpty()) {
                    rows.put(row.toString());
                }
            }
            return new JSONObject().put("resultStatus", "true").put("word", game.get("word")).put("result", game.get("result"))
                    .put("attempts", game.get("attempts")).put("point", game.get("point")).put("rows", rows).toString();
        });
    }

    /** Answers as the elevation service does: one result per "lat,lng" point, in the order asked. */
    static String elevations(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray results = new JSONArray();
        for (String point : req.get("locations").split("\\|")) {
            Object metres = server.table("elevations").get(point);
            // A point missing from "elevations" gets 0.0 metres in this stub, whereas a real
            // elevation service gives the height of the ground at that point.
            results.put(new JSONObject().put("elevation", metres == null ? 0.0 : ((Number) metres).doubleValue()));
        }
        return new JSONObject().put("results", results).put("status", "OK").toString();
    }

    /** The timeline of rider_id (the activities the recorder saved), filtered by challenge and mode. */
    @SuppressWarnings("unchecked")
    static String timeline(StandInServer server, StandInServer.Request req) throws Exception {
        List<String> keys = new ArrayList<>();
        Map<String, double[]> summary = new TreeMap<>();
        for (Map.Entry<String, Object> e : server.table("activities").entrySet()) {
            Map<String, Object> row = (Map<String, Object>) e.getValue();
            String mode = text(row, "rideMode");
            if (!req.get("rider_id").equals(text(row, "rider_id"))
                    || (!req.get("challengeID").isEmpty() && !req.get("challengeID").equals(text(row, "challengeID")))) {
                continue;
            }
            double[] sum = summary.computeIfAbsent(mode, m -> new double[2]);
            sum[0]++;
            sum[1] += parse(text(row, "distance"));
            if (req.get("activity").isEmpty() || req.get("activity").equalsIgnoreCase(mode)) {
                keys.add(e.getKey());
            }
        }
        keys.sort((a, b) -> Integer.compare(parse2(b), parse2(a)));
        JSONArray activityData = new JSONArray();
        for (Map.Entry<String, double[]> e : summary.entrySet()) {
            activityData.put(new JSONObject().put("activity", e.getKey()).put("count", String.valueOf((int) e.getValue()[0]))
                    .put("distance", String.format("%.2f", e.getValue()[1])).put("loose", "0").put("points", "0"));
        }
        int page = Math.max(1, parse2(req.get("page")));
        JSONArray cards = new JSONArray();
        // A grouped workout (the timeline endpoints' "bulkActivities": riderID, groups of activities) shows as one
        // aggregate card on the first page: its totals per mode, then a card of each activity held.
        for (Map.Entry<String, Object> e : server.table("bulkActivities").entrySet()) {
            Map<?, ?> bulk = (Map<?, ?>) e.getValue();
            if (page > 1 || !req.get("rider_id").equals(bulk.get("riderID"))) {
                continue;
            }
            JSONObject totals = new JSONObject().put("activityImage", "");
            JSONArray list = new JSONArray().put(totals);
            for (Object group : (List<?>) bulk.get("groups")) {
                for (Object entry : (List<?>) group) {
                    String id = String.valueOf(((Map<?, ?>) entry).get("activityID"));
                    Map<String, Object> row = (Map<String, Object>) server.table("activities").get(id);
                    if (row != null && keys.remove(id)) {
                        String mode = text(row, "rideMode");
                        totals.put(mode, hms(seconds(totals.optString(mode, "0")) + seconds(text(row, "elapsedTime"))));
                        Map<String, String> rider = rider(server, text(row, "rider_id"));
                        list.put(card(server, id, row, req.get("user_id")).put("profileUrl", "")
                                .put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")));
                    }
                }
            }
            if (list.length() > 1) {
                cards.put(new JSONObject().put("category", "aggregatecards").put("aggregatecardslist", list));
            }
        }
        // The timeline endpoints' aggregated word-game cards of the rider, on the first page.
        JSONArray games = TimelineEndpoints.wordGameCards(server, req.get("rider_id"), req.get("user_id"));
        for (int i = 0; page == 1 && i < games.length(); i++) {
            cards.put(games.get(i));
        }
        JSONArray week = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(keys.size(), page * 10); i++) {
            week.put(card(server, keys.get(i), (Map<String, Object>) server.table("activities").get(keys.get(i)), req.get("user_id")));
            cards.put(week.get(week.length() - 1));
        }
        Map<String, String> rider = rider(server, req.get("rider_id"));
        Map<String, String> viewer = rider(server, req.get("user_id"));
        return new JSONObject().put("count", cards.length()).put("count2", cards.length())
                .put("disableShare", viewer == null ? "0" : viewer.getOrDefault("disableShare", "0"))
                .put("walkingCount", count(summary, "Walking")).put("runCount", count(summary, "Running"))
                .put("cyclingCount", count(summary, "Cycling")).put("respText", "No activities yet")
                .put("activityData", activityData).put("resultStatus", cards).put("weekData", week)
                .put("name", rider == null ? "" : (rider.get("firstName") + " " + rider.get("lastName")).trim()).toString();
    }

    static JSONObject card(StandInServer server, String id, Map<String, Object> row, String viewer) throws Exception {
        Map<String, String> rider = rider(server, text(row, "rider_id"));
        List<String> likes = ids(server, "likes", id);
        int comments = 0;
        for (Object c : server.table("comments").values()) {
            if (id.equals(((Map<?, ?>) c).get("activity_id"))) {
                comments++;
            }
        }
        String start = text(row, "startTime");
        JSONObject card = new JSONObject().put("category", "activity").put("activityID", id)
                .put("rider_id", text(row, "rider_id")).put("challengeID", text(row, "challengeID"))
                .put("activityMode", text(row, "rideMode")).put("activityName", text(row, "activityName"))
                .put("distance", text(row, "distance")).put("avgspeed", text(row, "avgSpeed"))
                .put("elapsedTime", text(row, "elapsedTime")).put("accessType", text(row, "accessType"))
                .put("mapRestrict", text(row, "mapRestrict")).put("dataRestrict", text(row, "dataRestrict"))
                .put("rideDate", start.length() >= 10 ? start.substring(0, 10) : start)
                .put("rideTime", start.length() > 11 ? start.substring(11) : "")
                .put("name", rider == null ? "" : (rider.get("firstName") + " " + rider.get("lastName")).trim())
                .put("likeCount", String.valueOf(likes.size())).put("likedbyme", likes.contains(viewer) ? 1 : 0)
                .put("commentCount", String.valueOf(comments)).put("reportCount", String.valueOf(list(server, "activityReports", id).size()))
                .put("activityImages", new JSONArray());
        for (String key : new String[] {"pedSteps", "errorText", "description", "ChallengeName", "calories", "webUrl", "matchID",
                "versus", "oppRiderID", "goals", "moves", "matchResult", "activityBased", "pace", "sets", "syncType"}) {
            card.put(key, text(row, key));
        }
        return card;
    }

    /** The activities of a rider, of one mode unless mode is empty. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> rows(StandInServer server, String riderId, String mode) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object value : server.table("activities").values()) {
            Map<String, Object> row = (Map<String, Object>) value;
            if (riderId.equals(text(row, "rider_id")) && (mode.isEmpty() || mode.equalsIgnoreCase(text(row, "rideMode")))) {
                rows.add(row);
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> own(StandInServer server, String activityId, String riderId) {
        Map<String, Object> row = (Map<String, Object>) server.table("activities").get(activityId);
        return row != null && riderId.equals(text(row, "rider_id")) ? row : null;
    }

    /** The challenges a rider has joined, as the challenge pickers read them. */
    @SuppressWarnings("unchecked")
    static String joined(StandInServer server, String riderId) throws Exception {
        JSONArray data = new JSONArray();
        for (String key : new TreeMap<>(server.table("registrations")).keySet()) {
            String[] parts = key.split(":", 2);
            if (parts.length == 2 && parts[1].equals(riderId)) {
                Map<String, String> challenge = (Map<String, String>) server.table("challenges").get(parts[0]);
                data.put(new JSONObject().put("challengeID", parts[0]).put("rideName", challenge == null ? parts[0] : challenge.get("name")));
            }
        }
        return new JSONObject().put("data", data).toString();
    }

    static JSONObject totals(List<Map<String, Object>> rows) throws Exception {
        double time = 0, distance = 0, sets = 0;
        for (Map<String, Object> row : rows) {
            time += seconds(text(row, "elapsedTime"));
            distance += parse(text(row, "distance"));
            sets += parse(text(row, "sets"));
        }
        double speed = time > 0 ? distance / (time / 3600) : 0;
        double pace = distance > 0 ? time / 60 / distance : 0;
        return new JSONObject().put("duration", hms(time)).put("totalActivities", String.valueOf(rows.size()))
                .put("sets", String.valueOf((int) sets)).put("distance", String.format("%.2f", distance))
                .put("avgspeed", String.format("%.2f", speed)).put("avgPace", String.format("%.2f", pace));
    }

    /** "HH:MM:SS", "MM:SS" or plain seconds, in seconds. */
    static double seconds(String time) {
        double total = 0;
        for (String part : time.split(":")) {
            total = total * 60 + parse(part);
        }
        return total;
    }

    static String hms(double seconds) {
        long s = (long) seconds;
        return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }

    static String number(String value) {
        return value.isEmpty() ? "0" : value;
    }

    static String text(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v instanceof String ? (String) v : "";
    }

    static double parse(String number) {
        try {
            return Double.parseDouble(number);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int parse2(String number) {
        return (int) parse(number);
    }

    static int count(Map<String, double[]> summary, String mode) {
        double[] sum = summary.get(mode);
        return sum == null ? 0 : (int) sum[0];
    }

    @SuppressWarnings("unchecked")
    static List<String> ids(StandInServer server, String table, String key) {
        return (List<String>) server.table(table).computeIfAbsent(key, k -> new ArrayList<String>());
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
