/*
 * Fetches the star entries for one event from the server and shows them in a RecyclerView through
 * StarListAdapter. onCreate reads the event and optional department from the launching Intent and
 * runs a first loadStars. Later loads come from picking a rider in the autocomplete box or from
 * the filter screen's result. The first successful response also fills the rider suggestions and
 * the activity types, guarded by departmentLoaded so that later loads keep them. activityType,
 * fromDate and toDate hold the current filter between loads, and activityTypes is handed to the
 * filter screen as its choices.
 */
package com.campus.life.app.starofday;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import starlist.StarItem;
import starlist.StarListAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StarofdayActivity extends AppCompatActivity implements View.OnClickListener {

    Context  context;
    Toolbar toolbar;
    RecyclerView  recyclerView;
    ArrayList<StarItem> starList=new ArrayList<>();
    LinearLayout emptyLayout,searchLayout,filterLayout;
    /**
     * eventId comes from the Intent; activityType, fromDate and toDate start empty and are
     * replaced only by a filter result; departmentId stays empty unless the Intent carries
     * departmentID; riderId is the signed-in rider read from prefs and compared against each
     * star's rider_id.
     */
    String eventId, eventName,activityType="",fromDate="",toDate="",profilePic,riderId,departmentId="";
    StarListAdapter starAdapter;
    ProgressDialog progressDialog;
    AutoCompleteTextView autoCompleteView;
    ArrayList<String> activityTypes=new ArrayList<>();
    /**
     * Becomes true after the first successful response and is never reset, so rider and type lists
     * are built once per activity instance.
     */
    boolean departmentLoaded;
    ArrayAdapter<RiderItem> riderAdapter;
    /**
     * Request code for the filter screen, matched again in onActivityResult.
     */
    int filterRequestCode=1;
    ArrayList<RiderItem> riders=new ArrayList<>();
    TextView titleText;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The dialog is shown first, then made non-cancelable with a transparent background and the
     * custom progressdialog layout; a BadTokenException from show() is swallowed, so the dialog is
     * returned either way.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * searchRider is a rider id chosen in the autocomplete box, or empty for no rider search. When
     * offline no request is made and only the no-internet notice is shown.
     */
    public void loadStars(final String eventID,final String activity,final String fromDate,final String toDate,final String searchRider){

       if (NetworkUtil.isOnline(this)){

            progressDialog = createProgressDialog(this);
            progressDialog.show();
            // The list is emptied before the request so each response rebuilds it from scratch
            // instead of appending to earlier results.
            starList.clear();
            if (starAdapter != null) {
                starAdapter.notifyDataSetChanged();
            }
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.STAR_OF_DAY_URL,
                    new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try{
                            JSONObject mainObject = new JSONObject(response);
                            String reportStatus=mainObject.getString("reportStatus");
                            // Whitespace and case are ignored, so a reportStatus of " TRUE " also
                            // counts as success.
                            if (reportStatus.trim().equalsIgnoreCase("true")){

                                searchLayout.setVisibility(View.VISIBLE);
                                filterLayout.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                                emptyLayout.setVisibility(View.GONE);

                                JSONObject resultMainObject = mainObject.getJSONObject("resultStatus");

                                // Filtered loads reuse the rider adapter and type list built here,
                                // so a later response never changes the suggestions.
                                if (!departmentLoaded){
                                    riders.clear();
                                    activityTypes.clear();
                                    JSONArray activityeverTypes = (JSONArray) resultMainObject.get("activityTypes");
                                    // This replaces the list object with a fresh one rather than
                                    // filling the cleared one, so the filter screen receives the
                                    // new list.
                                    activityTypes=toStringList(activityeverTypes);

                                    JSONArray riderArray=resultMainObject.getJSONArray("allRiders");
                                    for (int j = 0; j < riderArray.length(); j++) {
                                        JSONObject object = riderArray.getJSONObject(j);
                                        riders.add(new RiderItem(object.getString("name").trim(),object.getString("rider_id").trim()));
                                    }

                                    // ArrayAdapter shows RiderItem.toString, which is the name, so
                                    // the autocomplete matches on names while the picked item
                                    // still carries its rider id.
                                    riderAdapter = new ArrayAdapter<RiderItem>(context,R.layout.spinner_item, riders);
                                    autoCompleteView.setAdapter(riderAdapter);

                                    departmentLoaded=true;
                                }

                                JSONArray array=resultMainObject.getJSONArray("stars");

                                // An empty stars array hides the list and shows the empty layout
                                // but leaves search and filter visible, so the user can still
                                // change the query.
                                if (array.length()>0){
                                    for (int i = 0; i < array.length(); i++) {

                                        JSONObject jsonObject= array.getJSONObject(i);
                                        StarItem starItem=new StarItem();

                                        starItem.setCoverImg(jsonObject.getString("coverImg"));
                                        String date=jsonObject.getString("rideDate");
                                        // rideDate is read as day, abbreviated month and two-digit
                                        // year, then rewritten as day and full month name; for
                                        // example "05-Mar-21" becomes "05 March". The month is read
                                        // in English, as sent, and shown in the default locale. A
                                        // ParseException leaves the loop, and because the adapter is
                                        // set only after the loop, none of this response's stars are
                                        // shown.
                                        Date date1=new SimpleDateFormat("dd-MMM-yy", Locale.ENGLISH).parse(date);

                                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM");
                                        String dateString= formatter.format(date1);
                                        Log.d("Mydate",dateString +"  "+date);

                                        starItem.setRideDate(dateString);
                                        starItem.setProfileUrl(jsonObject.getString("profileUrl")!=null?jsonObject.getString("profileUrl"):"");
                                        starItem.setFirstName(jsonObject.getString("firstName"));
                                        starItem.setLastName(jsonObject.getString("lastName"));
                                        starItem.setChallengeName(jsonObject.getString("challengeName"));
                                        starItem.setActivityMode(jsonObject.getString("activityMode"));
                                        starItem.setDistance(jsonObject.getString("distance"));
                                        starItem.setAvgSpeed(jsonObject.getString("avgspeed"));
                                        starItem.setElapsedTime(jsonObject.getString("elapsedTime"));
                                        starItem.setActivityId(jsonObject.getString("activityID"));
                                        starItem.setLikedByMe(jsonObject.getString("likedbyme"));
                                        starItem.setLikeCount(jsonObject.getString("likeCount"));
                                        starItem.setCommentCount(jsonObject.getString("commentCount"));


                                        String riderID =jsonObject.getString("rider_id").trim();
                                        starItem.setRiderId(riderID);
                                        // Case-insensitive match of the star's rider with the
                                        // signed-in rider marks the user's own entries.
                                        if(riderId.equalsIgnoreCase(riderID)){
                                            starItem.setOwnStar(true);
                                        }
                                        else {
                                            starItem.setOwnStar(false);
                                        }


                                        starList.add(starItem);
                                    }

                                    // A new adapter is created on every load and also receives the
                                    // event id.
                                    starAdapter = new StarListAdapter(context,starList,eventID);
                                    recyclerView.setAdapter(starAdapter);

                                }

                                else {
                                    recyclerView.setVisibility(View.GONE);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            }
                            else {
                                // A non-true reportStatus hides the list, search and filter,
                                // leaving only the empty layout.
                                recyclerView.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                filterLayout.setVisibility(View.GONE);
                                searchLayout.setVisibility(View.GONE);
                            }
                            // The dialog is dismissed on every path: success, JSON or date errors,
                            // and network errors.
                            progressDialog.dismiss();
                            }
                        catch (JSONException e){
                            e.printStackTrace();
                            progressDialog.dismiss();
                        }
                        catch (ParseException e){
                            e.printStackTrace();;
                            progressDialog.dismiss();
                        }
                    }
                },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err",""+error.getMessage());
                            progressDialog.dismiss();

                        }
                    })
            {
                // Sent as POST form fields. rider_id is read from prefs when the request is built,
                // departmentId from the field set in onCreate, and whichapp from the organization
                // string resource.
                @Override
                protected Map<String, String> getParams() {
                    //Creating parameters
                    Map<String, String> params = new HashMap<>();
                    //Adding parameters
                    params.put("challengeID", eventID);
                    params.put("departmentID", departmentId);
                    params.put("activity", activity);
                    params.put("rider_id", PrefsHelper.getString2("riderID", "ridehub", context));
                    params.put("startDate", fromDate);
                    params.put("endDate", toDate);
                    params.put("searchRider",searchRider);
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.d("StarParams",params.toString());
                    //returning parameters
                    return params;
                }
            };

            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

        }
        else{
           NetworkUtil.showNoInternet(this);
        }

    }
    /**
     * A null array gives an empty list; an element whose getString fails is logged and skipped, so
     * the result can be shorter than the array.
     */
    public static ArrayList<String> toStringList( JSONArray array ){

        ArrayList<String> secondaryList =new ArrayList<String>();

        if (array != null) {

            for (int i = 0; i < array.length(); i++) {
                try {

                    secondaryList.add(array.getString(i));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
        return secondaryList;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the filter screen reloads. Backing out leaves the current filters
        // as they were. The reload passes an empty searchRider, so a rider search is dropped once
        // a filter is applied.
        if (requestCode== filterRequestCode && resultCode== Activity.RESULT_OK){

             activityType=data.getStringExtra("activitytype");
             fromDate=data.getStringExtra("fromdate");
             toDate=data.getStringExtra("todate");

            loadStars(eventId,activityType,fromDate,toDate,"");

        }
    }

    /**
     * toString returns only the name for display and matching; the outer class reads riderId
     * directly when an item is picked.
     */
    public class RiderItem {

        private String name;
        private String riderId;

        public RiderItem(String name, String riderId) {
            this.name = name;
            this.riderId = riderId;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starofday);

        // Status bar colouring needs Lollipop or later, so older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        context=StarofdayActivity.this;
        profilePic = PrefsHelper.getString2("Profilepic", "",this);
        // Read once here and used to flag the user's own stars in every later load.
        riderId = PrefsHelper.getString2("riderID", "",context);

        toolbar=findViewById(R.id.toolbar);
        titleText=toolbar.findViewById(R.id.tv_app_name);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        Intent intent=getIntent();
        eventId=intent.getStringExtra("eventID");
        // Without the departmentID extra, departmentId keeps its empty initial value and is sent
        // that way.
        if (getIntent().hasExtra("departmentID")){
            departmentId=getIntent().getStringExtra("departmentID");
        }
        eventName=intent.getStringExtra("name");
        titleText.setText(eventName);

        emptyLayout=findViewById(R.id.ll_nodata);
        filterLayout=findViewById(R.id.ll_filter);
        searchLayout=findViewById(R.id.serachlay);

        recyclerView=findViewById(R.id.recyclelist);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The response is handled later on the main thread, after onCreate has finished, so
        // autoCompleteView and filterLayout, assigned below, are set by the time the response uses
        // them.
        loadStars(eventId,activityType,fromDate,toDate,"");

        autoCompleteView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
         // Suggestions appear after the first typed character.
         autoCompleteView.setThreshold(1);
        autoCompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {

                // The item is taken from the adapter by position, so it comes from the currently
                // filtered suggestions.
                RiderItem riderItem=(RiderItem) arg0.getAdapter().getItem(arg2);
                InputMethodManager imm = (InputMethodManager)getSystemService(StarofdayActivity.this.INPUT_METHOD_SERVICE);
                // Hides the keyboard, then reloads for the chosen rider while keeping the current
                // type and date filters.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                loadStars(eventId,activityType,fromDate,toDate,riderItem.riderId);

            }
        });
        filterLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // activityTypes is an ArrayList and so travels as a Serializable extra; before the first
        // successful load it is empty and the filter offers only its fixed entries.
        if (v.getId()== R.id.ll_filter){
            Intent intent=new Intent(context,StarofdayFilter.class);
            intent.putExtra("typelist",activityTypes);
            startActivityForResult(intent,filterRequestCode);

        }

    }
}
