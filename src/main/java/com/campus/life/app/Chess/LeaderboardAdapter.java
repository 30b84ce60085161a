/*
 * Shows a ranked list of BallRecord rows in a RecyclerView, with an optional progress row at the
 * end for paging. Callers add pages with addItems, mark loading with showLoadingFooter (a blank
 * record appended as a placeholder) and drop it with hideLoadingFooter. While the footer flag is
 * set, getItemViewType maps the last position to the progress layout. Each rider row shows its
 * 1-based position as rank, highlights the row whose scorer matches the stored riderID, and
 * reports taps to the ItemClickListener.
 */
package com.campus.life.app.Chess;

import app.util.PrefsHelper;
import app.cricket.model.BallRecord;
import app.feed.BaseViewHolder;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter extends RecyclerView.Adapter<BaseViewHolder>{

    List<BallRecord> originalItems = new ArrayList<>();
    public List<BallRecord> items = new ArrayList<>();
    Context context;
    private boolean showFooter = false;
    ItemClickListener listener;
    String riderId="";
    public LeaderboardAdapter(Context context, List<BallRecord> items,ItemClickListener listener){
        this.context = context;
        // items and originalItems both start as the same list object passed in, so adds and
        // removes here change the caller's list.
        this.items = items;
        this.originalItems =items;
        this.listener=listener;
        riderId=PrefsHelper.getString2("riderID","acmeride",context);
    }

    public interface ItemClickListener{
        void onRiderClick(BallRecord data);
    }

    /**
     * Finds the first element equal to data under BallRecord's equals and removes it with a
     * single-row notification; a record that is absent leaves the list and the view untouched.
     */
    private void removeItem(BallRecord data) {
        int position = items.indexOf(data);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }



    /**
     * The inserted range starts where the old list ended: with 5 rows and a page of 10, the list
     * grows to 15 and rows 5 to 14 are announced.
     */
    public void addItems(List<BallRecord> ballRecord) {
        items.addAll(ballRecord);
        notifyItemRangeInserted(items.size() - ballRecord.size(), ballRecord.size());
    }

    /**
     * The footer is an empty BallRecord placeholder; showFooter is set first so getItemViewType
     * already returns the progress type when the insert is announced.
     */
    public void showLoadingFooter() {
        showFooter = true;
        addItem(new BallRecord());
    }
    /**
     * Removes row 0 one at a time, each with its own removal notification, until the count reaches
     * zero.
     */
    public void clear() {
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }
    BallRecord getItem(int index) {
        return items.get(index);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only produces 0 (progress footer) and 1 (rider row), so only these two
        // layouts are inflated.
        switch (viewType) {
            case  0:
                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_layout, viewGroup, false));


            case 1:
                return new RiderViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chessleaderboardadapter, viewGroup, false));


            default:
        }
        return null;
    }

    /**
     * showFooter is cleared even when nothing is removed. The last element is removed whenever it
     * is not null, whatever it holds, so this relies on the placeholder being at the end.
     */
    public void hideLoadingFooter() {
        showFooter = false;
        int position = items.size() - 1;
        // nothing to hide when the list is already empty
        if (position < 0) {
            return;
        }
        BallRecord item = getItem(position);
        if (item != null) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // view type 0 is the loading footer, 1 a rider row
    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList",""+items.size());
        // Only the last position can be the footer, and only while showFooter is set; with 11
        // items and the flag on, position 10 is type 0 and positions 0 to 9 are type 1.
        if (showFooter && position == items.size() - 1) {
            return 0;
        }
        return 1;
    }


    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressLayout;
        ProgressViewHolder(View itemView) {
            super(itemView);
            progressLayout = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void unbind() {
        }
    }

    /**
     * Appends and announces the single new position, which is size minus one after the add.
     */
    public void addItem(BallRecord ballRecord) {
        items.add(ballRecord);
        notifyItemInserted(items.size() - 1);
    }



    public class RiderViewHolder extends BaseViewHolder{
        TextView rankView,nameView,playedView,wonView,locationView;



     LinearLayout rowLayout;
        public RiderViewHolder(View itemView) {
            super(itemView);
            rowLayout=itemView.findViewById(R.id.ll_main);
            rankView = itemView.findViewById(R.id.tv_rank);
            nameView = itemView.findViewById(R.id.tv_name);
            playedView = itemView.findViewById(R.id.tv_played);
            wonView = itemView.findViewById(R.id.tv_won);
            locationView = itemView.findViewById(R.id.tv_location);



        }

        @Override
        protected void unbind() {

        }


        /**
         * Rank is the adapter position plus one, so the first row shows 1; played, won and
         * location come from the partner, umpireTwo and battingTeam fields that the activity fills
         * from the server's matches, wins and location.
         */
        @Override
        public void bind(final int position) {
           super.bind(position);
            final BallRecord data = items.get(position);
            nameView.setText(data.getReferee());
            rankView.setText(String.valueOf(position+1));
            playedView.setText(data.getPartner());
            wonView.setText(data.getUmpireTwo());
            locationView.setText(data.getBattingTeam());
            int textColor;
            // The row whose scorer equals the stored riderID (default empty string) gets the ash
            // background and white text, and every other row is white with black text; all five
            // labels are recoloured on each bind so a recycled view does not keep another row's
            // highlight.
            if(data.getScorer().equals(PrefsHelper.getString2("riderID","",context))){
                rowLayout.setBackgroundColor(context.getResources().getColor(R.color.ash));
                textColor = R.color.colorWhite;
            }else{
                rowLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                textColor = R.color.colorBlack;
            }
            nameView.setTextColor(context.getResources().getColor(textColor));

            rankView.setTextColor(context.getResources().getColor(textColor));
            playedView.setTextColor(context.getResources().getColor(textColor));
            wonView.setTextColor(context.getResources().getColor(textColor));
            locationView.setTextColor(context.getResources().getColor(textColor));
            // The click handler captures this bind's record, so a recycled view reports the row it
            // currently shows.
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRiderClick(data);
                }
            });


        }

    }

}
