/*
 * Shows a fee breakdown for a group payment, runs the payment through the Paytm SDK, and reports
 * the outcome to the backend. onCreate reads the fee and group id from the intent, adds a 5%
 * charge and an 18% tax on the base fee, and wires the proceed button to startPayment.
 * startPayment fetches a checksum from the server and then starts the SDK transaction with this
 * activity as the callback. onTransactionResponse copies the gateway's fields into instance fields
 * and shows a result dialog; on success its OK button calls sendPaymentStatus, which posts those
 * fields and returns to the home screen once the server confirms.
 */
package com.campus.life.app.MyGroups;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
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
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.paytm.pgsdk.PaytmPGService;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.paytm.pgsdk.PaytmOrder;

import tlsnet.TlsSocketFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements the SDK callback interface, so the outcome of startPaymentTransaction comes back to
 * the overrides below rather than through an activity result.
 */
public class Payment_Details_Screen extends AppCompatActivity implements PaytmPaymentTransactionCallback {
    /**
     * Set to this in onCreate; every dialog, toast, resource lookup and request queue uses it, so
     * none of the methods may run before onCreate.
     */
    Context context;
    TextView feeText;
    TextView chargeText;
    TextView gstText;
    TextView totalText;
    Button proceedButton;
    ProgressDialog progressDialog;
    /**
     * Regenerated on every startPayment call; the checksum request and the SDK order both read the
     * same value, and the result dialog displays it.
     */
    private String orderId;
    private String customerId;
    /**
     * Filled by onTransactionResponse from the gateway bundle and read later by
     * sendPaymentStatus's getParams. Some start as "", while txnDate, txnId and respCode start as
     * null until a response arrives.
     */
    private String statusMessage = "";
    private String status = "";
    private String orderStatus = "";
    private String orderIdResponse = "";
    private String txnAmount = "";
    private String txnDate;
    private String txnId;
    private String respCode;
    private String paymentMode = "";
    private String bankTxnId = "";
    private String currency = "";
    private String gatewayName = "";
    private String checksumValid = "";
    private String respMessage = "";
    /**
     * Kept at 1 when the activity starts without extras, so the breakdown is then computed on a
     * base fee of 1.
     */
    double fee=1;
    /**
     * Comes from the intent extras and is posted as groupID; without extras it stays null.
     */
    String groupId;

