/*
 * Shows theme images as cards and marks one selected card with an overlay, starting with position
 * 0. A tap stores the position, reports the image path through ThemeSelectListener and rebinds all
 * rows. Each bind of the selected row shows its overlay and reports its image again, so the
 * listener hears the current theme on first display and after every refresh, not only on taps.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import app.goals.GoalItem;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {

    List<GoalItem> items;
    Context context;
    ThemeSelectListener listener;
    /**
     * One resource id serves as both placeholder and error image, and loads run at high priority.
     */
    RequestOptions glideOptions = new RequestOptions()
            .placeholder(2131232069)
            .error(2131232069)
            .priority(Priority.HIGH);
    int selectedPosition = 0;

    public ThemeAdapter(Context context, List<GoalItem> items, ThemeSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_cyol_theme,
                parent, false);
        ThemeViewHolder viewHolder = new ThemeViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder5, final int position) {
        final GoalItem item = items.get(position);
        Glide.with(context)
                .load(item.getImage())
                .apply(glideOptions)
                .into(holder5.themeImage);
        holder5.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onThemeSelected(item.getImage());
                // Shown at once on the tapped card; the rebind that follows hides the overlay on
                // the card selected before.
                holder5.selectionOverlay.setVisibility(View.VISIBLE);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        // Only the row whose position equals selectedPosition keeps the overlay. With
        // selectedPosition 1, binding row 1 calls onThemeSelected, while rows 0 and 2 hide their
        // overlays.
        if (selectedPosition == position) {
            holder5.selectionOverlay.setVisibility(View.VISIBLE);
            listener.onThemeSelected(item.getImage());
        } else {
            holder5.selectionOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the selected theme's image path, on taps and on binds.
     */
    public interface ThemeSelectListener {
        void onThemeSelected(String imagePath);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;
        RelativeLayout selectionOverlay;

        public ThemeViewHolder(View v) {
            super(v);
            themeImage = v.findViewById(R.id.iv_theme);
            selectionOverlay = v.findViewById(R.id.rl_selection);
        }
    }

}
