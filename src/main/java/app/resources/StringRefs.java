/*
 * Holds two fixed int constants used as string resource values.
 */
package app.resources;

/** String resource values. */
public final class StringRefs {

    public static final int firstStringId =
            2131886530;

    public static final int secondStringId =
            2131886531;
}
