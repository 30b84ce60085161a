/*
 * Exercises the post detail screen as its owner: setUp seeds post m5 with riderID m1 and two image
 * files built by file(), and stores m1 under the riderID preference. openPost builds the screen
 * with category mivPosts and keeps it in screen. It then waits for the file list to reach the
 * expected count and lays the list out so its rows have view holders, which the tests then tap
 * into. The tests cover opening the media viewer, deleting files and the post through confirm
 * dialogs, two deletes in quick succession, and adding two gallery photos through the editor and
 * the FolderFragment picker.
 */
package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.Gallery.FolderFragment;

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

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MivPostDetailActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "m1");
        post.put("name", "Nila");
        post.put("title", "Campus fair");
        post.put("description", "Stalls and games");
        List<Object> media = new ArrayList<>();
        media.add(file("image", "fair1.jpg"));
        media.add(file("image", "fair2.jpg"));
        post.put("imagesVideos", media);
        server.table("posts").put("m5", post);
        PrefsHelper.putString("riderID", "m1", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one imagesVideos entry with the fields the tests seed; duration is 0 and coverPhoto
     * is empty for these images.
     */
    private static Map<String, String> file(String category, String path) {
        Map<String, String> file = new HashMap<>();
        file.put("category", category);
        file.put("filepath", path);
        file.put("duration", "0");
        file.put("coverPhoto", "");
        return file;
    }

    /**
     * Set by openPost; tests read screen only after calling it.
     */
    private MivPostDetailActivity screen;

    private RecyclerView openPost() {
        // Two is the number of files seeded in setUp.
        return openPost(2);
    }

    /** My post as the post search opens it, once it lists the given number of files. */
    private RecyclerView openPost(int count) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MivPostDetailActivity.class)
                .putExtra("id", "m5").putExtra("eventID", "e1").putExtra("riderID", "m1").putExtra("category", "mivPosts");
        screen = Robolectric.buildActivity(MivPostDetailActivity.class, intent).setup().get();
        RecyclerView files = screen.findViewById(R.id.recyclerview_post_multi);
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter().getItemCount() == count, 10000));
        // Also checks that the seeded title is on screen, so the post itself loaded.
        assertTrue(TestSupport.visibleTexts(screen).contains("Campus fair"));
        // Zero specs measure unbounded; laying out at 1080 by 1920 creates the rows so
        // findViewHolderForAdapterPosition returns them.
        files.measure(0, 0);
        files.layout(0, 0, 1080, 1920);
        return files;
    }

    /** Tapping a file of my post opens the viewer, whose pages are the post's files. */
    @Test
    public void tappingAFileOpensTheViewerOverThePostsFiles() {
        openPost().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        android.app.Activity viewer = TestSupport.followStartedActivity(screen);
        // The started activity must be MediaViewerActivity, with one page per file of the post: 2
        // here.
        assertTrue(viewer instanceof MediaViewerActivity);
        androidx.viewpager.widget.ViewPager pages = viewer.findViewById(R.id.image_pagerview);
        assertEquals(2, pages.getAdapter().getCount());
    }

    /** My post shows its files; deleting one file, then the post, removes them on the server. */
    @Test
    public void ownerDeletesAFileThenThePost() {
        RecyclerView files = openPost();
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter().getItemCount() == 1, 10000));
        List<?> left = (List<?>) ((Map<?, ?>) server.table("posts").get("m5")).get("imagesVideos");
        // The server's first remaining file is fair2.jpg, which shows that position 0, fair1.jpg,
        // was the one removed.
        assertEquals("fair2.jpg", ((Map<?, ?>) left.get(0)).get("filepath"));
        // img_delete removes the whole post, which the wait below sees as the m5 key disappearing
        // from posts.
        screen.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("posts").containsKey("m5"), 10000));
    }

    /** Two files deleted one after the other, before the first delete is answered, both leave the post. */
    @Test
    public void twoQuickDeletesRemoveBothFiles() {
        RecyclerView files = openPost();
        // Both deletes are confirmed without waiting between them, so the second goes out while
        // the first may still be pending; shown() lays the list out again before each tap.
        for (int position : new int[]{0, 1}) {
            shown(files, position).findViewById(R.id.iv_delete).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter().getItemCount() == 0, 10000));
        // The post remains, with an empty imagesVideos list.
        assertTrue(((List<?>) ((Map<?, ?>) server.table("posts").get("m5")).get("imagesVideos")).isEmpty());
    }

    /** Two photos picked on my post's edit screen are both uploaded and both show on the post. */
    @Test
    public void twoAddedPhotosShowOnThePost() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // These media permissions let the picker read the MediaStore images inserted next.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        for (String name : new String[]{"stall.png", "games.png"}) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, name);
            // Each insert makes a MediaStore row, and the PNG written to it is a 40 by 20 bitmap,
            // so the picker has two real images to list.
            android.net.Uri photo = app.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (java.io.OutputStream out = app.getContentResolver().openOutputStream(photo)) {
                android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        openPost();
        screen.findViewById(R.id.img_edit).performClick();
        // The editor is built from the intent that img_edit started.
        ActivityController<EditMivPostDetailActivity> editor = Robolectric.buildActivity(EditMivPostDetailActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        RecyclerView options = editor.get().findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> options.getAdapter().getItemCount() > 0, 5000));
        // Taps the row titled Photo among the editor's options; shown() lays out each row before
        // its title is read.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            View row = shown(options, i);
            if ("Photo".contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                row.findViewById(R.id.ll_main).performClick();
            }
        }
        // This is the intent the Photo row started; the editor is paused as it would be while the
        // picker is in front.
        Intent pick = shadowOf(editor.get()).getNextStartedActivity();
        editor.pause();
        FolderFragment picker = Robolectric.buildActivity(FolderFragment.class, pick).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerview);
        for (int i = 0; i < 2; i++) {
            View item = shown(grid, i);
            // Sends a tap at the centre of each of the first two cells, as a down and then an up
            // 10 ms later.
            float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
            long now = android.os.SystemClock.uptimeMillis();
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        }
        picker.findViewById(R.id.tv_ok).performClick();
        RecyclerView picked = editor.get().findViewById(R.id.recyclerview_image);
        // 4 is the post's two files plus the two photos picked.
        assertTrue(TestSupport.waitUntil(() -> picked.getAdapter().getItemCount() == 4, 5000));
        // Resumed before tv_post, returning it to the state of a screen back from the picker.
        editor.resume();
        editor.get().findViewById(R.id.tv_post).performClick();
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textmsg) != null, 10000));
        assertEquals("Your post is saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textmsg)).getText().toString());
        // Reopening the post must now list 4 files, so both uploads were saved to it.
        openPost(4);
    }

    /** The list's row at the position, laid out as on a phone's screen. */
    private static View shown(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Exact 1080 by 1920 specs give the rows a phone-sized width and height, unlike the zero
        // specs openPost uses.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
