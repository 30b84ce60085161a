/*
 * Robolectric test for the single-photo viewer. It opens ImageViewer with the extras the photo
 * wall passes, checks that the uploader's name and the like count are shown, and checks that the
 * share button starts a chooser around a send intent carrying the share URL.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Before
    public void setUp() {
        // The return value is unused; the call only makes sure the server is running before the
        // viewer loads the photo from it.
        TestSupport.server();
    }

    @Test
    public void showsThePhotoWithItsUploaderAndSharesIt() {
        // As the photo wall opens it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ImageViewer.class);
        i.putExtra("name", "Asha Rao");
        i.putExtra("profile", "");
        // Points the photo URL at the server's base URL, so the image request goes to it.
        i.putExtra("feed", TestSupport.server().baseUrl() + "photo.jpg");
        i.putExtra("likes", 3);
        i.putExtra("imageID", "77");
        i.putExtra("customerRiderID", "901");
        i.putExtra("eventID", "5");
        i.putExtra("departmentID", "2");
        i.putExtra("type", "");
        i.putExtra("shareURL", "http://127.0.0.1/share/77");
        i.putExtra("from", "fotolity");
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, i).setup().get();
        List<String> texts = TestSupport.visibleTexts(viewer);
        // A likes extra of 3 is shown as "3 likes". The message lists every visible text if the
        // check fails.
        assertTrue(texts.toString(), texts.contains("Asha Rao") && texts.contains("3 likes"));
        viewer.findViewById(R.id.viewer_share).performClick();
        // The started intent is the chooser; the send intent is wrapped inside it under
        // EXTRA_INTENT.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is exactly the shareURL extra.
        assertEquals("http://127.0.0.1/share/77", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
