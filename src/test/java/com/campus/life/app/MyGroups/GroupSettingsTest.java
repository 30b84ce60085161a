package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
    StandInServer server;
    Map<String, Object> team = new HashMap<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("groups").clear();
        server.table("accounts").put("9000000005", Map.of("rider_id", "R5", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000005"));
        team.putAll(Map.of("challengeName", "Walkers", "user_id", "R9", "leagueID", "L1", "category", "league", "activityName", "Walking",
                "members", new ArrayList<>(List.of("R9", "R5")), "invited", new ArrayList<>(List.of("9000000007"))));
        server.table("groups").put("3", team);
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("mobileNumber", "9800000001", app);
    }

    /** Picks the titled item of the popup menu shown last, as a tap on it would. */
    private static void choose(String title) throws Exception {
        TestSupport.idleFor(100);
        Object windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        java.lang.reflect.Field views = windows.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(windows);
        ListView list = listIn((View) roots.get(roots.size() - 1));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((MenuItem) list.getAdapter().getItem(i)).getTitle())) {
                list.performItemClick(null, i, i);
            }
        }
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Job 13: from My Teams the team's admin makes a member an admin and cancels an invitation. */
    @Test
    public void adminManagesTeam() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        RecyclerView groups = teams.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> groups.getChildCount() == 1, 5000));
        groups.getChildAt(0).findViewById(R.id.card).performClick();
        Activity settings = TestSupport.followStartedActivity(teams);
        assertTrue(settings instanceof GroupSettings);

        RecyclerView people = settings.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 3, 5000));
        assertTrue(TestSupport.visibleTexts(settings).containsAll(List.of("Walkers", "Asha Rao", "9000000007")));
        assertEquals(View.GONE, people.getChildAt(0).findViewById(R.id.iv_menu).getVisibility());
        people.getChildAt(1).findViewById(R.id.iv_menu).performClick();
        choose("Make admin");
        assertTrue(TestSupport.waitUntil(() -> ((List<?>) team.get("admins")).contains("R5"), 5000));

        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 3, 5000));
        people.getChildAt(2).findViewById(R.id.iv_menu).performClick();
        choose("Cancel invite");
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 2, 5000));
        assertEquals(List.of(), team.get("invited"));
        assertEquals(List.of("R9", "R5"), team.get("members"));
    }
}
