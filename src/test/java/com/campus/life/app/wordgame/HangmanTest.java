/*
 * Plays HangmanMainpage against a StandInServer seeded with one word, CAT, and checks what the
 * game writes to the "wordResults" table under the key "7#w1". setUp stores the riderID and the
 * MyPref event, department and category values the game reads. started waits until the three
 * letter slots for CAT exist, and tap finds a key by its label across the three keyboard rows and
 * clicks it. The tests cover a win with one wrong letter, a stray key after the win, and a loss
 * after six misses.
 */
package com.campus.life.app.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Playing hangman against the stand-in's word of the day. */
@RunWith(RobolectricTestRunner.class)
public class HangmanTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Both tables are cleared so no word or result left by an earlier test can be picked or
        // mistaken for this game's result.
        server.table("words").clear();
        server.table("wordResults").clear();
        Map<String, String> word = new HashMap<>();
        word.put("word", "CAT");
        word.put("definition", "A small domesticated carnivore");
        server.table("words").put("w1", word);
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "e1").putString("departmentID", "d1").putString("category", "hangman").commit();
    }

    private HangmanMainpage started() {
        HangmanMainpage game = Robolectric.buildActivity(HangmanMainpage.class).setup().get();
        LinearLayout letters = game.findViewById(R.id.ll_textview);
        // Three children, one per letter of CAT, show the word has loaded; the wait polls for up
        // to 5000 ms.
        assertTrue(TestSupport.waitUntil(() -> letters.getChildCount() == 3, 5000));
        return game;
    }

    /** Taps the key of the letter on the on-screen keyboard. */
    private void tap(HangmanMainpage game, String letter) {
        for (int row : new int[] {R.id.recycle_first, R.id.recycle_second, R.id.recycle_third}) {
            RecyclerView keys = game.findViewById(row);
            // A RecyclerView creates no child views until it is measured and laid out, so each row
            // gets an exact width of 1000 and an unbounded height so all of its keys are bound.
            keys.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            keys.layout(0, 0, 1000, keys.getMeasuredHeight());
            for (int i = 0; i < keys.getChildCount(); i++) {
                View key = keys.getChildAt(i);
                // The match is exact, so the letter must be given as the key's label spells it.
                if (letter.equals(((TextView) key.findViewById(R.id.key_letter)).getText().toString())) {
                    key.performClick();
                    return;
                }
            }
        }
        // Reached only when none of the three rows holds the letter.
        throw new AssertionError("no key " + letter);
    }

    @Test
    public void guessingTheWordSubmitsAWinWithItsPoints() {
        HangmanMainpage game = started();
        tap(game, "C");
        // Z is the one wrong letter before the win, which brings the points down from 10 to the 9
        // asserted below.
        tap(game, "Z");
        tap(game, "A");
        tap(game, "T");
        assertTrue(TestSupport.waitUntil(() -> server.table("wordResults").containsKey("7#w1"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) server.table("wordResults").get("7#w1");
        assertEquals("1", result.get("result"));
        assertEquals("1", result.get("attempts"));
        assertEquals("9", result.get("point"));
        // The result of this wait is not asserted; the equals check after it reports a wrong or
        // missing definition.
        TestSupport.waitUntil(() -> ((TextView) game.findViewById(R.id.tv_defination)).length() > 0, 5000);
        assertEquals("A small domesticated carnivore", ((TextView) game.findViewById(R.id.tv_defination)).getText().toString());
        assertEquals(View.VISIBLE, game.findViewById(R.id.tv_msg).getVisibility());
    }

    /** A key tapped after the word is complete, before the reply, sends no second result. */
    @Test
    public void aKeyAfterTheWordIsGuessedSubmitsNothingMore() {
        HangmanMainpage game = started();
        // Submits made before this test are counted so that only this test's requests are
        // compared.
        int submits = server.requests("submitUrl").size();
        tap(game, "C");
        tap(game, "A");
        tap(game, "T");
        // Z is tapped after T has already completed the word.
        tap(game, "Z");
        TextView message = game.findViewById(R.id.tv_msg);
        assertTrue(TestSupport.waitUntil(() -> message.length() > 0, 5000));
        // This wait is expected to time out: within 1000 ms at most one new submit may appear.
        assertFalse(TestSupport.waitUntil(() -> server.requests("submitUrl").size() > submits + 1, 1000));
        // With no wrong letter before the win the full 10 points are earned, against 9 in the test
        // above.
        assertEquals("You got it in 1 attempts and earned 10 points", message.getText().toString());
    }

    @Test
    public void sixWrongLettersLoseAndShowTheWord() {
        HangmanMainpage game = started();
        // None of these six letters is in CAT, and the sixth miss ends the game.
        for (String letter : new String[] {"Q", "W", "E", "R", "Y", "U"}) {
            tap(game, letter);
        }
        assertEquals(View.VISIBLE, game.findViewById(R.id.ll_failed).getVisibility());
        assertEquals("CAT", ((TextView) game.findViewById(R.id.tv_result)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> server.table("wordResults").containsKey("7#w1"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> result = (Map<String, String>) server.table("wordResults").get("7#w1");
        assertEquals("0", result.get("result"));
        assertEquals("0", result.get("point"));
        // A tap after the loss must leave the first slot empty; if the key still worked, the slot
        // would show C.
        tap(game, "C");
        assertEquals("", ((TextView) ((LinearLayout) game.findViewById(R.id.ll_textview)).getChildAt(0)).getText().toString());
    }
}
