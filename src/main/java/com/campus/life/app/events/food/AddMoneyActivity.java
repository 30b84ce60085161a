/*
 * Lets the user top up a wallet through the Paytm payment SDK and then reports the result to the
 * app's server. AddMoney checks the typed amount, and the four preset handlers add fixed sums to
 * it. requestChecksumAndPay fetches a checksum from the server and starts the SDK transaction with
 * this activity as the callback. onTransactionResponse copies the gateway's fields into instance
 * fields and shows a result dialog. Its Ok button, shown only when the response code is "01",
 * calls reportPaymentResult, which posts those fields along with the event id, bib number and the
 * time captured in onCreate.
 */
package com.campus.life.app.events.food;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.paytm.pgsdk.PaytmPGService;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.PaytmOrder;

import tlsnet.TlsSocketFactory;

public class AddMoneyActivity extends AppCompatActivity implements PaytmPaymentTransactionCallback {

    /**
     * generatedOrderId is set just before the checksum request and reused in the payment map and
     * the result dialog; timeStamp holds the HH:mm:ss time taken in onCreate and is sent later as
     * "time".
     */
    String generatedOrderId, timeStamp = "";
    //Variables
    TextView totalAmountView;

    EditText amountInput;

    int firstPresetAmount = 50;
    int secondPresetAmount = 100;
    int thirdPresetAmount = 150;
    int fourthPresetAmount = 200;

    /**
     * eventId comes from the "MyPref" preferences, defaulting to "", and is reported as
     * challengeID; bibNumber is read through PrefsHelper.
     */
    String eventId, bibNumber;

    //PaymentResponsefrompayttm
    String paymentStatus, responseOrderId, txnAmount, txnDate, txnId, responseCode, paymentMode, currency, gatewayName, responseMessage, bankTxnId, bankName, checksumValid;

