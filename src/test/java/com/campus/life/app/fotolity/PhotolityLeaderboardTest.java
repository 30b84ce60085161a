/*
 * Checks the photo contest's leaderboards against server tables rebuilt before each test: two
 * riders, three photos in event 5, and like sets. Photo 2 (Ravi) has two likes and photo 1 (Asha)
 * has one, while photo 3 (Asha) has none. The like and group boards must rank by those counts. The
 * jury board and its search rank by points in "juryAnswers", which each jury test fills. Lists are
 * read through row(), which binds a fresh holder. Clicks are followed into the next activity with
 * TestSupport.followStartedActivity.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhotolityLeaderboardTest {
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // The photo, like and jury tables are emptied so that photos, likes or points added by
        // other tests cannot change the counts and ranks asserted here.
        server.table("photos").clear();
        server.table("likes").clear();
        server.table("juryAnswers").clear();
        Context app = RuntimeEnvironment.getApplication();
        // Rider 901 is the signed-in rider, and it is also one of the likers of photos 1 and 2.
        PrefsHelper.putString2("riderID", "901", app);
        PrefsHelper.putString("riderID", "901", app);
        rider("902", "Asha", "9000000902");
        rider("903", "Ravi", "9000000903");
        photo("1", "902", "Sunrise");
        photo("2", "903", "Lake");
        photo("3", "902", "Hills");
        likes("2", "901", "904");
        likes("1", "901");
    }

    /**
     * Puts an account row whose key is built from the rider ID. The rider ID, first name and
     * mobile number are given, and the last name is left blank, so the boards show only the first
     * name.
     */
    private void rider(String riderId, String first, String mobile) {
        Map<String, String> a = new HashMap<>();
        a.put("rider_id", riderId);
        a.put("firstName", first);
        a.put("lastName", "");
        a.put("mobileNumber", mobile);
        server.table("accounts").put("p10-" + riderId, a);
    }

    /**
     * Adds a photo to event 5 under the given ID, owned by the given rider. This is the event that
     * every screen here is opened with.
     */
    private void photo(String id, String riderId, String title) {
        Map<String, Object> p = new HashMap<>();
        p.put("eventID", "5");
        p.put("riderID", riderId);
        p.put("imageTitle", title);
        p.put("date", "2026-12-01");
        server.table("photos").put(id, p);
    }

    /**
     * Replaces the like set of one image, so calling it again for the same image drops the earlier
     * likers.
     */
    private void likes(String imageId, String... riders) {
        // A concurrent key set is used because the server side may add to or remove from this set
        // while the test thread reads it.
        Set<String> set = ConcurrentHashMap.newKeySet();
        set.addAll(java.util.Arrays.asList(riders));
        server.table("likes").put("image#" + imageId, set);
    }

    /**
     * Creates and binds a new view holder for one position directly through the adapter. A row's
     * views can then be read even when the RecyclerView has laid out nothing. The holder is never
     * attached to the list.
     */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** The contest's photos rank by their likes, with their riders' names. */
    @Test
    public void photosRankByLikes() {
        // As the league hub's "leaderboardfotolity" tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotolityLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("name", "Photo contest");
        PhotolityLeaderboard board = Robolectric.buildActivity(PhotolityLeaderboard.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        // The adapter is filled after the load returns, so the test waits for the three photos
        // rather than reading the list at once.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() >= 3, 10000));
        View first = row(list, 0);
        // Ravi comes first because photo 2 has two likes (from 901 and 904), ahead of photo 1 with
        // one like and photo 3 with none.
        assertEquals("Ravi", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("2", ((TextView) first.findViewById(R.id.likes)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.rank)).getText().toString());
    }

    /** With exactly a page of photos, the empty next page ends the list: its loading row goes. */
    @Test
    public void fullPageThenEmptyPageDropsTheLoadingRow() {
        // Photos 4 to 20 join photos 1 to 3 from setUp, giving exactly 20 photos. That is one full
        // page, so the next page the list asks for comes back empty.
        for (int i = 4; i <= 20; i++) photo(String.valueOf(i), "903", "Photo " + i);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotolityLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("name", "Photo contest");
        PhotolityLeaderboard board = Robolectric.buildActivity(PhotolityLeaderboard.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        // the first page's 20 rows and the loading row below them
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 21, 10000));
        // the list's end comes into view, which asks for the next page
        list.scrollToPosition(20);
        // The explicit measure and layout at 480 by 800 pixels carry out the scroll requested on
        // the line above, so the rows near position 20 are bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // 21 rows dropping to 20 means the empty page removed only the loading row and kept all 20
        // photos.
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 20, 10000));
    }

    /** A rider's photo, as the jury leaderboard lists them, opens full size with its count of likes. */
    @Test
    public void aRidersPhotoOpensWithItsLikes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataActivity.class)
                .putExtra("riderID", "903").putExtra("eventID", "5").putExtra("departmentID", "2");
        DataActivity photos = Robolectric.buildActivity(DataActivity.class, intent).setup().get();
        // Rider 903 owns only photo 2 in setUp, so exactly one item is expected.
        assertTrue(TestSupport.waitUntil(() -> photos.feedItems.size() == 1, 10000));
        row(photos.recyclerView, 0).findViewById(R.id.imageView).performClick();
        ImageViewer viewer = (ImageViewer) TestSupport.followStartedActivity(photos);
        // The count is photo 2's two likes. The list of visible texts is passed as the message so
        // that a failure shows what the viewer did display.
        assertTrue(TestSupport.visibleTexts(viewer).toString(), TestSupport.visibleTexts(viewer).contains("2 likes"));
    }

    /** The contest's group leaderboard pages its photos by likes, with their riders. */
    @Test
    public void groupLeaderboardRanksPhotosByLikes() {
        // As the league hub's "leaderboardgroupfotolity" tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FotolitygroupLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("name", "Photo contest");
        FotolitygroupLeaderboard board = Robolectric.buildActivity(FotolitygroupLeaderboard.class, intent).setup().get();
        // Three entries, one per photo, and not one per rider, because Asha's two photos appear
        // separately.
        assertTrue(TestSupport.waitUntil(() -> board.riders.size() == 3, 10000));
        // Title and sort order are joined so that one assertion checks both the name and the like
        // count of the leading photo.
        assertEquals("Ravi 2", board.riders.get(0).getTitle() + " " + board.riders.get(0).getSortOrder());
        assertEquals("Asha 1", board.riders.get(1).getTitle() + " " + board.riders.get(1).getSortOrder());
    }

    /**
     * Stores one juror's points for one photo under the key "image#", the image ID, "#" and the
     * juror. The points sit in a JSON object under the key "1".
     */
    private void score(String imageId, String juror, String points) throws Exception {
        server.table("juryAnswers").put("image#" + imageId + "#" + juror, new org.json.JSONObject().put("1", points));
    }

    /** Photos rank by the jurors' points; a rider's name opens that rider's photos; the search shows where a picked rider stands. */
    @Test
    public void juryLeaderboardOpensARidersPhotosAndFindsARider() throws Exception {
        // Ravi's photo 2 gets 9 points from juror 950. Asha's photo 1 gets points from two jurors,
        // 3 and 4, and her photo 3 gets none.
        score("2", "950", "9");
        score("1", "950", "3");
        score("1", "951", "4");
        // As the league hub's "leaderboardjury" tile opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JuryPhotolityLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("name", "Photo contest");
        JuryPhotolityLeaderboard board = Robolectric.buildActivity(JuryPhotolityLeaderboard.class, intent).setup().get();
        RecyclerView list = board.findViewById(R.id.recyclerview);
        assertTrue(TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3, 10000));
        View first = row(list, 0);
        // The first row reads name, points and rank, and Ravi's 9 points put him at rank 1.
        assertEquals("Ravi 9 1", ((TextView) first.findViewById(R.id.juryname)).getText() + " "
                + ((TextView) first.findViewById(R.id.jurypoints)).getText() + " " + ((TextView) first.findViewById(R.id.juryrank)).getText());
        row(list, 1).findViewById(R.id.juryname).performClick();
        DataActivity photos = (DataActivity) TestSupport.followStartedActivity(board);
        // Clicking the name on the row at position 1 opens that rider's photos. The two photos
        // expected are Asha's photos 1 and 3.
        assertTrue(TestSupport.waitUntil(() -> photos.feedItems.size() == 2, 10000));
        assertEquals("Asha", photos.feedItems.get(0).getTitle());

        board.findViewById(R.id.img_search).performClick();
        SearchFotolityLeaderboard search = (SearchFotolityLeaderboard) TestSupport.followStartedActivity(board);
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter() != null, 10000));
        box.requestFocus();
        box.setText("Ra");
        // "Ra" matches one rider's name: Ravi, not Asha.
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
        // The host's window has no focus, so its suggestions are shown as the box shows them; its activity reports the focus it is given.
        box.showDropDown();
        TestSupport.idleFor(100);
        box.setListSelection(0);
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(box);
        box.performCompletion();
        // Picking Ravi fills the top list with the three ranked photos, and his score of 1 matches
        // his rank on the jury board.
        assertTrue(TestSupport.waitUntil(() -> search.topItems.size() == 3, 10000));
        assertEquals("Ravi", search.topItems.get(0).getTitle());
        assertEquals(1, search.topItems.get(0).getScore());
        // The "Jury points" label shows that the search opened from the jury board reads the jury
        // ranking.
        assertEquals("Jury points", ((TextView) search.findViewById(R.id.tv_shab)).getText().toString());
    }

    /** A picked rider below the top list is shown among the nearby players under their real ranks. */
    @Test
    public void searchLabelsNearbyPlayersWithTheirRanks() throws Exception {
        // Two more riders with one photo each put five ranked photos on the board, so a rider can
        // fall below the three-item top list.
        rider("904", "Meena", "9000000904");
        rider("905", "Kiran", "9000000905");
        photo("4", "904", "Fields");
        photo("5", "905", "River");
        // Points, from highest to lowest: Ravi 9, Asha 7, Asha 5, Meena 3 and Kiran 2, so Meena
        // ranks 4th and Kiran 5th.
        score("2", "950", "9");
        score("1", "950", "7");
        score("3", "950", "5");
        score("4", "950", "3");
        score("5", "950", "2");
        // As the jury leaderboard's search icon opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchFotolityLeaderboard.class)
                .putExtra("eventID", "5").putExtra("departmentID", "2").putExtra("type", "juryLB");
        SearchFotolityLeaderboard search = Robolectric.buildActivity(SearchFotolityLeaderboard.class, intent).setup().get();
        AutoCompleteTextView box = search.findViewById(R.id.autoCompleteTextView);
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter() != null, 10000));
        box.requestFocus();
        box.setText("Ki");
        assertTrue(TestSupport.waitUntil(() -> box.getAdapter().getCount() == 1, 10000));
        box.showDropDown();
        TestSupport.idleFor(100);
        box.setListSelection(0);
        org.robolectric.Shadows.shadowOf(search).setCurrentFocus(box);
        box.performCompletion();
        // Kiran, at rank 5, is shown next to Meena at rank 4, and each subtitle carries the real
        // rank, not a position in the nearby list.
        assertTrue(TestSupport.waitUntil(() -> search.middleItems.size() == 2, 10000));
        assertEquals("Meena 4", search.middleItems.get(0).getTitle() + " " + search.middleItems.get(0).getSubtitle());
        assertEquals("Kiran 5", search.middleItems.get(1).getTitle() + " " + search.middleItems.get(1).getSubtitle());
    }
}
