/*
 * Shows the delivery status of a claimed reward and lets the rider opt out of it. onCreate reads
 * the reward card, address and event IDs from the launching intent, then calls
 * loadTrackingDetails. That method posts those IDs with the stored rider ID and fills in the
 * congratulation text, tracking ID, tracking link and address from the reply. The opt-out button
 * is shown only when the intent's optout extra is "1". It calls requestOptOut, which shows the
 * server's reply and, once acknowledged, broadcasts a reward update inside the app and closes the
 * screen. Both requests share the progressDialog field, which each call replaces.
 */
package com.campus.life.app.reward.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.QuickhelpActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class TrackGoody extends AppCompatActivity implements View.OnClickListener {


  LinearLayout mainLayout;
  CardView trackCard, helpCard;
  TextView optOutButton, congratulationText, trackingIdText, trackingLinkText, addressText;
  Context context;
  Toolbar toolbar;
  String riderId;
  String rewardCardId;
  String addressId;
  ProgressDialog progressDialog;
  String eventId;
  String optOut="";

  /**
   * Shows the dialog first, then gives it a transparent window background and the custom
   * progressdialog layout. Callers call show() again; on a dialog that is already showing, that
   * just keeps it visible.
   */
  public static ProgressDialog createProgressDialog(Context context) {
    ProgressDialog dialog = new ProgressDialog(context);
    try {

      dialog.show();
    } catch (WindowManager.BadTokenException e) {
      // The window is no longer valid; the dialog is still set up below.
    }
    dialog.setCancelable(false);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    dialog.setContentView(R.layout.progressdialog);
    return dialog;
  }

  @Override
  public boolean onSupportNavigateUp() {
    onBackPressed();
    return super.onSupportNavigateUp();
  }


  /**
   * Success is decided by the status string, trimmed and compared with "true" ignoring case, so "
   * TRUE " counts. mainLayout becomes visible only on success; any other status shows the server's
   * message as a toast.
   */
  public void loadTrackingDetails() {

    if (NetworkUtil.isConnected(this)) {

      progressDialog = createProgressDialog(this);
      progressDialog.show();
      RequestQueue requestQueue = Volley.newRequestQueue(this);
      StringRequest request = new StringRequest(Request.Method.POST, Config.CONFIRM_ADDRESS_URL, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          Log.e("confirmaddress", response);

          try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");
            if (status.trim().equalsIgnoreCase("true")) {
              mainLayout.setVisibility(View.VISIBLE);
              // The messages object and its Message text are required, while trackerID and
              // TrackingLink fall back to empty strings.
              JSONObject messageObject = jsonObject.getJSONObject("messages");
              String congratulationMessage = messageObject.getString("Message").trim();
              // API 24 added the flagged fromHtml overload, and older versions use the
              // one-argument form.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                congratulationText.setText(Html.fromHtml(congratulationMessage, Html.FROM_HTML_MODE_COMPACT));
              } else {
                congratulationText.setText(Html.fromHtml(congratulationMessage));
              }
              String trackingId = messageObject.optString("trackerID", "").trim();
              if (!trackingId.isEmpty()) {
                trackingIdText.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  trackingIdText.setText(Html.fromHtml(trackingId, Html.FROM_HTML_MODE_COMPACT));
                } else {
                  trackingIdText.setText(Html.fromHtml(trackingId));
                }
              }
              String trackingLink = messageObject.optString("TrackingLink", "").trim();
              if (!trackingLink.isEmpty()) {
                trackingLinkText.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                  trackingLinkText.setText(Html.fromHtml(trackingLink, Html.FROM_HTML_MODE_COMPACT));
                } else {
                  trackingLinkText.setText(Html.fromHtml(trackingLink));
                }
                // LinkMovementMethod makes the anchors in the HTML link text respond to taps.
                trackingLinkText.setMovementMethod(LinkMovementMethod.getInstance());
              }
              // If both trackerID and TrackingLink are empty, the card is hidden. If either one is
              // present, the card stays and only the non-empty line is made visible.
              if (trackingId.isEmpty() && trackingLink.isEmpty()) {
                trackCard.setVisibility(View.GONE);
              }
              // isNull is true for both a missing key and a JSON null, and in either case the
              // address view is left as laid out.
              if (!messageObject.isNull("address")) {
                addressText.setText(messageObject.getString("address"));
              }

            } else {
              Toast.makeText(context, jsonObject.getString("message").trim(), Toast.LENGTH_SHORT).show();
            }

          } catch (JSONException e) {
            e.printStackTrace();
          }
          // Placed after the catch, so the dialog closes even when parsing fails.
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
          // Sends rewardCardID, riderID, addressID and whichapp. The intent-sourced values are
          // null when their extras were absent.
          Map<String, String> param = new HashMap<String, String>();
          param.put("rewardCardID", rewardCardId);
          param.put("riderID", riderId);
          param.put("addressID", addressId);
          param.put("whichapp",TrackGoody.this.getResources().getString(R.string.organization));

          Log.d("param", "" + param);
          return param;
        }
      };
      requestQueue.add(request);
      request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    } else {
      Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Posts only the reward card and rider IDs, with no address, to the opt-out endpoint.
   */
  public void requestOptOut() {

    if (NetworkUtil.isConnected(this)) {

      progressDialog = createProgressDialog(this);
      progressDialog.show();
      RequestQueue requestQueue = Volley.newRequestQueue(this);
      StringRequest request = new StringRequest(Request.Method.POST, Config.OPT_OUT_URL, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
          Log.e("confirmaddress", response);
          // Unlike loadTrackingDetails, this dismisses the progress dialog before parsing, so it
          // closes even if the reply is not JSON.
          progressDialog.dismiss();

          try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing response key leaves the dialog's message blank rather than failing.
            String message = jsonObject.optString("response", "");
            final AlertDialog dialog = new AlertDialog.Builder(context).create();
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.dialog_optout, null);
            dialog.setView(dialogLayout);
            // Because this dialog cannot be cancelled, OK is the only way out, and OK always
            // broadcasts and finishes.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.show();
            TextView messageText = dialogLayout.findViewById(R.id.tv_text);
            TextView okButton = dialogLayout.findViewById(R.id.tv_ok);
            messageText.setText(message);
            okButton.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent();
                // Limits the reward-update broadcast to receivers in this app registered for that
                // action, so they learn the reward changed.
                intent.setPackage(getPackageName());
                intent.setAction("com.cykul.updatereward");
                sendBroadcast(intent);
                finish();

              }
            });

          } catch (JSONException e) {
            // On a parse failure no dialog appears and the screen stays open.
            e.printStackTrace();
          }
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
          Map<String, String> param = new HashMap<String, String>();
          param.put("rewardCardID", rewardCardId);
          param.put("riderID", riderId);
          param.put("whichapp",TrackGoody.this.getResources().getString(R.string.organization));

          Log.d("param", "" + param);
          return param;
        }
      };
      requestQueue.add(request);
      request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    } else {
      Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onClick(View v) {
    // Only the help card and the opt-out button are given this listener in onCreate.
    switch (v.getId()) {
      case R.id.card_help:
        Intent intent = new Intent(context, QuickhelpActivity.class);
        // Passes on the event ID from the launching intent, with a blank department and "reward"
        // as the category.
        intent.putExtra("eventID", eventId);
        intent.putExtra("departmentID", "");
        intent.putExtra("category", "reward");
        startActivity(intent);
        break;
      case R.id.tv_optout:
        requestOptOut();
        break;

    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_track_goody);
    context = this;
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    // Empty string when no rider ID is stored.
    riderId = PrefsHelper.getString2(PrefsHelper.riderIdKey, "", this);

    congratulationText = (TextView) findViewById(R.id.tv_congratulation);
    trackingIdText = (TextView) findViewById(R.id.tv_trackingID);
    trackingLinkText = (TextView) findViewById(R.id.tv_trackinglink);
    addressText = (TextView) findViewById(R.id.tv_address);

    helpCard = (CardView) findViewById(R.id.card_help);
    mainLayout = (LinearLayout) findViewById(R.id.ll_main);
    trackCard = (CardView) findViewById(R.id.card_track);
    optOutButton = (TextView) findViewById(R.id.tv_optout);

    helpCard.setOnClickListener(this);
    optOutButton.setOnClickListener(this);

    // Each extra that is absent leaves its field null.
    rewardCardId = getIntent().getStringExtra("id");
    addressId = getIntent().getStringExtra("addressid");
    eventId = getIntent().getStringExtra("eventID");

    // Without the extra, optOut keeps its empty default and the button stays hidden.
    if (getIntent().hasExtra("optout")) {
      optOut = getIntent().getStringExtra("optout");
    }
    if(optOut.equalsIgnoreCase("1")){
      optOutButton.setVisibility(View.VISIBLE);
    }
    // Tracking details load once when the screen is created; nothing here reloads them later.
    loadTrackingDetails();
  }
}
