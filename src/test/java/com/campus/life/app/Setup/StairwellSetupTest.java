/*
 * Drives the stairwell setup screens end to end. From the hub NwCreateSetup, each step screen is
 * opened and followed, its RecyclerView rows are filled, and the "Saved" dialog is confirmed with
 * `pressOk` before the next step. Results are checked in the server's `stairSetups` table and in
 * `stairSetupFloors`, whose keys are the stepupID, a slash and the floor number (for example
 * "SU7/2"). `setUp` empties both tables, seeds India→Karnataka→Mysuru in `places`, grants the
 * camera permission and stores riderID R13, so each test starts from the same state. The edit
 * tests seed setup SU7 directly and go through NwEditSetup and NewEditSetup.
 */
package com.campus.life.app.Setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StairwellSetupTest {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        // The server object is shared by the test run; its tables keep rows across tests unless
        // they are cleared here.
        server = TestSupport.server();
        server.table("stairSetups").clear();
        server.table("stairSetupFloors").clear();
        Map<String, Object> states = new HashMap<>();
        // `places` maps a country to its states, and each state to a mutable list of cities; the
        // building form later enters these same three values.
        states.put("Karnataka", new java.util.ArrayList<>(java.util.Arrays.asList("Mysuru")));
        server.table("places").put("India", states);
        context = RuntimeEnvironment.getApplication();
        // The permission is granted up front so that the scanner screen can open without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The seeded setups in the edit tests carry this same riderID.
        PrefsHelper.putString("riderID", "R13", context);
    }

    /** Waits for the screen's answer dialog, checks its message and presses OK. */
    static void pressOk(String message) {
        // `ProgressDialog` extends `AlertDialog`, so a loading dialog can be the latest one while
        // a request runs; it is skipped until a real answer dialog is showing. The wait gives up
        // after 5 s, which fails the assertion.
        assertTrue(TestSupport.waitUntil(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        }, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        // Pressing the positive button and then idling 100 ms lets the dismissal and any follow-up
        // posts run before the next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(100);
    }

    /**
     * RecyclerView creates child rows only when it is laid out. `measure(0, 0)` passes unspecified
     * specs, and a 1000×1000 layout builds only as many rows as fit in that space.
     */
    static RecyclerView laidOut(android.app.Activity screen, int id) {
        RecyclerView rows = screen.findViewById(id);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        return rows;
    }

    /**
     * Value i goes into the `et_mobile` field of the i-th laid-out row, so the number of values
     * must not exceed the number of rows that exist.
     */
    static void type(RecyclerView rows, String... values) {
        for (int i = 0; i < values.length; i++) {
            ((EditText) rows.getChildAt(i).findViewById(R.id.et_mobile)).setText(values[i]);
        }
    }

    /** Opens the setup hub and saves a building of two floors from its first step. */
    static NwCreateSetup setUpBuilding() {
        return setUpBuilding("2");
    }

    static NwCreateSetup setUpBuilding(String floors) {
        NwCreateSetup hub = Robolectric.buildActivity(NwCreateSetup.class).setup().get();
        hub.findViewById(R.id.edit1).performClick();
        CreateSetup building = (CreateSetup) TestSupport.followStartedActivity(hub);
        // `fields` and `ids` are parallel arrays: the order must match, and the floor count goes
        // last into `et_stair`.
        String[] fields = {"India", "Karnataka", "Mysuru", "Gokulam", "Library", "A", "North", floors};
        int[] ids = {R.id.et_country, R.id.et_state, R.id.et_city, R.id.et_locality, R.id.et_community, R.id.et_name,
                R.id.et_blocks, R.id.et_stair};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) building.findViewById(ids[i])).setText(fields[i]);
        }
        building.findViewById(R.id.tv_continue).performClick();
        // Each step screen confirms a save with a "Saved" dialog, which has to be dismissed before
        // the hub is used again.
        pressOk("Saved");
        return hub;
    }

    /** Taps the scan button of the row and lets the scanner read the code. */
    static void scan(StairQRSetup qrCodes, RecyclerView rows, int row, String code) {
        rows.getChildAt(row).findViewById(R.id.et_mobile).performClick();
        // Tapping a row's scan field starts ScanActivity, which is then built from that intent.
        ScanActivity scanner = (ScanActivity) TestSupport.followStartedActivity(qrCodes);
        // Feeds the scanner a QR result carrying only the code text, with no raw bytes and no
        // points, as if the camera had read it.
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        // Hands the scanner's result code and intent back to the QR screen, as the system would
        // when the scanner finishes. The scanner's own intent identifies the request.
        shadowOf(qrCodes).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void setUpAStairwellWithFloorNamesStepsAndQrCodes() {
        NwCreateSetup hub = setUpBuilding();
        hub.findViewById(R.id.edit2).performClick();
        StairNameSetup names = (StairNameSetup) TestSupport.followStartedActivity(hub);
        // Rows run from the top floor down: with two floors, row 0 "Top" becomes floor 2 and row 1
        // "Ground" becomes floor 1.
        type(laidOut(names, R.id.rv_qrcodes), "Top", "Ground");
        names.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");

        hub.findViewById(R.id.edit3).performClick();
        StairStepcount steps = (StairStepcount) TestSupport.followStartedActivity(hub);
        // Only the top row gets a count; the expected values below show the ground floor stored as
        // "0".
        type(laidOut(steps, R.id.rv_qrcodes), "12");
        steps.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");

        hub.findViewById(R.id.edit4).performClick();
        StairQRSetup qrCodes = (StairQRSetup) TestSupport.followStartedActivity(hub);
        RecyclerView rows = laidOut(qrCodes, R.id.rv_qrcodes);
        scan(qrCodes, rows, 0, "QR-TOP");
        scan(qrCodes, rows, 1, "QR-GROUND");
        qrCodes.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");

        assertEquals(1, server.table("stairSetups").size());
        @SuppressWarnings("unchecked")
        Map<String, String> setup = (Map<String, String>) server.table("stairSetups").values().iterator().next();
        assertEquals("Library", setup.get("building"));
        assertEquals("North", setup.get("stairwell"));
        // Each entry holds the floor number, name, steps and QR code. For example,
        // {"2","Top","12","QR-TOP"} is read from key stepupID + "/2".
        String[][] expected = {{"2", "Top", "12", "QR-TOP"}, {"1", "Ground", "0", "QR-GROUND"}};
        for (String[] floor : expected) {
            Map<?, ?> stored = (Map<?, ?>) server.table("stairSetupFloors").get(setup.get("stepupID") + "/" + floor[0]);
            assertEquals(floor[1], stored.get("floorName"));
            assertEquals(floor[2], stored.get("steps"));
            assertEquals(floor[3], stored.get("assiginedQRcode"));
        }
        // After the QR step is saved, the hub no longer lets that step be opened.
        assertTrue(!hub.findViewById(R.id.edit4).isEnabled());
        hub.onBackPressed();
    }

    @Test
    public void aStairwellTallerThanTheScreenSavesItsFloorNamesAndSteps() {
        // With 40 floors, the 1000-pixel layout creates only the first rows, so only the top row
        // (floor 40) is typed into. Floor 1, never laid out, must still be stored with "0" steps.
        NwCreateSetup hub = setUpBuilding("40");
        hub.findViewById(R.id.edit2).performClick();
        StairNameSetup names = (StairNameSetup) TestSupport.followStartedActivity(hub);
        type(laidOut(names, R.id.rv_qrcodes), "Top");
        names.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");
        hub.findViewById(R.id.edit3).performClick();
        StairStepcount steps = (StairStepcount) TestSupport.followStartedActivity(hub);
        type(laidOut(steps, R.id.rv_qrcodes), "12");
        steps.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");
        String stepupId = (String) ((Map<?, ?>) server.table("stairSetups").values().iterator().next()).get("stepupID");
        Map<?, ?> top = (Map<?, ?>) server.table("stairSetupFloors").get(stepupId + "/40");
        assertEquals("Top", top.get("floorName"));
        assertEquals("12", top.get("steps"));
        assertEquals("0", ((Map<?, ?>) server.table("stairSetupFloors").get(stepupId + "/1")).get("steps"));
    }

    @Test
    public void aQrCodeAlreadyGivenToAFloorIsRefused() {
        // The names and steps steps are skipped; the QR step opens straight after the building is
        // saved.
        NwCreateSetup hub = setUpBuilding();
        hub.findViewById(R.id.edit4).performClick();
        StairQRSetup qrCodes = (StairQRSetup) TestSupport.followStartedActivity(hub);
        RecyclerView rows = laidOut(qrCodes, R.id.rv_qrcodes);
        scan(qrCodes, rows, 0, "QR-TOP");
        // The second row is given the code the first row already holds, which brings up the
        // refusal dialog checked next.
        scan(qrCodes, rows, 1, "QR-TOP");
        pressOk("This QRCode was already assigned to other floor");
        // The rows are laid out again after the dialog so that their current text is read.
        rows = laidOut(qrCodes, R.id.rv_qrcodes);
        assertEquals("QR-TOP", ((TextView) rows.getChildAt(0).findViewById(R.id.QR)).getText().toString());
        // The refused scan leaves the second row's QR text empty while the first row keeps its
        // code.
        assertEquals("", ((TextView) rows.getChildAt(1).findViewById(R.id.QR)).getText().toString());
        hub.onBackPressed();
    }

    @Test
    public void editAnExistingBuildingSetup() {
        Map<String, String> setup = new HashMap<>();
        String[][] fields = {{"stepupID", "SU7"}, {"challengeID", "BSU7"}, {"riderID", "R13"}, {"country", "India"},
                {"state", "Karnataka"}, {"city", "Mysuru"}, {"locality", "Gokulam"}, {"building", "Library"}, {"block", "A"},
                {"stairwell", "North"}, {"floors", "2"}};
        for (String[] field : fields) {
            setup.put(field[0], field[1]);
        }
        server.table("stairSetups").put("SU7", setup);
        // Floors are keyed "SU7/1" and "SU7/2", the same form the save step writes.
        String[][] floors = {{"1", "Ground", "0", "QR-G"}, {"2", "Top", "12", "QR-T"}};
        for (String[] row : floors) {
            Map<String, String> floor = new HashMap<>();
            floor.put("floorID", row[0]);
            floor.put("floorName", row[1]);
            floor.put("steps", row[2]);
            floor.put("assiginedQRcode", row[3]);
            floor.put("challengeID", "BSU7");
            floor.put("stepupID", "SU7");
            server.table("stairSetupFloors").put("SU7/" + row[0], floor);
        }
        NwCreateSetup hub = Robolectric.buildActivity(NwCreateSetup.class).setup().get();
        hub.findViewById(R.id.edit12).performClick();
        NwEditSetup list = (NwEditSetup) TestSupport.followStartedActivity(hub);
        // The list of setups arrives from the server asynchronously, so the test waits up to 5 s
        // for the building name to show.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(list).contains("Library"), 5000));
        laidOut(list, R.id.recy).getChildAt(0).performClick();
        NewEditSetup edit = (NewEditSetup) TestSupport.followStartedActivity(list);
        assertEquals("2", ((TextView) edit.findViewById(R.id.et_stair)).getText().toString());
        RecyclerView names = laidOut(edit, R.id.recy1);
        // The edit screen lists the top floor first, as the creation flow does: row 0 shows floor
        // 2's "Top".
        assertEquals("Top", ((EditText) names.getChildAt(0).findViewById(R.id.et_mobile)).getText().toString());
        type(names, "Roof");
        // `tv_con1` saves the floor names, separately from `tv_continue`.
        edit.findViewById(R.id.tv_con1).performClick();
        pressOk("Saved");
        assertEquals("Roof", ((Map<?, ?>) server.table("stairSetupFloors").get("SU7/2")).get("floorName"));
        // Only the renamed floor changes; floor 1 keeps its name.
        assertEquals("Ground", ((Map<?, ?>) server.table("stairSetupFloors").get("SU7/1")).get("floorName"));
    }

    @Test
    public void cuttingAnEditedStairwellToFewerFloorsSendsOnlyTheLowestFloorsAndTheirSteps() {
        Map<String, String> setup = new HashMap<>();
        String[][] fields = {{"stepupID", "SU7"}, {"challengeID", "BSU7"}, {"riderID", "R13"}, {"country", "India"},
                {"state", "Karnataka"}, {"city", "Mysuru"}, {"locality", "Gokulam"}, {"building", "Library"}, {"block", "A"},
                {"stairwell", "North"}, {"floors", "5"}};
        for (String[] field : fields) {
            setup.put(field[0], field[1]);
        }
        server.table("stairSetups").put("SU7", setup);
        for (int id = 1; id <= 5; id++) {
            Map<String, String> floor = new HashMap<>();
            // The steps value is "0" for floor 1 and "1" followed by the id above it: floor 2 →
            // "12", floor 5 → "15".
            String[][] values = {{"floorID", "" + id}, {"floorName", "F" + id}, {"steps", id == 1 ? "0" : "1" + id},
                    {"assiginedQRcode", "QR-" + id}, {"challengeID", "BSU7"}, {"stepupID", "SU7"}};
            for (String[] value : values) {
                floor.put(value[0], value[1]);
            }
            server.table("stairSetupFloors").put("SU7/" + id, floor);
        }
        NwCreateSetup hub = Robolectric.buildActivity(NwCreateSetup.class).setup().get();
        hub.findViewById(R.id.edit12).performClick();
        NwEditSetup list = (NwEditSetup) TestSupport.followStartedActivity(hub);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(list).contains("Library"), 5000));
        laidOut(list, R.id.recy).getChildAt(0).performClick();
        NewEditSetup edit = (NewEditSetup) TestSupport.followStartedActivity(list);
        ((EditText) edit.findViewById(R.id.et_stair)).setText("2");
        edit.findViewById(R.id.tv_continue).performClick();
        pressOk("Saved");
        // Only two floor rows remain after the save, floor 2 still has "12" and floor 1 still has
        // "0".
        assertEquals(2, server.table("stairSetupFloors").size());
        assertEquals("12", ((Map<?, ?>) server.table("stairSetupFloors").get("SU7/2")).get("steps"));
        assertEquals("0", ((Map<?, ?>) server.table("stairSetupFloors").get("SU7/1")).get("steps"));
    }
}
