/*
 * Shows a challenge's target and raised amounts and lets the user donate through the Paytm payment
 * SDK or share an invite text. A donation runs in three steps. The amount dialog calls
 * startPayment, which posts the order details to the server for a CHECKSUMHASH and then starts the
 * SDK transaction. The SDK calls back onTransactionResponse, which copies the result into fields.
 * On response code 01, showPaymentResult posts those fields to the server and shows its verdict.
 * The order id, customer id and transaction fields are instance state that each step stores for
 * the next one to read.
 */
package com.campus.life.app.challengeInfo;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.ThankyouScreen;
import com.paytm.pgsdk.PaytmPGService;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.security.SecureRandom;

import org.json.JSONObject;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;
import com.paytm.pgsdk.PaytmOrder;

public class DonateScreen extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    CardView donateButton, inviteButton;
    TextView totalAmountView, raisedAmountView;
    /**
     * Event values are read from the MyPref shared preferences in onCreate, while challengeName is
     * only filled in when the donate button is pressed.
     */
    String eventId, firstName, lastName, eventName, targetAmount, amountRaised, challengeName;
    /**
     * One reference is shared by both network calls: each call replaces it with a new dialog, and
     * that call's listeners dismiss whichever dialog is current at that moment.
     */
    ProgressDialog progressDialog;
    private RequestQueue requestQueue;

    /**
     * Creates the Volley queue on first use from the application context, then hands the same
     * queue to both startPayment and showPaymentResult.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Takes the trimmed text from the amount dialog and uses it unchanged as TXN_AMOUNT, both in
     * the checksum request and in the order handed to the SDK.
     */
    private void startPayment(final String amount) {
        Log.e("getchek", "called");
        // Without a network connection the method returns without showing anything, unlike
        // showPaymentResult, which shows a no-network dialog.
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Both ids are stored in fields before the request is built, because getParams and
            // onResponse read them later from inside the request callbacks.
            orderId = generateOrderId(); //get Order Id
            generateCustId(); //get User Id
            // Creating a string request
            RequestQueue requestQueue = getRequestQueue();
            // The endpoint is Config.BASE_URL followed by the generateCheckSumHash string
            // resource.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + getResources().getString(R.string.generateCheckSumHash),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // The dialog is dismissed first so it closes even when parsing
                                // below throws.
                                progressDialog.dismiss();
                                Log.e("Response Found", "" + response);
                                JSONObject obj = new JSONObject(response);
                                // JSONObject.getString throws if the key is absent, so a reply
                                // without a hash falls to the catch below and shows the error
                                // toast.
                                final String CHECKSUMHASH = obj.getString("CHECKSUMHASH");
                                Log.e("CHECKSUMHASH", CHECKSUMHASH);
                                final PaytmPGService Service = PaytmPGService.getProductionService();

                                // Carries the same eight values that getParams sent for hashing,
                                // plus the returned hash; the order and customer ids are read from
                                // the same fields, so the values stay the same as those that were
                                // hashed.
                                Map<String, String> paramMap = new HashMap<String, String>();
                                paramMap.put("ORDER_ID", orderId);
                                paramMap.put("CUST_ID", custId);
                                paramMap.put("MID", getString(R.string.MID));
                                paramMap.put("CHANNEL_ID", getString(R.string.CHANNEL_ID));
                                paramMap.put("INDUSTRY_TYPE_ID", getString(R.string.INDUSTRY_TYPE_ID));
                                paramMap.put("WEBSITE", getString(R.string.WEBSITE));
                                paramMap.put("TXN_AMOUNT", amount);
                                paramMap.put("CALLBACK_URL", getString(R.string.callback));
                                paramMap.put("CHECKSUMHASH", CHECKSUMHASH);
                                Log.e("CALLBACK_URL", getString(R.string.callback));
                                //creating a Paytm order object using the hash values
                                PaytmOrder order = new PaytmOrder(paramMap);
                                //intializing the paytm service
                                Service.initialize(order, null);
                                Log.e("service", "initialiaztaion");
                                //finally starting the payment transaction
                                Service.startPaymentTransaction(DonateScreen.this, true, true, DonateScreen.this);
                                Log.e("start", "payment");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(DonateScreen.this, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers connection failures and error HTTP statuses alike; no payment is
                    // started.
                    Toast.makeText(DonateScreen.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                //adding parameters to send
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("ORDER_ID", orderId);
                    paramsMap.put("CUST_ID", custId);
                    paramsMap.put("MID", getString(R.string.MID));
                    paramsMap.put("CHANNEL_ID", getString(R.string.CHANNEL_ID));
                    paramsMap.put("INDUSTRY_TYPE_ID", getString(R.string.INDUSTRY_TYPE_ID));
                    paramsMap.put("WEBSITE", getString(R.string.WEBSITE));
                    paramsMap.put("CALLBACK_URL", getString(R.string.callback));
                    paramsMap.put("TXN_AMOUNT", amount);
                    Log.e("orderid", "" + orderId);
                    return paramsMap;
                }
            };
            requestQueue.add(stringRequest);
            // retry policy: timeout 0, max retries -1, backoff multiplier 1.0
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        }
    }

    /**
     * Concatenates strings rather than adding numbers. The first nextInt gives 1 or 2, which times
     * 10000000 gives 10000000 or 20000000. The second random number is then appended as text. For
     * example, 2 and 345 give "LCD" + "20000000" + "345" = "LCD20000000345".
     */
    private void generateCustId() {
        SecureRandom rand = new SecureRandom();
        custId = "LCD" + (rand.nextInt(2) + 1) * 10000000 + rand.nextInt(10000000);
    }

    /**
     * Builds the id as the prefix, then the current epoch milliseconds, then a random number from
     * 0 to 9999999, all joined as text with no separators.
     */
    private String generateOrderId() {
        SecureRandom rand = new SecureRandom();
        return "LCD" + System.currentTimeMillis() + rand.nextInt(10000000);
    }

    /**
     * Reports the finished transaction to Config.savePaymentUrl and shows the server's
     * reportStatus message. Only a resultStatus of exactly "true" leads to the confirmation
     * dialog.
     */
    private void showPaymentResult() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.savePaymentUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response paymentscreen", "" + response);
                        JSONObject obj = new JSONObject(response);
                        String status = obj.getString("resultStatus");
                        String message = obj.getString("reportStatus");
                        Log.e("result ", "" + status);
                        // The comparison is case-sensitive against the string "true"; any other
                        // value, including "True", takes the toast branch.
                        if (status.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(DonateScreen.this);
                            // The dialog supplies its own parent, so inflating with a null root is
                            // suitable here.
                            @SuppressLint("InflateParams") View view = getLayoutInflater().inflate(R.layout.alert_dialog, null);
                            builder.setView(view);
                            builder.setCancelable(false);
                            TextView tv_text = view.findViewById(R.id.tv_text);
                            tv_text.setText(message);
                            Button btn_ok = view.findViewById(R.id.btn_ok);
                            // The typeface is created from the asset path named in the fontname
                            // resource, each time a result is shown.
                            Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.fontname));
                            tv_text.setTypeface(tf);
                            final AlertDialog dialog = builder.create();
                            // Makes the window background transparent so that only the inflated
                            // layout's own background is visible. requireNonNull throws if the
                            // dialog has no window.
                            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.show();
                            btn_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Starts ThankyouScreen without dismissing the dialog or
                                    // finishing this activity.
                                    Intent i = new Intent(DonateScreen.this, ThankyouScreen.class);
                                    startActivity(i);
                                }
                            });
                        } else {
                            Toast.makeText(DonateScreen.this, message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Reached when the reply is not JSON or lacks resultStatus or
                        // reportStatus.
                        Toast.makeText(DonateScreen.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(DonateScreen.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                //adding parameters to send
                @Override
                protected Map<String, String> getParams() {
                    // Every value comes from the fields set in onTransactionResponse; a key
                    // missing from the SDK bundle is sent as null.
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventId);
                    params.put("STATUS", txnStatus);
                    params.put("ORDERID", txnOrderId);
                    params.put("TXNAMOUNT", txnAmount);
                    params.put("TXNDATE", txnDate);
                    params.put("TXNID", txnId);
                    params.put("RESPCODE", respCode);
                    params.put("PAYMENTMODE", paymentMode);
                    params.put("BANKTXNID", bankTxnId);
                    params.put("CURRENCY", currency);
                    params.put("GATEWAYNAME", gatewayName);
                    params.put("IS_CHECKSUM_VALID", checksumValid);
                    params.put("RESPMSG", respMsg);
                    params.put("paymentType", "Donation");
                    // The rider id falls back to the fixed default string when PrefsHelper has no
                    // stored value.
                    params.put("rider_id", PrefsHelper.getString("riderID", "pedalco",DonateScreen.this));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("status", "value" + txnStatus);
                    Log.e("bankname", "value" + bankName);
                    Log.e("txnamount", "value" + txnAmount);
                    Log.e("txndate", "value" + txnDate);
                    Log.e("txnid", "value" + txnId);
                    Log.e("currency", "value" + currency);
                    Log.e("gatewayname", "value" + gatewayName);
                    Log.e("respmsg", "value" + respMsg);
                    Log.e("respcode", "value" + respCode);
                    Log.e("order", "value" + txnOrderId);
                    Log.e("is_checksum_valid", "value" + checksumValid);
                    return params;
                }
            };
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoNetworkDialog(this);
        }

    }

    /**
     * Empty, so a page-load failure inside the payment flow gives the user no feedback here.
     */
    @Override
    public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen before delegating to the superclass's up handling.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {
        // Only logs the message; the user sees nothing.
        Log.e("response", inErrorMessage);
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {

    }

    /**
     * Filled in by onTransactionResponse and read by showPaymentResult's getParams, so they hold
     * the most recent SDK result.
     */
    String txnStatus, bankTxnId, currency, respCode, respMsg, txnOrderId, checksumValid, paymentMode, txnAmount, txnDate, txnId, gatewayName;


    /**
     * Copies every field of the SDK result bundle into the instance fields. Bundle.getString
     * returns null for a missing key.
     */
    @Override
    public void onTransactionResponse(Bundle inResponse) {
        try {
            Log.e("response", inResponse.toString());
            txnStatus = inResponse.getString("STATUS");
            txnOrderId = inResponse.getString("ORDERID");
            txnAmount = inResponse.getString("TXNAMOUNT");
            txnDate = inResponse.getString("TXNDATE");
            txnId = inResponse.getString("TXNID");
            respCode = inResponse.getString("RESPCODE");
            paymentMode = inResponse.getString("PAYMENTMODE");
            bankTxnId = inResponse.getString("BANKTXNID");
            currency = inResponse.getString("CURRENCY");
            gatewayName = inResponse.getString("GATEWAYNAME");
            checksumValid = inResponse.getString("IS_CHECKSUM_VALID");
            respMsg = inResponse.getString("RESPMSG");
            // Only response code "01" triggers the server report; any other code, such as a failed
            // or pending payment, is only logged below.
            if (respCode.equalsIgnoreCase("01")) {
                //transaction done sucessfuly
                showPaymentResult();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // These logs run whether or not the report was sent, and whether or not the exception was
        // caught.
        Log.e("status", "" + txnStatus);
        Log.e("order", "" + txnOrderId);
        Log.e("txnamount", "===" + txnAmount);
        Log.e("txndate", "===" + txnDate);
        Log.e("txnid", "==" + txnId);
        Log.e("respcode", "===" + respCode);
        Log.e("paymentmode", "" + paymentMode);
        Log.e("banktxnid", "" + bankTxnId);
        Log.e("currency", "" + currency);
        Log.e("gatewayname", "" + gatewayName);
        Log.e("respmsg", "" + respMsg);
        Log.e("is_checksum_valid", "" + checksumValid);
    }

    String bankName = "";

    @Override
    public void onBackPressedCancelTransaction() {

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue stops its dispatchers, so queued requests are not processed after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Set by startPayment through generateOrderId and generateCustId, and read inside the checksum
     * request's callbacks.
     */
    String custId, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate_screen);
        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyWindowInsets(this, getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The fallback is the field's own current value, which is still null when onCreate runs.
        firstName = PrefsHelper.getString("firstName", firstName,DonateScreen.this);
        lastName = PrefsHelper.getString("lastName", lastName,DonateScreen.this);
        // Event details come from the MyPref file, using the keys eventID, eventName, totalAmount
        // and amountRised.
        SharedPreferences q = getSharedPreferences("MyPref", MODE_PRIVATE);
        String invite = q.getString("invite", null);
        String countdown = q.getString("countdown", null);
        eventId = q.getString("eventID", null);
        eventName = q.getString("eventName", null);
        targetAmount = q.getString("totalAmount", null);
        amountRaised = q.getString("amountRised", null);
        HashMap<String, String> eventname = new HashMap<>();
        eventname.put("TargetAmount", targetAmount);
        eventname.put("AmountRaised", amountRaised);
        donateButton = findViewById(R.id.btn_donate);
        inviteButton = findViewById(R.id.btn_invite);
        totalAmountView = findViewById(R.id.tv_total);
        raisedAmountView = findViewById(R.id.tv_rised);
        // A missing preference gives null, which TextView shows as empty text.
        totalAmountView.setText(targetAmount);
        raisedAmountView.setText(amountRaised);
        donateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> eventname = new HashMap<>();
                eventname.put("ChallengeName", challengeName);
                // challengeName is loaded here from the eventName preference, after it has been
                // put into the map on the previous line.
                challengeName = q.getString("eventName", null);
                Log.e("eventName==", challengeName);
                final androidx.appcompat.app.AlertDialog alertDialog = new androidx.appcompat.app.AlertDialog.Builder(DonateScreen.this).create();
                final View view = LayoutInflater.from(DonateScreen.this).inflate(R.layout.donate_layout,
                        null, false);
                new WindowInsetsHelper().applyInsetsToView(DonateScreen.this, view);
                alertDialog.setView(view);
                alertDialog.setCancelable(false);
                Button btnDonate = view.findViewById(R.id.btn_donate);
                Button btnCancel = view.findViewById(R.id.btn_cancel);
                TextView textView = view.findViewById(R.id.tv_text);
                // The dialog prompt uses the eventName read in onCreate, not the challengeName
                // loaded on this click.
                String fullString = "Enter the donation amount towards" + " \n" + eventName;
                textView.setText(fullString);
                EditText et_Amount = view.findViewById(R.id.et_amount);
                btnDonate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String amount = et_Amount.getText().toString().trim();
                        // Only an empty or whitespace-only entry is rejected, because the text was
                        // trimmed above; any other text is passed on as the amount.
                        if (amount.equals("")) {
                            Toast.makeText(DonateScreen.this, "Please enter amount", Toast.LENGTH_SHORT).show();
                        } else {
                            // The payment request is queued before the dialog closes; startPayment
                            // shows its own progress dialog.
                            startPayment(amount);
                            alertDialog.dismiss();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text embeds eventName from preferences and is offered through the
                // system chooser, with the app name as the chooser title.
                String message = "As a part of " + eventName + ", we have tie up with NGO's. Please donate a small token amount to help out the NGO's for funding. Here is the link to download PedalPal app: http://onelink.to/pedalpal";
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_SUBJECT, "Invite Donors");
                share.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(share, getResources().getString(R.string.app_name)));
            }
        });
    }
}
