/*
 * Checks the Carrom score flow for riders 11 and 12: picking a winner, entering scores with a
 * camera screenshot, accepting matching reports, and disputing conflicting ones. setUp stores in
 * preferences the match details the match screen keeps; match writes a fresh match row and clears
 * its scores, and entered writes one rider's report. Tests open CarromNewScoreEntryOne through
 * scoreScreen and then wait on changes in the test server's tables or on the screen's progress
 * dialog closing.
 */
package com.campus.life.app.Carrom;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CarromScoreEntryTest {

    /**
     * Test server; the screens under test read and write its carromMatches, carromScores and
     * carromEvents tables.
     */
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        context = RuntimeEnvironment.getApplication();
        // What the match screen keeps of the match before it opens the score screens.
        PrefsHelper.putString("riderID", "11", context);
        PrefsHelper.putString("player1ID", "11", context);
        PrefsHelper.putString("player2ID", "12", context);
        PrefsHelper.putString("player1Name", "Asha Rao", context);
        PrefsHelper.putString("player2Name", "Ravi Kumar", context);
    }

    /**
     * Writes a match row of event E85 between riders 11 and 12 and removes any scores left for
     * that id, so reports come only from the test itself.
     */
    Map<String, Object> match(String id) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("eventID", "E85");
        m.put("player1ID", "11");
        m.put("player2ID", "12");
        m.put("player1Name", "Asha Rao");
        m.put("player2Name", "Ravi Kumar");
        m.put("matchDate", "2026-12-18 10:00:00");
        server.table("carromMatches").put(id, m);
        server.table("carromScores").remove(id);
        return m;
    }

    /**
     * Puts one rider's report (own score, opponent's score, chosen winner, no screenshot) under
     * that rider's key in the match's scores.
     */
    void entered(String match, String rider, String mine, String theirs, String winner) {
        Map<String, String> entry = new HashMap<>();
        entry.put("myScore", mine);
        entry.put("opponentScore", theirs);
        entry.put("winTeamID", winner);
        entry.put("screenshot", "");
        Standins.scores(server, match).put(rider, entry);
    }

    /**
     * Opens the score screen for a match with rider 11 ("Asha Rao") passed as the winner.
     */
    CarromNewScoreEntryOne scoreScreen(String match) {
        Intent intent = new Intent(context, CarromNewScoreEntryOne.class).putExtra("eventID", "E85").putExtra("matchID", match)
                .putExtra("name", "Carrom League").putExtra("departmentID", "").putExtra("winteamName", "Asha Rao")
                .putExtra("winteamID", "11").putExtra("matchdate", "2026-12-18 10:00:00");
        return Robolectric.buildActivity(CarromNewScoreEntryOne.class, intent).setup().get();
    }

    @Test
    public void pickMatchWinner() {
        Intent intent = new Intent(context, CarromNewScoreEntry.class).putExtra("eventID", "E85").putExtra("matchID", "m4")
                .putExtra("name", "Carrom League").putExtra("matchdate", "2026-12-18 10:00:00");
        CarromNewScoreEntry activity = Robolectric.buildActivity(CarromNewScoreEntry.class, intent).setup().get();
        // card2 is player 2's card, so the next screen receives winteamID "12".
        activity.findViewById(R.id.card2).performClick();
        activity.findViewById(R.id.submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarromNewScoreEntryOne.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("winteamID"));
        assertEquals("m4", next.getStringExtra("matchID"));
    }

    @Test
    public void enterScoreWithScreenshot() throws Exception {
        match("m5");
        // Granted up front so picking the camera option leads straight to a camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        CarromNewScoreEntryOne activity = scoreScreen("m5");
        // The score fields are filled only after the screen has asked for its match data.
        assertTrue(TestSupport.waitUntil(() -> server.requests("keys/getCarromFetchdata").size() > 0, 5000));
        ((EditText) activity.findViewById(R.id.enter_score_player1)).setText("25");
        ((EditText) activity.findViewById(R.id.enter_score_player2)).setText("9");

        activity.findViewById(R.id.upload_layout).performClick();
        // Picks item 1 of the chooser dialog; the following asserts expect it to start a camera
        // intent carrying an output Uri.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an 8x8 PNG to the Uri the camera would fill, so the returned result has an image
        // to upload.
        try (OutputStream out = context.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());

        activity.findViewById(R.id.submit).performClick();
        // the answer's own effect: the screen's progress dialog closes
        assertTrue(TestSupport.waitUntil(() -> Standins.scores(server, "m5").containsKey("11") && !activity.progressDialog.isShowing(), 5000));
        Map<String, String> entry = Standins.scores(server, "m5").get("11");
        assertEquals("25", entry.get("myScore"));
        assertEquals("9", entry.get("opponentScore"));
        // The stored screenshot path ends with the match id and rider id.
        assertTrue(entry.get("screenshot").endsWith("m5/11.png"));
    }

    @Test
    public void acceptReportedResult() {
        // The later checks read this returned map, so they rely on the server updating the stored
        // match map in place.
        Map<String, Object> m = match("m6");
        // Both riders report rider 11 as winner with mirrored scores, so the screen offers accept
        // or decline.
        entered("m6", "11", "25", "9", "11");
        entered("m6", "12", "9", "25", "11");
        CarromNewScoreEntryOne activity = scoreScreen("m6");
        assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.accpt_dec_layout).isShown(), 5000));
        activity.findViewById(R.id.tv_accept).performClick();
        // Accepting writes the result as the winner's name followed by " won".
        assertTrue(TestSupport.waitUntil(() -> "Asha Rao won".equals(m.get("result")) && !activity.progressDialog.isShowing(), 5000));
        assertEquals("11", m.get("winTeamID"));
    }

    @Test
    public void disputeResult() {
        Map<String, Object> m = match("m7");
        // The two reports name different winners.
        entered("m7", "11", "25", "9", "11");
        entered("m7", "12", "25", "9", "12");
        // The issue list the decline screen shows: one issue per category, "updateScore" and
        // "decline".
        server.table("carromEvents").put("issues", "[{\"issueText\":\"The score is wrong\",\"category\":\"updateScore\"},"
                + "{\"issueText\":\"My opponent did not play\",\"category\":\"decline\"}]");
        CarromNewScoreEntryOne activity = scoreScreen("m7");
        assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.accpt_dec_layout).isShown(), 5000));
        activity.findViewById(R.id.tv_decline).performClick();
        Activity rectify = TestSupport.followStartedActivity(activity);
        assertTrue(rectify instanceof Carrom_rectify);
        assertTrue(TestSupport.visibleTexts(rectify).contains("The score is wrong"));

        ((Carrom_rectify) rectify).onIssueClicked(issue("My opponent did not play", "decline"));
        assertTrue(TestSupport.waitUntil(() -> "11".equals(m.get("disputed")), 5000));
        assertTrue(TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Your dispute is sent to the organisers".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 5000));

        ((Carrom_rectify) rectify).onIssueClicked(issue("The score is wrong", "updateScore"));
        Activity update = TestSupport.followStartedActivity(rectify);
        ((EditText) update.findViewById(R.id.et_player2score)).setText("12");
        update.findViewById(R.id.bt_submit).performClick();
        // Submitting the corrected score marks the dispute "updated" and closes the screen.
        assertTrue(TestSupport.waitUntil(() -> "updated".equals(m.get("disputed")) && update.isFinishing(), 5000));
        assertEquals("12", m.get("player2Score"));
    }

    /**
     * Builds an issue as the rectify screen's click handler takes it: a BallRecord with the issue
     * text in strike and its category in extras.
     */
    static app.cricket.model.BallRecord issue(String text, String category) {
        app.cricket.model.BallRecord record = new app.cricket.model.BallRecord();
        record.setStrike(text);
        record.setExtras(category);
        return record;
    }

    @Test
    public void declineBeforeAnyIssueListOpensNothing() {
        match("m15");
        entered("m15", "11", "25", "9", "11");
        entered("m15", "12", "25", "9", "12");
        server.table("carromEvents").remove("issues");
        CarromNewScoreEntryOne activity = scoreScreen("m15");
        assertTrue(TestSupport.waitUntil(() -> activity.findViewById(R.id.accpt_dec_layout).isShown(), 5000));
        activity.findViewById(R.id.tv_decline).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
