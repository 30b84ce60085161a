/*
 * Binds each EventItem to a tile showing its name as text and its image, which Glide loads from
 * imageUrl. A click anywhere on the tile hands the item to the EventClickListener. The adapter
 * wraps the caller's list, so both the item count and the binding follow that list.
 */
package eventlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

/**
 * Grid tiles of an event's sub-events (image and name); a tap hands the item to the listener.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventHolder> {

    public interface EventClickListener {
        void onEventClick(EventItem eventItem);
    }

    Context context;
    List<EventItem> items;
    EventClickListener listener;

    public EventListAdapter(Context context, List<EventItem> items, EventClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventHolder(LayoutInflater.from(context).inflate(R.layout.event_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(EventHolder holder, int position) {
        final EventItem item = items.get(position);
        holder.nameText.setText(item.getName());
        // Glide loads in the background, and a new load into a recycled tile's ImageView replaces
        // the earlier load for that view.
        Glide.with(context).load(item.getImageUrl()).into(holder.image);
        // A new listener is set on every bind, so a recycled tile always passes on the item it now
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEventClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class EventHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameText;

        public EventHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_event);
            nameText = itemView.findViewById(R.id.tv_event_name);
        }
    }
}
