/*
 * Exposes one fixed integer resource id, assigned once in a static initializer.
 */
package app.resourceids;

public final class ResourceIdOne {
	public static final int id;
	static {
		id = 2130968846;
	}
}
