/*
 * Robolectric tests for the photo contest wall (ImageHomeScreen) and its upload screen. setUp
 * clears the photo, vote, contest, rating, report and like tables, signs in rider 901, stores
 * event 5 in MyPref, and seeds three photos. The tests open the wall, bind rows directly through
 * the adapter, click controls on those rows or on the dialogs they open, and then assert on the
 * server's tables. Keys the tests look up include "5#901" for votes, "5#901#2" for ratings and
 * "image#1#901" for reports.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageHomeScreenTest {
    /**
     * Assigned fresh in setUp; the helpers and every test read tables through it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("photos").clear();
        server.table("votes").clear();
        server.table("contests").clear();
        server.table("ratings").clear();
        server.table("contestReports").clear();
        server.table("likes").clear();
        Context app = RuntimeEnvironment.getApplication();
        // Rider 901 is the current user, so photo 2 is this rider's own and photos 1 and 3 belong
        // to rider 902.
        PrefsHelper.putString2("riderID", "901", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "5").commit();
        // Photos 1 and 2 are in event 5 and photo 3 is in event 6; this split is what the
        // wall-count test relies on.
        photo("1", "5", "902", "Sunrise");
        photo("2", "5", "901", "Lake");
        photo("3", "6", "902", "Elsewhere");
    }

    private void photo(String id, String eventId, String riderId, String title) {
        // Each photo is a map with eventID, riderID, imageTitle and a fixed date, stored under its
        // id.
        Map<String, Object> p = new HashMap<>();
        p.put("eventID", eventId);
        p.put("riderID", riderId);
        p.put("imageTitle", title);
        p.put("date", "2026-12-01");
        server.table("photos").put(id, p);
    }

    private RecyclerView open(Intent intent) {
        // The screen is not kept; the caller only gets its list.
        ImageHomeScreen screen = Robolectric.buildActivity(ImageHomeScreen.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list_feed);
        // Waits up to 10 s for at least one row, so any test that uses this helper fails if the
        // wall comes back empty.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        return list;
    }

    /** The row the wall's adapter binds at a position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // The adapter's holder type is unchecked, hence the cast and the suppressed warning.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creates and binds a new holder outside any layout, so every call gets a new view. State
        // read from it therefore comes from what the adapter holds, not from a view that was
        // clicked earlier.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The contest wall shows the contest's photos (not another contest's); "my wall" only mine. */
    @Test
    public void browseThePhotoWallAndMyWall() {
        Context app = RuntimeEnvironment.getApplication();
        RecyclerView wall = open(new Intent(app, ImageHomeScreen.class).putExtra("eventID", "5"));
        // Two rows: photos 1 and 2 are in event 5, and photo 3 in event 6 is left out.
        assertEquals(2, wall.getAdapter().getItemCount());
        RecyclerView mine = open(new Intent(app, ImageHomeScreen.class).putExtra("type", "myfotolitywall"));
        // Only photo 2, the one uploaded by rider 901.
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    /** With one vote allowed, the first vote reaches the stand-in and a second photo's is held back. */
    @Test
    public void voteLimitHoldsBackVotesPastIt() {
        Map<String, Object> contest = new HashMap<>();
        // voteEnable "2" is the setting under which these tests use the img_vote buttons. The
        // star-rating tests use "1".
        contest.put("voteLimit", 1);
        contest.put("voteEnable", "2");
        server.table("contests").put("5", contest);
        // Drops the rider's own photo and adds photo 4 by rider 903, so both rows are photos by
        // other riders.
        server.table("photos").remove("2");
        photo("4", "5", "903", "Hills");
        // Opened with no eventID extra; setUp left eventID 5 in MyPref.
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        row(wall, 0).findViewById(R.id.img_vote).performClick();
        // Votes are kept as a set under "event#rider". After the first click, "5#901" must hold
        // exactly one id.
        assertTrue(TestSupport.waitUntil(() -> server.table("votes").containsKey("5#901")
                && ((Set<?>) server.table("votes").get("5#901")).size() == 1, 10000));
        row(wall, 1).findViewById(R.id.img_vote).performClick();
        // Gives a held-back vote a second to reach the server if it had been sent, so the check
        // below is not just early.
        TestSupport.idleFor(1000);
        // The first click, on row 0, voted for photo 4. The second click, on row 1, is past the
        // limit of 1 and must leave the set as {"4"}.
        assertEquals(Set.of("4"), server.table("votes").get("5#901"));
    }

    /** The wall's upload button opens the upload screen; the picked photo and its title reach the stand-in. */
    @Test
    public void uploadAPhotoToTheContest() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Granted up front so the upload screen can reach the picker and the camera without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        ImageHomeScreen wall = Robolectric.buildActivity(ImageHomeScreen.class, new Intent(app, ImageHomeScreen.class)).setup().get();
        // the button shows by default: its photos show the wall's answer (the upload settings) came
        assertTrue(TestSupport.waitUntil(() -> wall.feedList.getAdapter().getItemCount() > 0 && wall.findViewById(R.id.fab).getVisibility() == View.VISIBLE, 10000));
        wall.findViewById(R.id.fab).performClick();
        // Starts the activity the wall launched from the fab and returns it.
        Activity upload = TestSupport.followStartedActivity(wall);
        // Writes a real 4×4 JPEG so the upload has a readable file behind the picked URI.
        File picked = File.createTempFile("pick", ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        upload.findViewById(R.id.tv_browse).performClick();
        // Browse starts an activity for result. Its intent is fed back below with RESULT_OK and
        // the file's URI as the picked image.
        Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ((EditText) upload.findViewById(R.id.et_title)).setText("Dawn");
        upload.findViewById(R.id.tv_submit).performClick();
        // Passes once the server holds a photo titled Dawn in event 5; the event comes from the
        // wall, not from this test.
        assertTrue(TestSupport.waitUntil(() -> server.table("photos").values().stream()
                .anyMatch(p -> "Dawn".equals(((Map<?, ?>) p).get("imageTitle")) && "5".equals(((Map<?, ?>) p).get("eventID"))), 10000));
        // After a successful submit, the upload screen finishes.
        assertTrue(TestSupport.waitUntil(upload::isFinishing, 5000));
    }

    /** In a contest with the camera alone, the photo taken is the one uploaded. */
    @Test
    public void uploadAPhotoFromTheCamera() {
        // As the wall opens it when the contest has the gallery off and the camera on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UploadImages.class).putExtra("eventID", "5")
                .putExtra("departmentID", "").putExtra("ImageTitleEnable", "1").putExtra("showGallery", 0).putExtra("showCamera", 1);
        UploadImages upload = Robolectric.buildActivity(UploadImages.class, intent).setup().get();
        // With showGallery 0 and showCamera 1, browse starts a camera capture, which the next line
        // checks.
        upload.findViewById(R.id.tv_browse).performClick();
        Intent capture = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Returns the capture as a bitmap in the "data" extra rather than as a URI.
        shadowOf(upload).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        ((EditText) upload.findViewById(R.id.et_title)).setText("Dusk");
        upload.findViewById(R.id.tv_submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("photos").values().stream()
                .anyMatch(p -> "Dusk".equals(((Map<?, ?>) p).get("imageTitle")) && "5".equals(((Map<?, ?>) p).get("eventID"))), 10000));
    }

    /** In a star-rated contest the rate button sends the stars; the wall then shows the photo as rated. */
    @Test
    public void starRateAPhoto() {
        Map<String, Object> contest = new HashMap<>();
        // voteEnable "1" makes rows offer the bt_vote button, which opens the rating dialog.
        contest.put("voteEnable", "1");
        server.table("contests").put("5", contest);
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        row(wall, 0).findViewById(R.id.bt_vote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3);
        dialog.findViewById(R.id.bt_submit).performClick();
        // Ratings are stored as a Float under "event#rider#photo". Row 0 here is photo 2, so the
        // key is "5#901#2".
        assertTrue(TestSupport.waitUntil(() -> Float.valueOf(3).equals(server.table("ratings").get("5#901#2")), 10000));
        // A newly opened wall loads the rating from the server and hides the rate button on that
        // row.
        RecyclerView again = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.bt_vote).getVisibility());
    }

    /** A like and then a vote on another rider's photo both stay when its row is shown again. */
    @Test
    public void likeThenVoteKeepsBoth() {
        Map<String, Object> contest = new HashMap<>();
        // A limit of 2 leaves room for the one vote cast here.
        contest.put("voteLimit", 2);
        contest.put("voteEnable", "2");
        server.table("contests").put("5", contest);
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        // Row 1 is photo 1, by rider 902. Both clicks go to the same bound view.
        View row = row(wall, 1);
        row.findViewById(R.id.img_like).performClick();
        row.findViewById(R.id.img_vote).performClick();
        // Binding a new row shows what the adapter kept: the un-like and un-vote controls must
        // both be visible, so the vote did not clear the like.
        View again = row(wall, 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_un_like).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_unvote).getVisibility());
    }

    /** Once a star rating is saved, the photo's row shown again offers no second rating. */
    @Test
    public void aRatedRowOffersNoSecondRating() {
        Map<String, Object> contest = new HashMap<>();
        contest.put("voteEnable", "1");
        server.table("contests").put("5", contest);
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        row(wall, 1).findViewById(R.id.bt_vote).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(4);
        dialog.findViewById(R.id.bt_submit).performClick();
        // Waits for the dialog to close before the row is bound again, so the save has been
        // handled first.
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 10000));
        // Same wall, new binding: the rated row hides its rate button without the wall being
        // reopened.
        assertEquals(View.GONE, row(wall, 1).findViewById(R.id.bt_vote).getVisibility());
    }

    /** Reporting another rider's photo with a listed reason stores the report on the stand-in. */
    @Test
    public void reportAPhoto() {
        RecyclerView wall = open(new Intent(RuntimeEnvironment.getApplication(), ImageHomeScreen.class));
        View row = row(wall, 1);
        // Row 1 belongs to another rider, and its report control must be visible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_report).getVisibility());
        row.findViewById(R.id.ll_report).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first listed reason. Its text, "Copied content", is what the server must
        // store.
        dialog.findViewById(R.id.rb_one).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        // Reports are keyed "image#photo#rider", so photo 1 reported by rider 901 gives
        // "image#1#901".
        assertTrue(TestSupport.waitUntil(() -> "Copied content".equals(server.table("contestReports").get("image#1#901")), 10000));
        assertTrue(TestSupport.waitUntil(() -> !dialog.isShowing(), 5000));
    }
}
