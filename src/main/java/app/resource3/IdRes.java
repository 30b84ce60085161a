/*
 * Holds a single integer constant identifying a view resource.
 */
package app.resource3;

public final class IdRes {

  public static final int viewId = 2131363100;
}
