/*
 * Shows a stall's menu in rows of the shared label/value layout, with the item name in the label
 * and its price string in the value, exactly as stored. Each bind sets both texts from the list
 * entry at that position.
 */
package stalls;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

/**
 * Rows of a food stall's menu: item name and price.
 */
public class StallAdapter extends RecyclerView.Adapter<StallAdapter.StallHolder> {

    Context context;
    List<StallItem> items;

    public StallAdapter(Context context, List<StallItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StallHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // label_value_row is shared: tv_label holds the name and tv_value the price.
        return new StallHolder(LayoutInflater.from(context).inflate(R.layout.label_value_row, parent, false));
    }

    @Override
    public void onBindViewHolder(StallHolder holder, int position) {
        StallItem item = items.get(position);
        holder.nameText.setText(item.getItemName());
        holder.priceText.setText(item.getPrice());
    }

    @Override
    public int getItemCount() {
        // Follows the list handed in, so changes to that list need a notify call on the adapter
        // before they appear.
        return items.size();
    }

    public class StallHolder extends RecyclerView.ViewHolder {
        TextView nameText, priceText;

        public StallHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_label);
            priceText = itemView.findViewById(R.id.tv_value);
        }
    }
}
