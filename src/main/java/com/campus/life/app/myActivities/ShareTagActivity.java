/*
 * Lets the user search for people by name within a challenge and pick some of them to receive an
 * activity share. Search hits from a POST request fill searchResults, which TagNameSelectAdapter
 * shows as a checkable list. Toggling a row calls onTagToggled, which adds or removes entries in
 * selectedLeaguemates, shown by NameAdapter in a three-column grid. Tapping a name in the grid
 * calls onNameClick, which removes it there and unchecks it in the search list. Submit joins the
 * selected rider ids with commas and posts them with the activity and challenge ids, and a true
 * result status closes the screen.
 */
package com.campus.life.app.myActivities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;
import app.drabera.CardItem;
import app.model.FollowingEntry;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both adapters' listeners and handles clicks for the search and submit views.
 */
public class ShareTagActivity extends AppCompatActivity implements NameAdapter.NameClickListener,TagNameSelectAdapter.TagSelectListener, View.OnClickListener {
    RecyclerView searchResultRecyclerView,selectedRecyclerView;
    LinearLayout submitLayout;

    CardView cardView;
    EditText searchInput;
    TextView searchButton,noDataText;
    /**
     * eventId and activityId come from the intent. whomToSend is rebuilt from the selection on
     * every submit.
     */
    String eventId = "",activityId= "",whomToSend = "";
    Context context;
    String riderId,mobileNumber;
    ArrayList<String> tagNames = new ArrayList<>();
    ArrayList<String> tagIds = new ArrayList<>();
    ArrayList<FollowingEntry> contactList = new ArrayList<>();
    SpannableStringBuilder messageBuilder = new SpannableStringBuilder();
    TagNameSelectAdapter searchAdapter;
    NameAdapter selectedAdapter;
    /**
     * Backs the grid adapter; entries are matched by their detail, which holds the rider id.
     */
    ArrayList<CardItem> selectedLeaguemates = new ArrayList<>();
    /**
     * Backs the search list and is cleared whenever a search response arrives.
     */
    ArrayList<CardItem> searchResults = new ArrayList<>();
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_tag);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString("riderID", "cykul", this);
        mobileNumber = PrefsHelper.getString("mobileNumber", "cykul", context);
        // Sent as challengeID in both requests, while activityId is sent as activityID in the
        // share request.
        eventId = getIntent().getStringExtra("eventID");
        activityId = getIntent().getStringExtra("id");
        cardView = (CardView) findViewById(R.id.card_view);
        searchInput = (EditText) findViewById(R.id.et_search);
        searchButton = (TextView) findViewById(R.id.tv_search);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);
        submitLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Selected names are shown three per row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        selectedRecyclerView.setLayoutManager(mLayoutManager);
        selectedAdapter = new NameAdapter(selectedLeaguemates,context,this);
        selectedRecyclerView.setAdapter(selectedAdapter);
        searchResultRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_check);
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        searchResultRecyclerView.setLayoutManager(mLayoutManager1);
        searchAdapter = new TagNameSelectAdapter(searchResults, context,this);
        searchResultRecyclerView.setAdapter(searchAdapter);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onNameClick(CardItem item) {
        // Removes the first selected entry whose rider id matches, ignoring case; at most one
        // entry is removed, and its search row is unchecked.
        String search = item.getDetail();
        for(int i = 0; i < selectedLeaguemates.size(); i++){
            if(selectedLeaguemates.get(i).getDetail().equalsIgnoreCase(search)){
                // The search adapter's selection drops the stored instance, so the matching row's
                // checkbox clears once the list is refreshed below.
                searchAdapter.selectedItems.remove(selectedLeaguemates.get(i));
                selectedLeaguemates.remove(selectedLeaguemates.get(i));
                break;
            }
        }
        selectedAdapter.notifyDataSetChanged();
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when no network is available. Otherwise it shows a progress dialog that either
     * callback dismisses.
     */
    public void searchLeaguemates(String name) {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = ProgressDialogHelper.createProgressDialog(context);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.U3, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // Cleared before parsing, so earlier hits disappear even when the new response
                    // holds none.
                    searchResults.clear();
                    try {
                        JSONObject object = new JSONObject(response);
                        // A null "names" field is treated like an empty result, and the server's
                        // "message" text is shown in place of the list.
                        if (!object.isNull("names")) {//check null exception
                            noDataText.setVisibility(View.GONE);
                            JSONArray array = object.getJSONArray("names");
                            if (array.length() > 0) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object1 = array.getJSONObject(i);
                                    CardItem item = new CardItem();
                                    // Trimming removes the joining space when a name part is
                                    // empty, so first "Ana" with an empty last name gives "Ana".
                                    item.setSubtitle((object1.getString("firstName") + " " + object1.getString("lastName")).trim());
                                    // The rider id is what removal, matching and the share request
                                    // later rely on.
                                    item.setDetail(object1.getString("rider_id"));
                                    searchResults.add(item);
                                }
                                searchAdapter.notifyDataSetChanged();
                            } else {
                                searchAdapter.notifyDataSetChanged();
                                noDataText.setText(object.getString("message").trim());
                                noDataText.setVisibility(View.VISIBLE);
                            }
                        } else {
                            searchAdapter.notifyDataSetChanged();
                            noDataText.setText(object.getString("message").trim());
                            noDataText.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        searchResults.clear();
                        searchAdapter.notifyDataSetChanged();
                        Toast.makeText(context, "Unable to load search results", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network error the dialog closes and the previous results stay as they
                    // are.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("challengeID", eventId);
                    params.put("searchText",name);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("searchparam", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);
        }
    }
    /**
     * Posts the comma-joined rider ids. Like the search, it is skipped when the device has no
     * network.
     */
    public void shareWithLeaguemates() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = ProgressDialogHelper.createProgressDialog(context);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.V3, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    Log.d("res", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Only a "true" resultStatus, compared ignoring case, closes the screen;
                        // the server's reportStatus toast is shown either way.
                        if (object.getString("resultStatus").trim().equalsIgnoreCase("true"))
                            finish();
                        Toast.makeText(context, object.getString("reportStatus").trim(), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(context, "Could not confirm sharing, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(context, "Sharing failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("challengeID", eventId);
                    params.put("whomtoSend", whomToSend);
                    params.put("activityID", activityId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("shareparam", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
            //timeout 0 means no timeout, -1 disables retries
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            //remove the caching mechanism of volley
            stringRequest.setShouldCache(false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_submit:
                // The ids are joined in selection order, so the ids r1 and r2 give "r1,r2". An
                // empty selection shows a toast instead of sending.
                whomToSend = "";
                for(int i = 0; i < selectedLeaguemates.size(); i++){
                    whomToSend = whomToSend.isEmpty() ? selectedLeaguemates.get(i).getDetail() : whomToSend + "," + selectedLeaguemates.get(i).getDetail();
                }
                if(!whomToSend.isEmpty())
                    shareWithLeaguemates();
                else
                    Toast.makeText(context,"Select leaguemates whom you want to share",Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_search:
                // The trimmed input has to be at least four characters long: "abc" shows the
                // toast, while "abcd" starts a search.
                if(searchInput.getText().toString().trim().length() >= 4)
                    searchLeaguemates(searchInput.getText().toString().trim());
                else
                    Toast.makeText(context,"Enter more then 3 letter",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * A type of "add", compared ignoring case, appends the item without checking for duplicates.
     * Any other type removes the first selected entry with the same rider id.
     */
    @Override
    public void onTagToggled(CardItem item, String type) {
        if(!type.equalsIgnoreCase("add")){
            String search = item.getDetail();
            for(int i = 0; i < selectedLeaguemates.size(); i++){
                if(selectedLeaguemates.get(i).getDetail().equalsIgnoreCase(search)){
                    selectedLeaguemates.remove(selectedLeaguemates.get(i));
                    break;
                }
            }
        }else
            selectedLeaguemates.add(item);
        selectedAdapter.notifyDataSetChanged();
    }
}
