/*
 * Renders a user's timeline of ActivityModel rows into one shared card layout, and for each row
 * shows only the sub-layouts that its category calls for. For the activity category, the activity
 * mode makes that choice. onBindViewHolder fills the views and attaches each row's click handlers.
 * Like and unlike update the row's model through updateLikeState and post the change with
 * sendLikeStatus; reports go through sendReport, and both requests use one Volley queue created on
 * first use. Sharing either opens another screen or snapshots part of the card with captureView,
 * then saveBitmap writes it as a PNG and hands it to shareFile. The two aggregate categories hide
 * the card and fill a nested horizontal RecyclerView with child models, and the holder constructor
 * stores the typefaces in adapter fields that later binds read.
 */
package com.campus.life.app.myActivities;

import com.android.volley.toolbox.Volley;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ImageOptions;
import app.activityfeed.ActivityFeedAdapter;
import app.drabera.BulkActivityAdapter;
import app.activities.FullPhotoPopup;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestBuilder;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.github.mikephil.charting.charts.BarChart;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * RecyclerView adapter for the user's own timeline. Each row is one ActivityModel, and its
 * category (and, for the "activity" category, its activity mode) picks which of the card layouts
 * in my_activities_layout is shown. The adapter also reports changes through
 * ActivityFeedAdapter.ChangeListener, but its own implementation of that listener does nothing.
 */
