/*
 * Tests the finished-challenges list. finishCityWalk stores one finished challenge with its
 * certificate and grants the media permissions. One test, with no PDF viewer on the device,
 * expects download to open the certificate's URL in a web viewer. Another registers a PDF viewer
 * and completes a DownloadManager request, then expects the saved file to be opened through a
 * FileProvider URI. The last expects the server's message when nothing is finished.
 */
package com.campus.life.app.sidemenu.myRewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.io.File;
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
import org.robolectric.shadows.ShadowEnvironment;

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

    /** The rider has finished the City Walk, with its certificate held, and granted storage access before. */
    Application finishCityWalk() {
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
        Application app = RuntimeEnvironment.getApplication();
        // The media permissions are granted up front, so the download button does not stop to ask
        // for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        return app;
    }

    @Test
    public void listsMyFinishedChallengesAndOpensTheCertificate() {
        // The device has no PDF viewer.
        finishCityWalk();
        FinishedChallengesActivity activity = Robolectric.buildActivity(FinishedChallengesActivity.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("City Walk"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Finished in 5 days"));
        View row = ((androidx.recyclerview.widget.RecyclerView) activity.findViewById(R.id.rewards_list)).getChildAt(0);
        // The row's download button is shown because the challenge has a certificate.
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_download).getVisibility());

        row.findViewById(R.id.btn_download).performClick();
        // The certificate's relative path is joined to the server's base URL inside the viewer
        // URL.
        assertEquals("http://drive.google.com/viewer?url=" + server.baseUrl() + "certificates/1001-C1.pdf",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void withAPdfViewerTheCertificateIsDownloadedAndOpened() throws Exception {
        Application app = finishCityWalk();
        // As on a device, the public folders such as Download sit in the shared storage's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Registers an activity that answers ACTION_VIEW for application/pdf, so the screen finds
        // a PDF viewer and downloads the file instead of using the web viewer.
        ComponentName viewer = new ComponentName("org.example.pdf", "org.example.pdf.View");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        FinishedChallengesActivity activity = Robolectric.buildActivity(FinishedChallengesActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rewards_list);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() == 1, 5000));
        list.getChildAt(0).findViewById(R.id.btn_download).performClick();
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        // The first download request is marked successful. The completion broadcast then carries
        // id 0 to name it.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Lets the receiver handle the broadcast before the started activity is read.
        TestSupport.idleFor(100);

        File saved = new File(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());
        // The file is expected to open through the "com.campus.life.app.provider" authority, using
        // the request's destination path.
        assertEquals(FileProvider.getUriForFile(app, "com.campus.life.app.provider", saved), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void withNoFinishedChallengeTheServersMessageShows() {
        FinishedChallengesActivity activity = Robolectric.buildActivity(FinishedChallengesActivity.class).setup().get();
        // The server's empty-list message is shown in place of the list.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("You have not finished a challenge yet"), 5000));
    }
}