    /**
     * Shared by requestChecksumAndPay and its callbacks, which dismiss it whether the request
     * succeeds or fails.
     */
    ProgressDialog progressDialog;
    /**
     * Set by generateCustomerId before each checksum request, so the posted CUST_ID and the one in
     * the payment map match.
     */
    String customerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_money);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        boolean showBack = true;
        getSupportActionBar().setDisplayHomeAsUpEnabled(showBack);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyWindowInsets(this, getWindow().getDecorView());

        //Initializing Data
        String val = getIntent().getStringExtra("AddMoney");
        totalAmountView = findViewById(R.id.total_amount);
        amountInput = findViewById(R.id.add_amount);

        // Shows the "AddMoney" intent extra as given; a missing extra sets null text.
        totalAmountView.setText(val);

        SharedPreferences prefs2 = this.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = prefs2.getString("eventID", "");

        // The time of opening the screen, not the payment time, is what reportPaymentResult later
        // sends as "time".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentTime = sdf.format(new Date());

        timeStamp = currentTime;
        Log.e("Add Money", "" + timeStamp);

        //getting bibNumber
        bibNumber = PrefsHelper.getString2("bibNumber", "", AddMoneyActivity.this);
    }

    //PaytmPaymentt=====================================================================
    @Override
    public void onBackPressedCancelTransaction() {

    }

    private void requestChecksumAndPay(final String amount) {

        Log.e("getchek", "called");
        // When offline this method does nothing at all: no dialog and no message.
        boolean isInternetOn = NetworkUtil.isConnected(AddMoneyActivity.this);
        if (isInternetOn) {

            // show a progress dialog while the checksum is generated
            progressDialog = new ProgressDialog(AddMoneyActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            //Setting PaytmGeneratedOrder Id

            generatedOrderId = generateOrderId();
            generateCustomerId();

            // Each call creates its own queue; both callbacks stop it once the single request has
            // finished.
            final RequestQueue queue = Volley.newRequestQueue(AddMoneyActivity.this);
            StringRequest postRequest = new StringRequest(Request.Method.POST,
                    Config.BASE_URL + getResources().getString(R.string.generateCheckSumHash), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    try {
                        progressDialog.dismiss();
                        Log.e("Response Found", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String CHECKSUMHASH = jsonObject.getString("CHECKSUMHASH");
                        Log.e("CHECKSUMHASH", CHECKSUMHASH);
                        // The production service is used, so the transaction goes to the live
                        // gateway.
                        PaytmPGService paytmService = PaytmPGService.getProductionService();
                        // Mirrors the fields posted for the checksum and adds the returned
                        // CHECKSUMHASH, so the SDK sends the same values the hash was computed
                        // over.
                        Map<String, String> mapParams = new HashMap<>();
                        mapParams.put("ORDER_ID", generatedOrderId);
                        mapParams.put("CUST_ID", customerId);
                        mapParams.put("MID", getString(R.string.MID));
                        mapParams.put("CHANNEL_ID", getString(R.string.CHANNEL_ID));
                        mapParams.put("INDUSTRY_TYPE_ID", getString(R.string.INDUSTRY_TYPE_ID));
                        mapParams.put("WEBSITE", getString(R.string.WEBSITE));
                        mapParams.put("TXN_AMOUNT", amount);
                        mapParams.put("CALLBACK_URL", getString(R.string.callback));
                        mapParams.put("CHECKSUMHASH", CHECKSUMHASH);

                        Log.e("CALLBACK_URL", getString(R.string.callback));
                        paytmService.initialize(new PaytmOrder(mapParams), null);
                        Log.e("service", "initialiaztaion");
                        // Passes this activity as the callback, so the result arrives in
                        // onTransactionResponse or one of the error callbacks below.
                        paytmService.startPaymentTransaction(AddMoneyActivity.this, true, true, AddMoneyActivity.this);
                        Log.e("start", "payment");
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(AddMoneyActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(AddMoneyActivity.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                    queue.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> mapParams = new HashMap<>();
                    mapParams.put("ORDER_ID", generatedOrderId);
                    mapParams.put("CUST_ID", customerId);
                    mapParams.put("MID", getString(R.string.MID));
                    mapParams.put("CHANNEL_ID", getString(R.string.CHANNEL_ID));
                    mapParams.put("INDUSTRY_TYPE_ID", getString(R.string.INDUSTRY_TYPE_ID));
                    mapParams.put("WEBSITE", getString(R.string.WEBSITE));
                    mapParams.put("CALLBACK_URL", getString(R.string.callback));
                    mapParams.put("TXN_AMOUNT", amount);
                    Log.e("orderid", "" + generatedOrderId);
                    return mapParams;
                }
            };
            queue.add(postRequest);
            // A zero timeout and a max retry count of -1 are passed; with -1, Volley's retry check
            // (current count 0 <= -1) fails on the first error, so the request is never retried.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
        }
    }

    /**
     * Seeds with the clock, then builds "LC" + (100000 or 200000) + a number below 10000000; for
     * example, draws of 1 and 1234567 give "LC2000001234567".
     */
    private void generateCustomerId() {
        Random r = new Random(System.currentTimeMillis());
        // The multiplication binds before the string concatenation, so the prefix part is 100000
        // or 200000 rather than a repeated digit.
        customerId = "LC" + (1 + r.nextInt(2)) * 100000 + r.nextInt(10000000);
    }

    /**
     * Concatenates "LC", the current millisecond count and a SecureRandom number below 10000000;
     * for example, 123456 ms and 789 give "LC123456789".
     */
    private String generateOrderId() {
        Random r = new SecureRandom();
        String orderId = "LC" + System.currentTimeMillis() + r.nextInt(10000000);
        return orderId;
    }

    /**
     * UI errors from the SDK are only logged; the user is not told.
     */
    @Override
    public void someUIErrorOccurred(String response) {
        Log.e("response", response);
    }
    /**
     * The SDK callbacks for no network, page-load errors and client auth failure have empty
     * bodies, so these outcomes leave the screen unchanged.
     */
    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {

    }

    @Override
    public void clientAuthenticationFailed(String errorMessage) {

    }

    @Override
    public void onTransactionResponse(Bundle inResponse) {

        // Every gateway field is copied into an instance field because reportPaymentResult's
        // getParams reads most of them later from there.
        paymentStatus = inResponse.getString("STATUS");
        responseOrderId = inResponse.getString("ORDERID");
        txnAmount = inResponse.getString("TXNAMOUNT");
        txnDate = inResponse.getString("TXNDATE");
        txnId = inResponse.getString("TXNID");
        responseCode = inResponse.getString("RESPCODE");
        paymentMode = inResponse.getString("PAYMENTMODE");
        bankTxnId = inResponse.getString("BANKTXNID");
        currency = inResponse.getString("CURRENCY");
        gatewayName = inResponse.getString("GATEWAYNAME");
        checksumValid = inResponse.getString("IS_CHECKSUM_VALID");
        responseMessage = inResponse.getString("RESPMSG");

        //inflating payment result dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.payment_dialog, null);

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.apply(this, dialogView);

        builder.setView(dialogView);
        // Not cancelable, so the dialog can only be closed with Ok or Close.
        builder.setCancelable(false);


        TextView tvPaymentStatus = dialogView.findViewById(R.id.tv_payment_status);
        TextView tvPaymentResponse = dialogView.findViewById(R.id.tv_payment_response);
        TextView tvOrderId = dialogView.findViewById(R.id.tv_order_id);
        TextView tvAmount = dialogView.findViewById(R.id.tv_amount);
        TextView tvDate = dialogView.findViewById(R.id.tv_date);
        Button btnOk = dialogView.findViewById(R.id.btn_ok);
        Button btnClose = dialogView.findViewById(R.id.btn_close);

        String paymentMessage;
        // A RESPCODE of "01" counts as success; the field must be present, because a null code
        // would throw here.
        if (responseCode.equalsIgnoreCase("01")) {
            String word = "paymentsucess";
            // Marks the payment as successful in preferences before the server has been told;
            // reportPaymentResult writes the same value again once the server confirms.
            PrefsHelper.putString("PaymentDetails", word, AddMoneyActivity.this);

            btnClose.setVisibility(View.GONE);
            btnOk.setVisibility(View.VISIBLE);
            paymentMessage = "Payment of Rs." + txnAmount + " Success";
        } else {

            // On failure only Close is shown, and it just dismisses the dialog, so a failed
            // payment is never reported to the server.
            btnClose.setVisibility(View.VISIBLE);
            btnOk.setVisibility(View.GONE);

            paymentMessage = "Payment of Rs." + txnAmount + " failed!";
        }

        tvPaymentStatus.setText(paymentMessage);
        tvPaymentResponse.setText(responseMessage);
        tvOrderId.setText(generatedOrderId);
        tvAmount.setText(txnAmount);
        tvDate.setText(txnDate);

        AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The reported values are the ones onTransactionResponse has just stored.
                reportPaymentResult(responseCode, paymentMessage, txnAmount, txnDate, responseOrderId);
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        Log.e("status", paymentStatus);
        Log.e("bankname", "" + bankName);
        Log.e("order", responseOrderId);
        Log.e("txnamount", "===" + txnAmount);
        Log.e("txndate", "===" + txnDate);
        Log.e("txnid", "==" + txnId);
        Log.e("respcode", "===" + responseCode);
        Log.e("paymentmode", "" + paymentMode);
        Log.e("banktxnid", "" + bankTxnId);
        Log.e("currency", "" + currency);
        Log.e("gatewayname", "" + gatewayName);
        Log.e("respmsg", "" + responseMessage);
        Log.e("is_checksum_valid", "" + checksumValid);

    }

    /**
     * Uses RESPCODE and ORDERID from its parameters, which shadow the fields of the same names
     * inside getParams; amount, timestamp and paymentMessage are accepted but unused, and the
     * remaining gateway values are read from the fields.
     */
    private void reportPaymentResult(String responseCode, String paymentMessage, String amount, String timestamp, String responseOrderId) {
        RequestQueue queue;

        if (NetworkUtil.isConnected(AddMoneyActivity.this)) {

            final ProgressDialog a = new ProgressDialog(AddMoneyActivity.this);
            a.setMessage("Please wait...");
            a.setCancelable(false);
            a.show();
            // older devices need an explicit TLS v1.2 socket factory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                HurlStack hurlStack = null;

                try {
                    hurlStack = new HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    hurlStack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    hurlStack = new HurlStack();
                }
                queue = Volley.newRequestQueue(AddMoneyActivity.this, hurlStack);
            } else {
                queue = Volley.newRequestQueue(AddMoneyActivity.this);
            }
            // A final copy is needed because queue is assigned in two branches and so cannot be
            // captured by the anonymous listeners.
            final RequestQueue reportQueue = queue;

            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.WALLET_TOP_UP_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                a.dismiss();
                                reportQueue.stop();
                                Log.e("Response paymentscreen", "" + response);

                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");


                                Log.e("result ", "" + resultStatus);
                                // resultStatus is compared as the string "true"; any other value
                                // shows the server's reportStatus text as a toast.
                                if (resultStatus.equals("true")) {

                                    String word = "paymentsucess";
                                    PrefsHelper.putString("PaymentDetails", word, AddMoneyActivity.this);

                                    Intent intentProfile = new Intent(AddMoneyActivity.this, WalletProfile.class);
                                    // CLEAR_TOP reuses an existing WalletProfile in the task and
                                    // removes the activities above it, including this one.
                                    intentProfile.setFlags(intentProfile.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intentProfile);
                                } else {

                                    Toast.makeText(AddMoneyActivity.this, reportStatus, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(AddMoneyActivity.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(AddMoneyActivity.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    a.dismiss();
                    reportQueue.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> mapParams = new HashMap<>();

                    mapParams.put("challengeID", eventId);
                    mapParams.put("STATUS", paymentStatus);
                    mapParams.put("ORDERID", responseOrderId);
                    mapParams.put("TXNAMOUNT", txnAmount);
                    mapParams.put("TXNDATE", txnDate);
                    mapParams.put("TXNID", txnId);
                    mapParams.put("RESPCODE", responseCode);
                    mapParams.put("PAYMENTMODE", paymentMode);
                    mapParams.put("BANKTXNID", bankTxnId);
                    mapParams.put("CURRENCY", currency);
                    mapParams.put("GATEWAYNAME", gatewayName);
                    mapParams.put("IS_CHECKSUM_VALID", checksumValid);
                    mapParams.put("RESPMSG", responseMessage);


                    mapParams.put("paymentType", "topUp");
                    mapParams.put("bibNumber", bibNumber);
                    mapParams.put("time", timeStamp);
                    // Sends "guestrider" when no riderID has been saved.
                    mapParams.put("rider_id", PrefsHelper.getString2("riderID", "guestrider", AddMoneyActivity.this));
                    mapParams.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("bibNumber==", bibNumber);
                    Log.e("ParamVAlues==", mapParams.toString());
                    Log.e("status", "value" + paymentStatus);
                    Log.e("txnamount", "value" + txnAmount);
                    Log.e("txndate", "value" + txnDate);
                    Log.e("txnid", "value" + txnId);
                    Log.e("currency", "value" + currency);
                    Log.e("gatewayname", "value" + gatewayName);
                    Log.e("respmsg", "value" + responseMessage);
                    Log.e("respcode", "value" + responseCode);
                    Log.e("order", "value" + responseOrderId);
                    Log.e("is_checksum_valid", "value" + checksumValid);
                    return mapParams;
                }
            };

            queue.add(postRequest);
            // Same as the checksum request: no retries.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoInternetMessage(AddMoneyActivity.this);
        }
    }

    //PaytmPayment=======================================================================

    //addMoneyOnclick
    public void AddMoney(View v) {
        // The trimmed text is later sent unchanged as TXN_AMOUNT, so "50.00" stays "50.00".
        String amount = amountInput.getText().toString().trim();
        if (amount.equalsIgnoreCase("")) {
            Toast.makeText(AddMoneyActivity.this, "Please Enter Amount", Toast.LENGTH_SHORT).show();
        } else if (parseAmount(amount) >= 50) {

            requestChecksumAndPay(amount);
        } else {
            Toast.makeText(AddMoneyActivity.this, "Amount should be minimum 50 rupees", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 for text that does not parse, which the 50 minimum in AddMoney then rejects.
     */
    private double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only whole numbers parse; "12.5" or an overflowing value gives 0, so a preset then replaces
     * the text instead of adding to it.
     */
    private int parsePresetBase(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //backBtnClick
    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity before the superclass runs its own up navigation.
        finish();
        return super.onSupportNavigateUp();
    }

    //presetMoneyTextButtonsonclick

    public void amountfirst(View v) {
        // Adds 50 to the current whole-number amount; for example, "120" becomes "170", while ""
        // or "12.5" becomes "50".
        int amount = 0;

        String amountFirst = amountInput.getText().toString().trim();
        if (amountFirst.isEmpty()){
            amount = 0;
        }else{

            amount = parsePresetBase(amountFirst);

        }

        amount = amount+50;
        amountInput.setText(String.valueOf(amount));
        // Moves the cursor to the end of the new text.
        amountInput.setSelection(amountInput.getText().length());


    }

    /**
     * The same as amountfirst but adds 100; for example, "50" becomes "150".
     */
    public void amountsecond(View v) {
        int amount = 0;

        String amountFirst = amountInput.getText().toString().trim();
        if (amountFirst.isEmpty()){
            amount = 0;
        }else{

            amount = parsePresetBase(amountFirst);

        }

        amount = amount+100;
        amountInput.setText(String.valueOf(amount));
        amountInput.setSelection(amountInput.getText().length());
    }

    /**
     * Adds 150 to the current amount using the same parsing rules; for example, "" becomes "150".
     */
    public void amountthird(View v) {

        int amount = 0;

        String amountFirst = amountInput.getText().toString().trim();
        if (amountFirst.isEmpty()){
            amount = 0;
        }else{

            amount = parsePresetBase(amountFirst);

        }

        amount = amount+150;
        amountInput.setText(String.valueOf(amount));
        amountInput.setSelection(amountInput.getText().length());
    }

    /**
     * Adds 200 to the current amount using the same parsing rules; for example, "100" becomes
     * "300".
     */
    public void amountfourth(View v) {

        int amount = 0;

        String amountFirst = amountInput.getText().toString().trim();
        if (amountFirst.isEmpty()){
            amount = 0;
        }else{

            amount = parsePresetBase(amountFirst);

        }

        amount = amount+200;
        amountInput.setText(String.valueOf(amount));
        amountInput.setSelection(amountInput.getText().length());
    }

}
