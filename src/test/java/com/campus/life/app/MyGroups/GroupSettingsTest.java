/*
 * Drives the team-settings flow of league L1 through Robolectric activities against the
 * StandInServer, whose tables the tests seed and then read back to see what the app stored. setUp
 * seeds one team "3" with R9 as user_id, R5 as a second member and one pending invitation, and
 * sets the preferences so the screens act as rider R9. Each test opens My Teams, taps the team's
 * card to reach GroupSettings, and then either changes people there or goes on to the buddies
 * screen. The tests wait on RecyclerView child counts because the lists fill only after the server
 * answers.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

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
    /**
     * Handle from TestSupport.server(); its tables are the maps the tests seed and then inspect.
     */
    StandInServer server;
    /**
     * The same map object is stored as team "3", so assertions read the server's changes to it,
     * such as the added "admins" list, straight from this field.
     */
    Map<String, Object> team = new HashMap<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        // An empty groups table keeps teams from other tests out of the lists whose child counts
        // are awaited.
        server.table("groups").clear();
        // R5's account under its mobile number gives the member row the name "Asha Rao" that
        // adminManagesTeam looks for.
        server.table("accounts").put("9000000005", Map.of("rider_id", "R5", "firstName", "Asha", "lastName", "Rao", "mobileNumber", "9000000005"));
        // Members and invited are wrapped in ArrayLists so they can be changed in place; a bare
        // List.of cannot be.
        team.putAll(Map.of("challengeName", "Walkers", "user_id", "R9", "leagueID", "L1", "category", "league", "activityName", "Walking",
                "members", new ArrayList<>(List.of("R9", "R5")), "invited", new ArrayList<>(List.of("9000000007"))));
        server.table("groups").put("3", team);
        // Leaves the leagues table without a row for L1, the league every test opens.
        server.table("leagues").remove("L1");
        // as an invitation from a custom league's team leaves the league's buddy list, earlier in the same run of the app
        AddLeagueBuddies.fromSettings = true;
        // The static state names team 9 rather than team 3, so the screens start with values left
        // over from a different team.
        AddLeagueBuddies.groupId = "9";
        Application app = RuntimeEnvironment.getApplication();
        // R9 is the team's user_id, which makes the current rider its admin in these tests.
        PrefsHelper.putString("riderID", "R9", app);
        // This number is the follower prefix of the follows keys that the buddy tests rewrite.
        PrefsHelper.putString("mobileNumber", "9800000001", app);
    }

    /** From My Teams the team's admin makes a member an admin and cancels an invitation. */
    @Test
    public void adminManagesTeam() throws Exception {
        // These four extras open My Teams for league L1 with an empty tabsOrder; every test here
        // uses the same ones.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        RecyclerView groups = teams.findViewById(R.id.recycler_view);
        // One child means the seeded team is the only row; up to 5000 ms is allowed for the
        // server's answer.
        assertTrue(TestSupport.waitUntil(() -> groups.getChildCount() == 1, 5000));
        groups.getChildAt(0).findViewById(R.id.card).performClick();
        Activity settings = TestSupport.followStartedActivity(teams);
        assertTrue(settings instanceof GroupSettings);

        RecyclerView people = settings.findViewById(R.id.recycler_view);
        // Three rows: the two members R9 and R5 plus the invited number 9000000007.
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 3, 5000));
        assertTrue(TestSupport.visibleTexts(settings).containsAll(List.of("Walkers", "Asha Rao", "9000000007")));
        // The first row shows no menu, while the second one does: its Make admin is what adds R5
        // to admins.
        assertEquals(View.GONE, people.getChildAt(0).findViewById(R.id.iv_menu).getVisibility());
        people.getChildAt(1).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Make admin");
        // The seeded team has no "admins" entry, so this passes only on the list the server added.
        assertTrue(TestSupport.waitUntil(() -> ((List<?>) team.get("admins")).contains("R5"), 5000));

        // Still three rows after the change, because making an admin removes no one; the third row
        // is the invitation cancelled next.
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 3, 5000));
        people.getChildAt(2).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Cancel invite");
        // Cancelling drops the invitation row and empties invited, while the members keep their
        // order.
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 2, 5000));
        assertEquals(List.of(), team.get("invited"));
        assertEquals(List.of("R9", "R5"), team.get("members"));
    }

    /** From a team's settings: the admin invites one of the riders they follow, and the team then lists the invitation. */
    @Test
    public void adminInvitesABuddy() {
        // Ravi is a rider in the members table whom the current rider follows, so he is the only
        // buddy offered.
        server.table("members").put("9000000008", Map.of("firstName", "Ravi", "lastName", "Kumar", "mobileNumber", "9000000008"));
        // Follows keys read "follower>followed"; dropping every key that starts with this rider's
        // number and adding one leaves exactly one followed rider.
        server.table("follows").keySet().removeIf(key -> key.startsWith("9800000001>"));
        server.table("follows").put("9800000001>9000000008", "01 Mar 2030");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        RecyclerView groups = teams.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> groups.getChildCount() == 1, 5000));
        groups.getChildAt(0).findViewById(R.id.card).performClick();
        Activity settings = TestSupport.followStartedActivity(teams);
        RecyclerView people = settings.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 3, 5000));
        // The add-participant control opens ContactsTabFragment, which is an Activity here.
        settings.findViewById(R.id.tvaddparticipant).performClick();
        Activity buddies = TestSupport.followStartedActivity(settings);
        assertTrue(buddies instanceof ContactsTabFragment);

        RecyclerView list = buddies.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals("Ravi Kumar", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.tvname)).getText().toString());
        list.getChildAt(0).findViewById(R.id.bt_invite).performClick();
        // bt_invited turns visible only after the invite request has been answered.
        assertTrue(TestSupport.waitUntil(() -> list.getChildAt(0).findViewById(R.id.bt_invited).getVisibility() == View.VISIBLE, 5000));
        // The new number is appended after the existing invitation.
        assertEquals(List.of("9000000007", "9000000008"), team.get("invited"));
        buddies.findViewById(R.id.tv_done).performClick();
        // After Done, the settings list has two members and two invitations, so four rows.
        assertTrue(TestSupport.waitUntil(() -> people.getChildCount() == 4, 5000));
        assertTrue(TestSupport.visibleTexts(settings).contains("9000000008"));
    }

    /** Back from the buddies tab opened again: the first list shows each followed rider once. */
    @Test
    public void buddiesListedOnceAfterGoingBack() {
        server.table("members").put("9000000008", Map.of("firstName", "Ravi", "lastName", "Kumar", "mobileNumber", "9000000008"));
        server.table("follows").keySet().removeIf(key -> key.startsWith("9800000001>"));
        server.table("follows").put("9800000001>9000000008", "01 Mar 2030");
        // Opened on its own, without settings in front of it, with the same single followed rider.
        ContactsTabFragment buddies = Robolectric.buildActivity(ContactsTabFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsTabFragment.class)).setup().get();
        assertTrue(TestSupport.waitUntil(() -> ((RecyclerView) buddies.findViewById(R.id.recycler_view)).getChildCount() == 1, 5000));
        // tvlcbuddies switches to a second list, which also has one row here.
        buddies.findViewById(R.id.tvlcbuddies).performClick();
        assertTrue(TestSupport.waitUntil(() -> ((RecyclerView) buddies.findViewById(R.id.recycler_view)).getChildCount() == 1, 5000));
        // Back after a second list returns to the first one; an item count of one shows that
        // returning does not add Ravi twice.
        buddies.onBackPressed();
        assertTrue(TestSupport.waitUntil(() -> ((RecyclerView) buddies.findViewById(R.id.recycler_view)).getAdapter() != null, 5000));
        // getItemCount counts every item in the adapter, not only the rows laid out on screen.
        assertEquals(1, ((RecyclerView) buddies.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    /** Back on the freshly opened buddies screen closes it. */
    @Test
    public void backFromFreshBuddiesCloses() {
        ContactsTabFragment buddies = Robolectric.buildActivity(ContactsTabFragment.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactsTabFragment.class)).setup().get();
        // With no second list opened, back finishes the screen.
        buddies.onBackPressed();
        assertTrue(buddies.isFinishing());
    }
}
