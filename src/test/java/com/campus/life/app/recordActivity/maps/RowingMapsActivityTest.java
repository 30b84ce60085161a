package com.campus.life.app.recordActivity.maps;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.location.Location;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RowingMapsActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    void sendFix(RowingMapsActivity activity, double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Intent intent = new Intent("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.broadcast");
        intent.putExtra("com.google.android.gms.location.sample.locationupdatesforegroundservice_Rowing.location", location);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
    }

    @Test
    public void rowingAddsUpTheDistanceBetweenTheServicesFixes() {
        RowingMapsActivity activity = Robolectric.buildActivity(RowingMapsActivity.class).setup().get();
        sendFix(activity, 12.9700, 77.5900);
        sendFix(activity, 12.9790, 77.5900);
        sendFix(activity, 12.9880, 77.5900);
        TestSupport.idleFor(100);
        assertEquals("1.99 km", ((TextView) activity.findViewById(R.id.rowing_distance)).getText().toString());
    }
}