public class MyActivitiesAdapter extends RecyclerView.Adapter<MyActivitiesAdapter.MyActivitiesViewHolder> implements ActivityFeedAdapter.ChangeListener {
    /**
     * Used for inflating, Glide loads, resources, preferences and starting activities.
     * onBindViewHolder and the permission request cast it to Activity, so the adapter needs an
     * Activity context rather than an application context.
     */
    Context context;
    public ActivityListener listener;
    /**
     * The caller's list object itself, not a copy. updateLikeState and the aggregatecardsWG
     * callback replace entries in it by position, and getItemCount reads its size.
     */
    ArrayList<ActivityModel> activities;
    /**
     * Written by sendReport from preferences just before each report request. That request's
     * getParams reads this field, not a local, so the value sent is whatever the field holds when
     * Volley builds the body.
     */
    String riderId;
    EditText commentInput;
    /**
     * Holds the most recent snapshot made by the share handler. Each share overwrites it before
     * passing it straight to saveBitmap.
     */
    Bitmap shareBitmap;
    /**
     * Filled in by every MyActivitiesViewHolder constructor, so they are null until the first
     * holder exists. Binds apply them to the carrom, chess, Ashta Chamma and quiz text views.
     */
    Typeface displayTypeface, bodyTypeface, semiboldTypeface,titleTypeface;
    int sharedCount=0;
    private int lastPosition = -1;
    public boolean actionEnabled = true;
    /**
     * Created on first use by getRequestQueue and then reused for every report and like request
     * this adapter sends.
     */
    private RequestQueue requestQueue;
    ItemClickListener itemClickListener;
    /**
     * Centre-cropped options whose placeholder and error both use the same drawable id. Each bind
     * also calls override on this same instance. A RequestOptions built with new is changed in
     * place, so that screen-width size then applies to every later load that uses these options,
     * in any row.
     */
    RequestOptions imageOptions = new RequestOptions().centerCrop().placeholder(2131232069).error(2131232069);
    /**
     * Options with no crop and no size override. They are used for images that keep their own
     * proportions and for the second and later images in a strip.
     */
    RequestOptions fallbackImageOptions = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1);


    /**
     * Only stores the references, with no loading or layout work. itemClickListener must be
     * non-null if any image strip can be tapped, because onActivitySelected calls it without a
     * check.
     */
    public MyActivitiesAdapter(Context context, ArrayList<ActivityModel> activities, ActivityListener listener,ItemClickListener itemClickListener) {
        this.context = context;
        this.activities = activities;
        this.listener = listener;
        this.itemClickListener = itemClickListener;
    }

    // Renders the view into a bitmap, on white where the view has no background
    public static android.graphics.Bitmap captureView(View view){
        // The size comes from the last measure pass, so the view must have been measured with a
        // non-zero width and height. createBitmap rejects a zero dimension, so a view that was
        // never measured cannot be captured.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getMeasuredWidth(),view.getMeasuredHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        // Painting the background first puts transparent parts of the view over the background, or
        // over white. Without this step they would stay transparent pixels, and a PNG keeps those
        // as transparency.
        if (bgDrawable!=null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        // draw renders the view and its whole subtree at the view's own origin. The bitmap
        // therefore shows the card as it looks now, including any images Glide has already loaded
        // into it.
        view.draw(canvas);
        return bitmap;
    }

    /**
     * This needs both permissions of the pair for the running API level: media images and video on
     * API 33 and above, external read below it, plus write below API 30 (R). A missing one counts
     * as not granted.
     */
    private boolean hasStoragePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            return permission == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int permission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int cameraPermission = androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // On API 30 and above only the read permission decides. On API 29, for example, read
            // and write must both be granted.
            return permission == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || cameraPermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * From API 24 the file is shared through the app's FileProvider authority, so the receiving
     * app gets a content URI with a read grant. Older versions pass a file URI. The type is set to
     * image/png last, and setType clears the URI that setDataAndType stored. The file is therefore
     * passed only through EXTRA_STREAM.
     */
    private void shareFile(File file) {
        Uri path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(context, "com.campus.life.app.provider", file);
        } else {
            path = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(path, context.getContentResolver().getType(path));
        intent.putExtra(Intent.EXTRA_STREAM, path);
        intent.setType("image/png");
        // createChooser shows the app picker on every share, even if the user chose a default app
        // for this kind of intent before.
        context.startActivity(Intent.createChooser(intent,"Choose an app"));
    }

    /**
     * Asks the Activity held in context for the storage permissions that the share path checks,
     * using request code 10. The result goes to that Activity, not to this adapter, and nothing
     * here resumes the share, so after granting, the user has to tap share again. Below API 33 the
     * request also includes CAMERA together with read and write storage.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_MEDIA_IMAGES)
                    || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_MEDIA_VIDEO);
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO},
                    10);

        } else {
            boolean shouldProvideRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);

        }
    }

    /**
     * Receives the row's model when the image strip of an activity, greeting or word-game card is
     * tapped. The call goes through MyActivitiesViewHolder.onActivitySelected.
     */
    public interface ItemClickListener {
        void onItemClick(ActivityModel adminNotificationModel);
    }

    /**
     * Every row inflates the same layout whatever its category, because all card variants live in
     * it and onBindViewHolder only toggles their visibility. The view type argument is ignored, so
     * all holders share one recycling pool and any holder can be rebound to any category.
     */
    @Override
    public MyActivitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_activities_layout, viewGroup, false);
        return new MyActivitiesViewHolder(v);
    }



    /**
     * Each bind first resets the shared sections to a default state. Then one category branch
     * shows and fills its own parts, and finally the like, comment, share, report and card
     * handlers are attached for every row. Holders are recycled, so any view a branch leaves alone
     * keeps what an earlier bind of another row put there. A category that matches no branch gets
     * only the defaults and the handlers.
     */
    @Override
    public void onBindViewHolder(MyActivitiesViewHolder holder, int position) {

        // The display width in pixels sizes the image strips and the Glide override. The cast
        // requires context to be an Activity.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        imageOptions.override(width,-1);
        // The click handlers below capture this model. They act on the object bound here even
        // after updateLikeState has replaced the list entry with a new one.
        final ActivityModel activity = activities.get(position);

        // category must be non-null. It is trimmed, so spaces around it in the data do not change
        // the branch taken.
        String category=activity.getCategory().trim();

        final String rDate=activity.getRideDate();
        final String rTime=activity.getRideTime();
        final String activityID = activity.getActivityID();
        PrefsHelper.getString2("disableShare","0",context);
        final String avgVal = activity.getErrorText();
        final String avgSpeed=activity.getAvgSpeed();

        String elapsedTime=activity.getElapsedTime();
        String challengeID=activity.getChallengeId();
        String challengeName=activity.getChallengeName();
        String accessType=activity.getAccessType();
        String mapAccess=activity.getMapAccess();
        String dataAccess=activity.getDataAccess();
        String activityMode = activity.getActivityMode();
        String riderName=activity.getName();
        String activityName=activity.getActivityName();
        final String description=activity.getDescription();
        final String activityIDs = activityID;
        String likedByMe = activity.getLikedByMe();
        final String challengeIDs = challengeID;
        final String likeCount = activity.getLikeCount();
        String opp_rider_id=activity.getVersus();
        String goals=activity.getGoals();
        String moves=activity.getMoves();
        String opp_Rider_id=activity.getOppRiderId();
        final String commentCount = activity.getCommentCount();
        String reportCount = activity.getReportCount();
        // In the aggregatecards branch this flag is set when a card's rider_id matches the stored
        // riderID. Throughout the bind it swaps the report button for share and turns like taps
        // into opening the list of likers.
        boolean selected=activity.isSame();
        // These stay empty for categories that do not fill them. The share handler later captures
        // them as final copies.
        ArrayList<String> ActivityImages= new ArrayList<String>();
        String activityBase = "";

        // Every bind starts from these defaults: the nested list and the quiz, stars, send-a-card
        // and quiz-result sections hidden, and the main card and following section shown. The
        // branches below change only what differs from them.
        holder.activitiesRecyclerView.setVisibility(View.GONE);
        holder.cardView.setVisibility(View.VISIBLE);
        holder.quizCardLayout.setVisibility(View.GONE);
        holder.followingLayout.setVisibility(View.VISIBLE);
        holder.starsOfMonthCard.setVisibility(View.GONE);
        holder.sendCardLayout.setVisibility(View.GONE);
        holder.quizResultLayout.setVisibility(View.GONE);

        // An empty category is drawn the same way as activity. Inside this branch the activity
        // mode picks which statistics blocks appear and what their labels say.
        if (category.equalsIgnoreCase("activity") || category.equalsIgnoreCase("")) {
            // riderName must have at least one character, or substring throws. Its first letter,
            // upper-cased, goes into profileNameView, so "rider" shows as "R".
            String name = riderName.substring(0, 1).toUpperCase();
            activityBase = activity.getActivityBase();
            // challengeNameView is set only when a name exists. An empty name leaves whatever text
            // the recycled holder already had.
            if(!activity.getChallengeName().equals("")) {
                holder.challengeNameView.setText(activity.getChallengeName());
            }
            activity.getCalories();



            ActivityImages = activity.getImages();

            // An empty speed is shown as "0.00". This value fills avgSpeedView before the mode
            // branches run, and the stair, steps and default branches then overwrite it with their
            // own values.
            String avgSpeedVal = (avgSpeed.length()==0)? "0.00":avgSpeed;


            // Removing the ImageViews added by an earlier bind stops images from piling up on a
            // recycled holder.
            holder.imagesLayout.removeAllViews();
            holder.plankImagesLayout.removeAllViews();
            holder.graphLayout.setVisibility(View.GONE);
            holder.importAppView.setVisibility(View.GONE);
            holder.dayLayout.setVisibility(View.GONE);
            holder.dateLayout.setVisibility(View.GONE);


            // Images appear only for a non-empty mode with at least one image. Otherwise the whole
            // image area, including its container, is hidden.
            if(!activityMode.equals("") && ActivityImages.size()!= 0) {
                holder.imgLayout.setVisibility(View.VISIBLE);
                for(int i=0; i<ActivityImages.size(); i++){
                    holder.imagesLayout.setVisibility(View.VISIBLE);
                    holder.plankImagesLayout.setVisibility(View.GONE);
                    ImageView imageView = new ImageView(context);
                    holder.imagesLayout.addView(imageView);
                    imageView.setAdjustViewBounds(true);
                    LinearLayout.LayoutParams params =null;
                    // A single image takes the full screen width, and with two or more each one is
                    // 30 px narrower. On a 1080 px screen, for example, one image is 1080 px wide,
                    // and each of three images is 1050 px plus 2 px margins on each side, so the
                    // strip is 3162 px wide.
                    if(ActivityImages.size() == 1){
                        params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.MATCH_PARENT);
                    }else{
                        params = new LinearLayout.LayoutParams(width-30,LinearLayout.LayoutParams.MATCH_PARENT);
                    }

                    params.setMargins(2,0,2,0);

                    imageView.setLayoutParams(params);
                    // Plank, time-based, count-based, Steps and histogram cards load every image
                    // with fallbackImageOptions, so each image keeps its proportions. Other modes
                    // centre-crop the first image at screen width. In both cases images after the
                    // first are stretched with FIT_XY.
                    if(activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased") || activityMode.equalsIgnoreCase("Steps") || (activity.getTimelineCardType().equalsIgnoreCase("histogram"))) {
                        if(i==0){
                            Glide.with(context).load(ActivityImages.get(i)).apply(fallbackImageOptions).into(imageView);
                        }else{
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(context).load(ActivityImages.get(i)).apply(fallbackImageOptions).into(imageView);
                        }

                    }
                    else {
                        if (i==0) {
                            Glide.with(context).load(ActivityImages.get(i)).apply(imageOptions).into(imageView);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(context).load(ActivityImages.get(i)).apply(fallbackImageOptions).into(imageView);
                        }
                    }

                }
            }else{
                holder.imagesLayout.setVisibility(View.GONE);
                holder.plankImagesLayout.setVisibility(View.GONE);
                holder.imgLayout.setVisibility(View.GONE);
            }

            // Tapping the strip passes this row's model through the holder to itemClickListener.
            holder.imagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.onActivitySelected(activity);
                }
            });

            holder.plankImagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.onActivitySelected(activity);
                }
            });





            // Here any value other than "0" counts as liked. The other branches and the Ashta
            // Chamma mode treat only "1" as liked.
            if(likedByMe.equalsIgnoreCase("0")){
                holder.unlikeImage.setVisibility(View.GONE);
                holder.likeImage.setVisibility(View.VISIBLE);
            }else {
                holder.unlikeImage.setVisibility(View.VISIBLE);
                holder.likeImage.setVisibility(View.GONE);
            }

            // With no activity name, the name and the more link are hidden, but activityNameLayout
            // keeps the visibility it had before. The more link appears only when there is a
            // description for its dialog to show.
            if (activityName.isEmpty()){
                holder.activityNameView.setVisibility(View.GONE);
                holder.moreView.setVisibility(View.GONE);
            }else{
                holder.activityNameLayout.setVisibility(View.VISIBLE);
                holder.activityNameView.setVisibility(View.VISIBLE);
                holder.activityNameView.setText(activityName);
                if (!description.isEmpty()){
                    holder.moreView.setVisibility(View.VISIBLE);
                }else {
                    holder.moreView.setVisibility(View.GONE);
                }
            }

            // Modes not listed here, such as Steps or the game modes, keep the icon from an
            // earlier bind of this holder.
            if (activityMode.equalsIgnoreCase("Walking") || activityMode.equalsIgnoreCase("Walk")){
                holder.activityImage.setImageResource(R.drawable.activity_walk);
            }else if (activityMode.equalsIgnoreCase("Cycling") || activityMode.equalsIgnoreCase("Cycle")){
                holder.activityImage.setImageResource(R.drawable.activity_cycle);
            }else if (activityMode.equalsIgnoreCase("Running") || activityMode.equalsIgnoreCase("Run")){
                holder.activityImage.setImageResource(R.drawable.activity_run);
            }else if (activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased")){
                holder.activityImage.setImageResource(R.drawable.plank_icon);
            }else if (activityMode.equalsIgnoreCase("Stair Climbing")){
                holder.activityImage.setImageResource(R.drawable.stair_climbing_icon);
            }

            // The dialog shows the description captured at bind time, with one OK button that
            // closes it.
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage(description);
                    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();//dismiss the dialog
                        }
                    });
                    alert.create().show();
                }
            });




            // flagLayout changes only when the flag is non-null. Flags "1" and "2" show titles
            // stored in preferences, and any other value hides the layout. A null flag leaves the
            // layout as the last bind set it.
            if(activity.getAiFlag()!=null){
                if (activity.getAiFlag().equalsIgnoreCase("1")){
                    holder.flagView.setText(PrefsHelper.getString2("flagtitle","",context));
                    holder.flagLayout.setVisibility(View.VISIBLE);
                }else if (activity.getAiFlag().equalsIgnoreCase("2")){
                    holder.flagView.setText(PrefsHelper.getString2("flagDuptitle","",context));
                    holder.flagLayout.setVisibility(View.VISIBLE);
                } else {

                    holder.flagLayout.setVisibility(View.GONE);
                }
            }

            // The info handler is attached whether or not the flag is shown. Flag "1" reads
            // flagdescription, and every other value, "2" included, reads flagDupdescription.
            holder.flagInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String description;
                    if (activity.getAiFlag().equalsIgnoreCase("1")){
                        description = PrefsHelper.getString2("flagdescription","",context);
                    }else {
                        description = PrefsHelper.getString2("flagDupdescription","",context);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // The layout is inflated with no parent because the dialog supplies its own
                    // window. The transparent window background lets the layout's own shape show
                    // around the text.
                    View v1 = LayoutInflater.from(context).inflate(R.layout.dialog_donation_info, null);
                    builder.setView(v1);
                    TextView textfield = (TextView) v1.findViewById(R.id.textdata);
                    ImageView close = (ImageView) v1.findViewById(R.id.close);
                    textfield.setText(description);

                    final AlertDialog dialog = builder.create();
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setCancelable(true);
                    dialog.show();

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });



            holder.rideDateView.setText(rDate);
            holder.avgSpeedView.setText(avgSpeedVal);
            holder.timeView.setText(rTime);
            holder.elapsedTimeView.setText(elapsedTime);
            holder.elapsedTimeLabelView.setText("Elapsed Time");
            holder.nameView.setText(riderName);
            holder.profileNameView.setText(name);
            holder.likeCountView.setText(likeCount);

            // likeCount must be a whole-number string, or parseInt throws. A count above one picks
            // R.string.shabs, and 0 or 1 picks R.string.shab. The same rule comes back in every
            // branch and in the like and unlike handlers.
            if (Integer.parseInt(likeCount) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }

            holder.commentCountView.setText(commentCount);
            // The carrom card is hidden and the statistics area shown by default. The Ashta Chamma
            // mode below reverses both.
            holder.carromLayout.setVisibility(View.GONE);
            holder.viewClickLayout.setVisibility(View.VISIBLE);

            String distance=activity.getDistance();
            holder.distanceView.setText(distance);
            // On the rider's own row, share is offered only when there are images. Without images,
            // or on another rider's row, report is shown instead.
            if (selected){

                if(ActivityImages.size()>0){
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.reportLayout.setVisibility(View.GONE);
                }else {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                    holder.shareLayout.setVisibility(View.GONE);

                }

            }else {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.GONE);
            }


            // Plank, time-based and count-based activities show a duration block in place of
            // distance, speed and elapsed time. Surya Namaskar and Push-Ups reuse the distance
            // block for pace and the duration block for the set count, and bring elapsed time back
            // under the workout-time label.
            if(activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased")){
                holder.plankLayout.setVisibility(View.VISIBLE);
                holder.distanceLayout.setVisibility(View.GONE);
                holder.avgSpeedLayout.setVisibility(View.GONE);
                holder.elapsedTimeLayout.setVisibility(View.GONE);
                holder.durationView.setText(elapsedTime);
                holder.astaChammaLayout.setVisibility(View.GONE);
                if (activityMode.equalsIgnoreCase("Surya Namaskar")){
                    holder.durationLabelView.setText("Sets");
                    holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                    holder.distanceLayout.setVisibility(View.VISIBLE);
                    holder.distanceLabelView.setText("Pace");
                    holder.distanceView.setText(activity.getPace());
                    holder.kmView.setText("SEC/SET");
                    holder.durationView.setText(activity.getSets());
                    holder.elapsedTimeLabelView.setText(context.getResources().getString(R.string.workout_time));
                }else if (activityMode.equalsIgnoreCase("Push-Ups")){

                    holder.durationLabelView.setText("Push-Ups");
                    holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                    holder.distanceLayout.setVisibility(View.VISIBLE);
                    holder.distanceLabelView.setText("Pace");
                    holder.distanceView.setText(activity.getPace());
                    holder.kmView.setText("SEC/PUSHUP");
                    holder.durationView.setText(activity.getSets());
                    holder.elapsedTimeLabelView.setText(context.getResources().getString(R.string.workout_time));
                }
                else {
                    holder.durationLabelView.setText("Duration");
                }

            }else if (activityMode.equalsIgnoreCase("Stair Climbing")){
                // Stair climbing puts a Steps label on the distance block, whose value is still
                // the distance set above, hides the km unit, and shows the step rate from avgSpeed
                // in the speed block.
                holder.distanceLayout.setVisibility(View.VISIBLE);
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                holder.kmView.setVisibility(View.GONE);
                holder.distanceLabelView.setText("Steps");
                holder.avgSpeedLabelView.setText("Step Rate");
                holder.avgSpeedView.setText(avgSpeed);
                holder.kmhView.setText(" Steps/Min");
                holder.astaChammaLayout.setVisibility(View.GONE);

            }else if (activityMode.equalsIgnoreCase("Steps")){
                // Steps cards show pedometer steps in the speed block and distance in km, with no
                // speed unit. Histogram cards also show the date block and the import source, and
                // hide elapsed time.
                holder.distanceLayout.setVisibility(View.VISIBLE);
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                holder.plankLayout.setVisibility(View.GONE);
                holder.kmView.setVisibility(View.VISIBLE);
                holder.avgSpeedLabelView.setText("Steps");
                holder.avgSpeedView.setText(activity.getPedSteps());
                holder.distanceView.setText(activity.getDistance());
                holder.distanceLabelView.setText("Distance");
                holder.kmView.setText("Kms");
                holder.kmhView.setVisibility(View.GONE);
                if ((activity.getTimelineCardType().equalsIgnoreCase("histogram"))){
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.elapsedTimeLayout.setVisibility(View.GONE);
                    holder.histroDateView.setText(rDate);
                    holder.importAppView.setVisibility(View.VISIBLE);
                    // syncType must be non-empty here, or substring throws. Its first letter is
                    // upper-cased, so "watch" shows as "from Watch".
                    String importAppData =activity.getSyncType().substring(0, 1).toUpperCase() + activity.getSyncType().substring(1);
                    holder.importAppView.setText("from "+importAppData);
                }else {
                    holder.dateLayout.setVisibility(View.GONE);
                    holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                    holder.importAppView.setVisibility(View.GONE);
                }


            }else if (activityMode.equalsIgnoreCase("sonicTherapy") || activityMode.equalsIgnoreCase("sonicSubscribe")){
                // These modes hide the main card, and with the nested list also hidden by default,
                // nothing of the row is visible.
                holder.cardView.setVisibility(View.GONE);
            }else if (activityMode.equalsIgnoreCase("sonicHearing")){
                // Hearing results show the date, the weekday and elapsed time, and hide the speed,
                // plank, distance and unit views.
                holder.avgSpeedLayout.setVisibility(View.GONE);
                holder.dateLayout.setVisibility(View.VISIBLE);
                holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                holder.plankLayout.setVisibility(View.GONE);
                holder.kmView.setVisibility(View.GONE);
                holder.histroDateView.setText(rDate);
                // "dd-MMM-yy" reads English month names, as sent. A date that fails to parse is
                // logged, and the day label then keeps the text from an earlier bind of this
                // recycled holder.
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                try {
                    Date date = formatter.parse(rDate);
                    // The weekday name is written in the device's default locale, while the date
                    // above is parsed with English month names.
                    SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                    String dayOfWeek = simpleDateformat.format(date);
                    holder.histroDayView.setText(dayOfWeek);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                holder.distanceLayout.setVisibility(View.GONE);
                holder.kmhView.setVisibility(View.GONE);
            }
            else if (activityMode.equalsIgnoreCase("Ashta Chamma")){

                // Ashta Chamma replaces the statistics area with the match card, drawn with the
                // display and body typefaces in black over carromBackImage.
                holder.viewClickLayout.setVisibility(View.GONE);
                holder.carromLayout.setVisibility(View.VISIBLE);



                Glide.with(context).load(activity.getCarromBackImage().trim()).apply(imageOptions).into(holder.carromBackImage);

                holder.carromChallengeNameView.setTypeface(displayTypeface);
                holder.carromMatchDateView.setTypeface(bodyTypeface);
                holder.player1NameView.setTypeface(bodyTypeface);
                holder.player2NameView.setTypeface(bodyTypeface);
                holder.carromResultView.setTypeface(bodyTypeface);
                holder.player1ScoreView.setTypeface(bodyTypeface);
                holder.player2ScoreView.setTypeface(bodyTypeface);

                holder.carromChallengeNameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromMatchDateView.setTextColor(context.getResources().getColor(R.color.black));
                holder.player1NameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.player2NameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromResultView.setTextColor(context.getResources().getColor(R.color.black));
                holder.player1ScoreView.setTextColor (context.getResources().getColor(R.color.black));
                holder.player2ScoreView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromResultView.setTextColor(context.getResources().getColor(R.color.black));

                holder.carromChallengeNameView.setText(activity.getChallengeName());
                holder.carromMatchDateView.setText(activity.getRideDate() + ", "+activity.getRideTime());
                holder.player1NameView.setText(activity.getName().trim());
                holder.player2NameView.setText(activity.getPlayer2Name().trim());
                holder.carromUpcomingLayout.setVisibility(View.GONE);
                holder.carromRoundResultView.setVisibility(View.VISIBLE);
                holder.carromRoundResultView.setText(activity.getRound().trim());
                holder.player1ScoreView.setVisibility(View.VISIBLE);
                holder.player2ScoreView.setVisibility(View.VISIBLE);


                // moves and goals must each contain a "-", or index 1 is out of range. The halves
                // are regrouped by player, so moves "12-9" and goals "3-1" give "(12-3)" for
                // player one and "(9-1)" for player two.
                String[] splitMoves = moves.split("-");
                String player1Moves = splitMoves[0];
                String player2Moves = splitMoves[1];

                String[] splitGoals = goals.split("-");
                String player1Goals = splitGoals[0];
                String player2Goals = splitGoals[1];

                String player1ScoreData =  "(" + player1Moves + "-" + player1Goals + ")";
                String player1Scores = (!player1ScoreData.isEmpty())?player1ScoreData:"0";

                String player2ScoreData =  "(" + player2Moves + "-" + player2Goals + ")";
                String player2Scores = (!player2ScoreData.isEmpty())?player2ScoreData:"0";

                holder.player1ScoreView.setText(player1Scores);
                holder.player2ScoreView.setText(player2Scores);


                holder.carromResultView.setText(activity.getMatchResult().trim());

                // Both URLs are trimmed before the checks, so the getters must return non-null
                // values. An empty URL shows the ic_user drawable for that player, and any other
                // URL is loaded with the shared default image options.
                String player1ProfileImage = activity.getProfileIcon().trim();
                String player2ProfileImage = activity.getPlayer2Image().trim();

                if(player1ProfileImage!=null && (!player1ProfileImage.equalsIgnoreCase("") || !player1ProfileImage.isEmpty())) {
                    Glide.with(context).load(player1ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player1Image);
                }else{
                    holder.player1Image.setImageResource(R.drawable.ic_user);
                }

                if(player2ProfileImage!=null) {
                    if(player2ProfileImage.equalsIgnoreCase("") && player2ProfileImage.isEmpty())
                        holder.player2Image.setImageResource(R.drawable.ic_user);
                    else
                        Glide.with(context).load(player2ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player2Image);
                }else{
                    holder.player2Image.setImageResource(R.drawable.ic_user);
                }

                // Likes, the like icons and the share or report choice are set again for this card
                // with the usual rules. A count of "5", for example, selects R.string.shabs. Here
                // share appears for the rider's own row even without images.
                holder.likeCountView.setText(likeCount);
                if (Integer.parseInt(likeCount) > 1) {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                } else {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                }

                if (likedByMe.equals("1")) {
                    holder.likeImage.setVisibility(View.GONE);
                    holder.unlikeImage.setVisibility(View.VISIBLE);
                }else{
                    holder.likeImage.setVisibility(View.VISIBLE);
                    holder.unlikeImage.setVisibility(View.GONE);
                }
                holder.commentCountView.setText(commentCount);


                if (selected){
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.reportLayout.setVisibility(View.GONE);
                }else {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                    holder.shareLayout.setVisibility(View.GONE);
                }
            }
            else if(activityMode.equalsIgnoreCase("Quiz")){
                // Quiz cards swap the following section for the quiz card and fill it from reused
                // fields. player1Score is the number of tests taken, pace the overall percentage,
                // player2Score this test's percentage, sets the full-module percentage, and
                // matchResult the main text.
                holder.quizCardLayout.setVisibility(View.VISIBLE);
                holder.followingLayout.setVisibility(View.GONE);
                holder.viewClickLayout.setVisibility(View.VISIBLE);
                holder.imgLayout.setVisibility(View.GONE);

                holder.astaChammaLayout.setVisibility(View.GONE);
                holder.carromLayout.setVisibility(View.GONE);


                holder.leagueNameView.setTypeface(titleTypeface);
                holder.testsView.setTypeface(titleTypeface);
                holder.percentageView.setTypeface(titleTypeface);
                holder.thisTimeView.setTypeface(titleTypeface);
                holder.lifeTimeView.setTypeface(titleTypeface);
                holder.mainTextView.setTypeface(titleTypeface);

                // activityImage is a comma-separated list. The first URL is the background, the
                // second the league icon and the third the meter, and any further URLs are
                // ignored. With only one URL, the icon and meter keep what the previous bind of
                // this holder loaded.
                String s[] = activity.getActivityImage().trim().split(",");
                List<String> list = new ArrayList<String>(Arrays.asList(s));
                for(int i=0; i<list.size(); i++){
                    if(i==0){
                        Glide.with(context).load(list.get(i)).apply(imageOptions).into(holder.quizBackImage);
                    }else if(i==1){
                        Glide.with(context).load(list.get(i)).into(holder.leagueIconImage);
                    }
                    else if(i==2){
                        Glide.with(context).load(list.get(i)).into(holder.meterImage);
                    }
                }
                holder.activityNameView.setVisibility(View.VISIBLE);
                holder.activityNameView.setText(activity.getActivityMode());
                holder.leagueNameView.setText(riderName.trim());
                holder.mainTextView.setText(activity.getMatchResult().trim());
                holder.testsView.setText("Tests taken so far: "+activity.getPlayer1Score().trim());
                holder.percentageView.setText(activity.getPace().trim()+"%");
                holder.thisTimeView.setText("This test: "+activity.getPlayer2Score().trim()+"%");

                String modules = activity.getSets().trim();

                // sets must parse as a float, or the bind throws. It is shown with two decimals in
                // the default locale, so "87.5" becomes "87.50".
                float val = Float.parseFloat(modules);
                String item = String.format("%.2f", val);


                holder.lifeTimeView.setText("Full Module: "+item+"%");
            }
            else{

                // Remaining modes, such as walking, running and cycling, use the standard distance
                // layout. Histogram cards replace elapsed time with the date. Walking histograms
                // that have pedometer steps show them in the speed block, and the other histograms
                // show the weekday instead.
                if(activity.getTimelineCardType().equalsIgnoreCase("histogram") || activityMode.equalsIgnoreCase("histogram")){
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    holder.elapsedTimeLayout.setVisibility(View.GONE);
                    holder.histroDateView.setText(rDate);
                    holder.distanceLabelView.setText("Distance");
                    holder.kmView.setText("Kms");
                    if (activityMode.equalsIgnoreCase("Walking") && !activity.getPedSteps().equals("")){
                        holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                        holder.avgSpeedLabelView.setText("Steps");
                        holder.avgSpeedView.setText(activity.getPedSteps());
                        holder.kmhView.setVisibility(View.GONE);
                    }else {
                        holder.dayLayout.setVisibility(View.VISIBLE);
                        holder.avgSpeedLayout.setVisibility(View.GONE);
                        // A date that fails to parse leaves histroDayView with the text from an
                        // earlier bind. The weekday itself follows the device's default locale.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                        try {
                            Date date = formatter.parse(rDate);
                            SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                            String dayOfWeek = simpleDateformat.format(date);
                            holder.histroDayView.setText(dayOfWeek);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    holder.dayLayout.setVisibility(View.GONE);
                    holder.dateLayout.setVisibility(View.GONE);
                    holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                    holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
                    holder.distanceLabelView.setText("Distance");
                    holder.avgSpeedLabelView.setText("Avg Speed");
                    holder.avgSpeedView.setText(avgSpeed);
                    holder.kmhView.setText(" KM/H");
                    holder.kmhView.setVisibility(View.VISIBLE);
                    holder.elapsedTimeLabelView.setText("Moving Time");
                }
                // syncType must be non-null. A non-empty value is shown after "from " with its
                // first letter upper-cased, and an empty one hides the source line.
                String syncingType = activity.getSyncType().trim();
                if(!syncingType.isEmpty()){
                    holder.importAppView.setVisibility(View.VISIBLE);
                    String importAppData =syncingType.substring(0, 1).toUpperCase() + syncingType.substring(1);
                    holder.importAppView.setText("from "+importAppData);
                }else{
                    holder.importAppView.setVisibility(View.GONE);
                }
                // These lines run after both the histogram and the normal layout, so the km unit,
                // the distance block and the hidden plank and Ashta Chamma blocks apply to both.
                holder.kmView.setText("Kms");
                holder.kmView.setVisibility(View.VISIBLE);
                holder.plankLayout.setVisibility(View.GONE);
                holder.distanceLayout.setVisibility(View.VISIBLE);
                holder.astaChammaLayout.setVisibility(View.GONE);
            }
        }

        else if(category.equalsIgnoreCase("greeting")) {

            // Greeting cards hide the following section, load the sender's profile icon into
            // activityImage with centre-crop, use the rider name as the card title, and lay out
            // every image at screen width.
            holder.followingLayout.setVisibility(View.GONE);
            holder.viewClickLayout.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            // The text "null" marks a missing date or time, and the view shows nothing for it.
            if(!rDate.equals("null")) {
                holder.rideDateView.setText(rDate);
            }
            else {
                holder.rideDateView.setText("");
            }

            if(!rTime.equals("null")) {
                holder.timeView.setText(rTime);
            }
            else {
                holder.timeView.setText("");
            }

            Glide.with(context).load(activity.getProfileIcon()).apply(imageOptions).into(holder.activityImage);
            holder.activityNameView.setText(riderName);
            holder.challengeNameView.setText(activity.getChallengeName());
            String text= activity.getCoverImg();
            holder.likeCountView.setText(likeCount);

            if (Integer.parseInt(likeCount) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }
            holder.commentCountView.setText(commentCount);
            // The colour filter is set on the ImageView itself, so it stays on this recycled
            // holder beyond this bind.
            holder.likeImage.setColorFilter(context.getResources().getColor(R.color.colorDarkLight));

            if (selected){
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            }else {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.VISIBLE);
            }
            if (likedByMe.equals("1")) {
                holder.likeImage.setVisibility(View.GONE);
                holder.unlikeImage.setVisibility(View.VISIBLE);
            } else {
                holder.likeImage.setVisibility(View.VISIBLE);
                holder.unlikeImage.setVisibility(View.GONE);
            }
            holder.plankImagesLayout.removeAllViews();
            holder.plankImagesLayout.setVisibility(View.GONE);
            holder.imagesLayout.removeAllViews();
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // The override is set again with the same width. Greeting images all use the cropped
            // options, first or not.
            imageOptions.override(width,-1);
            ActivityImages = activity.getImages();
            for(int i=0; i<ActivityImages.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = null;
                if (ActivityImages.size() == 1) {
                    params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(width - 30, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                params.setMargins(2, 0, 2, 0);
                imageView.setLayoutParams(params);
                holder.imagesLayout.addView(imageView);
                Glide.with(context).load(ActivityImages.get(i)).apply(imageOptions).into(imageView);
            }
            holder.imagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.onActivitySelected(activity);
                }
            });

        }else if (category.equalsIgnoreCase("aggregatecards")){
            // The main card is hidden, and the row becomes a horizontal list that
            // BulkActivityAdapter builds from the aggregateCards JSON. If any required key is
            // missing, a JSONException ends the loop. The catch then leaves the nested list with
            // whatever adapter an earlier bind set on this holder, or none.
            ArrayList<ActivityModel> drabeRa = new ArrayList<>();
            holder.activitiesRecyclerView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            try {
                JSONObject parentCard = new JSONObject();
                JSONArray aggregateCardsArr=activity.getAggregateCards();
                // the first entry is the parent card, the rest are its child activities
                for (int index = 0; index < aggregateCardsArr.length(); index++) {
                    JSONObject object = aggregateCardsArr.getJSONObject(index);
                    ActivityModel activityModel = new ActivityModel();
                    if (index == 0) {
                        parentCard=object;
                    }else{
                        activityModel.setPedSteps(object.getString("pedSteps"));
                        activityModel.setProfileIcon(object.getString("profileUrl"));
                        activityModel.setAvgSpeed(object.getString("avgspeed"));
                        activityModel.setDistance(object.getString("distance"));
                        activityModel.setRideDate(object.getString("rideDate"));
                        activityModel.setRideTime(object.getString("rideTime"));
                        activityModel.setActivityID(object.getString("activityID"));
                        activityModel.setChallengeId(object.getString("challengeID"));
                        activityModel.setElapsedTime(object.getString("elapsedTime"));
                        activityModel.setAccessType(object.getString("accessType"));
                        activityModel.setErrorText(object.getString("errorText"));
                        activityModel.setMapAccess(object.getString("mapRestrict"));
                        activityModel.setDataAccess(object.getString("dataRestrict"));
                        activityModel.setActivityMode(object.getString("activityMode"));
                        activityModel.setName(object.getString("name"));
                        activityModel.setLikeCount(object.getString("likeCount"));
                        activityModel.setLikedByMe(String.valueOf(object.getInt("likedbyme")));
                        activityModel.setCommentCount(object.getString("commentCount"));
                        activityModel.setReportCount(object.getString("reportCount"));
                        activityModel.setActivityName(object.getString("activityName"));
                        activityModel.setDescription(object.getString("description"));
                        activityModel.setChallengeName(object.getString("ChallengeName"));
                        activityModel.setCalories(object.getString("calories"));
                        activityModel.setMobileNumber(object.getString("mobileNumber"));
                        // The stored riderID is read again for every child. A case-insensitive
                        // match with the child's rider_id marks that child as the signed-in
                        // rider's own card.
                        String ridersId = PrefsHelper.getString2("riderID","",context);
                        String aggReqRiderId = object.getString("rider_id");
                        if (ridersId.equalsIgnoreCase(aggReqRiderId)){
                            activityModel.setSame(true);
                        }else {
                            activityModel.setSame(false);
                        }

                        activityModel.setRiderId(object.getString("rider_id"));

                        activityModel.setWebUrl(object.getString("webUrl"));
                        activityModel.setMatchID(object.getString("matchID"));
                        activityModel.setVersus(object.getString("versus"));
                        activityModel.setOppRiderId(object.getString("oppRiderID"));
                        activityModel.setGoals(object.getString("goals"));
                        activityModel.setMoves(object.getString("moves"));
                        activityModel.setMatchResult(object.getString("matchResult"));
                        activityModel.setActivityBase(object.getString("activityBased"));
                        activityModel.setPace(object.getString("pace"));
                        activityModel.setSets(object.getString("sets"));
                        // aiFlag and timelineCardType are the only optional keys, with defaults
                        // "0" and "". Every other key read in this loop must be present.
                        if (object.has("aiFlag")) {
                            activityModel.setAiFlag(object.getString("aiFlag"));
                        } else {
                            activityModel.setAiFlag("0");
                        }



                        // activityImages must be present but may be empty. Both paths store a
                        // list, never null, so the nested adapter can size-check it.
                        JSONArray profilePicArr = object.getJSONArray("activityImages");
                        ArrayList<String> cardImages= new ArrayList<String>();
                        if(profilePicArr.length()>0) {
                            Log.d("myAct", "" + profilePicArr.length());
                            for (int i = 0; i < profilePicArr.length(); i++) {
                                cardImages.add(profilePicArr.getString(i));
                            }
                            activityModel.setImages(cardImages);
                        }else{
                            activityModel.setImages(cardImages);
                        }

                        if (object.has("timelineCardType")){
                            activityModel.setTimelineCardType(object.getString("timelineCardType"));
                        }else {
                            activityModel.setTimelineCardType("");
                        }

                        drabeRa.add(activityModel);
                    }

                }
                // parentCard is the first JSON object, or an empty object when the array is empty.
                // The "myActivities" string tells the nested adapter which screen it is shown on.
                BulkActivityAdapter activityFeedAdapter = new BulkActivityAdapter(context, drabeRa,parentCard,"myActivities");
                holder.activitiesRecyclerView.setAdapter(activityFeedAdapter);
                holder.activitiesRecyclerView.setNestedScrollingEnabled(false);

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(category.equalsIgnoreCase("aggregatecardsWG")) {

            // Here the children arrive already parsed from getChildActivities. The first child's
            // JSON becomes the parent card, and ActivityFeedAdapter shows the others.
            ArrayList<ActivityModel> activitiesArr = new ArrayList<>();
            holder.activitiesRecyclerView.setVisibility(View.VISIBLE);
            holder.cardView.setVisibility(View.GONE);
            try {
                JSONObject parentObject = new JSONObject();
                ArrayList<ActivityModel> childCards = activity.getChildActivities();
                for (int index = 0; index < childCards.size(); index++) {
                    if (index == 0) {
                        parentObject = childCards.get(index).getJsonObject();
                        // likedbyme is set to "0" on the parent JSON before the nested adapter
                        // receives it.
                        parentObject.put("likedbyme","0");
                    }
                    else {
                        activitiesArr.add(childCards.get(index));
                    }
                }

                // When the nested adapter reports a change, this listener rebuilds the aggregate
                // model. Index 0 wraps the new parent JSON and indices 1 to n hold the n changed
                // children, so two children give a list of three models. This outer adapter is not
                // notified, and the stored model is read again only when the row is next bound.
                ActivityFeedAdapter activityFeedAdapter = new ActivityFeedAdapter(context, activitiesArr,parentObject,"myActivities", new ActivityFeedAdapter.ChangeListener() {
                    @Override
                    public void onDataChanged(JSONObject object, ArrayList<ActivityModel> activitiesArr1) {
                        ActivityModel parentCard = new ActivityModel();
                        parentCard.setCategory(activity.getCategory());
                        ArrayList<ActivityModel> aggregateCards =  new ArrayList<>();
                        // The loop runs one more time than the child count so the parent can come
                        // first. index1 - 1 maps each later step back into the child list.
                        for (int index1 = 0; index1 < activitiesArr1.size()+1; index1++) {
                            ActivityModel childCard;
                            if (index1 == 0) {
                                childCard = new ActivityModel();
                                childCard.setJsonObject(object);
                                aggregateCards.add(childCard);
                            }else {
                                childCard = new ActivityModel();
                                childCard = activitiesArr1.get(index1-1);
                                aggregateCards.add(childCard);
                            }
                        }

                        parentCard.setChildActivities(aggregateCards);
                        // The rebuilt aggregate model is written back at this holder's position in
                        // this adapter's activities list. Entry 0 of its child activities carries
                        // the parent JSON, and the rest are the changed children, which is the
                        // same layout read at 911.
                        activities.set(holder.getAdapterPosition(), parentCard);
                    }
                });
                holder.activitiesRecyclerView.setAdapter(activityFeedAdapter);
                holder.activitiesRecyclerView.setNestedScrollingEnabled(false);
                activityFeedAdapter.notifyDataSetChanged();

            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(category.equalsIgnoreCase("sendaCard")) {
            // Send-a-card rows show sendCardLayout with the model's first image and, when one
            // exists, the sender's profile icon. activityName is rendered as HTML in qualityView,
            // and the description goes in the name line.
            holder.followingLayout.setVisibility(View.GONE);
            holder.viewClickLayout.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.imagesLayout.setVisibility(View.GONE);
            holder.plankImagesLayout.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
            holder.starsOfMonthCard.setVisibility(View.GONE);
            holder.flagLayout.setVisibility(View.GONE);

            holder.qualityView.setText(Html.fromHtml(activity.getActivityName()));
            Glide.with(context).load(activity.getSendCardImage()).apply(ImageOptions.defaultOptions).into(holder.activityImage);
            holder.nameView.setText(activity.getName());
            holder.activityNameView.setText(activity.getDescription());
            if (!rDate.equals("null")){
                holder.rideDateView.setText(rDate);
            }else {
                holder.rideDateView.setText("");
            }
            if(!rTime.equals("null")) {
                holder.timeView.setText(rTime);
            }
            else {
                holder.timeView.setText("");
            }


            holder.sendCardLayout.setVisibility(View.VISIBLE);

            // The list must hold at least one image, or get(0) throws.
            ArrayList<String> cardImages=activity.getImages();
            Glide.with(context).load(cardImages.get(0)).apply(fallbackImageOptions).into(holder.sendCardImage);
            // An empty profile icon hides the sender image. The icon must be non-null for isEmpty
            // to run.
            if (activity.getProfileIcon().isEmpty()){
                holder.sendCardUserImage.setVisibility(View.GONE);
            }else {
                holder.sendCardUserImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(activity.getProfileIcon()).apply(ImageOptions.defaultOptions).into(holder.sendCardUserImage);
            }


            holder.astaChammaLayout.setVisibility(View.GONE);
            holder.likeCountView.setText(activity.getLikeCount());

            // Here the count is trimmed before parsing, so " 3" is accepted, while the view shows
            // the untrimmed text.
            if (Integer.parseInt(activity.getLikeCount().trim()) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }
            holder.commentCountView.setText(activity.getCommentCount());

            if (likedByMe.equals("1")) {
                holder.likeImage.setVisibility(View.GONE);
                holder.unlikeImage.setVisibility(View.VISIBLE);
            } else {
                holder.likeImage.setVisibility(View.VISIBLE);
                holder.unlikeImage.setVisibility(View.GONE);
            }
            if (selected) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.VISIBLE);
            }


        }else if(category.equalsIgnoreCase("bullsnbears") || category.equalsIgnoreCase("hangman") || category.equalsIgnoreCase("wordGames")) {

            // Word-game rows reuse the statistics blocks. The speed block shows points from
            // getMno, the distance block shows words played, and the plank block shows the success
            // rate, with elapsed time and units hidden.
            holder.imgLayout.setVisibility(View.VISIBLE);
            holder.moreView.setVisibility(View.GONE);
            holder.starsOfMonthCard.setVisibility(View.GONE);
            holder.flagLayout.setVisibility(View.GONE);

            holder.imagesLayout.removeAllViews();
            holder.plankImagesLayout.removeAllViews();
            holder.imagesLayout.setVisibility(View.VISIBLE);
            holder.plankImagesLayout.setVisibility(View.GONE);
            // The width is read from the display again. It matches the width taken at the top of
            // the bind and sets the same override.
            Display display1 = ((Activity) context).getWindowManager().getDefaultDisplay();
            int width1 = display1.getWidth();
            imageOptions.override(width1, -1);
            ActivityImages = activity.getImages();
            for (int i = 0; i < ActivityImages.size(); i++) {
                ImageView imageView = new ImageView(context);
                holder.imagesLayout.addView(imageView);
                imageView.setAdjustViewBounds(true);
                LinearLayout.LayoutParams params = null;
                if (ActivityImages.size() == 1) {
                    params = new LinearLayout.LayoutParams(width1, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(width1 - 30, LinearLayout.LayoutParams.MATCH_PARENT);
                }
                params.setMargins(2, 0, 2, 0);
                imageView.setLayoutParams(params);

                Glide.with(context).load(ActivityImages.get(i)).apply(imageOptions).into(imageView);
            }
            holder.activityNameView.setText(challengeName);
            if (!rDate.equals("null")) {
                holder.rideDateView.setText(rDate);
            } else {
                holder.rideDateView.setText("");
            }

            if (!rTime.equals("null")) {
                holder.timeView.setText(rTime);
            } else {
                holder.timeView.setText("");
            }
            holder.distanceLayout.setVisibility(View.VISIBLE);
            holder.avgSpeedLayout.setVisibility(View.VISIBLE);
            holder.plankLayout.setVisibility(View.VISIBLE);
            holder.elapsedTimeLayout.setVisibility(View.GONE);
            holder.kmView.setVisibility(View.GONE);
            holder.avgSpeedLabelView.setText("Points");
            holder.avgSpeedView.setText(activity.getMno());
            holder.distanceLabelView.setText("Words Played");
            holder.distanceView.setText(activity.getWordsPlayed());
            holder.kmhView.setVisibility(View.GONE);
            holder.durationLabelView.setText("Success Rate");
            holder.durationView.setText(activity.getSuccessRate());
            holder.astaChammaLayout.setVisibility(View.GONE);

            holder.likeCountView.setText(activity.getLikeCount());

            if (Integer.parseInt(activity.getLikeCount().trim()) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }
            holder.commentCountView.setText(activity.getCommentCount());

            if (likedByMe.equals("1")) {
                holder.likeImage.setVisibility(View.GONE);
                holder.unlikeImage.setVisibility(View.VISIBLE);
            } else {
                holder.likeImage.setVisibility(View.VISIBLE);
                holder.unlikeImage.setVisibility(View.GONE);
            }
            if (selected) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.VISIBLE);
            }

            holder.imagesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.onActivitySelected(activity);
                }
            });



        }
        else if(category.equalsIgnoreCase("carrom")) {

            // Carrom cards show the match card in white semibold text. The timeline card type
            // chooses between an upcoming fixture with its round and a result with both scores.
            holder.viewClickLayout.setVisibility(View.GONE);
            holder.carromLayout.setVisibility(View.VISIBLE);

            Glide.with(context).load(activity.getCarromBackImage().trim()).apply(imageOptions).into(holder.carromBackImage);

            holder.carromChallengeNameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.carromMatchDateView.setTextColor(context.getResources().getColor(R.color.white));
            holder.player1NameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.player2NameView.setTextColor(context.getResources().getColor(R.color.white));
            holder.carromResultView.setTextColor(context.getResources().getColor(R.color.white));
            holder.player1ScoreView.setTextColor(context.getResources().getColor(R.color.white));
            holder.player2ScoreView.setTextColor(context.getResources().getColor(R.color.white));
            holder.carromResultView.setTextColor(context.getResources().getColor(R.color.white));

            holder.carromChallengeNameView.setTypeface(semiboldTypeface);
            holder.carromMatchDateView.setTypeface(semiboldTypeface);
            holder.player1NameView.setTypeface(semiboldTypeface);
            holder.player2NameView.setTypeface(semiboldTypeface);
            holder.carromResultView.setTypeface(semiboldTypeface);
            holder.player1ScoreView.setTypeface(semiboldTypeface);
            holder.player2ScoreView.setTypeface(semiboldTypeface);
            holder.carromResultView.setTypeface(semiboldTypeface);

            holder.carromChallengeNameView.setText(activity.getChallengeName());
            holder.carromMatchDateView.setText(activity.getRideDate() + ", "+activity.getRideTime());
            holder.player1NameView.setText(activity.getName().trim());
            holder.player2NameView.setText(activity.getPlayer2Name().trim());

            // A type other than fixture or result changes neither the scores nor the round views,
            // so they keep the state of the previous bind.
            if (activity.getTimelineCardType().trim().equalsIgnoreCase("fixture")) {
                holder.carromUpcomingLayout.setVisibility(View.VISIBLE);
                holder.carromRoundResultView.setVisibility(View.GONE);
                holder.carromRoundView.setText(activity.getRound().trim());
                holder.player1ScoreView.setVisibility(View.GONE);
                holder.player2ScoreView.setVisibility(View.GONE);
                holder.carromRoundResultView.setVisibility(View.GONE);
                holder.carromResultView.setText(activity.getMatchResult().trim());
                holder.carromResultView.setVisibility(View.VISIBLE);
            } else if (activity.getTimelineCardType().trim().equalsIgnoreCase("result")) {
                holder.carromUpcomingLayout.setVisibility(View.GONE);
                holder.carromRoundResultView.setVisibility(View.VISIBLE);
                holder.carromRoundResultView.setText(activity.getRound().trim());
                holder.player1ScoreView.setVisibility(View.VISIBLE);
                holder.player2ScoreView.setVisibility(View.VISIBLE);
                holder.carromResultView.setVisibility(View.VISIBLE);

                // An empty score is shown as "0" for either player.
                String player1ScoreData = activity.getPlayer1Score().trim();
                String player1Scores = (player1ScoreData.isEmpty())?"0":player1ScoreData;

                String player2ScoreData = activity.getPlayer2Score().trim();
                String player2Scores = (!player2ScoreData.isEmpty())?player2ScoreData:"0";

                holder.player1ScoreView.setText(player1Scores);
                holder.player2ScoreView.setText(player2Scores);
                holder.carromResultView.setText(activity.getMatchResult().trim());
            }

            String player1ProfileImage = activity.getProfileIcon().trim();
            String player2ProfileImage = activity.getPlayer2Image().trim();

            if(player1ProfileImage!=null && (!player1ProfileImage.equalsIgnoreCase("") || !player1ProfileImage.isEmpty())) {
                Glide.with(context).load(player1ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player1Image);
            }else{
                holder.player1Image.setImageResource(R.drawable.ic_user);
            }

            if(player2ProfileImage!=null) {
                if(player2ProfileImage.equalsIgnoreCase("") && player2ProfileImage.isEmpty())
                    holder.player2Image.setImageResource(R.drawable.ic_user);
                else
                    Glide.with(context).load(player2ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player2Image);
            }else{
                holder.player2Image.setImageResource(R.drawable.ic_user);
            }

            holder.likeCountView.setText(likeCount);

            if (Integer.parseInt(likeCount) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }
            if (likedByMe.equals("1")) {
                holder.likeImage.setVisibility(View.GONE);
                holder.unlikeImage.setVisibility(View.VISIBLE);
            } else {
                holder.likeImage.setVisibility(View.VISIBLE);
                holder.unlikeImage.setVisibility(View.GONE);
            }
            holder.commentCountView.setText(commentCount);

            if (selected){
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            }else {
                holder.reportLayout.setVisibility(View.VISIBLE);
                holder.shareLayout.setVisibility(View.GONE);
            }

        }
        else if(category.equalsIgnoreCase("Chess")) {


                // Chess uses the match card in black, with the versus logo and both scores always
                // visible. The upcoming section is shown for the description line.
                holder.viewClickLayout.setVisibility(View.GONE);
                holder.carromLayout.setVisibility(View.VISIBLE);



            Glide.with(context).load(activity.getCarromBackImage().trim()).apply(imageOptions).into(holder.carromBackImage);

                holder.carromChallengeNameView.setTypeface(displayTypeface);
                holder.carromMatchDateView.setTypeface(bodyTypeface);
                holder.player1NameView.setTypeface(bodyTypeface);
                holder.player2NameView.setTypeface(bodyTypeface);
                holder.carromResultView.setTypeface(bodyTypeface);
                holder.player1ScoreView.setTypeface(bodyTypeface);
                holder.player2ScoreView.setTypeface(bodyTypeface);
                holder.upcomingView.setTypeface(bodyTypeface);

                holder.carromChallengeNameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromMatchDateView.setTextColor(context.getResources().getColor(R.color.black));

                holder.player1NameView.setTextColor(context.getResources().getColor(R.color.black));
                holder.player2NameView.setTextColor(context.getResources().getColor(R.color.black));

                holder.carromResultView.setTextColor(context.getResources().getColor(R.color.black));
                holder.player1ScoreView.setTextColor (context.getResources().getColor(R.color.black));
                holder.player2ScoreView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromResultView.setTextColor(context.getResources().getColor(R.color.black));
                holder.upcomingView.setTextColor(context.getResources().getColor(R.color.black));
                holder.carromVsImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vslogo));


                holder.carromChallengeNameView.setText(activity.getChallengeName());
                holder.carromMatchDateView.setText(activity.getRideDate() + ", "+activity.getRideTime());
                holder.player1NameView.setText(activity.getName().trim());
                holder.player2NameView.setText(activity.getPlayer2Name().trim());

                holder.carromUpcomingLayout.setVisibility(View.GONE);
                holder.carromRoundView.setVisibility(View.GONE);
                holder.player1ScoreView.setVisibility(View.VISIBLE);
                holder.player2ScoreView.setVisibility(View.VISIBLE);

                // the part from a "-" or "+" sign onward is coloured as a loss or a gain
                String player1ScoreData = activity.getPlayer1Score();
                Spannable string1 = new SpannableString(player1ScoreData);
                // For "1500-12" the orange span covers "-12", and for "1500+8" the primary colour
                // covers "+8". A score with neither sign is black throughout. A minus anywhere
                // takes precedence over a plus.
                if(player1ScoreData.contains("-")){
                    string1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), player1ScoreData.indexOf("-"), player1ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(player1ScoreData.contains("+")){

                    string1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), player1ScoreData.indexOf("+"), player1ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {

                    string1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, player1ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.player1ScoreView.setText(string1, TextView.BufferType.SPANNABLE);


                String player2ScoreData = activity.getPlayer2Score();
                Spannable string2 = new SpannableString(player2ScoreData);
                if(player2ScoreData.contains("-")){
                    string2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), player2ScoreData.indexOf("-"), player2ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }else if(player2ScoreData.contains("+")){

                    string2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary)), player2ScoreData.indexOf("+"), player2ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else {
                    string2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, player2ScoreData.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.player2ScoreView.setText(string2, TextView.BufferType.SPANNABLE);


                holder.carromUpcomingLayout.setVisibility(View.VISIBLE);
                // The description must be non-empty, or substring throws. Its first letter is
                // upper-cased, so "draw agreed" shows as "Draw agreed".
                String str = activity.getDescription();
                holder.upcomingView.setText(str.substring(0, 1).toUpperCase() + str.substring(1));

                // An empty match result hides the result line, and any other result is shown
                // trimmed.
                if(activity.getMatchResult().equals("")){
                    holder.carromResultView.setVisibility(View.GONE);

                }else{
                    holder.carromResultView.setVisibility(View.VISIBLE);
                    holder.carromResultView.setText(activity.getMatchResult().trim());
                }

                String player1ProfileImage = activity.getProfileIcon().trim();
                String player2ProfileImage = activity.getPlayer2Image().trim();

                if(player1ProfileImage!=null && (!player1ProfileImage.equalsIgnoreCase("") || !player1ProfileImage.isEmpty())) {
                    Glide.with(context).load(player1ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player1Image);
                }else{
                    holder.player1Image.setImageResource(R.drawable.ic_user);
                }

                if(player2ProfileImage!=null) {
                    if(player2ProfileImage.equalsIgnoreCase("") && player2ProfileImage.isEmpty())
                        holder.player2Image.setImageResource(R.drawable.ic_user);
                    else
                        Glide.with(context).load(player2ProfileImage).apply(ImageOptions.defaultOptions).into(holder.player2Image);
                }else{
                    holder.player2Image.setImageResource(R.drawable.ic_user);
                }

                holder.likeCountView.setText(likeCount);

                if (Integer.parseInt(likeCount) > 1) {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                } else {
                    holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                }
                if (likedByMe.equals("1")) {
                    holder.likeImage.setVisibility(View.GONE);
                    holder.unlikeImage.setVisibility(View.VISIBLE);
                } else {
                    holder.likeImage.setVisibility(View.VISIBLE);
                    holder.unlikeImage.setVisibility(View.GONE);
                }
                holder.commentCountView.setText(commentCount);




                if (selected){
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.reportLayout.setVisibility(View.GONE);
                }else {
                    holder.reportLayout.setVisibility(View.VISIBLE);
                    holder.shareLayout.setVisibility(View.GONE);
                }



        }else if(category.equalsIgnoreCase("Starsofmonth") || category.equalsIgnoreCase("quizResult")) {

            // Stars-of-the-month and quiz-result rows show starsOfMonthCard with the cover image.
            // The created time is reformatted into the date and time fields.
            holder.followingLayout.setVisibility(View.GONE);
            holder.viewClickLayout.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.GONE);
            holder.moreView.setVisibility(View.GONE);
            holder.starsOfMonthCard.setVisibility(View.VISIBLE);


            // createdDate must match this pattern. If the parse fails, d stays null and the format
            // calls below throw. A time part of 14:05:30 shows as 02:05:30 with the PM marker,
            // whose text follows the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String inputString1 = activity.getCreatedDate();
            Date d = null;
            try {
                d = sdf.parse(inputString1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy");
            SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss aa");
            Log.d("mycarromdate", "" + sdf1.format(d) + "," + sdf2.format(d));
            holder.rideDateView.setText(sdf1.format(d));
            holder.timeView.setText(sdf2.format(d));
            RequestBuilder<Drawable> requestBuilder;
            // An empty profile icon loads the drawable that has the same id as imageOptions'
            // placeholder, and any other value is loaded as a URL. Both requests use imageOptions.
            if (activity.getProfileIcon().equals("") && activity.getProfileIcon().isEmpty()) {
                requestBuilder  = Glide.with(context).load(context.getResources().getDrawable(2131232069));
            }else{
                requestBuilder = Glide.with(context).load(activity.getProfileIcon());
            }
            requestBuilder.apply(imageOptions).into(holder.activityImage);
            holder.nameView.setText(activity.getName());
            holder.activityNameView.setText(activity.getChallengeName());
            String coverimg = activity.getCoverImg();

            holder.likeCountView.setText(likeCount);

            if (Integer.parseInt(likeCount) > 1) {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
            } else {
                holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
            }
            holder.commentCountView.setText(commentCount);
            holder.likeImage.setColorFilter(context.getResources().getColor(R.color.colorDarkLight));


            // Stars-of-the-month rows always offer share, whoever they belong to. Quiz results
            // then limit share to the rider's own row.
            holder.shareLayout.setVisibility(View.VISIBLE);
            holder.reportLayout.setVisibility(View.GONE);
            if (likedByMe.equals("1")) {
                holder.likeImage.setVisibility(View.GONE);
                holder.unlikeImage.setVisibility(View.VISIBLE);
            } else {
                holder.likeImage.setVisibility(View.VISIBLE);
                holder.unlikeImage.setVisibility(View.GONE);
            }

            Glide.with(context).load(coverimg).apply(fallbackImageOptions).into(holder.starsMonthImage);

            if (category.equalsIgnoreCase("quizResult")){
                holder.quizResultLayout.setVisibility(View.VISIBLE);
                holder.quizNameView.setTypeface(titleTypeface);
                holder.quizDescView.setTypeface(titleTypeface);
                String quizName = activity.getName();
                holder.quizNameView.setText(quizName);
                String descData = activity.getDescription()+"\n"+activity.getPlayer1Score()+" points";

                // the score on the second line is shown in pink
                Spannable string = new SpannableString(descData);
                // With a 9-character description and score "40", the span runs from 10 to 12,
                // which covers exactly the two digits after the newline.
                string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.pink)), activity.getDescription().length()+1,
                        activity.getDescription().length()+activity.getPlayer1Score().length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.quizDescView.setText(string,TextView.BufferType.SPANNABLE);

                if (selected) {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.shareLayout.setVisibility(View.GONE);
                }

            }
            // Comparing constant states tells whether activityImage still shows the placeholder
            // drawable, which Glide sets while loading or after a failure.
            holder.activityImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup opens for a non-empty icon URL once the placeholder is no longer
                    // shown.
                    if (!activity.getProfileIcon().isEmpty() && !context.getResources().getDrawable(2131232069).getConstantState().equals(holder.activityImage.getDrawable().getConstantState())){
                        new FullPhotoPopup(context,R.layout.popup_photo_full,holder.activityImage,activity.getProfileIcon(),null);
                    }

                }
            });

        }



        // Tapping the like area opens LikedNameActivity for this row. The activity id is handed
        // over only through preferences under "activityID", not as an intent extra.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String,String> selectedActivity = new HashMap<>();
                selectedActivity.put("ChallengeName", challengeIDs);
                selectedActivity.put("RiderId", holder.currentRiderId);
                selectedActivity.put("ActivityId", activityIDs);
                PrefsHelper.putString("activityID",activityIDs,context);
                Intent i = new Intent(context, LikedNameActivity.class);
                context.startActivity(i);
            }
        });

        // Comments open CommentActivity with the activity and challenge ids as intent extras.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CommentActivity.class);
                i.putExtra("activityID", activityIDs);
                i.putExtra("challengeID", challengeIDs);
                context.startActivity(i);

            }
        });

        // On the rider's own row the like icon opens the liker list, like the like area does. On
        // other rows it records a like.
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String,String> selectedActivity = new HashMap<>();
                if (selected){
                    selectedActivity.put("ChallengeName", challengeIDs);
                    selectedActivity.put("RiderId", holder.currentRiderId);
                    selectedActivity.put("ActivityId", activityIDs);
                    PrefsHelper.putString("activityID",activityIDs,context);
                    Intent i = new Intent(context, LikedNameActivity.class);
                    context.startActivity(i);
                }else {
                    selectedActivity.put("ChallengeName", challengeIDs);
                    selectedActivity.put("RiderId", holder.currentRiderId);
                    selectedActivity.put("ActivityId", activityIDs);

                    // actionEnabled is one flag for the whole adapter. It is shared by every row
                    // and by both like and unlike. After one tap, every like button is ignored
                    // until sendLikeStatus finishes. The flag is set back to true on any response,
                    // on a failed request and when there is no network.
                    if (actionEnabled) {
                        actionEnabled = false;
                        // The new count is read from the view, not from the model, so it includes
                        // any earlier change shown on this holder. "3", for example, becomes 4,
                        // and the label switches to the plural string because 4 > 1.
                        int likesCount = Integer.parseInt(holder.likeCountView.getText().toString()) + 1;
                        Log.e("addlike", "" + likesCount);
                        holder.likeCountView.setText("" + likesCount);
                        if (likesCount > 1) {
                            holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                        } else {
                            holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                        }
                        // The row's model is replaced, not edited. This keeps the rebound view and
                        // the list in step, so scrolling the row off and back in shows the
                        // optimistic count. holder.getAdapterPosition() is the holder's current adapter position at
                        // click time, not the position captured in onBindViewHolder.
                        updateLikeState(holder.getAdapterPosition(), activities, activity, String.valueOf(likesCount), "1");
                        holder.unlikeImage.setVisibility(View.VISIBLE);
                        holder.likeImage.setVisibility(View.GONE);
                        // The like is sent with like "1" and report "0". holder.currentRiderId,
                        // read when the holder was created, identifies the rider.
                        sendLikeStatus(holder.currentRiderId, activityIDs, "1", "0", "like", holder, challengeIDs);
                    }
                }

            }
        });

        // Unliking mirrors liking. The rider's own row opens the liker list, and on other rows the
        // count drops by one and like "0" is posted. A shown "0" would become -1, since the count
        // is not checked against zero.
        holder.unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected){
                    PrefsHelper.putString("activityID", activityIDs, context);
                    Intent i = new Intent(context, LikedNameActivity.class);
                    context.startActivity(i);
                }else {

                    if (actionEnabled) {
                        actionEnabled = false;
                        final int likes = Integer.parseInt(holder.likeCountView.getText().toString()) - 1;
                        // Here the model is updated before the view, the reverse of the order in
                        // the like handler. Both steps finish before the request is sent.
                        updateLikeState(holder.getAdapterPosition(), activities, activity, String.valueOf(likes), "0");
                        Log.e("unlike", "" + likes);
                        holder.likeCountView.setText("" + likes);
                        if (likes > 1) {
                            holder.likeLabelView.setText(context.getResources().getString(R.string.shabs));
                        } else {
                            holder.likeLabelView.setText(context.getResources().getString(R.string.shab));
                        }
                        holder.unlikeImage.setVisibility(View.GONE);
                        holder.likeImage.setVisibility(View.VISIBLE);
                        sendLikeStatus(holder.currentRiderId, activityIDs, "0", "0", "unlike", holder, challengeIDs);

                    }
                }
            }
        });

        // The timestamp is taken at bind time, so every share from this bound row uses the same
        // file name and overwrites the earlier PNG. The pattern gives eight date digits, a literal
        // T, then six time digits.
        final String timeStamp =new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
        // Final copies let the share handler read values that were reassigned during the bind.
        final String finalCategory = category;
        final ArrayList<String> finalActivityImages = ActivityImages;
        final String finalActivityBase = activityBase;
        final String finalActivityMode = activityMode;
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With disableShare set to "1", sharing opens ShareTagActivity with the activity
                // and event ids instead of making an image.
                if (PrefsHelper.getString2("disableShare","0",context).equalsIgnoreCase("1")){
                    Intent shareIntent = new Intent(context, ShareTagActivity.class);
                    shareIntent.putExtra("id",activity.getActivityID());
                    shareIntent.putExtra("eventID",activity.getChallengeId());
                    context.startActivity(shareIntent);

                }else {

                    // Without the permissions, this tap only makes the request. No snapshot is
                    // taken until the user taps share again.
                    if (!hasStoragePermission()) {
                        requestStoragePermissions();

                    } else {

                        // every card type except greetings is shared as a snapshot of its layout
                        if (!finalCategory.equalsIgnoreCase("greeting")) {

                            // Each card type captures the sub-layout that holds its visible
                            // content. Every branch names the file share_ plus the timestamp plus
                            // .png, and saveBitmap both writes and shares it.
                            if(finalCategory.equalsIgnoreCase("sendaCard")){
                                shareBitmap = captureView(holder.sendCardLayout);
                                String fileName = "share_"+timeStamp+".png";
                                try {
                                    if(shareBitmap!=null)
                                        saveBitmap(shareBitmap,fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }else if(finalCategory.equalsIgnoreCase("bullsnbears") || finalCategory.equalsIgnoreCase("hangman") || finalCategory.equalsIgnoreCase("wordGames")) {
                                shareBitmap = captureView(holder.viewClickLayout);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else if(finalCategory.equalsIgnoreCase("Starsofmonth")){
                                // Stars of the month shares only the cover image, while a quiz
                                // result shares the whole card with its text.
                                shareBitmap = captureView(holder.starsMonthImage);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else if(finalCategory.equalsIgnoreCase("quizResult")){
                                shareBitmap = captureView(holder.starsOfMonthCard);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else if (finalActivityBase.equalsIgnoreCase("map") || finalActivityMode.contains("Walk") || finalActivityMode.contains("Run") || finalActivityMode.contains("Cycle")
                                    || finalActivityMode.contains("Walking") || finalActivityMode.contains("Running") || finalActivityMode.contains("Cycling") || finalActivityMode.contains("Stair Climbing") || finalActivityBase.equalsIgnoreCase("CountBased")||finalActivityBase.equalsIgnoreCase("TimeBased") || finalActivityMode.contains("Plank") || finalActivityMode.equalsIgnoreCase("Steps")) {

                                // For these modes, histogram and normal cards capture the same
                                // statistics layout.
                                if ((activity.getTimelineCardType().equalsIgnoreCase("histogram") || finalActivityMode.equalsIgnoreCase("histogram"))) {
                                    shareBitmap = captureView(holder.viewClickLayout);
                                    String fileName = "share_" + timeStamp + ".png";
                                    try {
                                        if (shareBitmap != null)
                                            saveBitmap(shareBitmap, fileName);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }else {

                                    shareBitmap = captureView(holder.viewClickLayout);
                                    String fileName = "share_" + timeStamp + ".png";
                                    try {
                                        if (shareBitmap != null)
                                            saveBitmap(shareBitmap, fileName);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                         }else if (finalCategory.equalsIgnoreCase("carrom") || finalActivityMode.equalsIgnoreCase("Ashta Chamma") || finalCategory.equalsIgnoreCase("Chess")){
                                // Carrom, Ashta Chamma and Chess all draw into carromLayout, so
                                // that layout is the one captured.
                                shareBitmap = captureView(holder.carromLayout);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }else if (finalActivityMode.equalsIgnoreCase("Quiz")){
                                // Quiz cards capture the quiz card, since the following section is
                                // hidden for them.
                                shareBitmap = captureView(holder.quizCardLayout);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {

                                // Any other activity mode falls back to capturing the statistics
                                // layout.
                                shareBitmap = captureView(holder.viewClickLayout);
                                String fileName = "share_" + timeStamp + ".png";
                                try {
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, fileName);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }else {
                            // Greetings are not captured. ShareActivity receives the image URL
                            // list with empty distance, time and speed, and gets the category in
                            // both the activity and activityBase extras.
                            Intent i = new Intent(context, ShareActivity.class);
                            i.putExtra("imageurl", finalActivityImages);
                            i.putExtra("distance","");
                            i.putExtra("eltime","");
                            i.putExtra("activity",finalCategory);
                            i.putExtra("avgSpeed","");
                            i.putExtra("activityBase",finalCategory);
                            context.startActivity(i);
                        }
                    }

                }

            }
        });
        // ReportClickListener is given this adapter, the ownership flag, the challenge and
        // activity ids, and the holder.
        holder.reportLayout.setOnClickListener(new ReportClickListener(this,selected, challengeIDs, holder, activityIDs));

        // Tapping the card hands the adapter, the holder and the model to RefreshClickListener.
        holder.cardView.setOnClickListener(new RefreshClickListener(this,holder, activity));
    }
    /**
     * Posts a report for the activity to the URL in Config.I with the stored rider id, the
     * challenge value under "report" and the text under "reportText", and shows a progress dialog
     * meanwhile. The progress dialog closes on any response or error. reportDialog closes only
     * when resultStatus is "true", so a refused report keeps it open and shows the server's
     * reportStatus as a toast. A response without either key is only logged. With no network,
     * nothing is sent and the no-internet notice appears. The request uses a 0 ms initial timeout,
     * -1 retries and a 1.0 multiplier, with caching off.
     */
    final void sendReport(final String activityID, final String challange, final String msg, final MyActivitiesViewHolder holder, final AlertDialog reportDialog){

        riderId = PrefsHelper.getString2("riderID","",context);
        if(NetworkUtil.isNetworkAvailable(context)) {
            final RequestQueue queue = getRequestQueue();
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            final StringRequest myReq = new StringRequest(Request.Method.POST, Config.I,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            progressDialog.dismiss();
                            try {
                                JSONObject obj = new JSONObject(Response);
                                String resultStatus = obj.getString("resultStatus");
                                String msg = obj.getString("reportStatus");
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    progressDialog.dismiss();
                                    reportDialog.dismiss();
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("Response", Response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("activityID", activityID);
                    params.put("report", challange);
                    params.put("reportText", msg);
                    params.put("whichapp",context.getResources().getString(R.string.organization));

                    return params;
                }
            };
            queue.add(myReq);
            myReq.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    1.0F));
            myReq.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * This posts a like or unlike to the same endpoint used for reports. The "report" parameter
     * tells the two apart. Every outcome re-enables actionEnabled, and a failed
     * like does not roll back the count already shown.
     */
    final private void sendLikeStatus(final String riderId, final String activityId, final String like, final String report, final String status, final MyActivitiesViewHolder holder, final String challengeId){
        if (NetworkUtil.isNetworkAvailable(context)) {
            RequestQueue queue = getRequestQueue();
            final StringRequest myReq = new StringRequest(Request.Method.POST, Config.I,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String Response) {
                            // actionEnabled is restored before parsing, so even a response that
                            // cannot be parsed frees the like buttons again.
                            actionEnabled = true;

                            try {
                                JSONObject obj = new JSONObject(Response);
                                String resultStatus = obj.getString("resultStatus");
                                String msg = obj.getString("reportStatus");
                                if (resultStatus.equalsIgnoreCase("true")) {
                                    actionEnabled = true;
                                } else {
                                    // A refused like shows the server's reportStatus as a toast,
                                    // and the icon keeps the state shown before the request.
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Log.e("Response", Response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            actionEnabled = true;
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // rider_id comes from the parameter, which is the holder's currentRiderId, not
                    // from the riderId field that sendReport uses.
                    params.put("rider_id", riderId);
                    params.put("activityID", activityId);
                    params.put("challengeID", challengeId);
                    params.put("like", like);
                    params.put("report", report);
                    params.put("whichapp",context.getResources().getString(R.string.organization));

                    return params;
                }
            };
            queue.add(myReq);
            myReq.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    1.0F));
            myReq.setShouldCache(false);
        } else {
            actionEnabled = true;
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Creates the Volley queue on the first call and returns the same queue afterwards. The queue
     * is built on the application context, which outlives the activity. There is no locking; the
     * callers are click handlers on the main thread.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * This adapter only replaces entries by position, so it never changes the size of the list
     * itself.
     */
    @Override
    public int getItemCount() {
        return activities.size();
    }

    /**
     * The PNG is compressed fully in memory, then written to app-specific external Pictures
     * storage and shared. getExternalFilesDir can return null when storage is unavailable, and
     * getAbsolutePath then throws. Write failures are logged and shown as a toast, and then nothing is shared.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File file;
        // Quality 100 has no effect for PNG, which is lossless, so the whole image is kept
        // exactly.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, bytes);

        file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath());

        // A file with the same name in that folder is overwritten.
        file = new File(file, fileName);
        try {
            // try-with-resources closes the stream even when the write fails. The outer catch then
            // shows the error toast and skips sharing.
            try (FileOutputStream fo = new FileOutputStream(file)) {
                fo.write(bytes.toByteArray());
            }
            shareFile(file);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Required by ActivityFeedAdapter.ChangeListener. The aggregatecardsWG branch gives the nested
     * adapter its own anonymous listener, not this adapter.
     */
    @Override
    public void onDataChanged(JSONObject object, ArrayList<ActivityModel> activities) {

    }

    /**
     * This builds a new ActivityModel holding the fields the bind reads, with the given like count
     * and liked state, and stores it at the position. Fields are copied only for the category or
     * mode branches listed below. A field that the bind reads for some other card type is lost
     * after a like.
     */
    public void updateLikeState(int position, List<ActivityModel> activityModels, ActivityModel activity,
                                String likeCount, String likedstatus) {
        ActivityModel activityModel = new ActivityModel();
        // The common fields are copied for every category, and the branches below add the ones
        // specific to each card type.
        activityModel.setCategory(activity.getCategory());
        activityModel.setAvgSpeed(activity.getAvgSpeed());
        activityModel.setDistance(activity.getDistance());
        activityModel.setRideDate(activity.getRideDate());
        activityModel.setRideTime(activity.getRideTime());
        activityModel.setActivityID(activity.getActivityID());
        activityModel.setChallengeId(activity.getChallengeId());
        activityModel.setElapsedTime(activity.getElapsedTime());
        activityModel.setAccessType(activity.getAccessType());
        activityModel.setErrorText(activity.getErrorText());
        activityModel.setMapAccess(activity.getMapAccess());
        activityModel.setDataAccess(activity.getDataAccess());
        activityModel.setActivityMode(activity.getActivityMode());
        activityModel.setName(activity.getName());
        activityModel.setLikeCount(likeCount);
        activityModel.setLikedByMe(likedstatus);
        activityModel.setCommentCount(activity.getCommentCount());
        activityModel.setReportCount(activity.getReportCount());
        activityModel.setActivityName(activity.getActivityName());
        activityModel.setDescription(activity.getDescription());
        activityModel.setChallengeName(activity.getChallengeName());
        activityModel.setSame(activity.isSame());
        activityModel.setCalories(activity.getCalories());
        activityModel.setRiderId(activity.getRiderId());
        activityModel.setImages(activity.getImages());
        activityModel.setVersus(activity.getVersus());
        activityModel.setOppRiderId(activity.getOppRiderId());
        activityModel.setMoves(activity.getMoves());
        activityModel.setMatchResult(activity.getMatchResult());
        activityModel.setGoals(activity.getGoals());
        activityModel.setWebUrl(activity.getWebUrl());
        activityModel.setMatchID(activity.getMatchID());
        activityModel.setActivityBase(activity.getActivityBase());
        activityModel.setPace(activity.getPace());
        activityModel.setSets(activity.getSets());
        activityModel.setLevelHide(activity.getLevelHide());
        activityModel.setAiFlag(activity.getAiFlag());
        activityModel.setSyncType(activity.getSyncType());
        activityModel.setTimelineCardType(activity.getTimelineCardType());
        activityModel.setPedSteps(activity.getPedSteps());

        if(activity.getCategory().equalsIgnoreCase("bullsnbears") || activity.getCategory().equalsIgnoreCase("hangman") || activity.getCategory().equalsIgnoreCase("wordGames")){
            // Word-game rows also keep points, words played and success rate, which fill the
            // reused statistics blocks.
            activityModel.setWordsPlayed(activity.getWordsPlayed());
            activityModel.setSuccessRate(activity.getSuccessRate());
            activityModel.setMno(activity.getMno());
        }else if(activity.getCategory().equalsIgnoreCase("sendaCard")){
            activityModel.setSendCardImage(activity.getSendCardImage());
        }else if(activity.getCategory().equalsIgnoreCase("carrom") || activity.getCategory().equalsIgnoreCase("Chess")){
            // Carrom and Chess keep the second player's name and image, both scores, the round,
            // the result, and the cover and background images.
            activityModel.setOppRiderId(activity.getOppRiderId());
            activityModel.setPlayer1Score(activity.getPlayer1Score());
            activityModel.setPlayer2Score(activity.getPlayer2Score());
            activityModel.setPlayer2Image(activity.getPlayer2Image());
            activityModel.setPlayer2Name(activity.getPlayer2Name());
            activityModel.setRound(activity.getRound());
            activityModel.setMatchResult(activity.getMatchResult());
            activityModel.setCoverImg(activity.getCoverImg());
            activityModel.setJoined(activity.getJoined());
            activityModel.setCarromBackImage(activity.getCarromBackImage());


        }else if(activity.getCategory().equalsIgnoreCase("Starsofmonth") || activity.getCategory().equalsIgnoreCase("quizResult")){

            activityModel.setCoverImg(activity.getCoverImg());
            activityModel.setCreatedDate(activity.getCreatedDate());
            // Quiz results also keep the description and player1Score, which the bind joins into
            // the text with the pink score.
            if (activity.getCategory().equalsIgnoreCase("quizResult")){
                activityModel.setDescription(activity.getDescription());
                activityModel.setPlayer1Score(activity.getPlayer1Score());
            }

        }else if(activity.getActivityMode().equalsIgnoreCase("Quiz")){

            // Quiz mode keeps the comma-separated image list and both scores. Pace and sets are
            // already copied above.
            activityModel.setActivityImage(activity.getActivityImage());
            activityModel.setPlayer1Score(activity.getPlayer1Score());
            activityModel.setPlayer2Score(activity.getPlayer2Score());

        }
        // Ashta Chamma is checked outside the chain because it is an activity mode, not a
        // category. Its match fields are therefore copied whichever category branch ran above.
        if(activity.getActivityMode().equalsIgnoreCase("Ashta Chamma")){
            activityModel.setPlayer2Image(activity.getPlayer2Image());
            activityModel.setPlayer2Name(activity.getPlayer2Name());
            activityModel.setRound(activity.getRound());
            activityModel.setMatchResult(activity.getMatchResult());
            activityModel.setCarromBackImage(activity.getCarromBackImage());
        }
        // position must still be a valid index. A holder that is no longer attached reports
        // RecyclerView.NO_POSITION, -1, and set then throws.
        activityModels.set(position, activityModel);
    }


    /**
     * Looks up every view of my_activities_layout once, so binds only toggle and fill them. As an
     * inner class it uses the adapter's context and itemClickListener. Its constructor also loads
     * the four typefaces into adapter fields, replacing them each time a holder is created.
     * currentRiderId is read from preferences at that moment and serves as the rider id for likes
     * from this holder. The nested RecyclerView gets a horizontal layout manager here, once per
     * holder, before any adapter is set on it.
     */
    public class MyActivitiesViewHolder extends RecyclerView.ViewHolder  {
        TextView rideDateView, avgSpeedView, distanceView, challengeNameView, profileNameView;
        TextView nameView, moreView, likeCountView, commentCountView, reportCountView, likeLabelView, likesLabelView;
        TextView elapsedTimeView, timeView, activityNameView;
        CardView cardView;
        ImageView likeImage, unlikeImage, activityImage,commentImage;
        LinearLayout activityNameLayout, likeLayout, commentLayout, reportLayout, imagesLayout, shareLayout,flagLayout;
        LinearLayout astaChammaLayout, dateLayout, dayLayout,graphLayout;
        RelativeLayout followingLayout, quizCardLayout, carromLayout, sendCardLayout;
        String currentRiderId;

        TextView copmsView, movesView, goalsView, matchResultView;
        TextView durationView, distanceLabelView, kmView, kmhView, avgSpeedLabelView,elapsedTimeLabelView,flagView, durationLabelView;
        TextView histroDateView, histroDayView, importAppView;

        LinearLayout  plankLayout, distanceLayout, avgSpeedLayout, viewClickLayout,imgLayout;
        LinearLayout elapsedTimeLayout,plankImagesLayout;
        ImageView carromBackImage, graphImage, carromVsImage, meterImage;
        LinearLayout carromUpcomingLayout;
        TextView carromRoundView, carromMatchDateView, carromChallengeNameView, carromResultView, upcomingView, carromRoundResultView;
        TextView player1ScoreView, player2ScoreView;
        CircleImageView player1Image, player2Image, sendCardUserImage;
        TextView player1NameView, player2NameView, qualityView;
        ImageView flagInfoButton;
        BarChart severityChart;

        RecyclerView activitiesRecyclerView;

        //quiz
        TextView leagueNameView,testsView,percentageView,thisTimeView,lifeTimeView,mainTextView;
        ImageView quizBackImage,leagueIconImage;

        //stars of month
        ImageView starsMonthImage;
        CardView starsOfMonthCard;

        //send a card
        ImageView sendCardImage;

        //quiz result
        LinearLayout quizResultLayout;
        TextView quizNameView,quizDescView;

        public MyActivitiesViewHolder(View view) {
            super(view);

            // createFromAsset reads the font file from assets each time it is called, and throws
            // if a path under fonts is missing.
            displayTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");
            bodyTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Regular.ttf");
            semiboldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
            titleTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cuprum_Regular.ttf");


            rideDateView = (TextView) view.findViewById(R.id.ridedateValue);
            avgSpeedView = (TextView) view.findViewById(R.id.avgValue);
            distanceView = (TextView) view.findViewById(R.id.distanceValue);
            challengeNameView = (TextView) view.findViewById(R.id.tvchallengeName);
            cardView = (CardView) view.findViewById(R.id.cardview);
            timeView = (TextView) view.findViewById(R.id.timeValue);
            elapsedTimeView = (TextView) view.findViewById(R.id.eltime);
            profileNameView = (TextView) view.findViewById(R.id.tv_profile_name);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            moreView = (TextView) view.findViewById(R.id.tv_more);
            likeImage = (ImageView) view.findViewById(R.id.img_like);
            unlikeImage = (ImageView) view.findViewById(R.id.img_un_like);
            activityImage = (ImageView) view.findViewById(R.id.img_activity);
            likeCountView = (TextView) view.findViewById(R.id.tv_like_count);
            commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            commentImage = (ImageView) view.findViewById(R.id.comment_image);
            reportCountView = (TextView) view.findViewById(R.id.tv_report_count);
            currentRiderId = PrefsHelper.getString2("riderID","",context);
            activityNameLayout = (LinearLayout) view.findViewById(R.id.ll_ActivityName);
            activityNameView = (TextView) view.findViewById(R.id.tv_activityname);
            likeLabelView = (TextView) view.findViewById(R.id.like_tv);
            likesLabelView = (TextView) view.findViewById(R.id.likes_tv);
            likeLayout = (LinearLayout) view.findViewById(R.id.linear_like);
            viewClickLayout = (LinearLayout) view.findViewById(R.id.ll_view_click);
            commentLayout = (LinearLayout) view.findViewById(R.id.ll_comment);
            reportLayout = (LinearLayout) view.findViewById(R.id.ll_report);

            plankLayout = (LinearLayout) view.findViewById(R.id.ll_plank);
            distanceLayout = (LinearLayout) view.findViewById(R.id.ll_distance);
            avgSpeedLayout = (LinearLayout) view.findViewById(R.id.ll_avg_speed);
            elapsedTimeLayout = (LinearLayout) view.findViewById(R.id.ll_el_time);
            durationView = (TextView) view.findViewById(R.id.tv_duration);
            distanceLabelView = (TextView) view.findViewById(R.id.tv_distance);
            kmView = (TextView) view.findViewById(R.id.tv_km);
            kmhView = (TextView) view.findViewById(R.id.tv_kmh);
            avgSpeedLabelView = (TextView) view.findViewById(R.id.tv_avg_speed);
            imagesLayout = (LinearLayout) view.findViewById(R.id.ll_images);
            plankImagesLayout = (LinearLayout) view.findViewById(R.id.ll_images_plank);
            imgLayout = (LinearLayout) view.findViewById(R.id.img_layout);

            shareLayout = (LinearLayout) view.findViewById(R.id.ll_share);

            copmsView = (TextView) view.findViewById(R.id.tvcopms);
            movesView = (TextView) view.findViewById(R.id.tvmoves);
            goalsView = (TextView) view.findViewById(R.id.tvgoals);
            matchResultView = (TextView) view.findViewById(R.id.tvmatchresult);
            astaChammaLayout = (LinearLayout) view.findViewById(R.id.ll_astachamma);
            followingLayout = (RelativeLayout) view.findViewById(R.id.ll_following);

            durationLabelView = (TextView) view.findViewById(R.id.textduration);
            elapsedTimeLabelView = (TextView) view.findViewById(R.id.tv_elapse_time);

            flagView = (TextView)view.findViewById(R.id.flag);
            flagLayout = (LinearLayout) view.findViewById(R.id.flaglayout);
            flagInfoButton = (ImageView) view.findViewById(R.id.flaginfo);

            severityChart = (BarChart)view.findViewById(R.id.severityBarChart);
            graphLayout = (LinearLayout)view.findViewById(R.id.graphlayout);
            importAppView = (TextView) view.findViewById(R.id.import_app);
            dayLayout = (LinearLayout) view.findViewById(R.id.ll_day);
            dateLayout = (LinearLayout) view.findViewById(R.id.ll_date);
            histroDayView = (TextView) view.findViewById(R.id.histro_day);
            histroDateView = (TextView) view.findViewById(R.id.histro_date);

            player1Image = (CircleImageView) view.findViewById(R.id.iv_carrom_player1);
            player2Image = (CircleImageView) view.findViewById(R.id.iv_carrom_player2);
            carromChallengeNameView = (TextView) view.findViewById(R.id.tv_carrom_challenge_name);
            carromRoundView = (TextView) view.findViewById(R.id.tv_carrom_round);
            carromMatchDateView = (TextView) view.findViewById(R.id.tv_carrom_matchdate);
            player1NameView = (TextView) view.findViewById(R.id.tv_carrom_player1name);
            player2NameView = (TextView) view.findViewById(R.id.tv_carrom_player2name);
            carromLayout = (RelativeLayout) view.findViewById(R.id.carrom_layout);
            carromUpcomingLayout = (LinearLayout) view.findViewById(R.id.ll_carrom_upcoming);
            carromRoundResultView = (TextView) view.findViewById(R.id.tv_carrom_round_result);
            player1ScoreView = (TextView) view.findViewById(R.id.tv_carrom_player1score);
            player2ScoreView = (TextView) view.findViewById(R.id.tv_carrom_player2score);
            carromResultView = (TextView) view.findViewById(R.id.tv_carrom_result);
            carromBackImage = (ImageView) view.findViewById(R.id.iv_carrom_back);
            graphImage = (ImageView) view.findViewById(R.id.iv_graph_img);
            upcomingView = (TextView) view.findViewById(R.id.tv_upcoming);
            carromVsImage = (ImageView) view.findViewById(R.id.carrom_vs);

            activitiesRecyclerView = (RecyclerView) view.findViewById(R.id.rv_bulactivities);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            activitiesRecyclerView.setLayoutManager(layoutManager);


            //quiz
            quizCardLayout = (RelativeLayout) view.findViewById(R.id.ll_quizcard);
            leagueNameView = (TextView) view.findViewById(R.id.tv_leaguename);
            testsView = (TextView) view.findViewById(R.id.tv_tests);
            percentageView = (TextView) view.findViewById(R.id.tv_percentage);
            thisTimeView = (TextView) view.findViewById(R.id.tv_thistime);
            lifeTimeView = (TextView) view.findViewById(R.id.tv_lifetime);
            mainTextView = (TextView) view.findViewById(R.id.tv_maintext);
            quizBackImage = (ImageView) view.findViewById(R.id.iv_quizback);
            meterImage = (ImageView) view.findViewById(R.id.iv_meter);
            leagueIconImage = (ImageView) view.findViewById(R.id.iv_leagueicon);

            //stars of month
            starsOfMonthCard = (CardView) view.findViewById(R.id.starsofmonth);
            starsMonthImage = (ImageView) view.findViewById(R.id.ivstarsmonth);

            //send a card
            sendCardLayout = (RelativeLayout) view.findViewById(R.id.rl_sendcard);
            sendCardUserImage = (CircleImageView) view.findViewById(R.id.iv_user_sendcard);
            sendCardImage = (ImageView) view.findViewById(R.id.img_sendcard);
            qualityView = (TextView) view.findViewById(R.id.tv_guality);

            //quiz result
            quizResultLayout = (LinearLayout) view.findViewById(R.id.ll_quizresult);
            quizNameView = (TextView) view.findViewById(R.id.tv_quizname);
            quizDescView = (TextView) view.findViewById(R.id.tv_quizdesc);

        }
        /**
         * Forwards the row's model to the adapter's itemClickListener, which must be non-null.
         */
        public void onActivitySelected(ActivityModel activity) {
            itemClickListener.onItemClick(activity);
        }
    }
    /**
     * Declares no methods. The adapter only keeps the instance it receives in listener.
     */
    public interface ActivityListener {
    }
}
