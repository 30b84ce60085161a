/*
 * Acts on an entry chosen from the more-button popup. It forwards the item and an action string to
 * the adapter's ImportActionListener. For the two import entries, it also stores the new sport
 * type in the adapter's list and rebinds the rows.
 */
package com.campus.life.app.lcSports.home;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.campus.life.app.R;

class MoreMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final MoreButtonClickListener buttonListener;

    MoreMenuItemClickListener(MoreButtonClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.auto_import) {
            // The listener receives the details captured at bind time, while the update below goes
            // through items at the captured position.
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "auto_import");
            // The adapter is notified afterwards so the row label shows the new type.
            this.buttonListener.adapter.items.get(this.buttonListener.position).setSportType("auto");
            this.buttonListener.adapter.notifyDataSetChanged();
        } else if (itemId == R.id.manual_import) {
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "manual_import");
            this.buttonListener.adapter.items.get(this.buttonListener.position).setSportType("manual");
            this.buttonListener.adapter.notifyDataSetChanged();
        } else if (itemId == R.id.logout) {
            // Logout only informs the listener; the list is neither changed nor refreshed.
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "logout");
        }
        // false is returned for every item, including unrecognised ones.
        return false;
    }
}
