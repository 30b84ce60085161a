/*
 * Checks that rating a help ticket on Feedback_screen stores the rating, the text and the rider on
 * the server. setUp empties the server's store and saves the rider ID in preferences before each
 * test. The test opens the screen with a ticket ID extra, fills in the rating bar and the text
 * box, and submits. It then reads back the feedback row, which is keyed by that ticket.
 */
package com.campus.life.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import app.util.PrefsHelper;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Feedback_screenTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The whole store is cleared so that no row left by another test can satisfy the
        // containsKey wait below.
        server.store.clear();
        PrefsHelper.putString("riderID", "R1", RuntimeEnvironment.getApplication());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rateHelpTicket() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Feedback_screen.class).putExtra("ticketID", "T7");
        Feedback_screen activity = Robolectric.buildActivity(Feedback_screen.class, intent).setup().get();
        ((RatingBar) activity.findViewById(R.id.rating)).setRating(4);
        ((EditText) activity.findViewById(R.id.sendtext)).setText("Solved quickly");
        activity.findViewById(R.id.btn_submit).performClick();

        // The save does not finish inside the click, so the test waits up to 5000 for the row to
        // appear instead of reading it at once.
        assertTrue(TestSupport.waitUntil(() -> server.table("feedback").containsKey("T7"), 5000));
        Map<String, String> feedback = (Map<String, String>) server.table("feedback").get("T7");
        // The rating is set as the float 4, but it is stored as the string "4", not "4.0".
        assertEquals("4", feedback.get("rating"));
        assertEquals("Solved quickly", feedback.get("feedbacktext"));
        // R1 is the riderID put in preferences in setUp, because the intent carries only the
        // ticket ID.
        assertEquals("R1", feedback.get("riderID"));
    }
}
