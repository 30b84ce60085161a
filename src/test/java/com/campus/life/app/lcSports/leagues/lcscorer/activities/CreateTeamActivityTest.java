/*
 * Exercises the team builder for event E1. Setup seeds two teams and a free player F1, stores the
 * event id, creates a team named Eagles and waits for its squad grid to show two action cards.
 * Card 0 opens an add-player dialog and card 1 opens the event's player pool for a result. The
 * teamId and players helpers read the Eagles entry back from scorer.teams, so each test checks the
 * squad the server holds as well as what the screen shows.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateTeamActivityTest {
    StandInServer server;
    CreateTeamActivity activity;
    RecyclerView grid;

    @Before
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.player(server, "F1", "Free", "E1");
        ScorerSeed.prefs("Box", "admin");
        // The event id goes into the MyPref preferences as well as into the intent, and commit
        // writes it before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E1").commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTeamActivity.class).putExtra("eventID", "E1");
        activity = Robolectric.buildActivity(CreateTeamActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.teamname)).setText("Eagles");
        activity.findViewById(R.id.btnCreate).performClick();
        grid = activity.findViewById(R.id.rcvT1Squad);
        // Two children means only the two action cards are shown and the squad is still empty.
        TestSupport.waitUntil(() -> grid.getChildCount() == 2, 5000);
    }

    /**
     * Finds the team by its name because its id is only set when the team is created, and returns
     * null when no team is called Eagles.
     */
    String teamId() {
        for (Object o : server.table("scorer.teams").values()) {
            if ("Eagles".equals(((Map<?, ?>) o).get("teamName"))) return (String) ((Map<?, ?>) o).get("teamID");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    List<String> players() {
        // Reads the players list of the Eagles entry; this relies on teamId finding the team.
        return (List<String>) ((Map<String, Object>) server.table("scorer.teams").get(teamId())).get("players");
    }

    @Test
    public void createsTheTeamAndAddsANewPlayerToItsSquad() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.squadlayout).getVisibility());
        grid.getChildAt(0).findViewById(R.id.cardPlayer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFirstName)).setText("Ravi");
        ((EditText) dialog.findViewById(R.id.etMobile)).setText("9876543210");
        dialog.findViewById(R.id.btnAddPlayer).performClick();
        // The third grid child is the new player's card, shown beside the two action cards.
        TestSupport.waitUntil(() -> grid.getChildCount() == 3, 5000);
        assertEquals(1, players().size());
        assertTrue(TestSupport.visibleTexts(activity).contains("Ravi"));
    }

    @Test
    public void aMobileNumberMustHaveTenDigits() {
        grid.getChildAt(0).findViewById(R.id.cardPlayer).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etFirstName)).setText("Ravi");
        ((EditText) dialog.findViewById(R.id.etMobile)).setText("98765");
        dialog.findViewById(R.id.btnAddPlayer).performClick();
        // Five digits fail the ten-digit rule, so the error sits on the mobile field and the squad
        // on the server stays empty.
        assertEquals("Mobile number is not valid", ((EditText) dialog.findViewById(R.id.etMobile)).getError().toString());
        assertTrue(players().isEmpty());
    }

    @Test
    public void picksAPlayerFromTheEventPoolForTheTeam() {
        grid.getChildAt(1).findViewById(R.id.cardPlayer).performClick();
        // Card 1 starts the pool screen for a result, and Robolectric only records that start, so
        // the test builds the pool activity itself from the recorded intent.
        Intent showAll = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity pool = Robolectric.buildActivity(ShowAllPlayesActivity.class, showAll).setup().get();
        RecyclerView list = pool.findViewById(R.id.rv_activity);
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7, 5000);
        ((EditText) pool.findViewById(R.id.searchview)).setText("free");
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1, 5000);
        View free = list.getChildAt(0);
        free.performClick();
        assertTrue(pool.isFinishing());
        // The pool's result is handed back to the team screen by hand, and the team screen then
        // asks for confirmation before it adds F1.
        shadowOf(activity).receiveResult(showAll, Activity.RESULT_OK, shadowOf(pool).getResultIntent());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(() -> players().contains("F1"), 5000);
        // The squad must end as exactly F1, added once.
        assertEquals(List.of("F1"), players());
    }
}
