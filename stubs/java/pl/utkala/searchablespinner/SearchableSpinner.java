package pl.utkala.searchablespinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Stand-in for the searchable spinner library (not served by the registry): a plain Spinner
 * that keeps the title its search dialog would show.
 */
public class SearchableSpinner extends Spinner {
    private String dialogTitle;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDialogTitle(String title) {
        dialogTitle = title;
    }
}
