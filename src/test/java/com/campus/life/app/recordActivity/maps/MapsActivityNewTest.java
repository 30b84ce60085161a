package com.campus.life.app.recordActivity.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityNewTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA);
        LocationUpdatesService service = Robolectric.buildService(LocationUpdatesService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LocationUpdatesService.class), service.onBind(null));
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Map<String, Object> point = new HashMap<>();
        point.put("eventID", "E5");
        point.put("name", "Checkpoint 2");
        server.table("checkpoints").put("CP2", point);
        server.table("checkins").clear();
    }

    @Test
    public void aCheckpointCodeTypedInIsCheckedIn() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MapsActivityNew.class).putExtra("mode", "Cycling").putExtra("from", "home");
        MapsActivityNew maps = Robolectric.buildActivity(MapsActivityNew.class, start).setup().get();
        maps.findViewById(R.id.sensor).performClick();
        AlertDialog scan = (AlertDialog) ShadowDialog.getLatestDialog();
        scan.findViewById(R.id.btn_manual).performClick();
        ((EditText) scan.findViewById(R.id.et_sso)).setText("CP2");
        scan.findViewById(R.id.btn_submit).performClick();

        assertTrue(TestSupport.waitUntil(() -> server.table("checkins").size() == 1, 5000));
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != scan, 3000);
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Checked in at Checkpoint 2", ((TextView) result.findViewById(R.id.textview)).getText().toString());
    }
}
