/*
 * Tests the stair-challenge setup from the floor list of AssignQRCodeActivity2 onward.
 * LocationInformationActivityTest.enterBuilding builds a building with the given number of floors
 * and starts that screen. Results are checked in a local StairwellDatabase and, after save, in the
 * server's "stairChallenges" and "stairFloors" tables. setUp clears both tables, grants the
 * camera, sets rider R13 and empties the database's assignments and stairwells, so each test
 * counts only floors it created. Static helpers lay out the floor list, scan a code for a row,
 * hand the scanner's result back and add a floor above the top.
 */
package com.campus.life.app.createChallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.db.StairwellDatabase;
import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AssignQRCodeActivity2Test {
    StandInServer server;
    Context context;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("stairChallenges").clear();
        server.table("stairFloors").clear();
        context = RuntimeEnvironment.getApplication();
        // Camera permission lets the scanner activity start without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PrefsHelper.putString("riderID", "R13", context);
        StairwellDatabase database = new StairwellDatabase(context);
        // Assignments and stairwells live in a local database that outlasts one test, so both are
        // emptied here.
        database.clearAssignments();
        database.deleteAllStairwells();
    }

    /**
     * Lays the list out again on every call, so getChildAt returns the current rows after an edit
     * or a returned result.
     */
    static RecyclerView laidOutFloors(AssignQRCodeActivity2 assign) {
        RecyclerView floors = assign.findViewById(R.id.rv_qrcodes);
        floors.measure(0, 0);
        floors.layout(0, 0, 1000, 1000);
        return floors;
    }

    /** Taps the QR code of the floor at the row and lets the scanner read the code. */
    static QRCodeScannerActivity scan(AssignQRCodeActivity2 assign, int row, String code) {
        // Tapping the row's QR code starts the scanner; handleResult is given a decoded QR result
        // with no raw bytes or points.
        laidOutFloors(assign).getChildAt(row).findViewById(R.id.tv_qr_code).performClick();
        QRCodeScannerActivity scanner = (QRCodeScannerActivity) TestSupport.followStartedActivity(assign);
        scanner.handleResult(new Result(code, null, null, BarcodeFormat.QR_CODE));
        return scanner;
    }

    static void returnResult(AssignQRCodeActivity2 assign, QRCodeScannerActivity scanner) {
        // Pairs the scanner's own intent with its result code and data, so receiveResult matches
        // them to the assign screen's request.
        shadowOf(assign).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    @Test
    public void assignQrCodesToFloorsAndSaveTheChallenge() {
        // With two floors, row 0 is the top floor and row 1 the ground floor "G".
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("2");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        returnResult(assign, scan(assign, 0, "QR-TOP"));
        returnResult(assign, scan(assign, 1, "QR-GROUND"));
        assertEquals("QR-GROUND", ((TextView) laidOutFloors(assign).getChildAt(1).findViewById(R.id.tv_qr_code)).getText().toString());

        assign.findViewById(R.id.btn_save).performClick();
        // Saving reaches the server after the click returns, so the test polls until both floor
        // rows exist.
        assertTrue(TestSupport.waitUntil(() -> server.table("stairFloors").size() == 2, 5000));
        // setUp cleared "stairChallenges", so the one row here is the challenge just saved.
        Map<?, ?> challenge = (Map<?, ?>) server.table("stairChallenges").values().iterator().next();
        assertEquals("Library", challenge.get("building"));
        assertEquals("R13", challenge.get("riderID"));
        // The ground floor's row is keyed by the challenge ID followed by "/1/1".
        Map<?, ?> ground = (Map<?, ?>) server.table("stairFloors").get(challenge.get("challengeID") + "/1/1");
        assertEquals("G", ground.get("floorName"));
        assertEquals("QR-GROUND", ground.get("assiginedQRcode"));
    }

    @Test
    public void aQrCodeAlreadyUsedInTheStairwellIsRefused() {
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("2");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        returnResult(assign, scan(assign, 0, "QR-TOP"));
        // The second row gets the code already given to row 0, so the scanner shows a refusal
        // instead of returning the code.
        QRCodeScannerActivity second = scan(assign, 1, "QR-TOP");
        assertEquals("This QRCode was already assigned to other floor",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the refusal ends the scanner with RESULT_CANCELED, and "QR-TOP" stays used
        // once in stairwell "North".
        assertEquals(Activity.RESULT_CANCELED, shadowOf(second).getResultCode());
        assertEquals(1, new StairwellDatabase(context).countQrCodeUses("QR-TOP", "CREATE", "North"));
    }
    @Test
    public void editAFloorsNameAndSteps() {
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("2");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        // The edit icon of row 1 opens a dialog fragment tagged "ChapterPromoDialogFragment";
        // idleFor lets its transaction commit before the lookup.
        laidOutFloors(assign).getChildAt(1).findViewById(R.id.img_edit).performClick();
        TestSupport.idleFor(100);
        Dialog sheet = ((DialogFragment) assign.getSupportFragmentManager().findFragmentByTag("ChapterPromoDialogFragment")).getDialog();
        ((EditText) sheet.findViewById(R.id.et_floors)).setText("Lobby");
        ((EditText) sheet.findViewById(R.id.et_steps_above)).setText("18");
        sheet.findViewById(R.id.btn_update).performClick();
        TestSupport.idleFor(100);
        assertEquals("Lobby", ((TextView) laidOutFloors(assign).getChildAt(1).findViewById(R.id.tv_floor_no)).getText().toString());
        // Floors come back in descending order, so moveToLast reaches the ground floor shown in
        // row 1; column 2 holds the name and column 4 the steps above.
        Cursor floor = new StairwellDatabase(context).queryFloorsDescending("1", "CREATE");
        floor.moveToLast();
        assertEquals("Lobby", floor.getString(2));
        assertEquals("18", floor.getString(4));
        floor.close();
    }

    /** Renaming floor "11" to "1", another floor's name and a part of its own, is refused. */
    @Test
    public void renamingAFloorToAnotherFloorsNameIsRefused() {
        // With twelve floors, row 0 is the top floor, named "11".
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("12");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        laidOutFloors(assign).getChildAt(0).findViewById(R.id.img_edit).performClick();
        TestSupport.idleFor(100);
        Dialog sheet = ((DialogFragment) assign.getSupportFragmentManager().findFragmentByTag("ChapterPromoDialogFragment")).getDialog();
        ((EditText) sheet.findViewById(R.id.et_floors)).setText("1");
        sheet.findViewById(R.id.btn_update).performClick();
        assertEquals("This Floor Name was already assigned to other floor",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The refused rename leaves the top floor, first in descending order, still named "11".
        Cursor floor = new StairwellDatabase(context).queryFloorsDescending("1", "CREATE");
        floor.moveToFirst();
        assertEquals("11", floor.getString(2));
        floor.close();
    }

    /** Opens the add-floor screen from the QR screen and fills a floor above the top one. */
    static AddFloorActivity addFloor(AssignQRCodeActivity2 assign, String name) {
        // The add button starts AddFloorActivity; the new floor sits above the top, with 0 steps
        // above it and 22 below, and code "QR-ROOF".
        assign.findViewById(R.id.addflors).performClick();
        AddFloorActivity add = (AddFloorActivity) TestSupport.followStartedActivity(assign);
        ((RadioButton) add.findViewById(R.id.rb_above)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_floor_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_steps_above)).setText("0");
        ((EditText) add.findViewById(R.id.et_steps_below)).setText("22");
        ((EditText) add.findViewById(R.id.et_qr_value)).setText("QR-ROOF");
        add.findViewById(R.id.btnAdd).performClick();
        return add;
    }

    @Test
    public void addAFloorAboveTheTop() {
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("2");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        // A successful add finishes the add screen and leaves three floors in the stairwell, with
        // "QR-ROOF" used once.
        assertTrue(addFloor(assign, "Roof").isFinishing());
        assertEquals(3, new StairwellDatabase(context).countFloorsInStairwell("North", "1", "CREATE"));
        assertEquals(1, new StairwellDatabase(context).countQrCodeUses("QR-ROOF", "CREATE", "North"));
    }

    @Test
    public void aFloorNameAlreadyUsedIsRefused() {
        LocationInformationActivity location = LocationInformationActivityTest.enterBuilding("2");
        AssignQRCodeActivity2 assign = (AssignQRCodeActivity2) TestSupport.followStartedActivity(location);
        // "G" is the ground floor's name, so the add is refused: the screen stays open and the
        // stairwell keeps two floors.
        AddFloorActivity add = addFloor(assign, "G");
        assertEquals("This Floor Name was already assigned to other floor",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(false, add.isFinishing());
        assertEquals(2, new StairwellDatabase(context).countFloorsInStairwell("North", "1", "CREATE"));
    }
}
