/*
 * Tests deleting a sensor through SensorsAdapter. Two sensors are written to a SensorDatabase,
 * read back into SessionData and shown in a laid-out list. The first sensor is removed via its
 * close icon and the confirming dialog, and both the database and the list are then checked.
 */
package app.sensors;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.SensorDatabase;
import app.util.SessionData;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SensorsAdapterTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void deletingASensorAfterConfirmingRemovesItFromListAndDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SensorDatabase database = new SensorDatabase(activity);
        database.insertSensor("Bike", 11);
        database.insertSensor("Cadence", 22);
        List<SessionData> sensors = new ArrayList<>();
        // Column 0 is read as the name and column 1 as the number, so "Bike" with 11 becomes the
        // first item and row 0 shows "11".
        Cursor cursor = database.getSensors();
        while (cursor.moveToNext()) {
            SessionData sensor = new SessionData();
            sensor.setDeviceName(cursor.getString(0));
            sensor.setSportType(cursor.getInt(1));
            sensors.add(sensor);
        }
        // Closed once all rows are copied, since the list works only from the SessionData copies.
        cursor.close();

        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SensorsAdapter(activity, sensors));
        activity.setContentView(list);
        list.measure(0, 0);
        // Laid out by hand so child 0 exists and can be read and clicked.
        list.layout(0, 0, 1000, 1000);
        assertEquals("11", ((TextView) list.getChildAt(0).findViewById(R.id.sensor_no)).getText().toString());

        list.getChildAt(0).findViewById(R.id.close).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirm click before the checks.
        ShadowLooper.idleMainLooper();

        // One sensor is left, none with number 11, and the list now holds only "Cadence".
        assertEquals(1, database.getSensorCount());
        assertEquals(0, database.getSensorCountByNo(11));
        assertEquals(1, sensors.size());
        assertEquals("Cadence", sensors.get(0).getDeviceName());
    }
}
