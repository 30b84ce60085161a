/*
 * Plays a stair climb end to end against the test server: start, scan a floor's QR code, time the
 * climb, finish and scan a second floor, then confirm the upload. The scan helper stands in for
 * the camera by building the scanner from the intent the climbing screen asked for, feeding it
 * decoded text and routing its result back through receiveResult. Floors live in the stairFloors
 * table keyed by their code text, and the climb's steps and calories are worked from the two
 * floors scanned. Further tests check that a code from another challenge is refused and that a
 * camera permission denied outright is not requested again.
 */
package com.campus.life.app.recordActivity.stairClimbing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StairClimbingActivityTest {
    StandInServer server;
    StairClimbingActivity stairs;

    @Before
    public void setUp() {
        // The activities and climbs tables are cleared so the single upload this test expects is
        // stored under key "1".
        server = TestSupport.server();
        server.table("activities").clear();
        server.table("stairClimbs").clear();
        // Both floors belong to challenge E5, the same eventID stored in MyPref below; a climb
        // from one to the other gives 60 - 0 = 60 steps and 9.5 - 0 = 9.5 calories.
        server.table("stairFloors").put("QR-G", floor("Ground floor", 0, 0));
        server.table("stairFloors").put("QR-3", floor("Third floor", 60, 9.5));
        Application app = RuntimeEnvironment.getApplication();
        // Rider, event and device id are set before the activity is built, because setup() runs
        // its create and resume straight away.
        PrefsHelper.putString("riderID", "R7", app);
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "E5").apply();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The camera is granted up front so that tapping start goes straight to the scanner; the
        // permission test takes it away again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        stairs = Robolectric.buildActivity(StairClimbingActivity.class).setup().get();
    }

    /**
     * Builds one floor record as the server stores it: the challenge it belongs to, a display
     * name, and the steps and calories used to work out a climb between two floors.
     */
    static Map<String, Object> floor(String name, int steps, double calories) {
        Map<String, Object> floor = new HashMap<>();
        floor.put("challengeID", "E5");
        floor.put("name", name);
        floor.put("steps", steps);
        floor.put("calories", calories);
        return floor;
    }

    /** Opens the scanner the tapped button asked for, lets its camera read the code and hands back its answer. */
    void scan(String code) {
        // Takes the scanner request made by the last tap; a null here would mean the tap started
        // no scanner.
        Intent asked = shadowOf(stairs).getNextStartedActivityForResult().intent;
        ScanQRCodeActivity scanner = Robolectric.buildActivity(ScanQRCodeActivity.class, asked).setup().get();
        // The decoded text is given straight to the scanner's handler in place of a camera frame;
        // only the text is set on the Result.
        scanner.handleResult(new Result(code, null, null, null));
        // Polls for up to 5 s for the scanner to finish before its result is read.
        assertTrue(TestSupport.waitUntil(scanner::isFinishing, 5000));
        // Hands the scanner's result code and intent back to the climbing screen under the request
        // it was started with.
        shadowOf(stairs).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void aClimbBetweenTwoScannedFloorsIsUploadedWithItsSteps() throws InterruptedException {
        stairs.findViewById(R.id.startButton).performClick();
        scan("QR-G");
        assertEquals(View.VISIBLE, stairs.findViewById(R.id.stopButton).getVisibility());
        TextView time = stairs.findViewById(R.id.tv_time);
        // Waits until the timer shows at least one, so the stopped time read later is not zero.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.reading(time) >= 1, 5000));

        stairs.findViewById(R.id.stopButton).performClick();
        Thread.sleep(300); // the timer thread's tick in flight at the stop lands
        // idleFor(0) runs the main-looper work that late tick posted, so the text read next is the
        // final time.
        TestSupport.idleFor(0);
        String stopped = time.getText().toString();
        stairs.findViewById(R.id.finishButton).performClick();
        scan("QR-3");
        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        // 60 steps is the third floor's 60 minus the ground floor's 0.
        assertEquals("You climbed 60 steps to Third floor", ((TextView) result.findViewById(R.id.tv_text)).getText().toString());
        result.findViewById(R.id.tv_yes).performClick();

        // The upload runs in the background, so the table is polled for up to 5 s before the
        // record is read.
        assertTrue(TestSupport.waitUntil(() -> server.table("activities").size() == 1, 5000));
        Map<?, ?> saved = (Map<?, ?>) server.table("activities").get("1");
        assertEquals("Stair Climbing", saved.get("rideMode"));
        assertEquals("E5", saved.get("challengeID"));
        assertEquals("60", saved.get("distance"));
        assertEquals("9.5", saved.get("calories"));
        // The saved elapsed time is the time shown when stopped, with an hours field of 00 in
        // front.
        assertEquals("00:" + stopped, saved.get("elapsedTime"));
    }

    @Test
    public void aCodeOfAnotherChallengeDoesNotStartTheClimb() {
        // Copied into a fresh map before its challengeID is set to E9, so this floor no longer
        // matches event E5.
        server.table("stairFloors").put("QR-X", new HashMap<>(floor("Other tower", 0, 0)));
        ((Map<String, Object>) server.table("stairFloors").get("QR-X")).put("challengeID", "E9");
        stairs.findViewById(R.id.startButton).performClick();
        scan("QR-X");

        AlertDialog result = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This QR code is not a floor of the challenge", ((TextView) result.findViewById(R.id.tv_text)).getText().toString());
        // A refused code leaves the screen as it was before start, with start shown and stop
        // hidden.
        assertEquals(View.VISIBLE, stairs.findViewById(R.id.startButton).getVisibility());
        assertEquals(View.GONE, stairs.findViewById(R.id.stopButton).getVisibility());
    }

    @Test
    public void aCameraPermissionDeniedForGoodIsNotAskedForAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        stairs.findViewById(R.id.startButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(stairs).getLastRequestedPermission();
        // 20 is the request code the activity uses for the camera; the denial below is sent back
        // with the same code.
        assertEquals(20, asked.requestCode);

        stairs.onRequestPermissionsResult(20, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // assertSame passes only if answering with a denial triggered no new permission request.
        assertSame(asked, shadowOf(stairs).getLastRequestedPermission());
    }
}
