/*
 * Carries out an entry chosen from the popup opened by a status tap, the same way as the
 * more-button menu. It reports the action string to ImportActionListener. For auto_import or
 * manual_import, it also stores auto or manual in the adapter's item at the captured position and
 * calls notifyDataSetChanged so the row labels are rebound.
 */
package com.campus.life.app.lcSports.home;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.campus.life.app.R;

class StatusMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final StatusClickListener buttonListener;

    StatusMenuItemClickListener(StatusClickListener buttonListener) {
        this.buttonListener = buttonListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.auto_import) {
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "auto_import");
            this.buttonListener.adapter.items.get(this.buttonListener.position).setSportType("auto");
            this.buttonListener.adapter.notifyDataSetChanged();
        } else if (itemId == R.id.manual_import) {
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "manual_import");
            this.buttonListener.adapter.items.get(this.buttonListener.position).setSportType("manual");
            this.buttonListener.adapter.notifyDataSetChanged();
        } else if (itemId == R.id.logout) {
            // Logout leaves the list untouched; only the listener is told.
            this.buttonListener.adapter.listener.onImportAction(this.buttonListener.details, "logout");
        }
        // Returns false whichever entry was chosen.
        return false;
    }
}
