/*
 * Exposes one fixed integer resource id, assigned once in a static initializer.
 */
package app.resourceids.extra;

public final class ResourceIdThree {
	public static final int id;
	static {
		id = 2131886136;
	}
}
