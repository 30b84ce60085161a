/*
 * Holds four consecutive integer constants named as string IDs for this package.
 */
package searchlist;

/**
 * IDs for strings.
 */
public final class StringIds {

    public static final int STRING_FIRST = 2131886211;

    public static final int STRING_SECOND = 2131886212;
    public static final int STRING_THIRD = 2131886213;
    public static final int STRING_FOURTH = 2131886214;

}
