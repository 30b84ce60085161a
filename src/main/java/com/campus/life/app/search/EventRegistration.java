/*
 * Runs a paid challenge registration: it fetches the price and discount, collects the rider's
 * details, takes payment through the Paytm SDK and reports the outcome to the server. onCreate
 * prefills the form from preferences, reads the challenge from the Intent and calls
 * loadChallengeAmount, which writes the discounted total into a view. PayDetails validates the
 * form and passes that total to startChecksumPayment, which gets a checksum hash from the server
 * and starts the SDK with this activity as its callback. The SDK answers in onTransactionResponse,
 * which stores the transaction fields and shows a dialog whose OK button calls
 * submitPaymentResult. That method posts the stored fields with the form values and opens
 * PaymentSuccessActivity when the server accepts them, so the later steps read instance fields
 * that the earlier ones set.
 */
package com.campus.life.app.search;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.challengeInfo.PaymentSuccessActivity;

import java.math.BigDecimal;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import tlsnet.TlsSocketFactory;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

/**
 * Implements the SDK's transaction callback so that startChecksumPayment can hand this activity to
 * the payment service as the listener that later receives onTransactionResponse.
 */
public class EventRegistration extends AppCompatActivity implements PaytmPaymentTransactionCallback {


    /**
     * Form inputs; dobField is bound in onCreate, but PayDetails does not read it.
     */
    EditText firstNameField, lastNameField, dobField, emailField, mobileField, organizationField;

