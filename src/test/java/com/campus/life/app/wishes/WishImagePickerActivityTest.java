package com.campus.life.app.wishes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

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
        ShadowActivity.PermissionsRequest asked = shadowOf(picker.get()).getLastRequestedPermission();
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog

        shadowOf(app).grantPermissions(asked.requestedPermissions);
        picker.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.idleFor(0);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, started == null ? null : started.getAction());
    }
}
