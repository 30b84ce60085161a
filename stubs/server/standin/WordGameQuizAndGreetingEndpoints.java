/*
 * Stand-in web service: word games. The words to play are held in the table "words"
 * (wordID -> {word, definition}); results are kept in "wordResults".
 * Tambola: "tambolaGames" (eventID -> game: gameID, called (list of numbers called so far),
 * lastCall and interval (ms: the caller draws one new number per interval), claims (btnID ->
 * winner), activities, over), "tambolaTickets" (gameID#riderID -> ticket: ticketID, rows (three
 * lists of nine, "0" blank), struck, exited), "gameFeedback"; likes of a win go to the my-activities endpoints' "likes".
 * Greeting cards: "greetingCards" (cardID -> type, card (image address), quality), "sentCards"
 * (activityID -> what was sent); riders and follows are the people endpoints' "members" and "follows".
 * Topic quizzes: "topicQuizzes" (eventID -> the event's JSON, its topics with their questions: questionID,
 * question, questionType, questionAnswer (the letter of the right option), options; a topic's
 * answersAfter is the attempts it takes to see the answers, 1 if absent); "topicQuizResults"
 * (riderID#topic id -> scores), "topicQuizTimes" (riderID#topic id -> the last attempt's duration).
 * Word-game leaderboard and cards come from the five-letter results ("fiveLetterResults").
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WordGameQuizAndGreetingEndpoints {
    private WordGameQuizAndGreetingEndpoints() {
    }

    public static void register(StandInServer server) {
        server.on("startUrl", req -> start(server, req));
        server.on("submitUrl", req -> submit(server, req));
        server.on("b2", req -> quiz(server, req));
        server.on("N3", req -> wordOfTheDay(server, req));
        server.on("P3", req -> checkWord(server, req));
        server.on("O3", req -> wordResult(server, req));
        server.on("crossword/crosswordPuzzleConfig.php", req -> crossword(server, req));
        server.on("crossword/submitPuzzle.php", req -> submitCrossword(server, req));
        server.on("c2", req -> submitQuiz(server, req));
        server.on("TAMBOLA_TICKET_URL", req -> ticket(server, req));
        server.on("TAMBOLA_STRIKE_URL", req -> strike(server, req));
        server.on("TAMBOLA_BUTTON_STRIKE_URL", req -> claim(server, req));
        server.on("TAMBOLA_NUMBERS_URL", req -> {
            Map<String, Object> game = game(server, req);
            return new JSONObject().put("status", String.valueOf(game != null))
                    .put("numbers", game == null ? new JSONArray() : new JSONArray(called(game))).toString();
        });
        server.on("TAMBOLA_WINNERS_URL", req -> winners(server, req));
        server.on("TAMBOLA_EXIT_URL", req -> {
            Map<String, Object> ticket = ticketOf(server, req);
            if (ticket == null) {
                return new JSONObject().put("status", "false").put("response", "You have no ticket in this game").toString();
            }
            ticket.put("exited", true);
            return new JSONObject().put("status", "true").put("response", "You left the game").toString();
        });
        server.on("FEEDBACK_URL", req -> {
            if (req.get("rating").isEmpty() || "0".equals(req.get("rating"))) {
                return new JSONObject().put("result_status", "false").put("report_status", "Please rate the game").toString();
            }
            server.table("gameFeedback").put(req.get("category") + "#" + req.get("TicketID") + "#" + req.get("riderID"), req.params);
            return new JSONObject().put("result_status", "true").put("report_status", "Thank you for your feedback").toString();
        });
        server.on("ACTIVITY_LIKE_URL", req -> {
            List<String> likes = MyActivitiesEndpoints.ids(server, "likes", req.get("activityID"));
            likes.remove(req.get("rider_id"));
            if ("1".equals(req.get("like"))) {
                likes.add(req.get("rider_id"));
            }
            return PeopleAndProfileEndpoints.status(true, String.valueOf(likes.size())).toString();
        });
        server.on("R3", req -> {
            JSONObject types = new JSONObject();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("greetingCards")).entrySet()) {
                @SuppressWarnings("unchecked")
                Map<String, String> card = (Map<String, String>) e.getValue();
                if (!types.has(card.get("type"))) {
                    types.put(card.get("type"), new JSONArray());
                }
                types.getJSONArray(card.get("type")).put(new JSONObject().put("card", card.get("card"))
                        .put("cardID", e.getKey()).put("quality", card.get("quality")));
            }
            return types.toString();
        });
        server.on("i2", req -> {
            JSONArray list = new JSONArray();
            for (String key : server.table("follows").keySet()) {
                Map<String, String> member = PeopleAndProfileEndpoints.row(server, "members", key.substring(key.indexOf('>') + 1));
                if (key.startsWith(req.get("follower") + ">") && member != null) {
                    list.put(new JSONObject().put("firstName", member.get("firstName"))
                            .put("lastName", member.get("lastName")).put("rider_id", member.get("riderID")));
                }
            }
            return PeopleAndProfileEndpoints.status(true, list).toString();
        });
        server.on("S3", req -> {
            Object card = server.table("greetingCards").get(req.get("cardID"));
            if (card == null || req.get("whomtosend").isEmpty()) {
                return new JSONObject().put("result_status", "false").put("report_status", "Choose a card and a leaguemate").toString();
            }
            Map<String, String> sent = new java.util.HashMap<>(req.params);
            sent.put("sentOn", PeopleAndProfileEndpoints.today());
            String activityID = String.valueOf(server.table("sentCards").size() + 1);
            server.table("sentCards").put(activityID, sent);
            return new JSONObject().put("result_status", "true").put("activityID", activityID)
                    .put("report_status", "Your card was sent to " + req.get("sendCount") + " leaguemates").toString();
        });
        server.on("T3", req -> cardDetail(server, req));
        server.on("QUIZ_URL_APPEND", req -> topics(server, req));
        server.on("o2", req -> {
            JSONObject topic = topic(server, req.get("eventID"), req.get("topicID"));
            if (topic == null || topic.getJSONArray("questions").length() == 0) {
                return new JSONObject().put("result_status", "false").put("report_status", "No questions in this topic yet").toString();
            }
            return new JSONObject().put("result_status", "true").put("questions", topic.getJSONArray("questions")).toString();
        });
        server.on("p2", req -> submitTopicQuiz(server, req));
        server.on("q2", req -> {
            JSONObject topic = topic(server, req.get("eventID"), req.get("quizID"));
            if (topic == null || attempts(server, req.get("riderID"), req.get("quizID")).size() < topic.optInt("answersAfter", 1)) {
                return new JSONObject().put("result_status", "false").put("report_status", "Few more attempts to see the answers").toString();
            }
            JSONArray questionary = new JSONArray();
            JSONArray questions = topic.getJSONArray("questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject q = questions.getJSONObject(i);
                int right = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(q.getString("questionAnswer"));
                questionary.put(new JSONObject().put("question", q.getString("question")).put("answer", q.getJSONArray("options").getString(right)));
            }
            return new JSONObject().put("result_status", "true").put("questionary", questionary).toString();
        });
        server.on("r2", req -> shareCard(server, req));
        // The word-game leaderboard and a rider's game cards share their paths with other
        // screens' (which send a challengeID, or nothing): those keep their earlier answers.
        StandInServer.Handler leaderboard = server.handler("leaderboardUrl");
        server.on("leaderboardUrl", req -> req.params.containsKey("challengeID") ? leaderboard.handle(req) : wordGameBoard(server, req));
        StandInServer.Handler activities = server.handler("activitiesUrl");
        server.on("activitiesUrl", req -> req.params.containsKey("user_id") ? wordGameCards(server, req) : activities.handle(req));
        String[][] social = {{"followUrl", "FOLLOW_URL"}, {"unfollowUrl", "UNFOLLOW_URL"}, {"blockUrl", "BLOCK_URL"},
            {"unblockUrl", "UNBLOCK_URL"}, {"cancelRequestUrl", "CANCEL_REQUEST_URL"}, {"contactStatusUrl", "CONTACT_STATUS_URL"}};
        for (String[] path : social) {
            server.on(path[0], server.handler(path[1]));
        }
    }

    /** The topic of the event's quiz, with its questions, or null. */
    private static JSONObject topic(StandInServer server, String eventID, String topicID) throws Exception {
        Object held = server.table("topicQuizzes").get(eventID);
        JSONArray topics = held == null ? new JSONArray() : new JSONObject(held.toString()).getJSONArray("topics");
        for (int i = 0; i < topics.length(); i++) {
            if (topics.getJSONObject(i).getString("id").equals(topicID)) {
                return topics.getJSONObject(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<String> attempts(StandInServer server, String riderID, String topicID) {
        return (List<String>) server.table("topicQuizResults").computeIfAbsent(riderID + "#" + topicID,
                k -> java.util.Collections.synchronizedList(new java.util.ArrayList<String>()));
    }

    /** Scores the answers (one point a right option), keeps the score and says what the rider may see next. */
    private static String submitTopicQuiz(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject topic = topic(server, req.get("eventID"), req.get("topicID"));
        if (topic == null) {
            return new JSONObject().put("result_status", "false").put("report_status", "No such quiz").toString();
        }
        JSONArray questions = topic.getJSONArray("questions");
        JSONArray answers = req.get("quiz").isEmpty() ? new JSONArray() : new JSONArray(req.get("quiz"));
        int correct = 0;
        for (int i = 0; i < answers.length(); i++) {
            for (int j = 0; j < questions.length(); j++) {
                JSONObject q = questions.getJSONObject(j);
                if (q.getString("questionID").equals(answers.getJSONObject(i).getString("questionID"))
                        && q.getString("questionAnswer").equals(answers.getJSONObject(i).getString("answer"))) {
                    correct++;
                }
            }
        }
        List<String> attempts = attempts(server, req.get("riderID"), req.get("topicID"));
        attempts.add(String.valueOf(correct));
        server.table("topicQuizTimes").put(req.get("riderID") + "#" + req.get("topicID"), req.get("quizduration"));
        int more = topic.optInt("answersAfter", 1) - attempts.size();
        return new JSONObject().put("result_status", "true").put("scored", String.valueOf(correct))
                .put("completionPercentages", String.valueOf(answers.length() * 100 / Math.max(1, questions.length())))
                .put("totalQuestions", String.valueOf(questions.length())).put("correctAnswers", String.valueOf(correct))
                .put("wrongAnswers", String.valueOf(answers.length() - correct)).put("enableAnswer", more > 0 ? "0" : "1")
                .put("attempts", more > 0 ? more + " more attempts to see the answers" : "").toString();
    }

    /** The scorecard of the rider's last attempt at a topic, beside the share of right answers over all attempts. */
    private static String shareCard(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject topic = topic(server, req.get("eventID"), req.get("topicID"));
        List<String> attempts = attempts(server, req.get("riderID"), req.get("topicID"));
        if (topic == null || attempts.isEmpty()) {
            return new JSONObject().put("result_status", "Take this quiz first to share its scorecard").toString();
        }
        JSONObject event = new JSONObject(server.table("topicQuizzes").get(req.get("eventID")).toString());
        int total = 0;
        for (String score : attempts) {
            total += Integer.parseInt(score);
        }
        int n = topic.getJSONArray("questions").length();
        Map<String, String> member = memberByRider(server, req.get("riderID"));
        return new JSONObject().put("result_status", "true")
                .put("name", member == null ? "" : member.get("firstName") + " " + member.get("lastName"))
                .put("leaguename", event.getString("quizTitle")).put("maintext", topic.getString("quizName"))
                .put("module", event.optString("module"))
                .put("this_test", attempts.get(attempts.size() - 1) + " of " + n + " in "
                        + server.table("topicQuizTimes").get(req.get("riderID") + "#" + req.get("topicID")))
                .put("Lifetime", String.format(java.util.Locale.US, "%.3f%%", total * 100.0 / (n * attempts.size())))
                .put("bg_timeline_card", event.optString("eventBanner")).toString();
    }

    /** The event's five-letter games, by rider (kept as riderID#wordID), each with its wordID. */
    @SuppressWarnings("unchecked")
    private static Map<String, List<Map<String, Object>>> wordGames(StandInServer server, String eventID) {
        Map<String, List<Map<String, Object>>> byRider = new TreeMap<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("fiveLetterResults")).entrySet()) {
            Map<String, Object> game = new java.util.HashMap<>((Map<String, Object>) e.getValue());
            game.put("wordID", e.getKey().substring(e.getKey().indexOf('#') + 1));
            if (eventID.isEmpty() || eventID.equals(game.get("challengeID"))) {
                byRider.computeIfAbsent(e.getKey().substring(0, e.getKey().indexOf('#')), k -> new java.util.ArrayList<>()).add(game);
            }
        }
        return byRider;
    }

    private static int points(List<Map<String, Object>> games) {
        int sum = 0;
        for (Map<String, Object> game : games) {
            sum += Integer.parseInt(String.valueOf(game.get("point")));
        }
        return sum;
    }

    /** The event's riders ranked by the points of their word games. */
    private static String wordGameBoard(StandInServer server, StandInServer.Request req) throws Exception {
        List<Map.Entry<String, List<Map<String, Object>>>> ranked = new java.util.ArrayList<>(wordGames(server, req.get("eventID")).entrySet());
        ranked.sort((a, b) -> points(b.getValue()) - points(a.getValue()));
        int page = req.get("page").isEmpty() ? 1 : Integer.parseInt(req.get("page"));
        JSONArray rows = new JSONArray();
        String rank = "-";
        String mine = "0";
        for (int i = 0; i < ranked.size(); i++) {
            String rider = ranked.get(i).getKey();
            if (rider.equals(req.get("riderID"))) {
                rank = String.valueOf(i + 1);
                mine = String.valueOf(points(ranked.get(i).getValue()));
            }
            if (i >= (page - 1) * 50 && i < page * 50) {
                Map<String, String> member = memberByRider(server, rider);
                String name = member == null ? rider : member.get("firstName") + " " + member.get("lastName");
                rows.put(new JSONObject().put("rider_id", rider).put("fullName", name)
                        .put("mobileNumber", member == null ? "" : member.get("mobileNumber"))
                        .put("tableData", new JSONArray().put(String.valueOf(i + 1)).put(name)
                                .put(String.valueOf(ranked.get(i).getValue().size())).put(String.valueOf(points(ranked.get(i).getValue())))));
            }
        }
        return new JSONObject().put("response", "true").put("report_status", "").put("tabletitle", "Word games")
                .put("buttonText", "").put("buttonUrl", "").put("viewtype", "").put("pagination", 50).put("activityMode", "wordGames")
                .put("Rank", rank).put("total_people", String.valueOf(ranked.size())).put("tablekey", "Points").put("points", mine)
                .put("maxcolumnwidth", new JSONArray().put(2)).put("tableheader", new JSONArray().put("Rank").put("Name").put("Games").put("Points"))
                .put("tabledataarray", rows).toString();
    }

    /** The word games of user_id as activity cards (in an event, if one is asked), with their likes as rider_id sees them. */
    private static String wordGameCards(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray cards = wordGameCards(server, req.get("user_id"), req.get("challengeID"), req.get("rider_id"));
        return new JSONObject().put("status", cards.length() > 0 ? "true" : "false").put("resultData", cards).toString();
    }

    /** The word games of a rider as activity cards (in an event, if one is asked), with their likes as the viewer sees them. */
    static JSONArray wordGameCards(StandInServer server, String rider, String eventID, String viewer) throws Exception {
        JSONArray cards = new JSONArray();
        Map<String, String> member = memberByRider(server, rider);
        for (Map<String, Object> game : wordGames(server, eventID).getOrDefault(rider, List.of())) {
            List<String> likes = MyActivitiesEndpoints.ids(server, "likes", String.valueOf(game.get("wordID")));
            cards.put(new JSONObject().put("category", "wordGames").put("timelineCardType", "wridlResult")
                    .put("name", member == null ? "" : member.get("firstName") + " " + member.get("lastName"))
                    .put("mobileNumber", member == null ? "" : member.get("mobileNumber")).put("rider_id", rider)
                    .put("commentCount", "0").put("likeCount", String.valueOf(likes.size()))
                    .put("likedbyme", likes.contains(viewer) ? 1 : 0).put("challengeName", "Word of the day")
                    .put("activityID", game.get("wordID")).put("challengeID", game.get("challengeID"))
                    .put("activityDate", game.getOrDefault("playedOn", "")).put("rideDate", game.getOrDefault("playedOn", "")).put("rideTime", "")
                    .put("profileUrl", "").put("wordsPlayed", game.get("attempts"))
                    .put("successRate", "1".equals(game.get("result")) ? "100%" : "0%").put("points", game.get("point")));
        }
        return cards;
    }

    /**
     * The topic quizzes of an event, as held in "topicQuizzes" (eventID -> the event's JSON:
     * maintext, quizTitle, eventBanner, practicemodeenable, channel, and topics each with id,
     * quizID, quizName, date, duration and its questions), with the rider's attempts and best
     * score from "topicQuizResults" (riderID#topic id -> list of scores).
     */
    @SuppressWarnings("unchecked")
    private static String topics(StandInServer server, StandInServer.Request req) throws Exception {
        Object held = server.table("topicQuizzes").get(req.get("eventID"));
        if (held == null) {
            return new JSONObject().put("result_status", "false").put("report_status", "No quiz in this event yet").toString();
        }
        JSONObject event = new JSONObject(held.toString());
        JSONArray topics = new JSONArray();
        for (int i = 0; i < event.getJSONArray("topics").length(); i++) {
            JSONObject topic = new JSONObject(event.getJSONArray("topics").getJSONObject(i).toString());
            List<String> scores = (List<String>) server.table("topicQuizResults")
                    .getOrDefault(req.get("rider_id") + "#" + topic.getString("id"), new java.util.ArrayList<String>());
            int best = 0;
            for (String score : scores) {
                best = Math.max(best, Integer.parseInt(score));
            }
            topics.put(topic.put("count", String.valueOf(topic.getJSONArray("questions").length()))
                    .put("total_attempt", String.valueOf(scores.size())).put("totalScore", String.valueOf(best)));
            topic.remove("questions");
        }
        return event.put("result_status", "true").put("topics", topics).put("channel", event.opt("channel") == null ? "" : event.get("channel"))
                .toString();
    }

    /** The rider of the given id in the people endpoints' "members", or null. */
    @SuppressWarnings("unchecked")
    static Map<String, String> memberByRider(StandInServer server, String riderID) {
        for (Object member : server.table("members").values()) {
            if (riderID.equals(((Map<String, String>) member).get("riderID"))) {
                return (Map<String, String>) member;
            }
        }
        return null;
    }

    /** A sent card: its type and the riders it went to, with whether the viewer follows each. */
    @SuppressWarnings("unchecked")
    private static String cardDetail(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, String> sent = (Map<String, String>) server.table("sentCards").get(req.get("activityID"));
        if (sent == null) {
            return new JSONObject().put("happyMoment", "").put("cards", new JSONArray()).toString();
        }
        Map<String, String> card = (Map<String, String>) server.table("greetingCards").get(sent.get("cardID"));
        Map<String, String> viewer = memberByRider(server, req.get("riderID"));
        String me = viewer == null ? "" : viewer.get("mobileNumber");
        JSONArray riders = new JSONArray();
        for (String id : sent.get("whomtosend").split(",")) {
            Map<String, String> m = memberByRider(server, id);
            if (m != null) {
                String key = me + ">" + m.get("mobileNumber");
                riders.put(new JSONObject().put("firstname", m.get("firstName")).put("lastName", m.get("lastName"))
                        .put("mobileNumber", m.get("mobileNumber")).put("rider_id", id)
                        .put("following", server.table("follows").containsKey(key) ? "1" : "0")
                        .put("requestsent", server.table("requests").containsKey(key) ? "1" : "0")
                        .put("sentON", sent.get("sentOn")));
            }
        }
        return new JSONObject().put("happyMoment", sent.get("happyMoment"))
                .put("cards", new JSONArray().put(new JSONObject().put("quality", card == null ? "" : card.get("quality")).put("data", riders)))
                .toString();
    }

    /** The claims of a game, each with the struck numbers its pattern needs (null: any five). */
    private static final String[][] CLAIMS = {{"early5", "Early Five", "5"}, {"top", "Top Line", "5"},
        {"middle", "Middle Line", "5"}, {"bottom", "Bottom Line", "5"}, {"full", "Full House", "15"}};

    /** The event's running game, after the caller has drawn the numbers due by now. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> game(StandInServer server, StandInServer.Request req) {
        Map<String, Object> game = (Map<String, Object>) server.table("tambolaGames").get(req.get("eventID"));
        if (game == null) {
            return null;
        }
        synchronized (game) {
            List<String> called = called(game);
            long interval = ((Number) game.getOrDefault("interval", 10000L)).longValue();
            long last = ((Number) game.computeIfAbsent("lastCall", k -> System.currentTimeMillis())).longValue();
            java.util.Random random = new java.util.Random();
            while (System.currentTimeMillis() - last >= interval && called.size() < 90) {
                String n;
                do {
                    n = String.valueOf(1 + random.nextInt(90));
                } while (called.contains(n));
                called.add(n);
                last += interval;
            }
            game.put("lastCall", last);
        }
        return game;
    }

    @SuppressWarnings("unchecked")
    private static List<String> called(Map<String, Object> game) {
        return (List<String>) game.computeIfAbsent("called", k -> new java.util.ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> ticketOf(StandInServer server, StandInServer.Request req) {
        return (Map<String, Object>) server.table("tambolaTickets").get(req.get("gameID") + "#" + req.get("riderID"));
    }

    /** The rider's ticket for the event's game, dealt on first ask: 5 numbers a row, column c from 10c. */
    @SuppressWarnings("unchecked")
    private static String ticket(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> game = game(server, req);
        if (game == null || Boolean.TRUE.equals(game.get("over"))) {
            return new JSONObject().put("status", "false").put("response", "No tambola game is on now").toString();
        }
        String key = game.get("gameID") + "#" + req.get("riderID");
        Map<String, Object> ticket = (Map<String, Object>) server.table("tambolaTickets").get(key);
        if (ticket == null) {
            ticket = new java.util.concurrent.ConcurrentHashMap<>();
            java.util.Random random = new java.util.Random();
            java.util.Set<Integer> used = new java.util.HashSet<>();
            List<List<String>> rows = new java.util.ArrayList<>();
            for (int r = 0; r < 3; r++) {
                List<String> row = new java.util.ArrayList<>(java.util.Collections.nCopies(9, "0"));
                List<Integer> columns = new java.util.ArrayList<>(java.util.Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8));
                java.util.Collections.shuffle(columns, random);
                for (int c : columns.subList(0, 5)) {
                    int n;
                    do {
                        n = Math.max(1, c * 10 + random.nextInt(c == 8 ? 11 : 10));
                    } while (!used.add(n));
                    row.set(c, String.valueOf(n));
                }
                rows.add(row);
            }
            ticket.put("ticketID", "T" + (server.table("tambolaTickets").size() + 1));
            ticket.put("rows", rows);
            server.table("tambolaTickets").put(key, ticket);
        }
        List<List<String>> rows = (List<List<String>>) ticket.get("rows");
        JSONArray buttons = new JSONArray();
        for (String[] claim : CLAIMS) {
            buttons.put(new JSONObject().put("btnID", claim[0]).put("text", claim[1]).put("enableCount", claim[2]));
        }
        return new JSONObject().put("status", "true").put("ticketID", ticket.get("ticketID")).put("gameID", game.get("gameID"))
                .put("row1", new JSONArray(rows.get(0))).put("row2", new JSONArray(rows.get(1))).put("row3", new JSONArray(rows.get(2)))
                .put("refreshTime", String.valueOf(game.getOrDefault("interval", 10000L))).put("buttons", buttons).toString();
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<String> struck(Map<String, Object> ticket) {
        return (java.util.Set<String>) ticket.computeIfAbsent("struck", k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
    }

    /** Whether the ticket's struck numbers complete the claim's pattern. */
    @SuppressWarnings("unchecked")
    private static boolean complete(Map<String, Object> ticket, String btnID) {
        List<List<String>> rows = (List<List<String>>) ticket.get("rows");
        java.util.Set<String> struck = struck(ticket);
        if (btnID.equals("early5")) {
            return struck.size() >= 5;
        }
        for (int r = 0; r < 3; r++) {
            if (btnID.equals("full") || btnID.equals(new String[] {"top", "middle", "bottom"}[r])) {
                for (String n : rows.get(r)) {
                    if (!n.equals("0") && !struck.contains(n)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** A tapped number counts if it is on that row of the ticket and has been called. */
    @SuppressWarnings("unchecked")
    private static String strike(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> game = game(server, req);
        Map<String, Object> ticket = ticketOf(server, req);
        if (game == null || ticket == null || Boolean.TRUE.equals(ticket.get("exited"))) {
            return new JSONObject().put("status", "false").put("response", "You are not in this game").toString();
        }
        int row = "row1".equals(req.get("rowID")) ? 0 : "row2".equals(req.get("rowID")) ? 1 : 2;
        String number = req.get("number");
        if (!((List<List<String>>) ticket.get("rows")).get(row).contains(number) || number.equals("0")) {
            return new JSONObject().put("status", "false").put("response", "This number is not on your ticket").toString();
        }
        if (!called(game).contains(number)) {
            return new JSONObject().put("status", "false").put("response", number + " has not been called yet").toString();
        }
        if (!struck(ticket).add(number)) {
            return new JSONObject().put("status", "false").put("response", "Already struck").toString();
        }
        JSONArray buttons = new JSONArray();
        Map<String, String> claims = (Map<String, String>) game.computeIfAbsent("claims", k -> new ConcurrentHashMap<String, String>());
        for (String[] claim : CLAIMS) {
            if (!claims.containsKey(claim[0]) && complete(ticket, claim[0])) {
                buttons.put(new JSONObject().put("btnID", claim[0]));
            }
        }
        return new JSONObject().put("status", "true").put("response", "Struck " + number).put("buttons", buttons)
                .put("refreshTime", "1").put("giveShabshEnable", "1")
                .put("activities", new JSONArray((List<Map<String, String>>) game.getOrDefault("activities", new java.util.ArrayList<>())))
                .toString();
    }

    /** A claim is won by the first ticket whose struck numbers complete it; a full house ends the game. */
    @SuppressWarnings("unchecked")
    private static String claim(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> game = game(server, req);
        Map<String, Object> ticket = ticketOf(server, req);
        String btnID = req.get("btnID");
        String text = null;
        for (String[] claim : CLAIMS) {
            text = claim[0].equals(btnID) ? claim[1] : text;
        }
        if (game == null || ticket == null || text == null) {
            return new JSONObject().put("status", "false").put("response", "No such claim").toString();
        }
        synchronized (game) {
            Map<String, String> claims = (Map<String, String>) game.computeIfAbsent("claims", k -> new ConcurrentHashMap<String, String>());
            if (claims.containsKey(btnID)) {
                return new JSONObject().put("status", "false").put("response", text + " was already won by " + claims.get(btnID)).toString();
            }
            if (!complete(ticket, btnID)) {
                return new JSONObject().put("status", "false").put("response", "Your " + text + " is not complete").toString();
            }
            Map<String, String> member = memberByRider(server, req.get("riderID"));
            String name = member == null ? req.get("riderID") : member.get("firstName") + " " + member.get("lastName");
            claims.put(btnID, name);
            List<Map<String, String>> activities = (List<Map<String, String>>) game.computeIfAbsent("activities", k -> new java.util.ArrayList<>());
            Map<String, String> activity = new java.util.HashMap<>();
            activity.put("activityID", game.get("gameID") + "-" + btnID);
            activity.put("text", name + " won " + text);
            activity.put("userID", req.get("riderID"));
            activities.add(activity);
            if (btnID.equals("full")) {
                game.put("over", true);
            }
        }
        return new JSONObject().put("status", "true").put("response", "Congratulations! You won " + text).toString();
    }

    /** Each claim with its winner; the game is over once the full house is won or all 90 are called. */
    @SuppressWarnings("unchecked")
    private static String winners(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> game = game(server, req);
        if (game == null) {
            return new JSONObject().put("status", "false").put("winners", new JSONArray()).toString();
        }
        Map<String, String> claims = (Map<String, String>) game.getOrDefault("claims", new java.util.HashMap<String, String>());
        JSONArray winners = new JSONArray();
        for (String[] claim : CLAIMS) {
            winners.put(new JSONObject().put("text", claim[1]).put("winner", claims.getOrDefault(claim[0], "-")));
        }
        boolean over = Boolean.TRUE.equals(game.get("over")) || called(game).size() >= 90;
        return new JSONObject().put("status", "true").put("winners", winners)
                .put("gameOver", new JSONObject().put("status", over ? "1" : "0")
                        .put("text", claims.containsKey("full") ? "Full House won by " + claims.get("full") : "All numbers are called"))
                .toString();
    }

    /** The five-letter word of the day: the first of "fiveLetterWords" the rider has not played. */
    private static String wordOfTheDay(StandInServer server, StandInServer.Request req) throws Exception {
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("fiveLetterWords")).entrySet()) {
            if (!server.table("fiveLetterResults").containsKey(req.get("riderID") + "#" + e.getKey())) {
                return new JSONObject().put("resultStatus", "true").put("word", e.getValue()).put("wordID", e.getKey()).toString();
            }
        }
        return new JSONObject().put("resultStatus", "false").put("message", "No word to play today").toString();
    }

    /** A guess counts only if it is a word: one of the game's words or of the "dictionary" table. */
    private static String checkWord(StandInServer server, StandInServer.Request req) throws Exception {
        String word = req.get("word").toUpperCase();
        boolean known = server.table("dictionary").containsKey(word)
                || server.table("fiveLetterWords").values().stream().anyMatch(w -> word.equalsIgnoreCase(String.valueOf(w)));
        return new JSONObject().put("resultStatus", known ? "true" : "false")
                .put("message", known ? "" : "Not in the word list").toString();
    }

    /** Keeps a finished game's rows, result, points and the picture of its grid, served at wordGames/riderID/wordID.png. */
    private static String wordResult(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> saved = new java.util.HashMap<>(req.params);
        byte[] image = req.files.get("gameImage");
        if (image != null) {
            saved.put("gameImage", image);
            server.on("wordGames/" + req.get("riderID") + "/" + req.get("wordID") + ".png",
                    r -> "data:image/png;base64," + java.util.Base64.getEncoder().encodeToString(image));
        }
        saved.put("playedOn", PeopleAndProfileEndpoints.today());
        server.table("fiveLetterResults").put(req.get("riderID") + "#" + req.get("wordID"), saved);
        return new JSONObject().put("resultStatus", "true").put("reportStatus", "Saved").toString();
    }

    /** The crossword of the event, as held in "crosswords" (eventID -> puzzle JSON). */
    private static String crossword(StandInServer server, StandInServer.Request req) throws Exception {
        Object puzzle = server.table("crosswords").get(req.get("eventID"));
        if (puzzle == null) {
            return new JSONObject().put("status", "false").put("response", "No crossword for this event").toString();
        }
        return new JSONObject(puzzle.toString()).put("status", "true").toString();
    }

    /** Keeps a solved crossword once per rider, with the score its correct words are worth. */
    private static String submitCrossword(StandInServer server, StandInServer.Request req) throws Exception {
        Object puzzle = server.table("crosswords").get(req.get("eventID"));
        String key = req.get("riderID") + "#" + req.get("puzzleID");
        if (puzzle == null || server.table("crosswordSubmissions").containsKey(key)) {
            return new JSONObject().put("status", false)
                    .put("response", puzzle == null ? "No crossword" : "You have already submitted this crossword").toString();
        }
        JSONObject p = new JSONObject(puzzle.toString());
        org.json.JSONArray words = new org.json.JSONArray(req.get("submittedPuzzle"));
        int score = 0;
        for (int i = 0; i < words.length(); i++) {
            JSONObject w = words.getJSONObject(i);
            org.json.JSONArray hints = p.getJSONArray("down".equals(w.getString("type")) ? "downHintArray" : "accorssHintArray");
            for (int j = 0; j < hints.length(); j++) {
                JSONObject h = hints.getJSONObject(j);
                if (h.getString("cellID").equals(w.getString("cellID")) && h.getString("answer").equalsIgnoreCase(w.getString("word"))) {
                    score += 10;
                }
            }
        }
        java.util.Map<String, String> saved = new java.util.HashMap<>(req.params);
        saved.put("verifiedScore", String.valueOf(score));
        server.table("crosswordSubmissions").put(key, saved);
        return new JSONObject().put("status", true).put("response", "Saved").toString();
    }

    /** The quiz of the event, as held in "quizzes" (eventID -> quiz JSON). */
    private static String quiz(StandInServer server, StandInServer.Request req) throws Exception {
        Object quiz = server.table("quizzes").get(req.get("eventID"));
        if (quiz == null) {
            return new JSONObject().put("result_status", "false").put("report_status", "No quiz").toString();
        }
        return new JSONObject(quiz.toString()).put("result_status", "true").toString();
    }

    /** Keeps the rider's answers and scores them against each question's correct answer. */
    private static String submitQuiz(StandInServer server, StandInServer.Request req) throws Exception {
        String key = req.get("riderID") + "#" + req.get("eventID");
        Object quiz = server.table("quizzes").get(req.get("eventID"));
        if (quiz == null || server.table("quizSubmissions").containsKey(key)) {
            return new JSONObject().put("result_status", "false")
                    .put("report_status", quiz == null ? "No quiz" : "You have already taken this quiz").toString();
        }
        server.table("quizSubmissions").put(key, req.params);
        org.json.JSONArray questions = new JSONObject(quiz.toString()).getJSONArray("questions");
        org.json.JSONArray answers = new org.json.JSONArray(req.get("quiz"));
        int score = 0;
        for (int i = 0; i < questions.length(); i++) {
            JSONObject q = questions.getJSONObject(i);
            for (int j = 0; j < answers.length(); j++) {
                JSONObject a = answers.getJSONObject(j);
                if (a.getString("questionID").equals(q.getString("questionID"))
                        && a.getString("answer").equalsIgnoreCase(q.optString("correctans"))) {
                    score++;
                    break;
                }
            }
        }
        return new JSONObject().put("result_status", "true")
                .put("report_status", "You scored " + score + " of " + questions.length()).toString();
    }

    /** The first word, in wordID order, that the rider has not played yet. */
    @SuppressWarnings("unchecked")
    private static String start(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> words = new TreeMap<>(server.table("words"));
        for (Map.Entry<String, Object> e : words.entrySet()) {
            if (!server.table("wordResults").containsKey(req.get("riderID") + "#" + e.getKey())) {
                Map<String, String> word = (Map<String, String>) e.getValue();
                return new JSONObject().put("resultStatus", "true")
                        .put("howtoplay", "Guess the word one letter at a time. Six wrong letters and the game is lost.")
                        .put("word", word.get("word")).put("wordID", e.getKey()).toString();
            }
        }
        return new JSONObject().put("resultStatus", "false").put("message", "No word to play today").toString();
    }

    @SuppressWarnings("unchecked")
    private static String submit(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, String> word = (Map<String, String>) server.table("words").get(req.get("wordID"));
        if (word == null) {
            return new JSONObject().put("resultStatus", "false").put("message", "Unknown word").toString();
        }
        server.table("wordResults").put(req.get("riderID") + "#" + req.get("wordID"), req.params);
        String message = "1".equals(req.get("result"))
                ? "You got it in " + req.get("attempts") + " attempts and earned " + req.get("point") + " points"
                : "Better luck next time";
        return new JSONObject().put("resultStatus", "true").put("definition", word.get("definition"))
                .put("message", message).toString();
    }
}
