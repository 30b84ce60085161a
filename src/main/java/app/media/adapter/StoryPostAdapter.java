/*
 * Feeds a RecyclerView with MatchDetails posts, showing each one as a story card, or as a progress
 * placeholder in the last slot while more items load. getItemViewType returns type 0 for the last
 * position when showingProgress is set and type 1 otherwise, and onCreateViewHolder inflates the
 * matching holder. PostViewHolder.bind reads the post's trimmed playerId as a category to decide
 * which card sections appear. It also wires taps to detail screens, the like service, comments,
 * sharing and a report dialog. A like tap swaps a rebuilt copy of the post into the list through
 * replacePost, and report submissions go through sendReport on a Volley queue held in a static
 * field that every adapter instance shares.
 */
package app.media.adapter;

import app.util.ImageOptions;
import app.util.PrefsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.BaseViewHolder;
import app.model2.MatchDetails;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.LikeService;
import com.campus.life.app.fotolity.LikesViewActivity;
import com.campus.life.app.multipost.MivPostDetailActivity;
import com.campus.life.app.multipost.StoryDetailActivity;
import com.campus.life.app.myActivities.CommentActivity;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static java.util.Objects.requireNonNull;

/**
 * Keeps the caller's list by reference, so adds, removes and replacements made here show up in the
 * caller's list, and changes the caller makes show up here.
 */
