/*
 * Tests certificate download. The server holds one certificate path under the key
 * "rider:challenge", and the activity gets the rider and challenge ids as extras. Pressing
 * download is expected to start a viewer intent whose URL wraps the certificate's full address.
 */
package com.campus.life.app.sidemenu.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertificateActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
        // The path is relative. The expected URL joins it onto Config.BASE_URL.
        server.table("certificates").put("R1:C7", "certificates/R1-C7.pdf");
    }

    @Test
    public void downloadChallengeCertificate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CertificateActivity.class)
                .putExtra("rider_id", "R1").putExtra("challengeID", "C7");
        CertificateActivity activity = Robolectric.buildActivity(CertificateActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_download).performClick();

        // The intent is started only after the server answers, so the test waits for it.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertNotNull(viewer.getData());
        assertEquals("http://drive.google.com/viewer?url=" + Config.BASE_URL + "certificates/R1-C7.pdf", viewer.getDataString());
    }
}
