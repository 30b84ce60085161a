package app.image.transition;

import com.bumptech.glide.load.DataSource;

/**
 * A factory interface for generating resource specific animations.
 * 
 * @param <R> The type of resource the resulting animation will animate to.
 */
public interface TransitionFactory<R> {
   /**
    * Returns a new Transition that will animate to the given resource.
    * 
    * @param dataSource the data source for the resource.
    * @return The resource animation.
    */
   Transition<R> build(DataSource dataSource, boolean isFromMemoryCache);
}
