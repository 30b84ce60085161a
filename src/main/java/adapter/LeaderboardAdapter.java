/*
 * Binds ActivityItem entries to leaderboard rows, choosing the main value by activity name and,
 * for unlisted activities, by category. Rank is list position plus one, so leaders must arrive
 * already in ranked order. Tapping a row reports the rider through LeaderboardClickListener. The
 * reward views show unless the reward is "0".
 */
package adapter;

import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.content.Context;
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

import app.model.LeaderboardEntry;
import app.challenge.model2.ActivityItem;

public class LeaderboardAdapter extends RecyclerView.Adapter<LeaderboardAdapter.LeaderboardViewHolder> {
    public List<ActivityItem> leaders = new ArrayList<>();
    List<LeaderboardEntry> entries = new ArrayList<>();
    Context context;
    LeaderboardClickListener listener;
    int lastPosition;

    public LeaderboardAdapter(Context context, List<ActivityItem> leaders, LeaderboardClickListener listener) {
        this.context = context;
        // The caller's list is kept by reference, and getItemCount and onBindViewHolder read it
        // directly, so the owner must notify the adapter after changing it.
        this.leaders = leaders;
        this.listener = listener;
        this.lastPosition = lastPosition;
    }

    @Override
    public LeaderboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row XML's layout params while
        // leaving RecyclerView to attach the view itself.
        View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupleaderboard_layout, parent, false);
        LeaderboardViewHolder viewHolder = new LeaderboardViewHolder(newView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return leaders.size();
    }

    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onBindViewHolder(final LeaderboardViewHolder viewHolder, int position) {

        final ActivityItem item = leaders.get(position);

        viewHolder.name.setText(item.getName());
        // Activity name, distance, category and reward are dereferenced below, so each must be
        // non-null for every item.
        String sport = item.getActivityName();
        viewHolder.distance.setText(item.getDistance());
        // Matching is case-insensitive, so "walk" or "RUN" also takes this distance path with the
        // location view hidden.
        if (sport.equalsIgnoreCase("Walk") ||
                sport.equalsIgnoreCase("Run") ||
                sport.equalsIgnoreCase("Cycle")) {
            viewHolder.distance.setText(item.getDistance());
            viewHolder.location.setVisibility(View.GONE);
        } else if (sport.equalsIgnoreCase("Plank")
                || sport.equalsIgnoreCase("Rubik's Cube")
                || sport.equalsIgnoreCase("Flat Foot Squat")) {
            // Timed activities show the time as the main value.
            viewHolder.distance.setText(item.getTime());
            viewHolder.location.setVisibility(View.GONE);
            // contains is case-sensitive, unlike the test above, so an activity named "rubik's
            // cube" passes equalsIgnoreCase but skips this block and shows only the time.
            if (sport.contains("Cube")) {
                // For the cube, the time moves into the location view and the main value shows
                // attempts instead.
                viewHolder.location.setText(item.getTime());
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.distance.setText(item.getAttempts());
            }
        } else if (sport.equalsIgnoreCase("Push-Ups") || sport.equalsIgnoreCase("Surya Namaskar")) {
            // Repetition activities show the rep count.
            viewHolder.distance.setText(item.getReps());
            viewHolder.location.setVisibility(View.GONE);
        } else {
            // Any other activity falls back on category: "Mind" shows duration plus a visible
            // location, and anything else shows distance.
            if (item.getCategory().equalsIgnoreCase("Mind")) {
                viewHolder.distance.setText(item.getDuration());
                viewHolder.location.setVisibility(View.VISIBLE);
                viewHolder.location.setText(item.getLocation());
            } else {
                viewHolder.distance.setText(item.getDistance());
                viewHolder.location.setVisibility(View.GONE);
            }
        }
        // The rank is set only when distance is non-empty, and it is cleared on the other
        // path.
        if (!item.getDistance().equals("")) {
            // Rank comes from position, not from the item: the third row (position 2) shows 3.
            viewHolder.rank.setText(String.valueOf(position + 1));
        } else {
            viewHolder.rank.setText("");
        }
        // A fresh listener is set on every bind so a recycled card reports the item now bound to
        // it. Distance and reps are passed as empty strings.
        viewHolder.cardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRiderSelected(item.getRiderId(), "", "", item.getTeamName(), item.getName());

            }
        });
        // Each branch sets both visibility and text, so a recycled row never keeps another rider's
        // reward. Any value other than "0", including empty, shows the badge.
        if (item.getReward().equals("0")) {
            viewHolder.reward.setVisibility(View.GONE);
            viewHolder.rewardLayout.setVisibility(View.GONE);
            viewHolder.reward.setText("");
        } else {
            viewHolder.reward.setVisibility(View.VISIBLE);
            viewHolder.rewardLayout.setVisibility(View.VISIBLE);
            viewHolder.reward.setText(item.getReward());
            if (item.getRiderId().equalsIgnoreCase(PrefsHelper.getString("riderID", "", context))) {
                if(!item.getReward().equals(" ")){
                }
            }
        }

    }

    /**
     * Receives the tapped rider; this adapter passes empty strings for distance and reps.
     */
    public interface LeaderboardClickListener {
        void onRiderSelected(String riderId, String distance, String reps, String teamName, String name);
    }


    public class LeaderboardViewHolder extends RecyclerView.ViewHolder {
        LinearLayout cardLayout;
        RelativeLayout valueLayout;
        LinearLayout rewardLayout;
        TextView distance, name;
        TextView rank;
        TextView attempts;
        TextView location;
        TextView reward;

        public LeaderboardViewHolder(View view) {
            super(view);
            cardLayout = (LinearLayout) view.findViewById(R.id.card);
            valueLayout = (RelativeLayout) view.findViewById(R.id.valueLayout);
            name = (TextView) view.findViewById(R.id.nameValue);
            distance = (TextView) view.findViewById(R.id.distanceValue);
            attempts = (TextView) view.findViewById(R.id.attemptsValue);
            rank = (TextView) view.findViewById(R.id.riderRank);
            reward = (TextView) view.findViewById(R.id.rewardValue);
            location = (TextView) view.findViewById(R.id.locationValue);
            rewardLayout = (LinearLayout) view.findViewById(R.id.ll_reward);

        }


    }
}
