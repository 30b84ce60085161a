/*
 * Checks that submitting on FindActivity shows a confirmation AlertDialog, and that its positive
 * button starts HomeScreenV2.
 */
package com.campus.life.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;

import com.campus.life.app.homeScreenNew.HomeScreenV2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

    @Before
    public void setUp() {
        // Only the server is prepared, and its store is not cleared, because this test reads
        // nothing from it.
        TestSupport.server();
    }

    @Test
    public void sendFindRequestThenGoHome() {
        FindActivity activity = Robolectric.buildActivity(FindActivity.class).setup().get();
        activity.findViewById(R.id.bt_submit).performClick();
        AlertDialog sent = (AlertDialog) ShadowDialog.getLatestDialog();
        sent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result of waitUntil is not asserted, but getNextStartedActivity below still fails if
        // no screen was started.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 2000);
        assertEquals(HomeScreenV2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
