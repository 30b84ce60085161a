/*
 * Shows the signed-in rider's saved addresses from the server, lets the rider pick one, and
 * returns the choice through an in-app broadcast before closing. fetchAddresses posts the rider ID
 * and reads two things from the reply: the address list and a URL for adding a new address. It
 * keeps that URL in a field, and the add-address row later opens it in a web page. A
 * swipe-to-refresh and a broadcast receiver registered in onPause both call fetchAddresses again,
 * so the list can reload after an address is added.
 */
package com.campus.life.app.reward.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.models.Challenge;
import adapters.AddressAdapter;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class PickAddress extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AddressAdapter.AddressListener {


  RecyclerView addressList;
  LinearLayout addAddressLayout;
  EditText addressEditText;
  TextView confirmAddressButton;
  Context context;
  BroadcastReceiver receiver;
  boolean receiverRegistered = false;

  /**
   * Stays empty until a reply has been parsed, and while it is empty a tap on the add-address row
   * does nothing.
   */
  String newAddressServiceUrl = "";
  /**
   * Read from preferences in onCreate and sent as the riderID form field.
   */
  String riderId = "";
  /**
   * Taken from the launching intent's "id" extra.
   */
  String rewardId = "";
  SwipeRefreshLayout refreshLayout;

  /**
   * Each call makes a new request queue and a blocking dialog. With no connection it shows the
   * no-internet notice and leaves the current list in place.
   */
  public void fetchAddresses() {
    if (NetworkUtil.isConnected(this)) {
      final ProgressDialog progressDialog = new ProgressDialog(this);
      progressDialog.show();
      progressDialog.setMessage("Please Wait...");
      // A non-cancelable dialog blocks input until one of the two callbacks cancels it.
      progressDialog.setCancelable(false);
      RequestQueue requestQueue = Volley.newRequestQueue(this);
      StringRequest request = new StringRequest(Request.Method.POST, Config.FETCH_ADDRESS_URL, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          Log.e("pending_response", response);
          try {
            JSONObject eventObject = new JSONObject(response);
            // getString throws if newAddressService is missing, which skips the list build. The
            // spinner and dialog are still cleared because those lines come after the catch.
            newAddressServiceUrl = eventObject.getString("newAddressService");
            // When the reply has no addresses key, the adapter already showing is kept unchanged.
            if (eventObject.has("addresses")) {
              JSONArray addressArray = eventObject.getJSONArray("addresses");
              ArrayList<Challenge> events = new ArrayList<>();
              for (int i = 0; i < addressArray.length(); i++) {
                JSONObject addressObj = addressArray.getJSONObject(i);
                Challenge event = new Challenge();
                // Joins the fields into one multi-line string, for example "Home\n12 Main St\nApt
                // 4\nSpringfield , IL\n62701". If any key is absent, the throw abandons the whole
                // list.
                event.setAddress(addressObj.getString("address") + "\n" + addressObj.getString("streetLine1") + "\n" + addressObj.getString("streetLine2") + "\n" + addressObj.getString("city") + " , " + addressObj.getString("state_province") + "\n" + addressObj.getString("zipcode"));
                // The first and last name are stored through setRideName, so the adapter receives
                // the name in that field.
                event.setRideName(addressObj.getString("firstName") + " " + addressObj.getString("lastName"));
                events.add(event);
              }
              // Each fetch builds a fresh adapter, so a refresh replaces the whole list rather
              // than merging into it.
              AddressAdapter adapter = new AddressAdapter(events, context, PickAddress.this);
              // A span count of 1 lays the grid out as a single column.
              GridLayoutManager layoutManager = new GridLayoutManager(context, 1);
              addressList.setLayoutManager(layoutManager);
              addressList.setAdapter(adapter);
              addressList.setNestedScrollingEnabled(false);

            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
          // Runs after both a successful parse and a JSONException.
          refreshLayout.setRefreshing(false);
          progressDialog.cancel();
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          refreshLayout.setRefreshing(false);
          progressDialog.cancel();
        }
      }) {
        @Override
        protected Map<String, String> getParams() {
          Map<String, String> param = new HashMap<String, String>();
          param.put("riderID", riderId);
          param.put("key", "fetch");
          param.put("whichapp",PickAddress.this.getResources().getString(R.string.organization));

          Log.e("param", "" + param);
          return param;
        }
      };
      requestQueue.add(request);
      request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    } else {
      NetworkUtil.showNoInternet(context);
    }
  }


  @Override
  public void onAddressSelected(String address) {
    Intent intent = new Intent();
    intent.setPackage(getPackageName());
    Bundle bundle = new Bundle();
    bundle.putSerializable("address", address);
    intent.putExtra("addressdata", bundle);
    intent.setAction("com.cykul.address");
    sendBroadcast(intent);
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pick_address);
    context = this;
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
    // This activity is the refresh listener, so a pull-down calls onRefresh.
    refreshLayout.setOnRefreshListener(this);

    addressList = (RecyclerView) findViewById(R.id.rv_addresses);
    addAddressLayout = (LinearLayout) findViewById(R.id.ll_addadress);
    addressEditText = (EditText) findViewById(R.id.et_address);
    confirmAddressButton = (TextView) findViewById(R.id.bt_confirmaddress);

    Toolbar toolbar = findViewById(R.id.in_toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // Defaults to an empty string when no rider ID is stored, and the request is still sent with
    // that empty value.
    riderId = PrefsHelper.getString2(PrefsHelper.riderIdKey, "", this);
    rewardId = getIntent().getStringExtra("id");
    fetchAddresses();
    // The receiver is only created here; it starts listening once onPause registers it.
    receiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        fetchAddresses();
      }
    };
    addAddressLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the add-address web page only after a fetch has supplied its URL.
        if (!newAddressServiceUrl.equals("")) {
          Intent intentEvent = new Intent(context, WebViewActivity.class);
          // The web page gets blank name, department and event extras, and "reward" as its
          // category.
          intentEvent.putExtra("name", "");
          intentEvent.putExtra("webUrl", newAddressServiceUrl);
          intentEvent.putExtra("departmentID", "");
          intentEvent.putExtra("eventID", "");
          intentEvent.putExtra("category", "reward");
          startActivity(intentEvent);
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pairs with the registration made in onPause.
    context.unregisterReceiver(this.receiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    if (item.getItemId() == android.R.id.home) {
      finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Registering while paused keeps the receiver active while another screen, such as the
   * add-address web page, sits on top of this one.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (receiverRegistered) {
      return;
    }
    // Reload the list when an address is added elsewhere in the app.
    IntentFilter intentFilter = new IntentFilter(
        "com.cykul.updateaddress");
    // From API 33 the export flag can be passed. RECEIVER_NOT_EXPORTED limits delivery to
    // broadcasts from within this app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
      context.registerReceiver(this.receiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(this.receiver, intentFilter);
    }
    receiverRegistered = true;

  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d("resume", "true");
  }

  @Override
  public void onRefresh() {
    fetchAddresses();
  }
}
