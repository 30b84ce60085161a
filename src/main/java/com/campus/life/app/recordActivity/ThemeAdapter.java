/*
 * RecyclerView adapter for audio themes held as Challenge objects. Each mode_adapter row shows the
 * theme's notes text and loads its shareLink image with Glide. A tap on the card passes that
 * Challenge to the listener.
 */
package com.campus.life.app.recordActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.models.Challenge;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;

/** Lists the audio themes: each row shows a theme's name and picture, and a tap reports it. */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder> {
    private final Context context;
    /**
     * The caller's list is used directly. Updates appear only after the adapter is notified.
     */
    private final ArrayList<Challenge> themes;
    private final ThemeClickListener listener;

    public ThemeAdapter(Context context, ArrayList<Challenge> themes, ThemeClickListener listener) {
        this.context = context;
        this.themes = themes;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout as the pace list but also fills its icon view.
        return new ThemeViewHolder(LayoutInflater.from(context).inflate(R.layout.mode_adapter, parent, false));
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        Challenge theme = themes.get(position);
        // The theme's name is read from the Challenge notes field.
        holder.nameText.setText(theme.getNotes());
        // The shareLink field holds the picture address. Glide loads it asynchronously and binds
        // the request to the recycled view, so a reused row shows the new theme's picture.
        Glide.with(context).load(theme.getShareLink()).into(holder.icon);
        // Rebound on every bind, so a recycled row reports the theme now at its position.
        holder.card.setOnClickListener(v -> listener.onThemeClick(theme));
    }

    public interface ThemeClickListener {
        void onThemeClick(Challenge challenge);
    }

    public class ThemeViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        LinearLayout card;
        TextView nameText;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            // img_icon must exist in mode_adapter, because every bind loads an image into it.
            icon = itemView.findViewById(R.id.img_icon);
            card = itemView.findViewById(R.id.card);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }
}
