/*
 * Tests ShareActivity's path from a photo to a share card. A test picks the camera entry in the
 * chooser dialog and writes a small JPEG to the Uri that the camera intent names. It then delivers
 * the camera result and hands the result of the UCropActivity that the screen starts back to the
 * screen. The first test runs that whole path and counts the cards. The second recreates the
 * screen between taking the photo and receiving the camera result. It checks that the new instance
 * still starts cropping.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        // The returned server is not kept. The call only prepares the shared test environment
        // before each test.
        TestSupport.server();
    }

    /** A photo taken with the camera is cropped and added as a share card. */
    @Test
    public void composeShareCardWithOwnPhoto() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        // The intent carries one image URL, so the card list starts with one entry, as the next
        // assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("imageurl", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png")))
                .putExtra("distance", "5.2").putExtra("eltime", "00:30:00").putExtra("avgSpeed", "10.4")
                .putExtra("activity", "Walking").putExtra("activityBase", "distance");
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recycle);
        assertEquals(1, cards.getAdapter().getItemCount());

        activity.findViewById(R.id.addphoto).performClick();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 1 is the second entry of the chooser list. The test takes the next started
        // intent to be the camera request.
        choice.getListView().performItemClick(null, 1, 1);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // EXTRA_OUTPUT is where a camera app would write its picture. No camera runs here, so the
        // test writes a 40x20 JPEG to that Uri itself.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty because the picture is at the Uri, not in the result data.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());

        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The crop screen really runs on the intent ShareActivity built, and its result is read
        // back from its shadow instead of being faked.
        Activity cropper = Robolectric.buildActivity(com.yalantis.ucrop.UCropActivity.class, crop).setup().get();
        Intent cropped = shadowOf(cropper).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        // UCrop.getOutput reads the cropped image's Uri from the result intent, so a non-null
        // value means cropping produced a file.
        assertNotNull(UCrop.getOutput(cropped));
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, cropped);

        // The one card from the URL plus the cropped photo makes 2.
        assertEquals(2, cards.getAdapter().getItemCount());
    }

    /** A photo taken while the screen was turned (and so made anew) still goes to cropping. */
    @Test
    public void photoTakenWhileTheScreenTurnedIsCropped() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("imageurl", new ArrayList<>(Arrays.asList("http://127.0.0.1/a.png")))
                .putExtra("activity", "Walking").putExtra("activityBase", "distance");
        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        screen.get().findViewById(R.id.addphoto).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Uri photo = shadowOf(screen.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = screen.get().getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // recreate destroys the activity and builds a new one, as a rotation would. The new
        // instance never received the click that started the camera.
        ShareActivity turned = screen.recreate().get();
        // The result goes straight to the new instance, with request code 0 and an empty intent.
        // The photo's Uri therefore has to come from the state that survived recreation.
        shadowOf(turned).callOnActivityResult(0, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(turned).getNextStartedActivityForResult().intent;
        // Only the target class is checked. The test ends once cropping has been requested.
        assertEquals(com.yalantis.ucrop.UCropActivity.class.getName(), crop.getComponent().getClassName());
    }
}
