/*
 * Wraps one string fixed at construction; with no setter, the value cannot change afterwards.
 */
package app.cricket.model;

public class ValueHolder {
    private String value;
    public ValueHolder(String value)
    {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
