/*
 * Walks the reward detail screens the way a rider reaches them, against cards stored in the
 * server's rewardCards table. A voucher opened from the rewards list must show its code and be
 * marked claimed; a gift pack must be shipped to an address picked from the saved list; a goodie
 * must take a typed address, then open its tracking screen and accept an opt-out. Each test checks
 * the outcome in the server table the screens write to, polling because the screens make their
 * calls in the background.
 */
package com.campus.life.app.reward.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.homeScreenNew.Individual_RewardsTest;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** A reward's detail screens as the rewards screen and the scratch card open them. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailTest {
    StandInServer server;

    @Before
    public void setUp() {
        // Both tables are cleared so each test sees only the cards and addresses it stores, and
        // riderID R12 matches the rider of the saved address used below.
        server = TestSupport.server();
        server.table("rewardCards").clear();
        server.table("addresses").clear();
        PrefsHelper.putString("riderID", "R12", RuntimeEnvironment.getApplication());
    }

    /**
     * Adds to a card, in place, the fields the detail screens show, and returns the same map;
     * offerDetails and howtoAvail are set to "1" and quickHelp to "0", while the texts for offers
     * and steps sit in offerDetailss and stepsTos.
     */
    static Map<String, Object> detailed(Map<String, Object> card) {
        card.put("text1", "Campus store voucher");
        card.put("text2", "Worth 500");
        card.put("code", "GIFT-500");
        card.put("expireOn", "2027-01-31");
        card.put("shareImage", "");
        card.put("offerDetailss", "Valid on all items");
        card.put("stepsTos", "Show the code at the counter");
        card.put("confirmMessage", "Ship the goodie to this address?");
        card.put("offerDetails", "1");
        card.put("howtoAvail", "1");
        card.put("quickHelp", "0");
        return card;
    }

    /** Opens the first voucher of the rewards screen, keeping its controller to pause it. */
    static ActivityController<CouponcardDetail> openVoucher() {
        // Opens the rewards list with category voucher, since the card to open is taken from its
        // first row.
        Activity rewards = Robolectric.buildActivity(Individual_Rewards.class,
                new Intent(RuntimeEnvironment.getApplication(), Individual_Rewards.class).putExtra("category", "voucher")).setup().get();
        RecyclerView list = rewards.findViewById(R.id.recyclerView_coupon);
        assertTrue(TestSupport.waitUntil(() -> list.getChildCount() > 0, 10000));
        list.getChildAt(0).findViewById(R.id.card).performClick();
        // The detail screen is built from the intent the card tap started, so it gets exactly the
        // extras a real tap passes; the controller is returned so callers can pause and resume the
        // screen.
        return Robolectric.buildActivity(CouponcardDetail.class, shadowOf(rewards).getNextStartedActivity()).setup();
    }

    @Test
    public void openingAVoucherShowsItsCodeAndClaimsIt() {
        server.table("rewardCards").put("21", detailed(Individual_RewardsTest.card("voucher", "giftcard", "500")));

        Activity detail = openVoucher().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("GIFT-500"), 10000));
        assertTrue(TestSupport.visibleTexts(detail).contains("Campus store voucher"));
        // The claim follows from opening the screen alone; nothing is tapped after it loads.
        assertTrue(TestSupport.waitUntil(() -> "1".equals(((Map<?, ?>) server.table("rewardCards").get("21")).get("claimed")), 10000));
    }

    @Test
    public void giftPackIsShippedToAPickedAddress() {
        server.table("rewardCards").put("22", detailed(Individual_RewardsTest.card("voucher", "giftpack", "Goodie bag")));
        Map<String, Object> address = new HashMap<>();
        // Keys and values alternate, so the loop below steps by two.
        String[] fields = {"riderID", "R12", "address", "Hostel", "streetLine1", "Room 12", "streetLine2", "Block B",
                "city", "Pune", "state_province", "MH", "zipcode", "411001", "firstName", "Asha", "lastName", "Rao"};
        for (int i = 0; i < fields.length; i += 2) {
            address.put(fields[i], fields[i + 1]);
        }
        server.table("addresses").put("1", address);

        ActivityController<CouponcardDetail> controller = openVoucher();
        CouponcardDetail detail = controller.get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(detail).contains("Add Address"), 10000));
        detail.findViewById(R.id.tv_changeaddress).performClick();
        // Pausing mirrors the address picker covering the detail screen, so the later resume runs
        // as on a return from it.
        controller.pause();
        Activity pick = TestSupport.followStartedActivity(detail);
        RecyclerView addresses = pick.findViewById(R.id.rv_addresses);
        assertTrue(TestSupport.waitUntil(() -> addresses.getChildCount() > 0, 10000));
        addresses.getChildAt(0).performClick();
        // A 200 ms pause for the picker's choice to take effect; the result of the never-true
        // condition is ignored.
        TestSupport.waitUntil(() -> false, 200);
        controller.resume();

        detail.findViewById(R.id.bt_confirmaddress).performClick();
        // The saved address is address, streetLine1 and streetLine2, then city and state joined by
        // " , ", then zipcode, one per line.
        String expected = "Hostel\nRoom 12\nBlock B\nPune , MH\n411001";
        assertTrue(TestSupport.waitUntil(() -> expected.equals(((Map<?, ?>) server.table("rewardCards").get("22")).get("address")), 10000));
    }

    @Test
    public void goodieIsClaimedWithATypedAddressThenTrackedAndOptedOut() {
        server.table("rewardCards").put("23", detailed(Individual_RewardsTest.card("amount", "giftpack", "")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodiesDetail.class).putExtra("logo", "")
                .putExtra("id", "23").putExtra("category", "amount").putExtra("claimed", "0")
                .putExtra("subcategory", "giftpack").putExtra("eventID", "E1").putExtra("optout", "1");
        Activity goodies = Robolectric.buildActivity(GoodiesDetail.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(goodies).contains("Campus store voucher"), 10000));
        // Edits and values pair up by index: house number, street, city, PIN and state.
        int[] edits = {R.id.et_houseno, R.id.et_street, R.id.et_city, R.id.et_pin, R.id.et_state};
        String[] values = {"Room 12", "Block B", "Pune", "411001", "MH"};
        for (int i = 0; i < edits.length; i++) {
            ((EditText) goodies.findViewById(edits[i])).setText(values[i]);
        }
        goodies.findViewById(R.id.bt_confirmaddress).performClick();
        // The positive button confirms the dialog that the confirm tap opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> ((Map<?, ?>) server.table("rewardCards").get("23")).get("shippingAddress") != null, 10000));
        assertTrue(TestSupport.waitUntil(() -> shadowOf(goodies).peekNextStartedActivity() != null, 10000));
        // The next screen starting marks the end of the claim, so claimed is read once without
        // polling.
        assertEquals("1", ((Map<?, ?>) server.table("rewardCards").get("23")).get("claimed"));
        Activity track = TestSupport.followStartedActivity(goodies);
        // The tracking screen shows the typed fields as house, street, city and PIN, then state.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(track).contains("Room 12, Block B, Pune 411001, MH"), 10000));
        track.findViewById(R.id.tv_optout).performClick();
        assertTrue(TestSupport.waitUntil(() -> "1".equals(((Map<?, ?>) server.table("rewardCards").get("23")).get("optedOut")), 10000));
    }

    @Test
    public void goodieWithAnExpiryNotInYearMonthDayFormStillShowsItsSteps() {
        Map<String, Object> card = detailed(Individual_RewardsTest.card("amount", "giftpack", ""));
        // An expiry in day, month-name, year form instead of the year-month-day form detailed()
        // stores.
        card.put("expireOn", "31 Jan 2027");
        server.table("rewardCards").put("24", card);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodiesDetail.class).putExtra("logo", "")
                .putExtra("id", "24").putExtra("category", "amount").putExtra("claimed", "0")
                .putExtra("subcategory", "giftpack").putExtra("eventID", "E1").putExtra("optout", "1");
        Activity goodies = Robolectric.buildActivity(GoodiesDetail.class, intent).setup().get();
        // The steps text appearing shows the screen got past reading the expiry and went on to
        // fill its sections.
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(goodies).contains("Show the code at the counter"), 10000));
    }
}
