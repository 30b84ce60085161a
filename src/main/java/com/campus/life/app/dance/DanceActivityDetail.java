/*
 * Shows one recorded dance video from the values passed in the launching intent: a cover image,
 * name, date, event name, description and a two-column grid of stats. The rider whose stored id
 * matches the intent's "riderID" also gets a settings menu to delete the video or change its
 * title, a share button, and a flow to replace the thumbnail. That flow runs from a permission
 * check to the gallery picker, then UCrop, then a downsampled and EXIF-rotated bitmap in
 * thumbnailBitmap, and finally a multipart upload when the save text is tapped. The event,
 * department and rider ids read in onCreate feed the parameters of every server request here.
 * Playing the video sends a view record in the background and opens VideoPlayer.
 */
package com.campus.life.app.dance;

import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.NetworkUtil;
import app.util.GridSpacingDecoration;
import app.util.SessionData;
import app.follow.DialogUtils;
import app.activities.LeagueStatsAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.recordActivity.ActivityUploadRequest;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Listens to clicks on its own views and acts as the stats adapter's item listener.
 */
public class DanceActivityDetail extends AppCompatActivity implements View.OnClickListener, LeagueStatsAdapter.ItemClickListener  {

    ImageView shareButton, settingsButton, playButton, coverImage;
    TextView nameText, dateText, leagueNameText, descriptionText,refreshText;
    Context context;
    RecyclerView recyclerView;
    LinearLayout thumbnailLayout;
    LeagueStatsAdapter adapter;
    /**
     * shareUrl is replaced by the "shareurl" extra in onCreate. timelineCardType keeps its default
     * unless the intent has a "timelineCardType" extra. "Post" hides the edit option, and "Post"
     * or empty sends a successful update to the home screen instead of broadcasting.
     */
    String shareUrl = "",timelineCardType="BRODCAST";
    GridSpacingDecoration itemDecoration;
    List<SessionData> items = new ArrayList<>();
    /**
     * All of these come from intent extras except riderId, departmentId and eventId, which come
     * from stored preferences. Comparing intentRiderId with riderId decides whether the owner
     * controls are shown.
     */
    String name, date, eventName, description, videoUrl,videoId, duration, intentRiderId, likeCount, count, imageUrl, riderId, departmentId, eventId, viewCount;
    /**
     * spanCount, spacing and includeEdge are passed to GridSpacingDecoration in onCreate, matching
     * the two-column GridLayoutManager.
     */
    int spanCount = 2;
    int spacing = 1;
    boolean includeEdge = true;
    /**
     * headers and values are parallel lists: populateDetails pairs the entry at index i of each
     * into one SessionData row.
     */
    ArrayList<String> headers = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    ImageView thumbnailImage;
    TextView saveThumbText;
    /**
     * Stays null until a crop succeeds. The save click uploads whatever is held here.
     */
    Bitmap thumbnailBitmap = null;
    /**
     * Cover image options for Glide: the same placeholder is shown while loading and on error, and
     * the request is given high priority.
     */
    RequestOptions requestOptions = new RequestOptions().error(R.drawable.placeholder1)
            .placeholder(R.drawable.placeholder1).priority(Priority.HIGH);
    private final int maxLength = 100;
    /**
     * Crop limits are off by default. When enabled, they give a 16:9 aspect ratio and a result no
     * larger than 1000 by 1000.
     */
    private boolean aspectRatioEnabled = false;
    private int aspectX = 16;
    private int aspectY = 9;
    private boolean maxSizeEnabled = false;
    private int maxWidth = 1000;
    private int maxHeight = 1000;
    /**
     * Picks a decode sample factor from the image bounds. Example: a 4000 by 3000 image with a
     * 1024 by 1024 request gives ratios round(2.93)=3 and round(3.91)=4, and the smaller, 3, is
     * kept. Then 12,000,000 / 9 = 1,333,333 pixels is within the cap of 2,097,152, so 3 is
     * returned. An image within both limits returns 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;
            // Raises the factor until the decoded pixel count is at most twice the requested area,
            // so very long images are not left too large by the smaller ratio.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }
    /**
     * Launches UCrop for the picked image. The cropped file goes to the app cache under the
     * source's display name, and the result comes back to onActivityResult as UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "";
        // getName keeps only the last path segment of the display name, so the destination stays
        // directly inside the cache directory.
        destinationFileName=new File(getFileName(getContentResolver(),uri)).getName();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();
        // Quality 100 keeps UCrop's own compression from losing detail before the bitmap is
        // decoded again here.
        options.setCompressionQuality(100);
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(this, R.color.colorPrimary));

        if (aspectRatioEnabled) {
            options.withAspectRatio(aspectX, aspectY);
        }

        if (maxSizeEnabled) {
            options.withMaxResultSize(maxWidth, maxHeight);
        }
        uCrop.withOptions(options);
        uCrop.start(DanceActivityDetail.this);
    }

    /**
     * Decodes in two passes: bounds only, then pixels with a sample factor aimed at 1024 by 1024,
     * and then rotates by EXIF. Each pass opens a new stream because the previous one has been
     * consumed.
     */
    public static Bitmap decodeSampledBitmap(Context mContext, Uri selectedImage) throws IOException {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream imageStream = mContext.getContentResolver().openInputStream(selectedImage);
        BitmapFactory.decodeStream(imageStream, null, options);
        // A content stream cannot be rewound, so it is closed here and the URI is opened again for
        // the real decode.
        imageStream.close();

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        imageStream = mContext.getContentResolver().openInputStream(selectedImage);
        Bitmap img = BitmapFactory.decodeStream(imageStream, null, options);
        imageStream.close();
        // fixOrientation opens a third stream to read EXIF, so the rotation comes from the
        // original file and not from the decoded pixels.
        img = fixOrientation(mContext, img, selectedImage);
        return img;
    }


