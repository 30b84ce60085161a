/*
 * Stand-in endpoints of Part 1 (home tab, challenges, joining and paying): challenge fees, promo
 * codes, registrations and payment records, answered from the server's tables.
 * Tables: "challenges" (challengeID -> fields: name, amount, amount:<category>, discount),
 * "promos" (promoCode -> challengeID, promoText, discount, challengeName, promoType),
 * "features" (challengeID -> list of texts), "registrations" (challengeID:riderID -> fields),
 * "levels" and "walks" (see LEVEL_DETAILS_URL), "app" (version -> newest version), "payments" (order id -> fields); a paid donation adds to the challenge's amountRaised.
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

public final class Part01 {
    private Part01() {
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

    public static void register(StandInServer server) {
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
        // The merchant's checksum of the order's parameters.
        server.on("generateCheckSumHash", req -> {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(new TreeMap<>(req.params).toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return new JSONObject().put("CHECKSUMHASH", hex.toString()).toString();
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
