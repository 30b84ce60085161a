/*
 * Walks a rider's stair challenges from the list screen through editing, stairwell removal, floor
 * additions and QR code scans. Rows go into the StandInServer tables stairChallenges and
 * stairFloors, the list screen shows them, and openChallenge taps the first row into
 * LocationInformationActivity. From there, btn_next leads to the assignment screens, and every
 * save is checked by reading the server tables back, often by polling because the writes arrive
 * later.
 */
package com.campus.life.app.createChallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.db.StairwellDatabase;
import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ListOfChallengesTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("stairChallenges").clear();
        server.table("stairFloors").clear();
        context = RuntimeEnvironment.getApplication();
        // The rider the list is filtered for: seedChallenge gives CH1 to R13 and CH2 to R99.
        PrefsHelper.putString("riderID", "R13", context);
    }

    /**
     * Builds a map from alternating key and value arguments, so row("a", "1", "b", "2") gives
     * {a=1, b=2}; an odd count fails at fields[i + 1], and a repeated key keeps its last value.
     * AssignQRCodeActivityTest uses it as well.
     */
    static Map<String, String> row(String... fields) {
        Map<String, String> row = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            row.put(fields[i], fields[i + 1]);
        }
        return row;
    }

    void seedChallenge() {
        server.table("stairChallenges").put("CH1", row("challengeID", "CH1", "riderID", "R13", "country", "India", "state", "Karnataka",
                "city", "Mysuru", "locality", "Gokulam", "building", "Library", "block", "A", "stairwell", "1", "floors", "2"));
        server.table("stairChallenges").put("CH2", row("challengeID", "CH2", "riderID", "R99", "building", "Other rider's hall"));
        // Two floors of stairwell 1 "North": floor ID 2 is named "1" with code QR-A, and floor ID
        // 1 is named "G" with code QR-B. The table keys "1" and "2" do not follow the floor IDs.
        server.table("stairFloors").put("1", row("floorID", "2", "floorName", "1", "steps", "20", "assiginedQRcode", "QR-A",
                "challengeID", "CH1", "stairwellID", "1", "stairwellName", "North"));
        server.table("stairFloors").put("2", row("floorID", "1", "floorName", "G", "steps", "0", "assiginedQRcode", "QR-B",
                "challengeID", "CH1", "stairwellID", "1", "stairwellName", "North"));
    }

    @Test
    public void listMyStairChallenges() {
        seedChallenge();
        ListOfChallenges activity = Robolectric.buildActivity(ListOfChallenges.class).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Library"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Gokulam, Mysuru"));
        // CH2 belongs to R99, not to the stored rider R13, so its building must not be listed.
        assertEquals(false, TestSupport.visibleTexts(activity).contains("Other rider's hall"));
        // Listing the challenges has filled this local database, which holds one assignment for
        // each seeded floor row of CH1.
        StairwellDatabase floors = new StairwellDatabase(activity);
        assertEquals(2, floors.countAssignments());
        // Only the floor with floor ID 2 carries QR-A in stairwell North, so the count is 1.
        assertEquals(1, floors.countQrCodeUses("QR-A", "CH1", "North"));
    }

    /** Opens the first challenge of the list, as a tap on its row does. */
    LocationInformationActivity openChallenge() {
        seedChallenge();
        ListOfChallenges list = Robolectric.buildActivity(ListOfChallenges.class).setup().get();
        // RecyclerView creates no child views until it is measured and laid out, so getChildAt(0)
        // on the next lines needs these calls.
        RecyclerView rows = list.findViewById(R.id.rv_challengs);
        assertTrue(TestSupport.waitUntil(() -> rows.getAdapter() != null, 5000));
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.getChildAt(0).performClick();
        // The row click starts the location screen, and followStartedActivity builds that activity
        // from the started intent.
        LocationInformationActivity screen = (LocationInformationActivity) TestSupport.followStartedActivity(list);
        RecyclerView stairwells = screen.findViewById(R.id.rcvStairwell);
        stairwells.measure(0, 0);
        stairwells.layout(0, 0, 1000, 1000);
        return screen;
    }

    @Test
    public void editAChallengesLocation() {
        LocationInformationActivity screen = openChallenge();
        assertEquals("Gokulam", ((EditText) screen.findViewById(R.id.et_locality)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_locality)).setText("Jayalakshmipuram");
        screen.findViewById(R.id.btn_save).performClick();
        // The map is read once and then polled, so the save must change this same map object in
        // the table.
        Map<?, ?> challenge = (Map<?, ?>) server.table("stairChallenges").get("CH1");
        assertTrue(TestSupport.waitUntil(() -> "Jayalakshmipuram".equals(challenge.get("locality")), 5000));
        // The building must stay as seeded, so a save that changes one field keeps the others.
        assertEquals("Library", challenge.get("building"));
    }

    @Test
    public void deleteAStairwellOfAChallenge() {
        // A second stairwell, South, with two floors, so after the delete the table should hold
        // only North's two rows.
        server.table("stairFloors").put("3", row("floorID", "2", "floorName", "1", "steps", "18", "assiginedQRcode", "QR-C",
                "challengeID", "CH1", "stairwellID", "2", "stairwellName", "South"));
        server.table("stairFloors").put("4", row("floorID", "1", "floorName", "G", "steps", "0", "assiginedQRcode", "QR-D",
                "challengeID", "CH1", "stairwellID", "2", "stairwellName", "South"));
        LocationInformationActivity screen = openChallenge();
        RecyclerView stairwells = screen.findViewById(R.id.rcvStairwell);
        // Child 1 is the second stairwell row; its delete icon opens a confirmation dialog, and
        // the positive button carries out the removal.
        stairwells.getChildAt(1).findViewById(R.id.iv_img_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Removed stairwell Successfully!".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(2, server.table("stairFloors").size());
        // With one stairwell left, the stairwell count field reads 1.
        assertEquals("1", ((EditText) screen.findViewById(R.id.et_stair)).getText().toString());
    }

    @Test
    public void addAFloorToAChallengesStairwell() {
        LocationInformationActivity screen = openChallenge();
        screen.findViewById(R.id.btn_next).performClick();
        // btn_next may start the next screen only after some work finishes, so the test waits for
        // a started intent before following it.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(screen);
        // addFloor must leave the screen finishing. The save afterwards should then write a third
        // row next to the two seeded floors.
        assertTrue(AssignQRCodeActivity2Test.addFloor(assign, "Roof").isFinishing());
        assign.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("stairFloors").size() == 3, 5000));
        // The new floor is read under the key CH1/1/3, next to the two seeded floors of CH1's
        // stairwell 1.
        Map<?, ?> roof = (Map<?, ?>) server.table("stairFloors").get("CH1/1/3");
        assertEquals("Roof", roof.get("floorName"));
        assertEquals("QR-ROOF", roof.get("assiginedQRcode"));
    }

    @Test
    public void scanAFloorsNewQrCodeOfAListedChallenge() {
        // The scanner screen needs the camera permission, so it is granted before anything starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LocationInformationActivity screen = openChallenge();
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        // This assignment screen is built directly instead of from the started intent; the wait
        // before it only makes sure btn_next has been handled.
        AssignQRCodeActivity3 assign = Robolectric.buildActivity(AssignQRCodeActivity3.class).setup().get();
        RecyclerView floors = assign.findViewById(R.id.rv_qrcodes);
        floors.measure(0, 0);
        floors.layout(0, 0, 1000, 1000);
        assertTrue(TestSupport.visibleTexts(assign).contains("QR-B"));
        // Tapping the code of row 1 starts QRCodeScannerActivity for a result.
        floors.getChildAt(1).findViewById(R.id.tv_qr_code).performClick();
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) TestSupport.followStartedActivity(assign);
        // handleResult receives a scan as the camera would deliver it, here the text QR-NEW in QR
        // code format.
        scanner.handleResult(new Result("QR-NEW", null, null, BarcodeFormat.QR_CODE));
        // Robolectric does not send a finished activity's result back by itself, so the scanner's
        // result code and data are passed to the assignment screen here.
        shadowOf(assign).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assign.findViewById(R.id.btn_save).performClick();
        // the seeded floors stand under other keys: this one is there once the save is handled
        assertTrue(TestSupport.waitUntil(() -> "QR-NEW".equals(((Map<?, ?>) server.table("stairFloors").getOrDefault("CH1/1/1", Map.of())).get("assiginedQRcode")), 10000));
    }

    /** A QR code update that the server refuses stays pending: the next save sends it. */
    @Test
    public void aRefusedQrCodeUpdateIsSentAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LocationInformationActivity screen = openChallenge();
        screen.findViewById(R.id.btn_next).performClick();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null, 5000));
        AssignQRCodeActivity3 assign = Robolectric.buildActivity(AssignQRCodeActivity3.class).setup().get();
        RecyclerView floors = assign.findViewById(R.id.rv_qrcodes);
        floors.measure(0, 0);
        floors.layout(0, 0, 1000, 1000);
        floors.getChildAt(1).findViewById(R.id.tv_qr_code).performClick();
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) TestSupport.followStartedActivity(assign);
        scanner.handleResult(new Result("QR-NEW", null, null, BarcodeFormat.QR_CODE));
        shadowOf(assign).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // The current handler is kept so the finally block can restore it for the second save and
        // for later tests.
        StandInServer.Handler save = server.handler("challenge/createStairChallengeUrl");
        // The replacement answers with a response text the app shows as a toast, and it writes
        // nothing to stairFloors.
        server.on("challenge/createStairChallengeUrl", req -> "{\"response\":\"Try again later\"}");
        try {
            assign.findViewById(R.id.btn_save).performClick();
            assertTrue(TestSupport.waitUntil(() -> "Try again later".equals(ShadowToast.getTextOfLatestToast()), 5000));
        } finally {
            // Restored even when the assertion fails, since the server is shared across tests.
            server.on("challenge/createStairChallengeUrl", save);
        }
        // Nothing is scanned again, so QR-NEW can only reach the table if the refused update was
        // kept for this save.
        assign.findViewById(R.id.btn_save).performClick();
        assertTrue(TestSupport.waitUntil(() -> "QR-NEW".equals(((Map<?, ?>) server.table("stairFloors").getOrDefault("CH1/1/1", Map.of())).get("assiginedQRcode")), 10000));
    }

    @Test
    public void noMoreThanFourStairwells() {
        LocationInformationActivity screen = openChallenge();
        // Four clicks on the add icon; the count must stop at 4, and the last refused click leaves
        // the toast.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.iv_add_stairwell).performClick();
        }
        assertEquals("4", ((EditText) screen.findViewById(R.id.et_stair)).getText().toString());
        assertEquals("Can't add more than 4 stairwells", ShadowToast.getTextOfLatestToast());
    }
}
