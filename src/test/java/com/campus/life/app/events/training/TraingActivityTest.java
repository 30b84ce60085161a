package com.campus.life.app.events.training;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class TraingActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
    }

    @Test
    public void trainingListsTheVideos() {
        Map<String, String> row = new HashMap<>();
        row.put("id", "1");
        row.put("youtubeID", "abc123");
        row.put("name", "Warm up before the ride");
        server.table("trainingVideos").put("1", row);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraingActivity.class)
                .putExtra("ToolbarName", "Training").putExtra("departmentID", "40");
        Activity activity = Robolectric.buildActivity(TraingActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Warm up before the ride"), 10000));
    }
}
