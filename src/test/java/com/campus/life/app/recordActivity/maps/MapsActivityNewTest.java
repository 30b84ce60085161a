/*
 * Drives MapsActivityNew through whole recording sessions under Robolectric. engine builds proxy
 * map objects that record polylines and the tap listener, mapReady installs them and hands a
 * GoogleMap to the screen, and fix feeds GPS positions through the shadow LocationManager. Tests
 * press the start, go, stop, resume and finish controls. They check the shown distance and
 * cadence, the row uploaded to the server's "activities" table, the offline copy kept without a
 * network, and routes and check-ins read from the server. lines and mapClicks are static, so they
 * persist across tests; MapsActivityTest reuses these helpers.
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
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.dsi.ant.plugins.antplus.pcc.AntPlusBikeCadencePcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.OfflineDatabase;
import app.db.SensorDatabase;
import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityNewTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Grants location and camera permissions up front, so the screen's permission checks pass
        // without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        // Creates a real LocationUpdatesService and registers its binder, so any bindService call
        // for that component connects to this instance.
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        // Rider R7 and event E5 tie the tests together: uploads are found by rider_id R7, and
        // checkpoint CP2 and the routes below are stored under E5.
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Map<String, Object> point = new HashMap<>();
        point.put("eventID", "E5");
        point.put("name", "Checkpoint 2");
        server.table("checkpoints").put("CP2", point);
        server.table("checkins").clear();
        // Drops only R7's earlier uploads, so each test's lookup by rider_id sees its own row or,
        // where that is asserted, none.
        server.table("activities").values().removeIf(row -> "R7".equals(((Map<?, ?>) row).get("rider_id")));
    }

    /**
     * The map engine that the Maps library reaches in Google Play services, which this host lacks:
     * it draws nothing, keeps the camera where it is, and hands a blank picture to a snapshot's
     * callback as the engine would.
     */
    @SuppressWarnings("unchecked")
    public static <T> T engine(Class<T> type) {
        // Every call on the proxy runs this handler. Three method names are recorded or answered
        // first, then the return value is chosen from the method's declared return type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getName().equals("setOnMapClickListener")) {
                // Keeps the last listener the screen set; nothing resets it between tests.
                mapClicks = args[0];
            }
            if (method.getName().equals("addPolyline")) {
                lines.add((PolylineOptions) args[0]);
            }
            // For a snapshot, calls each method of the callback type whose only parameter is a
            // Bitmap, passing a 4x4 ARGB_8888 bitmap, before the snapshot call returns.
            if (method.getName().equals("snapshot")) {
                for (Method ready : method.getParameterTypes()[0].getMethods()) {
                    if (Arrays.equals(ready.getParameterTypes(), new Class<?>[] {Bitmap.class})) {
                        ready.invoke(args[0], Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
                    }
                }
            }
            Class<?> result = method.getReturnType();
            if (result == CameraPosition.class) {
                // Camera queries always answer centre 0,0 at zoom 16 with no tilt or bearing,
                // wherever the screen moved the camera.
                return new CameraPosition(new LatLng(0, 0), 16, 0, 0);
            }
            // Any interface-typed result becomes a further proxy of the same kind, so chained
            // calls on returned objects keep working.
            if (result.isInterface()) {
                return engine(result);
            }
            // Booleans answer false, other primitives 0, and void and object results null.
            return result == boolean.class ? false : result.isPrimitive() && result != void.class ? 0 : null;
        });
    }

    /**
     * Every PolylineOptions passed to addPolyline, in call order. The list is static and only the
     * route tests clear it.
     */
    public static final List<PolylineOptions> lines = new ArrayList<>();

    /** The map's tap listener, as the screen handed it to the engine. */
    public static Object mapClicks;

    /** Hands the map to the screen as the library does once the engine is loaded (and MapsInitializer has set its factories). */
    public static void mapReady(OnMapReadyCallback maps) throws Exception {
        // Installs engine proxies into both factories before onMapReady, so factory calls made
        // while the screen receives the map find an engine.
        for (Class<?> factory : new Class<?>[] {CameraUpdateFactory.class, BitmapDescriptorFactory.class}) {
            for (Method init : factory.getMethods()) {
                // Picks the public static one-argument method named zza on each factory and passes
                // it a proxy of that argument's type.
                if (init.getName().equals("zza") && init.getParameterCount() == 1 && Modifier.isStatic(init.getModifiers())) {
                    init.invoke(null, engine(init.getParameterTypes()[0]));
                }
            }
        }
        maps.onMapReady(new GoogleMap(engine(IGoogleMapDelegate.class)));
    }

    /** Adds the screens the activity has opened since last asked (other intents, such as settings, aside). */
    static List<String> opened(MapsActivityNew maps, List<String> opened) {
        // getNextStartedActivity removes each intent it returns, so the loop drains the queue.
        // Names collect in the caller's list, so a waitUntil poll keeps what earlier polls saw.
        for (Intent next = shadowOf(maps).getNextStartedActivity(); next != null; next = shadowOf(maps).getNextStartedActivity()) {
            if (next.getComponent() != null) {
                opened.add(next.getComponent().getClassName());
            }
        }
        return opened;
    }

    static void fix(LocationManager locations, double latitude, double longitude) {
        // Builds a GPS fix stamped with the current wall clock and elapsed-realtime clock,
        // delivers it through the shadow LocationManager, then idles 1000 ms through TestSupport
        // before returning.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(location);
        TestSupport.idleFor(1000);
    }

    @Test
    public void aWalkIsRecordedFinishedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // One fix before the screen exists, so a position is already set when it starts.
        fix(locations, 12.9700, 77.5900);
        Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Walking").putExtra("from", "home");
        MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, start).setup().get();
        // The map is handed over only after setup, so it arrives once the full lifecycle has
        // already run.
        mapReady(maps);

        maps.findViewById(R.id.startButton).performClick();
        // Start opens a dialog, and the test presses its go button to begin recording.
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        fix(locations, 12.9700, 77.5900);
        // Each 0.0045 degree step north is about 0.50 km, since one degree of latitude is about
        // 111 km. The repeated start point adds nothing, so two steps give the 1.00 asserted
        // below.
        fix(locations, 12.9745, 77.5900);
        fix(locations, 12.9790, 77.5900);
        assertEquals("1.00", ((TextView) maps.findViewById(R.id.distancetv)).getText().toString());
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();
        // Idles 4000 ms so the finish steps can run before the server is polled.
        TestSupport.idleFor(4000);

        assertTrue(TestSupport.waitUntil(() -> server.table("activities").values().stream().anyMatch(row -> "R7".equals(((Map<?, ?>) row).get("rider_id"))), 5000));
        Map<?, ?> walk = server.table("activities").values().stream().map(row -> (Map<?, ?>) row).filter(row -> "R7".equals(row.get("rider_id"))).findFirst().get();
        assertEquals("Walking", walk.get("rideMode"));
        assertEquals("1.00", walk.get("distance"));
        String[] time = walk.get("elapsedTime").toString().split(":");
        // elapsedTime is hours:minutes:seconds. The seconds field is raised to at least 1, so
        // 00:00:00 still gives a non-zero divisor. Example: 00:00:04 gives 4 seconds.
        int seconds = Integer.parseInt(time[0]) * 3600 + Integer.parseInt(time[1]) * 60 + Math.max(1, Integer.parseInt(time[2]));
        // 1 km over that many seconds is 3600 / seconds km/h, formatted with two decimals. For 4
        // seconds the expected avgSpeed is 900.00.
        assertEquals(String.format("%.2f", 3600.0 / seconds), walk.get("avgSpeed"));
        assertEquals("1", walk.get("aiFlag"));
        assertTrue(walk.get("activityName").toString().endsWith(" Walking"));
        // Only the presence of the activityImage[] field is checked, not its content.
        assertTrue(walk.containsKey("activityImage[]"));
        List<String> opened = new ArrayList<>();
        // Polls until the home screen has been started. The shared list keeps earlier names, so a
        // start seen on one poll is not lost.
        assertTrue(TestSupport.waitUntil(() -> opened(maps, opened).contains(HomeScreenV2.class.getName()), 3000));
    }

    @Test
    public void aCheckpointCodeTypedInIsCheckedIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, start).setup().get();
        // The sensor button opens the scan dialog. Manual entry reveals the code field, and the
        // typed code CP2 matches the checkpoint stored in setUp.
        maps.findViewById(R.id.sensor).performClick();
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        scan.findViewById(R.id.btn_manual).performClick();
        ((EditText) scan.findViewById(R.id.et_sso)).setText("CP2");
        scan.findViewById(R.id.btn_submit).performClick();

        // One row in checkins shows the typed code reached the server.
        assertTrue(TestSupport.waitUntil(() -> server.table("checkins").size() == 1, 5000));
        // A progress dialog shows until the answer comes.
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != scan && ShadowDialog.getLatestDialog() instanceof AlertDialog, 10000));
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // The shown name comes from the CP2 checkpoint row stored in setUp, not from the typed
        // code.
        assertEquals("Checked in at Checkpoint 2", ((TextView) result.findViewById(R.id.textview)).getText().toString());
    }

    @Test
    public void aRideShowsItsEventsPublishedRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the session as a ride, the case in which the route for event E5 is expected to be
        // drawn.
        PrefsHelper.putString("rideCategory", "ride", app);
        Map<String, Object> route = new HashMap<>();
        route.put("start", "12.97000,77.59000");
        route.put("finish", "12.99000,77.61000");
        // breakfast and stations are separate points. Only start, the waypoints and finish are
        // expected on the line.
        route.put("breakfast", "0,0");
        // Waypoints are separated by | and each point is written as latitude,longitude.
        route.put("waypoints", "12.98000,77.60000|12.98500,77.60500");
        route.put("stations", "12.97500,77.59500");
        route.put("label", "Start,Finish");
        server.table("eventRoutes").put("E5", route);
        // lines is static, so it is emptied before this screen draws anything.
        lines.clear();
        Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        // The map is given between create and start, so the screen already holds it when start,
        // postCreate and resume run.
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).create();
        mapReady(screen.get());
        screen.start().postCreate(null).resume().visible();

        assertTrue(TestSupport.waitUntil(() -> !lines.isEmpty(), 5000));
        List<String> points = new ArrayList<>();
        for (LatLng point : lines.get(0).getPoints()) {
            points.add(String.format("%.5f,%.5f", point.latitude, point.longitude));
        }
        // Start, both waypoints in their given order, then finish: four points.
        assertEquals(List.of("12.97000,77.59000", "12.98000,77.60000", "12.98500,77.60500", "12.99000,77.61000"), points);
    }

    @Test
    public void aRouteWithoutBreakfastStopOrStationsIsShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("rideCategory", "ride", app);
        Map<String, Object> route = new HashMap<>();
        route.put("start", "12.97000,77.59000");
        route.put("finish", "12.99000,77.61000");
        // Empty breakfast and stations values must not stop the route from being drawn.
        route.put("breakfast", "");
        route.put("waypoints", "12.98000,77.60000");
        route.put("stations", "");
        route.put("label", "Start,Finish");
        server.table("eventRoutes").put("E5", route);
        lines.clear();
        Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).create();
        mapReady(screen.get());
        screen.start().postCreate(null).resume().visible();

        assertTrue(TestSupport.waitUntil(() -> !lines.isEmpty(), 5000));
        // Start, the single waypoint and finish make three points.
        assertEquals(3, lines.get(0).getPoints().size());
    }

    @Test
    public void aWalkInACommaLocaleIsFinishedAndUploaded() throws Exception {
        Locale before = Locale.getDefault();
        // The German locale writes numbers with a decimal comma. The previous default is restored
        // in finally so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            Application app = RuntimeEnvironment.getApplication();
            LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Walking").putExtra("from", "home");
            MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, start).setup().get();
            mapReady(maps);
            maps.findViewById(R.id.startButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
            fix(locations, 12.9700, 77.5900);
            fix(locations, 12.9745, 77.5900);
            fix(locations, 12.9790, 77.5900);
            maps.findViewById(R.id.stopButton).performClick();
            maps.findViewById(R.id.finishButton).performClick();
            TestSupport.idleFor(4000);

            assertTrue(TestSupport.waitUntil(() -> server.table("activities").values().stream().anyMatch(row -> "R7".equals(((Map<?, ?>) row).get("rider_id"))), 5000));
            Map<?, ?> walk = server.table("activities").values().stream().map(row -> (Map<?, ?>) row).filter(row -> "R7".equals(row.get("rider_id"))).findFirst().get();
            // distance must still use a dot. Double.parseDouble accepts only a dot, so it throws
            // unless avgSpeed is dot-formatted as well.
            assertEquals("1.00", walk.get("distance"));
            Double.parseDouble(walk.get("avgSpeed").toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aRideWithAStoredCadenceSensorLooksForItOverAnt() throws Exception {
        // A cadence sensor is stored but AntPluginPcc.inRange stays empty, so the toast asserted
        // below is the expected result.
        new SensorDatabase(RuntimeEnvironment.getApplication()).insertSensor("Bike Cadence Sensors", 4711);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).setup();
        MapsActivityNew maps = screen.get();
        mapReady(maps);
        maps.findViewById(R.id.startButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();

        // The cadence row is shown as soon as recording starts, before any reading arrives.
        assertEquals(View.VISIBLE, maps.findViewById(R.id.cad_LL).getVisibility());
        // Idles 1500 ms before the toast is read.
        TestSupport.idleFor(1500);
        assertEquals("ANT Adapter Not Available. Built-in ANT hardware or external adapter required.", ShadowToast.getTextOfLatestToast());
        screen.pause().stop().destroy();
    }

    @Test
    public void aRideShowsTheCadenceOfItsSensorAndItsAverage() throws Exception {
        new SensorDatabase(RuntimeEnvironment.getApplication()).insertSensor("Bike Cadence Sensors", 4711);
        AntPlusBikeCadencePcc sensor = new AntPlusBikeCadencePcc();
        // Puts the sensor in the static inRange list; the finally block empties it again so later
        // tests don't see it.
        AntPluginPcc.inRange.add(sensor);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).setup();
        try {
            MapsActivityNew maps = screen.get();
            mapReady(maps);
            maps.findViewById(R.id.startButton).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
            TestSupport.idleFor(1500);
            sensor.send(new BigDecimal("90"));
            sensor.send(new BigDecimal("84.6"));

            // cadencetv shows the latest reading rounded, 84.6 to 85. avgcadencetv shows the mean
            // of both readings: (90 + 84.6) / 2 = 87.3, shown as 87.
            assertEquals("85", ((TextView) maps.findViewById(R.id.cadencetv)).getText().toString());
            assertEquals("87", ((TextView) maps.findViewById(R.id.avgcadencetv)).getText().toString());
        } finally {
            AntPluginPcc.inRange.clear();
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theWayWalkedDuringAPauseIsNotCounted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Walking").putExtra("from", "home");
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).setup();
        MapsActivityNew maps = screen.get();
        mapReady(maps);
        maps.findViewById(R.id.startButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        fix(locations, 12.9700, 77.5900);
        fix(locations, 12.9745, 77.5900);
        maps.findViewById(R.id.stopButton).performClick();
        // Stop pauses at 12.9745. The first fix after resume, at 12.9790, is 0.50 km away but is
        // not counted. Only the step to 12.9835 adds to the 0.50 walked before, giving 1.00 rather
        // than 1.50.
        maps.findViewById(R.id.resumeButton).performClick();
        fix(locations, 12.9790, 77.5900);
        fix(locations, 12.9835, 77.5900);

        assertEquals("1.00", ((TextView) maps.findViewById(R.id.distancetv)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void finishingWithoutMovingOffersToContinueOrDiscard() throws Exception {
        // A run with no fixes at all, so the session has no distance.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivityNew.class).putExtra("mode", "Running").putExtra("from", "home");
        MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, start).setup().get();
        mapReady(maps);
        maps.findViewById(R.id.startButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();

        AlertDialog notMoving = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Quadtrack needs a longer activity to upload.Please continue or start over.",
                ((TextView) notMoving.findViewById(android.R.id.message)).getText().toString());
        // The positive button continues the session: recording resumes and the stop button is
        // visible again.
        notMoving.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(10);
        assertEquals(View.VISIBLE, maps.findViewById(R.id.stopButton).getVisibility());
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idleFor(10);
        assertTrue(server.table("activities").values().stream().noneMatch(row -> "R7".equals(((Map<?, ?>) row).get("rider_id"))));
        assertTrue(opened(maps, new ArrayList<>()).contains(HomeScreenV2.class.getName()));
    }

    @Test
    public void aWalkFinishedOfflineIsKeptOnThePhone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Intent start = new Intent(app, MapsActivityNew.class).putExtra("mode", "Walking").putExtra("from", "home");
        ActivityController<MapsActivityNew> screen = Robolectric.buildActivity(MapsActivityNew.class, start).setup();
        MapsActivityNew maps = screen.get();
        mapReady(maps);
        maps.findViewById(R.id.startButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.go).performClick();
        fix(locations, 12.9700, 77.5900);
        fix(locations, 12.9745, 77.5900);
        // Clearing the active network before finishing sends the walk down the offline path.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        maps.findViewById(R.id.stopButton).performClick();
        maps.findViewById(R.id.finishButton).performClick();
        TestSupport.idleFor(4000);

        assertEquals(app.getString(R.string.save_no_offline), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_text)).getText().toString());
        // The newest offline row holds the walk: two fixes 0.0045 degrees apart give 0.50 km.
        try (Cursor row = new OfflineDatabase(maps).getOfflineData()) {
            assertTrue(row.moveToLast());
            assertEquals("Walking", row.getString(row.getColumnIndexOrThrow("rideMode")));
            assertEquals("0.50", row.getString(row.getColumnIndexOrThrow("distance")));
        }
        // Nothing may reach the server while the phone is offline.
        assertTrue(server.table("activities").values().stream().noneMatch(row -> "R7".equals(((Map<?, ?>) row).get("rider_id"))));
        screen.pause().stop().destroy();
    }
}
