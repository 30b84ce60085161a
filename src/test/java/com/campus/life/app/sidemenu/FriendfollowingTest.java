/*
 * Tests the list of members a friend follows, built from the follows table where a>b means a
 * follows b, along with the actions on each row. setUp stores three members and two follows in
 * opposite directions so the list's direction can be checked. Other tests act on a row's buttons
 * and dialogs, then check the server tables, the row's labels after rebinding and the Contacts
 * table of the local ContactDatabase, which the screen is expected to keep in step with the
 * server. One test counts request threads to show that the rows share a queue.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.activities.ContactDatabase;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FriendfollowingTest {
    StandInServer server;

    /**
     * Stores a member under its number, the same key used on both sides of follows entries.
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
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        member("9000000002", "Asha", "Rao");
        member("9000000003", "Ravi", "Kumar");
        member("9000000004", "Meena", "Iyer");
        // The first entry is a member the friend follows and the second a member following the
        // friend, so only the first belongs in the Following list.
        server.table("follows").put("9000000002>9000000003", "01 Dec 2026");
        server.table("follows").put("9000000004>9000000002", "01 Dec 2026");
    }

    @Test
    public void browseAFriendsFollowing() {
        // The type Following asks for members the friend follows, and friendnumber gives the
        // friend's key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Friendfollowing.class)
                .putExtra("friendnumber", "9000000002").putExtra("type", "Following");
        Friendfollowing activity = Robolectric.buildActivity(Friendfollowing.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Kumar"), 5000));
        // Member 4 follows the friend rather than the reverse, so its absence shows the list keeps
        // direction.
        assertFalse(TestSupport.visibleTexts(activity).contains("Meena Iyer"));
    }

    static long requestThreads() {
        // Counts Volley NetworkDispatcher threads alive anywhere in the JVM, so callers compare
        // against a count taken earlier.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.NetworkDispatcher).count();
    }

    /** The rows of the list share one request queue instead of starting threads of their own. */
    @Test
    public void contactRowsShareOneRequestQueue() {
        // A second followed member gives the list two rows; a queue per row would add four more
        // threads each, 12 in all, above the limit of 8.
        server.table("follows").put("9000000002>9000000004", "01 Dec 2026");
        // Threads left by earlier tests are counted too, so only the growth is checked.
        long before = requestThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Friendfollowing.class)
                .putExtra("friendnumber", "9000000002").putExtra("type", "Following");
        Friendfollowing activity = Robolectric.buildActivity(Friendfollowing.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Meena Iyer"), 5000));
        // the screen's queue and the list's one, four network threads each
        assertTrue(requestThreads() - before <= 8);
    }

    /** A contact blocked and then unblocked from the list is unblocked on the device too. */
    @Test
    public void unblockedContactIsUnblockedOnTheDevice() {
        // The viewer follows member 3, so that row opens with Following, which leads to the block
        // action.
        server.table("follows").put("9000000001>9000000003", "01 Dec 2026");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Friendfollowing.class)
                .putExtra("friendnumber", "9000000002").putExtra("type", "Following");
        Friendfollowing activity = Robolectric.buildActivity(Friendfollowing.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null
                && "Following".equals(((Button) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1)).getText().toString()), 5000));
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.bt1).performClick();
        // btn2 in the dialog opened from Following, then the positive button of the confirm
        // dialog, leads to a block, as the next wait shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Button block = row.findViewById(R.id.btb);
        // Both the server row and the label are awaited because the request and the relabel finish
        // asynchronously.
        assertTrue(TestSupport.waitUntil(() -> server.table("blocks").containsKey("9000000001>9000000003") && "Blocked".equals(block.getText().toString()), 5000));
        block.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After unblocking, the blocks row must be gone and the block button hidden.
        assertTrue(TestSupport.waitUntil(() -> !server.table("blocks").containsKey("9000000001>9000000003") && !block.isShown(), 5000));
        // Reads the local Contacts row for member 3, whose block column must be back at 0 after
        // the unblock.
        try (Cursor c = new ContactDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT block FROM Contacts WHERE mobileNumber = ?", new String[]{"9000000003"})) {
            assertTrue(c.moveToFirst());
            assertEquals("0", c.getString(0));
        }
    }

    /** A cancelled follow request stays cancelled when its row is drawn again, and on the device. */
    @Test
    public void cancelledRequestShowsFollowWhenTheRowIsBoundAgain() {
        ((Map<String, String>) server.table("members").get("9000000003")).put("private", "1");
        // Member 3 is made private first, so the row's follow sends a request instead of
        // following.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Friendfollowing.class)
                .putExtra("friendnumber", "9000000002").putExtra("type", "Following");
        Friendfollowing activity = Robolectric.buildActivity(Friendfollowing.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Ravi Kumar"), 5000));
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        Button follow = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1);
        follow.performClick();
        assertTrue(TestSupport.waitUntil(() -> "Requested".equals(follow.getText().toString()), 5000));
        // Clicking Requested again and confirming cancels the request on the server.
        follow.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Follow".equals(follow.getText().toString()), 5000));
        assertFalse(server.table("requests").containsKey("9000000001>9000000003"));

        // Rebinding row 0 redraws it from the adapter's data, so a label that was set only on the
        // old view would be lost here.
        list.getAdapter().notifyItemChanged(0);
        // Gives the rebind time to run before the new view holder is read.
        TestSupport.idleFor(100);
        Button rebound = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bt1);
        assertEquals("Follow", rebound.getText().toString());
        // The local requestsent column for member 3 must also read 0, matching the cancelled
        // request.
        try (Cursor row = new ContactDatabase(activity).getReadableDatabase()
                .rawQuery("SELECT requestsent FROM Contacts WHERE mobileNumber = ?", new String[]{"9000000003"})) {
            assertTrue(row.moveToFirst());
            assertEquals("0", row.getString(0));
        }
    }
}
