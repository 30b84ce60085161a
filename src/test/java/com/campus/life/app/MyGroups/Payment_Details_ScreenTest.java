/*
 * Checks that Payment_Details_Screen breaks a fee of 100 into a charge and GST, and that
 * proceeding asks for the total. Each amount is read back from its TextView, and then the proceed
 * button's payment result is awaited.
 */
package com.campus.life.app.MyGroups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Payment_Details_ScreenTest {
    @Before
    public void setUp() {
        // The server is set up before the screen, although its handle is not kept here.
        TestSupport.server();
    }

    /**
     * Returns the text of the TextView with the given id.
     */
    private static String text(Payment_Details_Screen activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The payment total: the fee, 5% charge and 18% GST (each to two
     * places) add up to the total; proceeding pays the total, which the gateway stand-in leaves unpaid.
     */
    @Test
    public void participationFeeTotalAndUnpaidProceed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Payment_Details_Screen.class)
                .putExtra("fee", "100").putExtra("groupId", "G1");
        Payment_Details_Screen activity = Robolectric.buildActivity(Payment_Details_Screen.class, intent).setup().get();
        assertEquals("₹100.0", text(activity, R.id.tvfee));
        assertEquals("₹5.0", text(activity, R.id.tvlccharge));
        assertEquals("₹18.0", text(activity, R.id.tvgst));
        // 100 + 5 + 18 = 123, so the GST is 18% of the fee alone; 18% of fee plus charge would
        // give 18.9.
        assertEquals("₹123.0", text(activity, R.id.tvtotalpayment));

        activity.findViewById(R.id.btproceed).performClick();
        // The wait ends once TestSupport reports a result ending in "failed!".
        assertTrue(TestSupport.waitUntil(() -> TestSupport.paymentResult().endsWith("failed!"), 5000));
        // The result text is also the assertion message, so a failure shows what was reported; the
        // amount must be 123.
        assertTrue(TestSupport.paymentResult(), TestSupport.paymentResult().startsWith("Payment of Rs.123"));
    }
}
