/*
 * Checks the Carromnew match screen for a rider's scheduled match: check-in and room code sharing,
 * a walkover when the opponent never checks in, when the ready button opens, chat, earlier
 * matches, the score-entry window, and the waiting text. match writes a match row timed relative
 * to now plus event settings and sets the rider; start opens the screen and waits for it to load;
 * checkIn confirms readiness. Check-in state, shared codes and chat messages are read back from
 * Firebase through firebaseValue, and match and notice rows from the test server.
 */
package com.campus.life.app.Carrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CarromnewTest {

    /**
     * Test server whose carromMatches, carromEvents and carromNotices tables the screen reads and
     * writes.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    /** A match of the event between the two riders, starting the given minutes from now. */
    Map<String, Object> match(String id, String event, String me, String opponent, int minutesFromNow) {
        Map<String, Object> m = new HashMap<>();
        m.put("id", id);
        m.put("eventID", event);
        m.put("round", "Round 1");
        m.put("player1ID", me);
        m.put("player2ID", opponent);
        m.put("player1Name", "Asha Rao");
        m.put("player2Name", "Ravi Kumar");
        // Formatted in the default time zone; a negative offset puts the match in the past, e.g.
        // -30 means it began half an hour ago.
        m.put("matchDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutesFromNow * 60000L)));
        m.put("winTeamID", "0");
        server.table("carromMatches").put(id, m);
        Map<String, Object> settings = new HashMap<>();
        settings.put("chat", "1");
        server.table("carromEvents").put(event, settings);
        PrefsHelper.putString("riderID", me, RuntimeEnvironment.getApplication());
        return m;
    }

    /**
     * Waits until the screen shows "You", which marks the match as loaded.
     */
    Carromnew start(String event) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Carromnew.class)
                .putExtra("name", "Carrom League").putExtra("eventID", event).putExtra("departmentID", "");
        Carromnew activity = Robolectric.buildActivity(Carromnew.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("You"), 5000));
        return activity;
    }

    /**
     * Presses ready, confirms the dialog, and waits until the activity's checkin field is 1.
     */
    void checkIn(Carromnew activity) {
        activity.findViewById(R.id.bt_ready).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> activity.checkin == 1, 2000));
    }

    /**
     * Reads a Firebase path once; a missing value is turned into "" so the wait ends, and null
     * comes back only if no answer arrives within 2 seconds.
     */
    static Object firebaseValue(String path) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value.set(snapshot.getValue() == null ? "" : snapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestSupport.waitUntil(() -> value.get() != null, 2000);
        return value.get();
    }

    @SuppressWarnings("unchecked")
    List<Map<String, String>> notices() {
        return (List<Map<String, String>>) server.table("carromNotices").getOrDefault("list", List.of());
    }

    @Test
    public void playScheduledMatch_checkInAndShareRoomCode() {
        match("m1", "E81", "11", "12", -1);
        // The opponent, rider 12, is already checked in before the screen opens.
        FirebaseDatabase.getInstance().getReference(Carromnew.getCheck() + "12").child("status").setValue("1");
        Carromnew activity = start("E81");
        assertTrue(TestSupport.visibleTexts(activity).contains("Ravi"));

        checkIn(activity);
        assertEquals("1", firebaseValue(Carromnew.getCheck() + "11/status"));
        // With both riders checked in, the progress bar is at step 2; sharing the room code moves
        // it to step 4.
        assertEquals(2, activity.progressBar.getCurrentStateNumber());

        ((EditText) activity.findViewById(R.id.et_enterroomid)).setText("4321");
        activity.findViewById(R.id.bt_sharecode).performClick();
        assertEquals("4321", firebaseValue(Carromnew.getCheck() + "11" + Carromnew.getshare() + "/codevalue"));
        assertEquals(4, activity.progressBar.getCurrentStateNumber());
        // The shared code is also written to the match row on the server, so it is polled.
        assertTrue(TestSupport.waitUntil(() -> "4321".equals(server.table("carromMatches").get("m1") == null ? null
                : ((Map<String, Object>) server.table("carromMatches").get("m1")).get("roomCode")), 5000));
    }

    @Test
    public void walkoverWhenOpponentNeverChecksIn() {
        // The match began 30 minutes ago and rider 22 never checks in, so rider 21 is expected to
        // win by walkover.
        Map<String, Object> m = match("m2", "E82", "21", "22", -30);
        Carromnew activity = start("E82");
        checkIn(activity);
        // the stand-in writes the result before the winner: wait for both
        assertTrue(TestSupport.waitUntil(() -> String.valueOf(m.get("result")).contains("walkover") && "21".equals(m.get("winTeamID")), 10000));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).stream().anyMatch(t -> t.contains("default winner")), 5000));
    }

    @Test
    public void readyOpensAtMatchTimeAndGraceRunsOn() {
        // A match 30 minutes away keeps ready disabled.
        match("m8", "E84", "41", "42", 30);
        Carromnew early = start("E84");
        assertTrue(!early.findViewById(R.id.bt_ready).isEnabled());

        // Two minutes past the start with a 10-minute grace leaves about 8 minutes, or 7 once a
        // minute boundary passes while polling.
        match("m9", "E86", "51", "52", -2);
        ((Map<String, Object>) server.table("carromEvents").get("E86")).put("grace", "10");
        Carromnew inGrace = start("E86");
        assertTrue(inGrace.findViewById(R.id.bt_ready).isEnabled());
        // the grace countdown runs from the match time
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(inGrace).stream().anyMatch(t -> t.startsWith("7 mins") || t.startsWith("8 mins")), 3000));
    }

    @Test
    public void chatWithOpponent() {
        match("m3", "E83", "31", "32", 60);
        Carromnew activity = start("E83");
        activity.findViewById(R.id.iv_chat).performClick();
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.edit)).setText("Ready in five");
        sheet.findViewById(R.id.send).performClick();
        assertTrue(TestSupport.waitUntil(() -> notices().stream().anyMatch(n -> "chat".equals(n.get("type")) && "Ready in five".equals(n.get("textMessage"))), 5000));
        Object messages = firebaseValue(Carromnew.getChat() + "m3/messages");
        // Messages are stored as the sender id and text joined by "@".
        assertTrue(String.valueOf(messages).contains("31@Ready in five"));
        // The message may show in the activity's texts or as the only item in the chat sheet's
        // list.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ready in five")
                || sheet.findViewById(R.id.recy) != null && ((androidx.recyclerview.widget.RecyclerView) sheet.findViewById(R.id.recy)).getAdapter().getItemCount() == 1, 3000));
    }

    /** A rider's finished matches are listed with their scores and result below the match to play. */
    @Test
    public void earlierMatchesAreListed() {
        match("m12", "E89", "81", "82", 60);
        // Began 600 minutes ago and already has scores and a result, so it counts as finished.
        Map<String, Object> done = match("m13", "E89", "81", "83", -600);
        done.put("player1Score", "25");
        done.put("player2Score", "18");
        done.put("result", "Asha won by 7 points");
        Carromnew activity = start("E89");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha won by 7 points"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("25"));
    }

    /** The score tile opens score entry from the match time until the event's score minutes run out. */
    @Test
    public void scoreEntryOpensOnlyWithinTheScoreWindow() {
        // A single tile whose category is carromappscore, labelled "Enter score".
        String tiles = "[{\"name\":\"Enter score\",\"imageUrl\":\"\",\"category\":\"carromappscore\",\"webUrl\":\"\"}]";
        // Five minutes after the start with 10 score minutes lies inside the window, and the
        // minutes are passed on as enterscoretime.
        match("m10", "E87", "61", "62", -5);
        ((Map<String, Object>) server.table("carromEvents").get("E87")).put("scoreTime", "10");
        ((Map<String, Object>) server.table("carromEvents").get("E87")).put("tiles", tiles);
        Carromnew open = start("E87");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(open).contains("Enter score"), 5000));
        assertTrue(com.campus.life.app.donation.DonationLeaderboardTest.clickText(open.getWindow().getDecorView(), "Enter score"));
        Intent entry = org.robolectric.Shadows.shadowOf(open).getNextStartedActivity();
        assertEquals(CarromNewScoreEntry.class.getName(), entry.getComponent().getClassName());
        assertEquals(10, entry.getLongExtra("enterscoretime", 0));

        // Thirty minutes after the start is past the 10 score minutes, so the tile opens nothing
        // and shows "Timer Over".
        match("m11", "E88", "71", "72", -30);
        ((Map<String, Object>) server.table("carromEvents").get("E88")).put("scoreTime", "10");
        ((Map<String, Object>) server.table("carromEvents").get("E88")).put("tiles", tiles);
        Carromnew closed = start("E88");
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(closed).contains("Enter score"), 5000));
        com.campus.life.app.donation.DonationLeaderboardTest.clickText(closed.getWindow().getDecorView(), "Enter score");
        assertEquals(null, org.robolectric.Shadows.shadowOf(closed).getNextStartedActivity());
        assertEquals("Timer Over", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** After "I won" is sent, the waiting text names the opponent. */
    @Test
    public void waitingTextNamesTheOpponent() {
        match("m14", "E90", "91", "92", -1);
        Carromnew activity = start("E90");
        activity.findViewById(R.id.iwonsub).performClick();
        assertEquals("Waiting for Ravi Kumar to submit their score", activity.tvOppWinnerText.getText().toString());
    }
}
