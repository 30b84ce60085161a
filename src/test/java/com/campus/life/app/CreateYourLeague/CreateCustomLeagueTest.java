package com.campus.life.app.CreateYourLeague;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CreateCustomLeagueTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing the table means that containsKey("R9") below can only be true for this test's
        // own submission.
        server.table("leagueRequests").clear();
        Application app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R9", app);
        PrefsHelper.putString("firstName", "Mira", app);
        PrefsHelper.putString("lastName", "Das", app);
        // These saved details supply the prefilled name and the mobile number that is sent. The
        // email and end date come only from the form.
        PrefsHelper.putString("mobileNumber", "9800000001", app);
    }

    /** The signed-in rider asks for a custom league with the form's details; the request is kept and confirmed. */
    @Test
    public void requestCustomLeague() {
        CreateCustomLeague activity = Robolectric.buildActivity(CreateCustomLeague.class).setup().get();
        // The name field joins first and last name with a single space.
        assertEquals("Mira Das", ((EditText) activity.findViewById(R.id.et_name)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_email)).setText("mira@campus.edu");
        ((EditText) activity.findViewById(R.id.et_enddate)).setText("31-12-2027");
        activity.findViewById(R.id.btn_create).performClick();

        // The request is sent asynchronously and stored under the rider id, so the test polls for
        // the key.
        assertTrue(TestSupport.waitUntil(() -> server.table("leagueRequests").containsKey("R9"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> request = (Map<String, String>) server.table("leagueRequests").get("R9");
        assertEquals("Create Custom League Request", request.get("message"));
        assertEquals("Mira Das", request.get("name"));
        assertEquals("mira@campus.edu", request.get("email"));
        assertEquals("9800000001", request.get("mobileNumber"));
        assertEquals("31-12-2027", request.get("endDate"));
        // The dialog appears only after the server answers, so the test polls until an AlertDialog
        // is the latest dialog and is showing.
        assertTrue(TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("has been sent"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the main looper run the button's handler before the test checks that the
        // screen is finishing.
        TestSupport.idleFor(100);
        assertTrue(activity.isFinishing());
    }
}
