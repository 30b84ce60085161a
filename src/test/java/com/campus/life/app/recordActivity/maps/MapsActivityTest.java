/*
 * Runs the older MapsActivity through the same flows as MapsActivityNew, reusing
 * MapsActivityNewTest's map engine, location fixes and recorded polylines. A run is recorded from
 * three fixes and uploaded, an event route is drawn through its waypoint, and cadence readings
 * from a stored ANT sensor are averaged. Unlike MapsActivityNew, a tap on the start button begins
 * recording without a confirming dialog. Rider R12 and event E5 are set before each test, and
 * R12's earlier uploads are removed so each test finds only its own.
 */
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
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigDecimal;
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
import org.robolectric.android.controller.ActivityController;

import app.db.SensorDatabase;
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
        // Registers a real LocationUpdatesService's binder, so any bindService call for that
        // component connects to this instance.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        PrefsHelper.putString("riderID", "R12", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        // Removes only R12's rows. The lookup below takes the first R12 row, so a leftover would
        // be read instead of the new upload.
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

        // Recording starts straight from this tap; no go dialog follows.
        maps.findViewById(R.id.startButton).performClick();
        MapsActivityNewTest.fix(locations, 12.9700, 77.5900);
        MapsActivityNewTest.fix(locations, 12.9745, 77.5900);
        // Each 0.0045 degree step is about 0.50 km, so the three fixes give the 1.00 km asserted
        // below.
        MapsActivityNewTest.fix(locations, 12.9790, 77.5900);
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();
        TestSupport.idleFor(4000);

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").values().stream().anyMatch(row -> "R12".equals(((Map<?, ?>) row).get("rider_id"))), 5000));
        Map<?, ?> run = server.table("activities").values().stream().map(row -> (Map<?, ?>) row).filter(row -> "R12".equals(row.get("rider_id"))).findFirst().get();
        assertEquals("Running", run.get("rideMode"));
        assertEquals("1.00", run.get("distance"));
    }

    @Test
    public void aRideShowsItsEventsRouteThroughItsWaypoints() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("rideCategory", "ride", app);
        Map<String, Object> route = new HashMap<>();
        route.put("start", "12.97000,77.59000");
        route.put("finish", "12.99000,77.61000");
        route.put("breakfast", "0,0");
        route.put("waypoints", "12.98000,77.60000");
        route.put("stations", "12.97500,77.59500");
        route.put("label", "Start,Finish");
        server.table("eventRoutes").put("E5", route);
        // lines is static and shared with MapsActivityNewTest, so it is emptied before this screen
        // draws.
        MapsActivityNewTest.lines.clear();
        Intent start = new Intent(app, MapsActivity.class).putExtra("mode", "Cycling").putExtra("from", "home");
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class, start).create();
        // The map is handed over between create and start, so the screen holds it before the rest
        // of its lifecycle runs.
        MapsActivityNewTest.mapReady(screen.get());
        screen.start().postCreate(null).resume().visible();

        assertTrue(TestSupport.waitUntil(() -> !MapsActivityNewTest.lines.isEmpty(), 5000));
        List<String> points = new ArrayList<>();
        for (LatLng point : MapsActivityNewTest.lines.get(0).getPoints()) {
            points.add(String.format("%.5f,%.5f", point.latitude, point.longitude));
        }
        // Start, the single waypoint, then finish; the breakfast and station points are not part
        // of the line.
        assertEquals(List.of("12.97000,77.59000", "12.98000,77.60000", "12.99000,77.61000"), points);
    }

    @Test
    public void aRideShowsTheAverageOfItsSensorsCadenceReadings() throws Exception {
        new SensorDatabase(RuntimeEnvironment.getApplication()).insertSensor("Bike Cadence Sensors", 4711);
        AntPlusBikeCadencePcc sensor = new AntPlusBikeCadencePcc();
        // Puts the sensor in the static inRange list; the finally block empties it again so later
        // tests don't find it.
        AntPluginPcc.inRange.add(sensor);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivity.class).putExtra("mode", "Cycling").putExtra("from", "home");
        ActivityController<MapsActivity> screen = Robolectric.buildActivity(MapsActivity.class, start).setup();
        try {
            MapsActivity maps = screen.get();
            MapsActivityNewTest.mapReady(maps);
            maps.findViewById(R.id.startButton).performClick();
            TestSupport.idleFor(1500);
            sensor.send(new BigDecimal("60"));
            sensor.send(new BigDecimal("80"));

            // The mean of the two readings: (60 + 80) / 2 = 70.
            assertEquals("70", ((TextView) maps.findViewById(R.id.avgcadencetv)).getText().toString());
        } finally {
            AntPluginPcc.inRange.clear();
            screen.pause().stop().destroy();
        }
    }
}
