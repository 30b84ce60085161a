/*
 * Drives CommentActivity under Robolectric against the server from TestSupport, checking that
 * comments on activity 555 reach both the server's comments table and the screen when they are
 * posted, tagged with a mention, edited, swiped away or restored with undo. Before each test,
 * setUp empties the comments, installs one account for rider 1001 and writes that id to
 * preferences. Each test builds the activity from an intent with activityID and challengeID
 * extras, acts on its views or dialogs, then waits with TestSupport.waitUntil for the table or the
 * visible texts to change. commentsWithMine seeds one comment of mine and returns only once it is
 * drawn, so the edit and swipe tests start from a row at position 0.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.ItemTouchHelper;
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

import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    /**
     * Assigned again from TestSupport.server() in setUp before every test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptying comments first lets the size() == 1 and isEmpty() checks count only what each
        // test adds.
        server.table("comments").clear();
        // Other tests' accounts of the same rider id would stand in for this one.
        server.table("accounts").values().removeIf(a -> "1001".equals(((java.util.Map<?, ?>) a).get("rider_id")));
        // Account keyed by mobile number, with a rider_id equal to the riderID preference written
        // below.
        java.util.Map<String, String> me = new java.util.HashMap<>();
        me.put("rider_id", "1001");
        me.put("firstName", "Asha");
        me.put("lastName", "Rao");
        me.put("mobileNumber", "9000000001");
        server.table("accounts").put("9000000001", me);
        // The intents below carry no rider id, so this preference is the only place it is given.
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    /** A comment posted on an activity is stored and then listed under it. */
    @Test
    public void postedCommentIsListed() {
        // Activity 555 in challenge 77; every test in this class opens the activity with these two
        // extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("activityID", "555").putExtra("challengeID", "77");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.comment_et)).setText("Great pace");
        // The wait is in two steps: first for the stored row on the server, then for the list to
        // show its text.
        activity.findViewById(R.id.send_image).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("comments").size() == 1, 5000));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Great pace"), 5000));
    }

    /** "@" and part of a name suggest the riders I follow; the one chosen is tagged in the posted comment. */
    @Test
    public void mentionARiderIFollow() {
        // Follow keys start with the follower's mobile and ">", so this removes only this rider's
        // follows and leaves the suggestions to the two added below.
        server.table("follows").keySet().removeIf(k -> k.startsWith("9000000001>"));
        // Each entry is mobile, rider id, first name, last name; each rider is stored as a member
        // and followed by 9000000001.
        for (String[] rider : new String[][]{{"9000000002", "1002", "Ravi", "Das"}, {"9000000003", "1003", "Meena", "Iyer"}}) {
            server.table("members").put(rider[0], Map.of("mobileNumber", rider[0], "riderID", rider[1], "firstName", rider[2], "lastName", rider[3]));
            server.table("follows").put("9000000001>" + rider[0], "2026-12-01");
        }
        // The follow keys above begin with this mobile number.
        PrefsHelper.putString("mobileNumber", "9000000001", RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("activityID", "555").putExtra("challengeID", "77");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ListView suggestions = activity.findViewById(R.id.listView);
        // With nothing typed, both followed riders are in the list.
        assertTrue(TestSupport.waitUntil(() -> suggestions.getAdapter().getCount() == 2, 5000));
        ((EditText) activity.findViewById(R.id.comment_et)).setText("Well run @ra");
        // Of Ravi Das and Meena Iyer, only Ravi holds "ra" (as "Ra"), so the count must drop from
        // 2 to 1 and the list must be visible.
        assertTrue(TestSupport.waitUntil(() -> suggestions.getAdapter().getCount() == 1, 5000));
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        // Position 0 is the one row left, Ravi Das.
        suggestions.performItemClick(null, 0, 0);
        activity.findViewById(R.id.send_image).performClick();
        // The box still holds the typed text, so the wait is for the server to store the comment.
        assertTrue(TestSupport.waitUntil(() -> !server.table("comments").isEmpty()
                && TestSupport.visibleTexts(activity).stream().anyMatch(t -> t.startsWith("Well run")), 5000));
        // taggedNames stores the chosen rider's first and last name joined by a space.
        assertEquals("Ravi Das", ((Map<?, ?>) server.table("comments").values().iterator().next()).get("taggedNames"));
    }

    /** A comment whose text no longer holds the name it tags is listed as it is. */
    @Test
    public void commentWithoutItsTaggedNameIsListed() {
        // The seeded text "Hi" does not contain its tagged name, which is the case this test needs
        // rendered.
        server.table("comments").put("000000002", new java.util.HashMap<>(Map.of("rider_id", "1001", "activity_id", "555",
                "comment", "Hi", "taggedNames", "Ravindra Das", "createdDate", "2026-12-01")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("activityID", "555").putExtra("challengeID", "77");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Hi"), 5000));
    }

    /** Opens the comments of activity 555 as its card does, with my comment on it already. */
    private CommentActivity commentsWithMine() {
        java.util.Map<String, String> comment = new java.util.HashMap<>();
        comment.put("rider_id", "1001");
        comment.put("activity_id", "555");
        comment.put("comment", "Nice run");
        // Empty taggedNames means the comment mentions nobody.
        comment.put("taggedNames", "");
        comment.put("createdDate", "2026-12-01");
        // Key 000000001 is what the edit and swipe tests look up on the server afterwards.
        server.table("comments").put("000000001", comment);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("activityID", "555").putExtra("challengeID", "77");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        // Waiting for the text guarantees position 0 has a view holder for the caller.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Nice run"), 5000));
        return activity;
    }

    /** My comment is edited from its menu; the server keeps the new text and the list shows it. */
    @Test
    public void editMyComment() {
        CommentActivity activity = commentsWithMine();
        RecyclerView list = activity.findViewById(R.id.Recycler_comment);
        // Tapping my own row opens a menu dialog; its edit item opens a second dialog, so
        // getLatestDialog is read again after that click.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit).performClick();
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_edit_comment)).setText("Nice long run");
        edit.findViewById(R.id.btn_update).performClick();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Nice long run"), 5000));
        // The edit overwrites the comment under the same key instead of adding a new one.
        assertEquals("Nice long run", ((java.util.Map<?, ?>) server.table("comments").get("000000001")).get("comment"));
    }

    /** A swiped-away comment is deleted on the server once its 5 s undo time has passed. */
    @Test
    public void swipedCommentIsDeletedAfterFiveSeconds() {
        CommentActivity activity = commentsWithMine();
        RecyclerView list = activity.findViewById(R.id.Recycler_comment);
        // Calls the activity's swipe handler directly with direction LEFT and the first row's
        // holder, instead of simulating a drag.
        activity.onItemMoved(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        // 4000 ms is short of the 5 s undo time, so the comment must still be stored.
        TestSupport.idleFor(4000);
        assertTrue(server.table("comments").containsKey("000000001"));
        // A further 1100 ms brings the total to 5100 ms, past 5 s; only then is the delete
        // expected.
        TestSupport.idleFor(1100);
        assertTrue(TestSupport.waitUntil(() -> server.table("comments").isEmpty(), 5000));
    }

    /** A second comment swiped away later is deleted on the server too. */
    @Test
    public void secondSwipedCommentIsDeletedToo() {
        // A second comment is seeded first so the list holds two rows and one remains after the
        // first swipe.
        server.table("comments").put("000000002", new java.util.HashMap<>(Map.of("rider_id", "1001", "activity_id", "555",
                "comment", "Good climb", "taggedNames", "", "createdDate", "2026-12-01")));
        CommentActivity activity = commentsWithMine();
        RecyclerView list = activity.findViewById(R.id.Recycler_comment);
        activity.onItemMoved(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        // 5100 ms passes the first undo time; the wait then needs one stored comment, one adapter
        // row and the latest dialog closed.
        TestSupport.idleFor(5100);
        assertTrue(TestSupport.waitUntil(() -> server.table("comments").size() == 1 && list.getAdapter().getItemCount() == 1
                && !ShadowDialog.getLatestDialog().isShowing(), 5000));
        // A short idle lets the list settle, so the remaining comment is at position 0 for the
        // second swipe.
        TestSupport.idleFor(100);
        activity.onItemMoved(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        TestSupport.idleFor(5100);
        assertTrue(TestSupport.waitUntil(() -> server.table("comments").isEmpty(), 5000));
    }

    /** Undo within the 5 s puts the comment back and nothing is deleted. */
    @Test
    public void undoKeepsASwipedComment() {
        CommentActivity activity = commentsWithMine();
        RecyclerView list = activity.findViewById(R.id.Recycler_comment);
        activity.onItemMoved(list.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT, 0);
        // After 100 ms the swiped row is gone from the screen while its delete is still pending.
        TestSupport.idleFor(100);
        assertFalse(TestSupport.visibleTexts(activity).contains("Nice run"));
        // The Material Snackbar's action view is its Undo button.
        View undo = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        undo.performClick();
        // 6000 ms covers the whole 5 s window, and a condition that is never true makes waitUntil
        // spend another 500 ms.
        TestSupport.idleFor(6000);
        TestSupport.waitUntil(() -> false, 500);
        // Both the server row and the shown text must survive the undo.
        assertTrue(server.table("comments").containsKey("000000001"));
        assertTrue(TestSupport.visibleTexts(activity).contains("Nice run"));
    }
}
