/*
 * Opens PaymentSuccessActivity with the extras a payment flow passes. It checks that the message
 * joins "resp" and "paymenttype" as "Payment received towards City ride". It then taps save and
 * expects exactly one non-empty PNG file in a folder under external storage.
 */
package com.campus.life.app.challengeInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentSuccessActivityTest {
    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void receiptIsSavedAsAnImage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentSuccessActivity.class)
                .putExtra("resp", "Payment received").putExtra("txtMsg", "Payment of Rs.400.0 Success")
                .putExtra("txtAmount", "400.0").putExtra("txtDate", "2026-12-18").putExtra("txtOrder", "LC1")
                .putExtra("paymenttype", "City ride");
        // visible() attaches the window, so the views have a size when the receipt is drawn into
        // an image.
        PaymentSuccessActivity activity = Robolectric.buildActivity(PaymentSuccessActivity.class, intent).setup().visible().get();
        assertEquals("Payment received towards City ride", ((TextView) activity.findViewById(R.id.tv_message)).getText().toString());

        activity.findViewById(R.id.tv_save).performClick();
        // listFiles returns null if the folder was never created, which the assertion below treats
        // as a failure.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "PedalPal/SharedImages").listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith(".png") && saved[0].length() > 0);
    }
}