public class StoryPostAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Used for image loading, preference reads, dialogs and starting activities and services; the
     * comment button casts it to Activity, so it has to be one for that tap to work.
     */
    Context context;
    /**
     * The constructor replaces this initial list with the caller's. getItemCount copes with a null
     * list, but adding, removing and binding all need a non-null one.
     */
    public List<MatchDetails> posts = new ArrayList<>();
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
    /**
     * True from addProgress until removeProgress; while it is set, getItemViewType treats the last
     * position as the progress row.
     */
    private boolean showingProgress = false;
    /**
     * Static, so every instance of this adapter sends reports through the same queue once the
     * first report has created it.
     */
    private static RequestQueue reportQueue;
    /**
     * The first three are passed to the like service, the likes screen, the comment screen and the
     * report request. shareType is a single adapter-wide field that each like, unlike, likes-list
     * or comment tap rewrites from the tapped post's category, turning videoPosts into "dance".
     */
    String eventId, departmentId, riderId,shareType="";

    /**
     * Stores the references as given; nothing is copied and no notify call is made.
     */
    public StoryPostAdapter(Context context, List<MatchDetails> modelArrayList, ItemActionListener itemActionListener, String eventId
            , String departmentId, String riderId) {
        this.context = context;
        posts = modelArrayList;
        this.itemActionListener = itemActionListener;
        this.eventId = eventId;
        this.departmentId = departmentId;
        this.riderId = riderId;
    }

    /**
     * indexOf finds the first element that is equal to result and removes only that one, with a
     * matching removal notice; if nothing matches, it returns quietly. Example: for [A, B, C],
     * removePost(B) removes index 1 and calls notifyItemRemoved(1).
     */
    private void removePost(MatchDetails result) {
        int position = posts.indexOf(result);
        if (position > -1) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }


    /**
     * Appends without any notify call, so the caller has to refresh the RecyclerView after adding.
     */
    public void addPosts(List<MatchDetails> results) {
        posts.addAll(results);
    }

    /**
     * The flag is set before the empty MatchDetails is inserted, so that element already reports
     * view type 0 when the RecyclerView asks for its type.
     */
    public void addProgress() {
        showingProgress = true;
        addPost(new MatchDetails());
    }


    /**
     * Always removes the element at index 0 and sends one removal notice per item until the count
     * reaches 0. A null list gives a count of 0, so the loop does not run. showingProgress is left
     * as it is.
     */
    public void clearPosts() {
        while (getItemCount() > 0)
            removePost(getPost(0));

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    MatchDetails getPost(int position) {
        return posts.get(position);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All per-row work happens in the holder's bind; PostViewHolder overrides it and
        // ProgressViewHolder does not.
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 0 and 1 are handled, which are the two values getItemViewType returns; any other
        // type falls through to null.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
            case 1:
                return new PostViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_storypost, parent, false));
        }
        return null;
    }

    // Drops the trailing progress placeholder added by addProgress()
    public void removeProgress() {
        // Removes whatever element is last, so it should only be called while the placeholder is
        // still at the end. On an empty list, getPost(-1) throws.
        showingProgress = false;
        int position = posts.size() - 1;
        if (getPost(position) != null) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }

    /*
     *Post Holder
     */
    public class PostViewHolder extends BaseViewHolder {

        RelativeLayout rlRecycle;


        /**
         * Looks up every child view of the card_storypost layout once per holder, so later binds
         * only set text, images, visibility and listeners.
         */
        public PostViewHolder(View parent) {
            super(parent);
            clueImage = (ImageView) parent.findViewById(R.id.iv_miv_clue);
            readMoreText = (TextView) parent.findViewById(R.id.tv_read_more);
            storyText = (TextView) parent.findViewById(R.id.tv_story);
            rlTextPost = (RelativeLayout) parent.findViewById(R.id.rl_textPost);
            rlImage = (RelativeLayout) parent.findViewById(R.id.rl_image);
            llDescrip = (LinearLayout) parent.findViewById(R.id.ll_post_descrip);
            juryText = (ExpandableTextView) parent.findViewById(R.id.expand_text_view);
            txtname = (TextView) parent.findViewById(R.id.tv_name);
            imagetitle = (TextView) parent.findViewById(R.id.tv_imagetitle);
            txtdate = (TextView) parent.findViewById(R.id.tv_date);
            imgcover = (ImageView) parent.findViewById(R.id.imageView);
            playButton = (ImageView) parent.findViewById(R.id.playbutton);
            txtjury = (TextView) parent.findViewById(R.id.tv_jury);
            llshare = (LinearLayout) parent.findViewById(R.id.ll_share);
            imgProfile = (CircleImageView) parent.findViewById(R.id.iv_profile);
            txtLikeCount = (TextView) parent.findViewById(R.id.tv_like_count);
            imgLike = (ImageView) parent.findViewById(R.id.img_like);
            imgUnLike = (ImageView) parent.findViewById(R.id.img_un_like);
            lpoup_report = (LinearLayout) parent.findViewById(R.id.ll_report);
            ll_like = (LinearLayout) parent.findViewById(R.id.linear_like);
            llComment = (LinearLayout) parent.findViewById(R.id.ll_comment);
            header = (LinearLayout) parent.findViewById(R.id.ll_header);
            txtCommentCount = (TextView) parent.findViewById(R.id.tv_comment_count);
            coverImage = (ImageView) parent.findViewById(R.id.iv_cover);
            multiPostList = (RecyclerView) parent.findViewById(R.id.recyclerview_post_multi);
            rlRecycle = (RelativeLayout) parent.findViewById(R.id.rl_recycle);

        }

        /**
         * These references outlive a single bind, so every bind has to set each visibility it
         * relies on; otherwise a recycled card keeps the previous post's state.
         */
        ImageView clueImage, playButton, imgUnLike, imgLike, coverImage;
        TextView txtname, imagetitle, txtdate, txtjury;
        ExpandableTextView juryText;
        CircleImageView imgProfile;
        LinearLayout llshare, ll_like, lpoup_report, llDescrip, llComment, header;
        ImageView imgcover;
        TextView txtLikeCount, txtCommentCount, storyText, readMoreText;
        RelativeLayout rlTextPost, rlImage;
        RecyclerView multiPostList;

        @Override
        protected void unbind() {

        }


        /**
         * Fills the card from the post at position, picks sections by category, then installs
         * click listeners that close over this post, its id, its category and the position.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            // Listeners read this captured object, not the list at click time. After replacePost
            // swaps a copy into the list, they keep seeing the original object until the next
            // bind.
            final MatchDetails model = posts.get(position);
            boolean dropLike = false;
            txtname.setText(model.getMatchDate());
            // getBattingTeam() must be non-null; an empty value hides the title row.
            if (model.getBattingTeam().isEmpty()) {
                imagetitle.setVisibility(View.GONE);
            } else {
                imagetitle.setVisibility(View.VISIBLE);
                imagetitle.setText(model.getBattingTeam());
            }
            txtdate.setText(model.getBowlingTeam());
            // The profile picture uses the shared ImageOptions.defaultOptions, while cover images
            // further down use this adapter's imageOptions.
            Glide.with(context).load(model.getAwayTeam()).apply(ImageOptions.defaultOptions).into(imgProfile);
            txtLikeCount.setText(model.getLikeCount());
            // The comment count shown here comes from streamUrl; updateItem rewrites that same
            // field and rebinds, which is how a new count reaches this view.
            txtCommentCount.setText(model.getStreamUrl());
            // Both values must be non-null. category picks the layout branch below and the type
            // sent with likes and comments.
            final String PostId = model.getMatchStatus().trim();
            final String category = model.getPlayerId().trim();
            boolean isLive = model.isLive();
            // Read again on each bind and compared with the post's tossInfo to decide whether the
            // clue icon shows.
            String riderID = PrefsHelper.getString2("riderID", "", context);
            String tossinfo = model.getTossInfo();
            // When the post's tossInfo differs from the stored riderID, clueImage is hidden. The
            // per-category setVisibility calls below can show it again on a recycled holder.
            if (tossinfo != null && riderID != null) {
                if (!tossinfo.equals(riderID)) {
                    final ViewGroup parent = (ViewGroup) clueImage.getParent();
                    if (parent != null) {
                        clueImage.setVisibility(View.GONE);
                    }
                }
            }
            // seriesName holds the like flag as an integer string: null or "0" means not liked,
            // and replacePost writes "1" or "0". A non-numeric value makes parseInt throw
            // NumberFormatException.
            int innNumber = 0;
            if (model.getSeriesName() != null) {
                innNumber = Integer.parseInt(model.getSeriesName());
            }
            // Each branch shows one icon and the following if hides the other, so exactly one of
            // like and unlike is visible after bind. Example: seriesName "1" gives innNumber 1 and
            // dropLike true, so unlike is shown and like is hidden.
            if (innNumber == 0) {
                imgLike.setVisibility(View.VISIBLE);
                dropLike = false;
            } else {
                dropLike = true;
                imgUnLike.setVisibility(View.VISIBLE);
            }
            if (dropLike) {
                imgLike.setVisibility(View.GONE);
            } else {
                imgUnLike.setVisibility(View.GONE);
            }


            // Each branch needs a non-null tossInfo. A category that matches none of the four
            // branches sets none of these sections, so they keep what the holder's previous bind
            // left.
            if (category.equalsIgnoreCase("videoPosts")) {
                // Together with the mismatch check above, this hides the clue icon for video posts
                // whenever tossInfo and riderID are both set, whether or not they match.
                if (model.getTossInfo().equals(riderID)) {
                    clueImage.setVisibility(View.GONE);
                }
                rlImage.setVisibility(View.VISIBLE);
                rlTextPost.setVisibility(View.GONE);
                juryText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                llDescrip.setVisibility(View.VISIBLE);
                // The cover image URL comes from playerName and the caption from umpire; the play
                // button is what tells this branch apart from fotolity.
                Glide.with(context).load(model.getPlayerName()).apply(imageOptions).into(coverImage);
                juryText.setText(model.getUmpire());
                multiPostList.setVisibility(View.GONE);

            } else if (category.equalsIgnoreCase("fotolity")) {
                // As with videoPosts, the clue icon ends up hidden here whenever tossInfo and
                // riderID are both set.
                if (model.getTossInfo().equals(riderID)) {
                    clueImage.setVisibility(View.GONE);
                }
                rlImage.setVisibility(View.VISIBLE);
                rlTextPost.setVisibility(View.GONE);
                juryText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                llDescrip.setVisibility(View.VISIBLE);
                Glide.with(context).load(model.getPlayerName()).apply(imageOptions).into(coverImage);
                juryText.setText(model.getUmpire());
                multiPostList.setVisibility(View.GONE);
            } else if (category.equalsIgnoreCase("textStory")) {
                if (model.getTossInfo().equals(riderID)) {
                    clueImage.setVisibility(View.VISIBLE);
                } else {
                    clueImage.setVisibility(View.GONE);
                }
                rlImage.setVisibility(View.GONE);
                rlTextPost.setVisibility(View.VISIBLE);
                juryText.setVisibility(View.GONE);
                llDescrip.setVisibility(View.VISIBLE);
                storyText.setText(model.getUmpire());
                // The length is counted after trimming: 381 characters shows "read more", while
                // exactly 380 hides it.
                if (model.getUmpire().trim().length() > 380) {
                    readMoreText.setVisibility(View.VISIBLE);
                } else
                    readMoreText.setVisibility(View.GONE);
                multiPostList.setVisibility(View.GONE);
            } else if (category.equalsIgnoreCase("mivPosts")) {
                // The accessibility labels are built from the name text, so screen readers
                // announce whose post each action applies to.
                imgLike.setContentDescription("Like "+ model.getMatchDate() + "'s post");
                imgUnLike.setContentDescription("Dislike "+ model.getMatchDate() + "'s post");
                llComment.setContentDescription("Comment on "+ model.getMatchDate() + "'s post");
                lpoup_report.setContentDescription("Report "+ model.getMatchDate() + "'s post");
                clueImage.setContentDescription("Detail option for "+ model.getMatchDate() + "'s post");
                // Only the owner sees the clue icon, which is the entry to MivPostDetailActivity
                // below.
                if (model.getTossInfo().equals(riderID)) {
                    clueImage.setVisibility(View.VISIBLE);
                } else {
                    clueImage.setVisibility(View.GONE);
                }
                rlImage.setVisibility(View.GONE);
                rlTextPost.setVisibility(View.GONE);
                juryText.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.GONE);
                llDescrip.setVisibility(View.VISIBLE);
                juryText.setText(model.getUmpire());
                multiPostList.setVisibility(View.VISIBLE);
                // getSubItems() must be non-null. A fresh horizontal MultiFilePostAdapter is
                // attached on every bind that has sub items; with none, no new adapter is
                // attached.
                if (model.getSubItems().size() > 0) {
                    multiPostList.setVisibility(View.VISIBLE);
                    multiPostList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    MultiFilePostAdapter filePostAdapter = new MultiFilePostAdapter(context, model.getSubItems(), model.getSubItems().size(), model.getMatchDate());
                    multiPostList.setAdapter(filePostAdapter);
                }
            }
            // Re-reads riderID at tap time. For mivPosts it opens MivPostDetailActivity only for
            // the owner; for textStory it always opens StoryDetailActivity; any other category
            // does nothing.
            clueImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    String riderId = PrefsHelper.getString2("riderID", "", context);
                    String rider = model.getTossInfo();
                    // Tests the untrimmed-then-trimmed playerId from the model again, rather than
                    // the category captured at bind.
                    if (model.getPlayerId().trim().equalsIgnoreCase("mivPosts")) {
                        if (rider != null && riderId != null) {
                            if (rider.equals(riderId)) {
                                intent = new Intent(context, MivPostDetailActivity.class);
                                intent.putExtra("id", model.getMatchStatus());
                                intent.putExtra("eventID", model.getCommentary());
                                intent.putExtra("riderID", model.getTossInfo());
                                intent.putExtra("category", model.getPlayerId());
                            } else {
                                return;
                            }
                        } else
                            return;
                    } else if (model.getPlayerId().trim().equalsIgnoreCase("textStory")) {
                        intent = new Intent(context, StoryDetailActivity.class);
                        intent.putExtra("description", model.getUmpire());
                        intent.putExtra("id", model.getMatchStatus());
                        intent.putExtra("eventID", model.getCommentary());
                        intent.putExtra("riderID", model.getTossInfo());
                        intent.putExtra("category", model.getPlayerId());
                        intent.putExtra("name", model.getMatchDate());
                        intent.putExtra("title", model.getBattingTeam());
                        intent.putExtra("categorytag", "");
                        intent.putExtra("locationtag", "");
                    } else {
                        return;
                    }
                    // Reached only on the two paths that assign intent; every other path returned
                    // earlier.
                    context.startActivity(intent);
                }
            });
            // The text body, "read more" and story text listeners all open StoryDetailActivity
            // with the same extras as the clue icon's textStory path, so a change to these keys
            // has to be made in all four.
            rlTextPost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StoryDetailActivity.class);
                    intent.putExtra("description", model.getUmpire());
                    intent.putExtra("id", model.getMatchStatus());
                    intent.putExtra("eventID", model.getCommentary());
                    intent.putExtra("riderID", model.getTossInfo());
                    intent.putExtra("category", model.getPlayerId());
                    intent.putExtra("name", model.getMatchDate());
                    intent.putExtra("title", model.getBattingTeam());
                    intent.putExtra("categorytag", "");
                    // categorytag and locationtag are always sent empty from this adapter.
                    intent.putExtra("locationtag", "");
                    context.startActivity(intent);

                }
            });
            // Same extras as the rlTextPost listener.
            readMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StoryDetailActivity.class);
                    intent.putExtra("description", model.getUmpire());
                    intent.putExtra("id", model.getMatchStatus());
                    intent.putExtra("eventID", model.getCommentary());
                    intent.putExtra("riderID", model.getTossInfo());
                    intent.putExtra("category", model.getPlayerId());
                    intent.putExtra("name", model.getMatchDate());
                    intent.putExtra("title", model.getBattingTeam());
                    intent.putExtra("categorytag", "");
                    intent.putExtra("locationtag", "");
                    context.startActivity(intent);

                }
            });
            // Same extras as the rlTextPost listener.
            storyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, StoryDetailActivity.class);
                    intent.putExtra("description", model.getUmpire());
                    intent.putExtra("id", model.getMatchStatus());
                    intent.putExtra("eventID", model.getCommentary());
                    intent.putExtra("riderID", model.getTossInfo());
                    intent.putExtra("category", model.getPlayerId());
                    intent.putExtra("name", model.getMatchDate());
                    intent.putExtra("title", model.getBattingTeam());
                    intent.putExtra("categorytag", "");
                    intent.putExtra("locationtag", "");
                    context.startActivity(intent);
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback is left to the owner of the adapter, which receives the post with
                    // the action "Play".
                    itemActionListener.onItemAction(model, "Play");
                }
            });

            // Share stays hidden in both cases; only the report button depends on isLive, shown
            // for non-live posts and hidden for live ones.
            if (isLive) {
                if (category.equalsIgnoreCase("mivPosts")) {
                } else if (category.equalsIgnoreCase("textStory")) {
                }
                llshare.setVisibility(View.GONE);
                lpoup_report.setVisibility(View.GONE);
            } else {
                llshare.setVisibility(View.GONE);
                lpoup_report.setVisibility(View.VISIBLE);
            }

            // For textStory and mivPosts the text is resultText + post id + "&MID=" + tossInfo,
            // and an empty resultText aborts the share. Example: base "B", id "42", tossInfo "7"
            // gives "B42&MID=7". Other categories append only the id and skip the empty check.
            // resultText must be non-null.
            llshare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    String sAux = "";
                    if (category.equalsIgnoreCase("textStory")) {
                        sAux = model.getResultText();
                        if (sAux.isEmpty()) {
                            return;
                        } else {
                            String url = sAux.concat(PostId).concat("&MID=").concat(model.getTossInfo());
                            Log.d("sahreurl", url);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                            context.startActivity(Intent.createChooser(intent, "Share"));
                        }
                    } else if (category.equalsIgnoreCase("mivPosts")) {
                        sAux = model.getResultText();
                        if (sAux.isEmpty()) {
                            return;
                        } else {
                            String url = sAux.concat(PostId).concat("&MID=").concat(model.getTossInfo());
                            Log.d("sahreurl", url);
                            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            intent.putExtra(android.content.Intent.EXTRA_TEXT, url);
                            context.startActivity(Intent.createChooser(intent, "Share"));
                        }
                    } else {
                        sAux = model.getResultText();
                        String url = sAux.concat(PostId);
                        Log.d("sahreurl", url);
                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);

                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, url);


                        context.startActivity(Intent.createChooser(intent, "Share"));
                    }
                }
            });
            // For non-live posts the count goes up at once on screen and in the list, and the like
            // is sent to LikeService. For live posts the tap opens the likes list instead and
            // nothing changes.
            imgLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (category.equalsIgnoreCase("videoPosts"))
                        shareType = "dance";
                    else
                        shareType=category;
                    if (!isLive) {
                        imgLike.setVisibility(View.GONE);
                        imgUnLike.setVisibility(View.VISIBLE);
                        // The count is parsed back from the view, so its text must be a plain
                        // integer. Example: "5" becomes "6", and the list entry is replaced with
                        // likeCount "6" and seriesName "1".
                        int cnt = Integer.parseInt(txtLikeCount.getText().toString());
                        cnt++;
                        String countTxt = String.valueOf(cnt);
                        txtLikeCount.setText(countTxt);
                        // Uses the position captured at bind; replacePost overwrites the list
                        // element at that index.
                        replacePost(position, posts, model, countTxt, String.valueOf(1));
                        // The preference key is the row position as a string, with the value
                        // "like".
                        PrefsHelper.putString(String.valueOf(position), "like", context);
                        Intent intent = new Intent(context, LikeService.class);
                        intent.putExtra("imageID", PostId);
                        intent.putExtra("likeValue", "1");
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("riderID", riderId);
                        intent.putExtra("type", shareType);
                        context.startService(intent);
                    } else {
                        Intent i = new Intent(context, LikesViewActivity.class)
                                .putExtra("eventID", eventId)
                                .putExtra("departmentID", departmentId)
                                .putExtra("riderID", riderId)
                                .putExtra("imageID", PostId)
                                .putExtra("type", shareType);
                        context.startActivity(i);
                    }
                }
            });

            // Unlike has no isLive check and writes no preference. It decrements the displayed
            // count, for example "6" to "5", stores "0" as the like flag and sends likeValue "0".
            imgUnLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (category.equalsIgnoreCase("videoPosts"))
                        shareType = "dance";
                    else
                        shareType=category;
                    imgLike.setVisibility(View.VISIBLE);
                    imgUnLike.setVisibility(View.GONE);
                    int cnt = Integer.parseInt(txtLikeCount.getText().toString());
                    cnt--;
                    String countTxt = String.valueOf(cnt);
                    txtLikeCount.setText(countTxt);
                    replacePost(position, posts, model, countTxt, String.valueOf(0));
                    Intent intent = new Intent(context, LikeService.class);
                    intent.putExtra("imageID", PostId);
                    intent.putExtra("likeValue", "0");
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("type", shareType);
                    context.startService(intent);

                }
            });

            // Opens the likes list for this post, using the same extras as the live-post like tap.
            ll_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (category.equalsIgnoreCase("videoPosts"))
                        shareType = "dance";
                    else
                        shareType=category;
                    Intent intent_upload = new Intent(context, LikesViewActivity.class)
                            .putExtra("eventID", eventId)
                            .putExtra("departmentID", departmentId)
                            .putExtra("riderID", riderId)
                            .putExtra("imageID", PostId)
                            .putExtra("type", shareType);
                    context.startActivity(intent_upload);
                }
            });

            // Requires context to be an Activity. The result comes back to that Activity under
            // request code 101, with the row position sent as an extra.
            llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category.equalsIgnoreCase("videoPosts"))
                        shareType = "dance";
                    else
                        shareType=category;
                    Intent intent_upload = new Intent(context, CommentActivity.class);
                    intent_upload.putExtra("activityID", PostId);
                    intent_upload.putExtra("challengeID", eventId);
                    intent_upload.putExtra("type", shareType);
                    intent_upload.putExtra("position", position);
                    ((Activity) context).startActivityForResult(intent_upload, 101);
                }
            });
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (category.equalsIgnoreCase("videoPosts")) {
                        // Only video posts forward header taps, as the action "Detial"; other
                        // categories ignore them.
                        itemActionListener.onItemAction(model, "Detial");
                    }
                }
            });

            // A new listener is made on each bind, so the report always targets the post currently
            // bound to this holder.
            lpoup_report.setOnClickListener(new ReportDialogClickListener(this, PostId));
        }


        /**
         * Builds a new report dialog on every tap. postId is read by SubmitReportListener when it
         * sends the report.
         */
        class ReportDialogClickListener implements View.OnClickListener {
            private final String postId;
            private final PostViewHolder holder;

            public ReportDialogClickListener(PostViewHolder postViewHolder, String postId) {
                this.holder = postViewHolder;
                this.postId = postId;
            }

            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View alertView = inflater.inflate(R.layout.report_dance, null);
                alertDialog.setView(alertView);
                final AlertDialog dialog = alertDialog.create();
                // The window background is set after show(), when the dialog has a window;
                // requireNonNull throws if getWindow() returns null.
                dialog.show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    requireNonNull(dialog.getWindow())
                            .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                EditText edt_report = (EditText) alertView.findViewById(R.id.et_report);
                RadioGroup rg_report = (RadioGroup) alertView.findViewById(R.id.r_report);
                Button btn_submit = (Button) alertView.findViewById(R.id.btn_submit);

                // rb_five is the free-text option: checking it shows the report text field and
                // unchecking it hides the field again.
                RadioButton rb_others = (RadioButton) alertView.findViewById(R.id.rb_five);
                rb_others.setOnCheckedChangeListener(new ToggleVisibilityListener(this, edt_report));

                // The submit listener gets the dialog so that sendReport can dismiss it once the
                // server accepts the report.
                btn_submit.setOnClickListener(new SubmitReportListener(this, rg_report, alertView, edt_report, dialog));
            }
        }
    }


    /**
     * Shows a blocking progress dialog and POSTs form fields to Config.REPORT_URL. The report
     * dialog closes only when the JSON reply has response "true"; otherwise it stays open with the
     * server message as a toast, so the user can try again.
     */
    public void sendReport(String riderId, String postid, String eventId, String name, final String message, final AlertDialog dialog) {

        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, Config.REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                Log.e("Response", s);
                // A reply missing "response" or "message", or one that is not JSON, ends up in the
                // catch block; the progress dialog has already closed and the report dialog stays
                // open.
                try {

                    JSONObject object = new JSONObject(s);
                    String response = object.getString("response");
                    String Message = object.getString("message");
                    if (response.equals("true")) {
                        dialog.dismiss();
                        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, Message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // On a network or HTTP error, only the progress dialog closes and a generic error
            // toast appears; the report dialog stays open.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes these fields. The post id goes under "videoID", "issue"
                // receives the name argument (every caller passes "report"), and "whichapp" comes
                // from a string resource.
                Map<String, String> map = new HashMap<String, String>();
                map.put("eventID", eventId);
                map.put("riderID", riderId);
                map.put("videoID", postid);
                map.put("issue", name);
                map.put("message", message);
                map.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map", map + "");
                return map;
            }
        };
        // One shared request queue is reused for every report.
        if (reportQueue == null) {
            reportQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        reportQueue.add(request);

    }


    /**
     * Ties the free-text field's visibility to the checked state of the "other" radio button.
     */
    class ToggleVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        private final PostViewHolder.ReportDialogClickListener listener;
        private final EditText reportText;

        public ToggleVisibilityListener(PostViewHolder.ReportDialogClickListener listener, EditText reportText) {
            this.listener = listener;
            this.reportText = reportText;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Checked shows the field and unchecked hides it; the typed text is kept either way.
            int visibility = b ? View.VISIBLE : View.GONE;
            this.reportText.setVisibility(visibility);
        }
    }

    /**
     * Turns the checked radio button into a reason string and decides whether to send the report,
     * ask for free text, or ask for a choice.
     */
    class SubmitReportListener implements View.OnClickListener {

        private final AlertDialog dialog;
        private final EditText reportText;
        private final View dialogView;
        private final RadioGroup group;
        private final PostViewHolder.ReportDialogClickListener listener;

        public SubmitReportListener(PostViewHolder.ReportDialogClickListener listener, RadioGroup group, View dialogView, EditText reportText, AlertDialog dialog) {
            this.listener = listener;
            this.group = group;
            this.dialogView = dialogView;
            this.reportText = reportText;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // getCheckedRadioButtonId() returns -1 when nothing is checked. That matches no case,
            // so str stays "none"; radioButton is only read in the cases that have a real id.
            int st = group.getCheckedRadioButtonId();
            RadioButton radioButton = dialogView.findViewById(st);
            String str = "none";
            switch (st) {

                case R.id.rb_five:
                    str = "other";
                    break;
                case R.id.rb_one:
                case R.id.rb_two:
                case R.id.rb_three:
                    // The first three reasons send the button's own label as the message.
                    str = radioButton.getText().toString(); // label of the chosen reason
                    break;
            }
            // For "other", an empty text field gets an error and focus and nothing is sent; any
            // non-empty text becomes the message.
            if (str.contentEquals("other")) {
                reportText.setVisibility(View.VISIBLE);
                String report = reportText.getText().toString();
                if (report.length() == 0) {
                    reportText.requestFocus();
                    reportText.setError("Please enter report");
                } else {
                    // Uses the adapter's riderId and eventId from the constructor, not the riderID
                    // read from preferences.
                    sendReport(
                            riderId,
                            listener.postId,
                            eventId,
                            "report",
                            report,
                            dialog);
                }
            } else if (str.contentEquals("none")) {
                // No reason chosen: only a toast is shown and the dialog stays open.
                Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
            } else {
                reportText.setVisibility(View.GONE);
                sendReport(
                        riderId,
                        listener.postId,
                        eventId,
                        "report",
                        str,
                        dialog);

            }
        }
    }

    /**
     * Shows the loading row for the placeholder added by addProgress; it has no per-position data
     * to bind.
     */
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

    /**
     * Writes the value that the card shows as its comment count, then rebinds that row; throws for
     * a position outside the list.
     */
    public void updateItem(int position, String streamUrl) {

        posts.get(position).setStreamUrl(streamUrl);
        notifyItemChanged(position);
    }

    /**
     * Builds a new MatchDetails from the old one with the new like count and like flag
     * (seriesName), then swaps it into the list without notifying, because the views were already
     * updated by hand. Sub items are copied only for mivPosts.
     */
    public void replacePost(int position, List<MatchDetails> mModelArrayList, MatchDetails models, String likeCount, String seriesName) {


        // Copies field by field into a fresh object; any MatchDetails field that gets no setter
        // call here stays at its default in the copy.
        MatchDetails post = new MatchDetails();
        post.setMatchStatus(models.getMatchStatus());
        post.setNickname(models.getNickname());
        post.setTossInfo(models.getTossInfo());
        post.setLive(models.isLive());
        post.setMatchDate(models.getMatchDate());
        post.setLeague(models.getLeague());
        post.setAwayTeam(models.getAwayTeam());
        post.setBowlingTeam(models.getBowlingTeam());
        post.setBattingTeam(models.getBattingTeam());
        post.setCountry(models.getCountry());
        // Only these two values differ from the source: the new count and the like flag ("1" or
        // "0") that bind later reads through parseInt.
        post.setLikeCount(likeCount);
        post.setSeriesName(seriesName);
        post.setTossWinner(models.getTossWinner());
        post.setStreamUrl(models.getStreamUrl());
        post.setOvers(models.getOvers());
        post.setScoreUrl(models.getScoreUrl());
        post.setPlayerName(models.getPlayerName());
        post.setResultText(models.getResultText());
        post.setInningsNumber(models.getInningsNumber());
        post.setPlayerId(models.getPlayerId());
        post.setMatchType(models.getMatchType());
        post.setUmpire(models.getUmpire());
        post.setCommentary(models.getCommentary());
        // Sub items are carried over only for mivPosts, the only category whose bind reads them.
        if (models.getPlayerId().equalsIgnoreCase("mivPosts")) {
            post.setSubItems(models.getSubItems());
        }
        // No notify call, since the tapped card's views already show the new state. The next bind
        // of this row reads the copy.
        mModelArrayList.set(position, post);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public int getItemViewType(int position) {

        Log.d("modelArrayList", posts.size() + "");
        // Example: with showingProgress set and 11 items, position 10 is type 0 (progress) and
        // positions 0 to 9 are type 1. The list size is logged on every call.
        return (showingProgress && position == posts.size() - 1) ? 0 : 1;
    }

    /**
     * Appends and announces the insert at the new last index, which is the slot getItemViewType
     * checks for the placeholder.
     */
    public void addPost(MatchDetails result) {
        posts.add(result);
        notifyItemInserted(posts.size() - 1);
    }

    /**
     * Set in the constructor. It receives "Play" from the play button and "Detial" from the header
     * of video posts.
     */
    ItemActionListener itemActionListener;
    /**
     * Applied to the cover images of video and fotolity posts: placeholder1 while loading and on
     * error, fetched at high priority.
     */
    RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1).priority(Priority.HIGH);

    /**
     * Callback to the adapter's owner; actionID is a plain string, "Play" or "Detial" as sent from
     * this adapter.
     */
    public interface ItemActionListener {
        void onItemAction(MatchDetails result, String actionID);

    }
}
