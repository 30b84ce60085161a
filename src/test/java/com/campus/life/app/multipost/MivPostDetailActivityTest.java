package com.campus.life.app.multipost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    private static Map<String, String> file(String category, String path) {
        Map<String, String> file = new HashMap<>();
        file.put("category", category);
        file.put("filepath", path);
        file.put("duration", "0");
        file.put("coverPhoto", "");
        return file;
    }

    private MivPostDetailActivity screen;

    private RecyclerView openPost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MivPostDetailActivity.class)
                .putExtra("id", "m5").putExtra("eventID", "e1").putExtra("riderID", "m1").putExtra("category", "mivPosts");
        screen = Robolectric.buildActivity(MivPostDetailActivity.class, intent).setup().get();
        RecyclerView files = screen.findViewById(R.id.recyclerview_post_multi);
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter().getItemCount() == 2, 10000));
        assertTrue(TestSupport.visibleTexts(screen).contains("Campus fair"));
        files.measure(0, 0);
        files.layout(0, 0, 1080, 1920);
        return files;
    }

    /** Job 19: tapping a file of my post opens the viewer, whose pages are the post's files. */
    @Test
    public void tappingAFileOpensTheViewerOverThePostsFiles() {
        openPost().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview).performClick();
        android.app.Activity viewer = TestSupport.followStartedActivity(screen);
        assertTrue(viewer instanceof MediaViewerActivity);
        androidx.viewpager.widget.ViewPager pages = viewer.findViewById(R.id.image_pagerview);
        assertEquals(2, pages.getAdapter().getCount());
    }

    /** Job 19: my post shows its files; deleting one file, then the post, removes them on the server. */
    @Test
    public void ownerDeletesAFileThenThePost() {
        RecyclerView files = openPost();
        files.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> files.getAdapter().getItemCount() == 1, 10000));
        List<?> left = (List<?>) ((Map<?, ?>) server.table("posts").get("m5")).get("imagesVideos");
        assertEquals("fair2.jpg", ((Map<?, ?>) left.get(0)).get("filepath"));
        screen.findViewById(R.id.img_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> !server.table("posts").containsKey("m5"), 10000));
    }
}
