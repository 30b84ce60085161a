/*
 * Holds four int values set in a static initializer, so other classes read them at run time
 * instead of inlining them. The second value is one above the first, and the fourth one above the
 * third.
 */
package resources;

public final class Drawables {

  public static final int drawableIdOne;
  public static final int drawableIdTwo;
  public static final int drawableIdThree;
  public static final int drawableIdFour;

  static {
    drawableIdOne = 2130837505;
    drawableIdTwo = 2130837506;
    drawableIdThree = 2130837520;
    drawableIdFour = 2130837521;
  }

}
