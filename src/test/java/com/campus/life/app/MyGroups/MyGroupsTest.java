/*
 * Covers My Teams (MyGroups_Main) for league L1 and the screens it opens: creating a team,
 * completed challenges, joining open teams, invitations and reloads. setUp empties the groups
 * table, removes league L1 and sets the rider as R9, named Mira, with mobile number 9800000001.
 * The team and openMyTeams helpers seed teams and a league row before launch. Each test taps
 * through Robolectric, moves on with TestSupport.followStartedActivity, and waits on list counts,
 * toasts or server request counts before reading the server's tables to see what was stored. Some
 * tests pause the controller before following a started activity, so My Teams leaves the resumed
 * state as it would on a device.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
        // createTeamAndSeeIt reads the new team back under key 1 of this emptied table, and no
        // earlier teams reach any list.
        server.table("groups").clear();
        server.table("leagues").remove("L1");
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("firstName", "Mira", app);
        PrefsHelper.putString("mobileNumber", "9800000001", app);
    }

    /** With no team yet the rider creates one for the league, and My Teams then lists it. */
    @Test
    public void createTeamAndSeeIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        // The controller is kept so My Teams can be paused when Create_Group opens.
        ActivityController<MyGroups_Main> controller = Robolectric.buildActivity(MyGroups_Main.class, intent).setup();
        MyGroups_Main teams = controller.get();
        // the new-team card shows from the start: wait for the answer, which hides the teams' list too
        assertTrue(TestSupport.waitUntil(() -> teams.findViewById(R.id.ll_new).getVisibility() == View.VISIBLE
                && teams.findViewById(R.id.swipeRefresh).getVisibility() == View.GONE, 10000));

        teams.findViewById(R.id.newgroup).performClick();
        // Pausing hands the foreground to Create_Group, as a device would when the new screen
        // opens.
        controller.pause();
        Activity next = TestSupport.followStartedActivity(teams);
        assertTrue(next instanceof Create_Group);
        ((EditText) next.findViewById(R.id.et_groupname)).setText("Walkers");
        next.findViewById(R.id.btcreate).performClick();

        // Create_Group finishes only after the server has taken the team.
        assertTrue(TestSupport.waitUntil(next::isFinishing, 5000));
        @SuppressWarnings("unchecked")
        Map<String, Object> group = (Map<String, Object>) server.table("groups").get("1");
        assertEquals("L1", group.get("leagueID"));
        assertEquals(List.of("R9"), group.get("members"));

        RecyclerView list = teams.findViewById(R.id.recycler_view);
        // The new team is listed while My Teams is still paused.
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000));
        assertEquals("Walkers", ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString());
    }

    /** From the completed challenges the rider taps Join on its own open team, then on it once it is in another league: both are refused and the team holds the rider once. */
    @Test
    @SuppressWarnings("unchecked")
    public void joinAnOpenTeamFromCompletedChallenges() throws Exception {
        // The account under key 919800000001 ties the rider's number to rider id R9.
        server.table("accounts").put("919800000001", Map.of("rider_id", "R9", "mobileNumber", "9800000001"));
        // This finished team is open to anyone and lists the rider by mobile number, not by rider
        // id; isFinished puts it among the completed challenges.
        server.table("groups").put("3", new java.util.HashMap<>(Map.of("challengeName", "Night Riders", "category", "nopay", "leagueID", "L1",
                "entryType", "open", "activityName", "Cycling", "isFinished", "true", "finishedMsg", "Night Riders won",
                "members", new java.util.ArrayList<>(List.of("9800000001")), "invited", new java.util.ArrayList<>())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        MyGroups_Main teams = Robolectric.buildActivity(MyGroups_Main.class, intent).setup().get();
        // The footer opens the completed-challenges screen.
        teams.findViewById(R.id.footer).performClick();
        Activity completed = TestSupport.followStartedActivity(teams);
        RecyclerView list = completed.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));

        list.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Join");
        // The first Join is refused because the rider's number is already a member.
        assertTrue(TestSupport.waitUntil(() -> "You are already in Night Riders".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // the team has since moved to another league than the one its row sends
        ((Map<String, Object>) server.table("groups").get("3")).put("leagueID", "L2");
        list.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Join");
        // The row still sends L1 while the team now says L2, so this Join is refused as not open.
        assertTrue(TestSupport.waitUntil(() -> "This team is not open to join".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Neither refusal changed the members.
        assertEquals(List.of("9800000001"), ((Map<?, ?>) server.table("groups").get("3")).get("members"));
    }

    /** From My Teams the rider opens the challenges that have finished, with their result. */
    @Test
    public void seeCompletedChallenges() {
        server.table("accounts").put("919800000001", Map.of("rider_id", "R9", "mobileNumber", "9800000001"));
        // Only team 1 is finished. Team 2 also has R9 but no isFinished, so the list must show one
        // row. Plain List.of is used here because nothing changes these members.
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
        // The wait accepts any row, so this exact count is what fails if the unfinished team were
        // listed too.
        assertEquals(1, list.getChildCount());
        assertEquals("Spring Walk", ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString());
    }

    /**
     * Builds a league team whose sole member is also its user_id, with room for 3. Members and
     * invited are ArrayLists so the server can change them in place, and invited is copied from
     * the argument.
     */
    private static Map<String, Object> team(String name, String league, String entryType, String member, List<String> invited) {
        Map<String, Object> team = new java.util.HashMap<>(Map.of("challengeName", name, "user_id", member, "leagueID", league, "category", "league",
                "activityName", "Walking", "entryType", entryType, "maxTeamSize", "3"));
        team.put("members", new java.util.ArrayList<>(List.of(member)));
        team.put("invited", new java.util.ArrayList<>(invited));
        return team;
    }

    /**
     * Stores league L1 with the given teamSize and customLeague values, then launches and sets up
     * My Teams for it. The controller is returned so tests can pause or resume it.
     */
    private ActivityController<MyGroups_Main> openMyTeams(String teamSize, String customLeague) {
        server.table("leagues").put("L1", new java.util.HashMap<>(Map.of("leagueName", "Office League", "teamSize", teamSize, "customLeague", customLeague)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyGroups_Main.class)
                .putExtra("name", "Office League").putExtra("eventID", "L1").putExtra("departmentID", "D1").putExtra("tabsOrder", "");
        return Robolectric.buildActivity(MyGroups_Main.class, intent).setup();
    }

    /** Left and come back to twice, My Teams reloads once when a team changes behind it. */
    @Test
    public void oneReloadPerChangeAfterLeavingTwice() {
        // The baseline is taken because the request log still holds requests from earlier tests.
        int asked = server.requests("MY_GROUPS_URL").size();
        ActivityController<MyGroups_Main> controller = openMyTeams("3", "0");
        // Opening My Teams makes exactly one MY_GROUPS_URL request.
        assertTrue(TestSupport.waitUntil(() -> server.requests("MY_GROUPS_URL").size() == asked + 1, 5000));
        // Two pause-resume cycles, ending paused; the broadcast below must still bring exactly one
        // reload.
        controller.pause().resume().pause().resume().pause();
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits this team-change broadcast to the app's own package.
        app.sendBroadcast(new Intent("com.cykul.groups").setPackage(app.getPackageName()));
        assertTrue(TestSupport.waitUntil(() -> server.requests("MY_GROUPS_URL").size() == asked + 2, 5000));
        // A further second with no third request shows the broadcast did not trigger a second
        // reload.
        assertFalse(TestSupport.waitUntil(() -> server.requests("MY_GROUPS_URL").size() > asked + 2, 1000));
    }

    /** A team whose row comes without an entry type is still listed. */
    @Test
    public void aTeamWithoutEntryTypeIsListed() {
        // The original handler is kept so the override can build on its reply, and so the finally
        // block can restore it for later tests.
        StandInServer.Handler groups = server.handler("MY_GROUPS_URL");
        server.on("MY_GROUPS_URL", req -> {
            org.json.JSONObject reply = new org.json.JSONObject(groups.handle(req));
            // Removes entryType from the first team in the reply's data array before the app reads
            // it.
            reply.getJSONArray("data").getJSONObject(0).remove("entryType");
            return reply.toString();
        });
        try {
            server.table("groups").put("1", team("Runners", "L1", "open", "R1", List.of()));
            RecyclerView list = openMyTeams("3", "0").get().findViewById(R.id.recycler_view);
            // Counted through the adapter because the list view stays hidden until the rider asks
            // to join.
            assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        } finally {
            server.on("MY_GROUPS_URL", groups);
        }
    }

    /** A rider with no team sees the league's teams, and joins the one open to anyone. */
    @Test
    public void joinAnOpenTeam() throws Exception {
        // Runners is open to anyone and Walkers joins only by admin; both are in L1, and the rider
        // is in neither.
        server.table("groups").put("1", team("Runners", "L1", "open", "R1", List.of()));
        server.table("groups").put("2", team("Walkers", "L1", "byadmin", "R2", List.of()));
        MyGroups_Main teams = openMyTeams("3", "0").get();
        RecyclerView list = teams.findViewById(R.id.recycler_view);
        // the teams' list shows once the rider asks to join one
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2, 5000));
        teams.findViewById(R.id.cv_join).performClick();
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000));
        // The test does not rely on row order: it finds which row is Runners by its name.
        int runners = ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString().equals("Runners") ? 0 : 1;
        // tv_size shows members over maxTeamSize: one of three.
        assertEquals(" - (1/3)", ((TextView) list.getChildAt(runners).findViewById(R.id.tv_size)).getText().toString());
        // The byadmin team offers no menu, so it cannot be joined from here.
        assertEquals(View.GONE, list.getChildAt(1 - runners).findViewById(R.id.iv_menu).getVisibility());

        list.getChildAt(runners).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Join");
        // After joining, the list narrows to the rider's own team, now at 2/3.
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(R.id.tv_size)).getText().toString().equals(" - (2/3)"), 5000));
        assertEquals("Runners", ((TextView) list.getChildAt(0).findViewById(R.id.groupname)).getText().toString());
        // The rider is stored by id R9, appended after R1.
        assertEquals(List.of("R1", "R9"), ((Map<?, ?>) server.table("groups").get("1")).get("members"));
    }

    /** The invitation list and the teams' list are opened while the team has room; once two other riders fill it, both the accept and the join are refused. */
    @Test
    public void aFullTeamRefusesLateAcceptAndJoin() throws Exception {
        // Runners is open and has already invited this rider's number, so it appears both among
        // the invitations and in the teams' list.
        server.table("groups").put("1", team("Runners", "L1", "open", "R1", List.of("9800000001")));
        ActivityController<MyGroups_Main> controller = openMyTeams("3", "0");
        MyGroups_Main teams = controller.get();
        RecyclerView list = teams.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        teams.findViewById(R.id.cv_join).performClick();
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000));
        // pendingrequest opens the invitations screen.
        teams.findViewById(R.id.pendingrequest).performClick();
        controller.pause();
        Activity invitations = TestSupport.followStartedActivity(teams);
        RecyclerView requests = invitations.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> requests.getChildCount() == 1, 5000));

        for (String rider : new String[]{"R2", "R3"}) { // other riders join as the teams' list posts a join
            // Each POST to the server's x1 path adds one rider, filling all three places (R1, R2,
            // R3) without going through the app. Reading the reply stream waits for each join to
            // finish.
            java.net.HttpURLConnection join = (java.net.HttpURLConnection) new java.net.URL(server.baseUrl() + "x1").openConnection();
            join.setDoOutput(true);
            join.getOutputStream().write(("teamID=1&eventID=L1&mobileNumber=&riderID=" + rider).getBytes());
            join.getInputStream().close();
        }
        requests.getChildAt(0).findViewById(R.id.bt_accept).performClick();
        // The screen was loaded while the team had room, yet the accept is refused now that it is
        // full.
        assertTrue(TestSupport.waitUntil(() -> "Runners is full".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The reset keeps the next wait from passing on the accept's toast.
        ShadowToast.reset();
        list.getChildAt(0).findViewById(R.id.iv_menu).performClick();
        TestSupport.choosePopupItem("Join");
        assertTrue(TestSupport.waitUntil(() -> "Runners is full".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Neither refused attempt added R9.
        assertEquals(List.of("R1", "R2", "R3"), ((Map<?, ?>) server.table("groups").get("1")).get("members"));
    }

    /** My Teams counts the rider's open invitations, and a new team of a custom league takes the league's size and picks from its riders. */
    @Test
    public void newTeamOfACustomLeague() {
        // Both teams invite the rider's number, one in L1 and one in L2, and the pending count of
        // 2 covers both.
        server.table("groups").put("1", team("Runners", "L1", "byadmin", "R1", List.of("9800000001")));
        server.table("groups").put("2", team("Rowers", "L2", "byadmin", "R2", List.of("9800000001")));
        // League L1's buddies list holds one rider, Asha, with an empty last name.
        server.table("leagueBuddies").put("L1", List.of(Map.of("firstName", "Asha", "lastName", "", "mobileNumber", "9800000002")));
        // customLeague "1" marks L1 as custom, with a team size of 3.
        ActivityController<MyGroups_Main> controller = openMyTeams("3", "1");
        MyGroups_Main teams = controller.get();
        TextView pending = teams.findViewById(R.id.tv_pendingrequest);
        assertTrue(TestSupport.waitUntil(() -> pending.getVisibility() == View.VISIBLE, 5000));
        assertEquals("2", pending.getText().toString());

        teams.findViewById(R.id.newgroup).performClick();
        controller.pause();
        Activity create = TestSupport.followStartedActivity(teams);
        // Create_Group shows the team size "3" taken from the league row.
        assertEquals("3", ((TextView) create.findViewById(R.id.tv_teamsize)).getText().toString());
        create.findViewById(R.id.tvaddparticipant).performClick();
        Activity buddies = TestSupport.followStartedActivity(create);
        // For a custom league the add-participant control opens AddLeagueBuddies, not the contacts
        // screen.
        assertTrue(buddies instanceof AddLeagueBuddies);
        RecyclerView riders = buddies.findViewById(R.id.recycler_view);
        // One row, for the league's only buddy.
        assertTrue(TestSupport.waitUntil(() -> riders.getChildCount() == 1, 5000));
    }
}
