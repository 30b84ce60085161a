/*
 * Reuses the label/value row layout, putting each EventFlowItem's description on the label side
 * and its value, the step's time, on the value side. It inflates from the parent's context, so no
 * Context is passed in, and rows are for display only.
 */
package app.eventflow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import eventflow.EventFlowItem;

import java.util.List;

/**
 * Rows of the event flow screen: each step's description beside its time.
 */
public class EventFlowAdapter extends RecyclerView.Adapter<EventFlowAdapter.FlowHolder> {

    List<EventFlowItem> items;

    public EventFlowAdapter(List<EventFlowItem> items) {
        this.items = items;
    }

    @Override
    public FlowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent's context gives the rows the same theme as the list.
        return new FlowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.label_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(FlowHolder holder, int position) {
        EventFlowItem item = items.get(position);
        holder.labelText.setText(item.getDescription());
        // The value side carries the step's time, next to its description.
        holder.valueText.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class FlowHolder extends RecyclerView.ViewHolder {
        TextView labelText, valueText;

        public FlowHolder(View itemView) {
            super(itemView);
            labelText = itemView.findViewById(R.id.tv_label);
            valueText = itemView.findViewById(R.id.tv_value);
        }
    }
}
