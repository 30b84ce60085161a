package elnevex;

import markers.TypeMarker;

/**
 * Marker-only type with no members.
 */
public interface ClosedRangeType extends TypeMarker {
}
