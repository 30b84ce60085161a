/*
 * Collects a phone number and country dial code, checks the digit count against per-country
 * limits, and posts a login OTP request with Volley. onCreate binds the views, wires the picker,
 * proceed button and input filters, then picks a default country. The min/max helpers, the text
 * watcher and onProceedClick all read the shared selectedCountry, so changing it changes every
 * limit and the hint. A "true" resultStatus saves the number in preferences and opens OTP
 * verification; any other value opens registration with the number and code. It also stores the
 * Firebase messaging token in preferences.
 */
package com.campus.life.app.authentication;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.campus.life.app.login.LoginScreen;
import com.campus.life.app.login.OtpVerificationScreen;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import country.Country;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the picker dialog's listener, so a chosen country arrives through
 * onCountryPicked.
 */
public class NewLoginScreenActivity extends AppCompatActivity implements CountryPickerDialog.OnCountySelectedListener {

    private EditText phoneNumberEditText;
    private TextView selectedCountryText;
    private ImageView countryFlag;
    private Button proceedButton;

    private CountryPickerDialog countryPicker;
    /**
     * Null until selectDefaultCountry or a pick sets it; while null the limits fall back to 7 and
     * 15 digits.
     */
    private Country selectedCountry;
    /**
     * Created on the first OTP request, reused for later taps, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * mobileNumber and countryCode are filled in onProceedClick and read back by the registration
     * branch of the response handler; pickedCode is set only in onActivityResult.
     */
    String mobileNumber, pickedCode="", countryCode;
    String message = "", otpType = "OTP via Email";

    /**
     * Unknown codes and a null country get 15. Example: with "971" selected this returns 9, so
     * both the LengthFilter and the text watcher stop input at nine digits.
     */
    private int maxPhoneDigits() {
        if (selectedCountry == null) return 15;
        switch (selectedCountry.getDialCode()) {
            case "1":    return 10;
            case "44":   return 10;
            case "91":   return 10;
            case "971":  return 9;
            case "86":   return 11;
            case "81":   return 11;
            case "61":   return 10;
            case "65":   return 8;
            case "376":  return 6;
            default:     return 15;
        }
    }
    /**
     * Where this equals the maximum, as for "91" (10 and 10), only that exact length passes; "61"
     * accepts 9 or 10 digits and "81" accepts 10 or 11.
     */
    private int minPhoneDigits() {
        if (selectedCountry == null) return 7;
        switch (selectedCountry.getDialCode()) {
            case "1":    return 10;
            case "44":   return 10;
            case "91":   return 10;
            case "971":  return 9;
            case "86":   return 11;
            case "81":   return 10;
            case "61":   return 9;
            case "65":   return 8;
            case "376":  return 6;
            default:     return 7;
        }
    }

    private void bindViews() {
        phoneNumberEditText = findViewById(R.id.phoneNumberEditText);
        selectedCountryText = findViewById(R.id.selectedCountryText);
        countryFlag  = findViewById(R.id.countryFlag);
        proceedButton = findViewById(R.id.proceedButton);
    }

    /**
     * Both bounds are inclusive. Example: for "81", length 10 gives 10 >= 10 and 10 <= 11, so it
     * passes; length 12 fails.
     */
    private boolean isLengthValid(int length) {
        int min = minPhoneDigits();
        int max = maxPhoneDigits();
        Log.d("Validation", "Checking length " + length + " against Min: " + min + ", Max: " + max + " for " + (selectedCountry != null ? selectedCountry.getName() : "null"));
        return length >= min && length <= max;
    }

    /**
     * Both click handlers open the same dialog; the null check skips the call if no picker exists.
     */
    private void onCountryPickerClick(View v) {
        if (countryPicker != null) countryPicker.show();
    }

    private void onDropdownClick(View v) {
        if (countryPicker != null) countryPicker.show();
    }

