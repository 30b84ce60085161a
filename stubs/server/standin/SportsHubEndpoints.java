/*
 * Stand-in endpoints of sports hubs, leagues, schedules and fitness import, answered from
 * the server's tables. Tables: "importApps" (category -> fields: name, image, heading), "fitnessLinks"
 * (rider_id + "|" + category -> access given), "importSuggestions" (number -> fields posted),
 * "imports" (number -> rider_id, category, challengeID of each import asked for), "cbMatches"
 * (matchID -> fields of a Chauka-Bara match: eventID, round, player ids, names, pictures, scores,
 * moves, matchDate, venue, type, result, winTeamID ("0" until played), winnerName), "matches"
 * (matchID -> fields of a league match: eventID, sport, rounds, team_A_ID, team_B_ID, matchDate,
 * gameOver, result, category, teamAScore, teamBScores, match_type), "inviteApps" (socialmedia ->
 * socialmediaIcon), "invites" (challengeID -> fields: text, image), "players" (playerID -> fields:
 * firstName, lastName, role, pic, city, organization, teamID, teamName, eventID, departmentID; the
 * event's teams are read from them),
 * "playerStats" (eventID|playerID|type -> list of {name, value}; type info, batting, bowling or
 * fielding), "checkpoints" (QR code -> fields: eventID, name), "checkins" (eventID|riderID|qrcode -> fields
 * posted), "leagueCarromMatches" (match id -> fields: eventID, round, team_A_ID, team_B_ID (riders),
 * teamAName, teamBName, teamAScore, teamBScores, matchDate, venue, result, bestof), "carromGames"
 * (matchID|gameNo|riderID -> the rider's scores of the game: s1, s2), "leagueTiles" (league -> list of
 * tiles), "leagueBanners" (league -> its banners' addresses, joined by ","), "eventHomes" (eventID -> settings of the event home), "eventTiles" (eventID -> list of tiles),
 * "leagueMembers" (league|riderID), "ratingPrompts" (riderID), "ashtaPlayers" and "ashtaResults" (see
 * ashtaTable), "subMenus" (a tile's
 * departmentID -> list of tiles), "sportLeagues" (eventID|sport -> list of league tiles), "masterLeagues"
 * (eventID -> list of challenges), "sportCategories" (key -> sport tile), "sportEvents" (sport -> list of
 * sections {names, data}); profiles come from the sign-in endpoints' "accounts".
 */
