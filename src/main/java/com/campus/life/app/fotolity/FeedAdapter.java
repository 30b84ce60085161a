/*
 * Binds a list of JuryQuestion records into image feed cards, reading uploader, photo, date and
 * like/vote state from reused fields such as title, hint, category, extraText, sortOrder, count,
 * remark and groupTitle. onBindViewHolder sets visibility from flag strings, fills text and
 * images, and attaches click handlers. Like and vote taps change the visible counter first, write
 * a rebuilt item back into the list through updateItem, and then send the change out: likes go
 * through LikeService and votes through postRating. Image, report, like-layout and jury taps go to
 * the listeners given to the constructor. Vote limits come from static counters on ImageHomeScreen
 * that this adapter also changes.
 */
package com.campus.life.app.fotolity;

import app.follow.JuryQuestion;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FeedAdapter
 *
 * Responsible for rendering each feed item (image card).
 *
 * Responsibilities include:
 * - Displaying uploader details (name, date, avatar)
 * - Rendering image preview
 * - Handling like / unlike actions
 * - Handling vote / unvote actions
 * - Forwarding image taps to the listener
 * - Opening friend profile
 * - Submitting rating via dialog
 * - Jury vote indicator handling
 *
 * Callbacks are used to communicate back to the owner of the list.
 */
public class FeedAdapter extends RecyclerView.Adapter<FeedAdapter.FeedViewHolder> {

    // ---------------- Callback Interfaces ----------------

    public interface ImageActionListener {

        /* Triggered when user taps the image */
        void onImageOpen(String name,
                         String profileImage,
                         String imageUrl,
                         int likeCount,
                         String imageId,
                         String riderId,
                         String challengeLink);

        /* Triggered from report action */
        void onImageRate(String imageId, String riderId);
    }

    /**
     * Called from the like layout tap with the like count captured when the row was bound, not
     * with any count changed later by the like icons.
     */
    public interface LikeListener {

        /* Called when the like layout is tapped */
        void onLikeChanged(String imageId, int likeCount);
    }

    /**
     * Receives the item's status as the image id and its getImage value as the second argument.
     */
    public interface JuryVoteListener {

        /* Triggered when jury vote icon clicked */
        void onJuryVote(String imageId, String imageName);
    }

    // ---------------- Data ----------------

    // Context for inflating views
    Context context;

    // Dataset shown by the adapter
    List<JuryQuestion> items;

    // Callback references
    ImageActionListener imageListener;
    LikeListener likeListener;
    JuryVoteListener juryListener;

    // IDs required for network + navigation
    String shareSetting;
    /**
     * riderId is sent with every request and is compared with each item's getExtra to tell the
     * viewer's own uploads from others'. eventId goes to votes, likes and comments, and
     * departmentId only to LikeService.
     */
    String eventId, riderId, departmentId, extraId;


    /**
     * Note the argument order: extraID comes before dept, and dept is stored as departmentId. The
     * listeners are not null-checked, so each one must be non-null if its tap can happen, or the
     * call throws NullPointerException.
     */
    public FeedAdapter(Context context,
                       List<JuryQuestion> items,
                       ImageActionListener imageListener,
                       LikeListener likeListener,
                       JuryVoteListener juryListener,
                       String eventId,
                       String riderId,
                       String extraID,
                       String dept)
    {
        this.context = context;
        this.items = items;
        this.imageListener = imageListener;
        this.likeListener = likeListener;
        this.juryListener = juryListener;
        this.eventId = eventId;
        this.departmentId = dept;
        this.riderId = riderId;
        this.extraId = extraID;
    }


    /* Inflates feed_layout row */
    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the parent's layout params apply and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.feed_layout, parent, false);

