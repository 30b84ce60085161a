/*
 * Drives WishImagePickerActivity under Robolectric through its two launch modes, selected by the
 * "image_picker_option" extra: 1 asks for permissions and then opens the gallery with ACTION_PICK,
 * and 0 opens the camera. openCamera grants both permissions and registers a resolvable capture
 * activity in the shadow package manager before setup, so the activity can start the capture at
 * once. The last test checks that neither a recreation nor a restore from saved state starts a
 * second capture, and that the photo's URI still reaches the crop step after the static
 * imageFileName is cleared.
 */
package com.campus.life.app.wishes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.campus.life.app.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Picking a card's image before the app may read photos or use the camera. */
@RunWith(RobolectricTestRunner.class)
public class WishImagePickerActivityTest {

    @Test
    public void theGalleryOpensOnceThePermissionsAreGranted() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WishImagePickerActivity> picker = Robolectric.buildActivity(WishImagePickerActivity.class,
                new Intent(app, WishImagePickerActivity.class).putExtra("image_picker_option", 1)).setup();
        // The request made during setup is read back so its exact permissions and request code can
        // be replayed in the result callback.
        ShadowActivity.PermissionsRequest asked = shadowOf(picker.get()).getLastRequestedPermission();
        // This pop is needed so that the pop at the end of the test returns the gallery launch and
        // not the dialog.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog

        // Permissions are granted in the shadow application as well as reported in the result, so
        // any later permission check agrees with the callback.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // The result array carries two grants, one for each permission the activity is expected to
        // request.
        picker.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Lets work posted by the callback run before the started activity is read.
        TestSupport.idleFor(0);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The null guard turns a missing launch into an assertion failure instead of a
        // NullPointerException.
        assertEquals(Intent.ACTION_PICK, started == null ? null : started.getAction());
    }

    /** Opens the picker on the camera, with both permissions granted and a camera app installed. */
    ActivityController<WishImagePickerActivity> openCamera() {
        TestSupport.server(); // also drops FileProvider's roots of an earlier test
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted up front, setup can go straight to the capture intent
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Without an activity that resolves ACTION_IMAGE_CAPTURE, the package manager would find
        // no camera app; the package and class names are arbitrary.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        return Robolectric.buildActivity(WishImagePickerActivity.class,
                new Intent(app, WishImagePickerActivity.class).putExtra("image_picker_option", 0)).setup();
    }

    @Test
    public void theCameraWritesThePhotoToAFileOfTheApp() {
        openCamera();
        Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri photo = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI's path is the "/camera/" segment followed by the static imageFileName the
        // activity chose.
        assertEquals("/camera/" + WishImagePickerActivity.imageFileName, photo.getPath());
    }

    /** A rotation, or the process's end, while the camera is in front starts no second capture and keeps the photo's file. */
    @Test
    public void theCameraPhotoIsCroppedAfterTheScreenIsRecreated() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<WishImagePickerActivity> picker = openCamera();
        // Keeps the first capture's output URI to compare with the crop input at the end.
        Uri photo = shadowOf(app).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picker.recreate();
        // A null here shows the recreated instance started no second capture.
        assertNull(shadowOf(app).getNextStartedActivity());

        Bundle state = new Bundle();
        picker.saveInstanceState(state).pause().stop().destroy();
        // Destroying after saving state and then clearing the static field imitates the process
        // ending, where only the Bundle survives.
        WishImagePickerActivity.imageFileName = null;
        // setup(state) rebuilds the picker from the saved Bundle with the same intent.
        WishImagePickerActivity restored = Robolectric.buildActivity(WishImagePickerActivity.class, picker.getIntent()).setup(state).get();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Imitates the camera's reply, with null data because the photo was written to the output
        // file.
        restored.onActivityResult(0, Activity.RESULT_OK, null);
        Intent crop = shadowOf(app).getNextStartedActivity();
        // The crop screen's input must be the very URI the camera wrote to, which shows the file
        // name came back from the saved state.
        assertEquals(photo, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
    }
}
