/*
 * Reaches the top-up screen the way a user does. setUp seeds wallet B42 with balance 20 and stores
 * the event id, bib number and first name. It then opens the wallet, waits for the balance, taps
 * add money and keeps the started activity. The tests type an amount and press buttons found by
 * their label. They check the minimum-amount toast, a preset that adds to the typed amount, an
 * unpaid gateway reply that leaves the balance unchanged, and a paid reply that credits the wallet
 * and reopens it.
 */
package com.campus.life.app.events.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

/** Topping up the event wallet from the wallet screen. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyActivityTest {
    StandInServer server;
    /**
     * The top-up activity started from the wallet, set afresh by setUp for each test.
     */
    Activity addMoney;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        server.table("wallets").put("B42", "20");
        context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "EV1").commit();
        PrefsHelper.putString("bibNumber", "B42", context);
        PrefsHelper.putString("firstName", "Asha", context);
        Activity wallet = Robolectric.buildActivity(WalletProfile.class, new Intent(context, WalletProfile.class)).setup().get();
        // Waiting for the balance makes sure the wallet has loaded before add money is tapped.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(wallet).contains("20"), 10000));
        wallet.findViewById(R.id.add_money).performClick();
        addMoney = TestSupport.followStartedActivity(wallet);
    }

    /**
     * Searches the view tree depth-first in child order and returns the first Button whose text
     * equals the label exactly. It returns null when nothing matches, so a test's performClick
     * would then throw a NullPointerException.
     */
    static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void topUpBelowFiftyIsRefused() {
        ((EditText) addMoney.findViewById(R.id.add_amount)).setText("49");
        button(addMoney.getWindow().getDecorView(), "Add money").performClick();
        assertEquals("Amount should be minimum 50 rupees", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topUpOfAPresetAmountGoesToThePaymentGateway() {
        ((EditText) addMoney.findViewById(R.id.add_amount)).setText("30");
        // The preset adds 50 to the typed 30, giving 80.
        button(addMoney.getWindow().getDecorView(), "+50").performClick();
        assertEquals("80", ((EditText) addMoney.findViewById(R.id.add_amount)).getText().toString());
        button(addMoney.getWindow().getDecorView(), "Add money").performClick();
        // the order is signed by the checksum service; the gateway stand-in answers unpaid
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.80 failed!".equals(TestSupport.paymentResult()), 10000));
        // The stored order maps print as key=value, so this finds an order for 80.
        assertTrue(server.table("paymentOrders").values().toString().contains("TXN_AMOUNT=80"));
        // An unpaid top-up leaves the balance at 20.
        assertEquals("20", server.table("wallets").get("B42"));
    }

    /** A top-up that the gateway answers paid is reported, credited to the bib's wallet and shown there. */
    @Test
    public void aPaidTopUpIsAddedToTheWallet() {
        ((EditText) addMoney.findViewById(R.id.add_amount)).setText("80");
        button(addMoney.getWindow().getDecorView(), "Add money").performClick();
        // The first reply is unpaid, so a failure is reported before the paid reply is played.
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.80 failed!".equals(TestSupport.paymentResult()), 10000));
        // Finds the id of the order placed for 80. get() throws if no such order exists.
        String order = server.table("paymentOrders").entrySet().stream()
                .filter(e -> "80".equals(((Map<?, ?>) e.getValue()).get("TXN_AMOUNT"))).findFirst().get().getKey();

        // The test plays a gateway that was paid for that order.
        Bundle answer = new Bundle();
        // Fields the test does not check are filled with empty strings.
        for (String field : new String[]{"TXNID", "PAYMENTMODE", "BANKTXNID", "GATEWAYNAME", "IS_CHECKSUM_VALID"}) {
            answer.putString(field, "");
        }
        // The success status and the matching order id are what mark the order as paid.
        answer.putString("STATUS", "TXN_SUCCESS");
        answer.putString("ORDERID", order);
        answer.putString("TXNAMOUNT", "80");
        answer.putString("TXNDATE", "2026-12-18 10:00:00");
        answer.putString("RESPCODE", "01");
        answer.putString("RESPMSG", "Txn done");
        answer.putString("CURRENCY", "INR");
        ((AddMoneyActivity) addMoney).onTransactionResponse(answer);
        assertEquals("Payment of Rs.80 Success", TestSupport.paymentResult());
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(TestSupport.waitUntil(() -> shadowOf(addMoney).peekNextStartedActivity() != null, 5000));
        // 20 + 80 = 100 is credited to the bib's wallet once the dialog's OK is pressed.
        assertEquals("100", server.table("wallets").get("B42"));
        Activity wallet = TestSupport.followStartedActivity(addMoney);
        assertTrue(wallet instanceof WalletProfile);
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(wallet).contains("100"), 10000));
    }
}
