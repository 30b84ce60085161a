/*
 * Shows one card per ActivityItem in a RecyclerView. Each card's unit label, icon and stats layout
 * are chosen from the activity name, and the card is tinted with one of five colours by its
 * position. Taps go three ways: the card goes to the ActivityClickListener passed in, the badges
 * area opens Level_screen for Walking only, and the stats area opens Stats for every activity
 * except Stair Climbing, Steps and Ashta Chamma. New rows scale in once as they first appear,
 * tracked by lastAnimatedPosition across binds. The list is kept by reference, so callers that
 * change it must notify the adapter themselves.
 */
package com.campus.life.app.myActivities;

import app.drabera.ActivityItem;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Level.Level_screen;
import com.campus.life.app.R;

import java.util.List;

public class ActivitiesAdapter extends RecyclerView.Adapter<ActivitiesAdapter.ActivityViewHolder> {


    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on the first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Stored as passed, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private List<ActivityItem> activities;
    private Context context;

    public interface ActivityClickListener
    {
        void onActivityClick(ActivityItem activity);
    }

    /**
     * Receives card taps through ActivityViewHolder.onActivityClicked; it is set only in the
     * constructor.
     */
    ActivityClickListener listener;



    public ActivitiesAdapter(Context context, List<ActivityItem> activities,ActivityClickListener listener) {
        this.context = context;
        this.activities=activities;
        this.listener=listener;
    }
    /**
     * Holds the card's views, looked up once when the holder is created and then rebound for each
     * item that reuses it.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView actName,distance,measureUnit,activityName,playedText,wonText;
        ImageView icon,arrow;
        LinearLayout ashtaChammaLayout,defaultStatsLayout,card,leaderStatsLayout,statsLayout;
        RelativeLayout badgesLayout;
        //astachamma-leader
        TextView playedLabel,wonLabel,loseLabel,pointsLabel;

        public ActivityViewHolder(View itemView) {
            super(itemView);

            actName = itemView.findViewById(R.id.tv_actname);
            distance = itemView.findViewById(R.id.tv_actDist);
            measureUnit = itemView.findViewById(R.id.tv_measure);
            activityName = itemView.findViewById(R.id.tv_activity_name);
            icon = itemView.findViewById(R.id.img_activity_icon);
            playedText = itemView.findViewById(R.id.tv_palyed);
            wonText = itemView.findViewById(R.id.tv_won);
            ashtaChammaLayout = itemView.findViewById(R.id.ll_astachamma);
            defaultStatsLayout = itemView.findViewById(R.id.allacts);
            card = itemView.findViewById(R.id.card_activity);
            leaderStatsLayout = itemView.findViewById(R.id.astachamma_layout);
            statsLayout = itemView.findViewById(R.id.circularlayout);
            //astachamma-leader
            playedLabel=itemView.findViewById(R.id.played);
            wonLabel=itemView.findViewById(R.id.winmatch);
            loseLabel=itemView.findViewById(R.id.loosematch);
            pointsLabel=itemView.findViewById(R.id.points);

            badgesLayout=itemView.findViewById(R.id.ll_badges);

            arrow=itemView.findViewById(R.id.iv_arrow);
        }


        /**
         * Forwards the bound item to the adapter's listener; it is called from the card click
         * listener set in onBindViewHolder.
         */
        public void onActivityClicked(final ActivityItem activity)
        {
            listener.onActivityClick(activity);
        }

    }

    /**
     * Scales a row from nothing to full size about its centre over 800 ms, but only when its
     * position is beyond every position animated before. Example: after scrolling down to position
     * 7, lastAnimatedPosition is 7, so scrolling back to row 3 shows it without animation, while
     * row 8 still animates.
     */
    private void animateItem(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastAnimatedPosition) {
            ScaleAnimation scale;
            scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            scale.setDuration(800);
            viewToAnimate.startAnimation(scale);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ActivityViewHolder holder, int position) {

        // The activity name drives every branch below, so a null name would throw at the first
        // equalsIgnoreCase call.
        final ActivityItem item = activities.get(position);
        final String activityName = item.getActivityName();
        String playedCount = item.getPlayed();
        // wonCount holds the value of getLost, and below it is shown in the leader lose label.
        String wonCount = item.getLost();
        String pointsCount = item.getPoints();

        holder.activityName.setText(activityName);
        holder.distance.setText(item.getDistance());

        // The scale animation only starts on API 21 and above; older versions show rows without
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            animateItem(holder.itemView, position);
        }

        // Resets the visibility toggles on every bind, because recycled holders keep what the last
        // item set. statsLayout and leaderStatsLayout are reset here too, so leader stats do not
        // carry over to other rows.
        holder.defaultStatsLayout.setVisibility(View.VISIBLE);
        holder.ashtaChammaLayout.setVisibility(View.GONE);
        holder.statsLayout.setVisibility(View.VISIBLE);
        holder.leaderStatsLayout.setVisibility(View.GONE);

        // Plank, Rubik's Cube and Flat Foot Squat share the "Hrs" unit. The inner branch then
        // picks the icon, and its later setImageResource call is the one that shows.
        if (activityName.equalsIgnoreCase("Plank") || activityName.equalsIgnoreCase("Rubik's Cube") ||
                activityName.equalsIgnoreCase("Flat Foot Squat")) {
            holder.measureUnit.setText("Hrs");
            holder.icon.setImageResource(R.drawable.plank_icon_white);
            if (activityName.equalsIgnoreCase("Flat Foot Squat")) {
                holder.icon.setImageResource(R.drawable.squats_lined_icon);
            } else if (activityName.equalsIgnoreCase("Rubik's Cube")) {
                holder.icon.setImageResource(R.drawable.rubiks_cube_lined_icon);
            }else{
                holder.icon.setImageResource(R.drawable.plank_lined);
            }
        } else if (activityName.equalsIgnoreCase("Stair Climbing")) {
            holder.measureUnit.setText("Steps");
            holder.icon.setImageResource(R.drawable.stair_climbing_icon);
        } else if (activityName.equalsIgnoreCase("Steps")) {
            holder.measureUnit.setText("Steps");
            holder.icon.setImageResource(R.drawable.footprints_light);
        } else if (activityName.equalsIgnoreCase("Walking")) {
            holder.measureUnit.setText("Kms");
            holder.icon.setImageResource(R.drawable.activity_walk_white);
        } else if (activityName.equalsIgnoreCase("Running")) {
            holder.measureUnit.setText("Kms");
            holder.icon.setImageResource(R.drawable.activity_run_white);
        } else if (activityName.equalsIgnoreCase("Cycling")) {
            holder.measureUnit.setText("Kms");
            holder.icon.setImageResource(R.drawable.activity_cycle_white);
        } else if (activityName.equalsIgnoreCase("Surya Namaskar") || activityName.equalsIgnoreCase("Push-Ups")) {
            // Surya Namaskar and Push-Ups share "Sets"; Push-Ups then swaps in its own icon.
            holder.measureUnit.setText("Sets");
            holder.icon.setImageResource(R.drawable.surya_namaskara_lined_icon);
            if (activityName.equalsIgnoreCase("Push-Ups")) {
                holder.icon.setImageResource(R.drawable.push_ups_lined_icon);
            }
        } else {
            // Any other name, Ashta Chamma among them, is shown with played/won stats. The layout
            // depends on the stored "type" preference, which is read again on each bind.
            String type = PrefsHelper.getString2("type","",context);
            if (type.equalsIgnoreCase("leader"))
            {
                // The leader view swaps the circular stats for a four-figure layout: played, the
                // item's distance in the won label, getLost in the lose label, and points.
                holder.statsLayout.setVisibility(View.GONE);
                holder.leaderStatsLayout.setVisibility(View.VISIBLE);

                holder.playedLabel.setText(playedCount);
                holder.wonLabel.setText(item.getDistance());
                holder.loseLabel.setText(wonCount);
                holder.pointsLabel.setText(pointsCount);
            }
            else
            {
                // Other users see played and the item's distance in the compact Ashta Chamma row
                // instead of the default stats.
                holder.defaultStatsLayout.setVisibility(View.GONE);
                holder.ashtaChammaLayout.setVisibility(View.VISIBLE);
                holder.playedText.setText(playedCount);
                holder.wonText.setText(item.getDistance());
            }
        }
        // Cycles five colours by position for the icon tint and all texts. For example, position 7
        // gives 7 % 5 = 2 and so actColor3. Positions are never negative, so exactly one branch
        // runs.
        int pos = position % 5;
        if (pos == 0) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.actColor1));
            holder.actName.setTextColor(context.getResources().getColor(R.color.actColor1));
            holder.measureUnit.setTextColor(context.getResources().getColor(R.color.actColor1));
            holder.distance.setTextColor(context.getResources().getColor(R.color.actColor1));
            holder.activityName.setTextColor(context.getResources().getColor(R.color.actColor1));
        } else if (pos == 1) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.actColor2));
            holder.actName.setTextColor(context.getResources().getColor(R.color.actColor2));
            holder.measureUnit.setTextColor(context.getResources().getColor(R.color.actColor2));
            holder.distance.setTextColor(context.getResources().getColor(R.color.actColor2));
            holder.activityName.setTextColor(context.getResources().getColor(R.color.actColor2));
        } else if (pos == 2) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.actColor3));
            holder.actName.setTextColor(context.getResources().getColor(R.color.actColor3));
            holder.measureUnit.setTextColor(context.getResources().getColor(R.color.actColor3));
            holder.distance.setTextColor(context.getResources().getColor(R.color.actColor3));
            holder.activityName.setTextColor(context.getResources().getColor(R.color.actColor3));
        } else if (pos == 3) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.actColor4));
            holder.actName.setTextColor(context.getResources().getColor(R.color.actColor4));
            holder.measureUnit.setTextColor(context.getResources().getColor(R.color.actColor4));
            holder.distance.setTextColor(context.getResources().getColor(R.color.actColor4));
            holder.activityName.setTextColor(context.getResources().getColor(R.color.actColor4));
        } else if (pos == 4) {
            holder.icon.setColorFilter(context.getResources().getColor(R.color.actColor5));
            holder.actName.setTextColor(context.getResources().getColor(R.color.actColor5));
            holder.measureUnit.setTextColor(context.getResources().getColor(R.color.actColor5));
            holder.distance.setTextColor(context.getResources().getColor(R.color.actColor5));
            holder.activityName.setTextColor(context.getResources().getColor(R.color.actColor5));
        }

        // Listeners are set again on every bind, so a recycled holder acts on the item it now
        // shows, captured here as item.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               holder.onActivityClicked(item);
            }
        });

        // Only Walking rows respond. They open Level_screen with an empty level, the activity name
        // and the rider id, which is read from preferences at tap time.
        holder.badgesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (activityName.equalsIgnoreCase("Walking"))
               {
                   Intent it=new Intent(context, Level_screen.class);
                   it.putExtra("level","");
                   it.putExtra("act",activityName);
                   it.putExtra("userriderId",PrefsHelper.getString2("riderID","",context));
                   context.startActivity(it);
               }
            }
        });

        // The arrow is hidden for exactly the three names that the stats click below ignores; keep
        // the two lists in step.
        if (activityName.equalsIgnoreCase("Stair Climbing") ||
                activityName.equalsIgnoreCase("Steps") || activityName.equalsIgnoreCase("Ashta Chamma")) {
            holder.arrow.setVisibility(View.GONE);
        }
        else
        {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        holder.statsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!activityName.equalsIgnoreCase("Stair Climbing") &&
                        !activityName.equalsIgnoreCase("Steps") &&
                        !activityName.equalsIgnoreCase("Ashta Chamma")) {
                    // Opens the activity's stats for the current rider, whose id comes from the
                    // PrefsHelper.rider_id key.
                    Intent intent = new Intent(context, Stats.class);
                    intent.putExtra("activity", activityName);
                    intent.putExtra("riderID", PrefsHelper.getString2(PrefsHelper.rider_id, "", context));
                    context.startActivity(intent);
                }
            }
        });
    }

    @NonNull
    @Override
    public ActivityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so RecyclerView can attach the row itself while still
        // applying the parent's layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.activity_fragment_layout,parent,false);
        ActivityViewHolder activityViewHolder = new ActivityViewHolder(v);
        return activityViewHolder;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

}