    //region Permission methods
    private boolean hasMediaPermissions() {
        // On API 33 and up, image and video read permissions are checked; below that, external
        // storage read and write. Both of a pair must be granted to return true.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            int status1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int status2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return status1 == PackageManager.PERMISSION_GRANTED && status2 == PackageManager.PERMISSION_GRANTED;
        } else {
            int status1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int status2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return status1 == PackageManager.PERMISSION_GRANTED && status2 == PackageManager.PERMISSION_GRANTED;
        }

    }
    /**
     * Opens this app's page in system settings. The result for request code 101 matches neither
     * branch of onActivityResult, so returning from settings does nothing here.
     */
    private void openAppSettings() {
        Intent intent;
        intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The "package" scheme with this package name tells the settings screen which app to show.
        Uri uri = Uri.fromParts("package", getPackageName(), null);

        intent.setData(uri);
        startActivityForResult(intent, 101);

    }
    /**
     * Queries the provider for the URI and reads the DISPLAY_NAME column of the first row.
     */
    private static String getFileName(ContentResolver contentResolver, Uri filename) { // get original name of file
        Cursor cursor = contentResolver.query(filename,null,null,null,null);
        int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        cursor.moveToFirst();
        String name= cursor.getString(columnIndex);
        cursor.close();
        return name;
    }

    /**
     * Both branches use request code 10, which onRequestPermissionsResult handles.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean permAudioShown = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES);
            boolean permVideoShown = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO);

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO}, 10);
        } else {
            boolean permReadShown = ActivityCompat.shouldShowRequestPermissionRationale(this, READ_EXTERNAL_STORAGE);
            boolean permWriteShown = ActivityCompat.shouldShowRequestPermissionRationale(this, WRITE_EXTERNAL_STORAGE);

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    }, 10);
        }

    }
    //endregion

    //region Image manipulation
    private static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {

        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        Bitmap bmRotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return bmRotated;
    }
    /**
     * Reads the EXIF orientation tag, from the stream above API 23 or from the URI path on older
     * versions. A missing tag counts as normal and returns the bitmap unchanged.
     */
    private static Bitmap fixOrientation(Context context, Bitmap bitmap, Uri imagePath) throws IOException {
        InputStream is = context.getContentResolver().openInputStream(imagePath);
        ExifInterface exif=null;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)
            exif = new ExifInterface(is);
        else
            exif = new ExifInterface(imagePath.getPath());
        is.close();

        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

        // Only the 90, 180 and 270 degree tags rotate. Mirrored and transposed tags fall to
        // default and are returned as decoded.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return rotateBitmap(bitmap, 90);

            case ExifInterface.ORIENTATION_ROTATE_180:
                return rotateBitmap(bitmap, 180);

            case ExifInterface.ORIENTATION_ROTATE_270:
                return rotateBitmap(bitmap, 270);

            case ExifInterface.ORIENTATION_NORMAL:
            default:
                return bitmap;
        }
    }

    //endregion
    private void finishWithCancel() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();

    }
    /**
     * Shown when a permission can no longer be requested from the app. "GO TO SETTINGS" closes the
     * dialog and opens the app's settings page; "Cancel" only closes it.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Runs recordVideoView off the main thread with three strings: category, activity id and
     * title. The play click passes "views", videoId and an empty title.
     */
    public class ViewCountTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {


            recordVideoView(params[0],params[1],params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }

    /**
     * The toolbar's up arrow just closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * PNG is lossless, so Android ignores the quality value of 80 and the bytes keep every pixel.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

        return stream.toByteArray();
    }


    /**
     * Builds six label and value rows, appends them to items and refreshes the grid. Nothing is
     * cleared first, so a second call would add six more rows; onCreate calls it once, after the
     * adapter exists.
     */
    public void populateDetails(){

        headers.add("Date");
        headers.add("Time");
        headers.add("Duration");
        headers.add("Views");
        headers.add("Points");
        // Values are added below in this same order: the parsed date and time, the formatted
        // duration, viewCount, count as "Points", and likeCount as "Shab#".
        headers.add("Shab#");

        String date = "";
        String time = "";

        // Splits this.date, written as day, short month, year, 12-hour time and AM/PM, into
        // separate date and time strings. Month names and AM/PM follow the device's default
        // locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        try {
            // this.date is the intent field; the local date declared above holds only the
            // formatted date part.
            Date d = simpleDateFormat.parse(this.date);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
            SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
            date = dateFormat.format(d);
            time = timeFormat.format(d);
            Log.d("datetime",dateFormat.format(d) + "     ," + timeFormat.format(d));
        } catch (ParseException e) {
            // On a parse failure both date and time stay empty, so those two cells show blank.
            e.printStackTrace();
        }

        values.add(date);
        values.add(time);
        // The duration is whole seconds, shown as mm:ss with hours folded into minutes. For
        // example, 3725 gives minutes 3725 / 60 = 62 and seconds 5, so "62:05". A missing or blank
        // duration shows "0".
        if(duration!=null && !duration.trim().isEmpty()){
            long sec = Long.parseLong(duration);
            long min = sec / 60;
            long seconds = sec % 60;
            values.add(String.format("%02d:%02d", min, seconds));
        }else {
            values.add("0");
        }
        values.add(viewCount);
        // A count of "0" or an empty count shows "TBD" in the "Points" cell.
        values.add(count.equalsIgnoreCase("0") || count.isEmpty() ? "TBD" : count);
        values.add(likeCount);

        // Six headers and six values are added above, so each index has a value.
        for (int i=0;i<headers.size();i++){
            SessionData sessionData = new SessionData(headers.get(i),values.get(i));
            items.add(sessionData);
        }
        adapter.notifyDataSetChanged();

    }



    /**
     * Taps on the stat cells are ignored.
     */
    @Override
    public void onItemClick(SessionData product) {

    }





    /**
     * Sends a change for this video to Config.B2: "delete" with an empty title, or "videoTitle"
     * with new text. The dialog passed in is closed on success. On success the screen either
     * reopens the home screen or broadcasts a feed refresh, and then finishes.
     */
    public void updateVideoDetails(final String category, final String title,
            final  AlertDialog dialog){

        // The progress dialog is closed first in both the response and the error listener, so a
        // bad JSON body still clears it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        StringRequest reqLogin = new StringRequest(Request.Method.POST, Config.B2,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("Response",response+"");

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when a key is missing; the catch
                            // below only logs it, and the screen stays open.
                            String resp= jsonObject.getString("response");
                            String message= jsonObject.getString("message");

                             // This is an exact, case-sensitive match on "true", unlike the upload
                             // check, which trims and ignores case.
                             if(resp.equals("true")){

                                 dialog.dismiss();
                                 Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                                 if(timelineCardType.equalsIgnoreCase("Post")||timelineCardType.isEmpty()) {
                                     Intent i = new Intent(context, HomeScreenV2.class);
                                     // CLEAR_TOP brings back an existing HomeScreenV2 in the task
                                     // and clears the activities above it.
                                     i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                     startActivity(i);
                                 }
                                 else {
                                     Intent broadcastIntent = new Intent();
                                     // Setting the package limits delivery of the refresh
                                     // broadcast to receivers in this app.
                                     broadcastIntent.setPackage(getPackageName());
                                     broadcastIntent.setAction("com.cykul.DanceFeed");
                                     sendBroadcast(broadcastIntent);
                                 }
                                 finish();

                            } else {
                                 // A refusal from the server is shown as a message dialog, and the
                                 // screen stays open.
                                 DialogUtils.showMessageDialog(context,message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the progress dialog is closed and a short message is shown.
                progressDialog.dismiss();
                Toast.makeText(context, "Something went wrong, please try again", Toast.LENGTH_SHORT).show();

            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("eventID", eventId);
                map.put("departmentID", departmentId);
                map.put("riderID", riderId);
                map.put("videoID", videoId);
                map.put("category",category);
                map.put("videoTitle",title);
                // "whichapp" is taken from the organization string resource.
                map.put("whichapp",context.getResources().getString(R.string.organization));
                Log.e("map",map+"");
                return map;
            }
        };

        RequestManager.getInstance(context).addToRequestQueue(reqLogin);

    }


    /**
     * Sends a fire-and-forget record to Config.B2, and only when the network is available. The
     * response is parsed but nothing on screen changes, and a failed request or a bad body leaves
     * the screen as it is.
     */
    public void recordVideoView(final String category, final String activityId,
                                final String title){


        if(NetworkUtil.isNetworkAvailable(context)) {

            StringRequest reqLogin = new StringRequest(Request.Method.POST, Config.B2,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("Response", response + "");


                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String resp = jsonObject.getString("response");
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
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("riderID", riderId);
                    // The video id comes from the activityId argument, not the field; the play
                    // click passes videoId, so both are the same.
                    map.put("videoID", activityId);
                    map.put("category", category);
                    map.put("videoTitle", title);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("viewmap", map + "");
                    return map;
                }
            };


            RequestManager.getInstance(context).addToRequestQueue(reqLogin);

        }
    }


    //region Volley upload thumbnail
    public void uploadThumbnail(Bitmap bitmap) {
        if (NetworkUtil.isNetworkAvailable(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(DanceActivityDetail.this);
            progressDialog.setMessage("Updating, Please wait...");
            progressDialog.show();
            // The progress dialog cannot be dismissed by the user, so it stays until the response
            // or error listener closes it.
            progressDialog.setCancelable(false);

            ActivityUploadRequest multipartRequest = new ActivityUploadRequest(Request.Method.POST,
                    Config.D2, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    progressDialog.dismiss();



                    Log.d("thumbresponse",response+"");
                    try {

                        String response_value = response.getString("upload");
                        // "upload" is trimmed and compared ignoring case, so " TRUE " also counts
                        // as success.
                        if (response_value.trim().equalsIgnoreCase("true")) {

                            Toast.makeText(context,response.getString("response"),Toast.LENGTH_SHORT).show();
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setPackage(getPackageName());
                            broadcastIntent.setAction("com.cykul.DanceFeed");
                            sendBroadcast(broadcastIntent);
                            finish();


                        } else {

                            Toast.makeText(context,response.getString("response"),Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the progress dialog, and no message is shown.
                    progressDialog.dismiss();


                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("activityID", videoId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("newparams",params+"");
                    return params;
                }

                @Override
                protected Map<String, ArrayList<FileAttachment>> getByteData() {
                    Map<String, ArrayList<FileAttachment>> params = new HashMap<>();
                    ArrayList<FileAttachment> imagelist = new ArrayList<>();


                    // The current time in milliseconds names the file, for example
                    // 1700000000000.png.
                    long timestamp = System.currentTimeMillis();

                    // With a null bitmap the list stays empty, and "coverPhoto" is still sent with
                    // no file.
                    if(bitmap!=null){
                        imagelist.add(new FileAttachment(timestamp+ ".png", bitmapToPngBytes(bitmap)));
                    }

                    params.put("coverPhoto", imagelist);
                    Log.d("imagelength",imagelist.size()+","+params.size());
                    return params;
                }
            };


            // With -1 as the maximum retry count, Volley does not retry after the first failure,
            // so the upload is sent once.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            RequestManager.getInstance(context).addToRequestQueue(multipartRequest);
        }
    }

    //endregion
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data!=null) {
                    Uri selectedImageUri = data.getData();
                    startCrop(data.getData());

                }else {
                    // RESULT_OK with no data is treated as a cancelled pick.
                    Toast.makeText(getApplicationContext(), "Cancelled",Toast.LENGTH_SHORT).show();
                }
            }
        }
        else if(requestCode==UCrop.REQUEST_CROP) {

            if(resultCode==RESULT_OK){

                final Uri resultUri = UCrop.getOutput(data);
                try {
                    // The cropped file is decoded with sampling and rotation, and the same bitmap
                    // is shown as the preview and later uploaded. On an IOException the preview
                    // layout stays hidden and thumbnailBitmap keeps its previous value.
                    thumbnailBitmap = decodeSampledBitmap(context, resultUri);
                    thumbnailLayout.setVisibility(View.VISIBLE);
                    thumbnailImage.setImageBitmap(thumbnailBitmap);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }else {
                // Any crop result other than RESULT_OK, including an error, is shown as
                // "Cancelled".
                Toast.makeText(getApplicationContext(), "Cancelled",Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.playbutton:
                // The view record is only queued, so the player opens without waiting for it.
                new ViewCountTask().execute("views",videoId,"");
                Intent videoIntent = new Intent(context, VideoPlayer.class);
                videoIntent.putExtra("videourl", videoUrl);
                startActivity(videoIntent);
                break;
            case R.id.tv_save_thumb:

                // Before any successful crop, thumbnailBitmap is null, so the upload carries no
                // image.
                uploadThumbnail(thumbnailBitmap);
                break;
            case R.id.img_settings:
                // The settings dialog offers delete and edit; edit is hidden when timelineCardType
                // is "Post".
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater li = LayoutInflater.from(context);
                View dialogView = li.inflate(R.layout.dailog_dance_setting, null);
                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                Window window = dialog.getWindow();
                // A transparent window background leaves only the inflated layout visible.
                Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView delText = dialogView.findViewById(R.id.tv_delete);
                TextView editText = dialogView.findViewById(R.id.tv_edit);
                if(timelineCardType.equalsIgnoreCase("Post")){
                    editText.setVisibility(View.GONE);
                }
                // Delete opens a confirmation that cannot be cancelled by touching outside it.
                // "Yes" closes the settings dialog and sends "delete"; "No" closes only the
                // confirmation.
                delText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        LayoutInflater layoutInflater = LayoutInflater.from(context);
                        View view1 = layoutInflater.inflate(R.layout.alertlogout, null, false);
                        alertDialogBuilder.setView(view1);
                        alertDialogBuilder.setCancelable(false);
                        TextView textView = view1.findViewById(R.id.tv_yes);
                        TextView textView1 = view1.findViewById(R.id.tv_no);
                        TextView alert = view1.findViewById(R.id.alert);
                        alert.setText(R.string.are_you_sure);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        Window window1 = alertDialog.getWindow();
                        Objects.requireNonNull(window1).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // The confirmation is passed in so a successful delete closes it.
                                updateVideoDetails("delete","",alertDialog);

                            }
                        });
                        textView1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
                // Edit closes the settings dialog and opens a text dialog filled with the current
                // description. The local dialog and dialogView here hide the outer ones of the
                // same names.
                editText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater li = LayoutInflater.from(context);
                        View dialogView = li.inflate(R.layout.dialog_dance_editdescrip, null, false);
                        builder.setView(dialogView);

                        final EditText titleEdittext = dialogView.findViewById(R.id.et_descrption);
                        TextView updateTitle = dialogView.findViewById(R.id.tv_update);

                        titleEdittext.setText(description);
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        updateTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String title = titleEdittext.getText().toString().trim();
                                // The text is trimmed first, so text made only of spaces is
                                // rejected with a toast.
                                if(!title.isEmpty()){
                                    dialog.dismiss();
                                    // This dialog is already dismissed, so dismissing it again on
                                    // success has no effect.
                                    updateVideoDetails("videoTitle",title,dialog);
                                }else {
                                    Toast.makeText(context,"Please enter description",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
                break;
            case R.id.tv_refresh:
                // Without permission it only asks for it and returns. The permission result does
                // not open the picker, so the user taps again after granting.
                if(!hasMediaPermissions()) {
                    requestMediaPermissions();
                    return;
                }
                // Picks from external images; request code 1 routes the result to the crop step.
                Intent intent =     new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_share:
                // The link is the shareUrl extra with the video id appended.
                String shareLink = shareUrl.concat(videoId);
                Log.d("sahreurl",shareLink);

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");

                // NEW_DOCUMENT lets the share target open as its own task entry.
                share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                share.putExtra(Intent.EXTRA_TEXT, shareLink);

                context.startActivity(Intent.createChooser(share, "Share"));

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dance_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        context=this;
        SharedPreferences msettings;
        // eventID and departmentID come from the "MyPref" preferences and default to empty;
        // riderID is read through PrefsHelper.
        msettings = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId=msettings.getString("eventID","");
        departmentId=msettings.getString("departmentID","");
        riderId = PrefsHelper.getString2("riderID", "", context);
        //View init
        shareButton=(ImageView)findViewById(R.id.btn_share);
        settingsButton=(ImageView)findViewById(R.id.img_settings);
        playButton=(ImageView)findViewById(R.id.playbutton);
        nameText=(TextView)findViewById(R.id.tv_name);
        dateText=(TextView)findViewById(R.id.tv_activitydate);
        leagueNameText=(TextView)findViewById(R.id.tv_league_name);
        descriptionText=(TextView)findViewById(R.id.tv_description);
        coverImage=(ImageView)findViewById(R.id.iv_cover);
        recyclerView=(RecyclerView)findViewById(R.id.recyclerview);
        refreshText=(TextView)findViewById(R.id.tv_refresh);
        thumbnailImage=(ImageView)findViewById(R.id.iv_thumbnail);
        saveThumbText=(TextView)findViewById(R.id.tv_save_thumb);
        thumbnailLayout=(LinearLayout)findViewById(R.id.ll_thumbnail);
         Intent intent = getIntent();
         name=intent.getStringExtra("name");
         date=intent.getStringExtra("date");
         eventName=intent.getStringExtra("eventName");
         description=intent.getStringExtra("description");
         videoUrl=intent.getStringExtra("videourl");
         duration=intent.getStringExtra("duration");
         intentRiderId=intent.getStringExtra("riderID");
         likeCount=intent.getStringExtra("likecount");
         videoId=intent.getStringExtra("id");
         count=intent.getStringExtra("count");
         viewCount=intent.getStringExtra("viewcount");
         imageUrl=intent.getStringExtra("image_url");
         shareUrl=intent.getStringExtra("shareurl");
         // The default type is kept when the extra is absent.
         if(intent.hasExtra("timelineCardType"))
         timelineCardType=intent.getStringExtra("timelineCardType");


        Glide.with(context).load(imageUrl).apply(requestOptions).into(coverImage);
        // A new decoration is built each time onCreate runs; removing it before adding keeps the
        // same instance from being attached twice.
        itemDecoration = new GridSpacingDecoration(spanCount, spacing, includeEdge);
         adapter=new LeagueStatsAdapter(this,items,this);
         recyclerView.setAdapter(adapter);
         recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        recyclerView.removeItemDecoration(itemDecoration);
        recyclerView.addItemDecoration(itemDecoration);

           // Only the owner gets settings and refresh, and share unless "disableVideoShare" is
           // "1". For other riders these views keep the visibility set in the layout.
           if(intentRiderId.equalsIgnoreCase(riderId)){
               String disableShare = PrefsHelper.getString2("disableVideoShare", "0", context);
                if (disableShare.equalsIgnoreCase("1"))
                 shareButton.setVisibility(View.GONE);
                 else
                     shareButton.setVisibility(View.VISIBLE);
                 settingsButton.setVisibility(View.VISIBLE);
                 refreshText.setVisibility(View.VISIBLE);
            }

        nameText.setText(name);
        dateText.setText(date);
        leagueNameText.setText(eventName);
        descriptionText.setText(description);
          playButton.setOnClickListener(this);
          shareButton.setOnClickListener(this);
          settingsButton.setOnClickListener(this);
          refreshText.setOnClickListener(this);
          saveThumbText.setOnClickListener(this);


        populateDetails();



    }
    @Override
    protected void onDestroy() {
        super.onDestroy();


    }
    @Override
    protected void onPause() {
        super.onPause();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {

            // The flag limits the settings dialog to once per result, even when several
            // permissions were blocked.
            boolean permissionDialogShown = false;
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // A denied permission with no rationale to show can no longer be requested
                    // here, so only settings can grant it.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (!permissionDialogShown) {
                            showPermissionDialog();
                            permissionDialogShown = true;
                        }
                    } else if (READ_EXTERNAL_STORAGE.equals(permission)
                            || WRITE_EXTERNAL_STORAGE.equals(permission) || Manifest.permission.CAMERA.equals(permission)) {
                        Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

}
