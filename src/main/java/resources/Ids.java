/*
 * Two int values, assigned in a static initializer rather than inline.
 */
package resources;

public final class Ids {

  public static final int idOne;
  public static final int idTwo;

  static {
    idOne = 2131231117;
    idTwo = 2131232005;
  }

}
