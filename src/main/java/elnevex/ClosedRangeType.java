/*
 * Marker interface that extends Kotlin's KMappedMarker and declares no members of its own.
 */
package elnevex;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ClosedRangeType extends KMappedMarker {
}
