/*
 * Lists incoming connection requests for the signed-in user and lets the user accept or decline
 * each one. onCreate styles the window, sets up the toolbar and views, creates a request queue,
 * then asks the server to reset the profile badge and fetches the requests. Accept and decline
 * taps from RequestAdapter go to respondToRequest, which posts the choice and, on a "true" result,
 * calls fetchRequests again to rebuild the list. Every request sends the user's number from
 * PrefsHelper together with the organization string, and onDestroy cancels everything still
 * queued.
 */
package com.campus.life.app.sidemenu;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import app.activities.ContactProfile;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RequestActivity extends AppCompatActivity implements RequestAdapter.RequestActionListener {


    RecyclerView recyclerView;
    RequestQueue requestQueue;
    /**
     * Replaced by each fetch or response call; only the most recent dialog is reachable for
     * dismissal later.
     */
    ProgressDialog progressDialog;
    LinearLayout noDataLayout;
    RelativeLayout progressLayout;
    /**
     * Set in onCreate before any request is queued, because the getParams overrides read resources
     * through it.
     */
    Context context;

    @Override
    public void onAcceptRequest(String mobileNumber) {

        // The tapped requester's number is sent with type "accept"; onDeleteRequest below sends
        // "decline" through the same call.
        respondToRequest(mobileNumber,"accept");
    }

    @Override
    public void onDeleteRequest(String mobileNumber) {

        respondToRequest(mobileNumber,"decline");
    }

    private void fetchRequests() {

        if(NetworkUtil.isConnected(RequestActivity.this)){

            // Each fetch opens its own dialog. After a successful response, respondToRequest
            // dismisses its dialog before calling this, so only one is open at a time.
            progressDialog = new ProgressDialog(RequestActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();


            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.z0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                // Dismissed before parsing so the dialog closes even when parsing
                                // throws.
                                progressDialog.dismiss();
                                progressLayout.setVisibility(View.GONE);
                                Log.e("Response from tempReg", "" + response);

                                JSONObject jobj = new JSONObject(response);
                                String result = jobj.getString("resultStatus");
                                Log.e("result",result);

                                ArrayList<ContactProfile> list = new ArrayList<>();

                                if (result.equals("true")) {

                                    JSONArray jsonarr = jobj.getJSONArray("reportStatus");

                                    for (int i = 0; i < jsonarr.length(); i++) {

                                        // The cast throws ClassCastException if an element is not
                                        // an object, which the broad catch below handles.
                                        JSONObject jrr = (JSONObject) jsonarr.get(i);

                                        ContactProfile c = new ContactProfile();
                                        // The ContactProfile slots are reused: id holds the mobile
                                        // number, zip the date, country the status and phone the
                                        // name.
                                        c.setId(jrr.getString("mobileNumber"));
                                        c.setZip(jrr.getString("date"));
                                        c.setCountry(jrr.getString("status"));
                                        c.setPhone(jrr.getString("name"));


                                        // requests with status 4 or 8 are left out
                                        if(!jrr.getString("status").equals("4") && !jrr.getString("status").equals("8")){
                                            list.add(c);
                                        }

                                    }

                                    // If every entry was filtered out, the no-data view is shown,
                                    // but the empty list still goes to the adapter below.
                                    if(list.size() == 0){

                                        noDataLayout.setVisibility(View.VISIBLE);
                                    }
                                }else{

                                    noDataLayout.setVisibility(View.VISIBLE);
                                }

                                // A new adapter replaces the old one on each fetch, with this
                                // activity receiving the accept and decline callbacks.
                                RequestAdapter adapter = new RequestAdapter(RequestActivity.this,list,RequestActivity.this);
                                recyclerView.setAdapter(adapter);
                                recyclerView.setLayoutManager(new LinearLayoutManager(RequestActivity.this));
                                recyclerView.setNestedScrollingEnabled(false);
                                adapter.notifyDataSetChanged();

                            } catch (Exception e) {
                                e.printStackTrace();
                                noDataLayout.setVisibility(View.VISIBLE);
                                Toast.makeText(RequestActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // Network failures show a toast and close both progress indicators, while the
                    // previous list stays on screen.
                    Toast.makeText(RequestActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    progressLayout.setVisibility(View.GONE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<String, String>();
                    // The server looks requests up by the user's own number, sent as "following".
                    params.put("following", PrefsHelper.getString2("mobileNumber","zentora",RequestActivity.this));
                    params.put("whichapp",context.getResources().getString(R.string.organization));

                    Log.e("Totreq", "" + params.toString());

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }else{
            NetworkUtil.showNoInternetMessage(this);
        }
    }

    /**
     * Mobilenumber is the requester, sent as "follower"; the user is sent as "following", and
     * status becomes the "type" field.
     */
    private void respondToRequest(final String Mobilenumber, final String status) {

        if(NetworkUtil.isConnected(RequestActivity.this)) {

            progressDialog = new ProgressDialog(RequestActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();


            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.A0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                progressDialog.dismiss();
                                progressLayout.setVisibility(View.GONE);
                                Log.e("Response_from_tempReg", "" + response);

                                JSONObject jobj = new JSONObject(response);
                                String result = jobj.getString("resultStatus");
                                Log.e("result", result);


                                // Only a "true" result reloads the list; any other result
                                // dismisses the dialog and changes nothing else.
                                if (result.equals("true")) {

                                    fetchRequests();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(RequestActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(RequestActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    progressLayout.setVisibility(View.GONE);
                }

            }) {
                @Override
                protected Map<String, String> getParams() {


                    Map<String, String> params = new HashMap<String, String>();
                    params.put("following", PrefsHelper.getString2("mobileNumber", "zentora", RequestActivity.this));
                    params.put("follower", Mobilenumber);
                    params.put("type", status);
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("acceptreq", "" + params.toString());

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }else{
            NetworkUtil.showNoInternetMessage(this);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the activity when up navigation reaches this method, which happens when the
        // toolbar listener has not been replaced in onCreate.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Tells the server to reset the profile badge count and, on a "true" result, stores "0" under
     * "ProfileBadge" locally. No dialog is involved, and parse failures are only logged.
     */
    private void resetProfileBadge(){
        if(NetworkUtil.isConnected(this)){

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.Q0,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {

                                Log.e("Responsefrom", "" + response);

                                JSONObject jobj = new JSONObject(response);
                                String result = jobj.getString("resultStatus");
                                Log.e("result",result);

                                if (result.equals("true")) {

                                    PrefsHelper.putString("ProfileBadge", "0", RequestActivity.this);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Toast.makeText(RequestActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    // No dialog is created in this method, so there is none to dismiss here.
                }

            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("myNumber", PrefsHelper.getString2("mobileNumber","zentora",RequestActivity.this));
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("Totreq", "" + params.toString());

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);

        }else{

            NetworkUtil.showNoInternetMessage(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reqlayout);

        // A custom status bar colour is applied only on API 21 and above, where setStatusBarColor
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }

        context = RequestActivity.this;

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry a "Notification" string, because it is dereferenced
        // below without a null check.
        final String notification = extras.getString("Notification");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar ( toolbar );
        getSupportActionBar ().setDisplayHomeAsUpEnabled ( true );
        getSupportActionBar ().setDisplayShowTitleEnabled ( false );

        // opened from a notification: going back leads to the home screen
        if (notification.equalsIgnoreCase("yes"))
        {
            // This listener replaces the toolbar's default up handling, so on notification
            // launches the up arrow opens HomeScreenV2 and finishes, rather than going through
            // onSupportNavigateUp.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (notification.equalsIgnoreCase("yes")) {
                        Intent gotoHome = new Intent(RequestActivity.this, HomeScreenV2.class);
                        startActivity(gotoHome);
                        finish();
                    }

                }
            });
        }




        recyclerView = (RecyclerView) findViewById(R.id.reqrecy);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress_center);

        requestQueue = Volley.newRequestQueue(this);

        // Both requests are queued back to back and run independently; their responses can arrive
        // in either order.
        resetProfileBadge();

        fetchRequests();
    }

    @Override
    protected void onDestroy() {
        // A filter that returns true cancels every pending request, so no callback touches views
        // after the activity is gone; then the queue's threads are stopped.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        requestQueue.stop();
        // Only the most recent dialog is dismissed here, which avoids a leaked window when the
        // activity closes while it is showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
