/*
 * Shows a strip of thumbnails for a list of local file paths, where any entry equal to "camera"
 * (ignoring case) becomes a camera tile instead of an image. Each row's layout is inflated in
 * onCreateViewHolder, and onBindViewHolder then switches its views between the image and the
 * camera tile.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

public class MediaThumbAdapter extends RecyclerView.Adapter<MediaThumbAdapter.MediaThumbViewHolder> {
    Context context;
    /**
     * Entries are either absolute file paths or the camera marker. The list is read by position on
     * every bind, so changes to it only show after the adapter is notified.
     */
    List<String> paths;
    public MediaThumbAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @NonNull
    @Override
    public MediaThumbViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_media_adapter, parent, false);
        return new MediaThumbViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MediaThumbViewHolder holder, int position) {
        // Both visibilities are set in each branch because holders are recycled: a holder last
        // used for the camera tile must get its image shown again, and the other way round.
        if(!paths.get(position).equalsIgnoreCase("camera")) {
            Glide.with(context).load("file://" + paths.get(position)).apply(new com.bumptech.glide.request.RequestOptions().centerCrop().dontAnimate().skipMemoryCache(true)).transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(holder.image);
            holder.cameraLayout.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
        }else{
            holder.cameraLayout.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);
        }
        // The second image view is hidden for every row, camera or not.
        holder.placeholder.setVisibility(View.GONE);
    }

    public class MediaThumbViewHolder extends RecyclerView.ViewHolder {
        public ImageView image, placeholder;
        RelativeLayout cameraLayout;
        public MediaThumbViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.image);
            placeholder=itemView.findViewById(R.id.image2);
            cameraLayout=itemView.findViewById(R.id.rl_camera);
        }
    }
}
