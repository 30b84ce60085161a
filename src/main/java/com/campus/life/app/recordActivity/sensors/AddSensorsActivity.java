/*
 * Lists the sensors saved in the local SensorDatabase and opens a device search screen. onCreate
 * binds the views, opens the database helper, and calls loadSensors once. loadSensors reads each
 * row into a SessionData with a name and a sport type and gives the list to a SensorsAdapter.
 * sensors(View) restyles the search button and starts Activity_MultiDeviceFilter. Since the list
 * is built only in onCreate, sensors added during the search show up only when this activity is
 * created again.
 */
package com.campus.life.app.recordActivity.sensors;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.SensorDatabase;
import app.sensors.SensorsAdapter;
import app.util.SessionData;

import com.campus.life.app.R;
import com.campus.life.app.recordActivity.sensors.multidevicesearch.Activity_MultiDeviceFilter;

import java.util.ArrayList;
import java.util.List;


public class AddSensorsActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Button searchButton;
    Context context;
    SensorDatabase sensorDbHelper;

    /**
     * If the count is zero, the query is skipped and the adapter is still attached, so the list is
     * shown empty. Column 0 is read as the device name and column 1 as an integer sport type. If
     * an SQLException occurs, it is printed and any rows collected before it are still shown.
     */
    private void loadSensors() {
        List<SessionData> mediaCollection = new ArrayList<>();
        try {
            if (sensorDbHelper.getSensorCount() > 0) {
                Cursor sensorCollections = sensorDbHelper.getSensors();
                Log.e("Get Sensor Method", "");
                if (sensorCollections.moveToFirst()) {
                    do {
                        String name = sensorCollections.getString(0);
                        int sporttype = sensorCollections.getInt(1);
                        SessionData data = new SessionData();
                        data.setDeviceName(name);
                        data.setSportType(sporttype);
                        mediaCollection.add(data);
                    } while (sensorCollections.moveToNext());
                }
                sensorCollections.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        RecyclerView.Adapter<SensorsAdapter.SensorViewHolder> mAdapter = new SensorsAdapter(this, mediaCollection);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sensors);

        searchButton = findViewById(R.id.search_btn);
        recyclerView = findViewById(R.id.RV_foundsensors);

        context = getApplicationContext();
        // The helper is built on the application context, not on the activity.
        sensorDbHelper = new SensorDatabase(context);

        loadSensors();
    }

    /**
     * It takes a View so it can act as a button click handler. The button is restyled as grey
     * before the search screen opens.
     */
    public void sensors(View view) {
        searchButton.setBackgroundColor(Color.GRAY);
        searchButton.setTextColor(Color.BLACK);
        searchButton.setBackgroundResource(R.drawable.rectangle_gray);

        Intent intent = new Intent(this, Activity_MultiDeviceFilter.class);
        startActivity(intent);
    }
}
