/*
 * Binds ActivityItem participants to rows, colouring each by status and showing a menu icon only
 * to admins, never on the current user's own row. Each bind attaches a
 * ParticipantMenuClickListener to the icon. Its popup picks reach ParticipantActionListener
 * through AdminMenuListener or CancelInviteMenuListener, which read this adapter's context and
 * listener fields directly.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.challenge.model2.ActivityItem;

public class ParticipantsAdapter extends RecyclerView.Adapter<ParticipantsAdapter.ParticipantViewHolder> {
    /**
     * Kept by reference. Each item needs a non-null rider id and status, and a name of at least
     * one character, because bind takes the name's first letter.
     */
    public List<ActivityItem> participants;
    Context context;
    ParticipantActionListener listener;
    /**
     * Compared with each participant's rider id to find the user's own row.
     */
    String currentUserId;
    /**
     * Fixed at construction; decides whether the row's menu icon is shown.
     */
    boolean isAdmin;
    int selectedPosition = -1;

    public ParticipantsAdapter(List<ActivityItem> participants, Context context, ParticipantActionListener listener, String currentUserId, boolean isAdmin) {
        this.participants = participants;
        this.context = context;
        this.listener = listener;
        this.currentUserId = currentUserId;
        this.isAdmin = isAdmin;
    }

    @Override
    public ParticipantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.participants_list, parent, false);
        ParticipantViewHolder viewHolder = new ParticipantViewHolder(newView);
        return viewHolder;
    }

    private int lastPosition = -1;


    @Override
    public int getItemCount() {
        return participants.size();
    }

    @Override
    public void onBindViewHolder(final ParticipantViewHolder viewHolder, int position) {

        ActivityItem participant = participants.get(position);
        // These views are hidden on every bind and nothing later shows them again, so the subtitle
        // text set below stays invisible in this list.
        viewHolder.subtitle.setVisibility(RelativeLayout.GONE);
        viewHolder.dataText.setVisibility(RelativeLayout.GONE);
        viewHolder.activityDataLayout.setVisibility(RelativeLayout.GONE);
        viewHolder.leagueName.setVisibility(RelativeLayout.GONE);
        String participantId = participant.getRiderId();
        String participantName = participant.getName();
        String role = participant.getSubtitle();
        viewHolder.groupName.setText(participantName);
        viewHolder.subtitle.setText(role);
        // Takes the first character and upper-cases it, so "rider" shows "R". An empty name throws
        // StringIndexOutOfBoundsException here.
        String firstLetter = participantName.substring(0, 1);
        firstLetter = firstLetter.toUpperCase();
        viewHolder.initial.setText(firstLetter);
        viewHolder.adminLayout.setVisibility(RelativeLayout.VISIBLE);
        // Admins get the menu icon and non-admins do not. Both branches hide the invited label and
        // apply the same status colouring.
        if (isAdmin) {
            viewHolder.invitedText.setVisibility(RelativeLayout.GONE);
            viewHolder.menuIcon.setVisibility(RelativeLayout.VISIBLE);
            // Status "0" gets an orange background and orange name; any other status gets gray and
            // black. Both are set on each path, so a recycled row carries no old colours.
            if (!participant.getStatus().equals("0")) {
                viewHolder.profileLayout.setBackground(context.getDrawable(R.drawable.circular_button_gray));
                viewHolder.groupName.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.profileLayout.setBackground(context.getDrawable(R.drawable.orange_button_bg));
                viewHolder.groupName.setTextColor(context.getResources().getColor(R.color.orange1));
            }
        } else {
            viewHolder.menuIcon.setVisibility(RelativeLayout.GONE);
            viewHolder.invitedText.setVisibility(RelativeLayout.GONE);
            if (!participant.getStatus().equals("0")) {
                viewHolder.profileLayout.setBackground(context.getDrawable(R.drawable.circular_button_gray));
                viewHolder.groupName.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                viewHolder.profileLayout.setBackground(context.getDrawable(R.drawable.orange_button_bg));
                viewHolder.groupName.setTextColor(context.getResources().getColor(R.color.orange1));
            }

        }
        // Runs after the admin branch and overrides it: on the user's own row the admin label
        // shows and the menu icon is hidden even for admins.
        if (participantId.equals(currentUserId)) {
            viewHolder.adminText.setVisibility(RelativeLayout.VISIBLE);
            viewHolder.invitedText.setVisibility(RelativeLayout.GONE);
            viewHolder.menuIcon.setVisibility(RelativeLayout.GONE);

        } else {
            // Cleared on other rows because the holder may have been recycled from the user's own
            // row.
            viewHolder.adminText.setVisibility(RelativeLayout.GONE);
        }

        // Set even when the icon is hidden; it captures this row's participant and name at bind
        // time.
        viewHolder.menuIcon.setOnClickListener(new ParticipantMenuClickListener(this, participant, viewHolder, participantName));


    }

    /**
     * Gets the item id as membershipId, the name, the action ("makeadmin", "remove" or "cancel"
     * from the menu listeners) and the rider id as userId.
     */
    public interface ParticipantActionListener {
        void onMemberAction(String membershipId, String memberName, String action, String userId);
    }


    public class ParticipantViewHolder extends RecyclerView.ViewHolder {
        TextView initial, groupName, subtitle, dataText;
        TextView leagueName;
        TextView adminText;
        TextView invitedText;
        ImageView menuIcon;
        LinearLayout cardLayout;
        LinearLayout activityDataLayout;
        LinearLayout adminLayout;
        RelativeLayout profileLayout;

        public ParticipantViewHolder(View view) {
            super(view);
            initial = (TextView) view.findViewById(R.id.group);
            groupName = (TextView) view.findViewById(R.id.groupname);
            subtitle = (TextView) view.findViewById(R.id.tv_size);
            cardLayout = (LinearLayout) view.findViewById(R.id.card);
            dataText = (TextView) view.findViewById(R.id.groupdata);
            activityDataLayout = (LinearLayout) view.findViewById(R.id.ll_activitydata);
            leagueName = (TextView) view.findViewById(R.id.leaguename);
            adminLayout = (LinearLayout) view.findViewById(R.id.ll_admin);
            invitedText = (TextView) view.findViewById(R.id.tv_invited);
            menuIcon = (ImageView) view.findViewById(R.id.iv_menu);
            adminText = (TextView) view.findViewById(R.id.tv_admin);
            profileLayout = (RelativeLayout) view.findViewById(R.id.rl_profile);

        }


    }
}
