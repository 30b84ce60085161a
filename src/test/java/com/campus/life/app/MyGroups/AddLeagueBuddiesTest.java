/*
 * Checks how AddLeagueBuddies offers a league's riders to a team that is being created in
 * Create_Group. setUp empties the groups table, stores two league riders under L1, saves the
 * user's rider ID and number, and sets ContactsTabFragment.fromSettings. The first test goes from
 * Create_Group to the buddy list and adds one rider. A second rider is refused because the team
 * size is 2. The test then returns, creates the team and checks who was invited. The second test
 * opens the buddy list directly and checks that the user's own number is left out even when it is
 * sent with spaces.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import android.app.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AddLeagueBuddiesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("groups").clear();
        server.table("leagueBuddies").put("L1", List.of(
                Map.of("firstName", "Asha", "lastName", "", "mobileNumber", "9800000002"),
                Map.of("firstName", "Ravi", "lastName", "", "mobileNumber", "9800000003")));
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("mobileNumber", "9800000001", app);
        // as an invitation from a team's settings leaves the contacts list, earlier in the same run of the app
        ContactsTabFragment.fromSettings = true;
    }

    /** The league's riders are offered to the new team; a team of 2 takes one of them, who is then invited. */
    @Test
    public void addTeamMember() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "L1")
                .putExtra("departmentID", "D1").putExtra("tabsOrder", "").putExtra("teamSize", "2").putExtra("customLeague", "1");
        // The controller is kept so that the team screen can be paused while the buddy screen runs
        // and resumed once it is done.
        ActivityController<Create_Group> controller = Robolectric.buildActivity(Create_Group.class, intent).setup();
        Create_Group team = controller.get();
        team.findViewById(R.id.tvaddparticipant).performClick();
        controller.pause();
        // The screen started by the add tap is taken from the team screen and checked to be
        // AddLeagueBuddies.
        Activity buddies = TestSupport.followStartedActivity(team);
        assertTrue(buddies instanceof AddLeagueBuddies);

        RecyclerView list = buddies.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000));
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.tvname)).getText().toString());
        list.getChildAt(0).findViewById(R.id.btadd).performClick();
        // participantList is static on Create_Group, and that is where the buddy screen's add
        // shows up.
        assertTrue(TestSupport.waitUntil(() -> Create_Group.participantList.size() == 1, 5000));
        list.getChildAt(1).findViewById(R.id.btadd).performClick();
        // A team size of 2 leaves room for one pick, so the second add opens an alert instead of
        // adding.
        AlertDialog full = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) full.findViewById(android.R.id.message)).getText().toString().contains("maximum size of a team in this league is 2"));
        full.dismiss();
        // The refused add left the static list at one entry.
        assertEquals(1, Create_Group.participantList.size());
        buddies.findViewById(R.id.tv_done).performClick();

        // The team screen is resumed only after the buddy screen's done tap, as it would be on
        // returning from it.
        controller.resume();
        ((EditText) team.findViewById(R.id.et_groupname)).setText("Pair");
        team.findViewById(R.id.btcreate).performClick();
        // This is the first group saved into the emptied groups table, so it takes key "1".
        assertTrue(TestSupport.waitUntil(() -> server.table("groups").containsKey("1"), 5000));
        // Only Asha's number is invited; the user's own number is not in the list.
        assertEquals(List.of("9800000002"), ((Map<?, ?>) server.table("groups").get("1")).get("invited"));
    }

    /** The rider's own entry, its number sent with spaces, is not offered to the team. */
    @Test
    public void ownEntryIsNotOffered() {
        // This replaces the list from setUp, and the user's number 9800000001 is sent here as
        // "98000 00001".
        server.table("leagueBuddies").put("L1", List.of(
                Map.of("firstName", "Me", "lastName", "", "mobileNumber", "98000 00001"),
                Map.of("firstName", "Asha", "lastName", "", "mobileNumber", "9800000002")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddLeagueBuddies.class).putExtra("teamsize", "2")
                .putExtra("from", "newgroup").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("customLeague", "1");
        AddLeagueBuddies buddies = Robolectric.buildActivity(AddLeagueBuddies.class, intent).setup().get();
        RecyclerView list = buddies.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));
        // The count is taken after the first row has appeared, so a single row means the spaced
        // number was matched to the user's and dropped.
        assertEquals(1, list.getChildCount());
        assertEquals("Asha", ((TextView) list.getChildAt(0).findViewById(R.id.tvname)).getText().toString());
    }
}
