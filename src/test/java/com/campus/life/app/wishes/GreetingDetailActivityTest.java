/*
 * Opens GreetingDetailActivity for sent card g-1 under Robolectric and checks that its visible
 * texts include the receiver's name and the card's happy moment. setUp seeds the StandInServer
 * with one member, one greeting card and one sentCards row linking them. The row's whomtosend
 * holds 12, the member's riderID, so the receiver's full name is resolved through the members
 * table.
 */
package com.campus.life.app.wishes;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

/** A greeting in a timeline opens the card's detail: its happy moment and who received it. */
@RunWith(RobolectricTestRunner.class)
public class GreetingDetailActivityTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, String> member = new HashMap<>();
        member.put("firstName", "Meera");
        member.put("lastName", "Nair");
        member.put("riderID", "12");
        member.put("mobileNumber", "9000000012");
        // Members are keyed by mobile number, not by rider ID.
        server.table("members").put("9000000012", member);
        Map<String, String> card = new HashMap<>();
        card.put("type", "Festival Celebration");
        card.put("card", server.baseUrl() + "cards/c2.png");
        card.put("quality", "Joyful");
        server.table("greetingCards").put("c2", card);
        Map<String, String> sent = new HashMap<>();
        sent.put("riderID", "7");
        sent.put("cardID", "c2");
        sent.put("happyMoment", "Festival Celebration");
        sent.put("whomtosend", "12");
        sent.put("sentOn", "02 Jan 2026");
        // The intent's id extra names this row, g-1.
        server.table("sentCards").put("g-1", sent);
    }

    @Test
    public void openGreetingShowsItsMomentAndReceivers() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GreetingDetailActivity.class)
                .putExtra("id", "g-1").putExtra("eventID", "e1");
        GreetingDetailActivity detail = Robolectric.buildActivity(GreetingDetailActivity.class, open).setup().get();
        // The receiver's name shows only once the detail has loaded, so it is waited for; the
        // moment text is checked after that.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("Meera Nair"), 5000));
        assertTrue(TestSupport.visibleTexts(detail).contains("Festival Celebration"));
    }
}
