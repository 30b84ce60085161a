/*
 * Opens the per-row popup menu for a participant when the menu icon is tapped, choosing the menu
 * by the item's status. It hands itself to the menu's item listener, which then reads the adapter,
 * item and name captured at bind time.
 */
package adapter;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.campus.life.app.R;

import app.challenge.model2.ActivityItem;

class ParticipantMenuClickListener implements View.OnClickListener {
    final ParticipantsAdapter adapter;
    final ParticipantsAdapter.ParticipantViewHolder holder;
    final ActivityItem item;
    final String name;

    ParticipantMenuClickListener(ParticipantsAdapter participantsAdapter, ActivityItem activityItem, ParticipantsAdapter.ParticipantViewHolder participantViewHolder, String str) {
        this.adapter = participantsAdapter;
        this.item = activityItem;
        this.holder = participantViewHolder;
        this.name = str;
    }

    @Override
    public void onClick(View view) {
        PopupMenu popupMenu;
        PopupMenu.OnMenuItemClickListener adminMenuListener;
        // Status "0" gets the cancel-invite menu. Any other status, including empty, gets the
        // admin menu with make-admin and remove. Status must be non-null.
        if (this.item.getStatus().equals("0")) {
            // Anchoring to the holder's menu icon places the popup at the icon that was tapped.
            popupMenu = new PopupMenu(this.adapter.context, this.holder.menuIcon);
            popupMenu.inflate(R.menu.menu_cancel_invite);
            adminMenuListener = new CancelInviteMenuListener(this);
        } else {
            popupMenu = new PopupMenu(this.adapter.context, this.holder.menuIcon);
            popupMenu.inflate(R.menu.menu_admin);
            adminMenuListener = new AdminMenuListener(this);
        }
        popupMenu.setOnMenuItemClickListener(adminMenuListener);
        popupMenu.show();
    }
}
