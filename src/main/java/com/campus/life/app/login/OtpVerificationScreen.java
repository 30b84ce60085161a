/*
 * Runs the OTP entry screen that finishes a login or a registration. onCreate reads the phone
 * number, names and country from preferences and the flow settings from intent extras, then starts
 * a countdown unless the OTP comes by email. The confirm button sends the typed code to the
 * Config.o endpoint through verifyLoginOtp or verifyRegisterOtp. A reply is accepted only when
 * hashing Config.M3 repeatedly gives the server's "login" value; the rider data is then saved to
 * preferences and HomeScreenV2 opens. Resending and issue reports both post to Config.v, and every
 * request shares one Volley queue, the timer fields and the progress views.
 */
package com.campus.life.app.login;

import app.util.PrefsHelper;
import app.util.SplashActivity;
import app.util.NetworkUtil;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.database.PushDatabaseHelper;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields are filled in onCreate and then read by the click handlers, the timer callbacks
 * and each request's getParams, so onCreate must run before any of them.
 */
public class OtpVerificationScreen extends AppCompatActivity {
    LinearLayout otpLayout, helpLayout;
    RequestQueue requestQueue;
    /**
     * tickCount counts onTick calls since the last startCountdown; it is the progress value passed
     * to updateTimerProgress.
     */
    int tickCount, initialTick = 0;
    TextView resendText;
    EditText otpInput;
    Context context;
    String mobilenumber, country, operation, firstname, lastname, flowType;
    Button confirmButton;
    OtpEditText editText;
    TextView verifyMessage;
    PushDatabaseHelper myDatabaseHelper;
    ProgressDialog progressDialog;
    /**
     * Static, so the count is shared by every instance of this screen in the process and is not
     * reset when the screen is recreated. It starts at 1; each successful resend adds one, and
     * above 2 the OTP layout is hidden.
     */
    static int resendCount = 1;
    ProgressBar timerProgressBar;
    TextView timerText, helpButton;
    CountDownTimer countDownTimer;
    RelativeLayout progressLayout;
    /**
     * Only a starting value: startCountdown overwrites it from timerDuration. Before the first
     * countdown, onCreate still uses 150 as the bar's secondary progress.
     */
    int timerLimit = 150;
    /**
     * Countdown length in seconds, kept as text because it may come from the "timer" intent extra.
     */
    String timerDuration = "180";
    String location = "";
    ArrayList<String> issueList;
    String function = "";
    String serviceLine = "";
    /**
     * When true, onFinish skips the timeout dialog; startCountdown sets it back to false each time
     * it starts a timer.
     */
    public boolean timeoutHandled = false;
    String deviceID = "";
    String intentCode = "";
    /**
     * Stays empty unless the "otpType" extra is present; the value "OTP via Email" (any case)
     * stops onCreate from starting the countdown.
     */
    String otpType = "";

