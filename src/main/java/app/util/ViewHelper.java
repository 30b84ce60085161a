package app.util;

/**
 * Helper handed to adapters that lay out cards; the training cards keep a reference to one.
 */
public class ViewHelper {
}
