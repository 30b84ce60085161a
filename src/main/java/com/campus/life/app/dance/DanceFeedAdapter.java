/*
 * Feeds a RecyclerView with dance video cards built from a list of MatchDetails, plus an optional
 * trailing loading row. Callers page data in with addItems or addItem and wrap a load in
 * showProgress and removeProgress; the showProgress flag and the list size decide which row is the
 * spinner. Each card reads its values from MatchDetails getters whose names differ from what they
 * hold; for example, getHomeTeam holds the like count. Cards update likes in place and start
 * LikeService, and they open the likes, comment and share screens. Report taps pass through
 * ReportDialogClickListener and ReportSubmitListener and come back into submitReport.
 */
package com.campus.life.app.dance;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.LikeService;
import com.campus.life.app.fotolity.LikesViewActivity;
import com.campus.life.app.myActivities.CommentActivity;

import app.feed.BaseViewHolder;
import app.model2.MatchDetails;
import app.util.ImageOptions;
import app.util.PrefsHelper;
import app.util.RequestManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DanceFeedAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list. The constructor replaces it with the caller's list, so the adapter and the
     * caller share one list object and every add or remove made here changes it too.
     */
    public List<MatchDetails> items = new ArrayList<>();
    /**
     * When true, the last list entry is a placeholder drawn as the progress row (view type 0)
     * instead of a video card.
     */
    private boolean showProgress = false;
    Context context;
    OnVideoActionListener listener;
    String eventId, departmentId, riderId;
    /**
     * Placeholder and error image for the cover picture, loaded at high priority.
     */
    RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(R.drawable.placeholder1)
            .error(R.drawable.placeholder1)
            .priority(Priority.HIGH);

    /**
     * Stores the ids that the like, likes-list, comment and report actions send with their
     * requests.
     */
    public DanceFeedAdapter(Context context, List<MatchDetails> results, OnVideoActionListener listener,
                            String eventId, String departmentId, String riderId) {
        this.context = context;
        items = results;
        this.listener = listener;
        this.eventId = eventId;
        this.departmentId = departmentId;
        this.riderId = riderId;
    }

    /**
     * Removes the first entry equal to item and notifies only that position; an item that is not
     * in the list is ignored.
     */
    private void removeItem(MatchDetails item) {
        int position = items.indexOf(item);
        if (position > -1) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Appends without a notify call, so the new rows appear only after the adapter is notified
     * elsewhere.
     */
    public void addItems(List<MatchDetails> postItems) {
        items.addAll(postItems);
    }

    // Add a loading progress to the end
    public void showProgress() {
        // The flag is set before the placeholder is added, so when addItem notifies the insert,
        // getItemViewType already reports the new last position as type 0.
        showProgress = true;
        // The empty MatchDetails only fills the last slot; the progress holder never reads it.
        addItem(new MatchDetails());
    }

    public void clearItems() {
        // Always removes index 0 and re-reads the count, so each item gets its own
        // notifyItemRemoved; showProgress is left unchanged.
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }

    MatchDetails getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType, which only returns 0 or 1.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
            case 1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false));
            default:
                return null;
        }
    }

