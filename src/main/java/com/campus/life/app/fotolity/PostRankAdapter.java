/*
 * Lists ranked JuryQuestion entries in one of two blocks of the card_photolity_leader layout,
 * picked by the mode string: "jury" in any letter case shows the jury block, and any other mode
 * the normal block. showLoadingRow appends a blank item that getItemViewType types as 0 for the
 * progress row, and removeLoadingRow drops the last item again. getFilter builds a
 * JuryQuestionFilterAlt once, over originalItems, which the constructor points at the same list
 * object as items. In normal mode a tap on the profile image opens MivPostDetailActivity for that
 * post; in jury mode taps go to the OnJuryClickListener or open a full photo popup.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.multipost.MivPostDetailActivity;

import app.activities.FullPhotoPopup;
import app.feed.BaseViewHolder;
import app.follow.JuryQuestion;
import app.follow.JuryQuestionFilterAlt;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PostRankAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {

    /**
     * Public and reassignable; getItemCount, getItemViewType and bind all read whichever list this
     * field currently points to.
     */
    public List<JuryQuestion> items;
    Context context;
    String mode;
    OnJuryClickListener listener;
    /**
     * The same resource id is both placeholder and error image, and bind sets it directly when an
     * item has no address.
     */
    RequestOptions imageOptions = new RequestOptions().error(2131232069).placeholder(2131232069).priority(Priority.HIGH);;
    /**
     * Overwritten on every jury-mode bind, so it holds the sort order of the item bound most
     * recently.
     */
    String likesCount;
    List<JuryQuestion> originalItems = new ArrayList<>();
    private boolean showProgress = false;
    JuryQuestionFilterAlt filter;

    public interface OnJuryClickListener {
        void onJuryClick(JuryQuestion questn);
    }

    public PostRankAdapter(Context context, List<JuryQuestion> items, OnJuryClickListener listener, String mode) {
        this.items = items;
        // Both fields refer to one list object, so anything added through items also appears in
        // originalItems until items is pointed at another list.
        this.originalItems=items;
        this.context = context;
        this.listener = listener;
        this.mode=mode;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            // loading row
            case 0:
                // The loading row here inflates progressbar_layout; any viewType other than 0 or 1
                // returns null.
                return new ProgressViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.progressbar_layout, viewGroup, false));
            // body Item
            case 1:
                return new PostViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_photolity_leader, viewGroup, false));

        }
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        viewHolder.bind(i);
    }


    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", "" + items.size());
        // Only the last position is typed 0, and only while showProgress is true; with 5 items and
        // the flag set, position 4 is the progress row.
        if (showProgress && position == items.size() - 1) {

            return 0; // progress bar
        }
        return 1;
    }
    public void showLoadingRow() { // showing progress bar
        // The flag is set before the blank item is added so the inserted last position is already
        // typed as the progress row when it is bound.
        showProgress = true;
        JuryQuestion q = new JuryQuestion();
        addItem(q);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
    public void addItem(JuryQuestion questn) {
        items.add(questn);
        // After add, the new item sits at size - 1, which is the position reported as inserted.
        notifyItemInserted(items.size() - 1);
    }

    JuryQuestion getItem(int position) {
        return items.get(position);
    }

    public class PostViewHolder extends BaseViewHolder {

        TextView nameText, likesText, rankText;
        CircleImageView profileImage;
        RelativeLayout juryLayout,normalLayout;
        CircleImageView juryImage;
        TextView juryNameText, juryPointsText, juryRankText;

        public PostViewHolder(View itemView) {
            super(itemView);
            juryLayout = itemView.findViewById(R.id.jury_Layout);
            normalLayout=itemView.findViewById(R.id.relativeLayout);
            profileImage = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.name);
            likesText = itemView.findViewById(R.id.likes);
            rankText = itemView.findViewById(R.id.rank);
            juryImage = itemView.findViewById(R.id.juryimg);
            juryNameText = itemView.findViewById(R.id.juryname);
            juryPointsText = itemView.findViewById(R.id.jurypoints);
            juryRankText = itemView.findViewById(R.id.juryrank);

        }

        @Override
        protected void unbind() {

        }

        @Override
        public void bind(int position) {

            // final so the click listeners created below can capture the item bound at this
            // position.
            final JuryQuestion model = items.get(position);
            // mode must be non-null; equalsIgnoreCase lets "Jury" or "JURY" choose this branch
            // too.
            if (mode.equalsIgnoreCase("jury")) {
                juryLayout.setVisibility(View.VISIBLE);
                normalLayout.setVisibility(View.GONE);
                juryNameText.setText(model.getTitle());
                likesCount = String.valueOf(model.getSortOrder());
                juryPointsText.setText("" + model.getSortOrder());
                juryRankText.setText(model.getSubtitle());
                // A null address or an empty string after trimming sets the placeholder.
                if (model.getCategory() != null) {
                    String url = model.getCategory().trim();

                    if (!url.equals("")) {
                        Glide.with(context).load(url).apply(imageOptions).into(juryImage);
                    } else {
                        juryImage.setImageDrawable(context.getResources().getDrawable(2131232069));

                    }
                } else {
                    // Clearing cancels a pending Glide load from the holder's previous item before
                    // the placeholder is set, so that load cannot overwrite it later.
                    Glide.with(context).clear(juryImage);
                    juryImage.setImageDrawable(context.getResources().getDrawable(2131232069));
                }
                juryNameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onJuryClick(model);

                    }
                });

                // Only a null address is skipped, so an empty trimmed address still opens the
                // popup.
                juryImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (model.getCategory() != null) {
                            String url = model.getCategory().trim();
                            new FullPhotoPopup(context, R.layout.popup_photo_full, view, url, null);
                        }

                    }
                });

            }
            else {
                juryLayout.setVisibility(View.GONE);
                normalLayout.setVisibility(View.VISIBLE);
                nameText.setText(model.getTitle());
                likesText.setText(""+model.getSortOrder());
                rankText.setText(model.getSubtitle());
                if (model.getCategory() != null) {
                    String url = model.getCategory().trim();

                    if (!url.equals("")) {
                        Glide.with(context).load(url).apply(imageOptions).into(profileImage);
                    } else {
                        profileImage.setImageDrawable(context.getResources().getDrawable(2131232069));

                    }
                } else {
                    Glide.with(context).clear(profileImage);
                    profileImage.setImageDrawable(context.getResources().getDrawable(2131232069));
                }
                // The empty listener replaces whatever a recycled jury-mode holder had set, so a
                // name tap in normal mode does nothing.
                nameText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                // Opens the post detail screen with getSectionTitle() as "id", getJuryId() as
                // "eventID", getExtra() as "riderID", the sort order as the "likes_count" string,
                // "0" for "liked", and "mivPosts" for both category and activity_mode.
                profileImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String likes=String.valueOf(model.getSortOrder());
                        Intent intent = new Intent(context, MivPostDetailActivity.class);
                        intent.putExtra("id", model.getSectionTitle());
                        intent.putExtra("eventID", model.getJuryId());
                        intent.putExtra("riderID", model.getExtra());
                        intent.putExtra("category", "mivPosts");
                        intent.putExtra("likes_count", likes);
                        intent.putExtra("liked", "0");
                        intent.putExtra("activity_mode", "mivPosts");
                        context.startActivity(intent);
                    }
                });

            }

        }
    }

    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressLayout;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressLayout = itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void unbind() {

        }
    }

    public void appendItems(List<JuryQuestion> moreRecentPhotolityList) {
        // Adds to the backing list without a change notification, so new rows appear only after a
        // later notify call.
        items.addAll(moreRecentPhotolityList);
    }

    /**
     * Removes whatever is last, expecting the row showLoadingRow added; on an empty list
     * getItem(-1) throws IndexOutOfBoundsException.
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

    @Override
    public Filter getFilter() {
        // Built on first use and then reused, keeping the originalItems reference it was given at
        // that time.
        if (filter == null) {
            filter = new JuryQuestionFilterAlt(PostRankAdapter.this, originalItems);
        }

        return filter;
    }
}
