/*
 * Stand-in endpoints of online carrom, chess, leaderboards and donation. Matches are held in
 * tables "carromMatches" and "chessMatches" (match id -> its fields), in the order they were put.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarromChessAndLeaderboardEndpoints {

    static final String[] CARROM_FIELDS = {"id", "player1ID", "player1Score", "player2ID", "player2Score", "matchDate",
            "venue", "result", "player1Name", "player2Name", "p1ProfilePic", "p2ProfilePic", "winTeamID", "winnerName", "match_type"};
    static final String[] CHESS_FIELDS = {"id", "player1ID", "player2ID", "matchDate", "result", "matchResult", "description",
            "player1Name", "player2Name", "p1ProfilePic", "p2ProfilePic", "winnerID", "winnerName", "player1Rating",
            "player2Rating", "rated", "player1RatingDiff", "player2RatingDiff"};

    public static void register(StandInServer server) {
        server.on("keys/getCarromFixtures", req -> fixtures(server, "carromMatches", CARROM_FIELDS, req));
        server.on("keys/getChessFixtures", req -> fixtures(server, "chessMatches", CHESS_FIELDS, req));
        server.on("keys/getCarromFixtureResults", req -> results(server, "carromMatches", CARROM_FIELDS, req));
        server.on("keys/getChessFixtureResults", req -> results(server, "chessMatches", CHESS_FIELDS, req));
        // A rider's open carrom match and finished ones: table "carromEvents" holds per event the minutes
        // of grace after the match time ("grace") and of score entry ("scoreTime"), whether chat is on,
        // and its tiles (a JSON array, "tiles").
        server.on("keys/getMyMatches", req -> myMatches(server, req));
        // Donations: table "donations" holds, by challenge id, a list of gifts (rider_id, firstName,
        // lastName, mobileNumber, location, amount); the leaderboard sums them by rider.
        server.on("P1", req -> donationLeaderboard(server, req));
        // A fundraiser: table "fundraisers" holds by challenge id its target, link, info, share
        // text and thank-you image; the amount raised and the donors come from "donations".
        server.on("DONATION_DETAILS_URL", req -> donationDetails(server, req));
        server.on("UPDATE_TARGET_URL", req -> {
            Map<String, Object> fundraiser = (Map<String, Object>) server.table("fundraisers").get(req.get("challengeID"));
            if (fundraiser == null || !req.get("donationTarget").matches("[1-9][0-9]*")) {
                return new JSONObject().put("response", "false").put("resultStatus", "Please enter a valid target").toString();
            }
            fundraiser.put("donationTarget", req.get("donationTarget"));
            return new JSONObject().put("response", "true").put("resultStatus", "Target updated").toString();
        });
        // The chess leaderboard of an event: its players ranked by wins over the matches with a
        // result (table "chessMatches"), 20 to a page.
        server.on("keys/getChessLeaderboard", req -> chessLeaderboard(server, req));
        // The individual leaderboard of a challenge: the activities saved for it, summed by rider
        // (filtered by activity mode, the rider's city, the month or the range of days they were
        // recorded in and the rider's profile) and ranked, 50 to a page.
        server.on("LEADERBOARD_URL", req -> individualLeaderboard(server, req));
        // The target leaderboard ranks the same riders by distance, each beside the target that
        // table "targets" holds for them ("challengeID/rider_id" -> kms).
        server.on("TARGET_LEADERBOARD_URL", req -> {
            JSONObject board = new JSONObject(individualLeaderboard(server, req));
            JSONArray rows = board.getJSONArray("overallloops");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                row.put("achived", row.getString("distance"))
                        .put("target", String.valueOf(server.table("targets").getOrDefault(req.get("challengeID") + "/" + row.getString("rider_id"), "0")));
            }
            return board.put("myTargetReached", board.getString("totalDistance")).put("activityBased", "").toString();
        });
        // A custom activity leaderboard: the activities saved for the event (challengeID), summed
        // by rider and ranked by distance, in the table form the screen draws, 20 to a page.
        server.on("keys/getActivityDynamicLeaderboard", req -> activityTable(server, req));
        // The cities a challenge's leaderboard can be filtered by: those of its donors, of the
        // riders in table "leaderboardRiders" (challenge id -> rows with "city"), of its teams and
        // of its riders; and the months its activities were recorded in.
        server.on("LEADERBOARD_FILTER_URL", req -> leaderboardFilters(server, req));
        // One rider's standing (the rider_id asked, the signed-in one or one picked in search):
        // the top ten of the individual leaderboard, and the rider's own row below them.
        server.on("INDIVIDUAL_LEADERBOARD_URL", req -> riderStanding(server, req));
        server.on("RIDER_LIST_URL", req -> riderList(server, req));
        server.on("ALL_RIDERS_URL", req -> riderList(server, req));
        // Teams: table "teams" holds by team id its challengeID, teamName, city and riders (ids).
        // Without a teamID the teams are ranked by their riders' totals; with one, its riders.
        server.on("TEAM_LEADERBOARD_URL", req -> teamLeaderboard(server, req));
        server.on("t", req -> teamLeaderboard(server, req));
        server.on("leaderboardUrl", req -> individualLeaderboard(server, req));
        server.on("LEADERBOARD_FILTERS_URL", req -> leaderboardFilters(server, req));
        server.on("leaderboardFilterUrl", req -> leaderboardFilters(server, req));
        server.on("j0", req -> leaderboardFilters(server, req));
        // The advanced filters' options: the cities, ages (by tens), genders, organisations and
        // levels of the riders held, and the activity modes recorded.
        server.on("url", req -> filterOptions(server));
        // A dynamic table: table "dynamicBoards" holds by event id its title, view type, the page a
        // row opens in a web view (viewUrl) and its button (buttonText, buttonUrl); its
        // rows are the event's registrations (table "registrations": event id -> rows with
        // rider_id, name, mobileNumber, city, category). The detail table shows one rider's.
        server.on("keys/getDynamicLeaderboard", req -> dynamicBoard(server, req, ""));
        server.on("keys/getDynamicdetailLeaderboard", req -> dynamicBoard(server, req, req.get("userRiderID")));
        // Places: table "places" holds by country its states, each with its cities (state -> list).
        server.on("countryListUrl", req -> {
            JSONArray countries = new JSONArray();
            for (String country : new java.util.TreeSet<>(server.table("places").keySet())) {
                countries.put(new JSONObject().put("name", country));
            }
            return new JSONObject().put("countries", countries).toString();
        });
        server.on("locationListUrl", req -> places(server, req));
        server.on("challenge/locationUrl", req -> places(server, req));
        server.on("keys/getCarromNotifyopponent", req -> notify(server, req, "ready"));
        server.on("keys/getNotifyRoomCode", req -> {
            Map<String, Object> match = carromMatch(server, req);
            if (match != null && !"chat".equals(req.get("type"))) {
                match.put("roomCode", req.get("textMessage"));
            }
            return notify(server, req, req.get("type"));
        });
        server.on("keys/getCarromFetchdata", req -> fetchData(server, req));
        server.on("keys/getCarromAccptDecline", req -> acceptDecline(server, req));
        server.on("keys/getCarromUpdateScore", req -> {
            Map<String, Object> match = carromMatch(server, req);
            if (match == null) {
                return new JSONObject().put("success", false).put("message", "No such match").toString();
            }
            match.put("player1Score", req.get("player1Score"));
            match.put("player2Score", req.get("player2Score"));
            match.put("winTeamID", req.get("winTeamID"));
            match.put("disputed", "updated");
            return new JSONObject().put("success", true).put("message", "Score updated").toString();
        });
    }

    @SuppressWarnings("unchecked")
    static String donationLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        List<Map<String, Object>> gifts = (List<Map<String, Object>>) server.table("donations").getOrDefault(req.get("challengeID"), List.of());
        Map<String, Map<String, Object>> byRider = new java.util.LinkedHashMap<>();
        for (Map<String, Object> gift : gifts) {
            if (!req.get("location").isEmpty() && !req.get("location").equals(gift.get("location"))) {
                continue;
            }
            Map<String, Object> donor = byRider.get(String.valueOf(gift.get("rider_id")));
            if (donor == null) {
                byRider.put(String.valueOf(gift.get("rider_id")), new java.util.HashMap<>(gift));
            } else {
                donor.put("amount", Integer.parseInt(String.valueOf(donor.get("amount"))) + Integer.parseInt(String.valueOf(gift.get("amount"))));
            }
        }
        List<Map<String, Object>> donors = new ArrayList<>(byRider.values());
        donors.sort((a, b) -> Integer.parseInt(String.valueOf(b.get("amount"))) - Integer.parseInt(String.valueOf(a.get("amount"))));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(donors.size(), page * PAGE); i++) {
            JSONObject row = new JSONObject();
            for (String f : new String[]{"rider_id", "firstName", "lastName", "mobileNumber", "location", "amount"}) {
                row.put(f, String.valueOf(donors.get(i).getOrDefault(f, "")));
            }
            rows.put(row);
        }
        return new JSONObject().put("overallloops", rows).toString();
    }

    @SuppressWarnings("unchecked")
    static String activityTable(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, double[]> totals = new java.util.LinkedHashMap<>();
        for (Object value : server.table("activities").values()) {
            Map<String, Object> activity = (Map<String, Object>) value;
            String mode = String.valueOf(activity.get("rideMode"));
            if (!req.get("eventID").equals(String.valueOf(activity.get("challengeID")))
                    || (!req.get("activity").isEmpty() && !req.get("activity").equalsIgnoreCase(mode))) {
                continue;
            }
            double[] total = totals.computeIfAbsent(String.valueOf(activity.get("rider_id")), r -> new double[2]);
            total[0]++;
            total[1] += Double.parseDouble(String.valueOf(activity.getOrDefault("distance", "0")));
        }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]));
        JSONArray rows = new JSONArray();
        String rank = "";
        String points = "0";
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        for (int i = 0; i < ranked.size(); i++) {
            String riderId = ranked.get(i).getKey();
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, riderId);
            String name = rider == null ? riderId : rider.get("firstName") + " " + rider.get("lastName");
            String distance = String.format(java.util.Locale.US, "%.2f", ranked.get(i).getValue()[1]);
            if (i >= (page - 1) * 20 && i < page * 20) rows.put(new JSONObject().put("rider_id", riderId).put("mobileNumber", rider == null ? "" : rider.get("mobileNumber"))
                    .put("tabledata", new JSONArray().put(String.valueOf(i + 1)).put(name)
                            .put(String.valueOf((int) ranked.get(i).getValue()[0])).put(distance)));
            if (riderId.equals(req.get("riderID"))) {
                rank = String.valueOf(i + 1);
                points = distance;
            }
        }
        return new JSONObject().put("response", "true").put("tabletitle", "Distance covered").put("Rank", rank)
                .put("total_people", String.valueOf(ranked.size())).put("tablekey", "Distance (kms)").put("points", points)
                .put("tableheader", new JSONArray().put("Rank").put("Name").put("Activities").put("Distance (kms)"))
                .put("tableFilters", new JSONArray().put("activity")).put("tabledataarray", rows).toString();
    }

    static final int CHESS_PAGE = 20;

    static String chessLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, int[]> played = new java.util.LinkedHashMap<>();
        Map<String, String> names = new java.util.HashMap<>();
        for (Map<String, Object> m : matchesOf(server, "chessMatches", req.get("eventID"))) {
            String winner = String.valueOf(m.getOrDefault("winnerID", "0"));
            if (String.valueOf(m.getOrDefault("matchResult", "")).isEmpty() && "0".equals(winner)) {
                continue;
            }
            for (String p : new String[]{"player1", "player2"}) {
                String id = String.valueOf(m.get(p + "ID"));
                names.put(id, String.valueOf(m.get(p + "Name")));
                int[] count = played.computeIfAbsent(id, k -> new int[2]);
                count[0]++;
                if (id.equals(winner)) {
                    count[1]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> ranked = new ArrayList<>(played.entrySet());
        ranked.sort((a, b) -> b.getValue()[1] - a.getValue()[1]);
        String rank = "";
        String total = "";
        JSONArray rows = new JSONArray();
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        for (int i = 0; i < ranked.size(); i++) {
            String id = ranked.get(i).getKey();
            if (id.equals(req.get("riderID"))) {
                rank = String.valueOf(i + 1);
                total = String.valueOf(ranked.get(i).getValue()[0]);
            }
            if (i < (page - 1) * CHESS_PAGE || i >= page * CHESS_PAGE) {
                continue;
            }
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, id);
            rows.put(new JSONObject().put("riderID", id).put("name", names.get(id))
                    .put("matches", String.valueOf(ranked.get(i).getValue()[0])).put("wins", String.valueOf(ranked.get(i).getValue()[1]))
                    .put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")).put("activityName", "Chess")
                    .put("location", rider == null || rider.get("city") == null ? "" : rider.get("city")));
        }
        return new JSONObject().put("resultStatus", String.valueOf(rows.length() > 0)).put("paginate", String.valueOf(CHESS_PAGE))
                .put("totalMatches", total).put("rank", rank)
                .put("reportStatus", rows.length() > 0 ? rows : (Object) "No players have played yet").toString();
    }

    @SuppressWarnings("unchecked")
    static String individualLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, double[]> totals = new java.util.LinkedHashMap<>();
        for (Object value : server.table("activities").values()) {
            Map<String, Object> activity = (Map<String, Object>) value;
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, String.valueOf(activity.get("rider_id")));
            String city = rider == null || rider.get("city") == null ? "" : rider.get("city");
            if (!req.get("challengeID").equals(String.valueOf(activity.get("challengeID")))
                    || (!req.get("activity").isEmpty() && !req.get("activity").equalsIgnoreCase(String.valueOf(activity.get("rideMode"))))
                    || (!req.get("location").isEmpty() && !req.get("location").equalsIgnoreCase(city))
                    || !inPeriod(activity, req) || !ofProfile(server, String.valueOf(activity.get("rider_id")), req)) {
                continue;
            }
            double[] total = totals.computeIfAbsent(String.valueOf(activity.get("rider_id")), r -> new double[3]);
            total[0] += Double.parseDouble(String.valueOf(activity.getOrDefault("distance", "0")));
            total[1] += Double.parseDouble(String.valueOf(activity.getOrDefault("duration", "0")));
            total[2] += Double.parseDouble(String.valueOf(activity.getOrDefault("steps", "0")));
        }
        List<Map.Entry<String, double[]>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((a, b) -> Double.compare(b.getValue()[0], a.getValue()[0]));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        String rank = "0";
        double[] mine = new double[3];
        JSONArray rows = new JSONArray();
        for (int i = 0; i < ranked.size(); i++) {
            String id = ranked.get(i).getKey();
            double[] t = ranked.get(i).getValue();
            if (id.equals(req.get("rider_id"))) {
                rank = String.valueOf(i + 1);
                mine = t;
            }
            if (i < (page - 1) * PAGE || i >= page * PAGE) {
                continue;
            }
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, id);
            JSONObject row = new JSONObject().put("rider_id", id).put("challengeID", req.get("challengeID"))
                    .put("activityMode", req.get("activity")).put("accessType", "public").put("avgspeed", "")
                    .put("distance", String.format(java.util.Locale.US, "%.2f", t[0]))
                    .put("duration", String.valueOf((long) t[1])).put("steps", String.valueOf((long) t[2]))
                    .put("pedSteps", String.valueOf((long) t[2])).put("sets", "");
            for (String f : new String[]{"firstName", "lastName", "city", "mobileNumber"}) {
                row.put(f, rider == null || rider.get(f) == null ? "" : rider.get(f));
            }
            rows.put(row);
        }
        return new JSONObject().put("overalloopsCount", rows.length()).put("overallloops", rows)
                .put("message", rows.length() > 0 ? "" : "No activities yet").put("rank", rank)
                .put("totalRecords", String.valueOf(ranked.size()))
                .put("totalDistance", String.format(java.util.Locale.US, "%.2f", mine[0]))
                .put("totalDuration", String.valueOf((long) mine[1])).put("pedSteps", String.valueOf((long) mine[2]))
                .put("sets", "").put("hideheader", 0).toString();
    }

    /**
     * Whether the activity was recorded in the month asked (monthDate yyyy-MM; none or "All": any)
     * and between the days asked (startDate, endDate yyyy-MM-dd, both included).
     */
    static boolean inPeriod(Map<String, Object> activity, StandInServer.Request req) {
        String start = String.valueOf(activity.get("startTime"));
        String day = start.length() >= 10 ? start.substring(0, 10) : "";
        String month = req.get("monthDate");
        return (month.isEmpty() || month.equalsIgnoreCase("All") || day.startsWith(month + "-"))
                && (req.get("startDate").isEmpty() || day.compareTo(req.get("startDate")) >= 0)
                && (req.get("endDate").isEmpty() || (!day.isEmpty() && day.compareTo(req.get("endDate")) <= 0));
    }

    /** Whether the rider's profile has the gender, org, level, building and community asked, and an age in the range asked ("20-29"). */
    static boolean ofProfile(StandInServer server, String riderId, StandInServer.Request req) {
        String[][] fields = {{"gender", "gender"}, {"org", "organization"}, {"level", "level"}, {"building", "building"}, {"community", "community"}};
        for (String[] f : fields) {
            if (!req.get(f[0]).isEmpty() && !req.get(f[0]).equalsIgnoreCase(profile(server, riderId, f[1]))) {
                return false;
            }
        }
        String[] ages = req.get("age").split("-");
        int age = age(profile(server, riderId, "dob"));
        return req.get("age").isEmpty() || (ages.length == 2 && age >= Integer.parseInt(ages[0].trim()) && age <= Integer.parseInt(ages[1].trim()));
    }

    /** A field of the rider's profile (the people endpoints' "members"), else of the rider's account; "" when neither has it. */
    static String profile(StandInServer server, String riderId, String field) {
        Map<String, String> member = PeopleAndProfileEndpoints.memberByRider(server, riderId);
        Map<String, String> account = MyActivitiesEndpoints.rider(server, riderId);
        String value = member == null || member.get(field) == null || member.get(field).isEmpty() ? null : member.get(field);
        if (value == null && account != null) {
            value = account.get(field);
        }
        return value == null ? "" : value;
    }

    /** Years since a date of birth (yyyy-MM-dd); -1 without one. */
    static int age(String dob) {
        return dob.matches("\\d{4}-\\d{2}-\\d{2}") ? java.time.Period.between(java.time.LocalDate.parse(dob), java.time.LocalDate.now()).getYears() : -1;
    }

    @SuppressWarnings("unchecked")
    static String filterOptions(StandInServer server) throws Exception {
        java.util.Set<String> riders = new java.util.HashSet<>();
        for (Object account : server.table("accounts").values()) {
            riders.add(((Map<String, String>) account).get("rider_id"));
        }
        for (Object member : server.table("members").values()) {
            riders.add(((Map<String, String>) member).get("riderID"));
        }
        riders.remove(null);
        Map<String, java.util.Set<String>> options = new java.util.LinkedHashMap<>();
        for (String key : new String[]{"cities", "age", "gender", "orgs", "levels", "activity"}) {
            options.put(key, new java.util.TreeSet<>());
        }
        for (String rider : riders) {
            options.get("cities").add(profile(server, rider, "city"));
            options.get("gender").add(profile(server, rider, "gender"));
            options.get("orgs").add(profile(server, rider, "organization"));
            options.get("levels").add(profile(server, rider, "level"));
            int age = age(profile(server, rider, "dob"));
            options.get("age").add(age < 0 ? "" : age / 10 * 10 + "-" + (age / 10 * 10 + 9));
        }
        for (Object activity : server.table("activities").values()) {
            options.get("activity").add(String.valueOf(((Map<String, Object>) activity).get("rideMode")));
        }
        JSONObject out = new JSONObject();
        for (Map.Entry<String, java.util.Set<String>> e : options.entrySet()) {
            e.getValue().removeAll(java.util.Set.of("", "null"));
            out.put(e.getKey(), new JSONArray(e.getValue()));
        }
        return out.put("orgCount", options.get("orgs").size()).put("cityCount", options.get("cities").size()).toString();
    }

    @SuppressWarnings("unchecked")
    static String donationDetails(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> fundraiser = (Map<String, Object>) server.table("fundraisers").get(req.get("challengeID"));
        if (fundraiser == null) {
            return new JSONObject().put("response", "false").put("resultStatus", "No fundraiser for this challenge").toString();
        }
        JSONObject result = new JSONObject();
        for (String f : new String[]{"donationTarget", "donationLink", "donationInfo", "shareInfo", "thankyouImage"}) {
            result.put(f, String.valueOf(fundraiser.getOrDefault(f, "")));
        }
        JSONArray donors = new JSONObject(donationLeaderboard(server, req)).getJSONArray("overallloops");
        int raised = 0;
        for (Object gift : (List<Object>) server.table("donations").getOrDefault(req.get("challengeID"), List.of())) {
            raised += Integer.parseInt(String.valueOf(((Map<String, Object>) gift).get("amount")));
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < donors.length(); i++) {
            JSONObject d = donors.getJSONObject(i);
            rows.put(new JSONObject().put("name", (d.getString("firstName") + " " + d.getString("lastName")).trim())
                    .put("rider_id", d.getString("rider_id")).put("mobileNumber", d.getString("mobileNumber"))
                    .put("donation", d.getString("amount")));
        }
        return new JSONObject().put("response", "true")
                .put("resultStatus", result.put("donationRaised", String.valueOf(raised)).put("donor", rows)).toString();
    }

    /** The cities of a challenge's donors, riders and teams, and the months its activities were recorded in. */
    @SuppressWarnings("unchecked")
    static String leaderboardFilters(StandInServer server, StandInServer.Request req) throws Exception {
        java.util.Set<String> cities = new java.util.TreeSet<>();
        java.util.Set<String> months = new java.util.TreeSet<>();
        for (String table : new String[]{"donations", "leaderboardRiders"}) {
            for (Object row : (List<?>) server.table(table).getOrDefault(req.get("challengeID"), List.of())) {
                cities.add(String.valueOf(((Map<?, ?>) row).get(table.equals("donations") ? "location" : "city")));
            }
        }
        for (Object team : server.table("teams").values()) {
            if (req.get("challengeID").equals(((Map<?, ?>) team).get("challengeID"))) {
                cities.add(String.valueOf(((Map<?, ?>) team).get("city")));
            }
        }
        for (Object value : server.table("activities").values()) {
            Map<String, Object> activity = (Map<String, Object>) value;
            if (req.get("challengeID").equals(String.valueOf(activity.get("challengeID")))) {
                Map<String, String> rider = MyActivitiesEndpoints.rider(server, String.valueOf(activity.get("rider_id")));
                cities.add(rider == null ? "" : String.valueOf(rider.get("city")));
                String start = String.valueOf(activity.get("startTime"));
                if (start.matches("\\d{4}-\\d{2}.*")) {
                    months.add(start.substring(0, 7));
                }
            }
        }
        cities.removeAll(java.util.Set.of("", "null"));
        JSONArray cityRows = new JSONArray();
        for (String city : cities) {
            cityRows.put(new JSONObject().put("city", city));
        }
        JSONArray monthRows = new JSONArray();
        for (String month : months) {
            String label = java.time.YearMonth.parse(month).format(java.time.format.DateTimeFormatter.ofPattern("MMMM yyyy", java.util.Locale.US));
            monthRows.put(new JSONObject().put("month", label).put("monthDate", month));
        }
        return new JSONObject().put("count", cityRows.length() + monthRows.length()).put("locationData", cityRows)
                .put("monthData", monthRows).toString();
    }

    /** Every row of the individual leaderboard asked, page after page. */
    static List<JSONObject> allRows(StandInServer server, StandInServer.Request req) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        Map<String, String> params = new java.util.HashMap<>(req.params);
        for (int page = 1; ; page++) {
            params.put("page", String.valueOf(page));
            JSONArray part = new JSONObject(individualLeaderboard(server, new StandInServer.Request(req.path, req.method, params, req.files)))
                    .getJSONArray("overallloops");
            for (int i = 0; i < part.length(); i++) {
                rows.add(part.getJSONObject(i).put("pace", "").put("rank", String.valueOf(rows.size() + 1)));
            }
            if (part.length() < PAGE) {
                return rows;
            }
        }
    }

    static final int TOP = 10;

    static String riderStanding(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject board = new JSONObject(individualLeaderboard(server, req));
        List<JSONObject> rows = allRows(server, req);
        JSONArray top = new JSONArray();
        JSONArray player = new JSONArray();
        for (JSONObject row : rows) {
            if (top.length() < TOP) {
                top.put(row);
            } else if (row.getString("rider_id").equals(req.get("rider_id"))) {
                player.put(row);
            }
        }
        return new JSONObject().put("rank", board.getString("rank").equals("0") ? "" : board.getString("rank"))
                .put("totalRecords", board.getString("totalRecords")).put("totalMatches", board.getString("totalDistance"))
                .put("individual", new JSONObject().put("top", top).put("playerData", player)).toString();
    }

    /** The riders who recorded an activity for the challenge, by name. */
    static String riderList(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray riders = new JSONArray();
        for (JSONObject row : allRows(server, new StandInServer.Request(req.path, req.method, Map.of("challengeID", req.get("challengeID")), req.files))) {
            riders.put(new JSONObject().put("rider_id", row.getString("rider_id"))
                    .put("name", (row.getString("firstName") + " " + row.getString("lastName")).trim()));
        }
        return new JSONObject().put("reportStatus", String.valueOf(riders.length() > 0))
                .put("resultStatus", new JSONObject().put("allRiders", riders)).toString();
    }

    @SuppressWarnings("unchecked")
    static String teamLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, JSONObject> byRider = new java.util.HashMap<>();
        for (JSONObject row : allRows(server, new StandInServer.Request(req.path, req.method,
                new java.util.HashMap<>(Map.of("challengeID", req.get("challengeID"), "activity", req.get("activity"))), req.files))) {
            byRider.put(row.getString("rider_id"), row);
        }
        if (!req.get("teamID").isEmpty()) {
            Map<String, Object> team = (Map<String, Object>) server.table("teams").getOrDefault(req.get("teamID"), Map.of());
            JSONArray members = new JSONArray();
            for (Object id : (List<Object>) team.getOrDefault("riders", List.of())) {
                if (byRider.containsKey(String.valueOf(id))) {
                    members.put(byRider.get(String.valueOf(id)));
                }
            }
            return new JSONObject().put("overalloopsCount", members.length()).put("teamMembers", members)
                    .put("message", members.length() > 0 ? "" : "No activities in this team yet").toString();
        }
        List<JSONObject> teams = new ArrayList<>();
        String mine = "";
        for (Map.Entry<String, Object> e : server.table("teams").entrySet()) {
            Map<String, Object> team = (Map<String, Object>) e.getValue();
            if (!req.get("challengeID").equals(team.get("challengeID"))
                    || (!req.get("location").isEmpty() && !req.get("location").equalsIgnoreCase(String.valueOf(team.get("city"))))) {
                continue;
            }
            double[] sum = new double[4];
            for (Object id : (List<Object>) team.getOrDefault("riders", List.of())) {
                JSONObject row = byRider.get(String.valueOf(id));
                if (String.valueOf(id).equals(req.get("rider_id"))) {
                    mine = e.getKey();
                }
                if (row != null) {
                    sum[0] += row.getDouble("distance");
                    sum[1] += row.getDouble("duration");
                    sum[2] += row.getDouble("steps");
                }
            }
            teams.add(new JSONObject().put("teamID", e.getKey()).put("teamName", team.get("teamName")).put("city", team.get("city"))
                    .put("totalDistance", String.format(java.util.Locale.US, "%.2f", sum[0])).put("totalDuration", String.valueOf((long) sum[1]))
                    .put("steps", String.valueOf((long) sum[2])).put("sets", ""));
        }
        teams.sort((a, b) -> Double.compare(b.optDouble("totalDistance"), a.optDouble("totalDistance")));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JSONArray rows = new JSONArray();
        JSONObject my = new JSONObject().put("totalDistance", "0").put("totalDuration", "0");
        String rank = "";
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).getString("teamID").equals(mine)) {
                rank = String.valueOf(i + 1);
                my = teams.get(i);
            }
            if (i >= (page - 1) * PAGE && i < page * PAGE) {
                rows.put(teams.get(i));
            }
        }
        return new JSONObject().put("teaminfoCount", rows.length()).put("teaminfo", rows)
                .put("message", rows.length() > 0 ? "" : "No teams yet").put("rank", rank).put("totalRecords", String.valueOf(teams.size()))
                .put("totalDistance", my.getString("totalDistance")).put("totalDuration", my.getString("totalDuration")).put("sets", "").toString();
    }

    /** The event's registrations as a table, or one rider's registration (detail) as label and value rows. */
    @SuppressWarnings("unchecked")
    static String dynamicBoard(StandInServer server, StandInServer.Request req, String detailOf) throws Exception {
        Map<String, Object> board = (Map<String, Object>) server.table("dynamicBoards").get(req.get("eventID"));
        if (board == null) {
            return new JSONObject().put("response", "false").put("report_status", "No table for this event").toString();
        }
        List<Map<String, Object>> registrations = (List<Map<String, Object>>) server.table("registrations").getOrDefault(req.get("eventID"), List.of());
        JSONObject out = new JSONObject().put("response", "true").put("report_status", "")
                .put("buttonText", String.valueOf(board.getOrDefault("buttonText", ""))).put("buttonUrl", String.valueOf(board.getOrDefault("buttonUrl", "")))
                .put("viewUrl", String.valueOf(board.getOrDefault("viewUrl", "")))
                .put("pagination", PAGE).put("total_people", String.valueOf(registrations.size()));
        JSONArray rows = new JSONArray();
        String rank = "";
        for (int i = 0; i < registrations.size(); i++) {
            Map<String, Object> r = registrations.get(i);
            String id = String.valueOf(r.get("rider_id"));
            if (id.equals(req.get("riderID"))) {
                rank = String.valueOf(i + 1);
            }
            JSONObject row = new JSONObject().put("rider_id", id).put("mobileNumber", String.valueOf(r.get("mobileNumber"))).put("Fullname", r.get("name"));
            if (detailOf.isEmpty()) {
                int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
                if (i >= (page - 1) * PAGE && i < page * PAGE) {
                    rows.put(row.put("tabledata", new JSONArray().put(String.valueOf(i + 1)).put(r.get("name")).put(r.get("city"))));
                }
            } else if (id.equals(detailOf)) {
                out.put("pageTitle", r.get("name"));
                for (String f : new String[]{"name", "city", "category"}) {
                    rows.put(new JSONObject(row.toString()).put("tabledata", new JSONArray().put(f).put(String.valueOf(r.getOrDefault(f, "")))));
                }
            }
        }
        if (detailOf.isEmpty()) {
            out.put("tabletitle", String.valueOf(board.getOrDefault("tabletitle", ""))).put("viewtype", String.valueOf(board.getOrDefault("viewtype", "")))
                    .put("tableheader", new JSONArray().put("No.").put("Name").put("City")).put("Rank", rank).put("tablekey", "Registered").put("points", rank.isEmpty() ? "No" : "Yes");
        } else {
            out.put("tabletitle", "").put("tableheader", new JSONArray().put("Detail").put("Value"));
        }
        return out.put("tabledataarray", rows).toString();
    }

    /** The states of the country asked and the cities of the state asked. */
    @SuppressWarnings("unchecked")
    static String places(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, List<String>> states = (Map<String, List<String>>) server.table("places").getOrDefault(req.get("country"), Map.of());
        List<String> cities = states.getOrDefault(req.get("state"), List.of());
        return new JSONObject().put("resultStatus", String.valueOf(!states.isEmpty()))
                .put("states", new JSONArray(new java.util.TreeSet<>(states.keySet()))).put("cities", new JSONArray(cities)).toString();
    }

    /** Rows of a leaderboard page. */
    static final int PAGE = 50;

    @SuppressWarnings("unchecked")
    static Map<String, Object> carromMatch(StandInServer server, StandInServer.Request req) {
        return (Map<String, Object>) server.table("carromMatches").get(req.get("matchID"));
    }

    /** The notices sent to an opponent, oldest first, in table "carromNotices" under "list". */
    @SuppressWarnings("unchecked")
    static String notify(StandInServer server, StandInServer.Request req, String type) throws Exception {
        List<Map<String, String>> list = (List<Map<String, String>>) server.table("carromNotices")
                .computeIfAbsent("list", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        Map<String, String> notice = new java.util.HashMap<>(req.params);
        notice.put("type", type);
        notice.put("createdDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        list.add(notice);
        return new JSONObject().put("response", "true").toString();
    }

    @SuppressWarnings("unchecked")
    static String myMatches(StandInServer server, StandInServer.Request req) throws Exception {
        String rider = req.get("rider_id");
        Map<String, Object> settings = (Map<String, Object>) server.table("carromEvents").get(req.get("eventID"));
        int grace = settings == null ? 0 : Integer.parseInt(String.valueOf(settings.getOrDefault("grace", "0")));
        int scoreTime = settings == null ? 0 : Integer.parseInt(String.valueOf(settings.getOrDefault("scoreTime", "0")));
        JSONArray rows = new JSONArray();
        JSONArray previous = new JSONArray();
        long minutesToStart = 0;
        for (Map<String, Object> m : matchesOf(server, "carromMatches", req.get("eventID"))) {
            boolean mine = rider.equals(m.get("player1ID")) || rider.equals(m.get("player2ID"));
            if (mine && String.valueOf(m.getOrDefault("result", "")).isEmpty()) {
                if (rows.length() == 0) {
                    java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    long start = format.parse(String.valueOf(m.get("matchDate"))).getTime();
                    minutesToStart = (start - System.currentTimeMillis()) / 60000;
                }
                rows.put(row(m, CARROM_FIELDS));
            } else if (mine) {
                previous.put(row(m, CARROM_FIELDS));
            }
        }
        // Ready opens at the match time; the grace runs on from it while it lasts.
        long enable = Math.max(0, minutesToStart);
        long timeout = grace + Math.min(0, minutesToStart) > 0 ? grace : 0;
        Object tiles = settings == null ? null : settings.get("tiles");
        return new JSONObject().put("success", "true").put("message", rows.length() == 0 ? "No matches scheduled" : "")
                .put("matchEnableTime", enable).put("matchTimeoutTime", timeout).put("EnterScoreTime", scoreTime)
                .put("chatButton", settings != null && "1".equals(String.valueOf(settings.get("chat"))) ? 1 : 0)
                .put("myMatchesCount", rows.length()).put("myMatches", new JSONObject().put("matches", rows))
                .put("previousMatchesCount", previous.length()).put("previousMatches", new JSONObject().put("matches", previous))
                .put("tilesStatus", String.valueOf(tiles != null)).put("listofTiles", new JSONArray(tiles == null ? "[]" : String.valueOf(tiles))).toString();
    }

    /** The scores entered for a match, by rider: table "carromScores" maps matchID to rider -> entry. */
    @SuppressWarnings("unchecked")
    static Map<String, Map<String, String>> scoresOf(StandInServer server, String matchId) {
        return (Map<String, Map<String, String>>) server.table("carromScores")
                .computeIfAbsent(matchId, k -> new java.util.concurrent.ConcurrentHashMap<>());
    }

    static String opponentOf(Map<String, Object> match, String rider) {
        return rider.equals(match.get("player1ID")) ? String.valueOf(match.get("player2ID")) : String.valueOf(match.get("player1ID"));
    }

    static String nameOf(Map<String, Object> match, String rider) {
        return rider.equals(match.get("player1ID")) ? String.valueOf(match.get("player1Name")) : String.valueOf(match.get("player2Name"));
    }

    static String fetchData(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> match = carromMatch(server, req);
        if (match == null) {
            return new JSONObject().put("success", false).put("message", "No such match").toString();
        }
        String rider = req.get("rider_id");
        Map<String, Map<String, String>> scores = scoresOf(server, req.get("matchID"));
        if ("walkOver".equals(req.get("requestType"))) {
            match.put("result", req.get("winnerName") + " won by walkover");
            match.put("winTeamID", req.get("winTeamID"));
            match.put("winnerName", req.get("winnerName"));
            return new JSONObject().put("success", true).put("matchResult", match.get("result")).toString();
        }
        if ("submitData".equals(req.get("requestType"))) {
            Map<String, String> entry = new java.util.HashMap<>();
            entry.put("myScore", req.get("myScore"));
            entry.put("opponentScore", req.get("opponentScore"));
            entry.put("winTeamID", req.get("winTeamID"));
            entry.put("winnerName", req.get("winnerName"));
            byte[] shot = req.files.get("image");
            entry.put("screenshot", shot == null ? "" : server.baseUrl() + "carrom/" + req.get("matchID") + "/" + rider + ".png");
            scores.put(rider, entry);
        }
        String opponent = opponentOf(match, rider);
        JSONObject out = new JSONObject().put("success", true).put("matchNumber", String.valueOf(match.getOrDefault("matchNumber", "1")))
                .put("player1Data", entryJson(scores.get(rider), "player1", nameOf(match, rider), "p1Screenshot"))
                .put("player2Data", entryJson(scores.get(opponent), "player2", nameOf(match, opponent), "p2Screenshot"));
        Object issues = server.table("carromEvents").get("issues");
        if (issues != null) {
            out.put("issueList", new JSONObject().put("issues", new JSONArray().put(new JSONArray(String.valueOf(issues)))));
        }
        return out.toString();
    }

    static JSONObject entryJson(Map<String, String> entry, String who, String name, String shotKey) throws Exception {
        JSONObject data = new JSONObject().put("scoreEntered", entry == null ? "false" : "true").put(who + "Name", name);
        data.put(who + "Score", entry == null ? "" : entry.get("myScore"));
        data.put(who + "OppoScore", entry == null ? "" : entry.get("opponentScore"));
        return data.put(shotKey, entry == null ? "" : entry.get("screenshot"));
    }

    /** accepted=1 settles the match when both riders reported the same score; 0 records a dispute. */
    static String acceptDecline(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> match = carromMatch(server, req);
        if (match == null) {
            return new JSONObject().put("success", false).put("message", "No such match").toString();
        }
        String rider = req.get("rider_id");
        if (!"1".equals(req.get("accepted"))) {
            match.put("disputed", rider);
            return new JSONObject().put("success", true).put("message", "Your dispute is sent to the organisers").toString();
        }
        Map<String, Map<String, String>> scores = scoresOf(server, req.get("matchID"));
        Map<String, String> mine = scores.get(rider);
        Map<String, String> theirs = scores.get(opponentOf(match, rider));
        if (mine == null || theirs == null || !mine.get("myScore").equals(theirs.get("opponentScore"))
                || !mine.get("opponentScore").equals(theirs.get("myScore"))) {
            return new JSONObject().put("success", false).put("message", "The scores entered do not match").toString();
        }
        String winner = mine.get("winTeamID");
        match.put("winTeamID", winner);
        match.put("winnerName", nameOf(match, winner));
        match.put("result", nameOf(match, winner) + " won");
        JSONObject w = new JSONObject().put("winnerName", nameOf(match, winner)).put("winTeamID", winner)
                .put("profilePic", String.valueOf(match.getOrDefault(winner.equals(match.get("player1ID")) ? "p1ProfilePic" : "p2ProfilePic", "")));
        return new JSONObject().put("success", true).put("winnerDetails", new JSONObject().put("winner", new JSONArray().put(w))).toString();
    }

    /** The matches of an event, in the order the table holds them. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> matchesOf(StandInServer server, String table, String eventId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object m : server.table(table).values()) {
            Map<String, Object> match = (Map<String, Object>) m;
            if (eventId.equals(String.valueOf(match.get("eventID")))) {
                out.add(match);
            }
        }
        out.sort((a, b) -> String.valueOf(a.get("id")).compareTo(String.valueOf(b.get("id"))));
        return out;
    }

    static JSONObject row(Map<String, Object> match, String[] fields) throws Exception {
        JSONObject row = new JSONObject();
        for (String f : fields) {
            Object v = match.get(f);
            // chess rows leave what a match lacks null, as the chess screens test with isNull
            row.put(f, v != null ? String.valueOf(v) : fields == CHESS_FIELDS ? JSONObject.NULL : "");
        }
        return row;
    }

    /** One round's matches of the event (the first round when none is asked) and the event's round names. */
    static String fixtures(StandInServer server, String table, String[] fields, StandInServer.Request req) throws Exception {
        List<Map<String, Object>> matches = matchesOf(server, table, req.get("eventID"));
        JSONArray rounds = new JSONArray();
        List<String> seen = new ArrayList<>();
        for (Map<String, Object> m : matches) {
            String round = String.valueOf(m.get("round"));
            if (!seen.contains(round)) {
                seen.add(round);
                rounds.put(round);
            }
        }
        if (seen.isEmpty()) {
            return new JSONObject().put("success", "false").put("message", "No matches found").toString();
        }
        String round = req.get("round").isEmpty() ? seen.get(0) : req.get("round");
        JSONArray rows = new JSONArray();
        for (Map<String, Object> m : matches) {
            if (round.equals(String.valueOf(m.get("round")))) {
                rows.put(row(m, fields));
            }
        }
        JSONObject list = new JSONObject().put("roundNames", rounds).put("matches", rows);
        return new JSONObject().put("success", "true").put(table, list).toString();
    }

    /** The matches of the event that have a result. */
    static String results(StandInServer server, String table, String[] fields, StandInServer.Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map<String, Object> m : matchesOf(server, table, req.get("eventID"))) {
            Object result = m.containsKey("matchResult") ? m.get("matchResult") : m.get("result");
            if (result != null && !String.valueOf(result).isEmpty()) {
                rows.put(row(m, fields));
            }
        }
        if (rows.length() == 0) {
            return new JSONObject().put("success", "false").put("message", "No results yet").toString();
        }
        return new JSONObject().put("success", "true").put(table, new JSONObject().put("matches", rows)).toString();
    }
}
