package com.campus.life.app.events.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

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
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(wallet).contains("20"), 10000));
        wallet.findViewById(R.id.add_money).performClick();
        addMoney = TestSupport.followStartedActivity(wallet);
    }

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
        button(addMoney.getWindow().getDecorView(), "+50").performClick();
        assertEquals("80", ((EditText) addMoney.findViewById(R.id.add_amount)).getText().toString());
        button(addMoney.getWindow().getDecorView(), "Add money").performClick();
        // the order is signed by the checksum service; the gateway stand-in answers unpaid
        assertTrue(TestSupport.waitUntil(() -> "Payment of Rs.80 failed!".equals(TestSupport.paymentResult()), 10000));
        assertTrue(server.table("paymentOrders").values().toString().contains("TXN_AMOUNT=80"));
        assertEquals("20", server.table("wallets").get("B42"));
    }
}
