/*
 * Shows the outcome of a finished quiz and offers the next steps from it. onCreate reads the quiz
 * identifiers and a JSON result string from the launching intent, fills the score views, and keeps
 * the ids for later taps. The ids go to the replay, leaderboard and answer-review screens. The
 * share path fetches card data from the server, shows a dialog built from it, renders the card to
 * a PNG, saves it in app storage and hands it to a system share chooser. Storage permission must
 * be granted before the card capture runs.
 */
package com.campus.life.app.quiz;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.leaderboard.DynamicLeaderboard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * One click listener serves all six action layouts, and onClick tells them apart by view id.
 */
public class NewQuizResult extends AppCompatActivity implements View.OnClickListener {
    TextView completionText, totalQuestionsText, correctText, wrongText, quizIdText, categoryText, attemptsText, pointsText;
    LinearLayout playAgainLayout, timelineLayout, leagueHomeLayout, reviewAnswersLayout, leaderboardLayout, shareLayout;
    /**
     * Most ids start as empty strings, so the equality checks and intent extras below get ""
     * rather than null when an optional extra is absent; riderId has no default and is filled from
     * preferences in onCreate.
     */
    String eventId = "", departmentId = "", topicName = "", quizId = "", quizRecordId = "", bannerUrl = "", riderId, quizMode = "", enableAnswer = "";
    /**
     * Parsed quiz result kept for the activity's lifetime; only enableAnswer is read from it again
     * after onCreate.
     */
    JSONObject resultJson;
    /**
     * Set to the activity itself, so dialogs, Glide and the request callbacks all share this
     * activity's context.
     */
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_quiz_result);
        context = this;
        // Colours the status bar on API 21 and above: the translucent flag is cleared and the
        // bar-background flag set, otherwise setStatusBarColor has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.quizbg));
        }
        pointsText = findViewById(R.id.tv_points);
        completionText = findViewById(R.id.tv_completion);
        totalQuestionsText = findViewById(R.id.tv_totalquestions);
        correctText = findViewById(R.id.tv_corrects);
        wrongText = findViewById(R.id.tv_wrongs);
        quizIdText = findViewById(R.id.tv_quizid);
        categoryText = findViewById(R.id.tv_category);
        attemptsText = findViewById(R.id.tv_attempts);
        playAgainLayout = findViewById(R.id.ll_playagain);
        timelineLayout = findViewById(R.id.ll_timeline);
        leagueHomeLayout = findViewById(R.id.ll_leaguehome);
        reviewAnswersLayout = findViewById(R.id.ll_reviewans);
        leaderboardLayout = findViewById(R.id.ll_leaderboard);
        shareLayout = findViewById(R.id.ll_share);
        playAgainLayout.setOnClickListener(this);
        timelineLayout.setOnClickListener(this);
        leagueHomeLayout.setOnClickListener(this);
        reviewAnswersLayout.setOnClickListener(this);
        leaderboardLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // topicanme, quizID and id are read unconditionally, while eventID and departmentID are
        // optional and default to "" below.
        Intent resultIntent = getIntent();
        topicName = resultIntent.getStringExtra("topicanme").trim();
        quizId = resultIntent.getStringExtra("quizID").trim();
        categoryText.setText(topicName);
        quizIdText.setText(quizId);
        quizRecordId = resultIntent.getStringExtra("id").trim();
        bannerUrl = resultIntent.getStringExtra("banner");
        quizMode = getIntent().getStringExtra("mode");
        riderId = PrefsHelper.getString2("riderID", "", context);
        if (resultIntent.hasExtra("eventID")) {
            eventId = resultIntent.getStringExtra("eventID").trim();
        } else {
            eventId = "";
        }
        if (resultIntent.hasExtra("departmentID")) {
            departmentId = resultIntent.getStringExtra("departmentID").trim();
        } else {
            departmentId = "";
        }
        // The msg extra holds the result JSON. If parsing or any required key fails, the remaining
        // views stay at their layout defaults and enableAnswer stays "", which later makes the
        // review button show the locked-answers dialog.
        String result = getIntent().getStringExtra("msg");
        try {
            resultJson = new JSONObject(result);
            // A JSON null score is shown as "0" rather than the text "null" that getString would
            // give.
            if (!resultJson.isNull("scored")) {
                pointsText.setText(resultJson.getString("scored").trim());
            } else {
                pointsText.setText("0");
            }
            completionText.setText(resultJson.getString("completionPercentages").trim() + "%");
            totalQuestionsText.setText(resultJson.getString("totalQuestions").trim());
            correctText.setText(resultJson.getString("correctAnswers").trim());
            wrongText.setText(resultJson.getString("wrongAnswers").trim());

            enableAnswer = resultJson.getString("enableAnswer").trim();
            // The attempts note is shown only when the server sends non-empty text, e.g. "2 more
            // attempts" becomes "*Note : 2 more attempts".
            if (!resultJson.getString("attempts").trim().equals("")) {
                attemptsText.setText("*Note : " + resultJson.getString("attempts").trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_playagain:
                // Replay carries only the event and department ids; CLEAR_TOP removes any screens
                // above an existing quiz screen in the task.
                Intent walkintent = new Intent(this, WalkQuiz.class);
                walkintent.putExtra("eventID", eventId);
                walkintent.putExtra("departmentID", departmentId);
                walkintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                walkintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(walkintent);
                break;
            case R.id.ll_timeline:
                Intent intent = new Intent(this, HomeScreenV2.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.ll_leaguehome:
                // Writes the event and banner into the shared "MyPref" file and blanks eventName
                // and leader before opening the sports home, which then reads those values.
                // apply() writes to disk asynchronously, but later reads in this process see the
                // new values straight away.
                SharedPreferences.Editor editor1 = getSharedPreferences("MyPref", MODE_PRIVATE).edit();
                editor1.putString("eventID", eventId);
                editor1.putString("banner", bannerUrl);
                editor1.putString("eventName", "");
                editor1.putString("leader", "");
                editor1.apply();

                Intent int1 = new Intent(this, SportsMainActivity.class);
                int1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                int1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(int1);
                break;
            case R.id.ll_reviewans:
                Log.d("xxx", topicName + " " + quizId + "      " + quizRecordId + " ");
                // Review is allowed only when the server sent enableAnswer "1" (case ignored); any
                // other value, including the "" left by a parse failure, shows a notice and
                // returns without leaving the screen.
                if (enableAnswer.equalsIgnoreCase("1")) {
                    Intent reviewAns = new Intent(this, ReviewAnswers.class);
                    reviewAns.putExtra("eventID", eventId);
                    reviewAns.putExtra("departmentID", departmentId);
                    reviewAns.putExtra("topicname", topicName);
                    reviewAns.putExtra("quizID", quizId);
                    reviewAns.putExtra("id", quizRecordId);
                    startActivity(reviewAns);
                } else {
                    final AlertDialog.Builder quizBuilder = new AlertDialog.Builder(context);
                    quizBuilder.setMessage("Few more attempts has to complete to see answers").setCancelable(false)
                            .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog quizalert = quizBuilder.create();
                    quizalert.setTitle(getString(R.string.app_name));
                    quizalert.show();
                    return;
                }
                break;
            case R.id.ll_leaderboard:
                Intent int2 = new Intent(this, DynamicLeaderboard.class);
                int2.putExtra("eventID", eventId);
                int2.putExtra("departmentID", departmentId);
                int2.putExtra("name", "");
                startActivity(int2);
                break;
            case R.id.ll_share:
                // Sharing is offered only for results whose mode extra equals "Test Mode",
                // ignoring case; every other mode gets an explanatory alert.
                if (quizMode.equalsIgnoreCase("Test Mode")) {
                    showShareDialog();
                } else {
                    showAlert(context, "Tests taken in \"Practice Mode\" cannot be shared.  Take it again in \"TEST MODE\" to be able to share.", false);
                }
                break;
        }
    }

    /**
     * Builds the share card from a server call. It shows a blocking progress dialog, queues the
     * call with the ids as parameters, and in the success callback inflates the card layout, fills
     * it from the response and shows it. With no network it only shows the no-network notice.
     */
    private void showShareDialog() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progress;
            progress = new ProgressDialog(this);
            progress.show();
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);

            StringRequest request = new StringRequest(Request.Method.POST, Config.r2,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                JSONObject responseobj = new JSONObject(response);
                                Log.d("mcqstbmit", "response----->" + response);
                                // Only the exact string "true" counts as success; any other status
                                // text is shown to the user as the alert message.
                                if (responseobj.getString("result_status").equals("true")) {
                                    androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                                    LayoutInflater inflater = getLayoutInflater();
                                    final View v = inflater.inflate(R.layout.dialog_sharequiz, null);
                                    builder.setView(v);
                                    // A one-element array lets the share click listener, an inner
                                    // class, store the captured bitmap in a final local.
                                    final Bitmap[] bitmap = new Bitmap[1];
                                    // The timestamp is fixed when the card is built, so repeated
                                    // share taps on one dialog write to the same file name, and
                                    // each write replaces the previous file.
                                    String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
                                    final Dialog dialog = builder.create();
                                    TextView leagueNameTextView = v.findViewById(R.id.tv_leaguename);
                                    TextView nameTextView = v.findViewById(R.id.tv_name);
                                    TextView areaTextView = v.findViewById(R.id.tv_area);
                                    TextView thisTestTextView = v.findViewById(R.id.tv_thistext);
                                    TextView timeTestTextView = v.findViewById(R.id.tv_thistime);
                                    TextView lifeTimeTextView = v.findViewById(R.id.tv_lifetime);
                                    TextView moduleTextView = v.findViewById(R.id.tv_module);
                                    // The same asset font is applied to every text view on the
                                    // card so the rendered image looks uniform.
                                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Cuprum_Regular.ttf");
                                    leagueNameTextView.setTypeface(typeface);
                                    thisTestTextView.setTypeface(typeface);
                                    nameTextView.setTypeface(typeface);
                                    timeTestTextView.setTypeface(typeface);
                                    lifeTimeTextView.setTypeface(typeface);
                                    areaTextView.setTypeface(typeface);
                                    moduleTextView.setTypeface(typeface);

                                    LinearLayout share = v.findViewById(R.id.bt_share);
                                    final RelativeLayout cardLayout = v.findViewById(R.id.ll_card);
                                    ImageView rel_image = v.findViewById(R.id.iv_back);
                                    nameTextView.setText(responseobj.getString("name").trim());
                                    leagueNameTextView.setText(responseobj.getString("leaguename").trim());
                                    areaTextView.setText("For " + responseobj.getString("maintext").trim() + ":");
                                    // Module text is used only when the key exists and its value
                                    // is non-blank; otherwise the card falls back to the topic
                                    // name from the intent.
                                    if (responseobj.has("module")) {
                                        if (!responseobj.getString("module").trim().equals("") && !responseobj.isNull("module")) {
                                            moduleTextView.setText("Module: " + responseobj.getString("module").trim());
                                            moduleTextView.setBackground(getResources().getDrawable(R.drawable.rectangle_yellow));
                                        } else {
                                            moduleTextView.setText(topicName);
                                        }
                                    } else {
                                        moduleTextView.setText(topicName);
                                    }
                                    timeTestTextView.setText(responseobj.getString("this_test").trim());
                                    // Lifetime is shown to two decimals when the server already
                                    // included a percent sign, e.g. "66.666%" becomes "66.67%".
                                    // Without the sign the value is shown as sent with "%"
                                    // appended, e.g. "50" becomes "50%".
                                    lifeTimeTextView.setText(responseobj.getString("Lifetime").trim().contains("%") ? String.format("%.2f", Float.parseFloat(responseobj.getString("Lifetime").trim().replace("%", ""))) + "%" : responseobj.getString("Lifetime").trim() + "%");
                                    // The card background image is loaded asynchronously, so a
                                    // share tap before Glide finishes captures the card without
                                    // it.
                                    Glide.with(context).load(responseobj.getString("bg_timeline_card").trim()).into(rel_image);
                                    share.setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View view) {
                                            // The first tap without permission only requests it.
                                            // Nothing here resumes the share once permission is
                                            // granted, so the user taps again after granting.
                                            if (!hasStoragePermission()) {
                                                requestStoragePermission();
                                            } else {
                                                bitmap[0] = captureViewBitmap(cardLayout);
                                                String fileName = "share_" + timeStamp + ".png";
                                                if (bitmap[0] != null) {
                                                    saveBitmap(bitmap[0], fileName);
                                                }
                                            }
                                        }
                                    });

                                    // A transparent window background lets the card layout's own
                                    // shape show instead of the default dialog frame.
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
                                    dialog.setCancelable(true);
                                    dialog.show();
                                } else {
                                    showAlert(context, responseobj.getString("result_status"), false);
                                }
                                // The progress dialog is closed after either branch has shown its
                                // dialog.
                                progress.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progress.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progress.dismiss();
                    // The network toast appears only for these three error types; other errors
                    // just close the progress dialog.
                    if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                        Toast.makeText(context, "Please check your Network", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Request parameters come from the fields at the moment the request body is
                    // built; whichapp is taken from the organization string resource.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("topicID", quizRecordId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("mcqparams", "---->" + params);
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(request);
        } else {
            NetworkUtil.showNoNetwork(context);
        }

    }

    /**
     * Renders a view into a new ARGB bitmap of its measured size, so the view must already be laid
     * out; here it is the card inside the visible dialog.
     */
    public static Bitmap captureViewBitmap(View view) {
        //Create a Bitmap with the same dimensions
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        //Create a canvas with the specified bitmap to draw into
        Canvas canvas = new Canvas(bitmap);
        // Painting the background first, or white if there is none, keeps a view with a
        // transparent or missing background from producing a transparent image.
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        //Render this view (and all of its children) to the given Canvas
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Uses the media-image and media-video permissions from API 33 on and the legacy read/write
     * storage permissions below it, the write one only below API 30 (R). Each checked one must
     * be granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readImagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int readVideoPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return readImagePermission == PackageManager.PERMISSION_GRANTED && readVideoPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * From API 24 on, the file is exposed through the app's FileProvider authority, which must
     * match the provider declared for it; older versions pass a plain file URI. The read-grant
     * flag lets the chosen app open the content URI.
     */
    private void shareImageFile(File imageFile) {
        Uri photoURI;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(context, "com.campus.life.app.provider", imageFile);
        } else {
            photoURI = Uri.fromFile(imageFile);
        }
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share.setDataAndType(photoURI, context.getContentResolver().getType(photoURI));
        share.putExtra(Intent.EXTRA_STREAM, photoURI);
        share.setType("image/png");
        context.startActivity(Intent.createChooser(share, "Choose an app"));
    }

    /**
     * Asks for the same pair of permissions that hasStoragePermission checks for the running API
     * level. The rationale checks have no effect because their bodies are empty, so the request is
     * always made.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)) {
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);

        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    /**
     * Shows a non-cancelable alert titled with the app name and a single OK button that only
     * dismisses it.
     */
    public void showAlert(Context context, String msg, final boolean previous) {
        final AlertDialog.Builder quizBuilder = new AlertDialog.Builder(context);
        quizBuilder.setMessage(msg).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                    }
                });
        final AlertDialog quizalert = quizBuilder.create();
        quizalert.setTitle(getString(R.string.app_name));
        quizalert.show();
    }

    /**
     * Encodes the bitmap as PNG in memory, writes it under the app's external Pictures directory
     * with the given name, and then opens the share chooser. Any exception during the write is
     * logged, and nothing is shared.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        String filepath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File imageFile = new File(new File(filepath), fileName);
        FileOutputStream fo;
        try {
            fo = new FileOutputStream(imageFile);
            fo.write(bytes.toByteArray());
            fo.close();
            shareImageFile(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
