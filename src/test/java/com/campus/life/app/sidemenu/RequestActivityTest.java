/*
 * Tests the follow-requests screen. Setup stores my number, one member, a request from that member
 * to me with status "2", and a badge count of 1 for me. One test accepts the request and expects a
 * follow row. The other, opened as from a push, declines it, expects no follow, and checks that up
 * leads to HomeScreenV2 and finishes the screen.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.HashMap;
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
public class RequestActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        Map<String, String> member = new HashMap<>();
        member.put("firstName", "Asha");
        member.put("lastName", "Rao");
        server.table("members").put("9000000002", member);
        Map<String, String> request = new HashMap<>();
        request.put("status", "2");
        request.put("date", "01 Dec 2026");
        server.table("requests").put("9000000002>9000000001", request);
        server.table("badges").put("9000000001", "1");
    }

    @Test
    public void answerIncomingFollowRequest() {
        // A "Notification" extra of "No" marks an ordinary open; the second test passes "yes" for
        // an open from a push.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class).putExtra("Notification", "No");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        // Opening the list is expected to reset my badge count on the server to "0".
        assertTrue(TestSupport.waitUntil(() -> "0".equals(server.table("badges").get("9000000001")), 10000));

        RecyclerView list = activity.findViewById(R.id.reqrecy);
        // bt1 accepts and bt2 declines. Either choice is confirmed in an alert dialog before it is
        // sent.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Accepted on"), 5000));
        // Accepting writes a follow keyed requester>me, the same shape as the request key.
        assertTrue(server.table("follows").containsKey("9000000002>9000000001"));
    }

    /** Opened from a push (app in the background): a declined request makes no follow, and up leads home. */
    @Test
    public void declineARequestOpenedFromAPushThenGoUpToHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RequestActivity.class).putExtra("Notification", "yes");
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));

        RecyclerView list = activity.findViewById(R.id.reqrecy);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Denied on"), 5000));
        assertFalse(server.table("follows").containsKey("9000000002>9000000001"));

        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's up button is an ImageButton child, so every ImageButton in the toolbar is
        // clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // Up from a push open starts HomeScreenV2 and finishes this screen, instead of only going
        // back.
        assertEquals(HomeScreenV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
