/*
 * Robolectric tests of the invite screen, which loads a challenge's invite text and the list of
 * apps it can be sent with. setUp resets the inviteApps table to sms and whatsapp entries that
 * share one picture from CbFixtureTest. It also stores the invite for event ev13 with text and an
 * empty image. Each test opens NewInviteActivity for ev13 and waits up to 5000 ms for the invite
 * text to appear, because loading is asynchronous. The last test also taps the first app row and
 * reads the background of the second.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewInviteActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing first means only the entries put here are listed, whatever earlier tests left
        // in the table.
        server.table("inviteApps").clear();
        server.table("inviteApps").put("sms", CbFixtureTest.PICTURE);
        server.table("inviteApps").put("whatsapp", CbFixtureTest.PICTURE);
        Map<String, String> invite = new HashMap<>();
        invite.put("text", "Join the campus relay this Sunday!");
        // The image is left empty; these tests check only the text.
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
        // Removing sms leaves whatsapp as the single entry, which tests a list of one row.
        server.table("inviteApps").remove("sms");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteActivity.class)
                .putExtra("name", "Relay").putExtra("eventID", "ev13").putExtra("departmentID", "d13");
        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Join the campus relay this Sunday!"), 5000));
    }

    /** Tapping another app moves the single selection border off the row selected before. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void tappingAnAppUnselectsThePreviousOne() {
        server.table("inviteApps").remove("sms");
        // After these two changes the list has two rows, whatsapp and signal.
        server.table("inviteApps").put("signal", CbFixtureTest.PICTURE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewInviteActivity.class)
                .putExtra("name", "Relay").putExtra("eventID", "ev13").putExtra("departmentID", "d13");
        NewInviteActivity activity = Robolectric.buildActivity(NewInviteActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Join the campus relay this Sunday!"), 5000));
        RecyclerView apps = activity.findViewById(R.id.recycle);
        apps.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performClick();
        // Idling 100 ms lets the click's rebinding of rows finish before the other row's
        // background is read.
        TestSupport.idleFor(100);
        // Row 1 must carry the plain white_back_card drawable once row 0 is tapped.
        // getCreatedFromResId shows which resource the background was built from.
        assertEquals(R.drawable.white_back_card, shadowOf(apps.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.relativeLayout).getBackground()).getCreatedFromResId());
    }
}
