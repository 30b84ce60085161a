package app.image.transition;

import android.graphics.drawable.Drawable;

/**
 * An interface from animating the presentation of a new resource.
 * 
 * @param <R> The type of resource that will be animated.
 */
public interface Transition<R> {
   /**
    * A pretty basic adapter interface that allows setting {@link Drawable} objects on views.
    */
   public interface ViewAdapter {
      /**
       * Returns The current drawable or null if not set.
       */
      Drawable getCurrentDrawable();

      /**
       * Sets the given drawable on the view.
       * 
       * @param drawable The {@link Drawable} to set on the view.
       */
      void setDrawable(Drawable drawable);
   }

   /**
    * Performs the animation.
    * 
    * @param current The resource to animate to.
    * @param adapter The adapter that allows this {@link Transition} to set a drawable on the target
    *           view.
    * @return True if a transition was applied, and false otherwise.
    */
   boolean transition(R current, ViewAdapter adapter);
}
