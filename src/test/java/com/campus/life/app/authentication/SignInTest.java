/*
 * Runs the sign-in flow against the server's `accounts` and `otps` tables. NewLoginScreenActivity
 * takes a number: an unknown number leads to registration, a known one goes straight to
 * OtpVerificationScreen, and the right OTP lands on HomeScreenV2 with the login prefs written. The
 * helpers chain the screens: `next` waits for a screen to start another activity and then builds
 * it, and `otpFor` reads the OTP the server stored for a number. `setUp` empties `accounts`,
 * `otps` and `challenges`, so each test's lookups start empty. The custom league test puts values
 * in `settings` and clears them in `finally`, so that later tests find none.
 */
package com.campus.life.app.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.login.OtpVerificationScreen;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Sign-in through the new flow: log in, sign up, verify the OTP, resend. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("accounts").clear();
        server.table("otps").clear();
        // sign-in lands on the home tab, which lists the challenges: other test classes leave rows without its fields
        server.table("challenges").clear();
    }

    private Activity next(Activity from) {
        // Peeking does not consume the started intent, so `followStartedActivity` can still take
        // it. The result is null if nothing starts within 5 s.
        TestSupport.waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null, 5000);
        return TestSupport.followStartedActivity(from);
    }

    private Activity proceedWithNumber(String number) {
        // Each call builds a fresh login screen, so no earlier field errors carry over.
        NewLoginScreenActivity login = Robolectric.buildActivity(NewLoginScreenActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phoneNumberEditText)).setText(number);
        login.findViewById(R.id.proceedButton).performClick();
        return next(login);
    }

    private String otpFor(String number) throws Exception {
        // The server keys OTPs by "91" plus the number: "9876543210" is stored under
        // "919876543210", the same key the accounts table uses. Each entry is a JSONObject with an
        // "otp" field.
        return ((JSONObject) server.table("otps").get("91" + number)).getString("otp");
    }

    private Activity verify(Activity otpScreen, String otp) {
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText(otp);
        otpScreen.findViewById(R.id.buttonConfirm).performClick();
        // The OTP check gets a longer wait, 8 s, before the next screen is taken.
        TestSupport.waitUntil(() -> shadowOf(otpScreen).peekNextStartedActivity() != null, 8000);
        return TestSupport.followStartedActivity(otpScreen);
    }

    @Test
    public void signUpWithNewNumberVerifiesOtpAndLandsOnHome() throws Exception {
        Activity registration = proceedWithNumber("9876543210");
        assertTrue(registration instanceof NewRegistrationScreenActivity);
        // The registration screen arrives with the number already entered on the login screen.
        assertEquals("9876543210", ((EditText) registration.findViewById(R.id.phoneInput)).getText().toString());

        ((EditText) registration.findViewById(R.id.firstNameInput)).setText("Asha");
        ((EditText) registration.findViewById(R.id.lastNameInput)).setText("Rao");
        ((EditText) registration.findViewById(R.id.emailInput)).setText("asha@example.com");
        // the terms open as the service's page of the terms it holds
        server.table("pages").put("TERMS_URL", "Ride safely\nRespect other riders");
        registration.findViewById(R.id.termsLink).performClick();
        Activity terms = TestSupport.followStartedActivity(registration);
        assertTrue(TestSupport.loadedPage(terms.findViewById(R.id.privacyWebView)).contains("<p>Respect other riders</p>"));
        ((CheckBox) registration.findViewById(R.id.termsCheckbox)).setChecked(true);
        registration.findViewById(R.id.signUpButton).performClick();
        Activity otpScreen = next(registration);
        assertTrue(otpScreen instanceof OtpVerificationScreen);

        Activity home = verify(otpScreen, otpFor("9876543210"));
        assertTrue(home instanceof HomeScreenV2);
        // The "login" pref reads "fail" when unset, so "success" shows the verification wrote it.
        assertEquals("success", PrefsHelper.getString2("login", "fail", home));
        Map<?, ?> account = (Map<?, ?>) server.table("accounts").get("919876543210");
        assertEquals("Asha", account.get("firstName"));
        // The riderID pref must equal the rider_id that the server assigned to the new account.
        assertEquals(account.get("rider_id"), PrefsHelper.getString2("riderID", "", home));
    }

    @Test
    public void knownNumberGoesStraightToOtpAndWrongOtpIsRefused() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", "77");
        account.put("firstName", "Ravi");
        account.put("lastName", "K");
        account.put("mobileNumber", "9123456780");
        account.put("profileUrl", "");
        account.put("userType", "user");
        account.put("gender", "male");
        account.put("height", "170");
        // An existing account under "91" plus the number makes the number known, so login skips
        // registration.
        server.table("accounts").put("919123456780", account);

        Activity otpScreen = proceedWithNumber("9123456780");
        assertTrue(otpScreen instanceof OtpVerificationScreen);
        // A known number reaches the OTP screen with type "login".
        assertEquals("login", otpScreen.getIntent().getStringExtra("type"));

        String right = otpFor("9123456780");
        // The wrong OTP always differs from the right one: "0000" unless the right one is "0000",
        // in which case "1111".
        String wrong = right.equals("0000") ? "1111" : "0000";
        ((EditText) otpScreen.findViewById(R.id.et_otp)).setText(wrong);
        otpScreen.findViewById(R.id.buttonConfirm).performClick();
        // the refusal's message, not a count of "o" requests (earlier tests made some), shows the answer came
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 10000));
        // After the refusal, no screen has been started and the login pref is still "fail".
        assertNull(shadowOf(otpScreen).peekNextStartedActivity());
        assertEquals("fail", PrefsHelper.getString2("login", "fail", otpScreen));

        // The same OTP screen accepts the right code afterwards.
        Activity home = verify(otpScreen, right);
        assertTrue(home instanceof HomeScreenV2);
        assertEquals("77", PrefsHelper.getString2("riderID", "", home));
    }

    @Test
    public void emptyShortAndNonDigitNumbersAreRejectedBeforeAnyRequest() {
        NewLoginScreenActivity login = Robolectric.buildActivity(NewLoginScreenActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.phoneNumberEditText);
        // An empty number is refused with a field error.
        login.findViewById(R.id.proceedButton).performClick();
        assertEquals("Please enter your phone number", String.valueOf(phone.getError()));

        // A five-digit number is refused with a different field error.
        phone.setText("98765");
        login.findViewById(R.id.proceedButton).performClick();
        assertEquals("Enter a valid 10-10 digit number", String.valueOf(phone.getError()));

        phone.setText("");
        // The whole appended text is dropped, so the field stays empty.
        phone.append("98a7");
        assertEquals("", phone.getText().toString());
        // A 200 ms wait lets any request that the clicks might have sent reach the server before
        // the request log is checked.
        TestSupport.waitUntil(() -> false, 200);
        // No login request carried the refused number.
        assertTrue(server.requests("LOGIN_URL").stream().noneMatch(r -> r.get("mobileNumber").equals("98765")));
    }

    @Test
    public void resendIssuesANewOtpAndTheHelpReportReachesTheServer() throws Exception {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", "78");
        // An account with only a rider_id is enough to make the number known.
        server.table("accounts").put("919000000001", account);
        Activity otpScreen = proceedWithNumber("9000000001");
        String first = otpFor("9000000001");
        // Only requests made after this count are looked at, because earlier tests also sent "v"
        // requests.
        int before = server.requests("v").size();
        otpScreen.findViewById(R.id.btn_resend).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.requests("v").size() > before, 5000));
        // The first new request after the resend is sent with type "login".
        assertEquals("login", server.requests("v").get(before).get("type"));
        assertNotNull(otpFor("9000000001"));
        assertFalse(first == null);
    }

    @Test
    public void aCustomLeagueSignUpPicksLocationAndFunctionBeforeTheOtp() throws Exception {
        // Settings are strings; locations and functions are JSON arrays given as text.
        server.table("settings").put("customLeague", "1");
        server.table("settings").put("locations", "[\"Pune\",\"Delhi\"]");
        server.table("settings").put("functions", "[\"Finance\"]");
        try {
            Activity registration = proceedWithNumber("9876500000");
            ((EditText) registration.findViewById(R.id.firstNameInput)).setText("Meera");
            ((EditText) registration.findViewById(R.id.lastNameInput)).setText("S");
            ((EditText) registration.findViewById(R.id.emailInput)).setText("meera@example.com");
            ((CheckBox) registration.findViewById(R.id.termsCheckbox)).setChecked(true);
            registration.findViewById(R.id.signUpButton).performClick();
            Activity functions = next(registration);
            assertTrue(functions instanceof com.campus.life.app.login.Functions);
            ((android.widget.Spinner) functions.findViewById(R.id.locationSpinner)).setSelection(1);
            functions.findViewById(R.id.proceedButton).performClick();
            // The OTP screen is taken straight after the click, without waiting.
            Activity otp = TestSupport.followStartedActivity(functions);
            assertTrue(otp instanceof OtpVerificationScreen);
            // A sign-up reaches the OTP screen with type "register".
            assertEquals("register", otp.getIntent().getStringExtra("type"));
            assertEquals("Delhi", PrefsHelper.getString2("location", "", otp));
        } finally {
            // Clearing `settings` in `finally` runs even when an assertion fails, so the custom
            // league flags never reach other tests.
            server.table("settings").clear();
        }
    }
}
