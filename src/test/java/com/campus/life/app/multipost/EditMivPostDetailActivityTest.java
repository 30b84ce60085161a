/*
 * Exercises the post editor screen under Robolectric against the server tables from TestSupport.
 * setUp seeds post p7 with riderID r1 and stores r1 under the riderID preference, and each test
 * builds the editor from an intent carrying the event, post id, category, title and description.
 * One test changes the description, taps tv_post, and waits first for the server row and then for
 * the saved dialog. The other runs the editor through two resumes and then sends the image-pick
 * broadcast while it is paused.
 */
package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model2.MatchDetails;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EditMivPostDetailActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "r1");
        post.put("title", "Campus run");
        server.table("posts").put("p7", post);
        // Uses the same rider id as the seeded post, so the stored preference and the post's
        // riderID agree.
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
    }

    @Test
    public void editingAPhotoPostsTextSavesItOnTheServer() {
        MatchDetails photo = new MatchDetails();
        photo.setPlayerId("m1");
        // The photo's address rides in playerName and its id in playerId; the list extra carries
        // this one item.
        photo.setPlayerName("https://example.invalid/photo.jpg");
        ArrayList<MatchDetails> media = new ArrayList<>();
        media.add(photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMivPostDetailActivity.class)
                .putExtra("eventID", "e1").putExtra("id", "p7").putExtra("category", "post")
                .putExtra("title", "Campus run").putExtra("description", "Ten laps")
                .putParcelableArrayListExtra("list", media);
        EditMivPostDetailActivity editor = Robolectric.buildActivity(EditMivPostDetailActivity.class, intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_description)).setText("Twelve laps");
        editor.findViewById(R.id.tv_post).performClick();
        // The description is read from the server's p7 row, so passing means the edit reached the
        // server and not just the field; waitUntil is given 5000 ms.
        assertTrue(TestSupport.waitUntil(() -> "Twelve laps".equals(((Map<?, ?>) server.table("posts").get("p7")).get("description")), 5000));
        // This wait's result is not asserted; if the dialog never appears, the next line fails
        // instead.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.textmsg) != null, 5000);
        assertEquals("Your post is saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textmsg)).getText().toString());
    }

    /** A photo picked after the gallery was opened twice is added to the post once. */
    @Test
    public void aPhotoPickedAfterTwoGalleryVisitsIsAddedOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditMivPostDetailActivity.class)
                .putExtra("eventID", "e1").putExtra("id", "p7").putExtra("category", "post")
                .putExtra("title", "Campus run").putExtra("description", "Ten laps");
        ActivityController<EditMivPostDetailActivity> editor = Robolectric.buildActivity(EditMivPostDetailActivity.class, intent).setup();
        // setup() already resumed once, so this gives a second resume and leaves the editor
        // paused, matching two trips to the gallery before the photo arrives.
        editor.pause().resume().pause();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.swagraam.list").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("type", "image").putStringArrayListExtra("Imagedata", new ArrayList<>(List.of("/sdcard/stall.png"))));
        // Runs the queued main-looper work so the broadcast is delivered before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        // One path was sent, so 1 is expected; 2 would mean the pick was added once per visit.
        assertEquals(1, ((RecyclerView) editor.get().findViewById(R.id.recyclerview_image)).getAdapter().getItemCount());
    }
}
