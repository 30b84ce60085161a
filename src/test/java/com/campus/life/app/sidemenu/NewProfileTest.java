/*
 * Tests the profile hub, NewProfile, against the in-memory test server. Setup empties the server
 * and stores my number in preferences. It then seeds member rows and follow rows keyed
 * "follower>followed", so each test starts from the same two followers and one followee. The
 * activity loads asynchronously, so each test polls with TestSupport.waitUntil, for up to 5000 ms,
 * until the expected names or counts are visible. Only then does it click, and clicks that open
 * another screen or a dialog are followed through TestSupport or the Robolectric shadows.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.google.android.material.tabs.TabLayout;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NewProfileTest {
    StandInServer server;

    /**
     * Adds a member row keyed by its mobile number, which is the same number used on either side
     * of the follow keys. A second call with the same number replaces the row.
     */
    void member(String number, String first, String last) {
        Map<String, String> m = new HashMap<>();
        m.put("firstName", first);
        m.put("lastName", last);
        m.put("mobileNumber", number);
        m.put("location", "Pune");
        server.table("members").put(number, m);
    }

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The server is shared between tests, so its tables are emptied before this test's rows go
        // in.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        Map<String, String> me = new HashMap<>();
        // The first name is stored in lower case, yet the tests look for "Asha Rao", so the hub
        // must capitalise it for display.
        me.put("firstName", "asha");
        me.put("lastName", "Rao");
        me.put("riderID", "1001");
        me.put("city", "Pune");
        server.table("members").put("9000000001", me);
        member("9000000002", "Meena", "Iyer");
        member("9000000003", "Ravi", "Kumar");
        server.table("follows").put("9000000002>9000000001", "01 Dec 2026");
        server.table("follows").put("9000000003>9000000001", "01 Dec 2026");
        server.table("follows").put("9000000001>9000000003", "01 Dec 2026");
    }

    @Test
    public void myProfileHubShowsMeAndAnEditInTheEditorRefreshesIt() {
        ActivityController<NewProfile> hub = Robolectric.buildActivity(NewProfile.class).setup();
        NewProfile activity = hub.get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        assertEquals("2", ((TextView) activity.findViewById(R.id.followers_count)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.following_count)).getText().toString());
        // The hub is expected to copy my riderID from the server into preferences under
        // MEMBER_ID_KEY.
        assertEquals("1001", PrefsHelper.getString(PrefsHelper.MEMBER_ID_KEY, "", activity));

        activity.findViewById(R.id.editprofile).performClick();
        // The hub is paused as it would be when the editor covers it, so the refresh has to come
        // from the broadcast and not from the hub being built again.
        hub.pause();
        ProfileActivity editor = (ProfileActivity) TestSupport.followStartedActivity(activity);
        ((EditText) editor.findViewById(R.id.et_name)).setText("Ashwini");
        editor.findViewById(R.id.btn_update).performClick();
        // The editor's broadcast com.cykul.update_profile makes the hub load my profile again.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ashwini Rao"), 5000));
    }

    /** The hub's requests badge counts the follow requests made to me that I have not read. */
    @Test
    public void requestsBadgeCountsMyUnreadRequests() {
        PrefsHelper.putString("ProfileBadge", "", RuntimeEnvironment.getApplication());
        // Requests from 2 and 4 are unread ("0") and the one from 3 is read ("1"), so the badge
        // should read 2. Number 4 has no member row but is still counted.
        for (String[] request : new String[][] {{"9000000002", "0"}, {"9000000003", "1"}, {"9000000004", "0"}}) {
            server.table("requests").put(request[0] + ">9000000001", new HashMap<>(Map.of("status", "2", "read", request[1])));
        }
        NewProfile activity = Robolectric.buildActivity(NewProfile.class).setup().get();
        TextView badge = activity.findViewById(R.id.cart_badge);
        // The badge must also be shown, and the names must be loaded, so the check is not passing
        // on a half-loaded screen.
        assertTrue(TestSupport.waitUntil(() -> "2".equals(badge.getText().toString()) && badge.isShown()
                && TestSupport.visibleTexts(activity).containsAll(List.of("Asha Rao", "Ravi Kumar")), 5000));
    }

    @Test
    public void myFollowingAndFollowersTabsListThePeople() {
        NewProfile activity = Robolectric.buildActivity(NewProfile.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Kumar"), 5000));
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Meena Iyer"), 5000));
    }

    /** A follower whose number is written with a dash is listed on my followers tab. */
    @Test
    public void aFollowerWhoseNumberHasADashIsListed() {
        // This follower's number is written with a dash. The number is used both as the member key
        // and in the follow key, and the name must still be looked up.
        member("98765-43210", "Kiran", "Das");
        server.table("follows").put("98765-43210>9000000001", "01 Dec 2026");
        NewProfile activity = Robolectric.buildActivity(NewProfile.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Kumar"), 5000));
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Kiran Das"), 5000));
    }

    /** From my following tab: block someone I follow (asked with the stored block_msg), then unblock them. */
    @Test
    public void blockThenUnblockSomeoneIFollowFromMyFollowingTab() {
        // The confirmation dialog is expected to show this stored text word for word.
        PrefsHelper.putString("block_msg", "Block Ravi? He will no longer follow you.", RuntimeEnvironment.getApplication());
        NewProfile activity = Robolectric.buildActivity(NewProfile.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Kumar"), 5000));
        RecyclerView following = activity.findViewById(R.id.mRecyclerView);
        // The Block label is held now so its text can be read after the dialogs have closed.
        TextView block = following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btb);

        // bt1 opens a dialog. Its btn2 then opens the AlertDialog that asks for confirmation,
        // which is why the latest dialog is read twice.
        following.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Block Ravi? He will no longer follow you.", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Blocked".equals(block.getText().toString()), 5000));
        // Blocking writes a blocks row keyed me>them and removes my follow of them.
        assertTrue(server.table("blocks").containsKey("9000000001>9000000003"));
        assertFalse(server.table("follows").containsKey("9000000001>9000000003"));

        // The same label, now "Blocked", asks to unblock. Confirming it should empty the blocks
        // table.
        block.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("blocks").isEmpty(), 5000));
    }
}
