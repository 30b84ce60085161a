/*
 * Stand-in endpoints of the home tab, challenges, joining and paying: challenge fees, promo
 * codes, registrations and payment records, answered from the server's tables.
 * Tables: "challenges" (challengeID -> fields: the app's Challenge fields, name, amount,
 * amount:<category>, discount, viewType, rules), "banners", "mainActivities" and "popups" (key "list"),
 * "promos" (promoCode -> challengeID, promoText, discount, challengeName, promoType),
 * "features" (challengeID -> list of texts), "registrations" (challengeID:riderID -> fields),
 * "levels" and "walks" (see LEVEL_DETAILS_URL), "app" (version -> newest version), "payments" (order id -> fields); a paid donation adds to the challenge's amountRaised.
 * The payment gateway's checksum ("generateCheckSumHash", used by every paid screen) keeps the order
 * in "paymentOrders" (ORDER_ID -> fields) and signs its fields.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeAndChallengeEndpoints {
    private HomeAndChallengeEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> row(StandInServer server, String table, String key) {
        return (Map<String, String>) server.table(table).get(key);
    }

    static JSONObject promoJson(String code, Map<String, String> promo) throws Exception {
        return new JSONObject().put("challengeID", promo.get("challengeID")).put("promoCode", code)
                .put("promoText", promo.get("promoText")).put("discount", promo.get("discount"))
                .put("challengeName", promo.get("challengeName")).put("promoType", promo.get("promoType"));
    }

    static JSONObject status(boolean ok, String report) throws Exception {
        return new JSONObject().put("resultStatus", String.valueOf(ok)).put("reportStatus", report);
    }

    /** A challenge as the lists give it: its fields, its id, whether joining is open (unless its row closes it) and whether the rider has joined. */
    static JSONObject challengeJson(StandInServer server, String id, Map<String, String> row, String riderId) throws Exception {
        JSONObject c = new JSONObject(row).put("challengeID", id).put("rideName", row.getOrDefault("rideName", row.get("name")))
                .put("enableJoinButton", row.getOrDefault("enableJoinButton", "1"));
        return c.put("Joined", server.table("registrations").containsKey(id + ":" + riderId) ? "Yes" : "No");
    }

    static List<JSONObject> challenges(StandInServer server, String riderId, String key, String value) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        for (Map.Entry<String, Object> e : new TreeMap<>(server.table("challenges")).entrySet()) {
            Map<String, String> row = (Map<String, String>) e.getValue();
            if (key == null || value.equals(row.get(key))) {
                out.add(challengeJson(server, e.getKey(), row, riderId));
            }
        }
        return out;
    }

    /** A plain HTML page with a heading and one paragraph a line, its text escaped. */
    static String page(String title, List<String> lines) {
        StringBuilder html = new StringBuilder("<html><body><h1>").append(escape(title)).append("</h1>");
        for (String line : lines) {
            html.append("<p>").append(escape(line)).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String challengeName(StandInServer server, String id) {
        Map<String, String> challenge = row(server, "challenges", id);
        return challenge == null ? id : challenge.getOrDefault("name", id);
    }

    public static void register(StandInServer server) {
        server.on("generateCheckSumHash", req -> {
            server.table("paymentOrders").put(req.get("ORDER_ID"), req.params);
            StringBuilder fields = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(req.params).entrySet()) {
                fields.append(e.getKey()).append('=').append(e.getValue()).append('|');
            }
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(fields.toString().getBytes(StandardCharsets.UTF_8))) {
                hash.append(String.format("%02x", b));
            }
            return new JSONObject().put("ORDER_ID", req.get("ORDER_ID")).put("CHECKSUMHASH", hash.toString()).toString();
        });
        // The home tab: a page of ten challenges; the first page also carries the banners (table
        // "banners") and whether the LC Team menu shows (table "app", key "lcTeam").
        server.on("EVENTS_URL", req -> {
            List<JSONObject> all = challenges(server, req.get("rider_id"), null, null);
            int page = Integer.parseInt(req.get("page").isEmpty() ? "1" : req.get("page"));
            JSONObject out = new JSONObject().put("lcTeam", server.table("app").getOrDefault("lcTeam", "0"));
            JSONArray banners = new JSONArray();
            for (Object banner : new TreeMap<>(server.table("banners")).values()) {
                banners.put(new JSONObject((Map<String, String>) banner));
            }
            out.put("bannersCount", banners.length()).put("scrollingBanners", banners);
            int from = (page - 1) * 10;
            if (from < all.size()) {
                out.put("Data", new JSONArray(all.subList(from, Math.min(all.size(), from + 10))));
            }
            return out.toString();
        });
        // The challenges of one category (their "viewType").
        server.on("c", req -> new JSONObject().put("Data", new JSONArray().put(new JSONObject()
                .put("data", new JSONArray(challenges(server, "", "viewType", req.get("viewType")))))).toString());
        // Every challenge, with whether the rider has joined it.
        server.on("g", req -> {
            List<JSONObject> all = challenges(server, req.get("riderID"), null, null);
            return new JSONObject().put("resultStatus", all.isEmpty() ? "0" : "1")
                    .put("reportStatus", all.isEmpty() ? "No challenges" : "").put("data", new JSONArray(all)).toString();
        });
        // The activity types that can be recorded (table "mainActivities": a list of rows).
        server.on("mainActivitiesUrl", req -> new JSONObject().put("reportStatus", "true").put("mainActivities",
                new JSONArray((List<Object>) server.table("mainActivities").getOrDefault("list", new ArrayList<>()))).toString());
        // Announcements (table "popups": a list of rows).
        server.on("POPUP_LIST_URL", req -> {
            List<Object> popups = (List<Object>) server.table("popups").getOrDefault("list", new ArrayList<>());
            return new JSONObject().put("response", String.valueOf(!popups.isEmpty())).put("resultStatus", new JSONArray(popups)).toString();
        });
        // A group invite accepted or declined; accepting without a fee joins the group at once.
        server.on("GROUP_INVITE_ACTION_URL", req -> {
            server.table("groupInvites").put(req.get("groupID") + ":" + req.get("mobileNumber"), req.get("type"));
            return new JSONObject().put("status", "true").put("message", "Invite " + req.get("type") + "ed").toString();
        });
        server.on("ASSIGN_GROUP_URL", req -> {
            server.table("groupMembers").put(req.get("groupID") + ":" + req.get("rider_id"), req.params);
            return status(true, "Added to the group").toString();
        });
        // A challenge's rules (its "rulesTitle" and "rules" fields).
        server.on("rulesUrl", req -> {
            Map<String, String> c = row(server, "challenges", req.get("eventID"));
            if (c == null || !c.containsKey("rules")) {
                return new JSONObject().put("response", "false").put("message", "No rules for this challenge").toString();
            }
            return new JSONObject().put("response", "true").put("message", "").put("title", c.getOrDefault("rulesTitle", ""))
                    .put("text", c.get("rules")).toString();
        });
        // Teams can be formed only by riders who joined; the page is the server's team-up page.
        server.on("teamUpUrl", req -> {
            boolean joined = server.table("registrations").containsKey(req.get("challengeID") + ":" + req.get("riderID"));
            return new JSONObject().put("response", String.valueOf(joined)).put("message", joined ? "" : "Join the challenge to team up")
                    .put("webUrl", server.baseUrl() + "teamUp").toString();
        });
        // The pages that a challenge's web views load, for the rider and challenge of their query:
        // its winners (the three leading riders of its individual leaderboard), its teams with
        // their riders (the leaderboard endpoints' "teams"), the rider's rewards in it (the reward endpoints' "rewardCards") and
        // the rider's entries in it ("activities").
        server.on("winnersUrl", req -> {
            List<String> lines = new ArrayList<>();
            for (JSONObject row : CarromChessAndLeaderboardEndpoints.allRows(server, new StandInServer.Request(req.path, req.method, Map.of("challengeID", req.get("challengeID")), req.files))) {
                if (lines.size() < 3) {
                    lines.add(row.getString("rank") + ". " + (row.getString("firstName") + " " + row.getString("lastName")).trim() + ", "
                            + row.getString("distance") + " km" + (row.getString("rider_id").equals(req.get("riderID")) ? " (you)" : ""));
                }
            }
            return page("Winners of " + challengeName(server, req.get("challengeID")), lines.isEmpty() ? List.of("No winners yet") : lines);
        });
        server.on("teamUp", req -> {
            List<String> lines = new ArrayList<>();
            for (Object value : new TreeMap<>(server.table("teams")).values()) {
                Map<String, Object> team = (Map<String, Object>) value;
                if (!req.get("challengeID").equals(team.get("challengeID"))) {
                    continue;
                }
                List<String> names = new ArrayList<>();
                for (Object id : (List<Object>) team.getOrDefault("riders", List.of())) {
                    Map<String, String> rider = MyActivitiesEndpoints.rider(server, String.valueOf(id));
                    names.add(rider == null ? String.valueOf(id) : (rider.get("firstName") + " " + rider.get("lastName")).trim());
                }
                boolean mine = ((List<Object>) team.getOrDefault("riders", List.of())).contains(req.get("riderID"));
                lines.add(team.get("teamName") + (mine ? " (your team)" : "") + ": " + String.join(", ", names));
            }
            return page("Teams of " + challengeName(server, req.get("challengeID")), lines.isEmpty() ? List.of("No teams yet") : lines);
        });
        server.on("rewards", req -> {
            List<String> lines = new ArrayList<>();
            for (Object value : new TreeMap<>(server.table("rewardCards")).values()) {
                Map<String, Object> card = (Map<String, Object>) value;
                if (req.get("riderID").equals(card.get("riderID")) && req.get("challengeID").equals(card.get("eventID"))) {
                    lines.add(card.get("subCategory") + ": " + card.get("gift") + ("1".equals(card.get("claimed")) ? " (claimed)" : ""));
                }
            }
            return page("Your rewards in " + challengeName(server, req.get("challengeID")), lines.isEmpty() ? List.of("No rewards yet") : lines);
        });
        server.on("manualEntryUrl", req -> {
            List<String> lines = new ArrayList<>();
            for (Object value : new TreeMap<>(server.table("activities")).values()) {
                Map<String, Object> activity = (Map<String, Object>) value;
                if (req.get("rider_id").equals(String.valueOf(activity.get("rider_id"))) && req.get("challengeID").equals(String.valueOf(activity.get("challengeID")))) {
                    lines.add(activity.getOrDefault("startTime", "") + " " + activity.get("rideMode") + ", " + activity.get("distance") + " km");
                }
            }
            return page("Your entries in " + challengeName(server, req.get("challengeID")), lines.isEmpty() ? List.of("No entries yet") : lines);
        });
        // The promo offered for this challenge, the promos of other challenges, and what joining gives.
        server.on("couponsUrl", req -> {
            String challengeId = req.get("challengeID");
            JSONObject out = new JSONObject().put("availResponse", "false").put("otherResponse", "false");
            JSONArray others = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("promos")).entrySet()) {
                Map<String, String> promo = (Map<String, String>) e.getValue();
                if (challengeId.equals(promo.get("challengeID")) && !out.has("availCoupons")) {
                    out.put("availResponse", "true").put("availCoupons", promoJson(e.getKey(), promo));
                } else {
                    others.put(promoJson(e.getKey(), promo));
                }
            }
            if (others.length() > 0) {
                out.put("otherResponse", "true").put("otherCoupons", others);
            }
            JSONArray features = new JSONArray();
            List<String> texts = (List<String>) server.table("features").getOrDefault(challengeId, new ArrayList<String>());
            for (String text : texts) {
                features.put(new JSONObject().put("text", text));
            }
            out.put("featureResponse", String.valueOf(features.length() > 0)).put("features", features);
            return out.toString();
        });
        // A code is valid only for the challenge it was made for; the answer carries its discount.
        server.on("applyPromoUrl", req -> {
            Map<String, String> promo = row(server, "promos", req.get("promoCode"));
            if (promo == null || !promo.get("challengeID").equals(req.get("challengeID"))) {
                return new JSONObject().put("response", "false").put("resultStatus", "Invalid promo code").toString();
            }
            return new JSONObject().put("response", "true").put("resultStatus", promo.get("discount"))
                    .put("promoType", promo.get("promoType")).toString();
        });
        // Joins without paying: with no code, or with a free or full-discount code of this challenge.
        server.on("challengeRegisterUrl", req -> {
            String code = req.get("promoCode");
            if (!code.isEmpty()) {
                Map<String, String> promo = row(server, "promos", code);
                if (promo == null || !promo.get("challengeID").equals(req.get("challengeID"))) {
                    return status(false, "Invalid promo code").toString();
                }
                if (!"free".equalsIgnoreCase(promo.get("promoType")) && Double.parseDouble(promo.get("discount")) < 100) {
                    return status(false, "This code needs the fee to be paid").toString();
                }
            }
            server.table("registrations").put(req.get("challengeID") + ":" + req.get("rider_id"), req.params);
            return status(true, "Registered").toString();
        });
        // The fee of a challenge for a rider category, with the challenge's discount.
        server.on("challengeAmountUrl", req -> {
            Map<String, String> challenge = row(server, "challenges", req.get("challengeID"));
            if (challenge == null) {
                return new JSONObject().put("response", "false").put("message", "No such challenge").toString();
            }
            String amount = challenge.getOrDefault("amount:" + req.get("category"), challenge.get("amount"));
            return new JSONObject().put("response", "true").put("message", "").put("amount", amount)
                    .put("discount", challenge.getOrDefault("discount", "0")).toString();
        });
        // A payment's outcome: kept either way; a paid one ("01") registers the rider.
        StandInServer.Handler payment = req -> {
            server.table("payments").put(req.get("ORDERID"), req.params);
            if (!"01".equals(req.get("RESPCODE"))) {
                return status(false, "Payment not received").toString();
            }
            if ("Donation".equals(req.get("paymentType"))) {
                Map<String, String> challenge = (Map<String, String>) server.table("challenges")
                        .computeIfAbsent(req.get("challengeID"), k -> new java.util.concurrent.ConcurrentHashMap<String, String>());
                double raised = Double.parseDouble(challenge.getOrDefault("amountRaised", "0")) + Double.parseDouble(req.get("TXNAMOUNT"));
                challenge.put("amountRaised", String.valueOf(raised));
                return status(true, "Thank you for donating Rs." + req.get("TXNAMOUNT")).toString();
            }
            server.table("registrations").put(req.get("challengeID") + ":" + req.get("rider_id"), req.params);
            return status(true, "Payment received").toString();
        };
        // The newest app version that the server offers (table "app", key "version").
        server.on("CHECK_APP_VERSION_URL", req -> new JSONObject().put("version2", server.table("app").getOrDefault("version", "1.0")).toString());
        // A rider's walking level for an activity, from the rider's walks (table "walks": riderID:activity
        // -> list of distances in km) and the activity's levels (table "levels": activity -> list of
        // rows distance, totRides, speed, pace; the last row is the speed walk). A level counts as
        // reached when the best walk is as long as its distance and there were as many walks.
        server.on("LEVEL_DETAILS_URL", req -> {
            List<Map<String, String>> levels = (List<Map<String, String>>) server.table("levels").get(req.get("activity"));
            if (levels == null || levels.isEmpty()) {
                return new JSONObject().put("success", "false").toString();
            }
            List<Double> walks = (List<Double>) server.table("walks").getOrDefault(req.get("rider_id") + ":" + req.get("activity"), new ArrayList<Double>());
            double total = 0, best = 0;
            for (double walk : walks) {
                total += walk;
                best = Math.max(best, walk);
            }
            int reached = 0;
            JSONArray power = new JSONArray();
            for (Map<String, String> level : levels.subList(0, levels.size() - 1)) {
                power.put(new JSONObject(level));
                if (best >= Double.parseDouble(level.get("distance")) && walks.size() >= Integer.parseInt(level.get("totRides"))) {
                    reached++;
                }
            }
            return new JSONObject().put("success", "true").put("level", "Level " + reached).put("activity", req.get("activity"))
                    .put("activityDetails", new JSONObject().put("totDistance", String.valueOf(total)).put("best", String.valueOf(best))
                            .put("totRides", String.valueOf(walks.size())))
                    .put("powerwalk", power).put("speedwalk", new JSONObject(levels.get(levels.size() - 1))).toString();
        });
        // Search filters offered from the challenges held: names, causes, and the locations as flat
        // lists with, per country, how many states and, per state, how many cities follow.
        server.on("SEARCH_OPTIONS_URL", req -> {
            Map<String, Map<String, java.util.TreeSet<String>>> places = new TreeMap<>();
            java.util.TreeSet<String> names = new java.util.TreeSet<>(), causes = new java.util.TreeSet<>();
            for (Object value : server.table("challenges").values()) {
                Map<String, String> c = (Map<String, String>) value;
                names.add(c.getOrDefault("name", ""));
                causes.add(c.getOrDefault("cause", ""));
                places.computeIfAbsent(c.getOrDefault("country", ""), k -> new TreeMap<>())
                        .computeIfAbsent(c.getOrDefault("state", ""), k -> new java.util.TreeSet<>()).add(c.getOrDefault("city", ""));
            }
            JSONArray countries = new JSONArray(), states = new JSONArray(), cities = new JSONArray(),
                    stateCount = new JSONArray(), cityCount = new JSONArray();
            for (Map.Entry<String, Map<String, java.util.TreeSet<String>>> country : places.entrySet()) {
                countries.put(country.getKey());
                stateCount.put(String.valueOf(country.getValue().size()));
                for (Map.Entry<String, java.util.TreeSet<String>> state : country.getValue().entrySet()) {
                    states.put(state.getKey());
                    cityCount.put(String.valueOf(state.getValue().size()));
                    state.getValue().forEach(cities::put);
                }
            }
            return new JSONObject().put("data", new JSONObject().put("challengeName", new JSONArray(names))
                            .put("keyPeopleName", new JSONArray()).put("CauseName", new JSONArray(causes)))
                    .put("location", new JSONObject().put("country", countries).put("state", states).put("city", cities)
                            .put("stateCount", stateCount).put("cityCount", cityCount)).toString();
        });
        // The challenges that match every filter given (an empty filter matches all).
        server.on("SEARCH_RESULT_URL", req -> {
            JSONArray data = new JSONArray();
            for (Object value : new TreeMap<>(server.table("challenges")).values()) {
                Map<String, String> c = (Map<String, String>) value;
                boolean match = true;
                for (String[] filter : new String[][]{{"countrySelected", "country"}, {"stateSelected", "state"},
                        {"citySelected", "city"}, {"causeSelected", "cause"}, {"challengeSelected", "name"}}) {
                    String wanted = req.get(filter[0]);
                    match &= wanted.isEmpty() || wanted.equals(c.get(filter[1]));
                }
                String activities = req.get("activity1") + req.get("activity2") + req.get("activity3");
                match &= activities.isEmpty() || activities.contains(c.getOrDefault("activity", "-"));
                if (match) {
                    data.put(new JSONObject().put("rideName", c.get("name")));
                }
            }
            return new JSONObject().put("data", data).toString();
        });
        server.on("savePaymentUrl", payment);
        server.on("paymentStatusUrl", payment);
    }
}
