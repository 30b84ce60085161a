/*
 * Holds fixed int constants for code that refers to these ids by name.
 */
package app.layout.common;

public final class IdRes { 
	
	public static final int TITLE_ID = 2131363661; 
	public static final int SUBTITLE_ID = 2131363662; 
	public static final int ICON_ID = 2131363663; 
	public static final int ACTION_ID = 2131363676; 
}
