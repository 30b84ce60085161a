/*
 * Opens DanceActivityDetail with the extras the video wall passes and checks what the uploader can
 * do: share, rename, delete, and replace the cover, plus the stats shown to viewers. The
 * StandInServer's videos table holds the one video under key "1", and each change is checked by
 * reading that row back after the screen finishes. The cover test drives the picker and the uCrop
 * activity by hand, handing each result back to the detail screen.
 */
package com.campus.life.app.dance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DanceActivityDetailTest {

    private standin.StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The stored rider is 901, the same as the riderID extra that myVideo passes.
        PrefsHelper.putString2("riderID", "901", RuntimeEnvironment.getApplication());
        server.table("videos").clear();
        java.util.Map<String, Object> video = new java.util.HashMap<>();
        video.put("eventID", "5");
        video.put("riderID", "901");
        video.put("videoTitle", "Salsa");
        server.table("videos").put("1", video);
        // As the video wall's tile leaves them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "5").putString("departmentID", "2").commit();
    }

    /** The rider's own video, opened from the video wall's detail action. */
    private DanceActivityDetail myVideo() {
        // The video's id "1" matches its key in the videos table, and shareurl ends in "id=" for
        // the share text to complete.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DanceActivityDetail.class).putExtra("name", "Mina").putExtra("date", "01 Dec 2026 07:30 PM")
                .putExtra("description", "Salsa").putExtra("eventName", "Dance").putExtra("videourl", server.baseUrl() + "videos/1")
                .putExtra("duration", "75").putExtra("riderID", "901").putExtra("likecount", "0").putExtra("id", "1")
                .putExtra("count", "0").putExtra("viewcount", "0").putExtra("image_url", "").putExtra("shareurl", server.baseUrl() + "videos?id=");
        return Robolectric.buildActivity(DanceActivityDetail.class, i).setup().get();
    }

    /** The uploader shares the video's link, renames it, and deletes it after confirming; each change reaches the server and closes the screen. */
    @Test
    public void shareRenameAndDeleteMyVideo() {
        DanceActivityDetail detail = myVideo();
        detail.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        // The shared text is shareurl followed by the video's id: baseUrl + "videos?id=" + "1".
        assertEquals(server.baseUrl() + "videos?id=1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        detail.findViewById(R.id.img_settings).performClick();
        // The settings dialog's edit entry opens a second dialog, which getLatestAlertDialog now
        // returns.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_edit).performClick();
        android.app.AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((android.widget.EditText) edit.findViewById(R.id.et_descrption)).setText("Salsa night");
        edit.findViewById(R.id.tv_update).performClick();
        // Renaming closes the screen, and the server's videoTitle is checked only once that has
        // happened.
        assertTrue(TestSupport.waitUntil(detail::isFinishing, 10000));
        assertEquals("Salsa night", ((java.util.Map<?, ?>) server.table("videos").get("1")).get("videoTitle"));

        DanceActivityDetail again = myVideo();
        again.findViewById(R.id.img_settings).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_delete).performClick();
        // The delete entry opens a confirmation dialog; tv_yes confirms it.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_yes).performClick();
        assertTrue(TestSupport.waitUntil(again::isFinishing, 10000));
        assertFalse(server.table("videos").containsKey("1"));
    }

    /** The uploader picks a new cover from the device, crops it and saves it: the server keeps the photo. */
    @Test
    public void changeMyVideosCover() throws Exception {
        // Both media read permissions are granted so the picker is not held up by a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        DanceActivityDetail detail = myVideo();
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "cover.png");
        // A real 40 × 20 PNG is written into MediaStore so the crop step has an image to read.
        android.net.Uri photo = detail.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (java.io.OutputStream out = detail.getContentResolver().openOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 20, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        detail.findViewById(R.id.tv_refresh).performClick();
        // tv_refresh starts the image picker for a result; the next line answers it with the
        // stored photo's URI.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(photo));
        // Picking a photo starts the crop activity for a result.
        Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
        // UCropActivity is built from the crop intent and its result is passed back, because
        // Robolectric does not send results between activities.
        android.app.Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        shadowOf(detail).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // After the crop, the new cover is shown in ll_thumbnail awaiting tv_save_thumb.
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.ll_thumbnail).getVisibility());
        detail.findViewById(R.id.tv_save_thumb).performClick();
        assertTrue(TestSupport.waitUntil(detail::isFinishing, 10000));
        // The server keeps only the photo's size in bytes, so a positive value shows the upload
        // had content.
        assertTrue((Integer) ((java.util.Map<?, ?>) server.table("videos").get("1")).get("coverPhotoBytes") > 0);
    }

    /** Backing out of the cover's crop drops the change and keeps the video's screen open. */
    @Test
    public void backingOutOfTheCoverCropKeepsTheScreen() {
        DanceActivityDetail detail = myVideo();
        // A cancelled crop brings null data, so this checks that the screen copes with it.
        detail.onActivityResult(com.yalantis.ucrop.UCrop.REQUEST_CROP, android.app.Activity.RESULT_CANCELED, null);
        assertFalse(detail.isFinishing());
    }

    /** The video's stats show its length as mm:ss (hours folded into minutes) and points not yet given as "TBD". */
    @Test
    public void videoStatsShowDurationAsMinutesAndSecondsAndUnscoredPointsAsTbd() {
        Context app = RuntimeEnvironment.getApplication();
        // As the video wall's detail action opens it.
        Intent i = new Intent(app, DanceActivityDetail.class).putExtra("name", "Asha").putExtra("date", "01 Dec 2026 07:30 PM")
                .putExtra("description", "Salsa").putExtra("eventName", "Dance").putExtra("videourl", TestSupport.server().baseUrl() + "videos/1")
                .putExtra("duration", "3725").putExtra("riderID", "902").putExtra("likecount", "4").putExtra("id", "1")
                .putExtra("count", "0").putExtra("viewcount", "9").putExtra("image_url", "").putExtra("shareurl", "");
        DanceActivityDetail detail = Robolectric.buildActivity(DanceActivityDetail.class, i).setup().get();
        // The duration of 3725 seconds shows as 62:05, since 3725 / 60 = 62 minutes with 5 seconds
        // left over. The list holds the date, time, duration, view count 9, "TBD" and like count
        // 4.
        assertEquals(java.util.Arrays.asList("01 Dec 2026", "07:30 PM", "62:05", "9", "TBD", "4"), detail.values);
    }
}
