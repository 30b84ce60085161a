/*
 * Declares persistent event storage keyed by transport context. Events are saved with
 * persistEvent, then loaded, marked or deleted in batches. It also records each context's next
 * call time, and cleanUp returns an int. Being Closeable, it should be closed by whoever holds it.
 */
package transport.runtime.storage;

import b6.i_2;
import b6.o_2;

import java.io.Closeable;

/** Stores events grouped by transport context. */
public interface EventStore extends Closeable {

  boolean hasPendingEvents(o_2 TransportContext);

  long getNextCallTime(o_2 transportContext);

  void recordNextCallTime(o_2 transportContext, long instantInMillis);

  Iterable<o_2> getTransportContexts();

  Iterable<ActivityFilter> loadEvents(o_2 TransportContext);

  void markPendingEvents(Iterable<ActivityFilter> update);

  void deleteEvents(Iterable<ActivityFilter> delete);

  int cleanUp();

  ActivityFilter persistEvent(o_2 transportContext, i_2 event);
}
