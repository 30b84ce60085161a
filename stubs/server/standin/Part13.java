/*
 * Stand-in endpoints of Part 13 (stair challenges of a building), answered from the server's
 * tables. Tables: "stairChallenges" (challengeID -> fields of a challenge: challengeID, riderID,
 * country, state, city, locality, building, block, stairwell, floors), "stairFloors" (key -> fields
 * of a floor with its QR code: floorID, floorName, steps, assiginedQRcode, challengeID, stairwellID,
 * stairwellName).
 */
package standin;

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
    }
}
