/*
 * Robolectric tests for the People tab of HomeScreenV2, where members are listed and a tapped
 * member's contact dialog follows, unfollows or opens their profile. setUp wipes the server store,
 * signs in as mobile 9000000001 and adds that member and Asha. The follow test starts with no
 * follow and expects one stored under "me>Asha" after tapping the status button. The unfollow test
 * starts with that follow and checks the confirmation text, then that Yes removes the follow.
 */
package app.featured;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest {
    StandInServer server;

    /**
     * Members are written only to the members table, keyed by mobile number and without a rider
     * id.
     */
    void member(String number, String first, String last) {
        Map<String, String> m = new HashMap<>();
        m.put("firstName", first);
        m.put("lastName", last);
        m.put("mobileNumber", number);
        server.table("members").put(number, m);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        member("9000000001", "Me", "Myself");
        member("9000000002", "Asha", "Rao");
    }

    @Test
    public void findAMemberFollowThemAndOpenTheirProfile() {
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_people);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Asha Rao"), 5000));
        // The signed-in member's own name must not be listed among the people.
        assertFalse(TestSupport.visibleTexts(home).contains("Me Myself"));

        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Tapping a row's relativeLayout opens the contact dialog whose status button shows the
        // follow state.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayout).performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        Button status = contact.findViewById(R.id.status);
        // The status is read from the server, so the wait lets it settle on Follow.
        assertTrue(TestSupport.waitUntil(() -> "Follow".equals(status.getText().toString()), 5000));

        status.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(status.getText().toString()), 5000));
        // The follow is stored under "my mobile>their mobile".
        assertTrue(server.table("follows").containsKey("9000000001>9000000002"));

        contact.findViewById(R.id.viewprofile).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FriendProfileActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9000000002", opened.getStringExtra("friendnum"));
    }

    /** The unfollow question is the stored unfollow_msg, else the bundled text; Yes ends the follow. */
    @Test
    public void unfollowAsksWithTheStoredTextThenEndsTheFollow() {
        server.table("follows").put("9000000001>9000000002", "01 Dec 2026");
        HomeScreenV2 home = Robolectric.buildActivity(HomeScreenV2.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_people);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(home).contains("Asha Rao"), 5000));
        ((RecyclerView) home.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.relativeLayout).performClick();
        // The dialog's status reads Following because the follow was stored before the screen
        // opened.
        Button status = ShadowDialog.getLatestDialog().findViewById(R.id.status);
        assertTrue(TestSupport.waitUntil(() -> "Following".equals(status.getText().toString()), 5000));

        status.performClick();
        // The status tap opens another dialog whose btn1 leads to the unfollow question.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // No unfollow_msg preference is set yet, so the bundled R.string.unfollow text is
        // expected.
        assertEquals(home.getString(R.string.unfollow), ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The first question is declined so the same button can be asked again with a stored
        // message.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        PrefsHelper.putString("unfollow_msg", "Stop seeing Asha's activities?", home);
        status.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Stop seeing Asha's activities?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Yes must end the follow: the label returns to Follow and the follows row is removed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Follow".equals(status.getText().toString()), 5000));
        assertFalse(server.table("follows").containsKey("9000000001>9000000002"));
    }
}
