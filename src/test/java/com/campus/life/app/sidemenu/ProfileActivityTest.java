/*
 * Tests the profile editor, ProfileActivity. Setup stores my number, riderID, names, date of
 * birth, category and privacy in preferences, and the editor starts from these values. The tests
 * save an edited name to both preferences and the server's members row. They check that a blank
 * first name sends nothing, that blank fields show on a first open, and that a location picked in
 * the editor, opened from the hub, is saved.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("mobileNumber", "9000000001", context);
        PrefsHelper.putString("riderID", "1001", context);
        PrefsHelper.putString("firstName", "Asha", context);
        PrefsHelper.putString("lastName", "Rao", context);
        PrefsHelper.putString("dob", "1990-01-01", context);
        PrefsHelper.putString("category", "Female", context);
        PrefsHelper.putString("privacy", "public", context);
    }

    @Test
    public void editMyProfile() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("Ashwini");
        activity.findViewById(R.id.btn_update).performClick();

        // Saving is asynchronous, so the test polls until preferences hold the new name, for up to
        // 10 seconds.
        assertTrue(TestSupport.waitUntil(() -> "Ashwini".equals(PrefsHelper.getString("firstName", "", activity)), 10000));
        Map<?, ?> saved = (Map<?, ?>) server.table("members").get("9000000001");
        assertEquals("Ashwini", saved.get("firstName"));
        // The riderID from preferences must also be sent, so the saved row keeps it.
        assertEquals("1001", saved.get("riderID"));
    }

    @Test
    public void anEmptyFirstNameIsNotSent() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("  ");
        // Other tests' saves stay among the server's requests: count only this one's.
        int sent = server.requests("tempRegUrl").size();
        activity.findViewById(R.id.btn_update).performClick();

        // A name of only spaces counts as empty, and the editor shows this toast.
        assertEquals("Please enter firstname", ShadowToast.getTextOfLatestToast());
        // Waits 300 ms so that any request the click had sent would be recorded before the count
        // is compared.
        TestSupport.idleFor(300);
        assertEquals(sent, server.requests("tempRegUrl").size());
    }

    /** A first open, before my name or date of birth is saved, shows them blank. */
    @Test
    public void aFirstOpenWithNoSavedNameOrBirthDateShowsThemBlank() {
        // The keys are removed, not set to empty, to match a first open.
        for (String key : new String[] {"firstName", "lastName", "dob"}) {
            PrefsHelper.remove(key, RuntimeEnvironment.getApplication());
        }
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // trim() ignores any spacing around the name text, so only missing names are checked.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_username)).getText().toString().trim());
        assertEquals("", ((EditText) activity.findViewById(R.id.et_dob)).getText().toString());
    }

    /** The office location chosen in the editor, opened from my profile hub, is sent and saved. */
    @Test
    public void theOfficeLocationChosenInTheEditorIsSaved() {
        // The office locations are stored as a JSON array in a string.
        server.table("settings").put("locations", "[\"Pune office\",\"Mumbai office\"]");
        ActivityController<NewProfile> hub = Robolectric.buildActivity(NewProfile.class).setup();
        // locationOptions is a static list on NewProfile that the hub fills from the server. The
        // editor is opened only after it holds the offices.
        assertTrue(TestSupport.waitUntil(() -> NewProfile.locationOptions.contains("Mumbai office"), 5000));
        hub.get().findViewById(R.id.editprofile).performClick();
        ProfileActivity editor = (ProfileActivity) TestSupport.followStartedActivity(hub.get());
        ((Spinner) editor.findViewById(R.id.spin_location)).setSelection(2);
        editor.findViewById(R.id.btn_update).performClick();

        // The chosen office is saved to the "selectedlocation" preference and to the members row's
        // "location" field.
        assertTrue(TestSupport.waitUntil(() -> "Mumbai office".equals(PrefsHelper.getString("selectedlocation", "", editor)), 10000));
        assertEquals("Mumbai office", ((Map<?, ?>) server.table("members").get("9000000001")).get("location"));
    }
}
