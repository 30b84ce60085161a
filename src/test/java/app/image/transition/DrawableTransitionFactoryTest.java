/*
 * Checks DrawableTransitionFactory. A load from the memory cache gets a transition that sets
 * nothing and returns false. Other sources share one cross-fade transition that puts a
 * TransitionDrawable into the view.
 */
package app.image.transition;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawableTransitionFactoryTest {

    /**
     * Minimal view adapter that only stores what the transition sets. getCurrentDrawable returns
     * null until something is set, so a test can tell whether anything was placed.
     */
    private static final class Holder implements Transition.ViewAdapter {
        Drawable drawable;

        @Override
        public Drawable getCurrentDrawable() {
            return drawable;
        }

        @Override
        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }
    }

    @Test
    public void memoryCacheLoadsSkipTheCrossFadeOthersShareIt() {
        DrawableTransitionFactory factory = new DrawableTransitionFactory.Builder().build();
        Drawable image = new ColorDrawable(Color.RED);

        Holder cached = new Holder();
        // False means the transition set nothing, which the null drawable that follows confirms.
        assertFalse(factory.build(DataSource.MEMORY_CACHE, false).transition(image, cached));
        assertNull(cached.drawable);

        Transition<Drawable> remote = factory.build(DataSource.REMOTE, false);
        // REMOTE with false and DATA_DISK_CACHE with true get the very same instance.
        assertSame(remote, factory.build(DataSource.DATA_DISK_CACHE, true));
        Holder fresh = new Holder();
        assertTrue(remote.transition(image, fresh));
        TransitionDrawable shown = (TransitionDrawable) fresh.drawable;
        assertSame(image, shown.getDrawable(1));
        // Layer 1 is the new image; layer 0 is a ColorDrawable even though the holder had no
        // drawable before.
        assertTrue(shown.getDrawable(0) instanceof ColorDrawable);
    }
}
