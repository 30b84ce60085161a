/*
 * Checks the promo and payment screen for challenge C1 at a fee of 500 against the test server's
 * promos and registrations tables. open() waits until the screen has loaded its promos, and
 * applyCode types a code and taps apply. A free promo lets the rider join for 0.0 and go home, a
 * percent promo cuts the fee and leaves paying, a listed promo can be applied from its row, and a
 * code of another challenge is refused. The last two tests hand gateway reply bundles straight to
 * onTransactionResponse to check the paid and failed outcomes.
 */
package com.campus.life.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.challengeInfo.PaymentSuccessActivity;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiscountActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The whole store is cleared, not only promos, so registrations start empty for the
        // isEmpty check later.
        server.store.clear();
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper.putString("riderID", "R1", context);
        PrefsHelper.putString("EventTypesearch", "private", context);
        promo("FREE100", "C1", "100", "free");
        promo("RIDE20", "C1", "20", "percent");
    }

    /**
     * Stores a promo under its code text; promoText is derived as the discount plus "% off", and
     * promoType free or percent decides how the fee is cut in the tests below.
     */
    void promo(String code, String challengeId, String discount, String type) {
        Map<String, String> promo = new HashMap<>();
        promo.put("challengeID", challengeId);
        promo.put("promoText", discount + "% off");
        promo.put("discount", discount);
        promo.put("challengeName", "City ride");
        promo.put("promoType", type);
        server.table("promos").put(code, promo);
    }

    DiscountActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra("challengeID", "C1").putExtra("amount", "500");
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();
        View available = activity.findViewById(R.id.ll_available);
        // ll_available becoming visible is the sign that the challenge's promos have loaded.
        assertTrue(TestSupport.waitUntil(() -> available.getVisibility() == View.VISIBLE, 5000));
        return activity;
    }

    void applyCode(DiscountActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_promo)).setText(code);
        activity.findViewById(R.id.tv_apply).performClick();
        // The wait's result is ignored: a refused code simply waits out the full 5 s, and the
        // caller checks the outcome.
        TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_apply)).getText().toString().equals("APPLIED"), 5000);
    }

    @Test
    public void joinWithFreePromoCode() {
        DiscountActivity activity = open();
        applyCode(activity, "FREE100");
        // A 100% free promo cuts 500 to 0.0 and shows Join in place of paying.
        assertEquals("0.0", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_Join).getVisibility());

        activity.findViewById(R.id.rl_Join).performClick();
        // The registrations table is keyed by challenge and rider joined with a colon, here C1:R1.
        assertTrue(TestSupport.waitUntil(() -> server.table("registrations").containsKey("C1:R1"), 5000));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeScreenV2.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void percentPromoLowersTheFeeAndLeavesPaying() {
        DiscountActivity activity = open();
        applyCode(activity, "RIDE20");
        // 500 less 20% is 400.0; once a code is applied the amount is shown with a decimal.
        assertEquals("400.0", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_Join).getVisibility());

        // The gateway stand-in answers unpaid: the failure can only be closed, and nothing is joined.
        activity.findViewById(R.id.btn_pay).performClick();
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.400.0 failed!".equals(TestSupport.paymentResult()), 5000));
        View dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_ok).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_close).getVisibility());
        assertTrue(server.table("registrations").isEmpty());
    }

    /** A further promo of this challenge, listed with the other promos, is applied from its row. */
    @Test
    public void listedPromoIsAppliedFromItsRow() {
        DiscountActivity activity = open();
        RecyclerView coupons = activity.findViewById(R.id.rv_coupons);
        // Idling lets the promo list bind its rows, so position 0 has a view holder to find.
        TestSupport.idleFor(100);
        TextView apply = coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_use);
        assertTrue(apply.isShown());
        apply.performClick();
        // The first row holds RIDE20: tapping it fills the code field and cuts 500 to 400.0
        // without a tap on apply.
        assertEquals("400.0", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("RIDE20", ((EditText) activity.findViewById(R.id.et_promo)).getText().toString());
    }

    @Test
    public void codeOfAnotherChallengeIsRefused() {
        promo("OTHER50", "C2", "50", "percent");
        DiscountActivity activity = open();
        applyCode(activity, "OTHER50");
        // The code stays unapplied and the fee keeps its original text 500, without the .0 that an
        // applied code produces.
        assertEquals("APPLY", ((TextView) activity.findViewById(R.id.tv_apply)).getText().toString());
        assertEquals("500", ((TextView) activity.findViewById(R.id.tv_amount)).getText().toString());
    }

    /**
     * Builds a gateway reply bundle: STATUS is TXN_SUCCESS only for response code "01" and
     * TXN_FAILURE otherwise, the amount is fixed at 400.0, and the remaining fields are empty
     * strings.
     */
    Bundle gatewayAnswer(String respCode) {
        Bundle answer = new Bundle();
        answer.putString("STATUS", "01".equals(respCode) ? "TXN_SUCCESS" : "TXN_FAILURE");
        answer.putString("ORDERID", "LC1");
        answer.putString("TXNAMOUNT", "400.0");
        answer.putString("TXNDATE", "2026-12-18");
        answer.putString("RESPCODE", respCode);
        answer.putString("RESPMSG", "Txn done");
        for (String field : new String[]{"TXNID", "PAYMENTMODE", "BANKTXNID", "CURRENCY", "GATEWAYNAME", "IS_CHECKSUM_VALID"}) {
            answer.putString(field, "");
        }
        return answer;
    }

    @Test
    public void paidAnswerIsSavedAndShowsTheReceipt() {
        DiscountActivity activity = open();
        // The test plays a gateway that was paid.
        activity.onTransactionResponse(gatewayAnswer("01"));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_payment_status)).getText().toString().endsWith("Success"));
        // OK on the success dialog leads on to the receipt screen, after which the C1:R1
        // registration must exist on the server.
        dialog.getView().findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null, 5000));
        Activity receipt = TestSupport.followStartedActivity(activity);
        assertTrue(receipt instanceof PaymentSuccessActivity);
        assertNotNull(server.table("registrations").get("C1:R1"));
    }

    @Test
    public void answerWithoutAResponseCodeShowsTheFailure() {
        DiscountActivity activity = open();
        Bundle answer = gatewayAnswer("227");
        // Only RESPCODE is removed; STATUS stays TXN_FAILURE because 227 is not 01.
        answer.remove("RESPCODE");
        activity.onTransactionResponse(answer);
        // No code was applied, so the screen's fee is still 500; the 400.0 in the message comes
        // from the answer's TXNAMOUNT.
        assertEquals("Payment of Rs.400.0 failed!", TestSupport.paymentResult());
    }
}
