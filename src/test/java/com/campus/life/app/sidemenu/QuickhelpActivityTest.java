/*
 * Tests the quick help screen. Setup stores a riderID and two help options on the server. open()
 * starts the screen with an event and department id and waits for the options to show. One test
 * raises a ticket and then finds it listed on reopening. The other opens the feedback page of a
 * resolved ticket and compares its HTML.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioGroup;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuickhelpActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        PrefsHelper.putString("riderID", "R1", RuntimeEnvironment.getApplication());
        server.table("helpOptions").put("", Arrays.asList("Steps not counted", "Others"));
    }

    /**
     * The eventID extra passed here is the one the raised ticket is expected to carry.
     */
    QuickhelpActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuickhelpActivity.class)
                .putExtra("eventID", "E1").putExtra("departmentID", "D1");
        QuickhelpActivity activity = Robolectric.buildActivity(QuickhelpActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Steps not counted"), 5000));
        return activity;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void raiseHelpTicket() {
        QuickhelpActivity activity = open();
        RadioGroup options = activity.findViewById(R.id.radiogroup);
        // Child 0 of the radio group is the first option, "Steps not counted".
        options.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_submit).performClick();

        // On the emptied server the first ticket gets key "1". The wait also needs an alert
        // dialog, so the screen must have answered the save.
        assertTrue(TestSupport.waitUntil(() -> server.table("tickets").containsKey("1") && ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        Map<String, String> ticket = (Map<String, String>) server.table("tickets").get("1");
        assertEquals("Steps not counted", ticket.get("problems"));
        assertEquals("E1", ticket.get("eventID"));

        // A second open of the screen is expected to list the new ticket as "LC1" with the status
        // "Open".
        QuickhelpActivity again = open();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(again).contains("LC1"), 5000));
        assertTrue(TestSupport.visibleTexts(again).contains("Open"));
    }

    /** A resolved ticket's review link opens its feedback page. */
    @Test
    public void reviewOfAResolvedTicketOpensItsFeedbackPage() {
        // A ticket stored under key 4 is listed as "LC4". Its "feedback" of "0" shows as "Not
        // rated yet" on the page.
        Map<String, String> ticket = new java.util.HashMap<>(Map.of("rider_id", "R1", "problems", "Steps not counted", "resolved", "1",
                "feedback", "0", "ticketStatus", "Resolved"));
        server.table("tickets").put("4", ticket);
        QuickhelpActivity activity = open();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("LC4"), 5000));
        activity.findViewById(R.id.tv_link).performClick();
        // The review link starts another activity, which the test follows to read its web view.
        android.app.Activity page = TestSupport.followStartedActivity(activity);
        assertEquals("<html><body><h1>Feedback on ticket LC4</h1><p>Steps not counted</p><p>Status: Resolved</p><p>Not rated yet</p></body></html>",
                TestSupport.loadedPage(page.findViewById(R.id.webview_list)));
    }
}
