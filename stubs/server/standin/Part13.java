/*
 * Stand-in endpoints of Part 13 (stair challenges of a building), answered from the server's
 * tables. Tables: "stairChallenges" (challengeID -> fields of a challenge: challengeID, riderID,
 * country, state, city, locality, building, block, stairwell, floors), "stairFloors"
 * ("challengeID/stairwellID/floorID" -> fields of a floor with its QR code: floorID, floorName,
 * steps, assiginedQRcode, challengeID, stairwellID, stairwellName).
 */
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Part13 {
    private Part13() {
    }

    public static void register(StandInServer server) {
        // the rider's challenges, each with its floors' QR codes
        server.on("challenge/challengesListUrl", req -> {
            JSONArray challenges = new JSONArray();
            for (Object o : new TreeMap<>(server.table("stairChallenges")).values()) {
                Map<?, ?> challenge = (Map<?, ?>) o;
                if (String.valueOf(req.get("riderID")).equals(challenge.get("riderID"))) {
                    JSONArray qrData = Part12.rows(server, "stairFloors", "challengeID", (String) challenge.get("challengeID"));
                    challenges.put(new JSONObject(challenge).put("qrcount", qrData.length()).put("qrData", qrData));
                }
            }
            if (challenges.length() == 0) {
                return new JSONObject().put("resultStatus", "false").put("reportStatus", "No challenges yet").toString();
            }
            return new JSONObject().put("resultStatus", "true").put("reportStatus", challenges).toString();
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
        server.on("challenge/createChallengeUrl", req -> {
            String challengeId = req.get("challengeID");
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
            challenge.put("riderID", req.get("riderID"));
            challenge.put("floors", String.valueOf(floors.length()));
            server.table("stairChallenges").put(challengeId, challenge);
            String stairwellKey = challengeId + "/" + req.get("stairwellID") + "/";
            server.table("stairFloors").keySet().removeIf(key -> key.startsWith(stairwellKey));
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
        });
    }
}
