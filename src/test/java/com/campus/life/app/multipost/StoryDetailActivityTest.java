/*
 * Drives the story detail screen against the shared test server. setUp stores post p1 with owner
 * r1 and signs r1 in through preferences. open() starts the screen with an intent naming the
 * story's owner, so passing r1 or r2 decides whether the viewer owns the story. The owner tests
 * then tap through delete and edit and read the server's posts table to confirm each change. The
 * last test checks that another rider's story hides both controls.
 */
package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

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
public class StoryDetailActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "r1");
        server.table("posts").put("p1", post);
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
    }

    /**
     * The screen's texts come from these extras; the server record holds only riderID. In these
     * tests, an owner of r1, matching the signed-in rider, shows the delete and edit controls, and
     * r2 hides them.
     */
    private StoryDetailActivity open(String owner) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryDetailActivity.class)
                .putExtra("id", "p1").putExtra("eventID", "e1").putExtra("riderID", owner)
                .putExtra("category", "textStory").putExtra("name", "Asha").putExtra("title", "Morning walk")
                .putExtra("description", "Five kilometres before class");
        return Robolectric.buildActivity(StoryDetailActivity.class, intent).setup().get();
    }

    @Test
    public void ownerDeletesTheStoryAndReturnsHome() {
        StoryDetailActivity activity = open("r1");
        // The description appears only in the extras, so finding it shows the screen rendered from
        // them.
        assertTrue(TestSupport.visibleTexts(activity).contains("Five kilometres before class"));
        activity.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("posts").containsKey("p1"), 5000));
        // This wait's result is not asserted. The next line fails instead if no activity was
        // started.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000);
        assertEquals(HomeScreenV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void ownerEditsTheStoryText() {
        StoryDetailActivity activity = open("r1");
        activity.findViewById(R.id.img_edit).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_edit_story).performClick();
        // The editor is the activity the detail screen started, followed so its views can be
        // driven.
        EditMivPostDetailActivity editor = (EditMivPostDetailActivity) TestSupport.followStartedActivity(activity);
        ((EditText) editor.findViewById(R.id.et_description)).setText("Six kilometres before class");
        editor.findViewById(R.id.tv_post).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Six kilometres before class".equals(((Map<?, ?>) server.table("posts").get("p1")).get("description")), 5000));
        // The server record started with no title, so Morning walk here shows the editor sent the
        // title it received along with the new description.
        assertEquals("Morning walk", ((Map<?, ?>) server.table("posts").get("p1")).get("title"));
    }

    @Test
    public void anotherRidersStoryHasNoDeleteOrEdit() {
        StoryDetailActivity activity = open("r2");
        assertEquals(View.GONE, activity.findViewById(R.id.img_delete).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.img_edit).getVisibility());
    }
}
