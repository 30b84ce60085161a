/*
 * Stand-in web service, Part 10: photo, video and music contests. Likes are kept in "likes"
 * (kind#itemID -> set of riderIDs); uploaded photos in "photos" (imageID -> the posted fields).
 * Jury questions are held in "juryQuestions" (questionID -> question) and a juror's answers in
 * "juryAnswers" (kind#itemID#riderID -> {questionID: score}).
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Part10 {
    private Part10() {
    }

    public static void register(StandInServer server) {
        server.on("keys/getLikesUrl", req -> like(server, req, "image", req.get("imageID")));
        server.on("DANCE_LIKE_URL", req -> like(server, req, "video", req.get("videoID")));
        server.on("MUSIC_LIKE_URL", req -> like(server, req, "audio", req.get("audioID")));
        server.on("keys/getUploadUrl", req -> uploadPhoto(server, req));
        server.on("keys/getJuryQuestions", req -> juryQuestions(server, req, "image#" + req.get("imageID")));
        server.on("danceQuestionsUrl", req -> juryQuestions(server, req, "video#" + req.get("videoID")));
        server.on("musicQuestionsUrl", req -> juryQuestions(server, req, "audio#" + req.get("audioID")));
        server.on("keys/getJurySubmitAnswer", req -> juryAnswers(server, req, "image#" + req.get("imageID")));
        server.on("danceSubmitUrl", req -> juryAnswers(server, req, "video#" + req.get("videoID")));
        server.on("musicSubmitUrl", req -> juryAnswers(server, req, "audio#" + req.get("audioID")));
    }

    /** likeValue "1" adds the rider to the item's likers, any other value takes them off. */
    @SuppressWarnings("unchecked")
    private static String like(StandInServer server, StandInServer.Request req, String kind, String id) throws Exception {
        Set<String> riders = (Set<String>) server.table("likes")
                .computeIfAbsent(kind + "#" + id, k -> ConcurrentHashMap.newKeySet());
        if ("1".equals(req.get("likeValue"))) riders.add(req.get("riderID"));
        else riders.remove(req.get("riderID"));
        return new JSONObject().put("response", "true").put("likes", riders.size()).toString();
    }

    /** Keeps the posted fields of a photo with the size of its file under a new imageID. */
    private static String uploadPhoto(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> photo = new HashMap<>(req.params);
        byte[] file = req.files.values().stream().findFirst().orElse(new byte[0]);
        photo.put("bytes", file.length);
        String imageId = String.valueOf(server.table("photos").size() + 1);
        server.table("photos").put(imageId, photo);
        return new JSONObject().put("upload", "true").put("response", "Photo uploaded").put("imageID", imageId).toString();
    }

    /** The jury's questions, each with the score this juror already gave the item, if any. */
    private static String juryQuestions(StandInServer server, StandInServer.Request req, String item) throws Exception {
        JSONObject given = (JSONObject) server.table("juryAnswers").get(item + "#" + req.get("rider_id"));
        JSONArray questions = new JSONArray();
        for (Map.Entry<String, Object> q : new TreeMap<>(server.table("juryQuestions")).entrySet()) {
            JSONObject row = new JSONObject().put("questionID", q.getKey()).put("question", q.getValue());
            if (given != null && given.has(q.getKey())) row.put("answer", given.get(q.getKey()));
            questions.put(row);
        }
        return new JSONObject().put("response", "true").put("resultStatus", questions).toString();
    }

    /** Keeps the juror's scores for the item, over the ones given before. */
    private static String juryAnswers(StandInServer server, StandInServer.Request req, String item) throws Exception {
        JSONObject answers = new JSONObject(req.get("answers"));
        if (answers.length() == 0) {
            return new JSONObject().put("response", "false").put("resultStatus", "No answers given").toString();
        }
        server.table("juryAnswers").put(item + "#" + req.get("rider_id"), answers);
        return new JSONObject().put("response", "true").put("resultStatus", "Answers submitted").toString();
    }
}
