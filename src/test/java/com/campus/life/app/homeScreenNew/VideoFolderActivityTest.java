package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void pickingVideosInAFolderClosesTheFolderList() {
        ActivityController<VideoFolderActivity> folders = Robolectric.buildActivity(VideoFolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoFolderActivity.class).putExtra("type", "post")).setup();
        folders.pause();
        VideosubFolderActivity videos = Robolectric.buildActivity(VideosubFolderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideosubFolderActivity.class).putExtra("FROM", "Images")).setup().get();
        assertFalse(folders.get().isFinishing());
        videos.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videos.isFinishing());
        assertTrue(folders.get().isFinishing());
    }
}
