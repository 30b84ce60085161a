/*
 * Binds a list of ActivityModel rows into RecyclerView cards and adds a summary card on the row at
 * position 0 that totals Push-Ups, Plank and Flat Foot Squat times read from a JSON object. Each
 * bind sets texts, images and visibility, then attaches click listeners that open the detail,
 * comment, liker-list, share or profile screens. A like or unlike changes the row's count and icon
 * at once, replaces the model in the shared list and posts the change to a server. The shared
 * canToggleLike flag blocks further toggles until that post ends. Reports go through
 * ReportClickListener, whose dialog submits through sendReportRequest.
 */
package app.drabera;

import com.bumptech.glide.Glide;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.BulkActivityDetails;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.LikedNameActivity;
import com.campus.life.app.myActivities.ShareActivity;
import com.campus.life.app.myActivities.ShareTagActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import app.activities.FullPhotoPopup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * The constructor keeps the caller's own list, not a copy of it, so replaceActivity also changes
 * the list the caller sees.
 */
public class BulkActivityAdapter extends RecyclerView.Adapter<BulkActivityAdapter.BulkActivityViewHolder> {

    /**
     * Points at the text box of the most recently opened report dialog. ReportClickListener sets
     * it each time a dialog opens, and the toggle and submit listeners read it, so only one
     * dialog's input is tracked at a time.
     */
    EditText otherReasonInput;
    /**
     * Overwritten from preferences at the start of each sendReportRequest call and read back by
     * that request's getParams when Volley builds the body.
     */
    String riderId;
    /**
     * Must be an Activity, because onBindViewHolder casts it to one to read the display width. It
     * is also used to start every screen and to show each toast and dialog.
     */
    Context context;
    /**
     * Shared by every row, not kept per row: after one like or unlike, all rows ignore toggles
     * until the request for it gets any response or error, or no connection is found.
     */
    public boolean canToggleLike = true;
    /**
     * Shared by the profile, activity and hexagon image loads. Its placeholder and error image use
     * the resource id 2131232069, which both image click handlers compare against, and
     * onBindViewHolder sets its override size on every bind.
     */
    RequestOptions profileImageOptions = new RequestOptions().centerCrop().placeholder(2131232069).error(2131232069);
    RequestOptions activityImageOptions = new RequestOptions().placeholder(R.drawable.placeholder1).error(R.drawable.placeholder1);
    ArrayList<ActivityModel> activities;
    /**
     * Summary for the first card. It is read for an "activityImage" URL and for optional
     * "Push-Ups", "Plank" and "Flat Foot Squat" durations in HH:mm:ss form. The constructor
     * replaces this empty default, and a null passed there fails at the first bind's log call.
     */
    JSONObject activityJson = new JSONObject() ;
    /**
     * Formatted total of the three durations. It is written only when the row at position 0 binds
     * and is read by the card click listeners at click time, so every row passes the same value,
     * and a tap before position 0 has ever bound passes an empty string.
     */
    String totalTime = "";
    /**
     * The values "myActivities" and "friendpage" (in any case) hide both images on every row. The
     * value is fixed at construction, so the hiding applies to all rows alike.
     */
    String sourcePage="";
    public BulkActivityAdapter(Context context,ArrayList<ActivityModel> activities,JSONObject activityJson,String sourcePage){
      this.context = context;
      this.activities = activities;
      this.activityJson = activityJson;
      this.sourcePage= sourcePage;
    }
    /**
     * Looks up every view of bulk_activities_layout once per holder. A recycled holder keeps
     * whatever visibility its last bind left, which is why onBindViewHolder sets most visibilities
     * in both branches of each choice.
     */
    public class BulkActivityViewHolder extends RecyclerView.ViewHolder {

