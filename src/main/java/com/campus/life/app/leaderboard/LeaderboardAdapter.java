/*
 * Shows leaderboard entries in a RecyclerView, with an optional loading row at the end of the
 * list. The adapter keeps and changes the caller's list directly, and getItemViewType maps the
 * last position to a progress holder while showingProgress is set. Each entry row picks one of
 * three layouts by activity type: a cube layout, a count layout for push-ups or Surya Namaskar, or
 * a default layout that shortens whole-number step scores. Rows whose rider id matches the stored
 * current rider are highlighted, and any row tap reaches OnRowClickListener through bindClick. For
 * paging, call addProgress, then removeProgress, then appendItems. appendItems does not notify, so
 * the caller refreshes the view after it.
 */
package com.campus.life.app.leaderboard;

import app.util.PrefsHelper;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseViewHolder;
import app.model.LeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    /**
     * This is the list that binding, counting and view-type lookup all read, and it is public so
     * callers can reach it directly.
     */
    public List<LeaderboardEntry> items = new ArrayList<>();
    /**
     * The constructor points this at the same list object as items, so a change made through
     * either name shows in both.
     */
    List<LeaderboardEntry> originalItems = new ArrayList<>();


    /**
     * While true, the last element of items is a placeholder entry and is given view type 0.
     */
    private boolean showingProgress = false;
    Context context;
    /**
     * Rows whose rider id equals this value, ignoring case, are drawn with the highlight colours.
     */
    String currentRiderId = "";
    OnRowClickListener rowListener;
    /**
     * Only the value "Steps", in any case, changes formatting, and only in the default layout.
     */
    String metric = "";

    public LeaderboardAdapter(Context context, List<LeaderboardEntry> items, OnRowClickListener rowListener,String metric){
        this.context = context;
        this.items = items;
        this.originalItems = items;
        this.rowListener = rowListener;
        // This is read once here, so a change to the stored rider after construction only takes
        // effect in a new adapter.
        this.currentRiderId = PrefsHelper.getString2("riderID", "cykul", context);
        this.metric = metric;
    }


    // View Holder Classes Here

    /**
     * Progress Holder used to show Progress bar when data is being Fetched
     */
    public class ProgressHolder extends BaseViewHolder {
        RelativeLayout progressBar;

        /**
         * Nothing is bound to the progress row, and its unbind is empty.
         */
        ProgressHolder(View v) {
            super(v);
            progressBar = (RelativeLayout) v.findViewById(com.campus.life.app.R.id.progressBar);
        }

        @Override
        protected void unbind() {

        }
    }

    /**
     * Holder Class for Content
     */
    public class LeaderboardRowHolder extends BaseViewHolder {

        TextView riderRankView;


        TextView nameView;

        TextView locationView;
        TextView distanceView;

        TextView cubeNameView;



        TextView bestView;
        TextView maxView;
        TextView avgView;
        TextView playedView;
        TextView rankView;

        RelativeLayout valueLayout,cubeLayout,countBaseLayout;

        TextView countNameView;
        TextView countLocationView;
        TextView countSetView;
        TextView countPaceView;
        TextView countRankView;

        /**
         * The holder looks up views for all three layouts at once, so a holder can be rebound as
         * any activity type by switching visibility.
         */
        public LeaderboardRowHolder(View v) {
            super(v);


            //init views here

            riderRankView = (TextView) v.findViewById(com.campus.life.app.R.id.riderRank);
            nameView = (TextView) v.findViewById(com.campus.life.app.R.id.nameValue);
            locationView = (TextView) v.findViewById(com.campus.life.app.R.id.locationValue);
            distanceView = (TextView) v.findViewById(com.campus.life.app.R.id.distanceValue);

            cubeNameView = (TextView) v.findViewById(com.campus.life.app.R.id.cubename);

            bestView = (TextView) v.findViewById(com.campus.life.app.R.id.bestValue);
            maxView = (TextView) v.findViewById(com.campus.life.app.R.id.maxValue);
            avgView = (TextView) v.findViewById(com.campus.life.app.R.id.avgValue);
            playedView = (TextView) v.findViewById(com.campus.life.app.R.id.playedValue);
            rankView = (TextView) v.findViewById(com.campus.life.app.R.id.rankValue);

            valueLayout = (RelativeLayout) v.findViewById(com.campus.life.app.R.id.valueLayout);
            cubeLayout = (RelativeLayout) v.findViewById(com.campus.life.app.R.id.layout_cube);
            countBaseLayout = (RelativeLayout) v.findViewById(com.campus.life.app.R.id.layout_countbase);

            countNameView = (TextView) v.findViewById(com.campus.life.app.R.id.countname);
            countLocationView = (TextView) v.findViewById(com.campus.life.app.R.id.locValue);
            countSetView = (TextView) v.findViewById(com.campus.life.app.R.id.setValue);
            countPaceView = (TextView) v.findViewById(com.campus.life.app.R.id.avgpace);
            countRankView = (TextView) v.findViewById(com.campus.life.app.R.id.countrankValue);

        }

        @Override
        protected void unbind() {

        }


        @Override
        public void bind(final int position) {
            super.bind(position);

            // The bind checks "Cube" first, so an activity type containing both "Cube" and
            // "Push-Ups" uses the cube layout.
            final LeaderboardEntry item = items.get(position);


            final int rank = item.getRank();
            Log.d("leadermode",item.getActivityType() + " ," + metric);
            // Each branch sets the visibility of all three layouts, because a recycled holder may
            // still show a layout from a different activity type.
            if (item.getActivityType().contains("Cube"))
            {
                cubeLayout.setVisibility(View.VISIBLE);
                valueLayout.setVisibility(View.GONE);
                countBaseLayout.setVisibility(View.GONE);

                rankView.setText("" + items.get(position).getRank());
                locationView.setText(item.getLocation());
                maxView.setText(item.getMaxValue());
                bestView.setText(item.getBestValue());
                avgView.setText(item.getAvgValue());
                playedView.setText(item.getPlayedValue());



                final String score_str = items.get(position).getScore();
                final String firstName = item.getFirstName();
                final String lastName = item.getLastName();
                final String loc = item.getLocation();
                final String composite_i = item.getComposite();
                final String id = item.getEntryId();
                final String type = item.getActivityType();
                final String target = item.getCourseId();

                // Name and Rider ID
                String nameToDisplay;

                // The short name is the rider id when the first name is empty, the first name
                // alone when the last name is empty, and otherwise the first name plus the first
                // letter of the last name. For example, first "Ab" and last "Cd" give "Ab C".
                if (firstName.isEmpty()) {
                    nameToDisplay = items.get(position).getRiderId();
                } else {
                    if (lastName.equals("")) {
                        nameToDisplay = firstName;
                    } else {
                        nameToDisplay = firstName + " " + lastName.substring(0, 1);
                    }
                }
                cubeNameView.setText(nameToDisplay);
                distanceView.setText(score_str);


                final String riderID = items.get(position).getRiderId();
                final String final_nameToDisplay;

                // The full name sent on click has no rider id fallback. First "Ab" and last "Cd"
                // give "Ab Cd", and an empty first name with last "Cd" gives " Cd".
                if (lastName.isEmpty()) {
                    final_nameToDisplay = firstName;
                } else {
                    final_nameToDisplay = firstName + " " + lastName;
                }

                bindClick(riderID, id, type, target, final_nameToDisplay);

                // If the record belongs to current User
                if (currentRiderId.equalsIgnoreCase(riderID)) {
                    // Both branches set the background and every text colour in this layout, so a
                    // recycled row never keeps the highlight from an earlier entry.
                    itemView.setBackgroundColor(context.getResources().getColor(com.campus.life.app.R.color.ash));

                    rankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    bestView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    maxView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    avgView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    playedView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    cubeNameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));

                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    rankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    bestView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    maxView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    avgView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    playedView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    cubeNameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));

                }




            }
            else  if (item.getActivityType().contains("Push-Ups") || item.getActivityType().contains("Surya Namaskar"))
            {
                // The count layout has its own rank, name, location, sets and pace views, so the
                // cube and default views are left untouched here.
                cubeLayout.setVisibility(View.GONE);
                valueLayout.setVisibility(View.GONE);
                countBaseLayout.setVisibility(View.VISIBLE);

                countRankView.setText("" + items.get(position).getRank());
                countLocationView.setText(item.getLocation());
                // Sets and pace are shown exactly as the entry returns them, without any
                // formatting.
                countSetView.setText(item.getSets());
                countPaceView.setText(item.getAvgPace());

                final String firstName = item.getFirstName();
                final String lastName = item.getLastName();
                final String loc = item.getLocation();
                final String composite_i = item.getComposite();
                final String id = item.getEntryId();
                final String type = item.getActivityType();
                final String target = item.getCourseId();

                // Name and Rider ID
                String nameToDisplay;

                if (firstName.isEmpty()) {
                    nameToDisplay = items.get(position).getRiderId();
                } else {
                    if (lastName.equals("")) {
                        nameToDisplay = firstName;
                    } else {
                        nameToDisplay = firstName + " " + lastName.substring(0, 1);
                    }
                }
                countNameView.setText(nameToDisplay);

                final String riderID = items.get(position).getRiderId();
                final String final_nameToDisplay;

                if (lastName.isEmpty()) {
                    final_nameToDisplay = firstName;
                } else {
                    final_nameToDisplay = firstName + " " + lastName;
                }

                bindClick(riderID, id, type, target, final_nameToDisplay);
                // rank is read from the entry for every layout but is used only in this log line.
                Log.d("Myrankdata", rank+ "," + position);
                // If the record belongs to current User
                if (currentRiderId.equalsIgnoreCase(riderID)) {
                    // Only the count views change colour here. This branch colours no views from
                    // the other layouts.
                    itemView.setBackgroundColor(context.getResources().getColor(com.campus.life.app.R.color.ash));

                    countNameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    countLocationView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    countSetView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    countPaceView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));

                    countRankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    countNameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    countLocationView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    countSetView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    countPaceView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));

                    countRankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                }




            }
            else
            {
                // Any activity type that is neither cube nor count falls through to this value
                // layout.
                cubeLayout.setVisibility(View.GONE);
                valueLayout.setVisibility(View.VISIBLE);
                countBaseLayout.setVisibility(View.GONE);


                riderRankView.setText("" + items.get(position).getRank());
                locationView.setText(item.getLocation());

                final String score_str = items.get(position).getScore();
                final String firstName = item.getFirstName();
                final String lastName = item.getLastName();
                final String loc = item.getLocation();
                final String composite_i = item.getComposite();
                final String id = item.getEntryId();
                final String type = item.getActivityType();
                final String target = item.getCourseId();

                // Name and Rider ID
                String nameToDisplay;

                if (firstName.isEmpty()) {
                    nameToDisplay = items.get(position).getRiderId();
                } else {
                    if (lastName.equals("")) {
                        nameToDisplay = firstName;
                    } else {
                        nameToDisplay = firstName + " " + lastName.substring(0, 1);
                    }
                }
                nameView.setText(nameToDisplay);

                // Only whole-number step counts are shortened. Decimal scores and other metrics
                // are shown as given. The digit-count thresholds pick the unit, and count scales
                // the value down. For example, "12345" gives 12345/1000 = "12.35 K", "250000"
                // gives 250000/100000 = "2.50 L", and "25000000" gives 25000000/10000000 = "2.50
                // C". Each unit string holds one letter, so only count == 1 picks a valid
                // character.
                if ((metric.equalsIgnoreCase("Steps")) && (!score_str.contains("."))) {

                    if (score_str.trim().length() > 7) {
                        final String string = "C";
                        int count = (int) (Math.log(Long.parseLong(score_str)) / Math.log(10000000));
                        distanceView.setText(String.format("%.2f %c", Long.parseLong(score_str) / Math.pow(10000000, count), string.charAt(count - 1)));
                    } else if (score_str.trim().length() > 5) {
                        final String string = "L";
                        int count = (int) (Math.log(Long.parseLong(score_str)) / Math.log(100000));
                        distanceView.setText(String.format("%.2f %c", Long.parseLong(score_str) / Math.pow(100000, count), string.charAt(count - 1)));
                    } else if (score_str.trim().length() > 4) {
                        final String string = "K";
                        int count = (int) (Math.log(Long.parseLong(score_str)) / Math.log(1000));
                        distanceView.setText(String.format("%.2f %c", Long.parseLong(score_str) / Math.pow(1000, count), string.charAt(count - 1)));

                    } else {
                        // Whole-number step scores of at most four characters, such as "9999", are
                        // shown unchanged.
                        distanceView.setText(score_str);
                    }

                } else {
                    // Scores containing a decimal point, and any score when the metric is not
                    // Steps, are shown as given.
                    distanceView.setText(score_str);
                }


                final String riderID = items.get(position).getRiderId();
                final String final_nameToDisplay;

                if (lastName.isEmpty()) {
                    final_nameToDisplay = firstName;
                } else {
                    final_nameToDisplay = firstName + " " + lastName;
                }

                bindClick(riderID, id, type, target, final_nameToDisplay);

                // If the record belongs to current User
                if (currentRiderId.equalsIgnoreCase(riderID)) {
                    // Only the rank, name, location and score views of the value layout change
                    // colour with the highlight.
                    itemView.setBackgroundColor(context.getResources().getColor(com.campus.life.app.R.color.ash));
                    riderRankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    nameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    locationView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                    distanceView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorWhite));
                } else {
                    itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    riderRankView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    nameView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    locationView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                    distanceView.setTextColor(context.getResources().getColor(com.campus.life.app.R.color.colorBlack));
                }

            }




        }

        /**
         * The last parameter receives the full display name built in bind, not just the first
         * name, and it is forwarded to the listener as is.
         */
        public void bindClick(final String riderID, final String id, final String type, final String target, final String firstName) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowListener.onRowClick(riderID,id,type,target,firstName);
                }
            });

        }

    }




    /**
     * indexOf matches with equals, so the first equal entry is removed and notified. If there is
     * no match, nothing changes.
     */
    private void removeItem(LeaderboardEntry item) {
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Entries are added to the end of the shared list with no adapter notification.
     */
    public void appendItems(List<LeaderboardEntry> entries){
        items.addAll(entries);
    }


    /**
     * There is no bounds check here, so an invalid position fails in the list's get.
     */
    LeaderboardEntry getItem(int position) {
        return items.get(position);
    }

    public void  addProgress() {
        // The flag is set before the insert so that the insert notification already gives the new
        // last position view type 0.
        showingProgress = true;
        addItem(new LeaderboardEntry());
    }

    public void removeProgress() {
        showingProgress = false;
        // This assumes the placeholder is the last element. On an empty list the position is -1
        // and getItem fails.
        int position = items.size() - 1;
        LeaderboardEntry item = getItem(position);
        // The placeholder is a new non-null entry, so it is removed whenever it is still last.
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view types are the 0 and 1 returned by getItemViewType. Any other value returns
        // null.
        switch (viewType) {
            case 0:
                return new ProgressHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.campus.life.app.R.layout.progressbar_layout, parent, false));
            case 1:
                return new LeaderboardRowHolder(LayoutInflater.from(parent.getContext())
                        .inflate(com.campus.life.app.R.layout.leaderboard_layout, parent, false));
            default:
                return null;
        }

    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {

        // All binding is delegated to the holder, which reads items itself using the position.
        holder.bind(position);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, although the other methods here use items without this
        // check.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {

        Log.d("modelArrayList",items.size()+ "");
        // For example, with 21 elements and the flag on, position 20 gets type 0 and positions 0
        // to 19 get type 1.
        return showingProgress && position == items.size() - 1 ? 0 : 1;

    }

    public void addItem(LeaderboardEntry item) {
        items.add(item);
        // The inserted index is the new last position, which is size minus one after the add.
        notifyItemInserted(items.size() - 1);
    }


    public void clearItems() {
        // Each pass removes the current first element and notifies its removal. This also drops a
        // progress placeholder, but showingProgress keeps its value.
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }


    /**
     * The last argument carries the full name string that bindClick received, even though the
     * parameter is named firstname.
     */
    public interface OnRowClickListener{
        void onRowClick(String rider_id, String entry_id, String activity_type, String course_id, String firstname);
    }
}
