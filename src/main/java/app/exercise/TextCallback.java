/*
 * Callback for passing one String result back to a caller.
 */
package app.exercise;

public interface TextCallback {
    void onResult(String text);
}
