/*
 * Iterates an int progression from first toward last by step, producing last exactly once. nextInt
 * stops only when the current value equals last, so last must be first plus a whole number of
 * steps. For example, 1, 5 and step 2 give 1, 3, 5.
 */
package ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int step;

    private boolean nextAvailable;

    private int nextValue;
    private final int last;

    public IntProgressionIterator(int first, int last, int step) {

        this.step = step;
        this.last = last;
        boolean b = true;
        if (step > 0) {
            b = first <= last;
        } else {
            b = first >= last;
        }
        this.nextAvailable = b;

        // In an empty progression nextValue is set to last while nextAvailable is false. For
        // example, 5, 1 and step 1 gives hasNext false, and nextInt then throws
        // NoSuchElementException.
        this.nextValue = b ? first : this.last;
    }

    @Override
    public int nextInt() {
        int value = this.nextValue;
        // the last value is handed out once, after that the iterator is exhausted
        if (value == this.last) {
            if (!this.nextAvailable) {
                throw new NoSuchElementException();
            }
            this.nextAvailable = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.nextAvailable;
    }
}