    /**
     * Takes the total as text, for example "246.0", and uses it unchanged as TXN_AMOUNT in both
     * the checksum request and the SDK order.
     */
    private void startPayment(String percentValueFinal) {
        Log.e("getchek","called");
        // With no network nothing happens and no message is shown, unlike sendPaymentStatus.
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // New ids on each tap, so pressing proceed again after a failed attempt starts a
            // separate order.
            orderId = generateOrderId();
            customerId = generateCustomerId();
            final String finalPrice = percentValueFinal;

            RequestQueue queue = Volley.newRequestQueue(context);
            StringRequest request = new StringRequest(Request.Method.POST, Config.BASE_URL + context.getResources().getString(R.string.generateCheckSumHash),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so the spinner closes even when the
                                // body is not valid JSON.
                                progressDialog.dismiss();
                                Log.e("Response_Found", "" + response);
                                JSONObject obj = new JSONObject(response);
                                // getString throws if the key is missing; the catch below then
                                // shows the error toast and no transaction starts.
                                String checksumHass = obj.getString("CHECKSUMHASH");
                                Log.e("CHECKSUMHASH", checksumHass);
                                PaytmPGService Service = PaytmPGService.getProductionService();

                                // Repeats the exact values sent in getParams for the checksum,
                                // with the returned hash added.
                                Map<String, String> paramMap = new HashMap<String, String>();
                                paramMap.put("ORDER_ID", orderId);
                                paramMap.put("CUST_ID", customerId);
                                paramMap.put("MID", context.getString(R.string.MID));
                                paramMap.put("CHANNEL_ID", context.getString(R.string.CHANNEL_ID));
                                paramMap.put("INDUSTRY_TYPE_ID", context.getString(R.string.INDUSTRY_TYPE_ID));
                                paramMap.put("WEBSITE", context.getString(R.string.WEBSITE));
                                paramMap.put("TXN_AMOUNT", finalPrice);
                                paramMap.put("CALLBACK_URL", context.getString(R.string.callback));
                                paramMap.put("CHECKSUMHASH", checksumHass);//paytm chk-sum-hash
                                Log.e("CALLBACK_URL", context.getString(R.string.callback));
                                PaytmOrder order = new PaytmOrder(paramMap);
                                // The order must be initialized on the service before
                                // startPaymentTransaction is called on it.
                                Service.initialize(order, null);
                                Log.e("service", "initialiaztaion");
                                Service.startPaymentTransaction(context, true, true, Payment_Details_Screen.this);
                                Log.e("start", "payment");
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                //post parameters
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramMap = new HashMap<String, String>();
                    paramMap.put("ORDER_ID", orderId);
                    paramMap.put("CUST_ID", customerId);
                    paramMap.put("MID", context.getString(R.string.MID));
                    paramMap.put("CHANNEL_ID", context.getString(R.string.CHANNEL_ID));
                    paramMap.put("INDUSTRY_TYPE_ID", context.getString(R.string.INDUSTRY_TYPE_ID));
                    paramMap.put("WEBSITE", context.getString(R.string.WEBSITE));
                    paramMap.put("CALLBACK_URL", context.getString(R.string.callback) );
                    paramMap.put("TXN_AMOUNT", finalPrice);
                    Log.e("orderid", "" + orderId);
                    Log.d("params", "" + paramMap.toString());
                    return paramMap;
                }
            };
            queue.add(request);
            int timeout = 0;
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeout,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        }
    }

    /**
     * Operator precedence multiplies before the concatenation: (0 or 1, plus 1) times 100000 gives
     * "100000" or "200000", then a number from 0 to 9999999 is appended, so "LC" + "100000" + "42"
     * gives "LC10000042". The generator is seeded with the clock.
     */
    private String generateCustomerId() {
        Random r = new Random(System.currentTimeMillis());
        // string concatenation, not a sum
        return "LC" + (r.nextInt(2) + 1) * 100000 + r.nextInt(10000000);
    }

    /**
     * Appends the current millisecond time and then a number below 10000000, so a time of
     * 1700000000000 and a draw of 5 give "LC17000000000005".
     */
    private String generateOrderId() {
        Random r = new SecureRandom();
        // string concatenation, not a sum
        return "LC" + System.currentTimeMillis() + r.nextInt(10000000);
    }

    @Override
    public void onTransactionResponse(Bundle response) {
        try {
            Log.e("response", response.toString());
            status = response.getString("STATUS");
            orderIdResponse = response.getString("ORDERID");
            txnAmount = response.getString("TXNAMOUNT");
            txnDate = response.getString("TXNDATE");
            txnId = response.getString("TXNID");
            respCode = response.getString("RESPCODE");
            paymentMode = response.getString("PAYMENTMODE");
            bankTxnId = response.getString("BANKTXNID");
            currency = response.getString("CURRENCY");
            gatewayName = response.getString("GATEWAYNAME");
            checksumValid = response.getString("IS_CHECKSUM_VALID");
            respMessage = response.getString("RESPMSG");


            //pop alert
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
            LayoutInflater inflater =LayoutInflater.from(context);
            final View dialogView = inflater.inflate(R.layout.payment_dialog, null);

            new WindowInsetsHelper().apply(context,dialogView);

            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(false);
            TextView tvStatus = (TextView) dialogView.findViewById(R.id.tv_payment_status);
            TextView tvResponse = (TextView) dialogView.findViewById(R.id.tv_payment_response);
            TextView tvorderid = (TextView) dialogView.findViewById(R.id.tv_order_id);
            TextView tvAmount = (TextView) dialogView.findViewById(R.id.tv_amount);
            TextView tvdate = (TextView) dialogView.findViewById(R.id.tv_date);
            Button btok = (Button) dialogView.findViewById(R.id.btn_ok);
            Button btclose = (Button) dialogView.findViewById(R.id.btn_close);
            String msg = "";
            // A null respCode throws NullPointerException here; it is caught below and no dialog
            // appears. Any code other than "01", ignoring case, takes the failure branch.
            if (respCode.equalsIgnoreCase("01")) {
                msg = "Payment of Rs." + txnAmount + " Success";
                // Only one button is visible at a time: OK on success, which goes on to report to
                // the server, and Close on failure.
                btclose.setVisibility(View.GONE);
                btok.setVisibility(View.VISIBLE);
            } else {
                msg = "Payment of Rs." + txnAmount + " failed!";
                btclose.setVisibility(View.VISIBLE);
                btok.setVisibility(View.GONE);
            }
            tvStatus.setText(msg);
            tvResponse.setText(respMessage);
            // Shows the locally generated orderId, not the ORDERID returned by the gateway.
            tvorderid.setText(orderId);
            tvAmount.setText(txnAmount);
            tvdate.setText(txnDate);
            final AlertDialog alertDialog = dialogBuilder.create();
            // A transparent window background lets the rounded or custom background of the
            // inflated layout show instead of the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();

            final String finalMsg = msg;
            // The status is posted only from this success path; on failure, Close just dismisses
            // the dialog and nothing is sent to the server.
            btok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    sendPaymentStatus(respCode, finalMsg, txnAmount, txnDate, orderIdResponse);
                }
            });
            btclose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        Map<String, String> param = new HashMap<String, String>();
        param.put("Status", status);
        param.put("PaymentSource", "Paytm");
        param.put("PaymentType", "Challenge");

        Log.e("status", status);
        Log.e("order", orderIdResponse);
        Log.e("txnamount", "===" + txnAmount);
        Log.e("txndate", "===" + txnDate);
        Log.e("txnid", "==" + txnId);
        Log.e("respcode", "===" + respCode);
        Log.e("paymentmode", "" + paymentMode);
        Log.e("banktxnid", "" + bankTxnId);
        Log.e("currency", "" + currency);
        Log.e("gatewayname", "" + gatewayName);
        Log.e("respmsg", "" + respMessage);
        Log.e("is_checksum_valid", "" + checksumValid);

    }


    @Override
    public void networkNotAvailable() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("PaymentType", "Challenge");
    }

    @Override
    public void clientAuthenticationFailed(String inErrorMessage) {

        Log.e("response", inErrorMessage);
        Map<String, String> param = new HashMap<String, String>();
        param.put("Payment", "Failed");
    }

    @Override
    public void someUIErrorOccurred(String inErrorMessage) {

    }

    @Override
    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressedCancelTransaction() {


    }

    /**
     * The parameters shadow the fields of the same names. The OK handler passes the field values,
     * so both hold the same data, but getParams mixes the two.
     */
    private void sendPaymentStatus(final String respCode, final String finalMsg, final String txnAmount, final String txnDate, final String orderIdResponse) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue queue;


            int currentapiVersion = Build.VERSION.SDK_INT;
            // On API 16 to 19 the queue uses a HurlStack built with TlsSocketFactory; every other
            // version uses Volley's default stack.
            if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN && currentapiVersion <= Build.VERSION_CODES.KITKAT) {
                HurlStack stack = null;
                try {
                    stack = new HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    // If the TLS factory cannot be built, a plain HurlStack is used so the request
                    // is still sent.
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                queue = Volley.newRequestQueue(context, stack);
            } else {
                queue = Volley.newRequestQueue(context);
            }
            StringRequest request = new StringRequest(Request.Method.POST, Config.PAYMENT_STATUS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                Log.e("Response_paymentscreen", "" + response);
                                JSONObject jsonObj = new JSONObject(response);
                                // A missing resultStatus or reportStatus throws; the catch below
                                // shows error_message3 and the user stays on this screen.
                                String resultStatus = jsonObj.getString("resultStatus");
                                String reportStatus = jsonObj.getString("reportStatus");
                                Log.e("result", "" + resultStatus);

                                // Compares the JSON value as a string, so only the exact text
                                // "true" counts as success.
                                if (resultStatus.equals("true")) {
                                    Intent intent=new Intent(context,HomeScreenV2.class);
                                    // CLEAR_TOP removes the activities above an existing home
                                    // screen in the back stack, and finish() also closes this one,
                                    // so back does not return here.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    finish();

                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();

                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_message3, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(context, R.string.error_message3, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {
                //post parameters
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // Falls back to a fixed default when no riderID is stored in preferences.
                    params.put("rider_id", PrefsHelper.getString("riderID", "cykul", context));
                    params.put("challengeID", "");
                    params.put("ORDERID", orderIdResponse);
                    // Qualified with the outer instance because the parameter txnAmount shadows
                    // the field; the values are the same either way.
                    params.put("TXNAMOUNT", Payment_Details_Screen.this.txnAmount);
                    params.put("TXNDATE", txnDate);
                    params.put("TXNID", txnId);
                    params.put("RESPCODE", respCode);
                    params.put("PAYMENTMODE", paymentMode);
                    params.put("paymentType", "GroupChallenges");
                    params.put("BANKTXNID", bankTxnId);
                    // Always sends INR instead of the currency field filled from the gateway
                    // response.
                    params.put("CURRENCY", "INR");
                    params.put("GATEWAYNAME", gatewayName);
                    params.put("RESPMSG", respMessage);
                    params.put("STATUS", status);
                    params.put("departmentID", "");
                    params.put("groupID", groupId);
                    params.put("IS_CHECKSUM_VALID", checksumValid);
                    params.put("bibNumber", "");
                    params.put("time", "");
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Server_Params_Data", params.toString());
                    return params;
                }
            }/*end of StringRequest*/;
            queue.add(request);
            int timeout = 0;
            request.setRetryPolicy(new DefaultRetryPolicy(
                    timeout,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            request.setShouldCache(false);
        } else {
            // Without a network the status is not posted and the user only sees this message.
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_details_screen);
        context = this;

        feeText=(TextView)findViewById(R.id.tvfee);
        chargeText=(TextView)findViewById(R.id.tvlccharge);
        gstText=(TextView)findViewById(R.id.tvgst);
        totalText=(TextView)findViewById(R.id.tvtotalpayment);
        proceedButton=(Button)findViewById(R.id.btproceed);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // parseDouble throws when the "fee" extra is missing or not numeric, and the activity
            // then fails to start.
            fee =Double.parseDouble(bundle.getString("fee"));
            groupId = bundle.getString("groupId");
        }

        feeText.setText(getResources().getString(R.string.rupee)+fee);
        // The 5% charge on the base fee, so a fee of 200 gives 10.0.
        Double paymentfee=((5*fee)/100);
        // Rounds to at most two decimals. The US symbols force a '.' separator so that parseDouble
        // can read the text back; a locale that uses a comma would make it throw.
        String valuePercent = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(paymentfee);
        double percentValue = Double.parseDouble(valuePercent);
        chargeText.setText(getResources().getString(R.string.rupee) + String.valueOf(percentValue));


        // The 18% tax is taken on the base fee only, not on fee plus charge: 200 gives 36.0.
        Double gstval=((18*fee)/100);
        String gstvalue = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(gstval);
        double gstfinalvalue = Double.parseDouble(gstvalue);
        gstText.setText(getResources().getString(R.string.rupee) + String.valueOf(gstfinalvalue));
        // For a fee of 200: 200 + 10.0 + 36.0 = 246.0, which is what the total label shows.
        Double finalfee=fee+percentValue+gstfinalvalue;

        totalText.setText(getResources().getString(R.string.rupee) + finalfee);


        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // String.valueOf on the Double gives text such as "246.0", which is sent as the
                // transaction amount.
                startPayment(String.valueOf(finalfee));
            }
        });
    }
}
