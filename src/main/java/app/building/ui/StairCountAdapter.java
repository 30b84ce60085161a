/*
 * RecyclerView adapter that lists Buildings as stair rows. Each row shows the stair number, a Top
 * Most or Bottom Most label on the end rows, and an editable contact field. The last row's field
 * is fixed to "0" and disabled.
 */
package app.building.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

public class StairCountAdapter  extends RecyclerView.Adapter<StairCountAdapter.StairCountViewHolder> {

    private Context context;
    private List<Building> buildings;

    public StairCountAdapter(Context context, List<Building> buildings) {
        this.context = context;
        this.buildings = buildings;
    }

    @Override
    public StairCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.staircountlayout, parent, false);
        return new StairCountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final StairCountViewHolder holder, final int position) {
        final Building building = buildings.get(position);
        holder.numberView.setText(String.valueOf(building.getStairNumber()));
        // Labels depend on position, not on data. With five items, position 0 reads Top Most,
        // position 4 reads Bottom Most, and positions 1 to 3 hide the label. With one item,
        // position 0 matches the first test and gets only Top Most.
        if (position == 0) {
            holder.positionLabel.setText("Top Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else if (position == (buildings.size() - 1)) {
            holder.positionLabel.setText("Bottom Most");
            holder.positionLabel.setVisibility(View.VISIBLE);
        } else {
            holder.positionLabel.setVisibility(View.GONE);
        }


        // Both branches set the enabled state and the text because holders are recycled. A view
        // that was disabled as the last row has to be enabled again when it is rebound to another
        // position. With a single item, that row is both Top Most and the disabled "0" row.
        if (position == (buildings.size() - 1)) {
            holder.mobileView.setText("0");
            holder.mobileView.setEnabled(false);
        } else {
            holder.mobileView.setEnabled(true);
            holder.mobileView.setText(building.getContact());
        }

        }


    @Override
    public int getItemCount() {
        return buildings.size();
    }

    public class StairCountViewHolder extends RecyclerView.ViewHolder {
        TextView positionLabel, numberView;
        EditText mobileView;

        public StairCountViewHolder(View itemView) {
            super(itemView);

            positionLabel = itemView.findViewById(R.id.text);
            numberView = itemView.findViewById(R.id.tv_steps);
            mobileView = itemView.findViewById(R.id.et_mobile);
        }
    }
}
