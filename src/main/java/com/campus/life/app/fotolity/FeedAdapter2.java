/*
 * Renders a feed of photo cards from JuryQuestion items whose generic fields carry the photo data:
 * title is the uploader name, extra the uploader id, code the avatar URL, category the photo URL,
 * status the image id and sortOrder the like count. onBindViewHolder fills each card, picks which
 * controls show from the reference, groupTitle, label and questionGroup strings and the viewer's
 * riderId, and wires the click handlers. Like, unlike, vote and unvote clicks update the card's
 * views at once, then call updateItem to write the new state back into the items list so a rebind
 * shows it, and then report to the server: likes through LikeService, votes through sendRating.
 * Star ratings from the rate dialog are posted to the same votes endpoint as the votes. Photo
 * taps, reports, like-list requests and jury requests are handed to the three listener interfaces
 * given to the constructor.
 */
package com.campus.life.app.fotolity;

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
import android.util.SparseBooleanArray;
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
import com.campus.life.app.myActivities.ShareActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.follow.JuryQuestion;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdapter2 extends RecyclerView.Adapter<FeedAdapter2.FeedViewHolder> {
    Context context;
    List<JuryQuestion> items;
    ImageActionListener listener;
    LikeListener likeListener;
    /**
     * These ids are sent with every like, vote and rating, and riderId is also compared with each
     * item's uploader id (extra) to tell the viewer's own photos apart from other people's.
     */
    String eventId;
    String departmentId;
    String riderId;
    String type;
    private SparseBooleanArray selectedItems;
    JuryListener juryListener;


    /**
     * Stores the references as given; items is the same list object the caller passed, so the
     * writes made later by updateItem and the rating handler change the caller's list too.
     */
    public FeedAdapter2(Context context,
                        List<JuryQuestion> items,
                        ImageActionListener listener,
                        LikeListener likeListener,
                        JuryListener juryListener, String eventId,
                        String riderID, String type, String departmentID) {
        selectedItems = new SparseBooleanArray();
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.likeListener = likeListener;
        this.juryListener = juryListener;
        this.eventId = eventId;
        this.departmentId = departmentID;
        this.riderId = riderID;
        this.type = type;


    }

    @Override
    public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.feed_layout, parent, false);
        return new FeedViewHolder(v);
    }

    /**
     * Posts a vote value for one image to the votes endpoint with the rider and event ids; value
     * is "1" from the vote icon and "0" from the unvote icon. Nothing is sent when no network is
     * available, and the response is only logged.
     */
    public void sendRating(String imageID, String value) {
        // The app's shared request queue is used.
        RequestQueue rq = RequestManager.getInstance(context).getRequestQueue();
        if (NetworkUtil.isNetworkAvailable(context)) {
            StringRequest post = new StringRequest(Request.Method.POST, Constants.imageFeedVotes, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("voterespo", response);

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("imageID", imageID);
                    params.put("rating", String.valueOf(value));
                    Log.e("Param_Data", "" + params.toString());
                    return params;
                }

            };
            rq.add(post);
            post.setRetryPolicy(new DefaultRetryPolicy(

                    0,
                    -1,

                    1));
            post.setShouldCache(false);

        }
    }

    // Replaces the item at the position with a copy that carries the new like or vote state.
    public void updateItem(int position, List<JuryQuestion> items, JuryQuestion like, int prevValue, int count, String type) {
        // Only the fields set below are copied, so any other state of the old item, such as the
        // answered flag set by the like-area handler, is not carried over to the new item.
        JuryQuestion newItem = new JuryQuestion();
        newItem.setCategory(like.getCategory());
        newItem.setCode(like.getCode());
        newItem.setTitle(like.getTitle());
        // For likes, prevValue is the new like count and count the liked flag (1 liked, 0 not);
        // e.g. liking a photo that shows 4 likes calls updateItem(pos, items, old, 5, 1, "like"),
        // giving sortOrder 5 and count 1, which the next bind reads as the like count and as the
        // unlike icon.
        if (type.equalsIgnoreCase("like")) {
            newItem.setSortOrder(prevValue);
            newItem.setCount(count);
            newItem.setRemark(like.getRemark());
            newItem.setGroupTitle(like.getGroupTitle());


        }
        else {
            // For votes, prevValue becomes the vote count text in remark and count the voted flag
            // in groupTitle; e.g. voting on a photo that shows 4 votes stores remark "5" and
            // groupTitle "1", so the next bind shows 5 and the unvote icon.
            newItem.setRemark(String.valueOf(prevValue));

            newItem.setGroupTitle(String.valueOf(count));
            newItem.setSortOrder(like.getSortOrder());
            newItem.setCount(like.getCount());

        }

        newItem.setStatus(like.getStatus());
        newItem.setExtra(like.getExtra());
        newItem.setExtraText(like.getExtraText());
        newItem.setLabel(like.getLabel());
        newItem.setQuestionGroup(like.getQuestionGroup());
        newItem.setAnswerLabel(like.getAnswerLabel());
        newItem.setReference(like.getReference());
        newItem.setImage(like.getImage());
        newItem.setUrl(like.getUrl());
        newItem.setImageUrl(like.getImageUrl());
        newItem.setType(like.getType());

        // Only the list entry is replaced and no notify call is made, because every caller has
        // already changed the visible views by hand.
        items.set(position, newItem);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position and visibility set for one item is never carried into another
     * item's card.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final FeedViewHolder holder, final int position) {
        // The item's generic fields are read as photo data; label, questionGroup, reference,
        // groupTitle, url and extra must be non-null because they are compared with equals without
        // a null check.
        JuryQuestion item = items.get(position);
        final String userName = item.getTitle();
        final String uploaderId = item.getExtra();
        final int likeCount = item.getSortOrder();
        final String avatar = item.getCode();
        final String image = item.getCategory();
        final String imageId = item.getStatus();
        final String type = item.getType();
        // The jury button shows only when label and questionGroup are both "1".
        if(item.getLabel().equals("1") && item.getQuestionGroup().equals("1"))
        {
            holder.juryVote.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.juryVote.setVisibility(View.GONE);
        }

        // reference selects the mode: "1" is star rating, where groupTitle "0" means the item has
        // not been rated and the rate button shows; "2" is voting, where remark holds the vote
        // count and groupTitle "1" means the viewer has voted, so the unvote icon shows; any other
        // value hides the rate button.
        if (item.getReference().equalsIgnoreCase("1")) {
            if (item.getGroupTitle().equalsIgnoreCase("0")) {
                holder.voteButton.setVisibility(View.VISIBLE);
            } else {
                holder.voteButton.setVisibility(View.GONE);
            }
        } else if (item.getReference().equalsIgnoreCase("2")) {
            holder.voteContainer.setVisibility(View.VISIBLE);

            holder.voteCount.setText(item.getRemark());
            if (item.getGroupTitle().equalsIgnoreCase("1")) {
                holder.unvoteIcon.setVisibility(View.VISIBLE);
                holder.voteIcon.setVisibility(View.GONE);

            } else {

                holder.unvoteIcon.setVisibility(View.GONE);
                holder.voteIcon.setVisibility(View.VISIBLE);
            }
        } else {
            holder.voteButton.setVisibility(View.GONE);
        }
        // count is the viewer's liked flag: 0 shows the like icon, any other value shows the
        // unlike icon.
        final int count = item.getCount();
        Log.e("Position", "Pos:" + position);
        if (count == 0) {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.unlikeIcon.setVisibility(View.GONE);
        } else {
            holder.unlikeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
        }


        // url holds the image title; an empty title hides the title view.
        if (item.getUrl().equals("") && item.getUrl().isEmpty()) {
            holder.imageTitle.setVisibility(View.GONE);

        } else {
            holder.imageTitle.setVisibility(View.VISIBLE);
            holder.imageTitle.setText(item.getUrl());
        }

        // The label uses R.string.shabs for more than one like and R.string.shab for 0 or 1; the
        // like and unlike handlers repeat this check after changing the count.
        if (likeCount > 1) {
            holder.likeName.setText(context.getResources().getString(R.string.shabs));

        } else {
            holder.likeName.setText(context.getResources().getString(R.string.shab));

        }
        holder.name.setText(userName);
        holder.likeCount.setText(String.valueOf(likeCount));


        // imageUrl carries the comment count text and extraText the date text.
        holder.commentCount.setText(item.getImageUrl());
        holder.date.setText(item.getExtraText());


        // Glide falls back to the user icon when the avatar fails, and shows the place mark
        // drawable while the photo loads or when it fails.
        Glide.with(context).load(avatar).apply(new RequestOptions()
                .error(R.drawable.ic_user)).into(holder.avatar);
        Glide.with(context).load(image).apply(new RequestOptions()
                .error(R.drawable.ic_placemark).placeholder(R.drawable.ic_placemark)).into(holder.photo);

        // On the viewer's own photo in a non-vote feed, share shows unless the stored
        // disableImageShare preference is "1", and report is hidden; on other people's photos
        // report shows and share is hidden. In vote mode ("2") both are hidden and the vote
        // container is shown in either case.
        if (item.getExtra().equals(riderId)) {
            if (item.getReference().equalsIgnoreCase("2")) {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.voteContainer.setVisibility(View.VISIBLE);

            } else {
                String disbaleshare = PrefsHelper.getString("disableImageShare", "0", context);

                if (disbaleshare.equalsIgnoreCase("1")) {
                    holder.shareLayout.setVisibility(View.GONE);

                } else {

                    holder.shareLayout.setVisibility(View.VISIBLE);
                }
                holder.reportLayout.setVisibility(View.GONE);
            }

        } else {
            if (item.getReference().equalsIgnoreCase("2")) {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.GONE);
                holder.voteContainer.setVisibility(View.VISIBLE);


            } else {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.GONE);

            }

        }
        // Photo taps go to ImageActionListener through the holder, using the values captured when
        // this card was bound.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.forwardImageAction(userName, avatar, image, likeCount, imageId, uploaderId, type);
            }
        });

        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("uploadedPhotoCustomerID", uploaderId);
                Log.e("imageID", imageId);
                holder.reportPhoto(imageId, uploaderId);

            }
        });
        // Sharing opens ShareActivity with a one-element list holding the photo URL, empty
        // distance, time and speed extras, and "fotolity" as both activity names.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(image);


                Intent i = new Intent(context, ShareActivity.class);
                i.putExtra("imageurl", list);
                i.putExtra("distance", "");
                i.putExtra("eltime", "");
                i.putExtra("activity", "fotolity");
                i.putExtra("avgSpeed", "");
                i.putExtra("activityBase", "fotolity");
                context.startActivity(i);


            }
        });

        // The viewer cannot vote on their own photo. Otherwise a vote is allowed only while the
        // static ImageHomeScreen.myVotedCount, shared by all cards, is below voteLimit; the count
        // shown in voteCount is parsed, so it must be integer text, raised by one, written back to
        // the item with voted flag 1, and the shared tally is raised before "1" is sent.
        holder.voteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getExtra().equals(riderId)) {

                } else {
                    if (ImageHomeScreen.myVotedCount < ImageHomeScreen.voteLimit) {
                        holder.voteIcon.setVisibility(View.GONE);
                        holder.unvoteIcon.setVisibility(View.VISIBLE);
                        int votecount = Integer.parseInt(holder.voteCount.getText().toString());
                        votecount = votecount + 1;
                        holder.voteCount.setText(String.valueOf(votecount));
                        updateItem(position, items, items.get(position), votecount, 1, "vote");
                        ImageHomeScreen.myVotedCount += 1;
                        sendRating(item.getStatus(), "1");
                    } else {
                        Toast.makeText(context, ImageHomeScreen.voteLimitAlertMessage, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        // Unvoting reverses a vote on someone else's photo: the shown count drops by one, the item
        // gets voted flag 0, myVotedCount is lowered and "0" is sent; no limit check applies here.
        holder.unvoteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getExtra().equals(riderId)) {

                } else {
                    holder.voteIcon.setVisibility(View.VISIBLE);
                    holder.unvoteIcon.setVisibility(View.GONE);
                    int votecount = Integer.parseInt(holder.voteCount.getText().toString());
                    votecount = votecount - 1;
                    holder.voteCount.setText(String.valueOf(votecount));
                    updateItem(position, items, items.get(position), votecount, 0, "vote");
                    ImageHomeScreen.myVotedCount -= 1;
                    sendRating(item.getStatus(), "0");
                }

            }
        });
        // On the viewer's own photo the like icon opens the list of likers through LikeListener
        // instead of liking. Otherwise the icons flip, the shown count is raised by one, the label
        // is picked again, the item is updated with liked flag 1, a "like" marker is stored in
        // preferences with the position as key, and LikeService is started with the image, event,
        // department and rider ids and likeValue "1".
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (item.getExtra().equals(riderId)) {
                    holder.requestLikes(imageId, likeCount);
                } else {
                    holder.likeIcon.setVisibility(View.GONE);
                    holder.unlikeIcon.setVisibility(View.VISIBLE);
                    int likescount = Integer.parseInt(holder.likeCount.getText().toString());
                    likescount = likescount + 1;
                    holder.likeCount.setText(String.valueOf(likescount));
                    if (likescount > 1) {
                        holder.likeName.setText(context.getResources().getString(R.string.shabs));

                    } else {
                        holder.likeName.setText(context.getResources().getString(R.string.shab));

                    }
                    updateItem(position, items, items.get(position), likescount, 1, "like");
                    PrefsHelper.putString(String.valueOf(position), "like", context);
                    Intent i = new Intent(context, LikeService.class);
                    i.putExtra("imageID", imageId);
                    i.putExtra("likeValue", "1");
                    i.putExtra("eventID", eventId);
                    i.putExtra("departmentID", departmentId);
                    i.putExtra("riderID", riderId);
                    i.putExtra("type", "fotolity");
                    context.startService(i);


                }


            }


        });
        // Tapping the like area marks the item as answered and always asks LikeListener for the
        // likers, passing the like count read at bind time.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items.get(position).setAnswered(true);


                holder.requestLikes(imageId, likeCount);
            }


        });


        // Unliking mirrors liking with the count lowered by one, liked flag 0 and likeValue "0",
        // and it stores no preference marker.
        holder.unlikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getExtra().equals(riderId)) {
                    holder.requestLikes(imageId, likeCount);
                } else {
                    holder.likeIcon.setVisibility(View.VISIBLE);
                    holder.unlikeIcon.setVisibility(View.GONE);
                    int likescount = Integer.parseInt(holder.likeCount.getText().toString());
                    likescount = likescount - 1;
                    holder.likeCount.setText(String.valueOf(likescount));

                    if (likescount > 1) {
                        holder.likeName.setText(context.getResources().getString(R.string.shabs));

                    } else {
                        holder.likeName.setText(context.getResources().getString(R.string.shab));

                    }
                    updateItem(position, items, items.get(position), likescount, 0, "like");
                    Intent i = new Intent(context, LikeService.class);
                    i.putExtra("imageID", imageId);
                    i.putExtra("likeValue", "0");
                    i.putExtra("eventID", eventId);
                    i.putExtra("departmentID", departmentId);
                    i.putExtra("riderID", riderId);
                    i.putExtra("type", "fotolity");
                    context.startService(i);
                }


            }


        });

        // The jury button passes the image id and the item's image field to JuryListener.
        holder.juryVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                juryListener.onJuryRequest(imageId, item.getImage());

            }
        });
        // Tapping the uploader's name opens FriendProfileActivity only for someone else's photo
        // and only when answerLabel, trimmed, is not empty; the trimmed value is sent as the
        // friendnum extra.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!riderId.equalsIgnoreCase(uploaderId)) {
                    String accountNum = item.getAnswerLabel().trim();
                    if (!accountNum.isEmpty()) {
                        Intent profileInext = new Intent(context, FriendProfileActivity.class);
                        profileInext.putExtra("friendnum", accountNum);

                        context.startActivity(profileInext);
                    }
                }

            }
        });


        // Comments open CommentActivity with the image id as activityID and the event id as
        // challengeID.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, CommentActivity.class);
                i.putExtra("activityID", imageId);
                i.putExtra("challengeID", eventId);
                i.putExtra("type", "fotolity");
                context.startActivity(i);
            }
        });

        // The rate button opens a non-cancellable star rating dialog, so only the close icon or a
        // successful submit dismisses it.
        holder.voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertD = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View promptViews = inflater.inflate(R.layout.appuserreview_dialog_, null);
                alertD.setView(promptViews);
                alertD.setCancelable(false);


                final ImageView close = (ImageView) promptViews.findViewById(R.id.close);
                final Button submit = (Button) promptViews.findViewById(R.id.bt_submit);
                final RatingBar ratingBar = (RatingBar) promptViews.findViewById(R.id.ratingBar);


                final AlertDialog alertDialog = alertD.create();
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.show();
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A rating of 0 is refused with a toast. The Float is sent through
                        // String.valueOf, so three stars are posted as "3.0".
                        final Float rating = ratingBar.getRating();
                        if (rating > 0) {

                            RequestQueue rq = RequestManager.getInstance(context).getRequestQueue();
                            // The app's shared queue is used. The progress dialog cannot be
                            // cancelled and is dismissed on success, on a JSON error and on a
                            // Volley error.
                            if (NetworkUtil.isNetworkAvailable(context)) {

                                final ProgressDialog dialog = new ProgressDialog(context);
                                dialog.setMessage("Please wait...");
                                dialog.show();
                                dialog.setCancelable(false);
                                final StringRequest post = new StringRequest(Request.Method.POST, Constants.imageFeedVotes, new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            dialog.dismiss();
                                            Log.e("response", "" + response);
                                            JSONObject js = new JSONObject(response);
                                            String resp = js.getString("response");
                                            String message = js.getString("message");
                                            // Only a literal "true" in the response field hides
                                            // the rate button and closes the dialog. Otherwise the
                                            // raw response is toasted and the dialog stays open so
                                            // the user can retry. The button's hidden state is
                                            // written back to items, so a rebind keeps it hidden.
                                            if (resp.equals("true")) {

                                                holder.voteButton.setVisibility(View.GONE);
                                                items.get(position).setGroupTitle("1");
                                                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                                alertDialog.dismiss();
                                            } else {
                                                Toast.makeText(context, response, Toast.LENGTH_SHORT).show();


                                            }
                                        } catch (JSONException e) {
                                            dialog.dismiss();
                                            Toast.makeText(context, "Rating could not be saved, please try again", Toast.LENGTH_SHORT).show();

                                            Log.d("saveactivity_excep", "" + e);
                                            e.printStackTrace();
                                        }

                                    }
                                }, new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        dialog.dismiss();
                                        Toast.makeText(context, "Rating could not be saved, please try again", Toast.LENGTH_SHORT).show();
                                    }
                                }) {

                                    @Override
                                    protected Map<String, String> getParams() {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("riderID", riderId);
                                        params.put("eventID", eventId);
                                        params.put("imageID", imageId);
                                        params.put("rating", String.valueOf(rating));
                                        Log.e("Param_Data", "" + params.toString());
                                        return params;
                                    }

                                };
                                rq.add(post);
                                post.setRetryPolicy(new DefaultRetryPolicy(

                                        DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                                        -1,

                                        1));
                                post.setShouldCache(false);

                            } else {
                                // Without a network nothing is posted and the rating dialog stays
                                // open.
                                NetworkUtil.showNetworkError(context);
                            }
                        } else {
                            Toast.makeText(context, "Please enter rating", Toast.LENGTH_SHORT).show();

                        }
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.cancel();
                    }
                });

            }
        });


    }

    /**
     * Implemented by the screen that hosts the feed; the holder calls onImageAction on photo taps
     * and onReportPhoto with the image id and uploader id from the report area.
     */
    public interface ImageActionListener {
        /**
         * The parameter names do not match the arguments passed: forwardImageAction sends the
         * uploader name, avatar URL, photo URL, like count, image id, uploader id and type
         * in that order.
         */
        void onImageAction(String firstName, String isFriend, String imagePath, int attackID, String imageID, String customerID, String type);

        void onReportPhoto(String imageID, String customerID);

    }

    /**
     * Called when the likers of a photo are requested; the int argument receives the like count
     * read at bind time.
     */
    public interface LikeListener {
        void onLikesRequested(String imageID, int attackID);


    }

    /**
     * Called by the jury button with the image id and the item's image field.
     */
    public interface JuryListener {
        void onJuryRequest(String imageID, String imagePath);


    }

    /**
     * Looks up the card layout's views once per holder; its helpers pass photo, report and
     * like-list clicks on to the adapter's listeners, while the jury click calls juryListener
     * directly from the adapter.
     */
    public class FeedViewHolder extends RecyclerView.ViewHolder {
        TextView likeCount, name, imageTitle, date, voteCount, commentCount, juryVote;
        CircleImageView avatar;
        ImageView photo;
        ImageView voteIcon, likeIcon, unlikeIcon, unvoteIcon;
        TextView voteButton;
        LinearLayout commentLayout, likeLayout, reportLayout, shareLayout, voteLayout, voteContainer;
        TextView likeName;

        public FeedViewHolder(View v) {
            super(v);
            likeCount = ((TextView) v.findViewById(R.id.tv_like_count));
            name = ((TextView) v.findViewById(R.id.tv_name));
            likeName = ((TextView) v.findViewById(R.id.tv_like_name));

            avatar = ((CircleImageView) v.findViewById(R.id.circularView));
            likeIcon = ((ImageView) v.findViewById(R.id.img_like));
            unlikeIcon = ((ImageView) v.findViewById(R.id.img_un_like));

            photo = ((ImageView) v.findViewById(R.id.imageView));
            likeLayout = ((LinearLayout) v.findViewById(R.id.linear_like));
            date = ((TextView) v.findViewById(R.id.tv_date));
            juryVote = ((TextView) v.findViewById(R.id.juryvote));
            voteButton = v.findViewById(R.id.bt_vote);
            imageTitle = v.findViewById(R.id.tv_imagetitle);

            commentLayout = v.findViewById(R.id.ll_comment);
            commentCount = v.findViewById(R.id.tv_comment_count);
            reportLayout = v.findViewById(R.id.ll_report);
            shareLayout = v.findViewById(R.id.ll_share);
            voteCount = v.findViewById(R.id.tv_vote_count);
            voteIcon = v.findViewById(R.id.img_vote);
            unvoteIcon = v.findViewById(R.id.img_unvote);
            voteLayout = v.findViewById(R.id.linear_vote);
            voteContainer = v.findViewById(R.id.ll_vote);

        }


        public void forwardImageAction(String firstName, String isFriend, String imagePath, int attackID, String imageID, String customerID, String type) {
            listener.onImageAction(firstName, isFriend, imagePath, attackID, imageID, customerID, type);

        }

        public void reportPhoto(String imageID, String customerID) {
            listener.onReportPhoto(imageID, customerID);

        }

        public void requestLikes(String imageID, int attackID) {
            likeListener.onLikesRequested(imageID, attackID);


        }
    }


}
