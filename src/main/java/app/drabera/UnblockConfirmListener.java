/*
 * When Yes is chosen in the unblock confirmation, closes it, swaps the row's button for its
 * progress bar and asks the adapter to unblock the captured mobile number. unblockUser shows the
 * button again when it finishes.
 */
package app.drabera;

import android.content.DialogInterface;
import android.view.View;

class UnblockConfirmListener
  implements DialogInterface.OnClickListener
{
  final FollowButtonListener listener;
  final String mobileNumber;

  UnblockConfirmListener(FollowButtonListener paramFollowButtonListener, String paramString)
  {
    this.listener = paramFollowButtonListener;
    this.mobileNumber = paramString;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    listener.holder.tvfollow.setVisibility(View.GONE);
    listener.holder.progress.setVisibility(View.VISIBLE);
    listener.adapter.unblockUser(mobileNumber, listener.holder.progress, listener.holder.tvfollow);

  }
}
