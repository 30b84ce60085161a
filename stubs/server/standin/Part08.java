/*
 * Stand-in endpoints of Part 8 (online carrom, chess, leaderboards, donation). Matches are held in
 * tables "carromMatches" and "chessMatches" (match id -> its fields), in the order they were put.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Part08 {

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
