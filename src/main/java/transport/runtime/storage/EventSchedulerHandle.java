/*
 * Schedules a delayed callback under a request code, can be released, and exposes its delegate.
 */
package transport.runtime.storage;

public interface EventSchedulerHandle {
  void scheduleCallback(long delayMs, e6.c_2.b_2 callback, String requestCode);

  void release();

  e6.a_2 getDelegate();
}
