/*
 * Sets up a one-word-each-way puzzle in the StandInServer's crosswords table under the event ID
 * passed as an extra, then types letters into the grid's cells through their view holders. After a
 * submit, the test reads the single row in crosswordSubmissions and the score screen that follows.
 * One test swaps the submit handler for one that fails once, to check that a retried submit is
 * scored once. Another test stores a puzzle marked hidden, which must show its message instead of
 * the grid.
 */
package com.campus.life.app.crossWord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Solving a crossword: words read across and down, 10 points a word, then the score screen. */
@RunWith(RobolectricTestRunner.class)
public class CrossWordTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.table("crosswordSubmissions").clear();
        // Cell 1 starts both answers: CAT across and COW down, so its letter C counts in both
        // words.
        JSONObject puzzle = new JSONObject().put("puzzleID", "p1").put("PuzzleVisible", 1).put("solvedPuzzleVisible", 1)
                .put("blackBoxArray", new JSONArray().put("81"))
                .put("accorssHintArray", new JSONArray().put(new JSONObject().put("cellID", "1").put("hint", "Pet that purrs").put("answer", "CAT")))
                .put("downHintArray", new JSONArray().put(new JSONObject().put("cellID", "1").put("hint", "Gives milk").put("answer", "COW")));
        // Stored under cw-e1, the eventID the tests pass, as JSON text rather than a map.
        server.table("crosswords").put("cw-e1", puzzle.toString());
    }

    private void type(RecyclerView grid, int cellId, String letter) {
        // The grid is measured 900 wide with up to 5000 of height so view holders exist for the
        // typed cells. Cell IDs start at 1 and adapter positions at 0, so cell 10 is position 9.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 900, grid.getMeasuredHeight());
        ((EditText) grid.findViewHolderForAdapterPosition(cellId - 1).itemView.findViewById(R.id.et_value)).setText(letter);
    }

    @Test
    public void solvedAcrossAndWrongDownScoreOneWord() {
        Intent intent = new Intent().putExtra("eventID", "cw-e1").putExtra("departmentID", "d1");
        CrossWordMainActivity game = Robolectric.buildActivity(CrossWordMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> game.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE, 5000));
        RecyclerView grid = game.findViewById(R.id.recyclerview);
        // Cells 1, 2 and 3 spell CAT across; cells 1, 10 and 19 hold the down word, here C, O, X.
        type(grid, 1, "C");
        type(grid, 2, "A");
        type(grid, 3, "T");
        type(grid, 10, "O");
        type(grid, 19, "X");
        game.findViewById(R.id.tv_submit).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("crosswordSubmissions").size() == 1, 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> sent = (Map<String, String>) server.table("crosswordSubmissions").values().iterator().next();
        // Only CAT is right, so the score is 1 word × 10 = 10; COX against COW earns nothing.
        assertEquals("10", sent.get("gameScore"));
        assertEquals("10", sent.get("verifiedScore"));

        TestSupport.waitUntil(() -> org.robolectric.Shadows.shadowOf(game).peekNextStartedActivity() != null, 5000);
        Activity score = TestSupport.followStartedActivity(game);
        assertTrue(score instanceof CwScoreActivity);
        // One of two words is right, and 10 of a possible 20 points.
        assertEquals("1/2", ((TextView) score.findViewById(R.id.tv_correct_words)).getText().toString());
        assertEquals("10/20", ((TextView) score.findViewById(R.id.tv_points)).getText().toString());
    }

    /** A submit that fails leaves the game playable; the next submit counts each word once. */
    @Test
    public void aFailedSubmitCanBeCompletedAndSentAgain() throws Exception {
        StandInServer.Handler submit = server.handler("crossword/submitPuzzle.php");
        // The handler puts the saved one back before throwing, so only the first submit fails and
        // the retry goes to the real handler.
        server.on("crossword/submitPuzzle.php", req -> {
            server.on("crossword/submitPuzzle.php", submit);
            throw new java.io.IOException("connection lost");
        });
        try {
            Intent intent = new Intent().putExtra("eventID", "cw-e1").putExtra("departmentID", "d1");
            org.robolectric.android.controller.ActivityController<CrossWordMainActivity> controller =
                    Robolectric.buildActivity(CrossWordMainActivity.class, intent).setup();
            CrossWordMainActivity game = controller.get();
            assertTrue(TestSupport.waitUntil(() -> game.findViewById(R.id.ll_main).getVisibility() == View.VISIBLE, 5000));
            RecyclerView grid = game.findViewById(R.id.recyclerview);
            type(grid, 1, "C");
            type(grid, 2, "A");
            type(grid, 3, "T");
            type(grid, 10, "O");
            game.findViewById(R.id.tv_submit).performClick();
            // checking is a static flag on the activity; it must be false again before the next
            // submit can be handled.
            assertTrue(TestSupport.waitUntil(() -> !CrossWordMainActivity.checking, 5000));
            // W makes the down word COW, so both words are now right.
            type(grid, 19, "W");
            game.findViewById(R.id.tv_submit).performClick();

            assertTrue(TestSupport.waitUntil(() -> server.table("crosswordSubmissions").size() == 1, 5000));
            @SuppressWarnings("unchecked")
            Map<String, String> sent = (Map<String, String>) server.table("crosswordSubmissions").values().iterator().next();
            // Two right words × 10 = 20, with a single stored submission, so the failed attempt
            // added nothing.
            assertEquals("20", sent.get("gameScore"));
            assertEquals("20", sent.get("verifiedScore"));
            // The activity is torn down before the handler is restored.
            controller.pause().stop().destroy();
        } finally {
            // Also runs if an assertion fails before the failing handler is reached.
            server.on("crossword/submitPuzzle.php", submit);
        }
    }

    @Test
    public void aHiddenPuzzleShowsItsMessage() throws Exception {
        // PuzzleVisible 0 hides the puzzle, and PuzzleHideMSG is the text shown instead.
        server.table("crosswords").put("cw-e2", new JSONObject().put("PuzzleVisible", 0).put("PuzzleHideMSG", "Opens at 9 am").toString());
        Intent intent = new Intent().putExtra("eventID", "cw-e2").putExtra("departmentID", "d1");
        CrossWordMainActivity game = Robolectric.buildActivity(CrossWordMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> game.findViewById(R.id.card_message).getVisibility() == View.VISIBLE, 5000));
        assertEquals("Opens at 9 am", ((TextView) game.findViewById(R.id.tv_message)).getText().toString());
        // The grid container stays gone while the message card is shown.
        assertEquals(View.GONE, game.findViewById(R.id.ll_main).getVisibility());
    }
}
