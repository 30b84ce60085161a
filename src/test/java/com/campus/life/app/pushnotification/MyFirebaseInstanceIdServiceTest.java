/*
 * Checks that a new token handed to MyFirebaseInstanceIdService.onNewToken is stored both through
 * PrefsHelper under "token" and in the "token" preferences file under "tokenID".
 */
package com.campus.life.app.pushnotification;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.util.PrefsHelper;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseInstanceIdServiceTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void newTokenIsSavedInBothStores() {
        Context app = RuntimeEnvironment.getApplication();
        // setupService creates the service, and the test then calls onNewToken itself instead of
        // waiting for Firebase.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onNewToken("token-42");
        // Both reads default to "", so a missing value fails the comparison instead of returning
        // null.
        assertEquals("token-42", PrefsHelper.getString("token", "", app));
        assertEquals("token-42", app.getSharedPreferences("token", Context.MODE_PRIVATE).getString("tokenID", ""));
    }
}
