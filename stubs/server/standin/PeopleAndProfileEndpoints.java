/*
 * Stand-in endpoints of people, profile, connections, requests and notifications: members,
 * follow requests and follows, help tickets and feedback, contact cards, instructions pages,
 * certificates and finished challenges, answered from the server's tables.
 * Tables: "members" (mobileNumber -> firstName, lastName, mobileNumber, location, riderID,
 * private: "1" when a follow needs the member's consent, and the profile's other fields as
 * tempRegUrl saves them), "blocks" (blocker>blocked -> date), "requests" (follower>following ->
 * status: 2 pending, 1 accepted, 0 denied; date; read: "1" once seen), "userReports" (order ->
 * reporter, reportee, reason), "profilePhotos" (riderID -> bytes), the contest endpoints' "likes" read for the likers,
 * "follows" (follower>following -> date), "badges" (mobileNumber -> count),
 * "contactUs" (order -> text, category, iconURL), "instructions" (whichapp -> html),
 * "certificates" (riderID:challengeID -> path of the file), "finished" (riderID -> list of
 * challengeID, text, completed, imageUrl, challengeName; sent with trophyImage, the address of its
 * certificate), "feedback" (ticketID -> riderID,
 * rating, feedbacktext), "helpOptions" (category, or "" -> list of options), "tickets"
 * (ticketID -> rider_id, problems, resolved, feedback, ticketStatus), "activityTypes" (order ->
 * category, activityMode, image, sportType, challengeID, subImage, activityBased), "leagues"
 * (activity -> list of challengeID, rideName, rideLogo).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PeopleAndProfileEndpoints {
    private PeopleAndProfileEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> row(StandInServer server, String table, String key) {
        return (Map<String, String>) server.table(table).get(key);
    }

    static String today() {
        return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date());
    }

    static String fullName(StandInServer server, String mobileNumber) {
        Map<String, String> member = row(server, "members", mobileNumber);
        return member == null ? mobileNumber : member.get("firstName") + " " + member.get("lastName");
    }

    static JSONObject status(boolean ok, Object report) throws Exception {
        return new JSONObject().put("resultStatus", String.valueOf(ok)).put("reportStatus", report);
    }

    @SuppressWarnings("unchecked")
    public static void register(StandInServer server) {
        // Follow requests made to me, newest last, with the asker's name.
        server.on("z0", req -> {
            String me = req.get("following");
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("requests")).entrySet()) {
                String[] pair = e.getKey().split(">");
                if (pair[1].equals(me)) {
                    Map<String, String> request = (Map<String, String>) e.getValue();
                    list.put(new JSONObject().put("mobileNumber", pair[0]).put("name", fullName(server, pair[0]))
                            .put("date", request.get("date")).put("status", request.get("status")));
                }
            }
            return list.length() == 0 ? status(false, "No requests").toString() : status(true, list).toString();
        });
        // Accept or decline a request to me; accepting makes the asker a follower.
        StandInServer.Handler respond = req -> {
            String key = req.get("follower") + ">" + req.get("following");
            Map<String, String> request = row(server, "requests", key);
            if (request == null || !"2".equals(request.get("status"))) {
                return status(false, "No pending request").toString();
            }
            boolean accept = req.get("type").equals("accept");
            request.put("status", accept ? "1" : "0");
            request.put("date", today());
            if (accept) {
                server.table("follows").put(key, today());
            }
            return status(true, accept ? "Request accepted" : "Request declined").toString();
        };
        server.on("A0", respond);
        server.on("FOLLOW_REQUEST_RESPONSE_URL", respond);
        // The requests badge is cleared once the list has been seen.
        server.on("Q0", req -> {
            server.table("badges").put(req.get("myNumber"), "0");
            for (Map.Entry<String, Object> e : server.table("requests").entrySet()) {
                if (e.getKey().endsWith(">" + req.get("myNumber"))) {
                    ((Map<String, String>) e.getValue()).put("read", "1");
                }
            }
            return status(true, "Badge cleared").toString();
        });
        server.on("contactUS.php", req -> {
            JSONArray cards = new JSONArray();
            for (Object card : new TreeMap<>(server.table("contactUs")).values()) {
                cards.put(new JSONObject((Map<String, String>) card));
            }
            return new JSONObject().put("contactUS", cards).toString();
        });
        server.on("APP_INSTRUCTION_URL", req -> {
            Object page = server.table("instructions").get(req.get("whichapp"));
            return page == null ? "<html><body>No instructions yet</body></html>" : page.toString();
        });
        server.on("CERTIFICATE_URL", req -> {
            Object path = server.table("certificates").get(req.get("rider_id") + ":" + req.get("challengeID"));
            JSONObject out = new JSONObject().put("status", String.valueOf(path != null));
            return path == null ? out.put("message", "No certificate").toString() : out.put("path", path).toString();
        });
        server.on("FINISHED_CHALLENGES_URL", req -> {
            List<Map<String, String>> finished = (List<Map<String, String>>) server.table("finished")
                    .getOrDefault(req.get("rider_id"), new ArrayList<Map<String, String>>());
            if (finished.isEmpty()) {
                return new JSONObject().put("resultStatus", "false").put("challenges", "You have not finished a challenge yet").toString();
            }
            JSONArray challenges = new JSONArray();
            for (Map<String, String> challenge : finished) {
                Object path = server.table("certificates").get(req.get("rider_id") + ":" + challenge.get("challengeID"));
                challenges.put(new JSONObject(challenge).put("trophyImage", path == null ? "" : server.baseUrl() + path));
            }
            return new JSONObject().put("resultStatus", "true").put("challenges", challenges).toString();
        });
        // A rating of a help ticket; a ticket is rated once.
        server.on("feedbackUrl", req -> {
            String ticketId = req.get("TicketID");
            if (server.table("feedback").containsKey(ticketId)) {
                return new JSONObject().put("result_status", "false").put("report_status", "This ticket is already rated").toString();
            }
            Map<String, String> feedback = new HashMap<>();
            feedback.put("riderID", req.get("riderID"));
            feedback.put("rating", req.get("rating"));
            feedback.put("feedbacktext", req.get("feedbacktext"));
            server.table("feedback").put(ticketId, feedback);
            return new JSONObject().put("result_status", "true").put("report_status", "Thank you for your feedback").toString();
        });
        // The feedback page of a ticket of the rider (feedbackURL below): the ticket and its rating.
        server.on("helpFeedback", req -> {
            Map<String, String> ticket = row(server, "tickets", req.get("ticketID"));
            if (ticket == null || !ticket.get("rider_id").equals(req.get("riderID"))) {
                return HomeAndChallengeEndpoints.page("Feedback", List.of("No such ticket"));
            }
            Map<String, String> feedback = row(server, "feedback", req.get("ticketID"));
            return HomeAndChallengeEndpoints.page("Feedback on ticket LC" + req.get("ticketID"), List.of(ticket.get("problems"), "Status: " + ticket.get("ticketStatus"),
                    feedback == null ? "Not rated yet" : "Your rating: " + feedback.get("rating") + " " + feedback.getOrDefault("feedbacktext", "")));
        });
        // The help topics of the category asked for (or the general ones) and the rider's tickets.
        server.on("HELP_OPTIONS_URL", req -> {
            List<String> options = (List<String>) server.table("helpOptions").get(req.get("category"));
            if (options == null) {
                options = (List<String>) server.table("helpOptions").get("");
            }
            if (options == null) {
                return new JSONObject().put("response", "false").toString();
            }
            JSONArray tickets = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("tickets")).entrySet()) {
                Map<String, String> ticket = (Map<String, String>) e.getValue();
                if (ticket.get("rider_id").equals(req.get("rider_id"))) {
                    tickets.put(new JSONObject(ticket).put("ticketID", e.getKey())
                            .put("feedbackURL", server.baseUrl() + "helpFeedback"));
                }
            }
            return new JSONObject().put("response", "true").put("result", new JSONArray(options)).put("tickets", tickets).toString();
        });
        // Raises a ticket for the rider's issue.
        server.on("SUBMIT_HELP_URL", req -> {
            if (req.get("message").isEmpty()) {
                return status(false, "Please mention your issue").toString();
            }
            String ticketId = String.valueOf(server.table("tickets").size() + 1);
            Map<String, String> ticket = new HashMap<>();
            ticket.put("rider_id", req.get("rider_id"));
            ticket.put("problems", req.get("message"));
            ticket.put("resolved", "0");
            ticket.put("feedback", "0");
            ticket.put("ticketStatus", "Open");
            ticket.put("eventID", req.get("eventID"));
            server.table("tickets").put(ticketId, ticket);
            return status(true, "Your ticket LC" + ticketId + " is raised").toString();
        });
        // The activities a rider can record, with the picture of the body areas they train.
        StandInServer.Handler activities = req -> {
            JSONArray list = new JSONArray();
            for (Object activity : new TreeMap<>(server.table("activityTypes")).values()) {
                list.put(new JSONObject((Map<String, String>) activity));
            }
            if (list.length() == 0) {
                return new JSONObject().put("reportStatus", "No activities yet").toString();
            }
            return new JSONObject().put("reportStatus", "true").put("pentagon", server.baseUrl() + "pentagon.png")
                    .put("resultStatus", list).toString();
        };
        server.on("ACTIVITIES_URL", activities);
        server.on("BODY_CHALLENGES_URL", activities);
        // The leagues of each activity a preferred league can be chosen from.
        StandInServer.Handler leagues = req -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("leagues")).entrySet()) {
                JSONArray rides = new JSONArray();
                for (Map<String, String> league : (List<Map<String, String>>) e.getValue()) {
                    rides.put(new JSONObject(league));
                }
                list.put(new JSONObject().put("activity", e.getKey()).put("leagues", rides));
            }
            return new JSONObject().put("response", String.valueOf(list.length() > 0)).put("resultStatus", list)
                    .put("reportStatus", "No leagues yet").toString();
        };
        server.on("PREFERRED_LEAGUES_URL", leagues);
        server.on("PREF_LEAGUES_URL", leagues);
        // The organisation's members, for the people list.
        server.on("MEMBERS_URL", req -> {
            JSONArray list = new JSONArray();
            for (Object member : new TreeMap<>(server.table("members")).values()) {
                Map<String, String> m = (Map<String, String>) member;
                list.put(new JSONObject().put("firstName", m.get("firstName")).put("lastName", m.get("lastName"))
                        .put("mobileNumber", m.get("mobileNumber")));
            }
            return status(list.length() > 0, list.length() > 0 ? list : "No members yet").toString();
        });
        // My relation to each number asked about.
        server.on("CONTACT_STATUS_URL", req -> {
            String me = req.get("follower");
            JSONArray list = new JSONArray();
            for (String number : req.get("mobileNumbers").split(",")) {
                String key = me + ">" + number.trim();
                Map<String, String> request = row(server, "requests", key);
                list.put(new JSONObject().put("mobileNumber", number.trim())
                        .put("following", server.table("follows").containsKey(key) ? "1" : "0")
                        .put("requestsent", request != null && "2".equals(request.get("status")) ? "1" : "0")
                        .put("block", server.table("blocks").containsKey(key) ? "1" : "0")
                        .put("lcmember", server.table("members").containsKey(number.trim()) ? "1" : "0"));
            }
            return status(true, list).toString();
        });
        // Following a public member takes effect at once; a private one gets a request.
        StandInServer.Handler follow = req -> {
            String key = req.get("follower") + ">" + req.get("following");
            Map<String, String> member = row(server, "members", req.get("following"));
            if (member == null) {
                return status(false, "No such member").put("following", "0").toString();
            }
            if (server.table("blocks").containsKey(key)) {
                return status(false, "Unblock this member to follow them").put("following", "0").toString();
            }
            if ("1".equals(member.get("private"))) {
                Map<String, String> request = new HashMap<>();
                request.put("status", "2");
                request.put("date", today());
                server.table("requests").put(key, request);
                return status(true, "Follow request sent").put("following", "0").toString();
            }
            server.table("follows").put(key, today());
            return status(true, "You are following " + fullName(server, req.get("following"))).put("following", "1").toString();
        };
        server.on("FOLLOW_URL", follow);
        server.on("w0", follow);
        StandInServer.Handler unfollow = req -> {
            Object was = server.table("follows").remove(req.get("follower") + ">" + req.get("following"));
            return status(was != null, was != null ? "Unfollowed" : "You are not following this member").toString();
        };
        server.on("UNFOLLOW_URL", unfollow);
        server.on("L0", unfollow);
        // Blocking ends the follows both ways.
        StandInServer.Handler block = req -> {
            String me = req.get("follower");
            String other = req.get("following");
            server.table("blocks").put(me + ">" + other, today());
            server.table("follows").remove(me + ">" + other);
            server.table("follows").remove(other + ">" + me);
            return status(true, "Blocked").toString();
        };
        server.on("BLOCK_URL", block);
        server.on("M0", block);
        server.on("BLOCK_USER_URL", block);
        StandInServer.Handler unblock = req -> {
            Object was = server.table("blocks").remove(req.get("follower") + ">" + req.get("following"));
            return status(was != null, was != null ? "Unblocked" : "This member is not blocked").toString();
        };
        server.on("UNBLOCK_URL", unblock);
        server.on("K0", unblock);
        server.on("UNBLOCK_USER_URL", unblock);
        StandInServer.Handler cancel = req -> {
            String key = req.get("follower") + ">" + req.get("following");
            Map<String, String> request = row(server, "requests", key);
            if (request == null || !"2".equals(request.get("status"))) {
                return status(false, "No pending request").toString();
            }
            server.table("requests").remove(key);
            return status(true, "Request cancelled").toString();
        };
        server.on("CANCEL_REQUEST_URL", cancel);
        server.on("b1", cancel);
        server.on("CANCEL_FOLLOW_REQUEST_URL", cancel);
        registerProfiles(server);
    }

    /** A member as the people lists show them, with my relation to them. */
    static JSONObject person(StandInServer server, String me, String number) throws Exception {
        Map<String, String> member = row(server, "members", number);
        Map<String, String> request = row(server, "requests", me + ">" + number);
        return new JSONObject().put("mobileNumber", number)
                .put("firstName", member == null ? "" : member.get("firstName"))
                .put("lastName", member == null ? "" : member.get("lastName"))
                .put("location", member == null ? "" : member.getOrDefault("location", ""))
                .put("rider_id", member == null ? "" : member.getOrDefault("riderID", ""))
                .put("following", server.table("follows").containsKey(me + ">" + number) ? "1" : "0")
                .put("requestsent", request != null && "2".equals(request.get("status")) ? "1" : "0")
                .put("block", server.table("blocks").containsKey(me + ">" + number) ? "1" : "0")
                .put("lcmember", member == null ? "0" : "1");
    }

    /** The numbers that follow (followers) or are followed by (following) a member. */
    static List<String> follows(StandInServer server, String number, boolean followers) {
        List<String> numbers = new ArrayList<>();
        for (String key : new TreeMap<>(server.table("follows")).keySet()) {
            String[] pair = key.split(">");
            if (pair[followers ? 1 : 0].equals(number)) {
                numbers.add(pair[followers ? 0 : 1]);
            }
        }
        return numbers;
    }

    static JSONArray people(StandInServer server, String me, List<String> numbers) throws Exception {
        JSONArray list = new JSONArray();
        for (String number : numbers) {
            list.put(person(server, me, number));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> memberByRider(StandInServer server, String riderId) {
        for (Object value : server.table("members").values()) {
            Map<String, String> member = (Map<String, String>) value;
            if (riderId.equals(member.get("riderID"))) {
                return member;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static void registerProfiles(StandInServer server) {
        // Another member's profile as I see it.
        server.on("FRIEND_PROFILE_URL", req -> {
            String me = req.get("follower");
            String number = req.get("following");
            Map<String, String> member = row(server, "members", number);
            String reportText = "Tell us why you report " + fullName(server, number);
            if (member == null) {
                return status(false, "This member is not on the app").put("reportUserText", reportText).toString();
            }
            JSONObject profile = person(server, me, number).put("fullName", fullName(server, number))
                    .put("profileUrl", member.getOrDefault("profileUrl", ""))
                    .put("followersCount", String.valueOf(follows(server, number, true).size()))
                    .put("followingCount", String.valueOf(follows(server, number, false).size()))
                    .put("accessType", "1".equals(member.get("private")) ? "private" : "public")
                    .put("city", member.getOrDefault("city", "")).put("state", member.getOrDefault("state", ""));
            return status(true, profile).put("reportUserText", reportText).toString();
        });
        // Totals per mode of a rider's recorded activities (the "activities" table).
        server.on("ACTIVITY_SUMMARY_URL", req -> {
            Map<String, double[]> totals = new TreeMap<>();
            for (Map<String, Object> row : MyActivitiesEndpoints.rows(server, req.get("rider_id"), "")) {
                double[] t = totals.computeIfAbsent(MyActivitiesEndpoints.text(row, "rideMode"), m -> new double[3]);
                t[0] += MyActivitiesEndpoints.seconds(MyActivitiesEndpoints.text(row, "elapsedTime"));
                t[1] += MyActivitiesEndpoints.parse(MyActivitiesEndpoints.text(row, "distance"));
                t[2] += MyActivitiesEndpoints.parse(MyActivitiesEndpoints.text(row, "sets"));
            }
            JSONArray list = new JSONArray();
            for (Map.Entry<String, double[]> e : totals.entrySet()) {
                list.put(new JSONObject().put("rank", "-").put("activity", e.getKey()).put("totalDuration", MyActivitiesEndpoints.hms(e.getValue()[0]))
                        .put("totalDistance", String.format("%.2f", e.getValue()[1])).put("totalSets", String.valueOf((int) e.getValue()[2]))
                        .put("totalMatches", "0").put("totalWins", "0").put("level", "1").put("totalSteps", "0"));
            }
            return new JSONObject().put("myActivity", list).put("message", "No activities yet").toString();
        });
        server.on("REPORT_USER_URL", req -> {
            Map<String, String> report = new HashMap<>();
            report.put("reporterRiderID", req.get("reporterRiderID"));
            report.put("reportee", req.get("ReporteeRiderID"));
            report.put("reason", req.get("reason"));
            server.table("userReports").put(String.valueOf(server.table("userReports").size() + 1), report);
            return new JSONObject().put("resultStatus", "true").put("message", "Thank you, we will look into it").toString();
        });
        // My own profile, my follow counts and the office locations.
        server.on("GET_PROFILE_URL", req -> {
            String number = req.get("mobileNumber");
            Map<String, String> member = row(server, "members", number);
            JSONArray profile = new JSONArray();
            if (member != null) {
                JSONObject p = new JSONObject().put("rider_id", member.getOrDefault("riderID", ""))
                        .put("accessType", "1".equals(member.get("private")) ? "private" : "public");
                for (String key : new String[] {"firstName", "lastName", "country", "organization", "gender", "dob", "weight",
                        "height", "emailID", "state", "city", "bibNumber", "userType", "profileUrl", "inviteText", "displayName",
                        "levelHide", "lichessID", "building", "community", "location"}) {
                    p.put(key, member.getOrDefault(key, ""));
                }
                profile.put(p);
            }
            return new JSONObject().put("Count", profile.length()).put("profile", profile)
                    .put("followersCount", String.valueOf(follows(server, number, true).size()))
                    .put("followingCount", String.valueOf(follows(server, number, false).size()))
                    .put("locationList", new JSONArray(String.valueOf(server.table("settings").getOrDefault("locations", "[]")))).toString();
        });
        // The follow requests made to me, with whether I have seen them.
        server.on("LIST_STATUS_URL", req -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("requests")).entrySet()) {
                Map<String, String> request = (Map<String, String>) e.getValue();
                if (e.getKey().endsWith(">" + req.get("following")) && "2".equals(request.get("status"))) {
                    list.put(new JSONObject().put("mobileNumber", e.getKey().split(">")[0])
                            .put("profileReadStatus", request.getOrDefault("read", "0")));
                }
            }
            return status(true, list).put("reportCount", String.valueOf(list.length())).toString();
        });
        // Saves my edited profile.
        server.on("tempRegUrl", req -> {
            Map<String, String> member = (Map<String, String>) server.table("members")
                    .computeIfAbsent(req.get("mobileNumber"), k -> new HashMap<String, String>());
            for (String key : new String[] {"mobileNumber", "organization", "gender", "dob", "city", "height", "weight", "firstName",
                    "lastName", "country", "state", "building", "community", "displayName", "levelHide", "lichessID", "location"}) {
                member.put(key, req.get(key));
            }
            member.put("riderID", req.get("rider_id"));
            member.put("emailID", req.get("email"));
            member.put("private", "private".equals(req.get("privacy")) ? "1" : "0");
            return status(true, "Profile updated").toString();
        });
        // A new profile photo: the file is kept and the member's photo address points at it.
        server.on("keys/getUploadProfileUrl", req -> {
            if (req.files.isEmpty()) {
                return status(false, "No photo was sent").put("profileUrl", "").toString();
            }
            server.table("profilePhotos").put(req.get("rider_id"), req.files.values().iterator().next());
            String url = server.baseUrl() + "profilePhotos/" + req.get("rider_id") + ".png";
            Map<String, String> member = memberByRider(server, req.get("rider_id"));
            if (member != null) {
                member.put("profileUrl", url);
            }
            return status(true, "Profile photo updated").put("profileUrl", url).toString();
        });
        // The people I follow.
        server.on("FOLLOWING_URL", req -> {
            List<String> following = follows(server, req.get("follower"), false);
            return following.isEmpty() ? status(false, "You are not following anyone yet").toString()
                    : status(true, new JSONObject().put("following", people(server, req.get("follower"), following))).toString();
        });
        // My followers and the people I follow.
        server.on("x0", req -> {
            String me = req.get("follower");
            List<String> followers = follows(server, me, true);
            List<String> following = follows(server, me, false);
            if (followers.isEmpty() && following.isEmpty()) {
                return status(false, "No connections yet").toString();
            }
            return status(true, new JSONObject().put("followers", people(server, me, followers))
                    .put("following", people(server, me, following))).toString();
        });
        // Another member's following and followers, with my relation to each.
        server.on("FRIEND_FOLLOWING_URL", req -> {
            String friend = req.get("friendNumber");
            return status(true, new JSONObject()
                    .put("following", people(server, req.get("myNumber"), follows(server, friend, false)))
                    .put("followers", people(server, req.get("myNumber"), follows(server, friend, true)))).toString();
        });
        // The riders who liked a photo, a video or a song (the contest endpoints' "likes"), with my relation to each.
        server.on("keys/getImageLikedBy", req -> likedBy(server, req, "image#" + req.get("imageID")));
        server.on("DANCE_LIKED_BY_URL", req -> likedBy(server, req, "video#" + req.get("videoID")));
        server.on("MUSIC_LIKED_BY_URL", req -> likedBy(server, req, "audio#" + req.get("audioID")));
        // The members who joined a league (of one department, when asked), to follow them.
        server.on("LEAGUE_FOLLOW_FRIENDS_URL", req -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("members")).entrySet()) {
                Map<String, String> member = (Map<String, String>) e.getValue();
                Map<String, String> joined = (Map<String, String>) server.table("registrations")
                        .get(req.get("challengeID") + ":" + member.get("riderID"));
                if (joined != null && (req.get("departmentID").isEmpty() || req.get("departmentID").equals(joined.get("departmentID")))) {
                    list.put(person(server, req.get("follower"), e.getKey()));
                }
            }
            return list.length() == 0 ? status(false, "No one has joined this league yet").toString() : status(true, list).toString();
        });
    }

    static String likedBy(StandInServer server, StandInServer.Request req, String key) throws Exception {
        Map<String, String> viewer = memberByRider(server, req.get("riderID"));
        String me = viewer == null ? "" : viewer.get("mobileNumber");
        JSONArray list = new JSONArray();
        for (Object riderId : new java.util.TreeSet<>((java.util.Set<?>) server.table("likes").getOrDefault(key, new java.util.HashSet<>()))) {
            Map<String, String> member = memberByRider(server, riderId.toString());
            if (member != null) {
                list.put(person(server, me, member.get("mobileNumber")).put("riderID", riderId.toString())
                        .put("fullName", fullName(server, member.get("mobileNumber")))
                        .put("profilePic", member.getOrDefault("profileUrl", "")));
            }
        }
        return new JSONObject().put("resultStatus", String.valueOf(list.length() > 0))
                .put("resultData", list.length() > 0 ? list : "No likes yet").toString();
    }
}
