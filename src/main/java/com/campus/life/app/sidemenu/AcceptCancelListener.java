/*
 * Handles the No button of the accept confirmation by closing the dialog, so nothing reaches the
 * request action listener.
 */
package com.campus.life.app.sidemenu;

import android.content.DialogInterface;

class AcceptCancelListener implements DialogInterface.OnClickListener {

    final AcceptClickListener listener;

    AcceptCancelListener (AcceptClickListener listener) { this.listener = listener; }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
    }


}
