/*
 * Handles taps on a follower row's action button and decides what to do from the button's current
 * text. "Follow" swaps the button for the row's progress bar and asks the adapter to follow the
 * user. "Blocked" opens a confirmation dialog whose Yes handler, UnblockConfirmListener, receives
 * this listener and the mobile number. A blank mobile number, or the text "Following", leaves the
 * tap with no effect.
 */
package app.drabera;

import app.util.PrefsHelper;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.campus.life.app.R;

class FollowButtonListener
  implements View.OnClickListener
{
  /**
   * The adapter supplies the context and the network calls; the holder supplies the button and
   * progress bar those calls update.
   */
  final FollowersAdapter adapter;
  final FollowersAdapter.FollowerViewHolder holder;
  final FollowUser user;

  FollowButtonListener(FollowersAdapter paramFollowersAdapter, FollowersAdapter.FollowerViewHolder paramFollowerViewHolder, FollowUser paramFollowUser)
  {
    this.adapter = paramFollowersAdapter;
    this.holder = paramFollowerViewHolder;
    this.user = paramFollowUser;
  }
  
  public void onClick(View view)
  {
    // The text is trimmed and compared ignoring case, so " follow " matches "Follow".
    String buttonText = holder.tvfollow.getText().toString().trim();
    final String mobileNumber = user.getMobileNumber().trim();
    if (!mobileNumber.isEmpty())
      if (!buttonText.equalsIgnoreCase("Following"))
      {
        if (buttonText.equalsIgnoreCase("Follow"))
        {
          // The button is hidden before the call; followUser shows it again on every path,
          // including offline.
          holder.tvfollow.setVisibility(View.GONE);
          holder.progress.setVisibility(View.VISIBLE);
          this.adapter.followUser(mobileNumber, this.holder.progress, this.holder.tvfollow, this.user);
        }
        else if (buttonText.equalsIgnoreCase("Blocked"))
        {
          AlertDialog.Builder LogoutBuilder = new AlertDialog.Builder(adapter.context);

          // A stored "unblock_msg" preference takes the place of the unblock string resource when
          // present.
          LogoutBuilder.setMessage(PrefsHelper.getString2("unblock_msg", adapter.context.getResources().getString(R.string.unblock), adapter.context));
          // The dialog cannot be cancelled, so it closes only through Yes or No.
          LogoutBuilder.setCancelable(false);
          LogoutBuilder.setPositiveButton("Yes", new UnblockConfirmListener(this, mobileNumber));
          LogoutBuilder.setNegativeButton("No", new UnblockCancelListener(this));


          AlertDialog alert = LogoutBuilder.create();
          alert.show();
        }
        else
        {
          buttonText.equalsIgnoreCase("Requested");
        }
      }
  }
}
