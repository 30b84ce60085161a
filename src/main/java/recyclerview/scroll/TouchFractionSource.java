/*
 * Adds a touch-position fraction to the scroll-fraction contract of ScrollFractionSource.
 */
package recyclerview.scroll;

import android.view.MotionEvent;

public interface TouchFractionSource extends ScrollFractionSource {
    float computeTouchFraction(MotionEvent event);
}
