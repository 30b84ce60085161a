package com.campus.life.app.sidemenu.myRewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FinishedChallengesActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsMyFinishedChallengesAndOpensTheCertificate() {
        Map<String, String> walk = new HashMap<>();
        walk.put("challengeID", "C1");
        walk.put("challengeName", "City Walk");
        walk.put("text", "Finished in 5 days");
        walk.put("completed", "yes");
        walk.put("imageUrl", "");
        List<Map<String, String>> finished = new ArrayList<>();
        finished.add(walk);
        server.table("finished").put("1001", finished);
        server.table("certificates").put("1001:C1", "certificates/1001-C1.pdf");
        // Storage access was granted before; the device has no PDF viewer.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);

        FinishedChallengesActivity activity = Robolectric.buildActivity(FinishedChallengesActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("City Walk"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Finished in 5 days"));
        View row = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rewards_list)).getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_download).getVisibility());

        row.findViewById(R.id.btn_download).performClick();
        assertEquals("http://drive.google.com/viewer?url=" + server.baseUrl() + "certificates/1001-C1.pdf",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoFinishedChallengeTheServersMessageShows() {
        FinishedChallengesActivity activity = Robolectric.buildActivity(FinishedChallengesActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("You have not finished a challenge yet"), 5000));
    }
}