    /**
     * The first four fields and organization take the trimmed form values in PayDetails. The rest
     * are copied from the SDK's result bundle in onTransactionResponse and read again later, when
     * submitPaymentResult's getParams runs.
     */
    String firstName, lastName, email, mobileNumber,paymentStatus,orderId,txnAmount,txnDate,txnId,responseCode,paymentMode,bankTxnId,currency,gatewayName,checksumValid,responseMessage;
    /**
     * Kept as a field, not a local, so the response and error listeners in startChecksumPayment
     * dismiss the same dialog that the method showed.
     */
    ProgressDialog progressDialog;
    Context context;
    RequestQueue requestQueue;
    String savedFirstName, savedLastName, savedMobileNumber, organization;
    String rideCategory;
    /**
     * Set once per payment attempt in startChecksumPayment, before the checksum request is queued.
     * The request's params, the SDK order and the result dialog all read it.
     */
    String generatedOrderId;
    /**
     * Written by generateCustId just before the checksum request. Both the checksum params and the
     * SDK order read it.
     */
    String custId;
    TextView rideTypeView,amountView, discountView, totalView;
    private String tshirtSize;
    /**
     * Both start empty but are overwritten from the Intent extras in onCreate.
     */
    String challengeId="",challengeName="";
    private Spinner tshirtSpinner;
    CheckBox payCheckBox;

   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_paytm);
       context = this;
       WindowInsetsHelper inset=new WindowInsetsHelper();
       inset.applyInsets(this, getWindow().getDecorView());
       Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
       getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       getSupportActionBar().setDisplayShowTitleEnabled(false);
       // A single queue for the activity, used by loadChallengeAmount and startChecksumPayment,
       // and by submitPaymentResult outside the API 16–19 range.
       requestQueue = Volley.newRequestQueue(this);
       payCheckBox=(CheckBox)findViewById(R.id.paycheck);
       firstNameField = (EditText) findViewById(R.id.et_firstname);
       lastNameField = (EditText) findViewById(R.id.et_lastname);
       dobField = (EditText) findViewById(R.id.et_dob);
       organizationField = (EditText) findViewById(R.id.org);
       emailField = (EditText) findViewById(R.id.et_email);
       mobileField = (EditText) findViewById(R.id.mobileNumber);
       amountView = (TextView) findViewById(R.id.tv_amount);
       discountView = (TextView) findViewById(R.id.tv_discount);
       totalView = (TextView) findViewById(R.id.tv_total);

       rideTypeView = (TextView) findViewById(R.id.tv_ride_type);
       tshirtSpinner = (Spinner) findViewById(R.id.spinner_country1);

       // Saved profile values prefill the form; a key that is missing gives an empty string, which
       // leaves its field blank.
       savedMobileNumber = PrefsHelper.getString("mobileNumber", "",this);
       savedFirstName = PrefsHelper.getString("firstName", "",this);
       savedLastName = PrefsHelper.getString("lastName", "",this);

       firstNameField.setText(savedFirstName);
       lastNameField.setText(savedLastName);
       mobileField.setText(savedMobileNumber);


       // The category extra must be present, because equalsIgnoreCase is called on it directly.
       // Only "signature" and "joy" set rideCategory; any other value leaves it unset.
       challengeId = getIntent().getStringExtra("challengeID");
       String category = getIntent().getStringExtra("category");
       if (category.equalsIgnoreCase("signature")) {
           rideCategory = "Signature Rider";

       }
       else if(category.equalsIgnoreCase("joy"))
       {
           rideCategory="Joy Rider";
       }
       challengeName= getIntent().getStringExtra("name");
       Log.e("challengeId==", challengeId);
       String riderId = PrefsHelper.getString("riderID", "",this);
       rideTypeView.setText(challengeName);
       // riderId defaults to an empty string when no rider is stored, and it is still sent.
       loadChallengeAmount(challengeId, riderId, category);


   }

    private void loadChallengeAmount(final String challengeId, final String riderId, final String category) {
        final ProgressDialog progressDialog = new ProgressDialog(EventRegistration.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        // The response is expected as JSON with "response" and "message", plus "amount" and
        // "discount" when "response" is "true"; getString throws JSONException if a key is absent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.challengeAmountUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);

                    String status = obj.getString("response");
                    String message = obj.getString("message");
                    if (status.equalsIgnoreCase("true")) {
                        String amount = obj.getString("amount");
                        String discount = obj.getString("discount");

                        amountView.setText(amount);
                        discountView.setText(discount + " %");

                        // The discount is a percentage taken off the amount. For example, amount
                        // 199 and discount 7 give (100 − 7) × 199 / 100 = 185.07.
                        double amountDouble = Double.parseDouble(amount);
                        double total = ((100 - Double.parseDouble(discount)) * amountDouble) / 100;

                        // Rounds half up to two places, so 87.5 × 1000 / 100 = 875.0 is shown as
                        // 875.0. PayDetails later sends this text as the transaction amount.
                        double rounded = roundValue(total, 2, BigDecimal.ROUND_HALF_UP);
                        totalView.setText(String.valueOf(rounded));

                    } else {
                        Toast.makeText(EventRegistration.this, message, Toast.LENGTH_LONG).show();
                    }

                    } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.error_message3), Toast.LENGTH_LONG).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // NoConnectionError is a subclass of NetworkError in Volley, so it has to be
                // tested first to get its own message. Errors of other types, such as auth or
                // parse failures, dismiss the dialog and show nothing.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    Toast.makeText(context, context.getString(R.string.error_message4), Toast.LENGTH_LONG).show();

                } else if (error instanceof NetworkError) {
                    Toast.makeText(context, context.getString(R.string.no_internet), Toast.LENGTH_LONG).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(context, context.getString(R.string.error_message3), Toast.LENGTH_LONG).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<>();
                params.put("challengeID", challengeId);
                params.put("riderID", riderId);
                params.put("category", category);
            	params.put("whichapp", context.getResources().getString(R.string.organization));
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }

    @Override
    public void networkNotAvailable() {
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("PaymentType", "Challenge");
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        Log.e("response", s);
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("Payment", "Failed");


    }


    /**
     * Checks the fields in a fixed order and shows a toast only for the first one that fails.
     * Payment starts only when every check passes. The View argument is not read.
     */
    public void PayDetails(View v) {


   firstName =firstNameField.getText().toString().trim();
   lastName=lastNameField.getText().toString().trim();
   email=emailField.getText().toString().trim();
   mobileNumber=mobileField.getText().toString().trim();
   organization=organizationField.getText().toString().trim();
  // The spinner's first entry is a placeholder whose text is compared below, so leaving it
  // selected blocks payment.
  tshirtSize= tshirtSpinner.getSelectedItem().toString().trim();
   if(firstName.equals(""))
       Toast.makeText(this, "Please enter First Name", Toast.LENGTH_SHORT).show();
   else if(lastName.equals(""))
       Toast.makeText(this, "Please enter Last Name", Toast.LENGTH_SHORT).show();
   else if(mobileNumber.equals(""))
       Toast.makeText(this, "Please enter Mobile Number", Toast.LENGTH_SHORT).show();
   else if(mobileNumber.length()<10)
       Toast.makeText(this, "Mobile Number should be 10 digits", Toast.LENGTH_SHORT).show();
   else if(tshirtSize.equalsIgnoreCase("Select your T-Shirt size"))
       Toast.makeText(this, "Please Select T-shirt size", Toast.LENGTH_SHORT).show();
   else if(email.equalsIgnoreCase(""))
       Toast.makeText(this, "Please enter EmailID", Toast.LENGTH_LONG).show();

   else
   {
       // The amount charged is the text that loadChallengeAmount wrote into the total view, not a
       // value worked out here.
       startChecksumPayment(totalView.getText().toString());
   }


    }

    @Override
    public void someUIErrorOccurred(String s) {

    }

    @Override
    public void onTransactionResponse(Bundle bundle) {
        try {
              Log.e("response", bundle.toString());

            paymentStatus = bundle.getString("STATUS");
            orderId = bundle.getString("ORDERID");
            txnAmount = bundle.getString("TXNAMOUNT");
            txnDate = bundle.getString("TXNDATE");
            txnId = bundle.getString("TXNID");
            responseCode = bundle.getString("RESPCODE");
            paymentMode = bundle.getString("PAYMENTMODE");
            bankTxnId = bundle.getString("BANKTXNID");
            currency = bundle.getString("CURRENCY");
            gatewayName = bundle.getString("GATEWAYNAME");
            checksumValid = bundle.getString("IS_CHECKSUM_VALID");
            responseMessage = bundle.getString("RESPMSG");
            AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View v = inflater.inflate(R.layout.payment_dialog, null);
            WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
            windowInsetsHelper.applyToDialogView(context, v);
            builder.setView(v);
            builder.setCancelable(false);
            TextView tvStatus = (TextView) v.findViewById(R.id.tv_payment_status);
            TextView tvResponse = (TextView) v.findViewById(R.id.tv_payment_response);
            TextView tvOrder = (TextView) v.findViewById(R.id.tv_order_id);
            TextView tvAmount = (TextView) v.findViewById(R.id.tv_amount);
            TextView tvDate = (TextView) v.findViewById(R.id.tv_date);
            Button btnOk = (Button) v.findViewById(R.id.btn_ok);
            Button btnClose = (Button) v.findViewById(R.id.btn_close);
            String paidStatus="";
            // Only response code "01" is treated as success. It shows the OK button, which
            // continues to submitPaymentResult; any other code shows only Close, which just
            // dismisses the dialog.
            if (responseCode.equalsIgnoreCase("01")) {
                paidStatus = "Success";
                btnClose.setVisibility(View.GONE);
                btnOk.setVisibility(View.VISIBLE);
            } else {
                paidStatus = "failed!";
                btnClose.setVisibility(View.VISIBLE);
                btnOk.setVisibility(View.GONE);
            }

            // There is no separator before the status, so an amount of "450.00" gives "Payment of
            // Rs.450.00Success".
            final String paymentMessage = "Payment of Rs." + txnAmount + paidStatus;
            tvStatus.setText(paymentMessage);
            tvResponse.setText(responseMessage);
            // Shows the order id made on the device, while the OK handler passes the ORDERID from
            // the bundle.
            tvOrder.setText(generatedOrderId);
            tvAmount.setText(txnAmount);
            tvDate.setText(txnDate);
            final AlertDialog dialog = builder.create();
            // A transparent window background lets the inflated layout's own shape appear without
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    // The dialog cannot be cancelled, so the server is notified of a payment only
                    // through this button.
                    submitPaymentResult(responseCode, paymentMessage, txnAmount, txnDate, orderId);
                }
            });

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                }
            });


        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("Status", paymentStatus);
        map.put("PaymentSource", "Paytm");
        map.put("PaymentType", "Challenge");
        Log.e("status", paymentStatus);
        Log.e("order", orderId);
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
     * new BigDecimal(double) uses the exact binary value, so 2.675 (stored as 2.67499…) rounds to
     * 2.67 even with HALF_UP.
     */
    public double roundValue(double value, int places, int mode) {
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, mode);
        return bd.doubleValue();
    }

    @Override
    public void onErrorLoadingWebPage(int inErrorType, String inErrorMessage, String inFailingUrl) {


    }

    @Override
    public void onBackPressedCancelTransaction() {

    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes this screen.
     */
    @Override
    public boolean onSupportNavigateUp() {

        this.finish();
        return super.onSupportNavigateUp();
    }

    /**
     * With no connection this method does nothing. Otherwise it makes new order and customer ids
     * for this attempt, gets a checksum hash from the server, and hands everything to the SDK.
     */
    private void startChecksumPayment(final String amount) {

        Log.e("getchek","called");
        if (NetworkUtil.isConnected(context)) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // Both ids are generated before the request is queued, because getParams and the
            // response listener read the fields when they run later.
            generatedOrderId=generateOrderId();
            generateCustId();
            // The endpoint path comes from a string resource appended to Config.BASE_URL; the
            // response must be JSON with a CHECKSUMHASH key.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + getResources().getString(R.string.generateCheckSumHash), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response Found", response + "");
                        JSONObject jsonObject = new JSONObject(response);
                        String checksumHashGeneratedByServerSide = jsonObject.getString("CHECKSUMHASH");

                       // Initializing pay tm SDK by which payment will proceed...

                        Log.e("CHECKSUMHASH", checksumHashGeneratedByServerSide);
                        // The SDK order carries the same values posted in getParams, plus the hash
                        // the server returned for them.
                        PaytmPGService pgs= PaytmPGService.getProductionService();
                        HashMap<String, String> pgParams = new HashMap<>();
                        pgParams.put("ORDER_ID", generatedOrderId);
                        pgParams.put("CUST_ID", custId);
                        pgParams.put("MID", context.getString(R.string.MID));
                        pgParams.put("CHANNEL_ID", context.getString(R.string.CHANNEL_ID));
                        pgParams.put("INDUSTRY_TYPE_ID", context.getString(R.string.INDUSTRY_TYPE_ID));
                        pgParams.put("WEBSITE", context.getString(R.string.WEBSITE));
                        pgParams.put("TXN_AMOUNT", amount);
                        pgParams.put("CALLBACK_URL", context.getString(R.string.callback));
                        pgParams.put("CHECKSUMHASH", checksumHashGeneratedByServerSide);
                        Log.e("CALLBACK_URL", context.getString(R.string.callback));
                        PaytmOrder paytmOrder = new PaytmOrder(pgParams);
                        pgs.initialize(paytmOrder, null);
                        Log.e("service", "initialiaztaion");
                        // From here the SDK takes over the screen and reports back through this
                        // activity's callback methods, onTransactionResponse among them.
                        pgs.startPaymentTransaction(context, true, true, EventRegistration.this);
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
                    Log.e("error", error + "");
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramMap = new HashMap<>();
                    paramMap.put("ORDER_ID", generatedOrderId);
                    paramMap.put("CUST_ID", custId);
                    paramMap.put("MID", context.getString(R.string.MID));
                    paramMap.put("CHANNEL_ID", context.getString(R.string.CHANNEL_ID));
                    paramMap.put("INDUSTRY_TYPE_ID", context.getString(R.string.INDUSTRY_TYPE_ID));
                    paramMap.put("WEBSITE", context.getString(R.string.WEBSITE));
                    paramMap.put("CALLBACK_URL", context.getString(R.string.callback));
                    paramMap.put("TXN_AMOUNT", amount);
                    Log.e("orderid", generatedOrderId + "");
                    return paramMap;
                }

            };
            requestQueue.add(stringRequest);
            // The retry policy's maxNumRetries is −1, so Volley makes no retry after a failure and
            // the same order is not posted for a second checksum.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }

    }


    /**
     * The two numbers are appended as text, not added: (1 + 0 or 1) × 100000 gives "100000" or
     * "200000", so with 4521 drawn the id becomes "LC2000004521".
     */
    private void generateCustId() {
        Random r = new Random( System.currentTimeMillis() );
        // The generator is seeded from the current time in milliseconds, so two calls in the same
        // millisecond produce the same id.
        custId="LC" + (1+r.nextInt(2))* 100000 + r.nextInt(10000000);

    }

    /**
     * Joins the current milliseconds and a random number below 10,000,000 as text; 1234567890123
     * and 42 give "LC123456789012342".
     */
    private String generateOrderId() {
        Random r = new SecureRandom();
        return "LC" + System.currentTimeMillis() + r.nextInt(10000000);
    }

    /**
     * Sends the completed transaction and the registration details to the server. Only the
     * arguments respCode and ordId are posted directly; the other transaction values come from the
     * fields that onTransactionResponse set.
     */
    private void submitPaymentResult(final String respCode, final String respMsg, final String txnAMt, final String txnDt, final  String ordId) {
        if (NetworkUtil.isConnected(context)){
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            RequestQueue requestQueue;


            // If Android device has Jelly Bean Version between 4.1 to 4.4, then it doesn't support TLS v1.2 by default.
            // So we need to use custom Hurl Stack
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)
            {
                HurlStack stack = null;
                try {
                    // If the TLS socket factory cannot be built, it falls back to a plain
                    // HurlStack, so the request is still sent.
                    stack = new HurlStack(null, new TlsSocketFactory());
                } catch (KeyManagementException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                    Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                    stack = new HurlStack();
                }
                // A separate queue is built just for this request on these API levels; every other
                // version reuses the activity's shared queue.
                requestQueue = Volley.newRequestQueue(context,stack);
            }
            else
            {
                requestQueue = this.requestQueue;
            }

            // The server answers with JSON holding "resultStatus" and "reportStatus"; only the
            // exact string "true" counts as success.
            Request<String> stringRequest = new StringRequest(Request.Method.POST, Config.paymentStatusUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String jsonString) {

                    try {
                        progressDialog.dismiss();
                        Log.e("Response paymentscreen", jsonString + "");
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String push = jsonObject.getString("resultStatus");
                        String desc = jsonObject.getString("reportStatus");
                        Log.e("result ", push + "");
                        if (push.equals("true")) {
                            // The success screen is given the server's report text, the dialog
                            // message, the amount, the date and the gateway's order id.
                            Intent intent = new Intent(context, PaymentSuccessActivity.class);
                            intent.putExtra("resp", desc);
                            intent.putExtra("txtMsg", respMsg);
                            intent.putExtra("txtAmount", txnAMt);
                            intent.putExtra("txtDate", txnDt);
                            intent.putExtra("txtOrder",ordId);
                            context.startActivity(intent);


                        } else {
                            // On rejection the server's reportStatus text is shown as a short
                            // toast, and the user stays on this screen.
                            String msg = desc;
                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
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
                    Log.e("error", error + "");
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID",challengeId);
                    params.put("STATUS", paymentStatus);
                    params.put("ORDERID",ordId);
                    params.put("TXNAMOUNT", txnAmount);
                    params.put("TXNDATE",txnDate);
                    params.put("TXNID", txnId);
                    params.put("RESPCODE", respCode);
                    params.put("PAYMENTMODE", paymentMode);
                    params.put("BANKTXNID", bankTxnId);
                    params.put("CURRENCY", currency);
                    params.put("GATEWAYNAME", gatewayName);
                    params.put("IS_CHECKSUM_VALID", checksumValid);
                    params.put("RESPMSG", responseMessage);
                    params.put("paymentType", "Registration");
                    // Unlike onCreate, which falls back to an empty string, this read falls back
                    // to a fixed literal when no rider id is stored.
                    params.put("rider_id", PrefsHelper.getString("riderID", "rideloop",context));
                    params.put("firstName",firstName);
                    params.put("lastName",lastName);
                    params.put("tshirt", tshirtSize);
                    params.put("organization", organization);
                    params.put("rideCategory", rideCategory);
                    params.put("mobileNumber", mobileNumber);
                    params.put("emailID", email);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Server Params Data", params.toString());
                    return params;
                }

            };


            // The retry count of −1 means a failed submission is not sent again automatically, so
            // the payment result is posted at most once per tap.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(0, -1,
                    1.0f);
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(retryPolicy);
            stringRequest.setShouldCache(false);
        }
        else {
            // With no connection nothing is sent, and the user must tap OK again, which is
            // possible only while the dialog is still open.
            NetworkUtil.showNoConnectionMessage(context);
        }


    }
}
