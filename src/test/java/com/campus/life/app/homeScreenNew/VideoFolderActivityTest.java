/*
 * Drives the video picker against a fake media ContentProvider registered under the authority
 * media, whose one video points at a temporary file. The first test starts from
 * EditMivPostDetailActivity holding one photo and picks the Video option. It then follows each
 * recorded intent by hand through VideoFolderActivity and VideosubFolderActivity, pausing every
 * screen it leaves. It checks that the folder screen finishes and that the picked video joins the
 * post with a play icon. The second test installs a provider whose duration reads null and checks
 * that the folder still opens. The static video field is set in setUp and read by the providers.
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.multipost.EditMivPostDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.media.adapter.PostImageAdapter;
import app.model2.MatchDetails;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderActivityTest {
    StandInServer server;
    /**
     * This field is static so that the providers, which Robolectric creates itself, can reach the
     * file made in setUp; each setUp replaces it.
     */
    static File video;

    /** The device's videos: one of 20 seconds in folder "Sports day". */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as ready; it keeps no state.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes whatever columns the caller asked for, so it fits any projection
            // the screens pass.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A null argument array returns the row for every query; otherwise the row is added
            // only when the first argument is Sports day, and any other folder gets an empty
            // cursor.
            if (args == null || args[0].equals("Sports day")) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Three columns get fixed values: folder name, id 1 and a duration of 20000
                    // ms, which is 20 seconds. Every other requested column falls back to the
                    // temporary file's path.
                    row[i] = Map.of("bucket_display_name", "Sports day", "_id", "1", "duration", "20000")
                            .getOrDefault(projection[i], video.getPath());
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The same video before the media scanner has timed it: its duration is empty. */
    public static class UntimedVideos extends Videos {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The index is -1 when duration was not requested, and then no column is blanked.
            int duration = java.util.Arrays.asList(projection).indexOf("duration");
            return new android.database.CursorWrapper(super.query(uri, projection, selection, args, order)) {
                @Override
                public String getString(int column) {
                    // Only getString is overridden, so duration reads as null through getString
                    // while the wrapped cursor's other getters still return 20000.
                    return column == duration ? null : super.getString(column);
                }
            };
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestSupport.server();
        server.table("postOptions").put("videoUploadButton", 1);
        Map<String, Object> post = new HashMap<>();
        post.put("riderID", "r1");
        // Post p8 belongs to rider r1, the same rider stored in preferences below and the id extra
        // the editor opens with.
        server.table("posts").put("p8", post);
        PrefsHelper.putString("riderID", "r1", RuntimeEnvironment.getApplication());
        // A real temporary file is made, so the path the provider returns names a file that
        // exists.
        video = File.createTempFile("race", ".mp4");
        // Registers the provider under the authority media; the second test later registers a
        // different provider under the same authority.
        Robolectric.buildContentProvider(Videos.class).create("media");
        // Both media-read permissions are granted in advance, so the folder screen can query
        // without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /**
     * Taps a row by sending a down and an up touch event at its centre to the list, so the click
     * passes through RecyclerView's own touch handling instead of a direct performClick.
     */
    private static void tap(RecyclerView list, int position) {
        // Exact 1080 by 1920 specs give the rows real sizes, which the centre point below needs.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        // For example, a row with left 0, width 540, top 0 and height 300 is tapped at (270, 150)
        // in the list's coordinates.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 10 ms at the same point, well short of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A video picked from a folder joins the post being edited, and the folder list closes. */
    @Test
    public void aPickedVideoJoinsThePost() {
        // The post starts with one photo, whose URL is set through setPlayerName; the picker title
        // checked later counts this item.
        MatchDetails photo = new MatchDetails();
        photo.setPlayerName("https://example.invalid/photo.jpg");
        ArrayList<MatchDetails> media = new ArrayList<>();
        media.add(photo);
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditMivPostDetailActivity.class)
                .putExtra("eventID", "e1").putExtra("id", "p8").putExtra("category", "post")
                .putExtra("title", "Sports day").putExtra("description", "Relay").putParcelableArrayListExtra("list", media);
        ActivityController<EditMivPostDetailActivity> editor = Robolectric.buildActivity(EditMivPostDetailActivity.class, edit).setup();
        RecyclerView options = editor.get().findViewById(R.id.recyclerview);
        // Waits for the option list to settle at two entries before searching it for Video.
        assertTrue(TestSupport.waitUntil(() -> options.getAdapter().getItemCount() == 2, 5000));
        tapOption(options, "Video");
        Intent pick = shadowOf(editor.get()).getNextStartedActivity();
        // The picker intent must ask for a single selection.
        assertEquals(1, pick.getIntExtra("maxSelection", -1));
        // Robolectric does not launch started intents, so each step is built by hand from the
        // recorded intent and the screen being left is paused.
        editor.pause();
        ActivityController<VideoFolderActivity> folders = Robolectric.buildActivity(VideoFolderActivity.class, pick).setup();
        RecyclerView folderList = folders.get().findViewById(R.id.recycler_view);
        // Waits for one folder and for the most recent dialog to stop showing.
        assertTrue(TestSupport.waitUntil(() -> folderList.getAdapter().getItemCount() == 1 && !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), 5000));
        tap(folderList, 0);
        // The intent recorded from the folder tap is used as it is to build the video list screen.
        Intent open = shadowOf(folders.get()).getNextStartedActivity();
        folders.pause();
        VideosubFolderActivity videos = Robolectric.buildActivity(VideosubFolderActivity.class, open).setup().get();
        tap(videos.findViewById(R.id.recyclerview), 0);
        // After one video is picked, the title reads 2 of 8: the existing photo plus the new
        // video.
        assertEquals("2 / 8 ( Photo + Video )", ((TextView) videos.findViewById(R.id.tv_title)).getText().toString());
        // After tv_ok confirms the pick, a 100 ms idle lets queued work run before the folder
        // screen and the editor are checked.
        videos.findViewById(R.id.tv_ok).performClick();
        TestSupport.idleFor(100);
        assertTrue(folders.get().isFinishing());
        RecyclerView picked = editor.get().findViewById(R.id.recyclerview_image);
        // The editor's image list grows from the single photo to two items.
        assertEquals(2, picked.getAdapter().getItemCount());
        picked.measure(0, 0);
        picked.layout(0, 0, 1080, 400);
        // The play icon must be visible on the item at position 0.
        assertEquals(View.VISIBLE, ((PostImageAdapter.PostImageViewHolder) picked.findViewHolderForAdapterPosition(0)).playIcon.getVisibility());
    }

    /** A folder holding a video not yet timed still opens its videos. */
    @Test
    public void aFolderWithAnUntimedVideoOpens() {
        // Replaces the provider from setUp, under the same authority, with the untimed one, so the
        // folder scan reads a null duration.
        Robolectric.buildContentProvider(UntimedVideos.class).create("media");
        // The folder screen is opened directly with maxSelection 1, without the editor.
        VideoFolderActivity folders = Robolectric.buildActivity(VideoFolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoFolderActivity.class).putExtra("maxSelection", 1)).setup().get();
        RecyclerView folderList = folders.findViewById(R.id.recycler_view);
        assertTrue(TestSupport.waitUntil(() -> folderList.getAdapter().getItemCount() == 1, 5000));
        tap(folderList, 0);
        // Only the class of the started activity is checked: a null duration must not stop the tap
        // from opening VideosubFolderActivity.
        assertEquals(VideosubFolderActivity.class.getName(), shadowOf(folders).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Visits every option, scrolling each one into place in a list laid out 200 pixels high. It
     * clicks ll_main in every row whose tv_title equals name, and it keeps going after a match.
     */
    private static void tapOption(RecyclerView options, String name) {
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            // Scrolling before layout binds the row at i even when the short list cannot show all
            // rows at once.
            options.scrollToPosition(i);
            options.measure(0, 0);
            options.layout(0, 0, 1080, 200);
            View row = options.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.ll_main).performClick();
            }
        }
    }
}
