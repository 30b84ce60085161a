/*
 * Binds ActivityRecord entries into stats cards in a RecyclerView. The seventh extra value of each
 * record picks one of three layouts: count-based, time-based, or a default distance and speed
 * layout. The view holder keeps each row's widgets and the label texts the layout starts with, so
 * a bind can restore them first. Rows alternate between a left and a right card by position.
 */
package app.drabera;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.activities.ActivityRecord;

import java.util.List;

public class StatsAdapter extends RecyclerView.Adapter<StatsAdapter.StatsViewHolder> {


    StatsCallback listener;
    private List<ActivityRecord> items;
    private int selectedPosition;
    private Context context;


    public class StatsViewHolder extends RecyclerView.ViewHolder {


        TextView headerText, durationText, distanceKeyText, distanceText, paceText, avgSpeedText, kmText, kmhText;
        LinearLayout avgSpeedLayout, distanceLayout;
        View divider1, divider2;
        RelativeLayout leftLayout, rightLayout;
        /**
         * Label texts read from the freshly inflated layout, before any bind changes them;
         * onBindViewHolder writes them back on every bind.
         */
        CharSequence defaultKmhText, defaultDistanceKeyText, defaultPaceText;


        public StatsViewHolder(View v) {
            super(v);


            headerText = (TextView) v.findViewById(R.id.tv_header);
            distanceKeyText = (TextView) v.findViewById(R.id.tv_distkey);
            distanceText = (TextView) v.findViewById(R.id.tv_dist);
            kmText = (TextView) v.findViewById(R.id.tv_km);
            avgSpeedText = (TextView) v.findViewById(R.id.tv_avgspeed);
            kmhText = (TextView) v.findViewById(R.id.tv_kmh);
            durationText = (TextView) v.findViewById(R.id.tv_duration);
            paceText = (TextView) v.findViewById(R.id.tv_avgspd);
            distanceLayout =(LinearLayout)v.findViewById(R.id.ll_distance);
            avgSpeedLayout=(LinearLayout)v.findViewById(R.id.ll_avgspeed);
            divider1=v.findViewById(R.id.view1);
            divider2 =v.findViewById(R.id.view2);
            leftLayout =(RelativeLayout)v.findViewById(R.id.rl_left);
            rightLayout =(RelativeLayout)v.findViewById(R.id.rl_right);
            defaultKmhText = kmhText.getText();
            defaultDistanceKeyText = distanceKeyText.getText();
            defaultPaceText = paceText.getText();

        }


    }

    public StatsAdapter(Context c, List<ActivityRecord> items) {
        this.context = c;

        this.items = items;
        this.listener = listener;
        this.selectedPosition = 0;
    }


    @Override
    public StatsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.stats_adapter, parent, false);
        return new StatsViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and items.get is never reached.
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(StatsViewHolder h, final int position) {
        String duration, distance, avgSpeed;

        // Every record type takes its duration from the fourth extra value and its title from the
        // first; the other fields depend on the type below.
        ActivityRecord record = items.get(position);
        duration = record.getExtraValue4();
        String activityTitle = record.getExtraValue1();

        h.durationText.setText(duration);
        h.headerText.setText(activityTitle);

        h.kmText.setVisibility(View.VISIBLE);
        h.avgSpeedLayout.setVisibility(View.VISIBLE);
        h.distanceLayout.setVisibility(View.VISIBLE);
        h.divider1.setVisibility(View.VISIBLE);
        h.divider2.setVisibility(View.VISIBLE);
        h.kmhText.setText(h.defaultKmhText);
        h.distanceKeyText.setText(h.defaultDistanceKeyText);
        h.paceText.setText(h.defaultPaceText);

        // The type is matched without regard to case, so "countbased" also selects this branch;
        // the seventh extra value must not be null or this call throws.
        if (record.getExtraValue7().equalsIgnoreCase("CountBased")) {
            // Count-based rows put the set count from the sixth extra value in the distance slot
            // and the seconds per set from the fifth in the speed slot.
            distance = record.getExtraValue6();
            avgSpeed = record.getExtraValue5();

            h.distanceText.setText(distance);
            h.avgSpeedText.setText(avgSpeed);
            // Every branch only hides views or sets text. The shared views and labels are reset
            // to their layout defaults before the branches, so a recycled row does not keep the
            // state of a previously bound type.
            h.kmText.setVisibility(View.GONE);
            h.kmhText.setText("sec/set");
            h.distanceKeyText.setText("Sets");
            h.paceText.setText("Pace");

        } else if (record.getExtraValue7().equalsIgnoreCase("TimeBased")) {
            // Time-based rows show only the header and duration; distanceText and avgSpeedText are
            // not written, since their layouts are hidden.
            h.avgSpeedLayout.setVisibility(View.GONE);
            h.distanceLayout.setVisibility(View.GONE);
            h.divider1.setVisibility(View.GONE);
            h.divider2.setVisibility(View.GONE);

        }else{

            // Any other type, including an empty string, shows distance from the second extra
            // value and average speed from the third, under the layout's default labels.
            distance = record.getExtraValue2();
            avgSpeed = record.getExtraValue3();
            h.distanceText.setText(distance);
            h.avgSpeedText.setText(avgSpeed);

        }

        // Odd one-based numbers put the card on the left and even ones on the right: position 0
        // gives val 1 and the left card, and position 1 gives val 2 and the right card.
        int val = position + 1;
        if (val % 2 == 0) {
            h.rightLayout.setVisibility(View.VISIBLE);
            h.leftLayout.setVisibility(View.GONE);
        } else {
            h.leftLayout.setVisibility(View.VISIBLE);
            h.rightLayout.setVisibility(View.GONE);
        }


    }


    public interface StatsCallback {

    }
}
