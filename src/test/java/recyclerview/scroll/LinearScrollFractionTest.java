/*
 * Checks that LinearScrollFraction maps a touch's y position to a fraction, using ZoomLimits of
 * 100 to 1000 as the bounds.
 */
package recyclerview.scroll;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import app.scaling.ZoomLimits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinearScrollFractionTest {

    /** A touch maps to its share of the bounds, clamped to 0 and 1 at either end. */
    @Test
    public void touchFractionIsClampedToTheBounds() {
        LinearScrollFraction fraction = new LinearScrollFraction(new ZoomLimits() {
            public float getMinScale() { return 100f; }
            public float getMaxScale() { return 1000f; }
        });
        // 250 gives 0.25, while 50 lies below the minimum and clamps to 0, and 1200 lies above the
        // maximum and clamps to 1.
        assertEquals(0.25f, fraction.computeTouchFraction(touchAt(250f)), 0f);
        assertEquals(0f, fraction.computeTouchFraction(touchAt(50f)), 0f);
        assertEquals(1f, fraction.computeTouchFraction(touchAt(1200f)), 0f);
    }

    private static MotionEvent touchAt(float y) {
        // Builds a down event at x 0 and the given y, the one coordinate the test varies.
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, y, 0);
    }
}
