/*
 * Stand-in endpoints of leagues, groups and meditation coaches. Coaches are held in table
 * "facilitators" (id -> their fields, with the "activityMode" they coach) and the benefits of a
 * session in "sessionBenefits" (activityMode -> list of texts); custom league requests are kept in
 * "leagueRequests" (rider id -> what was posted). League templates are held in "leagueThemes"
 * (template id -> its fields), the activities offered in "leagueActivities" (category -> list of
 * activity modes) with their icons in "activityIcons" (mode -> image), and what the organisation offers every new league in
 * "leagueOptions" ("challenges": its goals; "locations", "functions" and "services" (function -> service lines): the
 * sets of riders a custom league may be for, held only where leagues are custom); created leagues go to
 * "leagues" (league id -> what was posted; its creator edits or deletes it). Teams are held in
 * "groups" (group id -> what was posted,
 * with "members": the rider ids that joined, "invited": the numbers asked to join, and "admins":
 * the rider ids that may change the team, its creator first; an "entryType" open team takes any rider of its league
 * not yet in it, up to its "maxTeamSize"). The riders of a
 * league who may be asked into its teams are held in "leagueBuddies" (league id -> list of riders).
 * A group challenge is set on one of the recording endpoints' "activityCatalogue".
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

public class LeagueAndGroupEndpoints {

    static final String[] COACH_FIELDS = {"id", "firstName", "lastName", "description", "profileImage", "experience",
            "rating", "numofRatings", "education", "noofClasses", "fees"};

    public static void register(StandInServer server) {
        server.on("sessionBooking/facilitators.php", req -> facilitators(server, req));
        server.on("LEAGUE_THEMES_URL", req -> leagueThemes(server, req));
        server.on("CREATE_GROUP_URL", req -> {
            if (req.get("user_id").isEmpty() || req.get("challengeName").isEmpty()) {
                return new JSONObject().put("status", "false").put("message", "Please enter a team name").toString();
            }
            Map<String, Object> group = new java.util.HashMap<>(req.params);
            List<String> invited = new java.util.ArrayList<>();
            for (String number : req.get("participants").replaceAll("[\\[\\] ]", "").split(",")) {
                if (!number.isEmpty()) invited.add(number);
            }
            group.put("members", new java.util.ArrayList<>(List.of(req.get("user_id"))));
            group.put("invited", invited);
            server.table("groups").put(String.valueOf(server.table("groups").size() + 1), group);
            return new JSONObject().put("status", "true").put("message", req.get("challengeName") + " has been created").toString();
        });
        server.on("MY_GROUPS_URL", req -> myGroups(server, req));
        server.on("pendingRequestsUrl", req -> pendingRequests(server, req));
        server.on("LEAGUE_BUDDIES_URL", req -> {
            List<?> riders = (List<?>) server.table("leagueBuddies").getOrDefault(req.get("challengeID"), List.of());
            JSONArray rows = new JSONArray();
            for (Object rider : riders) rows.put(new JSONObject((Map<?, ?>) rider));
            return new JSONObject().put("resultStatus", rows.length() > 0 ? "true" : "false").put("reportStatus", rows).toString();
        });
        server.on("checkDuplicateUrl", req -> {
            for (Object value : server.table("groups").values()) {
                Map<?, ?> group = (Map<?, ?>) value;
                if (String.valueOf(group.get("leagueID")).equals(req.get("leagueID"))
                        && ((List<?>) group.get("invited")).contains(req.get("participant"))) {
                    return new JSONObject().put("status", "false").put("message", "Already asked into " + group.get("challengeName")).toString();
                }
            }
            return new JSONObject().put("status", "true").put("message", "").toString();
        });
        server.on("COMPLETED_CHALLENGES_URL", req -> {
            List<String> rider = new java.util.ArrayList<>(List.of(req.get("mobileNumber")));
            for (Object value : server.table("accounts").values()) {
                Map<?, ?> account = (Map<?, ?>) value;
                if (req.get("mobileNumber").equals(account.get("mobileNumber"))) rider.add(String.valueOf(account.get("rider_id")));
            }
            JSONArray rows = new JSONArray();
            for (Map.Entry<String, Object> entry : server.table("groups").entrySet()) {
                Map<?, ?> group = (Map<?, ?>) entry.getValue();
                if ("true".equals(group.get("isFinished")) && ((List<?>) group.get("members")).stream().anyMatch(rider::contains)) {
                    rows.put(groupRow(entry));
                }
            }
            return new JSONObject().put("status", rows.length() > 0 ? "true" : "false")
                    .put("message", rows.length() > 0 ? "" : "No completed challenges yet").put("data", rows).toString();
        });
        server.on("requestActionUrl", req -> {
            Map<String, Object> group = group(server, req.get("groupID"));
            if (group == null || !((List<?>) group.get("invited")).contains(req.get("mobileNumber"))) {
                return new JSONObject().put("status", "false").put("message", "This invitation is no longer open").toString();
            }
            if (req.get("type").equalsIgnoreCase("decline")) {
                ((List<?>) group.get("invited")).remove(req.get("mobileNumber"));
            }
            return new JSONObject().put("status", "true").put("message", "Your answer has been sent").toString();
        });
        server.on("assignRiderUrl", req -> {
            Map<String, Object> group = group(server, req.get("groupID"));
            if (group == null || req.get("riderID").isEmpty()) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "This team is no longer open").toString();
            }
            if (full(group)) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", group.get("challengeName") + " is full").toString();
            }
            for (Object value : server.table("accounts").values()) {
                Map<?, ?> account = (Map<?, ?>) value;
                if (req.get("riderID").equals(account.get("rider_id"))) {
                    ((List<?>) group.get("invited")).remove(account.get("mobileNumber"));
                }
            }
            @SuppressWarnings("unchecked")
            List<String> members = (List<String>) group.get("members");
            members.add(req.get("riderID"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "You have joined " + group.get("challengeName")).toString();
        });
        server.on("CREATE_LEAGUE_URL", req -> {
            if (req.get("riderID").isEmpty() || !server.table("leagueThemes").containsKey(req.get("templateID"))) {
                return new JSONObject().put("resultStatus", "false").put("message", "This league can not be created").toString();
            }
            String leagueId = String.valueOf(server.table("leagues").size() + 1);
            server.table("leagues").put(leagueId, new java.util.HashMap<>(req.params));
            return new JSONObject().put("resultStatus", "true").put("leagueID", leagueId)
                    .put("message", "<b>" + req.get("leagueName") + "</b> has been created").toString();
        });
        server.on("LEAGUE_DETAILS_URL", req -> leagueDetails(server, req));
        server.on("DELETE_LEAGUE_URL", req -> {
            Map<String, Object> league = league(server, req);
            if (league == null) {
                return new JSONObject().put("resultStatus", "false").put("message", "Only the league's creator can delete it").toString();
            }
            server.table("leagues").remove(req.get("leagueID"));
            return new JSONObject().put("resultStatus", "true").put("message", league.get("leagueName") + " has been deleted").toString();
        });
        server.on("CHALLENGE_STATS_URL", req -> RecordingEndpoints.catalogue(server));
        server.on("ACTIVITY_LIST_URL", req -> RecordingEndpoints.catalogue(server));
        server.on("GROUP_MEMBERS_URL", req -> groupMembers(server, req));
        server.on("GROUP_MEMBER_ACTION_URL", req -> {
            Map<String, Object> group = group(server, req.get("groupID"));
            if (group == null || !admins(group).contains(req.get("riderID"))) {
                return new JSONObject().put("status", "false").put("message", "Only the team's admins can do this").toString();
            }
            String member = req.get("memberID");
            switch (req.get("action")) {
                case "makeadmin":
                    admins(group).add(member);
                    return new JSONObject().put("status", "true").put("message", name(server, member) + " is now an admin").toString();
                case "remove":
                    ((List<?>) group.get("members")).remove(member);
                    admins(group).remove(member);
                    return new JSONObject().put("status", "true").put("message", name(server, member) + " has been removed").toString();
                default:
                    ((List<?>) group.get("invited")).remove(member);
                    return new JSONObject().put("status", "true").put("message", "The invitation to " + member + " is cancelled").toString();
            }
        });
        // A rider joins a team open to anyone in its league (eventID) once (ChallengeAdapter's join).
        server.on("x1", req -> {
            Map<String, Object> group = group(server, req.get("teamID"));
            if (group == null || !"open".equalsIgnoreCase(String.valueOf(group.get("entryType")))
                    || !String.valueOf(group.get("leagueID")).equals(req.get("eventID"))) {
                return new JSONObject().put("resultStatus", "false").put("message", "This team is not open to join").toString();
            }
            @SuppressWarnings("unchecked")
            List<String> members = (List<String>) group.get("members");
            if (members.contains(req.get("riderID")) || members.contains(req.get("mobileNumber"))) {
                return new JSONObject().put("resultStatus", "false").put("message", "You are already in " + group.get("challengeName")).toString();
            }
            if (full(group)) {
                return new JSONObject().put("resultStatus", "false").put("message", group.get("challengeName") + " is full").toString();
            }
            members.add(req.get("riderID"));
            ((List<?>) group.get("invited")).remove(req.get("mobileNumber"));
            return new JSONObject().put("resultStatus", "true").put("message", "You have joined " + group.get("challengeName")).toString();
        });
        // The answer to a team's invitation, as requestActionUrl takes it.
        server.on("GROUP_REQUEST_URL", server.handler("requestActionUrl"));
        // The riders that the asking number follows (the people endpoints' "follows", named from their "members").
        server.on("buddiesUrl", req -> {
            JSONArray rows = new JSONArray();
            for (String number : PeopleAndProfileEndpoints.follows(server, req.get("follower"), false)) {
                Map<String, String> member = PeopleAndProfileEndpoints.row(server, "members", number);
                rows.put(new JSONObject().put("firstName", member == null ? number : member.get("firstName"))
                        .put("lastName", member == null ? "" : member.get("lastName")).put("mobileNumber", number));
            }
            return new JSONObject().put("resultStatus", "true").put("reportStatus", new JSONObject().put("AllfollowNumbers", rows)).toString();
        });
        // A team's admin asks a number into the team (again, if it was asked before).
        server.on("inviteUrl", req -> {
            Map<String, Object> group = group(server, req.get("groupID"));
            if (group == null || !admins(group).contains(req.get("rider_id"))) {
                return new JSONObject().put("status", "false").put("message", "Only the team's admins can invite").toString();
            }
            @SuppressWarnings("unchecked")
            List<String> invited = (List<String>) group.get("invited");
            if (!invited.contains(req.get("participant"))) {
                invited.add(req.get("participant"));
            }
            return new JSONObject().put("status", "true").put("message", req.get("participant") + " is invited to " + group.get("challengeName")).toString();
        });
        // The payment page of a league's creator fee, which ConfirmLeague's web view posts the new league to: the order is kept
        // in "creatorOrders" (order id -> what was posted, with the template's fee) as unpaid, so no league is made; the page's
        // button goes back through the page's bridge.
        server.on("payment/creatorPay.php", req -> {
            Map<?, ?> template = (Map<?, ?>) server.table("leagueThemes").getOrDefault(req.get("templateID"), Map.of());
            Map<String, Object> order = new java.util.HashMap<>(req.params);
            order.put("amount", String.valueOf(template.get("amount")));
            order.put("status", "unpaid");
            String orderId = "CF" + (server.table("creatorOrders").size() + 1);
            server.table("creatorOrders").put(orderId, order);
            String page = "<html><body><h3>Payment of " + template.get("currency") + " " + template.get("amount") + " for "
                    + req.get("leagueShortName") + " " + req.get("leagueName") + " is not paid</h3><p>Order " + orderId + ": the league is not created.</p>"
                    + "<button onclick=\"interface.onButtonClick('0')\">OK</button></body></html>";
            return "data:text/html;base64," + java.util.Base64.getEncoder().encodeToString(page.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        server.on("createLeagueUrl", req -> {
            if (req.get("rider_id").isEmpty()) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "Sign in to send a request").toString();
            }
            server.table("leagueRequests").put(req.get("rider_id"), new java.util.HashMap<>(req.params));
            return new JSONObject().put("resultStatus", "true")
                    .put("reportStatus", "Your request \"" + req.get("message") + "\" has been sent").toString();
        });
    }

    /** The coaches of the asked activity mode, with that mode's session benefits. */
    static String facilitators(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (Object value : server.table("facilitators").values()) {
            Map<?, ?> coach = (Map<?, ?>) value;
            if (String.valueOf(coach.get("activityMode")).equalsIgnoreCase(req.get("activityMode"))) {
                JSONObject row = new JSONObject();
                for (String field : COACH_FIELDS) {
                    row.put(field, coach.containsKey(field) ? String.valueOf(coach.get(field)) : "");
                }
                rows.put(row);
            }
        }
        Object benefits = server.table("sessionBenefits").getOrDefault(req.get("activityMode"), List.of());
        return new JSONObject().put("resultStatus", rows.length() > 0 ? "true" : "false")
                .put("benefits", new JSONArray((List<?>) benefits)).put("facilitators", rows).toString();
    }

    static final String[] THEME_FIELDS = {"templateID", "title", "activityMode", "format", "target", "targetUnit", "custom", "reward",
            "fee", "donation", "currency", "amount", "creatorFee", "startDate", "endDate", "description", "shieldImage", "challenges",
            "eCertificate", "eMedal", "milestoneCard", "donationCard", "leagueTile", "leagueBanner", "CYOLCardImageLink",
            "themeCollection", "resultCardCollection"};

    /** The templates of the asked activity ("All" for every one) starting in the asked month, if one is given. */
    static String leagueThemes(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray themes = new JSONArray();
        for (Object value : server.table("leagueThemes").values()) {
            Map<?, ?> theme = (Map<?, ?>) value;
            String mode = String.valueOf(theme.get("activityMode"));
            String start = theme.containsKey("startDate") ? String.valueOf(theme.get("startDate")) : "";
            boolean monthMatches = req.get("month").isEmpty() || (start.length() >= 7 && !start.startsWith("0000")
                    && java.time.Month.of(Integer.parseInt(start.substring(5, 7))).getDisplayName(java.time.format.TextStyle.FULL,
                    java.util.Locale.US).equalsIgnoreCase(req.get("month")));
            if ((req.get("activity").equalsIgnoreCase("All") || mode.equalsIgnoreCase(req.get("activity"))) && monthMatches) {
                JSONObject row = new JSONObject();
                for (String field : THEME_FIELDS) {
                    row.put(field, theme.containsKey(field) ? String.valueOf(theme.get(field)) : "");
                }
                themes.put(row);
            }
        }
        JSONArray icons = new JSONArray();
        for (Map.Entry<String, Object> icon : server.table("activityIcons").entrySet()) {
            icons.put(new JSONObject().put("activityMode", icon.getKey()).put("image", icon.getValue()));
        }
        JSONObject activities = new JSONObject();
        for (Map.Entry<String, Object> category : server.table("leagueActivities").entrySet()) {
            activities.put(category.getKey(), new JSONArray((List<?>) category.getValue()));
        }
        List<String> shields = new java.util.ArrayList<>();
        for (Object icon : server.table("activityIcons").values()) {
            shields.add(String.valueOf(icon));
        }
        Map<String, Object> options = server.table("leagueOptions");
        JSONObject answer = new JSONObject().put("customLeague", options.containsKey("locations") ? "1" : "0").put("activityIcons", icons)
                .put("challenges", new JSONArray((List<?>) options.getOrDefault("challenges", List.of())))
                .put("shields", new JSONArray(shields)).put("activities", activities)
                .put("themes", themes.length() > 0 ? themes : JSONObject.NULL);
        if (options.containsKey("locations")) {
            answer.put("filters", new JSONObject().put("locations", new JSONArray((List<?>) options.get("locations")))
                    .put("functions", new JSONArray((List<?>) options.get("functions"))).put("services", new JSONObject((Map<?, ?>) options.get("services"))));
        }
        return answer.toString();
    }

    /**
     * The teams of the asked league that the rider (by rider id or number) is a member of ("joined" 1), or else the league's
     * teams to join; with the invitations open to the rider's number and the league as it was created (its team size and kind),
     * no league data for a league it does not hold.
     */
    static String myGroups(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray mine = new JSONArray();
        JSONArray others = new JSONArray();
        int pending = 0;
        for (Map.Entry<String, Object> entry : server.table("groups").entrySet()) {
            Map<?, ?> group = (Map<?, ?>) entry.getValue();
            List<?> members = (List<?>) group.get("members");
            pending += ((List<?>) group.get("invited")).contains(req.get("mobileNumber")) ? 1 : 0;
            if (String.valueOf(group.get("leagueID")).equals(req.get("eventID"))) {
                (members.contains(req.get("riderID")) || members.contains(req.get("mobileNumber")) ? mine : others).put(groupRow(entry));
            }
        }
        JSONArray rows = mine.length() > 0 ? mine : others;
        Map<?, ?> league = (Map<?, ?>) server.table("leagues").getOrDefault(req.get("eventID"), Map.of());
        return new JSONObject().put("status", rows.length() > 0 ? "true" : "false")
                .put("message", rows.length() > 0 ? "" : "You are not in a team yet").put("pendingReq", String.valueOf(pending))
                .put("leagueData", league.isEmpty() ? null : new JSONObject(league)).put("customLeague", String.valueOf(league.containsKey("customLeague") ? league.get("customLeague") : "0"))
                .put("joined", mine.length() > 0 ? "1" : "0").put("data", rows).toString();
    }

    /** A team's admins: its creator until others are made admins. */
    @SuppressWarnings("unchecked")
    static List<String> admins(Map<String, Object> group) {
        return (List<String>) group.computeIfAbsent("admins", k -> new java.util.ArrayList<>(List.of(String.valueOf(group.get("user_id")))));
    }

    /** An account's field, found by rider id or number ("" when no account holds it). */
    static String account(StandInServer server, String id, String field) {
        for (Object value : server.table("accounts").values()) {
            Map<?, ?> account = (Map<?, ?>) value;
            if (id.equals(account.get("rider_id")) || id.equals(account.get("mobileNumber"))) {
                return String.valueOf(account.get(field));
            }
        }
        return "";
    }

    static String name(StandInServer server, String id) {
        String name = (account(server, id, "firstName") + " " + account(server, id, "lastName")).trim();
        return name.isEmpty() ? id : name;
    }

    /** A team's members (status 1) and the numbers invited to it (status 0), as its settings screen lists them. */
    static String groupMembers(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> group = group(server, req.get("groupID"));
        if (group == null) {
            return new JSONObject().put("status", "false").put("message", "This team is no longer open").toString();
        }
        JSONArray rows = new JSONArray();
        for (Object member : (List<?>) group.get("members")) {
            String id = String.valueOf(member);
            rows.put(new JSONObject().put("id", req.get("groupID") + ":" + id).put("riderID", id).put("name", name(server, id))
                    .put("mobileNumber", account(server, id, "mobileNumber")).put("status", "1")
                    .put("role", admins(group).contains(id) ? "Admin" : "Member"));
        }
        for (Object number : (List<?>) group.get("invited")) {
            rows.put(new JSONObject().put("id", req.get("groupID") + ":" + number).put("riderID", number).put("name", name(server, (String) number))
                    .put("mobileNumber", number).put("status", "0").put("role", "Invited"));
        }
        return new JSONObject().put("status", "true").put("challengeName", String.valueOf(group.get("challengeName")))
                .put("isAdmin", admins(group).contains(req.get("riderID")) ? "1" : "0").put("data", rows).toString();
    }

    /** The asked league, if the asking rider created it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> league(StandInServer server, StandInServer.Request req) {
        Map<String, Object> league = (Map<String, Object>) server.table("leagues").get(req.get("leagueID"));
        return league != null && req.get("riderID").equals(league.get("riderID")) ? league : null;
    }

    /** A rider's own league as its edit form reads it ("fetch"), or stored with the edited fields ("update"). */
    static String leagueDetails(StandInServer server, StandInServer.Request req) throws Exception {
        Map<String, Object> league = league(server, req);
        if (league == null) {
            return new JSONObject().put("resultStatus", "false").put("message", "Only the league's creator can edit it").toString();
        }
        if (req.get("type").equals("update")) {
            league.putAll(req.params);
            league.remove("type");
            return new JSONObject().put("resultStatus", "true").put("message", req.get("leagueName") + " has been updated").toString();
        }
        Map<?, ?> template = (Map<?, ?>) server.table("leagueThemes").getOrDefault(String.valueOf(league.get("templateID")), Map.of());
        JSONObject data = new JSONObject(league).put("xPaasTemplateID", league.get("templateID")).put("challenges", league.get("goals"))
                .put("gameTime", league.get("gamedatetime")).put("donations", league.get("donation"))
                .put("paidLeague", String.valueOf(league.get("joiningFee")).matches("0*|null") ? "0" : "1");
        for (String field : new String[]{"reward", "fee", "donation"}) {
            data.put(field, template.containsKey(field) ? String.valueOf(template.get(field)) : "0");
        }
        return new JSONObject().put("resultStatus", "true").put("message", "").put("customLeague", league.get("customLeague"))
                .put("leagueData", data).toString();
    }

    /** Whether the team already holds its "maxTeamSize" members or more (a team with no size set takes any number). */
    static boolean full(Map<String, Object> group) {
        String size = String.valueOf(group.get("maxTeamSize"));
        return size.matches("\\d+") && ((List<?>) group.get("members")).size() >= Integer.parseInt(size);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> group(StandInServer server, String id) {
        return (Map<String, Object>) server.table("groups").get(id);
    }

    /** The open invitations to the asked number. */
    static String pendingRequests(StandInServer server, StandInServer.Request req) throws Exception {
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, Object> entry : server.table("groups").entrySet()) {
            Map<?, ?> group = (Map<?, ?>) entry.getValue();
            if (!((List<?>) group.get("invited")).contains(req.get("mobileNumber"))) {
                continue;
            }
            JSONObject row = new JSONObject().put("groupID", entry.getKey()).put("adminName", String.valueOf(group.get("user_id")))
                    .put("teamSize", String.valueOf(((List<?>) group.get("members")).size())).put("leagueName", "")
                    .put("activity", String.valueOf(group.get("activityName"))).put("lStartDate", String.valueOf(group.get("startDate")))
                    .put("message", "You are invited to join " + group.get("challengeName"));
            for (String field : new String[]{"challengeName", "participationFee", "target", "endDate", "activityBased", "category",
                    "maxTeamSize", "activityName", "startDate"}) {
                row.put(field, group.containsKey(field) ? String.valueOf(group.get(field)) : "");
            }
            rows.put(row);
        }
        return new JSONObject().put("status", rows.length() > 0 ? "true" : "false")
                .put("message", rows.length() > 0 ? "" : "No pending requests").put("data", rows).toString();
    }

    /** A team as the team lists read it. */
    static JSONObject groupRow(Map.Entry<String, Object> entry) throws Exception {
        Map<?, ?> group = (Map<?, ?>) entry.getValue();
        JSONObject row = new JSONObject().put("id", entry.getKey()).put("teamID", entry.getKey())
                .put("participantsCount", String.valueOf(((List<?>) group.get("members")).size()))
                .put("isFinished", group.containsKey("isFinished") ? String.valueOf(group.get("isFinished")) : "false")
                .put("activity", String.valueOf(group.get("activityName"))).put("leagueName", "");
        for (String field : new String[]{"leagueID", "entryType", "challengeName", "target", "activityBased", "category", "activityName",
                "finishedMsg"}) {
            row.put(field, group.containsKey(field) ? String.valueOf(group.get(field)) : "");
        }
        return row;
    }
}
