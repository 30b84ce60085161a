/*
 * RecyclerView adapter for stair rows, laid out like StairCountAdapter, except that every row's
 * contact field stays editable and is filled from the Building's contact. Each bind attaches a
 * fresh TextWatcher to that field and keeps it on the holder so the next bind can detach it.
 */
package app.building.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

public class StairListAdapter extends RecyclerView.Adapter<StairListAdapter.StairViewHolder> {

    private Context context;
    private List<Building> buildings;

    public StairListAdapter(Context context, List<Building> buildings) {
        this.context = context;
        this.buildings = buildings;
    }

    @Override
    public StairViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.stairlayout, parent, false);
        return new StairViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StairViewHolder holder, final int position) {
        final Building building = buildings.get(position);
        holder.numberView.setText(String.valueOf(building.getStairNumber()));
        // Same end-row labelling: position 0 is Top Most, size() - 1 is Bottom Most, and all
        // others hide the label; a one-item list shows only Top Most.
        if (position == 0) {
            holder.positionLabel.setText("Top Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else if (position == (buildings.size() - 1)) {
            holder.positionLabel.setText("Bottom Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.positionLabel.setVisibility(View.GONE);
        }

            // The text is set before the watcher is swapped, so the watcher left from this view's
            // previous item, if there was one, sees this setText call.
            holder.mobileView.setText(building.getContact());
        // Removing the previous watcher keeps watchers from piling up on a recycled EditText;
        // without this step, each rebind would add one more listener to the same view.
        if (holder.mobileWatcher != null) {
            holder.mobileView.removeTextChangedListener(holder.mobileWatcher);
        }
        holder.mobileWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.mobileView.addTextChangedListener(holder.mobileWatcher);
        }


    @Override
    public int getItemCount() {
        return buildings.size();
    }

    public class StairViewHolder extends RecyclerView.ViewHolder {
        TextView positionLabel, numberView;
        EditText mobileView;
        /**
         * Holds the watcher currently attached to mobileView; it is null until the first bind.
         */
        TextWatcher mobileWatcher;

        public StairViewHolder(View itemView) {
            super(itemView);

            positionLabel = itemView.findViewById(R.id.text);
            numberView = itemView.findViewById(R.id.tv_steps);
            mobileView = itemView.findViewById(R.id.et_mobile);
        }
    }
}
