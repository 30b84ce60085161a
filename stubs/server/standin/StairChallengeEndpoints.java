/*
 * Stand-in endpoints of stair challenges of a building, answered from the server's
 * tables. Tables: "stairChallenges" (challengeID -> fields of a challenge: challengeID, riderID,
 * country, state, city, locality, building, block, stairwell, floors), "stairFloors"
 * ("challengeID/stairwellID/floorID" -> fields of a floor with its QR code: floorID, floorName,
 * steps, assiginedQRcode, challengeID, stairwellID, stairwellName), "stairSetups" (stepupID -> a
 * building setup: stepupID, challengeID, riderID, country, state, city, locality, building, block,
 * stairwell, floors), "stairSetupFloors" ("stepupID/floorID" -> floorID, floorName, steps,
 * assiginedQRcode, challengeID, stepupID). Countries and states come from the leaderboard endpoints' "places".
 */
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StairChallengeEndpoints {
    private StairChallengeEndpoints() {
    }

    public static void register(StandInServer server) {
        server.on("countriesUrl", req -> {
            JSONArray countries = new JSONArray();
            for (String country : new TreeMap<>(server.table("places")).keySet()) {
                countries.put(new JSONObject().put("name", country));
            }
            return new JSONObject().put("countries", countries).toString();
        });
        server.on("statesUrl", req -> {
            Map<?, ?> states = (Map<?, ?>) server.table("places").get(req.get("country"));
            if (states == null) {
                return new JSONObject().put("resultStatus", "false").toString();
            }
            return new JSONObject().put("resultStatus", "true").put("states", new JSONArray(new TreeMap<>(states).keySet())).toString();
        });
        // the steps of a setup: its building, floor names, steps and QR codes, one key each
        for (String path : new String[]{"buildingDetailsUrl", "SETUP_DETAILS_URL", "SETUP_URL", "setupDetailsUrl"}) {
            server.on(path, req -> setupDetails(server, req));
        }
        // a setup's building created or changed from the form's fields
        for (String path : new String[]{"createBuildingUrl", "buildingSetupUrl"}) {
            server.on(path, req -> {
                String challengeId = req.get("challengeID");
                List<Map<String, String>> setups = new ArrayList<>();
                for (Object o : server.table("stairSetups").values()) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> setup = (Map<String, String>) o;
                    if (setup.get("challengeID").equals(challengeId) && setup.get("riderID").equals(req.get("rider_id"))) {
                        setups.add(setup);
                    }
                }
                if (setups.isEmpty() && path.equals("buildingSetupUrl")) {
                    return new JSONObject().put("response", "false").put("message", "No such building").toString();
                }
                if (setups.isEmpty()) {
                    setups.add(newSetup(server, req.get("rider_id"), challengeId));
                }
                String[][] fields = {{"country", "country"}, {"state", "state"}, {"city", "city"}, {"locality", "locality"},
                        {"building", "communityName"}, {"block", "block"}, {"stairwell", "stairWell"}, {"floors", "floorCount"}};
                for (Map<String, String> setup : setups) {
                    for (String[] field : fields) {
                        setup.put(field[0], req.get(field[1]));
                    }
                }
                return new JSONObject().put("response", "true").put("message", "Building saved").toString();
            });
        }
        // the rider's setups with all their floors
        server.on("BUILDING_DETAILS_URL", req -> {
            JSONArray buildings = new JSONArray();
            JSONArray floors = new JSONArray();
            for (Object o : new TreeMap<>(server.table("stairSetups")).values()) {
                Map<?, ?> setup = (Map<?, ?>) o;
                if (String.valueOf(req.get("riderID")).equals(setup.get("riderID"))) {
                    buildings.put(new JSONObject(setup));
                    JSONArray setupFloors = RewardAndEventEndpoints.rows(server, "stairSetupFloors", "stepupID", (String) setup.get("stepupID"));
                    for (int i = 0; i < setupFloors.length(); i++) {
                        floors.put(setupFloors.get(i));
                    }
                }
            }
            if (buildings.length() == 0) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No buildings set up yet").toString();
            }
            return new JSONObject().put("resultStatus", "true").put("buildingDetails", buildings).put("reportStatus", floors).toString();
        });
        // the rider's challenges, each with its floors' QR codes
        server.on("challenge/challengesListUrl", req -> {
            JSONArray challenges = new JSONArray();
            for (Object o : new TreeMap<>(server.table("stairChallenges")).values()) {
                Map<?, ?> challenge = (Map<?, ?>) o;
                if (String.valueOf(req.get("riderID")).equals(challenge.get("riderID"))) {
                    JSONArray qrData = RewardAndEventEndpoints.rows(server, "stairFloors", "challengeID", (String) challenge.get("challengeID"));
                    challenges.put(new JSONObject(challenge).put("qrcount", qrData.length()).put("qrData", qrData));
                }
            }
            if (challenges.length() == 0) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No challenges yet").toString();
            }
            return new JSONObject().put("resultStatus", "true").put("reportStatus", challenges).toString();
        });
        // one challenge's location and floor count
        server.on("challenge/challengeDetailsUrl", req -> {
            Map<?, ?> challenge = (Map<?, ?>) server.table("stairChallenges").get(String.valueOf(req.get("clickedChallengeID")));
            if (challenge == null) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No such challenge").toString();
            }
            return new JSONObject(challenge).put("resultStatus", "true").put("reportStatus", "").toString();
        });
        // a challenge's location and stairwell count changed
        server.on("challenge/updateFloorQrTestUrl", req -> {
            @SuppressWarnings("unchecked")
            Map<String, String> challenge = (Map<String, String>) server.table("stairChallenges").get(req.get("challengeID"));
            if (challenge == null) {
                return new JSONObject().put("response", "false").put("message", "No such challenge").toString();
            }
            String[][] fields = {{"country", "country"}, {"state", "state"}, {"city", "city"}, {"locality", "locality"},
                    {"building", "communityName"}, {"block", "block"}, {"stairwell", "stairWell"}};
            for (String[] field : fields) {
                challenge.put(field[0], req.get(field[1]));
            }
            return new JSONObject().put("response", "true").put("message", "Location updated").toString();
        });
        // a stairwell's floors and QR codes saved into a challenge, created on its first save
        for (String path : new String[]{"challenge/createChallengeUrl", "challenge/createStairChallengeUrl"}) {
            server.on(path, req -> saveStairwell(server, req, req.get("riderID"), true));
        }
        // a stairwell's floors saved again after floors were added, removed or scanned
        for (String path : new String[]{"challenge/addFloorUrl", "challenge/addRemoveFloorUrl"}) {
            server.on(path, req -> saveStairwell(server, req, req.get("rider_id"), false));
        }
        // a stairwell and its floors removed from a challenge
        server.on("challenge/deleteStairwellUrl", req -> {
            if (!server.table("stairFloors").values().removeIf(o -> String.valueOf(req.get("challengeID")).equals(((Map<?, ?>) o).get("challengeID"))
                    && String.valueOf(req.get("stairwellID")).equals(((Map<?, ?>) o).get("stairwellID")))) {
                return new JSONObject().put("response", "false").put("message", "No such stairwell").toString();
            }
            return new JSONObject().put("response", "true").put("message", "Stairwell removed").toString();
        });
    }

    static String saveStairwell(StandInServer server, StandInServer.Request req, String riderId, boolean create) throws Exception {
        String challengeId = req.get("challengeID");
        if (!create && !server.table("stairChallenges").containsKey(String.valueOf(challengeId))) {
            return new JSONObject().put("response", "false").put("resultStatus", "No such challenge").toString();
        }
        if (challengeId == null || challengeId.isEmpty() || challengeId.equals("CREATE")) {
            challengeId = "SC" + (server.table("stairChallenges").size() + 1);
        }
        JSONArray building = new JSONArray(req.get("BuildingDetails"));
        JSONArray floors = new JSONArray(req.get("floorDetails"));
        JSONArray steps = new JSONArray(req.get("StepsDetails"));
        JSONArray qrCodes = new JSONArray(req.get("QrCodeDetails"));
        String[] fields = {"country", "state", "city", "locality", "building", "block", "stairwell"};
        Map<String, String> challenge = new HashMap<>();
        for (int i = 0; i < fields.length; i++) {
            challenge.put(fields[i], building.optString(i));
        }
        challenge.put("challengeID", challengeId);
        challenge.put("riderID", riderId);
        challenge.put("floors", String.valueOf(floors.length()));
        server.table("stairChallenges").put(challengeId, challenge);
        String stairwellKey = challengeId + "/" + req.get("stairwellID") + "/";
        server.table("stairFloors").values().removeIf(o -> stairwellKey.equals(((Map<?, ?>) o).get("challengeID") + "/" + ((Map<?, ?>) o).get("stairwellID") + "/"));
        for (int i = 0; i < floors.length(); i++) {
            // the floors come top floor first
            Map<String, String> floor = new HashMap<>();
            floor.put("floorID", String.valueOf(floors.length() - i));
            floor.put("floorName", floors.getString(i));
            floor.put("steps", steps.getString(i));
            floor.put("assiginedQRcode", qrCodes.getString(i));
            floor.put("challengeID", challengeId);
            floor.put("stairwellID", req.get("stairwellID"));
            floor.put("stairwellName", req.get("stairwellName"));
            server.table("stairFloors").put(stairwellKey + (floors.length() - i), floor);
        }
        return new JSONObject().put("response", "true").put("challengeID", challengeId).put("resultStatus", "Saved").toString();
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> newSetup(StandInServer server, String riderId, String challengeId) {
        Map<String, String> setup = new HashMap<>();
        String stepupId = "SU" + (server.table("stairSetups").size() + 1);
        setup.put("stepupID", stepupId);
        setup.put("challengeID", challengeId == null || challengeId.isEmpty() ? "B" + stepupId : challengeId);
        setup.put("riderID", riderId);
        server.table("stairSetups").put(stepupId, setup);
        return setup;
    }

    /** Stores one step of a setup, chosen by "key": bDetails, fDetails, sDetails, qDetails or RFDetails (all at once). */
    @SuppressWarnings("unchecked")
    static String setupDetails(StandInServer server, StandInServer.Request req) throws Exception {
        String key = req.get("key");
        Map<String, String> setup = (Map<String, String>) server.table("stairSetups").get(String.valueOf(req.get("stepupID")));
        if (setup == null && key.equals("bDetails")) {
            setup = newSetup(server, req.get("riderID"), req.get("challengeID"));
        }
        if (setup == null) {
            return new JSONObject().put("response", "false").put("resultStatus", "Set up the building first").put("challengeID", "").toString();
        }
        String stepupId = setup.get("stepupID");
        String challengeId = setup.get("challengeID");
        if (key.equals("bDetails") || key.equals("RFDetails")) {
            JSONArray buildings = new JSONArray(req.get("BuildingDetails"));
            JSONObject building = buildings.getJSONObject(buildings.length() - 1);
            for (String field : new String[]{"country", "state", "city", "locality", "building", "block", "stairwell", "floors"}) {
                setup.put(field, building.optString(field));
            }
        }
        if (key.equals("RFDetails")) {
            server.table("stairSetupFloors").keySet().removeIf(k -> k.startsWith(stepupId + "/"));
        }
        String[][] parts = {{"floorDetails", "fname", "floorName"}, {"StepsDetails", "steps", "steps"}, {"QrCodeDetails", "qrCode", "assiginedQRcode"}};
        for (String[] part : parts) {
            String posted = req.get(part[0]);
            JSONArray rows = new JSONArray(posted == null || posted.isEmpty() ? "[]" : posted);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                String floorId = row.getString("ID");
                Map<String, String> floor = (Map<String, String>) server.table("stairSetupFloors").computeIfAbsent(stepupId + "/" + floorId, k -> {
                    Map<String, String> added = new HashMap<>();
                    added.put("floorID", floorId);
                    added.put("floorName", "");
                    added.put("steps", "");
                    added.put("assiginedQRcode", "");
                    added.put("challengeID", challengeId);
                    added.put("stepupID", stepupId);
                    return added;
                });
                floor.put(part[2], row.optString(part[1]));
            }
        }
        return new JSONObject().put("response", "true").put("resultStatus", "Saved").put("challengeID", challengeId)
                .put("stepupID", stepupId).toString();
    }
}
