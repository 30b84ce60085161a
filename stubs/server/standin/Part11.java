/*
 * Stand-in web service, Part 11: word games. The words to play are held in the table "words"
 * (wordID -> {word, definition}); results are kept in "wordResults".
 */
package standin;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public final class Part11 {
    private Part11() {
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

    /** Keeps a finished game's rows, result, points and the picture of its grid. */
    private static String wordResult(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> saved = new java.util.HashMap<>(req.params);
        byte[] image = req.files.get("gameImage");
        saved.put("gameImageBytes", image == null ? 0 : image.length);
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
