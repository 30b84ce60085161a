/*
 * Shows a fundraising screen for one event. It posts the rider, event and department IDs to a
 * donation-details endpoint, then fills in the raised and target amounts, a read-only progress bar
 * with a percentage label placed above it, and a ranked donor list. The same response supplies the
 * donation link, info text, share text and thank-you image URL. These are kept in fields and read
 * later by the click handlers and dialogs. A menu action posts a new target and reloads on
 * success, and tapping a donor leads to a thank-you card that is rendered to a PNG and shared.
 */
package com.campus.life.app.donation;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.leaderboard3.Donor;
import app.leaderboard3.DonorOptionDialog;
import app.leaderboard3.DonorOptionListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * One instance handles three kinds of callbacks: its own button clicks, donor-row taps from the
 * adapter, and choices from the option sheet. All of them share the fields that loadDonationData
 * fills.
 */
public class DonationMainActivity extends AppCompatActivity  implements View.OnClickListener, DonationAdapter.DonorClickListener, DonorOptionListener {

    Toolbar toolbar;
    RecyclerView donorRecyclerView;
    TextView appNameText, amountRaisedText, amountTotalText, percentText, noDonorText,
            noDataText, donateButton, inviteButton;
    /**
     * departmentId starts empty, so the request parameters still carry a value when the launching
     * intent has no department extra. eventName and eventId come from intent extras, and riderId
     * comes from stored preferences.
     */
    String eventName, eventId, riderId, departmentId="";
    Context context;
    SeekBar progressSeekBar;
    ProgressDialog progressDialog;
    ImageView infoButton, shareButton;
    LinearLayout noDataLayout, mainLayout;
    /**
     * The same list is reused across reloads. It is cleared at the start of each successful load
     * before donors are appended, then handed to a fresh DonationAdapter.
     */
    ArrayList<Donor> donors = new ArrayList<>();
    DonationAdapter donorAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These four strings stay empty until a load succeeds. Until then, the info dialog shows empty
     * text, invite shows "Coming soon" and donate does nothing.
     */
    String donationInfo="";
    String shareInfo="";
    /**
     * Shared by every Glide load of the thank-you image in onThanksClicked.
     */
    RequestOptions requestOptions = new RequestOptions().error(R.drawable.thanks_msg).placeholder(R.drawable.placeholder1);
    String thankImageUrl="";
    String  donationLink="";
    private RequestQueue donationQueue;

    private RequestQueue getRequestQueue() {
        if (donationQueue == null) {
            donationQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return donationQueue;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (donationQueue != null) {
            donationQueue.stop();
        }
    }

    @Override
    public void onDonorSelected(Donor donor) {
        // Passes the tapped donor to the option sheet. Its later choices come back through the
        // DonorOptionListener methods, such as onThanksClicked.
        DonorOptionDialog donorOptionDialog = DonorOptionDialog.newInstance(context, donor);
        donorOptionDialog.show(getSupportFragmentManager(), "BottomSheetActivity");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the normal back handling first, then returns whatever the superclass onSupportNavigateUp returns.
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * The dialog is shown before it is configured. If the window token is no longer valid, the
     * BadTokenException is swallowed and the dialog is still set up and returned. setContentView
     * swaps the default progress UI for the custom layout on a transparent background. Callers
     * keep the result in progressDialog and call show() on it again.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e1) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donation_main);
        context = this;

