/*
 * Closes the unblock confirmation when No is chosen, leaving the button unchanged.
 */
package app.drabera;

import android.content.DialogInterface;

class UnblockCancelListener
  implements DialogInterface.OnClickListener
{
  UnblockCancelListener(FollowButtonListener paramFollowButtonListener) {}
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
