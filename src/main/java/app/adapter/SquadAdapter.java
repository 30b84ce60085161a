/*
 * Displays StringPair entries as squad tiles, using the trimmed first value as the label. Two
 * labels, compared ignoring case, act as action tiles: "Add Player" shows only the plus image, and
 * "Show all" shows its label on a cream background; every other tile shows just its name. Only
 * taps on those two action tiles reach SquadSelectListener, which receives the trimmed label.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

import app.cricket.model.StringPair;

public class SquadAdapter extends RecyclerView.Adapter<SquadAdapter.SquadViewHolder> {

    private Context context;
    private ArrayList<StringPair> squads;
    private ArrayList<String> names = new ArrayList<>();
    private TextView textView;

    SquadSelectListener listener;


    public SquadAdapter(Context context, ArrayList<StringPair> squads, SquadSelectListener listener) {
        this.context = context;
        this.squads = squads;
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public SquadViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_select_squad, parent, false);
        return new SquadViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // No null guard, so squads must not be null.
        return squads.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SquadViewHolder holder, int position) {

        StringPair pair = squads.get(position);
        // Both values are trimmed, so neither may be null; leading or trailing spaces do not stop
        // a label from matching an action tile.
        String name = pair.getFirst().trim();
        String imagePath = pair.getSecond().trim();

        holder.nameView.setText(name);


        // Each branch sets all three visibilities, so a recycled tile does not keep the hidden or
        // shown state of the tile it held before.
        if (name.equalsIgnoreCase("Add Player")) {
            holder.nameView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
            holder.plusImage.setVisibility(View.VISIBLE);
        } else if (name.equalsIgnoreCase("Show all")) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.cardView.setBackgroundColor(context.getResources().getColor(R.color.cream));
            holder.imageView.setVisibility(View.GONE);
            holder.plusImage.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            // Hide the views
            holder.imageView.setVisibility(View.GONE);
            holder.plusImage.setVisibility(View.GONE);

        }


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {

                // Only the action tiles react to clicks
                boolean a = name.equalsIgnoreCase("Add Player") || name.equalsIgnoreCase("Show All");
                // Since the check ignores case, "show all" or "ADD PLAYER" also fire the listener,
                // and the label passed on keeps its case as found in the data.
                if (a) {

                    listener.onSquadSelected(name);
                }

            }
        });


    }

    public class SquadViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView;
        RelativeLayout cardView;
        ImageView plusImage;

        public SquadViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageForCard);
            nameView = itemView.findViewById(R.id.tvPlayerName);
            cardView = itemView.findViewById(R.id.cardPlayer);
            plusImage = itemView.findViewById(R.id.imagePlus);
        }


    }

    /**
     * Receives the trimmed label of a tapped action tile, in the case it has in the data.
     */
    public interface SquadSelectListener {
        void onSquadSelected(String item);
    }
}
