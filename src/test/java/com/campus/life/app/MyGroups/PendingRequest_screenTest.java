/*
 * Checks that PendingRequest_screen lists every invitation from league L1's teams and that
 * accepting one makes the rider a member. setUp sets the rider as R9 with mobile 9800000001, links
 * that number to R9 in the accounts table, and seeds two teams, Walkers and Runners, that invite
 * it. After the accept the test reads both teams back: Walkers gains R9 and loses the invitation,
 * and Runners keeps its own.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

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
public class PendingRequest_screenTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("groups").clear();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("mobileNumber", "9800000001", app);
        // Links the invited number to rider id R9, the id the accept is expected to add to
        // members.
        server.table("accounts").put("919800000001", Map.of("rider_id", "R9", "mobileNumber", "9800000001"));
        server.table("groups").put("1", team("Walkers"));
        server.table("groups").put("2", team("Runners"));
    }

    /**
     * Builds a league team with R1 as sole member and this rider's number invited; the lists are
     * ArrayLists so they can change in place.
     */
    private static Map<String, Object> team(String name) {
        Map<String, Object> group = new HashMap<>();
        group.put("challengeName", name);
        group.put("category", "league");
        group.put("leagueID", "L1");
        group.put("activityName", "Walking");
        group.put("members", new ArrayList<>(List.of("R1")));
        group.put("invited", new ArrayList<>(List.of("9800000001")));
        return group;
    }

    /** The rider sees the league teams' invitations and joins one. */
    @Test
    public void joinTeamFromInvitation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PendingRequest_screen.class)
                .putExtra("eventID", "L1").putExtra("departmentID", "D1");
        PendingRequest_screen screen = Robolectric.buildActivity(PendingRequest_screen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000));
        // The test does not rely on row order: it finds the Walkers row by its tv_text.
        int walkers = ((TextView) list.getChildAt(0).findViewById(R.id.tv_text)).getText().toString().contains("Walkers") ? 0 : 1;
        list.getChildAt(walkers).findViewById(R.id.bt_accept).performClick();

        // The screen finishes after the accept has been handled.
        assertTrue(TestSupport.waitUntil(screen::isFinishing, 5000));
        Map<?, ?> group = (Map<?, ?>) server.table("groups").get("1");
        assertEquals(List.of("R1", "R9"), group.get("members"));
        assertTrue(((List<?>) group.get("invited")).isEmpty());
        // Only the accepted team's invitation is cleared; Runners still invites the rider.
        assertEquals(List.of("9800000001"), ((Map<?, ?>) server.table("groups").get("2")).get("invited"));
    }
}
