/*
 * Handles sign-in by phone number and, when the server refuses a login, shows a registration form
 * on the same screen. The user picks a country code in a separate list activity, which sets
 * countryCode and otpType. The login button checks the number and posts it to Config.authUrl; a
 * refused login reveals the registration fields, whose button checks them and posts a register
 * request to the same URL. On success the entered details go into PrefsHelper and the flow moves
 * to OTP verification, or to Functions when the reply asks for extra choices. The messaging token
 * is fetched at creation and stored as well.
 */
package com.campus.life.app.login;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ToastUtils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.Config;
import com.campus.life.app.PrivacyWebview;
import com.campus.life.app.R;
import com.campus.life.app.authentication.NewRegistrationScreenActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import app.util.RequestManager;

/**
 * The activity is its own click handler for the refresh, register, privacy and date-of-birth
 * views; onCreate gives login, country and sign-up their own anonymous listeners.
 */
public class LoginScreen extends AppCompatActivity implements View.OnClickListener {


    /**
     * Bound once in onCreate; every handler reads their text at click time instead of caching it.
     */
    EditText firstNameInput, lastNameInput, mobileInput, countryInput, emailInput, referralInput, dobEditText;
    /**
     * loginButton, registerButton and refreshButton are TextViews that act as buttons. loginButton
     * and refreshButton swap visibility when the screen moves between login mode and registration
     * mode.
     */
    TextView loginButton, registerButton, refreshButton, messageText, privacyLink, termsStarText;
    LinearLayout registerLayout;

    Context context;
    CheckBox termsCheckBox;
    /**
     * countryRequestCode tags the country-list launch so that onActivityResult can recognise its
     * reply.
     */
    int countryRequestCode = 1, selectedMode = 0;
    /**
     * countryCode stays empty until a country is picked, and neither validator sends anything
     * while it is empty. otpType is forwarded to the next screen and is rewritten on each country
     * pick. dateOfBirth holds the picked date as year-month-day and stays empty if the picker is
     * never used.
     */
    String countryCode = "", otpType = "OTP via Email",dateOfBirth="";


