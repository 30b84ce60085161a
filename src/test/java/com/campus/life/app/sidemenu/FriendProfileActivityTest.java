/*
 * Tests the follow states of the member profile screen against server tables keyed viewer>member,
 * where the viewer is the mobile number in preferences. setUp stores one member, and open() waits
 * for the full name so each check runs after the profile has loaded. Each test seeds follows,
 * requests or blocks and asserts the follow button's label. It then clicks that button and any
 * confirm dialog, and waits for both the label and the server table to change.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendProfileActivityTest {
    StandInServer server;
    /**
     * An instance field, so each test gets a fresh map; a test may add keys before opening the
     * profile, as the private-member test does.
     */
    Map<String, String> friend = new HashMap<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        // The viewer's own number, which forms the left side of every viewer>member key below.
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        friend.put("firstName", "Asha");
        friend.put("lastName", "Rao");
        friend.put("mobileNumber", "9000000002");
        friend.put("riderID", "1002");
        friend.put("city", "Pune");
        friend.put("state", "MH");
        server.table("members").put("9000000002", friend);
    }

    /**
     * Waits for the first and last names to appear joined by a space, which marks the profile as
     * loaded.
     */
    FriendProfileActivity open(Intent intent) {
        FriendProfileActivity activity = Robolectric.buildActivity(FriendProfileActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        return activity;
    }

    /**
     * The profile is looked up by the friendnum extra, a mobile number that matches the members
     * table key.
     */
    Intent profileOf(String number) {
        return new Intent(RuntimeEnvironment.getApplication(), FriendProfileActivity.class).putExtra("friendnum", number);
    }

    @Test
    public void followAMemberFromTheirProfile() {
        FriendProfileActivity activity = open(profileOf("9000000002"));
        TextView follow = activity.findViewById(R.id.btfindfriends);
        assertEquals("Follow", follow.getText().toString());
        // City and state are expected to be joined by a comma with no space.
        assertTrue(TestSupport.visibleTexts(activity).contains("Pune,MH"));

        follow.performClick();

        assertTrue(TestSupport.waitUntil(() -> "Following".equals(follow.getText().toString()), 5000));
        // A public member is followed at once, and the follow is stored as viewer>member.
        assertTrue(server.table("follows").containsKey("9000000001>9000000002"));
    }

    @Test
    public void aPrivateMemberGetsARequestAndTheRequestCanBeCancelled() {
        // Marking the member private after setUp makes the profile show the private layout and
        // turns a follow into a request.
        friend.put("private", "1");
        FriendProfileActivity activity = open(profileOf("9000000002"));
        TextView follow = activity.findViewById(R.id.btfindfriends);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.private_layout).getVisibility());

        follow.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Requested".equals(follow.getText().toString()), 5000));
        assertTrue(server.table("requests").containsKey("9000000001>9000000002"));

        // A second click on Requested asks for confirmation, and the positive button cancels the
        // request, leaving requests empty.
        follow.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Follow".equals(follow.getText().toString()), 5000));
        assertTrue(server.table("requests").isEmpty());
    }

    @Test
    public void aBlockedMemberShowsBlockedEvenWhenFollowed() {
        // A follow and a block exist for the same pair; Blocked is expected to take priority on
        // the button.
        server.table("follows").put("9000000001>9000000002", "01 Dec 2026");
        server.table("blocks").put("9000000001>9000000002", "01 Dec 2026");
        FriendProfileActivity activity = open(profileOf("9000000002"));
        TextView follow = activity.findViewById(R.id.btfindfriends);
        assertTrue(TestSupport.waitUntil(() -> "Blocked".equals(follow.getText().toString()), 5000));

        follow.performClick();
        // Confirming the dialog unblocks, which removes the blocks row.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("blocks").isEmpty(), 5000));
    }

    /** Unblocking a member I neither follow nor asked to follow offers Follow again. */
    @Test
    public void unblockingAMemberINeitherFollowNorAskedOffersFollow() {
        server.table("blocks").put("9000000001>9000000002", "01 Dec 2026");
        FriendProfileActivity activity = open(profileOf("9000000002"));
        TextView follow = activity.findViewById(R.id.btfindfriends);
        assertTrue(TestSupport.waitUntil(() -> "Blocked".equals(follow.getText().toString()), 5000));

        follow.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("blocks").isEmpty(), 5000));
        // With no follow or request left, the button is expected to return to Follow after the
        // unblock.
        assertTrue(TestSupport.waitUntil(() -> "Follow".equals(follow.getText().toString()), 5000));
    }

    @Test
    public void acceptAFollowRequestFromTheRequestersProfile() {
        Map<String, String> request = new HashMap<>();
        // A request keyed requester>viewer with status 2 is pending; accepting is expected to add
        // requester>viewer to follows and set status to 1.
        request.put("status", "2");
        server.table("requests").put("9000000002>9000000001", request);
        // The from and name extras are expected to switch the profile to its request view, with
        // the given name in the message.
        FriendProfileActivity activity = open(profileOf("9000000002").putExtra("from", "knowmore").putExtra("name", "Asha"));
        assertTrue(TestSupport.visibleTexts(activity).contains("Asha has sent a follow request"));

        activity.findViewById(R.id.bt_accept).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("follows").containsKey("9000000002>9000000001"), 5000));
        // This reads the map the test holds, so it passes only if the server updates the stored
        // request in place.
        assertEquals("1", request.get("status"));
    }
}
