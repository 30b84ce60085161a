/*
 * Binds LeaderboardEntry2 rows into the same shared leaderboard layout, choosing the cube, count
 * or value sub-layout from the entry's event name. onBindViewHolder builds a short display name
 * and fills the visible sub-layout. It shortens the value when the constructor's sortType is
 * "Steps", highlights rows whose numeric rank is 1, and sets a click listener that hands the whole
 * entry to OnEntryClickListener. The list is kept by reference and counted directly, so after
 * changing it the caller has to call one of the RecyclerView notify methods.
 */
package com.campus.life.app.leaderboard;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.model.LeaderboardEntry2;

import java.util.List;

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.EntryHolder> {
    OnEntryClickListener listener;
    /**
     * Kept by reference, so the caller's later changes to the list show after a notify call.
     */
    List<LeaderboardEntry2> items;
    /**
     * Compared only with "Steps", ignoring case, in the value branch, and applies to every row
     * alike, unlike the per-entry event-name checks.
     */
    String sortType;
    Context context;

    public RankAdapter(Context context, List<LeaderboardEntry2> items, OnEntryClickListener listener, String sortType) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.sortType = sortType;
    }

    public interface OnEntryClickListener {
        /**
         * Receives the bound entry object itself rather than separate fields.
         */
        void onEntryClick(LeaderboardEntry2 entry);
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with the adapter's context rather than the parent's, and attachToRoot false
        // leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.leaderboard_layout, viewGroup, false);
        EntryHolder entryHolder = new EntryHolder(view);
        return entryHolder;
    }

    @Override
    public void onBindViewHolder(EntryHolder holder, int position) {
        LeaderboardEntry2 entry = items.get(position);
        final String firstName = entry.getFirstName();
        String lastName = entry.getLastName();
        String rankValue = entry.getRank();
        // The rank text is what each row shows, while this number alone decides highlighting, so
        // with a tie every row numbered 1 is highlighted.
        int rankNumeric = entry.getRankNumber();

        String name;
        // There is no id fallback here, so an empty first name with last name "Lee" shows " L",
        // and "Sam" with "Lee" shows "Sam L".
        name = firstName;

        if (!lastName.isEmpty()) {
            name = name + " " + lastName.substring(0, 1);
        }

        // Event names are matched in the same order as in LeaderboardAdapter2: "Cube", then
        // "Push-Ups" or "Surya Namaskar", then everything else.
        if (entry.getEventName().contains("Cube")) {
            holder.cubeLayout.setVisibility(View.VISIBLE);
            holder.valueLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.GONE);
            holder.rankValue.setText(entry.getRank());
            holder.locationValue.setText(entry.getLocation());
            holder.cubeName.setText(name);
            holder.distanceValue.setText(entry.getValue());
            // Colours are set on every bind, in both states, because holders are reused across
            // entries.
            if (rankNumeric == 1) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
                holder.rankValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.bestValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.maxValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.avgValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.playedValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.cubeName.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.rankValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.bestValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.maxValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.avgValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.playedValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.cubeName.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }
        }
        else if(entry.getEventName().contains("Push-Ups") || entry.getEventName().contains("Surya Namaskar")){
            holder.cubeLayout.setVisibility(View.GONE);
            holder.valueLayout.setVisibility(View.GONE);
            holder.countLayout.setVisibility(View.VISIBLE);
            // getRank already returns text, so it is shown without conversion.
            holder.countRankValue.setText(rankValue);

            holder.locValue.setText(entry.getLocation());
            holder.setValue.setText(entry.getSets());
            holder.avgPace.setText(entry.getAvgPace());
            entry.getLocation();
            holder.countName.setText(name);
            // Only the count-layout views and the row background change colour in this branch.
            if (rankNumeric == 1) {
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.ash));
                holder.countName.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.locValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.setValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.avgPace.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.countRankValue.setTextColor(context.getResources().getColor(R.color.colorWhite));

            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.countName.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.locValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.setValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.avgPace.setTextColor(context.getResources().getColor(R.color.colorBlack));
                holder.countRankValue.setTextColor(context.getResources().getColor(R.color.colorBlack));
            }

        }
        else {

            // Value layout, used for every event name not matched above.
            holder.nameValue.setText(name);
            holder.locationValue.setText(entry.getLocation());
            // Step counts are abbreviated with a K, L or C suffix
            if (sortType.equalsIgnoreCase("Steps")) {
                // Trimmed once, so the length checks and Long.parseLong both see the same text.
                String value = entry.getValue().trim();
                // For more than 7 characters the value is divided by 10,000,000 with a C suffix,
                // for example 12345678 becomes "1.23 C".
                if (value.trim().length() > 7) {
                    String str = "C";
                    long number = Long.parseLong(value);
                    int exponent = (int) (Math.log(number) / Math.log(10000000));
                    holder.distanceValue.setText(String.format("%.2f %c",
                            number / Math.pow(10000000, exponent), str.charAt(exponent - 1)));
                } else if (value.trim().length() > 5) {
                    // Six or seven digits give exponent 1, so 1234567 becomes "12.35 L".
                    String str = "L";
                    long number = Long.parseLong(value);
                    int exponent = (int) (Math.log(number) / Math.log(100000));
                    holder.distanceValue.setText(String.format("%.2f %c",
                            number / Math.pow(100000, exponent), str.charAt(exponent - 1)));
                } else if (value.trim().length() > 4) {
                    // Five digits give exponent 1, so 12340 becomes "12.34 K"; four or fewer, such
                    // as 9876, are shown unchanged.
                    String str = "K";
                    long number = Long.parseLong(value);
                    int exponent = (int) (Math.log(number) / Math.log(1000));
                    holder.distanceValue.setText(String.format("%.2f %c",
                            number / Math.pow(1000, exponent), str.charAt(exponent - 1)));
                } else {
                    holder.distanceValue.setText(value);
                }
            } else
                holder.distanceValue.setText(entry.getValue());

            holder.riderRank.setText(entry.getRank());

            // Visibility is set after the text here; the order has no effect because both happen
            // within the same bind.
            holder.cubeLayout.setVisibility(View.GONE);
            holder.valueLayout.setVisibility(View.VISIBLE);
            holder.countLayout.setVisibility(View.GONE);
            // This branch colours valueLayout rather than itemView, and uses the white and black
            // colour resources instead of colorWhite and colorBlack.
            if (rankNumeric == 1) {
                holder.valueLayout.setBackgroundColor(context.getResources().getColor(R.color.ash));
                holder.nameValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.locationValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.distanceValue.setTextColor(context.getResources().getColor(R.color.colorWhite));
                holder.riderRank.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.valueLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.nameValue.setTextColor(context.getResources().getColor(R.color.black));
                holder.locationValue.setTextColor(context.getResources().getColor(R.color.black));
                holder.distanceValue.setTextColor(context.getResources().getColor(R.color.black));
                holder.riderRank.setTextColor(context.getResources().getColor(R.color.black));
            }

        }
        // A new listener is set on every bind, so a reused row hands over the entry it shows now;
        // entry is an effectively final local, which lets the listener capture it.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onEntryClick(entry);
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the caller's list directly; there is no filtering in this adapter.
        return items.size();
    }

    /**
     * Same view lookups as RowHolder in LeaderboardAdapter2, plus rowLayout, which is the view
     * that receives clicks.
     */
    public class EntryHolder extends RecyclerView.ViewHolder {
        TextView riderRank, nameValue, locationValue, distanceValue, cubeName, bestValue, maxValue, avgValue, playedValue, rankValue, countName, locValue, setValue, avgPace, countRankValue;
        RelativeLayout valueLayout, cubeLayout, countLayout;
        LinearLayout rowLayout;

        public EntryHolder(View item) {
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
            rowLayout = (LinearLayout) item.findViewById(R.id.linearlayout);
        }

    }
}
