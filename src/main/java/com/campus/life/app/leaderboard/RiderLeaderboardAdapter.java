/*
 * Feeds a RecyclerView with leaderboard rows built from LeaderboardEntry objects, plus an optional
 * loading footer at the end of the list. The list given to the constructor is held by reference
 * and changed in place by addRider, addRiders, removeRider, clearRiders and the progress methods.
 * showProgress appends a blank entry and sets a flag, which makes getItemViewType report the last
 * position as type 0, so onCreateViewHolder inflates the progress layout for it. hideProgress
 * removes whatever entry is last, so it needs to run while that blank footer is still at the end.
 * Row taps go to the caller's OnRiderClickListener.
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

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class RiderLeaderboardAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list for the rows; it is the same list object the caller passed in, so changes made
     * here and by the caller affect each other.
     */
    public List<LeaderboardEntry> riders=new ArrayList<>();
    /**
     * After construction this points at the same list as riders, not a copy.
     */
    List<LeaderboardEntry> allRiders =new ArrayList<>();
    OnRiderClickListener clickListener;
    Context context;
    /**
     * Read once from preferences at construction, so a later change to the stored value only shows
     * up in a new adapter.
     */
    String riderId="";
    /**
     * True while the last list entry is the blank loading placeholder; getItemViewType reads it to
     * pick the footer layout.
     */
    private boolean progressVisible = false;

    public RiderLeaderboardAdapter(Context context,List<LeaderboardEntry> riders,OnRiderClickListener clickListener) {
        this.context=context;
        this.riders = riders;
        this.allRiders =riders;
        this.clickListener=clickListener;
        this.riderId= PrefsHelper.getString2("riderID","cykul",context);
    }
    /**
     * Holder for real entries (view type 1); it caches every child view once, so bind only has to
     * set text, colours and the click listener.
     */
    public class RiderViewHolder extends BaseViewHolder {
        TextView  riderRankText, distanceText ;
        TextView playedText;
        TextView setValueText,locValueText;
        TextView countRankText ,countNameText;
        RelativeLayout valueLayout,cubeLayout,countBaseLayout;
        TextView  rankValueText,avgText,maxText,bestText,nameText,locationText,cubeText, avgPaceText;


        public RiderViewHolder (View itemView) {
            super(itemView);
            riderRankText= (TextView) itemView.findViewById(R.id.riderRank);
            nameText= (TextView) itemView.findViewById(R.id.nameValue);
            locationText= (TextView) itemView.findViewById(R.id.locationValue);
            distanceText= (TextView) itemView.findViewById(R.id.distanceValue);
            cubeText= (TextView) itemView.findViewById(R.id.cubename);
            bestText= (TextView) itemView.findViewById(R.id.bestValue);
            maxText= (TextView) itemView.findViewById(R.id.maxValue);
            avgText= (TextView) itemView.findViewById(R.id.avgValue);
            playedText= (TextView) itemView.findViewById(R.id.playedValue);
            rankValueText= (TextView) itemView.findViewById(R.id.rankValue);
            valueLayout= (RelativeLayout) itemView.findViewById(R.id.valueLayout);
            cubeLayout= (RelativeLayout) itemView.findViewById(R.id.layout_cube);
            countBaseLayout= (RelativeLayout) itemView.findViewById(R.id.layout_countbase);
            countNameText=(TextView) itemView.findViewById(R.id.countname);
            locValueText=(TextView) itemView.findViewById(R.id.locValue);
            setValueText=(TextView) itemView.findViewById(R.id.setValue);
            avgPaceText=(TextView) itemView.findViewById(R.id.avgpace);
            countRankText=(TextView) itemView.findViewById(R.id.countrankValue);





        }

        @Override
        protected void unbind() {
        }


        @Override
        public void bind(final int position) {
            super.bind(position);
            final LeaderboardEntry riderwc = riders.get(position);
            riderwc.getRank();

            riderRankText.setText(riders.get(position).getRank() + "");
            locationText.setText(riderwc.getLocation());
            Log.d("target",riderwc.getLocation());
            final String  distance =riders.get(position).getDistance();
            String name =riderwc.getFirstName();
            String lname=riderwc.getLastName();
            final  String  status =riderwc.getStatus();
            final  String  best =riderwc.getEntryId();
            final  String average =riderwc.getActivityType();
            final  String played =riderwc.getCourseId();
            // No first name falls back to the rider id, and a missing last name shows the first
            // name alone; otherwise it shows the first name plus the last-name initial, e.g.
            // "Asha" and "Rao" give "Asha R".
            if(name.isEmpty()){
                name=  riders.get(position).getRiderId();;
                nameText.setText(name);
            }else if(lname.equals(""))
                nameText.setText(name);
            else {
                name=name+ " " + lname.substring(0, 1);
                nameText.setText(name);
            }
            distanceText.setText(distance);

                    // The listener receives the shortened display name, and the entry id, activity
                    // type and course id travel in its best, average and played slots.
                    final String riderId = riders.get(position).getRiderId();
                    final String best1;
                    final String avg1;
                    final String played1;
                    final String name1;
                    name1=name;
                    best1=best;
                    avg1=average;
                    played1=played;
                    // Set on every bind because holders are recycled; the new listener captures
                    // this row's values.
                    bindClick(riderId, best1, avg1, played1, name1);




                    // Highlight the row of the signed-in rider
                    if (RiderLeaderboardAdapter.this.riderId.
                            equalsIgnoreCase(riderId)) {
                        itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));

                        riderRankText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        nameText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        locationText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                        distanceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
                    } else {
                        // Other rows are reset to white and black explicitly because a recycled
                        // holder may still carry the highlight from an earlier bind.
                        itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        riderRankText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        nameText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        locationText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                        distanceText.setTextColor(context.getResources().getColor(R.color.colorBlack));
                    }
        }
        /**
         * Replaces the row's click listener with one that forwards the given values unchanged to
         * the adapter's listener.
         */
        public void bindClick(final String riderId,final String best1,final String avg1,final String played1,final String name1)
        {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onRiderClick(riderId,best1,avg1,played1,name1);
                }
            });
        }

    }
    /**
     * Holder for the footer (view type 0); it only holds the progress layout and binds no entry
     * data.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = (RelativeLayout) v.findViewById(R.id.progressBar);
        }

        @Override
        protected void unbind() {

        }
    }
    /**
     * Finds the entry with indexOf, so it removes the first equal entry; an entry not in the list
     * is ignored and nothing is notified.
     */
    private void removeRider(LeaderboardEntry r) {
        int position = riders.indexOf(r);
        if (position > -1) {
            riders.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Appends without any notify call, so the RecyclerView only shows the new rows after a later
     * change notification.
     */
    public void addRiders(List<LeaderboardEntry> ri)
    {
        riders.addAll(ri);
    }
    /**
     * The placeholder is an empty LeaderboardEntry appended through addRider so its insertion is
     * notified, and the flag makes that new last position render as the footer.
     */
    public  void showProgress()
    {
        progressVisible=true;
        addRider(new LeaderboardEntry());
    }
    /**
     * Removes from the front one entry at a time, sending one removal notice per row until
     * getItemCount reaches zero.
     */
    public void clearRiders() {
        while (getItemCount() > 0) {
            removeRider(getRider(0));
        }
    }
    LeaderboardEntry getRider(int position) {
        return riders.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder = null;
        // getItemViewType only yields 0 or 1, so these two cases cover every holder the adapter
        // asks for.
        switch (viewType) {

            case 0:

                viewHolder = new RiderLeaderboardAdapter.ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
                break;
            case 1:
                viewHolder = new RiderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.targetleaderboard_adpter, parent, false));

                break;

        }
        return viewHolder;
    }
    /**
     * Clears the flag and drops the last entry, which is the placeholder only if nothing was
     * appended since showProgress.
     */
    public void hideProgress() {
        progressVisible = false;
        int position = riders.size() - 1;
        LeaderboardEntry item = getRider(position);
        if (item != null) {
            riders.remove(position);
            notifyItemRemoved(position);
        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (riders == null) ? 0 : riders.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", riders.size()+"");

        // While loading, the last row is the progress footer (type 0)
        return (progressVisible && position == riders.size() - 1)? 0:1 ;
    }
    /**
     * Appends one entry and notifies its index, e.g. a list of 10 gets the new entry at index 10.
     */
    public void addRider(LeaderboardEntry r) {
        riders.add(r);
        notifyItemInserted(riders.size() - 1);
    }

    /**
     * Callback for row taps, receiving the rider id plus the four strings that bind fills from the
     * entry.
     */
    public interface   OnRiderClickListener {

        void onRiderClick(String rId,String best,String average,String played ,String name);

    }


}