        // Colours the status bar only on API 21 and later, where setStatusBarColor exists. System
        // bar background drawing must be enabled and translucent status cleared for the colour to
        // show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.rewards_bg));
        }
       toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // SRC_ATOP tints only the icon's opaque pixels, so the navigation icon keeps its shape and
        // turns white.
        toolbar.getNavigationIcon()
                .setColorFilter(getResources().getColor(R.color.white),
                        PorterDuff.Mode.SRC_ATOP);

        appNameText = toolbar.findViewById(R.id.tv_app_name);
        progressSeekBar = (SeekBar) findViewById(R.id.seek_bar);

        // The seek bar only displays progress; swallow touches so it cannot be dragged
        progressSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Because every event is consumed here, no click or change listener on the bar can
                // fire from a touch.
                return true;
            }
        });
        amountRaisedText = (TextView) findViewById(R.id.amnt_raised);
        amountTotalText = (TextView) findViewById(R.id.amnt_total);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        mainLayout = (LinearLayout) findViewById(R.id.main_layout);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDonorText = (TextView) findViewById(R.id.doner_nodata);
        percentText = (TextView) findViewById(R.id.percentval);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        infoButton = (ImageView) findViewById(R.id.info);
        shareButton = (ImageView) findViewById(R.id.share);
        inviteButton = (TextView) findViewById(R.id.invite);
        donateButton = (TextView) findViewById(R.id.donate);
        infoButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        donateButton.setOnClickListener(this);

        Intent mainIntent = getIntent();
        eventName = mainIntent.getStringExtra("name");

        eventId = mainIntent.getStringExtra("eventID");
        // The department extra is optional. Without it, departmentId keeps its empty default,
        // which is still sent as departmentID.
        if (getIntent().hasExtra("departmentID")){
            departmentId =getIntent().getStringExtra("departmentID");
        }

        appNameText.setText(eventName);



        donorRecyclerView = (RecyclerView) findViewById(R.id.recycle_doner);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        donorRecyclerView.setLayoutManager(layoutManager);

        // Reads from preferences with an empty default, so a missing rider ID is sent as an empty
        // rider_id parameter rather than null.
        riderId = PrefsHelper.getString("riderID", "", context);


        // The first load runs only after every view field is bound, because the response handler
        // writes straight into those fields.
        loadDonationData();
        //refresh controls

        swipeRefreshLayout.setDistanceToTriggerSync(400);
        // The refresh spinner is cleared as soon as the request is queued, not when the reply
        // arrives. The wait is shown by the progress dialog that loadDonationData opens.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDonationData();
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_target, menu);
        // Returning true shows the inflated menu, whose edit item is handled in
        // onOptionsItemSelected.
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.edit) {
            showEditTargetDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog is not cancelable by back or outside taps. It closes only through the close
     * button or after the server accepts a new target.
     */
    public void showEditTargetDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_edit_target, null);
        alertDialogBuilder.setView(alertLayout);

        EditText amountEdit = (EditText) alertLayout.findViewById(R.id.editamount);
        ImageView closeButton = (ImageView) alertLayout.findViewById(R.id.cancel);
        TextView updateButton = (TextView) alertLayout.findViewById(R.id.update);

        final AlertDialog dialog2 = alertDialogBuilder.create();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        dialog2.setCancelable(false);
        dialog2.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Connectivity is checked on each tap, so when offline the dialog stays open and
                // the no-connection message appears.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    String amountVal = amountEdit.getText().toString().trim();

                    // A blank trimmed amount blocks the request and marks the field with an error.
                    // No other check happens here, so any non-blank text is sent as
                    // donationTarget.
                    if (amountVal.isEmpty()) {
                        amountEdit.setError("Enter amount");
                    } else {
                        // The new dialog replaces the one held in progressDialog, a field shared
                        // with loadDonationData. Each response path dismisses whichever dialog the
                        // field holds when it runs.
                        progressDialog = createProgressDialog(context);
                        progressDialog.show();
                        // The shared queue is built with the application context rather than the
                        // activity.
                        RequestQueue requestQueue = getRequestQueue();

                        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UPDATE_TARGET_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        progressDialog.dismiss();
                                        Log.d("editrespo", response);

                                        // The reply is expected to carry a string flag "response"
                                        // and a message "resultStatus". The flag "true" in any
                                        // letter case closes the dialog and reloads the screen.
                                        // Any other value leaves the dialog open so the user can
                                        // try again. The message is toasted in both cases.
                                        try {
                                            JSONObject obj = new JSONObject(response);
                                            String respoVal = obj.getString("response").trim();
                                            String statusVal = obj.getString("resultStatus").trim();
                                            if (respoVal.equalsIgnoreCase("true")) {
                                                dialog2.dismiss();
                                                Toast.makeText(context, statusVal,
                                                        Toast.LENGTH_SHORT).show();
                                                loadDonationData();
                                            } else {
                                                Toast.makeText(context, statusVal,
                                                        Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {

                                            // A reply that is not JSON or lacks either key
                                            // prints the stack trace and shows a toast. The
                                            // progress dialog was already dismissed above, and
                                            // the edit dialog stays open.
                                            e.printStackTrace();
                                            Toast.makeText(context, "Unable to update target",
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Appending an empty string turns a null message into the text
                                // "null", so the log call always gets a string.
                                Log.e("err", error.getMessage() + "");
                                progressDialog.dismiss();
                            }
                        }) {

                            @Override
                            protected Map<String, String> getParams() {
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("rider_id", riderId);
                                params.put("challengeID", eventId);
                                params.put("departmentID", departmentId);
                                params.put("donationTarget", amountVal);
                                params.put("whichapp", context.getResources().getString(R.string.organization));
                                Log.d("edit_Params", params.toString());
                                return params;
                            }
                        };
                        requestQueue.add(stringRequest);
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                0,
                                -1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        stringRequest.setShouldCache(false);
                    }

                } else {
                    NetworkUtil.showNoConnectionMessage(context);
                }

            }
        });
    }

    /**
     * Fetches the event's donation summary and redraws the whole screen from it. It runs on
     * create, on pull-to-refresh and after a successful target update. When offline, it shows the
     * no-connection message and hides both the main and no-data layouts.
     */
    public void loadDonationData() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.DONATION_DETAILS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();

                            try {
                                JSONObject obj = new JSONObject(response);
                                String respoVal = obj.getString("response").trim();
                                // With a true flag, resultStatus is an object holding the figures;
                                // otherwise it is a plain message. Visibility is reset on every
                                // success because an earlier load may have left the no-data layout
                                // showing.
                                if (respoVal.equalsIgnoreCase("true")) {
                                    // Clearing before appending keeps repeated loads from
                                    // duplicating rows.
                                    donors.clear();
                                    mainLayout.setVisibility(View.VISIBLE);
                                    noDataLayout.setVisibility(View.GONE);
                                    noDonorText.setVisibility(View.GONE);

                                    JSONObject jsonResultObject = obj.getJSONObject("resultStatus");

                                    // Both amounts arrive as strings and must hold whole numbers
                                    // for Integer.parseInt.
                                    int amntRaised = Integer.parseInt(jsonResultObject.getString("donationRaised").trim());
                                    int amntTotal = Integer.parseInt(jsonResultObject.getString("donationTarget").trim());
                                    // These values are read later by the donate, invite, info and
                                    // thanks handlers, so those handlers always see the last
                                    // successful load.
                                    donationLink = jsonResultObject.getString("donationLink").trim();
                                    donationInfo = jsonResultObject.getString("donationInfo").trim();
                                    shareInfo = jsonResultObject.getString("shareInfo").trim();
                                    thankImageUrl = jsonResultObject.getString("thankyouImage").trim();


                                    // Grouping uses the US locale whatever the device setting, so
                                    // 12345 shows as "12,345".
                                    amountRaisedText.setText(NumberFormat.getNumberInstance(Locale.US).format(amntRaised));
                                    amountTotalText.setText(NumberFormat.getNumberInstance(Locale.US).format(amntTotal));


                                    // Over target, the bar is pinned at full while the label shows
                                    // the real figure. For example, 1500 raised of a 1000 target
                                    // gives a label of 150% on a bar at 100.
                                    if (amntRaised > amntTotal) {
                                        progressSeekBar.setProgress(100);


                                        int percentageVal =0;

                                        // A zero target leaves the percentage at 0 instead of
                                        // dividing by zero.
                                        if (amntTotal > 0) {
                                            percentageVal =  (amntRaised * 100) / amntTotal;
                                        }

                                        percentText.setText(percentageVal + "%");
                                        // Pixels per step are found first by integer division,
                                        // then multiplied by 100 to reach the bar's far end. A 600
                                        // px bar with max 100 gives 6 * 100 = 600, and a 650 px
                                        // bar also gives 600 because 650 / 100 truncates to 6.
                                        int position = (progressSeekBar.getWidth() / progressSeekBar.getMax()) * 100;
                                        percentText.setX(position);
                                        // Lifts the label 55 px above the bar's top edge.
                                        percentText.setY(progressSeekBar.getY() - 55);
                                    } else {
                                        int progress =0;
                                        if (amntTotal > 0) {
                                            // The percentage truncates toward zero: 750 of 1000
                                            // gives 75, and 333 of 1000 gives 33.
                                            progress =  (amntRaised * 100) / amntTotal;
                                        }
                                        progressSeekBar.setProgress(progress);

                                        percentText.setText(progress + "%");
                                        // Uses the same pixels-per-step scaling as the over-target
                                        // branch. With a 600 px bar at 75%, the label sits at 6 *
                                        // 75 = 450 px, then moves to 458 after the 8 px offset.
                                        int position = (progressSeekBar.getWidth() / progressSeekBar.getMax()) * progress;
                                        int pos =position +8;
                                        percentText.setX(pos);
                                        percentText.setY(progressSeekBar.getY() - 55);
                                    }

                                    JSONArray jsonArray = jsonResultObject.getJSONArray("donor");
                                    // Donors are kept in server order. An empty array shows the
                                    // no-donor text instead of building rows.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject object = jsonArray.getJSONObject(i);
                                            Donor donor = new Donor();
                                            donor.setName(object.getString("name"));
                                            donor.setProfileId(object.getString("rider_id"));
                                            // The mobileNumber value is stored through
                                            // setFriendNumber, and the next line parses the
                                            // "donation" value as an int and stores it through
                                            // setPosition.
                                            donor.setFriendNumber(object.getString("mobileNumber"));
                                            donor.setPosition(Integer.parseInt(object.getString("donation")));

                                            // Only the first donor in server order is flagged.
                                            // Labels are 1-based ranks, so index 0 becomes "1" and
                                            // index 4 becomes "5".
                                            if(i ==0){
                                                donor.setFlagged(true);
                                            } else {
                                                donor.setFlagged(false);
                                            }
                                            donor.setLabel(""+(i+1));

                                            donors.add(donor);
                                        }

                                        // A new adapter is attached on every load, with this
                                        // activity as its row listener, so taps reach
                                        // onDonorSelected.
                                        donorAdapter = new DonationAdapter(context, donors,DonationMainActivity.this);
                                        donorRecyclerView.setAdapter(donorAdapter);

                                    } else {
                                        noDonorText.setVisibility(View.VISIBLE);
                                        if (donorAdapter != null) {
                                            donorAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    mainLayout.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    // With a false flag, resultStatus is read as a message string
                                    // and shown in place of the main layout.
                                    String status = obj.getString("resultStatus").trim();
                                    noDataText.setText(status);
                                }
                            } catch (JSONException e) {

                                e.printStackTrace();
                                Toast.makeText(context, "Unable to load donation details",
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", error.getMessage() + "");
                    progressDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Carries the same keys as the edit request except donationTarget.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("donationParams", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnectionMessage(context);
            mainLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        }


    }


    /**
     * Shows the given text in a cancelable dialog that also has its own close button and uses the
     * DialogAnimation_2 window animation. onClick passes donationInfo, which is empty until a load
     * succeeds.
     */
    public void showDonationInfoDialog(String infoText) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_donation_info, null);
        alertDialogBuilder.setView(alertLayout);

        TextView infoTextData = (TextView) alertLayout.findViewById(R.id.textdata);
        ImageView closeButton = (ImageView) alertLayout.findViewById(R.id.close);


        infoTextData.setText(infoText);


        final AlertDialog dialog2 = alertDialogBuilder.create();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog2.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;

        dialog2.setCancelable(true);
        dialog2.show();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog2.dismiss();
            }
        });

    }

    /**
     * Opens a cancelable thank-you dialog. The heading mirrors what is typed in the field, and the
     * image is loaded from thankImageUrl. Send renders the content layout to a bitmap and hands it
     * off to be saved and shared.
     */
    @Override
    public void onThanksClicked() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        View alertLayout = getLayoutInflater().inflate(R.layout.dialog_thanks_giving, null);
        alertDialogBuilder.setView(alertLayout);

        TextView thanktext = (TextView) alertLayout.findViewById(R.id.tv_thanks);
        ImageView thankImageView = (ImageView) alertLayout.findViewById(R.id.thankimg);
        // Glide loads asynchronously, so the image can appear after the dialog is already showing.
        Glide.with(context).load(thankImageUrl).apply(requestOptions).into(thankImageView);
        EditText thanksEditText = (EditText) alertLayout.findViewById(R.id.et_thanks);
        TextView sendButton = (TextView) alertLayout.findViewById(R.id.send);
        RelativeLayout contentLayout = (RelativeLayout) alertLayout.findViewById(R.id.content);


        Typeface boldFont = ResourcesCompat.getFont(context, R.font.berkshireswash_regular);

        thanktext.setTypeface(boldFont);

        final AlertDialog dialog2 = alertDialogBuilder.create();
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        thanksEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copies the trimmed text on every keystroke, so a captured card never carries
                // leading or trailing spaces.
                thanktext.setText(thanksEditText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialog2.setCancelable(true);
        dialog2.show();


        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the device's default locale and time zone. File names take the form
                // share_yyyyMMddTHHmmss.png, so two sends within the same second produce the same
                // name.
                String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

                // Without permission, this tap only asks for it and leaves the dialog open. The
                // user has to tap send again after granting it.
                if (!hasStoragePermissions()) {
                    requestStoragePermissions();
                } else {
                    Bitmap mBitmap = captureView(contentLayout);
                    String storeFile = "share_" + timeStamp + ".png";
                    if (mBitmap != null) {
                        saveBitmap(mBitmap, storeFile);
                        // The dialog is dismissed only after saveBitmap has run, which has already
                        // started the share chooser if the write succeeded.
                        dialog2.dismiss();
                    }
                }
            }
        });


    }

    /**
     * Draws onto a new ARGB_8888 bitmap sized to the view's last measured size, so the view must
     * already be laid out. A zero width or height makes Bitmap.createBitmap throw. The background,
     * or plain white when there is none, is painted before the view draws itself.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }


    /**
     * On Android 13 (TIRAMISU) and later, only READ_MEDIA_IMAGES is checked. Earlier versions need
     * read external storage granted, and write as well below Android 11 (R).
     */
    private boolean hasStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

            return res == PackageManager.PERMISSION_GRANTED;
        } else {
            int res = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int res2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return res == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || res2 == PackageManager.PERMISSION_GRANTED);
        }
    }




    /**
     * Compresses to PNG in memory first; PNG is lossless, so the quality value of 100 has no
     * effect. The bytes are written to the named file in the app's external Pictures directory,
     * then shared. Any exception during the write is printed and nothing is shared.
     */
    public void saveBitmap(Bitmap mBitmap, String storeFile) {

        String extStr = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        mBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        File picFile = new File(new File(extStr), storeFile);

        try {
            FileOutputStream fo = new FileOutputStream(picFile);
            fo.write(bytes.toByteArray());
            fo.close();

            shareImageFile(picFile);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * From API 24 on, a FileProvider content URI under the "com.campus.life.app.provider"
     * authority is used, and older versions share a plain file URI. setType clears the data set on
     * the line before, so the image reaches the target through EXTRA_STREAM as image/png.
     */
    private void shareImageFile(File imagePath) {
        Uri contentUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
           contentUri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", imagePath);
        } else {
            contentUri = Uri.fromFile(imagePath);
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setDataAndType(contentUri, context.getContentResolver().getType(contentUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        shareIntent.setType("image/png");
        context.startActivity(Intent.createChooser(shareIntent, "Choose an app"));
    }


    /**
     * Both branches use request code 10. Android 13 and later ask only for READ_MEDIA_IMAGES,
     * while earlier versions ask for read and write external storage together.
     */
    private void requestStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES);

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    10);

        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);

        }
    }


    /**
     * Sends plain text through a chooser, with the app name as the subject.
     */
    public void shareText(String shareText) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                getResources().getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.invite) {
            // An empty shareInfo means no load has filled it, or the server sent none, so a
            // "Coming soon" toast is shown instead of the share sheet.
            if(!shareInfo.isEmpty() && !shareInfo.equals("")){
             shareText(shareInfo);
            } else {
                Toast.makeText(context, "Coming soon",
                        Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.info) {
            showDonationInfoDialog(donationInfo);
        } else if (id == R.id.donate) {
            // A tap is ignored until a load supplies a link. Otherwise the URL is passed to
            // DonationWebViewActivity under the "webUrl" extra.
            if(!donationLink.isEmpty()){
                Intent intent = new Intent(context, DonationWebViewActivity.class);
                intent.putExtra("webUrl",donationLink);
                startActivity(intent);
            }
        }
    }
}
