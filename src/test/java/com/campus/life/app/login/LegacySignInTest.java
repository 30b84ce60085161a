/*
 * Exercises the launcher splash's routing by saved login state, the older SplashActivity, the
 * single-screen LoginScreen with its country picker, number check, registration panel and privacy
 * page, the registration screen, OTP verification, and the start of the auto-import service.
 * Accounts and OTPs are keyed by country code plus number, for example "91" and "9555500000" give
 * "919555500000". Tests follow started screens with followStartedActivity, return picker results
 * with receiveResult, and move the clock with idleFor, because both splashes wait before opening
 * the next screen. The launcher splash also waits for its page loads to finish before routing.
 */
package com.campus.life.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import app.util.PrefsHelper;
import app.util.SplashActivity;

import com.campus.life.app.MainActivity_splash;
import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.authentication.NewLoginScreenActivity;
import com.campus.life.app.authentication.NewRegistrationScreenActivity;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The launcher's routing, the older splash, and the legacy single-screen log in. */
@RunWith(RobolectricTestRunner.class)
public class LegacySignInTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /**
     * Builds the launcher splash from a MAIN/LAUNCHER intent, finishes its page loads, lets 3500
     * ms pass so the delayed routing fires, and returns the screen it started.
     */
    private Activity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity_splash splash = Robolectric.buildActivity(MainActivity_splash.class, launch).setup().get();
        TestSupport.finishPageLoads(splash);
        TestSupport.idleFor(3500);
        return TestSupport.followStartedActivity(splash);
    }

    @Test
    public void launcherRoutesANewUserToSignInAndASignedInUserHome() {
        // With no login value the launcher opens sign-in; after "success" is saved, a fresh launch
        // opens HomeScreenV2.
        assertTrue(launch() instanceof NewLoginScreenActivity);
        PrefsHelper.putString("login", "success", org.robolectric.RuntimeEnvironment.getApplication());
        assertTrue(launch() instanceof HomeScreenV2);
    }

    @Test
    public void launcherWaitsForThePageAndIgnoresAnUnknownState() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity_splash splash = Robolectric.buildActivity(MainActivity_splash.class, launch).setup().get();
        // Without finishPageLoads, even 5000 ms starts nothing, so routing waits for the page.
        TestSupport.idleFor(5000);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // "pending" is neither the missing state nor "success", and after load plus 3500 ms no
        // screen opens.
        PrefsHelper.putString("login", "pending", splash);
        TestSupport.finishPageLoads(splash);
        TestSupport.idleFor(3500);
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
    }

    /** Back while the launcher's splash waits leaves the app: no screen opens afterwards. */
    @Test
    public void backDuringTheLauncherSplashOpensNoScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        org.robolectric.android.controller.ActivityController<MainActivity_splash> splash = Robolectric.buildActivity(MainActivity_splash.class, launch).setup();
        TestSupport.finishPageLoads(splash.get());
        // Back is pressed after the page loads and the activity is then destroyed before the 3500
        // ms delay passes, so the later check proves the delayed routing does not fire.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        TestSupport.idleFor(3500);
        assertEquals(null, shadowOf(splash.get()).peekNextStartedActivity());
    }

    @Test
    public void olderSplashOpensTheLegacyLogInWhichSendsAKnownNumberToTheOtp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3000 ms is enough for the older splash to open LoginScreen.
        TestSupport.idleFor(3000);
        Activity login = TestSupport.followStartedActivity(splash);
        assertTrue(login instanceof LoginScreen);
        server.table("pages").put("privacyUrl", "We keep your rides private");
        login.findViewById(R.id.tv_check).performClick();
        Activity privacy = TestSupport.followStartedActivity(login);
        // The privacy page must wrap the stored text under a "Privacy policy" heading.
        assertTrue(TestSupport.loadedPage(privacy.findViewById(R.id.privacyWebView)).contains("<h1>Privacy policy</h1><p>We keep your rides private</p>"));

        Map<String, String> account = new HashMap<>();
        account.put("rider_id", "90");
        // An account exists for 91 plus 9555500000, so that number is known once the country code
        // is chosen.
        server.table("accounts").put("919555500000", account);
        login.findViewById(R.id.btn_login).performClick();
        // Before any country code is picked, login stops at this toast.
        assertEquals("Please select country code", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.et_country).performClick();
        Intent asked = shadowOf(login).getNextStartedActivity();
        // The picker returns code "91" and the field shows it with a leading "+".
        shadowOf(login).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("code", "91"));
        assertEquals("+91", ((EditText) login.findViewById(R.id.et_country)).getText().toString());
        ((EditText) login.findViewById(R.id.et_mobile)).setText("95555");
        login.findViewById(R.id.btn_login).performClick();
        // "95555" has five digits and fails the 10-digit check.
        assertEquals("Please enter a valid 10-digit number (excluding leading zeros)", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_mobile)).setText("9555500000");
        // A ten-digit known number moves on to the OTP screen, which is why the wait follows.
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 5000);
        Activity otp = TestSupport.followStartedActivity(login);
        assertTrue(String.valueOf(otp), otp instanceof OtpVerificationScreen);
        // The number is saved without its country code, while the OTP row is keyed with it.
        assertEquals("9555500000", PrefsHelper.getString2("mobileNumber", "", otp));
        assertTrue(server.table("otps").containsKey("919555500000"));
    }

    /** The legacy log-in's sign-up link opens the registration, which registers the number typed into it. */
    @Test
    public void signUpFromTheLegacyLogInRegistersTheTypedNumber() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleFor(3000);
        Activity login = TestSupport.followStartedActivity(splash);
        // tv_signup opens NewRegistrationScreenActivity.
        login.findViewById(R.id.tv_signup).performClick();
        Activity registration = TestSupport.followStartedActivity(login);
        assertTrue(String.valueOf(registration), registration instanceof NewRegistrationScreenActivity);

        ((EditText) registration.findViewById(R.id.phoneInput)).setText("9876500011");
        ((EditText) registration.findViewById(R.id.firstNameInput)).setText("Asha");
        ((EditText) registration.findViewById(R.id.lastNameInput)).setText("Rao");
        ((EditText) registration.findViewById(R.id.emailInput)).setText("asha@example.com");
        ((CheckBox) registration.findViewById(R.id.termsCheckbox)).setChecked(true);
        // No country is picked on this screen, yet the OTP is expected under "91" plus the typed
        // number.
        registration.findViewById(R.id.signUpButton).performClick();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(registration).peekNextStartedActivity() != null, 5000));
        assertTrue(TestSupport.followStartedActivity(registration) instanceof OtpVerificationScreen);
        assertTrue(server.table("otps").containsKey("919876500011"));
    }

    @Test
    public void legacyLogInTellsAnUnknownNumberToSignUp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleFor(3000);
        Activity login = TestSupport.followStartedActivity(splash);
        // Removing the account makes the number unknown whatever earlier tests stored.
        server.table("accounts").remove("919555500009");
        login.findViewById(R.id.et_country).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "91"));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9555500009");
        login.findViewById(R.id.btn_login).performClick();
        // An unknown number shows "Please sign up", shows the ll_register panel and sends no OTP.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(login).contains("Please sign up"), 5000));
        assertTrue(login.findViewById(R.id.ll_register).isShown());
        assertFalse(server.table("otps").containsKey("919555500009"));
    }

    /** The legacy registration takes only a well-formed email, and its refresh forgets the country picked. */
    @Test
    public void legacyRegistrationWantsAValidEmailAndRefreshForgetsTheCountry() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.idleFor(3000);
        Activity login = TestSupport.followStartedActivity(splash);
        server.table("accounts").remove("919555500008");
        login.findViewById(R.id.et_country).performClick();
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("code", "91"));
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9555500008");
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(TestSupport.waitUntil(() -> login.findViewById(R.id.ll_register).isShown(), 5000));
        ((EditText) login.findViewById(R.id.et_firstname)).setText("Asha");
        ((EditText) login.findViewById(R.id.et_lastname)).setText("Rao");
        ((EditText) login.findViewById(R.id.et_email)).setText("asha@");
        ((CheckBox) login.findViewById(R.id.check)).setChecked(true);
        // The email field holds nothing after the "@", which the screen must reject with a toast.
        login.findViewById(R.id.btn_register).performClick();
        assertEquals("Please enter valid Email ID", ShadowToast.getTextOfLatestToast());
        // Waiting 500 ms lets any request reach the server before checking that no OTP was
        // created.
        TestSupport.idleFor(500);
        assertFalse(server.table("otps").containsKey("919555500008"));

        // tv_refresh clears the chosen country, so the next login asks for a country code again.
        login.findViewById(R.id.tv_refresh).performClick();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("9555500008");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("Please select country code", ShadowToast.getTextOfLatestToast());
    }

    /** An account kept without gender or height still signs in: the right OTP opens the home screen. */
    @Test
    public void otpSignInOpensHomeForAnAccountWithoutGenderOrHeight() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The OTP screen reads the number and country from preferences, giving the key
        // "919000000003" used below.
        PrefsHelper.putString("mobileNumber", "9000000003", app);
        PrefsHelper.putString("country", "91", app);
        // The account has no gender or height fields, which is the case under test.
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", "93");
        account.put("firstName", "Ravi");
        account.put("lastName", "K");
        account.put("mobileNumber", "9000000003");
        account.put("profileUrl", "");
        account.put("userType", "user");
        server.table("accounts").put("919000000003", account);
        server.table("otps").put("919000000003", new org.json.JSONObject().put("otp", "1234"));
        // Extras mark a login with an empty otpType and a 30-second timer.
        Intent intent = new Intent().putExtra("type", "login").putExtra("otpType", "").putExtra("timer", "30");
        Activity otp = Robolectric.buildActivity(OtpVerificationScreen.class, intent).setup().get();
        ((EditText) otp.findViewById(R.id.et_otp)).setText("1234");
        otp.findViewById(R.id.buttonConfirm).performClick();
        // Confirming can take up to 10000 ms before HomeScreenV2 is started.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10000));
        assertEquals(HomeScreenV2.class.getName(), shadowOf(otp).getNextStartedActivity().getComponent().getClassName());
        // The account's rider id ends up saved under riderIdKey.
        assertEquals("93", PrefsHelper.getString2(PrefsHelper.riderIdKey, "", otp));
    }

    @Test
    public void olderSplashStartsTheAutoImportOnlyForAuthorisedProviders() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "41", app);
        // Both providers are set to auto, but the second access code is "0", and no service
        // starts.
        PrefsHelper.putString("strava_import_type", "auto", app);
        PrefsHelper.putString("fitbit_import_type", "auto", app);
        PrefsHelper.putString("strava_access_code", "tok", app);
        PrefsHelper.putString("fitbit_access_code", "0", app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(null, shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService());

        // With a real second access code, the next splash starts AutoImportService with the
        // combined code and the rider id.
        PrefsHelper.putString("fitbit_access_code", "tok2", app);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent service = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("com.campus.life.app.lcSports.home.AutoImportService", service.getComponent().getClassName());
        assertEquals("strava_fbit", service.getStringExtra("code"));
        assertEquals("41", service.getStringExtra("riderID"));
    }

    @Test
    public void theOtpBoxHidesAfterTwoResends() throws Exception {
        // resendCount is static, so it is set here; from 1, the first resend leaves the OTP box
        // visible and the second hides it.
        OtpVerificationScreen.resendCount = 1;
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000002", app);
        PrefsHelper.putString("country", "91", app);
        server.table("otps").put("919000000002", new org.json.JSONObject().put("otp", "1234"));
        Intent intent = new Intent().putExtra("type", "login").putExtra("otpType", "").putExtra("timer", "30");
        Activity otp = Robolectric.buildActivity(OtpVerificationScreen.class, intent).setup().get();
        for (int i = 1; i <= 2; i++) {
            // before is a fresh local on each pass, so each wait is for this click's increase, and
            // the lambda can capture it.
            int before = OtpVerificationScreen.resendCount;
            otp.findViewById(R.id.btn_resend).performClick();
            TestSupport.waitUntil(() -> OtpVerificationScreen.resendCount > before, 10000);
            assertEquals(i < 2 ? android.view.View.VISIBLE : android.view.View.GONE, otp.findViewById(R.id.ll_otp).getVisibility());
        }
    }
}
