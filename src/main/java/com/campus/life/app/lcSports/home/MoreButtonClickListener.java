/*
 * Opens the import options popup under a row's more button, hides menu entries according to the
 * row's ChallengeDetails, and sends the chosen entry to MoreMenuItemClickListener. Its fields
 * carry the adapter, holder, item and bound position that the menu handler reads.
 */
package com.campus.life.app.lcSports.home;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import app.challenge.model.ChallengeDetails;
import com.campus.life.app.R;

class MoreButtonClickListener implements View.OnClickListener {
    final ImportAdapter adapter;
    final ChallengeDetails details;
    final ImportAdapter.ImportViewHolder holder;
    final int position;

    MoreButtonClickListener(ImportAdapter adapter, ImportAdapter.ImportViewHolder holder, ChallengeDetails details, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.details = details;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PopupMenu popup = new PopupMenu(this.adapter.context, this.holder.moreButton);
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
        popup.setOnMenuItemClickListener(new MoreMenuItemClickListener(this));
        popup.show();
    }
}
