/*
 * Drives the fundraiser screen against a StandInServer seeded with one fundraiser and two
 * donations. The tests check the raised, target and percentage figures, the donate link, editing
 * the target, thanking a donor with a shared image card, and the donor options dialog after the
 * activity is recreated. setUp fills the fundraisers and donations tables and stores the rider id
 * in preferences. open() launches the activity for fundraiser F21 and waits until the first donor
 * is listed, so each test starts from a loaded screen.
 */
package com.campus.life.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DonationMainActivityTest {

    /**
     * The tests read the server's tables back to see what the screen saved.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Map<String, Object> fundraiser = new HashMap<>();
        // The target is held as a string. With the two gifts below, 600 + 400 = 1000 is raised,
        // which gives the 25% the first test expects.
        fundraiser.put("donationTarget", "4000");
        fundraiser.put("donationLink", "https://127.0.0.1/donate/F21");
        fundraiser.put("donationInfo", "Trees for the campus");
        fundraiser.put("shareInfo", "Join me");
        fundraiser.put("thankyouImage", "");
        server.table("fundraisers").put("F21", fundraiser);
        List<Map<String, Object>> gifts = new ArrayList<>();
        gifts.add(gift("7501", "Asha", "Rao", "600"));
        gifts.add(gift("7502", "Bala", "Iyer", "400"));
        // Donations are keyed by fundraiser id, and F21 holds a list of two rows.
        server.table("donations").put("F21", gifts);
        // The stored rider id equals the first gift's rider_id.
        PrefsHelper.putString("riderID", "7501", RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one donation row. The mobile number is "9" followed by the rider id, so rider "7501"
     * gives "97501", and the location is always the same.
     */
    Map<String, Object> gift(String rider, String first, String last, String amount) {
        Map<String, Object> g = new HashMap<>();
        g.put("rider_id", rider);
        g.put("firstName", first);
        g.put("lastName", last);
        g.put("mobileNumber", "9" + rider);
        g.put("location", "Pune");
        g.put("amount", amount);
        return g;
    }

    DonationMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationMainActivity.class)
                .putExtra("name", "Trees").putExtra("eventID", "F21").putExtra("departmentID", "");
        // setup() takes the activity through create, start and resume. The donor list arrives
        // later, hence the wait for the first donor's name.
        DonationMainActivity activity = Robolectric.buildActivity(DonationMainActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        return activity;
    }

    @Test
    public void fundraiserShowsRaisedAndDonorsAndDonateOpensItsPage() {
        DonationMainActivity activity = open();
        // The raised sum 600 + 400 is shown with a grouping separator as "1,000".
        assertEquals("1,000", ((TextView) activity.findViewById(R.id.amnt_raised)).getText().toString());
        assertEquals("4,000", ((TextView) activity.findViewById(R.id.amnt_total)).getText().toString());
        // 1000 / 4000 gives 25%.
        assertEquals("25%", ((TextView) activity.findViewById(R.id.percentval)).getText().toString());

        activity.findViewById(R.id.donate).performClick();
        // getNextStartedActivity takes the intent off the queue of started intents.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DonationWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://127.0.0.1/donate/F21", next.getStringExtra("webUrl"));
    }

    @Test
    public void changeTheFundraisingTarget() {
        DonationMainActivity activity = open();
        shadowOf(activity).clickMenuItem(R.id.edit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editamount)).setText("5000");
        dialog.findViewById(R.id.update).performClick();
        // The new total appears only after the update has gone through, so the test waits for it
        // rather than reading it at once.
        assertTrue(TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.amnt_total)).getText().toString().equals("5,000"), 5000));
        // The server keeps the typed digits without the grouping separator.
        assertEquals("5000", ((Map<?, ?>) server.table("fundraisers").get("F21")).get("donationTarget"));
        // The raised amount is unchanged, so 1000 / 5000 gives 20%.
        assertEquals("20%", ((TextView) activity.findViewById(R.id.percentval)).getText().toString());
    }

    @Test
    public void thankADonor() throws Exception {
        DonationMainActivity activity = open();
        RecyclerView donors = activity.findViewById(R.id.recycle_doner);
        // Adapter position 0 is the first gift row.
        donors.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleFor(300);
        Dialog options = ShadowDialog.getLatestDialog();
        assertEquals("Asha Rao", ((TextView) options.findViewById(R.id.name)).getText().toString());
        options.findViewById(R.id.thanks).performClick();
        TestSupport.idleFor(300);
        Dialog thanks = ShadowDialog.getLatestDialog();
        ((EditText) thanks.findViewById(R.id.et_thanks)).setText("Thank you Asha");
        // The message typed into the edit field is mirrored into the preview text.
        assertEquals("Thank you Asha", ((TextView) thanks.findViewById(R.id.tv_thanks)).getText().toString());
        // The first tap asks for storage; the system grants only what the manifest declares.
        thanks.findViewById(R.id.send).performClick();
        // The first tap only requests permissions, and the test reads which ones were asked for.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        List<String> declared = List.of(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Every permission asked for must appear among those the package declares.
        assertTrue(declared.containsAll(List.of(asked)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // With the permissions granted, the second tap closes the dialog and starts sharing.
        thanks.findViewById(R.id.send).performClick();
        assertFalse(thanks.isShowing());
        // The started intent carries the share intent under EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        android.net.Uri card = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The streamed URI's last path segment names a non-empty file in the app's external
        // Pictures directory.
        assertTrue(new java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), card.getLastPathSegment()).length() > 0);
    }

    /** The donor's options sheet comes back for the same donor after a rotation. */
    @Test
    public void donorOptionsSurviveRotation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationMainActivity.class)
                .putExtra("name", "Trees").putExtra("eventID", "F21").putExtra("departmentID", "");
        ActivityController<DonationMainActivity> controller = Robolectric.buildActivity(DonationMainActivity.class, intent).setup();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(controller.get()).contains("Asha Rao"), 5000));
        RecyclerView donors = controller.get().findViewById(R.id.recycle_doner);
        donors.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.idleFor(300);
        // recreate() destroys the activity and builds a new one. The options dialog must come back
        // showing the same donor.
        controller.recreate();
        TestSupport.idleFor(300);
        assertEquals("Asha Rao", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name)).getText().toString());
    }
}
