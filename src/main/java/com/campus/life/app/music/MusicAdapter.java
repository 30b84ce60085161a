/*
 * Feeds a RecyclerView with music post cards plus a trailing progress row, and handles the actions
 * on each card. Rows come from the items list, which the adapter shares with its caller.
 * showLoading appends a blank item and sets loading, so getItemViewType makes the last row type 0;
 * hideLoading removes that row again. Each MusicViewHolder binds one item and updates the like
 * count on screen. It then swaps in a rebuilt entry through replaceItem and starts LikeService to
 * record the change. Play, detail and jury taps go to the ItemActionListener; comment, likes-list
 * and share taps open activities; report taps open a dialog that ends in sendReport.
 */
package com.campus.life.app.music;

import app.util.ImageOptions;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.feed.BaseViewHolder;
import app.model.MusicFeedItem;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.LikeService;
import com.campus.life.app.fotolity.LikesViewActivity;
import com.campus.life.app.myActivities.CommentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Rows shown by the adapter. The constructor swaps this list for the caller's own list, so
     * changes made on either side are seen by both.
     */
    public List<MusicFeedItem> items = new ArrayList<>();
    Context context;
    private boolean loading = false; //to determine is the bottom ProgressBar visible
    /**
     * Ids copied into every LikeService, LikesViewActivity and CommentActivity intent. The report
     * classes in this package also read them through getAdapter().
     */
    String eventId, departmentId, riderId;
    /**
     * Callback for card taps the adapter does not handle itself. onItemAction gets "play" or
     * "detail" together with the tapped item, and onJuryClicked gets the item's activity id.
     */
    public interface ItemActionListener {
        void onItemAction(MusicFeedItem model, String action);
        void onJuryClicked(String id);
    }
    ItemActionListener listener;
    Typeface headingTypeface;
    Typeface bodyTypeface;
    /**
     * The same drawable serves as placeholder and error image for the logo and background loads,
     * and those loads run at high priority.
     */
    RequestOptions placeholderOptions = new RequestOptions().error(2131232069)
            .placeholder(2131232069)
            .priority(Priority.HIGH);

    public MusicAdapter(Context context, List<MusicFeedItem> modelArrayList, ItemActionListener listener, String eventId, String departmentId, String riderId) {

        this.context = context;
        // The list reference is stored as is and not copied.
        items = modelArrayList;
        this.listener = listener;
        this.eventId = eventId;
        this.departmentId = departmentId;
        this.riderId = riderId;
    }

    /**
     * Looks the item up with indexOf, so the first equal entry is removed. An item not in the list
     * gives -1 and nothing happens.
     */
    private void removeItem(MusicFeedItem item) {
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends without any notify call, so the caller must tell the RecyclerView about the new
     * rows.
     */
    public void addItems(List<MusicFeedItem> postItems) { items.addAll(postItems); }

    /**
     * The blank MusicFeedItem is only a placeholder row. With loading set, getItemViewType maps
     * the last position to the progress layout.
     */
    public void showLoading() {
        loading = true;
        addItem(new MusicFeedItem());
    }

    /**
     * Each pass removes the front item and posts a separate removal notice, until getItemCount
     * reaches 0.
     */
    public void clear() {
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    MusicFeedItem getItem(int position) { return items.get(position); }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * getItemViewType only returns 0 or 1, so the null return is never reached for view types this
     * adapter produces.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_music, parent, false));
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
        }
        return null;
    }

    /**
     * Precondition: call only after showLoading, while its placeholder is still the last row. On
     * an empty list, lastPosition is -1 and getItem throws. The null check only skips the removal
     * when the last element itself is null.
     */
    public void hideLoading() {
        loading = false;
        int lastPosition = items.size() - 1;
        MusicFeedItem result = getItem(lastPosition);
        if (result != null) {
            items.remove(lastPosition);
            notifyItemRemoved(lastPosition);
        }
    }

    /**
     * Shows a progress dialog, then posts the report as form fields through the shared Volley
     * queue. The report dialog closes only when the server answers "true" in its "response" key.
     * Either way the server's "message" is shown as a toast.
     */
    public void sendReport(String riderId, String audioId, String challengeId, String whichReport, String reportMsg, AlertDialog dialog) {
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Config.K2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("Response", response);
                        Toast toast;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Both keys are read with getString, so a reply missing either one
                            // ends in the JSONException catch, which shows the general error.
                            String success = jsonObject.getString("response");
                            String msg = jsonObject.getString("message");
                            // A failed report leaves the report dialog open so the user can try
                            // again. Only the toast is shown.
                            if (success.equals("true")) {
                                dialog.dismiss();
                                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                            } else { toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT); }
                            toast.show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley calls this when it builds the POST body. challengeId is sent as "eventID" and
            // whichReport as "issue".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parameterMap = new HashMap<>();
                parameterMap.put("eventID", challengeId);
                parameterMap.put("riderID", riderId);
                parameterMap.put("audioID", audioId);
                parameterMap.put("issue", whichReport);
                parameterMap.put("message", reportMsg);
                parameterMap.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", "" + parameterMap);
                return parameterMap;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Card for one music post. Bind attaches every click listener again on each call, so a
     * recycled card never keeps handlers from an earlier item.
     */
    public class MusicViewHolder extends BaseViewHolder {
        TextView tvName, tvDate, tvJury, tvLikeCount, tvMusicName, tvCommentCount, tvLeagueName, likeTv;
        ImageView ivPlay, imgUnlike, imgLike, ivProfile, ivLogo, ivBackground;
        LinearLayout llShare, llHeader, llComment, llReport, linearLike;
        RelativeLayout relativeLayout;

        public MusicViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            tvDate = view.findViewById(R.id.tv_date);
            tvJury = view.findViewById(R.id.tv_jury);
            llShare = view.findViewById(R.id.ll_share);
            ivProfile = view.findViewById(R.id.iv_profile);
            tvLikeCount = view.findViewById(R.id.tv_like_count);
            imgLike = view.findViewById(R.id.img_like);
            imgUnlike = view.findViewById(R.id.img_un_like);
            llReport = view.findViewById(R.id.ll_report);
            linearLike = view.findViewById(R.id.linear_like);
            llComment = view.findViewById(R.id.ll_comment);
            llHeader = view.findViewById(R.id.ll_header);
            tvCommentCount = view.findViewById(R.id.tv_comment_count);
            tvLeagueName = view.findViewById(R.id.tv_league_name);
            tvMusicName = view.findViewById(R.id.tv_music_name);
            // Both fonts are loaded from assets on every holder creation and stored in the
            // adapter's fields, so each new holder overwrites them.
            headingTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");
            bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Regular.ttf");
            tvLeagueName.setTypeface(headingTypeface);
            tvMusicName.setTypeface(bodyTypeface);
            ivPlay = view.findViewById(R.id.iv_play);
            ivLogo = view.findViewById(R.id.iv_logo);
            ivBackground = view.findViewById(R.id.iv_background);
            relativeLayout = view.findViewById(R.id.relativeLayout);
            likeTv = view.findViewById(R.id.like_tv);
        }

        @Override
        public void bind(final int position) {
            super.bind(position);
            final MusicFeedItem item = items.get(position);
                    tvName.setText(item.getName());
                    tvDate.setText(item.getDate());
            // The activity id is the key sent as "imageID" or "activityID" in the like,
            // likes-list, comment, share and report flows.
            final String imageId = item.getActivityId();

            ivPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(item, "play");
                }
            });
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemAction(item, "detail");
                }
            });
            // trim() needs a non-null profile image string.
            String image = item.getProfileImage().trim();
            Glide.with(context).load(image).apply(ImageOptions.profileOptions).into(ivProfile);
            Glide.with(context).load(item.getLogo()).apply(placeholderOptions).into(ivLogo);
            Glide.with(context).load(item.getBackgroundImage()).apply(placeholderOptions).into(ivBackground);
            tvLeagueName.setText(item.getLeagueName());
            tvMusicName.setText(item.getMusicName());
            // isLiked holds the own-post flag. Own posts show share and hide report, other posts
            // do the reverse, and the same flag steers the like tap and the jury badge.
            final boolean isLiked = item.isOwnPost();
            if (isLiked) {
                llShare.setVisibility(View.VISIBLE);
                llReport.setVisibility(View.GONE);
            } else { llShare.setVisibility(View.GONE); llReport.setVisibility(View.VISIBLE); }

            tvLikeCount.setText(item.getLikeCount());
            // The like count must be an integer string. 1 or less picks R.string.shab and 2 or
            // more picks R.string.shabs. For example, "0" and "1" both give shab, and "3" gives
            // shabs.
            int likeCount = Integer.parseInt(item.getLikeCount().trim());
            if (likeCount > 1) { likeTv.setText(context.getResources().getString(R.string.shabs)); }
            else { likeTv.setText(context.getResources().getString(R.string.shab)); }

            tvCommentCount.setText(item.getCommentCount());
            // A null like status counts as 0. Status 0 shows the like icon, and any other integer
            // shows the unlike icon.
            int value = item.getLikeStatus() != null ? Integer.parseInt(item.getLikeStatus()) : 0;
            if (value == 0) { imgLike.setVisibility(View.VISIBLE); imgUnlike.setVisibility(View.GONE); }
            else { imgUnlike.setVisibility(View.VISIBLE); imgLike.setVisibility(View.GONE); }

            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For an own post, this tap opens the likes list instead of adding a like.
                    if (!isLiked) {
                        MusicAdapter adapter = getAdapter();
                        imgLike.setVisibility(View.GONE);
                        imgUnlike.setVisibility(View.VISIBLE);
                        String likeC = tvLikeCount.getText().toString();
                        // The new count comes from the text on screen, not from the item. For
                        // example, "4" becomes 5, shown as "5" with the plural label.
                        int countInt = Integer.parseInt(likeC) + 1;
                        tvLikeCount.setText(String.valueOf(countInt));
                        if (countInt > 1) {
                            likeTv.setText(adapter.context.getResources().getString(R.string.shabs));
                        } else {
                            likeTv.setText(adapter.context.getResources().getString(R.string.shab));
                        }
                        // Rebuilds the list entry with the new count and status "1" without a
                        // notify call. The views were already updated above, and the stored entry
                        // is read the next time the row binds.
                        replaceItem(position, items, item, String.valueOf(countInt), String.valueOf("1"));
                        // Records "like" in preferences under the row position as a string, for
                        // example key "2" for the third row.
                        PrefsHelper.putString(String.valueOf(position), "like", adapter.context);
                        // The like itself is sent by LikeService. The extras carry the post id,
                        // the value "1", the adapter's ids and the type "music".
                        Intent likeService = new Intent(context, LikeService.class);
                        likeService.putExtra("imageID",imageId);
                        likeService.putExtra("likeValue","1");
                        likeService.putExtra("eventID",adapter.eventId);
                        likeService.putExtra("departmentID", adapter.departmentId);
                        likeService.putExtra("riderID", adapter.riderId);
                        likeService.putExtra("type","music");
                        context.startService(likeService);
                    } else {
                        context.startActivity(new Intent(context, LikesViewActivity.class).putExtra("eventID", eventId)
                                .putExtra("departmentID", departmentId)
                                .putExtra("riderID", riderId).putExtra("imageID", imageId).putExtra("type","music"));
                    }
                }
            });
            imgUnlike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MusicAdapter adapter = getAdapter();
                    imgLike.setVisibility(View.VISIBLE);
                    imgUnlike.setVisibility(View.GONE);
                    String likeC = tvLikeCount.getText().toString();
                    // Mirrors the like path: for example, "5" on screen becomes 4, and the entry
                    // is rebuilt with status "0". There is no own-post check here, and no
                    // preference is written.
                    int countInt = Integer.parseInt(likeC) - 1;
                    tvLikeCount.setText(String.valueOf(countInt));
                    if (countInt > 1) {
                        likeTv.setText(adapter.context.getResources().getString(R.string.shabs));
                    } else {
                        likeTv.setText(adapter.context.getResources().getString(R.string.shab));
                    }
                    replaceItem(position, items, item, String.valueOf(countInt), String.valueOf("0"));

                    Intent likeService = new Intent(context, LikeService.class);
                    likeService.putExtra("imageID", imageId);
                    likeService.putExtra("likeValue", "0");
                    likeService.putExtra("eventID", adapter.eventId);
                    likeService.putExtra("departmentID", adapter.departmentId);
                    likeService.putExtra("riderID", adapter.riderId);
                    likeService.putExtra("type", "music");
                    context.startService(likeService);
                }
            });
            // Tapping the like area opens the list of likers for this post.
            linearLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, LikesViewActivity.class).putExtra("eventID", eventId)
                            .putExtra("departmentID", departmentId)
                            .putExtra("riderID", riderId).putExtra("imageID", imageId)
                            .putExtra("type", "music"));
                }
            });
            // The event id is passed to CommentActivity as "challengeID".
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("activityID", imageId);
                    intent.putExtra("challengeID", eventId);
                    intent.putExtra("type", "music");
                    context.startActivity(intent);
                }
            });
            llShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is the item's share URL with the activity id appended
                    // directly, for example "abc/" plus "42" gives "abc/42".
                    String shareURL = item.getShareUrl().concat(imageId);
                    Log.d("sahreurl", shareURL);
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
                    context.startActivity(Intent.createChooser(sendIntent, "Share"));
                }
            });
            // A new ReportClickListener per bind ties the report dialog to this holder and to the
            // current post's id.
            llReport.setOnClickListener(new ReportClickListener(this, imageId));
            // Jury styling is applied only when jury is enabled; otherwise tvJury is hidden.
            if (item.getJuryEnabled().equalsIgnoreCase("1")) {
                if (isLiked) { tvJury.setVisibility(View.GONE); } else { tvJury.setVisibility(View.VISIBLE); }
                // Jury status 1 shows white text on the black card, and any other value shows
                // black text on the white card.
                int jury = item.getJuryStatus();
                if (jury == 1) {
                    tvJury.setTextColor(context.getResources().getColor(R.color.white));
                    tvJury.setBackground(context.getResources().getDrawable(R.drawable.black_backcard_5sdp));
                } else {
                    tvJury.setTextColor(context.getResources().getColor(R.color.black));
                    tvJury.setBackground(context.getResources().getDrawable(R.drawable.white_backcard_5sdp));
                }
            } else { tvJury.setVisibility(View.GONE); }
            // The listener is set even when tvJury is hidden; a hidden view gets no taps.
            tvJury.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onJuryClicked(imageId);
                }
            });
        }

        /**
         * Lets the report listeners in other files reach the adapter's context, ids and
         * sendReport.
         */
        final MusicAdapter getAdapter() {
            return MusicAdapter.this;
        }

        @Override
        protected void unbind() { }
    }

    /**
     * Row for type 0, the progress placeholder added by showLoading.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressBar;
        ProgressViewHolder(View v) {
            super(v);
            progressBar = (RelativeLayout) v.findViewById(R.id.progressBar);
        }

        @Override protected void unbind() { }
    }

    /**
     * Sets jury status 1 on the first item whose activity id matches, ignoring case, then stops.
     * No notify call is made, so the caller must refresh the row.
     */
    public void markItemLiked(String activityId) {
        for (int i = 0; i < items.size(); i++) {
            MusicFeedItem category = items.get(i);
            if (category.getActivityId().equalsIgnoreCase(activityId)) { category.setJuryStatus(1); break; }
        } }

    /**
     * Builds a new item that copies every field of model except like count and like status, which
     * come from the arguments. It then replaces the entry at position without a notify call. The
     * position must still be valid in modelArrayList.
     */
    public void replaceItem(int position, List<MusicFeedItem> modelArrayList, MusicFeedItem model, String likeCount, String likeValue) {
        MusicFeedItem newModel = new MusicFeedItem();
        newModel.setActivityId(model.getActivityId());
        newModel.setAudioUrl(model.getAudioUrl());
        newModel.setRiderId(model.getRiderId());
        newModel.setOwnPost(model.isOwnPost());
        newModel.setName(model.getName());
        newModel.setMusicId(model.getMusicId());
        newModel.setProfileImage(model.getProfileImage());
        newModel.setDate(model.getDate());
        newModel.setMusicName(model.getMusicName());
        newModel.setDepartmentId(model.getDepartmentId());
        newModel.setLikeCount(likeCount);
        newModel.setLikeStatus(likeValue);
        newModel.setCommentCount(model.getCommentCount());
        newModel.setEventId(model.getEventId());
        newModel.setShareUrl(model.getShareUrl());
        newModel.setLeagueName(model.getLeagueName());
        newModel.setLogo(model.getLogo());
        newModel.setBackgroundImage(model.getBackgroundImage());
        newModel.setJuryStatus(model.getJuryStatus());
        newModel.setJuryEnabled(model.getJuryEnabled());
        modelArrayList.set(position, newModel); }

    /**
     * A null list counts as empty.
     */
    @Override public int getItemCount() { return items == null ? 0 : items.size(); }

    @Override public int getItemViewType(int position) {
        Log.d("modelArrayList", "" + items.size());
        // For example, with loading set and 5 items, position 4 is type 0 (progress) and positions
        // 0 to 3 are type 1 (music card).
        return loading && position == items.size() - 1 ? 0 : 1;
    }

    /**
     * Notifies the insert at the new last index, so the row appears at once, unlike addItems.
     */
    public void addItem(MusicFeedItem postItems) {
        items.add(postItems);
        notifyItemInserted(items.size() - 1);
    }
}
