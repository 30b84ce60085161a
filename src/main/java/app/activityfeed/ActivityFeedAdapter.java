/*
 * Shows a feed of word-game activities in a RecyclerView, one card per ActivityModel, and puts an
 * extra summary card on the first row that is built from the activityData JSON. Per-row like and
 * unlike taps update the count on screen first, swap in a rebuilt model through replaceActivity,
 * then post to the like endpoint. Summary-card taps change every row in activities plus
 * activityData, notify the adapter and the ChangeListener, then post one request with the
 * comma-joined ids. All like and unlike taps share the actionReady gate, which the Volley
 * callbacks open again. Report dialogs post through sendReportRequest. Sharing draws the data
 * layout to a PNG, saves it and opens a share chooser.
 */
package app.activityfeed;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import app.activities.FullPhotoPopup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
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

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.LikedNameActivity;
import com.campus.life.app.myActivities.ShareActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;
import com.campus.life.app.wordgame.WordgameAggregateDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * The adapter holds no copy of the data: it reads and changes the caller's activities list and
 * activityData object in place. The caller sees those changes through the same references and
 * through ChangeListener.
 */
public class ActivityFeedAdapter extends RecyclerView.Adapter<ActivityFeedAdapter.ActivityViewHolder> {

    /**
     * Must be an Activity. onBindViewHolder and requestStoragePermission cast it to Activity to
     * get the display and to ask for permissions.
     */
    Context context;
    /**
     * Backing list for the rows. The like handlers change its items, and replaceActivity replaces
     * them, without copying the list.
     */
    ArrayList<ActivityModel> activities;

    /**
     * Shared gate for all like and unlike taps across every row. It is set false when a tap is
     * accepted and set true again when the request ends.
     */
    public boolean actionReady = true;
    /**
     * Called after a summary-card like or unlike, with the same activityData object and list this
     * adapter has just changed.
     */
    ChangeListener changeListener;
    /**
     * Reassigned each time a report dialog opens. The rb_five listener and the submit button read
     * this field, so they use the text box of the dialog opened most recently.
     */
    EditText reportEditText;
    /**
     * Holds the bitmap from the latest share capture. It is passed straight to saveBitmap when it
     * is not null.
     */
    Bitmap shareBitmap;
    /**
     * Filled from preferences at the start of each sendReportRequest and read later in that
     * request's getParams.
     */
    String riderId;
    /**
     * One options object shared by all rows. onBindViewHolder calls override on it each time with
     * the screen width, so every later Glide load that uses it gets that size.
     */
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().centerCrop()
            .placeholder(2131232069)
            .error(2131232069);
    /**
     * Options used only for the first image of an activity in imagesLayout. They are built in the
     * constructor because they use a resource id from R.
     */
    com.bumptech.glide.request.RequestOptions thumbnailOptions;
    /**
     * Summary data for the first card. The keys activityImage, likeCount, commentCount and
     * likedbyme are reserved. Every other key is read as a game entry whose value may be numeric.
     */
    JSONObject activityData = new JSONObject();

    String emptyText = "";

    /**
     * activityData replaces the empty default object, so the caller's object is the one the
     * summary handlers later change and hand back through changeListener.
     */
    public ActivityFeedAdapter(Context context, ArrayList<ActivityModel> activities, JSONObject activityData, String pageType, ChangeListener changeListener) {
        this.context = context;
        this.activities = activities;
        this.activityData = activityData;
        this.pageType = pageType;
        thumbnailOptions = new com.bumptech.glide.request.RequestOptions()
                .placeholder(R.drawable.placeholder1)
                .error(R.drawable.placeholder1);
        this.changeListener = changeListener;

    }

