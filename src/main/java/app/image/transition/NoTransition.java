/*
 * Supplies a do-nothing transition and a factory that always returns it, both as shared instances
 * cast to whatever resource type the caller names. The unchecked casts hold because the transition
 * never touches its resource.
 */
package app.image.transition;

import com.bumptech.glide.load.DataSource;

public class NoTransition<R> implements Transition<R> {

   @SuppressWarnings("rawtypes")
   static final NoTransition<?> INSTANCE = new NoTransition();
   
   @SuppressWarnings("rawtypes")
   private static final TransitionFactory<?> FACTORY = new NoTransitionFactory();

   public static <R> Transition<R> get() {
      return (Transition<R>) INSTANCE;
   }
   
   public static <R> TransitionFactory<R> getFactory() {
      return (TransitionFactory<R>) FACTORY;
   }
   
   @Override
   public boolean transition(R current, Transition.ViewAdapter adapter) {
      // Returning false reports, as the Transition contract defines, that no animation was applied
      // and the adapter was left alone.
      return false;
   }
   
   public static class NoTransitionFactory<R> implements TransitionFactory<R> {

      @Override
      public Transition<R> build(DataSource dataSource, boolean isFromMemoryCache) {
         return (Transition<R>) NoTransition.INSTANCE;
      }

   }
}
