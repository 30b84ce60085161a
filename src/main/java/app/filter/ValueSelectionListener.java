/*
 * Callback that delivers one selected string value.
 */
package app.filter;

public interface ValueSelectionListener {
    void onValueSelected(String value);
}
