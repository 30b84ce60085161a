package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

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

        assertTrue(TestSupport.waitUntil(() -> "Ashwini".equals(PrefsHelper.getString("firstName", "", activity)), 10000));
        Map<?, ?> saved = (Map<?, ?>) server.table("members").get("9000000001");
        assertEquals("Ashwini", saved.get("firstName"));
        assertEquals("1001", saved.get("riderID"));
    }

    @Test
    public void anEmptyFirstNameIsNotSent() {
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_name)).setText("  ");
        // Other tests' saves stay among the server's requests: count only this one's.
        int sent = server.requests("tempRegUrl").size();
        activity.findViewById(R.id.btn_update).performClick();

        assertEquals("Please enter firstname", ShadowToast.getTextOfLatestToast());
        TestSupport.idleFor(300);
        assertEquals(sent, server.requests("tempRegUrl").size());
    }
}
