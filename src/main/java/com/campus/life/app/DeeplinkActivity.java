/*
 * Opens one shared post (a video, an audio track or a photo) from an incoming deep link and lets
 * the signed-in user act on it. onCreate checks the stored login flag, reads the "AM" mode and
 * "AI" id from the link's query, shows the matching layout, routes every tappable view to onClick
 * and then calls fetchActivityDetails. That method posts to the details service, fills the visible
 * views and stores the post's ids, URLs and owner in fields. onClick later reads those fields to
 * open players, viewers, comments and likers, share, report, open the owner's profile, or like and
 * unlike. All network calls are Volley StringRequests added to the shared RequestManager queue,
 * and their getParams bodies read the fields when the request is built, so riderId, activityMode
 * and activityId must be set before fetchActivityDetails runs.
 */
package com.campus.life.app;

import app.util.ImageOptions;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.dance.DanceActivityDetail;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.fotolity.Constants;
import com.campus.life.app.fotolity.ImageViewer;
import com.campus.life.app.fotolity.LikesViewActivity;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.login.LoginScreen;
import com.campus.life.app.music.MusicPlayer;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Acts as its own click listener: each registered view sends its tap to onClick, which picks an
 * action by view id. Most actions need fields that only the details response fills.
 */
public class DeeplinkActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * videoLayout is shown for "videoFeed" links and musicLayout for "audioFeed" links;
     * headerLayout holds the owner's name and picture, is hidden in audio mode, and opens the
     * owner's profile when tapped.
     */
    RelativeLayout videoLayout,headerLayout,musicLayout;
    RequestOptions musicPlaceholderOptions = new RequestOptions()
            .error(R.drawable.music_placeholder)
            .placeholder(R.drawable.music_placeholder)
            .priority(Priority.HIGH);
    LinearLayout dataLayout,shareLayout,reportLayout,mainCommentLayout,likeLayout,commentLayout,dateLayout;
    /**
     * Shared state between onCreate, the details callback and onClick. Fields with "" defaults go
     * into intents as empty text before the details load; eventId, shareUrl, mediaUrl,
     * ownerRiderId, likedStatus and fullName stay null until then. activityId first comes from the
     * link and is then replaced by the id in the response; riderId is the signed-in user from
     * preferences, not the post's owner.
     */
    String eventId,juryPoints="0",viewCount="",mobileNumber="",shareUrl,activityDate="",duration="",eventName="",mediaUrl,riderId,activityId,ownerRiderId,likedStatus,
            coverPhotoUrl="",profilePicUrl="", fullName, activityTitle="",activityType2="",activityMode="";
    /**
     * activityType1 shows the event name inside the music layout; activityMode1 and atText are
     * hidden once details load; likeLabelText takes the singular or plural word that goes with
     * likeCountText.
     */
    TextView  dateText, atText,activityMode1,activityNameText,nameText,likeCountText,commentCountText,musicDateText,musicTitleText,activityType1,musicProfileNameText,likeLabelText;
    ImageView videoCoverImage,playButton,likeButton,unlikeButton,musicProfileImage,musicPlayButton,musicBackgroundImage,leagueLogoImage
            , fotolityImage;
    CircleImageView profileImage;
    /**
     * Set to this in onCreate and used by all callbacks and dialogs, so it must be assigned before
     * any request or dialog is created.
     */
    Context context;
    /**
     * Loaded from assets in onCreate and applied only in the audio branch of the details response.
     */
    Typeface allerTypeface,josefinTypeface;
    /**
     * Used for the video cover, the music background and the league logo; the photo and profile
     * images use other options.
     */
    RequestOptions placeholderOptions = new RequestOptions()
            .error(R.drawable.placeholder1)
            .placeholder(R.drawable.placeholder1)
            .priority(Priority.HIGH);

    /**
     * Loads the post's details once. With no network it only shows the no-internet notice, and
     * every field keeps its default. Otherwise it posts rider_id, activityID, activityMode and
     * whichapp and fills the views in the response callback, which Volley runs on the main thread.
     */
    private void fetchActivityDetails() {
        if(NetworkUtil.isNetworkAvailable(DeeplinkActivity.this)) {
        // The progress dialog is closed in both the success and error listeners, so it stays up
        // only while the request is pending.
        final ProgressDialog progressDialog;
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.activityDetailUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.d("Responsefrom",""+response);
                            JSONObject jsonObject1 = new JSONObject(response);
                            // Any resultStatus other than "true" (after trimming, ignoring case)
                            // leaves all fields and views untouched, and the progress dialog still
                            // closes.
                            if (jsonObject1.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                                JSONObject jsonObject = jsonObject1.getJSONObject("resultData");
                                // getString throws JSONException when a key is missing, so
                                // profilePic, fullName, date and mobileNumber are required; the
                                // catch below then skips everything after the missing key.
                                profilePicUrl = jsonObject.getString("profilePic").trim();
                                fullName = jsonObject.getString("fullName").trim();
                                // isNull is true both for a missing key and for a JSON null, so a
                                // post with no event keeps eventName as "" and eventId as null,
                                // and both go into later requests that way.
                                if (!jsonObject.isNull("eventname")) {
                                    eventName = jsonObject.getString("eventname").trim();
                                }
                                if (!jsonObject.isNull("eventID")) {
                                    eventId = jsonObject.getString("eventID").trim();
                                }
                                activityDate = jsonObject.getString("date").trim();
                                mobileNumber = jsonObject.getString("mobileNumber").trim();
                                // The mode checks here must use the same strings as the layout
                                // choice in onCreate, or the views filled here will not be the
                                // visible ones. All three checks ignore letter case, as in
                                // onCreate.
                                if (activityMode.equalsIgnoreCase("audioFeed")){
                                    // Audio mode fills only the music layout's views; the header
                                    // views are hidden in this mode, so they are left empty.
                                    musicProfileNameText.setText(fullName);
                                    Glide.with(context)
                                            .load(profilePicUrl)
                                            .apply(ImageOptions.profileOptions)
                                            .into(musicProfileImage);
                                    musicDateText.setText(activityDate);
                                    // From here on activityId is the server's audioID rather than
                                    // the value from the link, and likes, reports and comments use
                                    // it.
                                    activityId = jsonObject.getString("audioID").trim();
                                    mediaUrl = jsonObject.getString("audioURL").trim();
                                    activityTitle = jsonObject.getString("audioTitle").trim();
                                    // The event name goes into the music layout's league text,
                                    // with the Aller font, and the title gets the Josefin font.
                                    activityType1.setTypeface(allerTypeface);
                                    musicTitleText.setTypeface(josefinTypeface);
                                    musicTitleText.setText(activityTitle);
                                    activityType1.setText(eventName);
                                    Glide.with(context)
                                            .load(jsonObject.getString("backgroundImage").trim())
                                            .apply(placeholderOptions)
                                            .into(musicBackgroundImage);
                                    Glide.with(context)
                                            .load(jsonObject.getString("leagueLogo").trim())
                                            .apply(placeholderOptions)
                                            .into(leagueLogoImage);
                                }
                                else if (activityMode.equalsIgnoreCase("videoFeed"))
                                {
                                    // Video mode fills the shared header (picture, name, event,
                                    // date) and the cover image in the video layout.
                                    Glide.with(context)
                                            .load(profilePicUrl)
                                            .apply(ImageOptions.profileOptions)
                                            .into(profileImage);
                                    nameText.setText(fullName);
                                    activityNameText.setText(eventName);
                                    dateText.setText(activityDate);
                                    // Kept in a field because tapping the cover passes it on as
                                    // "image_url".
                                    coverPhotoUrl = jsonObject.getString("coverPhotoURL").trim();
                                    Glide.with(context)
                                            .load(coverPhotoUrl)
                                            .apply(placeholderOptions)
                                            .into(videoCoverImage);
                                    // videoID replaces the link's id; videoURL is what the play
                                    // button and the cover detail screen receive.
                                    activityId = jsonObject.getString("videoID").trim();
                                    mediaUrl = jsonObject.getString("videoURL").trim();
                                    activityTitle = jsonObject.getString("videoTitle").trim();
                                    // Passed on as "viewcount" when the cover is tapped; it is not
                                    // shown on this screen.
                                    viewCount = jsonObject.getString("views").trim();
                                }
                                else if (activityMode.equalsIgnoreCase("fotolity"))
                                {
                                    // Photo mode fills the same header views as video mode and
                                    // loads the photo into fotolityImage.
                                    Glide.with(context)
                                            .load(profilePicUrl)
                                            .apply(ImageOptions.profileOptions)
                                            .into(profileImage);
                                    nameText.setText(fullName);
                                    activityNameText.setText(eventName);
                                    dateText.setText(activityDate);
                                    // The same imageURL is stored as both the cover and the media
                                    // URL, so ImageViewer gets it as its "feed" extra.
                                    coverPhotoUrl = jsonObject.getString("imageURL").trim();
                                    Glide.with(context)
                                            .load(coverPhotoUrl)
                                            .into(fotolityImage);
                                    activityId = jsonObject.getString("imageID").trim();
                                    mediaUrl = jsonObject.getString("imageURL").trim();
                                    activityTitle = jsonObject.getString("imageTitle").trim();
                                }
                                // These steps run for every mode, including a mode that matched
                                // none of the branches above; in that case the like and comment
                                // counts are still filled in the default layout.
                                activityMode1.setVisibility(View.GONE);
                                atText.setVisibility(View.GONE);
                                dateLayout.setVisibility(View.VISIBLE);
                                // Only the exact string "0" counts as not liked and shows the like
                                // button; any other value, such as "1" or "", shows the unlike
                                // button.
                                likedStatus = jsonObject.getString("liked").trim();
                                if (likedStatus.equals("0")) {
                                    likeButton.setVisibility(View.VISIBLE);
                                    unlikeButton.setVisibility(View.GONE);
                                }else {
                                    unlikeButton.setVisibility(View.VISIBLE);
                                    likeButton.setVisibility(View.GONE);
                                }
                                likeCountText.setText(jsonObject.getString("likesCount").trim());
                                // A likesCount that is not an integer throws here. The catch below
                                // then skips every later field, including riderID and shareURL, so
                                // ownerRiderId stays null and later taps on like or header do
                                // nothing.
                                if (Integer.parseInt(likeCountText.getText().toString().trim()) > 1){
                                    // The word follows the count: 0 or 1 gives R.string.shab, and
                                    // 2 or more, for example "5", gives R.string.shabs.
                                    likeLabelText.setText(context.getResources().getString(R.string.shabs));
                                }else {
                                    likeLabelText.setText(context.getResources().getString(R.string.shab));
                                }
                                commentCountText.setText(jsonObject.getString("commentCount").trim());
                                // Compared to the signed-in riderId ignoring case; onClick uses
                                // the same comparison to decide between liking and viewing the
                                // likers.
                                ownerRiderId = jsonObject.getString("riderID").trim();
                                // the owner may share the activity, everyone else may report it
                                if (ownerRiderId.equalsIgnoreCase(riderId)) {
                                    reportLayout.setVisibility(View.GONE);
                                    shareLayout.setVisibility(View.VISIBLE);
                                }else {
                                    reportLayout.setVisibility(View.VISIBLE);
                                    shareLayout.setVisibility(View.GONE);
                                }
                                // The id is appended directly to the base share string with no
                                // separator, for example a base ending in "=" plus id "42" gives a
                                // string ending in "=42".
                                shareUrl = jsonObject.getString("shareURL").trim().concat(activityId);
                                // has() is true for any present key, so duration stays "" only
                                // when the key is absent; juryPoints also keeps "0" when the value
                                // is a JSON null.
                                if (jsonObject.has("duration")) {
                                    duration = jsonObject.getString("duration").trim();
                                }
                                if (jsonObject.has("juryPoints") && !jsonObject.isNull("juryPoints")) {
                                    juryPoints = jsonObject.getString("juryPoints").trim();
                                }
                            }
                        } catch (Exception e) {
                            // Any failure while parsing, including a missing key or a non-numeric
                            // likes count, stops the filling at that point. Fields already set
                            // keep their values and the rest keep their defaults.
                            e.printStackTrace();
                        }
                    progressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // No retry is made here; the user has to reopen the link to load the details
                // again.
                Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley encodes the body, so it sends whatever riderId, activityId and
                // activityMode hold at that moment; activityId is still the link's "AI" value
                // here.
                Map<String, String> jsonParams = new HashMap<>();
                jsonParams.put("rider_id", riderId);
                jsonParams.put("activityID", activityId);
                jsonParams.put("activityMode", activityMode);
                // whichapp is the organization string resource and goes with every request this
                // screen sends.
                jsonParams.put("whichapp",context.getResources().getString(R.string.organization));
                Log.e("Totreq", "" + jsonParams.toString());
                return jsonParams;
            }
        };
        RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        int socketTimeout = 0;
        // Volley retries only while the attempt count stays within the maximum, so a maximum of -1
        // sends the first failure straight to the error listener; the 0 ms value is passed as the
        // timeout and the backoff multiplier is 1.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,-1, 1f );
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        }
        else {
            NetworkUtil.showNoInternet(DeeplinkActivity.this);
        }
    }

    /**
     * Runs sendViewRequest from doInBackground with three strings: category, item id and title.
     * Fewer than three arguments throw an ArrayIndexOutOfBoundsException on the background thread.
     * The task returns null, and its pre and post hooks only call super.
     */
    public class ViewCountTask extends AsyncTask<String,String,String> {

        @Override
        protected String doInBackground(String... strings) {

            // The play button passes "views", activityId and "" here, so the view is recorded with
            // an empty title.
            sendViewRequest(strings[0], strings[1], strings[2]);

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Sends the toolbar's up arrow through onBackPressed, so it also goes to the home screen
     * instead of simply closing; returning true marks the event as handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds the report dialog from R.layout.report_dance. It shows three preset reasons (two for
     * music posts, where rb_three is hidden) and an "other" choice that reveals a text field. The
     * dialog stays open until a report request succeeds.
     */
    public void showReportDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View dialogView = inflater.inflate(R.layout.report_dance, null);
        dialogBuilder.setView(dialogView);
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        // The dialog is shown before its window background is made transparent; on API 19 and up
        // only the layout's own background is visible.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final EditText reportEditText = dialogView.findViewById(R.id.et_report);
        final RadioGroup reportRadioGroup = dialogView.findViewById(R.id.r_report);
        final RadioButton rbThree = dialogView.findViewById(R.id.rb_three);
        if (activityType2.equalsIgnoreCase("music")){
            rbThree.setVisibility(View.GONE);
        }
        Button submitButton = dialogView.findViewById(R.id.btn_submit);
        RadioButton otherRadioButton = dialogView.findViewById(R.id.rb_five);

        otherRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking "other" shows the text field and unchecking it hides it again, so the
                // field is visible only while typed text is needed.
                reportEditText.setVisibility(isChecked ? View.VISIBLE:View.GONE);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns -1 when nothing is checked; that case falls to the default branch and
                // never uses the null view that findViewById(-1) returns.
                int id = reportRadioGroup.getCheckedRadioButtonId();
                RadioButton selectedRadioButton = dialogView.findViewById(id);
                String report;

                switch (id){

                    case R.id.rb_one:
                    case R.id.rb_two:
                    case R.id.rb_three:

                        // For the preset reasons the button's own label text is sent as the report
                        // message.
                        report =  selectedRadioButton.getText().toString();

                        break;

                    case R.id.rb_five:

                        report = "other";

                        break;

                    default:

                        report = "none";

                        break;
                }

                // For "other", an empty field sets an error, moves focus to the field and sends
                // nothing. The length is checked without trimming, so a message of spaces is sent.
                if(report.contentEquals("other")){
                    reportEditText.setVisibility(View.VISIBLE);
                    String message = reportEditText.getText().toString();
                    if(message.length()==0){
                        reportEditText.requestFocus();
                        reportEditText.setError("Please enter report");
                    }
                    else{
                        // The dialog is passed along so sendReportRequest can close it only after
                        // the server accepts the report.
                        sendReportRequest(riderId,activityId,eventId,"report",message,alertDialog);
                    }
                }
                else if(report.contentEquals("none")){
                    // Nothing is sent and the dialog stays open until a reason is picked.
                    Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();
                }
                else {
                    reportEditText.setVisibility(View.GONE);
                    sendReportRequest(riderId, activityId, eventId, "report", report, alertDialog);

                }
            }
        });

    }

    /**
     * Sends a like ("1") or unlike ("0") for a post. The endpoint and the id key depend on
     * activityType: "dance" posts videoID to the dance service, "music" posts audioID to the music
     * service, and anything else, "fotolity" included, posts imageID to the photo service. onClick
     * has already changed the buttons and the count, and neither listener changes them back, so a
     * failed request leaves the screen showing the new state.
     */
    public void sendLikeRequest(final String riderID, final String liveReqId, final String likeValue, final String eventID, final String activityType){

        String API_LIKE = "";
            if (activityType.equalsIgnoreCase("dance")) {
                API_LIKE = Config.danceLikeUrl;
            }
            else if (activityType.equalsIgnoreCase("music")){
                API_LIKE = Config.musicLikeUrl;

            }
            else {
                API_LIKE = Constants.likesUrl;
            }
        // The request goes through the shared RequestManager queue.
        StringRequest request = new StringRequest(Request.Method.POST, API_LIKE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Log.e("Response",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String value = jsonObject.getString("response");
                    // A "true" response is only logged; any other value or a parse failure changes
                    // nothing on screen.
                    if(value.equals("true")){

                        Log.e("send", "likevalue");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // eventID is null when the details had no eventID; it is put into the map as it
                // is.
                map.put("eventID",eventID);


                    if(activityType.equalsIgnoreCase("dance")){
                        map.put("videoID",liveReqId);
                    }else if(activityType.equalsIgnoreCase("music")){
                        map.put("audioID",liveReqId);
                    }
                    else {
                        map.put("imageID", liveReqId);
                    }

                map.put("riderID",riderID);
                map.put("likeValue",likeValue);
                map.put("whichapp",getResources().getString(R.string.organization));

                Log.e("likemap", ""+map);

                return map;
            }
        };

        // Uses the same single-attempt retry policy and no-cache setting as the details request.
        RequestManager.getInstance(context).addToRequestQueue(request);
        int socketTimeout = 0;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout,-1, 1f );
        request.setRetryPolicy(policy);
        request.setShouldCache(false);

    }

    /**
     * The endpoint is chosen from activityType2: dance and music go to their contests' report
     * services with videoID or audioID, anything else to the photo contest's with imageID.
     */
    public void sendReportRequest(final String riderId, final String activityId, final String eventId, final String issue,
                                  final String message, final AlertDialog customDialog){
        String API_LIKE = "";

        if (activityType2.equalsIgnoreCase("dance")) {
            API_LIKE = Config.danceReportUrl;
        } else if (activityType2.equalsIgnoreCase("music")) {
            API_LIKE = Config.musicReportUrl;

        } else {
            API_LIKE = Constants.reportPostIssue;
        }
        // The progress dialog is closed first in both listeners, so a parse failure after that
        // point cannot leave it showing.
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, API_LIKE, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                progressDialog.dismiss();
                Log.e("Response",s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String value = jsonObject.getString("response");
                    String result = jsonObject.getString("message");
                    // On "true" the report dialog closes; on any other value it stays open so the
                    // user can change the reason. The server's message is shown either way. If
                    // "message" is missing, getString throws, no toast appears and the dialog
                    // stays open.
                    if(value.equals("true")){
                        customDialog.dismiss();

                        Toast.makeText(context,result, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(context,result, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                progressDialog.dismiss();
                // Network or server errors show the generic error string and leave the report
                // dialog open.
                Toast.makeText(context,R.string.error_message, Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {

                Map<String,String> map = new HashMap<>();
                // The riderId and activityId here are this method's parameters, which shadow the
                // fields of the same names; onClick passes the field values.
                map.put("eventID",eventId);
                map.put("riderID",riderId);

                if(activityType2.equalsIgnoreCase("dance")){
                    map.put("videoID",activityId);
                }else if(activityType2.equalsIgnoreCase("music")){
                    map.put("audioID",activityId);
                }else {
                    map.put("imageID",activityId);
                }
                map.put("issue",issue);
                map.put("message",message);
                map.put("whichapp",getResources().getString(R.string.organization));
                Log.e("map", ""+map);

                return map;
            }
        };

        // Unlike the other requests, this one gets no custom retry policy or cache setting, so it
        // keeps whatever defaults the queue applies.
        RequestManager.getInstance(context).addToRequestQueue(request);

    }

    /**
     * Records one view of a video; ViewCountTask calls it from a background thread. With no
     * network it does nothing at all, with no notice. The response is only logged and parsed, and
     * neither listener changes anything on screen.
     */
    public void sendViewRequest(final String category, final String videoId, final String videoTitle){

        if(NetworkUtil.isNetworkAvailable(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.viewCountUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("Response", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("response");
                        String message = jsonObject.getString("message");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // eventId and riderId are read from the activity's fields, not from the
                    // arguments, so they reflect what the details response set; departmentID is
                    // sent as "".
                    params.put("eventID", eventId);
                    params.put("departmentID","");
                    params.put("riderID", riderId);
                    params.put("videoID", videoId);
                    params.put("category", category);
                    params.put("videoTitle", videoTitle);
                    params.put("whichapp",context.getResources().getString(R.string.organization));

                    Log.e("viewmap", "" + params);

                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        }
    }

    @Override
    public void onBackPressed() {
        // CLEAR_TOP brings an existing HomeScreenV2 in this task forward and removes what is above
        // it, so back from a deep link lands on the home screen rather than leaving the app.
        startActivity(new Intent(context, HomeScreenV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
        // Called after finish so the slide animation applies to this screen closing.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        // intent is reused across cases; each case that starts a screen assigns it first.
        switch (view.getId()) {

            // The likes row opens the likers list for any user. The post id always goes in the
            // "imageID" extra, and "type" tells the list which kind of post it is.
            case R.id.linear_like:
                intent = new Intent(context, LikesViewActivity.class);

                intent.putExtra("eventID", eventId);
                intent.putExtra("departmentID", "");
                intent.putExtra("riderID", riderId);
                intent.putExtra("imageID", activityId);
                intent.putExtra("type", activityType2);
                context.startActivity(intent);
                break;
            case R.id.ll_comment:
                // eventId travels as "challengeID", and activityId is the server id once details
                // have loaded.
                intent = new Intent(context, CommentActivity.class);
                intent.putExtra("activityID", activityId);
                intent.putExtra("challengeID", eventId);
                intent.putExtra("type",activityType2);
                context.startActivity(intent);
                break;

            case R.id.ll_share:
                // Shares shareUrl as plain text through the system chooser; before the details
                // load, shareUrl is null and the shared text is empty.
                intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                intent = Intent.createChooser(intent, "Share");
                context.startActivity(intent);
                break;

            // The owner tapping the like button sees who liked the post instead of liking it.
            // Anyone else gets an immediate on-screen like: for example "4" becomes "5", the label
            // switches to the plural, and "1" is sent.
            case R.id.img_like:
                if (ownerRiderId == null) break;
                if (ownerRiderId.equalsIgnoreCase(riderId)){
                    intent = new Intent(context, LikesViewActivity.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", "");
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("imageID", activityId);
                    intent.putExtra("type", activityType2);
                    startActivity(intent);
                }
                else {
                    int likeCount;
                    unlikeButton.setVisibility(View.VISIBLE);
                    likeButton.setVisibility(View.GONE);
                    // This reads the displayed count, which was set when the details loaded.
                    likeCount = Integer.parseInt(likeCountText.getText().toString()) + 1;
                    likeCountText.setText(String.valueOf(likeCount));
                    if (Integer.parseInt(likeCountText.getText().toString().trim()) > 1) {
                        likeLabelText.setText(context.getResources().getString(R.string.shabs));
                    } else {
                        likeLabelText.setText(context.getResources().getString(R.string.shab));
                    }
                    sendLikeRequest(riderId, activityId, "1", eventId, activityType2);
                }
                break;

            // Undoes a like on screen before the request is sent: for example "2" becomes "1" and
            // the label switches to the singular; the owner instead gets the likers list, as with
            // the like button.
            case R.id.img_un_like:
                if (ownerRiderId.equalsIgnoreCase(riderId)){
                    intent = new Intent(context, LikesViewActivity.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("departmentID", "");
                    intent.putExtra("riderID", riderId);
                    intent.putExtra("imageID", activityId);
                    intent.putExtra("type", activityType2);
                    startActivity(intent);
                }
                else {
                    int likeCount;
                    unlikeButton.setVisibility(View.GONE);
                    likeButton.setVisibility(View.VISIBLE);
                    likeCount = Integer.parseInt(likeCountText.getText().toString()) - 1;
                    likeCountText.setText(String.valueOf(likeCount));
                    if (Integer.parseInt(likeCountText.getText().toString().trim()) > 1) {
                        likeLabelText.setText(context.getResources().getString(R.string.shabs));
                    } else {
                        likeLabelText.setText(context.getResources().getString(R.string.shab));
                    }

                    sendLikeRequest(riderId, activityId, "0", eventId, activityType2);
                }
                break;

            case R.id.ll_report:

                showReportDialog();
                break;

            // Opens the owner's profile by mobile number only for someone else's post that loaded
            // with a non-empty number; the owner's own post, or details that never loaded, do
            // nothing.
            case R.id.rl_header:

                if (ownerRiderId != null && !ownerRiderId.equalsIgnoreCase(riderId)){
                    if (!mobileNumber.isEmpty()){
                        Intent intent1 = new Intent(context, FriendProfileActivity.class);
                        intent1.putExtra("friendnum",mobileNumber);
                        context.startActivity(intent1);
                    }
                }
                break;

            case R.id.iv_videocover:
                // eventID and an empty departmentID are written to "MyPref" before the detail
                // screen starts; apply() updates the in-memory values at once and writes to disk
                // in the background.
                SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("eventID", eventId);
                editor.putString("departmentID", "");
                editor.apply();
                intent = new Intent(context, DanceActivityDetail.class);

                // "riderID" here carries the post owner's id, not the viewer's, and "count"
                // carries juryPoints ("0" unless the response had a value).
                intent.putExtra("name", fullName);
                intent.putExtra("date", activityDate);
                intent.putExtra("description", activityTitle);
                intent.putExtra("eventName", eventName);
                intent.putExtra("videourl", mediaUrl);
                intent.putExtra("duration", duration);
                intent.putExtra("riderID", ownerRiderId);
                intent.putExtra("likecount", likeCountText.getText().toString().trim());
                intent.putExtra("id",activityId);
                intent.putExtra("count",juryPoints);
                intent.putExtra("viewcount",viewCount);
                intent.putExtra("image_url",coverPhotoUrl);
                intent.putExtra("shareurl",shareUrl);
                context.startActivity(intent);

                break;

            case R.id.iv_playbutton:
                // The view is counted on each play tap, before the player opens. Nothing happens
                // if the details never loaded.
                if (mediaUrl == null) break;
                // The view is recorded with category "views", the current activityId and an empty
                // title, through the background task above.
                new ViewCountTask().execute("views",activityId,"");
                intent = new Intent(context, VideoPlayer.class);
                intent.putExtra("videourl", mediaUrl.trim());
                startActivity(intent);
                break;

            case R.id.iv_music_play:
                // Music playback records no view; only the name, title and audio URL are passed to
                // the player.
                if (mediaUrl == null) break;
                intent = new Intent(context, MusicPlayer.class);
                intent.putExtra("name", fullName);
                intent.putExtra("title", activityTitle);
                intent.putExtra("audiourl", mediaUrl);
                startActivity(intent);
                break;

            case R.id.fotolity_image:
                // The photo viewer gets the viewer's riderId as "customerRiderID", and "likes",
                // "type" and "from" are sent empty. The URL it opens is null if details never
                // loaded.
                intent = new Intent(context, ImageViewer.class);
                intent.putExtra("name",fullName);
                intent.putExtra("profile",profilePicUrl);
                intent.putExtra("feed",mediaUrl);
                intent.putExtra("likes","");
                intent.putExtra("imageID",activityId);
                intent.putExtra("customerRiderID",riderId);
                intent.putExtra("eventID",eventId);
                intent.putExtra("departmentID","");
                intent.putExtra("type","");
                intent.putExtra("shareURL",shareUrl);
                intent.putExtra("from","");
                startActivity(intent);
                // Uses the mirror image of the back-navigation slide, so the viewer enters from
                // the right.
                overridePendingTransition(R.anim.slide_from_right,R.anim.slide_to_left);
                break;

        }
    }

    /**
     * Order matters: the login check comes first, then fonts and riderId, view lookups, reading
     * the link, choosing the layout, the click listeners, and last the details fetch that depends
     * on all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplink);

        // Assigned before the login check because the redirect intent below is built from it.
        context = this;
        // Without a "success" login flag the login screen is started and this activity is
        // finished without loading anything.
        String loginStatus = PrefsHelper.getString2("login", "", this);
        if (!loginStatus.equalsIgnoreCase("success")) {
            Intent intent = new Intent(context, LoginScreen.class);
            startActivity(intent);
            finish();
            return;
        }
        allerTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/AllerDisplay.ttf");
        josefinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Regular.ttf");
        // With no stored riderID this is "", which then matches no owner id, so the viewer is
        // treated as someone other than the owner.
        riderId = PrefsHelper.getString2("riderID", "", context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onSupportNavigateUp routes to the home screen; the title is
        // hidden so only the toolbar's own layout shows.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        videoCoverImage = (ImageView) findViewById(R.id.iv_videocover);
        playButton = (ImageView) findViewById(R.id.iv_playbutton);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video_layout);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_header);
        profileImage = (CircleImageView) findViewById(R.id.iv_profile);
        nameText = (TextView) findViewById(R.id.tv_name);
        activityNameText = (TextView) findViewById(R.id.tv_activityname);
        dateText = (TextView) findViewById(R.id.ridedateValue);
        activityMode1 = (TextView) findViewById(R.id.timeValue);
        atText = (TextView) findViewById(R.id.tv_at);
        musicLayout = (RelativeLayout) findViewById(R.id.rl_music_layout);
        musicProfileNameText = (TextView) findViewById(R.id.tv_music_pname);
        activityType1 = (TextView) findViewById(R.id.tv_league_name);
        musicDateText = (TextView) findViewById(R.id.tv_music_date);
        musicTitleText = (TextView) findViewById(R.id.tv_music_name);
        musicProfileImage = (ImageView) findViewById(R.id.iv_music_profile);
        musicPlayButton = (ImageView) findViewById(R.id.iv_music_play);
        musicBackgroundImage = (ImageView) findViewById(R.id.iv_music_background);
        leagueLogoImage = (ImageView) findViewById(R.id.iv_logo);
        fotolityImage = (ImageView) findViewById(R.id.fotolity_image);

        dataLayout = (LinearLayout) findViewById(R.id.ll_data_layout);
        likeLayout = (LinearLayout) findViewById(R.id.linear_like);
        mainCommentLayout = (LinearLayout) findViewById(R.id.main_cmnt_layout);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        reportLayout = (LinearLayout) findViewById(R.id.ll_report);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);

        likeButton = (ImageView) findViewById(R.id.img_like);
        unlikeButton = (ImageView) findViewById(R.id.img_un_like);
        likeCountText = (TextView) findViewById(R.id.tv_like_count);
        commentCountText = (TextView) findViewById(R.id.tv_comment_count);
        dateLayout = (LinearLayout) findViewById(R.id.ll_datelayout);
        likeLabelText = (TextView) findViewById(R.id.like_tv);

        // For example a link whose query has AM=videoFeed and AI=123 gives activityMode
        // "videoFeed" and activityId "123"; a missing AI leaves activityId null and it is sent to
        // the details service that way.
        Uri data = getIntent().getData();
        if (data != null) {
            data.getPathSegments();
            Log.d("deeplink",data.getQueryParameterNames()+" ,"+data.getQueryParameter("AI"));
            activityMode = data.getQueryParameter("AM");
            if (activityMode == null) activityMode = "";
            activityId = data.getQueryParameter("AI");
        }

        // activityMode is the "AM" query parameter when a deep link URI is present; with no URI it
        // stays "", so none of the branches match and the default layout stays as inflated. If the
        // URI has no "AM" parameter, activityMode is set to "" and behaves the same way.
        if (activityMode.equalsIgnoreCase("videoFeed")){
            // Video mode swaps the default data layout for the video layout; "dance" then selects
            // the dance like and report services and the videoID key.
            dataLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            activityType2 = "dance";
        }
        else if (activityMode.equalsIgnoreCase("audioFeed")){
            // Audio mode hides every other layout, the header included, so in this mode the
            // owner's profile cannot be opened from this screen.
            dataLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            musicLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.GONE);
            activityType2 = "music";
        }
        else if (activityMode.equalsIgnoreCase("fotolity")){
            // Photo mode only reveals the image and leaves the other layouts as inflated;
            // "fotolity" matches neither "dance" nor "music", so the photo services and the
            // imageID key are used.
            fotolityImage.setVisibility(View.VISIBLE);
            activityType2 = "fotolity";
        }

        // Every view here reports to this activity's onClick, which tells them apart by their
        // layout ids.
        playButton.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        unlikeButton.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        videoCoverImage.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        musicLayout.setOnClickListener(this);
        musicPlayButton.setOnClickListener(this);
        fotolityImage.setOnClickListener(this);
        // Runs last because its response writes into the views bound above, and its request reads
        // activityMode, activityId and riderId, which are set above.
        fetchActivityDetails();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
