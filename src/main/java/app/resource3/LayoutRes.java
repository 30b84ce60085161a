/*
 * Holds a single integer constant identifying a layout resource.
 */
package app.resource3;

public final class LayoutRes {

  public static final int layoutId = 2130969332;
}
