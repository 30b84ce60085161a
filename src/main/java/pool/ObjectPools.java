package pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * Holder class for {@link Pools.Pool} factory methods.
 */
public final class ObjectPools {
    /**
     * One shared resetter serves every pool that needs no reset step. It keeps no state and
     * ignores its argument, so a single instance works for any element type.
     */
    private static final Resetter<Object> noopResetter = new Resetter<Object>() {
        @Override
        public void reset(Object object) {
            // Do nothing
        }
    };

    /**
     * Interface to define poolable objects that are recycled by a pool
     */
    public interface Poolable {
        /**
         * Provide a {@link PoolStateHolder} object that can be used by pool to determine if
         * the object is being pooled
         */
        PoolStateHolder getPoolHolder();
    }

    /**
     * A factory class used to provide pool a instance if there is no remaining objects are in the
     * pool at the time of acquisition
     */
    public interface Factory<T> {
        T create();
    }

    /**
     * Resetter to reset an object's state before it is being released to the pools.
     */
    public interface Resetter<T> {
        /**
         * Reset the pool object
         * @param item The instance being reset
         */
        void reset(T item);
    }

    /**
     * A simple implementation of the {@link Pools.Pool} interface
     */
    private static final class SimplePool<T> implements Pools.Pool<T> {

        private final Pools.Pool<T> source;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        SimplePool(Pools.Pool<T> source, Factory<T> factory, Resetter<T> resetter) {
            this.source = source;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * The pooled flag is set before the reset and before the hand-off. So it is set even when
         * the source declines the item, and the return value is the source's.
         */
        @Override
        public boolean release(T item) {
            if (item instanceof Poolable) {
                ((Poolable) item).getPoolHolder().setPooled(true);
            }
            resetter.reset(item);
            return source.release(item);
        }

        /**
         * Falls back to the factory when the source is empty. The pooled flag is then cleared for
         * both reused and newly created objects.
         */
        @Override
        public T acquire() {
            T out = source.acquire();
            if (out == null) {
                out = factory.create();
                // Logging is checked first, so the message string is only built when verbose
                // logging is on for this tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + out.getClass());
                }
            }
            if (out instanceof Poolable) {
                ((Poolable) out).getPoolHolder().setPooled(false);
            }
            return out;
        }
    }

    private static <T extends Poolable> Pools.Pool<T> createPoolWithFactory(
            Pools.Pool<T> source, Factory<T> factory) {
        return createPool(source, factory, noopResetterInstance());
    }

    private static <T> Pools.Pool<T> createPool(
            Pools.Pool<T> source, Factory<T> factory, Resetter<T> resetter) {
        return new SimplePool<>(source, factory, resetter);
    }

    /**
     * The unchecked cast holds for any T because the shared resetter never touches the item.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> noopResetterInstance() {
        return (Resetter<T>) noopResetter;
    }

    /**
     * Only for Poolable types, with no reset step. maxPoolSize is passed unchanged to the backing
     * pool.
     */
    public static <T extends Poolable> Pools.Pool<T> simplePool(
            int maxPoolSize, Factory<T> factory) {
        return createPoolWithFactory(new Pools.SimplePool<T>(maxPoolSize), factory);
    }

    public static <T> Pools.Pool<List<T>> createDefaultListPool() {
        // Twenty lists.
        return createListPool(20);
    }

    /**
     * Lists are cleared on release and new ones start empty, so an acquired list starts with no
     * elements.
     */
    public static <T> Pools.Pool<List<T>> createListPool(int maxPoolSize) {
        return createPool(new Pools.SimplePool<List<T>>(maxPoolSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> item) {
                        item.clear();
                    }
                });
    }

}