        TextView rideDateValue, avgValue, distanceValue, timeValue, elapsedTimeValue, nameText, likeCountText, commentCountText, reportCountText, likeLabelText, likesLabelText, activityNameText,headerNameText,
                durationText, distanceText, kmText, kmhText, avgSpeedText,headerActivityNameText,durationView,elapseTimeText,headerRideDateText,headerTimeText,
                pushupValueText,plankValueText,squatValueText,totalValueText;
        ImageView hexagonImage,likeImage,unlikeImage,activityImage;
        CircleImageView profileImage;
        LinearLayout headerLayout,plankDetailLayout,pushDetailLayout,squatDetailLayout,firstCardHeaderLayout;
        LinearLayout reportLayout, likeLayout, commentLayout, shareLayout, avgSpeedLayout, distanceLayout, elapsedTimeLayout,
                plankContainer, imageLayout, imagesPlankLayout, viewClickLayout;
        LinearLayout mainCardLayout;
        /**
         * Rider id read from preferences once, when the holder is created, with an empty default.
         * The like, unlike and report code send or store this value.
         */
        String riderId;
        CardView cardView,firstCard;
        ImageView commentImage;
        RelativeLayout followingLayout;
        public BulkActivityViewHolder(View itemView) {
            super(itemView);

            rideDateValue = (TextView)itemView.findViewById(R.id.ridedateValue);
            avgValue = (TextView)itemView.findViewById(R.id.avgValue);
            distanceValue = (TextView)itemView.findViewById(R.id.distanceValue);
            cardView= (CardView) itemView.findViewById(R.id.cardview);
            timeValue = (TextView)itemView.findViewById(R.id.timeValue);
            elapsedTimeValue = (TextView)itemView.findViewById(R.id.eltime);
            nameText = (TextView)itemView.findViewById(R.id.tv_name);
            likeImage = (ImageView) itemView.findViewById(R.id.img_like);
            unlikeImage = (ImageView) itemView.findViewById(R.id.img_un_like);
            activityImage = (ImageView) itemView.findViewById(R.id.img_activity);
            likeCountText = (TextView)itemView.findViewById(R.id.tv_like_count);
            commentCountText = (TextView)itemView.findViewById(R.id.tv_comment_count);
            commentImage = (ImageView) itemView.findViewById(R.id.comment_image);
            reportCountText = (TextView)itemView.findViewById(R.id.tv_report_count);
            riderId = PrefsHelper.getString2("riderID","",context);
            likeLabelText = (TextView)itemView.findViewById(R.id.like_tv);
            likesLabelText = (TextView)itemView.findViewById(R.id.likes_tv);
            activityNameText = (TextView)itemView.findViewById(R.id.tv_activityname);

            likeLayout = (LinearLayout) itemView.findViewById(R.id.linear_like);
            viewClickLayout = (LinearLayout) itemView.findViewById(R.id.ll_view_click);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
            reportLayout = (LinearLayout) itemView.findViewById(R.id.ll_report);
            plankContainer = (LinearLayout) itemView.findViewById(R.id.ll_plank);
            distanceLayout = (LinearLayout) itemView.findViewById(R.id.ll_distance);
            avgSpeedLayout = (LinearLayout) itemView.findViewById(R.id.ll_avg_speed);
            elapsedTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_el_time);

            durationText = (TextView)itemView.findViewById(R.id.tv_duration);
            distanceText = (TextView)itemView.findViewById(R.id.tv_distance);
            kmText = (TextView)itemView.findViewById(R.id.tv_km);
            kmhText = (TextView)itemView.findViewById(R.id.tv_kmh);
            avgSpeedText = (TextView)itemView.findViewById(R.id.tv_avg_speed);

