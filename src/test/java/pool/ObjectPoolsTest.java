/*
 * Checks the pools from ObjectPools: simplePool with room for one item and a factory, and
 * createDefaultListPool. Item records every value its pool holder is given, so the test can see
 * that acquire marks an item as not pooled and release marks it as pooled.
 */
package pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {

    static final class Item implements ObjectPools.Poolable {
        Boolean pooled;

        @Override
        public PoolStateHolder getPoolHolder() {
            // Each call returns a new holder that writes to this item's pooled field, which stays
            // null until the pool first sets it.
            return pooled -> this.pooled = pooled;
        }
    }

    @Test
    public void releasedItemsAreMarkedPooledAndReusedUpToTheLimit() {
        Pools.Pool<Item> pool = ObjectPools.simplePool(1, Item::new);
        Item first = pool.acquire();
        assertEquals(Boolean.FALSE, first.pooled);
        Item second = pool.acquire();
        assertNotSame(first, second);
        assertTrue(pool.release(first));
        assertEquals(Boolean.TRUE, first.pooled);
        // With its one slot taken by first, the pool refuses second and returns false, yet second
        // is still marked pooled.
        assertEquals(false, pool.release(second));
        assertEquals(Boolean.TRUE, second.pooled);
        // The pool hands back the released first instead of building a new item.
        assertSame(first, pool.acquire());
        assertEquals(Boolean.FALSE, first.pooled);
    }

    @Test
    public void listsAreClearedOnRelease() {
        Pools.Pool<List<String>> pool = ObjectPools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
    }
}
