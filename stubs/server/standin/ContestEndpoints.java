/*
 * Stand-in web service: photo, video and music contests. Likes are kept in "likes"
 * (kind#itemID -> set of riderIDs); uploaded photos in "photos" (imageID -> the posted fields).
 * Jury questions are held in "juryQuestions" (questionID -> question) and a juror's answers in
 * "juryAnswers" (kind#itemID#riderID -> {questionID: score}). Uploaded videos and songs are kept in
 * "videos" and "songs" like the photos; a contest's settings (limits, vote and jury switches) in
 * "contests" (eventID -> map), which tests seed; votes in "votes" (eventID#riderID -> imageIDs), star
 * ratings in "ratings" (eventID#riderID#imageID -> stars), reports in "contestReports" (kind#id#riderID -> reason).
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ContestEndpoints {
    private ContestEndpoints() {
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
        server.on("keys/getImagesNewUrl1", req -> photoWall(server, req));
        server.on("keys/getImageFeedVotes", req -> vote(server, req));
        server.on("keys/getPhotolityLeaderboard", req -> photoLeaderboard(server, req));
        server.on("keys/getReportPostIssue", req -> report(server, req, "image#" + req.get("imageID")));
        server.on("keys/getLeaderboardFotolityJury", req -> new JSONObject().put("reportStatus", "true")
                .put("resultStatus", new JSONArray(photoJuryRanking(server, req.get("challengeID")))).put("message", "No photos yet").toString());
        server.on("imageFeeds/fotolityfilterByUser.php", req -> riderStanding(server, req));
        server.on("userImagesUrl", req -> photoWall(server, req));
        server.on("allRidersUrl", req -> contestRiders(server, req));
        server.on("A2", req -> report(server, req, "video#" + req.get("videoID")));
        server.on("B2", req -> {
            if (!"views".equals(req.get("category"))) return changePost(server, req, "videos", req.get("videoID"));
            likers(server, "view#" + req.get("videoID")).add(req.get("riderID"));
            return new JSONObject().put("response", "true").put("message", "View recorded").toString();
        });
        server.on("D2", req -> cover(server, req));
        server.on("keys/getLeaderboardUrl", req -> photoLikesPage(server, req));
        server.on("t2", req -> wall(server, req, "videos", "video", "videoID"));
        server.on("danceJuryLeaderboardUrl", req -> juryBoard(server, req, "videos", "video"));
        server.on("musicJuryLeaderboardUrl", req -> juryBoard(server, req, "songs", "audio"));
        server.on("SONIC_OPTIONS_URL", req -> sonicFeelings(server));
        server.on("S2", req -> sonicTracks(server, req));
        server.on("SONIC_PLAYLIST_URL", req -> sonicTracks(server, req));
        server.on("R2", req -> sonicSession(server, req));
        server.on("STAR_OF_DAY_URL", req -> stars(server, req));
        server.on("VIDEO_VIEW_URL", req -> {
            likers(server, "view#" + req.get("videoID")).add(req.get("riderID"));
            return new JSONObject().put("response", "true").put("message", "View recorded").toString();
        });
        server.on("VIDEO_UPLOAD_URL", req -> upload(server, req, "videos", "videoID"));
        server.on("MUSIC_UPLOAD_URL", req -> upload(server, req, "songs", "audioID"));
        server.on("VIDEO_LIMIT_URL", req -> limits(server, req, "videos"));
        server.on("MUSIC_LIMITS_URL", req -> limits(server, req, "songs"));
        server.on("DANCE_FEED_URL", req -> wall(server, req, "videos", "video", "videoID"));
        server.on("MUSIC_FEED_URL", req -> wall(server, req, "songs", "audio", "audioID"));
        // The audio wall asks a rider's relation as the video wall does: the people endpoints' follows, requests and blocks.
        server.on("FOLLOW_STATUS_URL", server.handler("CONTACT_STATUS_URL"));
        server.on("F2", req -> wall(server, req, "songs", "audio", "audioID"));
        server.on("S1", req -> contestRiders(server, req));
        server.on("K2", req -> report(server, req, "audio#" + req.get("audioID")));
        server.on("N2", req -> changePost(server, req, "songs", req.get("audioID")));
        server.on("danceLeaderboardUrl", req -> likesLeaderboard(server, req));
    }

    private static Object setting(StandInServer server, String eventId, String name, Object fallback) {
        Map<?, ?> contest = (Map<?, ?>) server.table("contests").get(eventId);
        return contest != null && contest.containsKey(name) ? contest.get(name) : fallback;
    }

    /** The sign-in stand-in's account of a rider, or an empty one. */
    @SuppressWarnings("unchecked")
    private static Map<String, String> rider(StandInServer server, String riderId) {
        for (Object account : server.table("accounts").values()) {
            Map<String, String> a = (Map<String, String>) account;
            if (String.valueOf(riderId).equals(a.get("rider_id"))) return a;
        }
        return new HashMap<>();
    }

    /** The name the sign-in stand-in holds for a rider, or "" if none. */
    private static String riderName(StandInServer server, String riderId) {
        Map<String, String> a = rider(server, riderId);
        return (a.getOrDefault("firstName", "") + " " + a.getOrDefault("lastName", "")).trim();
    }

    /** The contest's photos ranked by their likes, 20 a page. */
    private static String photoLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        java.util.List<Map.Entry<String, Object>> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : server.table("photos").entrySet()) {
            if (req.get("challengeID").equals(String.valueOf(((Map<?, ?>) e.getValue()).get("eventID")))) rows.add(e);
        }
        rows.sort((a, b) -> likers(server, "image#" + b.getKey()).size() - likers(server, "image#" + a.getKey()).size());
        int page = Math.max(1, Integer.parseInt(req.params.getOrDefault("page", "1")));
        JSONArray ranked = new JSONArray();
        for (Map.Entry<String, Object> e : rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20))) {
            String riderId = String.valueOf(((Map<?, ?>) e.getValue()).get("riderID"));
            Map<String, String> a = rider(server, riderId);
            ranked.put(new JSONObject().put("firstName", a.getOrDefault("firstName", "")).put("lastName", a.getOrDefault("lastName", ""))
                    .put("likes", String.valueOf(likers(server, "image#" + e.getKey()).size()))
                    .put("imageURL", server.baseUrl() + "photos/" + e.getKey() + ".jpg")
                    .put("mobileNumber", a.getOrDefault("mobileNumber", "")).put("riderID", riderId)
                    .put("eventID", req.get("challengeID")).put("activityID", e.getKey()));
        }
        return new JSONObject().put("reportStatus", "true").put("resultStatus", ranked).put("pagination", 20)
                .put("tableHeaders", new JSONArray().put("Rank").put("Name").put("Likes").put("Photo")).toString();
    }

    @SuppressWarnings("unchecked")
    private static Set<String> likers(StandInServer server, String key) {
        return (Set<String>) server.table("likes").computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    /** The posts of one contest, newest first, 20 a page; "search" narrows them to one rider's. */
    private static java.util.List<Map.Entry<String, Object>> posts(StandInServer server, StandInServer.Request req, String table) {
        java.util.List<Map.Entry<String, Object>> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : server.table(table).entrySet()) {
            Map<?, ?> post = (Map<?, ?>) e.getValue();
            if (!String.valueOf(req.get("eventID")).equals(String.valueOf(post.get("eventID")))) continue;
            if ("search".equals(req.get("key")) && !String.valueOf(req.get("searchID")).equals(String.valueOf(post.get("riderID")))) continue;
            if (req.params.containsKey("userID") && !req.get("userID").equals(String.valueOf(post.get("riderID")))) continue;
            rows.add(e);
        }
        rows.sort((a, b) -> Integer.parseInt(b.getKey()) - Integer.parseInt(a.getKey()));
        int page = Math.max(1, Integer.parseInt(req.params.getOrDefault("page", "1")));
        return rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20));
    }

    /** The photo wall of a contest: its settings, the rider's votes so far and a page of photos. */
    private static String photoWall(StandInServer server, StandInServer.Request req) throws Exception {
        String eventId = req.get("eventID");
        String riderId = req.get("riderID");
        Set<?> myVotes = (Set<?>) server.table("votes").getOrDefault(eventId + "#" + riderId, java.util.Collections.emptySet());
        int limit = Integer.parseInt(String.valueOf(setting(server, eventId, "limit", 10)));
        int mine = 0;
        for (Object p : server.table("photos").values()) {
            Map<?, ?> photo = (Map<?, ?>) p;
            if (String.valueOf(eventId).equals(String.valueOf(photo.get("eventID"))) && String.valueOf(riderId).equals(String.valueOf(photo.get("riderID")))) mine++;
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Object> e : posts(server, req, "photos")) {
            Map<?, ?> photo = (Map<?, ?>) e.getValue();
            Set<String> likes = likers(server, "image#" + e.getKey());
            String url = server.baseUrl() + "photos/" + e.getKey() + ".jpg";
            rows.put(new JSONObject().put("imageID", e.getKey()).put("imageURL", url).put("originalImage", url)
                    .put("likesCount", String.valueOf(likes.size())).put("liked", likes.contains(riderId) ? 1 : 0)
                    .put("profilePic", "").put("fullName", riderName(server, String.valueOf(photo.get("riderID"))))
                    .put("riderID", photo.get("riderID")).put("uploadMsg", "").put("date", String.valueOf(photo.get("date")))
                    .put("mobileNumber", "").put("voted", myVotes.contains(e.getKey()) || server.table("ratings").containsKey(eventId + "#" + riderId + "#" + e.getKey()) ? "1" : "0")
                    .put("imageTitle", photo.containsKey("imageTitle") ? photo.get("imageTitle") : JSONObject.NULL)
                    .put("commentCount", "0").put("shareURL", url)
                    .put("voteCount", String.valueOf(votesFor(server, e.getKey()))));
        }
        return new JSONObject().put("resultStatus", rows.length() > 0 ? "true" : "false")
                .put("resultData", rows.length() > 0 ? rows : "No photos yet")
                .put("juryEnable", String.valueOf(setting(server, eventId, "juryEnable", "0")))
                .put("riderEnable", String.valueOf(setting(server, eventId, "riderEnable", "0")))
                .put("voteEnable", String.valueOf(setting(server, eventId, "voteEnable", "0")))
                .put("voteLimit", Integer.parseInt(String.valueOf(setting(server, eventId, "voteLimit", 0))))
                .put("voteLimitAlertMSG", "You have used all your votes").put("myVotedCount", myVotes.size())
                .put("showGallery", 1).put("showCamera", 1).put("categoryMandatory", 0)
                .put("HighResEnable", "0").put("imageTitleEnable", 1).put("enableImageUploadButton", 1)
                .put("enableLimitBasedUploadButton", mine < limit ? 1 : 0).put("limit", limit)
                .put("alertMessage", "You have uploaded " + mine + " of " + limit + " photos").toString();
    }

    private static int votesFor(StandInServer server, String imageId) {
        int n = 0;
        for (Object v : server.table("votes").values()) if (((Set<?>) v).contains(imageId)) n++;
        return n;
    }

    /** A star rating ("3.0") is kept per rider; rating "1" votes for the photo (up to the contest's voteLimit), any other value takes the vote back. */
    @SuppressWarnings("unchecked")
    private static String vote(StandInServer server, StandInServer.Request req) throws Exception {
        String eventId = req.get("eventID");
        Set<String> mine = (Set<String>) server.table("votes").computeIfAbsent(eventId + "#" + req.get("riderID"), k -> ConcurrentHashMap.newKeySet());
        int limit = Integer.parseInt(String.valueOf(setting(server, eventId, "voteLimit", 0)));
        if (req.get("rating").contains(".")) {
            server.table("ratings").put(eventId + "#" + req.get("riderID") + "#" + req.get("imageID"), Float.valueOf(req.get("rating")));
            return new JSONObject().put("response", "true").put("message", "Rating saved").toString();
        }
        if ("1".equals(req.get("rating"))) {
            if (limit > 0 && mine.size() >= limit && !mine.contains(req.get("imageID"))) {
                return new JSONObject().put("response", "false").put("message", "You have used all your votes").toString();
            }
            mine.add(req.get("imageID"));
        } else {
            mine.remove(req.get("imageID"));
        }
        return new JSONObject().put("response", "true").put("message", "Vote saved")
                .put("voteCount", votesFor(server, req.get("imageID"))).toString();
    }

    /** Keeps an uploaded video or song (its fields and the size of each file) under a new id. */
    private static String upload(StandInServer server, StandInServer.Request req, String table, String idName) throws Exception {
        Map<String, Object> post = new HashMap<>(req.params);
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) post.put(f.getKey() + "Bytes", f.getValue().length);
        post.put("date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("dd MMM yyyy hh:mm a", java.util.Locale.ENGLISH)));
        String id = String.valueOf(server.table(table).keySet().stream().mapToInt(Integer::parseInt).max().orElse(0) + 1);
        server.table(table).put(id, post);
        return new JSONObject().put("upload", "true").put("response", "Uploaded").put(idName, id).toString();
    }

    /** The riders with a photo, video or song in the contest, for the search pages' rider box. */
    private static String contestRiders(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, String> riders = new TreeMap<>();
        for (String table : new String[]{"photos", "videos", "songs"}) {
            for (Object p : server.table(table).values()) {
                Map<?, ?> post = (Map<?, ?>) p;
                String riderId = String.valueOf(post.get("riderID"));
                if (req.get("challengeID").equals(String.valueOf(post.get("eventID")))) riders.put(riderId, riderName(server, riderId));
            }
        }
        JSONArray all = new JSONArray();
        for (Map.Entry<String, String> r : riders.entrySet()) all.put(new JSONObject().put("rider_id", r.getKey()).put("name", r.getValue()));
        return new JSONObject().put("reportStatus", "true").put("resultStatus", new JSONObject().put("allRiders", all)).toString();
    }

    /** The contest's riders ranked by the likes on their videos or songs in it. */
    private static String likesLeaderboard(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Integer> likes = new TreeMap<>();
        for (String[] kind : new String[][]{{"videos", "video"}, {"songs", "audio"}}) {
            for (Map.Entry<String, Object> e : server.table(kind[0]).entrySet()) {
                Map<?, ?> post = (Map<?, ?>) e.getValue();
                if (!req.get("challengeID").equals(String.valueOf(post.get("eventID")))) continue;
                likes.merge(String.valueOf(post.get("riderID")), likers(server, kind[1] + "#" + e.getKey()).size(), Integer::sum);
            }
        }
        java.util.List<Map.Entry<String, Integer>> ranked = new java.util.ArrayList<>(likes.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> r : ranked) {
            Map<String, String> a = rider(server, r.getKey());
            rows.put(new JSONObject().put("firstName", a.getOrDefault("firstName", "")).put("lastName", a.getOrDefault("lastName", ""))
                    .put("riderID", r.getKey()).put("mobileNumber", a.getOrDefault("mobileNumber", ""))
                    .put("location", a.getOrDefault("location", "")).put("likes", String.valueOf(r.getValue())));
        }
        return new JSONObject().put("reportStatus", "true").put("resultStatus", rows).toString();
    }

    /** The uploader's change to a post: category "delete" takes it off, any other sets that field to the field of that name posted, else to the message. */
    @SuppressWarnings("unchecked")
    private static String changePost(StandInServer server, StandInServer.Request req, String table, String id) throws Exception {
        Map<String, Object> post = (Map<String, Object>) server.table(table).get(id);
        if (post == null || !req.get("riderID").equals(String.valueOf(post.get("riderID")))) {
            return new JSONObject().put("response", "false").put("message", "Only the uploader can change this post").toString();
        }
        if ("delete".equals(req.get("category"))) server.table(table).remove(id);
        else post.put(req.get("category"), req.params.getOrDefault(req.get("category"), req.get("message")));
        return new JSONObject().put("response", "true").put("message", "delete".equals(req.get("category")) ? "Deleted" : "Updated").toString();
    }

    /** A rider's upload limits in a contest: count allowed and used, duration bounds, size thresholds. */
    private static String limits(StandInServer server, StandInServer.Request req, String table) throws Exception {
        String eventId = req.get("eventID");
        int count = Integer.parseInt(String.valueOf(setting(server, eventId, "uploadCountlimit", 3)));
        int used = 0;
        for (Object p : server.table(table).values()) {
            Map<?, ?> post = (Map<?, ?>) p;
            if (String.valueOf(eventId).equals(String.valueOf(post.get("eventID"))) && String.valueOf(req.get("riderID")).equals(String.valueOf(post.get("riderID")))) used++;
        }
        return new JSONObject().put("upload", "true").put("message", "")
                .put("uploadCountlimit", String.valueOf(count)).put("uploadedCount", String.valueOf(used))
                .put("warningMSG", used >= count ? "You have reached the upload limit" : "")
                .put("durationlimit", String.valueOf(setting(server, eventId, "durationlimit", 120)))
                .put("mindurationlimit", String.valueOf(setting(server, eventId, "mindurationlimit", 10)))
                .put("durationMSG", "Uploads may last up to " + setting(server, eventId, "durationlimit", 120) + " seconds").put("uploadlimit", String.valueOf(setting(server, eventId, "uploadlimit", 20480)))
                .put("uploadlimitMideum", String.valueOf(setting(server, eventId, "uploadlimitMideum", 51200)))
                .put("enableVideoUploadButton", Integer.parseInt(String.valueOf(setting(server, eventId, "enableVideoUploadButton", 1)))).put("enableVideoButtonMessage", "").toString();
    }

    /** The video or audio wall of a contest: a page of its posts with likes as the asking rider sees them. */
    private static String wall(StandInServer server, StandInServer.Request req, String table, String kind, String idName) throws Exception {
        String riderId = req.get("riderID");
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Object> e : posts(server, req, table)) {
            Map<?, ?> post = (Map<?, ?>) e.getValue();
            Set<String> likes = likers(server, kind + "#" + e.getKey());
            String url = server.baseUrl() + table + "/" + e.getKey();
            JSONObject row = new JSONObject().put(idName, e.getKey()).put("riderID", post.get("riderID"))
                    .put("fullName", riderName(server, String.valueOf(post.get("riderID")))).put("mobileNumber", "")
                    .put("profilePic", "").put("likesCount", String.valueOf(likes.size()))
                    .put("liked", likes.contains(riderId) ? "1" : "0").put("date", String.valueOf(post.get("date")))
                    .put("jury", 0).put("duration", String.valueOf(post.get("duration"))).put("commentCount", "0")
                    .put("juryPoints", "0").put("shareURL", server.baseUrl() + table + "?id=").put("views", String.valueOf(likers(server, "view#" + e.getKey()).size()))
                    .put("leagueName", "").put("logo", "").put("background", "");
            if (kind.equals("video")) {
                row.put("videoURL", url).put("videoTitle", String.valueOf(post.get("videoTitle"))).put("coverPhotoURL", url + ".jpg");
            } else {
                row.put("audioURL", url).put("audioTitle", String.valueOf(post.get("audioTitle")));
            }
            rows.put(row);
        }
        return new JSONObject().put("resultStatus", rows.length() > 0 ? "true" : "false")
                .put("resultData", rows.length() > 0 ? rows : "No posts yet")
                .put("riderEnable", String.valueOf(setting(server, req.get("eventID"), "riderEnable", "0")))
                .toString();
    }

    /** The feelings that the sound-therapy tracks in "sonicTracks" (id -> audioName, header, feeling, minutes) serve. */
    private static String sonicFeelings(StandInServer server) throws Exception {
        java.util.TreeSet<String> feelings = new java.util.TreeSet<>();
        for (Object t : server.table("sonicTracks").values()) feelings.add(String.valueOf(((Map<?, ?>) t).get("feeling")));
        return new JSONObject().put("title", new JSONArray(feelings)).put("images", server.baseUrl() + "sonic/feelings.png").toString();
    }

    /** The tracks for a feeling, of the asked length in minutes when one is given. */
    private static String sonicTracks(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray details = new JSONArray();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("sonicTracks")).entrySet()) {
            Map<?, ?> t = (Map<?, ?>) e.getValue();
            if (!req.get("feeling").equals(t.get("feeling"))) continue;
            if (!req.get("duration").isEmpty() && !req.get("duration").equals(String.valueOf(t.get("minutes")))) continue;
            details.put(new JSONObject().put("id", e.getKey()).put("audioName", t.get("audioName")).put("header", t.get("header"))
                    .put("audioUrl", server.baseUrl() + "sonic/" + e.getKey() + ".mp3"));
        }
        return new JSONObject().put("details", details).toString();
    }

    /** Logs a listened session in "sonicSessions" (rider#startDate -> the posted fields). */
    private static String sonicSession(StandInServer server, StandInServer.Request req) throws Exception {
        server.table("sonicSessions").put(req.get("rider_id") + "#" + req.get("startDate"), new HashMap<>(req.params));
        long seconds = Long.parseLong(req.params.getOrDefault("duration", "0"));
        return new JSONObject().put("resultStatus", "true")
                .put("reportStatus", "Sound therapy of " + seconds / 60 + " min " + seconds % 60 + " s logged").toString();
    }

    /**
     * A challenge's stars of the day, held in "stars" (id -> challengeID, rider_id, rideDate yyyy-MM-dd,
     * activityMode, distance, avgspeed, elapsedTime, activityID), newest first: narrowed to one
     * activity type ("All" or "" for any), to dates between startDate and endDate (dd-MM-yyyy, either
     * may be empty) and to one rider; with the challenge's riders and activity types.
     */
    private static String stars(StandInServer server, StandInServer.Request req) throws Exception {
        java.time.format.DateTimeFormatter asked = java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy");
        java.time.LocalDate from = req.get("startDate").isEmpty() ? java.time.LocalDate.MIN : java.time.LocalDate.parse(req.get("startDate"), asked);
        java.time.LocalDate to = req.get("endDate").isEmpty() ? java.time.LocalDate.MAX : java.time.LocalDate.parse(req.get("endDate"), asked);
        java.util.TreeSet<String> types = new java.util.TreeSet<>();
        Map<String, String> riders = new TreeMap<>();
        java.util.List<Map<?, ?>> shown = new java.util.ArrayList<>();
        for (Object o : server.table("stars").values()) {
            Map<?, ?> star = (Map<?, ?>) o;
            if (!req.get("challengeID").equals(star.get("challengeID"))) continue;
            String riderId = String.valueOf(star.get("rider_id"));
            types.add(String.valueOf(star.get("activityMode")));
            riders.put(riderId, riderName(server, riderId));
            java.time.LocalDate day = java.time.LocalDate.parse(String.valueOf(star.get("rideDate")));
            String type = req.get("activity");
            if (!type.isEmpty() && !type.equals("All") && !type.equals(star.get("activityMode"))) continue;
            if (day.isBefore(from) || day.isAfter(to)) continue;
            if (!req.get("searchRider").isEmpty() && !req.get("searchRider").equals(riderId)) continue;
            shown.add(star);
        }
        shown.sort((a, b) -> String.valueOf(b.get("rideDate")).compareTo(String.valueOf(a.get("rideDate"))));
        JSONArray list = new JSONArray();
        for (Map<?, ?> star : shown) {
            String riderId = String.valueOf(star.get("rider_id"));
            Map<String, String> a = rider(server, riderId);
            Set<String> likes = likers(server, "activity#" + star.get("activityID"));
            list.put(new JSONObject().put("rider_id", riderId).put("firstName", a.getOrDefault("firstName", "")).put("lastName", a.getOrDefault("lastName", ""))
                    .put("profileUrl", "").put("coverImg", "").put("challengeName", String.valueOf(star.get("challengeName")))
                    .put("rideDate", java.time.LocalDate.parse(String.valueOf(star.get("rideDate"))).format(java.time.format.DateTimeFormatter.ofPattern("dd-MMM-yy", java.util.Locale.ENGLISH)))
                    .put("activityMode", star.get("activityMode")).put("distance", star.get("distance")).put("avgspeed", star.get("avgspeed"))
                    .put("elapsedTime", star.get("elapsedTime")).put("activityID", star.get("activityID"))
                    .put("likedbyme", likes.contains(req.get("rider_id")) ? "1" : "0").put("likeCount", String.valueOf(likes.size())).put("commentCount", "0"));
        }
        JSONArray allRiders = new JSONArray();
        for (Map.Entry<String, String> r : riders.entrySet()) allRiders.put(new JSONObject().put("rider_id", r.getKey()).put("name", r.getValue()));
        return new JSONObject().put("reportStatus", "true").put("resultStatus", new JSONObject().put("stars", list)
                .put("allRiders", allRiders).put("activityTypes", new JSONArray(types))).toString();
    }

    /** Keeps a rider's report of a post (one per rider and post) with its reason. */
    private static String report(StandInServer server, StandInServer.Request req, String item) throws Exception {
        String key = item + "#" + req.get("riderID");
        if (server.table("contestReports").putIfAbsent(key, req.get("message")) != null) {
            return new JSONObject().put("response", "false").put("message", "You have already reported this").toString();
        }
        return new JSONObject().put("response", "true").put("message", "Thanks, we will look into it").toString();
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
        photo.put("date", java.time.LocalDate.now().toString());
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

    /** The sum of every juror's scores for one item (kind#id). */
    private static int juryPoints(StandInServer server, String item) throws Exception {
        int points = 0;
        for (Map.Entry<String, Object> e : server.table("juryAnswers").entrySet()) {
            if (!e.getKey().startsWith(item + "#")) continue;
            JSONObject answers = (JSONObject) e.getValue();
            for (java.util.Iterator<String> q = answers.keys(); q.hasNext(); ) points += Integer.parseInt(answers.getString(q.next()).trim());
        }
        return points;
    }

    /** The contest's photos ranked by their jury points, with their riders. */
    private static java.util.List<JSONObject> photoJuryRanking(StandInServer server, String eventId) throws Exception {
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : server.table("photos").entrySet()) {
            String riderId = String.valueOf(((Map<?, ?>) e.getValue()).get("riderID"));
            if (!eventId.equals(String.valueOf(((Map<?, ?>) e.getValue()).get("eventID")))) continue;
            Map<String, String> a = rider(server, riderId);
            rows.add(new JSONObject().put("firstName", a.getOrDefault("firstName", "")).put("lastName", a.getOrDefault("lastName", ""))
                    .put("juryPoints", String.valueOf(juryPoints(server, "image#" + e.getKey()))).put("imageURL", server.baseUrl() + "photos/" + e.getKey() + ".jpg")
                    .put("mobileNumber", a.getOrDefault("mobileNumber", "")).put("riderID", riderId));
        }
        rows.sort((x, y) -> y.optInt("juryPoints") - x.optInt("juryPoints"));
        return rows;
    }

    /** Where a rider's best photo stands by jury points: the top three, and the rows beside it when it is not among them. */
    private static String riderStanding(StandInServer server, StandInServer.Request req) throws Exception {
        java.util.List<JSONObject> rows = photoJuryRanking(server, req.get("challengeID"));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", String.valueOf(i + 1));
        int at = -1;
        for (int i = 0; i < rows.size() && at < 0; i++) if (req.get("rider_id").equals(rows.get(i).getString("riderID"))) at = i;
        JSONObject individual = new JSONObject().put("top", new JSONArray(rows.subList(0, Math.min(3, rows.size()))));
        if (at >= 3) individual.put("playerData", new JSONArray(rows.subList(at - 1, Math.min(rows.size(), at + 2))));
        return new JSONObject().put("rank", String.valueOf(at + 1)).put("totalRecords", String.valueOf(rows.size())).put("individual", individual).toString();
    }

    /** The contest's riders ranked by the jury points that their videos or songs gathered. */
    private static String juryBoard(StandInServer server, StandInServer.Request req, String table, String kind) throws Exception {
        Map<String, Integer> totals = new HashMap<>();
        for (Map.Entry<String, Object> e : server.table(table).entrySet()) {
            Map<?, ?> post = (Map<?, ?>) e.getValue();
            if (!req.get("challengeID").equals(String.valueOf(post.get("eventID")))) continue;
            totals.merge(String.valueOf(post.get("riderID")), juryPoints(server, kind + "#" + e.getKey()), Integer::sum);
        }
        java.util.List<Map.Entry<String, Integer>> ranked = new java.util.ArrayList<>(totals.entrySet());
        ranked.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Integer> t : ranked) {
            Map<String, String> a = rider(server, t.getKey());
            rows.put(new JSONObject().put("firstName", a.getOrDefault("firstName", "")).put("lastName", a.getOrDefault("lastName", ""))
                    .put("riderID", t.getKey()).put("mobileNumber", a.getOrDefault("mobileNumber", "")).put("location", a.getOrDefault("location", ""))
                    .put("juryPoints", String.valueOf(t.getValue())));
        }
        return new JSONObject().put("reportStatus", "true").put("resultStatus", rows).put("message", "No entries yet").toString();
    }

    /** Keeps the size of a video's new cover photo, sent by the video's uploader. */
    @SuppressWarnings("unchecked")
    private static String cover(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> video = (Map<String, Object>) server.table("videos").get(req.get("activityID"));
        byte[] photo = req.files.get("coverPhoto");
        if (video == null || photo == null || !req.get("riderID").equals(String.valueOf(video.get("riderID")))) {
            return new JSONObject().put("upload", "false").put("response", "The cover could not be changed").toString();
        }
        video.put("coverPhotoBytes", photo.length);
        return new JSONObject().put("upload", "true").put("response", "Cover changed").toString();
    }

    /** A page of 20 of the contest's photos ranked by their likes, with their riders (an empty page past the last). */
    private static String photoLikesPage(StandInServer server, StandInServer.Request req) throws Exception {
        java.util.List<Map.Entry<String, Object>> rows = new java.util.ArrayList<>();
        for (Map.Entry<String, Object> e : server.table("photos").entrySet()) {
            if (req.get("eventID").equals(String.valueOf(((Map<?, ?>) e.getValue()).get("eventID")))) rows.add(e);
        }
        rows.sort((a, b) -> likers(server, "image#" + b.getKey()).size() - likers(server, "image#" + a.getKey()).size());
        int page = Math.max(1, Integer.parseInt(req.params.getOrDefault("page", "1")));
        JSONArray ranked = new JSONArray();
        for (Map.Entry<String, Object> e : rows.subList(Math.min(rows.size(), (page - 1) * 20), Math.min(rows.size(), page * 20))) {
            ranked.put(new JSONObject().put("imageURL", server.baseUrl() + "photos/" + e.getKey() + ".jpg").put("profilePic", "")
                    .put("likesCount", likers(server, "image#" + e.getKey()).size())
                    .put("fullName", riderName(server, String.valueOf(((Map<?, ?>) e.getValue()).get("riderID")))));
        }
        return ranked.toString();
    }
}
