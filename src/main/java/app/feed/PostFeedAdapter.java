/*
 * Shows a paged list of post records as cards in a RecyclerView, with an optional spinner row
 * standing in the last slot while more posts load. The adapter keeps the post list, the host
 * context, three ids forwarded with every like, comment and report request, and a lazily created
 * Volley queue. Each card's bind step wires its buttons: liking and unliking updates the count on
 * screen, swaps in an updated copy of the record and starts a background like service, while
 * share, comment, likes list and detail open other screens or call back to the host. Reporting
 * opens a dialog whose submit posts a form to the server through reportPost. For paging, call
 * addLoadingFooter before a fetch and removeLoadingFooter before appending its results, because
 * the footer is recognised purely by being the last element while the flag is set.
 */
package app.feed;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import androidx.recyclerview.widget.RecyclerView;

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
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.ShareActivity;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model2.MatchDetails;
import app.util.ImageOptions;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * View type 0 renders the footer placeholder and 1 renders a post card; getItemViewType picks
 * between them from the flag and the position alone.
 */
public class PostFeedAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * True only while the last element of posts is the empty placeholder added by
     * addLoadingFooter; getItemViewType relies on that pairing.
     */
    private boolean hasLoadingFooter = false;
    /**
     * Holds the same list object the constructor receives, so later changes made here are also
     * seen by the caller that passed it in.
     */
    public List<MatchDetails> posts = new ArrayList<>();
    OnPostActionListener actionListener;
    /**
     * Forwarded unchanged in LikeService, LikesViewActivity, CommentActivity and report extras;
     * departmentId comes from the constructor's gallery argument and riderId from actualId.
     */
    String eventId,departmentId,riderId;
    Context context;
    private RequestQueue requestQueue;
    /**
     * Used only for the large cover image, so a failed or pending load shows the same placeholder
     * drawable; profile pictures use ImageOptions.profile instead.
     */
    RequestOptions imageOptions = new RequestOptions()
                   .error(R.drawable.placeholder1)
                   .placeholder(R.drawable.placeholder1)
                   .priority(Priority.HIGH);

    /**
     * Only stores its arguments; no view or network work happens until rows are bound.
     */
    public PostFeedAdapter(Context context, List<MatchDetails> modelArrayList2, OnPostActionListener callback,
                           String eventId, String gallery, String actualId) {
        super();
        this.context = context;
        this.posts = modelArrayList2;
        this.actionListener = callback;
        this.eventId = eventId;
        this.departmentId = gallery;
        this.riderId = actualId;
    }

    // View types: 1 = post card, 0 = loading footer
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new PostHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_video, parent, false));
            case 0:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("modelArrayList", "" + posts.size());
        // With the footer on and 11 elements, position 10 gets type 0 and positions 0 to 9 get
        // type 1; with the flag off, every position is a post card.
        return (hasLoadingFooter && position == posts.size() - 1) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // A null list is reported as zero rows rather than failing.
        return posts == null ? 0 : posts.size();
    }

    /**
     * Implemented by the host: onDetailRequested receives image posts from a cover tap, and
     * onItemAction receives the "Play" and "Detial" tags for video posts.
     */
    public interface OnPostActionListener {
        void onDetailRequested(String name, String profileImage, String postImage, int likeCount, String position, String messgae, String youtube);

        void onItemAction(MatchDetails info, String actionTag);
    }

    /**
     * Appends at the end and announces only that single new index, so exactly one row is animated
     * in.
     */
    public void addItem(MatchDetails item) {
        posts.add(item);
        notifyItemInserted(posts.size() - 1);
    }
    /**
     * Adds the page without calling any notify method, so the caller must announce the change
     * itself, for example with notifyDataSetChanged or a range insert.
     */
    public void appendPosts(List<MatchDetails> pages) {
        posts.addAll(pages);
    }

    /**
     * The placeholder is an empty MatchDetails, which is never bound as a card because
     * getItemViewType gives its last position type 0.
     */
    public void addLoadingFooter() {
        hasLoadingFooter = true;
        addItem(new MatchDetails());
    }

    /**
     * Clears the flag and then drops the last element whatever it holds, so it should only be
     * called after addLoadingFooter; on an empty list, List.get throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        hasLoadingFooter = false;

        int position = posts.size() - 1;
        MatchDetails item = getItem(position);

        if (item != null) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Finds the element by equals; an item that is not in the list gives -1 and is ignored.
     */
    private void removeItem(MatchDetails item) {
        int position = posts.indexOf(item);
        if (position > -1) {
            posts.remove(position);
            notifyItemRemoved(position);
        }
    }
    /**
     * Removes element 0 one at a time until the count is zero, sending a separate removal notice
     * for each row.
     */
    public void clear() {
        while (getItemCount() > 0) {
            removeItem(getItem(0));
        }
    }
    MatchDetails getItem(int position) { return posts.get(position); }
    /**
     * Footer row: it only looks up the spinner container and has nothing to release on unbind.
     */
    public class ProgressHolder extends BaseViewHolder {
        RelativeLayout progressBar;

        ProgressHolder(View itemView) {
            super(itemView);
            progressBar = (RelativeLayout) itemView.findViewById(R.id.progressBar);
        }

        @Override
        protected void unbind() {

        }
    }
    /**
     * Card row: the constructor resolves every child view once, and bind reassigns all content and
     * listeners each time the holder is reused.
     */
    public class PostHolder extends BaseViewHolder {
        CircleImageView profileImage;
        ImageView coverImage,playButton,postImage;
        ImageView likeImage,unlikeImage;
        TextView nameText,dateText,titleText,juryText,likeCountText,commentCountText;
        LinearLayout shareLayout,reportLayout,commentLayout,likeLayout,descriptionLayout,headerLayout;
        ExpandableTextView descriptionText;
        public PostHolder(View itemView) {
            super(itemView);
            descriptionLayout = (LinearLayout)itemView.findViewById(R.id.ll_post_descrip);
            descriptionText = (ExpandableTextView)itemView.findViewById(R.id.expand_text_view);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            titleText = (TextView)itemView.findViewById(R.id.tv_imagetitle);
            dateText = (TextView)itemView.findViewById(R.id.tv_date);
            postImage = (ImageView)itemView.findViewById(R.id.imageView);
            playButton = (ImageView)itemView.findViewById(R.id.playbutton);
            juryText = (TextView)itemView.findViewById(R.id.tv_jury);
            shareLayout = (LinearLayout)itemView.findViewById(R.id.ll_share);
            profileImage = (CircleImageView)itemView.findViewById(R.id.iv_profile);
            likeCountText = (TextView)itemView.findViewById(R.id.tv_like_count);
            likeImage = (ImageView)itemView.findViewById(R.id.img_like);
            unlikeImage = (ImageView)itemView.findViewById(R.id.img_un_like);
            reportLayout = (LinearLayout)itemView.findViewById(R.id.ll_report);
            likeLayout = (LinearLayout)itemView.findViewById(R.id.linear_like);
            commentLayout = (LinearLayout)itemView.findViewById(R.id.ll_comment);
            headerLayout = (LinearLayout)itemView.findViewById(R.id.ll_header);
            commentCountText = (TextView)itemView.findViewById(R.id.tv_comment_count);
            coverImage = (ImageView)itemView.findViewById(R.id.iv_cover);
        }
        @Override
        protected void unbind() {

        }
        @Override
        public void bind(int position) {
            super.bind(position);
            // Listeners created below capture this position and model, so a tap acts on the post
            // that was bound here even after the list has changed.
            final MatchDetails model = posts.get(position);
            nameText.setText(model.getName());
            // The title is shown or hidden on every bind, so a recycled card never keeps the
            // previous post's title; a null title would throw here.
            if(!model.getTitle().isEmpty()){
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(model.getTitle());
               }else{
                titleText.setVisibility(View.GONE);
            }
            dateText.setText(model.getDate());
            Glide.with(context).load(model.getProfileImage()).apply(ImageOptions.profile).into(profileImage);

            // The counts are stored as strings and shown as is; the like handlers later parse this
            // text back into an int.
            likeCountText.setText(model.getLikeCount());
            commentCountText.setText(model.getCommentCount());

             // Trimmed copies are compared against "videoPosts" and "fotolity" and sent as the
             // post id, so surrounding spaces in the data do not change the result.
             final String imageID  = model.getImageId().trim() ;
             final String activity = model.getActivity().trim();
             final boolean likeStatus = model.isLikeStatus();
             // A missing flag counts as "0" (not liked), which shows the like icon; any other
             // number shows the unlike icon, and non-numeric text throws NumberFormatException.
             String likeValue = model.getLikeFlag() != null ? model.getLikeFlag(): "0";
             int likeFlag = Integer.parseInt(likeValue);
            final String type;
            if(likeFlag == 0){
                likeImage.setVisibility(View.VISIBLE);
                unlikeImage.setVisibility(View.GONE);
            }else {
               likeImage.setVisibility(View.GONE);
               unlikeImage.setVisibility(View.VISIBLE);
            }
            // The activity name chooses the type string sent to the like service, the likes list
            // and comments: "videoPosts" maps to "dance", and anything else maps to "fotolity".
            if(activity.equalsIgnoreCase("videoPosts")){
                type = "dance";
                playButton.setVisibility(View.VISIBLE);
            }else {
                type = "fotolity";
                playButton.setVisibility(View.GONE);
            }
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    actionListener.onItemAction(model,"Play");
                }
            });

            Glide.with(context)
                    .load(model.getImageUrl())
                    .apply(imageOptions)
                    .into(coverImage);
             // Only posts whose type is "Post", ignoring case, show the expandable description;
             // every other type hides its block.
             if (model.getPostType().equalsIgnoreCase("Post")){
                 descriptionLayout.setVisibility(View.VISIBLE);
                 descriptionText.setText(model.getDescription());
            }else {
                 descriptionLayout.setVisibility(View.GONE);
            }
            // Share is made visible first, then hidden below when disabled, so a recycled
            // holder does not keep the previous post's state. A setting of "1"
            // turns sharing off for the matching media kind only.
            shareLayout.setVisibility(View.VISIBLE);
            if (PrefsHelper.getString2("disableImageShare","0",context).equalsIgnoreCase("1")) {
                  if(activity.equalsIgnoreCase("fotolity"))
                  shareLayout.setVisibility(View.GONE);
            }
            if (PrefsHelper.getString2("disableVideoShare","0",context).equalsIgnoreCase("1")) {
                if(activity.equalsIgnoreCase("videoPosts"))
                    shareLayout.setVisibility(View.GONE);
            }
            // Video posts share a plain-text link built from the share URL followed by the post id
            // through the system chooser; any other post opens ShareActivity with a one-item list
            // holding its image URL and empty distance, time and speed extras.
            shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                      Intent intent;
                    if(activity.equalsIgnoreCase("videoPosts")) {
                        String message = model.getShareUrl().concat(imageID);
                        Log.d("sahreurl", message);
                        intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        intent.putExtra(Intent.EXTRA_TEXT, message);
                        context.startActivity(Intent.createChooser(intent, "Share"));
                    }else{
                        ArrayList<String> imageurl = new ArrayList<>();
                        imageurl.add(model.getImageUrl());
                        intent = new Intent(context, ShareActivity.class);
                        intent.putExtra("imageurl", imageurl);
                        intent.putExtra("distance", "");
                        intent.putExtra("eltime", "");
                        intent.putExtra("activity", activity);
                        intent.putExtra("avgSpeed", "");
                        intent.putExtra("activityBase",activity);
                        context.startActivity(intent);
                    }
                }
            });
            likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // likeStatus was read when the card was bound, so when it is true this tap
                   // opens the likes list instead of adding a like.
                   if(!likeStatus) {
                       likeImage.setVisibility(View.GONE);
                       unlikeImage.setVisibility(View.VISIBLE);

                       // The new count comes from the text on screen, not the model, so a shown
                       // count of "4" becomes 5 and non-numeric text throws.
                       int likeCount = Integer.parseInt(likeCountText.getText().toString()) + 1;
                       likeCountText.setText(String.valueOf(likeCount));
                       // Replacing the stored record keeps the new count and a like flag of 1, so
                       // the card shows the unlike icon when it is bound again after scrolling.
                       replacePost(position, posts,model,String.valueOf(likeCount),String.valueOf(1));
                       // The preference key is the row position as text, so two posts that occupy
                       // the same position at different times share one key.
                       PrefsHelper.putString(String.valueOf(position), "like", context);
                       Intent intent = new Intent(context, LikeService.class);
                       intent.putExtra("imageID", imageID);
                       intent.putExtra("likeValue", "1");
                       intent.putExtra("eventID", eventId);
                       intent.putExtra("departmentID", departmentId);
                       intent.putExtra("riderID", riderId);
                       intent.putExtra("type", type);
                       // The server update is handed to LikeService with value "1", so the tap
                       // returns at once and the screen has already changed before the request
                       // runs.
                       context.startService(intent);
                   }else {
                       // Opens the same likes list as likeLayout, with the same extras.
                       Intent intent = new Intent(context, LikesViewActivity.class);
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("departmentID", departmentId);
                        intent.putExtra("riderID", riderId);
                        intent.putExtra("imageID", imageID);
                        intent.putExtra("type", type);
                        context.startActivity(intent);

                    }
                }
            });
            unlikeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike is the mirror of like: a shown "5" becomes 4, the record is replaced
                    // with flag 0 and LikeService gets value "0", with no check of likeStatus.
                    likeImage.setVisibility(View.VISIBLE);
                    unlikeImage.setVisibility(View.GONE);
                    int likeCount = Integer.parseInt(likeCountText.getText().toString()) - 1;
                    likeCountText.setText(String.valueOf(likeCount));
                    replacePost(position, posts,model,String.valueOf(likeCount),String.valueOf(0));
                    Intent intent = new Intent(context, LikeService.class);
                    intent.putExtra("imageID", imageID);
                    intent.putExtra("likeValue", "0");
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("type", type);
                    context.startService(intent);
                }
            });
            // Tapping the like area opens the list of users who liked this post, keyed by the
            // three ids, the post id and the type.
            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, LikesViewActivity.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("imageID", imageID);
                    intent.putExtra("type",type);
                    context.startActivity(intent);
                }

            });
            // CommentActivity receives the post id as activityID and the event id as challengeID.
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("activityID",imageID);
                    intent.putExtra("challengeID",eventId);
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
            coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Image posts go to onDetailRequested with the like count parsed from the
                    // model's string, so a non-numeric count throws here; all other activities go
                    // to onItemAction with the tag "Detial".
                    if(activity.equalsIgnoreCase("fotolity"))
                       actionListener.onDetailRequested(model.getName(),model.getProfileImage(),model.getImageUrl(),
                            Integer.parseInt(model.getLikeCount()), model.getImageId(), model.getMessage(), model.getShareUrl());
                    else
                        actionListener.onItemAction(model,"Detial");
                }
            });
            reportLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.report_dance, null);
                     builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // The window background is set after show(), when getWindow() gives the
                    // dialog's window; requireNonNull turns a missing window into an immediate
                    // exception.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    }

                    final EditText et_report = (EditText) dialogView.findViewById(R.id.et_report);
                   final RadioGroup r_report = (RadioGroup) dialogView.findViewById(R.id.r_report);
                   final Button btn_submit = (Button) dialogView.findViewById(R.id.btn_submit);
                    RadioButton rb_five = (RadioButton) dialogView.findViewById(R.id.rb_five);


                    // The free-text box is visible only while the fifth option is checked, and is
                    // hidden again when another option is chosen.
                    rb_five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(isChecked){
                                et_report.setVisibility(View.VISIBLE);
                            }else{
                                et_report.setVisibility(View.GONE);
                            }
                        }
                    });

                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String selected = "none";
                            // RadioGroup returns -1 when nothing is checked; no case matches then,
                            // so selected stays "none" and the null lookup result is never used.
                            int selectedId = r_report .getCheckedRadioButtonId();
                            RadioButton radioButton = (RadioButton) dialogView.findViewById(selectedId);
                            switch (selectedId) {
                                case R.id.rb_one:
                                    selected = radioButton.getText().toString();
                                    break;
                                case R.id.rb_two:
                                     selected = radioButton.getText().toString();
                                    break;
                                case R.id.rb_three:
                                    selected = radioButton.getText().toString();
                                    break;
                                case R.id.rb_five:
                                    selected = "other";
                                    break;
                            }
                            // For "other", empty text shows a field error and sends nothing; with
                            // no choice a toast asks for one; for any other choice the option's
                            // label is sent as the message.
                            if(selected.contentEquals("other")){
                                et_report.setVisibility(View.VISIBLE);
                                String report = et_report.getText().toString();
                                if(report.length() == 0) {
                                    et_report.requestFocus();
                                    et_report.setError("Please enter report");
                                }else{
                                    reportPost(riderId,imageID,eventId,"report",report,alertDialog);
                                }
                            }else if(selected.contentEquals("none")){
                                Toast.makeText(context,"Please select report",Toast.LENGTH_LONG).show();
                            }else {
                                et_report.setVisibility(View.GONE);
                                reportPost(riderId,imageID,eventId,"report",selected,alertDialog);
                            }
                        }
                    });
                }
            });


        }
    }
    /**
     * Sends one report and owns its progress dialog: both callbacks dismiss it, and the report
     * dialog is closed only when the server confirms success.
     */
    public void reportPost(String actualId, String imageId, String eventId, String reason, String message, AlertDialog alertDialog){
        final ProgressDialog  progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.show();
        // One Volley request queue is created on first use and shared by later reports.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // The POST body is built by getParams when Volley sends the request, and both listeners
        // run on the main thread, so they may touch views and show toasts.
        requestQueue.add(new StringRequest(com.android.volley.Request.Method.POST, Config.REPORT_URL,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                Log.e("Response",response);
                JSONObject jsonObject = null;
                try {
                    // If the reply is not JSON or lacks a "response" or "message" key, the stack
                    // trace is printed and an error toast is shown. The progress dialog was already
                    // dismissed above.
                    jsonObject = new JSONObject(response);
                    final String resp = jsonObject.getString("response");
                    final String msg = jsonObject.getString("message");
                    // Only the exact string "true" counts as success; any other value shows the
                    // server's message and keeps the report dialog open so the user can submit
                    // again.
                    if(resp.equals("true")){
                        alertDialog.dismiss();
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context,R.string.error_message,Toast.LENGTH_SHORT).show();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP failures show the generic error text and leave the
                        // report dialog open.
                        progress.dismiss();
                        Toast.makeText(context,R.string.error_message,Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String,String> getParams() {
                // The post id goes under the key videoID for both image and video posts, issue
                // carries the reason (always "report" from the dialog) and message carries the
                // label or typed text.
                Map<String, String>  params = new HashMap<String, String>();
                params.put("eventID",eventId);
                params.put("riderID",actualId);
                params.put("videoID",imageId);
                params.put("issue", reason);
                params.put("message", message);
                // whichapp is read from the organization string resource, so each app build can
                // report under its own name.
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("map",""+params);
                return params;
            }
        });

    }
    /**
     * Builds a new record from the old one with the given like count and flag and puts it at the
     * same index; likeStatus is copied unchanged and no notify call is made, because the handlers
     * have already updated the visible views.
     */
    public void replacePost(int position, List<MatchDetails> posts, MatchDetails model, String likeCount, String likeFlag) {
        MatchDetails currItem = new MatchDetails();
        currItem.setImageId(model.getImageId());
        currItem.setUserId(model.getUserId());
        currItem.setMessage(model.getMessage());
        currItem.setLikeStatus(model.isLikeStatus());

        currItem.setName(model.getName());
        currItem.setProfileImage(model.getProfileImage());
        currItem.setAthleteId(model.getAthleteId());
        currItem.setDate(model.getDate());

        currItem.setTitle(model.getTitle());
        currItem.setCategory(model.getCategory());

        currItem.setLikeCount(likeCount);
        currItem.setLikeFlag(likeFlag);

        currItem.setLocation(model.getLocation());
        currItem.setCommentCount(model.getCommentCount());

        currItem.setStatus(model.getStatus());

        currItem.setMediaType(model.getMediaType());
        currItem.setImageUrl(model.getImageUrl());

        currItem.setShareUrl(model.getShareUrl());
        currItem.setCaption(model.getCaption());

        // Post type and description are copied only for "Post" records; for other types the new
        // record keeps whatever a fresh MatchDetails holds, and bind reads the post type on the
        // next pass, so those defaults must work there.
        if(model.getPostType().equalsIgnoreCase("Post")){
            currItem.setPostType(model.getPostType());
            currItem.setDescription(model.getDescription());
        }

        // List.set keeps the list size the same; a position that is no longer valid, such as after
        // clear, throws IndexOutOfBoundsException.
        posts.set(position,currItem);
    }
}