            imagesPlankLayout= itemView.findViewById(R.id.ll_images_plank);
            imageLayout= itemView.findViewById(R.id.img_layout);
            shareLayout = itemView.findViewById(R.id.ll_share);
            followingLayout = itemView.findViewById(R.id.ll_following);
            durationView= itemView.findViewById(R.id.textduration);
            elapseTimeText= itemView.findViewById(R.id.tv_elapse_time);
            mainCardLayout = itemView.findViewById(R.id.main_card);
            firstCard = itemView.findViewById(R.id.ll_firstcard);
            profileImage = itemView.findViewById(R.id.img_profile);
            headerNameText = itemView.findViewById(R.id.tv_nameh);
            headerActivityNameText = itemView.findViewById(R.id.tv_activitynameh);
            headerRideDateText = itemView.findViewById(R.id.ridedateValueh);
            headerTimeText = itemView.findViewById(R.id.timeValueh);
            hexagonImage = itemView.findViewById(R.id.iv_hexagon);
            plankDetailLayout = itemView.findViewById(R.id.ll_planklayout);
            squatDetailLayout = itemView.findViewById(R.id.ll_squatlayout);
            pushDetailLayout = itemView.findViewById(R.id.ll_pushlayout);
            pushupValueText= itemView.findViewById(R.id.pushupvalue);
            plankValueText= itemView.findViewById(R.id.plankvalue);
            squatValueText= itemView.findViewById(R.id.squatsvalue);
            totalValueText= itemView.findViewById(R.id.totalvalue);
            headerLayout = itemView.findViewById(R.id.ll_header);
            firstCardHeaderLayout = itemView.findViewById(R.id.fisrtcard_header);

        }

    }

    @Override
    public BulkActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bulk_activities_layout, parent, false);
        BulkActivityViewHolder sla = new BulkActivityViewHolder(v);
        return  sla;
    }
    /**
     * Binds each row from scratch, because holders are reused for other positions. Each listener
     * captures this row's model and ids as final locals, so a tap acts on the row as it was bound.
     */
    @Override
    public void onBindViewHolder(final BulkActivityViewHolder holder, final int position) {
        // Logs the whole summary JSON on every bind, so activityJson must not be null here.
        Log.d("fffff", activityJson.toString());

        // Throws ClassCastException unless context is an Activity.
        WindowManager w = ((Activity)context).getWindowManager();
        Display d = w.getDefaultDisplay();
        final int width  = d.getWidth();

        // Sets the override size on the shared options object at every bind, so later loads that
        // use it are sized to the screen width.
        profileImageOptions
                .override(width, -1);

        // After a like toggle, this slot holds the copy that replaceActivity made.
        final ActivityModel activity = activities.get(position);

        final String rideDate1 = activity.getRideDate();
        final String rideTime1 = activity.getRideTime();

        final String activityID = activity.getActivityID();
        String errorText2 = activity.getErrorText();
        String avgSpeed = activity.getAvgSpeed();
        final String elapsedTime = activity.getElapsedTime();
        final String challengeId = activity.getChallengeId();
        String challengeName = activity.getChallengeName();
        String accessType = activity.getAccessType();
        String mapAccess = activity.getMapAccess();
        String dataAccess = activity.getDataAccess();

        final String activityMode = activity.getActivityMode();
        String name = activity.getName();
        String activityName = activity.getActivityName();
        String descriptionText = activity.getDescription();

        final String likedByMe = activity.getLikedByMe();
        String likeCount = activity.getLikeCount();

        String versus = activity.getVersus();
        String goals = activity.getGoals();
        String moves = activity.getMoves();
        String oppRiderId = activity.getOppRiderId();
        final String activityBase = activity.getActivityBase();
        String commentCount = activity.getCommentCount();
        String reportCount = activity.getReportCount();

        boolean isPace=false;

          // avgSpeed must be non-null. An empty string gives false.
          isPace = avgSpeed.length() > 0;
        // Throws if name is null or empty, so every model needs a name of at least one character.
        String nameFirstCharacter = name.substring(0, 1).toUpperCase();

        // True for the user's own activity (a report tap on it shows "you can't report your
        // activity"). It decides between share and report, and whether like taps list the likers
        // or toggle the like.
        final boolean isSame = activity.isSame();
        // The title is "challenge - activity" when both are present. Its visibility is decided
        // below.
        if(!challengeName.equalsIgnoreCase(""))
        {
            // Example: challenge name "Relay" with activity name "Lap" gives "Relay - Lap". An
            // empty activity name gives just "Relay".
            if(!activityName.equals(""))
            {
                holder.activityNameText.setText(activity.getChallengeName()+" - "+activityName);
            }
            else
            {
                holder.activityNameText.setText(activity.getChallengeName());
            }
        }
        else
        {
            // With no challenge name, the activity name is shown as it is, even when it is empty.
            holder.activityNameText.setText(activityName);
        }
        String calories = activity.getCalories();
        ArrayList<String> imageUrls = activity.getImages();

        // Clears image views added by an earlier bind of this holder before the image block below
        // decides whether to add a new one.
        holder.imagesPlankLayout.removeAllViews();
        // Profile icon URL. It feeds activityImage on every row and profileImage on the first
        // card.
        final String photoUrl = activity.getProfileIcon();
        if(photoUrl != null){
            // An empty URL shows the default user icon. Any other non-null URL is loaded through
            // Glide.
            if(photoUrl.equalsIgnoreCase("") && photoUrl.isEmpty()){
                holder.activityImage.setImageResource(R.drawable.ic_user);
            }
            else
            {
                Glide.with(context)
                        .load(photoUrl)
                        .apply(profileImageOptions)
                        .into(holder.activityImage);
            }
        }
        else
        {
            holder.activityImage.setImageResource(R.drawable.ic_user);
        }
        // Only position 0 shows the summary card. Other positions hide it, so a holder reused from
        // position 0 does not carry it over.
        if(position==0)
        {
            holder.firstCard.setVisibility(View.VISIBLE);
            try {
                // getString throws JSONException when "activityImage" is missing, and that jumps
                // past all the timing below to the catch.
                Glide.with(context)
                        .load(activityJson.getString("activityImage"))
                        .apply(profileImageOptions)
                        .into(holder.hexagonImage);

                // With UTC, a parsed HH:mm:ss value equals its own length in milliseconds. For
                // example, "00:01:30" parses to 90000, so the three Dates can be added as
                // durations.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                Date pushUpDate,plankDate,squatDate;
                // A missing key leaves its layout untouched and counts as zero time. A present key
                // shows its layout, and its value must split into at least three parts on colons,
                // or an ArrayIndexOutOfBoundsException escapes both catches below.
                if(activityJson.has("Push-Ups")) {
                    holder.pushDetailLayout.setVisibility(View.VISIBLE);
                    String[] time = activityJson.getString("Push-Ups").split(":");
                    String hours = time[0];
                    String minutes = time[1];
                    String seconds = time[2];

                    String result;
                    // Leading zero units are dropped. "00:00:45" shows "45 s", "00:05:07" shows
                    // "05 m 07 s" and "01:00:00" shows "01 h 00 m 00 s". The parts are compared as
                    // text, so "0:05:07" keeps its hours as "0 h".
                    if (hours.equals("00")) {
                        if (minutes.equals("00")) {
                            result = seconds + " s";
                        } else {
                            result = minutes + " m " + seconds + " s";
                        }
                    } else {
                        result = hours + " h " + minutes + " m " + seconds + " s";
                    }
                    holder.pushupValueText.setText(result);
                    pushUpDate =  sdf.parse(activityJson.getString("Push-Ups"));
                }
                else
                 pushUpDate = sdf.parse("00:00:00");

                // The Plank key is handled the same way as Push-Ups.
                if(activityJson.has("Plank")) {
                    holder.plankDetailLayout.setVisibility(View.VISIBLE);
                    String[] time = activityJson.getString("Plank").split(":");
                    String hours = time[0];
                    String minutes = time[1];
                    String seconds = time[2];

                    String result;
                    if (hours.equals("00")) {
                        if (minutes.equals("00")) {
                            result = seconds + " s";
                        } else {
                            result = minutes + " m " + seconds + " s";
                        }
                    } else {
                        result = hours + " h " + minutes + " m " + seconds + " s";
                    }
                    holder.plankValueText.setText(result);
                    plankDate =  sdf.parse(activityJson.getString("Plank"));
                }
                else
                    plankDate = sdf.parse("00:00:00");
                // The Flat Foot Squat key is handled the same way as Push-Ups.
                if(activityJson.has("Flat Foot Squat")) {
                    holder.squatDetailLayout.setVisibility(View.VISIBLE);
                    String[] time = activityJson.getString("Flat Foot Squat").split(":");
                    String hours = time[0];
                    String minutes = time[1];
                    String seconds = time[2];

                    String result;
                    if (hours.equals("00")) {
                        if (minutes.equals("00")) {
                            result = seconds + " s";
                        } else {
                            result = minutes + " m " + seconds + " s";
                        }
                    } else {
                        result = hours + " h " + minutes + " m " + seconds + " s";
                    }
                    holder.squatValueText.setText(result);
                    squatDate =  sdf.parse(activityJson.getString("Flat Foot Squat"));
                }
                else
                    squatDate = sdf.parse("00:00:00");

                // Example: Push-Ups "00:01:30" (90000 ms), Plank "00:02:00" (120000 ms) and no
                // squat (0) give 210000 ms. That formats as "00:03:30" and shows "03 m 30 s". HH
                // is the hour of the day, so a total of 24 hours or more wraps around.
                long timeInMilliseconds = pushUpDate.getTime() + plankDate.getTime() + squatDate.getTime();
                Date totalTime = new Date(timeInMilliseconds);
                String totalTimeString = sdf.format(totalTime);
                String[] time = totalTimeString.split(":");
                String hours = time[0];
                String minutes = time[1];
                String seconds = time[2];
                String result;
                if(hours.equals("00"))
                {
                    if(minutes.equals("00"))
                    {
                        result= seconds+" s";
                    }
                    else
                    {
                        result= minutes+" m "+seconds+" s";
                    }
                }
                else
                {
                    result = hours + " h "+minutes+" m "+seconds +" s";
                }
                holder.totalValueText.setText(result);
                // Stored for the card click listeners on all rows.
                this.totalTime = result;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The header's round photo follows the same null-or-empty rule as activityImage.
            if(photoUrl != null){
                if(photoUrl.equalsIgnoreCase("") && photoUrl.isEmpty()){
                    holder.profileImage.setImageResource(R.drawable.ic_user);
                }
                else
                {
                    Glide.with(context)
                            .load(photoUrl)
                            .apply(profileImageOptions)
                            .into(holder.profileImage);
                }
            }
            else
            {
                holder.profileImage.setImageResource(R.drawable.ic_user);
            }
            holder.headerNameText.setText(activity.getName());
            holder.headerRideDateText.setText(rideDate1);
            holder.headerTimeText.setText(rideTime1);
        }
        else
        {
            holder.firstCard.setVisibility(View.GONE);
        }
        // Only the first URL is shown, as one ImageView as wide as the screen. Rows with an empty
        // mode or no images hide both image containers.
        if (!activityMode.equals("") && imageUrls.size()!= 0) {

            holder.imagesPlankLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.VISIBLE);
            holder.imagesPlankLayout.removeAllViews();
            ImageView imageView = new ImageView(context);
            holder.imagesPlankLayout.addView(imageView);
            imageView.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            lparams.setMargins(2,0,2,0);
            imageView.setLayoutParams(lparams);
            Glide.with(context)
                    .load(imageUrls.get(0))
                    .apply(activityImageOptions)
                    .into(imageView);

        }
        else{
            holder.imagesPlankLayout.setVisibility(View.GONE);
            holder.imageLayout.setVisibility(View.GONE);
        }
        // Opens the details screen with this row's rider, challenge, date, activity id and name,
        // plus the shared total time as read at click time.
        holder.mainCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, BulkActivityDetails.class);
                intent.putExtra("riderID",activity.getRiderId());
                intent.putExtra("eventID",activity.getChallengeId());
                intent.putExtra("date",activity.getRideDate());
                intent.putExtra("activityID",activity.getActivityID());
                intent.putExtra("name",activity.getName());
                intent.putExtra("totaltime",totalTime);
                context.startActivity(intent);
            }
        });
        // The image strip opens the same details screen with the same extras as the card.
        holder.imagesPlankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context, BulkActivityDetails.class);
                intent.putExtra("riderID",activity.getRiderId());
                intent.putExtra("eventID",activity.getChallengeId());
                intent.putExtra("date",activity.getRideDate());
                intent.putExtra("activityID",activity.getActivityID());
                intent.putExtra("name",activity.getName());
                intent.putExtra("totaltime",totalTime);
                context.startActivity(intent);
            }
        });
        // Only the text "0" (in any case) counts as not liked. Any other value, empty included,
        // shows the liked icon.
        if(likedByMe.equalsIgnoreCase("0"))
        {
            holder.unlikeImage.setVisibility(View.GONE);
            holder.likeImage.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.unlikeImage.setVisibility(View.VISIBLE);
            holder.likeImage.setVisibility(View.GONE);
        }
        // Hides the title only when neither a challenge name nor an activity name is present.
        if(activityName.isEmpty() && challengeName.isEmpty())
        {
            holder.activityNameText.setVisibility(View.GONE);
        }
        else
        {
            holder.activityNameText.setVisibility(View.VISIBLE);
        }

        // Tapping the like area lists who liked the row. The activity id reaches that screen only
        // through the "activityID" preference, because the intent carries no extras.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                HashMap<String, String> hm = new HashMap<String, String>();
                hm.put("ChallengeName", challengeId);
                hm.put("RiderId", holder.riderId);
                hm.put("ActivityId", activityID);
                PrefsHelper.putString("activityID",activityID,context);
                Intent intent = new Intent(context, LikedNameActivity.class);
                context.startActivity(intent);
            }
        });

        // Opens the comments screen with the activity and challenge ids as extras.
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( context, CommentActivity.class);
                intent.putExtra("activityID",activityID);
                intent.putExtra("challengeID",challengeId);
                context.startActivity(intent);
            }
        });

        holder.rideDateValue.setText(rideDate1);
        holder.timeValue.setText(rideTime1);

        holder.nameText.setText(name);
        // This text is parsed back to an int on each toggle, so it must hold a plain integer or
        // the tap throws NumberFormatException.
        holder.likeCountText.setText(likeCount);
        holder.commentCountText.setText(commentCount);

        // Nothing later in the bind shows these images again. That stays consistent because
        // sourcePage is the same for every row.
        if(sourcePage.equalsIgnoreCase("myActivities") || sourcePage.equalsIgnoreCase("friendpage"))
        {
            holder.activityImage.setVisibility(View.GONE);
            holder.profileImage.setVisibility(View.GONE);
        }
        String disableShareButton = PrefsHelper.getString2("disableShare","0",context);
        // Own activities that have images offer share. Own activities without images, and all
        // other users' activities, offer report.
        if(isSame) {
            if (imageUrls.size() > 0) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                holder.reportLayout.setVisibility(View.GONE);
            } else {
                holder.shareLayout.setVisibility(View.GONE);
                holder.reportLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.reportLayout.setVisibility(View.VISIBLE);
            holder.shareLayout.setVisibility(View.GONE);

        }

        // Time- or count-based activities replace distance and speed with a duration. Push-Ups
        // reuse the distance and speed slots for pace and sets. Other activities show their
        // distance, speed and elapsed time.
        if( activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased")){

            holder.distanceLayout.setVisibility(View.GONE);
            holder.avgSpeedLayout.setVisibility(View.GONE);
            holder.elapsedTimeLayout.setVisibility(View.VISIBLE);
            holder.elapsedTimeValue.setText(elapsedTime);
            // Push-Ups is checked only inside this branch, so it gets pace and sets only when its
            // base is TimeBased or CountBased.
            if (activityMode.equalsIgnoreCase("Push-Ups")) {
                holder.distanceLayout.setVisibility(View.VISIBLE);
                holder.avgSpeedLayout.setVisibility(View.VISIBLE);
                holder.distanceValue.setText(activity.getPace());
                holder.avgValue.setText(activity.getSets());
                // This label comes from the workout_time string resource, while the other duration
                // labels here are fixed English text.
                holder.elapseTimeText.setText(context.getResources().getString(R.string.workout_time));
            }
            else
            {
                holder.elapseTimeText.setText("Duration");
            }
        }
        else
        {
            // Distance-based rows show the model's distance and avgSpeed under the "Elapsed Time"
            // label.
            holder.distanceLayout.setVisibility(View.VISIBLE);
            holder.avgSpeedLayout.setVisibility(View.VISIBLE);
            holder.distanceValue.setText(activity.getDistance());
            holder.avgValue.setText(avgSpeed);
            holder.elapsedTimeValue.setText(elapsedTime);
            holder.elapseTimeText.setText("Elapsed Time");
        }
        // On the user's own activity, a like tap lists the likers, as the like area does.
        // Otherwise it adds one like at once: the count text, the model in the list and the icons
        // change before the server answers. A tap while canToggleLike is false does nothing.
        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isSame)
                {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("ChallengeName", challengeId);
                    hm.put("RiderId", holder.riderId);
                    hm.put("ActivityId", activityID);
                    PrefsHelper.putString("activityID",activityID,context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    context.startActivity(intent);
                }
                else {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put("ChallengeName", challengeId);
                    hm.put("RiderId", holder.riderId);
                    hm.put("ActivityId", activityID);
                    if (canToggleLike) {

                        canToggleLike = false;
                        // Example: a count of "4" becomes "5".
                        int currentLikes = Integer.parseInt(holder.likeCountText.getText().toString());

                        int newLikes = currentLikes + 1;

                        Log.e("addlike", "" + newLikes);
                        holder.likeCountText.setText("" + newLikes);
                        // Replacing the model keeps the new count and the liked state "1" if the
                        // holder is rebound later. getAdapterPosition reads the holder's current
                        // place in the list rather than the position captured at bind time.
                        replaceActivity(holder.getAdapterPosition(), activities, activity, String.valueOf(newLikes), "1");

                        holder.unlikeImage.setVisibility(View.VISIBLE);
                        holder.likeImage.setVisibility(View.GONE);
                        // Sends like value "1" and report value "0".
                        sendLikeRequest(holder.riderId, activityID, "1", "0", "like", holder, challengeId);
                    }
                }
            }});
        // Opens the full-size photo popup for the profile photo URL once a real image has replaced
        // the placeholder.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares constant states, so no popup opens while the placeholder is shown.
                if(context.getResources().getDrawable(2131232069).getConstantState().equals(holder.profileImage.getDrawable().getConstantState()))
                {

                }
                else {
                    FullPhotoPopup fullPhotoPopup = new FullPhotoPopup(context, R.layout.popup_photo_full, holder.profileImage, photoUrl, null);
                }
            }
        });

        // Applies the same check to the activity image, which was loaded from the same photoUrl.
        holder.activityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context.getResources().getDrawable(2131232069).getConstantState().equals(holder.activityImage.getDrawable().getConstantState()))
                {

                }
                else
                {
                    FullPhotoPopup fullPhotoPopup = new FullPhotoPopup(context, R.layout.popup_photo_full, holder.activityImage, photoUrl, null);
                }
            }
        });
        // For rows that are not the user's own, opens the friend's profile using the trimmed
        // mobile number. An empty number does nothing.
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!sourcePage.equalsIgnoreCase("myActivities") || !sourcePage.equalsIgnoreCase("friendpage")) {
                    if (!isSame) {
                        // A null friend number is skipped.
                        if (activity.getMobileNumber() != null) {
                            String friendNumber = activity.getMobileNumber().trim();
                            if (!friendNumber.isEmpty() || !friendNumber.equals("")) {
                                Intent intentProfile = new Intent(context, FriendProfileActivity.class);
                                intentProfile.putExtra("friendnum", friendNumber);
                                context.startActivity(intentProfile);
                            }

                        }
                    }
                }
            }
        });
        // Opens the same profile screen from the first card's header.
        holder.firstCardHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!sourcePage.equalsIgnoreCase("myActivities") || !sourcePage.equalsIgnoreCase("friendpage")) {
                    if (!isSame) {
                        if (activity.getMobileNumber() != null) {
                            String friendNumber = activity.getMobileNumber().trim();
                            if (!friendNumber.isEmpty() || !friendNumber.equals("")) {
                                Intent intentProfile = new Intent(context, FriendProfileActivity.class);
                                intentProfile.putExtra("friendnum", friendNumber);
                                context.startActivity(intentProfile);
                            }

                        }
                    }
                }
            }
        });

        // Mirrors the like tap. A count of "5" becomes "4", the model stores the liked state "0"
        // and the request sends like value "0".
        holder.unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isSame) {
                    PrefsHelper.putString("activityID", activityID, context);
                    Intent intent = new Intent(context, LikedNameActivity.class);
                    context.startActivity(intent);
                } else {

                    if (canToggleLike) {
                        canToggleLike = false;
                        int currentLikes = Integer.parseInt(holder.likeCountText.getText().toString());

                        int newLikes = currentLikes - 1;

                        replaceActivity(holder.getAdapterPosition(), activities, activity, String.valueOf(newLikes), "0");

                        Log.e("unlike", "" + newLikes);
                        holder.likeCountText.setText("" + newLikes);

                        holder.unlikeImage.setVisibility(View.GONE);
                        holder.likeImage.setVisibility(View.VISIBLE);
                        sendLikeRequest(holder.riderId, activityID, "0", "0", "unlike", holder, challengeId);

                    }
                }
            }
        });
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        String currentDate = simpleDateFormat.format(date);
        // The "disableShare" preference is read at click time. "1" opens ShareTagActivity with the
        // activity and challenge ids. Any other value, including the default "0", opens
        // ShareActivity with the image URLs, and sends the pace under "distance" and the sets
        // under "avgSpeed".
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if(PrefsHelper.getString2("disableShare","0",context).equalsIgnoreCase("1"))
                {
                    intent = new Intent(context, ShareTagActivity.class);
                    intent.putExtra("id", activity.getActivityID());
                    intent.putExtra("eventID", activity.getChallengeId());

                }
                else {
                    intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("imageurl", imageUrls);
                    intent.putExtra("distance",activity.getPace());
                    intent.putExtra("eltime", activity.getElapsedTime());
                    intent.putExtra("activity", activityMode);
                    intent.putExtra("avgSpeed", activity.getSets());
                    intent.putExtra("activityBase",activityBase);
                }

                context.startActivity(intent);

            }
        });
        // A new listener on each bind carries this row's ids and holder.
        holder.reportLayout.setOnClickListener(new ReportClickListener(this, isSame, challengeId, holder, activityID));

    }
    /**
     * Posts a report for one activity while a progress dialog is shown. A "true" resultStatus
     * closes both the progress and report dialogs. Any other status only shows reportStatus, so
     * the report dialog stays open for another try. Without a connection nothing is sent and the
     * dialog also stays open.
     */
    final void sendReportRequest(String activityId, String report, String reportText,  BulkActivityViewHolder holder,AlertDialog dialog){
        riderId = PrefsHelper.getString2("riderID","",context);
        if(NetworkUtil.isConnected(context))
        {
            // Each call makes a new queue, and either callback stops it once this single request
            // ends.
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            String URL = Config.I;
            ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Request<String> jsonObjectRequest = new StringRequest(
                    Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestQueue.stop();
                    progressDialog.dismiss();
                    try {
                        // Expects a JSON object with string fields resultStatus and reportStatus.
                        // If either is missing, the JSONException is logged, no toast appears and
                        // the report dialog stays open.
                        JSONObject object = new JSONObject(response);
                        String resultStatus = object.getString("resultStatus");
                        String reportStatus = object.getString("reportStatus");
                        if(resultStatus.equalsIgnoreCase("true"))
                        {
                            progressDialog.dismiss();
                            dialog.dismiss();
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    progressDialog.dismiss();
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", ""+error);
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    // Volley calls getParams when it builds the body, so rider_id takes the
                    // riderId field's value at that moment.
                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("activityID",  activityId);
                    params.put("report",  report);
                    params.put("reportText",  reportText);

                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);
            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,-1,1.0F));
            jsonObjectRequest.setShouldCache(false);

        }
        else
        {
            NetworkUtil.showNoConnection(context);
        }
    }
    /**
     * Posts one like or unlike and sets canToggleLike back to true on every path: a response, a
     * network error, or no connection. Both callers pass the challenge id as challengeName, and it
     * is sent as challengeID.
     */
    private void sendLikeRequest(String riderId, String activityId, String likeValue, String reportValue, String like, BulkActivityViewHolder holder, String challengeName) {
        if(NetworkUtil.isConnected(context))
        {
            RequestQueue requestQueue = Volley.newRequestQueue(context);

            String URL = Config.I;
            Request<String> jsonObjectRequest = new StringRequest(
                    Request.Method.POST, URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    requestQueue.stop();
                    // Reset before parsing, so even an unreadable body makes toggling possible
                    // again.
                    canToggleLike = true;
                    try {
                        JSONObject object = new JSONObject(response);
                        String resultStatus = object.getString("resultStatus");
                        String reportStatus = object.getString("reportStatus");
                        if(resultStatus.equalsIgnoreCase("true"))
                        {
                            // Toggling is re-enabled for any response or network error.
                            canToggleLike =true;
                        }
                        else
                        {
                            // A status other than "true" shows the server's reportStatus text,
                            // while the count and icon set by the tap stay on screen.
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            },new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    canToggleLike = true;
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", ""+error);
                }
            }){
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();

                    params.put("rider_id", riderId);
                    params.put("activityID",  activityId);
                    params.put("challengeID",  challengeName);
                    params.put("like",  likeValue);
                    params.put("report",  reportValue);

                    return params;
                }
            };
            requestQueue.add(jsonObjectRequest);

            jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(0,-1,1.0F));
            jsonObjectRequest.setShouldCache(false);

        }
        else
        {
            // Reset here as well because no request starts. The count and icon changed by the tap
            // stay as they are.
            canToggleLike = true;
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Puts a new ActivityModel at index, holding the given like count and liked flag with every
     * other field copied from activity. Only the fields set here carry over, so a field added to
     * ActivityModel must be copied here or it is lost after a like toggle. The adapter is not
     * notified, because the caller has already updated the row's views.
     */
    public void replaceActivity(int index, List<ActivityModel> activities, ActivityModel activity,String currentLikes,String likeStatus)
    {
        ActivityModel activityModel = new ActivityModel();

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
        activityModel.setLikeCount(currentLikes);
        activityModel.setLikedByMe(likeStatus);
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
        activityModel.setDescriptionText(activity.getDescriptionText());
        activityModel.setGoals(activity.getGoals());
        activityModel.setWebUrl(activity.getWebUrl());
        activityModel.setMatchID(activity.getMatchID());
        activityModel.setActivityBase(activity.getActivityBase());
        activityModel.setPace(activity.getPace());
        activityModel.setSets(activity.getSets());
        activityModel.setLevelHide(activity.getLevelHide());
        activityModel.setActivityLabel(activity.getActivityLabel());
        activityModel.setSyncType(activity.getSyncType());
        activityModel.setTimelineCardType(activity.getTimelineCardType());
        activityModel.setRoundCount(activity.getRoundCount());
        // The player names, commentary and tag are copied only for the "Ashta Chamma" mode (in any
        // case). getActivityMode must not return null here.
        if(activity.getActivityMode().equalsIgnoreCase("Ashta Chamma")) {
            activityModel.setPlayerOneName(activity.getPlayerOneName());
            activityModel.setPlayerTwoName(activity.getPlayerTwoName());
            activityModel.setCommentaryText(activity.getCommentaryText());
            activityModel.setDescriptionText(activity.getDescriptionText());
            activityModel.setTag(activity.getTag());
        }


        // index comes from getAdapterPosition and must lie within the list, or set throws.
        activities.set(index,activityModel);

    }

    /**
     * Counts the list given at construction, including any changes the caller makes to it later.
     */
    @Override
    public int getItemCount() {
        return activities.size();
    }

}
