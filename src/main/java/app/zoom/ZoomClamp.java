/*
 * Maps a scale given as a fraction of the maximum into the zoom limits: 0.5 with maximum 4 becomes
 * 2, which is then kept between the minimum and the maximum.
 */
package app.zoom;

import app.scaling.ZoomLimits;

public class ZoomClamp {

    private final ZoomLimits limits;

    public ZoomClamp(ZoomLimits limits) {
        this.limits = limits;
    }

    public float clampScale(float scale) {
        scale *= limits.getMaxScale();
        return Math.max(limits.getMinScale(), Math.min(scale, limits.getMaxScale()));
    }
}
