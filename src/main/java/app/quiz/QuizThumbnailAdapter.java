/*
 * Lists channel tiles from Question objects: each row loads the item's image URL with Glide and,
 * when tapped, starts an ACTION_VIEW intent for its link so the system picks an app to open it.
 */
package app.quiz;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

/**
 * The quiz screen's row of channel tiles: each shows its tile image and opens its link.
 */
public class QuizThumbnailAdapter extends RecyclerView.Adapter<QuizThumbnailAdapter.ThumbnailHolder> {

    List<Question> channels;
    Context context;

    public QuizThumbnailAdapter(List<Question> channels, Context context) {
        this.channels = channels;
        this.context = context;
    }

    @Override
    public ThumbnailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThumbnailHolder(LayoutInflater.from(context).inflate(R.layout.quiz_thumbnail_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ThumbnailHolder holder, int position) {
        final Question channel = channels.get(position);
        // Glide loads the image asynchronously and puts it into the row's view when ready; a
        // recycled row gets the new request.
        Glide.with(context).load(channel.getLinkImage()).into(holder.thumbnail);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link is parsed as given; if no installed app can handle it, startActivity
                // throws ActivityNotFoundException.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(channel.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }

    public class ThumbnailHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        public ThumbnailHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
