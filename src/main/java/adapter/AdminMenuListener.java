/*
 * Turns a choice in a participant's popup menu into a member action. It reads the row's membership
 * id, rider id and display name from the ParticipantMenuClickListener that built the menu. It
 * passes them, with an action string, to the adapter's ParticipantActionListener; only the
 * make-admin and remove items are handled.
 */
package adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.campus.life.app.R;

class AdminMenuListener implements PopupMenu.OnMenuItemClickListener {
    final ParticipantMenuClickListener menuClickListener;

    AdminMenuListener(ParticipantMenuClickListener participantMenuClickListener) {
        this.menuClickListener = participantMenuClickListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        String str;
        ParticipantsAdapter.ParticipantActionListener actionListener;
        String id, name, riderId;
        // Both handled branches read the same four values and differ only in the action string, so
        // a new menu item needs its own branch and string.
        if (itemId == R.id.makeadmin) {
            actionListener = this.menuClickListener.adapter.listener;
            id = this.menuClickListener.item.getId();
            name = this.menuClickListener.name;
            riderId = this.menuClickListener.item.getRiderId();
            str = "makeadmin";

        } else if (itemId != R.id.remove) {
            // Any other item id is not handled, and nothing is reported.
            return false;

        } else {
            actionListener = this.menuClickListener.adapter.listener;
            id = this.menuClickListener.item.getId();
            name = this.menuClickListener.name;
            riderId = this.menuClickListener.item.getRiderId();
            str = "remove";

        }
        actionListener.onMemberAction(id, name, str, riderId);
        // Returns false even after dispatching, so the click is reported as not consumed.
        return false;
    }
}
