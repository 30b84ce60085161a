/*
 * Holds two strings set by the constructor as first then second; both fields are public, so
 * callers can also change them directly.
 */
package app.cricket.model;

public class StringPair {

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    public StringPair(String f, String s)
    {
        this.first = f;
        this.second = s;
    }
    public String first;
    boolean flag = false;
    public String second;
}
