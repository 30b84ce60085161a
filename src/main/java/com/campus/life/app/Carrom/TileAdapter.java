/*
 * Lists BallRecord items as tiles, each showing the record's commentary text and an image Glide
 * loads from its innings value, and passes the tapped record to the TileClickListener given to the
 * constructor. Tiles are inflated from carrom_tiles in onCreateViewHolder and filled in
 * onBindViewHolder from matches, which getItemCount also reads.
 */
package com.campus.life.app.Carrom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import app.cricket.model.BallRecord;

public class TileAdapter extends RecyclerView.Adapter<TileAdapter.TileViewHolder> {
    /**
     * The constructor sets this to the same list object as matches, so both names refer to one
     * list, and binding and the item count read only matches.
     */
    List<BallRecord> filteredList = new ArrayList<>();

    private Context context;
    public List<BallRecord> matches;
    private TileClickListener listener;
    /**
     * Empty options are passed to applyDefaultRequestOptions on each bind, so no placeholder or
     * transformation is added to the tile images.
     */
    RequestOptions requestOptions = new RequestOptions();

    public interface TileClickListener {
        void onTileClicked(BallRecord match);
    }

    public TileAdapter(Context context, List<BallRecord> matches, TileClickListener listener) {
        this.context = context;
        this.matches = matches;
        this.listener = listener;
        filteredList = matches;
    }

    @NonNull
    @Override
    public TileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.carrom_tiles, parent, false);
        return new TileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TileViewHolder holder,  int position) {
        final BallRecord record = matches.get(position);
        holder.nameText.setText(record.getCommentary());
        // Loading into the view through Glide replaces any earlier request aimed at this recycled
        // ImageView, so a tile does not end up with the previous row's image.
        Glide.with(context).applyDefaultRequestOptions(requestOptions).load(record.getInnings()).into(holder.imageView);

        // Set again on each bind so a recycled tile reports its current record; the listener is
        // called without a null check, so it must not be null when a tile is tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTileClicked(record);
            }
        });

    }

    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    public class TileViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameText;
        LinearLayout container;

        public TileViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_url);
            nameText = itemView.findViewById(R.id.tv_league_name);
            container = itemView.findViewById(R.id.ll_parent);
        }


    }
}
