/*
 * Holds a single fixed int constant for code that needs it by name.
 */
package app.layout.common;

public final class LayoutRes { 
	
	public static final int ID = 2130969186; 
}
