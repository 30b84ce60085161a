/*
 * Tests the registrations board, whose server-side board settings decide how a row opens. setUp
 * seeds board R20 of type "dynamicview" with two registrations, and stores rider 7402 and event
 * R20 in preferences. The first test checks the list, the rank line and the detail screen a row
 * opens. The second uses a "webview" board, where both a row and the board's button open
 * SportsWebViewActivity at configured URLs. The third fills one page with fifty rows and checks
 * that the empty second page ends the paging.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.SportsWebViewActivity;
import com.campus.life.app.donation.DonationLeaderboardTest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicLeaderboardTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> board = new HashMap<>();
        board.put("tabletitle", "Registrations");
        board.put("viewtype", "dynamicview");
        // "dynamicview" rows open DynamicDetailLeaderboard, as the first test shows.
        server.table("dynamicBoards").put("R20", board);
        List<Map<String, Object>> rows = new ArrayList<>();
        rows.add(registration("7401", "Asha Rao", "Pune", "Under 19"));
        rows.add(registration("7402", "Bala Iyer", "Chennai", "Open"));
        server.table("registrations").put("R20", rows);
        // Bala, rider 7402, is the current rider and is listed second, so the rank line reads 2 of
        // 2.
        PrefsHelper.putString("riderID", "7402", RuntimeEnvironment.getApplication());
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit().putString("eventID", "R20")
                .putString("departmentID", "").commit();
    }

    /**
     * Builds one registration row, with the mobile number as "9" followed by the id.
     */
    Map<String, Object> registration(String id, String name, String city, String category) {
        Map<String, Object> r = new HashMap<>();
        r.put("rider_id", id);
        r.put("name", name);
        r.put("mobileNumber", "9" + id);
        r.put("city", city);
        r.put("category", category);
        return r;
    }

    @Test
    public void registrationsListAndOneRegistrationsDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLeaderboard.class)
                .putExtra("eventID", "R20").putExtra("departmentID", "").putExtra("name", "Chess Open");
        DynamicLeaderboard activity = Robolectric.buildActivity(DynamicLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Bala Iyer"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertTrue(texts.contains("Registrations"));
        // The city is the next visible text after the name, so each row shows the name and then
        // the city.
        assertEquals("Chennai", texts.get(texts.indexOf("Bala Iyer") + 1));
        assertEquals("Your Rank: 2 of 2", ((TextView) activity.findViewById(R.id.tv_rank)).getText().toString());

        // DonationLeaderboardTest.clickText returns whether it found and clicked a view with that
        // text, so the assertion fails if "Asha Rao" is not shown.
        assertTrue(DonationLeaderboardTest.clickText(activity.getWindow().getDecorView(), "Asha Rao"));
        // The activity started by the row click is built and returned, so its screen can be
        // inspected.
        Activity detail = TestSupport.followStartedActivity(activity);
        assertTrue(detail instanceof DynamicDetailLeaderboard);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("Under 19"), 5000));
        assertTrue(TestSupport.visibleTexts(detail).contains("Pune"));
        // The detail screen shows only Asha's registration: her category and city, and not Bala's
        // Chennai.
        assertTrue(!TestSupport.visibleTexts(detail).contains("Chennai"));
    }

    /** A table of web-view type: a row opens the table's page and its button the button's page, both in the sports web view. */
    @Test
    public void aWebViewTableOpensItsPagesFromARowAndItsButton() {
        Map<String, Object> board = new HashMap<>();
        board.put("tabletitle", "Registrations");
        board.put("viewtype", "webview");
        // The URLs point at the test server's base URL, so the loaded URL can be compared exactly.
        board.put("viewUrl", server.baseUrl() + "winnersUrl?challengeID=R21");
        board.put("buttonText", "Team up");
        board.put("buttonUrl", server.baseUrl() + "teamUp?challengeID=R21");
        server.table("dynamicBoards").put("R21", board);
        server.table("registrations").put("R21", List.of(registration("7403", "Chitra Das", "Goa", "Open")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLeaderboard.class)
                .putExtra("eventID", "R21").putExtra("departmentID", "").putExtra("name", "Goa Run");
        DynamicLeaderboard activity = Robolectric.buildActivity(DynamicLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Chitra Das"), 5000));

        assertTrue(DonationLeaderboardTest.clickText(activity.getWindow().getDecorView(), "Chitra Das"));
        Activity row = TestSupport.followStartedActivity(activity);
        assertTrue(row instanceof SportsWebViewActivity);
        // Robolectric's WebView shadow records the last URL passed to the web view. This shows the
        // row opened the board's viewUrl.
        assertEquals(server.baseUrl() + "winnersUrl?challengeID=R21", shadowOf((WebView) row.findViewById(R.id.webview_list)).getLastLoadedUrl());

        assertTrue(DonationLeaderboardTest.clickText(activity.getWindow().getDecorView(), "Team up"));
        Activity button = TestSupport.followStartedActivity(activity);
        // The button opens the same web view screen, but at buttonUrl.
        assertEquals(server.baseUrl() + "teamUp?challengeID=R21", shadowOf((WebView) button.findViewById(R.id.webview_list)).getLastLoadedUrl());
    }

    /** Fifty registrations fill the first page; the empty second page then ends the paging, with no empty message over the rows. */
    @Test
    public void anEmptyNextPageEndsThePagingUnderTheRows() {
        Map<String, Object> board = new HashMap<>();
        board.put("tabletitle", "Registrations");
        board.put("viewtype", "dynamicview");
        server.table("dynamicBoards").put("R22", board);
        List<Map<String, Object>> rows = new ArrayList<>();
        // The ids run from "7510" to "7559", giving 50 registrations, which fill the first page.
        for (int i = 0; i < 50; i++) {
            rows.add(registration("75" + (10 + i), "Runner " + i, "Pune", "Open"));
        }
        server.table("registrations").put("R22", rows);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DynamicLeaderboard.class)
                .putExtra("eventID", "R22").putExtra("departmentID", "").putExtra("name", "Fifty Run");
        DynamicLeaderboard activity = Robolectric.buildActivity(DynamicLeaderboard.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= 50, 5000));
        // The scroll is repeated inside the check until a "keys/getDynamicLeaderboard" request for
        // page "2" has been recorded.
        assertTrue(TestSupport.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return server.requests("keys/getDynamicLeaderboard").stream().anyMatch(r -> "2".equals(r.get("page")));
        }, 5000));
        // The count settles at exactly 50, so only the rows remain once the empty second page has
        // come back.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 50, 5000));
        // The empty message stays hidden under the 50 rows.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_nodata).getVisibility());
    }
}
