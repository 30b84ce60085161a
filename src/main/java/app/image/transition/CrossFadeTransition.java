/*
 * Animates an image view from the drawable it already holds to a new one by stacking both in a
 * TransitionDrawable and starting it for a fixed duration.
 */
package app.image.transition;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition implements Transition<Drawable> {
   private final int durationMs;

   private final boolean crossFade;

   public CrossFadeTransition(int durationMs, boolean crossFade) {
      this.durationMs = durationMs;
      this.crossFade = crossFade;
   }

   @Override
   public boolean transition(Drawable current, ViewAdapter adapter) {
      Drawable previous = adapter.getCurrentDrawable();
      // A view with no drawable yet fades from transparent, so the first image fades in instead of
      // appearing at once.
      if (previous == null) {
         previous = new ColorDrawable(Color.TRANSPARENT);
      }

      TransitionDrawable transitionDrawable =
            new TransitionDrawable(new Drawable[] { previous, current });
      // When crossFade is false the old layer stays drawn while the new one fades in over it; when
      // true the old one also fades out.
      transitionDrawable.setCrossFadeEnabled(crossFade);

      transitionDrawable.startTransition(durationMs);
      adapter.setDrawable(transitionDrawable);

      // Always reports that a transition was applied, because the adapter now holds the
      // TransitionDrawable.
      return true;
   }
}
