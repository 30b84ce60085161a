/*
 * Static min and max helpers and range builders. downTo counts down by one, and until excludes its
 * upper bound.
 */
package ranges;

import kotlin.ranges.IntProgression;

class RangesUtil extends RangesBase {
    public static int max(int a, int b) {
        return a < b ? b : a;
    }

    public static long max(long a, long b) {
        return a < b ? b : a;
    }

    public static int min(int a, int b) {
        return a > b ? b : a;
    }

    public static long min(long a, long b) {
        return a > b ? b : a;
    }

    public static IntProgression downTo(int startInclusive, int to) {
        // Step -1 counts down, so downTo(5, 2) yields 5, 4, 3, 2.
        return IntProgression.Companion.fromClosedRange(startInclusive, to, -1);
    }

    public static IntRange until(int startInclusive, int to) {
        // until(0, 3) gives 0..2. When to is Integer.MIN_VALUE, to - 1 would wrap to
        // Integer.MAX_VALUE, so the empty range is returned instead.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(startInclusive, to - 1);
    }
}
