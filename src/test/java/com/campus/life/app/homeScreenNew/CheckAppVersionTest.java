/*
 * Puts a version string in the server's "app" table and listens for local broadcasts with the
 * action "com.campus.life.app.update". It then runs CheckAppVersion's onHandleIntent directly and
 * returns every update intent received. Server version "1.0.1" must produce one announcement.
 * "1.0" must produce none, so the test treats the installed version as equal to "1.0".
 */
package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CheckAppVersionTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The whole store is cleared so that the "app" table holds only the version written by
        // runCheck.
        server.store.clear();
    }

    List<Intent> runCheck(String serverVersion) {
        server.table("app").put("version", serverVersion);
        List<Intent> updates = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("com.campus.life.app.update"));
        CheckAppVersion service = Robolectric.buildService(CheckAppVersion.class).create().get();
        service.onHandleIntent(new Intent(context, CheckAppVersion.class));
        // The wait's result is ignored. When no update is sent, it runs the full three seconds and
        // the list is returned empty.
        TestSupport.waitUntil(() -> !updates.isEmpty(), 3000);
        return updates;
    }

    @Test
    public void newerServerVersionAnnouncesAnUpdate() {
        assertEquals(1, runCheck("1.0.1").size());
    }

    @Test
    public void sameVersionAnnouncesNothing() {
        assertTrue(runCheck("1.0").isEmpty());
    }
}