    /**
     * Copies a JSON array into a string list. A null array gives an empty list. An element whose
     * getString throws is skipped after its stack trace is printed, so the result can be shorter
     * than the input.
     */
    public static ArrayList<String> parseStringList(JSONArray jsonArray) {
        ArrayList<String> list = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * True only for a non-empty string that the platform email pattern matches in full; null
     * counts as empty.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Posts a login request for the given number and code and shows a progress dialog while it
     * runs. Without a connection it only shows the no-connection notice and sends nothing.
     */
    private void requestLogin(final String mobNo, final String mobcountryCode) {
        if (NetworkUtil.isConnected(LoginScreen.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(LoginScreen.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // The request below is added to the shared queue from RequestManager, not sent
            // directly.
            RequestQueue requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.authUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // The dialog is dismissed before any parsing, so a malformed reply, which
                        // only reaches the catch below, never leaves it on screen.
                        progressDialog.dismiss();
                        String resultStatus, reportStatus;
                        Log.e("Response_login", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        resultStatus = jsonObject.getString("resultStatus");
                        reportStatus = jsonObject.getString("reportStatus");
                        // A missing issuesList key makes get throw, so the whole reply goes to the
                        // catch. Otherwise the parsed list is passed on to the OTP screen.
                        JSONArray checkedIds = (JSONArray) jsonObject.get("issuesList");
                        ArrayList<String> issueList = parseStringList(checkedIds);
                        Log.e("result", resultStatus);
                        // resultStatus is compared as text; any value other than exactly true
                        // counts as a refused login.
                        if (resultStatus.equals("true")) {
                            // finish only schedules this activity to close; the rest of the block
                            // still runs. It stores the number and code, blanks the stored email
                            // and name, and starts the OTP screen in login mode.
                            finish();
                            PrefsHelper.putString("mobileNumber", mobNo, LoginScreen.this);
                            PrefsHelper.putString("country", mobcountryCode, LoginScreen.this);
                            PrefsHelper.putString("emailId", "", LoginScreen.this.context);
                            PrefsHelper.putString("name", "", LoginScreen.this.context);
                            String timer = jsonObject.getString("timer");
                            Intent i = new Intent(LoginScreen.this, OtpVerificationScreen.class);
                            i.putExtra("type", "login");
                            i.putExtra("otpType", otpType);
                            i.putExtra("issueList", issueList);
                            i.putExtra("timer", timer);
                            startActivity(i);
                        } else {
                            // On refusal the message comes from reportStatusNew, not reportStatus.
                            // The screen switches to registration mode: the form appears, login
                            // hides, and the refresh link appears so the user can return to login
                            // mode.
                            reportStatus = jsonObject.getString("reportStatusNew");
                            registerLayout.setVisibility(View.VISIBLE);
                            loginButton.setVisibility(View.GONE);
                            refreshButton.setVisibility(View.VISIBLE);
                            messageText.setText(reportStatus);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // getMessage can be null, and the string concatenation then logs the text null
                    // instead of throwing.
                    Log.e("err", volleyError.getMessage() + "");
                    Toast.makeText(LoginScreen.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("mobileNumber", mobNo);
                    params.put("code", mobcountryCode);
                    params.put("type", "login");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mobileNumber", "" + params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    1.0f));
            // Caching is turned off, so every login attempt goes to the server instead of being
            // answered from Volley's cache.
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(LoginScreen.this);
        }
    }


    /**
     * Posts a registration with the form values and the picked date of birth. Like requestLogin,
     * it needs a connection, shows a progress dialog and posts to the same authUrl, here with type
     * register.
     */
    private void requestRegistration(final String firstName, final String lastName, final String mobNo, final String mobcountryCode, String email, String dob, String refCode) {
        if (NetworkUtil.isConnected(LoginScreen.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(LoginScreen.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = RequestManager.getInstance(getApplicationContext()).getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.authUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        // customReq defaults to empty, so a reply without customLeague takes the
                        // plain OTP path.
                        String resultStatus, reportStatus, customReq = "";
                        Log.e("Response_from_tempReg", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        resultStatus = jsonObject.getString("resultStatus");
                        reportStatus = jsonObject.getString("reportStatus");
                        // timer and issuesList are read for every reply, before the status is
                        // checked.
                        String timer = jsonObject.getString("timer");
                        JSONArray checkedIds = (JSONArray) jsonObject.get("issuesList");
                        ArrayList<String> issueList = parseStringList(checkedIds);
                        Log.e("result", resultStatus);
                        if (resultStatus.equals("true")) {
                            // Stores the submitted details for later screens. name is the first
                            // and last name joined by one space; for example, first A and last B
                            // give A B.
                            PrefsHelper.putString("firstName", firstName, LoginScreen.this.context);
                            PrefsHelper.putString("lastName", lastName, LoginScreen.this.context);
                            PrefsHelper.putString("mobileNumber", mobNo, LoginScreen.this.context);
                            PrefsHelper.putString("country", mobcountryCode, LoginScreen.this.context);
                            PrefsHelper.putString("emailId", email, LoginScreen.this.context);
                            PrefsHelper.putString("dob", dob, LoginScreen.this.context);
                            PrefsHelper.putString("name", firstName + " " + lastName, LoginScreen.this.context);
                            PrefsHelper.putString("referenceCode", refCode, LoginScreen.this.context);

                            if (jsonObject.has("customLeague"))
                                customReq = jsonObject.getString("customLeague");
                            if (customReq.equalsIgnoreCase("1")) {//Requires Functions, Locations, Services
                                // Both lists are sent as Serializable extras; the cast holds
                                // because each one is an ArrayList.
                                final List<String> locationList = new ArrayList<>();
                                final List<String> functionsList = new ArrayList<>();

                                // filters must hold locations and functions arrays and a services
                                // object, or the getter throws into the catch. services is passed
                                // on as its JSON text without being parsed further.
                                JSONObject jsonObject2 = jsonObject.getJSONObject("filters");
                                JSONArray jsonArray = jsonObject2.getJSONArray("locations");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    locationList.add(jsonArray.getString(i));
                                }
                                JSONArray jsonArray2 = jsonObject2.getJSONArray("functions");
                                for (int i = 0; i < jsonArray2.length(); i++) {

                                    functionsList.add(jsonArray2.getString(i));
                                }
                                JSONObject jsonArray3 = jsonObject2.getJSONObject("services");

                                String serviceList = jsonArray3.toString();
                                // Unlike the other success branch, this one does not call finish,
                                // so this activity stays in the back stack under Functions.
                                Intent i = new Intent(context, Functions.class);
                                i.putExtra("type", "register");
                                i.putExtra("otpType", otpType);
                                i.putExtra("issueList", issueList);
                                i.putExtra("timer", timer);
                                i.putExtra("locations", (Serializable) locationList);
                                i.putExtra("functions", (Serializable) functionsList);
                                i.putExtra("services", serviceList);
                                startActivity(i);
                            } else {//Go to OTP verification
                                finish();
                                Intent i = new Intent(context, OtpVerificationScreen.class);
                                i.putExtra("type", "register");
                                i.putExtra("otpType", otpType);
                                i.putExtra("issueList", issueList);
                                i.putExtra("timer", timer);
                                startActivity(i);
                            }
                        } else {
                            // On refusal, reportStatus is shown in a custom dialog that cannot be
                            // cancelled and closes only through its OK button. The transparent
                            // window background leaves the inflated layout as the visible shape.
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            LayoutInflater inflater = getLayoutInflater();

                            View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                            alertDialog.setView(dialogView);
                            alertDialog.setCancelable(false);
                            TextView alertMsg = dialogView.findViewById(R.id.tv_text);
                            alertMsg.setText(reportStatus);
                            final Button dialogMob = dialogView.findViewById(R.id.btn_ok);
                            final AlertDialog dialog = alertDialog.create();
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                            dialog.show();
                            dialogMob.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("err", volleyError.getMessage() + "");
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("firstName", firstName);
                    params.put("lastName", lastName);
                    params.put("mobileNumber", mobNo);
                    params.put("code", mobcountryCode);
                    params.put("type", "register");
                    params.put("emailID", email);
                    params.put("dob", dob);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    params.put("referenceCode", refCode);
                    Log.e("mobileNumber", "" + mobNo);
                    Log.e("registerparam", "" + params);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    1.0f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(LoginScreen.this);
        }
    }




    /**
     * Opens a date picker set to today. On selection it zero-pads day and month, stores
     * year-month-day in dateOfBirth for the server and shows day-month-year in the given field.
     * For example, picking 5 March 2001 gives mMonth 2, so the month becomes 03, dateOfBirth
     * becomes 2001-03-05 and the field shows 05-03-2001.
     */
    public void showDatePicker(EditText editText){
        final Calendar currentdate = Calendar.getInstance();
        int mYear = currentdate.get(Calendar.YEAR);
        int mMonth = currentdate.get(Calendar.MONTH);
        int mDay = currentdate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int mYear, int mMonth, int mDay) {
                String date="", mongth="";
                if(mDay<10){
                    date="0"+mDay;
                }else
                    date=""+mDay;
                // DatePicker months are zero-based, hence the +1 before padding.
                if(mMonth+1<10){
                    mongth="0"+(mMonth+1);
                }else
                    mongth=""+(mMonth+1);

                dateOfBirth=mYear+"-"+mongth+"-"+date;
                editText.setText(date+"-"+mongth+"-"+mYear);
            }
        }, mYear, mMonth, mDay);

        datePickerDialog.show();
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == countryRequestCode && resultCode == RESULT_OK) {
            countryCode = data.getStringExtra("code");

            // otpType becomes empty for code 91 and OTP via Email for any other code; the next OTP
            // screen receives this value.
            otpType = countryCode.equalsIgnoreCase("91") ? "" : "OTP via Email";
            countryInput.setText("+" + countryCode);
            // Codes 91 and 1 allow up to 20 characters in the number field and other codes 12.
            // setFilters replaces any earlier filter, so picking another country resets the limit.
            if (countryCode.equalsIgnoreCase("91") || countryCode.equalsIgnoreCase("1")) {
                mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            } else {

                mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                boolean isTermsAccepted = termsCheckBox.isChecked();
                String firstName, lastName, emailID, mobileNo, referIdCode;
                Toast toast;
                mobileNo = mobileInput.getText().toString().trim();
                // Leading zeros are stripped only for the length check; the number is sent as
                // typed. For example, 01234567890 has 11 characters but strips to 1234567890, ten
                // digits, so it passes for code 91 or 1.
                String mobileDigits = mobileNo.replaceFirst("^0+", "");
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                emailID = emailInput.getText().toString().trim();
                referIdCode = referralInput.getText().toString().trim();

                // Checks run in order, and the first failure picks the toast that is shown at the
                // end.
                if (firstName.isEmpty()) {
                    toast = Toast.makeText(context, "Please enter First Name", Toast.LENGTH_LONG);
                } else if (lastName.isEmpty()) {
                    toast = Toast.makeText(context, "Please enter Last Name", Toast.LENGTH_LONG);
                } else if (countryCode.length() == 0) {
                    toast = Toast.makeText(context, "Please select country code", Toast.LENGTH_LONG);
                } else if (mobileNo.length() == 0) {
                    toast = Toast.makeText(context, "Please enter Mobile Number", Toast.LENGTH_LONG);
                } else if (countryCode.equalsIgnoreCase("91") || countryCode.equalsIgnoreCase("1")) {
                    if (mobileDigits.length() == 10) {
                        // isValidEmail rejects both a blank email and a malformed address.
                        if (isValidEmail(emailID)) {
                            // Both outcomes here return, because toast is left unassigned on these
                            // paths and the shared show below would otherwise not compile.
                            if (isTermsAccepted) {
                                Log.d("registerdata", "" + firstName + " " + lastName);
                                requestRegistration(firstName, lastName, mobileNo, countryCode, emailID,dateOfBirth, referIdCode);
                                return;
                            } else {
                                // An unticked checkbox reveals the star marker; the checkbox
                                // listener hides it again once the box is ticked.
                                termsStarText.setVisibility(View.VISIBLE);
                                ToastUtils.showToast(context, "Please accept the terms and conditions");
                                return;
                            }
                        } else {
                            toast = Toast.makeText(context, "Please enter valid Email ID", Toast.LENGTH_LONG);
                        }
                    } else {
                        toast = Toast.makeText(context, "Please enter a valid 10-digit number (excluding leading zeros)", Toast.LENGTH_LONG);
                    }
                } else if (countryCode.equalsIgnoreCase("91") || countryCode.equalsIgnoreCase("1") || (mobileNo.length() >= 8 && mobileNo.length() <= 12)) {
                    if (isValidEmail(emailID)) {
                        if (isTermsAccepted) {
                            Log.d("registerdata", "" + firstName + " " + lastName);
                            requestRegistration(firstName, lastName, mobileNo, countryCode, emailID,dateOfBirth, referIdCode);
                            return;
                        } else {
                            termsStarText.setVisibility(View.VISIBLE);
                            ToastUtils.showToast(context, "Please accept the terms and conditions");
                            return;
                        }
                    } else {
                        toast = Toast.makeText(context, "Please enter valid Email ID", Toast.LENGTH_LONG);
                    }
                } else {
                    toast = Toast.makeText(context, "Please enter a valid number", Toast.LENGTH_LONG);
                }
                toast.show();
                break;
            case R.id.tv_check:
                // Opens Config.privacyUrl in the in-app web view activity.
                Intent i = new Intent(context, PrivacyWebview.class);
                i.putExtra("webUrl", Config.privacyUrl);
                startActivity(i);
                break;
            // Resets the form back to login mode. countryCode is cleared along with the field;
            // dateOfBirth is not cleared.
            case R.id.tv_refresh:
                countryCode = "";
                countryInput.getText().clear();
                mobileInput.getText().clear();
                firstNameInput.getText().clear();
                lastNameInput.getText().clear();
                // The referral and date-of-birth fields also keep their text.
                emailInput.getText().clear();
                mobileInput.clearFocus();
                termsCheckBox.setChecked(false);
                registerLayout.setVisibility(View.GONE);
                loginButton.setVisibility(View.VISIBLE);
                refreshButton.setVisibility(View.GONE);
                break;
            case R.id.et_dob:
                // Tapping the date field opens a picker that writes back into that same field.
                showDatePicker(dobEditText);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.activity_login_screen);

        // From API 21 the app draws the status bar background itself and colours it white.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorWhite));
        }

        dobEditText = findViewById(R.id.et_dob);
        countryInput = findViewById(R.id.et_country);
        mobileInput = findViewById(R.id.et_mobile);
        loginButton = findViewById(R.id.btn_login);
        registerLayout = findViewById(R.id.ll_register);
        registerButton = findViewById(R.id.btn_register);
        refreshButton = findViewById(R.id.tv_refresh);
        firstNameInput = findViewById(R.id.et_firstname);
        lastNameInput = findViewById(R.id.et_lastname);
        emailInput = findViewById(R.id.et_email);
        termsCheckBox = (CheckBox) findViewById(R.id.check);
        messageText = (TextView) findViewById(R.id.tv_text);
        privacyLink = (TextView) findViewById(R.id.tv_check);
        termsStarText = (TextView) findViewById(R.id.tv_star);
        referralInput = (EditText) findViewById(R.id.et_referral_code);
        // Ticking the box hides the terms star; unticking leaves the star as it is.
        termsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                    termsStarText.setVisibility(View.GONE);
            }
        });

        refreshButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        privacyLink.setOnClickListener(this);
        dobEditText.setOnClickListener(this);
        LinearLayout signUp = findViewById(R.id.tv_signup);
        ImageView logo = findViewById(R.id.img_logo);
        // The token request completes asynchronously. On success the token is saved under token in
        // preferences; on failure only a warning is logged and any stored token stays as it was.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("LOGIN", "getInstanceId failed", task.getException());
                            return;
                        }
                        // Get new Instance ID token
                        String token = task.getResult();
                        PrefsHelper.putString("token", token, LoginScreen.this);
                        Log.d("token", token);
                    }
                });
        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate registration activity without finishing this one.
                Intent i = new Intent(LoginScreen.this, NewRegistrationScreenActivity.class);
                startActivity(i);
            }
        });


        countryInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginScreen.this, CountryListActivity.class);
                // Launched for a result, so onActivityResult receives the chosen code under the
                // extra key code.
                startActivityForResult(i, countryRequestCode);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same number rules as registration: a country code and a number are
                // required, codes 91 and 1 need ten digits after leading zeros are stripped, and
                // other codes need 8 to 12 characters as typed.
                String mobNo = mobileInput.getText().toString().trim();
                String mobDigits = mobNo.replaceFirst("^0+", "");
                if (countryCode.length() == 0) {
                    Toast.makeText(LoginScreen.this, "Please select country code", Toast.LENGTH_LONG).show();
                } else if (mobNo.length() == 0) {
                    Toast.makeText(LoginScreen.this, "Please enter your mobile number", Toast.LENGTH_LONG).show();
                } else if (countryCode.equalsIgnoreCase("91") || countryCode.equalsIgnoreCase("1")) {
                    if (mobDigits.length() == 10) {
                        requestLogin(mobNo, countryCode);
                    } else {
                        Toast.makeText(LoginScreen.this, "Please enter a valid 10-digit number (excluding leading zeros)", Toast.LENGTH_LONG).show();
                    }
                } else if (countryCode.equalsIgnoreCase("91") || countryCode.equalsIgnoreCase("1") || (mobNo.length() >= 8 && mobNo.length() <= 12)) {
                    requestLogin(mobNo, countryCode);
                } else {
                    Toast.makeText(LoginScreen.this, "Please enter a valid number", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
