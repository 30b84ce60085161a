/*
 * Binds a list of rides into rows, each with a name, a logo and a radio button; each ride is
 * carried in a Challenge whose time, distance and location fields hold its name, id and logo URL.
 * The row whose id equals the string saved in preferences under prefKey is shown checked. Tapping
 * a row's button stores that row's id under the same key and rebinds the list, so only one row
 * appears checked.
 */
package app.activities;

import app.models.Challenge;
import app.util.PrefsHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

//LeagueAdapter for recyclerView of leagues
public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueHolder> {
    List<Challenge> items;
    Context context;
    LeagueListener listener;
    int lastPosition = -1;
    String prefKey;
    /**
     * A value of -1 means no row is checked; it is set either when a bind finds the saved id or
     * when a button is tapped.
     */
    private int selectedPosition = -1;

    public LeagueAdapter(List<Challenge> items, Context context, String prefKey) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.prefKey = prefKey;

    }

    @Override
    public LeagueAdapter.LeagueHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pref_league_layout, parent, false);
        LeagueAdapter.LeagueHolder cv = new LeagueAdapter.LeagueHolder(view);
        return cv;
    }

    @Override
    public void onBindViewHolder(final LeagueAdapter.LeagueHolder holder, final int position) {
        final Challenge challenge = items.get(position);
        String lastDate = challenge.getEndDate();
        final String rideId = challenge.getDistance();
        String rideLogo = challenge.getLocation();
        holder.nameText.setText(challenge.getTime());
        Glide.with(context).load(rideLogo).into(holder.logoView);
        // The league saved under prefKey is shown as selected
        if (rideId.equals(PrefsHelper.getString2(prefKey, "", context))) {
            // Example: with saved id "7" and rows with ids "5" and "7", binding the second row
            // sets this to 1, so only that row's button is checked.
            selectedPosition = holder.getAdapterPosition();

        }
        holder.selectButton.setChecked(selectedPosition == position);
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebinding all rows unchecks the row chosen before. The stored id then matches
                // the tapped row, so later binds keep it selected.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                PrefsHelper.putString(prefKey, challenge.getDistance(), context);

            }
        });
        ArrayList<Challenge> ridesList = new ArrayList<>();


    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface LeagueListener {

    }

    public class LeagueHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        RadioButton selectButton;
        ImageView logoView;

        public LeagueHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_challenge_name);
            selectButton = (RadioButton) itemView.findViewById(R.id.rg_select);
            logoView = (ImageView) itemView.findViewById(R.id.img_icon);
        }
    }


}
