/*
 * Handles taps on a row's block button by asking whether to unblock, but only while the button
 * reads Blocked. Yes goes to UnblockConfirmListener, which calls the adapter's unblockUser. No
 * goes to UnblockCancelListener.
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.R;

import android.app.AlertDialog;
import android.view.View;

import app.activities.ContactProfile;
import app.util.PrefsHelper;

class UnblockClickListener implements View.OnClickListener {
    final ContactListAdapter.ContactViewHolder  holder;
    final ContactProfile contact;


    UnblockClickListener(ContactListAdapter.ContactViewHolder holder, ContactProfile contact) {
        this.holder = holder;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        if (holder.blockButton.getText().toString().equalsIgnoreCase("Blocked")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(holder.itemView.getContext());
            // The message is read through PrefsHelper under unblock_msg, with the bundled
            // R.string.unblock text passed as the second argument.
            dialog.setMessage(PrefsHelper.getString2("unblock_msg", holder.adapter.context.getResources().getString(R.string.unblock), holder.adapter.context));
            dialog.setCancelable(false);
            dialog.setPositiveButton("Yes", new UnblockConfirmListener(this));
            dialog.setNegativeButton("No", new UnblockCancelListener(this));
            dialog.create().show();
        }
    }
}
