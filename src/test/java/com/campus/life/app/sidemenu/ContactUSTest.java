/*
 * Seeds one contact entry in the test server, waits for the contact screen to show its number,
 * taps its card and checks that a dial intent for that number was started.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ContactUSTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Map<String, String> phone = new HashMap<>();
        phone.put("text", "9000012345");
        // The category contact marks this entry as the kind whose card is expected to dial its
        // text as a number.
        phone.put("category", "contact");
        phone.put("iconURL", "");
        server.table("contactUs").put("1", phone);
    }

    @Test
    public void aContactCardDialsItsNumber() {
        ContactUS activity = Robolectric.buildActivity(ContactUS.class).setup().get();
        // The list fills after an asynchronous load, so the row is tapped only once its text is
        // visible.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("9000012345"), 5000));

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_main).performClick();

        // ACTION_DIAL opens the dialler with the number filled in without placing a call; its data
        // must be a tel: URI built from the entry's text.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000012345", dial.getDataString());
    }
}
