/*
 * Shows pending requests as rows with accept, decline and info buttons, and reports the choice to
 * PendingRequestActionListener as the item plus an action string. Accept first checks capacity. If
 * the item has a non-zero maximum and its joined count has reached it, a dialog appears and
 * nothing is reported. Info opens a dialog filled from the item, with different labels and rows
 * for league and non-league types.
 */
package adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

import app.challenge.model2.ActivityItem;

public class PendingRequestAdapter extends RecyclerView.Adapter<PendingRequestAdapter.PendingRequestViewHolder> {
    /**
     * Kept by reference. Bind reads each item's type, title, maximum participants and joined
     * count, and the dialog also reads its category.
     */
    List<ActivityItem> requests;
    Context context;
    int selectedPosition = -1;
    PendingRequestActionListener listener;

    public PendingRequestAdapter(List<ActivityItem> requests, Context context, PendingRequestActionListener listener) {
        this.requests = requests;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public PendingRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View newView = LayoutInflater.from(context).inflate(R.layout.activity_pending_request_screen, parent, false);
        PendingRequestViewHolder viewHolder = new PendingRequestViewHolder(newView);
        return viewHolder;
    }

    private int lastPosition = -1;


    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public void onBindViewHolder(PendingRequestViewHolder holder1, int position1) {

        final ActivityItem item = requests.get(position1);
        String groupname=item.getGroupName();
        String activityname=item.getSport();
        String title=item.getTitle();
        holder1.text.setText(title);
        // This equals is case-sensitive while the dialog uses equalsIgnoreCase. An item of type
        // "League" therefore keeps the info button, and its dialog shows the league fields.
        if(item.getType().equals("league")){
            holder1.infoButton.setVisibility(View.GONE);
        }
        else {
            holder1.infoButton.setVisibility(View.VISIBLE);
        }
        // Handlers are reassigned on every bind and capture the final item, so a recycled row acts
        // on the request it now shows.
        holder1.declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRequestAction(item, "decline");
            }
        });
        holder1.acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //check fully subscribed
                if (!item.getMaxParticipants().equals("0") && !item.getMaxParticipants().equals("")) {
                    // Both counts are parsed as integers, so a non-numeric value throws
                    // NumberFormatException. With max "5", joined "5" gives 5 >= 5 and shows the
                    // dialog, while joined "4" reports accept.
                    if (Integer.parseInt(item.getJoinedCount()) >= Integer.parseInt(item.getMaxParticipants())) {

                        // The listener is not told in this case; the dialog's OK button only
                        // dismisses it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("Team is fully subscribed");
                        builder.setPositiveButton("OK", (dialog, which) -> {
                            dialog.dismiss();
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    } else {
                        listener.onRequestAction(item, "accept");
                    }
                } else {
                    listener.onRequestAction(item, "accept");
                }
            }
        });

        holder1.infoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A new dialog is built on every tap.
                final Dialog dialog = new Dialog(context, android.R.style.Widget_Holo_Light);

                LayoutInflater inflater = LayoutInflater.from(context);
                // Inflated with a null parent because the view has no container until
                // setContentView attaches it.
                View dialogView = inflater.inflate(R.layout.request_info_dialog, null);
                final TextView TVname = dialogView.findViewById(R.id.tv_activity);
                final EditText ETtarget = dialogView.findViewById(R.id.tv_target);
                final EditText ETTeamSize = dialogView.findViewById(R.id.tv_teamsize);
                final TextView TVJoiningFee = dialogView.findViewById(R.id.tv_fee);
                final EditText ETstartDate = dialogView.findViewById(R.id.tv_startdate);
                final EditText ETendDate = dialogView.findViewById(R.id.tv_enddate);
                final EditText ETelevation = dialogView.findViewById(R.id.tv_elevation);
                final TextView TVGroupName = dialogView.findViewById(R.id.tvgroupname);
                final TextView TVtargettext = dialogView.findViewById(R.id.targettext);
                final TextView TVTeamSizetext = dialogView.findViewById(R.id.teamsizetext);
                final ImageView cancel = dialogView.findViewById(R.id.close);
                final LinearLayout LLElevation = dialogView.findViewById(R.id.ll_elevation);
                final LinearLayout LLEndDate = dialogView.findViewById(R.id.ll_enddate);
                final LinearLayout LLPartFee = dialogView.findViewById(R.id.ll_partfee);
                // Target and team size filled here are overwritten in the type branch below, which
                // sets each field again.
                TVGroupName.setText(item.getGroupName());
                TVname.setText(item.getActivityName());
                ETtarget.setText(item.getTarget());
                ETTeamSize.setText(item.getMaxParticipants());
                // The fee is prefixed with the rupee string resource and a space, so fee "100"
                // shows that symbol, then " 100".
                TVJoiningFee.setText(context.getResources().getString(R.string.rupee) + " " +item.getFee());
                ETstartDate.setText(item.getStartDate());
                ETendDate.setText(item.getEndDate());
                // League items relabel the target row as the league name and hide the end-date and
                // fee rows. Other types restore the target labels and show both rows.
                if(item.getType().equalsIgnoreCase("league")){
                    TVtargettext.setText("League Name");
                    ETtarget.setText(item.getLeagueName());
                    TVTeamSizetext.setText("Participants  :  ");
                    ETTeamSize.setText(item.getMaxParticipants());
                    LLEndDate.setVisibility(View.GONE);
                    LLPartFee.setVisibility(View.GONE);
                }
                else{
                    TVtargettext.setText("Target");
                    ETtarget.setText(item.getTarget());
                    TVTeamSizetext.setText("Team Size  :  ");
                    ETTeamSize.setText(item.getMaxParticipants());
                    LLEndDate.setVisibility(View.VISIBLE);
                    LLPartFee.setVisibility(View.VISIBLE);
                }

                // The elevation row becomes visible only for category "Map"; otherwise it keeps
                // its layout default. Category must be non-null.
                if (item.getCategory().equalsIgnoreCase("Map")) {
                    LLElevation.setVisibility(View.VISIBLE);
                }
                dialog.setContentView(dialogView);
                dialog.show();
                // The close icon cancels this dialog instance.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                });
            }
        });

    }

    /**
     * The action is "accept" or "decline" from this adapter.
     */
    public interface PendingRequestActionListener {
        void onRequestAction(ActivityItem item, String action);
    }

    public class PendingRequestViewHolder extends RecyclerView.ViewHolder {
        TextView acceptButton, infoButton;

        TextView text, declineButton;

        public PendingRequestViewHolder(View view) {
            super(view);

            text = (TextView) view.findViewById(R.id.tv_text);
            declineButton = (TextView) view.findViewById(R.id.bt_decline);
            acceptButton = (TextView) view.findViewById(R.id.bt_accept);
            infoButton = (TextView) view.findViewById(R.id.bt_info);
        }
    }


}
