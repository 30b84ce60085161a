/*
 * Stand-in endpoints of rewards and the event hub, answered from the server's tables.
 * Tables: "eventTiles" (key -> fields of an event's tile: eventID, name, departmentID, imageUrl,
 * category, webUrl), "eventBanners" (key -> fields of an event's banner: eventID, bannerName,
 * image, country, category, webUrl), "supportStations" (key -> fields of a station: eventID,
 * stationName, image, closingTime "year,month,day,hour,minute,second"), "eventFlow" (eventID,
 * description, value), "stallItems" (departmentID, itemName, price), "trainingVideos" (id, youtubeID, name).
 * Rewards: "trophies" (riderID and a trophy's fields), "rewardCards" (card id -> riderID, category
 * amount/voucher, subCategory, gift, claimed, optout and the card's detail texts; the detail lists
 * offerDetailss, stepsTos, helps as lines), "upi" (riderID -> UPI id), "addresses" (riderID and an
 * address's fields). Event hub: "subEvents" (eventID, departmentID, name, category, imageUrl, webUrl),
 * "riderKit" (eventID and a kit item's fields), "routes" (eventID, itemID, latlong, image), "wallets"
 * (bib number -> balance), "walletTransactions" (bibNumber, itemName, amount, orderTime, stallName),
 * "medicalRequests" and "mechanicRequests" (what was posted, keyed by the request id);
 * the route map reads the recording endpoints' "eventRoutes".
 */