    /**
     * When this is "myActivities" or "friendpage", case ignored, the avatars are hidden and taps
     * on the headers do nothing. Any other value, including the empty default, keeps both.
     */
    String pageType = "";
    /**
     * Used only for share file names. The pattern gives eight date digits, a literal T and six
     * time digits, so two shares in the same second get the same name.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");

    /**
     * Every row uses the same layout, whatever the viewType. The summary card is part of that
     * layout and is shown or hidden at bind time.
     */
    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulk_activities_gamelayout, parent, false);
        return new ActivityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, int position) {
        Log.d("fffff", activityData.toString());
        // Screen width in pixels from the default display. It sizes the shared Glide options and
        // the image view added below.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int widthpxscn = display.getWidth();
        imageOptions.override(widthpxscn, ViewGroup.LayoutParams.MATCH_PARENT);
        final ActivityModel activity = activities.get(position);
        String date = activity.getDate();
        String time = activity.getTime();
        final String activityID = activity.getActivityId();
        final String challengeIDPlank = activity.getChallengeId();
        String typeAct = activity.getName();
        String likenum = activity.getLikeCount();
        String commentCount = activity.getCommentCount();
        boolean isOwnActivity = activity.isOwnActivity();
        holder.activityName.setText(activity.getActivityName());
        // A recycled holder may still hold an image view from an earlier bind. Clearing here keeps
        // the count at zero or one.
        holder.imagesLayout.removeAllViews();
        String userImg = activity.getUserImage(); //activity images
        // A null or empty user image URL falls back to the ic_user drawable. Only a non-empty URL
        // goes through Glide.
        if (userImg != null) {
            if (userImg.equalsIgnoreCase("") || userImg.isEmpty()) {
                holder.activityImage.setImageResource(R.drawable.ic_user);
            } else {
                Glide.with(context).load(userImg).apply(imageOptions).into(holder.activityImage);
            }
        } else {
            holder.activityImage.setImageResource(R.drawable.ic_user);
        }
        // Only the item at position 0 shows the summary card. Every other position hides it, which
        // also resets a recycled holder that last showed it.
        if (position == 0) {
            holder.firstCard.setVisibility(View.VISIBLE);
            try {
                // getString throws JSONException for a missing key. The catch below then skips
                // everything left in this try block, including the game list, counts and summary
                // like icons.
                Glide.with(context).load(activityData.getString("activityImage")).apply(imageOptions).into(holder.hexagonImage);
                // Walks every key of activityData. For example, keys activityImage, likeCount "3",
                // commentCount "1", likedbyme "0", "A" "12" and "B" "7.9" give two game rows and a
                // total of 12 + 7 = 19.
                Iterator myIterator = activityData.keys();
                ArrayList<ActivityModel> gameModels = new ArrayList<>();
                int count = 0;
                while (myIterator.hasNext()) {
                    String key = (String) myIterator.next();
                    if (!key.equalsIgnoreCase("activityImage") && !key.equalsIgnoreCase("likeCount") &&
                            !key.equalsIgnoreCase("commentCount") && !key.equalsIgnoreCase("likedbyme")) {
                        ActivityModel gameModel2 = new ActivityModel();
                        gameModel2.setName(key);
                        gameModel2.setValue(activityData.getString(key));
                        if (isNumeric(activityData.getString(key))) {
                            // isNumeric accepts any value that parses as a double, so the value
                            // is parsed the same way and its whole part is added. A value like
                            // "2.5" adds 2.
                            count += (int) Double.parseDouble(activityData.getString(key));
                        }
                        gameModels.add(gameModel2);
                    }
                }
                // A new GameAdapter is built on each bind of row 0, over a fresh list of the
                // non-reserved entries. The layout manager was set once when the holder was made.
                GameAdapter gameAdapter = new GameAdapter(context, gameModels);
                holder.gameRecycler.setAdapter(gameAdapter);
                holder.likeCount2.setText(activityData.getString("likeCount"));
                holder.commentCount2.setText(activityData.getString("commentCount"));
                // Shows the sum of the whole parts of all numeric game values. Non-numeric entries
                // are listed but add nothing.
                holder.totalValue.setText("" + count);
                // Summary like state. "0" shows the like icon, and any other value shows the
                // unlike icon.
                if (activityData.getString("likedbyme").equalsIgnoreCase("0")) {
                    holder.unlikeIcon2.setVisibility(View.GONE);
                    holder.likeIcon2.setVisibility(View.VISIBLE);
                } else {
                    holder.unlikeIcon2.setVisibility(View.VISIBLE);
                    holder.likeIcon2.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The header avatar of the summary card uses the same null and empty rule as the row
            // avatar above.
            if (userImg != null) {
                if (userImg.equalsIgnoreCase("") || userImg.isEmpty()) {
                    holder.profileImage.setImageResource(R.drawable.ic_user);
                } else {
                    Glide.with(context).load(userImg).apply(imageOptions).into(holder.profileImage);
                }
            } else {
                holder.profileImage.setImageResource(R.drawable.ic_user);
            }
            holder.headerName.setText(activity.getName());
            holder.headerActivityName.setText(activity.getActivityName());
            holder.headerRideDate.setText(date);
            holder.headerTime.setText(time);

        } else {
            holder.firstCard.setVisibility(View.GONE);
        }

        // Per-row like state from the model. "0", case ignored, means not liked yet, and any other
        // value shows the unlike icon.
        if (activity.getLikedByMe().equalsIgnoreCase("0")) {
            holder.unlikeIcon.setVisibility(View.GONE);
            holder.likeIcon.setVisibility(View.VISIBLE);
        } else {
            holder.unlikeIcon.setVisibility(View.VISIBLE);
            holder.likeIcon.setVisibility(View.GONE);
        }
        holder.distance.setText(activity.getDistance());
        holder.avgSpeed.setText(activity.getValue());
        holder.elapsedTime.setText(activity.getElapsedTime());

        // Only the first URL of the image list is loaded, into one new ImageView as wide as the
        // screen, using thumbnailOptions.
        if (activity.getImages() != null) {
            List<String> imgList = activity.getImages();
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.imagesLayout.removeAllViews();
            ImageView _v = new ImageView(context);
            holder.imagesLayout.addView(_v);
            _v.setAdjustViewBounds(true);
            _v.setLayoutParams(new LinearLayout.LayoutParams(widthpxscn, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(context).load(imgList.get(0)).apply(thumbnailOptions).into(_v);
        }

        // Builds the ids of every row in list order, joined by commas. For example ids "a", "b",
        // "c" give "a,b,c". It then opens the aggregate detail screen with this row's rider id and
        // challenge id.
        holder.mainCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                for (int i = 0; i < activities.size(); i++) {
                    if (id.isEmpty()) {
                        id = activities.get(i).getActivityId();
                    } else {
                        id = id + "," + activities.get(i).getActivityId();
                    }
                }
                Intent intent = new Intent(context, WordgameAggregateDetail.class);
                intent.putExtra("riderID", activity.getRiderId());
                intent.putExtra("eventID", activity.getChallengeId());
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });

        // Same action as a tap on the main card, so a tap on the image opens the same aggregate
        // detail screen.
        holder.imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                for (int i = 0; i < activities.size(); i++) {
                    if (id.isEmpty()) {
                        id = activities.get(i).getActivityId();
                    } else {
                        id = id + "," + activities.get(i).getActivityId();
                    }
                }
                Intent intent = new Intent(context, WordgameAggregateDetail.class);
                intent.putExtra("riderID", activity.getRiderId());
                intent.putExtra("eventID", activity.getChallengeId());
                intent.putExtra("id", id);
                context.startActivity(intent);
            }
        });


        // Sends the single activity id through the preference key "activityID", not as an intent
        // extra. No "type" extra is added, unlike the summary-card version.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefsHelper.putString("activityID", activityID, context);
                Intent intent = new Intent(context, LikedNameActivity.class);
                context.startActivity(intent);

            }
        });
        // Comments for this single activity go as extras, together with this row's challenge id.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("activityID", activityID);
                intent.putExtra("challengeID", challengeIDPlank);
                context.startActivity(intent);

            }
        });


        holder.rideDate.setText(date);
        holder.time.setText(time);
        holder.userName.setText(typeAct);
        holder.likeCount.setText(likenum);
        holder.commentCount.setText(commentCount);
        // Avatars are hidden on these two page types only. No else branch is needed because the
        // views' visibility is not otherwise reset here.
        if (pageType.equalsIgnoreCase("myActivities") || pageType.equalsIgnoreCase("friendpage")) {
            holder.activityImage.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.GONE);
        }
        PrefsHelper.getString2("disableShare", "0", context);
        // Own activities can be shared but not reported. Other users' activities can be reported
        // but not shared. Both share buttons follow this flag.
        if (isOwnActivity) {
            holder.reportLayout.setVisibility(View.GONE);
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.shareLayout2.setVisibility(View.VISIBLE);

        } else {
            holder.reportLayout.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.GONE);
            holder.shareLayout2.setVisibility(View.GONE);
        }

        // Summary-card like. On the user's own activity it opens the list of users who liked it,
        // for all ids. Otherwise it likes every row at once.
        holder.likeIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    String id = "";
                    for (int i = 0; i < activities.size(); i++) {
                        if (id.isEmpty()) {
                            id = activities.get(i).getActivityId();
                        } else {
                            id = id + "," + activities.get(i).getActivityId();
                        }
                    }
                    PrefsHelper.putString("activityID", id, context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    intent.putExtra("type","aggregatecardsWG");
                    context.startActivity(intent);

                } else {
                    String id = "";
                    for (int i = 0; i < activities.size(); i++) {
                        if (id.isEmpty()) {
                            id = activities.get(i).getActivityId();
                        } else {
                            id = id + "," + activities.get(i).getActivityId();
                        }
                    }
                    Log.d("aggreID", id + " ," + activities.size());
                    // Only one like or unlike request can run at a time across the adapter. A tap
                    // while actionReady is false does nothing.
                    if (actionReady) {
                        actionReady = false;

                        // activity like addition
                        String olcount = holder.likeCount2.getText().toString();
                        // New total = shown total + the rows not yet liked. For example, showing
                        // "5" with rows liked "1", "0", "0" gives c = 2, so 7 is shown.
                        int c = 0;
                        for (int i = 0; i < activities.size(); i++) {
                            if (!activities.get(i).getLikedByMe().equalsIgnoreCase("1")) {
                                c += 1;
                            }
                        }
                        int lcount = Integer.parseInt(olcount) + c;
                        Log.e("addlike", "" + lcount);
                        holder.likeCount2.setText(String.valueOf(lcount));
                        try {
                            // Row 0 reads likeCount and likedbyme from activityData when it is
                            // bound. Updating them here keeps the summary card the same after
                            // notifyDataSetChanged rebinds it.
                            activityData.remove("likeCount");
                            activityData.put("likeCount", String.valueOf(lcount));
                            activityData.remove("likedbyme");
                            activityData.put("likedbyme", "1");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Adds 1 to each row not yet liked and marks it liked. Rows already liked
                        // are left alone, so the number of rows raised equals c above.
                        for (int i = 0; i < activities.size(); i++) {
                            if (!activities.get(i).getLikedByMe().equalsIgnoreCase("1")) {
                                int lc = Integer.parseInt(activities.get(i).getLikeCount());
                                int newCount = lc + 1;
                                activities.get(i).setLikeCount(String.valueOf(newCount));
                                activities.get(i).setLikedByMe(String.valueOf(1));
                            }
                        }
                        // Rebinds every row from the changed models, then hands the same data to
                        // the listener so the caller can keep its own state in step.
                        notifyDataSetChanged();
                        changeListener.onDataChanged(activityData, activities);

                        // The icons are set directly as well, so this holder shows the new state
                        // at once.
                        holder.unlikeIcon2.setVisibility(View.VISIBLE);
                        holder.likeIcon2.setVisibility(View.GONE);
                        // One request carries the whole comma-joined id list, with like "1" and
                        // report "0". The rider id comes from the holder, read from preferences
                        // when the holder was made.
                        sendLikeRequest(holder.riderId, id, "1", "0", challengeIDPlank);
                        // Logs the first activity after the request has been sent.
                        Log.d("testlike", activities.get(0).getActivityId() + " ," + activities.get(0).getLikeCount());
                    }
                }
            }
        });
        // Summary-card unlike. It mirrors the like handler: on the user's own activity it opens
        // the list of likers. Otherwise it clears the like on every row.
        holder.unlikeIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    String id = "";
                    for (int i = 0; i < activities.size(); i++) {
                        if (id.isEmpty()) {
                            id = activities.get(i).getActivityId();
                        } else {
                            id = id + "," + activities.get(i).getActivityId();
                        }
                    }
                    PrefsHelper.putString("activityID", id, context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    intent.putExtra("type","aggregatecardsWG");
                    context.startActivity(intent);

                } else {
                    String id = "";
                    for (int i = 0; i < activities.size(); i++) {
                        if (id.isEmpty()) {
                            id = activities.get(i).getActivityId();
                        } else {
                            id = id + "," + activities.get(i).getActivityId();
                        }
                    }
                    Log.d("aggreID", id + " ," + activities.size());
                    if (actionReady) {
                        actionReady = false;

                        String olcount = holder.likeCount2.getText().toString();
                        // New total = shown total − the rows liked now. For example, showing "7"
                        // with all three rows liked gives c = 3, so 4 is shown.
                        int c = 0;
                        for (int i = 0; i < activities.size(); i++) {
                            if (activities.get(i).getLikedByMe().equalsIgnoreCase("1")) {
                                c += 1;
                            }
                        }
                        int lcount = Integer.parseInt(olcount) - c;
                        Log.e("addlike", "" + lcount);
                        holder.likeCount2.setText(String.valueOf(lcount));
                        try {
                            activityData.remove("likeCount");
                            activityData.putOpt("likeCount", String.valueOf(lcount));
                            activityData.remove("likedbyme");
                            activityData.putOpt("likedbyme", "0");

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only rows that are liked and whose trimmed count is above zero are
                        // lowered by 1 and marked unliked. Other rows keep their values.
                        for (int i = 0; i < activities.size(); i++) {
                            if (Integer.parseInt(activities.get(i).getLikeCount().trim()) > 0 && activities.get(i).getLikedByMe().equalsIgnoreCase("1")) {
                                int lc = Integer.parseInt(activities.get(i).getLikeCount());
                                int newCount = lc - 1;
                                activities.get(i).setLikeCount(String.valueOf(newCount));
                                activities.get(i).setLikedByMe(String.valueOf(0));
                            }
                        }
                        // As with like, every row is rebound and the listener gets the changed
                        // activityData and list.
                        notifyDataSetChanged();
                        changeListener.onDataChanged(activityData, activities);

                        holder.likeIcon2.setVisibility(View.VISIBLE);
                        holder.unlikeIcon2.setVisibility(View.GONE);
                        // Sends like "0" for all ids through the aggregate endpoint, which opens
                        // actionReady again when it answers.
                        sendLikeRequest(holder.riderId, id, "0", "0", challengeIDPlank);
                    }
                }
            }
        });

        // Opens the list of likers for all rows. The joined ids go through the preference key, and
        // the "type" extra marks the list as aggregate.
        holder.likeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String id = "";
                for (int i = 0; i < activities.size(); i++) {
                    if (id.isEmpty()) {
                        id = activities.get(i).getActivityId();
                    } else {
                        id = id + "," + activities.get(i).getActivityId();
                    }
                }
                PrefsHelper.putString("activityID", id, context);
                Intent intent = new Intent(context, LikedNameActivity.class);
                intent.putExtra("type","aggregatecardsWG");
                context.startActivity(intent);
            }
        });
        // Opens comments for all rows. The joined ids go as the activityID extra, with the same
        // "type" marker as the likers list.
        holder.commentLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String id = "";
                for (int i = 0; i < activities.size(); i++) {
                    if (id.isEmpty()) {
                        id = activities.get(i).getActivityId();
                    } else {
                        id = id + "," + activities.get(i).getActivityId();
                    }
                }
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("activityID", id);
                intent.putExtra("challengeID", challengeIDPlank);
                intent.putExtra("type","aggregatecardsWG");
                context.startActivity(intent);
            }
        });
        // Report from the summary card. The dialog reports only this row's activityID, not the
        // joined ids.
        holder.reportLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    Toast.makeText(context, "you can't report your activity", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.report_alert, null);
                    dialog.setView(dialogView);


                    final AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                    // The background is made transparent only on KitKat and above. requireNonNull
                    // throws if the dialog has no window.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    reportEditText = (EditText) dialogView.findViewById(R.id.et_report);
                    final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.r_report);
                    Button btn = (Button) dialogView.findViewById(R.id.btn_submit);
                    RadioButton five = (RadioButton) dialogView.findViewById(R.id.rb_five);

                    // The free-text box is shown only while the fifth option is checked, and
                    // hidden again when another option is chosen.
                    five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            reportEditText.setVisibility(b ? View.VISIBLE : View.GONE);
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // With nothing checked the id is -1, findViewById returns null, and no
                            // case matches, so typeText stays "none" and type is never read.
                            int radioId = group.getCheckedRadioButtonId();
                            RadioButton type = dialogView.findViewById(radioId);
                            String typeText = "none";
                            switch (radioId) {
                                case R.id.rb_one:
                                case R.id.rb_two:
                                case R.id.rb_three:
                                case R.id.rb_four:
                                    typeText = type.getText().toString();
                                    break;
                                case R.id.rb_five:
                                    typeText = "other";
                            }

                            // "other" needs non-empty typed text, which is sent as the report
                            // text. Empty input puts an error on the field and sends nothing.
                            if (typeText.contentEquals("other")) {
                                reportEditText.setVisibility(View.VISIBLE);

                                String report = reportEditText.getText().toString();
                                if (report.length() == 0) {
                                    reportEditText.requestFocus();
                                    reportEditText.setError("Please enter report");

                                } else {
                                    // The second argument is sent in the "report" form field.
                                    // These dialogs always pass "1".
                                    sendReportRequest(activityID, "1", report, holder, alertDialog);
                                }
                            } else if (typeText.contentEquals("none")) {
                                Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
                            } else {
                                // For options one to four, the radio button's own label is sent as
                                // the report text.
                                reportEditText.setVisibility(View.GONE);

                                sendReportRequest(activityID, "1", typeText, holder, alertDialog);

                            }
                        }
                    });
                }
            }
        });
        // Share for the user's own activity. Without storage permission it only asks for it, so
        // the user must tap again once it is granted.
        holder.shareLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timestamp = dateFormat.format(new Date());
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    // Draws the data section as it is on screen right now, then saves it as
                    // "share_<stamp>.png" and opens the share chooser.
                    shareBitmap = captureView(holder.dataLayout);
                    String fileName = "share_" + timestamp + ".png";
                    if (shareBitmap != null) {
                        saveBitmap(shareBitmap, fileName);
                    }
                }

            }
        });

        // Per-row like. On the user's own activity it opens the list of likers. Otherwise it adds
        // 1 to the shown count at once and sends the request.
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    PrefsHelper.putString("activityID", activityID, context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    context.startActivity(intent);
                } else {
                    if (actionReady) {
                        actionReady = false;
                        // The count is parsed from the text shown, not from the model. For example
                        // "4" becomes 5.
                        int lcount = Integer.parseInt(holder.likeCount.getText().toString()) + 1;
                        Log.e("addlike", "" + lcount);
                        holder.likeCount.setText(lcount + "");
                        // holder.getAdapterPosition() is used as the list position for the replacement model, so it
                        // must match this row's index in activities.
                        replaceActivity(holder.getAdapterPosition(), activities, activity, lcount + "", "1");
                        // replaceActivity does not notify the adapter, so the icons are switched
                        // here by hand to show the new state.
                        holder.unlikeIcon.setVisibility(View.VISIBLE);
                        holder.likeIcon.setVisibility(View.GONE);
                        // likeType "like" and the holder are passed on but not placed in the
                        // request parameters.
                        sendLikeToggleRequest(holder.riderId, activityID, "1", "0", "like", holder, challengeIDPlank);
                    }

                }
            }
        });

        holder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full-size popup opens only when the view is not showing the placeholder
                // drawable. The drawables are compared by their constant state.
                if (holder.activityImage.getDrawable().getConstantState() != context.getResources().getDrawable(2131232069).getConstantState()) {
                    // Opens the full-size popup for the user image URL shown in this view.
                    new FullPhotoPopup(context, R.layout.popup_photo_full, holder.activityImage, userImg, null);
                }
            }
        });
        // Same check for the summary-card avatar. It opens the same user image URL.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.profileImage.getDrawable().getConstantState() != context.getResources().getDrawable(2131232069).getConstantState()) {
                    new FullPhotoPopup(context, R.layout.popup_photo_full, holder.profileImage, userImg, null);
                }
            }
        });
        // On the two own-profile page types, and on the user's own activities, the tap does
        // nothing. Otherwise the trimmed device info is sent as the friend number, but only when
        // it is not blank.
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageType.equalsIgnoreCase("myActivities") || pageType.equalsIgnoreCase("friendpage")) {
                } else {
                    if (!isOwnActivity) {
                        if (activity.getDeviceInfo().trim() != null) {
                            String friendNum = activity.getDeviceInfo().trim();
                            if (!friendNum.isEmpty() || !friendNum.equals("")) {
                                Intent intent = new Intent(context, FriendProfileActivity.class);
                                intent.putExtra("friendnum", friendNum);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Same navigation as headerLayout, for the header of the summary card.
        holder.firstCardHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pageType.equalsIgnoreCase("myActivities") || pageType.equalsIgnoreCase("friendpage")) {
                } else {
                    if (!isOwnActivity) {
                        if (activity.getDeviceInfo().trim() != null) {
                            String friendNum = activity.getDeviceInfo().trim();
                            if (!friendNum.isEmpty() || !friendNum.equals("")) {
                                Intent intent = new Intent(context, FriendProfileActivity.class);
                                intent.putExtra("friendnum", friendNum);
                                context.startActivity(intent);
                            }
                        }
                    }
                }
            }
        });
        // Per-row unlike. It mirrors the like handler: the shown count drops by 1, for example "5"
        // becomes 4. The row's model is replaced with likedByMe "0", and the request is sent with
        // like "0".
        holder.unlikeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    PrefsHelper.putString("activityID", activityID, context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    context.startActivity(intent);
                } else {
                    if (actionReady) {
                        actionReady = false;
                        int lcount = Integer.parseInt(holder.likeCount.getText().toString()) - 1;
                        replaceActivity(holder.getAdapterPosition(), activities, activity, String.valueOf(lcount), "0");
                        Log.e("unlike", "" + lcount);
                        holder.likeCount.setText("" + lcount);
                        holder.unlikeIcon.setVisibility(View.GONE);
                        holder.likeIcon.setVisibility(View.VISIBLE);
                        sendLikeToggleRequest(holder.riderId, activityID, "0", "0", "unlike", holder, challengeIDPlank);
                    }
                }
            }
        });
        // Puts the three stats back from the model, then opens ShareActivity with the images,
        // stats and "wordgame" markers. No storage permission is needed on this path.
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.distance.setText(activity.getDistance());
                holder.avgSpeed.setText(activity.getValue());
                holder.elapsedTime.setText(activity.getElapsedTime());
                Intent intent = new Intent(context, ShareActivity.class);
                intent.putExtra("imageurl", activity.getImages());
                intent.putExtra("distance", activity.getDistance());
                intent.putExtra("eltime", activity.getElapsedTime());
                intent.putExtra("activity", "wordgame");
                intent.putExtra("avgSpeed", activity.getValue());
                intent.putExtra("activityBase", "wordgame");
                context.startActivity(intent);
            }
        });
        // Report dialog for a plain row, with the same flow and rules as the summary-card report
        // button.
        holder.reportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOwnActivity) {
                    Toast.makeText(context, "you can't report your activity", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    final View dialogView = LayoutInflater.from(context).inflate(R.layout.report_alert, null);
                    dialog.setView(dialogView);


                    final AlertDialog alertDialog = dialog.create();
                    alertDialog.show();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    reportEditText = (EditText) dialogView.findViewById(R.id.et_report);
                    final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.r_report);
                    Button btn = (Button) dialogView.findViewById(R.id.btn_submit);
                    RadioButton five = (RadioButton) dialogView.findViewById(R.id.rb_five);

                    five.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            reportEditText.setVisibility(b ? View.VISIBLE : View.GONE);
                        }
                    });

                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            int radioId = group.getCheckedRadioButtonId();
                            RadioButton type = dialogView.findViewById(radioId);
                            String typeText = "none";
                            switch (radioId) {
                                case R.id.rb_one:
                                case R.id.rb_two:
                                case R.id.rb_three:
                                case R.id.rb_four:
                                    typeText = type.getText().toString();
                                    break;
                                case R.id.rb_five:
                                    typeText = "other";
                            }

                            if (typeText.contentEquals("other")) {
                                reportEditText.setVisibility(View.VISIBLE);

                                String report = reportEditText.getText().toString();
                                if (report.length() == 0) {
                                    reportEditText.requestFocus();
                                    reportEditText.setError("Please enter report");

                                } else {
                                    sendReportRequest(activityID, "1", report, holder, alertDialog);
                                }
                            } else if (typeText.contentEquals("none")) {
                                Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
                            } else {
                                reportEditText.setVisibility(View.GONE);
                                // Sends the chosen label for this single activity. The dialog
                                // stays open until the server answers "true".
                                sendReportRequest(activityID, "1", typeText, holder, alertDialog);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect. The file goes into the app's own
     * external Pictures folder, and a file of the same name is replaced.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File sdCardDirectory = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());
        File image = new File(sdCardDirectory, fileName);

        try {
            FileOutputStream fout = new FileOutputStream(image);
            fout.write(bytes.toByteArray());
            fout.close();
            // Sharing starts only after the write and close succeed. Any exception is printed, and
            // no chooser is shown.
            shareFile(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before API 33 (TIRAMISU) read external storage must be granted, and below API 30 (R) write as
     * well. From 33 on, both image and video media reads must be granted.
     */
    private boolean hasStoragePermission() {
        boolean hasPermission = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
            int res = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result1 = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // For example, on API 31 with read granted and write denied the result is true. On API
            // 28 both must be granted.
            if ((res == PackageManager.PERMISSION_GRANTED) && (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R || result1 == PackageManager.PERMISSION_GRANTED)) {
                hasPermission = true;
            }
        } else {
            int res = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            int res2 = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            if ((res == PackageManager.PERMISSION_GRANTED) && (res2 == PackageManager.PERMISSION_GRANTED)) {
                hasPermission = true;
            }
        }
        return hasPermission;
    }

    /**
     * The same request is made whether or not a rationale would be shown. The result goes to the
     * hosting Activity's permission callback with request code 10.
     */
    private void requestStoragePermission() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };

            boolean needRequest = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_IMAGES)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_VIDEO);

            if (needRequest) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 10);
            } else {
                ActivityCompat.requestPermissions((Activity) context, permissions, 10);
            }


        } else {
            // Below API 33 the request also includes CAMERA, which hasStoragePermission does not
            // check.
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

            boolean needRequest = ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (needRequest) {
                ActivityCompat.requestPermissions((Activity) context, permissions, 10);
            } else {
                ActivityCompat.requestPermissions((Activity) context, permissions, 10);
            }

        }
    }

    private void shareFile(File file) {
        Uri sendUri;
        // From API 24 on the file is shared through the FileProvider authority, which must match
        // the provider declared for this app. Older versions share a raw file URI.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sendUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", file);
        } else {
            sendUri = Uri.fromFile(file);
        }

        // The read-URI grant lets the receiving app open the FileProvider content URI.
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ContentResolver cR = context.getContentResolver();
        String type = cR.getType(sendUri);
        shareIntent.setDataAndType(sendUri, type);
        shareIntent.putExtra(Intent.EXTRA_STREAM,
                sendUri);
        // setType clears the data URI set above, so receivers get the file only through
        // EXTRA_STREAM, with MIME type image/png.
        shareIntent.setType("image/png");
        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }

    /**
     * Uses the measured size, so the view must already be laid out. createBitmap rejects a width
     * or height of zero. The background, or white when there is none, is drawn before the view.
     */
    public static Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Sends an aggregate like or unlike for a comma-joined id list. Any answer or error opens
     * actionReady again.
     */
    private void sendLikeRequest(final String riderID, final String activityID, final String like, final String report, final String challengeID) {

        // When offline, the no-connection notice is shown and no request is sent.
        if (NetworkUtil.isOnline(context)) {

            RequestQueue queue = getRequestQueue();
            Request<String> sr = new StringRequest(Request.Method.POST,
                    Config.AGGREGATE_LIKE_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.d("agglikeresponse", response);
                    // Any parsed or unparsed answer opens the gate. The result status does not
                    // decide whether the next tap is accepted.
                    actionReady = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            actionReady = true;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    actionReady = true;
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();

                    Log.e("error", "" + error);

                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderID);
                    params.put("activityID", activityID);
                    params.put("challengeID", challengeID);
                    params.put("like", like);
                    params.put("report", report);
                    // Every like request names the app through the organization string resource.
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.d("agglikeparams", "" + params);


                    return params;
                }
            };

            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            sr.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnection(context);
        }

    }

    /**
     * Per-row like or unlike for a single activity id. likeType and holder are accepted but not
     * used in the request. A false result shows the server's reportStatus message. Any answer or
     * error opens actionReady again.
     */
    private void sendLikeToggleRequest(final String riderID, final String activityID, final String like, final String report, final String likeType, final ActivityViewHolder holder, final String challengeID) {

        // When offline, only the no-connection notice is shown.
        if (NetworkUtil.isOnline(context)) {

            RequestQueue queue = getRequestQueue();
            Request<String> sr = new StringRequest(Request.Method.POST,
                    Config.LIKE_REPORT_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    actionReady = true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        // reportStatus must be in the answer. Without it a JSONException is
                        // printed and no message appears, though the gate is already open.
                        String reportStatus = jsonObject.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            actionReady = true;
                        } else {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    actionReady = true;
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();

                    Log.e("error", "" + error);

                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderID);
                    params.put("activityID", activityID);
                    params.put("challengeID", challengeID);
                    params.put("like", like);
                    params.put("report", report);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    return params;
                }
            };

            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            sr.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnection(context);
        }

    }


    // This method is used to send report request to server
    final void sendReportRequest(final String actId, final String likeType, final String report, final ActivityViewHolder
            holder, final AlertDialog alertDialog) {
        // Read fresh before each report and kept in the field, which getParams reads when Volley
        // builds the body.
        riderId = PrefsHelper.getString2("riderID", "", context);

        if (NetworkUtil.isOnline(context)) {

            RequestQueue queue = getRequestQueue();
            // The progress dialog is closed on every answer and every error.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Request<String> sr = new StringRequest(Request.Method.POST,
                    Config.LIKE_REPORT_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // Only a "true" result closes the report dialog. Otherwise the server
                        // message is shown and the dialog stays open for another try.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            progressDialog.dismiss();
                            alertDialog.dismiss();
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();

                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();

                    Log.e("error", "" + error);

                }
            }

            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("activityID", actId);
                    // The form field "report" carries the likeType argument, "1" from both
                    // dialogs. "reportText" carries the chosen label or the typed text.
                    params.put("report", likeType);
                    params.put("reportText", report);

                    return params;
                }
            };

            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    1.0f));
            sr.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * One queue for all instances, created on first use from the application context and then
     * reused.
     */
    private static RequestQueue requestQueue;

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * A non-static inner class, because its constructor reads the adapter's context for
     * preferences and the layout manager.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView rideDate, avgSpeed, distance, time, elapsedTime, userName, likeCount, commentCount, reportCount, activityName, avgSpeedText, kmhText,
                kmText, distanceText, durationText, duration, elapsedText, headerName,
                headerActivityName, headerRideDate, headerTime, plankValue, squatsValue, pushupValue, totalValue;
        String riderId;
        ImageView likeIcon, unlikeIcon, commentIcon, activityImage;
        LinearLayout likeLayout, commentLayout, reportLayout, avgSpeedLayout,
                elapsedTimeLayout, distanceLayout, viewClickLayout, plankLayout, imagesLayout, shareLayout, imgLayout, mainCard, plankSection
                , squatSection, pushSection, headerLayout, octaLayout, firstCardHeader, likeLayout2, commentLayout2, reportLayout2, shareLayout2, dataLayout;
        CardView card, firstCard;
        ImageView hexagonImage, likeIcon2, unlikeIcon2;
        RelativeLayout followingLayout;
        CircleImageView profileImage;
        RecyclerView gameRecycler;
        TextView likeCount2, commentCount2;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            rideDate = (TextView) itemView.findViewById(R.id.ridedateValue);
            avgSpeed = (TextView) itemView.findViewById(R.id.avgValue);
            distance = (TextView) itemView.findViewById(R.id.distanceValue);
            card = (CardView) itemView.findViewById(R.id.cardview);
            time = (TextView) itemView.findViewById(R.id.timeValue);
            elapsedTime = (TextView) itemView.findViewById(R.id.eltime);
            userName = (TextView) itemView.findViewById(R.id.tv_name);
            likeIcon = (ImageView) itemView.findViewById(R.id.img_like);
            unlikeIcon = (ImageView) itemView.findViewById(R.id.img_un_like);
            activityImage = (ImageView) itemView.findViewById(R.id.img_activity);
            likeCount = (TextView) itemView.findViewById(R.id.tv_like_count);
            commentCount = (TextView) itemView.findViewById(R.id.tv_comment_count);
            commentIcon = (ImageView) itemView.findViewById(R.id.comment_image);
            reportCount = (TextView) itemView.findViewById(R.id.tv_report_count);
            // The rider id is read once when the holder is made. Both like request methods send
            // this value.
            riderId = PrefsHelper.getString2("riderID", "", context);
            activityName = (TextView) itemView.findViewById(R.id.tv_activityname);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.linear_like);
            viewClickLayout = (LinearLayout) itemView.findViewById(R.id.ll_view_click);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            reportLayout = (LinearLayout) itemView.findViewById(R.id.ll_report);
            plankLayout = (LinearLayout) itemView.findViewById(R.id.ll_plank);
            distanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_distance);
            avgSpeedLayout = (LinearLayout) itemView.findViewById(R.id.ll_avg_speed);
            elapsedTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_el_time);
            duration = (TextView) itemView.findViewById(R.id.tv_duration);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            kmText = (TextView) itemView.findViewById(R.id.tv_km);
            kmhText = (TextView) itemView.findViewById(R.id.tv_kmh);
            avgSpeedText = (TextView) itemView.findViewById(R.id.tv_avg_speed);
            imagesLayout = (LinearLayout) itemView.findViewById(R.id.ll_images_plank);
            imgLayout = (LinearLayout) itemView.findViewById(R.id.img_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
            followingLayout = (RelativeLayout) itemView.findViewById(R.id.ll_following);
            durationText = (TextView) itemView.findViewById(R.id.textduration);
            elapsedText = (TextView) itemView.findViewById(R.id.tv_elapse_time);
            mainCard = (LinearLayout) itemView.findViewById(R.id.main_card);
            firstCard = (CardView) itemView.findViewById(R.id.ll_firstcard);
            profileImage = (CircleImageView) itemView.findViewById(R.id.img_profile);
            headerName = (TextView) itemView.findViewById(R.id.tv_nameh);
            headerActivityName = (TextView) itemView.findViewById(R.id.tv_activitynameh);
            headerRideDate = (TextView) itemView.findViewById(R.id.ridedateValueh);
            headerTime = (TextView) itemView.findViewById(R.id.timeValueh);
            hexagonImage = (ImageView) itemView.findViewById(R.id.iv_hexagon);
            plankSection = (LinearLayout) itemView.findViewById(R.id.ll_planklayout);
            squatSection = (LinearLayout) itemView.findViewById(R.id.ll_squatlayout);
            pushSection = (LinearLayout) itemView.findViewById(R.id.ll_pushlayout);
            pushupValue = (TextView) itemView.findViewById(R.id.pushupvalue);
            plankValue = (TextView) itemView.findViewById(R.id.plankvalue);
            squatsValue = (TextView) itemView.findViewById(R.id.squatsvalue);
            totalValue = (TextView) itemView.findViewById(R.id.totalvalue);
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll_header);
            firstCardHeader = (LinearLayout) itemView.findViewById(R.id.fisrtcard_header);
            gameRecycler = (RecyclerView) itemView.findViewById(R.id.recyclerview_gamedata);
            // The layout manager is set once here. Each bind of row 0 attaches a new GameAdapter
            // to this recycler.
            gameRecycler.setLayoutManager(new LinearLayoutManager(context));
            likeIcon2 = (ImageView) itemView.findViewById(R.id.img_like1);
            unlikeIcon2 = (ImageView) itemView.findViewById(R.id.img_un_like1);
            likeCount2 = (TextView) itemView.findViewById(R.id.tv_like_count1);
            commentCount2 = (TextView) itemView.findViewById(R.id.tv_comment_count1);
            reportLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_report1);
            shareLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_share1);
            octaLayout = (LinearLayout) itemView.findViewById(R.id.ll_octa);
            likeLayout2 = (LinearLayout) itemView.findViewById(R.id.linear_like1);
            commentLayout2 = (LinearLayout) itemView.findViewById(R.id.ll_comment1);
            dataLayout = (LinearLayout) itemView.findViewById(R.id.ll_data1);
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, for example "12", " 7.9 ", "1e3" or "NaN". Null
     * is rejected before parsing.
     */
    public static boolean isNumeric(String strNum) {
        if (strNum == null) {
            return false;
        }
        try {
            double d = Double.parseDouble(strNum);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new model with the fields below and the given like values, then puts it at
     * position. The rider id and own-activity flag are not among the copied fields. No notify is
     * sent.
     */
    public void replaceActivity(int position, List<ActivityModel> list, ActivityModel model, String likeCount, String likedByme) {
        ActivityModel activityModel = new ActivityModel();
        activityModel.setUserImage(model.getUserImage());
        activityModel.setDeviceInfo(model.getDeviceInfo());
        activityModel.setReportCount(model.getReportCount());
        activityModel.setDate(model.getDate());
        activityModel.setTime(model.getTime());
        activityModel.setActivityId(model.getActivityId());
        activityModel.setChallengeId(model.getChallengeId());
        activityModel.setName(model.getName());
        activityModel.setLikeCount(likeCount);
        activityModel.setLikedByMe(likedByme);
        activityModel.setCommentCount(model.getCommentCount());
        activityModel.setDuration(model.getDuration());
        activityModel.setActivityType(model.getActivityType());
        activityModel.setActivityName(model.getActivityName());
        activityModel.setStatus(model.getStatus());
        activityModel.setWebUrl(model.getWebUrl());
        activityModel.setImages(model.getImages());
        activityModel.setRouteInfo(model.getRouteInfo());
        activityModel.setDistance(model.getDistance());
        activityModel.setElapsedTime(model.getElapsedTime());
        activityModel.setValue(model.getValue());
        list.set(position, activityModel);
    }

    /**
     * Called only by the summary-card like and unlike, after the adapter's data has changed and
     * notifyDataSetChanged has run.
     */
    public interface ChangeListener {
        void onDataChanged(JSONObject jsonObject, ArrayList<ActivityModel> activityNew);
    }
}
