/*
 * Lists BallRecord entries as fixture cards, filling two team views, a formatted date, a result
 * line and two score views from the record's getters, and passes a tapped card's record to
 * FixtureClickListener. The date is parsed from yyyy-MM-dd HH:mm:ss and rewritten as "On
 * <weekday>, dd MMMM yyyy HH:mm:ss "; a string that fails to parse is shown as it came. Filtering
 * uses a FixtureFilter built once from this adapter and the backup list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.cricket.model.BallRecord;
import app.filter.FixtureFilter;

public class FixtureAdapter2 extends RecyclerView.Adapter<FixtureAdapter2.FixtureViewHolder> implements Filterable {

    private Context context;

    public List<BallRecord> fixtures;
    FixtureFilter filter;
    /**
     * The constructor points this at the same list object as fixtures, not a copy, so changes made
     * to that list through either field show in both until one field is reassigned.
     */
    List<BallRecord> backupFixtures = new ArrayList<>();

    private FixtureClickListener listener;

    public interface FixtureClickListener {
        void onFixtureClick(BallRecord fixture);
    }

    public FixtureAdapter2(Context context, List<BallRecord> fixtureList, FixtureClickListener listener) {
        this.context = context;
        this.fixtures = fixtureList;
        this.listener = listener;
        this.backupFixtures = fixtureList;
    }

    @Override
    public void onBindViewHolder(@NonNull FixtureViewHolder holder, int position) {
        BallRecord fixture = fixtures.get(position);

        // The team slots are filled from getScore and getRuns, and the score slots further down
        // from getUmpire and getPlayer; these pairings decide what each view shows.
        holder.team1View.setText(fixture.getScore());
        holder.team2View.setText(fixture.getRuns());


        String dateString = fixture.getDate();

        try {
            // New formatters are built on each bind; with no locale given they use the device
            // default, so weekday and month names follow the device language.
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The output pattern ends with a space, which carries into the displayed text.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss ");

            // A malformed date logs the trace and dateView shows the raw date string instead.
            Date date = inputFormat.parse(dateString);

            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE"); // e.g., "Monday"

            String day = dayFormat.format(date);
            String formattedDate = outputFormat.format(date);
            // For a parsed date the view reads "On ", the full weekday name, a comma, then day,
            // full month name, year and time.
            holder.dateView.setText("On " + day + ", " + formattedDate);

        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateView.setText(dateString);
        }

        holder.resultView.setText(fixture.getSeason());

        holder.team1ScoreView.setText(fixture.getUmpire());
        holder.team2ScoreView.setText(fixture.getPlayer());

        // Only fixtureLayout takes the click; it is replaced on each bind so a recycled card
        // reports the record it currently shows.
        holder.fixtureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onFixtureClick(fixture);

            }
        });

    }

    @Override
    public FixtureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.card_carrom_match_new, parent, false);
        return new FixtureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (fixtures != null) {
            return fixtures.size();

        }
        return 0;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so it keeps whatever list backupFixtures referred to at the
        // first call.
        if (filter == null) {
            filter = new FixtureFilter(this, backupFixtures);
        }
        return filter;
    }

    public class FixtureViewHolder extends RecyclerView.ViewHolder {
        TextView team1View, team2View, dateView, resultView;
        TextView team1ScoreView, team2ScoreView;
        LinearLayout fixtureLayout;

        public FixtureViewHolder(@NonNull View itemView) {
            super(itemView);
            team1View = itemView.findViewById(R.id.tv_team1);
            team2View = itemView.findViewById(R.id.tv_team2);
            dateView = itemView.findViewById(R.id.tv_match_date);
            resultView = itemView.findViewById(R.id.tv_match_result);
            team1ScoreView = itemView.findViewById(R.id.team1Score);
            team2ScoreView = itemView.findViewById(R.id.team2Score);
            fixtureLayout = itemView.findViewById(R.id.fixture_layout);
        }

    }
}
