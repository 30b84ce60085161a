/*
 * Seeds one saved result under the key "9#d1" and opens WridlDetailActivity with the extras id,
 * eventID, riderID and type "wridlResult" that point to it. The test waits until the answer CRANE
 * appears, then checks that the first-row guess SLATE and a summary line built from the "attempts"
 * and "point" fields, 2 and 9, are shown as well.
 */
package com.campus.life.app.wordgame;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WridlDetailActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("fiveLetterResults").clear();
    }

    /** A word-game card opens the rider's result of that game. */
    @Test
    public void openWordGameResult() {
        Map<String, Object> game = new HashMap<>();
        game.put("word", "CRANE");
        game.put("row1", "SLATE");
        game.put("row2", "CRANE");
        game.put("row3", "");
        game.put("attempts", "2");
        game.put("result", "1");
        game.put("point", "9");
        server.table("fiveLetterResults").put("9#d1", game);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WridlDetailActivity.class)
                .putExtra("id", "d1").putExtra("eventID", "e1").putExtra("riderID", "9").putExtra("type", "wridlResult");
        WridlDetailActivity detail = Robolectric.buildActivity(WridlDetailActivity.class, intent).setup().get();

        // Seeing CRANE shows the result has loaded before the other texts are read.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("CRANE"), 5000));
        List<String> texts = TestSupport.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("SLATE") && texts.contains("Found in 2 attempts, 9 points"));
    }
}
