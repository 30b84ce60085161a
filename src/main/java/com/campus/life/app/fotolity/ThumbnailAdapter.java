/*
 * Shows JuryQuestion images as thumbnails, with getCategory() as the image address and the mode
 * string deciding both look and tap. "bulk" in any letter case hides the number, centre-crops the
 * image and opens a full photo popup on tap unless the placeholder is still shown. Any other mode
 * shows the 1-based position and reports taps to OnThumbnailClickListener with the item and its
 * position. getItemViewType types the last row 0 for a progress row only while showProgress is
 * true.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.activities.FullPhotoPopup;
import app.feed.BaseViewHolder;
import app.follow.JuryQuestion;
import app.util.SessionData;

import java.util.ArrayList;
import java.util.List;

public class ThumbnailAdapter extends RecyclerView.Adapter<BaseViewHolder>  {

    public OnThumbnailClickListener listener;
    /**
     * The card and bulk options differ only in centerCrop, which bind applies in bulk mode so the
     * image fills the thumbnail.
     */
    RequestOptions cardOptions = new RequestOptions().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);
    RequestOptions bulkOptions = new RequestOptions().centerCrop().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);
    Context context;
    /**
     * bind calls equalsIgnoreCase on this value, so the mode passed to the constructor must be
     * non-null.
     */
    String mode="";
    public interface OnThumbnailClickListener {

        void onThumbnailClick(JuryQuestion questn, int listPosition);


    }

    static Integer[] placeholderImages = {R.drawable.add1};
    private boolean showProgress = false;
    public boolean loadingEnabled = true;
    List<SessionData> tempList = new ArrayList<>();

    List<JuryQuestion> items;

    String eventId;
    String category;
    String activityMode;
    String riderId;

    public ThumbnailAdapter(Context context, List<JuryQuestion> items, OnThumbnailClickListener listener, String mode) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        this.eventId = eventId;
        this.activityMode = activityMode;
        this.riderId = riderId;
        this.category = category;
        this.mode=mode;

    }




    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // loading row
            case 0:

                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressdialog, viewGroup, false));
            // body Item
            case 1:
                return new ThumbnailViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thubnail_adapter, viewGroup, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the last position can be the progress row, and only while showProgress is true.
        if (showProgress && position == items.size() - 1) {
            return 0; // progress bar
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }

    private void removeItem(JuryQuestion person) {
        // indexOf finds the first equal element; only that position is removed and notified, and
        // an absent item is ignored.
        int position = items.indexOf(person);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void appendItems(List<JuryQuestion> postArrayList) {
        // Adds to the backing list without a change notification, so new rows appear only after a
        // later notify call.
        items.addAll(postArrayList);
    }

    public void clearItems() {
        // Removes from the head one item at a time, so each pass sends its own notifyItemRemoved
        // at position 0.
        while (getItemCount() > 0) {
            JuryQuestion person = getItem(0);
            removeItem(person);
        }
    }

    JuryQuestion getItem(int position) {
        return items.get(position);
    }

    /**
     * A null drawable, or one without a ConstantState, counts as not the placeholder; otherwise
     * ConstantStates are compared, which match when both drawables come from the same resource.
     */
    private boolean isPlaceholder(Drawable shown) {
        Drawable.ConstantState state = shown == null ? null : shown.getConstantState();
        return state != null && state.equals(context.getResources().getDrawable(2131232069).getConstantState());
    }


    // loading row view holder

    public class ProgressViewHolder extends BaseViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }

        @Override
        protected void unbind() {

        }
    }


    // body view holder class

    public class ThumbnailViewHolder  extends BaseViewHolder {
        ImageView thumbnailImage;
        TextView numberText;
        CardView cardView;

        ThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnailImage = itemView.findViewById(R.id.imageForCard);
            cardView = itemView.findViewById(R.id.cardview);
            numberText = itemView.findViewById(R.id.tv_imagenum);
            // The ripple foreground is set once when the holder is created, not on each bind.
            cardView.setForeground(context.getResources().getDrawable(R.drawable.ripple_effect_new));


        }

        @Override
        protected void unbind() {

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            JuryQuestion model = items.get(position);
            String url = model.getCategory();

            Log.d("thubnailitemsize",items.size()+"--"+url);

            int posValue = position;

            // Thumbnails are numbered from 1: position 0 shows "1" and position 4 shows "5".
            int updatePosition = 1 + posValue;
            if (mode.equalsIgnoreCase("bulk")) {

                numberText.setVisibility(View.GONE);
                Glide.with(context).load(url).apply(bulkOptions).into(thumbnailImage);

            } else {
                Glide.with(context).load(url).apply(cardOptions).into(thumbnailImage);
            }

            // The number text is set in both modes, so in bulk mode only the GONE visibility keeps
            // it hidden.
            numberText.setText(String.valueOf(updatePosition));

            // The listener captures the position from bind time; if items move without a rebind,
            // the listener still reports that old position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (mode.equalsIgnoreCase("bulk")) {

                        String imageUrl = model.getCategory();
                        // A null getCategory() throws NullPointerException here; an empty address
                        // or a thumbnail still showing the placeholder opens no popup.
                        if (!(imageUrl.isEmpty()) && !isPlaceholder(thumbnailImage.getDrawable())) {

                            new FullPhotoPopup(outerAdapter().context, R.layout.popup_photo_full, thumbnailImage, imageUrl, null);
                        }
                    } else {


                        listener.onThumbnailClick(model, position);


                    }


                }
            });

        }

        final ThumbnailAdapter outerAdapter() {
            return ThumbnailAdapter.this;
        }

    }


}