/*View type 0 would be ShowProgress*/

    //=============  ViewHolder to show progress Bar ==================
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

    /* Removes the trailing progress item */
    public void removeProgress() {
        // Clears the flag first, so the entry at the new last position is drawn as a video card
        // again. Expects at least one item: on an empty list index -1 is read and get throws.
        showProgress = false;
        int progress = items.size() - 1;
        // The last entry is removed only when it is non-null; the placeholder added by
        // showProgress is a non-null, empty MatchDetails.
        if (getItem(progress) != null) {
            items.remove(progress);
            notifyItemRemoved(progress);
        }
    }

    /**
     * Shows a progress dialog, then posts the report form to Config.A2 through the shared
     * RequestManager queue. The progress dialog closes on any reply, but alertDialog (the report
     * dialog) closes only when the reply's "response" field is "true", so a refused report leaves
     * the form open for another try.
     */
    public void submitReport(String riderString, String videoString,
                             String eventString, String type,
                             String messsage, AlertDialog alertDialog) {

        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.e("Response", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both "response" and "message" must be present, otherwise getString throws
                    // and the general error message is shown instead.
                    String message = jsonObject.getString("response");
                    String message2 = jsonObject.getString("message");
                    // The server's message is shown in both cases; only success dismisses the
                    // report dialog.
                    if (message.equals("true")) {
                        alertDialog.dismiss();
                        Toast.makeText(context, message2, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, message2, Toast.LENGTH_SHORT).show();

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }

        };

        // On a Volley error the progress dialog closes and a generic message shows, while the
        // report dialog stays open.
        Response.ErrorListener errorListener = error -> {
            progressDialog.dismiss();
            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
        };

        StringRequest request = new StringRequest(Request.Method.POST, Config.A2, responseListener, errorListener) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();

                map.put("eventID", eventString);
                map.put("riderID", riderString);
                map.put("videoID", videoString);
                map.put("issue", type);
                map.put("message", messsage);
                map.put("whichapp", context.getResources().getString(R.string.organization));

                Log.e("map", "" + map);

                return map;
            }


        };

        RequestManager.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Marks the first item whose matchStatus equals videoURL, ignoring case, by setting
     * inningsNumber to 1, which bind turns into the dark jury badge. No notify follows, so the
     * badge changes the next time the row is bound. The comparison uses the raw matchStatus, while
     * bind trims it for its id.
     */
    public void markReported(String videoURL) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMatchStatus().equalsIgnoreCase(videoURL)) {
                items.get(i).setInningsNumber(1);
                break;
            }
        }
    }

    /**
     * Replaces the item at index i with a fresh copy. The like count goes into homeTeam and the
     * "liked" flag into seriesName. Example: 4 likes plus a like gives likeDum "5" and likeDum1
     * "1". getVenue is not copied.
     */
    public void copyWithLikes(int i, List<MatchDetails> listFeed, MatchDetails list, String likeDum, String likeDum1) {
        MatchDetails feed = new MatchDetails();
        feed.setMatchStatus(list.getMatchStatus());
        feed.setNickname(list.getNickname());
        feed.setTossInfo(list.getTossInfo());
        feed.setLive(list.isLive());
        feed.setMatchDate(list.getMatchDate());
        feed.setLeague(list.getLeague());
        feed.setAwayTeam(list.getAwayTeam());
        feed.setBowlingTeam(list.getBowlingTeam());
        feed.setBattingTeam(list.getBattingTeam());
        feed.setCountry(list.getCountry());
        feed.setHomeTeam(likeDum);
        feed.setSeriesName(likeDum1);
        feed.setTossWinner(list.getTossWinner());
        feed.setStreamUrl(list.getStreamUrl());
        feed.setOvers(list.getOvers());
        feed.setScoreUrl(list.getScoreUrl());
        feed.setPlayerName(list.getPlayerName());
        feed.setResultText(list.getResultText());
        feed.setInningsNumber(list.getInningsNumber());

        // set keeps the list size and the row's position; nothing is notified because the click
        // handler has already updated the row's views.
        listFeed.set(i, feed);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", "" + items.size());
        // Example: with 10 items and showProgress true, position 9 is type 0 and positions 0 to 8
        // are type 1; with showProgress false, every position is type 1.
        return showProgress && position == items.size() - 1 ? 0 : 1;
    }

    public void addItem(MatchDetails feedResult) {
        items.add(feedResult);
        // Notifies the inserted index, which is the old size; for example, adding to 4 items
        // notifies position 4.
        notifyItemInserted(items.size() - 1);
    }

    //========== ViewHolder to display feed (Videos) =============
    public class VideoViewHolder extends BaseViewHolder {
        TextView
                nameView,
                titleView,
                dateView,
                juryView,
                likeCountView,
                commentCountView,
                likeTextView;

        ImageView
                thumbnailView,
                likeIcon,
                unlikeIcon,
                playButton;

        LinearLayout
                shareLayout,
                reportLayout,
                commentLayout,
                headerLayout,
                likeLayout;

        ImageView coverImage;
        CircleImageView profileImage;

        public VideoViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            titleView = itemView.findViewById(R.id.tv_imagetitle);
            dateView = itemView.findViewById(R.id.tv_date);
            thumbnailView = itemView.findViewById(R.id.imageView);
            playButton = itemView.findViewById(R.id.playbutton);
            juryView = itemView.findViewById(R.id.tv_jury);
            shareLayout = itemView.findViewById(R.id.ll_share);
            profileImage = itemView.findViewById(R.id.iv_profile);
            likeCountView = itemView.findViewById(R.id.tv_like_count);
            likeIcon = itemView.findViewById(R.id.img_like);
            unlikeIcon = itemView.findViewById(R.id.img_un_like);
            reportLayout = itemView.findViewById(R.id.ll_report);
            likeLayout = itemView.findViewById(R.id.linear_like);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            headerLayout = itemView.findViewById(R.id.ll_header);
            commentCountView = itemView.findViewById(R.id.tv_comment_count);
            coverImage = itemView.findViewById(R.id.iv_cover);
            likeTextView = itemView.findViewById(R.id.like_tv);

        }

        @Override
        protected void unbind() {
        }

        @Override
        public void bind(int i) {
            super.bind(i);

            MatchDetails videoModel = items.get(i);
            // The trimmed matchStatus serves as the item's id for likes, comments, sharing, the
            // jury tap and reports.
            final String imageId = videoModel.getMatchStatus().trim();
            boolean isLive = videoModel.isLive();
            nameView.setText(videoModel.getMatchDate());
            titleView.setText(videoModel.getBattingTeam());
            dateView.setText(videoModel.getBowlingTeam());
            // seriesName is the liked flag: null counts as 0, any other value must parse as an int
            // or parseInt throws, and 0 means not yet liked.
            int likeInt = Integer.parseInt(videoModel.getSeriesName() != null ? videoModel.getSeriesName() : "0");

            Glide.with(context).load(videoModel.getAwayTeam()).apply(ImageOptions.circleOptions).into(profileImage);

            // homeTeam holds the like count text, shown as it is.
            likeCountView.setText(videoModel.getHomeTeam());

            // Example: a count of "2" picks shabs, while "1" or "0" picks shab.
            likeTextView.setText(Integer.parseInt(videoModel.getHomeTeam().trim()) > 1 ? context.getResources().getString(R.string.shabs) : context.getResources().getString(R.string.shab));

            // streamUrl holds the comment count.
            commentCountView.setText(videoModel.getStreamUrl());

            // A zero flag shows the like icon; any nonzero flag shows the unlike icon, so the next
            // tap undoes the like.
            if (likeInt == 0) {
                likeIcon.setVisibility(View.VISIBLE);
                unlikeIcon.setVisibility(View.GONE);
            } else {
                unlikeIcon.setVisibility(View.VISIBLE);
                likeIcon.setVisibility(View.GONE);
            }


            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemAction(videoModel, "Play");
                }
            });

            Glide.with(context).load(videoModel.getPlayerName())
                    .apply(placeholderOptions)
                    .into(coverImage);

            // The jury badge is styled only when tossWinner is "1". Otherwise it is hidden.
            if (videoModel.getTossWinner().equalsIgnoreCase("1")) {
                juryView.setVisibility(View.VISIBLE);
                // Live items hide the badge even when tossWinner is "1".
                if (isLive) {
                    juryView.setVisibility(View.GONE);
                } else {
                    juryView.setVisibility(View.VISIBLE);
                }
                // inningsNumber 1, the value markReported sets, gets white text on black; any
                // other value gets the primary-colored button style.
                if (videoModel.getInningsNumber() == 1) {
                    juryView.setTextColor(context.getResources().getColor(R.color.white));

                    juryView.setBackground(context.getResources().getDrawable(R.drawable.black_backcard_5sdp));
                } else {
                    juryView.setTextColor(context.getResources().getColor(R.color.colorPrimary));

                    juryView.setBackground(context.getResources().getDrawable(R.drawable.my_button_bg));
                }
            } else {
                juryView.setVisibility(View.GONE);
            }

            juryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onJuryClicked(imageId);
                }
            });

            // Live items can be shared, unless the disableVideoShare pref is "1" (default "0"),
            // and cannot be reported; other items can be reported but not shared.
            if (isLive) {
                String share = PrefsHelper.getString2("disableVideoShare", "0", context);
                if (share.equalsIgnoreCase("1")) {
                    shareLayout.setVisibility(View.GONE);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                }
                reportLayout.setVisibility(View.GONE);
            } else {
                shareLayout.setVisibility(View.GONE);
                reportLayout.setVisibility(View.VISIBLE);
            }
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share text is resultText with the item id appended.
                    String shareUrl = videoModel.getResultText().concat(imageId);

                    Log.d("sahreurl", shareUrl);

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    context.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            });
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only non-live items can be liked here; on live items the like icon opens the
                    // likes list instead.
                    if (!isLive) {
                        likeIcon.setVisibility(View.GONE);
                        unlikeIcon.setVisibility(View.VISIBLE);
//                        Like
                        int likeCount = Integer.parseInt(likeCountView.getText().toString());
                        int updatedCount = likeCount + 1;
                        likeCountView.setText(updatedCount + "");
                        likeTextView.setText(updatedCount > 1 ? context.getResources().getString(R.string.shabs) : context.getResources().getString(R.string.shab));

                        // Writes the new count and liked flag "1" into a fresh copy at the
                        // bind-time position i, so a later rebind shows the liked state.
                        copyWithLikes(i, items, videoModel, "" + updatedCount, "" + 1);
                        // The pref key is the row position and the value is "like".
                        PrefsHelper.putString("" + i, "like", context);

                        // LikeService is started with likeValue "1" after the views have already
                        // changed, without waiting for a result.
                        Intent intent = new Intent(context, LikeService.class);
                        intent.putExtra("imageID", imageId);
                        intent.putExtra("likeValue", "1");
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("riderID", riderId);
                        intent.putExtra("type", "dance");
                        context.startService(intent);
                    } else {
                        context.startActivity(new Intent(context, LikesViewActivity.class)
                                .putExtra("eventID", eventId)
                                .putExtra("departmentID", departmentId)
                                .putExtra("riderID", riderId)
                                .putExtra("imageID", imageId)
                                .putExtra("type", "dance")
                        );

                    }
                }
            });
            unlikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The unlike path has no live check and writes no pref; for example, "5"
                    // becomes 4 and the liked flag becomes "0".
                    likeIcon.setVisibility(View.VISIBLE);
                    unlikeIcon.setVisibility(View.GONE);