package standin;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SportsHubEndpoints {
    private SportsHubEndpoints() {
    }

    static void add(Map<String, Object> table, Object row) {
        synchronized (table) {
            table.put(String.valueOf(table.size() + 1), row);
        }
    }

    /** Imports the rider's activities from a linked fitness app, or asks for a login first. */
    static String sync(StandInServer server, StandInServer.Request req, String category, String name) throws Exception {
        if (!server.table("fitnessLinks").containsKey(req.get("rider_id") + "|" + category)) {
            return new JSONObject().put("status", "false").put("login", "1").put("message", "Please log in to " + name).toString();
        }
        Map<String, String> row = new LinkedHashMap<>();
        row.put("rider_id", req.get("rider_id"));
        row.put("category", category);
        row.put("challengeID", req.get("challengeID"));
        add(server.table("imports"), row);
        return new JSONObject().put("status", "true").put("login", "0").put("message", "Your " + name + " activities are being imported").toString();
    }

    static String fitSyncDate(StandInServer server, StandInServer.Request req) throws Exception {
        String last = "";
        for (Object o : server.table("fitUploads").values()) {
            Map<?, ?> row = (Map<?, ?>) o;
            if (req.get("rider_id").equals(row.get("rider_id")) && String.valueOf(row.get("enddate")).compareTo(last) > 0) {
                last = String.valueOf(row.get("enddate"));
            }
        }
        last = last.isEmpty() ? new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()) + " 00:00:00" : last;
        return new JSONObject().put("status", "true").put("data", new JSONObject().put("activityDate", last)).toString();
    }

    /** Keeps each Google Fit activity and daily summary posted, in table "fitUploads" (number -> fields). */
    static String fitUpload(StandInServer server, StandInServer.Request req) throws Exception {
        for (String group : new String[]{"activityGroup", "summaryGroup"}) {
            JSONArray rows = new JSONArray(req.get(group).isEmpty() ? "[]" : req.get(group));
            for (int i = 0; i < rows.length(); i++) {
                JSONObject r = rows.getJSONObject(i).put("group", group);
                Map<String, Object> row = new LinkedHashMap<>();
                for (java.util.Iterator<String> k = r.keys(); k.hasNext(); ) {
                    String key = k.next();
                    row.put(key, r.get(key));
                }
                add(server.table("fitUploads"), row);
            }
        }
        return new JSONObject().put("status", "true").put("message", "Your Google Fit activities are imported").toString();
    }

    static final int CARROM_CHAT_LIMIT = 5;

    /** The rounds of the event's league carrom matches (of one rider, when given) and the matches of the asked round (else the first). */
    static JSONObject carromRounds(StandInServer server, StandInServer.Request req, String rider) throws Exception {
        java.util.Set<String> rounds = new java.util.LinkedHashSet<>();
        JSONArray matches = new JSONArray();
        String round = req.get("round");
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("leagueCarromMatches")).entrySet()) {
            Map<?, ?> m = (Map<?, ?>) e.getValue();
            if (req.get("eventID").equals(m.get("eventID")) && (rider == null || rider.equals(m.get("team_A_ID")) || rider.equals(m.get("team_B_ID")))) {
                rounds.add((String) m.get("round"));
                round = round.isEmpty() ? (String) m.get("round") : round;
                if (round.equals(m.get("round"))) {
                    matches.put(new JSONObject(m).put("id", e.getKey()));
                }
            }
        }
        return new JSONObject().put("rounds", new JSONArray(rounds)).put("matches", matches);
    }

    /** The event's Chauka-Bara matches in match order: of one round, or the played ones. */
    static JSONObject cbMatches(StandInServer server, String eventId, String round, boolean played) throws Exception {
        JSONArray rounds = new JSONArray();
        JSONArray matches = new JSONArray();
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (Object o : new TreeMap<>(server.table("cbMatches")).values()) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (!eventId.equals(m.get("eventID"))) {
                continue;
            }
            names.add((String) m.get("round"));
            if (round.isEmpty()) {
                round = (String) m.get("round");
            }
            boolean done = !"0".equals(m.get("winTeamID"));
            if (played ? done : round.equals(m.get("round"))) {
                matches.put(new JSONObject(m));
            }
        }
        names.forEach(rounds::put);
        return new JSONObject().put("roundNames", rounds).put("matches", matches);
    }

    /** The event's matches of a sport, of one round or all, with the event's rounds. */
    static String schedule(StandInServer server, StandInServer.Request req) throws Exception {
        java.util.Set<String> rounds = new java.util.LinkedHashSet<>();
        JSONArray matches = new JSONArray();
        for (Object o : new TreeMap<>(server.table("matches")).values()) {
            Map<?, ?> m = (Map<?, ?>) o;
            if (!req.get("eventID").equals(m.get("eventID")) || !req.get("sport").equals(m.get("sport"))) {
                continue;
            }
            rounds.add((String) m.get("rounds"));
            if (req.get("roundType").isEmpty() || req.get("roundType").equals(m.get("rounds"))) {
                matches.put(new JSONObject(m));
            }
        }
        if (matches.length() == 0) {
            return new JSONObject().put("response", "false").put("resultStatus", "No matches scheduled").toString();
        }
        JSONArray roundData = new JSONArray();
        for (String r : rounds) {
            roundData.put(new JSONObject().put("rounds", r));
        }
        return new JSONObject().put("response", "true").put("roundData", roundData).put("resultData", matches).toString();
    }

    @SuppressWarnings("unchecked")
    static JSONArray stats(StandInServer server, String eventId, String playerId, String type) {
        Object rows = server.table("playerStats").get(eventId + "|" + playerId + "|" + type);
        return rows == null ? new JSONArray() : new JSONArray((java.util.List<Object>) rows);
    }

    /** A stat of the player by its name, as the stats lists hold it; "0" when there is none. */
    static String stat(JSONArray stats, String name) {
        for (int i = 0; i < stats.length(); i++) {
            if (name.equalsIgnoreCase(stats.optJSONObject(i).optString("name"))) {
                return stats.optJSONObject(i).optString("value");
            }
        }
        return "0";
    }

    /** A player's profile with the summary of the stats (type info), or one list of stats. */
    static String playerInfo(StandInServer server, StandInServer.Request req) throws Exception {
        Map<?, ?> player = (Map<?, ?>) server.table("players").get(req.get("playerID"));
        String eventId = req.get("eventID");
        if (req.get("playerID").isEmpty()) {
            return eventStats(server, eventId, req.get("type"));
        }
        if (player == null) {
            return new JSONObject().put("response", "false").put("resultStatus", "No such player").toString();
        }
        if (!req.get("type").equals("info")) {
            JSONArray list = stats(server, eventId, req.get("playerID"), req.get("type"));
            return list.length() == 0 ? new JSONObject().put("response", "false").put("resultStatus", "No stats yet").toString()
                    : new JSONObject().put("response", "true").put("resultStatus", list).toString();
        }
        JSONArray batting = stats(server, eventId, req.get("playerID"), "batting");
        JSONObject info = new JSONObject(player).put("data", stats(server, eventId, req.get("playerID"), "info"))
                .put("matchesPlayed", stat(batting, "Matches")).put("innings", stat(batting, "Innings"))
                .put("runsScored", stat(batting, "Runs"))
                .put("wickets", stat(stats(server, eventId, req.get("playerID"), "bowling"), "Wickets"));
        return new JSONObject().put("response", "true").put("resultStatus", info).toString();
    }

    /** The event's players ranked by their runs (batting) or wickets (bowling), as name and value. */
    static String eventStats(StandInServer server, String eventId, String type) throws Exception {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("players")).entrySet()) {
            Map<?, ?> p = (Map<?, ?>) e.getValue();
            JSONArray stats = stats(server, eventId, e.getKey(), type);
            if (eventId.equals(p.get("eventID")) && stats.length() > 0) {
                rows.add(new JSONObject().put("name", p.get("firstName") + " " + p.get("lastName"))
                        .put("value", stat(stats, type.equals("bowling") ? "Wickets" : "Runs")));
            }
        }
        rows.sort((a, b) -> Integer.parseInt(b.optString("value")) - Integer.parseInt(a.optString("value")));
        return rows.isEmpty() ? new JSONObject().put("response", "false").put("resultStatus", "No stats yet").toString()
                : new JSONObject().put("response", "true").put("resultStatus", new JSONArray(rows)).toString();
    }

    /** 1 once for a rider the server holds a rating prompt for ("ratingPrompts"), else 0. */
    static int ratingPrompt(StandInServer server, StandInServer.Request req) {
        return server.table("ratingPrompts").remove(req.get("riderID")) != null ? 1 : 0;
    }

    /**
     * The event's Ashta Chamma riders ("ashtaPlayers": riderID -> name, mobileNumber, group,
     * eventID) with their matches, wins, losses and points (2 a win) from the results held
     * ("ashtaResults": matchID -> eventID, winnerID, loserID), best first.
     */
    static java.util.List<JSONObject> ashtaTable(StandInServer server, String eventId) throws Exception {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("ashtaPlayers")).entrySet()) {
            Map<?, ?> p = (Map<?, ?>) e.getValue();
            if (!eventId.equals(p.get("eventID"))) {
                continue;
            }
            int wins = 0;
            int losses = 0;
            for (Object o : server.table("ashtaResults").values()) {
                Map<?, ?> r = (Map<?, ?>) o;
                if (eventId.equals(r.get("eventID"))) {
                    wins += e.getKey().equals(r.get("winnerID")) ? 1 : 0;
                    losses += e.getKey().equals(r.get("loserID")) ? 1 : 0;
                }
            }
            rows.add(new JSONObject().put("riderID", e.getKey()).put("name", p.get("name")).put("mobileNumber", p.get("mobileNumber"))
                    .put("group", p.get("group")).put("matches", String.valueOf(wins + losses)).put("wins", String.valueOf(wins))
                    .put("looses", String.valueOf(losses)).put("points", String.valueOf(2 * wins)));
        }
        rows.sort((a, b) -> Integer.parseInt(b.optString("points")) - Integer.parseInt(a.optString("points")));
        return rows;
    }

    /** The rider's rank of the table, the count of riders and of matches played. */
    static JSONObject ashtaStanding(java.util.List<JSONObject> rows, String riderId) throws Exception {
        int rank = 0;
        int matches = 0;
        for (int i = 0; i < rows.size(); i++) {
            rank = riderId.equals(rows.get(i).optString("riderID")) ? i + 1 : rank;
            matches += Integer.parseInt(rows.get(i).optString("wins"));
        }
        return new JSONObject().put("rank", String.valueOf(rank)).put("totalRecords", String.valueOf(rows.size()))
                .put("totalMatches", String.valueOf(matches));
    }

    public static void register(StandInServer server) {
        // Ashta Chamma: the groups by their riders' points, the top ten riders and the rider's own
        // row when not among them, and the whole table page by page.
        server.on("keys/getAstagroupleaderboard", req -> {
            Map<Object, JSONArray> groups = new LinkedHashMap<>();
            Map<Object, Integer> points = new LinkedHashMap<>();
            for (JSONObject row : ashtaTable(server, req.get("eventID"))) {
                groups.computeIfAbsent(row.opt("group"), g -> new JSONArray()).put(row);
                points.merge(row.opt("group"), Integer.parseInt(row.optString("points")), Integer::sum);
            }
            JSONArray list = new JSONArray();
            points.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(g -> {
                try {
                    list.put(new JSONObject().put("name", g.getKey()).put("data", groups.get(g.getKey())));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            return new JSONObject().put("groups", list).toString();
        });
        server.on("keys/getAstaindileaderboard", req -> {
            java.util.List<JSONObject> rows = ashtaTable(server, req.get("eventID"));
            JSONObject answer = ashtaStanding(rows, req.get("riderID"));
            JSONArray top = new JSONArray(rows.subList(0, Math.min(10, rows.size())));
            JSONObject individual = new JSONObject().put("top", top);
            int rank = Integer.parseInt(answer.getString("rank"));
            if (rank > 10) {
                individual.put("playerData", new JSONArray().put(rows.get(rank - 1).put("rank", String.valueOf(rank))));
            }
            return answer.put("individual", individual).toString();
        });
        // A league's feed: the activities riders saved in the league (the recording endpoints' "activities" with
        // its challengeID), newest first, 20 a page, of one activity name or all; the first page
        // opens with the league's stars of the day (the contest endpoints'), when it has any.
        server.on("LEAGUE_TIMELINE_URL", req -> {
            java.util.List<String> keys = new java.util.ArrayList<>();
            for (Map.Entry<String, Object> e : server.table("activities").entrySet()) {
                Map<String, Object> row = (Map<String, Object>) e.getValue();
                if (req.get("challengeID").equals(MyActivitiesEndpoints.text(row, "challengeID"))
                        && ("All".equals(req.get("activity")) || req.get("activity").equals(MyActivitiesEndpoints.text(row, "activityName")))) {
                    keys.add(e.getKey());
                }
            }
            keys.sort((a, b) -> Integer.compare(MyActivitiesEndpoints.parse2(b), MyActivitiesEndpoints.parse2(a)));
            int from = Math.min(keys.size(), 20 * (Integer.parseInt(req.get("page")) - 1));
            JSONArray page = new JSONArray();
            JSONArray stars = new JSONObject(server.handler("STAR_OF_DAY_URL").handle(req)).getJSONObject("resultStatus").getJSONArray("stars");
            if (from == 0 && stars.length() > 0) {
                page.put(new JSONObject().put("category", "Starlist").put("stars", stars));
            }
            for (String key : keys.subList(from, Math.min(keys.size(), from + 20))) {
                Map<String, Object> row = (Map<String, Object>) server.table("activities").get(key);
                page.put(MyActivitiesEndpoints.card(server, key, row, req.get("user_id")).put("profileUrl", "").put("level", "").put("levelHide", "1"));
            }
            return new JSONObject().put("followcount", page.length()).put("followrespText", page.length() == 0 ? "No posts yet" : "")
                    .put("followresultStatus", page).toString();
        });
        server.on("individualLeaderboardUrl", req -> {
            java.util.List<JSONObject> rows = ashtaTable(server, req.get("eventID"));
            int from = Math.min(rows.size(), 20 * (Integer.parseInt(req.get("page")) - 1));
            return ashtaStanding(rows, req.get("riderID")).put("individual", new JSONArray(rows.subList(from, Math.min(rows.size(), from + 20)))).toString();
        });
        // A league's tiles (leagues.Config.homeUrl posts the league as eventID); the rating prompt
        // is sent once to a rider the server holds one for.
        server.on("keys/getHomeUrl", req -> {
            Object tiles = server.table("leagueTiles").get(req.get("eventID"));
            if (tiles == null) {
                return new JSONObject().put("response", "false").put("apprating", 0).put("resultStatus", "No activities in this league yet").toString();
            }
            return new JSONObject().put("response", "true").put("apprating", ratingPrompt(server, req))
                    .put("banner", server.table("leagueBanners").getOrDefault(req.get("eventID"), ""))
                    .put("resultStatus", new JSONArray((java.util.List<?>) tiles)).toString();
        });
        // An event's home: its settings (banners, search, exit, upcoming popup) and its tiles.
        StandInServer.Handler eventHome = req -> {
            Map<?, ?> home = (Map<?, ?>) server.table("eventHomes").get(req.get("eventID"));
            JSONObject answer = new JSONObject(home == null ? new LinkedHashMap<>() : home).put("upcoming", home == null || home.get("upcoming") == null ? "" : home.get("upcoming"));
            Object tiles = server.table("eventTiles").get(req.get("eventID"));
            return answer.put("apprating", ratingPrompt(server, req))
                    .put("resultStatus", tiles == null ? new JSONArray() : new JSONArray((java.util.List<?>) tiles)).toString();
        };
        server.on("SPORTS_HOME_URL", eventHome);
        // The same home for the event's parent menu.
        server.on("m0", eventHome);
        // A tile's sub-menu ("subMenus": the tile's departmentID -> list of tiles; "subBanners": the
        // departmentID -> list of banner image addresses).
        for (String path : new String[] {"SUB_SPORTS_URL", "R1"}) {
            server.on(path, req -> {
                Object tiles = server.table("subMenus").get(req.get("departmentID"));
                Object banners = server.table("subBanners").get(req.get("departmentID"));
                return new JSONObject().put("displaySearchField", "0").put("banners", banners == null ? new JSONArray() : new JSONArray((java.util.List<?>) banners))
                        .put("resultStatus", tiles == null ? new JSONArray() : new JSONArray((java.util.List<?>) tiles)).toString();
            });
        }
        // The leagues of a sport in an event ("sportLeagues": event|sport -> list of tiles).
        server.on("SPORT_LEAGUE_URL", req -> {
            Object leagues = server.table("sportLeagues").get(req.get("eventID") + "|" + req.get("gameTypeCategory"));
            return leagues == null ? new JSONObject().put("response", "false").put("resultStatus", "No leagues for this sport yet").toString()
                    : new JSONObject().put("response", "true").put("resultStatus", new JSONArray((java.util.List<?>) leagues)).toString();
        });
        // The leagues under a master league ("masterLeagues": eventID -> list of challenges).
        server.on("MASTER_LEAGUE_URL", req -> {
            Object leagues = server.table("masterLeagues").get(req.get("eventID"));
            return new JSONObject().put("response", "true").put("displaySearchField", "0")
                    .put("resultStatus", leagues == null ? new JSONArray() : new JSONArray((java.util.List<?>) leagues)).toString();
        });
        // The sports on offer ("sportCategories": key -> tile, in key order).
        server.on("ALL_SPORTS_URL", req -> new JSONObject().put("bannersCount", 0).put("Count", 0)
                .put("resultStatus", new JSONArray(new TreeMap<>(server.table("sportCategories")).values())).toString());
        // A sport's events by section ("sportEvents": sport -> list of {names, data}), its banners
        // ("sportBanners": sport -> list of banners) and the profile of the rider with the mobile
        // number posted, from the accounts held.
        server.on("SPORTS_EVENTS_URL", req -> {
            Object sections = server.table("sportEvents").get(req.get("sportType"));
            Object banners = server.table("sportBanners").get(req.get("sportType"));
            JSONArray scrolling = banners == null ? new JSONArray() : new JSONArray((java.util.List<?>) banners);
            JSONArray profile = new JSONArray();
            for (Object o : server.table("accounts").values()) {
                Map<?, ?> a = (Map<?, ?>) o;
                if (req.get("mobileNumber").equals(a.get("mobileNumber"))) {
                    JSONObject p = new JSONObject();
                    for (String k : new String[] {"rider_id", "firstName", "lastName", "country", "emailID", "gender", "dob", "height",
                            "weight", "state", "city", "accessType", "bibNumber", "userType", "organization"}) {
                        p.put(k, a.get(k) == null ? "" : a.get(k));
                    }
                    profile.put(p);
                }
            }
            return new JSONObject().put("Data", sections == null ? new JSONArray() : new JSONArray((java.util.List<?>) sections))
                    .put("bannersCount", scrolling.length()).put("scrollingBanners", scrolling).put("Count", profile.length())
                    .put("profile", profile).toString();
        });
        // Leaving a league the rider is a member of (members: "leagueMembers", league|rider); an
        // event menu's more button posts the same to X3.
        for (String leave : new String[]{"EXIT_LEAGUE_URL", "X3"}) {
            server.on(leave, req -> {
                boolean member = server.table("leagueMembers").remove(req.get("challengeID") + "|" + req.get("riderID")) != null;
                return new JSONObject().put("resultStatus", String.valueOf(member))
                        .put("reportStatus", member ? "You have left the league" : "You are not a member of this league").toString();
            });
        }
        // The rider's league carrom matches of the event, of one round (the first when none is asked).
        server.on("keys/getCarromMatchScoring", req -> {
            java.util.Set<String> rounds = new java.util.LinkedHashSet<>();
            String round = req.get("round");
            JSONArray matches = new JSONArray();
            String bestOf = "3";
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("leagueCarromMatches")).entrySet()) {
                Map<?, ?> m = (Map<?, ?>) e.getValue();
                if (!req.get("eventID").equals(m.get("eventID"))
                        || !(req.get("rider_id").equals(m.get("team_A_ID")) || req.get("rider_id").equals(m.get("team_B_ID")))) {
                    continue;
                }
                rounds.add((String) m.get("round"));
                round = round.isEmpty() ? (String) m.get("round") : round;
                if (round.equals(m.get("round"))) {
                    matches.put(new JSONObject(m).put("id", e.getKey()));
                    bestOf = (String) m.get("bestof");
                }
            }
            if (rounds.isEmpty()) {
                return new JSONObject().put("success", "false").put("message", "You have no carrom matches").toString();
            }
            return new JSONObject().put("success", "true").put("data", new JSONObject().put("bestof", bestOf)
                    .put("rounds", new JSONArray(rounds)).put("matches", matches)).toString();
        });
        // The event's league carrom matches by round: all of them ("data") and the rider's ("myMatches").
        server.on("keys/getCarromSchedule", req -> {
            JSONObject all = carromRounds(server, req, null);
            if (all.getJSONArray("rounds").length() == 0) {
                return new JSONObject().put("success", "false").put("message", "No carrom matches scheduled").toString();
            }
            return new JSONObject().put("success", "true").put("data", all)
                    .put("myMatches", carromRounds(server, req, req.get("rider_id"))).toString();
        });
        // The room-code chat of a league carrom match: the notices its players sent (see CarromChessAndLeaderboardEndpoints's notifyRoomCode).
        server.on("keys/getGetChatDetails", req -> {
            Map<?, ?> match = (Map<?, ?>) server.table("leagueCarromMatches").get(req.get("matchID"));
            JSONArray chat = new JSONArray();
            for (Object o : (java.util.List<?>) server.table("carromNotices").getOrDefault("list", java.util.List.of())) {
                Map<?, ?> n = (Map<?, ?>) o;
                if (match != null && req.get("matchID").equals(n.get("matchID"))) {
                    chat.put(new JSONObject().put("rider_id", n.get("rider_id")).put("torider_id", n.get("opprider_id"))
                            .put("textMessage", n.get("textMessage")).put("createdDate", n.get("createdDate"))
                            .put("fullName", n.get("rider_id").equals(match.get("team_A_ID")) ? match.get("teamAName") : match.get("teamBName"))
                            .put("tofullName", n.get("rider_id").equals(match.get("team_A_ID")) ? match.get("teamBName") : match.get("teamAName")));
                }
            }
            return new JSONObject().put("response", String.valueOf(chat.length() > 0))
                    .put("resultStatus", chat.length() > 0 ? chat : (Object) "No messages yet").put("chatLimit", CARROM_CHAT_LIMIT)
                    .put("informationText", "Send your opponent the room code, at most " + CARROM_CHAT_LIMIT + " messages")
                    .put("textForCarromKing", "Open the carrom app and join the room your opponent shared").toString();
        });
        // A league carrom match's games: what the rider and the opponent entered for each; a game is
        // agreed once both entered the same scores, and the match is decided once one side has won
        // most of its games. submitScore and updateScore keep the rider's scores of a game.
        server.on("keys/getCarromFetchMatch", req -> {
            Map<String, Object> match = (Map<String, Object>) server.table("leagueCarromMatches").get(req.get("matchID"));
            if (match == null) {
                return new JSONObject().put("success", false).put("message", "No such match").put("games", new JSONArray()).toString();
            }
            String rider = req.get("rider_id");
            boolean isA = rider.equals(match.get("team_A_ID"));
            String opponent = (String) match.get(isA ? "team_B_ID" : "team_A_ID");
            Map<String, Object> games = server.table("carromGames");
            String message = "";
            if (!"fetch".equals(req.get("requestType"))) {
                Map<String, String> entry = new LinkedHashMap<>();
                entry.put("s1", req.get("player1Score"));
                entry.put("s2", req.get("player2Score"));
                games.put(req.get("matchID") + "|" + req.get("gameNo") + "|" + rider, entry);
                message = "Score of game " + req.get("gameNo") + " saved";
            }
            int bestOf = Integer.parseInt((String) match.get("bestof"));
            int winsA = 0;
            int winsB = 0;
            JSONArray list = new JSONArray();
            for (int g = 1; g <= bestOf; g++) {
                Map<?, ?> mine = (Map<?, ?>) games.get(req.get("matchID") + "|" + g + "|" + rider);
                Map<?, ?> theirs = (Map<?, ?>) games.get(req.get("matchID") + "|" + g + "|" + opponent);
                boolean agreed = mine != null && mine.equals(theirs);
                if (agreed) {
                    int a = Integer.parseInt((String) mine.get("s1"));
                    int b = Integer.parseInt((String) mine.get("s2"));
                    winsA += a > b ? 1 : 0;
                    winsB += b > a ? 1 : 0;
                }
                list.put(new JSONObject().put("gameNo", String.valueOf(g)).put("agreed", agreed)
                        .put("myScore1", mine == null ? "" : mine.get("s1")).put("myScore2", mine == null ? "" : mine.get("s2"))
                        .put("oppScore1", theirs == null ? "" : theirs.get("s1")).put("oppScore2", theirs == null ? "" : theirs.get("s2"))
                        .put("myImage", "").put("oppImage", "").put("opponentName", match.get(isA ? "teamBName" : "teamAName")));
            }
            match.put("teamAScore", String.valueOf(winsA));
            match.put("teamBScores", String.valueOf(winsB));
            if (Math.max(winsA, winsB) > bestOf / 2) {
                match.put("result", match.get(winsA > winsB ? "teamAName" : "teamBName") + " won " + Math.max(winsA, winsB) + "-" + Math.min(winsA, winsB));
            }
            return new JSONObject().put("success", true).put("message", message).put("games", list).toString();
        });
        // A check-in by an event's QR code: a code the event does not hold, or one the rider has
        // already checked in at, is refused; the check-in is kept with its place and time.
        server.on("g2", req -> {
            Map<?, ?> point = (Map<?, ?>) server.table("checkpoints").get(req.get("qrcode"));
            String key = req.get("eventID") + "|" + req.get("riderID") + "|" + req.get("qrcode");
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            JSONObject answer = new JSONObject().put("scannedTime", now);
            if (point == null || !req.get("eventID").equals(point.get("eventID"))) {
                return answer.put("response", "false").put("resultStatus", "This QR code is not part of the event").toString();
            }
            if (server.table("checkins").putIfAbsent(key, new LinkedHashMap<>(req.params)) != null) {
                return answer.put("response", "false").put("resultStatus", "You have already checked in at " + point.get("name")).toString();
            }
            return answer.put("response", "true").put("resultStatus", "Checked in at " + point.get("name")).toString();
        });
        // The players of a team in an event.
        server.on("keys/getPlayersUrl", req -> {
            JSONArray players = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("players")).entrySet()) {
                Map<?, ?> p = (Map<?, ?>) e.getValue();
                if (req.get("eventID").equals(p.get("eventID")) && req.get("teamID").equals(p.get("teamID"))) {
                    players.put(new JSONObject(p).put("playerID", e.getKey()));
                }
            }
            return players.length() == 0 ? new JSONObject().put("response", "false").put("resultStatus", "No players in this team").toString()
                    : new JSONObject().put("response", "true").put("resultStatus", players).toString();
        });
        // The event's teams, each once, from its players.
        server.on("keys/getTeamsUrl", req -> {
            Map<Object, Object> teams = new LinkedHashMap<>();
            for (Object o : new TreeMap<>(server.table("players")).values()) {
                Map<?, ?> p = (Map<?, ?>) o;
                if (req.get("eventID").equals(p.get("eventID"))) {
                    teams.putIfAbsent(p.get("teamID"), p.get("teamName"));
                }
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<Object, Object> t : teams.entrySet()) {
                list.put(new JSONObject().put("teamID", t.getKey()).put("teamName", t.getValue()));
            }
            return teams.isEmpty() ? new JSONObject().put("response", "false").put("resultStatus", "No teams in this event").toString()
                    : new JSONObject().put("response", "true").put("resultStatus", list).toString();
        });
        server.on("keys/getPlayerInfoAll", req -> playerInfo(server, req));
        server.on("keys/getSchedule1", req -> schedule(server, req));
        // The event's matches of one round (all rounds when none is asked), with the event's rounds.
        server.on("keys/getSchedule", req -> {
            java.util.Set<String> rounds = new java.util.LinkedHashSet<>();
            JSONArray matches = new JSONArray();
            for (Object o : new TreeMap<>(server.table("matches")).values()) {
                Map<?, ?> m = (Map<?, ?>) o;
                if (req.get("eventID").equals(m.get("eventID"))) {
                    rounds.add((String) m.get("rounds"));
                    if (req.get("roundType").isEmpty() || req.get("roundType").equals(m.get("rounds"))) {
                        matches.put(new JSONObject(m));
                    }
                }
            }
            JSONArray roundData = new JSONArray();
            for (String r : rounds) {
                roundData.put(new JSONObject().put("rounds", r));
            }
            return matches.length() == 0 ? new JSONObject().put("resultStatus", "false").put("reportStatus", "No matches scheduled").toString()
                    : new JSONObject().put("resultStatus", "true").put("roundData", roundData).put("teamData", matches).toString();
        });
        // The challenge's invite, once for each app it can be sent with.
        server.on("INVITE_LIST_URL", req -> {
            Map<?, ?> invite = (Map<?, ?>) server.table("invites").get(req.get("challengeID"));
            JSONArray entries = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("inviteApps")).entrySet()) {
                if (invite != null) {
                    entries.put(new JSONObject().put("socialmedia", e.getKey()).put("socialmediaIcon", e.getValue())
                            .put("text", invite.get("text")).put("image", invite.get("image")));
                }
            }
            return new JSONObject().put("response", String.valueOf(entries.length() > 0)).put("resultStatus", entries).toString();
        });
        server.on("CB_FIXTURES_URL", req -> new JSONObject()
                .put("cbMatches", cbMatches(server, req.get("eventID"), req.get("round"), false)).toString());
        server.on("CB_RESULTS_URL", req -> {
            JSONObject results = cbMatches(server, req.get("eventID"), "", true);
            boolean any = results.getJSONArray("matches").length() > 0;
            return new JSONObject().put("success", String.valueOf(any)).put("message", any ? "" : "No results yet")
                    .put("cbMatches", results).toString();
        });
        // The fitness apps a rider can import from, with Garmin's link state.
        server.on("IMPORT_APPS_URL", req -> {
            JSONArray apps = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("importApps")).entrySet()) {
                JSONObject app = new JSONObject((Map<?, ?>) e.getValue()).put("category", e.getKey());
                apps.put(app);
            }
            boolean garmin = server.table("fitnessLinks").containsKey(req.get("rider_id") + "|Garmin");
            return new JSONObject().put("status", apps.length() > 0)
                    .put("message", apps.length() > 0 ? "Connect an app to import your activities" : "No apps to import from")
                    .put("garminLoggedIn", garmin ? "1" : "0").put("data", apps).toString();
        });
        server.on("IMPORT_SUGGESTION_URL", req -> {
            if (req.get("text1").isEmpty()) {
                return new JSONObject().put("status", false).put("message", "Please enter the app name").toString();
            }
            add(server.table("importSuggestions"), new LinkedHashMap<>(req.params));
            return new JSONObject().put("status", true).put("message", "Thank you for your suggestion").toString();
        });
        server.on("STRAVA_SYNC_URL", req -> sync(server, req, "strava", "Strava"));
        server.on("stravaSyncUrl", req -> sync(server, req, "strava", "Strava"));
        server.on("FITBIT_SYNC_URL", req -> sync(server, req, "fitbit", "Fitbit"));
        // The background import of the rider's linked Strava and Fitbit activities.
        server.on("STRAVA_IMPORT_URL", req -> sync(server, req, "strava", "Strava"));
        server.on("FITBIT_IMPORT_URL", req -> sync(server, req, "fitbit", "Fitbit"));
        // Google Fit: a rider's imports start where the last upload ended (today, before the first).
        server.on("GOOGLE_FIT_SYNC_DATE_URL", req -> fitSyncDate(server, req));
        server.on("GFIT_SYNC_DATE_URL", req -> fitSyncDate(server, req));
        server.on("GOOGLE_FIT_UPLOAD_URL", req -> fitUpload(server, req));
        server.on("GFIT_UPLOAD_URL", req -> fitUpload(server, req));
        // Garmin asks by GET, with the league as eventID; unlinking drops the rider's link.
        server.on("GARMIN_SYNC_URL", req -> {
            req.params.putIfAbsent("challengeID", req.get("eventID"));
            return sync(server, req, "Garmin", "Garmin");
        });
        server.on("GARMIN_STOP_IMPORT_URL", req -> {
            boolean linked = server.table("fitnessLinks").remove(req.get("rider_id") + "|Garmin") != null;
            return new JSONObject().put("status", String.valueOf(linked))
                    .put("message", linked ? "Your Garmin activities are no longer imported" : "Garmin is not linked").toString();
        });
    }
}
