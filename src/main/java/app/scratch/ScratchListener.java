package app.scratch;

import com.campus.life.app.Scratchcard.ScratchCardLayout;

/**
 * Interface for giving update for each scratch gesture i.e start of the gesture, progress of scratch and at end
 */

public interface ScratchListener {

    void onScratchStart();

    /**
     * Progress is an int reported together with the card layout being scratched.
     */
    void onScratchProgress(ScratchCardLayout cardLayout, int progress);

    void onScratchFinished();

}
