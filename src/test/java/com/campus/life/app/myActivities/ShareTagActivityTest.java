package com.campus.life.app.myActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.PrefsHelper;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTagActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.table("sharedActivities").clear();
        // Other tests' riders of this challenge, and their accounts under these rider ids, stay in the shared tables.
        server.table("registrations").keySet().removeIf(k -> k.startsWith("77:"));
        server.table("accounts").values().removeIf(a -> String.valueOf(((Map<?, ?>) a).get("rider_id")).matches("100[123]"));
        rider("1001", "Asha", "Rao");
        rider("1002", "Ashwin", "Kumar");
        rider("1003", "Ravi", "Das");
        PrefsHelper.putString("riderID", "1001", RuntimeEnvironment.getApplication());
    }

    private void rider(String id, String first, String last) {
        Map<String, String> account = new HashMap<>();
        account.put("rider_id", id);
        account.put("firstName", first);
        account.put("lastName", last);
        server.table("accounts").put("+91" + id, account);
        server.table("registrations").put("77:" + id, new HashMap<String, String>());
    }

    /** Job 11: an activity is sent to a leaguemate found by name. */
    @Test
    public void sendActivityToChosenLeaguemate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareTagActivity.class)
                .putExtra("eventID", "77").putExtra("id", "555");
        ShareTagActivity activity = Robolectric.buildActivity(ShareTagActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("ashw");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView results = activity.findViewById(R.id.recyclerview_check);
        assertTrue(TestSupport.waitUntil(() -> results.getAdapter().getItemCount() == 1, 5000));
        TestSupport.idleFor(100);
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_main).performClick();
        activity.findViewById(R.id.ll_submit).performClick();

        assertTrue(TestSupport.waitUntil(activity::isFinishing, 5000));
        @SuppressWarnings("unchecked")
        List<Map<String, String>> shares = (List<Map<String, String>>) server.table("sharedActivities").get("555");
        assertEquals(1, shares.size());
        assertEquals("1002", shares.get(0).get("to"));
    }
}
