/*
 * Shows the price of a challenge, loads promo coupons and feature lines for it from the server,
 * and lets the user take a percentage off before paying or joining. onCreate reads the challenge
 * id and price from the intent and the event type from preferences; a "private" event shows the
 * pay button, and any other type shows the join button. A typed code (verifyPromoCode), the
 * featured coupon card, and list rows (applyPromo) all end in applyCoupon, which rewrites the
 * amount text and locks the promo field; the text "APPLIED" on applyText is the shared flag that
 * blocks a second code. Paying fetches a checksum, launches the gateway with this activity as
 * callback, and onTransactionResponse stores the result fields that savePaymentDetails later
 * posts. Joining posts to the registration endpoint and returns to the home screen when the server
 * reports success.
 */
package com.campus.life.app.search;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.SessionData;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.PaymentSuccessActivity;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import promo.Coupon;
import promo.FeatureAdapter;

import tlsnet.TlsSocketFactory;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.Volley;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

/**
 * Implements PromoAdapter.PromoApplyListener so coupon list rows can call applyPromo, and
 * PaytmPaymentTransactionCallback so the payment gateway reports its result to the callbacks at
 * the bottom of the class.
 */
public class DiscountActivity extends AppCompatActivity implements PromoAdapter.PromoApplyListener,
        PaytmPaymentTransactionCallback {
    /**
     * Default Volley queue created in onCreate; every request uses it except savePaymentDetails on
     * API 16 to 19, which uses tlsRequestQueue.
     */
    RequestQueue requestQueue;
    Context context;
    EditText promoCodeField;
    TextView applyText, amountView;
    RecyclerView couponsRecycler;
    RecyclerView joinRecycler;
    List<Coupon> otherCoupons;
    List<SessionData> features;
    PromoAdapter couponsAdapter;
    /**
     * Both come from the launching intent; amount is the undiscounted price text, which is parsed
     * once into amountValue.
     */
    String challengeId = "", amount = "";
    RelativeLayout payLayout,joinLayout;
    LinearLayout availableLayout,featuresLayout,otherLayout;
    TextView promoText,promoDescText,availApplyText,challengeNameText,appNameText;
    /**
     * discount, availChallengeId, promoCode and promoType describe the featured coupon and stay
     * null until loadCoupons gets availResponse "true"; eventType defaults to "", which takes the
     * non-private path.
     */
    String discount,availChallengeId,promoCode,eventType = "",promoType;
    /**
     * Always the original price, so a discount is computed from the full amount and never from an
     * already discounted one.
     */
    double amountValue = 0.0;
    FeatureAdapter featuresAdapter;
    /**
     * Shared by registerPromoCode and startPaytmPayment; each call replaces it with a new dialog,
     * and the response handlers dismiss whichever one is current.
     */
    ProgressDialog progressDialog;
    LinearLayout topLayout;
    ImageView backImage;
    Toolbar toolbar;

    /**
     * Filled from the gateway bundle in onTransactionResponse and read by savePaymentDetails when
     * its request builds its parameters, so a save before any transaction response sends these
     * starting values.
     */
    private String paymentStatus = "";
    private String unusedStatus = "";
    /**
     * Generated locally for each payment attempt; orderIdResponse holds the order id the gateway
     * sends back.
     */
    private String orderId;
    private String txnAmount = "";
    private String txnDate;
    private String txnId;
    private String respCode;
    private String paymentMode = "";
    private String bankTxnId = "";
    private String currency = "";
    private String gatewayName = "";
    private String checksumValid = "";
    private String respMsg = "";
    private String unusedText = "";
    private String custId;
    private String orderIdResponse = "";
    private String riderId;
    /**
     * Built on the first save on API 16 to 19 and reused by later saves.
     */
    private RequestQueue tlsRequestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);

        context = this;

        // The status bar colour can only be set from API 21 on; older devices keep the theme's
        // bar.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            Window window = DiscountActivity.this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(DiscountActivity.this, R.color.colorGray));
        }
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the layout's toolbar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        appNameText = toolbar.findViewById(R.id.tv_app_name);
        backImage = toolbar.findViewById(R.id.img_back);
        backImage.setVisibility(View.GONE);
        appNameText.setText("Search");

        requestQueue = Volley.newRequestQueue(this);

        couponsRecycler = (RecyclerView)findViewById(R.id.rv_coupons);
        promoCodeField = (EditText)findViewById(R.id.et_promo);
        applyText = (TextView)findViewById(R.id.tv_apply);
        amountView = (TextView)findViewById(R.id.tv_amount);
        payLayout = findViewById(R.id.btn_pay);
        joinLayout = findViewById(R.id.rl_Join);
        joinRecycler = findViewById(R.id.rv_join);
        promoText = findViewById(R.id.tv_promo);
        promoDescText = findViewById(R.id.tv_promotext);
        availApplyText = findViewById(R.id.tv_avail_apply);
        challengeNameText = findViewById(R.id.tv_cname);

        otherCoupons = new ArrayList<>();
        features = new ArrayList<>();

        // The caller must supply both extras; amount must be a numeric string, because
        // Double.parseDouble below throws on null or unparsable text.
        challengeId = getIntent().getStringExtra("challengeID");
        amount = getIntent().getStringExtra("amount");

        eventType = PrefsHelper.getString2("EventTypesearch","",context);
        topLayout = findViewById(R.id.lay1);

        // Private events pay and show the promo area at the top; every other type joins without
        // payment and hides it.
        if(eventType.equalsIgnoreCase("private")){
            payLayout.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
        }else {
            payLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
        }


        amountView.setText(amount);
        // The rider id is read once here with "" as default; verifyPromoCode and loadCoupons send
        // this cached value.
        riderId = PrefsHelper.getString2("riderID","",context);

        amountValue = Double.parseDouble(amount);
        availableLayout = findViewById(R.id.ll_available);
        featuresLayout = findViewById(R.id.ll_features);
        otherLayout = findViewById(R.id.ll_other);


        // The adapter keeps this same list instance, so loadCoupons only has to add rows and call
        // notifyDataSetChanged.
        couponsAdapter = new PromoAdapter(context,otherCoupons,this);

        couponsRecycler.setLayoutManager(new LinearLayoutManager(context));
        couponsRecycler.setAdapter(couponsAdapter);
        couponsAdapter.notifyDataSetChanged();
        couponsRecycler.setNestedScrollingEnabled(false);

        featuresAdapter = new FeatureAdapter(context, features);
        joinRecycler.setAdapter(featuresAdapter);
        joinRecycler.setLayoutManager(new LinearLayoutManager(context));
        featuresAdapter.notifyDataSetChanged();
        joinRecycler.setNestedScrollingEnabled(false);

        // When offline no coupons load, so the featured coupon fields stay null and the card
        // handlers fall through to their toast branches.
        if(NetworkUtil.isConnected(context)) {
            loadCoupons(challengeId);
        }else{
            NetworkUtil.showNoInternet(context);
        }


        // "APPLY" on applyText means no code is applied yet; once any path sets it to "APPLIED",
        // each later tap only shows the already-applied toast.
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(applyText.getText().toString().equalsIgnoreCase("APPLY")){
                    String promoCode = promoCodeField.getText().toString();

                    // An empty code is rejected on the field itself and nothing is sent.
                    if(promoCode.isEmpty()){
                        promoCodeField.requestFocus();
                        promoCodeField.setError("Enter Promo Code");
                    }else{
                        if(NetworkUtil.isConnected(context)) {
                            verifyPromoCode(promoCode,challengeId);
                        }else{
                            NetworkUtil.showNoInternet(context);
                        }
                    }
                }else {
                    Toast.makeText(context, R.string.applied, Toast.LENGTH_LONG).show();
                }
            }
        });

        promoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while no code is applied and the featured coupon belongs to this
                // challenge; availChallengeId is null before coupons load, and
                // equalsIgnoreCase(null) returns false, so promoType is only read after a featured
                // coupon has loaded.
                if(applyText.getText().toString().equalsIgnoreCase("APPLY") && challengeId.equalsIgnoreCase(availChallengeId)) {
                    // A "free" coupon skips applyCoupon and registers at once, so the shown amount
                    // is left unchanged; any other type recomputes the price with the featured
                    // discount.
                    if (promoType.equalsIgnoreCase("free")) {
                        payLayout.setVisibility(View.GONE);
                        joinLayout.setVisibility(View.VISIBLE);
                        availApplyText.setText("APPLIED");
                        promoCodeField.setText(promoCode);
                        registerPromoCode(promoCode);
                        promoCodeField.setClickable(false);
                        promoCodeField.setFocusableInTouchMode(false);
                        promoCodeField.setEnabled(false);
                        applyText.setText("APPLIED");
                    } else {
                        applyCoupon(promoCode, discount, availApplyText, promoType);
                    }
                }else if(!applyText.getText().toString().equalsIgnoreCase("APPLY")){
                    Toast.makeText(context, R.string.applied, Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context, R.string.promocode_text, Toast.LENGTH_LONG).show();
                }
            }
        });

        availApplyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same rules as the tap on the promo code text, so either part of the featured
                // card applies the coupon.
                if(applyText.getText().toString().equalsIgnoreCase("APPLY") && challengeId.equalsIgnoreCase(availChallengeId)) {
                    if (promoType.equalsIgnoreCase("free")) {
                        payLayout.setVisibility(View.GONE);
                        joinLayout.setVisibility(View.VISIBLE);
                        availApplyText.setText("APPLIED");
                        promoCodeField.setText(promoCode);
                        registerPromoCode(promoCode);
                        promoCodeField.setClickable(false);
                        promoCodeField.setFocusableInTouchMode(false);
                        promoCodeField.setEnabled(false);
                        applyText.setText("APPLIED");
                    } else {
                        applyCoupon(promoCode, discount, availApplyText, promoType);
                    }
                }else if(!applyText.getText().toString().equalsIgnoreCase("APPLY")){
                    Toast.makeText(context, R.string.applied, Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(context, R.string.promocode_text, Toast.LENGTH_LONG).show();
                }
            }
        });

        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the amount as currently displayed, so after a discount it is the rounded
                // value written by applyCoupon, e.g. "400.0".
                String amount = amountView.getText().toString();
                startPaytmPayment(amount);
            }
        });

        joinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whatever is in the field is registered, which is "" when no code was typed or
                // applied.
                String promoCode = promoCodeField.getText().toString().trim();
                registerPromoCode(promoCode);
            }
        });
    }

    /**
     * Posts challengeID, riderID, promoCode and the organization name to Config.applyPromoUrl and
     * applies the code only when the server answers with response "true".
     */
    private void verifyPromoCode(final String promoCode, final String challengeId){
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.applyPromoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        // The progress dialog is dismissed before parsing, so a malformed body
                        // leaves no spinner; the JSONException is only logged and the user sees
                        // nothing.
                        Log.e("Respose",response);
                        try {
                            JSONObject object = new JSONObject(response);
                            String resp = object.getString("response");
                            String desc = object.getString("resultStatus");

                            // On success resultStatus carries the discount percentage that
                            // applyCoupon parses, e.g. "20"; on failure the same field holds the
                            // message shown in the toast.
                            if(resp.equalsIgnoreCase("true")){
                                String type = object.getString("promoType");
                                applyCoupon(promoCode,desc,applyText,type);
                            }else {
                                Toast.makeText(context,desc,Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progress.dismiss();
                    }
                }
        ){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("challengeID",challengeId);
                params.put("riderID",riderId);
                params.put("promoCode",promoCode);
                params.put("whichapp",context.getResources().getString(R.string.organization));


                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * Posts challengeID, riderID and the organization name to Config.couponsUrl; the reply carries
     * three "true"/"false" flags, and each flag decides whether its section is filled and shown.
     */
    private void loadCoupons(final String challengeId) {
        final  ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        progress.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.couponsUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progress.dismiss();
                        try {
                            JSONObject object = new JSONObject(response);

                            String availResp = object.getString("availResponse");
                            String otherResp = object.getString("otherResponse");
                            String featureResp = object.getString("featureResponse");

                            // The featured coupon is kept in fields for the card handlers; it is
                            // shown only for private events, since other types already join
                            // without paying.
                            if(availResp.equalsIgnoreCase("true")){
                                JSONObject data = object.getJSONObject("availCoupons");

                                availChallengeId = data.getString("challengeID");
                                promoCode = data.getString("promoCode");
                                String promoText = data.getString("promoText");
                                discount = data.getString("discount");
                                String challengeName = data.getString("challengeName");
                                promoType = data.getString("promoType");

                                promoDescText.setText(promoText);
                                // The outer class name is needed because the local String
                                // promoText above hides the TextView field of the same name.
                                DiscountActivity.this.promoText.setText(promoCode);
                                challengeNameText.setText(challengeName);
                                if(eventType.equalsIgnoreCase("private")){
                                    availableLayout.setVisibility(View.VISIBLE);
                                }else {
                                    availableLayout.setVisibility(View.GONE);
                                }


                            }else {
                                    availableLayout.setVisibility(View.GONE);
                                }


                            if(otherResp.equalsIgnoreCase("true")){
                                JSONArray array = object.getJSONArray("otherCoupons");

                                // Rows are appended to the list the adapter holds and it is not
                                // cleared first, so each successful call adds its rows after any
                                // already present.
                                for(int i=0;i<array.length();i++){
                                    JSONObject data = array.getJSONObject(i);
                                    // These locals hide the activity fields of the same names, so
                                    // list rows never change the featured coupon state.
                                    String challengeId = data.getString("challengeID");
                                    String promoCode = data.getString("promoCode");
                                    String promoText = data.getString("promoText");
                                    String discount = data.getString("discount");
                                    String challengeName = data.getString("challengeName");
                                    String promoType = data.getString("promoType");

                                    Coupon bean = new Coupon(challengeId,promoCode,promoText,discount,challengeName,promoType);
                                    otherCoupons.add(bean);
                                }

                                couponsAdapter.notifyDataSetChanged();

                                otherLayout.setVisibility(View.VISIBLE);
                            }else {
                                otherLayout.setVisibility(View.GONE);
                            }

                            // Each feature entry only carries a "text" value, wrapped in
                            // SessionData for FeatureAdapter.
                            if(featureResp.equalsIgnoreCase("true")){
                                JSONArray array = object.getJSONArray("features");

                                for(int i=0;i<array.length();i++){
                                    JSONObject data = array.getJSONObject(i);
                                    String text = data.getString("text");

                                    SessionData sessionData = new SessionData(text);
                                    features.add(sessionData);
                                }
                                featuresAdapter.notifyDataSetChanged();
                                featuresLayout.setVisibility(View.VISIBLE);
                            }else {
                                featuresLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context,R.string.error_message,Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        progress.dismiss();
                    }
                }
        ){
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("challengeID",challengeId);
                params.put("riderID",riderId);
                params.put("whichapp",context.getResources().getString(R.string.organization));

                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    /**
     * New price = amountValue × (100 − discount) / 100, rounded half up to two places; e.g. 99.99
     * at "15" gives 85 × 99.99 = 8499.15, then 84.9915, shown as "84.99". discount must parse as a
     * number, or parseDouble throws before any view changes.
     */
    public void applyCoupon(String promoCode,String discount,TextView availApplyText,String promoType){
        double per =  (Double.parseDouble(discount));
        double value = (100-per)*amountValue;
        double newAmount = (value)/100;

        double finalValue = roundAmount(newAmount,2,BigDecimal.ROUND_HALF_UP);
        // String.valueOf on a double keeps one decimal for whole values, so 500 at "20" is shown
        // as "400.0", and that text is what the pay button later sends.
        amountView.setText(String.valueOf(finalValue));
        // The view passed in is whichever label the user tapped (applyText, the card label or a
        // list row), and the featured card label is also marked so its handlers see the applied
        // state.
        availApplyText.setText("APPLIED");
        this.availApplyText.setText("APPLIED");
        promoCodeField.setText(promoCode);
        // The promo field is locked so the applied code cannot be edited before joining, which
        // sends the field's text.
        promoCodeField.setClickable(false);
        promoCodeField.setFocusableInTouchMode(false);
        promoCodeField.setEnabled(false);
        applyText.setText("APPLIED");

        // Even after a discount, a "free" type switches to the join button, and the private/other
        // split from onCreate no longer decides the button.
        if(promoType.equalsIgnoreCase("free")){
            payLayout.setVisibility(View.GONE);
            joinLayout.setVisibility(View.VISIBLE);
        }else{
            payLayout.setVisibility(View.VISIBLE);
            joinLayout.setVisibility(View.GONE);
        }
    }

    /**
     * new BigDecimal(double) takes the exact binary value, so the rounding mode acts on that; e.g.
     * 1.005 is stored just below 1.005 and rounds half up to 1.0.
     */
    public double roundAmount( double amount,int decimalPlace,int roundingMode)
    {
        BigDecimal bd = new BigDecimal(amount);
        bd           = bd.setScale(decimalPlace , roundingMode);
        return bd.doubleValue();
    }

    /**
     * Called by PromoAdapter when a list row is tapped; eventId is compared with this screen's
     * challenge case-insensitively, and a coupon for another challenge only gives the toast.
     */
    @Override
    public void applyPromo(String promoCode, String eventId,String discount,TextView availApplyText,String promoType) {
        if(challengeId.equalsIgnoreCase(eventId)) {
            applyCoupon(promoCode, discount, availApplyText, promoType);
        }else {
            Toast.makeText(context, R.string.promocode_text, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the rider, promo code, challenge, event type and organization name to
     * Config.challengeRegisterUrl; resultStatus "true" goes to the home screen, and any other
     * value shows reportStatus as a toast.
     */
    private void registerPromoCode(final String promoCode){
        if(NetworkUtil.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            RequestQueue queue = requestQueue;
            StringRequest registerRequest = new StringRequest(Request.Method.POST, Config.challengeRegisterUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed inside the try so the dialog closes even when the body
                                // fails to parse; parse errors are then only logged.
                                progressDialog.dismiss();
                                Log.e("Response from tempReg" , "" + response);

                                JSONObject jsonObject = new JSONObject(response);
                                String result = jsonObject.getString("resultStatus");
                                String msg = jsonObject.getString("reportStatus");
                                Log.e("result",result);
                                HashMap<String, String> params = new HashMap<String, String>();
                                params.put("PromoCode",promoCode);
                                if (result.equals("true")) {
                                    params.put("Status","success");

                                    Intent intent = new Intent(context, HomeScreenV2.class);
                                    // With FLAG_ACTIVITY_CLEAR_TOP, if HomeScreenV2 is already in
                                    // the task, the activities above it, this one included, are
                                    // finished.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                }
                                else {
                                    params.put("Status","failure");
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context,R.string.error_message,Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Unlike the other requests, the rider id is read from preferences again at
                    // send time, with "" as default.
                    params.put("rider_id",  PrefsHelper.getString2("riderID","",context));
                    params.put("promoCode",promoCode);
                    params.put("challengeID",challengeId);
                    params.put("eventType",eventType);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    HashMap<String, String> params1 = new HashMap<String, String>();
                    params1.put("eventID",challengeId);

                    Log.e("showme",String.valueOf(params));
                    return params;
                }

            };
            queue.add(registerRequest);
            registerRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Two steps: the server signs the order fields and returns CHECKSUMHASH, then the same field
     * values plus that hash go to the gateway SDK. When offline the method does nothing and no
     * message is shown.
     */
    private void startPaytmPayment(String payAmount) {
        Log.e("getchek","called");
        if(NetworkUtil.isConnected(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Stored in fields because both this request's parameters and its response handler
            // must use the same ids; each tap on pay makes new ones.
            orderId = generateOrderId();
            custId = generateCustId();

            RequestQueue queue = requestQueue;

            StringRequest  stringRequest = new StringRequest(Request.Method.POST,Config.BASE_URL + context.getResources().getString(R.string.generateCheckSumHash),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                Log.e("Response_Found", "" + response);
                                JSONObject jsonObject = new JSONObject(response);
                                String checkSumHash = jsonObject.getString("CHECKSUMHASH");
                                Log.e("CHECKSUMHASH",checkSumHash);
                                // The SDK's production service is used, so this starts a live
                                // payment.
                                PaytmPGService pgService = PaytmPGService.getProductionService();
                                Map<String, String> pgParams = new HashMap<>();
                                pgParams.put("ORDER_ID", orderId);
                                pgParams.put("CUST_ID", custId);
                                pgParams.put("MID", context.getString(R.string.MID));
                                pgParams.put("CHANNEL_ID", context.getString(R.string.CHANNEL_ID));
                                pgParams.put("INDUSTRY_TYPE_ID", context.getString(R.string.INDUSTRY_TYPE_ID));
                                pgParams.put("WEBSITE", context.getString(R.string.WEBSITE));
                                // The amount passed in is the displayed text, and the same string
                                // was sent for signing in getParams below.
                                pgParams.put("TXN_AMOUNT", payAmount);
                                pgParams.put("CALLBACK_URL", context.getString(R.string.callback));
                                pgParams.put("CHECKSUMHASH", checkSumHash);

                                Log.e("CALLBACK_URL",context.getString(R.string.callback));



                                PaytmOrder PaytmOrder = new PaytmOrder(pgParams);

                                pgService.initialize(PaytmOrder, null);
                                Log.e("service", "initialiaztaion");
                                // This activity is the callback, so the gateway's result arrives
                                // in onTransactionResponse or in one of the error callbacks below.
                                pgService.startPaymentTransaction(context, true, true, DiscountActivity.this);
                                Log.e("start", "payment");
                            }catch (Exception e){
                                e.printStackTrace();
                                Toast.makeText(context,R.string.error_message,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    ,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context,R.string.error_message,Toast.LENGTH_LONG).show();
                            Log.e("error",""+error);
                            progressDialog.dismiss();
                        }
                    }){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("ORDER_ID",orderId);
                    params.put("CUST_ID",custId);
                    params.put("MID",context.getString(R.string.MID));
                    params.put("CHANNEL_ID",context.getString(R.string.CHANNEL_ID));
                    params.put("INDUSTRY_TYPE_ID",context.getString(R.string.INDUSTRY_TYPE_ID));
                    params.put("WEBSITE",context.getString(R.string.WEBSITE));
                    params.put("CALLBACK_URL",context.getString(R.string.callback));
                    params.put("TXN_AMOUNT", payAmount);
                    Log.e("orderid",""+orderId);


                    Log.d("params", "" + params.toString());
                    return params;
                }
            };


            queue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        }
    }

    /**
     * The result is "LC", the current time in milliseconds, then a random number from 0 to 9999999
     * with no padding, so the length varies; e.g. time 1234 and random 56 give "LC123456".
     */
    private String generateOrderId(){
        String id = "";
        Random r = new SecureRandom();
        long startValue = System.currentTimeMillis();
        // both numbers are appended as text, not added
        id = "LC" + startValue + r.nextInt(10000000);
        return id;
    }

    /**
     * The middle part is 100000 or 200000, since nextInt(2) gives 0 or 1; e.g. 200000 and 345 give
     * "LC200000345". The generator is seeded with the current time, so calls in the same
     * millisecond give the same id.
     */
    private String generateCustId(){
        String custId = "";
        Random r = new Random(System.currentTimeMillis());
        int startValue = (1 + r.nextInt(2)) * 100000;
        custId = "LC" + startValue + r.nextInt(10000000);
        return custId;
    }

    /**
     * Posts the stored gateway result, plus the order id and response code passed in, to
     * Config.savePaymentUrl; on resultStatus "true" it opens PaymentSuccessActivity with the
     * dialog's message, amount, date and order id as extras.
     */
    private void savePaymentDetails(final String respCode,final String txtMsg,final String txtAmount,final String txtDate,final String order) {
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog dialog = new ProgressDialog(context);
            dialog.setMessage("Please wait...");

            dialog.show();

            // A local queue chosen per call; it hides the requestQueue field, so the else branch
            // has to name the field through DiscountActivity.this.
            RequestQueue requestQueue = null;

            // these API levels get a stack with an explicit TLS v1.2 socket factory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack urlConnectionStack = null;
                try {
                    // A HurlStack is built on every call in this range, but only the one from the
                    // first call is used, because the queue made from it is cached in
                    // tlsRequestQueue.
                    urlConnectionStack = new HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    // If the TLS factory cannot be made, a default HurlStack is used instead, so
                    // the request still goes out.
                    urlConnectionStack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    urlConnectionStack = new HurlStack();
                }
                if (tlsRequestQueue == null) {
                    tlsRequestQueue = Volley.newRequestQueue(context, urlConnectionStack);
                }
                requestQueue = tlsRequestQueue;
            } else {
                requestQueue = DiscountActivity.this.requestQueue;
            }

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.savePaymentUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                dialog.dismiss();

                                Log.e("Response paymentscreen", "" + response);

                                JSONObject jsonObject = new JSONObject(response);

                                String result = jsonObject.getString("resultStatus");
                                String msg = jsonObject.getString("reportStatus");
                                Log.e("result ", "" + result);
                                // Only a "true" result moves on; any other value shows
                                // reportStatus and leaves the payment dialog open.
                                if (result.equals("true")) {
                                    Intent intent = new Intent(context, PaymentSuccessActivity.class);
                                    intent.putExtra("resp", msg);
                                    intent.putExtra("txtMsg",txtMsg);
                                    intent.putExtra("txtAmount",txtAmount);
                                    intent.putExtra("txtDate",txtDate);
                                    intent.putExtra("txtOrder",order);

                                    context.startActivity(intent);

                                } else {
                                    Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, R.string.error_message3, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("challengeID", challengeId);
                    // Apart from ORDERID and RESPCODE, these values come from the fields that
                    // onTransactionResponse set, so a save reflects the most recent gateway
                    // response.
                    params.put("STATUS", paymentStatus);
                    params.put("ORDERID", order);
                    params.put("TXNAMOUNT", txnAmount);
                    params.put("TXNDATE", txnDate);
                    params.put("TXNID", txnId);
                    params.put("RESPCODE", respCode);
                    params.put("PAYMENTMODE", paymentMode);
                    params.put("BANKTXNID", bankTxnId);
                    params.put("CURRENCY",currency);
                    params.put("GATEWAYNAME", gatewayName);
                    params.put("IS_CHECKSUM_VALID", checksumValid);
                    params.put("RESPMSG",respMsg);
                    params.put("paymentType","Registration");
                    // Here the rider id defaults to "test" when none is stored, unlike the ""
                    // default used elsewhere.
                    params.put("rider_id", PrefsHelper.getString2("riderID","test",context));
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("Server Params Data", params.toString());

                    return params;
                }
            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Stores each field of the gateway bundle, then shows a non-cancelable dialog with the result;
     * only a response code of "01" shows the OK button, whose tap calls savePaymentDetails, and
     * any other code shows only Close.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {
        try {
            Log.e("response", bundle.toString());
            paymentStatus = bundle.getString("STATUS");
            orderIdResponse = bundle.getString("ORDERID");
            txnAmount = bundle.getString("TXNAMOUNT");
            txnDate = bundle.getString("TXNDATE");
            txnId = bundle.getString("TXNID");
            respCode = bundle.getString("RESPCODE");
            paymentMode = bundle.getString("PAYMENTMODE");
            bankTxnId = bundle.getString("BANKTXNID");
            currency = bundle.getString("CURRENCY");
            gatewayName = bundle.getString("GATEWAYNAME");
            checksumValid = bundle.getString("IS_CHECKSUM_VALID");
            respMsg = bundle.getString("RESPMSG");
            // bundle.getString returns null for a missing key, so a missing amount appears here as
            // "Payment of Rs.null".
            String msg = "Payment of Rs." + txnAmount;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.payment_dialog, null);

            WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
            windowInsetsHelper.apply(context,dialogView);

            builder.setView(dialogView);
            builder.setCancelable(false);

            TextView textStatus = dialogView.findViewById(R.id.tv_payment_status);
            TextView textResponse = dialogView.findViewById(R.id.tv_payment_response);
            TextView textOrderId = dialogView.findViewById(R.id.tv_order_id);
            TextView textAmount = dialogView.findViewById(R.id.tv_amount);
            TextView textDate = dialogView.findViewById(R.id.tv_date);
            Button btnOk = dialogView.findViewById(R.id.btn_ok);
            Button btnClose = dialogView.findViewById(R.id.btn_close);

            if("01".equalsIgnoreCase(respCode)){
                msg = msg + " Success";
                btnClose.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
            }else {
                msg = msg + " failed!";
                btnClose.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);
            }

            textStatus.setText(msg);
            textResponse.setText(respMsg);
            // The dialog shows the locally generated orderId, while the save sends orderIdResponse
            // from the gateway bundle.
            textOrderId.setText(orderId);
            textAmount.setText(txnAmount);
            textDate.setText(txnDate);

            AlertDialog alertDialog = builder.create();
            // Copied into a final local because msg is reassigned above and the click listener can
            // only capture an effectively final variable.
            final String finalMsg = msg;
            // A transparent window background makes only the inflated layout visible, without the
            // default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The OK button does not dismiss the dialog; it stays up until a successful
                    // save starts PaymentSuccessActivity.
                    savePaymentDetails(respCode,finalMsg,txnAmount,txnDate,orderIdResponse);
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        }catch (NullPointerException f){
            f.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Status", paymentStatus);
        params.put("PaymentSource", "Paytm");
        params.put("PaymentType", "Challenge");

        Log.e("status", paymentStatus);
        Log.e("order", orderIdResponse);
        Log.e("txnamount", "===" + txnAmount);
        Log.e("txndate","===" + txnDate);
        Log.e("txnid","==" + txnId);
        Log.e("respcode","===" + respCode);
        Log.e("paymentmode", "" + paymentMode);
        Log.e("banktxnid",""+bankTxnId);
        Log.e("currency",""+currency);
        Log.e("gatewayname",""+gatewayName);
        Log.e("respmsg",""+respMsg);
        Log.e("is_checksum_valid",""+checksumValid);

    }

    /**
     * The gateway reports no network; nothing is shown to the user and nothing is sent to the
     * server.
     */
    @Override
    public void networkNotAvailable() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("PaymentType", "Challenge");
    }

    /**
     * The gateway's authentication error text is logged only; nothing is shown to the user.
     */
    @Override
    public void clientAuthenticationFailed(String s) {
        Log.e("response",s);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Payment", "Failed");

    }

    /**
     * UI errors reported by the gateway are ignored, so the user stays on this screen with no
     * message.
     */
    @Override
    public void someUIErrorOccurred(String s) {

    }

    /**
     * A web page load failure in the gateway flow is ignored as well.
     */
    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {

    }

    /**
     * The toolbar's up arrow acts like the back button and finishes this screen the same way.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Cancelling the payment with back inside the gateway leaves this screen unchanged, so the
     * user can tap pay again.
     */
    @Override
    public void onBackPressedCancelTransaction() {

    }
}
