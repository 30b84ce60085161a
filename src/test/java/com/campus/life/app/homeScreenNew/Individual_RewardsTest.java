/*
 * Checks the rider's rewards screen in its trophy and cash tabs, the badge and medal downloads,
 * saving a UPI id, and claiming a scratch card. setUp clears trophies, reward cards and UPI ids
 * and signs in rider R12, and each test adds its own rows. The scratch tests open the first card
 * through openFirstCard, draw over it with scratch, and then watch the server row or the latest
 * toast. card, rewards and openFirstCard are static, so other tests can build the same screens.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.home.PdfViewActivity;
import com.campus.life.app.reward.activities.ImageDownloadActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The rider's rewards screen as the timeline's reward cards open it, and scratching a card. */
@RunWith(RobolectricTestRunner.class)
public class Individual_RewardsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // These three tables are cleared because the server is shared, and leftover rows would
        // change counts and lists.
        for (String table : new String[] {"trophies", "rewardCards", "upi"}) {
            server.table(table).clear();
        }
        PrefsHelper.putString("riderID", "R12", RuntimeEnvironment.getApplication());
    }

    /** A reward card of the rider, as the stand-in holds it. */
    public static Map<String, Object> card(String category, String subCategory, String gift) {
        Map<String, Object> card = new HashMap<>();
        // Alternating keys and values read two at a time; the 26 strings give 13 fields. An odd
        // count would make fields[i + 1] throw ArrayIndexOutOfBoundsException.
        String[] fields = {"riderID", "R12", "category", category, "subCategory", subCategory, "gift", gift,
                "claimed", "0", "enable", "1", "enabledText", "", "logo", "", "couponImage", "", "message", "",
                "brandLogo", "", "optout", "1", "eventID", "E1"};
        for (int i = 0; i < fields.length; i += 2) {
            card.put(fields[i], fields[i + 1]);
        }
        return card;
    }

    /**
     * Launches the rewards screen with the given tab category as its only extra.
     */
    static Activity rewards(String category) {
        Context context = RuntimeEnvironment.getApplication();
        return Robolectric.buildActivity(Individual_Rewards.class,
                new Intent(context, Individual_Rewards.class).putExtra("category", category)).setup().get();
    }

    /** Taps the first card of the screen's list, as the user does. */
    public static Activity openFirstCard(Activity activity, int list) {
        RecyclerView recycler = activity.findViewById(list);
        // Waits for laid-out rows, not just for an adapter item count, because the click needs a
        // child view; it then clicks the card view inside the first row.
        assertTrue(TestSupport.waitUntil(() -> recycler.getAdapter() != null && recycler.getChildCount() > 0, 10000));
        recycler.getChildAt(0).findViewById(R.id.card).performClick();
        return TestSupport.followStartedActivity(activity);
    }

    @Test
    public void certificateTabListsMyTrophies() {
        Map<String, Object> trophy = new HashMap<>();
        // Completed trophy for R12 with blank image fields; the tab must show its challenge name,
        // its text and the count label "1 trophies".
        String[] fields = {"riderID", "R12", "challengeID", "C1", "text", "Finisher", "completed", "yes",
                "imageUrl", "", "challengeName", "Campus 10K", "trophyImage", "", "medalImage", "", "badges", ""};
        for (int i = 0; i < fields.length; i += 2) {
            trophy.put(fields[i], fields[i + 1]);
        }
        server.table("trophies").put("1", trophy);

        Activity activity = rewards("certificate");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Campus 10K"), 10000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Finisher"));
        assertTrue(TestSupport.visibleTexts(activity).contains("1 trophies"));
    }

    /** A finished challenge's badge opens its image to download and its medal opens the medal's PDF. */
    @Test
    public void myBadgeAndMedalOpenTheirOwnFiles() {
        Map<String, Object> trophy = new HashMap<>();
        String[] fields = {"riderID", "R12", "challengeID", "C2", "text", "Finisher", "completed", "yes", "imageUrl", "",
                "challengeName", "Night 10K", "trophyImage", "", "medalImage", server.baseUrl() + "medals/C2.pdf",
                "badges", server.baseUrl() + "badges/C2.png"};
        for (int i = 0; i < fields.length; i += 2) {
            trophy.put(fields[i], fields[i + 1]);
        }
        server.table("trophies").put("2", trophy);
        // The media-read permissions are granted first, so the download button goes on without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Activity activity = rewards("certificate");
        RecyclerView list = activity.findViewById(R.id.recyclerView_trophy);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 10000));

        list.getChildAt(0).findViewById(R.id.btn_badge).performClick();
        Activity badge = TestSupport.followStartedActivity(activity);
        assertTrue(String.valueOf(badge), badge instanceof ImageDownloadActivity);
        badge.findViewById(R.id.ll_download).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) badge.getSystemService(Context.DOWNLOAD_SERVICE));
        // Clicking download must queue one DownloadManager request whose URI is the trophy's
        // badges URL.
        assertEquals(server.baseUrl() + "badges/C2.png", shadowOf(downloads.getRequest(0)).getUri().toString());

        list.getChildAt(0).findViewById(R.id.btn_medal).performClick();
        // The medal click is only read from the queue, not launched; it must target
        // PdfViewActivity and pass the medal URL as webUrl.
        Intent medal = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), medal.getComponent().getClassName());
        assertEquals(server.baseUrl() + "medals/C2.pdf", medal.getStringExtra("webUrl"));
    }

    @Test
    public void cashTabShowsMyWinningsAndSavesMyUpiId() {
        // Claimed cash card for 150; the cash tab must show its amount.
        Map<String, Object> won = card("amount", "cash", "150");
        won.put("claimed", "1");
        server.table("rewardCards").put("7", won);

        Activity activity = rewards("amount");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("150"), 10000));

        activity.findViewById(R.id.bt_upi).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_upi)).setText("rider@upi");
        dialog.findViewById(R.id.save).performClick();
        // Save must store the entered id in the upi table under the rider's id R12.
        assertTrue(TestSupport.waitUntil(() -> "rider@upi".equals(server.table("upi").get("R12")), 10000));
    }

    /**
     * Sends one DOWN at 0,0, then MOVE events on a grid every 10 px down and 20 px across, edges
     * included, then UP, all with the same timestamp. For a 100x40 view that is 5 rows by 6
     * columns, or 30 moves; an unlaid view of size 0 gets a single move at 0,0.
     */
    static void scratch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int y = 0; y <= view.getHeight(); y += 10) {
            for (int x = 0; x <= view.getWidth(); x += 20) {
                view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** A reward notification opens the screen with no category: it starts on my trophies. */
    @Test
    public void rewardNotificationOpensMyTrophies() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Individual_Rewards.class).putExtra("Notification", "No");
        // Opening without a category extra with an empty trophies table must show the empty
        // trophies message.
        Activity activity = Robolectric.buildActivity(Individual_Rewards.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("No trophies yet"), 10000));
    }

    @Test
    public void scratchingACardClaimsIt() {
        server.table("rewardCards").put("8", card("amount", "cash", "75"));
        Activity scratchCard = openFirstCard(rewards("amount"), R.id.mRecyclerView);
        View layout = scratchCard.findViewById(R.id.scratchview);

        scratch(layout);
        // Scratching must set the card's claimed field from "0" to "1" on the server and then show
        // the won amount.
        assertTrue(TestSupport.waitUntil(() -> "1".equals(((Map<?, ?>) server.table("rewardCards").get("8")).get("claimed")), 10000));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(scratchCard).contains("You won \u20b9 75"), 10000));
    }

    /** A card taken off the screen and put back at the same size can still be scratched. */
    @Test
    public void aCardPutBackCanStillBeScratched() {
        server.table("rewardCards").put("10", card("amount", "cash", "60"));
        Activity scratchCard = openFirstCard(rewards("amount"), R.id.mRecyclerView);
        View layout = scratchCard.findViewById(R.id.scratchview);
        // Removing the view and putting it back at the same index, then letting queued work run,
        // must leave it able to claim when scratched.
        ViewGroup parent = (ViewGroup) layout.getParent();
        int index = parent.indexOfChild(layout);
        parent.removeView(layout);
        parent.addView(layout, index);
        TestSupport.idleFor(0);

        scratch(layout);
        assertTrue(TestSupport.waitUntil(() -> "1".equals(((Map<?, ?>) server.table("rewardCards").get("10")).get("claimed")), 10000));
    }

    /** A card that the service no longer holds says so when scratched. */
    @Test
    public void scratchingAWithdrawnCardSaysSo() {
        server.table("rewardCards").put("9", card("amount", "cash", "50"));
        Activity scratchCard = openFirstCard(rewards("amount"), R.id.mRecyclerView);
        // The card is removed after the screen opens, so the claim made by scratching finds no row
        // and must toast "No such reward".
        server.table("rewardCards").remove("9");
        scratch(scratchCard.findViewById(R.id.scratchview));
        assertTrue(TestSupport.waitUntil(() -> "No such reward".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    /** A claim that fails on its way says so. */
    @Test
    public void aFailedClaimSaysSo() {
        server.table("rewardCards").put("11", card("amount", "cash", "40"));
        Activity scratchCard = openFirstCard(rewards("amount"), R.id.mRecyclerView);
        // The real claim handler is kept and swapped for one that always throws; the finally block
        // puts it back so later tests on the shared server claim as usual.
        StandInServer.Handler claim = server.handler("claimScratchCardUrl");
        server.on("claimScratchCardUrl", req -> { throw new IllegalStateException("down"); });
        try {
            scratch(scratchCard.findViewById(R.id.scratchview));
            assertTrue(TestSupport.waitUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        } finally {
            server.on("claimScratchCardUrl", claim);
        }
    }
}
