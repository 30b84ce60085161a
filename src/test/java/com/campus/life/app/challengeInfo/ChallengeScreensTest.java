/*
 * Starts each screen a hub tile opens (WebViewActivity, RewardsScreen, ManualEntry and
 * DonateScreen) directly, with the extras or "MyPref" values the hub would supply. setUp empties
 * every table of the server, puts challenge C1 and writes the rider ID, event, rewards base URL,
 * target amount and raised amount. Web screens are checked twice: on the URL loaded into their
 * WebView and on the page TestSupport.loadedPage gets for it. The donation test follows the amount
 * dialog, the order the server records, a gateway answer that the test passes in, and the
 * thank-you dialog.
 */
package com.campus.life.app.challengeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import app.util.PrefsHelper;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.ThankyouScreen;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The screens that a challenge's hub tiles open, started as ChallengeInfo starts them. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeScreensTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // store.clear() drops every table, unlike ChallengeInfoTest, which clears only
        // "challenges".
        server.store.clear();
        // the challenge as the server holds it (the home tab, which lists every row, reads its finishedTag)
        server.table("challenges").put("C1", new java.util.HashMap<>(Map.of("name", "Clean rivers ride", "finishedTag", "1")));
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R1", context);
        SharedPreferences.Editor pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit();
        // The rewards screen is expected to add "?riderID=R1&&challengeID=C1" to this base URL.
        pref.putString("eventID", "C1").putString("eventName", "Clean rivers ride")
                .putString("rewards", server.baseUrl() + "rewards").putString("totalAmount", "50000")
                .putString("amountRised", "1200").apply();
    }

    /**
     * Returns the URL most recently passed to the WebView's load call, as Robolectric's shadow
     * records it.
     */
    String loadedUrl(Activity activity, int webViewId) {
        return shadowOf((WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
    }

    /** A rider of the stand-in and an activity of the rider in a challenge. */
    void ride(String riderId, String name, String challengeId, String km) {
        // The account key is "+91" plus the rider ID; the activity key joins challenge and rider,
        // so each rider holds one activity row per challenge.
        server.table("accounts").put("+91" + riderId, new java.util.HashMap<>(Map.of("rider_id", riderId, "firstName", name, "lastName", "")));
        server.table("activities").put(challengeId + "-" + riderId, new java.util.HashMap<>(Map.of("rider_id", riderId,
                "challengeID", challengeId, "rideMode", "Walking", "distance", km, "startTime", "2026-12-01 07:00:00")));
    }

    @Test
    public void winnersPageOpensInTheWebView() {
        // R3 rides in C2 and must not be ranked. Bala's 12 km comes before Asha's 8 km, and Asha
        // is marked "(you)" because she is R1.
        ride("R1", "Asha", "C1", "8");
        ride("R2", "Bala", "C1", "12");
        ride("R3", "Chitra", "C2", "30");
        // The double "&&" is part of the URL the test expects to be loaded unchanged.
        String url = Config.winnersUrl + "?riderID=R1&&challengeID=C1";
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("WebUrl", url).putExtra("ToolbarName", "PPCP Winners");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("PPCP Winners", ((TextView) activity.findViewById(R.id.text_toolbar)).getText().toString());
        assertEquals(url, loadedUrl(activity, R.id.webview_list));
        assertEquals("<html><body><h1>Winners of Clean rivers ride</h1><p>1. Bala, 12.00 km</p><p>2. Asha, 8.00 km (you)</p></body></html>",
                TestSupport.loadedPage(activity.findViewById(R.id.webview_list)));
    }

    @Test
    public void rewardsPageOfTheRiderAndChallenge() {
        // Card 1 matches R1 and C1 and is claimed; card 2 belongs to C2, so "Cap" must not appear.
        server.table("rewardCards").put("1", new java.util.HashMap<>(Map.of("riderID", "R1", "eventID", "C1", "subCategory", "cash", "gift", "75", "claimed", "1")));
        server.table("rewardCards").put("2", new java.util.HashMap<>(Map.of("riderID", "R1", "eventID", "C2", "subCategory", "voucher", "gift", "Cap")));
        RewardsScreen activity = Robolectric.buildActivity(RewardsScreen.class).setup().get();
        assertEquals(server.baseUrl() + "rewards?riderID=R1&&challengeID=C1", loadedUrl(activity, R.id.webview));
        String page = TestSupport.loadedPage(activity.findViewById(R.id.webview));
        // The page is passed as the failure message so a mismatch prints the whole page.
        assertTrue(page, page.contains("<p>cash: 75 (claimed)</p>") && !page.contains("Cap"));
    }

    /** The please-wait over the rewards page closes once the page has loaded. */
    @Test
    public void rewardsPageShowsOnceLoaded() {
        RewardsScreen activity = Robolectric.buildActivity(RewardsScreen.class).setup().get();
        // Ends every page load the activity has started; the please-wait dialog must then be
        // closed.
        TestSupport.finishPageLoads(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A page that redirects starts loading more than once before it finishes. */
    @Test
    public void redirectedPageShowsOnceLoaded() {
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("WebUrl", Config.winnersUrl).putExtra("ToolbarName", "PPCP Winners");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_list);
        // Two starts before one finish, as a redirect produces. The dialog shown for the first
        // start must not be left open after the second start opens the next one.
        shadowOf(web).getWebViewClient().onPageStarted(web, Config.winnersUrl, null);
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        shadowOf(web).getWebViewClient().onPageStarted(web, Config.winnersUrl + "?page=1", null);
        TestSupport.finishPageLoads(activity);
        assertFalse(first.isShowing());
    }

    @Test
    public void manualEntryFormOfTheChallenge() {
        ride("R1", "Asha", "C1", "8");
        ManualEntry activity = Robolectric.buildActivity(ManualEntry.class).setup().get();
        // The manual-entry URL is the configured prefix followed by the event ID and "&&rider_id="
        // with the rider ID.
        assertEquals(Config.manualEntryUrl + "C1&&rider_id=R1", loadedUrl(activity, R.id.webview));
        String page = TestSupport.loadedPage(activity.findViewById(R.id.webview));
        // The activity seeded by ride() appears with its start time, mode and distance; the "8"
        // given as distance is printed as "8 km".
        assertTrue(page, page.contains("<p>2026-12-01 07:00:00 Walking, 8 km</p>"));
    }

    @Test
    public void donateToTheCause() {
        DonateScreen activity = Robolectric.buildActivity(DonateScreen.class).setup().get();
        // The target comes straight from the "totalAmount" preference, unformatted.
        assertEquals("50000", ((TextView) activity.findViewById(R.id.tv_total)).getText().toString());
        activity.findViewById(R.id.btn_donate).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_amount)).setText("250");
        dialog.findViewById(R.id.btn_donate).performClick();
        // the gateway stand-in answers unpaid, which shows nothing
        assertTrue(TestSupport.waitUntil(() -> "227".equals(activity.respCode), 5000));
        // The order the server records carries the amount typed into the dialog as TXN_AMOUNT=250.
        assertTrue(server.table("paymentOrders").values().toString().contains("TXN_AMOUNT=250"));

        // The test plays a gateway that was paid.
        Bundle answer = new Bundle();
        // Gives each remaining gateway field an empty string so that no field of the answer is
        // absent.
        for (String field : new String[]{"TXNID", "PAYMENTMODE", "BANKTXNID", "CURRENCY", "GATEWAYNAME", "IS_CHECKSUM_VALID", "TXNDATE"}) {
            answer.putString(field, "");
        }
        answer.putString("STATUS", "TXN_SUCCESS");
        answer.putString("ORDERID", "LCD1");
        answer.putString("TXNAMOUNT", "250");
        answer.putString("RESPCODE", "01");
        answer.putString("RESPMSG", "Txn done");
        // Calls the transaction callback directly, as the payment SDK would call it after a paid
        // transaction.
        activity.onTransactionResponse(answer);

        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_text) != null, 5000));
        assertEquals("Thank you for donating Rs.250", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        // The thank-you shows its message and its button, nothing else.
        android.view.ViewGroup card = (android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text).getParent();
        // Every visible child of the dialog's card must be the message or the OK button.
        for (int i = 0; i < card.getChildCount(); i++) {
            View child = card.getChildAt(i);
            assertTrue(child.getVisibility() != View.VISIBLE || child.getId() == R.id.tv_text || child.getId() == R.id.btn_ok);
        }
        @SuppressWarnings("unchecked")
        Map<String, String> challenge = (Map<String, String>) server.table("challenges").get("C1");
        // The server row of C1 gains amountRaised, with the donated 250 written as "250.0".
        assertEquals("250.0", challenge.get("amountRaised"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        // OK on the thank-you dialog goes on to ThankyouScreen.
        assertEquals(ThankyouScreen.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
