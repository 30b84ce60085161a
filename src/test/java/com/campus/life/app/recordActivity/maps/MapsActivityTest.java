package com.campus.life.app.recordActivity.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        PrefsHelper.putString("riderID", "R12", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        server.table("activities").values().removeIf(row -> "R12".equals(((Map<?, ?>) row).get("rider_id")));
    }

    @Test
    public void aRunIsRecordedAndUploadedThroughTheUploadService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent start = new Intent(app, MapsActivity.class).putExtra("mode", "Running").putExtra("from", "home");
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class, start).setup().get();
        MapsActivityNewTest.mapReady(maps);

        maps.findViewById(R.id.startButton).performClick();
        MapsActivityNewTest.fix(locations, 12.9700, 77.5900);
        MapsActivityNewTest.fix(locations, 12.9745, 77.5900);
        MapsActivityNewTest.fix(locations, 12.9790, 77.5900);
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();
        TestSupport.idleFor(4000);

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").values().stream().anyMatch(row -> "R12".equals(((Map<?, ?>) row).get("rider_id"))), 5000));
        Map<?, ?> run = server.table("activities").values().stream().map(row -> (Map<?, ?>) row).filter(row -> "R12".equals(row.get("rider_id"))).findFirst().get();
        assertEquals("Running", run.get("rideMode"));
        assertEquals("1.00", run.get("distance"));
    }
}
