/*
 * Checks the item offsets GridSpacingDecoration gives in a three-column grid with a 30-pixel
 * spacing, with and without edge spacing. The offsets helper lays out a real RecyclerView of six
 * fixed-size items so each child has a real adapter position and column, then hands one child to
 * the decoration. The single test compares the returned rectangles against hand-worked values.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Builds a 3-column GridLayoutManager over six 10x10 items in a list measured and laid out at
     * exactly 300x300, so all six children exist and child index equals adapter position; then
     * asks the decoration (span 3, spacing 30) for that child's offsets.
     */
    private static Rect offsets(boolean includeEdge, int position) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = new View(parent.getContext());
                view.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(view) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 6;
            }
        });
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        Rect rect = new Rect();
        new GridSpacingDecoration(3, 30, includeEdge).getItemOffsets(rect, list.getChildAt(position), list, new RecyclerView.State());
        return rect;
    }

    @Test
    public void gutterSharesFollowTheItemsColumn() {
        // Item 1 sits in the middle column: with edges each item keeps 20 on either side, and as
        // the first row it also gets the 30 top and bottom.
        assertEquals(new Rect(20, 30, 20, 30), offsets(true, 1));
        // Without edges, items 0 (column 0, first row) and 4 (column 1, second row) each give up
        // 20 horizontally, 30*(3-1)/3; column 0's right 20 plus column 1's left 10 make the 30
        // gutter, and only the second row gets a 30 top.
        assertEquals(new Rect(0, 0, 20, 0), offsets(false, 0));
        assertEquals(new Rect(10, 30, 10, 0), offsets(false, 4));
    }
}
