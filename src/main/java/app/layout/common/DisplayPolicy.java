/*
 * Names three display choices; how each behaves is decided by the code that reads them.
 */
package app.layout.common;

public enum DisplayPolicy {
   ALWAYS, ADAPTIVE, NEVER
}
