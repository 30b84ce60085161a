package com.campus.life.app.sidemenu;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.ImageOptions;
import app.activities.SideMenuPagerAdapter;
import app.activities.FullPhotoPopup;
import com.campus.life.app.helpers.JsonLists;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewProfile extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    TextView cartBadgeView,statsButton,nameView,locationView,followingCountView,
            followersCountView,findFriendsButton;
    ImageView photoView;
    RequestOptions imageOptions;
    ProgressDialog progressDialog;
    String memberId, mobileNumber, organization, city, firstName, lastName;
    RequestQueue requestQueue;
    com.github.mikephil.charting.charts.LineChart activityChart;
    public static ArrayList<String> locationOptions = new ArrayList<>();;
    String status = "", badgeCount = "", countText = "", nameText = "",profilePicUrl="";
    Context context;
    BroadcastReceiver updateReceiver;

    public NewProfile() {
        imageOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_user)
                .placeholder(R.drawable.ic_user)
                .override(450, 401);
    }
    public class ProfileDataTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            // This only queues the request on Volley, which runs it on its own threads, so the
            // task can finish before the response arrives. The response and error listeners
            // dismiss the dialog as well.
            fetchProfile();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // This often runs before the profile response arrives. Dismissing an already dismissed
            // dialog later in the listeners has no effect.
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // context is assigned in onCreate before this task is executed, so it is not null
            // here.
            progressDialog = new ProgressDialog(NewProfile.this.context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            Log.d("backgroundcalled", "called2");
        }
    }

    /* Counts the unread report statuses and stores them as the profile badge */
    private void fetchReportBadge() {

        Request<String> req = new StringRequest(Request.Method.POST, Config.LIST_STATUS_URL ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        try {

                            Log.d("profile_response", s);

                            JSONObject order_response = new JSONObject(s);
                            String result = order_response.getString("resultStatus");
                            Log.e("result", result);
                            if(result.equals("true")) {
                                String profilecount=order_response.getString("reportCount");
                                JSONArray reportstatus=order_response.getJSONArray("reportStatus");
                                // Only entries whose profileReadStatus is exactly "0" count as
                                // unread. For example, statuses "0","1","0" give a badge of 2. An
                                // empty reportStatus array stores "0", which hides the badge.
                                int cnt=0;
                                for(int i=0;i<reportstatus.length();i++){
                                    JSONObject obj2 = (JSONObject) reportstatus.get(i);
                                    String readstatus=obj2.getString("profileReadStatus");
                                    if(readstatus.equals("0")){
                                        cnt=cnt+1;
                                    }
                                }
                                String profilecount_formatted = String.valueOf(cnt);
                                Log.e("resultrobin", profilecount_formatted);
                                // The count is stored as a string because updateCartBadge reads it
                                // back from the preferences rather than taking it as an argument.
                                PrefsHelper.putString("ProfileBadge", profilecount_formatted,context);
                                updateCartBadge();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // This falls back to "sampleco" when no mobile number has been stored yet.
                params.put("following", PrefsHelper.getString2("mobileNumber","sampleco",NewProfile.this));
                params.put("whichapp", context.getResources().getString(R.string.organization));
                Log.e("Totreq", "" + params.toString());
                return params;
            }
        };

        requestQueue.add(req);
        // A zero timeout and a retry count of -1 mean Volley makes the request once and never
        // retries it.
        req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        req.setShouldCache(false);
    }

    /* Loads the profile, follower counts and office locations and stores them in the preferences */
    private void fetchProfile() {
        if (NetworkUtil.isNetworkAvailable(context)){
            String myUrl = Config.GET_PROFILE_URL;

            Request<String> request = new StringRequest(Request.Method.POST, myUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    Log.e("eventfragResponse",s);
                    try {
                        // This runs on the main thread, so the views below can be updated
                        // directly.
                        progressDialog.dismiss();
                        Log.e("Response_All_Sports", "" + s);
                        JSONObject jsonObject = new JSONObject(s);
                        // A missing Count, follower count, following count or locationList throws
                        // a JSONException, which is only logged. Views set before the failing key
                        // keep their new values.
                        int count = jsonObject.getInt("Count");
                        String followersCount=jsonObject.getString("followersCount");
                        String followingCount=jsonObject.getString("followingCount");
                        followingCountView.setText(followingCount);
                        followersCountView.setText(followersCount);

                        // locationOptions is static and shared across instances, so it is rebuilt
                        // from scratch on every response. Index 0 is always the "Select office
                        // location" prompt, and the server locations follow it.
                        locationOptions.clear();
                        locationOptions.add("Select office location");
                        JSONArray jsonArray1 = (JSONArray) jsonObject.get("locationList");
                        locationOptions.addAll(JsonLists.toStringList(jsonArray1));
                        // When Count is 0 or below, the profile array is not read, and the cached
                        // preferences and views stay as they were.
                        if (count > 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("profile");
                            // Each entry overwrites the same preference keys, so if there are
                            // several entries the last one wins.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj1 = (JSONObject) jsonArray.get(i);
                                String rider_id=obj1.getString("rider_id");
                                String firstName = obj1.getString("firstName");
                                String lastName = obj1.getString("lastName");
                                String country = obj1.getString("country");
                                String organization = obj1.getString("organization");
                                String category = obj1.getString("gender");
                                String dob = obj1.getString("dob");
                                String weight = obj1.getString("weight");
                                String height = obj1.getString("height");
                                String email = obj1.getString("emailID");
                                String state = obj1.getString("state");
                                String city = obj1.getString("city");
                                String privacy = obj1.getString("accessType");
                                String bibumber = obj1.getString("bibNumber");
                                String usertype = obj1.getString("userType");
                                String Profile_pic = obj1.getString("profileUrl");
                                String Invitetext = obj1.getString("inviteText");
                                String displayname = obj1.getString("displayName");
                                String levelhide=obj1.getString("levelHide");
                                // A JSON null or a missing key is stored as an empty string
                                // instead of going through getString.
                                String licessid = !obj1.isNull("lichessID") ? obj1.getString("lichessID") : "";
                                String buidingName = !obj1.isNull("building") ? obj1.getString("building") : "";
                                String communityName = !obj1.isNull("community") ? obj1.getString("community") : "";
                                // A missing location becomes an empty string, and surrounding
                                // spaces are trimmed before it is stored.
                                String selectedLocation = obj1.optString("location", "").trim();

                                // This writes back the number the request was sent with, not a
                                // value taken from the response.
                                PrefsHelper.putString("mobileNumber", mobileNumber, context);
                                PrefsHelper.putString(PrefsHelper.MEMBER_ID_KEY, rider_id, context);
                                PrefsHelper.putString("organization", organization, context);
                                PrefsHelper.putString("category", category, context);
                                PrefsHelper.putString("dob", dob, context);
                                PrefsHelper.putString("city", city, context);
                                PrefsHelper.putString("height", height, context);
                                PrefsHelper.putString("weight", weight, context);
                                PrefsHelper.putString("firstName", firstName, context);
                                PrefsHelper.putString("lastName", lastName, context);
                                PrefsHelper.putString("email", email, context);
                                PrefsHelper.putString("country", country, context);
                                PrefsHelper.putString("state", state, context);
                                PrefsHelper.putString("privacy", privacy, context);
                                PrefsHelper.putString("bibNumber", bibumber, context);
                                PrefsHelper.putString("userType", usertype, context);
                                PrefsHelper.putString("Profilepic", Profile_pic, context);
                                PrefsHelper.putString("Invitetext", Invitetext, context);
                                PrefsHelper.putString("displayname", displayname, context);
                                PrefsHelper.putString("lichessID", licessid, context);
                                PrefsHelper.putString("buidingName", buidingName, context);
                                PrefsHelper.putString("communityName", communityName, context);
                                PrefsHelper.putString("selectedlocation", selectedLocation, context);
                                // nameText always contains the space, so it is never empty and the
                                // else branch cannot run. Only the first character is uppercased,
                                // so "anna lee" becomes "Anna lee". An empty first name leaves the
                                // leading space as it is.
                                String nameText=firstName+" "+lastName;
                                if(!nameText.isEmpty()) {
                                    nameText = nameText.substring(0, 1).toUpperCase() + nameText.substring(1);
                                    nameView.setText(nameText);
                                }else{
                                    nameView.setText(nameText);
                                }
                                locationView.setText(city);
                                // An empty profileUrl keeps the current photo, and profilePicUrl
                                // keeps its earlier value for the full-size popup.
                                if (Profile_pic != null && !Profile_pic.equals("")) {
                                    profilePicUrl=Profile_pic;
                                    Glide.with(NewProfile.this.context)
                                            .load(Profile_pic)
                                            .apply(ImageOptions.defaultOptions)
                                            .into(photoView);
                                }
                                Log.e("Profile","Working");
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", mobileNumber);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("allsp", "" + params.toString());
                    return params;
                }
            };

            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
        }

    }

    /**
     * Opens this app's system settings page so that permissions denied with "never ask again" can
     * be granted by hand. 101 is the request code for the result.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /* Shows the unread profile count on the toolbar badge, capped at 99 */
    private void updateCartBadge() {
        badgeCount = PrefsHelper.getString2("ProfileBadge", "", this);
        if (cartBadgeView != null) {
            // An empty or "0" count hides the badge instead of showing zero.
            if (!badgeCount.equals("") && !badgeCount.equals("0")) {
                int badgeCountInt = Integer.parseInt(badgeCount);
                // Large counts are capped so the badge stays two digits wide. For example, 150 is
                // shown as 99.
                int finalScore = Math.min(badgeCountInt, 99);
                cartBadgeView.setText(String.valueOf(finalScore));
                // When the badge is already visible, only the text changes.
                if (cartBadgeView.getVisibility() == View.VISIBLE)
                    return;
                cartBadgeView.setVisibility(View.VISIBLE);
            } else {
                cartBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /*Permission message*/
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is closed before leaving for the settings screen.
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profilenew);
        // This is read before context is assigned. It uses NewProfile.this directly, so the order
        // does not matter here.
        memberId=PrefsHelper.getString2(PrefsHelper.MEMBER_ID_KEY,"",NewProfile.this);
        context=this;
        // mobileNumber is used both for the profile request and by the pager fragments, and it
        // falls back to "sampleco".
        mobileNumber = PrefsHelper.getString2("mobileNumber", "sampleco", this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView)findViewById(R.id.editprofile)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProfileActivity.class);
                startActivity(intent);
            }
        });

        activityChart=findViewById(R.id.graphlineChart);
        statsButton=findViewById(R.id.btstats);
        nameView=((TextView)findViewById(R.id.tv_username));
        photoView=findViewById(R.id.iv_photo);
        findFriendsButton=findViewById(R.id.btfindfriends);
        followingCountView=findViewById(R.id.following_count);
        followersCountView=findViewById(R.id.followers_count);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only a loaded photo opens the full-size popup, not the placeholder
                if(!(getResources().getDrawable(R.drawable.ic_user).getConstantState().equals(photoView.getDrawable().getConstantState()))) {
                    FullPhotoPopup fullPhotoPopup=new FullPhotoPopup(context,R.layout.popup_photo_full,
                            photoView,profilePicUrl,null);
                }
            }
        });
        // The cached photo is shown at once. fetchProfile replaces it once the server responds.
        profilePicUrl=PrefsHelper.getString2("Profilepic",profilePicUrl,this);
        if(profilePicUrl!=null && !profilePicUrl.equals("")) {
            Glide.with(context)
                    .load(profilePicUrl)
                    .apply(ImageOptions.defaultOptions)
                    .into(photoView);
        }
        locationView=((TextView)findViewById(R.id.tv_location));
        TextView memberIdView=(TextView)findViewById(R.id.tv_ids);
        memberIdView.setText("Member ID: "+memberId);

        tabLayout=(TabLayout)findViewById(R.id.tab);
        tabLayout =(TabLayout)findViewById(R.id.tab);
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setText("I'm Following");
        tabLayout.addTab(tab1);

        TabLayout.Tab tab2 = tabLayout.newTab();
        tab2.setText("My Followers");
        tabLayout.addTab(tab2);

        TabLayout.Tab tab3 = tabLayout.newTab();
        tab3.setText("My Activities");
        tabLayout.addTab(tab3);
        viewPager =(ViewPager)findViewById(R.id.simpleView);
        requestQueue = Volley.newRequestQueue(this);

        RelativeLayout relativeLayout=(RelativeLayout)findViewById(R.id.rl_profile);
        relativeLayout.bringToFront();
        // Cached values fill the header before the network response arrives. Missing organization
        // and city keys fall back to the current field values, which are still null at this point,
        // and missing names fall back to empty strings.
        organization = PrefsHelper.getString2("organization", organization, this);
        city = PrefsHelper.getString2("city", city, this);
        firstName = PrefsHelper.getString2("firstName", "", this);
        lastName = PrefsHelper.getString2("lastName", "", this);
        // As in fetchProfile, this is never empty, and only the first character is uppercased.
        String nameText=firstName+" "+lastName;
        if(!nameText.isEmpty()) {
            nameText = nameText.substring(0, 1).toUpperCase() + nameText.substring(1);
            nameView.setText(nameText);
        }else{
            nameView.setText(nameText);
        }
        locationView.setText(city);

        // The spinner task is only started when the network is available. Without a network, the
        // cached values above stay on screen.
        if (NetworkUtil.isNetworkAvailable(this)){
            ProfileDataTask task = new ProfileDataTask();
            if (task.getStatus() != AsyncTask.Status.RUNNING) {
                task.execute();
            }
        } else{
            NetworkUtil.showNoNetworkMessage(this);
        }
        // A profile update broadcast refetches the profile without showing a progress dialog.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetchProfile();
            }
        };
        // The receiver listens only for this action string and stays registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.cykul.update_profile");
        // From Android 13, runtime receivers must state whether they are exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updateReceiver, intentFilter);
        }
        // A limit of 3 keeps all three tab pages alive, so switching tabs does not reload them.
        viewPager.setOffscreenPageLimit(3);
        // The adapter is told the tab count, which is 3 here, so pages and tabs stay one to one.
        SideMenuPagerAdapter adapter = new SideMenuPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(),mobileNumber);
        viewPager.setAdapter(adapter);
        // Page swipes move the selected tab, and the listener below moves the page when a tab is
        // tapped. Together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(
                new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }

                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());

                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                    }
                }
        );
        // The badge request is queued right away, so the count can arrive before or after the
        // options menu is created. updateCartBadge copes with either order.
        ReportBadgeTask task = new ReportBadgeTask();

        if (task.getStatus() != AsyncTask.Status.RUNNING) {
            task.execute();
        }
    }
    public class ReportBadgeTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {
            fetchReportBadge();
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        MenuItem alertMenuItem = menu.findItem(R.id.action_cart);
        View cartRootView = MenuItemCompat.getActionView(alertMenuItem);
        // The badge view exists only after the menu is inflated. Badge updates before this point
        // are skipped and applied here.
        cartBadgeView = (TextView) cartRootView.findViewById(R.id.cart_badge);

        updateCartBadge();

        cartRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "No" extra tells RequestActivity that it was opened from the toolbar rather
                // than from a notification.
                Intent intent = new Intent(NewProfile.this.context, RequestActivity.class);
                intent.putExtra("Notification","No");
                startActivity(intent);

            }
        });
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the permission request with code 10 is handled. permissions and grantResults are
        // matched by index.
        if (requestCode == 10) {
            boolean shownDialog = false;
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        // denied with "never ask again": point the user to the app settings once
                        if (!shownDialog) {
                            showPermissionDialog();
                            shownDialog = true;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This refreshes the badge when returning from another screen, which may have changed the
        // stored count.
        updateCartBadge();
    }


}
