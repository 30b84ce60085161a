/*
 * Tests MoveActivty, which lists a rider's activities with checkboxes and moves the checked ones
 * to another challenge picked from a dialog. setUp seeds rider 1001, his activity 555 in challenge
 * 77, challenge 88, and a registration keyed challenge:rider that makes 88 a challenge he joined.
 * It then clears the type, meventID and mactivity preferences. A test checks rows, taps the move
 * button, waits for the dialog's challenge list to fill, picks its one row and confirms with the
 * positive button. It then waits for the challengeID of the moved activities to change on the
 * server.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MoveActivtyTest {
    StandInServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        // Removes only this rider's registrations, whose keys end in ":1001".
        server.table("registrations").keySet().removeIf(k -> k.endsWith(":1001"));
        server.table("accounts").values().removeIf(a -> "1001".equals(((Map<?, ?>) a).get("rider_id")));
        Map<String, String> me = new HashMap<>();
        me.put("rider_id", "1001");
        me.put("firstName", "Asha");
        me.put("lastName", "Rao");
        server.table("accounts").put("9000000001", me);
        Map<String, String> challenge = new HashMap<>();
        challenge.put("name", "Winter walkathon");
        challenge.put("finishedTag", "1");
        server.table("challenges").put("88", challenge);
        // Registration 88:1001 makes challenge 88 one this rider joined; its value map is empty.
        server.table("registrations").put("88:1001", new HashMap<String, String>());
        Map<String, Object> row = new HashMap<>();
        row.put("rider_id", "1001");
        row.put("rideMode", "Running");
        row.put("activityName", "Lake run");
        row.put("distance", "5.20");
        // Starting in 77 makes a move visible as challengeID changing to 88.
        row.put("challengeID", "77");
        server.table("activities").put("555", row);
        PrefsHelper.putString("riderID", "1001", context);
        // These three are emptied so values written by other tests do not carry over.
        PrefsHelper.putString("type", "", context);
        PrefsHelper.putString("meventID", "", context);
        PrefsHelper.putString("mactivity", "", context);
    }

    /** A chosen activity of mine is moved to another challenge I joined. */
    @Test
    public void moveActivityToAnotherChallenge() {
        // The extras my timeline's Move menu item sends.
        Intent intent = new Intent(context, MoveActivty.class).putExtra("riderID", "1001").putExtra("challengeID", "")
                .putExtra("user_id", "1001").putExtra("activity", "");
        MoveActivty activity = Robolectric.buildActivity(MoveActivty.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Lake run"), 5000));
        RecyclerView list = activity.findViewById(R.id.rideRecyclerView);
        // Clicking the row's checkbox marks 555 for the move.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.checkbox).performClick();
        activity.findViewById(R.id.move_button).performClick();

        // The move button opens a dialog whose listview is a RecyclerView of joined challenges.
        AlertDialog challenges = (AlertDialog) ShadowDialog.getLatestDialog();
        RecyclerView choices = challenges.findViewById(R.id.listview);
        // The adapter may still be null until the list loads, hence the null check; one row,
        // challenge 88, is expected.
        assertTrue(TestSupport.waitUntil(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 1, 5000));
        // Lets the list lay out so position 0 has a view holder.
        TestSupport.idleFor(100);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The positive button sends the move; 555's challengeID on the server must become 88.
        assertTrue(TestSupport.waitUntil(() -> "88".equals(((Map<?, ?>) server.table("activities").get("555")).get("challengeID")), 5000));
    }

    /** Two activities checked and the first unchecked again: only the second one is moved. */
    @Test
    public void uncheckedActivityStaysWhereItWas() {
        // A copy of 555 under id 556 with its own name, also in challenge 77.
        Map<String, Object> walk = new HashMap<>((Map<String, Object>) server.table("activities").get("555"));
        walk.put("activityName", "Park walk");
        server.table("activities").put("556", walk);
        Intent intent = new Intent(context, MoveActivty.class).putExtra("riderID", "1001").putExtra("challengeID", "")
                .putExtra("user_id", "1001").putExtra("activity", "");
        MoveActivty activity = Robolectric.buildActivity(MoveActivty.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rideRecyclerView);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 2, 5000));
        // Clicks rows 0, 1, 0: row 0 is checked then unchecked, so only row 1 stays checked. Each
        // row is scrolled to first so its view holder exists.
        for (int row : new int[] {0, 1, 0}) {
            list.scrollToPosition(row);
            TestSupport.idleFor(100);
            list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.checkbox).performClick();
        }
        activity.findViewById(R.id.move_button).performClick();
        RecyclerView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.listview);
        assertTrue(TestSupport.waitUntil(() -> choices.getAdapter() != null && choices.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        choices.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The ids are read from activityItems by position, since which of 555 and 556 is row 1
        // depends on the order the activity loaded them.
        String moved = activity.activityItems.get(1).getActivityID(), kept = activity.activityItems.get(0).getActivityID();
        assertTrue(TestSupport.waitUntil(() -> "88".equals(((Map<?, ?>) server.table("activities").get(moved)).get("challengeID")), 5000));
        // The unchecked activity keeps challenge 77.
        assertEquals("77", ((Map<?, ?>) server.table("activities").get(kept)).get("challengeID"));
    }
}
