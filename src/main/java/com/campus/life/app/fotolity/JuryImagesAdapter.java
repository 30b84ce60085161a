/*
 * Shows JuryQuestion entries as image rows in a RecyclerView, with an optional loading row at the
 * end. getItemViewType types the last position 0 while showProgress is set, and onCreateViewHolder
 * turns 0 into a progress row and 1 into an image row. showLoadingRow appends a blank item for
 * that row and removeLoadingRow drops whatever is last, so the two belong in pairs around a page
 * load. Each image row loads getCategory() through Glide, shows getUrl() as its title and
 * getExtraText() as its date, and sends vote taps through notifyVote to the OnVoteListener passed
 * to the constructor.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class JuryImagesAdapter extends RecyclerView.Adapter<BaseViewHolder> {


    List<JuryQuestion> items;
    Context context;
    String eventId;
    String category;
    String activityMode;
    static Integer[] addIcons = {R.drawable.add1};
    private boolean showProgress = false;
    /**
     * The same resource id is both placeholder and error image, so the click handler in bind can
     * compare the shown drawable against it to tell a loaded photo from a fallback.
     */
    RequestOptions imageOptions = new RequestOptions().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);;
    List<SessionData> tempList = new ArrayList<>();
    public boolean loadingEnabled = true;
    String riderId;
    public OnVoteListener voteListener;
    public interface OnVoteListener {
       void onVote(JuryQuestion questn);
    }

    /**
     * The list is kept by reference, so every add and remove here changes the caller's list as
     * well.
     */
    public JuryImagesAdapter(List<JuryQuestion> items, Context context,String eventId, String riderId, String category, String activityMode, OnVoteListener voteListener) {
        this.items = items;
        this.context=context;
        this.voteListener=voteListener;
        this.eventId=eventId;
        this.activityMode=activityMode;
        this.riderId=riderId;
        this.category=category;

    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The viewType values come from getItemViewType: 0 builds the loading row and 1 an image
        // row; any other value falls through to null.
        switch (viewType) {
            // loading row
            case 0:

                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressdialog,viewGroup,false));
                // body Item
            case 1:
                return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.jury_adapter_images,viewGroup,false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }


    @Override
    public int getItemViewType(int position) {
        // Only the final position can be the loading row, and only while showProgress is true:
        // with 10 items and the flag set, position 9 gets type 0 and positions 0 to 8 get type 1.
        if (showProgress && position == items.size() - 1 ) {
            return 0; // progress bar
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
    /**
     * The flag is set before the blank item is inserted, so when that new last position is bound
     * it is already typed as the progress row.
     */
    public void showLoadingRow() { // showing progress bar
        showProgress = true;
        JuryQuestion person = new JuryQuestion();
        addItem(person);
    }

    /**
     * Removes the last item whatever it is, expecting it to be the row showLoadingRow added; on an
     * empty list position is -1 and getItem throws IndexOutOfBoundsException, and the null check
     * only skips a null entry.
     */
    public void removeLoadingRow() {
        showProgress = false;
            int position = items.size() - 1;
            JuryQuestion item = getItem(position);
            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
        }
    }
    // add item to list
    public void addItem(JuryQuestion item) {
        items.add(item);
        // The new item is at index size - 1, the position notifyItemInserted is given.
        notifyItemInserted(items.size() - 1);
    }
    /**
     * Relays the tapped item to the listener from the constructor; a null listener throws
     * NullPointerException on the first vote tap.
     */
    public void notifyVote(JuryQuestion questn)
    {
        voteListener.onVote(questn);
    }

    /**
     * indexOf finds the first element equal to person; only that one position is removed and
     * notified, and an absent item is ignored.
     */
    private void removeItem(JuryQuestion person) {
        int position = items.indexOf(person);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void appendItems(List<JuryQuestion> postArrayList) {
        // Adds to the backing list but sends no change notification, so the RecyclerView shows the
        // new rows only after a later notify call.
        items.addAll(postArrayList);
    }

    public void clearItems() {
        // Removes from the head one item at a time, so each pass sends its own notifyItemRemoved;
        // because getItem(0) is the first element, indexOf always finds it at 0.
        while (getItemCount() > 0) {
            JuryQuestion person = getItem(0);
            removeItem(person);
        }
    }
    JuryQuestion getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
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

    public class ImageViewHolder extends BaseViewHolder {
        ImageView adapterImage;
        TextView imageTitleText,juryVoteText,dateText;
         ImageViewHolder(View itemView) {
            super(itemView);


            juryVoteText=itemView.findViewById(R.id.juryvote);
            adapterImage=itemView.findViewById(R.id.adapter_image_view);
            imageTitleText=itemView.findViewById(R.id.tv_imagetitle);
            dateText=itemView.findViewById(R.id.tv_date);

        }

        @Override
        public void bind(int position) {
           super.bind(position);
            Log.d("adapteritemsize",""+items.size());

            JuryQuestion model = items.get(position);
            // The image address comes from getCategory(), and the title text below comes from
            // getUrl().
            String url = model.getCategory();


            Glide.with(context).load(url).apply(imageOptions).into(adapterImage);

            // A null getUrl() throws NullPointerException here; an empty one hides the title
            // instead of showing a blank line.
            if (model.getUrl().equals(""))
            {
                imageTitleText.setVisibility(View.GONE);

            }
            else
            {
                imageTitleText.setVisibility(View.VISIBLE);
                imageTitleText.setText(model.getUrl());
            }
            dateText.setText(model.getExtraText());
            // The listener is set again on every bind so a recycled holder votes for its current
            // item, not the one it showed before.
            juryVoteText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyVote(model);

                }
            });
            adapterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The full-size popup opens only when the ImageView is not showing the
                    // placeholder/error drawable, compared by ConstantState, so a tap on a
                    // still-loading or failed image does nothing.
                    if (!(context.getResources().getDrawable(2131232069).getConstantState().equals(adapterImage.getDrawable().getConstantState())))
                    {
                        // outerAdapter() supplies the enclosing adapter's context, and the photo
                        // address is the trimmed getCategory() value.
                        new FullPhotoPopup(outerAdapter().context, R.layout.popup_photo_full, adapterImage, model.getCategory().trim(), null);

                    }
                }
            });
        }

        final JuryImagesAdapter outerAdapter() {
            return JuryImagesAdapter.this;
        }

        @Override
        protected void unbind() {
        }

    }

}
