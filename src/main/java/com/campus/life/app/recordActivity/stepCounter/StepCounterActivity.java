/*
 * Shows a live step count on screen between presses of the start and stop buttons. Accelerometer
 * readings that reach onSensorChanged go to a StepDetector, which calls back onStep for each step
 * it detects; onStep raises the count and rewrites the text. The buttons register and unregister
 * the sensor listener, and the counting flag records the user's choice so onResume can register
 * again after onPause has released the sensor.
 */
package com.campus.life.app.recordActivity.stepCounter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

import app.pedometer.StepDetector;
import app.pedometer.StepListener;

public class StepCounterActivity extends AppCompatActivity implements SensorEventListener, StepListener {

    //UI
    TextView stepsText;
    Button startButton, stopButton;

    //sensor
    private StepDetector stepDetector;
    private SensorManager sensorManager;
    private Sensor stepSensor;

    private int stepCount = 0;
    /**
     * True between a start press and a stop press; onResume reads it so a paused screen that was
     * counting resumes, while a stopped one stays idle.
     */
    private boolean counting = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_step_counter);

        //init sensor and stepDetector
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        stepDetector = new StepDetector();
        // The activity is its own step listener, so each detected step arrives at onStep below.
        stepDetector.registerListener(this);

        stepsText = findViewById(R.id.tv_steps);
        startButton = (Button) findViewById(R.id.btn_start);
        stopButton = (Button) findViewById(R.id.btn_stop);
        //start accelerometer sensor when start button clicked
        startButton.setOnClickListener(view -> {
            // Each start begins from zero, and the reset comes before registering so no step of
            // the new session is added to the old total.
            stepCount = 0;
            counting = true;
            sensorManager.registerListener(StepCounterActivity.this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        });

        //stop step sensor when stop button clicked
        stopButton.setOnClickListener(view -> {
            counting = false;
            sensorManager.unregisterListener(StepCounterActivity.this);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (counting) {
            sensorManager.registerListener(this, stepSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause whether or not counting, so no readings arrive while the screen
        // is hidden.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            stepDetector.updateAccel(sensorEvent.timestamp, sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2]);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onStep(long sample) {
        stepCount++;
        stepsText.setText("Number of Steps: " + stepCount);
    }
}
