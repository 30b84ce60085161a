/*
 * Drives a RecyclerView timeline of ActivityModel entries. The caller's list is held by reference,
 * and the adapter adds, removes and replaces entries in it directly. getItemViewType picks either
 * a progress footer row or a card row. ActivityViewHolder.bind then reads the entry's category and
 * shows one of several cards in a single layout: activity, stars of the month, a star list, or a
 * rewards cover. Like and unlike taps update the counts on screen at once, swap the list entry
 * through copyActivity or updateLikeState, and post through sendLikeRequest. The adapter-wide
 * likeEnabled flag allows one like request in flight at a time. Report taps go through a dialog to
 * sendReportRequest. Share taps either capture a view to a PNG (captureView, saveBitmap,
 * shareFile) or open ShareActivity, after a storage-permission check.
 */
package app.timeline;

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
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.activities.FullPhotoPopup;
import app.feed.BaseViewHolder;
import app.feed.StarTimelineAdapter;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.LikedNameActivity;
import com.campus.life.app.myActivities.ShareActivity;
import starlist.StarItem;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;
import com.github.mikephil.charting.charts.BarChart;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RecyclerView adapter with two view types: 0 is the loading footer (ProgressViewHolder) and 1
 * is a timeline card (ActivityViewHolder). The list it shows is the caller's own list object.
 */
