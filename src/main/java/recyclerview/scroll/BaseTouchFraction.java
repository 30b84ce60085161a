package recyclerview.scroll;

import android.view.MotionEvent;

import app.scaling.ZoomLimits;

/**
 * Clamps a touch's y coordinate against the limits it is given.
 */
public abstract class BaseTouchFraction implements TouchFractionSource {

    private final ZoomLimits metrics;

    /**
     * Instantiates a new BaseTouchFraction.
     *
     * @param metrics the touch bounds.
     */
    public BaseTouchFraction(ZoomLimits metrics) {
        this.metrics = metrics;
    }

    @Override
    public float computeTouchFraction(MotionEvent event) {
        float tap = event.getY();
        // Example: with getMaxScale() at 1000 and y at 250, the result is 0.25. It stays 0 at or below getMinScale()
        // and 1 at or beyond getMaxScale().
        if (tap <= metrics.getMinScale()) {
            return 0;
        } else if (tap >= metrics.getMaxScale()) {
            return 1;
        } else {
            return tap / metrics.getMaxScale();
        }
    }
}