package standin;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RewardAndEventEndpoints {
    private RewardAndEventEndpoints() {
    }

    /** The rows of a table that belong to the event, each as a JSON object of its fields. */
    static JSONArray ofEvent(StandInServer server, String table, String eventId) {
        return rows(server, table, "eventID", eventId);
    }

    public static void register(StandInServer server) {
        // an event's hub: its tiles and banners
        server.on("V", req -> {
            JSONArray banners = ofEvent(server, "eventBanners", req.get("eventID"));
            return new JSONObject().put("resultStatus", ofEvent(server, "eventTiles", req.get("eventID")))
                    .put("bannerCount", banners.length()).put("bannerImages", banners).toString();
        });
        // an event's support stations and its schedule, numbered from 0
        server.on("SUPPORT_STATIONS_URL", req -> numbered(ofEvent(server, "supportStations", req.get("eventID")), "No support stations yet"));
        server.on("EVENT_FLOW_URL", req -> numbered(ofEvent(server, "eventFlow", req.get("eventID")), "No schedule yet"));
        // a food stall's menu: rows of "stallItems" (departmentID, itemName, price)
        server.on("STALL_ITEMS_URL", req -> new JSONObject().put("resultStatus", rows(server, "stallItems", "departmentID", req.get("departmentID"))).toString());
        // the training videos: rows of "trainingVideos" (id, youtubeID, name)
        server.on("trainingVideosUrl", req -> new JSONObject().put("resultStatus", "true")
                .put("reportStatus", rows(server, "trainingVideos", null, null)).toString());
        registerRewards(server);
        // an event's sub-menu: rows of "subEvents" under the event and the tapped tile
        server.on("SUB_EVENTS_URL", req -> {
            JSONArray items = new JSONArray();
            JSONArray ofEvent = ofEvent(server, "subEvents", req.get("eventID"));
            for (int i = 0; i < ofEvent.length(); i++) {
                if (req.get("departmentID").equals(ofEvent.getJSONObject(i).optString("departmentID"))) {
                    items.put(ofEvent.getJSONObject(i));
                }
            }
            return new JSONObject().put("resultStatus", items).toString();
        });
        server.on("X", req -> {
            JSONArray kit = ofEvent(server, "riderKit", req.get("eventID"));
            return new JSONObject().put("response", String.valueOf(kit.length() > 0))
                    .put("resultStatus", kit.length() > 0 ? kit : "No rider kit yet").toString();
        });
        server.on("ROUTES_URL", req -> {
            JSONArray routes = ofEvent(server, "routes", req.get("eventID"));
            return new JSONObject().put("result_status", String.valueOf(routes.length() > 0))
                    .put("result", routes).put("message", "No routes yet").toString();
        });
        // the event's route map: its published routes, the recording endpoints' "eventRoutes" (eventID -> start, finish, breakfast, waypoints, stations, label, or a list of such routes)
        server.on("Q", req -> {
            Object route = server.table("eventRoutes").get(req.get("eventID"));
            return new JSONObject().put("result", route == null ? new JSONArray() : route instanceof List ? new JSONArray((List<?>) route) : new JSONArray().put(new JSONObject((Map<?, ?>) route))).toString();
        });
        server.on("WALLET_URL", req -> {
            JSONArray history = rows(server, "walletTransactions", "bibNumber", req.get("bibNumber"));
            return new JSONObject().put("balance", String.valueOf(server.table("wallets").getOrDefault(req.get("bibNumber"), "0")))
                    .put("response", String.valueOf(history.length() > 0)).put("resultStatus", history).toString();
        });
        // A top-up's payment outcome, kept either way in the challenge endpoints' "payments" (order id -> fields); a
        // paid one ("01") of an order that the checksum signed adds its amount to the bib's wallet.
        server.on("WALLET_TOP_UP_URL", req -> {
            server.table("payments").put(req.get("ORDERID"), req.params);
            if (!"01".equals(req.get("RESPCODE")) || !server.table("paymentOrders").containsKey(req.get("ORDERID"))) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "Payment not received").toString();
            }
            java.math.BigDecimal balance = new java.math.BigDecimal(String.valueOf(server.table("wallets").getOrDefault(req.get("bibNumber"), "0")))
                    .add(new java.math.BigDecimal(req.get("TXNAMOUNT")));
            server.table("wallets").put(req.get("bibNumber"), balance.stripTrailingZeros().toPlainString());
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Rs." + req.get("TXNAMOUNT") + " added to your wallet").toString();
        });
        server.on("MEDICAL_REQUEST_URL", req -> emergency(server, "medicalRequests", "medRequestId", req));
        server.on("MECHANIC_REQUEST_URL", req -> emergency(server, "mechanicRequests", "mechRequestId", req));
    }

    /** Keeps a rider's call for help under a new request id and answers with that id. */
    static String emergency(StandInServer server, String table, String idField, StandInServer.Request req) throws Exception {
        String id = String.valueOf(server.table(table).size() + 1);
        server.table(table).put(id, new java.util.HashMap<>(req.params));
        return new JSONObject().put("status", "true").put("message", "Help is on its way").put(idField, id).toString();
    }

    /** A rider's trophies, reward cards and UPI id; claiming, opting out and shipping a reward. */
    static void registerRewards(StandInServer server) {
        server.on("TROPHIES_URL", req -> {
            JSONArray trophies = rows(server, "trophies", "riderID", req.get("rider_id"));
            return new JSONObject().put("resultStatus", String.valueOf(trophies.length() > 0))
                    .put("heading", trophies.length() + " trophies").put("message", "No trophies yet")
                    .put("challenges", trophies).toString();
        });
        server.on("REWARD_CARDS_URL", req -> {
            JSONArray all = new JSONArray();
            for (Map.Entry<String, Object> e : new TreeMap<>(server.table("rewardCards")).entrySet()) {
                if (String.valueOf(req.get("riderID")).equals(((Map<?, ?>) e.getValue()).get("riderID"))) {
                    all.put(new JSONObject((Map<?, ?>) e.getValue()).put("id", e.getKey()));
                }
            }
            JSONArray cards = new JSONArray();
            int amounts = 0, vouchers = 0;
            double total = 0;
            for (int i = 0; i < all.length(); i++) {
                JSONObject card = all.getJSONObject(i);
                boolean voucher = "voucher".equals(card.optString("category"));
                amounts += voucher ? 0 : 1;
                vouchers += voucher ? 1 : 0;
                if (voucher == "voucher".equalsIgnoreCase(req.get("category"))) {
                    cards.put(card);
                    total += voucher ? 1 : ("1".equals(card.optString("claimed")) ? card.optDouble("gift", 0) : 0);
                }
            }
            if (cards.length() == 0) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No rewards yet").toString();
            }
            return new JSONObject().put("resultStatus", "true").put("totalCount", String.valueOf((long) total))
                    .put("bannerText", "").put("UPIID", String.valueOf(server.table("upi").getOrDefault(req.get("riderID"), "")))
                    .put("giftsCount", amounts).put("voucherCount", vouchers)
                    .put("trophyCount", rows(server, "trophies", "riderID", req.get("riderID")).length())
                    .put("reportStatus", cards).toString();
        });
        server.on("UPDATE_UPI_URL", req -> {
            server.table("upi").put(req.get("rider_id"), req.get("UPIID"));
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "UPI id updated").toString();
        });
        // scratching or opening a card claims it
        StandInServer.Handler claim = req -> {
            Map<String, Object> card = card(server, req.get("id"), req.get("riderID"));
            if (card == null) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No such reward").toString();
            }
            card.put("claimed", "1");
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "You won \u20b9 " + card.get("gift")).toString();
        };
        server.on("claimScratchCardUrl", claim);
        server.on("G0", claim);
        StandInServer.Handler optOut = req -> {
            Map<String, Object> card = card(server, req.get("rewardCardID"), req.get("riderID"));
            if (card != null) {
                card.put("optedOut", "1");
            }
            return new JSONObject().put("response", card == null ? "No such reward" : "You have opted out of this reward").toString();
        };
        server.on("optOutRewardUrl", optOut);
        server.on("OPT_OUT_URL", optOut);
        server.on("H0", req -> {
            Map<String, Object> card = card(server, req.get("id"), req.get("riderID"));
            if (card == null) {
                return new JSONObject().put("resultStatus", "false").toString();
            }
            JSONObject detail = new JSONObject(card);
            for (String list : new String[] {"offerDetailss", "stepsTos", "helps"}) {
                detail.put(list, new JSONArray(card.getOrDefault(list, "").toString().isEmpty()
                        ? new String[0] : card.get(list).toString().split("\n")));
            }
            return new JSONObject().put("resultStatus", "true").put("reportStatus", detail.put("address", card.getOrDefault("address", ""))).toString();
        });
        server.on("FETCH_ADDRESS_URL", req -> new JSONObject().put("newAddressService", server.baseUrl() + "newAddress")
                .put("addresses", rows(server, "addresses", "riderID", req.get("riderID"))).toString());
        server.on("I0", req -> {
            Map<String, Object> card = card(server, req.get("id"), req.get("riderID"));
            if (card == null) {
                return new JSONObject().put("status", "false").put("message", "No such reward").toString();
            }
            card.put("address", req.get("address"));
            return new JSONObject().put("status", "true").put("message", "Your gift will be shipped to this address").toString();
        });
        server.on("COUPON_DETAIL_URL", req -> {
            Map<String, Object> card = card(server, req.get("id"), req.get("riderID"));
            if (card == null) {
                return new JSONObject().put("resultStatus", "false").toString();
            }
            JSONObject detail = new JSONObject(card);
            for (String list : new String[] {"offerDetailss", "stepsTos"}) {
                detail.put(list, new JSONArray(card.getOrDefault(list, "").toString().isEmpty()
                        ? new String[0] : card.get(list).toString().split("\n")));
            }
            Object shipping = card.get("shippingAddress");
            return new JSONObject().put("resultStatus", "true").put("reportStatus", detail)
                    .put("shippingAddress", shipping == null ? JSONObject.NULL : new JSONObject((Map<?, ?>) shipping)).toString();
        });
        // a goodie's shipping address is posted with its street lines; without them it is tracked
        server.on("CONFIRM_ADDRESS_URL", req -> {
            Map<String, Object> card = card(server, req.params.containsKey("id") ? req.get("id") : req.get("rewardCardID"), req.get("riderID"));
            if (card == null) {
                return new JSONObject().put("status", "false").put("message", "No such reward").toString();
            }
            if (req.params.containsKey("streetLine1")) {
                Map<String, String> shipping = new java.util.HashMap<>();
                for (String field : new String[] {"streetLine1", "streetLine2", "city", "zipcode", "state_province"}) {
                    shipping.put(field, req.get(field));
                }
                shipping.put("id", req.get("addressID").isEmpty() ? req.get("id") : req.get("addressID"));
                card.put("shippingAddress", shipping);
                card.put("claimed", "1");
                return new JSONObject().put("status", "true").put("message", "Address saved").toString();
            }
            Object shipping = card.get("shippingAddress");
            if (shipping == null) {
                return new JSONObject().put("status", "false").put("message", "No shipping address yet").toString();
            }
            Map<?, ?> a = (Map<?, ?>) shipping;
            return new JSONObject().put("status", "true").put("messages", new JSONObject()
                    .put("Message", "Your goodie is on its way").put("trackerID", card.getOrDefault("trackerID", ""))
                    .put("TrackingLink", card.getOrDefault("TrackingLink", ""))
                    .put("address", a.get("streetLine1") + ", " + a.get("streetLine2") + ", " + a.get("city") + " " + a.get("zipcode") + ", " + a.get("state_province"))).toString();
        });
    }

    /** The rider's reward card with that id, or null. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> card(StandInServer server, String id, String riderId) {
        Map<String, Object> card = (Map<String, Object>) server.table("rewardCards").get(String.valueOf(id));
        return card != null && String.valueOf(riderId).equals(card.get("riderID")) ? card : null;
    }

    /** The rows of a table whose field equals the value (all rows when field is null). */
    static JSONArray rows(StandInServer server, String table, String field, String value) {
        JSONArray rows = new JSONArray();
        for (Object o : new TreeMap<>(server.table(table)).values()) {
            Map<?, ?> row = (Map<?, ?>) o;
            if (field == null || String.valueOf(value).equals(row.get(field))) {
                rows.put(new JSONObject(row));
            }
        }
        return rows;
    }

    /** The rows keyed "0", "1", ... beside request_count, or the message when there are none. */
    static String numbered(JSONArray rows, String emptyMessage) throws Exception {
        if (rows.length() == 0) {
            return new JSONObject().put("result_status", "false").put("message", emptyMessage).toString();
        }
        JSONObject answer = new JSONObject().put("result_status", "true").put("request_count", rows.length());
        for (int i = 0; i < rows.length(); i++) {
            answer.put(String.valueOf(i), rows.get(i));
        }
        return answer.toString();
    }
}
