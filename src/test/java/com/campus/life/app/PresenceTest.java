/*
 * Checks that the app writes a rider's check-in status when HomeScreenV2 comes to the front ("0")
 * and again when it goes behind ("-1"), and that a rider with no check-in entry gets no status
 * written. Each test sets `SplashActivity.riderId` before building the screen so that the screen
 * reads that rider. The tests move the lifecycle with pause and stop, then let the main looper's
 * clock run on. `status` reads the stored value back through the database.
 */
package com.campus.life.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.util.SplashActivity;

import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** ApxorApp writes the rider's check-in status as the app comes to the front or goes behind. */
@RunWith(RobolectricTestRunner.class)
public class PresenceTest {
    @Before
    public void setUp() {
        // the home tab lists the stand-in's challenges: other test classes leave rows without its fields
        TestSupport.server().table("challenges").clear();
        // Android creates the manifest's providers when the app starts; Robolectric leaves it to us.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Reads `CheckInList/<rider>/status` once and returns whatever the listener has received by
     * then. The result is null when no answer came or when nothing is stored there.
     */
    private Object status(String rider) {
        AtomicReference<Object> value = new AtomicReference<>();
        FirebaseDatabase.getInstance().getReference("CheckInList/" + rider + "/status")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        value.set(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // A condition that is never true makes this pump the main looper for the full 100 ms, so a
        // listener callback posted there has time to run.
        TestSupport.waitUntil(() -> false, 100);
        return value.get();
    }

    @Test
    public void checkedInRiderIsMarkedInFrontAndBehind() {
        SplashActivity.riderId = "501";
        // Seeding "x" means a later "0" can only come from the screen overwriting it.
        FirebaseDatabase.getInstance().getReference("CheckInList/501/status").setValue("x");
        ActivityController<HomeScreenV2> home = Robolectric.buildActivity(HomeScreenV2.class).setup();
        // One second of looper time lets the delayed lifecycle posts run before the read.
        TestSupport.idleFor(1000);
        assertEquals("0", status("501"));
        // Pausing and then stopping the only activity takes the app behind, which triggers the
        // second write.
        home.pause().stop();
        TestSupport.idleFor(1000);
        assertEquals("-1", status("501"));
    }

    @Test
    public void riderWithoutACheckInEntryGetsNoStatus() {
        SplashActivity.riderId = "502";
        ActivityController<HomeScreenV2> home = Robolectric.buildActivity(HomeScreenV2.class).setup();
        TestSupport.idleFor(1000);
        home.pause().stop();
        TestSupport.idleFor(1000);
        // No entry was seeded, so the front and behind events must leave the path empty.
        assertNull(status("502"));
    }
}
