/*
 * Drives an ANT+ multi-device search for the whole life of the screen. onCreate opens the search,
 * and each onDeviceFound callback appends the result to found and its label to names at the same
 * index. A tap reads found back by list position, saves that sensor and closes the screen.
 * onDestroy closes the search.
 */
package com.campus.life.app.recordActivity.sensors.multidevicesearch;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import app.db.SensorDatabase;

/**
 * Searches for bike cadence and speed sensors over ANT+ and lists what it finds; a tapped sensor
 * is stored in SensorDatabase under the name the recorder looks for ("Bike Cadence Sensors" or
 * "Bike Speed Sensors") with its device number.
 */
public class Activity_MultiDeviceFilter extends AppCompatActivity implements MultiDeviceSearch.SearchCallbacks {

    /**
     * Kept in step with the labels in names, so one list position indexes both; adding to one list
     * without the other would make a tap save the wrong sensor.
     */
    private final List<MultiDeviceSearch.MultiDeviceSearchResult> found = new ArrayList<>();
    private ArrayAdapter<String> names;
    private TextView statusText;
    private MultiDeviceSearch search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_device_filter);
        statusText = findViewById(R.id.tv_search_status);
        ListView list = findViewById(R.id.lv_found_sensors);
        names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the adapter, which holds one label per entry of found,
                // so it is always in range.
                MultiDeviceSearch.MultiDeviceSearchResult sensor = found.get(position);
                new SensorDatabase(getApplicationContext()).insertSensor(sensorName(sensor), sensor.getAntDeviceNumber());
                finish();
            }
        });
        statusText.setText("Searching for sensors...");
        // The search reports through this activity's callbacks, so the status view and both lists
        // must exist before it starts. Combined speed-and-cadence sensors (BIKE_SPDCAD) are
        // searched for as well.
        search = new MultiDeviceSearch(this, EnumSet.of(DeviceType.BIKE_CADENCE, DeviceType.BIKE_SPD, DeviceType.BIKE_SPDCAD), this);
    }

    static String sensorName(MultiDeviceSearch.MultiDeviceSearchResult sensor) {
        // Only BIKE_SPD maps to the speed name, so BIKE_CADENCE and BIKE_SPDCAD both get the
        // cadence name, and a combined sensor is stored as a cadence sensor.
        return sensor.getAntDeviceType() == DeviceType.BIKE_SPD ? "Bike Speed Sensors" : "Bike Cadence Sensors";
    }

    @Override
    public void onSearchStarted() {
        statusText.setText("Searching for sensors...");
    }

    @Override
    public void onDeviceFound(MultiDeviceSearch.MultiDeviceSearchResult deviceFound) {
        found.add(deviceFound);
        names.add(sensorName(deviceFound) + " " + deviceFound.getAntDeviceNumber());
    }

    @Override
    public void onSearchStopped(RequestAccessResult reason) {
        // ADAPTER_NOT_DETECTED gets its own message; any other reason is shown by its enum
        // constant after "Search stopped: ".
        statusText.setText(reason == RequestAccessResult.ADAPTER_NOT_DETECTED
                ? "ANT Adapter Not Available. Built-in ANT hardware or external adapter required."
                : "Search stopped: " + reason);
    }

    @Override
    protected void onDestroy() {
        // Releases the search that onCreate opened, before the activity itself is torn down.
        search.close();
        super.onDestroy();
    }
}
