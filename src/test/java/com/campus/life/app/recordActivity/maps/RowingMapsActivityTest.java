/*
 * Drives the rowing tracker under Robolectric. Each test builds a RowingServices instance, and
 * setUp registers that instance's binder as the answer to any bind to the service, so an activity
 * that binds gets the very object the test feeds. Location fixes reach the service by calling its
 * private location callback through reflection, as the fused provider would, and the activity is
 * then expected to show the distance summed from them. The other two tests check the service's
 * foreground lifecycle: it goes to the foreground when a session is on and its client leaves, and
 * it stops the foreground and itself when updates are removed.
 */
package com.campus.life.app.recordActivity.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RowingMapsActivityTest {
    RowingServices service;

    @Before
    public void setUp() {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(RowingServices.class).create().get();
        // onBind(null) is called once and its binder is reused for every bind; without this
        // registration the activity's bindService would not reach the instance that sendFix feeds,
        // and the distance on screen would never change.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, RowingServices.class), service.onBind(null));
    }

    /** A fix as the fused location provider hands it to the service's callback. */
    void sendFix(double latitude, double longitude, float accuracy) throws Exception {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // The callback is read from the instance built in setUp, so fixes only count if the
        // activity bound to that same instance.
        Field callback = RowingServices.class.getDeclaredField("locationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(Collections.singletonList(location)));
    }

    @Test
    public void rowingAddsUpTheDistanceBetweenTheServicesAccurateFixes() throws Exception {
        RowingMapsActivity activity = Robolectric.buildActivity(RowingMapsActivity.class).setup().get();
        TestSupport.idleFor(100);
        // Setting up the activity is expected to have started the service as well as bound it.
        assertEquals(RowingServices.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The expected 2.39 km is about 1.0 km from the first fix to the second plus about 1.4 km
        // diagonally from the second straight to the fourth, so the fix reported with accuracy 20
        // adds nothing; counting all four fixes would give roughly 2.97 km.
        sendFix(12.9700, 77.5900, 5);
        sendFix(12.9790, 77.5900, 10);
        sendFix(12.9880, 77.5900, 20);
        sendFix(12.9880, 77.5990, 15);
        // Lets the main looper run the posted work that carries the distance to the screen before
        // it is read.
        TestSupport.idleFor(100);
        assertEquals("2.39 km", ((TextView) activity.findViewById(R.id.rowing_distance)).getText().toString());
    }

    /** Recreated while a rowing session is still on, the service goes to the foreground when its last client leaves. */
    @Test
    public void aRecreatedServiceGoesToTheForegroundWhenItsLastClientLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        LocationPrefs.setRequestingUpdates(app, true);
        // With the requesting-updates pref on, creating, binding and unbinding is expected to
        // leave a start request for the service behind.
        ServiceController<RowingServices> recreated = Robolectric.buildService(RowingServices.class).create().bind().unbind();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(RowingServices.class.getName(), started.getComponent().getClassName());
        // Delivering that same intent as a start command is what the system would do after
        // startService; the foreground notification is only checked after it.
        recreated.withIntent(started).startCommand(0, 1);
        assertNotNull(shadowOf(recreated.get()).getLastForegroundNotification());
    }

    /** Stopping a rowing session takes its notification down and ends the service that requesting started. */
    @Test
    public void stoppingTrackingEndsTheForegroundService() {
        service.requestLocationUpdates();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        service.removeLocationUpdates();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
