/*
 * Shows GoalItem images as cards with one selected card marked by an overlay; selectedPosition
 * starts at 0, so the first card is selected before any tap. A tap records its position, reports
 * the image path and rebinds all rows. While binding, the row at selectedPosition shows the
 * overlay and reports its image again, so the listener also receives the selected path each time
 * that row is bound, including when position 0 is first drawn.
 */
package com.campus.life.app.CreateYourLeague;

import android.content.Context;
import android.util.Log;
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

public class ResultCardAdapter extends RecyclerView.Adapter<ResultCardAdapter.ResultViewHolder> {

    List<GoalItem> items;
    Context context;
    ResultSelectListener listener;
    /**
     * The same resource id serves as placeholder and error image, and loads run at high priority.
     */
    RequestOptions glideOptions = new RequestOptions()
            .placeholder(2131232069)
            .error(2131232069)
            .priority(Priority.HIGH);
    int selectedPosition = 0;

    public ResultCardAdapter(Context context, List<GoalItem> items, ResultSelectListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.card_cyol_resultcard,
                parent, false);
        ResultViewHolder viewHolder = new ResultViewHolder(v);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder5, final int position) {
        final GoalItem item = items.get(position);
        Glide.with(context)
                .load(item.getImage())
                .apply(glideOptions)
                .into(holder5.themeImage);
        holder5.themeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResultSelected(item.getImage());
                // The overlay appears on the tapped card right away; notifyDataSetChanged then
                // rebinds, which hides it on the card that was selected before.
                holder5.selectionOverlay.setVisibility(View.VISIBLE);
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        Log.d("selectPos", selectedPosition + " " + position);
        // For example, with selectedPosition 2 and rows 0 to 4 bound, only row 2 shows the overlay
        // and triggers the listener.
        if (selectedPosition == position) {
            holder5.selectionOverlay.setVisibility(View.VISIBLE);
            listener.onResultSelected(item.getImage());
        } else {
            holder5.selectionOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the image path of the selected card, on taps and on binds.
     */
    public interface ResultSelectListener {
        void onResultSelected(String imagePath);
    }

    public class ResultViewHolder extends RecyclerView.ViewHolder {
        ImageView themeImage;
        RelativeLayout selectionOverlay;

        public ResultViewHolder(View v) {
            super(v);
            themeImage = v.findViewById(R.id.iv_theme);
            selectionOverlay = v.findViewById(R.id.rl_selection);
        }
    }

}