    /**
     * Follows the InputFilter contract: returning "" drops the whole inserted span, and null keeps
     * it unchanged. Pasting "98-76" inserts nothing, because one non-digit rejects the entire
     * paste.
     */
    private static CharSequence digitsOnlyFilter(CharSequence source, int start,
                                                 int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            if (!Character.isDigit(source.charAt(i))) return "";
        }
        return null;
    }

    /**
     * The country check runs before the length check because both limits depend on
     * selectedCountry. mobileNumber is stored before validation, so it holds the latest attempt
     * even if the attempt is rejected.
     */
    private void onProceedClick(View v) {
        String phoneNumber = phoneNumberEditText.getText().toString().trim();
        mobileNumber = phoneNumber;

        if (selectedCountry == null) {
            Toast.makeText(this, "Please select a country first.", Toast.LENGTH_SHORT).show();
            return;
        }

        String dialCode = selectedCountry.getDialCode();
        countryCode = dialCode;

        if (phoneNumber.isEmpty()) {
            phoneNumberEditText.setError("Please enter your phone number");
            return;
        }
        if (!isLengthValid(phoneNumber.length())) {
            phoneNumberEditText.setError("Enter a valid " + minPhoneDigits() + "-" + maxPhoneDigits() + " digit number");
            return;
        }
        // Clears any earlier error message before the request starts.
        phoneNumberEditText.setError(null);
        requestLoginOtp(phoneNumber, dialCode);
    }

    /**
     * The progress dialog is dismissed in both the success and the error listener. When offline,
     * no request is built and only the no-internet notice is shown.
     */
    private void requestLoginOtp(final String phoneNumber, final String dialCode) {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // Uses the application context so the queue does not hold a reference to this
            // activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
            RequestQueue queue = requestQueue;

            StringRequest sr = new StringRequest(Request.Method.POST, Config.LOGIN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog is dismissed first, so it closes even when JSON parsing
                            // below throws. The catch then shows the user an error message.
                            progressDialog.dismiss();
                            Log.e("Response_login", "" + response);
                            JSONObject jsonObject = new JSONObject(response);
                            String getstatus = jsonObject.getString("resultStatus");
                            // getString and get throw when a key is absent, and the cast fails if
                            // issuesList is not an array; either path falls into the catch and
                            // shows the error toast.
                            jsonObject.getString("reportStatus");
                            JSONArray jsonarray = (JSONArray) jsonObject.get("issuesList");
                            final ArrayList<String> issueList = LoginScreen.parseStringList(jsonarray);

                            Log.e("result", getstatus);

                            // resultStatus is compared as the string "true"; every other value,
                            // including "false", leads to registration.
                            if (getstatus.equals("true")) {
                                // The login path clears any stored email and name to empty
                                // strings.
                                PrefsHelper.putString("mobileNumber", phoneNumber, NewLoginScreenActivity.this);
                                PrefsHelper.putString("country", dialCode, NewLoginScreenActivity.this);
                                PrefsHelper.putString("emailId", "", NewLoginScreenActivity.this);
                                PrefsHelper.putString("name", "", NewLoginScreenActivity.this);

                                // A missing timer throws here, after the preferences above have
                                // already been written, and ends in the catch.
                                String timer = jsonObject.getString("timer");
                                Intent intent = new Intent(NewLoginScreenActivity.this, OtpVerificationScreen.class);
                                intent.putExtra("type", "login");
                                intent.putExtra("otpType", "OTP via Email");
                                intent.putExtra("issueList", issueList);
                                intent.putExtra("timer", timer);
                                startActivity(intent);
                                Log.d("timer", timer);
                            } else {

                                // only checks that the field is present
                                jsonObject.getString("reportStatusNew");
                                Intent intent = new Intent(NewLoginScreenActivity.this, NewRegistrationScreenActivity.class);
                                // These are the fields set in onProceedClick, which hold the same
                                // values as this request's parameters for the current tap.
                                intent.putExtra("PHONE_NUMBER", mobileNumber);
                                intent.putExtra("COUNTRY_CODE", countryCode);
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(NewLoginScreenActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs on network or HTTP failure; the dialog is dismissed after the toast
                        // is shown.
                        Log.e("err", "" + error.getMessage());
                        Toast.makeText(NewLoginScreenActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                        progressDialog.dismiss();
                    }
                }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("mobileNumber", phoneNumber);
                    params.put("code", dialCode);
                    params.put("type", "login");
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mobileNumber", "" + params.toString());
                    return params;
                }
            };

            // The DefaultRetryPolicy arguments are initial timeout in milliseconds, maximum
            // retries and backoff multiplier; setShouldCache(false) stops Volley from answering
            // from its cache.
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            sr.setShouldCache(false);
            queue.add(sr);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Prefers dial code "91". If none matches, it takes the first list entry. With an empty list,
     * selectedCountry stays null and the default 7 to 15 limits apply.
     */
    private void selectDefaultCountry() {
        for (Country c : Country.getAll()) {
            if (c.getDialCode().equals("91")) {
                selectedCountry = c;
                showCountryFlag(selectedCountry);
                applyLengthRestriction();
                break;
            }
        }
        if (selectedCountry == null && !Country.getAll().isEmpty()) {
            selectedCountry = Country.getAll().get(0);
            showCountryFlag(selectedCountry);
            applyLengthRestriction();
        }
    }

    /**
     * The arrow is wired only when the container exists; a missing view in the layout just leaves
     * that click without a handler.
     */
    private void setupCountryPicker() {
        countryPicker = new CountryPickerDialog(this, selectedCountryText, countryFlag, this);
        LinearLayout container = findViewById(R.id.countryPickerContainer);
        if (container != null) {
            container.setOnClickListener(this::onCountryPickerClick);
            ImageView dropdownArrow = findViewById(R.id.dropdownArrow);
            if (dropdownArrow != null) {
                dropdownArrow.setOnClickListener(this::onDropdownClick);
            }
        }
    }

    /**
     * The digit filter goes in first; applyLengthRestriction then keeps it and appends a
     * LengthFilter. In onCreate selectedCountry is still null here, so the limit is 15 until
     * selectDefaultCountry applies it again.
     */
    private void setupPhoneInput() {
        phoneNumberEditText.setFilters(new InputFilter[]{ (src, s, e, d, dStart, dEnd) -> digitsOnlyFilter(src, s, e, d, dStart, dEnd) });

        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            // s.replace fires afterTextChanged again, so this flag stops the nested call from
            // reprocessing the reverted text.
            private boolean isUpdating = false;
            private String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (isUpdating) return;

                String currentText = s.toString();
                int maxLen = maxPhoneDigits();

                // Works as a backstop beside the LengthFilter. Example: with a limit of 10, an
                // 11-character text reverts to the last accepted text instead of being cut.
                if (currentText.length() > maxLen) {
                    isUpdating = true;
                    s.replace(0, s.length(), previousText);
                    isUpdating = false;
                } else {
                    previousText = currentText;
                    phoneNumberEditText.setError(null);
                }
            }
        });
        applyLengthRestriction();
    }


    private void setupProceedButton() {
        proceedButton.setOnClickListener(this::onProceedClick);
    }

    /**
     * Shows "+" and the dial code; if the flag resource fails, the flag is made INVISIBLE, which
     * keeps its layout space.
     */
    private void showCountryFlag(Country country) {
        if (country != null && selectedCountryText != null && countryFlag != null) {
            selectedCountryText.setText("+" + country.getDialCode());
            try {
                countryFlag.setImageResource(country.getFlagResId());
                countryFlag.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("NewLoginScreen", "Error setting flag for " + country.getName(), e);
                countryFlag.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Removes every existing LengthFilter before adding the new one, so limits do not pile up,
     * where the smallest would win. Example: switching from "86" (11) to "65" (8) replaces the
     * limit of 11 with 8.
     */
    private void applyLengthRestriction() {
        if (phoneNumberEditText == null) return;
        int maxLen = maxPhoneDigits();
        phoneNumberEditText.setHint(String.format("Enter %d digit number", maxLen));

        InputFilter[] filters = phoneNumberEditText.getFilters();
        java.util.List<InputFilter> newFilters = new java.util.ArrayList<>();
        for (InputFilter f : filters) {
            if (!(f instanceof InputFilter.LengthFilter)) {
                newFilters.add(f);
            }
        }
        newFilters.add(new InputFilter.LengthFilter(maxLen));
        phoneNumberEditText.setFilters(newFilters.toArray(new InputFilter[0]));
        Log.d("Restrictions", "Set max length to " + maxLen + " for " + (selectedCountry != null ? selectedCountry.getName() : "null"));
    }

    /**
     * Stopping the queue halts its dispatch threads so no new responses are delivered after the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }

    /**
     * The request code that onActivityResult matches before reading the returned "code" extra.
     */
    int REQUEST_CODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            pickedCode = data.getStringExtra("code");
            // A returned code of "91" sets otpType to empty; any other code sets it to "OTP via
            // Email".
            otpType = pickedCode.equalsIgnoreCase("91") ? "" : "OTP via Email";
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up a transparent status bar on API 21 and above and a translucent one on 19 and 20,
        // before the content view is set.
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.new_login_screen);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Order matters: bindViews must run first because the setup methods use its fields, and
        // selectDefaultCountry runs last so applyLengthRestriction finds the bound EditText.
        bindViews();
        setupCountryPicker();
        setupProceedButton();
        setupPhoneInput();
        selectDefaultCountry();

        // The token arrives asynchronously; a failure is only logged, and on success the token is
        // stored under "token".
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("LOGIN", "getInstanceId failed", task.getException());
                            return;
                        }
                        String token = task.getResult();
                        PrefsHelper.putString("token", token, NewLoginScreenActivity.this);
                        Log.d("token", "token saved");
                    }
                });
    }

    @Override
    public void onCountryPicked(Country country) {
        // Sets the new country, updates the label and flag, replaces the length limit, and then
        // clears the typed number, because its length may not fit the new country's limits.
        Log.d("NewLoginScreen", "Country Selected: " + country.getName() + " (+" + country.getDialCode() + ")");
        this.selectedCountry = country;

        showCountryFlag(selectedCountry);

        applyLengthRestriction();

        phoneNumberEditText.setText("");
        phoneNumberEditText.setError(null);
    }

}
