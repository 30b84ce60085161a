/*
 * Lists the rider's stair challenges, one row each with the building, its place and its stairwell
 * and floor counts. A tapped row hands every field of its challenge to the ChallengeClickListener.
 */
package app.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.floor.ChallengeLocation;

import com.campus.life.app.R;

import java.util.List;

/**
 * Rows follow the caller's list order, and the list is kept as given, not copied.
 */
public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.ChallengeViewHolder> {
    Context context;
    List<ChallengeLocation> challenges;
    ChallengeClickListener listener;

    public ChallengeAdapter(Context context, List<ChallengeLocation> challenges, ChallengeClickListener listener) {
        this.context = context;
        this.challenges = challenges;
        this.listener = listener;
    }

    @Override
    public ChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_stair_challenge, parent, false);
        return new ChallengeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChallengeViewHolder holder, int position) {
        final ChallengeLocation challenge = challenges.get(position);
        holder.buildingText.setText(challenge.getBuilding());
        // Joins locality and city with ", ", so "Old Town" and "Springfield" give "Old Town,
        // Springfield"; a null part appears as the text "null".
        holder.placeText.setText(challenge.getLocality() + ", " + challenge.getCity());
        // The stairwell and floor counts fill the stair_challenge_counts resource as format
        // arguments, stairwell first and floors second.
        holder.countText.setText(context.getString(R.string.stair_challenge_counts, challenge.getStairwell(), challenge.getFloors()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All arguments are Strings, so swapping two would still compile; this order must
                // match onChallengeClick's parameters exactly.
                listener.onChallengeClick(challenge.getChallengeID(), challenge.getCountry(), challenge.getState(),
                        challenge.getCity(), challenge.getLocality(), challenge.getBuilding(), challenge.getBlock(),
                        challenge.getStairwell(), challenge.getFloors());
            }
        });
    }

    @Override
    public int getItemCount() {
        return challenges.size();
    }

    public class ChallengeViewHolder extends RecyclerView.ViewHolder {
        TextView buildingText;
        TextView placeText;
        TextView countText;

        public ChallengeViewHolder(View itemView) {
            super(itemView);
            buildingText = (TextView) itemView.findViewById(R.id.tv_building);
            placeText = (TextView) itemView.findViewById(R.id.tv_place);
            countText = (TextView) itemView.findViewById(R.id.tv_counts);
        }
    }

    /**
     * Carries the block as well, even though the row does not show it.
     */
    public interface ChallengeClickListener {
        void onChallengeClick(String challengeID, String country, String state, String city, String locality,
                              String building, String block, String stairwell, String floors);
    }
}
