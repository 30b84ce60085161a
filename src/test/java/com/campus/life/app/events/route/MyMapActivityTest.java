/*
 * Robolectric tests for the event route map. They seed the server's routes and eventRoutes tables
 * for event EV1, open Route_Activity or MyMapActivity, and read what was drawn from
 * MapsActivityNewTest.lines, a static list shared across tests that each drawing test clears
 * first. In the drawing tests, MapsActivityNewTest.mapReady runs after create() and before
 * start(), so the map is handed over before the rest of the lifecycle. Other cases cover a
 * location fix that arrives before the map is ready, the closing of each route's wait dialog, and
 * the unregistering of the finish broadcast on destroy.
 */
package com.campus.life.app.events.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.widget.GridView;

import com.campus.life.app.TestSupport;
import com.campus.life.app.R;
import com.campus.life.app.recordActivity.maps.MapsActivityNewTest;
import com.google.android.gms.maps.model.LatLng;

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
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The event's route map, opened from its routes' "Route Map" tile. */
@RunWith(RobolectricTestRunner.class)
public class MyMapActivityTest {
    /**
     * Set in setUp before each test; every test reads and writes the same tables through it.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Empties the tile table and drops EV1's routes, so each test sees only the rows it seeds
        // itself.
        server.table("routes").clear();
        server.table("eventRoutes").remove("EV1");
        // Stores EV1 under eventID in the MyPref preferences, which is the same key the seeded
        // tiles and routes use.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "EV1").commit();
    }

    @Test
    public void routeMapDrawsTheEventsRouteThroughItsWaypoints() throws Exception {
        Map<String, String> tile = new HashMap<>();
        tile.put("eventID", "EV1");
        tile.put("itemID", "Route Map");
        tile.put("latlong", "");
        tile.put("image", "");
        // One tile whose itemID is "Route Map"; the grid below waits for exactly this one entry.
        server.table("routes").put("1", tile);
        // Every field is a "lat,long" string; the breakfast and station points are seeded but are
        // not expected in the drawn line.
        Map<String, String> route = new HashMap<>();
        route.put("start", "18.52000,73.85000");
        route.put("finish", "18.54000,73.87000");
        route.put("breakfast", "18.53000,73.86000");
        route.put("waypoints", "18.53500,73.85500");
        route.put("stations", "18.52500,73.85200");
        route.put("label", "Start,Finish,Breakfast");
        server.table("eventRoutes").put("EV1", route);
        MapsActivityNewTest.lines.clear();

        Route_Activity routes = Robolectric.buildActivity(Route_Activity.class).setup().get();
        GridView grid = routes.findViewById(R.id.grid);
        // Waits up to 10 s for the tile list to load. A count of 1 shows that only the seeded tile
        // came back.
        assertTrue(TestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000));
        // The click passes a null view at position 0, so this relies on the grid's item-click
        // handling alone.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(routes).getNextStartedActivity();
        assertEquals(MyMapActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MyMapActivity> map = Robolectric.buildActivity(MyMapActivity.class, next).create();
        // Hands the activity its map between create() and start(); the lifecycle steps on the next
        // line run with the map already set.
        MapsActivityNewTest.mapReady(map.get());
        map.start().postCreate(null).resume().visible();

        // Drawing is asynchronous, so this waits for the first polyline to appear.
        assertTrue(TestSupport.waitUntil(() -> !MapsActivityNewTest.lines.isEmpty(), 10000));
        List<String> points = new ArrayList<>();
        for (LatLng point : MapsActivityNewTest.lines.get(0).getPoints()) {
            // Formats each point to five decimals so that float noise can't break the comparison;
            // for example, a latitude of 18.535 becomes "18.53500".
            points.add(String.format("%.5f,%.5f", point.latitude, point.longitude));
        }
        // The line runs start, then waypoint, then finish, which is (18.52,73.85) →
        // (18.535,73.855) → (18.54,73.87), with the breakfast and station points left out.
        assertEquals(List.of("18.52000,73.85000", "18.53500,73.85500", "18.54000,73.87000"), points);
    }

    /** The fused location provider can hand the screen a fix before the map is ready: the fix is skipped and the screen stays up. */
    @Test
    public void aFixBeforeTheMapIsReadyLeavesTheScreenUp() {
        // Built without mapReady, so the map is never ready when the fix below arrives.
        MyMapActivity map = Robolectric.buildActivity(MyMapActivity.class).setup().get();
        Location fix = new Location("fused");
        fix.setLatitude(18.52000);
        fix.setLongitude(73.85000);
        // Delivers the fix by calling the listener method directly rather than going through a
        // location provider.
        map.onLocationChanged(fix);
        assertFalse(map.isFinishing());
    }

    /** An event with two published routes: each route's wait dialog closes once its route is drawn. */
    @Test
    public void everyRoutesWaitDialogClosesOnceItsRouteIsDrawn() throws Exception {
        // Builds two routes that differ only in their finish point, with empty breakfast and
        // station fields.
        List<Map<String, String>> published = new ArrayList<>();
        for (String finish : new String[] {"18.54000,73.87000", "18.56000,73.89000"}) {
            Map<String, String> route = new HashMap<>();
            route.put("start", "18.52000,73.85000");
            route.put("finish", finish);
            route.put("breakfast", "");
            route.put("waypoints", "18.53500,73.85500");
            route.put("stations", "");
            route.put("label", "Start,Finish,Breakfast");
            published.add(route);
        }
        // Stores a list of routes under EV1, not a single map as in the first test.
        server.table("eventRoutes").put("EV1", published);
        MapsActivityNewTest.lines.clear();
        ActivityController<MyMapActivity> map = Robolectric.buildActivity(MyMapActivity.class).create();
        MapsActivityNewTest.mapReady(map.get());
        map.start().postCreate(null).resume().visible();

        // Two polylines mean that both routes were drawn.
        assertTrue(TestSupport.waitUntil(() -> MapsActivityNewTest.lines.size() == 2, 10000));
        // Checks every dialog shown during the test, so a wait dialog left open by either route
        // fails the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /** Once the route map is closed, its finish broadcast no longer has a receiver. */
    @Test
    public void closingTheMapStopsListeningForItsFinishBroadcast() {
        ActivityController<MyMapActivity> map = Robolectric.buildActivity(MyMapActivity.class).setup();
        map.pause().stop().destroy();
        // Reads the activity's own finishAction and asks the shadow application whether any
        // receiver still matches that intent after destroy().
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(map.get().finishAction)));
    }
}
