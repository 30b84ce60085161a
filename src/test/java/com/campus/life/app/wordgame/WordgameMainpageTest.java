/*
 * Plays WordgameMainpage against a StandInServer whose "fiveLetterWords" table holds CRANE under
 * d1 and whose "dictionary" table lists the words a guess may use. press clicks a keyboard key by
 * its label, guess types a word and then presses enter, and answered waits for the progress dialog
 * to close after each server round trip. art reads the drawable resource a view's background was
 * made from, so tile and key colours can be compared as R.drawable ids. The finished game is
 * expected in "fiveLetterResults" under "9#d1".
 */
package com.campus.life.app.wordgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The daily five-letter word game: guesses checked against the word list, points by row. */
@RunWith(RobolectricTestRunner.class)
public class WordgameMainpageTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Both tables are cleared so CRANE is the only word and no earlier test's result already
        // sits under 9#d1.
        server.table("fiveLetterWords").clear();
        server.table("fiveLetterResults").clear();
        server.table("fiveLetterWords").put("d1", "CRANE");
        // SLATE is added so the first guess passes the word-list check.
        server.table("dictionary").put("SLATE", true);
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "9", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit()
                .putString("eventID", "e1").putString("departmentID", "d1").putString("category", "wridl").commit();
    }

    private static void press(WordgameMainpage game, String key) {
        for (int row : new int[] {R.id.recycle_first, R.id.recycle_second, R.id.recycle_third}) {
            RecyclerView keys = game.findViewById(row);
            // The keys exist only after the row is measured and laid out; the width is exactly
            // 1000 and the height unbounded.
            keys.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            keys.layout(0, 0, 1000, keys.getMeasuredHeight());
            for (int i = 0; i < keys.getChildCount(); i++) {
                View v = keys.getChildAt(i);
                // The match ignores case, so "enter" finds its key however the label is cased.
                if (key.equalsIgnoreCase(((TextView) v.findViewById(R.id.key_letter)).getText().toString())) {
                    v.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no key " + key);
    }

    /**
     * Returns the key view itself for colour checks, matching its label exactly rather than
     * ignoring case as press does.
     */
    private View key(WordgameMainpage game, String letter) {
        for (int row : new int[] {R.id.recycle_first, R.id.recycle_second, R.id.recycle_third}) {
            RecyclerView keys = game.findViewById(row);
            keys.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            keys.layout(0, 0, 1000, keys.getMeasuredHeight());
            for (int i = 0; i < keys.getChildCount(); i++) {
                if (letter.equals(((TextView) keys.getChildAt(i).findViewById(R.id.key_letter)).getText().toString())) {
                    return keys.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no key " + letter);
    }

    private static int art(View view) {
        // getCreatedFromResId gives the drawable resource the background was inflated from.
        return Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Waits for the answer, on which the request's progress dialog closes (the server counts requests over the whole run). */
    public static void answered(WordgameMainpage game) {
        // progressDialog is read directly, so a test must wait after the page loads and after each
        // guess before it types the next one; the limit is 10000 ms.
        assertTrue(TestSupport.waitUntil(() -> !game.progressDialog.isShowing(), 10000));
    }

    public static void guess(WordgameMainpage game, String word) {
        for (char c : word.toCharArray()) {
            press(game, String.valueOf(c));
        }
        // Typing letters only fills a row, and only enter submits it.
        press(game, "enter");
    }

    @Test
    public void secondRowGuessWinsNinePointsAndUploadsTheGrid() throws Exception {
        WordgameMainpage game = Robolectric.buildActivity(WordgameMainpage.class).setup().get();
        // Waits for the word of the day to load before any key is pressed.
        answered(game);

        guess(game, "SLATE");
        answered(game);
        // The win comes on the second row, which scores the 9 points asserted below.
        guess(game, "CRANE");
        answered(game);
        // Lets work delayed after the win run before the saved result is looked for.
        TestSupport.idleFor(1500);
        assertTrue(TestSupport.waitUntil(() -> server.table("fiveLetterResults").containsKey("9#d1"), 8000));
        @SuppressWarnings("unchecked")
        Map<String, Object> saved = (Map<String, Object>) server.table("fiveLetterResults").get("9#d1");
        assertEquals("1", saved.get("result"));
        assertEquals("9", saved.get("point"));
        // The grid is saved one row per guess, in the order the guesses were made.
        assertEquals("SLATE", saved.get("row1"));
        assertEquals("CRANE", saved.get("row2"));

        // From Android 13 the legacy storage permissions are never granted, and the grid is written
        // to the app's own folder, so sharing goes ahead without asking.
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.tv_share) != null).findFirst().get();
        result.findViewById(R.id.tv_share).performClick();
        // The share starts a chooser whose EXTRA_INTENT holds the send intent, and that intent's
        // PNG type shows the grid was shared as an image.
        android.content.Intent send = Shadows.shadowOf(game).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }

    @Test
    public void tilesAndKeysAreColouredByWhereTheirLettersStandAndAGreenKeyStaysGreen() {
        // Both guesses must be in the word list before they are scored.
        server.table("dictionary").put("REACT", true);
        server.table("dictionary").put("ARISE", true);
        WordgameMainpage game = Robolectric.buildActivity(WordgameMainpage.class).setup().get();
        answered(game);
        guess(game, "REACT");
        answered(game);
        // Against CRANE, R, E and C are in the word but stand elsewhere (yellow), A is third in
        // both words (green), and T is absent (grey).
        int[] first = {R.drawable.word_back_yellow, R.drawable.word_back_yellow, R.drawable.word_back_green,
            R.drawable.word_back_yellow, R.drawable.word_back_grey};
        int[] cells = {R.id.et11, R.id.et12, R.id.et13, R.id.et14, R.id.et15};
        for (int i = 0; i < 5; i++) {
            assertEquals("tile " + i, first[i], art(game.findViewById(cells[i])));
        }
        // The same letters colour the keys: misplaced R gives key_wrong, placed A gives key_right,
        // and absent T gives key_absent.
        assertEquals(R.drawable.key_wrong, art(key(game, "R")));
        assertEquals(R.drawable.key_right, art(key(game, "A")));
        assertEquals(R.drawable.key_absent, art(key(game, "T")));
        guess(game, "ARISE");
        answered(game);
        // In ARISE the A comes first rather than third, so its tile is yellow, but its key stays
        // key_right from REACT; R is second in both ARISE and CRANE, so its key moves up from
        // key_wrong to key_right.
        assertEquals(R.drawable.word_back_yellow, art(game.findViewById(R.id.et21)));
        assertEquals(R.drawable.key_right, art(key(game, "A")));
        assertEquals(R.drawable.key_right, art(key(game, "R")));
    }

    @Test
    public void aGuessNotInTheWordListIsRefused() {
        WordgameMainpage game = Robolectric.buildActivity(WordgameMainpage.class).setup().get();
        answered(game);
        // QQQQQ is not in the dictionary table.
        guess(game, "QQQQQ");
        // The result of this wait is not asserted; the equals check after it reports a wrong or
        // missing toast.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Not in the word list", ShadowToast.getTextOfLatestToast());
        // The refused guess does not move play on to the second row, so that row's first tile
        // stays empty.
        assertEquals("", ((TextView) game.findViewById(R.id.et21)).getText().toString());
    }
}
