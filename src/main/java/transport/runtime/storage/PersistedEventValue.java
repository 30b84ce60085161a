/*
 * Immutable value that pairs a stored event's numeric id with its transport context and event
 * payload, exposed as an ActivityFilter. The constructor rejects a null context or event, so
 * equals, hashCode and toString can dereference both without checks.
 */
package transport.runtime.storage;

import b6.i_2;
import b6.o_2;

final class PersistedEventValue extends ActivityFilter {
  private final long eventId;
  private final o_2 transportContext;
  private final i_2 event;

  PersistedEventValue(long eventId, o_2 transportContext, i_2 event) {
    this.eventId = eventId;
    if (transportContext == null) {
      throw new NullPointerException("Null transportContext");
    }
    this.transportContext = transportContext;
    if (event == null) {
      throw new NullPointerException("Null event");
    }
    this.event = event;
  }

  @Override
  public i_2 getEvent() {
    return event;
  }

  @Override
  public long getEventId() {
    return eventId;
  }

  @Override
  public o_2 getTransportContext() {
    return transportContext;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Compares through the ActivityFilter getters, so any implementation holding the same id,
    // context and event counts as equal.
    if (o instanceof ActivityFilter) {
      ActivityFilter that = (ActivityFilter) o;
      return this.eventId == that.getEventId()
          && this.transportContext.equals(that.getTransportContext())
          && this.event.equals(that.getEvent());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // Folds the 64-bit id to 32 bits by XOR-ing its high and low halves; for example, id (1L <<
    // 32) | 1 gives 1 ^ 1 = 0. Multiplying by 1000003 between steps makes the order of the fields
    // affect the result.
    h$ ^= (int) ((eventId >>> 32) ^ eventId);
    h$ *= 1000003;
    h$ ^= transportContext.hashCode();
    h$ *= 1000003;
    h$ ^= event.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "PersistedEvent{"
        + "id="
        + eventId
        + ", "
        + "transportContext="
        + transportContext
        + ", "
        + "event="
        + event
        + "}";
  }
}
