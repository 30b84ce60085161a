/*
 * Tests how a challenge is set up from the server's activityCatalogue: Create_Group opens
 * Setchallenge_hexa, and an activity is picked from the category sheet or the search dialog. Its
 * form takes a target and dates, and its summary comes back to Create_Group, which sends it with
 * the new team. setUp leaves one cardio activity, Walking, in the catalogue and sets the rider as
 * R9. The last test holds back the CHALLENGE_STATS_URL reply until the screen is destroyed, to
 * check that the late answer is still taken in.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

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
public class Setchallenge_hexaTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("groups").clear();
        server.table("activityCatalogue").clear();
        // With the catalogue emptied first, Walking is the only activity, so the cardio sheet
        // shows one row; it is counted in Steps.
        server.table("activityCatalogue").put("Walking", Map.of("category", "cardio", "image", "", "subImage", "",
                "sportType", "", "challengeID", "C1", "activityBased", "Steps"));
        PrefsHelper.putString("riderID", "R9", RuntimeEnvironment.getApplication());
    }

    /** A private challenge's activity, target and dates are picked from the server's activities and sent with the team. */
    @Test
    public void setGroupChallenge() {
        // eventID "Private" with every other extra empty makes this a private challenge, and the
        // team is later stored with category nopay.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Create_Group.class).putExtra("eventID", "Private")
                .putExtra("departmentID", "").putExtra("tabsOrder", "").putExtra("teamSize", "").putExtra("customLeague", "");
        ActivityController<Create_Group> controller = Robolectric.buildActivity(Create_Group.class, intent).setup();
        Create_Group screen = controller.get();
        screen.findViewById(R.id.ll_setchallenge).performClick();
        // Pausing Create_Group lets it be resumed later, as on a return from the challenge screen.
        controller.pause();
        Setchallenge_hexa challenge = (Setchallenge_hexa) TestSupport.followStartedActivity(screen);
        // The category sheet shows once the fragment's activities have arrived.
        assertTrue(TestSupport.waitUntil(() -> {
            // The tap is repeated on every poll, since a tap before the activities arrive opens no
            // dialog.
            challenge.findViewById(R.id.tvcardio).performClick();
            return ShadowDialog.getLatestDialog() != null;
        }, 5000));
        RecyclerView sheet = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> sheet.getChildCount() == 1, 2000));
        sheet.getChildAt(0).findViewById(R.id.card).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_distance)).setText("5000");
        ((EditText) form.findViewById(R.id.et_startdate)).setText("05-03-2030");
        ((EditText) form.findViewById(R.id.et_enddate)).setText("09-03-2030");
        // Setting the challenge finishes Setchallenge_hexa at once.
        form.findViewById(R.id.btset).performClick();
        assertTrue(challenge.isFinishing());

        // After the resume Create_Group shows the challenge as four lines of activity, target and
        // dates.
        controller.resume();
        assertEquals("Activity : Walking\nTarget : 5000\nStart Date : 05-03-2030\nEnd Date : 09-03-2030",
                ((TextView) screen.findViewById(R.id.challengedata)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_groupname)).setText("Walkers");
        ((EditText) screen.findViewById(R.id.et_partsize)).setText("5");
        screen.findViewById(R.id.btcreate).performClick();
        // The team is stored under key 1 of the emptied groups table.
        assertTrue(TestSupport.waitUntil(() -> server.table("groups").containsKey("1"), 5000));
        Map<?, ?> group = (Map<?, ?>) server.table("groups").get("1");
        assertEquals("Walking", group.get("activityName"));
        assertEquals("5000", group.get("target"));
        assertEquals("nopay", group.get("category"));
    }

    /** The search lists the server's activities, narrows them to what is typed, and sets the challenge on the one picked. */
    @Test
    public void searchActivitiesForTheChallenge() {
        // Running is a second cardio activity counted on a map, so there are two in all.
        server.table("activityCatalogue").put("Running", Map.of("category", "cardio", "image", "", "subImage", "",
                "sportType", "", "challengeID", "C2", "activityBased", "Map"));
        Setchallenge_hexa challenge = Robolectric.buildActivity(Setchallenge_hexa.class,
                new Intent(RuntimeEnvironment.getApplication(), Setchallenge_hexa.class)).setup().get();
        // activities is read directly and must hold both before the search opens.
        assertTrue(TestSupport.waitUntil(() -> challenge.activities.size() == 2, 5000));
        challenge.findViewById(R.id.btsearch).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        RecyclerView list = search.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 2000));
        ((EditText) search.findViewById(R.id.et_search)).setText("run");
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 2000));
        list.getChildAt(0).findViewById(R.id.card).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        assertEquals("Running", ((TextView) form.findViewById(R.id.tvactivity)).getText().toString());
        // A map-based activity asks for its target as a distance in km.
        assertEquals("Target Distance in Km", ((EditText) form.findViewById(R.id.et_distance)).getHint().toString());
    }

    /** The screen is left before its challenges arrive: the late answer is taken in without a crash. */
    @Test
    public void leaveBeforeTheChallengesArrive() {
        // The latch holds the CHALLENGE_STATS_URL reply until the screen has been destroyed.
        CountDownLatch answer = new CountDownLatch(1);
        // The original handler is kept so the override can delegate to it and the finally block
        // can restore it.
        StandInServer.Handler stats = server.handler("CHALLENGE_STATS_URL");
        server.on("CHALLENGE_STATS_URL", req -> {
            answer.await();
            return stats.handle(req);
        });
        try {
            ActivityController<Setchallenge_hexa> controller = Robolectric.buildActivity(Setchallenge_hexa.class,
                    new Intent(RuntimeEnvironment.getApplication(), Setchallenge_hexa.class)).setup();
            // The fragment's view is taken before destroy, so its spinner can still be checked
            // afterwards.
            View page = controller.get().getSupportFragmentManager().findFragmentById(R.id.framecontainer).getView();
            // The screen is torn down completely while the request is still waiting.
            controller.pause().stop().destroy();
            answer.countDown();
            // The spinner is hidden once the late reply has been handled on the destroyed screen.
            assertTrue(TestSupport.waitUntil(() -> page.findViewById(R.id.rl_progress_center).getVisibility() == View.GONE, 5000));
        } finally {
            // Releasing again in finally means a failure above never leaves the handler waiting; a
            // second countDown at zero has no effect.
            answer.countDown();
            server.on("CHALLENGE_STATS_URL", stats);
        }
    }
}
