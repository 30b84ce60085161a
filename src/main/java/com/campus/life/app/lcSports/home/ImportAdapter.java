/*
 * Lists ChallengeDetails rows with a category title, an image and a status label, and reports row
 * taps and import-mode changes through ImportActionListener. A row at level 0 shows an arrow and
 * the text Yet to start. Any other level shows a more button and a Manual or Automatic label taken
 * from the sport type. The more button and the status label each get their own listener,
 * MoreButtonClickListener and StatusClickListener. Both open the same import options menu and
 * write the chosen type back into items before refreshing the list.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model.ChallengeDetails;
import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public class ImportAdapter extends RecyclerView.Adapter<ImportAdapter.ImportViewHolder> {
    Context context;
    List<ChallengeDetails> items;
    ImportActionListener listener;

    /**
     * The same drawable id serves here as Glide's error image and below as the direct fallback
     * when there is no image URL.
     */
    RequestOptions options = new RequestOptions().error(2131232069);

    public interface ImportActionListener {
        void onImportAction(ChallengeDetails challengeDetails, String action);

        void onImportSelected(ChallengeDetails challengeDetails);
    }

    public ImportAdapter(Context context, List<ChallengeDetails> items, ImportActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class ImportViewHolder extends RecyclerView.ViewHolder {
        ImageView arrowView;
        ImageView imageView;
        ImageView moreButton;
        RelativeLayout rowLayout;
        TextView statusView;
        TextView titleView;

        public ImportViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.title);
            this.rowLayout = (RelativeLayout) itemView.findViewById(R.id.relativeLayout);
            this.imageView = (ImageView) itemView.findViewById(R.id.image);
            this.moreButton = (ImageView) itemView.findViewById(R.id.more);
            this.arrowView = (ImageView) itemView.findViewById(R.id.arrow);
            this.statusView = (TextView) itemView.findViewById(R.id.tv_status);
        }
    }

    @Override
    public void onBindViewHolder(final ImportViewHolder holder, final int position) {
        final ChallengeDetails details = this.items.get(position);
        holder.titleView.setText(details.getCategory());
        // getSubImage() is trimmed before the check, so a value of only spaces counts as empty and
        // takes the fallback branch.
        String extension = details.getSubImage().trim();
        if (!extension.isEmpty()) {
            Glide.with(this.context).load(extension).apply(this.options).into(holder.imageView);
        } else {
            holder.imageView.setImageDrawable(this.context.getResources().getDrawable(2131232069));
        }
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImportAdapter.this.listener.onImportSelected(details);
            }
        });
        // Visibility and text are set in both branches because holders are reused. A row that once
        // showed the more button must hide it again at level 0.
        if (details.getLevel() == 0) {
            holder.moreButton.setVisibility(View.GONE);
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.statusView.setText("Yet to start");
        } else {
            holder.arrowView.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.VISIBLE);
            // The test reduces to the sport type not equalling auto, ignoring case. Auto gives
            // Automatic, while manual, an empty string or any other value gives Manual.
            if (details.getSportType().equalsIgnoreCase("manual") || !details.getSportType().equalsIgnoreCase("auto")) {
                holder.statusView.setText("Manual");
            } else {
                holder.statusView.setText("Automatic");
            }
        }
        // Both listeners receive the holder, the item and the bound position. The menu handlers
        // later use that position to write the new sport type into items.
        holder.moreButton.setOnClickListener(new MoreButtonClickListener(this, holder, details, position));
        holder.statusView.setOnClickListener(new StatusClickListener(this, holder, details, position));
    }

    @Override
    public ImportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImportViewHolder(LayoutInflater.from(this.context).inflate(R.layout.card_import, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
