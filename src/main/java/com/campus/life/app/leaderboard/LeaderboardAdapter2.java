/*
 * Turns a list of leaderboard entries into rows of one shared layout for a RecyclerView. Each row
 * shows one of three sub-layouts, picked from the entry's event name: a cube layout, a count
 * layout for push-up and Surya Namaskar events, or a default value layout. onCreateViewHolder
 * inflates a row and RowHolder looks up all its views once. onBindViewHolder then fills the
 * visible sub-layout, builds a short display name, shortens whole step counts, attaches the click
 * callback and colours the row whose 1-based position equals highlightPosition. Rows are read and
 * counted from items, while getFilter gives a TeamSearchFilter the filteredItems list, which
 * starts as the very same list object.
 */
package com.campus.life.app.leaderboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.filter.TeamSearchFilter;
import app.model.LeaderboardEntry;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardAdapter2 extends RecyclerView.Adapter<LeaderboardAdapter2.RowHolder> implements Filterable  {
    /**
     * The constructor replaces this empty list with the caller's list by reference, so changes the
     * caller makes to that list appear after refresh.
     */
    public List<LeaderboardEntry> items = new ArrayList<>();
    /**
     * Receives every row click through RowHolder.bindClick, so it must be set before any row is
     * tapped.
     */
    OnRowClickListener listener;
    Context context;
    /**
     * Compared with position + 1, so a value of 3 colours the row at adapter position 2, and 0 or
     * less colours no row.
     */
    int highlightPosition;   // 1-based position of the highlighted row
    /**
     * Created on the first getFilter call and then reused for every later call.
     */
    TeamSearchFilter filter;
    /**
     * The constructor sets this to the same list object as items, so any in-place change made
     * through it also changes the rows shown and counted.
     */
    List<LeaderboardEntry> filteredItems = new ArrayList<>();

    public LeaderboardAdapter2(Context context, List<LeaderboardEntry> items, OnRowClickListener listener, int highlightPosition) {
        this.context = context;
        this.items = items;
        this.filteredItems = items;
        this.listener = listener;
        this.highlightPosition = highlightPosition;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent gives the row correct layout params, and attachToRoot false leaves
        // attaching the view to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.leaderboard_layout, viewGroup, false);
        RowHolder rowHolder = new RowHolder(view);
        return rowHolder;
    }

    @Override
    public int getItemCount() {
        // Counts items, not filteredItems, so the row count follows whatever list items refers to.
        return items.size();
    }

    /** Redraws the rows after a search has replaced the list. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if(filter == null) {
            // The filter gets this adapter and filteredItems only once; a later change of
            // filteredItems to another list object is not seen by the existing filter.
            filter = new TeamSearchFilter(this, filteredItems);
        }
        return filter;
    }

    public interface OnRowClickListener {
        /**
         * bindClick fills these five parameters, in order, with the entry's id, its entry id, its
         * event name, its slug and the name shown in the row.
         */
        void onRowClick(String id, String name, String state, String distance, String lname);
    }

    /**
     * Holds views from all three sub-layouts, so onBindViewHolder can switch layouts on a reused
     * row without another findViewById.
     */
    public class RowHolder extends RecyclerView.ViewHolder {
        TextView riderRank, nameValue, locationValue, distanceValue, cubeName, bestValue, maxValue,avgValue, playedValue, rankValue, countName, locValue,setValue, avgPace, countRankValue;
        RelativeLayout valueLayout, cubeLayout,countLayout;

        public RowHolder(View item) {
            super(item);
            riderRank = (TextView) item.findViewById(R.id.riderRank);
            nameValue = (TextView) item.findViewById(R.id.nameValue);
            locationValue = (TextView) item.findViewById(R.id.locationValue);
            distanceValue = (TextView) item.findViewById(R.id.distanceValue);
            cubeName = (TextView) item.findViewById(R.id.cubename);
            bestValue = (TextView) item.findViewById(R.id.bestValue);
            maxValue = (TextView) item.findViewById(R.id.maxValue);
            avgValue = (TextView) item.findViewById(R.id.avgValue);
            playedValue = (TextView) item.findViewById(R.id.playedValue);
            rankValue = (TextView) item.findViewById(R.id.rankValue);
            valueLayout = (RelativeLayout) item.findViewById(R.id.valueLayout);
            cubeLayout = (RelativeLayout) item.findViewById(R.id.layout_cube);
            countLayout = (RelativeLayout) item.findViewById(R.id.layout_countbase);
            countName = (TextView) item.findViewById(R.id.countname);
            locValue = (TextView) item.findViewById(R.id.locValue);
            setValue = (TextView) item.findViewById(R.id.setValue);
            avgPace = (TextView) item.findViewById(R.id.avgpace);
            countRankValue = (TextView) item.findViewById(R.id.countrankValue);
        }

        /**
         * Replaces any earlier listener on the row, so a reused holder reports the values of the
         * entry bound last; the values are captured at bind time, not read when clicked.
         */
        public void bindClick(final String id, final String name, final String state, final String distance, final String lname) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onRowClick(id, name, state, distance, lname);
                }
            });
        }
    }

    /**
     * Checks are case-sensitive substring tests in a fixed order: "Cube" first, then "Push-Ups" or
     * "Surya Namaskar", with every other event falling into the value layout. Each branch sets all
     * three visibilities and both colour states because holders are reused, and leftover state
     * from the previous entry would show otherwise.
     */
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        LeaderboardEntry item = items.get(position);

        if (item.getEventName().contains("Cube")) {
            holder.cubeLayout.setVisibility(View.VISIBLE);
            holder.valueLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
            // Joining with an empty string makes the rank text, so setText never takes a numeric
            // rank as a resource id.
            holder.rankValue.setText("" + items.get(position).getRank());
            holder.locationValue.setText(item.getRegistration());
            holder.maxValue.setText(item.getMax());
            holder.bestValue.setText(item.getBest());
            holder.avgValue.setText(item.getAverage());
            holder.playedValue.setText(item.getPlayed());
            String value = items.get(position).getValue();
            String fname = item.getFirstName();
            String lname = item.getLastName();
            String registration = item.getRegistration();
            String bib_number = item.getBibNumber();
            String location = item.getEntryId();
            String event_name = item.getEventName();
            String slug = item.getSlug();

            // An empty first name falls back to the entry id. Otherwise the first name is followed
            // by the last name's initial, so "Sam" and "Lee" give "Sam L". Both names are expected
            // to be non-null.
            if (fname.isEmpty())
            {
                fname = items.get(position).getId();
                holder.cubeName.setText(fname);
            }
            else {
                if(!lname.equals(""))
                {

                    // Only runs when lname is non-empty, so substring(0, 1) always has a character
                    // to take.
                    fname += " "+lname.substring(0,1);
                }
                holder.cubeName.setText(fname);
            }
            holder.distanceValue.setText(value);

            // The shortened display name, not the raw first name, is what the listener receives
            // last.
            holder.bindClick( items.get(position).getId(),location,event_name,slug,fname);
            // The highlighted row gets the ash background with white text on the cube views; every
            // other row is reset to white with black text.
            if(highlightPosition==position+1) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
                holder.rankValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.bestValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.maxValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.avgValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.playedValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.cubeName.setTextColor(context.getResources().getColor(R.color.colorWhite));
            }
            else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.rankValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.bestValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.maxValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.avgValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.playedValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.cubeName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
        else if(item.getEventName().contains("Push-Ups") || item.getEventName().contains("Surya Namaskar")){
            holder.cubeLayout.setVisibility(View.GONE);
            holder.valueLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.VISIBLE);
            // The count layout has its own rank, name and value views, so the same data goes to
            // different TextViews than in the other branches.
            holder.countRankValue.setText(""+items.get(position).getRank());

            holder.locValue.setText(item.getRegistration());
            holder.setValue.setText(item.getSets());
            holder.avgPace.setText(item.getAvgPace());

            String fname = item.getFirstName();
            String lname = item.getLastName();
            String registration = item.getRegistration();
            String bib_number = item.getBibNumber();
            String location = item.getEntryId();
            String event_name = item.getEventName();
            String slug = item.getSlug();

            // Same naming rule as the cube branch, written into countName.
            if (fname.isEmpty())
            {
                fname = items.get(position).getId();
                holder.countName.setText(fname);
            }
            else {
                if(!lname.equals(""))
                {

                    fname += " "+lname.substring(0,1);
                }
                holder.countName.setText(fname);
            }

            holder.bindClick( items.get(position).getId(),location,event_name,slug,fname);
            // Only the count-layout views are recoloured here, together with the row background.
            if(highlightPosition==position+1) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
                holder.countName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.locValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.setValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.avgPace.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.countRankValue.setTextColor(context.getResources().getColor(R.color.colorWhite));

            }
            else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.countName.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.locValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.setValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.avgPace.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.countRankValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

        }
        else{
        // Default value layout, used for every event name not matched above.
        holder.cubeLayout.setVisibility(View.GONE);
        holder.valueLayout.setVisibility(View.VISIBLE);
        holder.countLayout.setVisibility(View.GONE);
        holder.riderRank.setText(""+ items.get(position).getRank());
        holder.locationValue.setText(item.getRegistration());

        String value = items.get(position).getValue();

            String fname = item.getFirstName();
        String lname = item.getLastName();
        String registration = item.getRegistration();
        String bib_number = item.getBibNumber();
        String location = item.getEntryId();
        String event_name = item.getEventName();
        String slug = item.getSlug();

        if (fname.isEmpty())
        {
            fname = items.get(position).getId();
            holder.nameValue.setText(fname);
        }
        else {
            if(!lname.equals(""))
            {

                fname += " "+lname.substring(0,1);
            }
            holder.nameValue.setText(fname);
        }

            // Whole step counts are abbreviated with a K, L or C suffix
            if(item.getEventName().equalsIgnoreCase("Steps")) {
                // Values with a decimal point are shown unchanged, so only whole counts are
                // shortened.
                if (value.contains("."))
                    holder.distanceValue.setText(value);
                else {
                    // For more than 7 characters the value is divided by 10,000,000 with a C
                    // suffix, for example 12345678 becomes "1.23 C".
                    if (value.trim().length() > 7) {
                        String str = "C";
                        long number = Long.parseLong(value);
                        // For 8 to 14 digits the log ratio lies between 1 and 2, so exponent is 1
                        // and charAt(0) picks the one suffix letter.
                        int exponent = (int) (Math.log(number) / Math.log(10000000));
                        // Formatted with the device's default locale, so the decimal separator
                        // follows the device settings.
                        holder.distanceValue.setText(String.format("%.2f %c",
                                number / Math.pow(10000000, exponent), str.charAt(exponent - 1)));
                    } else if (value.trim().length() > 5) {
                        String str = "L";
                        long number = Long.parseLong(value);
                        // For 6 or 7 digits exponent is 1 and the count is divided by 100,000, so
                        // 1234567 becomes "12.35 L".
                        int exponent = (int) (Math.log(number) / Math.log(100000));
                        holder.distanceValue.setText(String.format("%.2f %c",
                                number / Math.pow(100000, exponent), str.charAt(exponent - 1)));
                    } else if (value.trim().length() > 4) {
                        String str = "K";
                        long number = Long.parseLong(value);
                        // For 5 digits exponent is 1 and the count is divided by 1,000, so 12340
                        // becomes "12.34 K".
                        int exponent = (int) (Math.log(number) / Math.log(1000));
                        holder.distanceValue.setText(String.format("%.2f %c",
                                number / Math.pow(1000, exponent), str.charAt(exponent - 1)));
                    } else {
                        // Up to four characters, such as 9876, are shown as they are.
                        holder.distanceValue.setText(value);
                    }
                }
            }

            else
                holder.distanceValue.setText(value);


        // Set on every bind so a reused row reports this entry.
        holder.bindClick( items.get(position).getId(),location,event_name,slug,fname);
        // Here the highlight recolours the value-layout views, including the abbreviated value.
        if(highlightPosition==position+1) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
            holder.riderRank.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.nameValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.locationValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
            holder.distanceValue.setTextColor(context.getResources().getColor(R.color.colorWhite));

        }
        else {
            // Non-highlighted rows get a white background and black text, undoing any earlier
            // highlight on a reused holder.
            holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.riderRank.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.nameValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.locationValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
            holder.distanceValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

    }


    }
}
