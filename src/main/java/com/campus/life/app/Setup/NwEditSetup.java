/*
 * Fetches the rider's saved stair setups from the server and lists them in a RecyclerView. One
 * POST carries the rider ID and the app's organisation string. The reply holds a buildingDetails
 * array and an optional reportStatus array of per-floor rows. Each floor row is attached to its
 * setup by matching both challengeID and stepupID. It is then split into three index-aligned
 * lists: names, step counts and QR codes. When the server reports failure, its reportStatus text
 * fills the empty-state panel, but only if no list was loaded before. The request queue is created
 * on first use and stopped when the activity is destroyed.
 */
package com.campus.life.app.Setup;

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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import app.building.ui.BuildingListAdapter;
import app.building.ui.Building;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NwEditSetup extends AppCompatActivity {

    public static String stairCount = "0";
    public static  String previousCount = "0";
    public static  String challengeId="";
    public static  String stepupId="";
    public static  String country="";
    public static  String state="";
    public static  String city="";
    public static  String locality="";
    public static  String building= "";
    public static  String block="";
    public static  String stairwell="";
    public static  String floors="";
    public static ArrayList<Building> floorList = new ArrayList<>();
    public static ArrayList<Building> stepsList = new ArrayList<>();
    public static ArrayList<Building> qrCodeList = new ArrayList<>();
    Context context;
    public RecyclerView recyclerView;
    /**
     * Loaded in onCreate through PrefsHelper and sent as riderID with every list request.
     */
    String riderId;
    LinearLayout noDataLayout;
    TextView noDataText;
    /**
     * Replaced by a new list on each successful load. Its size decides whether a failure reply may
     * show the empty-state message.
     */
    ArrayList<Building> buildings=new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.neweditsetup);

        context = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        recyclerView=findViewById(R.id.recy);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);
        riderId= PrefsHelper.getString2("riderID","cykul",this);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        // Loads at once; the list stays blank until the response arrives.
        loadBuildingDetails();

    }



    /**
     * Offline, this does nothing at all: no dialog, no request and no message. Online, it shows a
     * progress dialog that cannot be cancelled and that the success and error listeners each
     * dismiss.
     */
    public void loadBuildingDetails() {
        if (NetworkUtil.isConnected(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);
            // One queue is reused per activity instance. onDestroy stops it and sets it to null,
            // so a call after that would build a new one.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            final StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BUILDING_DETAILS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    try {
                        progressDialog.dismiss();
                        Log.e("LocationInfo", s);
                        JSONObject jsonObject = new JSONObject(s);
                        // Compared as the string "true"; any other value, "false" included, takes
                        // the failure branch.
                        String resultStatus = jsonObject.getString("resultStatus");
                        if (resultStatus.equals("true")) {

                            JSONArray buildingArray = jsonObject.getJSONArray("buildingDetails");
                            // Starts as an empty array so a reply without a reportStatus key still
                            // lists its setups, just with no floor rows.
                            JSONArray floorArray = new JSONArray();
                            if (jsonObject.has("reportStatus")) {
                                floorArray = jsonObject.getJSONArray("reportStatus");
                            }
                            buildings = new ArrayList<>();
                            for (int i = 0; i < buildingArray.length(); i++) {
                                Building buildingItem=new Building();
                                JSONObject object = buildingArray.getJSONObject(i);
                                // Each JSON key is stored through a setter whose name differs from
                                // the key, for example country through setImageUrl and floors
                                // through setStairCode. Keep each pair together when changing
                                // either side.
                                buildingItem.setTitle(object.getString("stepupID").trim());
                                buildingItem.setBuilding(object.getString("challengeID").trim());
                                String challId=object.getString("challengeID").trim();
                                String stId =object.getString("stepupID").trim();
                                buildingItem.setImageUrl(object.getString("country").trim());
                                buildingItem.setUnitCode(object.getString("state").trim());
                                buildingItem.setUnitName(object.getString("city").trim());
                                buildingItem.setFloorName(object.getString("locality").trim());
                                buildingItem.setDisplayName(object.getString("building").trim());
                                buildingItem.setMobile(object.getString("block").trim());
                                buildingItem.setRegion(object.getString("stairwell").trim());
                                buildingItem.setStairCode(object.getString("floors").trim());
                                ArrayList<Building> floors = new ArrayList<>();
                                ArrayList<Building> steps = new ArrayList<>();
                                ArrayList<Building> qrcodeList = new ArrayList<>();
                                // collect the floor entries that belong to this building
                                for (int j = 0; j < floorArray.length(); j++) {
                                    JSONObject floorobject = floorArray.getJSONObject(j);
                                    String challenged=floorobject.getString("challengeID").trim();
                                    String st=floorobject.getString("stepupID").trim();

                                    // A floor row joins this setup only when both trimmed IDs
                                    // match. For example, a row with challengeID "7" and stepupID
                                    // "3" attaches only to the setup with those same two IDs, and
                                    // rows that match no setup are dropped. The whole floor array
                                    // is scanned once per setup.
                                    if (challId.equals(challenged) && stId.equals(st)) {

                                        // A floorID that is not an integer throws
                                        // NumberFormatException. The catch below swallows it
                                        // before the adapter is set, so nothing from that response
                                        // is shown.
                                        int floorNumber = Integer.parseInt(floorobject.getString("floorID").trim());
                                        String floorName = floorobject.getString("floorName").trim();
                                        String stepsnumber = floorobject.getString("steps").trim();
                                        String qrcode = floorobject.getString("assiginedQRcode").trim();
                                        // Each floor row yields three Building objects that share
                                        // floorNumber and are marked "update": one holds the name,
                                        // one the step count and one the QR code, so the three
                                        // lists stay index-aligned.
                                        Building floor = new Building();
                                        floor.setStairNumber(floorNumber);
                                        floor.setContact(floorName);
                                        floor.setType("update");
                                        floors.add(floor);
                                        Building step = new Building();
                                        step.setStairNumber(floorNumber);
                                        step.setContact(stepsnumber);
                                        step.setType("update");
                                        steps.add(step);
                                        Building qrcode1 = new Building();
                                        qrcode1.setStairNumber(floorNumber);
                                        qrcode1.setContact(qrcode);
                                        qrcode1.setType("update");
                                        qrcodeList.add(qrcode1);
                                    }

                                }
                                // Names become the children, step counts the siblings and QR codes
                                // the parents of the setup entry.
                                buildingItem.setChildren(floors);
                                buildingItem.setSiblings(steps);
                                buildingItem.setParents(qrcodeList);
                                buildings.add(buildingItem);
                            }
                            Log.e("sizeelist",""+buildings.size());

                            RecyclerView.Adapter adapter = new BuildingListAdapter(context, buildings);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setNestedScrollingEnabled(false);
                            // Hides the empty-state panel even when buildingDetails was an empty
                            // array.
                            noDataLayout.setVisibility(View.GONE);
                        } else {

                            // On failure, reportStatus is read as a string. If it is missing,
                            // getString throws and the catch leaves the screen as it was.
                            String reportStatus = jsonObject.getString("reportStatus");

                            // A list already on screen stays there instead of being replaced by
                            // the failure text.
                            if(buildings.size()==0) {
                                noDataText.setText(reportStatus);
                                noDataLayout.setVisibility(View.VISIBLE);
                            }
                        }

                    } catch (Exception e) {
                        // JSON and parse errors are only logged; the progress dialog was already
                        // dismissed at the top of the try.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    // Sent as form parameters in the POST body.
                    Map<String, String> map = new HashMap<>();
                    map.put("riderID", riderId);
                    map.put("whichapp", getResources().getString(R.string.organization));

                    return map;
                }
            };

            // The default timeout with no retries, because a retried POST could repeat the request.
            // setShouldCache is called before the request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(true);
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Reloads the list when a screen started with request code 1 returns RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode== RESULT_OK) {
            loadBuildingDetails();

        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so requests still waiting are not processed after the
        // activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
