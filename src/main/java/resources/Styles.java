/*
 * Two int values set at class initialization. The second is one above the first.
 */
package resources;

public final class Styles {

  public static final int styleIdOne;
  public static final int styleIdTwo;

  static {
    styleIdOne = 2131886175;
    styleIdTwo = 2131886176;
  }

}
