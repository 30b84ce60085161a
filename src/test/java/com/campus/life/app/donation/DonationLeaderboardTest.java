package com.campus.life.app.donation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DonationLeaderboardTest {

    StandInServer server;
    List<Map<String, Object>> gifts = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.server();
        gift("1", "Asha", "Rao", "500");
        gift("2", "Ravi", "Kumar", "1200");
        gift("1", "Asha", "Rao", "900");
        server.table("donations").put("D1", gifts);
        PrefsHelper.putString("riderID", "1", RuntimeEnvironment.getApplication());
    }

    void gift(String rider, String first, String last, String amount) {
        Map<String, Object> g = new HashMap<>();
        g.put("rider_id", rider);
        g.put("firstName", first);
        g.put("lastName", last);
        g.put("mobileNumber", "90000000" + rider);
        g.put("location", "Pune");
        g.put("amount", amount);
        gifts.add(g);
    }

    @Test
    public void donationLeaderboardRanksDonorsByTotalAndSearches() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DonationLeaderboard.class)
                .putExtra("eventID", "D1").putExtra("name", "Run for trees").putExtra("departmentID", "");
        DonationLeaderboard activity = Robolectric.buildActivity(DonationLeaderboard.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        List<String> texts = TestSupport.visibleTexts(activity);
        assertEquals("1400", texts.get(texts.indexOf("Asha Rao") + 2));
        assertEquals("1", texts.get(texts.indexOf("Asha Rao") - 1));
        assertEquals("2", texts.get(texts.indexOf("Ravi Kumar") - 1));

        ((EditText) ((ViewGroup) activity.findViewById(R.id.search_view)).getChildAt(0)).setText("ravi");
        assertTrue(TestSupport.waitUntil(() -> !TestSupport.visibleTexts(activity).contains("Asha Rao"), 5000));
        assertTrue(TestSupport.visibleTexts(activity).contains("Ravi Kumar"));
    }
}
