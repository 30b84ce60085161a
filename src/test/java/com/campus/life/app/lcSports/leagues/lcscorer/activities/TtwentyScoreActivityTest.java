package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TtwentyScoreActivityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void theT20ScreenTakesUpTheInningsFromTheServersRecord() {
        StandInServer server = TestSupport.server();
        ScorerSeed.twoTeams(server);
        ScorerSeed.prefs("T20", "admin");
        Map<String, Object> match = ScorerSeed.match(server, "M1", "E1", "T20", "3");
        match.put("squad:T1", ScorerSeed.squad("A1", "A2", "A3"));
        match.put("squad:T2", ScorerSeed.squad("B1", "B2"));
        for (String runs : new String[]{"4", "2"}) {
            Map<String, String> b = new LinkedHashMap<>();
            b.put("battingTeamID", "T1");
            b.put("strikerID", "A1");
            b.put("nonStrikerID", "A2");
            b.put("bowlerID", "B1");
            b.put("runs", runs);
            b.put("ballConceded", "1");
            b.put("wicketOption", "0");
            ((List<Map<String, String>>) match.get("balls")).add(b);
        }
        Context c = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("matchID", "M1", c);
        PrefsHelper.putString("T20M1battingTeamID", "T1", c);
        PrefsHelper.putString("T20M1bowlingTeamID", "T2", c);
        PrefsHelper.putString("T20M1battingTeam", "Lions", c);
        PrefsHelper.putString("T20M1bowlingTeam", "Tigers", c);
        org.robolectric.android.controller.ActivityController<TtwentyScoreActivity> controller = Robolectric.buildActivity(TtwentyScoreActivity.class).setup();
        TtwentyScoreActivity activity = controller.get();
        TextView total = activity.findViewById(R.id.total_run);
        TestSupport.waitUntil(() -> "6".equals(total.getText().toString()), 5000);
        assertEquals("6", total.getText().toString());
        assertEquals("PlayerA1", ((TextView) activity.findViewById(R.id.striker_spin)).getText().toString());
        assertEquals("PlayerA2", ((TextView) activity.findViewById(R.id.nonstriker_spin)).getText().toString());

        // A ball edited on the editor screen is announced by broadcast, and the paused scoring
        // screen reloads the innings.
        controller.pause();
        int loads = server.requests("scorer/MATCH_DATA").size();
        ((List<Map<String, String>>) match.get("balls")).get(1).put("runs", "3");
        c.sendBroadcast(new android.content.Intent("com.cykul.update_Ball").setPackage(c.getPackageName()));
        TestSupport.waitUntil(() -> "7".equals(total.getText().toString()), 5000);
        assertEquals(loads + 1, server.requests("scorer/MATCH_DATA").size());
    }
}
