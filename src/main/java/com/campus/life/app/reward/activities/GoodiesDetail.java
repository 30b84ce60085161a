/*
 * Shows the detail screen for one reward item and collects a shipping address to claim it.
 * onCreate binds the views, reads the item id and related extras from the launching Intent and the
 * rider id from preferences, then calls loadCouponDetail. That method posts both ids to the
 * coupon-detail endpoint and uses the JSON reply to fill the address fields, status text, expiry
 * date, card visibility and two recycler lists. Tapping confirm checks the five address fields,
 * shows the server-supplied confirmMessage in a dialog, and on Ok calls submitAddress. A
 * successful submit broadcasts an update, opens TrackGoody with the same ids and finishes this
 * screen. The addressId and confirmMessage fields are written by the load and read later by the
 * submit path.
 */
package com.campus.life.app.reward.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.QuickhelpActivity;

import app.model4.Coupon;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.coupon.CouponAdapter;

public class GoodiesDetail extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    Context context;
    EditText houseNoEdit,streetEdit,cityEdit,pinEdit,stateEdit;

    TextView goodyStatusText,expiryDateText;

    LinearLayout mainLayout;

    CardView offerDetailCard, stepCard,helpCard;

    TextView confirmAddressButton;

    RecyclerView offerDetailsRecycler, stepsRecycler;

    /**
     * addressId starts empty and is replaced only when the detail reply carries a non-null
     * shippingAddress id, so submitAddress sends an empty addressID when no address was returned.
     * optOut stays empty unless the launching Intent has an optout extra, which keeps it from
     * being null when passed on to TrackGoody.
     */
    String riderId,goodyId,addressId="",subcategory,category,claimed,webUrl="",confirmMessage="",eventId,optOut = "";

    CouponAdapter adapter;

    /**
     * Both lists are appended to on every successful detail load and are never cleared, so a
     * second load in the same activity would add duplicate rows.
     */
    List<Coupon> offerDetailItems = new ArrayList<>();
    List<Coupon> stepItems = new ArrayList<>();

    /**
     * Used together: a year-month-day expireOn value is parsed by the first format and shown as
     * day, abbreviated month name and year by the second.
     */
    DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    /**
     * Shared by both requests; each call replaces it with a new dialog, and the response handlers
     * dismiss whichever dialog is stored here at that moment.
     */
    ProgressDialog progressDialog;

    /**
     * Copies the array's elements into a string list in order. A null array gives an empty list,
     * and an element that getString rejects is logged and skipped, so the result can be shorter
     * than the input.
     */
    public static ArrayList<String> parseStringArray(JSONArray stringArray) {
        ArrayList<String> stringArr = new ArrayList<String>();
        if (stringArray != null) {
            for (int i=0;i<stringArray.length();i++){
                try {
                    stringArr.add(stringArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return stringArr;
    }

    /**
     * show runs before setContentView, so the custom progress layout and transparent background
     * are applied to a window that is already created. A BadTokenException from show is swallowed
     * and the dialog is still returned. setCancelable(false) means back presses and outside taps
     * cannot close it; callers must dismiss it themselves.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Treats the toolbar up arrow as a back press before letting the superclass handle navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the five trimmed address fields together with the item, rider and address ids. Nothing
     * is sent and only the no-internet toast is shown when NetworkUtil reports no connection.
     */
    public void submitAddress(final String houseNo, final String street, final String city, final String pin, final String state){
        if (NetworkUtil.isConnected(GoodiesDetail.this)) {
            progressDialog = createProgressDialog(GoodiesDetail.this);

            progressDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.CONFIRM_ADDRESS_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.e("confirmaddress", response);

                    try {
                        JSONObject jObj = new JSONObject(response);

                        // Success means the status string, trimmed and compared without case,
                        // equals true, so TRUE or " true " also pass; any other value shows the
                        // server's message. A reply that is not JSON or lacks status or message
                        // throws JSONException, which is logged before the dismiss below.
                        if(jObj.getString("status").trim().equalsIgnoreCase("true")) {
                            // Let the rewards screen refresh its rewards
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("com.cykul.updatereward");
                            sendBroadcast(intent);
                            // TrackGoody receives the same id, addressid, eventID and optout
                            // values this screen used; finish ends this activity so back from
                            // tracking does not return here.
                            Intent in = new Intent(context,TrackGoody.class);
                            in.putExtra("id",goodyId);
                            in.putExtra("addressid",addressId);
                            in.putExtra("eventID",eventId);
                            in.putExtra("optout",optOut);
                            startActivity(in);
                            finish();
                        }
                        else {
                            Toast.makeText(context,jObj.getString("message").trim(),Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after both the success and the message branches and after a caught
                    // JSONException, so the dialog is closed for every reply that reaches
                    // onResponse.
                    progressDialog.dismiss();
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismiss();

                    Log.d("error_dued", "" + error);
                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", goodyId);
                    params.put("riderID", riderId);
                    params.put("addressID", addressId);
                    params.put("streetLine1", houseNo);
                    params.put("streetLine2", street);
                    params.put("city", city);
                    params.put("zipcode", pin);
                    params.put("state_province", state);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.d("param",""+params);
                    return params;
                }

            };
            RequestManager.getInstance(GoodiesDetail.this).addToRequestQueue(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the detail for goodyId and riderId and fills the screen from it. mainLayout is made
     * visible only when resultStatus is true; otherwise the reply changes nothing on screen beyond
     * closing the dialog.
     */
    public void loadCouponDetail(){
        if (NetworkUtil.isConnected(GoodiesDetail.this)) {
            progressDialog = createProgressDialog(GoodiesDetail.this);

            progressDialog.show();

            StringRequest strReq = new StringRequest(Request.Method.POST,
                    Config.COUPON_DETAIL_URL, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {

                    Log.e("coupondetail", response);

                    try {
                        JSONObject jObj = new JSONObject(response);

                        if(jObj.getString("resultStatus").trim().equalsIgnoreCase("true")) {

                            mainLayout.setVisibility(View.VISIBLE);

                            // Each address field is copied only when the key exists and is not
                            // JSON null, so missing fields keep their current text. addressId
                            // saved here is what submitAddress later sends back as addressID.
                            if(!jObj.isNull("shippingAddress")){
                                JSONObject addressObject = jObj.getJSONObject("shippingAddress");

                                if(!addressObject.isNull("id")){
                                    addressId = addressObject.getString("id");
                                }
                                if(!addressObject.isNull("streetLine1")){
                                    houseNoEdit.setText(addressObject.getString("streetLine1"));
                                }
                                if(!addressObject.isNull("streetLine2")){
                                    streetEdit.setText(addressObject.getString("streetLine2"));
                                }
                                if(!addressObject.isNull("city")){
                                    cityEdit.setText(addressObject.getString("city"));
                                }
                                if(!addressObject.isNull("zipcode")){
                                    pinEdit.setText(addressObject.getString("zipcode"));
                                }
                                if(!addressObject.isNull("state_province")){
                                    stateEdit.setText(addressObject.getString("state_province"));
                                }
                            }

                            // reportStatus and its text1, expireOn, confirmMessage, offerDetails,
                            // howtoAvail, quickHelp, offerDetailss and stepsTos keys are read with
                            // throwing getters. If one is missing, a JSONException stops the rest
                            // of the filling, and everything already set stays as it is.
                            JSONObject reportstatusObj = jObj.getJSONObject("reportStatus");

                            goodyStatusText.setText(reportstatusObj.getString("text1").trim());

                            String date = reportstatusObj.getString("expireOn").trim();

                            // An empty expireOn leaves the expiry text untouched.
                            if(!date.isEmpty()){
                                Date mDate = null;

                                try {
                                    mDate = isoDateFormat.parse(date);
                                    String dateStrLocal = displayDateFormat.format(mDate);
                                    expiryDateText.setText(dateStrLocal);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Kept for the confirmation dialog that onClick shows before
                            // submitting the address.
                            confirmMessage = reportstatusObj.getString("confirmMessage").trim();

                            String offerDetail = reportstatusObj.getString("offerDetails").trim();
                            String stepText = reportstatusObj.getString("howtoAvail").trim();
                            String helpText = reportstatusObj.getString("quickHelp").trim();

                            // The three flags are strings. Only "1" shows the matching card, and
                            // any other value, such as "0" or an empty string, hides it with GONE.
                            if(offerDetail.equalsIgnoreCase("1")){
                                offerDetailCard.setVisibility(View.VISIBLE);
                            }
                            else {
                                offerDetailCard.setVisibility(View.GONE);
                            }

                            if(stepText.equalsIgnoreCase("1")){
                                stepCard.setVisibility(View.VISIBLE);
                            }
                            else {
                                stepCard.setVisibility(View.GONE);
                            }

                            if(helpText.equalsIgnoreCase("1")){
                                helpCard.setVisibility(View.VISIBLE);
                            }
                            else {
                                helpCard.setVisibility(View.GONE);
                            }

                                // The offerDetailss value is cast directly to JSONArray. The card
                                // flags above affect only visibility, so both lists are built even
                                // when their cards are hidden.
                                JSONArray offerDetailArray = (JSONArray) reportstatusObj.get("offerDetailss");

                                Log.d("offerDetailss", offerDetailArray.toString());

                                ArrayList<String> offerDetailArr = parseStringArray(offerDetailArray);

                                for (int i = 0;i<offerDetailArr.size();i++){
                                    Coupon item = new Coupon();
                                    item.setValue(offerDetailArr.get(i));
                                    offerDetailItems.add(item);
                                }

                                // The adapter field is reused for both recyclers; after this
                                // method it refers to the steps adapter.
                                adapter = new CouponAdapter(context,offerDetailItems);
                                offerDetailsRecycler.setAdapter(adapter);



                                JSONArray stepsToArray = (JSONArray) reportstatusObj.get("stepsTos");

                                ArrayList<String> stepsToArr = parseStringArray(stepsToArray);

                                for (int i = 0;i<stepsToArr.size();i++){
                                    Coupon item = new Coupon();
                                    item.setValue(stepsToArr.get(i));
                                    stepItems.add(item);
                                }

                                adapter = new CouponAdapter(context,stepItems);
                                stepsRecycler.setAdapter(adapter);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    progressDialog.dismiss();
                }

            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                    progressDialog.dismiss();

                    Log.d("error_dued", "" + error);
                }

            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", goodyId);
                    params.put("riderID", riderId);
                    params.put("whichapp",getResources().getString(R.string.organization));


                    Log.e("couponhparam",""+params);
                    return params;
                }

            };
            RequestManager.getInstance(GoodiesDetail.this).addToRequestQueue(strReq);
            strReq.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.bt_confirmaddress) {
                final String houseNo = houseNoEdit.getText().toString().trim();
                final String street = streetEdit.getText().toString().trim();
                final String city = cityEdit.getText().toString().trim();
                final String pin = pinEdit.getText().toString().trim();
                final String state = stateEdit.getText().toString().trim();
                // Fields are checked in screen order and only the first empty one is reported. The
                // values are trimmed first, so input made only of spaces counts as empty.
                if(houseNo.isEmpty()){
                    Toast.makeText(context,"Enter Address line 1",Toast.LENGTH_SHORT).show();
                }
                else if(street.isEmpty()){
                    Toast.makeText(context,"Enter Address line 2",Toast.LENGTH_SHORT).show();
                }

                else if(city.isEmpty()){
                    Toast.makeText(context,"Enter City",Toast.LENGTH_SHORT).show();
                }
                else if(pin.isEmpty()){
                    Toast.makeText(context,"Enter Pin code",Toast.LENGTH_SHORT).show();
                }
                else if(state.isEmpty()){
                    Toast.makeText(context,"Enter State",Toast.LENGTH_SHORT).show();
                }
                else {
                    // The message is confirmMessage from the last detail load, and is empty if no
                    // load has set it. The dialog cannot be cancelled from outside, so only Cancel
                    // or Ok closes it, and Ok submits the values captured above.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setMessage(confirmMessage);
                    alert.setCancelable(false);

                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();

                            submitAddress(houseNo,street,city,pin,state);

                        }

                    });
                    AlertDialog dialog = alert.create();
                    dialog.show();
                }
        } else if (id == R.id.card_help) {
                // Help opens with this item's eventID, an empty departmentID and the fixed
                // category reward.
                Intent in = new Intent(context, QuickhelpActivity.class);
                in.putExtra("eventID",eventId);
                in.putExtra("departmentID","");
                in.putExtra("category","reward");
                startActivity(in);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goodies_card_detail);

        context = GoodiesDetail.this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Falls back to an empty rider id when none is stored; that empty value is sent to the
        // server unchanged.
        riderId = PrefsHelper.getString2(PrefsHelper.RIDER_ID_KEY, "", GoodiesDetail.this);

        expiryDateText = findViewById(R.id.expiredate);

        houseNoEdit = findViewById(R.id.et_houseno);
        streetEdit = findViewById(R.id.et_street);
        cityEdit = findViewById(R.id.et_city);
        pinEdit = findViewById(R.id.et_pin);
        stateEdit = findViewById(R.id.et_state);
        confirmAddressButton = findViewById(R.id.bt_confirmaddress);

        helpCard = findViewById(R.id.card_help);
        offerDetailCard = findViewById(R.id.card_offerdetail);
        stepCard = findViewById(R.id.card_step);

        goodyStatusText = findViewById(R.id.tv_goody);

        mainLayout = findViewById(R.id.ll_main);

        offerDetailsRecycler = findViewById(R.id.recycle_offerdetail);
        stepsRecycler = findViewById(R.id.recycle_step);

        offerDetailsRecycler.setLayoutManager(new LinearLayoutManager(context));
        stepsRecycler.setLayoutManager(new LinearLayoutManager(context));

        helpCard.setOnClickListener(this);

        confirmAddressButton.setOnClickListener(this);

        Intent intent = getIntent();

        if(intent != null){
            goodyId = intent.getStringExtra("id");
            subcategory = intent.getStringExtra("subcategory");
            category = intent.getStringExtra("category");
            claimed = intent.getStringExtra("claimed");
            webUrl = intent.getStringExtra("webUrl");
            eventId = intent.getStringExtra("eventID");

            // Read only when present, so optOut keeps its empty default when the extra is absent.
            if(intent.hasExtra("optout")){
                optOut = intent.getStringExtra("optout");
            }
        }

        loadCouponDetail();
    }
}
