/*
 * Opens the app instructions screen and checks that its web view loads the instructions URL with
 * the organisation string as the whichapp query parameter.
 */
package com.campus.life.app.sidemenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInstructionActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void loadsTheOrganisationsInstructions() {
        AppInstructionActivity activity = Robolectric.buildActivity(AppInstructionActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.webview2);
        // The expected URL reads the same string resource the screen uses, so the check holds
        // whatever organisation name the build carries.
        assertEquals(Config.APP_INSTRUCTION_URL + "?whichapp=" + activity.getString(R.string.organization), shadowOf(page).getLastLoadedUrl());
    }
}
