/*
 * Public entry point for the package-private range helpers. Each method here has the same
 * signature as one in RangesUtil and simply forwards to it, so code outside the package calls
 * these helpers through RangesKt.
 */
package ranges;

import kotlin.ranges.IntProgression;

public final class RangesKt extends RangesUtil{

    public static int max(int a, int b) {
        return RangesUtil.max(a, b);
    }

    public static long max(long a, long b) {
        return RangesUtil.max(a, b);
    }

    public static int min(int a, int b) {
        return RangesUtil.min(a, b);
    }

    public static long min(long a, long b) {
        return RangesUtil.min(a, b);
    }

    public static IntProgression downTo(int startInclusive, int to) {
        return RangesUtil.downTo(startInclusive, to);
    }

    public static IntRange until(int startInclusive, int to) {
        return RangesUtil.until(startInclusive, to);
    }
}
