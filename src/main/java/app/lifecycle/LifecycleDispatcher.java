package app.lifecycle;

import app.observer.LifecycleObserver;
import app.util.CollectionUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Fans lifecycle callbacks out to every registered observer that is still reachable; callback
 * order is unspecified because the backing set is hash-based.
 */
public final class LifecycleDispatcher implements LifecycleListener {

  // Held weakly so observers that are no longer referenced elsewhere drop out on their own.
  private final Set<LifecycleObserver<?>> listeners =
      Collections.newSetFromMap(new WeakHashMap<LifecycleObserver<?>, Boolean>());

  /**
   * Drops every registration at once; observers stay alive elsewhere and simply stop receiving
   * callbacks.
   */
  public void clear() {
    listeners.clear();
  }

  // Callbacks run over a snapshot so observers may add or remove themselves meanwhile.
  @Override public void onPause() {
    for (LifecycleObserver<?> listener : CollectionUtil.snapshot(listeners)) {
      listener.onPause();
    }
  }

  /**
   * Returns a snapshot, so changes to the result never reach the registered set.
   */
  public List<LifecycleObserver<?>> getListeners() {
    return CollectionUtil.snapshot(listeners);
  }

  /**
   * Adding the same observer twice keeps one entry, so it is still called once per event.
   */
  public void add(LifecycleObserver<?> lifeCycleObserver) {
    listeners.add(lifeCycleObserver);
  }

  public void remove(LifecycleObserver<?> lifeCycleObserver) {
    listeners.remove(lifeCycleObserver);
  }

  @Override public void onResume() {
    for (LifecycleObserver<?> listener : CollectionUtil.snapshot(listeners)) {
      listener.onResume();
    }
  }

  @Override public void onDestroy() {
    for (LifecycleObserver<?> listener : CollectionUtil.snapshot(listeners)) {
      listener.onDestroy();
    }
  }
}
