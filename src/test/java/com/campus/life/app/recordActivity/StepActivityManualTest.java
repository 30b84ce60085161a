package com.campus.life.app.recordActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.stepCounter.StepManualUpdateService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StepActivityManualTest {
    StandInServer server;
    Application app;
    SensorManager sensors;
    Sensor accelerometer;
    /**
     * Sensor timestamp in nanoseconds. It starts at 0 and only grows, so successive walk calls
     * continue one timeline.
     */
    long clockNs;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("activities").clear();
        app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    /**
     * Each step is 8 events 50 ms apart (400 ms). The first three have z = 16 and the rest z =
     * 9.81, so each step has one peak. walk(200) sends 1,600 events over 80 s of sensor time.
     */
    void walk(int steps) {
        for (int s = 0; s < steps; s++) {
            for (int i = 0; i < 8; i++) {
                clockNs += 50_000_000L;
                shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                        .setTimestamp(clockNs).setValues(new float[] {0f, 0f, i < 3 ? 16f : 9.81f}).build());
            }
        }
    }

    /** The step service as the system runs it: created, bound to the screen, then started. */
    ServiceController<StepManualUpdateService> stepService() {
        ServiceController<StepManualUpdateService> service = Robolectric.buildService(StepManualUpdateService.class).create();
        // Registers the service's binder for its component, so the screen's bindService connects
        // to this very instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, StepManualUpdateService.class), service.get().onBind(null));
        return service;
    }

    @Test
    public void asksTheHeightThenCountsStepsInTheBackgroundAndUploadsThem() {
        StepActivityManual activity = Robolectric.buildActivity(StepActivityManual.class).setup().get();
        activity.findViewById(R.id.startButton).performClick();

        Dialog height = ShadowDialog.getLatestDialog();
        // Female, in centimetres, 160: these feed the stride length behind the distance checked
        // later.
        height.findViewById(R.id.rb_female).performClick();
        height.findViewById(R.id.bt_cm).performClick();
        ((EditText) height.findViewById(R.id.et_cm)).setText("160");
        height.findViewById(R.id.submit).performClick();
        assertTrue(TestSupport.waitUntil(() -> !height.isShowing(), 5000));
        // The height is stored as a decimal string, "160.0".
        assertEquals("160.0", ((Map<?, ?>) server.table("heights").get("R7")).get("height"));

        ServiceController<StepManualUpdateService> service = stepService();
        // Now that the height is known, start launches the service. getNextStartedService returns
        // that intent, and startCommand runs it with flags 0 and start id 1.
        activity.findViewById(R.id.startButton).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        walk(200);
        TextView steps = activity.findViewById(R.id.tv_step);
        // The screen shows the count the service reports, so this waits for all 200 to arrive.
        assertTrue(TestSupport.waitUntil(() -> steps.getText().toString().equals("200"), 5000));
        // A female stride is 0.413 of the height: 200 steps of 66.08 cm make 0.13 km.
        assertEquals("0.13", ((TextView) activity.findViewById(R.id.tv_distance)).getText().toString());

        activity.findViewById(R.id.stopButton).performClick();
        activity.findViewById(R.id.finishButton).performClick();
        // Stop then finish triggers an upload that completes asynchronously, hence the wait.
        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("200", saved.get("pedSteps"));
        assertEquals("0.13", saved.get("distance"));
        assertEquals("Steps", saved.get("rideMode"));
    }
}
