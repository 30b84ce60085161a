/*
 * Holds three consecutive integer constants named as attribute IDs for this package.
 */
package searchlist;

/**
 * IDs for attributes.
 */
public final class AttrIds {

    public static final int ATTR_FIRST = 2130968856;

    public static final int ATTR_SECOND = 2130968857;
    public static final int ATTR_THIRD = 2130968858;

}