        return new FeedViewHolder(view);
    }

    /* Submits vote/unvote rating to server */

    public void postRating(String imageid, String rating) {
        // The app's shared request queue is used for each call.
        RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
        // The request is built only when online. Offline, the call returns without any message,
        // unlike the rating dialog path, which shows the no-internet notice.
        if (NetworkUtil.isOnline(context)) {
            // The response is only logged and errors are ignored, so the icon and count already
            // changed by the caller stay as they are whatever the server answers.
            StringRequest strReq = new StringRequest(Request.Method.POST, Constants.imageFeedVotes, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    Log.d("voterespo",response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                // Sent as form fields to the same endpoint the rating dialog uses. Here rating is
                // "1" for a vote or "0" for an unvote.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("imageID", imageid);
                    params.put("rating", String.valueOf(rating));
                    Log.e("Param_Data", "" + params.toString());
                    return params;
                }
            };
            requestQueue.add(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            strReq.setShouldCache(false);
        }

    }

    /* Replaces the list item with a copy carrying the new like or vote state */
    public void updateItem(int position, List<JuryQuestion> mdataModels, JuryQuestion mdataModelNew, int likeCount, int actionVote, String actionStatus) {
        // Builds a new JuryQuestion by copying fields from the current item, then puts it at
        // position. Fields not copied here, such as the answered flag set by the like layout tap,
        // are not carried over to the new item.
        JuryQuestion mtaskData = new JuryQuestion();
        mtaskData.setCategory(mdataModelNew.getCategory());
        mtaskData.setHint(mdataModelNew.getHint());
        mtaskData.setTitle(mdataModelNew.getTitle());
        // "like" writes the count to sortOrder and the flag to count, which onBind reads as like
        // state. Any other status, here "vote", writes them as strings into remark and groupTitle.
        // Example: voting on an item whose remark is "4" gives remark "5" and groupTitle "1". A
        // null actionStatus throws.
        if (actionStatus.equalsIgnoreCase("like")) {
            mtaskData.setSortOrder(likeCount);
            mtaskData.setCount(actionVote);
            mtaskData.setRemark(mdataModelNew.getRemark());
            mtaskData.setGroupTitle(mdataModelNew.getGroupTitle());
        } else {
            mtaskData.setRemark(String.valueOf(likeCount));
            mtaskData.setGroupTitle(String.valueOf(actionVote));
            mtaskData.setSortOrder(mdataModelNew.getSortOrder());
            mtaskData.setCount(mdataModelNew.getCount());
        }
        mtaskData.setStatus(mdataModelNew.getStatus());
        mtaskData.setExtra(mdataModelNew.getExtra());
        mtaskData.setExtraText(mdataModelNew.getExtraText());
        mtaskData.setLabel(mdataModelNew.getLabel());
        mtaskData.setQuestionGroup(mdataModelNew.getQuestionGroup());
        mtaskData.setAnswerLabel(mdataModelNew.getAnswerLabel());
        mtaskData.setReference(mdataModelNew.getReference());
        mtaskData.setImage(mdataModelNew.getImage());
        mtaskData.setUrl(mdataModelNew.getUrl());
        mtaskData.setImageUrl(mdataModelNew.getImageUrl());
        mtaskData.setType(mdataModelNew.getType());
        // position must be a valid index into the list. No notify call follows, so the row keeps
        // the views the click handler already changed, and the new values are used the next time
        // the row is bound.
        mdataModels.set(position, mtaskData);
    }

    // ---------------- ViewHolder ----------------

    public class FeedViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatarView;
        ImageView photoView;
        TextView dateView,
                likeCountView,
                commentCountView,
                nameView,
                likeLabelView,
                juryBadge,
                imageTitleView,
                voteButton,
                voteCountView;

        ImageView likeIcon,
                unlikeIcon,
                voteIcon,
                unvoteIcon;

        LinearLayout likeLayout,
                reportLayout,
                shareLayout,
                voteLayout,
                commentLayout,
                voteContainer;

        /**
         * Looks up every view once per holder. It also sets the adapter-wide shareSetting from the
         * "disableShare" preference, with "0" as the default. onBind checks the separate
         * "disableImageShare" key.
         */
        public FeedViewHolder(View view) {
            super(view);
            /* Bind UI components from XML */
            likeCountView = view.findViewById(R.id.tv_like_count);
            nameView = view.findViewById(R.id.tv_name);
            likeLabelView = view.findViewById(R.id.tv_like_name);
            avatarView = view.findViewById(R.id.circularView);
            likeIcon = view.findViewById(R.id.img_like);
            unlikeIcon = view.findViewById(R.id.img_un_like);
            photoView = view.findViewById(R.id.imageView);
            likeLayout = view.findViewById(R.id.linear_like);
            dateView = view.findViewById(R.id.tv_date);
            juryBadge = view.findViewById(R.id.juryvote);
            voteButton = view.findViewById(R.id.bt_vote);
            imageTitleView = view.findViewById(R.id.tv_imagetitle);
            commentLayout = view.findViewById(R.id.ll_comment);
            commentCountView = view.findViewById(R.id.tv_comment_count);
            reportLayout = view.findViewById(R.id.ll_report);
            shareLayout = view.findViewById(R.id.ll_share);
            voteCountView = view.findViewById(R.id.tv_vote_count);
            voteIcon = view.findViewById(R.id.img_vote);
            unvoteIcon = view.findViewById(R.id.img_unvote);
            voteLayout = view.findViewById(R.id.linear_vote);
            voteContainer = view.findViewById(R.id.ll_vote);

            // Read configuration preference for share availability
            shareSetting = PrefsHelper.getString2("disableShare","0",context);
        }

        /* Forward image tap to the listener */

        public void notifyImageOpen(String name,
                                    String profileImage,
                                    String imagePath,
                                    int likeCount,
                                    String imageId,
                                    String riderId,
                                    String challengeLink) {
            // Forwards directly, so imageListener must be non-null.
            imageListener.onImageOpen(
                    name,
                    profileImage,
                    imagePath,
                    likeCount,
                    imageId,
                    riderId,
                    challengeLink
            );
        }

        /* Trigger report functionality */
        public void notifyImageRate(String imageId, String riderId) {
            // The report tap passes the item's status id and the uploader id from getExtra.
            imageListener.onImageRate(imageId, riderId);
        }

        /* Notify listener about like change */
        public void notifyLikeChanged(String imageId, int likeCount) {
            likeListener.onLikeChanged(imageId, likeCount);
        }
    }


    @Override
    public int getItemCount() {
        // This is the same list that updateItem changes in place, so the count stays the same
        // across like and vote taps.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView reuses a
        // holder only for the same position. That keeps the visibility and text set on a holder
        // matched to its item. onCreateViewHolder ignores the type.
        return position;
    }

    /* Main binding logic */
    @Override
    public void onBindViewHolder(final FeedViewHolder holder, int position) {
        final JuryQuestion object = items.get(position);
        final String date = object.getExtraText();
        final String type  = object.getType();
        // The status value serves as the image id for every request, the comment screen and the
        // share text.
        final String imageId = object.getStatus();
        final String name = object.getTitle();
        final String avatarImage = object.getHint();
        final String photoImage = object.getCategory();
        final int itemPosition = position;
        final int likeCount = object.getSortOrder();
        // extra holds the uploader's id and is compared with riderId to decide own-upload
        // behaviour.
        final String extra = object.getExtra();



        // Show jury badge only if item belongs to jury group
        final String isJuryvote = object.getLabel();
        final String questionGroup = object.getQuestionGroup();
        // Both values must be exactly "1", and a null label or group throws. The badge's tap goes
        // to juryListener.
        if (isJuryvote.equals("1") && questionGroup.equals("1")) {
            holder.juryBadge.setVisibility(View.VISIBLE);
        } else {
            holder.juryBadge.setVisibility(View.GONE);
        }


        // Voting container visibility logic
        if (object.getReference().equalsIgnoreCase("1")) {

            // Reference "1" uses the rating-dialog mode: the vote button shows only while
            // groupTitle is "0", and a successful rating hides it.
            if (object.getGroupTitle().equalsIgnoreCase("0")) {
                holder.voteButton.setVisibility(View.VISIBLE);
            } else {
                holder.voteButton.setVisibility(View.GONE);
            }
        } else if (object.getReference().equalsIgnoreCase("2")) {
            // Reference "2" uses the inline counter mode. This method only ever sets voteContainer
            // to VISIBLE, so its hidden state comes from the inflated layout.
            holder.voteContainer.setVisibility(View.VISIBLE);
            // remark holds the vote count as text. The vote and unvote handlers parse this text
            // with Integer.parseInt, so a non-numeric remark throws on tap.
            holder.voteCountView.setText(object.getRemark());

            if (object.getGroupTitle().equalsIgnoreCase("1")) {
                holder.unvoteIcon.setVisibility(View.VISIBLE);
                holder.voteIcon.setVisibility(View.GONE);
            } else {
                holder.unvoteIcon.setVisibility(View.GONE);
                holder.voteIcon.setVisibility(View.VISIBLE);

            }
        } else {
            holder.voteButton.setVisibility(View.GONE);
        }


        // count acts as the like flag. 0 shows the like icon so the row can be liked, and any
        // other value shows the unlike icon.
        final int isAnswerChecked = object.getCount();
        Log.e("Position", "Pos:" + itemPosition);

        // Set like icon state
        if (isAnswerChecked == 0) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.unlikeIcon.setVisibility(View.GONE);
        } else {
            holder.unlikeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
        }


        // Show image title if present
        if (object.getUrl().equals("") && object.getUrl().isEmpty()) {
            // Both checks test for the empty string, so the title is hidden only when the url text
            // is empty. A null url throws.
            holder.imageTitleView.setVisibility(View.GONE);
        } else {
            holder.imageTitleView.setVisibility(View.VISIBLE);
            holder.imageTitleView.setText(object.getUrl());
        }

        // Like label pluralization
        if (likeCount > 1) {

            // Counts above 1 use R.string.shabs, and 0 or 1 use R.string.shab. The like handlers
            // repeat the same rule after each change.
            holder.likeLabelView.setText(this.context.getResources().getString(R.string.shabs));
        } else {

            holder.likeLabelView.setText(this.context.getResources().getString(R.string.shab));
        }



        // Bind textual data
        holder.nameView.setText(name);
        holder.likeCountView.setText(String.valueOf(likeCount));
        // The comment count shown is the item's getImageUrl text.
        holder.commentCountView.setText(object.getImageUrl());
        holder.dateView.setText(date);

        // Glide loads both images asynchronously. The avatar falls back to ic_user on error, and
        // the photo shows no_image while loading and on error.
        Glide.with(context)
                .load(avatarImage)
                .apply(new RequestOptions().error(R.drawable.ic_user))
                .into(holder.avatarView);

        Glide.with(context)
                .load(photoImage)
                .apply(new RequestOptions().error(R.drawable.no_image).placeholder(R.drawable.no_image))
                .into(holder.photoView);


        // Share option for own uploads, report option for others' uploads
        if (object.getExtra().equals(riderId)) {
            // Own uploads show share but not report, while others' uploads show report but not
            // share. In reference "2" mode both are hidden and the vote container is shown
            // instead.
            if (object.getReference().equalsIgnoreCase("2")){
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.voteContainer.setVisibility(View.VISIBLE);
            }else {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            }
        } else {
            if (object.getReference().equalsIgnoreCase("2")){
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.voteContainer.setVisibility(View.VISIBLE);
            }else {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.GONE);
            }
        }
        // The uploader id from extra is passed as riderId, and the item's type is passed as
        // challengeLink.
        holder.photoView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                holder.notifyImageOpen(
                        name,
                        avatarImage,
                        photoImage,
                        likeCount,
                        imageId,
                        extra,
                        type
                );
            }
        });

        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("uploadedPhotoCustomerID", extra);
                Log.e("imageID", imageId);
                // Reads the status again at tap time, which is the same value as imageId.
                holder.notifyImageRate(object.getStatus(), extra);
            }
        });
        // Runs after the share/report choice above, so this preference can hide share even on the
        // viewer's own uploads.
        if (PrefsHelper.getString2("disableImageShare", "0", context).equalsIgnoreCase("1")) {
            holder.shareLayout.setVisibility(View.GONE);
        }

        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared text is the type string followed directly by the status id, with no
                // separator.
                String jury_extra_text = object.getType().concat(object.getStatus());
                String shareBody = jury_extra_text;
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(sharingIntent, "Share"));

            }
        });
        holder.voteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the viewer's own upload are ignored with no message.
                if (!object.getExtra().equals(riderId)) {

                    // A voteLimit of 0 means no limit, so the vote counts without raising
                    // myVotedCount. Otherwise, with a limit of 3 and myVotedCount 2, the vote is
                    // allowed and myVotedCount becomes 3. The next vote on any row then shows the
                    // alert toast and returns before postRating.
                    if (ImageHomeScreen.voteLimit == 0) {
                        holder.voteIcon.setVisibility(View.GONE);
                        holder.unvoteIcon.setVisibility(View.VISIBLE);
                        // The count comes from the text on screen, not from the model, so it
                        // reflects earlier taps on this row.
                        int currentCount = Integer.parseInt(holder.voteCountView.getText().toString());
                        currentCount++;
                        holder.voteCountView.setText(String.valueOf(currentCount));
                        // The "vote" action stores the new count in remark and the voted flag 1 in
                        // groupTitle.
                        updateItem(position, items, items.get(position), currentCount, 1, "vote");
                    } else {
                        if (ImageHomeScreen.myVotedCount < ImageHomeScreen.voteLimit) {
                            holder.voteIcon.setVisibility(View.GONE);
                            holder.unvoteIcon.setVisibility(View.VISIBLE);
                            int currentCount = Integer.parseInt(holder.voteCountView.getText().toString());
                            currentCount++;
                            holder.voteCountView.setText(String.valueOf(currentCount));
                            updateItem(position, items, items.get(position), currentCount, 1, "vote");
                            ImageHomeScreen.myVotedCount++;
                        } else {

                            // Local vote limit reached
                            Toast.makeText(context, ImageHomeScreen.voteLimitAlertMessage, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Notify server about vote action
                    postRating(object.getStatus(),"1");
                }
            }
        });
        holder.unvoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Own uploads are ignored here as well. Unvoting lowers the shared myVotedCount,
                // which frees one vote for the limit check.
                if (!object.getExtra().equals(riderId)) {
                    holder.voteIcon.setVisibility(View.VISIBLE);
                    holder.unvoteIcon.setVisibility(View.GONE);
                    int currentCount = Integer.parseInt(holder.voteCountView.getText().toString());
                    currentCount--;
                    holder.voteCountView.setText(String.valueOf(currentCount));
                    // Flag 0 writes groupTitle "0", so the next bind shows the vote icon again.
                    updateItem(position, items, items.get(position), currentCount, 0, "vote");
                    ImageHomeScreen.myVotedCount--;
                    postRating(object.getStatus(),"0");

                }
            }
        });
        // Raises the count on screen at once, for example from 1 to 2, which switches the label to
        // the plural resource. The request then goes out through LikeService, and nothing reverts
        // the view if it fails.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.likeIcon.setVisibility(View.GONE);
                holder.unlikeIcon.setVisibility(View.VISIBLE);
                int currentCount = Integer.parseInt(holder.likeCountView.getText().toString());
                currentCount++;
                holder.likeCountView.setText(String.valueOf(currentCount));
                if (currentCount > 1) {

                    holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                } else {

                    holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                }
                updateItem(position, items, items.get(position), currentCount, 1, "like");
                // Stores "like" in preferences under the row position as the key, for example "3".
                // The unlike handler does not change this entry.
                PrefsHelper.putString(position + "", "like", context);
                // Start LikeService to send the like
                Intent serviceLike = new Intent(context, LikeService.class);
                // LikeService gets likeValue "1" along with the image, event, department and rider
                // ids, and type "fotolity".
                serviceLike.putExtra("imageID", imageId);
                serviceLike.putExtra("likeValue", "1");
                serviceLike.putExtra("eventID", eventId);
                serviceLike.putExtra("departmentID", departmentId);
                serviceLike.putExtra("riderID", riderId);
                serviceLike.putExtra("type", "fotolity");
                context.startService(serviceLike);


            }
        });
        // Marks the current list item as answered and reports the bind-time like count to
        // likeListener.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items.get(position).setAnswered(true);
                holder.notifyLikeChanged(imageId, likeCount);
            }
        });
        // Mirrors the like handler: for example 2 becomes 1, the label switches to the singular
        // resource, and likeValue "0" is sent.
        holder.unlikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.likeIcon.setVisibility(View.VISIBLE);
                holder.unlikeIcon.setVisibility(View.GONE);
                int currentCount = Integer.parseInt(holder.likeCountView.getText().toString());
                currentCount--;
                holder.likeCountView.setText(String.valueOf(currentCount));
                if (currentCount > 1) {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                } else {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                }
                updateItem(position, items, items.get(position), currentCount, 0, "like");
                Intent serviceLike = new Intent(context, LikeService.class);
                serviceLike.putExtra("imageID", imageId);
                serviceLike.putExtra("likeValue", "0");
                serviceLike.putExtra("eventID", eventId);
                serviceLike.putExtra("departmentID", departmentId);
                serviceLike.putExtra("riderID", riderId);
                serviceLike.putExtra("type", "fotolity");
                context.startService(serviceLike);

            }
        });
        // Passes the status id and the item's getImage value.
        holder.juryBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                juryListener.onJuryVote(imageId, object.getImage());
            }
        });
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only opens profiles of other uploaders. The friend number comes from the trimmed
                // answerLabel, and an empty value does nothing.
                if (!riderId.equalsIgnoreCase(extra)) {
                    String friendNum = object.getAnswerLabel().trim();
                    if (!friendNum.isEmpty()) {
                        // Open profile of uploader
                        Intent intent = new Intent(context, FriendProfileActivity.class);
                        intent.putExtra("friendnum", friendNum);
                        context.startActivity(intent);                    }
                }

            }
        });
        // Opens comments with the image id as activityID and the event id as challengeID.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentComment = new Intent(context, CommentActivity.class);
                intentComment.putExtra("activityID", imageId);
                intentComment.putExtra("challengeID", eventId);
                intentComment.putExtra("type", "fotolity");
                context.startActivity(intentComment);
            }
        });
        // Opens a rating dialog. Because it is not cancelable, back or outside taps don't close
        // it; only the close icon or a successful submit does.
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);

                final View dialogView = inflater.inflate(R.layout.appuserreview_dialog_, null);
                builder.setView(dialogView);
                builder.setCancelable(false);

                ImageView img_back = dialogView.findViewById(R.id.close);
                Button bt_submit = dialogView.findViewById(R.id.bt_submit);
                final RatingBar ratingBar = dialogView.findViewById(R.id.ratingBar);
                final android.app.AlertDialog dialog = builder.create();
                // The transparent window background lets the dialog layout's own background show.
                // getWindow is non-null here because create has already run.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                bt_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A rating of 0 means no star was chosen, so the "Please enter rating"
                        // toast is shown and nothing is sent.
                        final Float rating = ratingBar.getRating();

                        if (rating > 0) {

                            // Ensure internet availability before request
                            RequestQueue requestQueue = RequestManager.getInstance(context).getRequestQueue();
                            if (NetworkUtil.isOnline(context)) {
                                // The progress dialog cannot be cancelled and is dismissed on each
                                // outcome: success, JSON error and network error.
                                final ProgressDialog progressDialog = new ProgressDialog(context);
                                progressDialog.setMessage("Please wait...");
                                progressDialog.show();
                                progressDialog.setCancelable(false);
                                StringRequest strReq = new StringRequest(Request.Method.POST, Constants.imageFeedVotes, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            progressDialog.dismiss();
                                            Log.e("response", "" + response);
                                            JSONObject jsonObject = new JSONObject(response);
                                            // Expects JSON with "response" and "message". "true"
                                            // hides the vote button, shows the message and closes
                                            // the dialog. Any other value shows the raw response
                                            // and leaves the dialog open for another try. A
                                            // missing key throws JSONException, which only closes
                                            // the progress dialog.
                                            String status = jsonObject.getString("response");
                                            String message = jsonObject.getString("message");
                                            if (status.equals("true")) {
                                                holder.voteButton.setVisibility(View.GONE);
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            } else {
                                                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();

                                            }

                                        } catch (JSONException e) {
                                            progressDialog.dismiss();
                                            Log.d("saveactivity_excep", "" + e);
                                            e.printStackTrace();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // On a network error only the progress dialog closes, and
                                        // the rating dialog stays open.
                                        progressDialog.dismiss();
                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("riderID", riderId);
                                        params.put("eventID", eventId);
                                        params.put("imageID", imageId);
                                        // The rating is sent as float text, for example "4.0" for
                                        // four stars, to the same endpoint that postRating uses
                                        // with "1" or "0".
                                        params.put("rating", String.valueOf(rating));
                                        Log.e("Param_Data", "" + params.toString());
                                        return params;
                                    }
                                };
                                requestQueue.add(strReq);
                                strReq.setRetryPolicy(new DefaultRetryPolicy(0,
                                        -1,
                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                                strReq.setShouldCache(false);
                            } else {
                                // Offline, the no-internet notice is shown and the rating dialog
                                // stays open.
                                NetworkUtil.showNoInternet(context);
                            }
                        } else {
                            Toast.makeText(context, "Please enter rating", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                img_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog without sending anything.
                        dialog.cancel();
                    }
                });
            }
        });

    }

}
