/*
 * Collects a first name, last name and email, plus the phone number and country code handed over
 * by the previous screen, and posts them as a registration request. The country is chosen at
 * start-up from the passed code and can be changed later through CountryPickerDialog, whose
 * callback routes back into selectCountry, which keeps selectedCountry, countryCode and the code
 * and flag views in step. On submit the form is validated and registerUser sends a form-encoded
 * POST through Volley. A successful reply stores the entered values in PrefsHelper and opens
 * either the Functions screen or the OTP verification screen, while a rejected one shows the
 * server's report in a dialog.
 */
package com.campus.life.app.authentication;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.campus.life.app.PrivacyWebview;
import com.campus.life.app.R;
import com.campus.life.app.login.Functions;
import com.campus.life.app.login.OtpVerificationScreen;
import com.campus.life.app.login.LoginScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import country.Country;

/**
 * {@link AppCompatActivity} subclass that is used to enter the firstname, last name, and email used to register a new account.
 */
public class NewRegistrationScreenActivity extends AppCompatActivity implements CountryPickerDialog.OnCountySelectedListener {

    // --- UI Components ---
    private EditText firstNameField;
    /**
     * Assigned once in initViews; each UI field is null until onCreate has run it.
     */
    private EditText lastNameField;
    private EditText emailField;
    private EditText phoneField;
    private TextView countryCodeView;
    private ImageView countryFlagView;
    private Button signUpButton;
    private CheckBox termsCheckbox;
    private TextView termsLink;
    private ImageView errorIcon;

    // --- Helpers & Data ---
    private CountryPickerDialog countryPicker;

    // Store the CURRENTLY selected country object directly
    private Country selectedCountry;

    /**
     * Tapping anywhere in this container opens the country picker dialog.
     */
    private LinearLayout countryPickerContainer;
    /**
     * Set to this activity at the start of onCreate, so request callbacks and click handlers can
     * build intents, toasts and preferences from it.
     */
    Context context;
    /**
     * Only read in onActivityResult, where a result is handled only when its request code is 1.
     */
    int countryPickerRequestCode = 1;
    /**
     * Holds the last "code" extra received in onActivityResult.
     */
    String selectedCountryCodeResult = "";
    /**
     * Forwarded as the otpType extra to the next screen; onActivityResult sets it to an empty
     * string for code 91 and to "OTP via Email" for any other code.
     */
    String otpType = "OTP via Email";
    /**
     * Empty unless changed; submitForm passes it as the sixth argument of registerUser.
     */
    String referenceCode = "";

    /**
     * Digits of the selected country's dialing code without a plus sign, such as "91"; null after
     * selectCountry(null).
     */
    private String countryCode;
    /**
     * Whatever the launching intent put under PHONE_NUMBER, copied into phoneField by
     * fillPhoneNumber.
     */
    private String phoneNumber;

    // --- Lifecycle Methods ---

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any view or listener exists, because later callbacks read context.
        context = this;

