/*
 * On Yes, sends the unblock through the adapter. It uses the row's position at confirm time, the
 * holder's current widgets and the contact captured at bind time.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class UnblockConfirmListener implements DialogInterface.OnClickListener {
    final UnblockClickListener  listener;

    UnblockConfirmListener(UnblockClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        final int adapterPosition = listener.holder.getAdapterPosition();
        listener.holder.adapter.unblockUser(listener.contact.getId(), listener.holder.progressBar, listener.holder.followButton, adapterPosition, listener.holder.blockButton);
    }
}
