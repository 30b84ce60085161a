package com.campus.life.app.myActivities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("comments").clear();
        // Other tests' accounts of the same rider id would stand in for this one.
        server.table("accounts").values().removeIf(a -> "1001".equals(((java.util.Map<?, ?>) a).get("rider_id")));
        java.util.Map<String, String> me = new java.util.HashMap<>();
        me.put("rider_id", "1001");
        me.put("firstName", "Asha");
        me.put("lastName", "Rao");
        me.put("mobileNumber", "9000000001");
        server.table("accounts").put("9000000001", me);
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    /** Job 6: a comment posted on an activity is stored and then listed under it. */
    @Test
    public void postedCommentIsListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("activityID", "555").putExtra("challengeID", "77");
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.comment_et)).setText("Great pace");
        activity.findViewById(R.id.send_image).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("comments").size() == 1, 5000));
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Great pace"), 5000));
    }
}
