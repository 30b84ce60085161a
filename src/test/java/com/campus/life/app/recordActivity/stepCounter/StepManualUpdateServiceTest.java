/*
 * Exercises the manual step service, which turns accelerometer samples into a distance and
 * publishes it as the MyDistance extra of a local broadcast. setUp registers an accelerometer and
 * a receiver that keeps the latest distance in a field, and the helpers drive the service with
 * StartserviceManual and StopserviceManual intents, as the screen does. The worked figures check
 * the stride: 41.5% of the height for category Male, 188 cm standing in for a height at or below
 * the minimum, and 78 cm with no category, each over 100 steps and rounded to two decimals of a
 * kilometre. Other tests cover steps before any start command, a restart after a stop, and the
 * stopwatch thread ending on destroy.
 */
package com.campus.life.app.recordActivity.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.util.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class StepManualUpdateServiceTest {
    Application app;
    SensorManager sensors;
    Sensor accelerometer;
    long clockNs;
    /**
     * The last MyDistance value received; it stays null until a broadcast carries one.
     */
    String distance;

    @Before
    public void setUp() {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without the extra are ignored, so they cannot clear the last
                // distance.
                if (intent.hasExtra("MyDistance")) {
                    distance = intent.getStringExtra("MyDistance");
                }
            }
        }, new IntentFilter("com.campus.life.appstepmanual.broadcast"));
    }

    /** The distance that 100 steps make for a rider of the given category and height. */
    String distanceOf100Steps(String category, String height) {
        PrefsHelper.putString("category", category, app);
        PrefsHelper.putString("height", height, app);
        ServiceController<StepManualUpdateService> service = Robolectric.buildService(StepManualUpdateService.class,
                new Intent("StartserviceManual").putExtra("stepcount", "0")).create().startCommand(0, 1);
        walk100Steps();
        // stopped as the screen stops it, which pauses its stopwatch thread for the tests after
        service.withIntent(new Intent("StopserviceManual")).startCommand(0, 2);
        return distance;
    }

    /**
     * Sends 100 steps of 8 samples each, 50 ms apart: 3 jolts at z 16, then 5 at rest, as in the
     * step counter test.
     */
    void walk100Steps() {
        for (int s = 0; s < 100; s++) {
            for (int i = 0; i < 8; i++) {
                clockNs += 50_000_000L;
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setTimestamp(clockNs).setValues(new float[] {0f, 0f, i < 3 ? 16f : 9.81f}).build());
            }
        }
        // A condition that is never true makes this a plain 200 ms pause, giving the service time
        // to send its broadcast; the false result is ignored.
        TestSupport.waitUntil(() -> false, 200);
    }

    /** Steps taken before the first start command reach the screen, and the service does not crash. */
    @Test
    public void stepsBeforeAStartCommandAreCounted() {
        // The service is only created and bound, never given a start command.
        Robolectric.buildService(StepManualUpdateService.class).create().get().onBind(new Intent());
        walk100Steps();
        // With no category set, 100 steps of 78 cm are 7800 cm, or 0.078 km, shown as 0.08.
        assertEquals("0.08", distance);
    }

    /** Stopped and started again while it stays alive (still bound), the service counts on. */
    @Test
    public void aRestartAfterAStopCountsStepsAgain() {
        ServiceController<StepManualUpdateService> service = Robolectric.buildService(StepManualUpdateService.class,
                new Intent("StartserviceManual").putExtra("stepcount", "0")).create().startCommand(0, 1);
        // A stop and then a start on the same instance, so counting must resume after a stop
        // without a new service.
        service.withIntent(new Intent("StopserviceManual")).startCommand(0, 2);
        service.withIntent(new Intent("StartserviceManual").putExtra("stepcount", "0")).startCommand(0, 3);
        walk100Steps();
        service.withIntent(new Intent("StopserviceManual")).startCommand(0, 4);
        assertEquals("0.08", distance);
    }

    /** Stopped by the screen and then destroyed, the service's stopwatch thread ends. */
    @Test
    public void aDestroyedServiceEndsItsStopwatch() throws InterruptedException {
        ServiceController<StepManualUpdateService> service = Robolectric.buildService(StepManualUpdateService.class,
                new Intent("StartserviceManual").putExtra("stepcount", "0")).create().startCommand(0, 1);
        Thread stopwatch = service.get().stopwatch;
        // TIMED_WAITING means the thread is in a timed sleep or wait, which shows its loop is
        // running before the stop.
        assertTrue(TestSupport.waitUntil(() -> stopwatch.getState() == Thread.State.TIMED_WAITING, 5000));
        service.withIntent(new Intent("StopserviceManual")).startCommand(0, 2);
        service.destroy();
        // join waits at most 5 s, and the thread must have ended by then.
        stopwatch.join(5000);
        assertFalse(stopwatch.isAlive());
    }

    @Test
    public void aMaleStrideIsFortyOnePointFivePercentOfTheHeight() {
        // 100 steps of 170 * 0.415 = 70.55 cm.
        assertEquals("0.07", distanceOf100Steps("Male", "170"));
    }

    @Test
    public void aHeightAtOrBelowTheMinimumCountsAs188() {
        // 188 * 0.415 = 78.02 cm a step, where 90 cm would give 37.35 cm.
        assertEquals("0.08", distanceOf100Steps("Male", "90"));
    }

    @Test
    public void withoutACategoryTheStrideIs78() {
        // 100 steps of 78 cm are 7800 cm, or 0.078 km, shown as 0.08; the empty category ignores
        // the 170 cm height, which as Male would give 0.07.
        assertEquals("0.08", distanceOf100Steps("", "170"));
    }
}