    /**
     * Turns each byte into two lowercase hex characters, high nibble first, so the output is twice
     * as long as the input. Example: 0x3C gives '3' then 'c', and the byte -16 (0xF0) gives "f0".
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            // The byte is sign-extended to int before shifting, so the mask is needed to keep only
            // four bits; for -16 the shift alone would leave many high bits set, and the mask
            // reduces it to 15.
            int half = (b >>> 4) & 0x0F;
            // twoHalfs is tested after a post-increment, so the do-while body runs exactly twice:
            // once with the high nibble, once with the low.
            int twoHalfs = 0;
            // high nibble first, then low nibble
            do {
                // half is always 0 to 15 here; 0 to 9 map to digits and 10 to 15 map to 'a' to
                // 'f'.
                hex.append((half >= 0) && (half <= 9) ? (char) ('0' + half) : (char) ('a' + (half - 10)));
                // Loads the low nibble for the second pass; on the second pass this assignment
                // repeats but the loop then ends.
                half = b & 0x0F;
            } while (twoHalfs++ < 1);
        }
        return hex.toString();
    }

    /**
     * Encodes the input with the charset named by Config.L3, digests it with the MessageDigest
     * algorithm named by Config.K3 and returns lowercase hex. An unknown algorithm or charset is
     * caught, printed and turned into an empty string, so the verify loops keep going and only the
     * final comparison fails. A null input throws NullPointerException from getBytes.
     */
    public static String hashString(String input) {
        try {
            MessageDigest digest = MessageDigest.getInstance(Config.K3);
            byte[] inputBytes = input.getBytes(Config.L3);
            digest.update(inputBytes, 0, inputBytes.length);
            // digest() finishes the hash and returns its bytes; a new MessageDigest is made on
            // each call, so no state carries over between rounds.
            byte[] sendBytes = digest.digest();
            return bytesToHex(sendBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Resets the tick counter, reads the duration and replaces any running timer with a new one,
     * so only one countdown ever drives the bar and the text.
     */
    private void startCountdown() {
        initialTick = 0;
        tickCount = 1;
        try {
            // Text that is not a number falls back to 180 seconds; the failure is logged and the
            // screen keeps working.
            timerLimit = Integer.parseInt(timerDuration);
        } catch (NumberFormatException e) {
            timerLimit = 180;
            Log.e("OtpVerificationScreen", "Invalid time format: " + timerDuration);
        }

        // Cancelling first stops an old timer's onFinish from showing the timeout dialog after a
        // resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        // The 1000L makes the multiplication use long math; the interval is one second, so one
        // tick is one second. Example: "180" gives 180000 ms.
        countDownTimer = new CountDownTimer(timerLimit * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Bar max is timerLimit and progress is tickCount, so the bar fills by one step
                // per second; the first tick draws 1 of timerLimit.
                updateTimerProgress(tickCount, timerLimit);
                tickCount++;

                // Example: 125000 ms left is 125 s, giving minutes 2 and seconds 5, shown as
                // "02:05". The minutes wrap at 60, so durations of an hour or more show only the
                // part below an hour.
                int seconds = (int) ((millisUntilFinished / 1000) % 60);
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                String formattedTime = String.format("%02d:%02d", minutes, seconds);

                if (timerText != null) {
                    timerText.setText(formattedTime);
                }
            }

            @Override
            public void onFinish() {
                // Draws the last progress value before the countdown view is hidden.
                updateTimerProgress(tickCount, timerLimit);
                if (timerText != null) {
                    timerText.setText("00:00");
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                // The timer can fire after the activity has begun finishing, for example after a
                // successful verify called finish(); the isFinishing and isDestroyed checks stop a
                // dialog from being shown on a closed window.
                if (!timeoutHandled) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Session timed out, Please resend OTP again.");
                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    if (!isFinishing() && !isDestroyed()) {
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }

        }.start();
        // Timer callbacks are delivered later through the main looper, so this reset runs before
        // any onTick or onFinish of the new timer.
        timeoutHandled = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verification_screen);
        // Must be set before the preference reads and the listeners below, since all of them use
        // context.
        context = this;
        // One queue serves resend, both verify calls and issue reports for the life of the screen.
        requestQueue = Volley.newRequestQueue(this);
        // setStatusBarColor only exists from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorBlack));
        }
        otpInput = findViewById(R.id.otp);
        editText = findViewById(R.id.et_otp);
        intentCode = getIntent().getStringExtra("code");
        myDatabaseHelper = new PushDatabaseHelper(context);
        // The values stored during the earlier sign-up or sign-in step; the second argument is the
        // default used when a key is missing.
        mobilenumber = PrefsHelper.getString2("mobileNumber", "rideco", context);
        Log.d("mobnumber1", mobilenumber);
        country = PrefsHelper.getString2("country", "rideco", context);
        operation = PrefsHelper.getString2("operation", "", context);
        firstname = PrefsHelper.getString2("firstName", "rideco", context);
        lastname = PrefsHelper.getString2("lastName", "rideco", context);
        resendText = findViewById(R.id.btn_resend);
        confirmButton = findViewById(R.id.buttonConfirm);
        otpLayout = findViewById(R.id.ll_otp);
        verifyMessage = findViewById(R.id.tv_verifymsg);
        progressLayout = findViewById(R.id.rl_progress);
        helpLayout = findViewById(R.id.ll_help);
        helpButton = findViewById(R.id.tv_help);
        // The "type" extra is required: the confirm click and resendOtp call equalsIgnoreCase on
        // it, and only "login" picks the login path.
        flowType = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("otpType")) {
            otpType = getIntent().getStringExtra("otpType");
        }
        // location, function and service are read together, only when "location" is present;
        // otherwise they stay empty and are sent empty in the registration request.
        if (getIntent().hasExtra("location")) {
            location = getIntent().getStringExtra("location");
            function = getIntent().getStringExtra("function");
            serviceLine = getIntent().getStringExtra("service");
        }
        // An empty "timer" extra keeps the default "180"; any other text is parsed later in
        // startCountdown.
        if (getIntent().hasExtra("timer")) {
            String timer = getIntent().getStringExtra("timer");
            if (!timer.equalsIgnoreCase("")) {
                timerDuration = timer;
            }
        }
        // The help layout is shown only with this extra. The help dialog's adapter and submit loop
        // both read issueList, so the help button is reachable only when the list has been set.
        if (getIntent().hasExtra("issueList")) {
            helpLayout.setVisibility(View.VISIBLE);
            issueList = (ArrayList<String>) getIntent().getSerializableExtra("issueList");
        }
        // ANDROID_ID is sent as "uuid" with both verify requests.
        deviceID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        timerProgressBar = findViewById(R.id.view_progress_bar);
        timerText = findViewById(R.id.tv_timer);
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The running countdown is stopped and hidden before the request; resendOtp shows
                // it again and restarts it only when the server reports success.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (progressLayout != null) {
                    progressLayout.setVisibility(View.GONE);
                }
                resendOtp(mobilenumber, flowType);
            }
        });
        // Turns the bar a quarter turn counterclockwise about its centre; setFillAfter keeps that
        // rotation after the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        if (timerProgressBar != null) {
            timerProgressBar.startAnimation(rotateAnimation);
        }
        rotateAnimation.setInterpolator(new LinearInterpolator());
        if (timerProgressBar != null) {
            // timerLimit is still the field default here; the first tick calls
            // updateTimerProgress, which resets max and secondary progress to the parsed duration.
            timerProgressBar.setSecondaryProgress(timerLimit);
        }
        if (timerProgressBar != null) {
            timerProgressBar.setProgress(0);
        }
        // For email OTP, no countdown is started, so no timeout dialog can appear; the
        // verification text is replaced and the OTP layout is hidden.
        if (otpType.equalsIgnoreCase("OTP via Email")) {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }
            if (verifyMessage != null) {
                verifyMessage.setText(getString(R.string.verification_code));
            }
            if (otpLayout != null) {
                otpLayout.setVisibility(View.GONE);
            }
        } else {
            if (progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);
            }
            startCountdown();
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code is read from the et_otp view; any non-empty text is sent as is, with no
                // length or digit check.
                String m = editText.getText().toString();
                if (m.length() == 0) {
                    Toast.makeText(OtpVerificationScreen.this, "Please enter otp", Toast.LENGTH_LONG).show();
                } else {
                    // Case-insensitive match: "login" goes to verifyLoginOtp, and any other type
                    // is treated as registration.
                    if (flowType.equalsIgnoreCase("login")) {
                        verifyLoginOtp(m);
                    } else {
                        verifyRegisterOtp(m);
                    }
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_login_help, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                final TextView closeButton = dialogView.findViewById(R.id.tv_close);
                final ListView lv = dialogView.findViewById(R.id.listView);
                final TextView submit = dialogView.findViewById(R.id.submit);
                // A multiple-choice row layout lets the user check any number of issues;
                // CHOICE_MODE_MULTIPLE makes the ListView track those checks.
                final ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, issueList);
                lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                lv.setAdapter(adapter);
                final AlertDialog dialog = builder.create();
                // A transparent window background lets the custom layout's own background and
                // shape show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArrayList<String> issues = new ArrayList<>();
                        // get(i) returns false for positions that were never checked, so only
                        // checked rows are collected, in list order.
                        SparseBooleanArray checkedItemPositions = lv.getCheckedItemPositions();
                        for (int i = 0; i <= issueList.size(); i++) {
                            if (checkedItemPositions.get(i)) {
                                issues.add(issueList.get(i));
                            }
                        }
                        Log.d("mobnumber", mobilenumber);
                        // issues.toString() is the bracketed list form, for example ["Late", "No
                        // SMS"] becomes "[Late, No SMS]", and that text is sent as the issueList
                        // parameter. The help dialog is passed in so it can be dismissed only
                        // after a successful reply.
                        submitIssues(mobilenumber, country, issues.toString(), dialog);
                        Log.d("issuelist", "" + issues.toString());
                    }
                });
            }
        });
    }

    /**
     * Asks the Config.v endpoint to send a new code. On a reply whose resultStatus is exactly
     * "true" (case-sensitive here), it bumps resendCount, shows the countdown and restarts it;
     * otherwise it toasts the server's reportStatus.
     */
    private void resendOtp(String mobileNumber, String type) {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.show();
            RequestQueue queue = requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.v,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The progress dialog is dismissed first, so it closes even when
                            // parsing throws; any exception then gives the generic error toast.
                            try {
                                progress.dismiss();
                                Log.e("Response from tempReg", "" + response);
                                JSONObject obj = new JSONObject(response);
                                String result = obj.getString("resultStatus");
                                String msg = obj.getString("reportStatus");
                                Log.e("result", result);
                                if (result.equals("true")) {
                                    resendCount = resendCount + 1;
                                    // Example: the first successful resend takes the count from 1
                                    // to 2 and the layout stays; the second takes it to 3 and the
                                    // OTP layout is hidden.
                                    if (resendCount > 2) {
                                        otpLayout.setVisibility(View.GONE);
                                    }
                                    progressLayout.setVisibility(View.VISIBLE);
                                    startCountdown();
                                    Toast.makeText(context, "OTP has been sent to your mobile number", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(OtpVerificationScreen.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(OtpVerificationScreen.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progress.dismiss();
                }
            }) {
                // Volley calls getParams when it builds the POST body, so the name and country
                // fields are read at send time. Registration resends also carry firstName and
                // lastName.
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", mobileNumber);
                    params.put("code", country);
                    if(type.equalsIgnoreCase("login")){
                        params.put("type", "login");
                    }else{
                        params.put("firstName", firstname);
                        params.put("lastName",lastname);
                        params.put("type", "register");
                    }
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mobileNumber", "" + mobileNumber);
                    return params;
                }
            };
            queue.add(stringRequest);
            // A maximum retry count of -1 means Volley does not retry, so each tap makes at most
            // one attempt; disabling the cache keeps the reply out of Volley's response cache.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // Offline, no dialog or request is created; NetworkUtil shows its no-connection notice
            // instead.
            NetworkUtil.showNoConnection(this);
        }
    }

    /**
     * Sends the code with every registration field: names, country, push token as "id", device id,
     * and the email, dob and reference code from preferences. It succeeds only when resultStatus
     * is "true" (any case), "duration" and "login" are both present, and the hash chain matches;
     * it then stores the rider and opens HomeScreenV2.
     */
    private void verifyRegisterOtp(final String m) {
        Log.e("request", "otp");
        if (NetworkUtil.isConnected(context)) {
            // Kept in a field rather than a local so the listeners below can dismiss the same
            // dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The "token" preference, or an empty string if none is stored, is sent as the "id"
            // parameter.
            final String token = PrefsHelper.getString2("token", "", context);
            RequestQueue queue = requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.o,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                Log.e("ResponsefromotpReader", "" + response);
                                Log.e("operation", "" + operation);
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("reportStatus");
                                String result = obj.getString("resultStatus");
                                if (result.equalsIgnoreCase("true")) {
                                    // A true result without both keys is only reported in a
                                    // dialog; the user stays on this screen.
                                    if (!(obj.has("duration") && obj.has("login"))) {
                                        showMessageDialog(msg);
                                        return;
                                    }
                                    // Accepted only if hashing Config.M3 once per second of "duration" yields "login"
                                    int duration = obj.getInt("duration");
                                    // Integer division drops the remainder: 3000 gives 3 rounds,
                                    // so hash becomes hashString applied three times to Config.M3;
                                    // 2500 gives 2; anything under 1000 gives no rounds, so
                                    // Config.M3 itself is compared.
                                    duration = duration / 1000;
                                    String login = obj.getString("login");
                                    // Trimming stops stray whitespace in the reply from failing
                                    // the string comparison.
                                    login = login.trim();
                                    String hash = Config.M3;
                                    for (int i = 0; i < duration; i++) {
                                        hash = hashString(hash);
                                    }
                                    if (hash.equals(login)) {
                                        progressLayout.setVisibility(View.GONE);
                                        // finish() only marks the activity to close; the rest of
                                        // this handler still runs, including saving preferences
                                        // and starting HomeScreenV2.
                                        finish();
                                        if (countDownTimer != null) {
                                            countDownTimer.cancel();
                                        }
                                        // riderData and each getString key here are required; a
                                        // missing one throws JSONException, which the catch below
                                        // only prints.
                                        JSONObject riderData = obj.getJSONObject("riderData");
                                        String riderId = riderData.getString("rider_id");
                                        // The rider id is stored both in the static field on
                                        // SplashActivity and in preferences, where it survives a
                                        // restart.
                                        SplashActivity.riderId = riderId;
                                        String firstname = riderData.getString("firstName");
                                        String lastName = riderData.getString("lastName");
                                        String mobile = riderData.getString("mobileNumber");
                                        String userType = riderData.getString("userType");
                                        // Marks the stored session as logged in; the gender value
                                        // is stored under the "category" key.
                                        PrefsHelper.putString("login", "success", context);
                                        PrefsHelper.putString(PrefsHelper.riderIdKey, riderId, context);
                                        PrefsHelper.putString("mobileNumber", mobile, context);
                                        PrefsHelper.putString("firstName", firstname, context);
                                        PrefsHelper.putString("lastName", lastName, context);
                                        PrefsHelper.putString("userType", userType, context);
                                        if (riderData.has("gender")) {
                                            PrefsHelper.putString("category", riderData.getString("gender"), context);
                                        }
                                        if (riderData.has("height")) {
                                            PrefsHelper.putString("height", riderData.getString("height"), context);
                                        }
                                        Intent intent = new Intent(context, HomeScreenV2.class);
                                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an
                                        // existing HomeScreenV2 instead of stacking a second one
                                        // on top.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                    } else {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showMessageDialog(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors leave the user on this screen with the countdown
                    // still running, so the same code can be sent again.
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", mobilenumber);
                    params.put("generatedOTP", m);
                    params.put("firstName", firstname);
                    params.put("lastName", lastname);
                    params.put("code", country);
                    params.put("type", "register");
                    params.put("id", token);
                    params.put("os", "Android");
                    params.put("uuid", deviceID);
                    params.put("emailID", PrefsHelper.getString2("emailId", "", context));
                    params.put("location",location);
                    params.put("function",function);
                    params.put("serviceline",serviceLine);
                    params.put("dob", PrefsHelper.getString2("dob", "", context));
                    params.put("referenceCode", PrefsHelper.getString2("referenceCode", "", context));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    // Only the key names are logged, not the values.
                    Log.d("OTPparams", params.keySet().toString());
                    return params;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Same acceptance check as registration, but with fewer parameters. A true result missing
     * "duration" or "login" gives a toast rather than a dialog, and any exception while handling
     * the reply also shows a toast. On success it also requires "profileUrl" and stores it under
     * "Profilepic".
     */
    private void verifyLoginOtp(final String m) {
        Log.e("jdoe", "called");
        if (NetworkUtil.isConnected(context)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            final String token = PrefsHelper.getString2("token", "", context);
            RequestQueue queue = requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.o,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                Log.e("ResponsefromotpReader", "" + response);
                                JSONObject obj = new JSONObject(response);
                                String msg = obj.getString("reportStatus");
                                String result = obj.getString("resultStatus");
                                if (result.equalsIgnoreCase("true")) {
                                    if ((obj.has("duration") && obj.has("login"))) {
                                        // Accepted only if hashing Config.M3 once per second of "duration" yields "login"
                                        int duration = obj.getInt("duration");
                                        duration = duration / 1000;
                                        String login = obj.getString("login");
                                        login = login.trim();
                                        String hash = Config.M3;
                                        for (int i = 0; i < duration; i++) {
                                            hash = hashString(hash);
                                        }
                                        if (hash.equals(login)) {
                                            progressLayout.setVisibility(View.GONE);
                                            // Here the countdown is cancelled before finish(), so
                                            // its onFinish cannot show the timeout dialog over the
                                            // closing screen.
                                            if (countDownTimer != null) {
                                                countDownTimer.cancel();
                                            }
                                            finish();
                                            JSONObject riderData = obj.getJSONObject("riderData");
                                            String riderId = riderData.getString("rider_id");
                                            SplashActivity.riderId = riderId;
                                            String firstname = riderData.getString("firstName");
                                            String lastName = riderData.getString("lastName");
                                            String mobile = riderData.getString("mobileNumber");
                                            String profileURL = riderData.getString("profileUrl");
                                            String userType = riderData.getString("userType");
                                            PrefsHelper.putString(PrefsHelper.riderIdKey, riderId, context);
                                            PrefsHelper.putString("mobileNumber", mobile, context);
                                            PrefsHelper.putString("firstName", firstname, context);
                                            PrefsHelper.putString("lastName", lastName, context);
                                            PrefsHelper.putString("Profilepic", profileURL, context);
                                            PrefsHelper.putString("login", "success", context);
                                            PrefsHelper.putString("userType", userType, context);
                                            if (riderData.has("gender")) {
                                                PrefsHelper.putString("category", riderData.getString("gender"), context);
                                            }
                                            if (riderData.has("height")) {
                                                PrefsHelper.putString("height", riderData.getString("height"), context);
                                            }
                                            Intent intent = new Intent(context, HomeScreenV2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    showMessageDialog(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", mobilenumber);
                    params.put("generatedOTP", m);
                    params.put("code", country);
                    // type is always "login" here, whatever flowType says, because this method is
                    // only reached from the login branch of the confirm click.
                    params.put("type", "login");
                    params.put("id", token);
                    params.put("os", "Android");
                    params.put("uuid", deviceID);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("otpparams", "" + params.keySet());
                    return (params);
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows server reportStatus text in a one-button dialog; it can be cancelled with back because
     * setCancelable is not changed.
     */
    public void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Posts the checked issues to Config.v with type "issueList", plus the name and email from
     * preferences. On a true result (any case) it closes the help dialog and shows reportStatus in
     * a new dialog; otherwise it toasts the message. JSON errors are only printed.
     */
    public void submitIssues(String mobNo, String cntryCode, String issuesList, AlertDialog dialog) {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progress;
            progress = new ProgressDialog(this);
            progress.setMessage("Please wait...");
            progress.show();
            RequestQueue queue = requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.v,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("issuerespo", response);
                            // Dismissed before parsing, so a bad reply still removes the progress
                            // dialog.
                            progress.dismiss();
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("resultStatus").trim();
                                String msg = jsonObject.getString("reportStatus").trim();
                                if (result.equalsIgnoreCase("true")) {
                                    dialog.dismiss();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(msg);
                                    builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    // From here, dialog is this new local confirmation dialog,
                                    // which hides the help dialog parameter that was already
                                    // dismissed above.
                                    Dialog dialog = builder.create();
                                    if (!isFinishing() && !isDestroyed()) {
                                        dialog.show();
                                    }
                                } else {
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progress.dismiss();
                }
            }) {
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", mobNo);
                    params.put("code", cntryCode);
                    params.put("type", "issueList");
                    params.put("issueList", issuesList);
                    // The stored name is trimmed; the empty default keeps trim() from running on
                    // null when no name is saved.
                    params.put("name", PrefsHelper.getString2("name", "", context).trim());
                    params.put("emailID", PrefsHelper.getString2("emailId", "", context));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("issueparams", params.toString());
                    return params;
                }
            };
            queue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(this);

        }
    }

    /**
     * Sets max on each call, so a new timerLimit after a resend rescales the bar. Secondary
     * progress equal to max draws the full track behind the progress. Example: max 180 and
     * progress 90 shows the bar half full.
     */
    public void updateTimerProgress(int currentProgress, int totalProgress) {
        if (timerProgressBar != null) {
            timerProgressBar.setMax(totalProgress);
            timerProgressBar.setSecondaryProgress(totalProgress);
            timerProgressBar.setProgress(currentProgress);
        }
    }

}
