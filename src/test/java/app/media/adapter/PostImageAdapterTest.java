/*
 * Tests PostImageAdapter, which shows picked pictures with a close icon. One test binds a single
 * row by hand to check the loading placeholder and the icon. The other lays out a three-column
 * grid and closes two rows in a row, then checks which items remain in the backing list.
 */
package app.media.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model2.MatchDetails;

@RunWith(RobolectricTestRunner.class)
public class PostImageAdapterTest {

    @Before
    public void setUp() {
        // The return value is not used here; it is called only for its setup.
        TestSupport.server();
    }

    /** The placeholder the code names by number (2131232069) shows while a chosen picture loads. */
    @Test
    public void chosenPictureShowsNumberedPlaceholderWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MatchDetails item = new MatchDetails();
        // The picture path is stored through setPlayerName. The file does not exist, so the image
        // stays on its placeholder.
        item.setPlayerName("/sdcard/none.jpg");
        List<MatchDetails> items = new ArrayList<>();
        items.add(item);
        PostImageAdapter adapter = new PostImageAdapter(activity, items);
        // A bare FrameLayout serves as parent and 0 as the view type, enough to inflate one row
        // without a RecyclerView.
        PostImageAdapter.PostImageViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        // The placeholder is checked only by its type.
        assertTrue(holder.image.getDrawable() instanceof GradientDrawable);
        assertEquals(android.view.View.VISIBLE, holder.closeIcon.getVisibility());
    }

    /** Closing two chosen pictures one after the other, before the list has moved up, removes those two. */
    @Test
    public void closingTwoChosenPicturesInARowRemovesThoseTwo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MatchDetails> items = new ArrayList<>();
        for (String name : new String[]{"/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"}) {
            MatchDetails item = new MatchDetails();
            item.setPlayerName(name);
            items.add(item);
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new PostImageAdapter(activity, items));
        activity.setContentView(list);
        // Measured and laid out by hand so view holders exist for positions 0 and 1 before any
        // clicks.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The second row's view is taken before the first close. After a removes, that view still
        // belongs to b even though b's position has shifted, so its close must remove b and leave
        // c.
        android.view.View second = list.findViewHolderForAdapterPosition(1).itemView;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_close).performClick();
        second.findViewById(R.id.iv_close).performClick();
        assertEquals(1, items.size());
        assertEquals("/sdcard/c.jpg", items.get(0).getPlayerName());
    }
}
