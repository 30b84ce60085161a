/*
 * On Yes, passes the tapped request's id to the adapter's onDeleteRequest, reaching both through
 * the DeleteClickListener it was built with.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final DeleteClickListener listener;

    DeleteConfirmListener (DeleteClickListener listener) { this.listener = listener; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.actionListener.onDeleteRequest(listener.request.getId());
    }


}
