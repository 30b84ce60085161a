/*
 * Drives SplashActivity's automatic import for rider r22 against the test server. setUp clears the
 * rider's earlier import rows, links Strava and Fitbit and marks both as auto in preferences. Each
 * test then reads the service intent the splash started, runs AutoImportService by hand with it,
 * and polls the server's imports table or the service's self-stop. A third test checks that
 * pressing back during the splash leaves no screen started after its delay.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.campus.life.app.TestSupport;
import com.campus.life.app.lcSports.home.AutoImportService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Server from TestSupport; its imports and fitnessLinks tables are shared with the app code
     * under test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Drops r22's rows from earlier runs so importedApps counts only rows this test's import
        // writes.
        server.table("imports").values().removeIf(row -> "r22".equals(((Map<?, ?>) row).get("rider_id")));
        server.table("fitnessLinks").put("r22|strava", "code22");
        server.table("fitnessLinks").put("r22|fitbit", "code22");
        Application app = RuntimeEnvironment.getApplication();
        // These preferences are what the splash reads to choose which apps to import automatically
        // and with which access codes.
        PrefsHelper.putString("riderID", "r22", app);
        PrefsHelper.putString("strava_import_type", "auto", app);
        PrefsHelper.putString("fitbit_import_type", "auto", app);
        PrefsHelper.putString("strava_access_code", "code22", app);
        PrefsHelper.putString("fitbit_access_code", "code22", app);
    }

    /**
     * Collects the category of each r22 import row in the order the table yields them, so the
     * "[strava, fitbit]" checks also rely on that order.
     */
    private List<String> importedApps() {
        List<String> apps = new ArrayList<>();
        for (Object row : server.table("imports").values()) {
            if ("r22".equals(((Map<?, ?>) row).get("rider_id"))) {
                apps.add((String) ((Map<?, ?>) row).get("category"));
            }
        }
        return apps;
    }

    /** The splash starts the background import of the apps set to auto; Strava's, then Fitbit's activities are imported for the rider. */
    @Test
    public void autoImportOfLinkedApps() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash only starts the service; its "code" extra joins the auto apps, here Strava
        // and Fitbit.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("strava_fbit", started.getStringExtra("code"));
        // Robolectric does not run a started service by itself, so the service is built from the
        // splash's intent and sent one start command (flags 0, start id 1).
        AutoImportService service = Robolectric.buildService(AutoImportService.class, started).create().startCommand(0, 1).get();
        // Polls for up to 8 seconds because the import writes its rows asynchronously.
        assertTrue(TestSupport.waitUntil(() -> importedApps().size() == 2, 8000));
        assertEquals("[strava, fitbit]", importedApps().toString());
        assertTrue(TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf(), 3000));
    }

    /** When the Google Fit sync date can't be had, the background import (Strava's and Fitbit's done) stops, and its notification with it. */
    @Test
    public void failedGoogleFitSyncDateStopsTheImport() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("google_import_type", "auto", app);
        PrefsHelper.putString("gfit_access_code", "1", app);
        // Keeps the normal sync-date handler so the finally block can restore it for later tests.
        StandInServer.Handler syncDate = server.handler("GFIT_SYNC_DATE_URL");
        // Every sync-date request now throws, so the Google Fit step cannot get its date.
        server.on("GFIT_SYNC_DATE_URL", req -> {
            throw new IllegalStateException("unavailable");
        });
        try {
            Robolectric.buildActivity(SplashActivity.class).setup();
            Intent started = shadowOf(app).getNextStartedService();
            // Setting google_import_type to auto adds "gfit" to the code the splash passes.
            assertEquals("strava_fbit_gfit", started.getStringExtra("code"));
            AutoImportService service = Robolectric.buildService(AutoImportService.class, started).create().startCommand(0, 1).get();
            assertTrue(TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf(), 8000));
            // Strava's and Fitbit's rows are written before the failing Google Fit step, so both
            // stay.
            assertEquals("[strava, fitbit]", importedApps().toString());
        } finally {
            server.on("GFIT_SYNC_DATE_URL", syncDate);
        }
    }

    /** Back during the splash's three seconds leaves the app: no screen opens afterwards. */
    @Test
    public void backDuringTheSplashOpensNoScreen() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed, then the activity is taken through pause, stop and destroy before 3
        // seconds of time are run, so any delayed navigation would have fired by the check.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        TestSupport.idleFor(3000);
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
