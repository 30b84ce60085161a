/*
 * Robolectric tests of the country, state and city pickers on the profile screen. setUp replaces
 * the server's places table, which nests country, state and city lists: India (Maharashtra: Pune,
 * Nagpur; Kerala: Kochi) and Nepal (Bagmati: Kathmandu). It also fills the profile preferences.
 * pick taps a field and waits for a showing dialog that lists an expected option. It then clicks
 * the chosen option through text helpers from DonationLeaderboardTest. One test chains all three
 * pickers. The other re-creates the activity while the state sheet is open.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.donation.DonationLeaderboardTest;
import com.campus.life.app.sidemenu.ProfileActivity;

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
public class CityPickerDialogTest {

    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Emptied first, so only the two countries put below are offered.
        server.table("places").clear();
        server.table("places").put("India", Map.of("Maharashtra", List.of("Pune", "Nagpur"), "Kerala", List.of("Kochi")));
        server.table("places").put("Nepal", Map.of("Bagmati", List.of("Kathmandu")));
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        PrefsHelper.putString("firstName", "Asha", context);
        PrefsHelper.putString("lastName", "Rao", context);
        PrefsHelper.putString("dob", "1990-01-01", context);
        PrefsHelper.putString("category", "Female", context);
        PrefsHelper.putString("privacy", "public", context);
    }

    /**
     * field is the view id tapped. shown is an option that proves the right list is open (e.g.
     * "Nepal" among countries), and choice is the option clicked.
     */
    void pick(ProfileActivity activity, int field, String shown, String choice) {
        activity.findViewById(field).performClick();
        assertTrue(TestSupport.waitUntil(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            // The latest dialog could still be an earlier sheet, so it must be showing and list
            // the expected option.
            return sheet != null && sheet.isShowing() && DonationLeaderboardTest.texts(sheet.getWindow().getDecorView()).contains(shown);
        }, 5000));
        // clickText returns whether a view with that text was found and clicked, so a missing
        // option fails here.
        assertTrue(DonationLeaderboardTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice));
        // A short idle lets the selection reach the field before the next tap or assertion.
        TestSupport.idleFor(200);
    }

    @Test
    public void pickCountryStateAndCity() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        pick(activity, R.id.et_country, "Nepal", "India");
        assertEquals("India", ((EditText) activity.findViewById(R.id.et_country)).getText().toString());
        // Kerala is expected among the states only because India was chosen, which shows the state
        // list follows the country field.
        pick(activity, R.id.et_state, "Kerala", "Maharashtra");
        // Nagpur is listed only under Maharashtra, so its presence shows the city list follows the
        // chosen state.
        pick(activity, R.id.et_city, "Nagpur", "Pune");
        assertEquals("Maharashtra", ((EditText) activity.findViewById(R.id.et_state)).getText().toString());
        assertEquals("Pune", ((EditText) activity.findViewById(R.id.et_city)).getText().toString());
    }

    /** A state sheet that is re-created by a rotation still lists the states and fills the field. */
    @Test
    public void stateSheetSurvivesRotation() {
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.et_country)).setText("India");
        controller.get().findViewById(R.id.et_state).performClick();
        TestSupport.idleFor(300);
        // recreate destroys and rebuilds the activity as a rotation does, so the sheet waited for
        // next is the re-created one.
        controller.recreate();
        assertTrue(TestSupport.waitUntil(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            return sheet != null && sheet.isShowing() && DonationLeaderboardTest.texts(sheet.getWindow().getDecorView()).contains("Kerala");
        }, 5000));
        assertTrue(DonationLeaderboardTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Maharashtra"));
        TestSupport.idleFor(200);
        // controller.get() now returns the new activity instance, so the field checked is the
        // rebuilt one.
        assertEquals("Maharashtra", ((EditText) controller.get().findViewById(R.id.et_state)).getText().toString());
    }
}
