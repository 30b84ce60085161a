/*
 * Checks the batting and bowling score cards for match M1 in the "Box" game. The match is seeded
 * on the server with two teams and three legal balls, all faced by A1 and bowled by B1, worth 4, 6
 * and 1 runs. The batting card should show A1 with 11 runs and one six. Its edit dialog should
 * post a corrected total to the server's "scorer.cardEdits" table under "M1:A1". The bowling card
 * should show B1 with three balls, written "0.3", and 11 runs conceded.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class BattingScoreCardTest {
    StandInServer server;
    Map<String, Object> match;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        // Earlier card edits are removed so that the key check in the edit test cannot pass on an
        // entry left from a previous run.
        server.store.remove("scorer.cardEdits");
        match = ScorerSeed.match(server, "M1", "E1", "Box", "3");
        // Each ball has ballConceded "1", so all three count as legal. Together they give the
        // striker 4 + 6 + 1 = 11 runs and give the bowler three balls.
        for (String runs : new String[]{"4", "6", "1"}) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", "T1");
            b.put("bowlingTeamID", "T2");
            b.put("strikerID", "A1");
            b.put("nonStrikerID", "A2");
            b.put("bowlerID", "B1");
            b.put("runs", runs);
            b.put("ballConceded", "1");
            ((List<Map<String, String>>) match.get("balls")).add(b);
        }
        Context c = RuntimeEnvironment.getApplication();
        // Both card screens find the match through these stored match and event IDs.
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("eventID", "E1", c);
    }

    @Test
    public void showsAndEditsTheBattingFigures() {
        BattingScoreCard card = Robolectric.buildActivity(BattingScoreCard.class).setup().get();
        RecyclerView team1 = card.findViewById(R.id.recycle1);
        // The batting side has two players, the striker and the non-striker, so two rows appear;
        // the first row carries the striker's 11 runs.
        TestSupport.waitUntil(() -> team1.getChildCount() == 2, 5000);
        TextView runs = team1.getChildAt(0).findViewById(R.id.batsmanrun);
        assertEquals("11", runs.getText().toString());
        assertEquals("1", ((TextView) team1.getChildAt(0).findViewById(R.id.batsmansix)).getText().toString());
        team1.getChildAt(0).findViewById(R.id.battingdetail).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.total_run)).setText("12");
        edit.findViewById(R.id.save).performClick();
        // The edit is saved asynchronously, so the test waits for the key to appear in the server
        // table before reading its "runScored" value.
        TestSupport.waitUntil(() -> server.table("scorer.cardEdits").containsKey("M1:A1"), 5000);
        assertEquals("12", ((Map<?, ?>) server.table("scorer.cardEdits").get("M1:A1")).get("runScored"));
    }

    @Test
    public void showsTheBowlingFigures() {
        BowlingScoreCard card = Robolectric.buildActivity(BowlingScoreCard.class).setup().get();
        RecyclerView team2 = card.findViewById(R.id.recycle2);
        TestSupport.waitUntil(() -> team2.getChildCount() == 1, 5000);
        // Three legal balls make no complete over plus three balls, which the card writes as
        // "0.3".
        assertEquals("0.3", ((TextView) team2.getChildAt(0).findViewById(R.id.ballerOver)).getText().toString());
        assertEquals("11", ((TextView) team2.getChildAt(0).findViewById(R.id.ballerRun)).getText().toString());
        assertTrue(TestSupport.visibleTexts(card).contains("PlayerB1"));
    }
}
