/*
 * Drives LikeService with a like and then an unlike of image 77 by rider 901, and checks the
 * server's "likes" table after each step. The table keeps one set of rider IDs under the key
 * "image#" plus the image ID. The like must add "901" to that set, and the unlike must leave the
 * same set empty rather than removed.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.campus.life.app.TestSupport;

import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LikeServiceTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private void send(String likeValue) {
        // As the photo wall's adapter starts it.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LikeService.class);
        i.putExtra("imageID", "77");
        i.putExtra("likeValue", likeValue);
        i.putExtra("eventID", "5");
        i.putExtra("departmentID", "2");
        i.putExtra("riderID", "901");
        i.putExtra("type", "fotolity");
        // Building the service does not deliver the intent, so onHandleIntent is called by hand
        // with the same intent.
        Robolectric.buildIntentService(LikeService.class, i).create().get().onHandleIntent(i);
    }

    @Test
    public void likeThenUnlikeAPhoto() {
        send("1");
        // The null check comes first because the set under "image#77" is absent until a like has
        // been stored.
        assertTrue(TestSupport.waitUntil(() -> server.table("likes").get("image#77") != null
                && ((Set<?>) server.table("likes").get("image#77")).contains("901"), 10000));
        send("0");
        assertTrue(TestSupport.waitUntil(() -> ((Set<?>) server.table("likes").get("image#77")).isEmpty(), 10000));
    }
}
