/*
 * Stand-in endpoints of cricket, racket and board-game scoring: the event's player pool
 * and teams, fixtures, toss and squads, and the ball-by-ball record of a box-cricket match from
 * which the totals, the batsmen's and the bowler's figures are worked out.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ScoringEndpoints {

    static final AtomicInteger ids = new AtomicInteger(100);

    static String ok(Object report) throws Exception {
        return new JSONObject().put("resultStatus", "true").put("reportStatus", report).toString();
    }

    static String no(String report) throws Exception {
        return new JSONObject().put("resultStatus", "false").put("reportStatus", report).toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> row(StandInServer server, String table, String id) {
        return (Map<String, Object>) server.table(table).get(id);
    }

    @SuppressWarnings("unchecked")
    static List<String> list(Map<String, Object> row, String key) {
        return (List<String>) row.computeIfAbsent(key, k -> new ArrayList<String>());
    }

    static List<String> csv(String value) {
        List<String> out = new ArrayList<>();
        for (String v : value.split(",")) {
            if (!v.trim().isEmpty()) out.add(v.trim());
        }
        return out;
    }

    /** A player of the pool, made from the posted form. */
    static String addPlayer(StandInServer server, StandInServer.Request req) {
        String id = "P" + ids.incrementAndGet();
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("playerID", id);
        p.put("firstName", req.get("name"));
        p.put("lastName", req.get("lastName"));
        p.put("mobileNumber", req.get("mobileNumber"));
        p.put("organization", req.get("organization"));
        p.put("city", req.get("city"));
        p.put("eventID", req.get("eventID"));
        server.table("scorer.players").put(id, p);
        if (!req.get("teamID").isEmpty() && row(server, "scorer.teams", req.get("teamID")) != null) {
            list(row(server, "scorer.teams", req.get("teamID")), "players").add(id);
        }
        return id;
    }

    static String name(StandInServer server, String playerId) {
        Map<String, Object> p = row(server, "scorer.players", playerId);
        return p == null ? "" : (p.get("firstName") + " " + p.get("lastName")).trim();
    }

    static JSONArray names(StandInServer server, List<String> playerIds) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : playerIds) {
            out.put(new JSONObject().put("Names", name(server, id)).put("id", id));
        }
        return out;
    }

    static String teamName(StandInServer server, Object teamId) {
        Map<String, Object> t = row(server, "scorer.teams", String.valueOf(teamId));
        return t == null ? "" : String.valueOf(t.get("teamName"));
    }

    public static void register(StandInServer server) {
        // The event's player pool.
        server.on("scorer/i", req -> {
            JSONArray out = new JSONArray();
            for (Object o : server.table("scorer.players").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o;
                if (req.get("eventID").equals(p.get("eventID"))) out.put(new JSONObject(p));
            }
            return out.length() == 0 ? no("No players") : ok(out);
        });
        server.on("scorer/n", req -> ok("Player added " + addPlayer(server, req)));
        server.on("scorer/E", req -> {
            for (String id : csv(req.get("playerMultiple"))) server.table("scorer.players").remove(id);
            return ok("Players deleted");
        });

        // Teams and their players.
        server.on("scorer/CREATE_TEAM", req -> {
            String id = "T" + ids.incrementAndGet();
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("teamID", id);
            t.put("teamName", req.get("teamName"));
            t.put("eventID", req.get("eventID"));
            t.put("players", new ArrayList<String>());
            server.table("scorer.teams").put(id, t);
            return ok(id);
        });
        server.on("scorer/TEAM_PLAYERS", req -> {
            Map<String, Object> t = row(server, "scorer.teams", req.get("teamID"));
            return t == null ? no("No team") : ok(names(server, list(t, "players")));
        });
        StandInServer.Handler addToTeam = req -> {
            Map<String, Object> t = row(server, "scorer.teams", req.get("teamID"));
            if (t == null || row(server, "scorer.players", req.get("playerID")) == null) return no("No such team or player");
            if (!list(t, "players").contains(req.get("playerID"))) list(t, "players").add(req.get("playerID"));
            return ok("Player added to team");
        };
        server.on("scorer/ADD_PLAYER_TO_TEAM", addToTeam);
        server.on("scorer/ADD_TEAM_PLAYER", addToTeam);
        server.on("scorer/ADD_NEW_PLAYER", req -> ok("Player added " + addPlayer(server, req)));
        server.on("scorer/REGISTER_PLAYER", req -> ok("Player added " + addPlayer(server, req)));
        server.on("scorer/ALL_TEAMS", req -> {
            JSONArray teams = new JSONArray();
            for (Object o : server.table("scorer.teams").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> t = (Map<String, Object>) o;
                if (req.get("eventID").equals(t.get("eventID")))
                    teams.put(new JSONObject().put("teamName", t.get("teamName")).put("teamID", t.get("teamID")));
            }
            JSONArray types = new JSONArray();
            for (String type : Arrays.asList("League", "Semi Final", "Final")) {
                types.put(new JSONObject().put("name", type).put("value", type.replace(" ", "").toLowerCase()));
            }
            return new JSONObject().put("resultStatus", teams.length() > 0 ? "true" : "false")
                    .put("teamDetails", teams).put("matchType", types).toString();
        });
        server.on("scorer/DELETE_TEAMS", req -> {
            for (String id : csv(req.get("teamMultiple"))) server.table("scorer.teams").remove(id);
            return ok("Teams deleted");
        });

        // Fixtures.
        server.on("scorer/ADD_MATCH", req -> {
            String id = "M" + ids.incrementAndGet();
            Map<String, Object> m = new LinkedHashMap<>(req.params);
            m.put("matchID", id);
            m.put("gameOver", "0");
            m.put("toss", "");
            m.put("matchResult", "");
            m.put("overLimit", req.get("overs"));
            m.put("balls", new ArrayList<Map<String, String>>());
            server.table("scorer.matches").put(id, m);
            return ok("Match added");
        });
        server.on("scorer/loadAllMatches", req -> {
            JSONArray out = new JSONArray();
            for (Object o : server.table("scorer.matches").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                if (!req.get("eventID").equals(m.get("eventID")) || !req.get("gameType").equalsIgnoreCase(String.valueOf(m.get("gameType"))))
                    continue;
                out.put(new JSONObject().put("matchID", m.get("matchID")).put("matchDate", m.get("matchDate"))
                        .put("eventID", m.get("eventID")).put("teamID1", m.get("teamID1")).put("teamID2", m.get("teamID2"))
                        .put("teamName1", teamName(server, m.get("teamID1"))).put("teamName2", teamName(server, m.get("teamID2")))
                        .put("team1score", score(m, String.valueOf(m.get("teamID1")))).put("team2score", score(m, String.valueOf(m.get("teamID2"))))
                        .put("matchResult", m.get("matchResult")).put("gameOver", m.get("gameOver")).put("toss", m.get("toss"))
                        .put("currBatTeamID", m.getOrDefault("currBatTeamID", "")).put("currBowlTeamID", m.getOrDefault("currBowlTeamID", ""))
                        .put("electToBatTeamID", m.containsKey("electToBatTeamID") ? m.get("electToBatTeamID") : JSONObject.NULL));
            }
            return out.length() == 0 ? no("No matches scheduled") : new JSONObject().put("resultStatus", "true").put("teamData", out).toString();
        });
        server.on("scorer/deleteFixtures", req -> {
            for (String id : csv(req.get("matchMultiple"))) server.table("scorer.matches").remove(id);
            return ok("Fixtures deleted");
        });

        // Toss and squads.
        server.on("scorer/l", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            m.put("toss", req.get("toss"));
            m.put("electToBatTeamID", req.get("battingTeamID"));
            m.put("currBatTeamID", req.get("battingTeamID"));
            m.put("currBowlTeamID", req.get("bowlingTeamID"));
            m.put("innings", "1");
            return ok("Toss updated");
        });
        StandInServer.Handler battingSquad = req -> squad(server, req.get("battingTeamID"), req.get("matchID"), "Batting", "1");
        StandInServer.Handler bowlingSquad = req -> squad(server, req.get("bowlingTeamID"), req.get("matchID"), "Bowling", "2");
        server.on("scorer/TEAM_SQUAD", battingSquad);
        server.on("scorer/T20_TEAM_SQUAD", battingSquad);
        server.on("scorer/TEAM_ROLE", bowlingSquad);
        server.on("scorer/T20_TEAM_ROLE", bowlingSquad);
        server.on("scorer/SAVE_TEAM_SQUAD", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            String n = req.params.containsKey("team1ID") ? "1" : "2";
            String team = req.get("team" + n + "ID");
            m.put("squad:" + team, csv(req.get("team" + n + "Players")));
            m.put("captain:" + team, req.get("team" + n + "Captain"));
            m.put("wk:" + team, req.get("team" + n + "WK"));
            if (n.equals("2")) m.put("gameOver", "3");
            return ok("Squad saved");
        });

        // Box-cricket scoring.
        StandInServer.Handler matchData = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            String bat = req.get("battingTeamID");
            List<Map<String, String>> balls = innings(m, bat);
            JSONObject out = new JSONObject().put("resultStatus", "true")
                    .put("BattingSelectSquard", names(server, squadOf(m, bat)))
                    .put("BowlingSelectSquard", names(server, squadOf(m, req.get("bowlingTeamID"))))
                    .put("overLimit", m.get("overLimit"));
            JSONObject figures = figures(m, bat);
            out.put("data", figures.getJSONObject("data")).put("score", figures.getJSONObject("score"));
            Map<String, String> last = balls.isEmpty() ? Map.of() : balls.get(balls.size() - 1);
            out.put("lastRuns", String.valueOf(num(last.get("runs")))).put("lastExtras", String.valueOf(num(last.get("extras"))));
            JSONArray over = new JSONArray();
            int legal = legal(balls);
            int start = legal - num(figures.getJSONObject("data").getString("ballNum"));
            int count = 0;
            for (Map<String, String> b : balls) {
                if (count >= start) over.put(new JSONObject().put("category", label(b)));
                if ("1".equals(b.get("ballConceded"))) count++;
            }
            return out.put("overs", over).toString();
        };
        server.on("scorer/g", matchData);
        StandInServer.Handler submitBall = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            Map<String, String> ball = new LinkedHashMap<>(req.params);
            ball.put("ballID", "B" + ids.incrementAndGet());
            balls(m).add(ball);
            JSONObject report = figures(m, req.get("battingTeamID"));
            String bat = req.get("battingTeamID");
            String yetToWin = "";
            if ("2".equals(m.get("innings"))) {
                String other = bat.equals(m.get("teamID1")) ? String.valueOf(m.get("teamID2")) : String.valueOf(m.get("teamID1"));
                int need = (m.containsKey("revTarget") ? num(String.valueOf(m.get("revTarget"))) : runs(innings(m, other)) + 1) - runs(innings(m, bat));
                int left = Integer.parseInt(String.valueOf(m.get("overLimit"))) * 6 - legal(innings(m, bat));
                yetToWin = need > 0 ? "Need " + need + " runs from " + left + " balls" : "Won";
            }
            String ballNum = report.getJSONObject("data").getString("ballNum");
            report.put("yetToWin", yetToWin).put("ballNum", ballNum.isEmpty() ? "0" : ballNum);
            return new JSONObject().put("resultStatus", "true").put("reportStatus", report).toString();
        };
        server.on("scorer/b", submitBall);
        // T20 scoring: the box-cricket record with the current partnership, the bowler's maidens
        // and the keeper of the fielding side.
        server.on("scorer/MATCH_DATA", req -> {
            JSONObject out = new JSONObject(matchData.handle(req));
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m != null) {
                t20(out.getJSONObject("score"), out, m, req.get("battingTeamID"));
                out.put("WKID2", m.getOrDefault("wk:" + req.get("bowlingTeamID"), ""));
            }
            return out.toString();
        });
        server.on("scorer/SUBMIT_SCORE", req -> {
            JSONObject out = new JSONObject(submitBall.handle(req));
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m != null) {
                JSONObject report = out.getJSONObject("reportStatus");
                t20(report.getJSONObject("score"), report, m, req.get("battingTeamID"));
            }
            return out.toString();
        });
        server.on("scorer/CHECK_BOWLER", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            List<Map<String, String>> balls = m == null ? List.of() : innings(m, req.get("battingTeamID"));
            Map<String, String> last = balls.isEmpty() ? null : balls.get(balls.size() - 1);
            boolean same = last != null && legal(balls) % 6 == 0 && req.get("bowlerID").equals(last.get("bowlerID"));
            return same ? no("The bowler of the last over cannot bowl the next one") : ok("Bowler allowed");
        });
        StandInServer.Handler undo = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            List<Map<String, String>> balls = m == null ? List.of() : innings(m, req.get("teamID"));
            if (balls.isEmpty()) return no("No ball to undo");
            balls(m).remove(balls.get(balls.size() - 1));
            return ok("Last ball removed");
        };
        server.on("scorer/U", undo);
        server.on("scorer/UNDO_BALL", undo);
        server.on("scorer/p", req -> changeInnings(server, req.get("matchID"), req.get("battingTeamID"), req.get("bowlingTeamID")));
        // The T20 screen posts the sides of the innings that has ended.
        server.on("scorer/CHANGE_INNING", req -> changeInnings(server, req.get("matchID"), req.get("bowlingTeamID"), req.get("battingTeamID")));
        StandInServer.Handler overLimit = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null || !req.get("maxOvers").matches("\\d+")) return no("Over limit not updated");
            m.put("overLimit", req.get("maxOvers"));
            return ok("Over limit updated");
        };
        server.on("scorer/s", overLimit);
        server.on("scorer/UPDATE_OVERS", overLimit);
        StandInServer.Handler matchResult = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            m.put("gameOver", "1");
            m.put("matchResult", req.get("result"));
            m.put("winTeamID", req.get("winTeamID"));
            m.put("manofthematch", req.get("manofthematch"));
            return ok("Match result saved");
        };
        server.on("scorer/o", matchResult);
        server.on("scorer/MATCH_RESULT", matchResult);
        // A T20 match's revised target (runs to win the second innings) and its status note.
        server.on("scorer/REVISE_TARGET", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null || !req.get("revTarget").matches("\\d+")) return no("Target not revised");
            m.put("revTarget", req.get("revTarget"));
            return ok("Target revised to " + req.get("revTarget"));
        });
        server.on("scorer/MATCH_STATUS", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            m.put("matchStatus", req.get("matchStatus"));
            return ok("Match status saved");
        });

        // The deliveries of an innings, one ball's details, and the edit of a ball.
        StandInServer.Handler overBalls = req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            JSONArray out = new JSONArray();
            int legal = 0;
            for (Map<String, String> b : innings(m, req.get("battingTeamID"))) {
                out.put(new JSONObject().put("ballID", b.get("ballID")).put("overNo", String.valueOf(legal / 6 + 1))
                        .put("ballNo", legal / 6 + "." + (legal % 6 + 1)).put("bowler", name(server, b.get("bowlerID")))
                        .put("runs", label(b)).put("extras", b.getOrDefault("extras", "")).put("striker", name(server, b.get("strikerID")))
                        .put("nonStriker", name(server, b.get("nonStrikerID"))).put("wicket", "1".equals(b.get("wicketOption")) ? "1" : "0"));
                if ("1".equals(b.get("ballConceded"))) legal++;
            }
            return new JSONObject().put("resultStatus", out.length() > 0 ? "true" : "false")
                    .put("reportStatus", out.length() > 0 ? "" : "No balls yet").put("ballData", out).toString();
        };
        server.on("scorer/BOX_GET_BALL", overBalls);
        StandInServer.Handler ballDetails = req -> {
            Map<String, String> b = ballById(server, req.get("ballID"));
            if (b == null) return no("No such ball");
            JSONObject out = new JSONObject();
            for (String k : new String[]{"strikerID", "nonStrikerID", "overID", "ballNum", "category", "bowlerID", "runsOption",
                    "ballConceded", "runs", "wicketOption", "wicket", "batsmanOutID", "fielder1", "fielder2", "extras", "wdnbExtras", "boundary"})
                out.put(k, b.getOrDefault(k, ""));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", out).toString();
        };
        server.on("scorer/BOX_BALL_DETAILS", ballDetails);
        server.on("scorer/T20_BALL_DETAILS", ballDetails);
        // The T20 ball editor loads its ball from this list's address, by the ball's id.
        server.on("scorer/T20_GET_BALL", req -> req.params.containsKey("ballID") ? ballDetails.handle(req) : overBalls.handle(req));
        StandInServer.Handler editBall = req -> {
            Map<String, String> b = ballById(server, req.get("ballID"));
            if (b == null) return no("No such ball");
            for (String k : new String[]{"strikerID", "nonStrikerID", "bowlerID", "category", "runsOption", "runs", "extras",
                    "wicketOption", "wicket", "fielder1", "batsmanOutID"}) if (req.params.containsKey(k)) b.put(k, req.get(k));
            return ok("Ball updated");
        };
        server.on("scorer/BOX_EDIT_BALL", editBall);
        server.on("scorer/T20_EDIT_BALL", editBall);

        // Scorecards of a match, worked out from its balls; a row edited by the scorer keeps the
        // figures it was given (row ids are matchID:playerID).
        server.on("scorer/u", req -> card(server, req.get("matchID"), true));
        server.on("scorer/w", req -> card(server, req.get("matchID"), false));
        StandInServer.Handler editRow = req -> {
            if (!req.get("id").contains(":")) return no("No such row");
            server.table("scorer.cardEdits").put(req.get("id"), new LinkedHashMap<>(req.params));
            return ok("Score updated");
        };
        server.on("scorer/v", editRow);
        server.on("scorer/x", editRow);

        // Live view of a match: the commentary (newest ball first), the scorecard of each
        // innings and the wagon wheel, all worked out from the match's balls.
        server.on("scorer/COMMENTARY", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return no("No such match");
            String t1 = String.valueOf(m.get("teamID1")), t2 = String.valueOf(m.get("teamID2"));
            List<JSONObject> out = new ArrayList<>();
            for (String team : new String[]{t1, t2}) {
                List<Map<String, String>> balls = innings(m, team);
                List<String> over = new ArrayList<>();
                for (int i = 0; i < balls.size(); i++) {
                    Map<String, String> b = balls.get(i);
                    List<Map<String, String>> sofar = balls.subList(0, i + 1);
                    int legal = legal(balls.subList(0, i));
                    if (i == 0 || legal / 6 != legal(balls.subList(0, i - 1)) / 6) over = new ArrayList<>();
                    over.add(label(b));
                    int wickets = 0;
                    for (Map<String, String> x : sofar) if ("1".equals(x.get("wicketOption"))) wickets++;
                    String bowler = b.get("bowlerID");
                    int bowlBalls = 0, bowlRuns = 0;
                    for (Map<String, String> x : sofar) if (bowler.equals(x.get("bowlerID"))) {
                        if ("1".equals(x.get("ballConceded"))) bowlBalls++;
                        if (!x.getOrDefault("category", "").matches(".*(BYE|LB).*|P")) bowlRuns += num(x.get("runs")) + num(x.get("extras")) + num(x.get("wdnbExtras"));
                    }
                    out.add(0, new JSONObject().put("teamName", teamName(server, team)).put("bowler", name(server, bowler))
                            .put("striker", name(server, b.get("strikerID"))).put("nonStriker", name(server, b.get("nonStrikerID")))
                            .put("overID", String.valueOf(legal / 6)).put("ballNum", String.valueOf(legal % 6 + 1))
                            .put("innings", team.equals(String.valueOf(m.getOrDefault("electToBatTeamID", t1))) ? "1" : "2")
                            .put("commentry", b.getOrDefault("commentry", "")).put("currentScore", runs(sofar) + "/" + wickets)
                            .put("srunscored", batsman(sofar, b.get("strikerID"), true)).put("sballfaced", batsman(sofar, b.get("strikerID"), false))
                            .put("nonsrunscored", batsman(sofar, b.get("nonStrikerID"), true)).put("nonsballfaced", batsman(sofar, b.get("nonStrikerID"), false))
                            .put("bowlerData", overs(bowlBalls) + "-" + bowlRuns).put("runs", String.valueOf(num(b.get("runs"))))
                            .put("category", b.getOrDefault("category", "")).put("wicketOption", b.getOrDefault("wicketOption", "0"))
                            .put("extras", String.valueOf(num(b.get("extras")))).put("wdnbExtras", String.valueOf(num(b.get("wdnbExtras"))))
                            .put("overDescription", new JSONArray(over)));
                }
            }
            JSONObject headers = new JSONObject().put("teamOne", teamName(server, t1)).put("teamTwo", teamName(server, t2))
                    .put("team1score", score(m, t1)).put("team2score", score(m, t2)).put("result", m.get("matchResult"));
            return ok(new JSONObject().put("headers", headers).put("ballByBall", new JSONArray(out)));
        });
        server.on("scorer/SCORECARD", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return new JSONObject().put("response", "false").toString();
            JSONObject result = new JSONObject().put("matchDetails", details(server, m));
            for (String side : new String[]{"A", "B"}) {
                String team = String.valueOf(m.get(side.equals("A") ? "teamID1" : "teamID2"));
                List<Map<String, String>> balls = innings(m, team);
                List<String> batted = new ArrayList<>();
                Map<String, String> out = new LinkedHashMap<>();
                JSONArray fall = new JSONArray();
                for (int i = 0; i < balls.size(); i++) {
                    Map<String, String> b = balls.get(i);
                    for (String k : new String[]{"strikerID", "nonStrikerID"}) if (!batted.contains(b.get(k))) batted.add(b.get(k));
                    if (!"1".equals(b.get("wicketOption"))) continue;
                    String who = b.getOrDefault("batsmanOutID", b.get("strikerID"));
                    out.put(who, b.getOrDefault("wicket", "") + " b " + name(server, b.get("bowlerID")));
                    fall.put(new JSONObject().put("name", name(server, who)).put("overs", overs(legal(balls.subList(0, i + 1))))
                            .put("runs", runs(balls.subList(0, i + 1)) + "-" + out.size()));
                }
                JSONArray bat = new JSONArray();
                int extras = 0;
                for (Map<String, String> b : balls) if (!b.getOrDefault("category", "").isEmpty()) extras += num(b.get("extras")) + num(b.get("wdnbExtras"));
                for (String p : batted) {
                    int r = num(batsman(balls, p, true)), f = num(batsman(balls, p, false)), fours = 0, sixes = 0;
                    for (Map<String, String> b : balls) if (p.equals(b.get("strikerID"))) {
                        if (num(b.get("runs")) == 4) fours++;
                        if (num(b.get("runs")) == 6) sixes++;
                    }
                    bat.put(new JSONObject().put("name", name(server, p)).put("runScored", String.valueOf(r)).put("ballFaced", String.valueOf(f))
                            .put("fours", String.valueOf(fours)).put("sixes", String.valueOf(sixes))
                            .put("sr", f == 0 ? "0.00" : String.format("%.2f", r * 100.0 / f)).put("wktStatus", out.getOrDefault(p, "not out")));
                }
                Map<String, int[]> bowlers = new LinkedHashMap<>();
                for (Map<String, String> b : balls) {
                    int[] f = bowlers.computeIfAbsent(b.get("bowlerID"), k -> new int[3]);
                    if ("1".equals(b.get("ballConceded"))) f[0]++;
                    if (!b.getOrDefault("category", "").matches(".*(BYE|LB).*|P")) f[1] += num(b.get("runs")) + num(b.get("extras")) + num(b.get("wdnbExtras"));
                    if ("1".equals(b.get("wicketOption")) && !"Run Out".equals(b.get("wicket"))) f[2]++;
                }
                JSONArray bowl = new JSONArray();
                for (Map.Entry<String, int[]> e : bowlers.entrySet()) {
                    int[] f = e.getValue();
                    bowl.put(new JSONObject().put("name", name(server, e.getKey())).put("overs", overs(f[0])).put("maiden", String.valueOf(maidens(balls, e.getKey())))
                            .put("runs", String.valueOf(f[1])).put("wickets", String.valueOf(f[2]))
                            .put("eco", f[0] == 0 ? "0.00" : String.format("%.2f", f[1] * 6.0 / f[0])));
                }
                List<String> benched = new ArrayList<>();
                for (String p : squadOf(m, team)) if (!batted.contains(p)) benched.add(name(server, p));
                result.put("batScoreRes" + side, bat).put("bowlingScore" + side, bowl).put("fallOfWkts" + side, fall)
                        .put("extrasData" + side, "Extras " + extras)
                        .put("didNotBat" + side, new JSONObject().put("heading", "Did not bat").put("data", String.join(", ", benched)));
            }
            return new JSONObject().put("response", "true").put("result", result).toString();
        });
        server.on("scorer/WAGON_WHEEL", req -> {
            Map<String, Object> m = row(server, "scorer.matches", req.get("matchID"));
            if (m == null) return new JSONObject().put("response", "false").toString();
            JSONObject result = new JSONObject().put("matchDetails", details(server, m));
            for (String side : new String[]{"A", "B"}) {
                JSONArray shots = new JSONArray();
                for (Map<String, String> b : innings(m, String.valueOf(m.get(side.equals("A") ? "teamID1" : "teamID2")))) {
                    if (!b.getOrDefault("angle", "").isEmpty() && num(b.get("runs")) > 0)
                        shots.put(new JSONObject().put("runs", b.get("runs")).put("degrees", b.get("angle")));
                }
                result.put("team" + side + "wagon", shots);
            }
            return new JSONObject().put("response", "true").put("result", result).toString();
        });

        // Racket, net and board fixtures with their set scores.
        server.on("scorer/X", req -> new JSONObject().put("response", "true").put("resultStatus", new JSONObject()
                .put("match_type", new JSONArray(Arrays.asList("League", "Semi Final", "Final")))
                .put("category", new JSONArray(Arrays.asList("Men Singles", "Women Singles", "Men Doubles", "Mixed Doubles")))).toString());
        server.on("scorer/Y", req -> {
            String id = "R" + ids.incrementAndGet();
            Map<String, Object> m = new LinkedHashMap<>(req.params);
            m.put("id", id);
            m.put("gameOver", "0");
            m.put("result", "");
            m.put("points", "");
            m.put("sets", new ArrayList<String>());
            server.table("scorer.racket").put(id, m);
            return new JSONObject().put("response", "true").put("resultStatus", "Match created").toString();
        });
        server.on("scorer/W", req -> {
            JSONArray out = new JSONArray();
            for (Object o : server.table("scorer.racket").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                if (!req.get("eventID").equals(m.get("eventID")) || !req.get("sport").equalsIgnoreCase(String.valueOf(m.get("sport")))) continue;
                List<String> sets = list(m, "sets");
                int a = 0, b = 0;
                for (String set : sets) {
                    String[] p = set.split("-");
                    if (num(p[0]) > num(p[1])) a++; else if (num(p[1]) > num(p[0])) b++;
                }
                out.put(new JSONObject().put("id", m.get("id")).put("eventID", m.get("eventID")).put("gender", m.getOrDefault("category", ""))
                        .put("type", m.getOrDefault("category", "")).put("team_A_ID", m.get("team_A_ID") + "-" + m.get("orgA"))
                        .put("team_B_ID", m.get("team_B_ID") + "-" + m.get("orgB"))
                        .put("teamAScore", String.valueOf(a)).put("teamBScores", String.valueOf(b)).put("matchDate", m.get("matchDate"))
                        .put("venue", m.get("venue")).put("match_type", m.get("match_type")).put("result", m.get("result"))
                        .put("points", m.get("points")).put("matchName", m.get("team_A_ID") + " vs " + m.get("team_B_ID"))
                        .put("gameOver", m.get("gameOver")).put("sport", m.get("sport")).put("sets", new JSONArray(sets)));
            }
            return out.length() == 0 ? new JSONObject().put("responseStatus", "false").put("reportStatus", "No matches scheduled").toString()
                    : new JSONObject().put("responseStatus", "true").put("response", out).toString();
        });
        StandInServer.Handler setScore = req -> {
            Map<String, Object> m = row(server, "scorer.racket", req.get("id"));
            if (m == null) return new JSONObject().put("responseStatus", "false").put("response", "No such match").toString();
            if (req.get("setkey").equals("result")) {
                m.put("result", req.get("result"));
                m.put("points", req.get("points"));
                m.put("gameOver", req.get("gameOver"));
                return new JSONObject().put("responseStatus", "true").put("response", "Result saved").toString();
            }
            List<String> sets = list(m, "sets");
            int n = num(req.get("setkey"));
            if (n < 1 || n > sets.size() + 1) return new JSONObject().put("responseStatus", "false").put("response", "Set " + n + " is out of order").toString();
            if (n == sets.size() + 1) sets.add(req.get("set")); else sets.set(n - 1, req.get("set"));
            return new JSONObject().put("responseStatus", "true").put("response", "Set " + n + " saved").toString();
        };
        server.on("B0", setScore);
        server.on("TT_SCORE_URL", setScore);
        server.on("SCORE_UPDATE_URL", setScore);

        // Points table of the event, worked out from the results of its cricket matches: two
        // points a win, one each when the result names no winner, and the net run rate (runs
        // scored less runs conceded, per over). A team's points and rate as the scorer edited
        // them (table "scorer.points", teamID -> points, nrr) stand over the worked-out ones.
        server.on("scorer/POINT_TABLE", req -> {
            Map<String, int[]> played = new LinkedHashMap<>();
            for (Object o : server.table("scorer.matches").values()) {
                @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
                if (!req.get("eventID").equals(m.get("eventID")) || !"1".equals(m.get("gameOver"))) continue;
                String t1 = String.valueOf(m.get("teamID1")), t2 = String.valueOf(m.get("teamID2"));
                for (String[] side : new String[][]{{t1, t2}, {t2, t1}}) {
                    int[] f = played.computeIfAbsent(side[0], k -> new int[7]);
                    f[0]++;
                    if (side[0].equals(m.get("winTeamID"))) f[1]++;
                    else if (side[1].equals(m.get("winTeamID"))) f[2]++;
                    f[3] += runs(innings(m, side[0]));
                    f[4] += legal(innings(m, side[0]));
                    f[5] += runs(innings(m, side[1]));
                    f[6] += legal(innings(m, side[1]));
                }
            }
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> e : played.entrySet()) {
                int[] f = e.getValue();
                double nrr = (f[4] == 0 ? 0 : f[3] * 6.0 / f[4]) - (f[6] == 0 ? 0 : f[5] * 6.0 / f[6]);
                Map<String, Object> edit = row(server, "scorer.points", e.getKey());
                rows.add(new JSONObject().put("id", e.getKey()).put("teamID", e.getKey()).put("teamName", teamName(server, e.getKey()))
                        .put("name", "").put("matches", String.valueOf(f[0])).put("wins", String.valueOf(f[1])).put("losses", String.valueOf(f[2]))
                        .put("points", edit != null ? edit.get("points") : String.valueOf(2 * f[1] + f[0] - f[1] - f[2]))
                        .put("nrr", edit != null ? edit.get("nrr") : String.format(java.util.Locale.US, "%+.2f", nrr)));
            }
            rows.sort((a, b) -> num(b.optString("points")) != num(a.optString("points")) ? num(b.optString("points")) - num(a.optString("points"))
                    : Double.compare(b.optDouble("nrr", 0), a.optDouble("nrr", 0)));
            return rows.isEmpty() ? no("No points yet")
                    : new JSONObject().put("resultStatus", "true").put("pointTable", new JSONArray(rows)).toString();
        });
        server.on("scorer/UPDATE_POINTS", req -> {
            Map<String, Object> t = row(server, "scorer.teams", req.get("teamID"));
            if (t == null || !req.get("eventID").equals(t.get("eventID"))) return no("No such team");
            Map<String, Object> edit = new LinkedHashMap<>();
            edit.put("points", req.get("points"));
            edit.put("nrr", req.get("nrr"));
            server.table("scorer.points").put(req.get("teamID"), edit);
            return ok("Points updated");
        });
    }

    static String changeInnings(StandInServer server, String matchId, String batting, String bowling) throws Exception {
        Map<String, Object> m = row(server, "scorer.matches", matchId);
        if (m == null) return no("No such match");
        m.put("currBatTeamID", batting);
        m.put("currBowlTeamID", bowling);
        m.put("innings", "2");
        return ok("Innings changed");
    }

    static String squad(StandInServer server, String team, String matchId, String key, String n) throws Exception {
        Map<String, Object> t = row(server, "scorer.teams", team);
        Map<String, Object> m = row(server, "scorer.matches", matchId);
        if (t == null || m == null) return no("No such team or match");
        JSONObject out = new JSONObject().put("resultStatus", "true").put(key, names(server, list(t, "players")))
                .put("captainID" + n, m.getOrDefault("captain:" + team, ""));
        if (m.containsKey("wk:" + team)) out.put("WKID" + n, m.get("wk:" + team));
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    static List<String> squadOf(Map<String, Object> m, String team) {
        return (List<String>) m.getOrDefault("squad:" + team, List.of());
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, String>> balls(Map<String, Object> m) {
        return (List<Map<String, String>>) m.computeIfAbsent("balls", k -> new ArrayList<Map<String, String>>());
    }

    static List<Map<String, String>> innings(Map<String, Object> m, String battingTeam) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> b : balls(m)) {
            if (battingTeam.equals(b.get("battingTeamID"))) out.add(b);
        }
        return out;
    }

    static int num(String s) {
        return s == null || !s.trim().matches("-?\\d+") ? 0 : Integer.parseInt(s.trim());
    }

    static int legal(List<Map<String, String>> balls) {
        int n = 0;
        for (Map<String, String> b : balls) if ("1".equals(b.get("ballConceded"))) n++;
        return n;
    }

    static int runs(List<Map<String, String>> balls) {
        int n = 0;
        for (Map<String, String> b : balls) n += num(b.get("runs")) + num(b.get("extras")) + num(b.get("wdnbExtras"));
        return n;
    }

    static String overs(int legal) {
        return legal / 6 + "." + legal % 6;
    }

    static String score(Map<String, Object> m, String team) {
        List<Map<String, String>> balls = innings(m, team);
        if (balls.isEmpty()) return "";
        int wickets = 0;
        for (Map<String, String> b : balls) if ("1".equals(b.get("wicketOption"))) wickets++;
        return runs(balls) + "/" + wickets + " (" + overs(legal(balls)) + ")";
    }

    /** The chip a ball shows in the over: extras with runs or a wicket, a wicket, or the runs. */
    static String label(Map<String, String> b) {
        String category = b.getOrDefault("category", "");
        String wicket = b.getOrDefault("wicket", "");
        if (!wicket.isEmpty() && !category.isEmpty()) return category + "+W";
        if (!category.isEmpty()) return num(b.get("runs")) != 0 ? category + "+" + num(b.get("runs")) : category;
        if (!wicket.isEmpty()) return wicket.equalsIgnoreCase("Retired Hurt") ? "RH" : "W";
        return String.valueOf(num(b.get("runs")));
    }

    /** Totals of an innings and the figures of the batsmen at the crease and of the last bowler. */
    static JSONObject figures(Map<String, Object> m, String battingTeam) throws Exception {
        List<Map<String, String>> balls = innings(m, battingTeam);
        int wickets = 0;
        for (Map<String, String> b : balls) if ("1".equals(b.get("wicketOption"))) wickets++;
        int legal = legal(balls);
        // The ball's place in the current over: 6 only when the last delivery (penalty runs aside) ended the over.
        String lastConceded = "";
        for (Map<String, String> b : balls) if (!"P".equals(b.get("category"))) lastConceded = b.get("ballConceded");
        String ballNum = legal == 0 ? "" : String.valueOf(legal % 6 == 0 && "1".equals(lastConceded) ? 6 : legal % 6);
        JSONObject data = new JSONObject().put("runs", String.valueOf(runs(balls))).put("wickets", String.valueOf(wickets))
                .put("overs", legal == 0 ? "" : overs(legal)).put("ballNum", ballNum);
        Map<String, String> last = balls.isEmpty() ? new LinkedHashMap<>() : balls.get(balls.size() - 1);
        String out = last.getOrDefault("batsmanOutID", "");
        String striker = last.getOrDefault("strikerID", "");
        String nonStriker = last.getOrDefault("nonStrikerID", "");
        if (!out.isEmpty() && out.equals(striker)) striker = "";
        if (!out.isEmpty() && out.equals(nonStriker)) nonStriker = "";
        String bowler = last.getOrDefault("bowlerID", "");
        int bowlBalls = 0, bowlRuns = 0, bowlWickets = 0;
        for (Map<String, String> b : balls) {
            if (!bowler.equals(b.get("bowlerID"))) continue;
            if ("1".equals(b.get("ballConceded"))) bowlBalls++;
            if (!b.getOrDefault("category", "").matches(".*(BYE|LB).*|P")) bowlRuns += num(b.get("runs")) + num(b.get("extras")) + num(b.get("wdnbExtras"));
            if ("1".equals(b.get("wicketOption")) && !"Run Out".equals(b.get("wicket"))) bowlWickets++;
        }
        JSONObject score = new JSONObject().put("strplayerID", striker).put("nonstrplayerID", nonStriker)
                .put("sruns", batsman(balls, striker, true)).put("sballs", batsman(balls, striker, false))
                .put("nonsruns", batsman(balls, nonStriker, true)).put("nonsballs", batsman(balls, nonStriker, false))
                .put("bowlerID", bowler).put("bowlOvers", overs(bowlBalls)).put("bowlRuns", String.valueOf(bowlRuns))
                .put("bowlWickets", String.valueOf(bowlWickets));
        return new JSONObject().put("data", data).put("score", score);
    }

    /** Overs of six legal balls by the bowler in which he conceded no runs (byes, leg-byes and penalty runs are not his). */
    static int maidens(List<Map<String, String>> balls, String bowler) {
        Map<Integer, int[]> overs = new LinkedHashMap<>();
        int legal = 0, n = 0;
        for (Map<String, String> b : balls) {
            int[] f = overs.computeIfAbsent(legal / 6, k -> new int[2]);
            if ("1".equals(b.get("ballConceded"))) legal++;
            if (!bowler.equals(b.get("bowlerID"))) continue;
            if ("1".equals(b.get("ballConceded"))) f[0]++;
            if (!b.getOrDefault("category", "").matches(".*(BYE|LB).*|P")) f[1] += num(b.get("runs")) + num(b.get("extras")) + num(b.get("wdnbExtras"));
        }
        for (int[] f : overs.values()) if (f[0] == 6 && f[1] == 0) n++;
        return n;
    }

    static String batsman(List<Map<String, String>> balls, String player, boolean runs) {
        if (player.isEmpty()) return "";
        int n = 0;
        for (Map<String, String> b : balls) {
            if (!player.equals(b.get("strikerID"))) continue;
            if (runs) n += num(b.get("runs"));
            else if (!b.getOrDefault("category", "").matches(".*WD.*|P")) n++;
        }
        return String.valueOf(n);
    }

    /** Batting (or bowling) figures of both teams of a match. */
    static String card(StandInServer server, String matchId, boolean batting) throws Exception {
        Map<String, Object> m = row(server, "scorer.matches", matchId);
        if (m == null) return no("No such match");
        JSONObject report = new JSONObject();
        for (int n = 1; n <= 2; n++) {
            String team = String.valueOf(m.get("teamID" + n));
            JSONArray rows = new JSONArray();
            Map<String, Map<String, Integer>> figures = new LinkedHashMap<>();
            for (Map<String, String> b : balls(m)) {
                if (!team.equals(b.get(batting ? "battingTeamID" : "bowlingTeamID"))) continue;
                if (batting) {
                    for (String key : new String[]{"strikerID", "nonStrikerID"}) figures.computeIfAbsent(b.get(key), k -> new LinkedHashMap<>());
                    Map<String, Integer> f = figures.get(b.get("strikerID"));
                    f.merge("runScored", num(b.get("runs")), Integer::sum);
                    if (!b.getOrDefault("category", "").matches(".*WD.*|P")) f.merge("ballFaced", 1, Integer::sum);
                    if (num(b.get("runs")) == 4) f.merge("fours", 1, Integer::sum);
                    if (num(b.get("runs")) == 6) f.merge("sixes", 1, Integer::sum);
                } else {
                    Map<String, Integer> f = figures.computeIfAbsent(b.get("bowlerID"), k -> new LinkedHashMap<>());
                    if ("1".equals(b.get("ballConceded"))) f.merge("balls", 1, Integer::sum);
                    if (!b.getOrDefault("category", "").matches(".*(BYE|LB).*|P")) f.merge("runs", num(b.get("runs")) + num(b.get("extras")) + num(b.get("wdnbExtras")), Integer::sum);
                    f.merge("extras", num(b.get("wdnbExtras")) + (b.getOrDefault("category", "").matches("WD|NB") ? num(b.get("extras")) : 0), Integer::sum);
                    if ("1".equals(b.get("wicketOption")) && !"Run Out".equals(b.get("wicket"))) f.merge("wickets", 1, Integer::sum);
                }
            }
            for (Map.Entry<String, Map<String, Integer>> e : figures.entrySet()) {
                Map<String, Object> p = row(server, "scorer.players", e.getKey());
                Map<String, Integer> f = e.getValue();
                String id = matchId + ":" + e.getKey();
                JSONObject r = new JSONObject().put("id", id).put("teamName", teamName(server, team))
                        .put("firstName", p == null ? "" : p.get("firstName")).put("lastName", p == null ? "" : p.get("lastName"));
                if (batting) {
                    for (String k : new String[]{"runScored", "ballFaced", "fours", "sixes"}) r.put(k, String.valueOf(f.getOrDefault(k, 0)));
                } else {
                    r.put("overs", overs(f.getOrDefault("balls", 0))).put("maiden", String.valueOf(maidens(innings(m, String.valueOf(m.get("teamID" + (3 - n)))), e.getKey())));
                    for (String k : new String[]{"runs", "wickets", "extras"}) r.put(k, String.valueOf(f.getOrDefault(k, 0)));
                }
                @SuppressWarnings("unchecked") Map<String, String> edit = (Map<String, String>) server.table("scorer.cardEdits").get(id);
                if (edit != null) {
                    for (String k : edit.keySet()) if (r.has(k) && !k.equals("id")) r.put(k, edit.get(k));
                }
                rows.put(r);
            }
            report.put("team" + n + "Data", rows);
        }
        return new JSONObject().put("resultStatus", "true").put("reportStatus", report).toString();
    }

    static JSONObject details(StandInServer server, Map<String, Object> m) throws Exception {
        String t1 = String.valueOf(m.get("teamID1")), t2 = String.valueOf(m.get("teamID2"));
        return new JSONObject().put("teamNameA", teamName(server, t1)).put("teamNameB", teamName(server, t2))
                .put("teamScoreA", score(m, t1)).put("teamScoreB", score(m, t2))
                .put("result", String.valueOf(m.getOrDefault("matchResult", "")).isEmpty() ? m.getOrDefault("matchStatus", "") : m.get("matchResult"))
                .put("teamScoreAData", "Total " + score(m, t1)).put("teamScoreBData", "Total " + score(m, t2)).put("date", m.getOrDefault("matchDate", ""))
                .put("manofthematch", m.getOrDefault("manofthematch", ""));
    }

    static Map<String, String> ballById(StandInServer server, String ballId) {
        for (Object o : server.table("scorer.matches").values()) {
            @SuppressWarnings("unchecked") Map<String, Object> m = (Map<String, Object>) o;
            for (Map<String, String> b : balls(m)) if (ballId.equals(b.get("ballID"))) return b;
        }
        return null;
    }

    /** Adds the partnership since the last wicket and the bowler's maidens (always counted whole overs). */
    static void t20(JSONObject score, JSONObject out, Map<String, Object> m, String battingTeam) throws Exception {
        List<Map<String, String>> balls = innings(m, battingTeam);
        int runs = 0, faced = 0;
        for (Map<String, String> b : balls) {
            if ("1".equals(b.get("wicketOption"))) { runs = 0; faced = 0; continue; }
            runs += num(b.get("runs")) + num(b.get("extras"));
            if ("1".equals(b.get("ballConceded"))) faced++;
        }
        out.put("partnership", new JSONObject().put("runs", String.valueOf(runs)).put("balls", String.valueOf(faced)));
        score.put("maidens", String.valueOf(maidens(balls, score.getString("bowlerID"))));
    }
}
