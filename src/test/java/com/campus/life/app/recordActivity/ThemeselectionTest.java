/*
 * Checks the theme picker against the rows in the server's "themes" table. With rows present, it
 * lists one card per theme. Tapping a card broadcasts that theme's name, audio url and duration in
 * an "audiodata" bundle and closes the screen. With no rows, it shows a fallback text. Each test
 * starts from an emptied table, so only the rows a test adds are listed.
 */
package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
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
public class ThemeselectionTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears the table before every test, so rows from one test never show up in the next.
        server.table("themes").clear();
    }

    /**
     * Builds one theme row. Only url and duration vary; pace, sets and the empty image and banner
     * fields are the same in every row.
     */
    static Map<String, String> theme(String url, String duration) {
        Map<String, String> theme = new HashMap<>();
        theme.put("pace", "3000");
        theme.put("sets", "12");
        theme.put("url", url);
        theme.put("imageUrl", "");
        theme.put("duration", duration);
        theme.put("banner", "");
        return theme;
    }

    @Test
    public void aChosenThemeIsHandedOnWithItsAudioAndDuration() {
        server.table("themes").put("Mantra", theme("http://127.0.0.1/mantra.mp3", "45"));
        server.table("themes").put("Ocean", theme("http://127.0.0.1/ocean.mp3", "60"));
        Themeselection activity = Robolectric.buildActivity(Themeselection.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Polls up to 5000 ms for both rows to appear as list children before touching them,
        // because the list is not filled when setup returns.
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 2, 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Ocean"));

        // Taps the card of the second row, which the assertions below expect to be Ocean. The last
        // broadcast in the list is the one this tap produced.
        list.getChildAt(1).findViewById(R.id.card).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Bundle audio = sent.get(sent.size() - 1).getBundleExtra("audiodata");
        assertEquals("Ocean", audio.getString("themename"));
        assertEquals("http://127.0.0.1/ocean.mp3", audio.getString("url"));
        assertEquals("60", audio.getString("duration"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoThemesTheServersWordIsShown() {
        Themeselection activity = Robolectric.buildActivity(Themeselection.class).setup().get();
        TextView noData = activity.findViewById(R.id.tv_nodata);
        // Polls instead of checking at once, because the fallback text is set some time after the
        // screen is built.
        assertTrue(TestSupport.waitUntil(() -> noData.getText().toString().equals("No themes yet"), 5000));
    }
}
