package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("groups").clear();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("firstName", "Mira", app);
        PrefsHelper.putString("mobileNumber", "9800000001", app);
    }

    /** Jobs 6 and 7: with no team yet the rider creates one for the league, and My Teams then lists it. */
    @Test
    public void createTeamAndSeeIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        ActivityController<MyGroups_Main> controller = Robolectric.buildActivity(MyGroups_Main.class, intent).setup();
        MyGroups_Main teams = controller.get();
        // the new-team card shows from the start: wait for the answer, which hides the teams' list too
        assertTrue(TestSupport.waitUntil(() -> teams.findViewById(R.id.ll_new).getVisibility() == View.VISIBLE
                && teams.findViewById(R.id.swipeRefresh).getVisibility() == View.GONE, 10000));

        teams.findViewById(R.id.newgroup).performClick();
        controller.pause();
        Activity next = TestSupport.followStartedActivity(teams);
        assertTrue(next instanceof Create_Group);
        ((EditText) next.findViewById(R.id.et_groupname)).setText("Walkers");
        next.findViewById(R.id.btcreate).performClick();

        assertTrue(TestSupport.waitUntil(next::isFinishing, 5000));
        @SuppressWarnings("unchecked")
        Map<String, Object> group = (Map<String, Object>) server.table("groups").get("1");
        assertEquals("L1", group.get("leagueID"));
        assertEquals(List.of("R9"), group.get("members"));

        RecyclerView list = teams.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals("Walkers", ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString());
    }

    /** From the completed challenges the rider joins an open team through its menu; the team now holds the rider. */
    @Test
    public void joinAnOpenTeamFromCompletedChallenges() {
        server.table("accounts").put("919800000001", Map.of("rider_id", "R9", "mobileNumber", "9800000001"));
        server.table("groups").put("3", new java.util.HashMap<>(Map.of("challengeName", "Night Riders", "category", "nopay", "leagueID", "L1",
                "entryType", "open", "activityName", "Cycling", "isFinished", "true", "finishedMsg", "Night Riders won",
                "members", new java.util.ArrayList<>(List.of("9800000001")))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        teams.findViewById(R.id.footer).performClick();
        Activity completed = TestSupport.followStartedActivity(teams);
        RecyclerView list = completed.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));

        list.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        TestSupport.idleFor(100);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        assertTrue(TestSupport.waitUntil(() -> "You have joined Night Riders".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(List.of("9800000001", "R9"), ((Map<?, ?>) server.table("groups").get("3")).get("members"));
    }

    /** Job 11: from My Teams the rider opens the challenges that have finished, with their result. */
    @Test
    public void seeCompletedChallenges() {
        server.table("accounts").put("919800000001", Map.of("rider_id", "R9", "mobileNumber", "9800000001"));
        Map<String, Object> done = new java.util.HashMap<>(Map.of("challengeName", "Spring Walk", "category", "nopay", "leagueID", "Private",
                "activityName", "Walking", "isFinished", "true", "finishedMsg", "Walkers won", "members", List.of("R1", "R9")));
        server.table("groups").put("1", done);
        server.table("groups").put("2", new java.util.HashMap<>(Map.of("challengeName", "Summer Walk", "category", "nopay",
                "leagueID", "Private", "activityName", "Walking", "members", List.of("R9"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        teams.findViewById(R.id.footer).performClick();
        Activity completed = TestSupport.followStartedActivity(teams);
        assertTrue(completed instanceof Completed_challenges);

        RecyclerView list = completed.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));
        assertEquals(1, list.getChildCount());
        assertEquals("Spring Walk", ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString());
    }
}
