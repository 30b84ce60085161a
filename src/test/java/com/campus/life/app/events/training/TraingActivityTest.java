/*
 * Robolectric tests for the training screen. They seed the trainingVideos table on the server and
 * open TraingActivity with the ToolbarName and departmentID extras. One test checks that a video's
 * name shows up. The other sets up a browser for the video's web URL and nothing else, turns on
 * activity checking, and checks that tapping the video row opens that web page.
 */
package com.campus.life.app.events.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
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
        // Clears the server's whole store, not just selected tables as the other test classes here
        // do.
        server.store.clear();
    }

    @Test
    public void trainingListsTheVideos() {
        Map<String, String> row = new HashMap<>();
        row.put("id", "1");
        row.put("youtubeID", "abc123");
        row.put("name", "Warm up before the ride");
        // A single video row. Its youtubeID, abc123, is the id used in the web URL of the second
        // test.
        server.table("trainingVideos").put("1", row);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraingActivity.class)
                .putExtra("ToolbarName", "Training").putExtra("departmentID", "40");
        Activity activity = Robolectric.buildActivity(TraingActivity.class, intent).setup().get();
        // The list loads asynchronously, so this waits up to 10 s for the name to be on screen.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Warm up before the ride"), 10000));
    }

    /** Without an app for the video scheme, tapping a video opens its web page. */
    @Test
    public void aVideoWithoutAVideoAppOpensItsWebPage() {
        Map<String, String> row = new HashMap<>();
        row.put("id", "1");
        row.put("youtubeID", "abc123");
        row.put("name", "Warm up before the ride");
        server.table("trainingVideos").put("1", row);
        // Builds the exact intent expected from the tap. Its data is compared on the last line.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=abc123"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Browser";
        // Registers a browser that resolves only this web URL, so no app is registered for any
        // other video intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checking on, Robolectric makes startActivity throw ActivityNotFoundException for an
        // intent that no activity resolves. That is what forces the screen onto its web fallback.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraingActivity.class)
                .putExtra("ToolbarName", "Training").putExtra("departmentID", "40");
        Activity activity = Robolectric.buildActivity(TraingActivity.class, intent).setup().get();
        RecyclerView videos = activity.findViewById(R.id.traing_recyclerView);
        // Waits for the adapter to hold exactly the one seeded video.
        assertTrue(TestSupport.waitUntil(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1, 10000));
        // An explicit measure and layout make the RecyclerView create its row views; without it,
        // getChildAt(0) below would have no row to return.
        videos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        videos.layout(0, 0, 1080, videos.getMeasuredHeight());
        videos.getChildAt(0).performClick();
        // Only the data URI is compared, so the action and target package of the started intent
        // are not checked.
        assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
    }
}
