/*
 * Seeds match m1, owned by rider r1, in the "chaukabaraMatches" table and opens
 * ChaukabaraScoreMatch for it. The owner is passed in the intent, while the viewing rider is set
 * through PrefsHelper before opening. The delete button is shown when the viewer is r1 and hidden
 * for r2. The owner's test also checks the result line and the league name. It then deletes the
 * match, which must finish the screen, remove m1 from the server and start HomeScreenV2.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChaukabaraScoreMatchTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> match = new HashMap<>();
        match.put("riderID", "r1");
        match.put("startDate", "2026-12-01");
        match.put("teamAName", "Asha");
        match.put("teamBName", "Ravi");
        match.put("result", "Asha won");
        match.put("p1goals", "4");
        match.put("p2goals", "2");
        match.put("p1moves", "20");
        match.put("p2moves", "18");
        match.put("leagueName", "Campus League");
        match.put("p1rolls", "30");
        match.put("p2rolls", "28");
        match.put("p1strikes", "3");
        match.put("p2strikes", "1");
        match.put("p1Profile", "");
        match.put("p2profile", "");
        // The role strings pair each team's players with "@", here two players per team.
        match.put("teamARoles", "Asha@Meena");
        match.put("teamBRoles", "Ravi@Kiran");
        server.table("chaukabaraMatches").put("m1", match);
    }

    /**
     * The owner passed here can differ from the rider in PrefsHelper, so one match can be viewed
     * by its owner or by someone else.
     */
    private ChaukabaraScoreMatch open(String owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChaukabaraScoreMatch.class)
                .putExtra("matchID", "m1").putExtra("riderID", owner).putExtra("which", "1");
        return Robolectric.buildActivity(ChaukabaraScoreMatch.class, intent).setup().get();
    }

    /** The result of a match is shown, and its owner deletes it. */
    @Test
    public void viewResultAndDeleteOwnMatch() {
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
        ChaukabaraScoreMatch activity = open("r1");
        TextView result = activity.findViewById(R.id.result);
        assertTrue(TestSupport.waitUntil(() -> result.getText().length() > 0, 5000));
        // The line is the result, then goals and moves as "[p1-p2]", each followed by a space:
        // "Asha won", "[4-2]" from 4 and 2 goals, and "[20-18]" from 20 and 18 moves. Rolls and
        // strikes are not part of this text.
        assertEquals("Asha won [4-2] [20-18] ", result.getText().toString());
        assertEquals("Campus League", ((TextView) activity.findViewById(R.id.tv_one_login)).getText().toString());

        activity.findViewById(R.id.deletee).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(activity::isFinishing, 5000));
        assertFalse(server.table("chaukabaraMatches").containsKey("m1"));
        assertEquals(HomeScreenV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Only the rider who owns the match sees the delete button. */
    @Test
    public void otherRidersCannotDelete() {
        PrefsHelper.putString("riderID", "r2", RuntimeEnvironment.getApplication());
        ChaukabaraScoreMatch activity = open("r1");
        assertEquals(View.GONE, activity.findViewById(R.id.deletee).getVisibility());
    }
}
