/*
 * Checks the sensor screen against a stored sensor and the device search it opens. A row written
 * into SensorDatabase before the activity starts must appear in its list with its name and number.
 * Tapping search must then open the multi-device filter, which has no radio hardware in the test
 * environment and must report that in its status line.
 */
package com.campus.life.app.recordActivity.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.recordActivity.sensors.multidevicesearch.Activity_MultiDeviceFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.SensorDatabase;

@RunWith(RobolectricTestRunner.class)
public class AddSensorsActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void storedSensorsAreListedAndASearchWithoutAnAntRadioSaysSo() {
        // Written before the activity is built, so the screen's first load must already see this
        // row.
        new SensorDatabase(RuntimeEnvironment.getApplication()).insertSensor("Bike Cadence Sensors", 4711);
        AddSensorsActivity sensors = Robolectric.buildActivity(AddSensorsActivity.class).setup().get();
        RecyclerView list = sensors.findViewById(R.id.RV_foundsensors);
        // Idling lets the RecyclerView lay out its rows; before that getChildCount can still be
        // zero.
        TestSupport.idleFor(100);
        assertEquals(1, list.getChildCount());
        assertEquals("Bike Cadence Sensors", ((TextView) list.getChildAt(0).findViewById(R.id.sensor_name)).getText().toString());
        assertEquals("4711", ((TextView) list.getChildAt(0).findViewById(R.id.sensor_no)).getText().toString());

        // The search tap must start another activity; the test follows it instead of expecting a
        // result on this screen.
        sensors.findViewById(R.id.search_btn).performClick();
        Activity search = TestSupport.followStartedActivity(sensors);
        assertTrue(search instanceof Activity_MultiDeviceFilter);
        TestSupport.idleFor(100);
        assertEquals("ANT Adapter Not Available. Built-in ANT hardware or external adapter required.",
                ((TextView) search.findViewById(R.id.tv_search_status)).getText().toString());
    }
}
