/*
 * Closed int range with step 1, built on Kotlin's IntProgression. All empty ranges are treated as
 * one value: they compare equal and share hash code -1. The Companion object gives Kotlin-style
 * access to the shared empty instance.
 */
package ranges;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ranges.IntProgression;

public final class IntRange extends IntProgression {

    private static final IntRange EMPTY;

    static {
        // 1..0 has first greater than last, so it is empty by isEmpty below.
        EMPTY = new IntRange(1, 0);
    }
    public static final Companion Companion = new Companion(null);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    public static final IntRange getEmpty() {
        return EMPTY;
    }
    @Override
    public boolean equals(Object other) {
        // Two ranges are equal when both are empty or when their first and last match, whatever
        // bounds the empty ones were built with.
        return other instanceof IntRange && ((this.isEmpty() && ((IntRange)other).isEmpty()) || (this.getFirst() == ((IntProgression)other).getFirst() && this.getLast() == ((IntProgression)other).getLast()));
    }

    @Override
    public int hashCode() {
        if (this.isEmpty()) {
            return -1;
        }

        // Hash of a non-empty range, for example 3..7 gives 31*3+7 = 100. The -1 above matches
        // equals, since every empty range must hash alike.
        return 31 * this.getFirst() + this.getLast();
    }

    @Override
    public boolean isEmpty() {
        return this.getFirst() > this.getLast();
    }

    public boolean contains(int value) {
        // Both ends are inclusive, so 3..7 contains 3 and 7.
        return this.getFirst() <= value && value <= this.getLast();
    }
    @Override
    public String toString() {
        return this.getFirst() + ".." + this.getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        public final IntRange getEmpty() {
            return IntRange.getEmpty();
        }
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
