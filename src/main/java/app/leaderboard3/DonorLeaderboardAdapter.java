/*
 * Shows donors in a RecyclerView, one card per donor with rank, name, location and amount, and
 * supports name search. allDonors holds the full list and displayedDonors holds what is shown.
 * Both start as the list passed in, and each search through the lazily built DonorFilter replaces
 * displayedDonors.
 */
package app.leaderboard3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class DonorLeaderboardAdapter extends RecyclerView.Adapter<DonorLeaderboardAdapter.ViewHolder> implements Filterable {

    /**
     * The empty list here is replaced at once by the constructor.
     */
    List<Donor> allDonors = new ArrayList<>();
    List<Donor> displayedDonors;
    private Context context;

    /**
     * Created on the first getFilter call and then reused, so it always searches the list given to
     * the constructor.
     */
    DonorFilter filter;

    public DonorLeaderboardAdapter(Context context, List<Donor> donors) {
        this.context = context;
        this.displayedDonors = donors;
        allDonors = donors;
    }

    @Override
    public DonorLeaderboardAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.card_doner_leaderboard, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, so the row count shrinks while a search is active.
        return displayedDonors.size();
    }

    //RETURN FILTER OBJ
    @Override
    public Filter getFilter() {
        if(filter == null){
            filter=  new DonorFilter(this, allDonors);
        }
        return filter;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions index displayedDonors, so after a search position 0 is the first match, not
        // the first donor overall.
        Donor donor = displayedDonors.get(position);

        holder.rankText.setText(donor.getRank());
        holder.nameText.setText(donor.getName());
        holder.locationText.setText(donor.getLocation());
        holder.amountText.setText(donor.getAmount());

    }

    /**
     * Looks up the card's four text views once, so binding only sets their text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView rankText;
        TextView nameText;
        TextView locationText;
        TextView amountText;

        public ViewHolder(View itemView) {
            super(itemView);

            rankText = itemView.findViewById(R.id.rank);
            nameText = itemView.findViewById(R.id.name);
            locationText = itemView.findViewById(R.id.location);
            amountText = itemView.findViewById(R.id.amount);
        }
    }
}
