/*
 * Runs the screen where a player enters, checks and confirms the score of a two-player carrom
 * match. On creation it reads the current rider and both players from preferences and the match
 * details from the launching intent. It then starts a countdown for the score-entry window and
 * fetches the match state from Config.carromFetchData. Each response switches the layouts between
 * score entry, waiting for the opponent, and accept/decline. A submission posts both scores and an
 * optional screenshot picked from the gallery or camera, while accepting posts to
 * Config.carromAcceptDecline and ends in a result or conflict dialog that broadcasts to the home
 * screen and finishes. The shared fields timeOver, screenshotPath and issuesJson link the timer,
 * the image pickers, submission and the decline flow.
 */
package com.campus.life.app.Carrom;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;
import com.campus.life.app.recordActivity.ActivityUploadRequest;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import de.hdodenhof.circleimageview.CircleImageView;

import com.google.android.gms.common.util.IOUtils;

import app.activities.FullPhotoPopup;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarromNewScoreEntryOne extends AppCompatActivity implements View.OnClickListener {
    CircleImageView player1Avatar, player2Avatar;
    Toolbar toolbar;
    TextView submitButton, player1NameView, player2NameView, uploadDocName, refreshView;
    TextView player1ScoreView, player2ScoreView, declineView, acceptView;
    TextView changedDocName, oppPlayer1TitleView, oppPlayer1ScoreView, oppPlayer2TitleView, oppPlayer2ScoreView;
    TextView player1TimerView, player2TimerView, toolbarNameView;
    RelativeLayout uploadLayout, editImageLayout, editScoreLayout, viewImageLayout, viewOppImageLayout;
    EditText player1ScoreInput, player2ScoreInput;
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout scoreEntryLayout, scoreEnteredLayout, player2WaitingLayout, player2ScoreLayout, acceptDeclineLayout;
    LinearLayout player1TimerLayout, player2TimerLayout;
    /**
     * The two screenshot fields start empty and are filled from server responses, and the
     * view-image taps open a popup only when they are non-empty. riderId is the signed-in rider,
     * and it is compared with player1Id and player2Id to decide which player is shown as You.
     */
    String player1Screenshot = "", player2Screenshot = "", riderId, player1Id, player2Id, player1Name, player2Name,  player1ProfilePic, player2ProfilePic;
    /**
     * matchNumber defaults to "0" until a fetch response supplies one, and it is sent back with
     * submit and accept requests. The winner fields and matchDateText come from the launching
     * intent.
     */
    String matchNumber = "0", eventId, matchId, departmentId, matchTitle, winnerName, winTeamId, matchDateText = "";
    Context context;

    /**
     * Absolute path of the temp file created for the camera capture, set by createImageFile and
     * read when the camera result arrives.
     */
    String photoPath = "";
    /**
     * Local path of the image to upload with the score, set by either picker result and cleared
     * after a successful submission.
     */
    String screenshotPath = "";
    BroadcastReceiver resultReceiver;
    /**
     * enterScoreTime is the length of the score window in minutes (0 hides the timers), and
     * timeDiff is milliseconds from now until the scheduled match time, negative once it has
     * passed.
     */
    long enterScoreTime = 0, timeDiff = 0;
    Date matchDate;
    CountDownTimer countDownTimer;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    FirebaseDatabase database;
    DatabaseReference databaseReference;
    /**
     * Set to 1 when the score window has closed, and every place that enables the submit button
     * first checks that it is still 0.
     */
    int timeOver = 0;
    /**
     * The issueList object from the latest fetch, kept for the decline flow and forwarded whole to
     * Carrom_rectify.
     */
    JSONObject issuesJson;
    /**
     * Shared Glide options, built in onCreate, that show ic_user while loading and on error.
     */
    RequestOptions imageRequestOptions;


    /**
     * Copies the full content behind a content uri into outputFile. When the resolver returns no
     * stream, nothing is written and no file is created, and an IOException is only logged.
     */
    public static void copyStreamToFile(Context context, Uri uri, File outputFile) {
        InputStream inputStream;
        try {
            inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) return;
            OutputStream outputStream = new FileOutputStream(outputFile);
            // IOUtils.copyStream reads the input to its end into the output, and both streams are
            // closed afterwards on the success path.
            IOUtils.copyStream(inputStream, outputStream);
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes an empty, uniquely named jpg in the app-specific Pictures directory for the camera to
     * write into, and records its path in photoPath for the camera result handler.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds generated characters between prefix and suffix, so two captures
        // within the same second still get distinct files. It throws IOException if the directory
        // is unavailable.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Builds a non-cancelable progress dialog with a transparent window and the custom
     * progressdialog layout. It is shown before setContentView because a dialog installs its own
     * content when first shown, and a custom view set earlier would be replaced.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            // BadTokenException is raised when the context's window is no longer attached, for
            // example after the activity has finished, and it is swallowed here so the caller
            // still gets a dialog object.
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Returns the last path segment of the uri, so a path of /pictures/shot.jpg gives shot.jpg. A
     * null uri gives null, and so does a path that contains no slash.
     */
    public static String getFileNameFromUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        String result = null;
        String path = uri.getPath();
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            result = path.substring(cut + 1);
        }
        return result;
    }
    /**
     * Copies a provider uri into the app-specific Pictures directory under the uri's own file name
     * and returns the new absolute path. It returns null when no name can be taken from the uri,
     * and copy errors are only logged by copyStreamToFile.
     */
    public static String copyUriToFile(Context context, Uri uri) {
        String fileName = getFileNameFromUri(uri);
        if (!TextUtils.isEmpty(fileName)) {
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator + fileName);
            copyStreamToFile(context, uri, file);
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * Asks the content resolver for the MediaStore DATA column of the first row to get a file
     * system path for a gallery pick.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }

        // When the query gives no cursor, no row or a null value, the string Not found is returned
        // instead of null, and callers then build a File with that name.
        return filePath != null ? filePath : "Not found";
    }

    /**
     * On API 33 and later, READ_MEDIA_IMAGES and CAMERA are checked; on older versions, CAMERA
     * plus read and write external storage. The result is true only when every checked permission
     * is granted.
     */
    private boolean hasRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            return !(readImagesPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED);
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int readExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return !(cameraPermission != PackageManager.PERMISSION_GRANTED ||
                    readExternalStoragePermission != PackageManager.PERMISSION_GRANTED ||
                    writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Requests the same permission set that hasRequiredPermissions checks, with request code 10.
     * The rationale calls do not change what happens, because the request is made in every case.
     */
    private void requestRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA},
                    10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }
    /**
     * Offers a two-item list in which index 0 starts a gallery pick and index 1 a camera capture.
     * Dismissing the list picks neither.
     */
    private void showImageSourceDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("Select Action");
        String[] animals = {"Select photo from gallery", "Capture photo from camera"};
        builder.setItems(animals, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        pickImageFromGallery();
                        break;
                    case 1:
                        captureFromCamera();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the camera with its output aimed at a fresh file from createImageFile, using request
     * code 0 so onActivityResult handles it as a camera result.
     */
    private void captureFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File f = null;
        try {
            f = createImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This file uri is overwritten by the second putExtra below, so the camera app receives
        // the provider content uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the app manifest, or
            // getUriForFile throws IllegalArgumentException. Both version branches build the same
            // uri.
            photoUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", f);
            Log.e("photo create iamge file", "===" + f.getAbsolutePath());
        } else {
            photoUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", f);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, 0);
    }

    /**
     * Makes the toolbar up arrow act like the back button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * Posts the player's reply to the entered scores, where "1" means accept, which is the only
     * value passed from this screen. On an accepted success the server's winner is shown in a win
     * or lose dialog, on an accepted failure the server message appears in a conflict dialog, and
     * any other value only shows a Declined toast.
     */
    public void respondToMatch(final String accepted) {
        String url = Config.carromAcceptDecline;
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("acceptdata", response);
                    progressDialog.dismiss();
                    // On every successful response, accept or decline, the codevalue child under a
                    // path built from Carromnew values and player1Id is cleared to an empty
                    // string.
                    databaseReference = database.getReference(Carromnew.getCheck() + player1Id + Carromnew.getshare());
                    databaseReference.child("codevalue").setValue("");
                    if (accepted.equals("1")) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                // The winner is taken from the first element of
                                // winnerDetails.winner, and a missing key or an empty array throws
                                // JSONException, which is only logged, so no dialog appears.
                                JSONArray array = jsonObject.getJSONObject("winnerDetails").getJSONArray("winner");
                                JSONObject object = array.getJSONObject(0);
                                String winnerName = object.getString("winnerName").trim();
                                String winTeamID = object.getString("winTeamID").trim();
                                String profilePic = object.getString("profilePic").trim();
                                database.getReference(Carromnew.getChat() + matchId).removeValue();
                                // The win dialog is chosen when the winning team id equals this
                                // rider's id, ignoring case, and otherwise the lose dialog is
                                // shown.
                                if (winTeamID.equalsIgnoreCase(riderId)) {
                                    showResultDialog("win", winnerName, profilePic);
                                } else {
                                    showResultDialog("lose", winnerName, profilePic);
                                }
                            } else {
                                // The match chat node is removed both on success and on a
                                // server-reported conflict, before either dialog is shown.
                                database.getReference(Carromnew.getChat() + matchId).removeValue();
                                String message = jsonObject.getString("message").trim();
                                showConflictDialog(message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(context, "Declined", Toast.LENGTH_SHORT).show();
                    }

                    Log.d("fetcgresponse", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("rider_id", riderId);
                    params.put("matchNumber", matchNumber);
                    params.put("accepted", accepted);
                    // whichapp carries the organization string resource, and it is sent on every
                    // request in this class.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("accptparams", "" + params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            // A retry count of -1 leaves Volley no retry attempts, so a failed request only
            // dismisses the progress dialog. Responses are never taken from the cache.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(this);
        }
    }

    /**
     * Opens the system image picker over external MediaStore images, using request code 1 for
     * onActivityResult.
     */
    public void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Shows the server's conflict message in a non-cancelable dialog, and the close icon is the
     * only way out of it.
     */
    public void showConflictDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_carrom_conflict, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        final ImageView closeView = dialogView.findViewById(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        TextView msgView = dialogView.findViewById(R.id.tv_msg);
        msgView.setText(message);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(false);
        dialog.show();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // setPackage limits delivery of the carrom_home broadcast to receivers inside this
                // app. The activity then finishes, so closing the dialog always leaves this
                // screen.
                Intent broadcastIntent = new Intent();
                broadcastIntent.setPackage(getPackageName());
                broadcastIntent.setAction("com.cykul.carrom_home");
                sendBroadcast(broadcastIntent);
                finish();
            }
        });
    }

    /**
     * Loads the current match state and updates the views from it. It fills the own-score panel
     * when player1Data has scoreEntered true and the opponent panel when player2Data does, and it
     * shows accept/decline only when both are true.
     */
    public void fetchMatchData() {
        String url = Config.carromFetchData;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            Request<String> request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("fetcgresponse", response);
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (jsonObject.has("matchNumber")) {
                            // A JSON null matchNumber is turned into "0", and an absent key leaves
                            // the previous value in place.
                            matchNumber = jsonObject.isNull("matchNumber") ? "0" : jsonObject.getString("matchNumber").trim();
                            Log.d("matchnumber", matchNumber);
                        }

                        String player1didEnter = "";
                        // This local name shadows the field of the same name and holds the name
                        // from player1Data. It stays empty when player1Data is missing, and the
                        // opponent panel then reads " scored :".
                        String player1Name = "";
                        if (jsonObject.has("player1Data")) {
                            JSONObject player1Data = jsonObject.getJSONObject("player1Data");
                            player1Name = player1Data.getString("player1Name").trim();
                            player1didEnter = player1Data.getString("scoreEntered").trim();
                            // scoreEntered is compared as text, ignoring case, so only a string or
                            // boolean that reads true counts. Once true, the entry form and submit
                            // button are hidden and refresh is shown.
                            if (player1didEnter.equalsIgnoreCase("true")) {
                                submitButton.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                                scoreEntryLayout.setVisibility(View.GONE);
                                scoreEnteredLayout.setVisibility(View.VISIBLE);
                                if (player1Data.getString("player1Score") != null) {
                                    player1ScoreView.setText(player1Data.getString("player1Score").trim());
                                }

                                if (player1Data.getString("player1OppoScore") != null) {
                                    player2ScoreView.setText(player1Data.getString("player1OppoScore").trim());
                                }
                                if (player1Data.getString("p1Screenshot") != null) {
                                    player1Screenshot = player1Data.getString("p1Screenshot").trim();
                                }
                            }
                        }

                        String player2didEnter = "";
                        if (jsonObject.has("player2Data")) {
                            JSONObject player2Data = jsonObject.getJSONObject("player2Data");
                            player2didEnter = player2Data.getString("scoreEntered").trim();
                            if (player2didEnter.equalsIgnoreCase("true")) {
                                player2WaitingLayout.setVisibility(View.GONE);
                                player2ScoreLayout.setVisibility(View.VISIBLE);
                                // Two lines are shown: the opponent's own score and the score the
                                // opponent reported for this player, each with the suffix pts. For
                                // example, a player2Score of 25 is shown as 25 pts.
                                oppPlayer1TitleView.setText(player2Data.getString("player2Name") + " scored :");
                                if (player2Data.getString("player2Score") != null) {
                                    oppPlayer1ScoreView.setText(player2Data.getString("player2Score").trim() + " pts");
                                }
                                oppPlayer2TitleView.setText(player1Name + " scored :");
                                if (player2Data.getString("player2OppoScore") != null) {
                                    oppPlayer2ScoreView.setText(player2Data.getString("player2OppoScore").trim() + " pts");
                                }
                                if (player2Data.getString("p2Screenshot") != null) {
                                    player2Screenshot = player2Data.getString("p2Screenshot").trim();
                                }
                            }
                        }

                        // Accept and decline appear only after both players have entered scores,
                        // and any other case hides them again, including one where a later fetch
                        // reports fewer entries.
                        if (player1didEnter.equalsIgnoreCase("true") && player2didEnter.equalsIgnoreCase("true")) {
                            acceptDeclineLayout.setVisibility(View.VISIBLE);
                        } else {
                            acceptDeclineLayout.setVisibility(View.GONE);
                        }

                        if (jsonObject.has("issueList")) {
                            // issuesJson is replaced only when the response has an issueList, so
                            // an older list stays in place if a later response omits the key.
                            issuesJson = jsonObject.getJSONObject("issueList");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("rider_id", riderId);
                    params.put("requestType", "fetchData");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Totreq", "" + params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(this);
        }
    }

    /**
     * Decodes the file at path into an ARGB_8888 bitmap. It returns null when the path is empty or
     * unreadable, or when the data is not an image, and the error is only logged.
     */
    public Bitmap decodeBitmap(String path) {
        Bitmap bitmap = null;
        try {
            File f = new File(path);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            try (FileInputStream in = new FileInputStream(f)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so Android ignores the quality value of 80.
     */
    public byte[] compressToPng(Bitmap bitmap) {
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, bs);
        return bs.toByteArray();
    }

    /**
     * Shows the match result with the winner's name and picture. The congratulation title appears
     * only for a win, and closing the dialog broadcasts to the carrom home screen and finishes, as
     * the conflict dialog does.
     */
    public void showResultDialog(String result, String opponent, String oppImageUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_carromwon, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        final ImageView closeView = dialogView.findViewById(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        TextView wonTitle = dialogView.findViewById(R.id.cong);
        TextView playerView = dialogView.findViewById(R.id.tv_name);
        TextView resultView = dialogView.findViewById(R.id.tv_result);
        playerView.setText(opponent);
        if (result.equalsIgnoreCase("win")) {
            wonTitle.setVisibility(View.VISIBLE);
            resultView.setText("You Won");
        } else {
            resultView.setText("Opponent Won");
            wonTitle.setVisibility(View.GONE);
        }
        CircleImageView imageView = dialogView.findViewById(R.id.iv_dialog_player);
        // The picture loads with the shared options, so a null or failing url shows the ic_user
        // placeholder.
        Glide.with(context)
                .applyDefaultRequestOptions(imageRequestOptions)
                .load(oppImageUrl)
                .into(imageView);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(false);
        dialog.show();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent broadcastIntent = new Intent();
                broadcastIntent.setPackage(getPackageName());
                broadcastIntent.setAction("com.cykul.carrom_home");
                sendBroadcast(broadcastIntent);
                finish();
            }
        });
    }

    /**
     * Uploads this player's score, the opponent score and an optional image as one multipart POST
     * to the fetch-data endpoint, with requestType set to submitData. On a success flag the entry
     * form is replaced by the entered-score panel, using the same parsing rules as fetchMatchData.
     */
    public void submitScore(final String myScore, final String oppScore, final String imagePath) {
        String url = Config.carromFetchData;
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            // ActivityUploadRequest delivers the response as a JSONObject and takes its text
            // fields from getParams and its files from getByteData.
            Request<JSONObject> multipartRequest = new ActivityUploadRequest(Request.Method.POST, url, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    progressDialog.dismiss();
                    Log.d("response", "" + jsonObject);
                    try {
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String player1didEnter = "";
                            String player1Name = "";
                            String player2didEnter = "";
                            scoreEntryLayout.setVisibility(View.GONE);
                            scoreEnteredLayout.setVisibility(View.VISIBLE);
                            // screenshotPath is cleared only on success, so after a failure a
                            // second submit sends the same image again.
                            screenshotPath = "";
                            submitButton.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                            if (jsonObject.has("player1Data")) {
                                JSONObject player1Data = jsonObject.getJSONObject("player1Data");
                                player1didEnter = player1Data.getString("scoreEntered").trim();
                                if (player1Data.getString("p1Screenshot") != null) {
                                    player1Screenshot = player1Data.getString("p1Screenshot").trim();
                                }
                                if (player1didEnter.equalsIgnoreCase("true")) {
                                    player1Name = player1Data.getString("player1Name").trim();
                                    if (player1Data.getString("player1Score") != null) {
                                        if (player1Data.getString("player1OppoScore") != null) {
                                            String p1score = player1Data.getString("player1Score").trim();
                                            // An empty score string is shown as 0, so a blank
                                            // player1Score shows 0 and not an empty field.
                                            p1score = p1score.isEmpty() ? "0" : p1score;
                                            player1ScoreView.setText(p1score);
                                        }
                                        if (player1Data.getString("player1OppoScore") != null) {
                                            String p1oppscore = player1Data.getString("player1OppoScore").trim();
                                            p1oppscore = p1oppscore.isEmpty() ? "0" : p1oppscore;
                                            player2ScoreView.setText(p1oppscore);
                                        }
                                    }
                                }
                            }
                            if (jsonObject.has("player2Data")) {
                                JSONObject player2Data = jsonObject.getJSONObject("player2Data");
                                player2didEnter = player2Data.getString("scoreEntered").trim();
                                if (player2Data.getString("p2Screenshot") != null) {
                                    player2Screenshot = player2Data.getString("p2Screenshot").trim();
                                }
                                if (player2didEnter.equalsIgnoreCase("true")) {
                                    player2WaitingLayout.setVisibility(View.GONE);
                                    player2ScoreLayout.setVisibility(View.VISIBLE);
                                    oppPlayer1TitleView.setText(player2Data.getString("player2Name") + " scored :");
                                    if (player2Data.getString("player2Score") != null) {
                                        oppPlayer1ScoreView.setText(player2Data.getString("player2Score").trim() + " pts");
                                    }
                                    // player1Name here is the local name set only when player1Data
                                    // reports an entry, and it is not the field from preferences.
                                    oppPlayer2TitleView.setText(player1Name + " scored :");
                                    if (player2Data.getString("player2OppoScore") != null) {
                                        oppPlayer2ScoreView.setText(player2Data.getString("player2OppoScore").trim() + " pts");
                                    }
                                }
                            }
                            if (player1didEnter.equalsIgnoreCase("true") && player2didEnter.equalsIgnoreCase("true")) {
                                acceptDeclineLayout.setVisibility(View.VISIBLE);
                            } else {
                                acceptDeclineLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("matchID", matchId);
                    params.put("rider_id", riderId);
                    params.put("matchNumber", matchNumber);
                    params.put("myScore", myScore);
                    params.put("opponentScore", oppScore);
                    // The winner fields are sent exactly as the launching intent supplied them,
                    // and they are not worked out from the entered scores.
                    params.put("winTeamID", winTeamId);
                    params.put("winnerName", winnerName);
                    params.put("requestType", "submitData");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("newparams", "" + params);
                    return params;
                }

                @Override
                protected Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> getByteData() {
                    Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> params = new HashMap<>();
                    ArrayList<ActivityUploadRequest.FileAttachment> fileAttachments = new ArrayList<>();
                    // The image is decoded only when Volley builds the request body. An empty or
                    // Not found path decodes to null and is sent as an empty image list.
                    Bitmap bitmap = decodeBitmap(imagePath);
                    // The attachment is named with the current millisecond time plus .png,
                    // whatever the format of the source file.
                    long fileNamePrefix = System.currentTimeMillis();
                    if (bitmap != null) {
                        fileAttachments.add(new ActivityUploadRequest.FileAttachment(fileNamePrefix + ".png", compressToPng(bitmap)));
                    }
                    // The image key is always present, so the server receives the field even with
                    // no file in it.
                    params.put("image", fileAttachments);
                    Log.d("imagelength", fileAttachments.size() + "," + params.size());
                    return params;
                }
            };
            // With no retries, a failed upload is not resent automatically; the user must press
            // submit again.
            multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            // This request goes through the shared requestQueue field.
            requestQueue.add(multipartRequest);
        } else {
            NetworkUtil.showNoNetwork(this);
        }
    }

    /**
     * Content uri of the camera's output file, set in captureFromCamera and logged when the camera
     * result comes back.
     */
    private Uri photoUri;

    /**
     * Handles picker results only when RESULT_OK. Request code 0 is the camera and 1 is the
     * gallery; each branch sets screenshotPath and the upload label, and it enables submit when
     * both score inputs are filled and time is not over.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String filePath = "";
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Log.e("imageUri", "==" + photoUri + "          ");
                    // The camera writes into the file from createImageFile, whose path is already
                    // in photoPath. The provider uri is copied into app storage only when no path
                    // was recorded. photoPath becomes null when no file name can be
                    // taken from the uri, and the File constructor then throws.
                    if (photoPath == null || photoPath.isEmpty()) {
                        photoPath = copyUriToFile(this, photoUri);
                    }
                    File file = new File(photoPath);
                    String docName = file.getName();
                    Uri.fromFile(file);
                    screenshotPath = file.getPath();
                    uploadDocName.setText(docName);
                    // This is one of three places that enable submit, together with the two text
                    // watchers. Each requires both score fields non-empty and timeOver 0.
                    if (!player1ScoreInput.getText().toString().isEmpty() && !player2ScoreInput.getText().toString().isEmpty() && timeOver == 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.rectangle_button);
                    }
                    break;
                case 1:
                    // A gallery result with no data intent is treated as cancelled, and the method
                    // returns before any state changes.
                    if (data == null) {
                        //no data present
                        Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Uri selectedFileUri = data.getData();
                    // getPathFromUri gives Not found when MediaStore has no path, and that text
                    // then becomes both the label and screenshotPath.
                    filePath = getPathFromUri(context, selectedFileUri);
                    File selectedFile = new File(filePath);
                    String imageName = selectedFile.getName();
                    screenshotPath = selectedFile.getPath();
                    uploadDocName.setText(imageName);
                    if (!player1ScoreInput.getText().toString().isEmpty() && !player2ScoreInput.getText().toString().isEmpty()  && timeOver == 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.rectangle_button);
                    }
                    break;
            }
        }
    }

    /**
     * A single dispatch handles every clickable view registered in onCreate, switching on view id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Accept is the only caller of respondToMatch, and it always passes "1".
            case R.id.tv_accept:
                respondToMatch("1");
                break;
            case R.id.bt_refresh:
                fetchMatchData();
                break;

            case R.id.rl_edit_image:
                // Opens CarromUpdatescore with the match ids, the winner fields and the scores
                // currently displayed.
                intent = new Intent(context, CarromUpdatescore.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("matchID", matchId);
                intent.putExtra("departmentID", departmentId);
                intent.putExtra("winteamName", winnerName);
                intent.putExtra("winteamID", winTeamId);
                intent.putExtra("player1Score", player1ScoreView.getText().toString().trim());
                intent.putExtra("player2Score", player2ScoreView.getText().toString().trim());
                intent.putExtra("matchnumber", matchNumber);
                intent.putExtra("title", matchTitle);
                // The player name and picture extras are the rider's own. If the rider matches
                // neither player id, both extras are left out.
                if (player1Id.equalsIgnoreCase(riderId)) {
                    intent.putExtra("playername", player1Name);
                    intent.putExtra("playerpic_url", player1ProfilePic);
                } else if (player2Id.equalsIgnoreCase(riderId)) {
                    intent.putExtra("playername", player2Name);
                    intent.putExtra("playerpic_url", player2ProfilePic);
                }
                startActivity(intent);
                break;
            case R.id.rl_view_image:
                Log.d("p1Screenshot", player1Screenshot);
                // The full-photo popup opens only when a fetch or submit has stored a non-empty
                // screenshot for that side.
                if (player1Screenshot != null && !player1Screenshot.isEmpty()) {
                    new FullPhotoPopup(this, R.layout.popup_photo_full,
                            viewImageLayout, player1Screenshot, null);
                }
                break;
            case R.id.rl_view_image_opp:
                Log.d("p2Screenshot", player2Screenshot);
                if (player2Screenshot != null && !player2Screenshot.isEmpty()) {
                    new FullPhotoPopup(this, R.layout.popup_photo_full,
                            viewOppImageLayout, player2Screenshot, null);
                }
                break;
            case R.id.rl_editscore:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to Edit your Score");
                builder.setCancelable(false);
                // Both buttons only dismiss the confirmation, so choosing Yes changes nothing on
                // this screen.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
            case R.id.upload_layout:
                // When a permission is missing, this tap only requests it. The image source dialog
                // appears on a tap made while all permissions are granted.
                if (!hasRequiredPermissions()) {
                    requestRequiredPermissions();
                } else {
                    showImageSourceDialog();
                }
                break;
            case R.id.submit:
                String p1Score = player1ScoreInput.getText().toString().trim();
                String p2Score = player2ScoreInput.getText().toString().trim();
                // Submission needs both trimmed scores to be non-empty. The screenshot is optional
                // here, although the enabling rules elsewhere wait for the upload label to change.
                if (!p1Score.isEmpty() && !p2Score.isEmpty()) {
                    submitScore(p1Score, p2Score, screenshotPath);
                }
                break;

            case R.id.tv_decline:
                JSONArray jsonArray = null;
                try {
                    // The decline flow opens only when the first issue group is a non-empty array.
                    // issuesJson is null until a fetch has returned an issueList, and the lookup
                    // is then skipped.
                    if (issuesJson != null) {
                        jsonArray = issuesJson.getJSONArray("issues").getJSONArray(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Carrom_rectify gets the same extras as the edit screen plus this player's
                // screenshot, the raw issue list, the match date and the score window length.
                if (jsonArray != null && jsonArray.length() > 0) {
                    intent = new Intent(context, Carrom_rectify.class);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("matchID", matchId);
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("winteamName", winnerName);
                    intent.putExtra("winteamID", winTeamId);
                    intent.putExtra("player1Score", player1ScoreView.getText().toString().trim());
                    intent.putExtra("player2Score", player2ScoreView.getText().toString().trim());
                    intent.putExtra("matchnumber", matchNumber);
                    intent.putExtra("title", matchTitle);
                    intent.putExtra("screenshot", player1Screenshot);
                    intent.putExtra("issueslist", issuesJson.toString());
                    intent.putExtra("matchdate", matchDateText);
                    intent.putExtra("enterscoretime", enterScoreTime);
                    if (player1Id.equalsIgnoreCase(riderId)) {
                        intent.putExtra("playername", player1Name);
                        intent.putExtra("playerpic_url", player1ProfilePic);
                    } else if (player2Id.equalsIgnoreCase(riderId)) {
                        intent.putExtra("playername", player2Name);
                        intent.putExtra("playerpic_url", player2ProfilePic);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Sets up the screen in a fixed order. Views, listeners and the request queue come first, then
     * the preference and intent values, the timer, the player header, the text watchers, an
     * initial fetch and finally the update receiver.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrom_new_score_entry_one);
        context = this;
        toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        database = FirebaseDatabase.getInstance();
        toolbarNameView = toolbar.findViewById(R.id.tv_toolbar_name);
        player1Avatar = findViewById(R.id.iv_player1);
        player2Avatar = findViewById(R.id.iv_player2);
        submitButton = findViewById(R.id.submit);
        uploadDocName = findViewById(R.id.upload_docname);
        uploadLayout = findViewById(R.id.upload_layout);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        player1ScoreInput = findViewById(R.id.enter_score_player1);
        player1NameView = findViewById(R.id.tv_player1name);
        player2NameView = findViewById(R.id.tv_player2name);
        scoreEntryLayout = findViewById(R.id.score_entrylayout);
        scoreEnteredLayout = findViewById(R.id.score_enterd_layout);
        editImageLayout = findViewById(R.id.rl_edit_image);
        editScoreLayout = findViewById(R.id.rl_editscore);
        player1ScoreView = findViewById(R.id.tv_player1score);
        changedDocName = findViewById(R.id.changed_docname);
        player2WaitingLayout = findViewById(R.id.ll_player2_waiting);
        player2ScoreLayout = findViewById(R.id.ll_player2_score);
        oppPlayer2TitleView = findViewById(R.id.tv_opp_player2_tile);
        oppPlayer2ScoreView = findViewById(R.id.tv_opp_player2_score);
        acceptDeclineLayout = findViewById(R.id.accpt_dec_layout);
        declineView = findViewById(R.id.tv_decline);
        acceptView = findViewById(R.id.tv_accept);
        viewImageLayout = findViewById(R.id.rl_view_image);
        viewOppImageLayout = findViewById(R.id.rl_view_image_opp);
        oppPlayer1TitleView = findViewById(R.id.tv_opp_player1_tile);
        oppPlayer1ScoreView = findViewById(R.id.tv_opp_player1_score);
        player2ScoreInput = findViewById(R.id.enter_score_player2);
        player2ScoreView = findViewById(R.id.tv_player2score);
        player1TimerView = findViewById(R.id.tv_p1_timer);
        player2TimerView = findViewById(R.id.tv_p2_timer);
        player1TimerLayout = findViewById(R.id.ll_timer_p1);
        player2TimerLayout = findViewById(R.id.ll_timer_p2);
        refreshView = findViewById(R.id.bt_refresh);

        imageRequestOptions = new RequestOptions();
        imageRequestOptions.error(R.drawable.ic_user);
        imageRequestOptions.placeholder(R.drawable.ic_user);
        imageRequestOptions.priority(Priority.HIGH);

        uploadLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        refreshView.setOnClickListener(this);
        editImageLayout.setOnClickListener(this);
        editScoreLayout.setOnClickListener(this);
        declineView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        viewImageLayout.setOnClickListener(this);
        viewOppImageLayout.setOnClickListener(this);

        // One request queue per activity, used by the fetch, accept and submit requests.
        requestQueue = Volley.newRequestQueue(this);
        // An empty string is the default for each preference key, so a missing rider or player id
        // matches only another empty id.
        riderId = PrefsHelper.getString2("riderID", "", context);
        player1Id = PrefsHelper.getString2("player1ID", "", context);
        player2Id = PrefsHelper.getString2("player2ID", "", context);
        player1Name = PrefsHelper.getString2("player1Name", "", context);
        player2Name = PrefsHelper.getString2("player2Name", "", context);
        player1ProfilePic = PrefsHelper.getString2("p1ProfilePic", "", context);
        player2ProfilePic = PrefsHelper.getString2("p2ProfilePic", "", context);

        // matchdate must be in yyyy-MM-dd HH:mm:ss form to match dateFormat, and enterscoretime
        // defaults to 0, which disables the timer.
        Intent intent = getIntent();
        eventId = intent.getStringExtra("eventID");
        matchId = intent.getStringExtra("matchID");
        departmentId = intent.getStringExtra("departmentID");
        matchTitle = intent.getStringExtra("name");
        winnerName = intent.getStringExtra("winteamName");
        winTeamId = intent.getStringExtra("winteamID");
        matchDateText = intent.getStringExtra("matchdate");
        enterScoreTime = intent.getLongExtra("enterscoretime", 0);

        toolbarNameView.setText(matchTitle);

        try {
            matchDate = dateFormat.parse(matchDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date currentDate = new Date();
        // timeDiff is negative once the scheduled time has passed. For a match that began 10
        // minutes ago it is about -600000 ms.
        timeDiff = matchDate.getTime() - currentDate.getTime();
        Log.d("schedule_timediff", timeDiff + "," + matchDate.getTime() + matchDate + "," + enterScoreTime);
        // With no score window, both timer rows are hidden, timeOver stays 0, and submit is
        // limited only by the inputs.
        if (enterScoreTime == 0) {
            player1TimerLayout.setVisibility(View.GONE);
            player2TimerLayout.setVisibility(View.GONE);
        } else {
            player1TimerLayout.setVisibility(View.VISIBLE);
            player2TimerLayout.setVisibility(View.VISIBLE);
            // Score entry closes enterScoreTime minutes after the scheduled match time
            if (timeDiff + (enterScoreTime * 60 * 1000) < 0) {
                player1TimerView.setText("Time Over");
                player2TimerView.setText("Time Over");
                timeOver = 1;
            } else {
                // Remaining time is the window end minus now. With a 30 minute window and a match
                // 10 minutes in, -600000 + 1800000 = 1200000 ms, a 20 minute countdown.
                long countdownTime = timeDiff + (enterScoreTime * 60 * 1000);
                Log.d("timertime", countdownTime + "");
                // Any earlier timer is cancelled so only one countdown updates the timer views.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer(countdownTime, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // The remaining milliseconds are split into days, hours, minutes and
                        // seconds. 90061000 ms gives 1 day, 1 hour, 1 min and 1 sec, shown as 1day
                        // : 1 hour : 1 mins : 1 sec.
                        long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                        long hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
                        long mins = (millisUntilFinished / (1000 * 60)) % 60;
                        long sec = (millisUntilFinished / 1000) % 60;
                        Log.d("carromtime", days + "," + hours + "," + mins + "," + sec);
                        // Leading zero units are dropped: days are shown only when at least one
                        // remains, hours only under the same rule, and minutes and seconds always.
                        if (days > 0) {
                            player1TimerView.setText("" + days + "day : " + hours + " hour : " + mins + " mins : " + sec + " sec");
                            player2TimerView.setText("" + days + "day : " + hours + " hour : " + mins + " mins : " + sec + " sec");
                        } else if (hours > 0 && days == 0) {
                            player1TimerView.setText("" + hours + " hour : " + mins + " mins : " + sec + " sec");
                            player2TimerView.setText("" + hours + " hour : " + mins + " mins : " + sec + " sec");
                        } else {
                            player1TimerView.setText("" + mins + " mins : " + sec + " sec");
                            player2TimerView.setText("" + mins + " mins : " + sec + " sec");
                        }
                    }

                    // When the window closes, timeOver is set and submit is disabled. No enabling
                    // path runs while timeOver is 1, so submit stays disabled for the rest of this
                    // screen's life.
                    public void onFinish() {
                        timeOver = 1;
                        Log.d("carromtimer", "carromtimer");
                        player1TimerView.setText("Time Over");
                        player2TimerView.setText("Time Over");
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(R.drawable.rectangle_button);
                    }
                }.start();
            }
        }


        // The rider is always shown on the left as You with their own picture, and the opponent's
        // name and picture go on the right. If the rider matches neither id, these views keep
        // their layout defaults.
        if (player1Id.equalsIgnoreCase(riderId)) {
            player1NameView.setText("You");
            player2NameView.setText(player2Name);
            Glide.with(context)
                    .applyDefaultRequestOptions(imageRequestOptions)
                    .load(player1ProfilePic)
                    .into(player1Avatar);
            Glide.with(context)
                    .applyDefaultRequestOptions(imageRequestOptions)
                    .load(player2ProfilePic)
                    .into(player2Avatar);
        } else if (player2Id.equalsIgnoreCase(riderId)) {
            player1NameView.setText("You");
            player2NameView.setText(player1Name);
            Glide.with(context)
                    .applyDefaultRequestOptions(imageRequestOptions)
                    .load(player2ProfilePic)
                    .into(player1Avatar);
            Glide.with(context)
                    .applyDefaultRequestOptions(imageRequestOptions)
                    .load(player1ProfilePic)
                    .into(player2Avatar);
        }

        // The watchers only ever enable submit. Clearing a score afterwards does not disable it,
        // and while the upload label still reads Upload screenshot they do nothing.
        player1ScoreInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (!uploadDocName.getText().toString().trim().equalsIgnoreCase("Upload screenshot")) {
                    String otherValue = player2ScoreInput.getText().toString().trim();
                    // The other field is checked because this callback only knows that its own
                    // field changed, and submit needs both scores.
                    if (!otherValue.isEmpty() && timeOver == 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.rectangle_button);
                    }
                }
            }
        });

        player2ScoreInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                if (!uploadDocName.getText().toString().trim().equalsIgnoreCase("Upload screenshot")) {
                    String otherValue = player1ScoreInput.getText().toString().trim();
                    if (!otherValue.isEmpty() && timeOver == 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(R.drawable.rectangle_button);
                    }
                }
            }
        });

        // The first fetch sets matchNumber, the panels, the screenshots and issuesJson, which
        // later accept, submit and decline taps rely on.
        fetchMatchData();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fetchMatchData();
                // The swipe spinner is stopped at once, because the fetch shows its own progress
                // dialog.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Any broadcast that matches the filter below triggers a full re-fetch of the match state.
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchMatchData();
            }
        };
        // The filter matches only the update result action. On API 33 and later the receiver must
        // state whether it is exported, and here it is registered as not exported. It is
        // registered once, so it hears updates both while the screen is shown and behind the
        // screens it opens.
        IntentFilter filter = new IntentFilter("com.cykul.update_carrom_result");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(resultReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(resultReceiver, filter);
        }
    }

    /**
     * The receiver registered in onCreate is unregistered here, which pairs with that single
     * registration. The countdown is cancelled so its callbacks stop touching views after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(resultReceiver);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
