/*
 * Binds a list of TrainingItem videos to cards. Each card shows the item's title and a thumbnail
 * that Picasso loads from the YouTube image host for the item's video id. A tap opens the video
 * through a vnd.youtube URI. Card views are inflated from training_card and passed to
 * WindowInsetsHelper before being wrapped in a holder.
 */
package training;

import app.util.ViewHelper;
import app.util.WindowInsetsHelper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.VideoViewHolder> {

    Context context;
    List<TrainingItem> items = new ArrayList<>();
    public ViewHelper helper;

    public TrainingAdapter(Context context, List<TrainingItem> items) {
        this.context = context;
        this.items = items;
        this.helper = helper;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.training_card, parent, false);
        new WindowInsetsHelper().apply(context, view);

        return new VideoViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The count is the size of the list given to the constructor, which stores it as given, so
        // that list must be non-null.
        return items.size();
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        TrainingItem item = items.get(position);
        item.getId();
        String youtubeVideoId = item.getVideoId();
        String videoTitle = item.getTitle();

        holder.titleText.setText(videoTitle);
        // The id is placed between the image path and "/sddefault.jpg", so an empty or null id
        // still builds an address that simply fails to load.
        String thumbnailUrl = "https://img.youtube.com/vi/" + youtubeVideoId + "/sddefault.jpg";

        Picasso.with(context)
                .load(thumbnailUrl)
                .into(holder.thumbnail);

        // This URI is handed to the holder, which opens it on tap and rewrites it to a web address
        // when no app handles the scheme.
        String playVideo = "vnd.youtube://" + youtubeVideoId;

        holder.playVideo(playVideo);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView titleText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.traing_image);
            titleText = itemView.findViewById(R.id.traing_text);
        }

        /**
         * Sets a new listener on every bind, replacing the one left by whatever item the recycled
         * holder showed before, so a tap opens the video currently bound.
         */
        public void playVideo(String playVideo) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playVideo));

                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No installed app handles this scheme; the video's web page opens instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                playVideo.replace("vnd.youtube://", "https://www.youtube.com/watch?v="))));
                    }

                }
            });

        }
    }
}
