/*
 * Shows ContactProfile records as notification cards, reading the country field as a status code
 * that picks which card section is visible. The caller supplies the context, the list and a
 * NotificationActionListener, and the adapter only reads the list. Accept and deny buttons get
 * AcceptClickListener and DenyClickListener, which open a Yes/No dialog and, on Yes, pass the
 * item's id to the listener. Tapping the category section starts an activity chosen from the
 * item's bio text.
 */
package com.campus.life.app.pushnotification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.MyGroups.PendingRequest_screen;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.campus.life.app.recordActivity.Notify_LikeActivity;
import com.campus.life.app.sidemenu.RequestActivity;

import java.util.List;

import app.activities.ContactProfile;

/**
 * Adapter for displaying notifications in a RecyclerView.
 * Handles binding notification data to views and managing user interactions for accepting or denying requests.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {

    /**
     * Used to inflate cards, to build the confirm dialogs in AcceptClickListener and
     * DenyClickListener, and to start activities from category taps.
     */
    Context context;
    /**
     * The caller's list reference is kept as is, so after changing it the caller must call the
     * notify methods for the cards to update.
     */
    List<ContactProfile> items;
    /**
     * The confirm listeners reach this through the adapter and call onAccept or onDeny with the
     * ContactProfile id of the card whose dialog got Yes.
     */
    NotificationActionListener listener;

    // Interface for action listeners (accept/deny)
    public interface NotificationActionListener {
        void onAccept(String requestId);
        void onDeny(String requestId);
    }

    int selectedPosition = -1;

    /**
     * onBindViewHolder picks one of these four badge backgrounds from the first character of the
     * phone field.
     */
    int[] backgroundColors = {
            R.drawable.square_orange,
            R.drawable.square_violet,
            R.drawable.square_green,
            R.drawable.square_grey
    };

    /**
     * Constructor for NotificationAdapter.
     * @param context Context of the calling activity.
     * @param items List of notification items.
     * @param listener Listener for handling accept and deny actions.
     */
    public NotificationAdapter(Context context, List<ContactProfile> items, NotificationActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; viewType is ignored, so
        // every position gets the same card layout.
        View view = LayoutInflater.from(context).inflate(R.layout.card_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id; RecyclerView uses it only when stable ids are
        // turned on.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is only reused for the position it
        // was created for.
        return position;
    }

    /**
     * Custom ViewHolder class for notification items.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView nameView, dateValueView, titleView;
        Button acceptButton, denyButton;
        TextView statusDateView, dateView, categoryDateView, statusLabelView;
        RelativeLayout actionLayout;
        LinearLayout statusLayout, categoryLayout;
        RelativeLayout initialLayout;
        TextView initialTextView;
        ImageView logoImageView;

        /**
         * Constructor for NotificationViewHolder.
         * View binding and initialization of UI components.
         * @param itemView The view for each notification item.
         */
        public NotificationViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            dateValueView = itemView.findViewById(R.id.tv_name1);
            titleView = itemView.findViewById(R.id.title);
            acceptButton = itemView.findViewById(R.id.bt1);
            denyButton = itemView.findViewById(R.id.bt2);
            statusDateView = itemView.findViewById(R.id.date);
            dateView = itemView.findViewById(R.id.date1);
            categoryDateView = itemView.findViewById(R.id.date3);
            actionLayout = itemView.findViewById(R.id.lay1);
            statusLabelView = itemView.findViewById(R.id.tv_acc);
            statusLayout = itemView.findViewById(R.id.lay2);
            categoryLayout = itemView.findViewById(R.id.lay3);
            initialTextView = itemView.findViewById(R.id.initial_text);
            initialLayout = itemView.findViewById(R.id.initial_layout);
            logoImageView = itemView.findViewById(R.id.iv_logo);
        }
    }

    @Override
    /**
     * Binds data to view holder.
     */
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        // item is final so the category listener below can capture it; every bind attaches new
        // listeners tied to this position's item.
        final ContactProfile item = items.get(position);
        String firstLetter = "";
        // The phone field doubles as the card's name: its first character becomes the initial
        // badge, and a blank value shows the logo image instead.
        String phoneNumber = item.getPhone().trim();
        if (!phoneNumber.isEmpty()) {
            char first = phoneNumber.charAt(0);
            firstLetter = String.valueOf(first);
            holder.initialTextView.setText(firstLetter);
            holder.initialLayout.setVisibility(View.VISIBLE);
            holder.logoImageView.setVisibility(View.GONE);
        } else {
            holder.initialLayout.setVisibility(View.GONE);
            holder.logoImageView.setVisibility(View.VISIBLE);
        }

        // Apply background color depending on the first character of phone
        if (firstLetter.equalsIgnoreCase("A") || firstLetter.equalsIgnoreCase("E") ||
                firstLetter.equalsIgnoreCase("I") || firstLetter.equalsIgnoreCase("M") ||
                firstLetter.equalsIgnoreCase("Q") || firstLetter.equalsIgnoreCase("U") ||
                firstLetter.equalsIgnoreCase("y")) {
            // Letters map by their place in the alphabet modulo four: A, E, I, M, Q, U, Y use
            // index 0; B, F, J, N, R, V, Z index 1; C, G, K, O, S, W index 2; anything else, such
            // as D, a digit or an empty string, uses index 3. For example a phone value "Sam"
            // gives "S" and square_green.
            holder.initialLayout.setBackgroundResource(backgroundColors[0]);
        } else if (firstLetter.equalsIgnoreCase("B") || firstLetter.equalsIgnoreCase("F") ||
                firstLetter.equalsIgnoreCase("J") || firstLetter.equalsIgnoreCase("N") ||
                firstLetter.equalsIgnoreCase("R") || firstLetter.equalsIgnoreCase("V") ||
                firstLetter.equalsIgnoreCase("Z")) {
            holder.initialLayout.setBackgroundResource(backgroundColors[1]);
        } else if (firstLetter.equalsIgnoreCase("C") || firstLetter.equalsIgnoreCase("G") ||
                firstLetter.equalsIgnoreCase("K") || firstLetter.equalsIgnoreCase("O") ||
                firstLetter.equalsIgnoreCase("S") || firstLetter.equalsIgnoreCase("W")) {
            holder.initialLayout.setBackgroundResource(backgroundColors[2]);
        } else {
            // Also reached when the phone field is blank, but the badge is hidden then.
            holder.initialLayout.setBackgroundResource(backgroundColors[3]);
        }

        // Check if the notification item is pending, accepted, denied, or a category-based notification
        Log.d("notifystatus", item.getCountry());
        // "2" shows the action row with accept and deny buttons, "1" and "0" show the status row
        // labelled Accepted on or Denied on, and "8" shows the category row; zip supplies the date
        // text in each. Any other code sets no visibility, so the sections keep what the layout
        // gave them.
        if (item.getCountry().equals("2")) {
            holder.actionLayout.setVisibility(View.VISIBLE);
            holder.nameView.setText(item.getPhone());
            holder.statusLayout.setVisibility(View.GONE);
            holder.categoryLayout.setVisibility(View.GONE);
            holder.dateView.setText(item.getZip().trim());
        } else if (item.getCountry().equals("1")) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.dateValueView.setText(item.getBirthDate());
            holder.statusLabelView.setText("Accepted on");
            holder.actionLayout.setVisibility(View.GONE);
            holder.categoryLayout.setVisibility(View.GONE);
            holder.statusDateView.setText(item.getZip().trim());
        } else if (item.getCountry().equals("0")) {
            holder.statusLayout.setVisibility(View.VISIBLE);
            holder.dateValueView.setText(item.getBirthDate());
            holder.statusLabelView.setText("Denied on");
            holder.categoryLayout.setVisibility(View.GONE);
            holder.actionLayout.setVisibility(View.GONE);
            holder.statusDateView.setText(item.getZip().trim());
        } else if (item.getCountry().equals("8")) {
            holder.categoryLayout.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.GONE);
            holder.titleView.setText(item.getBirthDate());
            holder.actionLayout.setVisibility(View.GONE);
            holder.categoryDateView.setText(item.getZip().trim());
        }

        // On accept button click listener
        holder.acceptButton.setOnClickListener(new AcceptClickListener(this,item));

        // On deny button click listener
        holder.denyButton.setOnClickListener(new DenyClickListener(this,item));

        // On category layout click to navigate to different activity
        holder.categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Trimming keeps stray spaces from sending a known category to the home fallback;
                // all comparisons ignore case.
                String category = item.getBio().trim();
                Log.d("category", category);
                // Likes and comments pass the activity id from photoUrl, the mode from role and
                // the card type from status, plus the category itself.
                if (category.equalsIgnoreCase("shabhash") || category.equalsIgnoreCase("comment")) {
                    intent = new Intent(context, Notify_LikeActivity.class);
                    intent.putExtra("activityID", item.getPhotoUrl());
                    intent.putExtra("activityMode", item.getRole());
                    intent.putExtra("timelineCardType", item.getStatus());
                    intent.putExtra("category", category);
                } else if (category.equalsIgnoreCase("reward")) {
                    intent = new Intent(context, Individual_Rewards.class);
                    intent.putExtra("Notification", "No");
                    // CLEAR_TOP brings an existing Individual_Rewards in the task forward and
                    // closes the activities above it instead of stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                } else if (category.equalsIgnoreCase("home")) {
                    intent = new Intent(context, HomeScreenV2.class);
                    // Home and unknown categories start HomeScreenV2 with no extras and return
                    // before the shared start below.
                    context.startActivity(intent);
                    return;
                } else if (category.equalsIgnoreCase("follow")) {
                    intent = new Intent(context, RequestActivity.class);
                    intent.putExtra("Notification", "No");
                } else if (category.equalsIgnoreCase("mygroup")) {
                    // A mygroup card navigates only when the phone field reads "request"; any
                    // other value ends the tap without navigation.
                    if (item.getPhone().equalsIgnoreCase("request")) {
                        intent = new Intent(context, PendingRequest_screen.class);
                        intent.putExtra("Notification", "No");
                        intent.putExtra("eventID", item.getCompany());
                        intent.putExtra("departmentID", item.getRole());
                    } else return;
                } else {
                    intent = new Intent(context, HomeScreenV2.class);
                    context.startActivity(intent);
                    return;
                }
                // Shared start for the branches that built an intent and did not return.
                context.startActivity(intent);

            }
        });
    }
}
