/*
 * Stand-in endpoints of recording activities: the modes of the timed exercises, the
 * rider's height, and the recorded activities themselves, answered from the server's tables.
 * Tables: "activityModes" (activityMode -> image url), "heights" (rider_id -> fields: gender,
 * height), "activities" (activity number -> the fields posted, and the files sent), "themes" (theme
 * name -> fields: pace, sets, url, imageUrl, duration, banner, theme: withpace or nopace), "sounds" (name
 * -> a WAV file's bytes; "intro": the surya namaskar intro), "paces" ("pushUpPace" or
 * "suryanamaskarPace" -> label -> seconds), "stairFloors" (floor QR code -> fields: challengeID,
 * name, steps and calories counted from the ground), "stairClimbs" (rider/challenge -> start floor),
 * "activityCatalogue" (activity mode -> fields: category, title, image, subImage, sportType,
 * challengeID, activityBased), "activityCatalogueImages" ("pentagon" -> the body chart's image);
 * a recorded activity's likes and comments are the my-activities endpoints' "likes" and "comments" (a contest post's
 * are the contest endpoints', its views "view#" + videoID in "likes"; a word game and a sent card are the word game endpoints'), "eventRoutes"
 * (eventID -> fields: start, finish, breakfast, waypoints, stations, label). The outside
 * directions service is here too (on a port of its own, reached through the setting campus.directions):
 * its route runs straight from the origin through the waypoints to the destination.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.PolyUtil;

public final class RecordingEndpoints {
    private RecordingEndpoints() {
    }

    static String status(boolean ok, String report) throws Exception {
        return new JSONObject().put("resultStatus", String.valueOf(ok)).put("reportStatus", report).toString();
    }

    /** Stores an activity as posted; the files sent are kept too. */
    static String saveActivity(StandInServer server, StandInServer.Request req) throws Exception {
        if (req.get("rider_id").isEmpty()) {
            return status(false, "Please sign in to save your activity");
        }
        Map<String, Object> row = new LinkedHashMap<>(req.params);
        row.putAll(req.files);
        Map<String, Object> activities = server.table("activities");
        synchronized (activities) {
            activities.put(String.valueOf(activities.size() + 1), row);
        }
        return status(true, "Activity saved successfully");
    }

    static String scanAnswer(boolean ok, String message) throws Exception {
        return new JSONObject().put("result", ok ? "success" : "failure").put("message", message).toString();
    }

    /**
     * A floor's QR code scanned at the start or the end of a stair climb. The start floor is kept
     * for the rider and challenge; the end answers the steps and calories between the two floors.
     */
    static String stairScan(StandInServer server, StandInServer.Request req) throws Exception {
        Map<?, ?> floor = (Map<?, ?>) server.table("stairFloors").get(req.get("qrcode"));
        if (floor == null || !req.get("challengeID").equals(floor.get("challengeID"))) {
            return scanAnswer(false, "This QR code is not a floor of the challenge");
        }
        String climb = req.get("rider_id") + "/" + req.get("challengeID");
        if (req.get("type").equals("start")) {
            server.table("stairClimbs").put(climb, floor);
            return scanAnswer(true, "Climb started at " + floor.get("name"));
        }
        Map<?, ?> start = (Map<?, ?>) server.table("stairClimbs").remove(climb);
        if (start == null) {
            return scanAnswer(false, "Scan the floor you start from first");
        }
        long steps = Math.abs(Long.parseLong(floor.get("steps").toString()) - Long.parseLong(start.get("steps").toString()));
        double calories = Math.abs(Double.parseDouble(floor.get("calories").toString()) - Double.parseDouble(start.get("calories").toString()));
        return new JSONObject(scanAnswer(true, "You climbed " + steps + " steps to " + floor.get("name")))
                .put("steps", String.valueOf(steps)).put("calories", String.valueOf(calories)).toString();
    }

    /** The activities offered to record, by mode; the body chart's image beside them. */
    static String catalogue(StandInServer server) throws Exception {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("activityCatalogue")).entrySet()) {
            list.put(new JSONObject((Map<?, ?>) e.getValue()).put("activityMode", e.getKey()));
        }
        return new JSONObject().put("reportStatus", list.length() > 0 ? "true" : "No activities yet").put("resultStatus", list)
                .put("pentagon", String.valueOf(server.table("activityCatalogueImages").getOrDefault("pentagon", ""))).toString();
    }

    static String name(Map<String, String> rider) {
        return rider == null ? "" : (rider.get("firstName") + " " + rider.get("lastName")).trim();
    }

    /** A recorded activity as its like or comment notification shows it, with its likers and comments. */
    @SuppressWarnings("unchecked")
    static String notifyDetails(StandInServer server, StandInServer.Request req) throws Exception {
        String id = req.get("activityID");
        Map<String, Object> row = (Map<String, Object>) server.table("activities").get(id);
        if (row == null) {
            return new JSONObject().put("status", "false").toString();
        }
        JSONArray likes = new JSONArray();
        Map<String, String> viewer = MyActivitiesEndpoints.rider(server, req.get("rider_id"));
        for (String riderId : MyActivitiesEndpoints.ids(server, "likes", id)) {
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, riderId);
            // The people endpoints' "follows" and "requests" are keyed by follower>following mobile numbers.
            String key = (viewer == null ? "" : viewer.get("mobileNumber")) + ">" + (rider == null ? "" : rider.get("mobileNumber"));
            Map<?, ?> request = (Map<?, ?>) server.table("requests").get(key);
            likes.put(new JSONObject().put("name", name(rider)).put("rider_id", riderId).put("lcmember", rider == null ? "0" : "1")
                    .put("following", server.table("follows").containsKey(key) ? "1" : "0")
                    .put("requestsent", request != null && "2".equals(request.get("status")) ? "1" : "0")
                    .put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")).put("status", "1"));
        }
        JSONArray comments = comments(server, id);
        Map<String, String> challenge = (Map<String, String>) server.table("challenges").get(MyActivitiesEndpoints.text(row, "challengeID"));
        JSONObject card = MyActivitiesEndpoints.card(server, id, row, req.get("rider_id")).put("timelineCardType", "activity")
                .put("challengeName", challenge == null ? MyActivitiesEndpoints.text(row, "ChallengeName") : challenge.get("name"))
                .put("movingTime", MyActivitiesEndpoints.text(row, "movingTime")).put("likesData", likes).put("commentsData", comments);
        return new JSONObject().put("status", "true").put("resultStatus", card).toString();
    }

    /** The comments on an activity or a contest post, oldest first. */
    @SuppressWarnings("unchecked")
    static JSONArray comments(StandInServer server, String id) throws Exception {
        JSONArray comments = new JSONArray();
        for (Object value : new TreeMap<>(server.table("comments")).values()) {
            Map<String, String> c = (Map<String, String>) value;
            if (id.equals(c.get("activity_id"))) {
                Map<String, String> rider = MyActivitiesEndpoints.rider(server, c.get("rider_id"));
                comments.put(new JSONObject().put("name", name(rider)).put("rider_id", c.get("rider_id")).put("comment", c.get("comment"))
                        .put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")).put("taggedNames", String.valueOf(c.getOrDefault("taggedNames", ""))));
            }
        }
        return comments;
    }

    /**
     * A contest post (the contest endpoints' "videos", "songs" or "photos", its likes under kind#id) as its like
     * or comment notification shows it, with its likers and comments.
     */
    @SuppressWarnings("unchecked")
    static String postDetails(StandInServer server, String id, String table, String kind, String idName) throws Exception {
        Map<String, Object> post = (Map<String, Object>) server.table(table).get(id);
        if (post == null) {
            return new JSONObject().put("resultStatus", "false").toString();
        }
        JSONArray likes = likers(server, (Collection<?>) server.table("likes").getOrDefault(kind + "#" + id, new ArrayList<>()), "riderID");
        JSONArray comments = comments(server, id);
        Map<String, String> event = (Map<String, String>) server.table("challenges").get(String.valueOf(post.get("eventID")));
        String url = server.baseUrl() + table + "/" + id;
        JSONObject data = new JSONObject().put(idName, id).put("profilePic", "").put("fullName", name(MyActivitiesEndpoints.rider(server, String.valueOf(post.get("riderID")))))
                .put("eventname", event == null ? JSONObject.NULL : event.get("name")).put("eventID", post.get("eventID")).put("date", post.get("date"))
                .put("likesCount", String.valueOf(likes.length())).put("commentCount", String.valueOf(comments.length()))
                .put("videoURL", url).put("coverPhotoURL", url + ".jpg").put("audioURL", url).put("audioTitle", String.valueOf(post.get("audioTitle")))
                .put("backgroundImage", "").put("leagueLogo", "").put("imageURL", url + ".jpg");
        return new JSONObject().put("resultStatus", "true").put("resultData", data).put("likesData", likes).put("commentsData", comments).toString();
    }

    /** A rider's word game (the word game endpoints' "fiveLetterResults", riderID#wordID) as its like or comment notification shows it. */
    static String wordGameDetails(StandInServer server, StandInServer.Request req) throws Exception {
        String id = req.get("activityID");
        Map<?, ?> game = (Map<?, ?>) server.table("fiveLetterResults").get(req.get("rider_id") + "#" + id);
        if (game == null) {
            return new JSONObject().put("status", "false").toString();
        }
        JSONArray likes = likers(server, MyActivitiesEndpoints.ids(server, "likes", id), "rider_id");
        JSONObject data = new JSONObject().put("activityID", id).put("challengeName", "Word of the day")
                .put("activityImages", new JSONArray().put(server.baseUrl() + "wordGames/" + req.get("rider_id") + "/" + id + ".png"))
                .put("rideDate", String.valueOf(game.get("playedOn"))).put("rideTime", "").put("wordsPlayed", String.valueOf(game.get("attempts")))
                .put("points", String.valueOf(game.get("point"))).put("successRate", "1".equals(game.get("result")) ? "100%" : "0%")
                .put("likeCount", String.valueOf(likes.length())).put("likesData", likes).put("commentsData", comments(server, id));
        return new JSONObject().put("status", "true").put("resultData", data).toString();
    }

    /** The riders who liked a contest post, a word game or a sent card, each under its rider id's name in that answer. */
    static JSONArray likers(StandInServer server, Collection<?> riderIds, String idName) throws Exception {
        JSONArray likes = new JSONArray();
        for (Object riderId : riderIds) {
            Map<String, String> rider = MyActivitiesEndpoints.rider(server, riderId.toString());
            likes.put(new JSONObject().put("name", name(rider)).put(idName, riderId).put("lcmember", rider == null ? "0" : "1")
                    .put("following", "0").put("requestsent", "0").put("mobileNumber", rider == null ? "" : rider.get("mobileNumber")).put("status", "1"));
        }
        return likes;
    }

    /** A greeting card sent (the word game endpoints' "sentCards", its card in "greetingCards") as its like or comment notification shows it. */
    @SuppressWarnings("unchecked")
    static String cardDetails(StandInServer server, String id) throws Exception {
        Map<String, String> sent = (Map<String, String>) server.table("sentCards").get(id);
        if (sent == null) {
            return new JSONObject().put("status", "false").toString();
        }
        Map<String, String> card = (Map<String, String>) server.table("greetingCards").getOrDefault(sent.get("cardID"), new LinkedHashMap<>());
        Map<String, String> challenge = (Map<String, String>) server.table("challenges").get(sent.get("challengeID"));
        JSONArray likes = likers(server, MyActivitiesEndpoints.ids(server, "likes", id), "rider_id");
        JSONObject data = new JSONObject().put("activityID", id).put("name", name(MyActivitiesEndpoints.rider(server, sent.get("riderID"))))
                .put("challengeName", challenge == null ? "" : challenge.get("name")).put("rideDate", sent.get("sentOn")).put("rideTime", "")
                .put("likeCount", String.valueOf(likes.length())).put("activityImages", new JSONArray().put(card.getOrDefault("card", "")))
                .put("profileUrl", "").put("quality", card.getOrDefault("quality", "")).put("likesData", likes).put("commentsData", comments(server, id));
        return new JSONObject().put("status", "true").put("resultData", data).toString();
    }

    /** A route from the origin through the waypoints ("lat,lng" joined by "|") to the destination. */
    static String directions(StandInServer.Request req) throws Exception {
        List<LatLng> path = new ArrayList<>();
        for (String point : (req.get("origin") + "|" + req.get("waypoints") + "|" + req.get("destination")).split("\\|")) {
            String[] latLng = point.replaceFirst("^via:", "").split(",");
            if (latLng.length == 2) {
                path.add(new LatLng(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())));
            }
        }
        if (path.size() < 2) {
            return new JSONObject().put("status", "NOT_FOUND").put("routes", new JSONArray()).toString();
        }
        JSONObject step = new JSONObject().put("polyline", new JSONObject().put("points", PolyUtil.encode(path)));
        JSONObject leg = new JSONObject().put("steps", new JSONArray().put(step));
        return new JSONObject().put("status", "OK").put("routes", new JSONArray().put(new JSONObject().put("legs", new JSONArray().put(leg)))).toString();
    }

    /**
     * Serves directions on a port of its own, as the real service does: it takes a request line whose waypoints are joined by
     * a raw "|", which the web service's HTTP server refuses (400). Answers with its address.
     */
    static String directionsService() throws java.io.IOException {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        Thread serving = new Thread(() -> {
            while (true) {
                try (java.net.Socket client = socket.accept()) {
                    java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
                    String target = in.readLine().split(" ")[1];
                    while (!in.readLine().isEmpty()) {
                        // the request's headers
                    }
                    Map<String, String> params = new LinkedHashMap<>();
                    for (String pair : target.replaceFirst("^[^?]*\\??", "").split("&")) {
                        String[] field = pair.split("=", 2);
                        params.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), field.length > 1 ? URLDecoder.decode(field[1], StandardCharsets.UTF_8) : "");
                    }
                    byte[] body = directions(new StandInServer.Request("directions", "GET", params, Map.of())).getBytes(StandardCharsets.UTF_8);
                    client.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                            + body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    client.getOutputStream().write(body);
                } catch (Exception e) {
                    // a broken request: the next one is served
                }
            }
        }, "stand-in-directions");
        serving.setDaemon(true);
        serving.start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/directions";
    }

    @SuppressWarnings("unchecked")
    public static void register(StandInServer server) throws Exception {
        // The modes of the timed exercises, in name order.
        server.on("ACTIVITY_MODE_URL", req -> {
            JSONArray modes = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("activityModes")).entrySet()) {
                modes.put(new JSONObject().put("activityMode", e.getKey()).put("image", e.getValue()));
            }
            return new JSONObject().put("reportStatus", String.valueOf(modes.length() > 0)).put("resultStatus", modes).toString();
        });
        server.on("SAVE_HEIGHT_URL", req -> {
            if (req.get("rider_id").isEmpty() || req.get("height").isEmpty()) {
                return status(false, "Please enter your height");
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("gender", req.get("gender"));
            row.put("height", req.get("height"));
            server.table("heights").put(req.get("rider_id"), row);
            return status(true, "Height saved");
        });
        server.on("SAVE_ACTIVITY_URL", req -> saveActivity(server, req));
        server.on("saveActivityUrl", req -> saveActivity(server, req));
        server.on("offlineSaveUrl", req -> saveActivity(server, req));
        server.on("SAVE_ACTIVITY", req -> saveActivity(server, req));
        server.on("x", req -> saveActivity(server, req));
        server.on("UPLOAD_ACTIVITY_URL", req -> saveActivity(server, req));
        server.on("STAIR_SCAN_URL", req -> stairScan(server, req));
        server.on("activitiesUrl", req -> catalogue(server));
        server.on("BODY_ACTIVITIES_URL", req -> catalogue(server));
        server.on("MORE_ACTIVITIES_URL", req -> catalogue(server));
        server.on("NOTIFY_DETAILS_URL", req -> {
            switch (req.get("activityMode")) {
                case "videoFeed":
                    return postDetails(server, req.get("activityID"), "videos", "video", "videoID");
                case "audioFeed":
                    return postDetails(server, req.get("activityID"), "songs", "audio", "audioID");
                case "fotolity":
                    return postDetails(server, req.get("activityID"), "photos", "image", "imageID");
                case "sendaCard":
                    return cardDetails(server, req.get("activityID"));
                case "wordGames":
                case "wridlResult":
                    return wordGameDetails(server, req);
                default:
                    return notifyDetails(server, req);
            }
        });
        // A view of a contest's video, kept with the contest endpoints' views.
        server.on("VIDEO_VIEWS_URL", req -> {
            ((Collection<String>) server.table("likes").computeIfAbsent("view#" + req.get("videoID"), k -> ConcurrentHashMap.newKeySet())).add(req.get("riderID"));
            return new JSONObject().put("response", "true").put("message", "View recorded").toString();
        });
        // An event's published route.
        StandInServer.Handler eventRoute = req -> {
            Object route = server.table("eventRoutes").get(req.get("eventID"));
            return new JSONObject().put("result", route == null ? new JSONArray() : new JSONArray().put(new JSONObject((Map<?, ?>) route))).toString();
        };
        server.on("z3", eventRoute);
        server.on("EVENT_ROUTE_URL", eventRoute);
        // The outside directions service, on this machine: the setting campus.directions points at it.
        System.setProperty("campus.directions", directionsService());
        // The paces offered for push-ups and for surya namaskar, by label.
        server.on("paceListUrl", req -> {
            JSONObject out = new JSONObject();
            for (String kind : new String[] {"pushUpPace", "suryanamaskarPace"}) {
                JSONArray paces = new JSONArray();
                Object held = server.table("paces").get(kind);
                if (held != null) {
                    for (Map.Entry<?, ?> pace : new TreeMap<>((Map<?, ?>) held).entrySet()) {
                        paces.put(new JSONObject().put("PaceTxt", pace.getKey()).put("Pace", pace.getValue()));
                    }
                }
                out.put(kind, paces);
            }
            return out.toString();
        });
        // The audio themes, in name order.
        server.on("THEME_LIST_URL", req -> {
            JSONArray themes = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("themes")).entrySet()) {
                JSONObject theme = new JSONObject((Map<?, ?>) e.getValue()).put("name", e.getKey());
                themes.put(theme);
            }
            if (themes.length() == 0) {
                return new JSONObject().put("response", "false").put("reportStatus", "No themes yet").toString();
            }
            return new JSONObject().put("response", "true").put("resultStatus", themes).toString();
        });
        // The same themes for the push-up and surya namaskar screen, which reads each one's kind ("theme").
        server.on("themeListUrl", server.handler("THEME_LIST_URL"));
        // The surya namaskar intro, played before the count starts.
        server.on("introAudioUrl", req -> {
            byte[] sound = (byte[]) server.table("sounds").get("intro");
            return sound == null ? status(false, "No intro yet") : "data:audio/wav;base64," + java.util.Base64.getEncoder().encodeToString(sound);
        });
    }
}
