/*
 * Holds one coupon value as a string, set and read through a plain getter and setter.
 */
package app.model4;

public class Coupon {
    String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
