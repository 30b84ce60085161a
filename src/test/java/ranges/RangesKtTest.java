/*
 * Exercises RangesKt, IntRange and IntProgressionIterator: the half-open until and the downward
 * downTo, iteration through values, and the equality, hash codes and exhaustion of empty ranges.
 */
package ranges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.ranges.IntProgression;

import org.junit.Test;

public class RangesKtTest {

    /**
     * Drains an iterator into a list so a whole progression can be compared in one assertion.
     */
    private static List<Integer> values(java.util.Iterator<Integer> it) {
        List<Integer> out = new ArrayList<>();
        while (it.hasNext()) {
            out.add(it.next());
        }
        return out;
    }

    @Test
    public void untilAndDownToIterate() {
        IntRange range = RangesKt.until(0, 3);
        assertEquals("0..2", range.toString());
        assertEquals(List.of(0, 1, 2), values(range.iterator()));
        assertTrue(range.contains(2));
        assertFalse(range.contains(3));
        IntProgression down = RangesKt.downTo(5, 2);
        assertEquals(List.of(5, 4, 3, 2), values(down.iterator()));
        // Going from 1 to 7 in steps of 3 gives 1, 4, 7, so the bound itself is reached.
        assertEquals(List.of(1, 4, 7), values(new IntProgressionIterator(1, 7, 3)));
    }

    @Test
    public void emptyRangesAreEqualAndIteratorEndsWithNoSuchElement() {
        // An end of Integer.MIN_VALUE leaves no value below it, so the range must come out empty
        // rather than wrap around.
        assertTrue(RangesKt.until(5, Integer.MIN_VALUE).isEmpty());
        assertEquals(IntRange.getEmpty(), new IntRange(5, 2));
        // Every empty range hashes to -1, while 2..5 gives 31 × 2 + 5 = 67.
        assertEquals(-1, new IntRange(5, 2).hashCode());
        assertEquals(67, new IntRange(2, 5).hashCode());
        // A start of 3 past an end of 2 with step 1 is empty, so nextInt must throw.
        IntProgressionIterator it = new IntProgressionIterator(3, 2, 1);
        assertFalse(it.hasNext());
        try {
            it.nextInt();
            throw new AssertionError("an empty progression handed out a value");
        } catch (NoSuchElementException expected) {
        }
        assertEquals(RangesKt.max(3, 9), 9);
        assertEquals(RangesKt.min(3L, 9L), 3L);
    }
}
