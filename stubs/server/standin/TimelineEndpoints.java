/*
 * Stand-in endpoints of the timeline and posts: the timelines, follow requests from the
 * feed, shared posts, reports, imported activities, news, and a post's location tags.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class TimelineEndpoints {
    private static final java.util.concurrent.atomic.AtomicLong FILE_IDS = new java.util.concurrent.atomic.AtomicLong();

    public static void register(StandInServer server) {
        // A news item: table "news" maps its activityID to title, createdDate, imageUrl, weblink
        // and "content", the list of its paragraphs.
        server.on("NEWS_DETAIL_URL", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> news = (Map<String, Object>) server.table("news").get(req.get("activityID"));
            return news == null ? new JSONObject().toString() : new JSONObject().put("news", new JSONObject(news)).toString();
        });
        // One shared post: table "activities" maps its activityID to its fields (fullName,
        // profilePic, date, mobileNumber, eventname, eventID, and those of its kind: audioID,
        // audioURL, audioTitle of an audio post, ...).
        // Its likes are those the contests hold (table "likes", video#ID, audio#ID or image#ID).
        // Its share link is this server's share?AM=<kind>&AI=<id>, the link DeeplinkActivity opens.
        server.on("activityDetailUrl", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> activity = (Map<String, Object>) server.table("activities").get(req.get("activityID"));
            if (activity == null) {
                return new JSONObject().put("resultStatus", "false").toString();
            }
            String liked = activity.containsKey("videoID") ? "video#" + activity.get("videoID")
                    : activity.containsKey("audioID") ? "audio#" + activity.get("audioID") : "image#" + activity.get("imageID");
            java.util.Set<?> likers = (java.util.Set<?>) server.table("likes").getOrDefault(liked, java.util.Set.of());
            String mode = liked.startsWith("video") ? "videoFeed" : liked.startsWith("audio") ? "audioFeed" : "fotolity";
            JSONObject data = new JSONObject(activity).put("likesCount", String.valueOf(likers.size()))
                    .put("liked", likers.contains(req.get("rider_id")) ? "1" : "0")
                    .put("shareURL", server.baseUrl() + "share?AM=" + mode + "&AI=");
            return new JSONObject().put("resultStatus", "true").put("resultData", data).toString();
        });
        // A like ("likeValue" 1) or unlike of a shared video or audio post, kept with the contests'
        // likes; those of a text story or a post with photos and videos under textStory#ID and
        // mivPosts#ID.
        for (String[] like : new String[][]{{"danceLikeUrl", "video", "videoID"}, {"musicLikeUrl", "audio", "audioID"},
                {"textStoryLikeFeedOps.php", "textStory", "activityID"}, {"mivLikeFeedOps.php", "mivPosts", "activityID"}}) {
            server.on(like[0], req -> {
                @SuppressWarnings("unchecked")
                java.util.Set<String> likers = (java.util.Set<String>) server.table("likes")
                        .computeIfAbsent(like[1] + "#" + req.get(like[2]), k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
                if (req.get("likeValue").equals("1")) {
                    likers.add(req.get("riderID"));
                } else {
                    likers.remove(req.get("riderID"));
                }
                return new JSONObject().put("response", "true").put("likes", likers.size()).toString();
            });
        }
        // The riders who liked a text story or a post with photos and videos.
        server.on("textStoryLikedBy.php", req -> PeopleAndProfileEndpoints.likedBy(server, req, "textStory#" + req.get("activityID")));
        server.on("mivLikedBy.php", req -> PeopleAndProfileEndpoints.likedBy(server, req, "mivPosts#" + req.get("activityID")));
        // Deletes a post of table "posts" (activityID -> its fields, "riderID" its owner's) for
        // its owner.
        StandInServer.Handler deletePost = req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> post = (Map<String, Object>) server.table("posts").get(req.get("activityID"));
            if (post == null || !req.get("rider_id").equals(post.get("riderID"))) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "You can't delete this post").toString();
            }
            server.table("posts").remove(req.get("activityID"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Post deleted").toString();
        };
        server.on("r", deletePost);
        server.on("deleteActivity", deletePost);
        // A post with its photos and videos: the post's "name", "title", "description" and
        // "imagesVideos" (a list of category, filepath, duration, coverPhoto).
        server.on("SWG_PostDetails.php", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> post = (Map<String, Object>) server.table("posts").get(req.get("activityID"));
            if (post == null) {
                return new JSONObject().put("resultStatus", "false").toString();
            }
            JSONObject details = new JSONObject(post);
            details.put("imagesVideos", new JSONArray((List<?>) post.getOrDefault("imagesVideos", List.of())));
            return new JSONObject().put("resultStatus", "true").put("followresultStatus", details).toString();
        });
        // Removes one file ("filename", its filepath) from the owner's post.
        server.on("deleteMediaFile.php", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> post = (Map<String, Object>) server.table("posts").get(req.get("activityID"));
            if (post == null || !req.get("riderID").equals(post.get("riderID"))) {
                return new JSONObject().put("resultStatus", "false").put("reportMessage", "You can't change this post").toString();
            }
            List<?> media = (List<?>) post.getOrDefault("imagesVideos", List.of());
            boolean removed = media.removeIf(file -> req.get("filename").equals(((Map<?, ?>) file).get("filepath")));
            return new JSONObject().put("resultStatus", String.valueOf(removed))
                    .put("reportMessage", removed ? "File deleted" : "No such file").toString();
        });
        // The timelines: table "feed" maps a card's order to its fields ("category", "rider_id",
        // "mobileNumber", "challengeID", "activityMode", ... as the card's category reads them).
        // key "following" gives the cards of the members the rider follows (table "follows",
        // follower>following by mobile number, the rider's number from table "members") and the
        // rider's own; key "myActivities" the rider's own. 50 cards a page. A rider who follows
        // nobody gets the cards of table "suggestions" (order -> category, webUrl, challengeName,
        // coverImg, activityDate). Table "popups" holds the "startup" popup and the "upcoming" one
        // (popup, popupID, popupImage, popupText, category, challengeID, challengeName, webUrl,
        // screenCategory), sent with the following feed. Followed riders' aggregated word-game
        // cards come after their other cards. Both keys send the viewer's (user_id) sharing
        // setting, "disableShare" of the sign-in endpoints' "accounts", as the my-activities timeline does.
        server.on("A", req -> {
            String rider = req.get("rider_id");
            String mobile = "";
            for (Object member : server.table("members").values()) {
                if (rider.equals(((Map<?, ?>) member).get("riderID"))) {
                    mobile = String.valueOf(((Map<?, ?>) member).get("mobileNumber"));
                }
            }
            int follows = 0;
            for (String key : server.table("follows").keySet()) {
                if (key.startsWith(mobile + ">")) {
                    follows++;
                }
            }
            boolean own = req.get("key").equals("myActivities");
            JSONArray cards = new JSONArray();
            for (String order : new java.util.TreeSet<>(server.table("feed").keySet())) {
                Map<?, ?> card = (Map<?, ?>) server.table("feed").get(order);
                boolean mine = rider.equals(card.get("rider_id"));
                boolean followed = server.table("follows").containsKey(mobile + ">" + card.get("mobileNumber"));
                boolean inChallenge = req.get("challengeID").isEmpty() || req.get("challengeID").equals(card.get("challengeID"));
                boolean ofActivity = req.get("activity").isEmpty() || req.get("activity").equals("All") || req.get("activity").equals(card.get("activityMode"));
                if ((mine || (!own && followed)) && inChallenge && ofActivity) {
                    cards.put(new JSONObject(card));
                }
            }
            for (Object member : own ? List.of() : server.table("members").values()) {
                if (server.table("follows").containsKey(mobile + ">" + ((Map<?, ?>) member).get("mobileNumber"))) {
                    JSONArray games = wordGameCards(server, String.valueOf(((Map<?, ?>) member).get("riderID")), rider);
                    for (int i = 0; i < games.length(); i++) {
                        cards.put(games.get(i));
                    }
                }
            }
            if (!own && follows == 0) {
                cards = new JSONArray();
                for (String order : new java.util.TreeSet<>(server.table("suggestions").keySet())) {
                    cards.put(new JSONObject((Map<?, ?>) server.table("suggestions").get(order)));
                }
            }
            int page = Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page"));
            JSONArray pageCards = new JSONArray();
            for (int i = (page - 1) * 50; i < Math.min(cards.length(), page * 50); i++) {
                pageCards.put(cards.get(i));
            }
            Map<String, String> viewer = MyActivitiesEndpoints.rider(server, req.get("user_id"));
            String disableShare = viewer == null ? "0" : viewer.getOrDefault("disableShare", "0");
            if (own) {
                return new JSONObject().put("count", pageCards.length()).put("respText", "No activities yet")
                        .put("disableShare", disableShare).put("resultStatus", pageCards).toString();
            }
            JSONObject feed = new JSONObject().put("followcount", follows).put("followrespText", "You are not following anyone yet")
                    .put("disableShare", disableShare).put("followresultStatus", pageCards);
            Map<?, ?> startup = (Map<?, ?>) server.table("popups").get("startup");
            Map<?, ?> upcoming = (Map<?, ?>) server.table("popups").get("upcoming");
            if (startup != null) {
                feed.put("startupPopupCount", "1").put("startupPopup", new JSONObject(startup));
            }
            if (upcoming != null) {
                feed.put("upcomingCount", 1).put("upcoming", new JSONObject(upcoming));
            }
            return feed.toString();
        });
        // A follow request from the feed: type "accept" accepts the pending request of "follower"
        // to me ("following"), as the people endpoints' tables hold them; otherwise "follower" follows
        // "following", through a pending request when that member is private.
        server.on("FOLLOW_REQUEST_URL", req -> {
            String key = req.get("follower") + ">" + req.get("following");
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            @SuppressWarnings("unchecked")
            Map<String, Object> request = (Map<String, Object>) server.table("requests").get(key);
            if (req.get("type").equals("accept")) {
                if (request == null || !"2".equals(request.get("status"))) {
                    return new JSONObject().put("resultStatus", "false").put("reportStatus", "No pending request").toString();
                }
                request.put("status", "1");
                server.table("follows").put(key, today);
                return new JSONObject().put("resultStatus", "true").put("reportStatus", "Request accepted").toString();
            }
            Map<?, ?> member = (Map<?, ?>) server.table("members").get(req.get("following"));
            if (member != null && "1".equals(member.get("private"))) {
                Map<String, Object> pending = new java.util.HashMap<>();
                pending.put("status", "2");
                pending.put("date", today);
                server.table("requests").put(key, pending);
                return new JSONObject().put("resultStatus", "true").put("reportStatus", "Follow request sent").put("following", "0").toString();
            }
            server.table("follows").put(key, today);
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Following").put("following", "1").toString();
        });
        // A text story or a post with photos and videos: action "update" changes the title and
        // text of the rider's post in table "posts"; otherwise a new post is kept under the next
        // number. Uploaded files are added to the post's "imagesVideos" in the order of
        // "sequence[]": an "image" is the next of "postImgFiles[]", a "video" the next of
        // "postVidFiles[]" with its "postVidThumbs[]" and "postVidDurations[]".
        StandInServer.Handler savePost = req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> post = (Map<String, Object>) server.table("posts").get(req.get("activityID"));
            if (req.get("action").equals("update")) {
                if (post == null || !req.get("riderID").equals(post.get("riderID"))) {
                    return new JSONObject().put("response", "You can't edit this story").toString();
                }
            } else {
                post = new java.util.HashMap<>();
                post.put("riderID", req.get("riderID"));
                server.table("posts").put(String.valueOf(server.table("posts").size() + 1), post);
            }
            post.put("title", req.get("title"));
            post.put("description", req.get("description"));
            post.put("eventID", req.get("eventID"));
            @SuppressWarnings("unchecked")
            List<Object> media = (List<Object>) post.computeIfAbsent("imagesVideos", k -> new java.util.ArrayList<>());
            int[] taken = new int[2];
            for (int n = 0; req.params.containsKey("sequence[" + n + "]"); n++) {
                boolean video = req.get("sequence[" + n + "]").equals("video");
                int i = taken[video ? 1 : 0]++;
                if (req.files.containsKey((video ? "postVidFiles[" : "postImgFiles[") + i + "]")) {
                    String path = server.baseUrl() + "posts/" + FILE_IDS.incrementAndGet() + (video ? ".mp4" : ".jpg");
                    Map<String, String> file = new java.util.HashMap<>();
                    file.put("category", video ? "video" : "image");
                    file.put("filepath", path);
                    file.put("duration", video ? req.get("postVidDurations[" + i + "]") : "0");
                    file.put("coverPhoto", video ? path + ".jpg" : path);
                    media.add(file);
                }
            }
            return new JSONObject().put("response", "Your post is saved").toString();
        };
        server.on("submitTextStories.php", savePost);
        server.on("multipleImgsVideosPost.php", savePost);
        // A bulk upload's activities: table "bulkActivities" maps its id to "riderID" and
        // "groups", a list of lists of activities (rider_id, activityID, challengeID, activityMode,
        // elapsedTime, pace, sets, startedDate, endDate, distance, activityImages). Its cards ask
        // with one of its activities' activityID: the answer is the bulk that holds it, with those
        // of its activities that "activities" still holds (a deleted one is gone).
        server.on("BULK_ACTIVITY_DETAILS_URL", req -> {
            Map<?, ?> bulk = null;
            for (Object held : server.table("bulkActivities").values()) {
                for (Object group : (List<?>) ((Map<?, ?>) held).get("groups")) {
                    for (Object activity : (List<?>) group) {
                        if (req.get("activityID").equals(String.valueOf(((Map<?, ?>) activity).get("activityID")))) {
                            bulk = (Map<?, ?>) held;
                        }
                    }
                }
            }
            if (bulk == null || !req.get("rider_id").equals(bulk.get("riderID"))) {
                return new JSONObject().put("status", "false").toString();
            }
            JSONArray groups = new JSONArray();
            for (Object group : (List<?>) bulk.get("groups")) {
                JSONArray activities = new JSONArray();
                for (Object activity : (List<?>) group) {
                    if (server.table("activities").containsKey(String.valueOf(((Map<?, ?>) activity).get("activityID")))) {
                        activities.put(new JSONObject((Map<?, ?>) activity));
                    }
                }
                if (activities.length() > 0) {
                    groups.put(activities);
                }
            }
            return new JSONObject().put("status", "true").put("resultStatus", groups).toString();
        });
        // The featured photo and video posts: table "featuredPosts" maps an order to a post's
        // fields (eventID, category, activityID, videoURL, imageURL, name, title, ...), 20 a page.
        server.on("featuredPosts.php", req -> {
            JSONArray posts = new JSONArray();
            for (String order : new java.util.TreeSet<>(server.table("featuredPosts").keySet())) {
                Map<?, ?> post = (Map<?, ?>) server.table("featuredPosts").get(order);
                if (req.get("eventID").isEmpty() || req.get("eventID").equals(post.get("eventID"))) {
                    posts.put(new JSONObject(post));
                }
            }
            int page = Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page"));
            JSONArray pagePosts = new JSONArray();
            for (int i = (page - 1) * 20; i < Math.min(posts.length(), page * 20); i++) {
                pagePosts.put(posts.get(i));
            }
            return new JSONObject().put("followresultStatus", pagePosts).put("resultData", "No featured posts yet").toString();
        });
        // Post search: the posts of table "posts" whose location tags (table "locationTags") hold
        // each label value asked for, and whose title or text holds openSearchValue; 20 a page,
        // each with its likes (category#ID) as the asking rider sees them.
        server.on("searchPosts.php", req -> {
            JSONArray found = new JSONArray();
            for (String id : new java.util.TreeSet<>(server.table("posts").keySet())) {
                Map<?, ?> post = (Map<?, ?>) server.table("posts").get(id);
                Map<?, ?> tags = (Map<?, ?>) server.table("locationTags").getOrDefault(id, Map.of());
                boolean match = (String.valueOf(post.get("title")) + " " + post.get("description")).toLowerCase()
                        .contains(req.get("openSearchValue").toLowerCase());
                for (int n = 1; n <= 5; n++) {
                    String value = req.get("label" + n + "Value");
                    match &= value.isEmpty() || value.equals(tags.get("label" + n + "Value"));
                }
                if (match) {
                    java.util.Set<?> likers = (java.util.Set<?>) server.table("likes").getOrDefault(post.get("category") + "#" + id, java.util.Set.of());
                    found.put(new JSONObject(post).put("activityID", id).put("rider_id", post.get("riderID"))
                            .put("likeCount", String.valueOf(likers.size())).put("likedbyme", likers.contains(req.get("riderID")) ? "1" : "0"));
                }
            }
            int page = Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page"));
            JSONArray pagePosts = new JSONArray();
            for (int i = (page - 1) * 20; i < Math.min(found.length(), page * 20); i++) {
                pagePosts.put(found.get(i));
            }
            return new JSONObject().put("totalCount", String.valueOf(found.length())).put("followresultStatus", pagePosts)
                    .put("resultData", "No posts found").toString();
        });
        // A view of a shared video or audio post: table "viewCounts" counts them by category#id.
        server.on("viewCountUrl", req -> {
            String key = req.get("category") + "#" + req.get("videoID");
            int views = (Integer) server.table("viewCounts").merge(key, 1, (a, b) -> (Integer) a + (Integer) b);
            return new JSONObject().put("response", "true").put("message", String.valueOf(views)).toString();
        });
        // Reports of posts and activities: each is kept in table "reports" under a running number.
        // The activities' service also takes likes ("like" 1 or 0, from rider_id): table
        // "activityLikes" maps an activityID to the riders who like it; the aggregated cards'
        // service likes each of the comma-joined activityIDs.
        for (String path : new String[]{"REPORT_URL", "danceReportUrl", "musicReportUrl", "LIKE_REPORT_URL", "AGGREGATE_LIKE_URL"}) {
            server.on(path, req -> {
                if (req.params.containsKey("like")) {
                    for (String activity : req.get("activityID").split(",")) {
                        @SuppressWarnings("unchecked")
                        java.util.Set<String> likers = (java.util.Set<String>) server.table("activityLikes")
                                .computeIfAbsent(activity, k -> java.util.concurrent.ConcurrentHashMap.newKeySet());
                        if (req.get("like").equals("1")) {
                            likers.add(req.get("rider_id"));
                        } else {
                            likers.remove(req.get("rider_id"));
                        }
                    }
                    return new JSONObject().put("resultStatus", "true").put("reportStatus", req.get("like").equals("1") ? "Liked" : "Unliked").toString();
                }
                Map<String, Object> reports = server.table("reports");
                Map<String, String> report = new java.util.HashMap<>(req.params);
                report.put("service", path);
                reports.put(String.valueOf(reports.size() + 1), report);
                // answered in each caller's shape: resultStatus/reportStatus (the feed's cards),
                // response/message (featured posts, shared posts and the post search)
                return new JSONObject().put("resultStatus", "true").put("reportStatus", "Thanks, your report was sent")
                        .put("response", "true").put("message", "Thanks, your report was sent").toString();
            });
        }
        // The parts of an imported fitness activity: table "importedActivities" maps activityID to
        // its fields, "activityDetails" being the list of parts (distance, startTime, endTime).
        // The same activity with its hourly parts ("histogramActivityDetails": distance, endTime).
        server.on("importDetailsUrl", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> activity = (Map<String, Object>) server.table("importedActivities").get(req.get("activityID"));
            if (activity == null || !req.get("rider_id").equals(activity.get("riderID"))) {
                return new JSONObject().put("status", false).put("message", "No details for this activity").toString();
            }
            JSONObject result = new JSONObject();
            for (String list : new String[]{"activityDetails", "histogramActivityDetails"}) {
                JSONArray parts = new JSONArray();
                for (Object part : (List<?>) activity.getOrDefault(list, List.of())) {
                    parts.put(new JSONObject((Map<?, ?>) part));
                }
                result.put(list, parts);
            }
            return new JSONObject().put("status", true).put("message", "").put("resultStatus", result).toString();
        });
        server.on("updateActivityUrl", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> activity = (Map<String, Object>) server.table("importedActivities").get(req.get("activityID"));
            if (activity == null) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No such activity").toString();
            }
            activity.put("description", req.get("description"));
            activity.put("activityName", req.get("activityName"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Activity updated").toString();
        });
        server.on("deleteActivityUrl", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> activity = (Map<String, Object>) server.table("importedActivities").get(req.get("activityID"));
            if (activity == null || !req.get("rider_id").equals(activity.get("riderID"))) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "Only the rider can delete the activity").toString();
            }
            server.table("importedActivities").remove(req.get("activityID"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Activity deleted").toString();
        });
        server.on("Q1", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> activity = (Map<String, Object>) server.table("importedActivities").get(req.get("activityID"));
            if (activity == null || !req.get("rider_id").equals(activity.get("riderID"))) {
                return new JSONObject().put("status", false).put("message", "No details for this activity").toString();
            }
            JSONArray parts = new JSONArray();
            for (Object part : (List<?>) activity.getOrDefault("activityDetails", List.of())) {
                parts.put(new JSONObject((Map<?, ?>) part));
            }
            return new JSONObject().put("status", true).put("message", "No details for this activity")
                    .put("resultStatus", new JSONObject().put("activityDetails", parts)).toString();
        });
        // A finished Chauka-Bara match: table "chaukabaraMatches" maps matchID to its fields.
        server.on("MATCH_DETAILS_URL", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> match = (Map<String, Object>) server.table("chaukabaraMatches").get(req.get("matchID"));
            if (match == null) {
                return new JSONObject().put("success", "false").toString();
            }
            return new JSONObject().put("success", "true").put("data", new JSONObject(match).put("matches", new JSONArray())).toString();
        });
        server.on("DELETE_MATCH_URL", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> match = (Map<String, Object>) server.table("chaukabaraMatches").get(req.get("matchID"));
            if (match == null || !req.get("rider_id").equals(match.get("riderID"))) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "Only the rider who played can delete the match").toString();
            }
            server.table("chaukabaraMatches").remove(req.get("matchID"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Match deleted").toString();
        });
        // The label levels: table "labels" holds labelNText -> title and labelNData -> list.
        StandInServer.Handler labelLevels = req -> {
            Map<String, Object> labels = server.table("labels");
            JSONObject out = new JSONObject().put("upload", labels.isEmpty() ? "false" : "true");
            for (int n = 1; n <= 5; n++) {
                Object title = labels.get("label" + n + "Text");
                out.put("label" + n + "Enable", title == null ? "0" : "1");
                if (title != null) {
                    out.put("label" + n + "Text", title);
                    Object data = labels.get("label" + n + "Data");
                    out.put("label" + n + "Data", new JSONArray(data == null ? List.of() : (List<?>) data));
                }
            }
            return out.toString();
        };
        server.on("LABEL_DATA_URL", labelLevels);
        // The post search filters offer the same levels.
        server.on("FILTER_OPTIONS_URL", labelLevels);
        // Children of one value of a level: table "subFilters" maps "key:value" to a list.
        server.on("selectSubFilterData.php", req -> {
            Object data = server.table("subFilters").get(req.get("key") + ":" + req.get("value"));
            return new JSONObject().put("data", new JSONArray(data == null ? List.of() : (List<?>) data)).toString();
        });
        // Whether posting is open, which media may be added, and the tags the post holds.
        server.on("postSettings.php", req -> {
            Object enabled = server.table("postOptions").getOrDefault("enablePostOption", 1);
            JSONObject out = new JSONObject().put("enablePostOption", enabled)
                    .put("imageUploadButton", server.table("postOptions").getOrDefault("imageUploadButton", 0))
                    .put("videoUploadButton", server.table("postOptions").getOrDefault("videoUploadButton", 0))
                    .put("postOptionMessage", server.table("postOptions").getOrDefault("postOptionMessage", ""));
            @SuppressWarnings("unchecked")
            Map<String, String> tags = (Map<String, String>) server.table("locationTags").get(req.get("activityID"));
            JSONObject location = new JSONObject();
            if (tags != null) {
                location.put("state", tags.get("label1Value")).put("district", tags.get("label2Value"))
                        .put("taluk", tags.get("label3Value")).put("village", tags.get("label4Value"))
                        .put("otherVillage", tags.get("otherCity")).put("taggedCategories", tags.get("label5Value"));
            }
            return out.put("locationDetails", location).toString();
        });
        server.on("updateLocationTags.php", req -> {
            server.table("locationTags").put(req.get("activityID"), new java.util.HashMap<>(req.params));
            return new JSONObject().put("resultStatus", "true").toString();
        });
    }

    /**
     * A rider's aggregated word-game card, as the activity timelines send it: a header
     * (activityImage, commentCount and the points of each kind of game by its name), then the
     * rider's games as the word game endpoints make their cards from the results it holds ("fiveLetterResults",
     * riderID#activityID), those that came with the picture of their grid, each with its picture.
     * Likes are those of table "activityLikes", as seen by the viewer.
     */
    static JSONArray wordGameCards(StandInServer server, String rider, String viewer) throws Exception {
        JSONArray cards = new JSONArray();
        JSONObject header = new JSONObject().put("activityImage", "").put("commentCount", "0");
        JSONArray list = new JSONArray().put(header);
        int likes = 0;
        boolean allLiked = true;
        JSONArray games = WordGameQuizAndGreetingEndpoints.wordGameCards(server, rider, "", viewer);
        for (int g = 0; g < games.length(); g++) {
            JSONObject game = games.getJSONObject(g);
            String id = game.getString("activityID");
            if (((Map<?, ?>) server.table("fiveLetterResults").get(rider + "#" + id)).get("gameImage") == null) {
                continue;
            }
            java.util.Set<?> likers = (java.util.Set<?>) server.table("activityLikes").getOrDefault(id, java.util.Set.of());
            likes += likers.size();
            allLiked &= likers.contains(viewer);
            header.put(game.getString("challengeName"), String.valueOf(header.optInt(game.getString("challengeName")) + game.getInt("points")));
            list.put(game.put("likeCount", String.valueOf(likers.size())).put("likedbyme", likers.contains(viewer) ? 1 : 0)
                    .put("activityImages", new JSONArray().put(server.baseUrl() + "wordGames/" + rider + "/" + id + ".png")));
        }
        header.put("likeCount", String.valueOf(likes)).put("likedbyme", allLiked ? "1" : "0");
        if (list.length() > 1) {
            cards.put(new JSONObject().put("category", "aggregatecardsWG").put("aggregatecardsGamelist", list));
        }
        return cards;
    }
}
