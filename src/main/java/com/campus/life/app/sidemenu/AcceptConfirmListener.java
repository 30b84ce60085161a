/*
 * On Yes, passes the tapped request's id to the adapter's onAcceptRequest, reaching both through
 * the AcceptClickListener it was built with.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class AcceptConfirmListener implements DialogInterface.OnClickListener {

    final AcceptClickListener listener;

    AcceptConfirmListener(AcceptClickListener listener) { this.listener = listener; }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.actionListener.onAcceptRequest(listener.request.getId());
    }

}
