/*
 * Checks where home-tab tiles and banners lead: a ride tile's signature option opens registration
 * with a discounted total, an activity banner opens a search filtered to its challenge, and a
 * web-page tile opens a WebView with a JavaScript bridge. Each test adds its own rows to the
 * shared server, launches HomeScreenV2, waits for the grid through loadedGrid, clicks, and then
 * follows the started activity with TestSupport.followStartedActivity. Challenge rows come from
 * HomeMenuAndInviteTest.challenge, and the tests add fields to them.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.search.EventRegistration;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** A ride tile, a promo banner and a web-page tile of the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTileRoutesTest {
    StandInServer server;
    Context context;

    /**
     * Empties the four tables these routes read and signs in rider R7, so each test sees only the
     * rows it adds.
     */
    @Before
    public void setUp() {
        server = TestSupport.server();
        for (String table : new String[]{"challenges", "banners", "registrations", "app"}) {
            server.table(table).clear();
        }
        context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", context);
        PrefsHelper.putString("mobileNumber", "9876543210", context);
    }

    /**
     * Polls up to 5000 ms for the grid to hold count items, then measures it and lays it out at
     * 1080x1920 so view holders exist for clicks.
     */
    RecyclerView loadedGrid(HomeScreenV2 home, int count) {
        RecyclerView grid = home.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == count, 5000));
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void rideTileRegistersASignatureRider() {
        Map<String, String> ride = HomeMenuAndInviteTest.challenge("Night ride", "ride", "home");
        // The expected total of 1800.0 equals the signature amount of 2000 less the 10 percent
        // discount: 2000 × 0.9 = 1800.
        ride.put("amount", "1000");
        ride.put("amount:signature", "2000");
        ride.put("discount", "10");
        server.table("challenges").put("C5", ride);
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        loadedGrid(home, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleFor(400);
        // The tile click shows a dialog, and its rl_sign view picks the signature rider option
        // that opens registration.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_sign).performClick();
        Activity registration = TestSupport.followStartedActivity(home);
        assertTrue(registration instanceof EventRegistration);
        TextView total = registration.findViewById(R.id.tv_total);
        // Polls because the total is filled in after the registration screen opens.
        assertTrue(TestSupport.waitUntil(() -> total.getText().toString().equals("1800.0"), 5000));
        assertTrue(TestSupport.visibleTexts(registration).contains("Signature rider"));
    }

    @Test
    public void activityBannerOpensTheSearchForItsChallenge() {
        for (String[] c : new String[][]{{"C1", "Lake walk"}, {"C2", "Hill run"}}) {
            Map<String, String> challenge = HomeMenuAndInviteTest.challenge(c[1], "challenge", "home");
            // Both challenges can be joined, so the search below must narrow its results to the
            // banner's challenge rather than just list joinable ones.
            challenge.put("enableJoinButton", "1");
            server.table("challenges").put(c[0], challenge);
        }
        Map<String, String> banner = new HashMap<>();
        for (String field : new String[]{"image", "status", "country", "webUrl"}) {
            banner.put(field, "");
        }
        banner.put("eventID", "C2");
        banner.put("bannerName", "Hill run");
        // Banner for C2 in the activity category, the kind that leads to the challenge search.
        banner.put("category", "activity");
        server.table("banners").put("B1", banner);
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        loadedGrid(home, 2);
        ViewPager pager = home.findViewById(R.id.image_pagerview);
        // The pager creates its page views only after it has been measured and laid out, so its
        // first child exists to be clicked.
        pager.measure(0, 0);
        pager.layout(0, 0, 1080, 400);
        pager.getChildAt(0).performClick();
        Activity search = TestSupport.followStartedActivity(home);
        assertTrue(search instanceof SearchChallenges);
        RecyclerView list = search.findViewById(R.id.challlengeGridList);
        // The search must show exactly one result, "Hill run", and leave out "Lake walk".
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestSupport.visibleTexts(search).contains("Hill run"));
        assertTrue(!TestSupport.visibleTexts(search).contains("Lake walk"));
    }

    @Test
    public void webPageTileOpensTheChallengePageAndItsButtons() {
        Map<String, String> page = HomeMenuAndInviteTest.challenge("Marathon sign-up", "webview", "home");
        // The page URL points at the test server; the asserted load URL shows the screen appends
        // the rider and event ids as query parameters.
        page.put("webURL", server.baseUrl() + "marathon");
        server.table("challenges").put("C3", page);
        // CAMERA is granted before launch, so the web screen opens without asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        loadedGrid(home, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity web = TestSupport.followStartedActivity(home);
        assertTrue(web instanceof HomeWebViewActivity);
        assertTrue(TestSupport.visibleTexts(web).contains("Marathon sign-up"));
        WebView view = web.findViewById(R.id.webview_list);
        // The prefix includes the doubled ampersand exactly as the screen builds the query.
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith(server.baseUrl() + "marathon?riderID=R7&&eventID=C3"));
        // Takes the bridge object the screen registered under the JavaScript name
        // androidInterface, so the page's button calls can be made from Java.
        HomeWebViewActivity.JavaScriptBridge bridge = (HomeWebViewActivity.JavaScriptBridge) shadowOf(view).getJavascriptInterface("androidInterface");
        // These arguments must start SportsMainActivity, which is read from the web activity's
        // queue of started intents.
        bridge.onButtonClick("1", "subdepartment");
        TestSupport.idleFor(100);
        assertEquals(SportsMainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        // a download that the page makes itself (blob:) is not handed to the DownloadManager
        shadowOf(view).getDownloadListener().onDownloadStart("blob:" + server.baseUrl() + "7c1e", "", "", "application/pdf", 100);
        assertEquals(0, shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