        // On API 21 and above the layout extends under a transparent status bar; on API 19 and 20
        // the status bar is made translucent instead.
        Window w = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //status bar color
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.new_registration_layout);

        // PHONE_NUMBER comes from the previous screen and is shown in phoneField; the field's text
        // is what is sent on submit.
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");
        // May be null or empty, in which case selectInitialCountry falls back to "91".
        String countryCodeIntent = getIntent().getStringExtra("COUNTRY_CODE");

        // Order matters: the picker and the phone field need the views that initViews looks up,
        // and updateFlag writes nothing while the code or flag view is null.
        initViews();
        setupCountryPicker(countryCodeIntent);
        setupListeners();

        fillPhoneNumber();
    }

    // --- Initialization and Setup ---

    private void initViews() {
        firstNameField = findViewById(R.id.firstNameInput);
        lastNameField = findViewById(R.id.lastNameInput);
        emailField = findViewById(R.id.emailInput);
        phoneField = findViewById(R.id.phoneInput);
        countryCodeView = findViewById(R.id.countryCodeText);
        countryFlagView = findViewById(R.id.countryFlag);
        signUpButton = findViewById(R.id.signUpButton);
        termsCheckbox = findViewById(R.id.termsCheckbox);
        termsLink = findViewById(R.id.termsLink);
        errorIcon = findViewById(R.id.errorIcon);
        countryPickerContainer = findViewById(R.id.countryPickerContainer);
    }

    /**
     * The back button is looked up here rather than stored, since only its click listener is
     * needed.
     */
    private void setupListeners() {
        ((ImageButton) findViewById(R.id.backButton)).setOnClickListener(this::onBackClick);
        signUpButton.setOnClickListener(this::onSignUpClick);
        termsLink.setOnClickListener(this::onTermsClick);
    }

    /**
     * The dialog gets the code and flag views plus this activity as its listener, so a pick can
     * reach selectCountry through onCountryPicked.
     */
    private void setupCountryPicker(String initialSelectedCode) {
        countryPicker = new CountryPickerDialog(this, countryCodeView, countryFlagView, this);
        selectInitialCountry(initialSelectedCode);
        countryPickerContainer.setOnClickListener(this::onCountryPickerClick);

    }

    // --- Click Handlers ---

    private void onBackClick(View view) {
        finish();
    }

    private void onSignUpClick(View view) {
        submitForm();
    }

    private void onTermsClick(View view) {
        Intent in = new Intent(context, PrivacyWebview.class);
        in.putExtra("webUrl", Config.TERMS_URL);
        startActivity(in);
    }

    /**
     * The null check covers a click arriving before setupCountryPicker has created the dialog.
     */
    private void onCountryPickerClick(View view) {
        if (countryPicker != null) {
            countryPicker.show();
        }
    }

    // --- Country Selection Logic ---

    private void fillPhoneNumber() {
        phoneField.setText(phoneNumber); // Set text in EditText
    }

    /**
     * Sends one POST per call with no retry and no caching, and hands the outcome to the next
     * screen or an error dialog. Note the argument order: submitForm passes the referenceCode
     * field as type, which is sent and stored as dob, and an empty string as referenceCode.
     */
    private void registerUser(String firstName, String lastName, String mobile,
                              String code, String email, String type, String referenceCode) {
        // Without a network the method returns before any dialog or request is created, so nothing
        // needs to be undone.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            NetworkUtil.showNoNetworkDialog(this);
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // A fresh queue is built for each call, and both listeners stop it once the single request
        // has finished.
        RequestQueue requestQueue = Volley
                .newRequestQueue(getApplicationContext());
        StringRequest req = new StringRequest(Request.Method.POST, Config.REGISTRATION_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                try {
                    // Dismissed first, so the spinner closes even when parsing below throws.
                    progressDialog.dismiss();
                    Log.e("Response_from_tempReg", "" + response);
                    JSONObject obj = new JSONObject(response);
                    // The fields resultStatus, reportStatus, timer and issuesList are all read
                    // with getters that throw if the key is absent. A response missing any of them
                    // skips both the success and the error branch, and the catch shows an error
                    // message.
                    String result = obj.getString("resultStatus");
                    String report = obj.getString("reportStatus");
                    String timer = obj.getString("timer");
                    JSONArray jsonArray = (JSONArray) obj.get("issuesList");
                    ArrayList<String> issueList = LoginScreen.parseStringList(jsonArray);
                    Log.e("result", result);
                    // Success is the exact string "true"; any other value, including "TRUE", takes
                    // the error-dialog branch.
                    if (result.equals("true")) {
                        String customLeague = "";
                        // customLeague is optional and stays empty when absent, which leads to the
                        // OTP screen.
                        if (obj.has("customLeague")) {
                            customLeague = obj.getString("customLeague");
                        }
                        //store data
                        PrefsHelper.putString("firstName", firstName, context);
                        PrefsHelper.putString("lastName", lastName, context);
                        PrefsHelper.putString("mobileNumber", mobile, context);
                        PrefsHelper.putString("country", code, context);
                        PrefsHelper.putString("emailId", email, context);
                        // The dob key receives the type argument, which is the same value sent as
                        // the dob parameter.
                        PrefsHelper.putString("dob", type, context);
                        PrefsHelper.putString("name", firstName + " " + lastName, context);
                        PrefsHelper.putString("referenceCode", referenceCode, context);


                        // Compared case-insensitively, so "1" is the only value that routes to the
                        // Functions screen.
                        if (customLeague.equalsIgnoreCase("1")) {
                            JSONObject serviceObj = null;
                            ArrayList<String> functionsId = new ArrayList<>();
                            ArrayList<String> locationsId = new ArrayList<>();

                            // filters must hold the arrays locations and functions and the object
                            // services; if any is missing or of another type, the catch reports an
                            // error and no screen opens.
                            JSONObject json = obj.getJSONObject("filters");
                            JSONArray locationsJson = json.getJSONArray("locations");
                            for (int i = 0; i < locationsJson.length(); i++) {
                                locationsId.add(locationsJson.getString(i));
                            }
                            JSONArray functionsJson = json.getJSONArray("functions");
                            for (int i = 0; i < functionsJson.length(); i++) {
                                functionsId.add(functionsJson.getString(i));
                            }
                            // Services are passed on as the JSON text of the object rather than as
                            // a parsed list.
                            serviceObj = json.getJSONObject("services");
                            String servicesId = serviceObj.toString();

                            // This path does not call finish, so pressing back from Functions
                            // returns to this form.
                            Intent intent1 = new Intent(context, Functions.class);
                            intent1.putExtra("type", "register");
                            intent1.putExtra("otpType", otpType);
                            intent1.putExtra("issueList", issueList);
                            intent1.putExtra("timer", timer);
                            intent1.putExtra("locations", locationsId);
                            intent1.putExtra("functions", functionsId);
                            intent1.putExtra("services", servicesId);
                            startActivity(intent1);
                        } else {
                            // finish only schedules this activity's removal, so the intent below
                            // is still started; the OTP screen then replaces the form in the back
                            // stack.
                            finish();
                            Intent intent2 = new Intent(context, OtpVerificationScreen.class);
                            intent2.putExtra("type", "register");
                            intent2.putExtra("FIRST_NAME", firstName);
                            intent2.putExtra("LAST_NAME", lastName);
                            intent2.putExtra("EMAIL", email);
                            intent2.putExtra("PHONE_NUMBER", mobile);
                            intent2.putExtra("otpType", otpType);
                            intent2.putExtra("issueList", issueList);
                            intent2.putExtra("timer", timer);
                            startActivity(intent2);
                        }
                    } else {
                        // Builds a custom non-cancelable dialog showing reportStatus, so only its
                        // OK button closes it.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogView = inflater.inflate(R.layout.alert_dialog, null);
                        alertDialog.setView(dialogView);
                        alertDialog.setCancelable(false);
                        TextView tv_text = dialogView.findViewById(R.id.tv_text);
                        tv_text.setText(report);
                        Button btn_ok = dialogView.findViewById(R.id.btn_ok);
                        AlertDialog dialog = alertDialog.create();
                        // The transparent background lets the custom layout's own shape show, and
                        // the animation style is set on the window attributes before show.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

                        wmlp.windowAnimations = R.style.DialogTheme;
                        dialog.show();
                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Covers JSON errors, a missing key and a ClassCastException when issuesList
                    // is not an array; the user sees only the generic error toast.
                    e.printStackTrace();
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and HTTP error statuses end here: the spinner is
                // closed and the queue stopped, with no retry.
                Log.e("err", "" + error.getMessage());
                Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                progressDialog.dismiss();
                requestQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("firstName", firstName);
                params.put("lastName", lastName);
                params.put("mobileNumber", mobile);
                params.put("code", code);
                // type is always "register" here, whatever the method's type argument holds.
                params.put("type", "register");
                params.put("emailID", email);
                // The type argument travels under the key dob.
                params.put("dob", type);
                // Identifies the calling app by the organization string resource.
                params.put("whichapp", getResources().getString(R.string.organization));
                params.put("referenceCode", referenceCode);
                Log.e("mobileNumber","" + mobile);
                Log.e("registerparam","" + params);
                return params;
            }
        };
        // The policy and the cache flag are set before the request is queued, so they apply.
        req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        req.setShouldCache(false);
        // Adding to the queue starts the request asynchronously; the method returns before any
        // reply.
        requestQueue.add(req);
    }

    /**
     * Selects the default country (code 91), falling back to the first country in the list.
     */
    private void selectDefaultCountry() {
        // Try finding code 91
        List<Country> allCountries = Country.getAllCountries();
        // The first country whose code is exactly "91" wins, and the method returns at once.
        for (Country country : allCountries) {
            if (country.getCode().equals("91")) {
                selectCountry(country);
                return;
            }
        }
        // Fallback if code 91 is not in the list
        if (selectedCountry == null && !allCountries.isEmpty()) {
            // The null check keeps any country already selected; on the first call from
            // selectInitialCountry nothing is selected yet, so the head of the list is used.
            selectCountry(allCountries.get(0)); // Select the very first country
        }
    }

    /**
     * Selects the initial country based on a country code string passed in.
     *
     * @param initialCountryCode The country code (e.g., "91", "+1").
     */
    private void selectInitialCountry(String initialCountryCode) {
        // For example, null becomes "91", and "+1" is kept here, then reduced to "1" by the digit
        // filter below.
        String requestedCode = (initialCountryCode == null || initialCountryCode.isEmpty()) ? "91" : initialCountryCode;
        // Clean the code (remove '+' if present, ensure it's just digits)
        String codeToFind = requestedCode.replaceAll("[^0-9]", "");

        // The first country in list order whose code matches is selected; later countries sharing
        // the same code are never chosen here.
        boolean found = false;
        List<Country> allCountries = Country.getAllCountries();
        for (Country country : allCountries) {
            if (country.getCode().equals(codeToFind)) {
                selectCountry(country);
                found = true;
                break;
            }
        }

        // Reached also when the code is all non-digits, since an empty code string matches no
        // country with a non-empty code.
        if (!found) {
            // Log a warning and select a default if the passed code wasn't found
            Log.w("NewRegistration", "Could not find country for initial code: " + requestedCode + ". Setting default.");
            selectDefaultCountry();
        }
    }

    /**
     * Helper method to update all relevant UI (code, flag) based on a selected Country object.
     *
     * @param country The country to select/display.
     */
    private void selectCountry(Country country) {

        if (country != null) {
            Log.d("NewRegistration", "Updating Selected Country: " + country.getName());
        } else {
            Log.d("NewRegistration", "Updating Selected Country: null");
        }

        // Stored before the views are touched, so submitForm sees the new selection even if the
        // flag update fails.
        this.selectedCountry = country;

        // For null, countryCode is cleared but updateFlag is not called, so the code text and flag
        // keep showing the previous country.
        if (country != null) {
            countryCode = country.getCode();
            updateFlag(country);
        } else {
            countryCode = null;
        }
    }

    /**
     * Helper method to update the Flag ImageView and Country Code TextView.
     */
    private void updateFlag(Country country) {
        // Writes nothing while either view is still null, such as before initViews has run.
        if (country != null && countryCodeView != null && countryFlagView != null) {
            // Update the text view to show the selected country code
            countryCodeView.setText("+" + country.getCode());

            // Set the flag image based on the resource ID stored in the Country object
            try {
                // The try keeps a bad drawable id from crashing the screen; the flag is then
                // hidden while the code text still shows.
                countryFlagView.setImageResource(country.getFlagResource());
                countryFlagView.setVisibility(View.VISIBLE); // Make sure flag is visible
            } catch (Exception e) {
                // Catch potential Resources.NotFoundException if the drawable ID is invalid
                Log.e("NewRegistration", "Error setting flag for " + country.getName(), e);
                countryFlagView.setVisibility(View.INVISIBLE); // Hide flag on error
            }
        } else if (countryCodeView != null && countryFlagView != null) {
            // If no country is selected
            countryCodeView.setText("+?");
            countryFlagView.setVisibility(View.INVISIBLE);
        }
    }

    // --- Form Validation and Submission ---

    private void submitForm() {
        // Checked first because the selection can be null; the user is sent to the picker instead
        // of seeing field errors.
        Country currentSelection = this.selectedCountry; // Use the member variable
        if (currentSelection == null) {
            Toast.makeText(this, "Please select your country code.", Toast.LENGTH_SHORT).show();
            if (countryPicker != null) countryPicker.show();
            return;
        }
        // Re-read from the selection so the code sent always matches what is selected at submit
        // time.
        countryCode = currentSelection.getCode();

        String firstName = firstNameField.getText().toString().trim();
        String lastName = lastNameField.getText().toString().trim();
        String email = emailField.getText().toString().trim();

        // Fields are checked top to bottom and only the first failing one gets an error, after
        // which the method returns.
        if (TextUtils.isEmpty(firstName)) {
            firstNameField.setError("Please enter first name"); return;
        }
        if (TextUtils.isEmpty(lastName)) {
            lastNameField.setError("Please enter last name"); return;
        }
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError("Please enter a valid email address"); return;
        }
        // The terms error icon appears only on a failed attempt and is hidden again on the next
        // attempt with the box ticked. The phone text is sent trimmed but otherwise unchecked.
        if (!termsCheckbox.isChecked()) {
            errorIcon.setVisibility(View.VISIBLE); // Show terms error indicator
            Toast.makeText(this, "Please accept terms and conditions", Toast.LENGTH_SHORT).show();
            return;
        } else {
            errorIcon.setVisibility(View.GONE); // Hide terms error indicator
        }

        // --- If all valid, proceed with submission ---
        registerUser(firstName, lastName, phoneField.getText().toString().trim(), countryCode, email, referenceCode, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result with request code 1 and RESULT_OK changes state; anything else is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == countryPickerRequestCode) {
            if (resultCode == Activity.RESULT_OK) {

                // Reads the "code" extra from the returned intent. For example, "91" sets otpType
                // to an empty string, while "44" sets it to "OTP via Email".
                selectedCountryCodeResult = data.getStringExtra("code");
                if (!selectedCountryCodeResult.equalsIgnoreCase("91")) {
                    otpType = "OTP via Email";
                } else {
                    otpType = "";
                }
            }
        }
    }

    /**
     * Called by CountryPickerDialog when the user picks an entry; routing through selectCountry
     * keeps countryCode and the views consistent with the pick.
     */
    @Override
    public void onCountryPicked(Country country) {
        // Update the currently selected country and UI elements
        selectCountry(country);
    }
}
