/*
 * Callback through which a progress item reports a state change, passing the bar, its config, a
 * length and whether a badge should be shown.
 */
package app.progress.ui;

import com.campus.life.app.progressview.ProgressConfig;
import com.campus.life.app.progressview.StateProgressBar;

public interface ProgressItemListener {
    void onItemStateChanged(StateProgressBar progressBar, ProgressConfig progressItem, int length, boolean shouldUseBadge);
}