public class TimelineAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * True while the last list entry is a blank ActivityModel added by addLoadingFooter.
     * getItemViewType relies on this flag to render that entry as the progress row instead of a
     * card.
     */
    private boolean hasLoadingFooter = false;
    /**
     * The same list object the caller passed in. addActivity, removeActivity, copyActivity,
     * updateLikeState and removeLoadingFooter all change it in place, so the caller sees every
     * change.
     */
    List<ActivityModel> activities;
    /**
     * Receives every tap routed through notifyActivityClick: the whole item view, the image rows,
     * and the plank image container.
     */
    ActivityListener listener;
    Context context;
    /**
     * One flag shared by every card and every star row. A like or unlike tap sets it to false
     * before posting. sendLikeRequest sets it back to true on a response, on an error, or at once
     * when there is no network. Taps that arrive while it is false are ignored.
     */
    public boolean likeEnabled = true;
    /**
     * Compared case-insensitively with "friendpage" in bind. On that page the profile image is
     * hidden.
     */
    String pageType;
    List<SessionData> pendingComments = new ArrayList<>();
    /**
     * Overwritten from preferences at the start of every sendReportRequest call, then read by that
     * request's getParams. The holders keep their own riderId field.
     */
    String riderId;
    /**
     * Points at the free-text field of the report dialog opened most recently. Each new dialog
     * replaces it, and the submit handler reads it.
     */
    EditText reportInput;
    /**
     * Created lazily by getRequestQueue, then reused by both the like and the report requests.
     */
    RequestQueue sharedQueue;

    /**
     * Holds the bitmap most recently captured by a share tap, just before it is written out by
     * saveBitmap.
     */
    Bitmap shareBitmap;


    /**
     * Crops to the centre, with the default image as placeholder. bind calls override on this
     * shared instance with the screen width, so the size applies to every later load that uses
     * these options, in any holder.
     */
    RequestOptions imageOptions = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.defaultimg);

    /**
     * Placeholder only, with no cropping. Used for single images on plank, time-based,
     * count-based, steps and histogram cards, for the first image on those cards, and for cover
     * images.
     */
    RequestOptions placeholderOptions = new RequestOptions()
            .placeholder(R.drawable.defaultimg);


    /**
     * Stores the references without copying them. The context must be an Activity, because bind,
     * requestMediaPermissions and the dialogs cast it or need a window.
     */
    public TimelineAdapter(List<ActivityModel> activities, Context context, ActivityListener listener, String pagetype) {
        this.activities = activities;
        this.context = context;
        this.listener = listener;
        this.pageType = pagetype;
    }

    /**
     * Draws a view into a new ARGB_8888 bitmap at its measured size. The background is painted
     * first, or white when there is none, so transparent areas come out white in the PNG. For
     * example, a 1080 x 600 view gives a bitmap of 1080 * 600 * 4 = 2,592,000 bytes. The view must
     * already be measured, because Bitmap.createBitmap rejects a width or height of zero.
     */
    public static Bitmap captureView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable d = v.getBackground();
        if (d != null)
            d.draw(c);
        else c.drawColor(Color.WHITE);
        // The view's content is drawn after the background, so it sits on top of it.
        v.draw(c);
        return b;
    }

    /**
     * On API 33 (TIRAMISU) and above, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted.
     * Below API 33, the read external-storage permission must be granted, and below API 30 (R) the
     * write permission as well. If a needed one is missing, the result is false.
     */
    private boolean hasStoragePermission( ) {
        // On this branch the legacy storage permissions are not checked at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imagePermission =
                    ContextCompat.checkSelfPermission( context, Manifest.permission.READ_MEDIA_IMAGES);
            int videoPermission =
                    ContextCompat.checkSelfPermission( context, Manifest.permission.READ_MEDIA_VIDEO);
            return imagePermission == PackageManager.PERMISSION_GRANTED &&
                    videoPermission == PackageManager.PERMISSION_GRANTED;
        }

        int readPermission =
                ContextCompat.checkSelfPermission( context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission =
                ContextCompat.checkSelfPermission( context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Example: on API 31 the R check short-circuits, so only read access is needed. On API 29
        // both read and write must be granted.
        return readPermission == PackageManager.PERMISSION_GRANTED &&
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Opens the system chooser to share the given PNG. From API 24 on the file is exposed through a
     * FileProvider. That authority string must match the provider declared for the app, or
     * getUriForFile throws.
     */
    private void shareFile(File file) {
        Uri imageUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(context, "com.campus.life.app.provider", file) : Uri.fromFile(file);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // temp permission for receiving app
        // getType asks the content resolver for the type of the provider URI. The setType call
        // below then sets the type to image/png and clears the data set here, so the receiving app
        // gets the image through EXTRA_STREAM.
        share.setDataAndType(imageUri, context.getContentResolver().getType(imageUri));
        share.putExtra(Intent.EXTRA_STREAM, imageUri);
        share.setType("image/png");

        // Wrapping the intent in a chooser makes the system list every app that accepts the send,
        // each time, instead of using a default app.
        context.startActivity(Intent.createChooser(share, "Choose an app"));
    }


    /**
     * Creates the Volley queue on the first call and returns the same queue after that. It needs
     * the adapter's context.
     */
    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context);
        }
        return sharedQueue;
    }

    /**
     * Callback used when the user taps a card or its images. The model passed is the entry bound
     * to that holder.
     */
    public interface ActivityListener {
        void onActivityClick(ActivityModel ributes);
    }

    /**
     * Finds the entry with List.indexOf, so the first element equal to the argument is removed.
     * When nothing matches, the list and the view are left as they are.
     */
    private void removeActivity(ActivityModel activity) {

        int position = activities.indexOf(activity);
        if (position > -1) {
            activities.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Asks for media permissions with request code 10. The result goes to the hosting Activity's
     * onRequestPermissionsResult, so the context must be an Activity or the casts throw
     * ClassCastException. The share handler only calls this and returns, so the user must tap
     * share again after granting.
     */
    private void requestMediaPermissions() {
        String[] permissions = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) ?
                new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO} :
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // the rationale results are queried but not acted upon
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_VIDEO);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
        // Called after the rationale checks, whatever they return.
        ActivityCompat.requestPermissions((Activity) context, permissions, 10);
    }

    /**
     * Posts a like (like = "1") or an unlike (like = "0") for one activity. likeEnabled is set back
     * to true when the request ends, whatever its outcome, or at once when there is no network.
     * arg_reportText and arg_sameChallenge are accepted but not sent.
     */
    private void sendLikeRequest(final String arg_riderId, final String arg_activityId, final String arg_like, final String arg_report, final String arg_reportText, final String arg_sameChallenge) {

        // With no network the tap is dropped, but the counts and the list entry were already
        // changed by the caller.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            NetworkUtil.showNoConnection(context);
            likeEnabled = true;
            return;
        }

        // One RequestQueue is created on first use and shared by all likes and reports.
        RequestQueue requestQueue = getRequestQueue();
        // The server replies with JSON holding resultStatus and reportStatus, read as strings.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LIKE_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                likeEnabled = true;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when a key is absent. That case is caught
                    // below and only logged, and likeEnabled has already been set back to true.
                    String result = jsonObject.getString("resultStatus");
                    String report = jsonObject.getString("reportStatus");

                    if (result.equalsIgnoreCase("true")) {

                        likeEnabled = true;

                    } else {
                        // When resultStatus is not "true", the server's reportStatus text is shown
                        // as a toast. The optimistic count and icon change made by the caller
                        // stays as it is.
                        Toast.makeText(context, report, Toast.LENGTH_SHORT).show();


                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                Log.e("Response", response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A network or server error also sets the flag back to true, so the user can tap
                // again. The optimistic count change stays on screen.
                likeEnabled = true;
                Toast.makeText(context,R.string.error_message, Toast.LENGTH_SHORT).show();
                Log.e("error", "" + error);
            }
        }) {

            // Volley calls getParams when it builds the form-encoded POST body. The values come
            // from the enclosing method's final arguments and the organization string resource.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("rider_id", arg_riderId);
                params.put("activityID", arg_activityId);
                params.put("like", arg_like);
                params.put("report", arg_report);
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.d("likeparams", "" + params);
                return params;
            }
        };
        // The request is added to the queue before its retry policy and cache flag are set.
        requestQueue.add(stringRequest);
        // A retry count of -1 leaves no attempt remaining after the first, so the like is posted
        // once with no retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                1f));
        // The response is not stored in Volley's cache, so a later like or unlike is always sent
        // to the server.
        stringRequest.setShouldCache(false);
    }

    /**
     * Posts a report with report flag and text for one activity. It shows a progress dialog while
     * waiting. On success it closes both the progress dialog and the report dialog passed in. When
     * resultStatus is not "true", the report dialog stays open and the server's text is shown, so
     * the user can try again. With no network it returns before showing the progress dialog, and
     * the report dialog stays open.
     */
    final void sendReportRequest(final String arg_activityId, final String arg_report, final String arg_reportText, AlertDialog dialog) {

        // The rider id is read again on each call, so a changed preference is picked up by the
        // next report.
        riderId = PrefsHelper.getString2("riderID", "", context);
        if (!NetworkUtil.isNetworkAvailable(context)) {
            NetworkUtil.showNoConnection(context);
            return;
        }

        RequestQueue requestQueue = getRequestQueue();

        // The progress dialog is closed in both callbacks, so it never outlives the request's
        // result.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.LIKE_REPORT_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String result = jsonObject.getString("resultStatus");
                    String reportstatus = jsonObject.getString("reportStatus");

                    if (result.equalsIgnoreCase("true")) {
                        progressDialog.dismiss();
                         dialog.dismiss();
                        Toast.makeText(context, reportstatus, Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context,reportstatus, Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
                Log.e("Response", response);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On an error only the progress dialog is closed, and the report dialog stays open
                // for another submit.
                progressDialog.dismiss();
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                Log.e("error", "" + error);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The id comes from the adapter field set at the top of this method. It is not the
                // holder's riderId.
                params.put("rider_id", riderId);
                params.put("activityID", arg_activityId);
                params.put("report", arg_report);
                params.put("reportText", arg_reportText);
                return params;
            }
        };
        // Same retry policy as the like request: one attempt, with no caching.
        requestQueue.add(stringRequest);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                0,
                -1,
                1f));
        stringRequest.setShouldCache(false);
    }

    /**
     * Appends to the end and tells the RecyclerView about one inserted row at the new last index.
     * For example, a list of 5 becomes 6 and index 5 is announced.
     */
    public void addActivity(ActivityModel arributes) {

        activities.add(arributes);
        notifyItemInserted(activities.size() - 1);
    }

    /**
     * Appends every element and makes no notify call. The RecyclerView learns about the new rows
     * only when the caller notifies it.
     */
    public void addActivities(List<ActivityModel> activities) {

        this.activities.addAll(activities);
    }

    /**
     * The flag is set before the blank model is added, so when that row is laid out,
     * getItemViewType already reports it as type 0. A second call would add a second blank entry,
     * but only the last one is treated as the footer.
     */
    public void addLoadingFooter() {
        hasLoadingFooter = true;
        addActivity(new ActivityModel());
    }

    /**
     * Passes the tap to the listener given to the constructor. The listener must not be null.
     */
    public void notifyActivityClick(ActivityModel pack) {
        listener.onActivityClick(pack);
    }

    /**
     * Removes index 0 again and again, with one notifyItemRemoved each time, until getItemCount is
     * 0. A footer entry is removed too, but hasLoadingFooter is left as it is.
     */
    public void clearActivities() {
        while (getItemCount() > 0) {
            removeActivity(getActivity(0));
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    ActivityModel getActivity(int pos) {
        return activities.get(pos);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // All the per-row work happens in the holder's bind, with the adapter position given as
        // the list index.
        holder.bind(position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType, which returns only 0 or 1.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));

            case 1:
                return new ActivityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.leaguetimeline_adapter, parent, false));

        }
        return null;
    }

    /**
     * Removes whatever entry is last, so the list must not be empty, and addLoadingFooter must
     * have been the last append. On an empty list getActivity(-1) throws. The flag is cleared
     * first, so the new last row is treated as a card again.
     */
    public void removeLoadingFooter() {
        hasLoadingFooter = false;

        int position = activities.size() - 1;
        ActivityModel activity = getActivity(position);

        // Entries in the list are model objects, so this check passes for any entry that is not
        // null.
        if (activity != null) {
            activities.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Compresses the bitmap to PNG in memory, writes it under the app's external Pictures
     * directory using the given name, and then opens the share chooser. PNG is lossless, so the
     * quality value of 100 has no effect. A file with the same name is overwritten. Errors from
     * opening or writing the file are printed, and the share is skipped.
     */
    public void saveBitmap(Bitmap Finalbitmap, String name) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Finalbitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        String root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        File myDir = new File(root);

        File file = new File(myDir, name);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(byteArray);
            fos.close();
            // The share chooser opens only after the file is fully written and closed.
            shareFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces one star in a Starlist card after a like or unlike. A new StarItem copies the old
     * one's fields but takes the new count and myLike value. It is stored at pos in starList. Then
     * a new ActivityModel holding only the category and that starList replaces the card at
     * adapterPosition. Example: a star with count "4" that is liked becomes count "5" with myLike
     * "1". The liked flag is copied unchanged from the old star. No notify call is made, because
     * the caller has already updated the views.
     */
    public void updateLikeState(int pos, ArrayList<StarItem> starList, StarItem star, String likeCount, String isLike, int adapterPosition, List<ActivityModel> activities, ActivityModel pack) {


        StarItem starItem = new StarItem();
        starItem.setPhotoUrl(star.getPhotoUrl());
        starItem.setDate(star.getDate());
        starItem.setLogoUrl(star.getLogoUrl());
        starItem.setFirstName(star.getFirstName());
        starItem.setLastName(star.getLastName());
        starItem.setLeagueName(star.getLeagueName());
        starItem.setStarDistance(star.getStarDistance());
        starItem.setAvgSpeed(star.getAvgSpeed());
        starItem.setStarTime(star.getStarTime());
        starItem.setMyLike(isLike);
        starItem.setLikeCount(likeCount);
        starItem.setCommentCount(star.getCommentCount());
        starItem.setActivityId(star.getActivityId());
        starItem.setOwnerId(star.getOwnerId());
        starItem.setLiked(star.isLiked());
        // starList is the same list the StarTimelineAdapter was given, so that adapter sees the
        // new item without being told.
        starList.set(pos, starItem);
        ActivityModel activityModel = new ActivityModel();
        activityModel.setCategory(pack.getCategory());
        activityModel.setStarList(starList);
        activities.set(adapterPosition, activityModel);

    }

    /**
     * Replaces the card at pos with a rebuilt ActivityModel that carries the new like count and
     * likedByMe value. Only the fields listed here are copied. Any other field, such as level,
     * takes whatever a new ActivityModel holds. No notify call is made, because the holder has
     * already changed its own views.
     */
    public void copyActivity(int pos, List<ActivityModel> activities, ActivityModel pack, String likeCount, String isLike) {
        ActivityModel activity = new ActivityModel();
        activity.setCategory(pack.getCategory());
        activity.setActivityMode(pack.getActivityMode());
        activity.setAvgSpeed(pack.getAvgSpeed());
        activity.setDistance(pack.getDistance());
        activity.setRideDate(pack.getRideDate());
        activity.setRideTime(pack.getRideTime());
        activity.setActivityId(pack.getActivityId());
        activity.setChallengeId(pack.getChallengeId());
        activity.setElapsedTime(pack.getElapsedTime());
        activity.setAccessType(pack.getAccessType());
        activity.setErrorText(pack.getErrorText());
        activity.setMapAccess(pack.getMapAccess());
        activity.setDataAccess(pack.getDataAccess());
        activity.setName(pack.getName());
        activity.setLikeCount(likeCount);
        activity.setLikedByMe(isLike);
        activity.setCommentCount(pack.getCommentCount());
        activity.setReportCount(pack.getReportCount());
        activity.setActivityName(pack.getActivityName());
        activity.setDescription(pack.getDescription());
        activity.setChallengeName(pack.getChallengeName());
        activity.setCalories(pack.getCalories());
        activity.setProfileIcon(pack.getProfileIcon());
        activity.setDeviceType(pack.getDeviceType());
        activity.setSame(pack.getSame());
        activity.setImages(pack.getImages());
        activity.setVersus(pack.getVersus());
        activity.setOppRiderId(pack.getOppRiderId());
        activity.setMoves(pack.getMoves());
        activity.setGoals(pack.getGoals());
        activity.setWebUrl(pack.getWebUrl());
        activity.setMatchId(pack.getMatchId());
        activity.setActivityBase(pack.getActivityBase());
        activity.setPace(pack.getPace());
        activity.setSets(pack.getSets());
        activity.setLevelHide(pack.getLevelHide());
        activity.setFlag(pack.getFlag());
        activity.setImportApp(pack.getImportApp());
        activity.setTimelineCardType(pack.getTimelineCardType());
        activity.setSteps(pack.getSteps());
        // Cover image and created date are copied only for Starsofmonth cards. getCategory must
        // not be null here.
        if (pack.getCategory().equalsIgnoreCase("Starsofmonth")) {
            activity.setCoverImg(pack.getCoverImg());
            activity.setCreatedDate(pack.getCreatedDate());
        }
        activities.set(pos, activity);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return activities == null ? 0 : activities.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes whenever entries before it are added or
        // removed.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 11 entries and a footer, position 10 is type 0 and positions 0 to 9 are
        // type 1. Without a footer, every position is type 1.
        return (hasLoadingFooter && position == activities.size() - 1) ? 0 : 1;
    }

    /**
     * One inflated layout holds every card variant: the activity card, the winner card with its
     * star list, the rewards card and the stars-of-the-month card. bind switches them on and off
     * with visibility, and has to reset what an earlier row may have shown, because holders are
     * recycled.
     */
    public class ActivityViewHolder extends BaseViewHolder implements ViewPager.OnPageChangeListener {
        LinearLayout reportLayout;
        LinearLayout viewClickLayout;
        LinearLayout commentLayout;
        LinearLayout shareLayout;
        LinearLayout cardLayout;
        LinearLayout clickLayout;
        LinearLayout likeLayout;
        LinearLayout ashtaChammaLayout;
        LinearLayout flagLayout;
        LinearLayout imagesLayout;
        LinearLayout imageRowLayout;
        LinearLayout cricketDataLayout;
        LinearLayout bowlingLayout;
        LinearLayout inningsStartLayout;
        LinearLayout inningsOverLayout;
        LinearLayout centuryLayout;
        LinearLayout dayLayout;
        LinearLayout dateLayout;
        LinearLayout plankLayout;
        LinearLayout followingLayout;
        LinearLayout teamsLayout;
        LinearLayout imagesPlankLayout;
        LinearLayout headerLayout;
        LinearLayout topPlayersLayout;
        LinearLayout cardLayoutMiddle;
        LinearLayout cardLayoutBottom;
        LinearLayout distanceLayout;
        LinearLayout avgSpeedLayout;
        LinearLayout elapsedTimeLayout;
        LinearLayout activityNameLayout;
        LinearLayout graphLayout;

        TextView kmText;
        TextView likesLabelText;
        TextView likeLabelText;
        TextView durationText;
        TextView distanceText;
        TextView avgSpeedText;
        TextView kmhText;
        TextView durationLabelText;
        TextView locationValueText;
        TextView rideDateValueText;
        TextView distanceValueText;
        TextView challengeNameText;
        TextView attText;
        TextView timeText;
        TextView elapsedText;
        TextView elapseTimeText;
        TextView nameText;
        TextView complimentsText, goalsText, movesText;
        TextView moreText;
        TextView activityNameText;
        TextView likeCountText;
        TextView commentCountText;
        TextView reportCountText;

        TextView team1NameText, team2NameText, oversText, maidensText, runsText, wicketsText, economyText, rateText, ballsText;
        TextView foursText, sixesText, strikeRateText;

        ImageView likeIcon;
        ImageView unlikeIcon;
        ImageView starsMonthImage, flagInfoImage, graphImage;

        BarChart severityChart;

        RelativeLayout badgesLayout;
        CircleImageView activityImage;
        TextView matchDateText;
        TextView matchResultText;
        TextView team2ScoreText;
        ImageView giftImage;
        ImageView commentIcon;
        CardView rewardsCard;
        TextView levelText;
        TextView flagText;

        LinearLayout winnerCard;
        CardView starsOfMonthCard;
        RecyclerView adRecycler;
        RecyclerView starsRecycler;
        RecyclerView dataRecycler;

        /**
         * Read once when the holder is created. A holder keeps the value it started with even if
         * the preference changes later.
         */
        String riderId;
        TextView historyDayText;
        TextView historyDateText;
        Animation blinkAnimation = AnimationUtils.loadAnimation(context, R.anim.blink);
        TextView importAppText;


        /**
         * Looks up every view once. Recycled holders reuse these references on every bind.
         */
        ActivityViewHolder(View itemView) {
            super(itemView);

            rideDateValueText = itemView.findViewById(R.id.ridedateValue);
            locationValueText = itemView.findViewById(R.id.locationValue);
            distanceValueText = itemView.findViewById(R.id.distanceValue);
            challengeNameText = itemView.findViewById(R.id.tvchallengeName);
            cardLayout = itemView.findViewById(R.id.cardview);
            cardLayoutMiddle = itemView.findViewById(R.id.cardview1);
            cardLayoutBottom = itemView.findViewById(R.id.cardview2);
            attText = itemView.findViewById(R.id.att);
            timeText = itemView.findViewById(R.id.timeValue);
            elapsedText = itemView.findViewById(R.id.eltime);
            nameText = itemView.findViewById(R.id.tv_name);
            moreText = itemView.findViewById(R.id.tv_more);

            likeIcon = itemView.findViewById(R.id.img_like);
            unlikeIcon = itemView.findViewById(R.id.img_un_like);
            activityImage = itemView.findViewById(R.id.img_activity);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            commentCountText = itemView.findViewById(R.id.tv_comment_count);
            commentIcon = itemView.findViewById(R.id.comment_image);
            reportCountText = itemView.findViewById(R.id.tv_report_count);

            riderId = PrefsHelper.getString2("riderID", "", context);
            activityNameLayout = (LinearLayout) itemView.findViewById(R.id.ll_ActivityName);
            activityNameText = itemView.findViewById(R.id.tv_activityname);
            likeLabelText = itemView.findViewById(R.id.like_tv);
            likesLabelText = itemView.findViewById(R.id.likes_tv);
            likeLayout = (LinearLayout) itemView.findViewById(R.id.linear_like);
            viewClickLayout = itemView.findViewById(R.id.ll_view_click);
            viewClickLayout.setDrawingCacheEnabled(true);
            commentLayout = itemView.findViewById(R.id.ll_comment);
            shareLayout = itemView.findViewById(R.id.ll_share);
            plankLayout = itemView.findViewById(R.id.ll_plank);

            distanceLayout = itemView.findViewById(R.id.ll_distance);
            avgSpeedLayout = itemView.findViewById(R.id.ll_avg_speed);
            elapsedTimeLayout = itemView.findViewById(R.id.ll_el_time);

            durationText = itemView.findViewById(R.id.tv_duration);
            distanceText = itemView.findViewById(R.id.tv_distance);
            kmText = itemView.findViewById(R.id.tv_km);
            kmhText = itemView.findViewById(R.id.tv_kmh);
            avgSpeedText = itemView.findViewById(R.id.tv_avg_speed);

            dataRecycler = itemView.findViewById(R.id.rv_data);
            adRecycler = itemView.findViewById(R.id.adv);
            followingLayout = itemView.findViewById(R.id.ll_following);
            teamsLayout = itemView.findViewById(R.id.ll_teams);
            bowlingLayout = itemView.findViewById(R.id.ll_bowlingtrigger);
            centuryLayout = itemView.findViewById(R.id.ll_centuarytrigger);
            cricketDataLayout = itemView.findViewById(R.id.ll_cricketdatatriggers);
            inningsStartLayout = itemView.findViewById(R.id.ll_inningstart);
            inningsOverLayout = itemView.findViewById(R.id.ll_inningovertrigger);
            matchDateText = itemView.findViewById(R.id.tv_match_date);
            matchResultText = itemView.findViewById(R.id.tv_match_result);
            team2ScoreText = itemView.findViewById(R.id.team2Score);
            topPlayersLayout = itemView.findViewById(R.id.ll_topplayes);
            imagesLayout = itemView.findViewById(R.id.ll_images);
            imagesPlankLayout = itemView.findViewById(R.id.ll_images_plank);
            imageRowLayout = itemView.findViewById(R.id.img_layout);
            headerLayout = itemView.findViewById(R.id.ll_header);
            starsOfMonthCard = itemView.findViewById(R.id.starsofmonth);

            team1NameText = itemView.findViewById(R.id.team1name);
            team2NameText = itemView.findViewById(R.id.team2name);
            oversText = itemView.findViewById(R.id.oversvalue);
            maidensText = itemView.findViewById(R.id.mvalues);
            runsText = itemView.findViewById(R.id.runvalues);
            wicketsText = itemView.findViewById(R.id.wicketvalues);
            economyText = itemView.findViewById(R.id.ervalues);
            rateText = itemView.findViewById(R.id.rvalues);
            ballsText = itemView.findViewById(R.id.bollsvaule);

            foursText = itemView.findViewById(R.id.foursvalue);
            sixesText = itemView.findViewById(R.id.sixesvalue);
            strikeRateText = itemView.findViewById(R.id.srvalues);
            rewardsCard = itemView.findViewById(R.id.rewardscard);
            giftImage = itemView.findViewById(R.id.ivgift);
            complimentsText = itemView.findViewById(R.id.tvcopms);
            movesText = itemView.findViewById(R.id.tvmoves);
            goalsText = itemView.findViewById(R.id.tvgoals);
            ashtaChammaLayout = itemView.findViewById(R.id.ll_astachamma);

            reportLayout = itemView.findViewById(R.id.ll_report);
            durationLabelText = itemView.findViewById(R.id.textduration);
            elapseTimeText = itemView.findViewById(R.id.tv_elapse_time);
            winnerCard = itemView.findViewById(R.id.winnercard);
            starsRecycler = itemView.findViewById(R.id.star_recycle);
            starsMonthImage = itemView.findViewById(R.id.ivstarsmonth);
            // Uses the same id as viewClickLayout, so both fields refer to the same view.
            clickLayout = itemView.findViewById(R.id.ll_view_click);
            badgesLayout = itemView.findViewById(R.id.ll_badges);
            levelText = itemView.findViewById(R.id.tv_levelvalue);

            flagText = itemView.findViewById(R.id.flag);
            flagLayout = itemView.findViewById(R.id.flaglayout);
            flagInfoImage = itemView.findViewById(R.id.flaginfo);
            severityChart = itemView.findViewById(R.id.severityBarChart);
            graphLayout = itemView.findViewById(R.id.graphlayout);
            importAppText = itemView.findViewById(R.id.import_app);

            dayLayout = itemView.findViewById(R.id.ll_day);
            dateLayout = itemView.findViewById(R.id.ll_date);
            historyDayText = itemView.findViewById(R.id.histro_day);
            historyDateText = itemView.findViewById(R.id.histro_date);
            graphImage = itemView.findViewById(R.id.iv_graph_img);

        }


        /**
         * Nothing is released when the holder is unbound.
         */
        @Override
        protected void unbind() {

        }

        /**
         * Reads the entry at pos and configures the card by category. "activity" and
         * "Starsofmonth" share the like, comment, share and report handlers. "Starlist" fills a
         * horizontal star list. Any other category shows the rewards card. Every category gets the
         * item click at the end.
         */
        @Override
        public void bind(int pos) {
            super.bind(pos);
            ActivityModel activity = activities.get(pos);
            // getCategory must not be null. Surrounding spaces are removed before the category
            // comparisons.
            String category = activity.getCategory().trim();
            final String distance;
            String avgSpeed;
            Log.d("myposition", pos + "");
            // These rows are hidden first, because a recycled holder may still show them from an
            // earlier entry. The branches below turn them on again only where needed.
            flagLayout.setVisibility(View.GONE);
            graphLayout.setVisibility(View.GONE);
            importAppText.setVisibility(View.GONE);
            dayLayout.setVisibility(View.GONE);
            dateLayout.setVisibility(View.GONE);


            if (category.equalsIgnoreCase("activity") || category.equalsIgnoreCase("Starsofmonth")) {
                final String activityId = activity.getActivityId();
                final String challengeId = activity.getChallengeId();
                final boolean sameChallenge = activity.isSame();
                String activityBase = "";
                String calories = "0.0";
                final String elapsedTime;
                String rideDate;
                String rideTime;
                String activityName;
                String activityMode = "";
                String name;
                final String description;
                String likeCount;
                // Set only in the "activity" branch. For Starsofmonth it stays null, and that null
                // is what ShareActivity would receive as the image list.
                ArrayList<String> images = null;
                List<String> gold;
                final String profileIcon;
                String likedByMe;
                String commentCount;
                String reportCount;
                String versus;
                String goals;
                String moves;
                String playerId;
                String levelHide;
                String level;
                if (category.equalsIgnoreCase("activity")) {
                    winnerCard.setVisibility(View.GONE);
                    cardLayout.setVisibility(View.VISIBLE);
                    rewardsCard.setVisibility(View.GONE);
                    clickLayout.setVisibility(View.VISIBLE);
                    starsOfMonthCard.setVisibility(View.GONE);
                    // The flag row appears only when the flag is non-empty and not "0". Its title
                    // comes from preferences.
                    if (!activity.getFlag().isEmpty() && !activity.getFlag().equalsIgnoreCase("0")) {
                        flagText.setText(PrefsHelper.getString2("flagtitle", "", context));
                        flagLayout.setVisibility(View.VISIBLE);
                    } else {
                        flagLayout.setVisibility(View.GONE);
                    }
                    // The info icon opens a dialog with a transparent window background. The
                    // dialog text comes from preferences, and the close icon dismisses it.
                    flagInfoImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = LayoutInflater.from(context);
                            final View dialogView = inflater.inflate(R.layout.dialog_donation_info, null);
                            builder.setView(dialogView);
                            TextView tvtextdata = dialogView.findViewById(R.id.textdata);
                            ImageView ivclose = dialogView.findViewById(R.id.close);
                            tvtextdata.setText(PrefsHelper.getString2("flagdescription", "Ridewell", context));
                            final AlertDialog donationdialog = builder.create();
                            donationdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            donationdialog.setCancelable(true);
                            donationdialog.show();
                            ivclose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    donationdialog.dismiss();
                                }
                            });
                        }
                    });
                    rideDate = activity.getRideDate();
                    rideTime = activity.getRideTime();
                    avgSpeed = activity.getAvgSpeed();
                    distance = activity.getDistance();
                    elapsedTime = activity.getElapsedTime();
                    name = activity.getName();
                    description = activity.getDescription();
                    likedByMe = activity.getLikedByMe();
                    likeCount = activity.getLikeCount();
                    commentCount = activity.getCommentCount();
                    reportCount = activity.getReportCount();
                    activityName = activity.getActivityName();
                    calories = activity.getCalories();
                    profileIcon = activity.getProfileIcon();
                    activity.getServiceId();
                    activityMode = activity.getActivityMode();
                    activityBase = activity.getActivityBase();
                    // Screen width in pixels. It sizes the image views below and the shared
                    // imageOptions.
                    int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                    imageOptions.override(width, WindowManager.LayoutParams.MATCH_PARENT);

                    images = activity.getImages();
                    gold = new ArrayList<>();
                    versus = activity.getVersus();
                    goals = activity.getGoals();
                    moves = activity.getMoves();
                    playerId = activity.getOppRiderId();
                    levelHide = activity.getLevelHide();
                    level = activity.getLevel();
                    levelText.setText(level);
                    badgesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                    // Images added by an earlier bind are cleared, or a recycled card would show
                    // them along with the new ones.
                    imagesLayout.removeAllViews();
                    imagesPlankLayout.removeAllViews();
                    if (pageType.equalsIgnoreCase("friendpage")) {
                        activityImage.setVisibility(View.GONE);
                    } else {
                        // The profile icon is loaded with the cropped options when the URL is
                        // non-null and non-empty. Otherwise the default image is shown.
                        if (profileIcon != null && (!profileIcon.equalsIgnoreCase("") || !profileIcon.isEmpty())) {
                            Glide.with(context)
                                    .load(profileIcon)
                                    .apply(imageOptions)
                                    .into(activityImage);
                        } else {
                            activityImage.setImageResource(R.drawable.defaultimg);
                        }

                    }
                    Log.d("profileurl", "zeno" + (profileIcon) + rideDate + rideTime);


                    // Images are shown only when the activity mode is non-empty and the image list
                    // has at least one entry. The list must not be null here.
                    if (!activityMode.equals("") && images.size() != 0) {
                        imagesLayout.setVisibility(View.VISIBLE);
                        imageRowLayout.setVisibility(View.VISIBLE);
                        imagesLayout.removeAllViews();

                        for (int i = 0; i < images.size(); i++) {
                            // A single image on a plank, time-based, count-based, steps or
                            // histogram card goes into the full-width plank container without
                            // cropping. Because the size is 1, the loop runs once.
                            if ((activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased") || activityMode.equalsIgnoreCase("Steps") || activity.getTimelineCardType().equalsIgnoreCase("histogram")) && images.size() == 1) {

                                imagesPlankLayout.setVisibility(View.VISIBLE);
                                imagesLayout.setVisibility(View.GONE);
                                imagesPlankLayout.removeAllViews();
                                ImageView iv = new ImageView(context);
                                imagesPlankLayout.addView(iv);
                                iv.setAdjustViewBounds(true);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.MATCH_PARENT);
                                params.setMargins(2, 0, 2, 0);
                                iv.setLayoutParams(params);
                                Glide.with(context)
                                        .load(images.get(i))
                                        .apply(placeholderOptions)
                                        .into(iv);

                            } else {
                                // The report row is hidden here, but the sameChallenge block
                                // further down sets its final visibility.
                                reportLayout.setVisibility(View.GONE);

                                imagesLayout.setVisibility(View.VISIBLE);
                                imagesPlankLayout.setVisibility(View.GONE);
                                ImageView iv = new ImageView(context);
                                imagesLayout.addView(iv);
                                iv.setAdjustViewBounds(true);
                                LinearLayout.LayoutParams params;
                                // A single image spans the full width. With several images each
                                // one is 20 px narrower. Example: width 1080 with 3 images gives
                                // three 1060 px views, each with 2 px side margins.
                                if (images.size() == 1) {

                                    params = new LinearLayout.LayoutParams(width, WindowManager.LayoutParams.MATCH_PARENT);
                                } else {
                                    params = new LinearLayout.LayoutParams(width - 20, WindowManager.LayoutParams.MATCH_PARENT);
                                }

                                params.setMargins(2, 0, 2, 0);
                                iv.setLayoutParams(params);
                                // On those card types the first image is loaded without cropping,
                                // and the rest are cropped to the centre.
                                if ((activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased") || activityMode.equalsIgnoreCase("Steps") || activity.getTimelineCardType().equalsIgnoreCase("histogram")) && i == 0)
                                    Glide.with(context)
                                            .load(images.get(i))
                                            .apply(placeholderOptions)
                                            .into(iv);

                                else
                                    Glide.with(context)
                                            .load(images.get(i))
                                            .apply(imageOptions)
                                            .into(iv);

                            }
                        }

                    } else {
                        imagesLayout.setVisibility(View.GONE);
                        imagesPlankLayout.setVisibility(View.GONE);
                        imageRowLayout.setVisibility(View.GONE);

                    }
                    // Taps on either image container report the entry to the listener, just as a
                    // tap on the whole item does.
                    imagesPlankLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyActivityClick(activity);
                        }
                    });
                    imagesLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            notifyActivityClick(activity);
                        }
                    });
                    activityImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The full-size popup opens only when the image is not the default
                            // placeholder. The comparison uses the drawables' constant state.
                            if (!Objects.equals(activityImage.getDrawable().getConstantState(), context.getResources().getDrawable(R.drawable.defaultimg).getConstantState())) {
                                FullPhotoPopup popup = new FullPhotoPopup(context, R.layout.popup_photo_full, activityImage, profileIcon, null);
                            }
                        }
                    });
                    if (!name.isEmpty()) name.substring(0, 1).toUpperCase();

                    // An empty average speed is shown as "0.00". getAvgSpeed must not be null.
                    String speedText = avgSpeed;
                    if (speedText.length() == 0) {
                        speedText = "0.00";
                    }

                    likeIcon.setColorFilter(context.getResources().getColor(R.color.colorDarkLight));


                    // "1" means the current user already liked the entry. In that case the unlike
                    // icon is shown, and tapping it removes the like.
                    if (likedByMe.equals("1")) {
                        likeIcon.setVisibility(View.GONE);
                        unlikeIcon.setVisibility(View.VISIBLE);
                    } else {
                        likeIcon.setVisibility(View.VISIBLE);
                        unlikeIcon.setVisibility(View.GONE);
                    }

                    // The literal string "null" counts as no date. The date text is then cleared
                    // and the "at" label is hidden.
                    if (!rideDate.equals("null")) {
                        rideDateValueText.setText(rideDate);
                        attText.setVisibility(View.VISIBLE);
                    } else {
                        rideDateValueText.setText("");
                        attText.setVisibility(View.GONE);
                    }

                    locationValueText.setText(speedText);
                    if (!rideTime.equals("null")) {
                        timeText.setText(rideTime);
                    } else {
                        timeText.setText("");
                    }

                    elapsedText.setText(elapsedTime);
                    elapseTimeText.setText("Elapsed Time");
                    nameText.setText(name);

                    // Example: challenge name "Cup" with activity name "Morning" shows "Cup -
                    // Morning". With no challenge name, only the activity name is shown.
                    if (!activity.getChallengeName().equalsIgnoreCase("")) {
                        if (activityName.equals(""))
                            activityNameText.setText(activity.getChallengeName());
                        else
                            activityNameText.setText(activity.getChallengeName() + " - " + activityName);
                    } else {
                        activityNameText.setText(activityName);
                    }

                    likeCountText.setText(likeCount);
                    // parseInt throws NumberFormatException when the count is not an integer.
                    // Counts of 0 and 1 use the singular label, and 2 or more use the plural.
                    if (Integer.parseInt(likeCount) > 1) {
                        likeLabelText.setText(context.getResources().getString(R.string.shabs));
                    } else {
                        likeLabelText.setText(context.getResources().getString(R.string.shab));
                    }

                    commentCountText.setText(commentCount);
                    distanceValueText.setText(distance);

                    // When isSame is true, the share row is shown only if the entry has images,
                    // and the report row is hidden otherwise. For other entries, report is shown
                    // and share is hidden.
                    if (sameChallenge) {
                        if (images.size() <= 0) {
                            shareLayout.setVisibility(View.GONE);
                            reportLayout.setVisibility(View.VISIBLE);
                        } else {
                            shareLayout.setVisibility(View.VISIBLE);
                            reportLayout.setVisibility(View.GONE);
                        }
                    } else {
                        reportLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);

                    }

                    // Plank, time-based and count-based cards show the duration row instead of
                    // distance and speed. Surya Namaskar and Push-Ups then reuse the distance row
                    // for pace and the duration row for sets.
                    if (activityMode.contains("Plank") || activityBase.equalsIgnoreCase("TimeBased") || activityBase.equalsIgnoreCase("CountBased")) {
                        plankLayout.setVisibility(View.VISIBLE);
                        distanceLayout.setVisibility(View.GONE);
                        avgSpeedLayout.setVisibility(View.GONE);
                        elapsedTimeLayout.setVisibility(View.GONE);
                        durationText.setText(elapsedTime);
                        ashtaChammaLayout.setVisibility(View.GONE);
                        followingLayout.setVisibility(View.VISIBLE);
                        if (activityMode.equalsIgnoreCase("Surya Namaskar")) {
                            durationLabelText.setText("Sets");
                            elapsedTimeLayout.setVisibility(View.VISIBLE);
                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceText.setText("Pace");
                            distanceValueText.setText(activity.getPace());
                            kmText.setText("SEC/SET");
                            durationText.setText(activity.getSets());
                        } else if (activityMode.equalsIgnoreCase("Push-Ups")) {
                            durationLabelText.setText("Push-Ups");
                            elapsedTimeLayout.setVisibility(View.VISIBLE);
                            distanceLayout.setVisibility(View.VISIBLE);
                            distanceText.setText("Pace");
                            distanceValueText.setText(activity.getPace());
                            kmText.setText("SEC/PUSHUP");
                            durationText.setText(activity.getSets());
                        } else {
                            durationLabelText.setText("Duration");
                        }

                    } else if (activityMode.equalsIgnoreCase("Stair Climbing")) {
                        distanceLayout.setVisibility(View.VISIBLE);
                        avgSpeedLayout.setVisibility(View.VISIBLE);
                        elapsedTimeLayout.setVisibility(View.VISIBLE);
                        plankLayout.setVisibility(View.GONE);
                        this.kmText.setVisibility(View.GONE);
                        distanceText.setText("Steps");
                        avgSpeedText.setText("Step Rate");
                        locationValueText.setText(avgSpeed);
                        kmhText.setText(" Steps/Min");
                        kmhText.setVisibility(View.VISIBLE);
                        ashtaChammaLayout.setVisibility(View.GONE);
                        followingLayout.setVisibility(View.VISIBLE);

                    } else if (activityMode.equalsIgnoreCase("Steps")) {
                        distanceLayout.setVisibility(View.VISIBLE);
                        avgSpeedLayout.setVisibility(View.VISIBLE);
                        dateLayout.setVisibility(View.GONE);
                        elapsedTimeLayout.setVisibility(View.VISIBLE);
                        plankLayout.setVisibility(View.GONE);
                        this.kmText.setVisibility(View.VISIBLE);
                        avgSpeedText.setText("Steps");
                        locationValueText.setText(activity.getSteps());
                        distanceValueText.setText(activity.getDistance());
                        kmhText.setVisibility(View.GONE);
                        ashtaChammaLayout.setVisibility(View.GONE);
                        followingLayout.setVisibility(View.VISIBLE);
                    } else if (activityMode.equalsIgnoreCase("Ashta Chamma")) {
                        ashtaChammaLayout.setVisibility(View.VISIBLE);
                        followingLayout.setVisibility(View.GONE);
                        complimentsText.setText(versus);
                        goalsText.setText("[" + goals + "]");
                        movesText.setText("[" + moves + "]");
                    } else {
                        // A histogram card shows the day of the week worked out from rideDate. For
                        // example, "05-Jan-24" is shown as "Friday". If the date cannot be parsed,
                        // the day text is cleared.
                        if (activity.getTimelineCardType().equalsIgnoreCase("histogram") || activityMode.equalsIgnoreCase("histogram")) {
                            dayLayout.setVisibility(View.VISIBLE);
                            dateLayout.setVisibility(View.VISIBLE);
                            avgSpeedLayout.setVisibility(View.GONE);
                            elapsedTimeLayout.setVisibility(View.GONE);
                            historyDateText.setText(rideDate);
                            String inputDate = rideDate;

                            String dayOfTheWeek = "";
                            SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH);
                            try {
                                Date date = displayFormat.parse(inputDate);
                                // The day name uses the device's default locale, while the parse
                                // above is fixed to English.
                                SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE"); // the day of the week spelled out completely
                                dayOfTheWeek = simpleDateformat.format(date);
                                historyDayText.setText(dayOfTheWeek);
                            } catch (ParseException e) {
                                historyDayText.setText("");
                                e.printStackTrace();
                            }
                            // Import text shows "from " followed by the trimmed name with its
                            // first letter in upper case. For example, "abc" becomes "from Abc". A
                            // blank name hides the line.
                            if (activity.getImportApp().trim().isEmpty()) {
                                importAppText.setVisibility(View.GONE);
                            } else {
                                importAppText.setVisibility(View.VISIBLE);
                                String capitalizedText = "";
                                if(!activity.getImportApp().isEmpty()){
                                    String importText = activity.getImportApp().trim();
                                    capitalizedText = importText.substring(0, 1).toUpperCase() + importText.substring(1);
                                }
                                importAppText.setText("from "+capitalizedText);
                            }
                        } else {
                            // Ordinary map activities show distance, average speed in KM/H, and
                            // moving time.
                            dayLayout.setVisibility(View.GONE);
                            dateLayout.setVisibility(View.GONE);
                            avgSpeedLayout.setVisibility(View.VISIBLE);
                            elapsedTimeLayout.setVisibility(View.VISIBLE);
                            distanceText.setText("Distance");
                            avgSpeedText.setText("Avg Speed");
                            locationValueText.setText(avgSpeed);
                            kmhText.setText(" KM/H");
                            kmhText.setVisibility(View.VISIBLE);
                            elapseTimeText.setText("Moving Time");
                        }
                        // These settings apply to both the histogram card and the ordinary card.
                        this.kmText.setText("Kms");
                        this.kmText.setVisibility(View.VISIBLE);
                        plankLayout.setVisibility(View.GONE);
                        distanceLayout.setVisibility(View.VISIBLE);
                        ashtaChammaLayout.setVisibility(View.GONE);
                        followingLayout.setVisibility(View.VISIBLE);
                    }

                    String finalDescription = description;
                    // The "more" link opens a plain dialog with the full description and an OK
                    // button that closes it.
                    moreText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(finalDescription);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog dialog = builder.create();
                            dialog.show();
                        }
                    });
                } else {

                    // The stars-of-the-month card shows its cover image and the like and comment
                    // counts. Share is always visible here, and report is hidden.
                    if (category.equalsIgnoreCase("Starsofmonth")) {
                        winnerCard.setVisibility(View.GONE);
                        cardLayout.setVisibility(View.VISIBLE);
                        rewardsCard.setVisibility(View.GONE);
                        clickLayout.setVisibility(View.GONE);
                        starsOfMonthCard.setVisibility(View.VISIBLE);
                        final String coverImg = activity.getCoverImg();
                        likedByMe = activity.getLikedByMe();
                        likeCount = activity.getLikeCount();
                        commentCount = activity.getCommentCount();
                        likeCountText.setText(likeCount);
                        if (Integer.parseInt(likeCount) > 1) {
                            likeLabelText.setText(context.getResources().getString(R.string.shabs));
                        } else {
                            likeLabelText.setText(context.getResources().getString(R.string.shab));
                        }
                        commentCountText.setText(commentCount);
                        likeIcon.setColorFilter(context.getResources().getColor(R.color.colorDarkLight));
                        shareLayout.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.GONE);
                        if (likedByMe.equals("1")) {
                            likeIcon.setVisibility(View.GONE);
                            unlikeIcon.setVisibility(View.VISIBLE);
                        } else {
                            likeIcon.setVisibility(View.VISIBLE);
                            unlikeIcon.setVisibility(View.GONE);
                        }

                        clickLayout.setVisibility(View.GONE);
                        starsOfMonthCard.setVisibility(View.VISIBLE);

                        Glide.with(context)
                                .load(coverImg)
                                .apply(placeholderOptions)
                                .into(starsMonthImage);
                    }
                }

                // Opens the likers screen. The activity id is passed only through the "activityID"
                // preference, not as an intent extra.
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        HashMap<String, String> params = new HashMap<>();
                        params.put("ChallengeName", challengeId);
                        params.put("RiderId", riderId);
                        params.put("ActivityId", activityId);
                        PrefsHelper.putString("activityID", activityId, context);

                        Intent intent = new Intent(context, LikedNameActivity.class);

                        context.startActivity(intent);

                    }
                });
                // The comment screen gets the activity and challenge ids as extras.
                commentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(context, CommentActivity.class);
                        intent.putExtra("activityID", activityId);
                        intent.putExtra("challengeID", challengeId);
                        context.startActivity(intent);
                    }
                });

                // For same-challenge entries, tapping the like icon opens the likers screen
                // instead of liking. Otherwise, when likeEnabled is true, the count goes up on
                // screen, the list entry is rebuilt, the icons swap and the like is posted.
                // Example: "3" becomes 4 and the plural label is used.
                likeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sameChallenge) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("ChallengeName", challengeId);
                            params.put("RiderId", riderId);
                            params.put("ActivityId", activityId);
                            PrefsHelper.putString("activityID", activityId, context);

                            Intent intent = new Intent(context, LikedNameActivity.class);

                            context.startActivity(intent);

                        } else {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("ChallengeName", challengeId);
                            params.put("RiderId", riderId);
                            params.put("ActivityId", activityId);

                            if (likeEnabled) {
                                likeEnabled = false;


                                int likesCount = Integer.parseInt(likeCountText.getText().toString());
                                likesCount++;
                                Log.e("addlike", likesCount + "");
                                likeCountText.setText(likesCount + "");
                                if (likesCount > 1) {
                                    likeLabelText.setText(context.getResources().getString(R.string.shabs));
                                } else {
                                    likeLabelText.setText(context.getResources().getString(R.string.shab));
                                }

                                // The entry is replaced in the list before the request is sent, so
                                // a rebind shows the new count even if the request fails.
                                getOuterAdapter().copyActivity(getAdapterPosition(), activities, activity, String.valueOf(likesCount), "1");

                                unlikeIcon.setVisibility(View.VISIBLE);
                                likeIcon.setVisibility(View.GONE);
                                // "like" and the challenge id fill the report-text and
                                // same-challenge slots of sendLikeRequest, which does not send
                                // them.
                                getOuterAdapter().sendLikeRequest(riderId, activityId, "1", "0", "like", challengeId);


                            }
                        }
                    }
                });

                // Mirror of the like handler: the count goes down and "0" is posted. Example: "1"
                // becomes 0 and the singular label is used.
                unlikeIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (sameChallenge) {
                            PrefsHelper.putString("activityID", activityId, context);
                            Intent intent = new Intent(context, LikedNameActivity.class);
                            context.startActivity(intent);

                        } else {
                            if (likeEnabled) {
                                likeEnabled = false;


                                int likesCount = Integer.parseInt(likeCountText.getText().toString());
                                likesCount--;

                                getOuterAdapter().copyActivity(getAdapterPosition(), activities, activity, String.valueOf(likesCount), "0");
                                Log.e("unlike", likesCount + "");
                                likeCountText.setText(likesCount + "");
                                if (likesCount > 1) {
                                    likeLabelText.setText(getOuterAdapter().context.getResources().getString(R.string.shabs));
                                } else {
                                    likeLabelText.setText(getOuterAdapter().context.getResources().getString(R.string.shab));
                                }

                                unlikeIcon.setVisibility(View.GONE);
                                likeIcon.setVisibility(View.VISIBLE);

                                getOuterAdapter().sendLikeRequest(riderId, activityId, "0", "0", "unlike", challengeId);

                            }

                        }
                    }
                });
                // Final copies, so the anonymous click listeners below can capture these locals.
                ArrayList<String> finalImages = images;
                String finalActivityMode = activityMode;
                String finalActivityBase = activityBase;
                // The timestamp is taken when the card is bound, not when share is tapped. Shares
                // from one binding therefore reuse the same file name, and the file is
                // overwritten. The pattern gives eight date digits, a "T" and six time digits.
                String awsTimeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

                shareLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without permission the tap only starts the request. Nothing is shared
                        // until the user taps again.
                        if(!hasStoragePermission()){
                            requestMediaPermissions();

                        }else {

                            // Map-based and walk, run, cycle or stair-climbing activities open
                            // ShareActivity with the images and stats. Histogram cards are the
                            // exception: they capture the card itself.
                            if ((finalActivityBase.equalsIgnoreCase("map")) || (finalActivityMode.contains("Walk")) || (finalActivityMode.contains("Run")) || finalActivityMode.contains("Cycle") || (finalActivityMode.contains("Walking")) || (finalActivityMode.contains("Running")) || finalActivityMode.contains("Cycling") || finalActivityMode.contains("Stair Climbing")) {

                                if (activity.getTimelineCardType().equalsIgnoreCase("histogram") || finalActivityMode.equalsIgnoreCase("histogram")) {
                                    shareBitmap = captureView(viewClickLayout);
                                    String filename = "share_" + awsTimeStamp + ".png";
                                    if (shareBitmap != null)
                                        saveBitmap(shareBitmap, filename);

                                } else {
                                    Intent intent = new Intent(context, ShareActivity.class);
                                    intent.putExtra("imageurl", finalImages);
                                    intent.putExtra("distance", activity.getDistance());
                                    intent.putExtra("eltime", activity.getElapsedTime());
                                    intent.putExtra("activity", finalActivityMode);
                                    intent.putExtra("avgSpeed", activity.getAvgSpeed());
                                    intent.putExtra("activityBase", finalActivityBase);
                                    context.startActivity(intent);
                                }
                            } else if (finalActivityBase.equalsIgnoreCase("CountBased") || finalActivityBase.equalsIgnoreCase("TimeBased") || finalActivityMode.contains("Plank")) {
                                Intent intent = new Intent(context, ShareActivity.class);
                                intent.putExtra("imageurl", finalImages);
                                intent.putExtra("distance", activity.getPace());
                                intent.putExtra("eltime", activity.getElapsedTime());
                                intent.putExtra("activity", finalActivityMode);
                                intent.putExtra("avgSpeed", activity.getSets());
                                intent.putExtra("activityBase", finalActivityBase);
                                context.startActivity(intent);
                            } else if (finalActivityMode.equalsIgnoreCase("Steps")) {
                                Intent intent = new Intent(context, ShareActivity.class);
                                intent.putExtra("imageurl", finalImages);
                                intent.putExtra("distance", activity.getDistance());
                                intent.putExtra("eltime", activity.getElapsedTime());
                                intent.putExtra("activity", finalActivityMode);
                                intent.putExtra("avgSpeed", activity.getSteps());
                                intent.putExtra("activityBase", finalActivityBase);
                                context.startActivity(intent);
                            } else {
                                if (category.equalsIgnoreCase("Starsofmonth")) {
                                    shareBitmap = captureView(starsMonthImage);

                                } else {
                                    shareBitmap = captureView(viewClickLayout);

                                }
                                String filename = "share_" + awsTimeStamp + ".png";
                                if (shareBitmap != null)
                                    saveBitmap(shareBitmap, filename);
                            }
                        }
                    }
                });
                // Same-challenge entries are treated as the user's own activity and cannot be
                // reported. Otherwise a report dialog with radio options and a free-text field
                // opens.
                reportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (sameChallenge) {
                            Toast.makeText(context, "You can't report your activity", Toast.LENGTH_SHORT).show();
                        } else {

                            HashMap<String, String> params = new HashMap<>();
                            params.put("ChallengeName", finalActivityBase);
                            params.put("RiderId", riderId);
                            params.put("ActivityId", activityId);


                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = LayoutInflater.from(context);

                            final View dialogView = inflater.inflate(R.layout.report_alert, null);
                            builder.setView(dialogView);
                            AlertDialog report_dialog = builder.create();

                            report_dialog.show();
                            // The dialog window is given a transparent background, so the layout's
                            // own shape shows.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Window window = report_dialog.getWindow();
                                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }

                            reportInput = (EditText) dialogView.findViewById(R.id.et_report);

                            final RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.r_report);
                            Button submitBtn = (Button) dialogView.findViewById(R.id.btn_submit);
                            RadioButton rbFive = (RadioButton) dialogView.findViewById(R.id.rb_five);


                            // The fifth option toggles the free-text field.
                            rbFive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                                    if (isCheck) {
                                        reportInput.setVisibility(View.VISIBLE);
                                    } else {
                                        reportInput.setVisibility(View.GONE);
                                    }
                                }
                            });

                            // Options one to four use their radio text as the report. Option five
                            // uses the typed text, and empty text shows an error and stops. With
                            // nothing checked, the id is -1 and "none" leads to a toast.
                            submitBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    String selected = "none";
                                    int checked = group.getCheckedRadioButtonId();
                                    // When nothing is checked, findViewById(-1) returns null, but
                                    // none of the cases match, so it is never dereferenced.
                                    final RadioButton radioButton = (RadioButton) dialogView.findViewById(checked);

                                    switch (checked) {
                                        case R.id.rb_one:
                                            selected = radioButton.getText().toString();
                                            break;
                                        case R.id.rb_two:
                                            selected = radioButton.getText().toString();

                                            break;
                                        case R.id.rb_three:
                                            selected = radioButton.getText().toString();

                                            break;
                                        case R.id.rb_four:
                                            selected = radioButton.getText().toString();

                                            break;
                                        case R.id.rb_five:
                                            selected = "other";
                                            break;
                                    }

                                    if (selected.contentEquals("other")) {
                                        reportInput.setVisibility(View.VISIBLE);
                                        selected = reportInput.getText().toString();
                                        if (selected.length() == 0) {
                                            reportInput.requestFocus();
                                            reportInput.setError("Please enter report");
                                            return;
                                        }
                                    } else if (selected.contentEquals("none")) {
                                        Toast.makeText(context, "Please select report", Toast.LENGTH_LONG).show();

                                        return;
                                    } else {
                                        reportInput.setVisibility(View.GONE);

                                    }

                                    // The report flag is "1". The dialog is passed along so a
                                    // successful response can close it.
                                    sendReportRequest(activityId, "1", selected, report_dialog);

                                }
                            });
                        }

                    }
                });

            } else if (category.equalsIgnoreCase("Starlist")) {
                winnerCard.setVisibility(View.VISIBLE);
                rewardsCard.setVisibility(View.GONE);
                cardLayout.setVisibility(View.GONE);
                // The star list scrolls horizontally inside the winner card. A new adapter is made
                // on every bind.
                starsRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                ArrayList<StarItem> starList = activity.getStarList();
                // The like state of each star is handled here. Likes use the star's own count
                // view, unlikes use likeCountText from the outer card, and both share likeEnabled
                // with the activity cards.
                StarTimelineAdapter starsAdapter = new StarTimelineAdapter(context, starList, new StarTimelineAdapter.LikeListener() {
                    @Override
                    public void onLikeAction(StarItem star, String action, ImageView starLikeIcon, ImageView starUnlikeIcon, TextView starCountText, int starPosition) {
                        // A star already marked as liked opens its likers screen for either
                        // action. Only a star that is not liked can be liked or unliked here.
                        boolean liked = star.isLiked();
                        String starActivityId = star.getActivityId();
                        Log.d("mycardposition", starPosition + " " + getAdapterPosition());
                        if (action.equalsIgnoreCase("like")) {
                            if (liked) {
                                PrefsHelper.putString("activityID", starActivityId, context);
                                Intent intent = new Intent(context, LikedNameActivity.class);
                                context.startActivity(intent);
                                return;
                            }
                            if (!likeEnabled) {
                                return;
                            }
                            likeEnabled = false;
                            // Example: the star's count text "2" becomes 3, and the outer card's
                            // label switches to plural.
                            int likesCount = Integer.parseInt(starCountText.getText().toString()) + 1;
                            Log.e("addlike", "" + likesCount);
                            starCountText.setText("" + likesCount);
                            likeLabelText.setText(likesCount > 1 ? context.getResources().getString(R.string.shabs)
                                    : context.getResources().getString(R.string.shab));
                            // The star and the Starlist entry are rebuilt before the request is
                            // sent, so a rebind shows the new count.
                            updateLikeState(starPosition, starList, star, String.valueOf(likesCount), "1", getAdapterPosition(), activities, activity);
                            starUnlikeIcon.setVisibility(View.VISIBLE);
                            starLikeIcon.setVisibility(View.GONE);
                            // No challenge id is sent for star likes. The empty string fills the
                            // unused slot.
                            getOuterAdapter().sendLikeRequest(riderId, starActivityId, "1", "0", "like", "");
                        } else {
                            if (liked) {
                                PrefsHelper.putString("activityID", starActivityId, context);
                                Intent intent = new Intent(context, LikedNameActivity.class);
                                context.startActivity(intent);
                                return;
                            }
                            if (!likeEnabled) {
                                return;
                            }
                            likeEnabled = false;
                            // Example: an outer count of "1" becomes 0, and the singular label is
                            // used.
                            int likesCount = Integer.parseInt(likeCountText.getText().toString()) - 1;
                            Log.e("unlike", "" + likesCount);
                            likeCountText.setText("" + likesCount);
                            likeLabelText.setText(likesCount > 1 ? context.getResources().getString(R.string.shabs)
                                    : context.getResources().getString(R.string.shab));
                            updateLikeState(starPosition, starList, star, String.valueOf(likesCount), "0", getAdapterPosition(), activities, activity);
                            starUnlikeIcon.setVisibility(View.GONE);
                            starLikeIcon.setVisibility(View.VISIBLE);
                            getOuterAdapter().sendLikeRequest(riderId, starActivityId, "0", "0", "unlike", "");
                        }
                    }
                });
                starsRecycler.setAdapter(starsAdapter);
            } else {
                if (!category.equalsIgnoreCase("event")) {
                    category.equalsIgnoreCase("league");
                }
                // Any category other than activity, Starsofmonth or Starlist shows only the
                // rewards card with its cover image.
                cardLayout.setVisibility(View.GONE);
                winnerCard.setVisibility(View.GONE);
                String coverImg = activity.getCoverImg();
                Glide.with(context)
                        .load(coverImg)
                        .apply(placeholderOptions)
                        .into(giftImage);
                rewardsCard.setVisibility(View.VISIBLE);
            }

            // Set for every category, so a tap anywhere on the row reaches the listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyActivityClick(activity);
                }
            });

        }

        /**
         * The page-change callbacks are empty, so page events on this holder have no effect.
         */
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }


        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        /**
         * Gives the inner listeners an explicit handle on the enclosing adapter, the same object
         * as TimelineAdapter.this.
         */
        TimelineAdapter getOuterAdapter() {
            return TimelineAdapter.this;
        }
    }

    /**
     * The footer row shown while hasLoadingFooter is true. It uses the base class's bind and holds
     * only the progress view.
     */
    public class ProgressViewHolder extends BaseViewHolder {

        RelativeLayout progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);

        }

        /**
         * Nothing is released when the footer is unbound.
         */
        @Override
        protected void unbind() {

        }
    }


}
