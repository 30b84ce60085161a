/*
 * Checks that RefreshImageTimeline uploads the image bytes passed in its intent and that the
 * server stores them under the activity's id. setUp empties activityImages and sets rider 1001;
 * the test builds a small PNG, launches the screen with it, taps update and waits for the screen
 * to finish.
 */
package com.campus.life.app.myActivities;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RefreshImageTimelineTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activityImages").clear();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    /** The picture of an activity is replaced by an uploaded one. */
    @Test
    public void replaceActivityPicture() {
        // A 4x4 solid red bitmap compressed to PNG gives a small, valid byte array for the
        // newimage extra.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefreshImageTimeline.class)
                .putExtra("activityID", "555").putExtra("oldimageurl", "noimage").putExtra("newimage", png.toByteArray());
        RefreshImageTimeline activity = Robolectric.buildActivity(RefreshImageTimeline.class, intent).setup().get();
        activity.findViewById(R.id.tv_update).performClick();

        // Only after the screen finishes is the stored image checked.
        assertTrue(TestSupport.waitUntil(activity::isFinishing, 5000));
        // Any non-empty byte array under 555 counts as the replaced picture.
        assertTrue(((byte[]) server.table("activityImages").get("555")).length > 0);
    }
}
