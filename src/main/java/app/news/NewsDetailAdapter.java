/*
 * Shows each news item's body text in a card, one row per list entry, in a font loaded from the
 * app's assets.
 */
package app.news;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.util.List;

public class NewsDetailAdapter extends RecyclerView.Adapter<NewsDetailAdapter.BodyViewHolder> {
    Context context;
    Typeface typeface;
    List<NewsItem> newsItems;
    /**
     * Glide options that use the same drawable as both placeholder and error image, with high load
     * priority.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.placeholder1)
            .error(R.drawable.placeholder1).priority(Priority.HIGH);

    public NewsDetailAdapter(Context context, List<NewsItem> newsItems) {
        this.context = context;
        this.newsItems = newsItems;
    }

    @Override
    public BodyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context)
                .inflate(R.layout.card_newsdeatil, parent, false);
        return new BodyViewHolder(convertView);
    }

    @Override
    public int getItemCount() {
        return newsItems.size();
    }

    @Override
    public void onBindViewHolder(BodyViewHolder holder, int position) {
        NewsItem item = newsItems.get(position);
        // Only the body of the item at this position is bound.
        holder.bodyText.setText(item.getBody());
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView bodyText;

        public BodyViewHolder(View itemView) {
            super(itemView);
            bodyText = itemView.findViewById(R.id.tv_body);
            // Loads the font each time a holder is created and stores it in the adapter's shared
            // typeface field. The asset path must exist, or createFromAsset throws.
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Blinker-Regular.ttf");
            bodyText.setTypeface(typeface);
        }
    }
}
