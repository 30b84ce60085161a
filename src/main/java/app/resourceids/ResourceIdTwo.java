/*
 * Exposes one fixed integer resource id, set once when the class loads.
 */
package app.resourceids;

public final class ResourceIdTwo {
	public static final int id;
	static {
		id = 2131952219;
	}
}
