/*
 * One int value, assigned once when the class is initialized.
 */
package resources;

public final class Layouts {

  public static final int layoutId;

  static {
    layoutId = 2131427330;
  }

}
