/*
 * Tests the meet-up form and the route map it opens, under a Geocoder shadow, Places, registered
 * through @Config. Map taps reach the screen by reflection through the listener
 * MapsActivityNewTest keeps in mapClicks. Drawn polylines are read from MapsActivityNewTest.lines,
 * which each test clears before calling mapReady. The first test follows the whole path: the form
 * starts the map for a result, the map is built from that intent, two taps set start and end,
 * savePath returns the result, and the form shows the route picture in place of its map button.
 */
package com.campus.life.app.challengeInfo.meetUp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.maps.MapsActivityNewTest;
import com.google.android.gms.maps.model.LatLng;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreateMeetUpActivityTest.Places.class)
public class CreateMeetUpActivityTest {
    /** The device's geocoding service: every point it is asked about is in Cubbon Park, but points west of 74° E are out at sea and have no address. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Replaces Geocoder.getFromLocation under Robolectric and ignores maxResults. A point at
         * longitude 73.5 gets an empty list, while 77.59 gets the single address line.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (longitude < 74) {
                return List.of();
            }
            Address place = new Address(Locale.getDefault());
            place.setAddressLine(0, "Cubbon Park");
            return List.of(place);
        }
    }

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /** A tap on the map at a point, handed to the screen's tap listener as the map engine hands it. */
    static void tap(double latitude, double longitude) throws Exception {
        // Scans the public methods of the listener, including inherited ones, for the first that
        // takes one LatLng. setAccessible is needed because the declaring class may not be public.
        // If no method matches, the tap does nothing.
        for (Method click : MapsActivityNewTest.mapClicks.getClass().getMethods()) {
            if (Arrays.equals(click.getParameterTypes(), new Class<?>[] {LatLng.class})) {
                click.setAccessible(true);
                click.invoke(MapsActivityNewTest.mapClicks, new LatLng(latitude, longitude));
                return;
            }
        }
    }

    @Test
    public void theRouteDrawnOnTheMapComesBackAsTheMeetUpsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions let the activity register for location updates during setup.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CreateMeetUpActivity form = Robolectric.buildActivity(CreateMeetUpActivity.class).setup().get();
        form.findViewById(R.id.rl_map).performClick();
        // The same intent is used to build the map activity and, in receiveResult, to match the
        // result to the form's request.
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(CreateRouteGoogleMap.class.getName(), asked.getComponent().getClassName());

        CreateRouteGoogleMap map = Robolectric.buildActivity(CreateRouteGoogleMap.class, asked).setup().get();
        // Cleared before mapReady so only polylines drawn in this test count.
        MapsActivityNewTest.lines.clear();
        MapsActivityNewTest.mapReady(map);
        // The first tap sets the start and the second the end; both lie east of 74° E, so both get
        // an address.
        tap(12.9700, 77.5900);
        tap(12.9800, 77.6000);
        assertEquals("Cubbon Park", ((TextView) map.findViewById(R.id.tv_start)).getText().toString());
        // The route line may be drawn after the taps return, so the test polls.
        assertTrue(TestSupport.waitUntil(() -> !MapsActivityNewTest.lines.isEmpty(), 5000));
        // Point 1 of the first polyline is the second tap; formatting to five decimals avoids
        // comparing doubles exactly.
        LatLng end = MapsActivityNewTest.lines.get(0).getPoints().get(1);
        assertEquals("12.98000,77.60000", String.format("%.5f,%.5f", end.latitude, end.longitude));
        // Passes null where a click handler would receive the clicked view.
        map.savePath(null);
        shadowOf(form).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        ImageView picture = form.findViewById(R.id.img_map);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.rl_map).getVisibility());
        assertEquals(4, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aRouteCanStartAtAPointWithNoAddress() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CreateRouteGoogleMap map = Robolectric.buildActivity(CreateRouteGoogleMap.class).setup().get();
        MapsActivityNewTest.lines.clear();
        MapsActivityNewTest.mapReady(map);
        // Longitude 73.5 is below 74, so the geocoder returns no address: the start label stays
        // empty, yet the route is still drawn.
        tap(12.9700, 73.5000);
        tap(12.9800, 77.6000);
        assertEquals("", ((TextView) map.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("Cubbon Park", ((TextView) map.findViewById(R.id.tv_end)).getText().toString());
        assertTrue(TestSupport.waitUntil(() -> !MapsActivityNewTest.lines.isEmpty(), 5000));
    }

    /** Left before either provider gives a fix, the route map stops asking for location updates. */
    @Test
    public void leavingTheRouteMapBeforeAnyFixStopsItsLocationUpdates() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ActivityController<CreateRouteGoogleMap> map = Robolectric.buildActivity(CreateRouteGoogleMap.class).setup();
        // Setup registers one listener per location provider, two in all.
        assertEquals(2, shadowOf(locations).getLocationUpdateListeners().size());
        // Tears the activity down before any location is delivered; every listener must then have
        // been removed.
        map.pause().stop().destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
    }
}