//                          Unlike
                    int likeCount = Integer.parseInt(likeCountView.getText().toString());
                    int updatedCount = likeCount - 1;

                    likeCountView.setText(updatedCount + "");
                    likeTextView.setText(updatedCount > 1 ? context.getResources().getString(R.string.shabs) : context.getResources().getString(R.string.shab));
                    copyWithLikes(i, items, videoModel, "" + updatedCount, "" + 0);


                    // Same service call as a like, with likeValue "0".
                    Intent intent = new Intent(context, LikeService.class);
                    intent.putExtra("imageID", imageId);
                    intent.putExtra("likeValue", "0");
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("type", "dance");
                    context.startService(intent);
                }
            });
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, LikesViewActivity.class)
                            .putExtra("eventID", eventId)
                            .putExtra("departmentID", departmentId)
                            .putExtra("riderID", riderId)
                            .putExtra("imageID", imageId)
                            .putExtra("type", "dance")
                    );
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comments are keyed by the item id as activityID and by eventId as
                    // challengeID.
                    context.startActivity(new Intent(context, CommentActivity.class)
                            .putExtra("activityID", imageId)
                            .putExtra("challengeID", eventId)
                            .putExtra("type", "dance")
                    );
                }
            });
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cover taps send "Detial" and play taps send "Play"; these are the only
                    // action strings onItemAction receives from this adapter.
                    listener.onItemAction(videoModel, "Detial");
                }
            });
            // A new report listener is made on each bind, carrying this holder and the current
            // item id.
            reportLayout.setOnClickListener(new ReportDialogClickListener(this, imageId));
        }

        /**
         * Gives the report listener classes access to the adapter's context, ids and submitReport.
         */
        final DanceFeedAdapter outerAdapter() {
            return DanceFeedAdapter.this;
        }
    }

    /**
     * Play and cover taps pass the bound model; jury taps pass the item's trimmed matchStatus as
     * juryMessage.
     */
    public interface OnVideoActionListener {
        void onItemAction(MatchDetails model, String videoType);

        void onJuryClicked(String juryMessage);
    }
}
