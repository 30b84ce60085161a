/*
 * Handles the popup shown for a member whose status is "0". Picking the cancel-invite item sends a
 * "cancel" action, with the row's membership id, name and rider id, to the adapter's
 * ParticipantActionListener.
 */
package adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.campus.life.app.R;

class CancelInviteMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ParticipantMenuClickListener menuClickListener;

    CancelInviteMenuListener(ParticipantMenuClickListener participantMenuClickListener) {
        this.menuClickListener = participantMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.cancelinvite) {
            ParticipantsAdapter.ParticipantActionListener actionListener = this.menuClickListener.adapter.listener;
            ParticipantMenuClickListener participantMenuClickListener = this.menuClickListener;
            actionListener.onMemberAction(participantMenuClickListener.item.getId(), this.menuClickListener.name, "cancel", this.menuClickListener.item.getRiderId());
        }
        // Returns false for every item, whether it was handled or not.
        return false;
    }
}
