/*
 * Checks that the step counter screen counts steps from accelerometer samples only between a tap
 * on start and a tap on stop. A shadow accelerometer is registered before the activity is built,
 * and walk() sends synthetic samples straight to whatever listeners the screen registered on it.
 */
package com.campus.life.app.recordActivity.stepCounter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class StepCounterActivityTest {
    SensorManager sensors;
    Sensor accelerometer;
    /**
     * Sample time in nanoseconds; it is never reset, so timestamps keep rising across walk calls
     * within one test.
     */
    long clockNs;

    @Before
    public void setUp() {
        TestSupport.server();
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the activity is built, so the screen can find an accelerometer when it
        // registers for updates.
        shadowOf(sensors).addSensor(accelerometer);
    }

    /** Walking as the phone feels it: a jolt of three samples, then five at rest, 50 ms apart. */
    void walk(int steps) {
        // Each step is 8 samples 50 ms apart, 400 ms per step: 3 with z at 16 and then 5 at 9.81,
        // about gravity at rest. Five steps are 40 samples over 2 s.
        for (int s = 0; s < steps; s++) {
            for (int i = 0; i < 8; i++) {
                clockNs += 50_000_000L;
                float z = i < 3 ? 16f : 9.81f;
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setTimestamp(clockNs).setValues(new float[] {0f, 0f, z}).build());
            }
        }
    }

    @Test
    public void countsTheStepsWalkedAfterStartAndStopsAtStop() {
        StepCounterActivity activity = Robolectric.buildActivity(StepCounterActivity.class).setup().get();
        TextView steps = activity.findViewById(R.id.tv_steps);
        activity.findViewById(R.id.btn_start).performClick();
        walk(5);
        // Five steps walked and five counted, so each jolt of three high samples must count as
        // exactly one step.
        assertEquals("Number of Steps: 5", steps.getText().toString());
        activity.findViewById(R.id.btn_stop).performClick();
        walk(2);
        // After stop, two more steps must leave the count at 5.
        assertEquals("Number of Steps: 5", steps.getText().toString());
    }
}
