/*
 * Robolectric tests of the screen that links a rider's Strava account in a WebView and then
 * imports activity for a challenge. setUp stores rider r21 in preferences. Each test opens
 * ImportWebviewActivity with event and department extras, then calls the page's JavaScript bridge
 * directly, as the page would when it hands back a code. The first test checks the loaded URL, the
 * kept access code and the new import record. The second swaps the sync handler for an HTML reply
 * and restores it afterwards.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImportWebviewActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The activity builds its link URL from this rider ID, which is why the URL expected
        // further down ends in r21.
        PrefsHelper.putString("riderID", "r21", RuntimeEnvironment.getApplication());
    }

    /** The Strava link page opens for the rider; when the page hands back the code, the import runs and the code is kept. */
    @Test
    public void linkStravaInWebView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportWebviewActivity.class)
                .putExtra("eventID", "ev21").putExtra("departmentID", "d21");
        ImportWebviewActivity activity = Robolectric.buildActivity(ImportWebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_list);
        assertEquals(server.baseUrl() + "importWebviewUrlr21", shadowOf(web).getLastLoadedUrl());

        // Seeding the link row for rider r21 and Strava before the bridge call gives the server a
        // stored code to answer the import with.
        server.table("fitnessLinks").put("r21|strava", "code21");
        // The new import is expected under the key one past the current count; for example, with 3
        // imports already kept, the record must appear under "4".
        int before = server.table("imports").size();
        ((ImportWebviewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("interface")).onButtonClick("code21", "", "", "");
        // The code is saved only after the asynchronous calls return, so preferences are polled
        // for up to 5000 ms instead of being read once.
        assertTrue(TestSupport.waitUntil(() -> "code21".equals(PrefsHelper.getString2("strava_access_code", "", activity)), 5000));
        assertEquals("ev21", ((Map<?, ?>) server.table("imports").get(String.valueOf(before + 1))).get("challengeID"));
    }

    /** A sync answer that can't be read is reported, and the link screen closes. */
    @Test
    public void unreadableSyncAnswerIsReported() {
        // The normal handler is kept so the finally block can put it back even if an assertion
        // fails, leaving later tests with the usual sync reply.
        StandInServer.Handler sync = server.handler("stravaSyncUrl");
        server.on("stravaSyncUrl", req -> "<html><body>Service unavailable</body></html>");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportWebviewActivity.class)
                    .putExtra("eventID", "ev21").putExtra("departmentID", "d21");
            ImportWebviewActivity activity = Robolectric.buildActivity(ImportWebviewActivity.class, intent).setup().get();
            WebView web = activity.findViewById(R.id.webview_list);
            ((ImportWebviewActivity.JavascriptBridge) shadowOf(web).getJavascriptInterface("interface")).onButtonClick("code21", "", "", "");
            // The toast text is read only after the activity is finishing, so the error path has
            // run to its end.
            assertTrue(TestSupport.waitUntil(activity::isFinishing, 5000));
            assertEquals("Something went wrong... Please try again", ShadowToast.getTextOfLatestToast());
        } finally {
            server.on("stravaSyncUrl", sync);
        }
    }
}
