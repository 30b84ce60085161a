package com.campus.life.app.homeScreenNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PrefsHelper;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;
import com.campus.life.app.challengeInfo.ChallengeDetailsScreen;
import com.campus.life.app.search.DiscountActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Search the challenges and join one that is not a ride. */
@RunWith(RobolectricTestRunner.class)
public class SearchChallengesTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Both tables are emptied so that each test sees only the challenges it seeds and no
        // earlier registrations.
        for (String table : new String[]{"challenges", "registrations"}) {
            server.table(table).clear();
        }
        // The rider id is written before either screen is created.
        PrefsHelper.putString("riderID", "R8", RuntimeEnvironment.getApplication());
    }

    @Test
    public void searchedChallengeJoinOpensItsFee() {
        Map<String, String> walk = HomeMenuAndInviteTest.challenge("Lake walk", "challenge", "home");
        // The two amounts differ, 300 against 1000, so the amount on the fee screen shows which
        // challenge was joined.
        walk.put("amount", "300");
        server.table("challenges").put("C1", walk);
        Map<String, String> ride = HomeMenuAndInviteTest.challenge("Night ride", "ride", "home");
        ride.put("amount", "1000");
        server.table("challenges").put("C2", ride);
        // As a promo banner opens it, with the banner's name as the first search.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChallenges.class).putExtra("cname", "Night ride");
        SearchChallenges search = Robolectric.buildActivity(SearchChallenges.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.challlengeGridList);
        // With cname set to the ride's name, the first list holds one item: the ride.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        ((EditText) search.findViewById(R.id.et_search)).setText("lake");
        // Layout is redone on every poll so that rows bound after the query changed are attached;
        // the condition needs the walk shown and the ride gone.
        assertTrue(TestSupport.waitUntil(() -> {
            layout(list);
            return TestSupport.visibleTexts(search).contains("Lake walk") && !TestSupport.visibleTexts(search).contains("Night ride");
        }, 5000));
        // After filtering, position 0 holds the walk, the only challenge of type challenge rather
        // than ride.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_join).performClick();
        Activity fee = TestSupport.followStartedActivity(search);
        assertTrue(fee instanceof DiscountActivity);
        assertEquals("300", ((TextView) fee.findViewById(R.id.tv_amount)).getText().toString());
        // The challenge key reaches the fee screen as the challengeID extra.
        assertEquals("C1", fee.getIntent().getStringExtra("challengeID"));
    }

    /** Info on a challenge I have not joined shows its details, kept from the tile that was tapped. */
    @Test
    public void infoOfAChallengeNotJoinedShowsItsDetails() {
        Map<String, String> walk = HomeMenuAndInviteTest.challenge("Lake walk", "challenge", "home");
        walk.put("about", "Walk around the lake every morning");
        // The value holds bold tags, and the details screen is expected to show it as the plain
        // text 10 km a week.
        walk.put("challengeInfo", "<b>10 km</b> a week");
        server.table("challenges").put("C1", walk);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChallenges.class).putExtra("cname", "Lake walk");
        SearchChallenges search = Robolectric.buildActivity(SearchChallenges.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.challlengeGridList);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1, 5000));
        // No query is typed here, so a single layout pass is enough before info is tapped.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_info).performClick();
        Activity details = TestSupport.followStartedActivity(search);
        assertTrue(details instanceof ChallengeDetailsScreen);
        assertTrue(TestSupport.visibleTexts(details).containsAll(java.util.List.of("Lake walk", "Walk around the lake every morning", "10 km a week")));
    }

    /**
     * Measures with zero specs, which Android reads as unspecified size, then lays the list out at
     * 1080 by 1920 so that RecyclerView binds the holders the tests look up.
     */
    static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
