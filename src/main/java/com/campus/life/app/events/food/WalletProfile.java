/*
 * Shows a wallet screen and reports payment results. The screen shows the name stored in
 * preferences, the current balance and a list of past purchases, all fetched by a POST to the
 * wallet endpoint. Pull-to-refresh fetches them again after two seconds. The activity is also the
 * payment SDK's transaction callback: onTransactionResponse copies the gateway result into fields
 * and shows a result dialog, and that dialog's OK button posts the fields to the payment-status
 * endpoint. Two Volley queues are kept in fields, created on first use and stopped in onDestroy.
 */
package com.campus.life.app.events.food;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.WindowInsetsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.google.android.material.appbar.AppBarLayout;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tlsnet.TlsSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import v2.TransactionAdapter;
import v2.TransactionItem;

/**
 * Activity that is also the payment SDK callback, so gateway results arrive on the same instance
 * whose fields the status request later reads.
 */
public class WalletProfile extends AppCompatActivity implements PaytmPaymentTransactionCallback

{
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list instance, so loadBalance changes it in place (clear,
     * then add) and then calls notifyDataSetChanged instead of swapping lists.
     */
    ArrayList<TransactionItem> transactions = new ArrayList<TransactionItem>();
    TransactionAdapter adapter;
    TextView balanceText,initialText,emptyText;
    TextView addMoneyButton;
    /**
     * The payment fields are written by onTransactionResponse and read later by getParams in
     * sendPaymentStatus. balance is set only by a successful wallet response, so it stays null
     * until the first load parses.
     */
    String balance, bibNumber,txnAmount, txnDate, txnId, responseCode, paymentMode, bankTxnId, currency, gatewayName, responseMessage, bankName, paymentStatus, checksumValid, orderId, orderIdText, challengeId;
    TextView nameText;
    /**
     * Created on the first loadBalance call and then reused by every refresh, so repeated pulls
     * don't build new queues.
     */
    private RequestQueue walletQueue;
    /**
     * Once set, this queue is reused by later calls, so the TLS stack choice in sendPaymentStatus
     * only affects the first payment report.
     */
    private RequestQueue paymentQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet);

        balanceText =  findViewById(R.id.total_price);
        nameText =  findViewById(R.id.profile_name);
        emptyText =  findViewById(R.id.gone_text);
        initialText =  findViewById(R.id.wallet_profile_name);

        recyclerView =  findViewById(R.id.recyclerView_wallet);
        addMoneyButton =  findViewById(R.id.add_money);

        Toolbar toolbar =  findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The elevation and state-list-animator calls need API 21. Clearing both removes the
        // shadow under the app bar; without the null animator, AppBarLayout can put its elevation
        // back.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSupportActionBar().setElevation(0);

            AppBarLayout appBarLayout =  findViewById(R.id.appbar);
            appBarLayout.setElevation(0);
            appBarLayout.setStateListAnimator(null);
        }

        // Apply window insets dynamically
        new WindowInsetsHelper().applyInsetsToDecorView(this, getWindow().getDecorView());

        String name =  PrefsHelper.getString("firstName", "", this);
        String lastName =  PrefsHelper.getString("lastName", "", this);

        Log.e("name==", name);

        // The guard stops substring from throwing when firstName is missing and the default ""
        // comes back. A first name starting with "R" shows "R".
        String initial = name.isEmpty() ? "" : name.substring(0, 1);

        nameText.setText(name + " " + lastName);
        initialText.setText(initial);

        bibNumber =  PrefsHelper.getString("bibNumber", "", this);
        // This reads a different preferences file ("MyPref") than PrefsHelper. The value is later
        // sent as challengeID in the payment-status request.
        challengeId = getSharedPreferences("MyPref", MODE_PRIVATE).getString("eventID", "");

        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WalletProfile.this, AddMoneyActivity.class);
                // Passes the last loaded balance, which is null if no wallet response has been
                // parsed yet.
                intent.putExtra("AddMoney", balance);
                startActivity(intent);

            }
        });


        adapter = new TransactionAdapter(this, transactions);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        recyclerView.setNestedScrollingEnabled(false);


        // The first fetch runs at creation. Later fetches come only from the swipe listener below.
        loadBalance();



        final SwipeRefreshLayout swipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.red, R.color.colorAccent, R.color.green);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stays up for the two-second delay. It is hidden right after
                // loadBalance queues its request, not when the response arrives; loadBalance's own
                // progress dialog covers the wait instead.
                swipeRefreshLayout.setRefreshing(true);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadBalance();

                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

    }

    @Override
    public void someUIErrorOccurred(String s) {

    }

    /**
     * Copies every gateway field into activity fields before building the dialog, because the OK
     * handler calls sendPaymentStatus and its getParams reads those fields.
     */
    @Override
    public void onTransactionResponse(Bundle bundle) {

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

        android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(this);
        View mView = this.getLayoutInflater().inflate(R.layout.payment_dialog, null);

        // Apply window insets dynamically
        new WindowInsetsHelper().applyInsets(this, mView);

        mDialog.setView(mView);
        mDialog.setCancelable(false);

        TextView textView_status = (TextView) mView.findViewById(R.id.tv_payment_status);
        TextView textView_response = (TextView) mView.findViewById(R.id.tv_payment_response);
        TextView textView_order = (TextView) mView.findViewById(R.id.tv_order_id);
        TextView textView_amount = (TextView) mView.findViewById(R.id.tv_amount);
        TextView textView_date = (TextView) mView.findViewById(R.id.tv_date);
        Button button_ok = (Button) mView.findViewById(R.id.btn_ok);
        Button button_fail = (Button) mView.findViewById(R.id.btn_close);

        String message;
        // responseCode must be non-null here, since equalsIgnoreCase is called on it. A code of
        // "01" (any case) shows only the OK button, saves the PaymentDetails flag and builds
        // "Payment of Rs.<amount> Success". Any other code shows only the close button.
        if(responseCode.equalsIgnoreCase("01")) {
            PrefsHelper.putString("PaymentDetails", "paymentsucess", this);
            button_fail.setVisibility(View.GONE);
            button_ok.setVisibility(View.VISIBLE);
            message = "Payment of Rs." + txnAmount +" "+ "Success";
        }
            else
            {
                button_fail.setVisibility(View.VISIBLE);
                button_ok.setVisibility(View.GONE);
                message = "Payment of Rs." + txnAmount +" "+"failed!";
            }

        textView_status.setText(message);
        textView_response.setText(responseMessage);
        textView_order.setText(orderId);
        textView_amount.setText(txnAmount);
        textView_date.setText(txnDate);

        // The dialog cannot be cancelled, so it closes only through button_fail's dismiss or by
        // the activity leaving after a successful status post.
        final AlertDialog dialog = mDialog.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        button_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the response code as the first argument, which sendPaymentStatus sends
                // under RESPCODE. Its orderId argument shadows the field inside that method.
                sendPaymentStatus(responseCode, message, txnAmount, txnDate, orderId);

            }
        });

        button_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Log.e("status", paymentStatus);
        Log.e("bankname", "" + bankName);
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

    @Override
    public void networkNotAvailable() {

    }

    @Override
    public void onBackPressedCancelTransaction() {

    }

    @Override
    public void onErrorLoadingWebPage(int errorCode, String message, String url) {

    }

    @Override
    public void clientAuthenticationFailed(String s) {

        Log.e("response", s);
    }

    /**
     * Fetches balance and history when the device reports a network, otherwise shows the
     * no-network dialog. Each call shows its own progress dialog, and both the response and error
     * paths dismiss it.
     */
    private void loadBalance() {

        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(WalletProfile.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            if (walletQueue == null) {
                walletQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue queue = walletQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.WALLET_URL,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {

                            try {

                                progressDialog.dismiss();
                                // The list is cleared before parsing. If parsing throws later, the
                                // catch shows a toast, but the adapter is not notified of the
                                // cleared list.
                                transactions.clear();
                                Log.e("Response from tempReg", "" + response);
                                JSONObject jsonObject = new JSONObject(response);


                                // balance, response and resultStatus are all read with getString
                                // or getJSONArray, which throw if a key is missing, so a reply
                                // lacking any of them goes to the catch and shows error_message.
                                balance = jsonObject.getString("balance");
                                balanceText.setText(balance);

                                String results = jsonObject.getString("response");

                                // A "response" of "false" (any case) hides the list and shows the
                                // empty text. Any other value shows the list. The resultStatus
                                // array is still parsed either way.
                                if(results.equalsIgnoreCase("false"))
                                {
                                    emptyText.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                }

                                // creating a JsonArray object and getting the values in the resultStatus array
                                JSONArray array = jsonObject.getJSONArray("resultStatus");

                                //Looping Through the Array
                                for (int i = 0; i < array.length(); i++) {

                                    // For example,
                                    // {"itemName":"Tea","amount":"20","orderTime":"10:00","stallName":"A"}
                                    // becomes one TransactionItem. Each of the four keys is
                                    // required, or the loop throws into the catch.
                                    JSONObject object = array.getJSONObject(i);

                                    String itemName = object.getString("itemName");
                                    String amount = object.getString("amount");
                                    String orderTime = object.getString("orderTime");
                                    String stallName = object.getString("stallName");


                                    TransactionItem item = new TransactionItem(itemName, amount, orderTime, stallName);

                                    transactions.add(item);

                                }
                              adapter.notifyDataSetChanged();

                            } catch (Exception e) {

                                e.printStackTrace();
                                Toast.makeText(WalletProfile.this, R.string.error_message, Toast.LENGTH_LONG).show();

                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(WalletProfile.this, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();



                    params.put("bibNumber", bibNumber);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("bibNumber==", bibNumber);

                    return params;

                }
            };

            queue.add(stringRequest);
            // The policy is set on the request object already handed to the queue: timeout 0, max
            // retries -1 and a backoff multiplier of 1.0.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    1.0f));

            // Caching is turned off so each refresh asks the server again.
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoNetworkDialog(this);
        }
    }

    /**
     * Posts the gateway result to the payment-status endpoint. RESPCODE comes from error_message,
     * and ORDERID comes from the orderId parameter, which shadows the field. All other gateway
     * values are read from the fields onTransactionResponse filled.
     */
    private void sendPaymentStatus (final String error_message, final String msg, final String amount, final String time, final String orderId){

        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            RequestQueue queue;
            // Initialize a new HttpStack
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN && android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
                HurlStack stack;
                try {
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
                queue = paymentQueue != null ? paymentQueue : Volley.newRequestQueue(getApplicationContext(), stack);
            } else {
                queue = paymentQueue != null ? paymentQueue : Volley.newRequestQueue(getApplicationContext());
            }
            // Saves whichever queue was picked, so later calls take the existing-queue branch and
            // skip building a stack.
            paymentQueue = queue;

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.PAYMENT_STATUS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response paymentscreen", "" + response);
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");


                        Log.e("result ", "" + result);
                        // The comparison is exact and case-sensitive. Only "true" saves the
                        // PaymentDetails flag and opens the home screen with
                        // FLAG_ACTIVITY_CLEAR_TOP. Any other value shows the server's reportStatus
                        // text as a short toast.
                        if (result.equals("true")) {


                            PrefsHelper.putString("PaymentDetails", "paymentsucess", WalletProfile.this);

                            Intent intent = new Intent(WalletProfile.this, HomeScreenV2.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);

                        }
                        else
                        {
                            Toast.makeText(WalletProfile.this,message,Toast.LENGTH_SHORT).show();

                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        // This covers JSON errors and missing resultStatus or reportStatus keys.
                        // Network or HTTP failures go to onErrorResponse instead, which shows the
                        // same error_message3 toast.
                        Toast.makeText(WalletProfile.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(WalletProfile.this, R.string.error_message3, Toast.LENGTH_LONG).show();
                    Log.e("error", "" + error);
                    progressDialog.dismiss();
                }
            }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    //actual values
                    params.put("challengeID", challengeId);
                    params.put("STATUS", paymentStatus);
                    params.put("ORDERID", orderId);
                    params.put("TXNAMOUNT", txnAmount);
                    params.put("TXNDATE", txnDate);
                    params.put("TXNID", txnId);
                    params.put("RESPCODE", error_message);
                    params.put("PAYMENTMODE", paymentMode);
                    params.put("BANKTXNID", bankTxnId);
                    params.put("CURRENCY", currency);
                    params.put("GATEWAYNAME", gatewayName);
                    params.put("IS_CHECKSUM_VALID", checksumValid);
                    params.put("RESPMSG", responseMessage);
                    params.put("paymentType", "event");
                    // If riderID was never saved, the fixed fallback string given here is sent as
                    // rider_id.
                    params.put("rider_id", PrefsHelper.getString("riderID", "examplecorp", WalletProfile.this));
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("status", "value" + paymentStatus);
                    Log.e("txnamount", "value" + txnAmount);
                    Log.e("txndate", "value" + txnDate);
                    Log.e("txnid", "value" + txnId);
                    Log.e("currency", "value" + currency);
                    Log.e("gatewayname", "value" + gatewayName);
                    Log.e("respmsg", "value" + responseMessage);
                    Log.e("respcode", "value" + error_message);
                    Log.e("order", "value" + orderId);
                    Log.e("is_checksum_valid", "value" + checksumValid);

                    return params;
                }
            };
            queue.add(stringRequest);
            // Same timeout, retry and backoff values as the wallet request, again set after the
            // request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                    -1,
                    1.0f));

            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkDialog(this);
        }

    }

    @Override
    public boolean onSupportNavigateUp() {
        // finish() runs first so the up arrow closes this screen; the superclass result is still
        // returned to the toolbar.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Stops the dispatcher threads of whichever queues this activity created. A queue that was
     * never used is still null and is skipped.
     */
    @Override
    protected void onDestroy() {
        if (walletQueue != null) {
            walletQueue.stop();
        }
        if (paymentQueue != null) {
            paymentQueue.stop();
        }
        super.onDestroy();
    }

}
