/*
 * Holds one process-wide list of selected string items behind a lazily created singleton, so
 * separate screens share the same selection.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class SelectionHolder {
    private static SelectionHolder instance = null;
    private List<String> selectedItems;

    private SelectionHolder() {
        selectedItems = new ArrayList<>();
    }

    public static synchronized SelectionHolder getInstance() {
        if (instance == null) {
            instance = new SelectionHolder();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so changes made by any caller are seen everywhere.
     */
    public List<String> getSelectedItems() {
        return selectedItems;
    }

    public boolean hasSelectedItems() {
        return !selectedItems.isEmpty();
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
    }
}
