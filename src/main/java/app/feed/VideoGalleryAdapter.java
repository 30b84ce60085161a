/*
 * Binds MatchDetails items to video cards, each showing a thumbnail decoded from a local file, a
 * text label and a tick mark for selected items. Selection state is only read here; it is changed
 * elsewhere, and the caller must notify the adapter for the tick to update.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import app.model2.MatchDetails;

import java.util.List;

public class VideoGalleryAdapter extends RecyclerView.Adapter<VideoGalleryAdapter.VideoViewHolder> {

    Context context;
    List<MatchDetails> items;

    public VideoGalleryAdapter(Context context, List<MatchDetails> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_video_gallery, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        MatchDetails item = items.get(position);

        Glide.with(context)
                .load("file://" + item.getPlayerName())
                .apply(new RequestOptions().centerCrop().dontAnimate().skipMemoryCache(true))
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnailImage);

        holder.durationText.setText(item.getCountry());
        boolean selected = item.isSelected();
        // Both states are set explicitly, so a recycled holder never keeps a tick from the row it
        // showed before.
        holder.tickImage.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {


        ImageView thumbnailImage, tickImage;
        TextView durationText;

        public VideoViewHolder(View view) {
            super(view);
            thumbnailImage = view.findViewById(R.id.image);
            durationText = view.findViewById(R.id.tv_duration);
            tickImage = view.findViewById(R.id.image_tick);
        }
    }
}
