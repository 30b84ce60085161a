/*
 * Checks that ZoomClamp.clampScale, given limits of 1 to 4, keeps its result within them: 0.5 is
 * expected as 2 (half of 4), 0.1 would give 0.4 and comes back as 1, and 2 would give 8 and comes
 * back as 4.
 */
package app.zoom;

import static org.junit.Assert.assertEquals;

import app.scaling.ZoomLimits;

import org.junit.Test;

public class ZoomClampTest {

    @Test
    public void fractionOfMaximumIsKeptWithinTheLimits() {
        ZoomClamp clamp = new ZoomClamp(new ZoomLimits() {
            @Override
            public float getMinScale() {
                return 1f;
            }

            @Override
            public float getMaxScale() {
                return 4f;
            }
        });
        assertEquals(2f, clamp.clampScale(0.5f), 0f);
        assertEquals(1f, clamp.clampScale(0.1f), 0f);
        assertEquals(4f, clamp.clampScale(2f), 0f);
    }
}
