/*
 * Binds AppConfigData items to league tiles: each row shows the item's name, loads its image URL
 * with Glide when there is one, and forwards taps to the listener the screen supplies.
 * AstaLeagueAdapter reuses it without changes.
 */
package app.timeline;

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

import app.model3.AppConfigData;

/**
 * The tiles of a league's home: each shows its image, or its name when it has none, and hands the
 * tapped tile to the screen.
 */
public class HomeLeagueAdapter extends RecyclerView.Adapter<HomeLeagueAdapter.TileHolder> {
    Context context;
    List<AppConfigData> items;
    HomeLeagueClickListener listener;

    /**
     * Implemented by the screen; receives the bound item itself rather than its position.
     */
    public interface HomeLeagueClickListener {
        void onLeagueClick(AppConfigData item);
    }

    public HomeLeagueAdapter(Context context, List<AppConfigData> items, HomeLeagueClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached; RecyclerView attaches it.
        return new TileHolder(LayoutInflater.from(context).inflate(R.layout.home_league_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        final AppConfigData item = items.get(position);
        holder.nameView.setText(item.getName());
        // Null and empty URLs both count as no image.
        if (item.getImageUrl() != null && !item.getImageUrl().isEmpty()) {
            Glide.with(context).load(item.getImageUrl()).into(holder.imageView);
        } else {
            // Needed because rows are recycled: without it a reused tile would keep the previous
            // item's image.
            Glide.with(context).clear(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured at each bind, so a recycled row reports the item it now
                // shows.
                listener.onLeagueClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TileHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView imageView;

        public TileHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_league_name);
            imageView = itemView.findViewById(R.id.img_url);
        }
    }
}
