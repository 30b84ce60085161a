/*
 * Robolectric tests of checking a rider in at an event checkpoint by typing its code. setUp stores
 * one checkpoint, GATE-1 named Gate 1 for event ev12. It also empties the checkins table and sets
 * rider r12. The checkIn helper opens ScanQr, presses the typed-code button, enters and submits
 * the code, then waits for the screen to close. It follows to the screen started next, and the
 * tests read that screen's texts and the size of the checkins table.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ScanQrTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, String> gate = new HashMap<>();
        gate.put("eventID", "ev12");
        gate.put("name", "Gate 1");
        server.table("checkpoints").put("GATE-1", gate);
        server.table("checkins").clear();
        PrefsHelper.putString("riderID", "r12", RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a fresh ScanQr, so repeated calls within one test share only the server's
     * checkins table.
     */
    private Activity checkIn(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanQr.class)
                .putExtra("eventID", "ev12").putExtra("departmentID", "d12").putExtra("name", "Check in");
        ScanQr scan = Robolectric.buildActivity(ScanQr.class, intent).setup().get();
        scan.findViewById(R.id.btn_sso).performClick();
        ((EditText) scan.findViewById(R.id.et_sso)).setText(code);
        scan.findViewById(R.id.btn_submit).performClick();
        // Waiting for ScanQr to finish means the server has answered and a result screen was
        // started before it is followed.
        assertTrue(TestSupport.waitUntil(scan::isFinishing, 5000));
        return TestSupport.followStartedActivity(scan);
    }

    /** A code typed in for the event checks the rider in, and the result screen says where. */
    @Test
    public void checkInByCode() {
        Activity result = checkIn("GATE-1");
        assertTrue(result instanceof ScanQrResult);
        assertTrue(TestSupport.visibleTexts(result).contains("Checked in at Gate 1"));
        assertEquals(1, server.table("checkins").size());
    }

    /** A second check-in at the same point, or a code of no event point, is refused and not kept. */
    @Test
    public void repeatedOrUnknownCodeRefused() {
        // The first call keeps one check-in. The repeat at GATE-1 and the unknown GATE-9 must both
        // leave the count at 1.
        checkIn("GATE-1");
        assertTrue(TestSupport.visibleTexts(checkIn("GATE-1")).contains("You have already checked in at Gate 1"));
        assertTrue(TestSupport.visibleTexts(checkIn("GATE-9")).contains("This QR code is not part of the event"));
        assertEquals(1, server.table("checkins").size());
    }
}
