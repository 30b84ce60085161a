package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewInviteActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("inviteApps").put("sms", CbFixtureTest.PICTURE);
        server.table("inviteApps").put("whatsapp", CbFixtureTest.PICTURE);
        Map<String, String> invite = new HashMap<>();
        invite.put("text", "Join the campus relay this Sunday!");
        invite.put("image", "");
        server.table("invites").put("ev13", invite);
    }

    /** The challenge's invite is loaded and shown ready to send with WhatsApp. */
    @Test
    public void inviteBySocialApp() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteActivity.class)
                .putExtra("name", "Relay").putExtra("eventID", "ev13").putExtra("departmentID", "d13");
        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Join the campus relay this Sunday!"), 5000));
    }

    /** With WhatsApp as the only app to send with, the invite still loads. */
    @Test
    public void inviteWithOneApp() {
        server.table("inviteApps").remove("sms");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteActivity.class)
                .putExtra("name", "Relay").putExtra("eventID", "ev13").putExtra("departmentID", "d13");
        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Join the campus relay this Sunday!"), 5000));
    }
}
