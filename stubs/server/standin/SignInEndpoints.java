/*
 * Stand-in web service: accounts and sign-in by mobile number and OTP. Accounts and
 * pending OTPs are held in the tables "accounts" and "otps", keyed by dial code + mobile number.
 */
package standin;

import com.campus.life.app.Config;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SignInEndpoints {
    private static final SecureRandom RANDOM = new SecureRandom();

    private SignInEndpoints() {
    }

    public static void register(StandInServer server) {
        server.on("LOGIN_URL", req -> login(server, req));
        server.on("REGISTRATION_URL", req -> registration(server, req));
        server.on("authUrl", req -> "register".equals(req.get("type")) ? registration(server, req) : login(server, req));
        server.on("o", req -> verify(server, req));
        server.on("v", req -> resend(server, req));
        // The sign-up's terms and the privacy policy: pages of the texts that table "pages" holds
        // under these names, a paragraph a line.
        for (String[] page : new String[][]{{"TERMS_URL", "Terms of use"}, {"privacyUrl", "Privacy policy"}}) {
            server.on(page[0], req -> HomeAndChallengeEndpoints.page(page[1], java.util.List.of(String.valueOf(server.table("pages").getOrDefault(page[0], "")).split("\n"))));
        }
    }

    static String key(StandInServer.Request req) {
        return req.get("code") + req.get("mobileNumber");
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> account(StandInServer server, String key) {
        return (Map<String, String>) server.table("accounts").get(key);
    }

    private static JSONArray issues() {
        return new JSONArray().put("I did not get the OTP").put("My number has changed");
    }

    private static void issueOtp(StandInServer server, StandInServer.Request req, Map<String, String> registration) {
        JSONObject pending = new JSONObject();
        try {
            pending.put("otp", String.format("%04d", RANDOM.nextInt(10000)));
            pending.put("registration", registration == null ? null : new JSONObject(registration));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.table("otps").put(key(req), pending);
    }

    private static String login(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject answer = new JSONObject().put("issuesList", issues()).put("timer", "30");
        if (account(server, key(req)) != null) {
            issueOtp(server, req, null);
            return answer.put("resultStatus", "true").put("reportStatus", "OTP sent to +" + req.get("code") + " " + req.get("mobileNumber")).toString();
        }
        return answer.put("resultStatus", "false").put("reportStatus", "This number is not registered")
                .put("reportStatusNew", "Please sign up").toString();
    }

    private static String registration(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject answer = new JSONObject().put("issuesList", issues()).put("timer", "30");
        if (account(server, key(req)) != null) {
            return answer.put("resultStatus", "false").put("reportStatus", "This number is already registered").toString();
        }
        issueOtp(server, req, req.params);
        Object custom = server.table("settings").get("customLeague");
        JSONObject filters = new JSONObject()
                .put("locations", new JSONArray(String.valueOf(server.table("settings").getOrDefault("locations", "[]"))))
                .put("functions", new JSONArray(String.valueOf(server.table("settings").getOrDefault("functions", "[]"))))
                .put("services", new JSONObject());
        return answer.put("resultStatus", "true").put("reportStatus", "OTP sent")
                .put("customLeague", custom == null ? "0" : custom.toString()).put("filters", filters).toString();
    }

    private static String verify(StandInServer server, StandInServer.Request req) throws Exception {
        JSONObject pending = (JSONObject) server.table("otps").get(key(req));
        if (pending == null || !pending.getString("otp").equals(req.get("generatedOTP"))) {
            return new JSONObject().put("resultStatus", "false").put("reportStatus", "The OTP is not valid").toString();
        }
        server.table("otps").remove(key(req));
        Map<String, String> account = account(server, key(req));
        if (account == null) {
            JSONObject reg = pending.optJSONObject("registration");
            account = new java.util.HashMap<>();
            account.put("rider_id", String.valueOf(1000 + server.table("accounts").size()));
            account.put("firstName", reg == null ? req.get("firstName") : reg.optString("firstName"));
            account.put("lastName", reg == null ? req.get("lastName") : reg.optString("lastName"));
            account.put("emailID", reg == null ? req.get("emailID") : reg.optString("emailID"));
            account.put("mobileNumber", req.get("mobileNumber"));
            account.put("code", req.get("code"));
            account.put("profileUrl", "");
            account.put("userType", "user");
            account.put("gender", "");
            account.put("height", "");
            server.table("accounts").put(key(req), account);
        }
        account.put("deviceToken", req.get("id"));
        int duration = 1000 * (1 + RANDOM.nextInt(5));
        String login = Config.M3;
        for (int i = 0; i < duration / 1000; i++) {
            login = hash(login);
        }
        return new JSONObject().put("resultStatus", "true").put("reportStatus", "Verified")
                .put("duration", duration).put("login", login).put("riderData", new JSONObject(account)).toString();
    }

    private static String resend(StandInServer server, StandInServer.Request req) throws Exception {
        if ("issueList".equals(req.get("type"))) {
            server.table("issues").put(key(req) + "#" + server.table("issues").size(), req.params);
            return new JSONObject().put("resultStatus", "true").put("reportStatus", "Thank you, we will contact you").toString();
        }
        JSONObject pending = (JSONObject) server.table("otps").get(key(req));
        if (pending == null) {
            return new JSONObject().put("resultStatus", "false").put("reportStatus", "Please start the sign-in again").toString();
        }
        pending.put("otp", String.format("%04d", RANDOM.nextInt(10000)));
        return new JSONObject().put("resultStatus", "true").put("reportStatus", "OTP sent again").toString();
    }

    /** The OTP check's hash: hex of the digest of the text, as the app computes it. */
    static String hash(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(Config.K3).digest(text.getBytes(Charset.forName(Config.L3)));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
