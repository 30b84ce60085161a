/*
 * Seeds the "popups" table with a list of two league popups and opens Announcement_Activity
 * against it. The first test checks the listed names and the toolbar title. A row click must then
 * show the popup's text, and Learn More must start LeagueMainActivity for that popup's league. An
 * empty table must give the "No Announcements Found" panel. The second test starts from that empty
 * panel, puts the list back, and calls onRefresh, which must show the list and hide the panel.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The announcements, one shown as a popup whose Learn More opens its league. */
@RunWith(RobolectricTestRunner.class)
public class Announcement_ActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptying the table first keeps popups stored by other tests from adding to the two rows
        // counted here.
        server.table("popups").clear();
        PrefsHelper.putString("riderID", "R7", RuntimeEnvironment.getApplication());
        Map<String, String> popup = new HashMap<>();
        popup.put("challengeID", "L4");
        popup.put("challengeName", "Campus league");
        popup.put("category", "appview");
        popup.put("popupImage", "");
        popup.put("popupText", "Teams close on Friday");
        popup.put("webUrl", "");
        popup.put("screenCategory", "league");
        // The copy changes only the ID and the name, so the two rows differ by name alone, and a
        // click on row 0 must lead to league L4.
        Map<String, String> second = new HashMap<>(popup);
        second.put("challengeID", "L5");
        second.put("challengeName", "Hostel cup");
        List<Object> popups = new ArrayList<>();
        popups.add(popup);
        popups.add(second);
        server.table("popups").put("list", popups);
    }

    @Test
    public void announcementOpensItsLeague() {
        Announcement_Activity screen = Robolectric.buildActivity(Announcement_Activity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        // A short idle after the count is reached lets the rows bind before their texts are read.
        TestSupport.idleFor(100);
        assertTrue(TestSupport.visibleTexts(screen).containsAll(java.util.Arrays.asList("Campus league", "Hostel cup")));
        assertFalse(TestSupport.visibleTexts(screen).contains("Nodata"));
        assertEquals("Announcements", ((TextView) screen.findViewById(R.id.toolbar).findViewById(R.id.tv_appname)).getText().toString());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Teams close on Friday", ((TextView) popup.findViewById(R.id.poptext)).getText().toString());
        popup.findViewById(R.id.bt_learnmore).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LeagueMainActivity.class.getName(), next.getComponent().getClassName());
        // The popup's challengeID is passed to the league screen as its "departmentID" extra.
        assertEquals("L4", next.getStringExtra("departmentID"));

        server.table("popups").clear();
        // A second screen is built after the table is cleared, so the empty state comes from a
        // fresh first load and not from a refresh.
        Announcement_Activity none = Robolectric.buildActivity(Announcement_Activity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(none).contains("No Announcements Found"), 5000));
    }

    /** A refresh that finds announcements hides the empty panel of the first load. */
    @Test
    public void refreshReplacesNoAnnouncementsWithTheList() {
        // The removed list is kept so that the same two popups can be put back before the refresh.
        Object popups = server.table("popups").remove("list");
        Announcement_Activity screen = Robolectric.buildActivity(Announcement_Activity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(screen).contains("No Announcements Found"), 5000));
        server.table("popups").put("list", popups);
        // onRefresh is called directly instead of through a swipe gesture, and it must reload from
        // the server.
        screen.onRefresh();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        assertFalse(TestSupport.visibleTexts(screen).contains("No Announcements Found"));
    }
}
