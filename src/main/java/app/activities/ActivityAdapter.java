/*
 * Binds a list of ActivityRecord entries to grid rows, choosing for each activity name which total
 * to show, which unit label and which icon, and tinting each row with one of five colors by
 * position. Rows are inflated in onCreateViewHolder, their views are found once in ViewHolder, and
 * onBindViewHolder fills them. onBindViewHolder also sets two tap handlers: the badge area opens
 * Level_screen for Walking only, and the circular area opens Stats for every activity except Stair
 * Climbing, Ashta Chamma and Steps. The list passed to the constructor is held by reference, so
 * the caller owns it.
 */
package app.activities;

import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Level.Level_screen;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.Stats;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ViewHolder>{
    private Context context;
    /**
     * Rider ID handed to Stats when the circular area is tapped; the badge tap reads its own rider
     * ID from preferences instead.
     */
    String riderId;
    private int selectedPosition = -1;
    /**
     * Assigned directly from the constructor argument, so getItemCount and onBindViewHolder read
     * the caller's list, and changes to it show only after a notify call.
     */
    private List<ActivityRecord> activities;

    public ActivityAdapter(Context context, List<ActivityRecord> activities,String riderId) {
        this.context = context;
        this.activities= activities;
        this.riderId = riderId;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final ActivityRecord item = activities.get(position);

        String rank = item.getRank();
        final String activityName = item.getActivity();
        String totalDuration = item.getTotalDuration();
        String totalDistance = item.getTotalDistance();
        String totalSets = item.getTotalSets();
        String totalMatches = item.getTotalMatches();
        String totalWins = item.getTotalWins();
        String totalSteps = item.getTotalSteps();

        holder.activityNameText.setText(activityName);

        // A recycled holder may last have shown an Ashta Chamma row with the general layout
        // hidden, so the rank and both layouts are reset to the default state on every bind,
        // before the name-specific branch runs.
        holder.rankText.setVisibility(View.VISIBLE);
        holder.rankText.setText("Rank  #"+rank);
        holder.levelText.setText(item.getLevel());
        holder.allActivitiesLayout.setVisibility(View.VISIBLE);
        holder.ashtaChammaLayout.setVisibility(View.GONE);

        // Names are matched ignoring case, and the first matching branch picks the label, the
        // value field and the icon. Plank, Rubik's Cube and Flat Foot Squat show totalDuration
        // under "Hrs", and Plank gets the icon from the inner chain's final branch.
        if (activityName.equalsIgnoreCase("Plank") || activityName.equalsIgnoreCase("Rubik's Cube")|| activityName.equalsIgnoreCase("Flat Foot Squat")) {
            holder.measureLabel.setText("Hrs");
            holder.distanceText.setText(totalDuration);
            if(activityName.equalsIgnoreCase("Flat Foot Squat")) {
                holder.iconView.setImageResource(R.drawable.squats_lined_icon);
            }else if(activityName.equalsIgnoreCase("Rubik's Cube")) {
                holder.iconView.setImageResource(R.drawable.rubiks_cube_lined_icon);
            }else  {
                holder.iconView.setImageResource(R.drawable.plank_lined);
            }
        }else if (activityName.equalsIgnoreCase("Stair Climbing")) {
            // Stair Climbing shows the totalDistance value under a "Steps" label.
            holder.measureLabel.setText("Steps");

            holder.iconView.setImageResource(R.drawable.stair_climb_lined);

            holder.distanceText.setText(totalDistance);
        }else if (activityName.equalsIgnoreCase("Steps")) {
            holder.measureLabel.setText("Steps");

            holder.iconView.setImageResource(R.drawable.footprints_light);

            holder.distanceText.setText(totalSteps);
        }else if (activityName.equalsIgnoreCase("Walking")) {
            holder.measureLabel.setText("Kms");

            holder.iconView.setImageResource(R.drawable.lined_walk_icon);

            holder.distanceText.setText(totalDistance);
        }  else if (activityName.equalsIgnoreCase("Running")) {
            holder.measureLabel.setText("Kms");

            holder.iconView.setImageResource(R.drawable.lined_run_icon);

            holder.distanceText.setText(totalDistance);
        } else if (activityName.equalsIgnoreCase("Cycling")) {
            holder.measureLabel.setText("Kms");

            holder.iconView.setImageResource(R.drawable.lined_cycle_icon);
            holder.distanceText.setText(totalDistance);
        } else if (activityName.equalsIgnoreCase("Surya Namaskar")||activityName.equalsIgnoreCase("Push-Ups")) {
            // Surya Namaskar and Push-Ups share the "Sets" label and totalSets; Push-Ups only
            // swaps the icon afterwards.
            holder.measureLabel.setText("Sets");

            holder.iconView.setImageResource(R.drawable.surya_namaskara_lined_icon);
            holder.distanceText.setText(totalSets);

            if(activityName.equalsIgnoreCase("Push-Ups"))
                holder.iconView.setImageResource(R.drawable.push_ups_lined_icon);
        }else if (activityName.equalsIgnoreCase("Ashta Chamma")) {
            // Ashta Chamma switches to its own layout with matches played and won, and sets no
            // label, value or icon.
            holder.allActivitiesLayout.setVisibility(View.GONE);
            holder.ashtaChammaLayout.setVisibility(View.VISIBLE);
            holder.playedText.setText(totalMatches);
            holder.wonText.setText(totalWins);
        }else {
            // Any name not listed above falls back to the walking icon with totalDistance under
            // "Kms".
            holder.measureLabel.setText("Kms");
            holder.iconView.setImageResource(R.drawable.lined_walk_icon);
            holder.distanceText.setText(totalDistance);

        }

        // Colors cycle every five rows by adapter position. Position 7 gives 7 % 5 = 2 and uses
        // actColor3, and position 10 gives 0 and uses actColor1. Adapter positions are not
        // negative, so one of the five branches always applies.
        int mod = position % 5;

        if(mod == 0) {
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.actColor1));
            holder.measureLabel.setTextColor(context.getResources().getColor(R.color.actColor1));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.actColor1));
            holder.activityNameText.setTextColor(context.getResources().getColor(R.color.actColor1));
        } else if(mod == 1) {
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.actColor2));
            holder.measureLabel.setTextColor(context.getResources().getColor(R.color.actColor2));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.actColor2));
            holder.activityNameText.setTextColor(context.getResources().getColor(R.color.actColor2));
        } else if(mod == 2) {
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.actColor3));
            holder.measureLabel.setTextColor(context.getResources().getColor(R.color.actColor3));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.actColor3));
            holder.activityNameText.setTextColor(context.getResources().getColor(R.color.actColor3));
        } else if(mod == 3) {
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.actColor4));
            holder.measureLabel.setTextColor(context.getResources().getColor(R.color.actColor4));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.actColor4));
            holder.activityNameText.setTextColor(context.getResources().getColor(R.color.actColor4));
        } else if(mod == 4) {
            holder.iconView.setColorFilter(context.getResources().getColor(R.color.actColor5));
            holder.measureLabel.setTextColor(context.getResources().getColor(R.color.actColor5));
            holder.distanceText.setTextColor(context.getResources().getColor(R.color.actColor5));
            holder.activityNameText.setTextColor(context.getResources().getColor(R.color.actColor5));
        }

        // A new listener is set on each bind, which replaces the one a recycled holder carried and
        // captures this row's activityName. Only Walking reacts: it passes an empty level, the
        // activity name and the rider ID stored under "riderID" in preferences.
        holder.badgesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activityName.equalsIgnoreCase("Walking")) {
                    Intent intent = new Intent(context, Level_screen.class);
                    intent.putExtra("level", "");
                    intent.putExtra("act", activityName);
                    intent.putExtra("userriderId", PrefsHelper.getString2("riderID", "", context));
                    context.startActivity(intent);
                }
            }
        });

        // The arrow is hidden for the same three names that the circular-area tap ignores, so the
        // arrow appears only where a tap opens Stats.
        if(activityName.equalsIgnoreCase("Stair Climbing") || activityName.equalsIgnoreCase("Ashta Chamma")||activityName.equalsIgnoreCase("Steps")) {
            holder.arrowIcon.setVisibility(View.GONE);
        }else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        SpannableString viewStats = new SpannableString("View Stats");
        // The span runs from 0 to 10, the full length of "View Stats", so the whole text is
        // underlined.
        viewStats.setSpan(new UnderlineSpan(), 0, 10, 0);
        holder.viewStatsText.setText(viewStats);

        holder.circularLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Stats with the activity name and the adapter's riderId for every name
                // except the three rows that have no arrow.
                if (!activityName.equalsIgnoreCase("Stair Climbing") &&
                        !activityName.equalsIgnoreCase("Ashta Chamma")&&
                        !activityName.equalsIgnoreCase("Steps")) {
                    Intent statsIntent = new Intent(context, Stats.class);
                    statsIntent.putExtra("activity", activityName);
                    statsIntent.putExtra("riderID", riderId);
                    context.startActivity(statsIntent);
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout params, but leaves attaching the
        // row to RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_fragment_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }


    /**
     * Looks up each row's views once, when the row is inflated, so binding only sets values. As an
     * inner class it keeps a reference to the adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView activityNameText,levelText,distanceText,measureLabel,rankText,playedText,wonText,viewStatsText;
        ImageView iconView,arrowIcon;
        LinearLayout allActivitiesLayout,ashtaChammaLayout,circularLayout;
        RelativeLayout badgesLayout;

        public ViewHolder(View view) {
            super(view);

            activityNameText = view.findViewById(R.id.tv_activity_name);
            distanceText = view.findViewById(R.id.tv_actDist);
            measureLabel = view.findViewById(R.id.tv_measure);
            iconView = view.findViewById(R.id.img_activity_icon);
            allActivitiesLayout = view.findViewById(R.id.allacts);
            rankText = view.findViewById(R.id.rank);
            ashtaChammaLayout = view.findViewById(R.id.ll_astachamma);
            playedText = view.findViewById(R.id.tv_palyed);
            wonText = view.findViewById(R.id.tv_won);
            badgesLayout = view.findViewById(R.id.ll_badges);
            levelText = view.findViewById(R.id.tv_levelvalue);
            viewStatsText = view.findViewById(R.id.viewstats);
            circularLayout = view.findViewById(R.id.circularlayout);
            arrowIcon = view.findViewById(R.id.iv_arrow);
        }
    }


}
