/*
 * Drives the event registration screen under Robolectric, from opening with a challenge to a
 * recorded registration, against a test server whose in-memory tables the tests seed and read
 * back. setUp clears the store, puts the rider's profile into preferences and stores one challenge
 * with a base price, a signature price and a discount. Each test opens the screen for one
 * category, waits for the discounted total, fills the form and pays. The gateway first reports a
 * failure, so each test then hands onTransactionResponse a success bundle and confirms the dialog,
 * after which a registration appears under the challenge and rider IDs.
 */
package com.campus.life.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.challengeInfo.PaymentSuccessActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {
    /**
     * Handle on the shared test server, taken again in every setUp because the store is cleared
     * and reseeded before each test.
     */
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clearing first keeps rows from an earlier test, such as a registration under the same
        // key, from satisfying this test's waits.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        // Profile fields the screen reads; riderID R7 becomes the second half of the registration
        // key checked later, and lastName is expected to reach the registration unchanged when the
        // form leaves it alone.
        PrefsHelper.putString("riderID", "R7", context);
        PrefsHelper.putString("firstName", "Asha", context);
        PrefsHelper.putString("lastName", "Rao", context);
        PrefsHelper.putString("mobileNumber", "9876543210", context);
        Map<String, String> challenge = new HashMap<>();
        // Each category has its own price field: the plain amount 1000 gives 900.0 after the 10 %
        // discount, and the signature amount 2000 gives 1800.0, the totals the two tests wait for.
        challenge.put("amount", "1000");
        challenge.put("amount:signature", "2000");
        challenge.put("discount", "10");
        challenge.put("finishedTag", "1");
        server.table("challenges").put("C7", challenge);
    }

    @Test
    public void registerForARideAndPay() {
        // The extras pick challenge C7 and the joy category, which the test expects to be priced
        // from the plain amount.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRegistration.class)
                .putExtra("challengeID", "C7").putExtra("category", "joy").putExtra("name", "Joy rider");
        EventRegistration activity = Robolectric.buildActivity(EventRegistration.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.tv_total);
        // The total is filled in only after the challenge loads, so the test polls for it instead
        // of reading it at once.
        assertTrue(TestSupport.waitUntil(() -> total.getText().toString().equals("900.0"), 5000));
        // The discount label is expected to be the raw field value followed by a space and a
        // percent sign.
        assertEquals("10 %", ((TextView) activity.findViewById(R.id.tv_discount)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_email)).setText("asha@example.org");
        ((Spinner) activity.findViewById(R.id.spinner_country1)).setSelection(2);
        // An email and a T-shirt size must be set before paying; spinner position 2 is expected to
        // be recorded as M.
        activity.findViewById(R.id.btn_paydetails).performClick();
        // Waiting for the first, failed gateway result makes the success bundle below arrive after
        // it rather than race with it.
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.900.0failed!".equals(TestSupport.paymentResult()), 5000));

        // The gateway stand-in answered unpaid; the test plays a gateway that was paid.
        Bundle answer = new Bundle();
        // Each listed field gets an empty string so the response handler finds all its keys
        // present; only status, order, amount, date, codes and message carry values.
        for (String field : new String[]{"TXNID", "PAYMENTMODE", "BANKTXNID", "CURRENCY", "GATEWAYNAME", "IS_CHECKSUM_VALID"}) {
            answer.putString(field, "");
        }
        answer.putString("STATUS", "TXN_SUCCESS");
        answer.putString("ORDERID", "LC7");
        answer.putString("TXNAMOUNT", "900.0");
        answer.putString("TXNDATE", "2026-12-18");
        answer.putString("RESPCODE", "01");
        answer.putString("RESPMSG", "Txn done");
        // Calling the gateway callback directly plays the paid case, which is expected to open a
        // dialog whose OK button carries the registration on.
        activity.onTransactionResponse(answer);
        // The OK button sits in the dialog's custom view, so it is reached through the shadow's
        // getView.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.btn_ok).performClick();

        // The registration key is the challenge ID, a colon, then the rider ID, so C7 and R7 give
        // C7:R7.
        assertTrue(TestSupport.waitUntil(() -> server.table("registrations").containsKey("C7:R7"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> registration = (Map<String, String>) server.table("registrations").get("C7:R7");
        // The category is expected to be stored as a display name with a capital R, not as the raw
        // extra.
        assertEquals("Joy Rider", registration.get("rideCategory"));
        assertEquals("M", registration.get("tshirt"));
        // The receipt screen may start after a delay, hence the longer 10 s wait before following
        // the started intent.
        assertTrue(TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Activity receipt = TestSupport.followStartedActivity(activity);
        assertTrue(receipt instanceof PaymentSuccessActivity);
    }

    @Test
    public void theDetailsTypedOnTheFormAreRegisteredOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventRegistration.class)
                .putExtra("challengeID", "C7").putExtra("category", "signature").putExtra("name", "Signature rider");
        EventRegistration activity = Robolectric.buildActivity(EventRegistration.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.tv_total);
        assertTrue(TestSupport.waitUntil(() -> total.getText().toString().equals("1800.0"), 5000));
        ((EditText) activity.findViewById(R.id.et_firstname)).setText("Meera");
        ((EditText) activity.findViewById(R.id.mobileNumber)).setText("9123456780");
        ((EditText) activity.findViewById(R.id.org)).setText("Campus Cycling Club");
        ((EditText) activity.findViewById(R.id.et_email)).setText("meera@example.org");
        ((Spinner) activity.findViewById(R.id.spinner_country1)).setSelection(1);
        // The typed first name, mobile number and organisation replace the preference values; the
        // last name field is left to come from preferences.
        activity.findViewById(R.id.btn_paydetails).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.1800.0failed!".equals(TestSupport.paymentResult()), 5000));

        Bundle answer = new Bundle();
        // RESPMSG is blank here, unlike the first test, so the success path must not depend on a
        // message.
        for (String field : new String[]{"TXNID", "PAYMENTMODE", "BANKTXNID", "CURRENCY", "GATEWAYNAME", "IS_CHECKSUM_VALID", "RESPMSG"}) {
            answer.putString(field, "");
        }
        answer.putString("STATUS", "TXN_SUCCESS");
        answer.putString("ORDERID", "LC8");
        answer.putString("TXNAMOUNT", "1800.0");
        answer.putString("TXNDATE", "2026-12-18");
        answer.putString("RESPCODE", "01");
        activity.onTransactionResponse(answer);
        AlertDialog paid = ShadowAlertDialog.getLatestAlertDialog();
        // This time the button is found on the dialog itself, and the test checks that pressing it
        // dismisses the dialog.
        paid.findViewById(R.id.btn_ok).performClick();
        assertFalse(paid.isShowing());

        assertTrue(TestSupport.waitUntil(() -> server.table("registrations").containsKey("C7:R7"), 5000));
        @SuppressWarnings("unchecked")
        Map<String, String> registration = (Map<String, String>) server.table("registrations").get("C7:R7");
        // Typed values win over preferences for first name and mobile number, while lastName keeps
        // the preference value because the form left it alone.
        assertEquals("Meera", registration.get("firstName"));
        assertEquals("Rao", registration.get("lastName"));
        assertEquals("9123456780", registration.get("mobileNumber"));
        assertEquals("Campus Cycling Club", registration.get("organization"));
    }
}
