/*
 * Hands out a cross-fade for images loaded from anywhere but Glide's memory cache, and no
 * animation for memory-cache hits. One CrossFadeTransition is created on first need and reused,
 * which works because it keeps only its duration and flag.
 */
package app.image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableTransitionFactory implements TransitionFactory<Drawable> {
   private CrossFadeTransition transition;

   private final int durationMs;
   private final boolean crossFade;

   protected DrawableTransitionFactory(int durationMs, boolean crossFade) {
      this.durationMs = durationMs;
      this.crossFade = crossFade;
   }

   private Transition<Drawable> getTransition() {
      if (transition == null) {
         transition = new CrossFadeTransition(durationMs, crossFade);
      }
      return transition;
   }

   @Override
   public Transition<Drawable> build(DataSource dataSource, boolean isFromMemoryCache) {
      // Only dataSource decides the result; isFromMemoryCache is not read.
      return dataSource == DataSource.MEMORY_CACHE ? NoTransition.<Drawable>get() : getTransition();
   }

   public static class Builder {

      private final int durationMs;

      /**
       * No Builder method changes crossFade, so it keeps its default of false.
       */
      private boolean crossFade;

      public Builder() {
         // The default duration is 300 milliseconds.
         this(300);
      }

      public Builder(int durationMs) {
         this.durationMs = durationMs;
      }

      public DrawableTransitionFactory build() {
         return new DrawableTransitionFactory(durationMs, crossFade);
      }
   }
}
