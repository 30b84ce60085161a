/*
 * Handles a tap on a row's status label. Unless the label reads Yet to start, it opens the same
 * import options popup as the more button, anchored to the more button, and sends the chosen entry
 * to StatusMenuItemClickListener. The decision rests on the text shown on screen, not on the
 * item's level.
 */
package com.campus.life.app.lcSports.home;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.challenge.model.ChallengeDetails;
import com.campus.life.app.R;

class StatusClickListener implements View.OnClickListener {
    final ImportAdapter adapter;
    final ChallengeDetails details;
    final ImportAdapter.ImportViewHolder holder;
    final int position;

    StatusClickListener(ImportAdapter adapter, ImportAdapter.ImportViewHolder holder, ChallengeDetails details, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.details = details;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String statusText = this.holder.statusView.getText().toString();
        PopupMenu popup;
        // The check trims the text and ignores case. A level-0 row's label makes the tap do
        // nothing, while Manual or Automatic opens the menu.
        if (!statusText.trim().equalsIgnoreCase("Yet to start")) {
            popup = new PopupMenu(this.adapter.context, this.holder.moreButton);
            popup.inflate(R.menu.menu_import_option);
            // Garmin offers neither import option; otherwise hide the option already in use
            if (this.details.getImage().equalsIgnoreCase("Garmin")) {
                popup.getMenu().findItem(R.id.auto_import).setVisible(false);
                popup.getMenu().findItem(R.id.manual_import).setVisible(false);
            } else if (this.details.getSportType().equalsIgnoreCase("manual") || this.details.getSportType().isEmpty()) {
                popup.getMenu().findItem(R.id.manual_import).setVisible(false);
            } else if (this.details.getSportType().equalsIgnoreCase("auto")) {
                popup.getMenu().findItem(R.id.auto_import).setVisible(false);
            }
            popup.setOnMenuItemClickListener(new StatusMenuItemClickListener(this));
            popup.show();
        }
    }
}
