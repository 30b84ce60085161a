/*
 * Shows the floors of one stairwell as stored in the local StairwellDatabase, lets the user scan a
 * QR code for a floor, and posts the building, floor, steps and QR lists to the server. onCreate
 * reads mode flags from PrefsHelper, sets challengeId ("CREATE" when not updating), resolves the
 * stairwell, collects building details and loads floors. reloadFloors refills the quoted detail
 * lists that both submit methods turn into request parameters, so the save button reloads before
 * submitting. The preference flags "isQRScanned", "isFloorAddRemove" and "isChallengeCreated" are
 * shared with other screens and decide whether a save sends anything, and which request it sends.
 */
package com.campus.life.app.createChallenge;

import com.campus.life.app.R;

import app.db.StairwellDatabase;
import app.floor.Floor;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements both adapter listener interfaces, so FloorAdapter calls back onFloorSelect and
 * onFloorDelete, and StairNameAdapter calls back onNameSelect.
 */
public class AssignQRCodeActivity3 extends AppCompatActivity implements FloorAdapter.FloorActionListener, StairNameAdapter.StairNameSelectionListener {
    RecyclerView qrCodesRecycler,stairRecycler;
    Button saveButton;
    /**
     * floorNo and floorName keep the floor picked in onFloorSelect, so onRequestPermissionsResult
     * can start the scanner for it after the camera prompt.
     */
    int floorNo;
    Context context;
    String floorName;
    /**
     * Each of the four detail lists holds strings already wrapped in double quotes, so toString on
     * a list holding "\"Ground\"" and "\"First\"" gives ["Ground", "First"], which is the form
     * sent as a request parameter.
     */
    ArrayList<String> floorDetails;
    ArrayList<String> stepsDetails;
    ArrayList<String> qrCodeDetails;
    ArrayList<String> buildingDetails;
    /**
     * Replaced by reloadFloors with the Floor objects handed to the current FloorAdapter.
     */
    List<Floor> floorItems= new ArrayList<>();
    FloorAdapter qrCodeAdapter;
    StairNameAdapter stairwellAdapter;
    /**
     * Filled by reloadFloors in cursor row order, parallel to floorDetails and qrCodeDetails.
     */
    ArrayList<String> floorNames=new ArrayList<>();
    ArrayList<String> qrCodeValues=new ArrayList<>();
    ArrayList<String> stairwellNames=new ArrayList<>();
    Button cancelButton;
    String challengeId;
    String riderId;
    String selectedStairwellName;
    /**
     * Same code passed to startActivityForResult and matched in onActivityResult.
     */
    int scanRequestCode=10;
    StairwellDatabase dbHelper;
    String stairwellLabel;
    /**
     * Stays empty until looked up from the database by stairwell name in onCreate or onNameSelect.
     */
    String stairwellId="";
    TextView stairwellNameView;
    int stairwellCount;
    /**
     * Both modes are read from preferences in onCreate and steer the save, back and response
     * branches.
     */
    boolean updateMode=false;
    boolean stairwellMode=false;
    /**
     * Reloads floors when the database has any for this challenge and stairwell. With none, create
     * mode returns without reloading, while update mode warns the user, calls replaceFloors and
     * raises the add/remove flag.
     */
    private void refreshFloorView(){
        String dummyLog="";
        Log.d("dummy floors",challengeId+dummyLog+" "+selectedStairwellName);
        int floorCount=dbHelper.countFloors(challengeId,stairwellId);
        // Any positive count falls through to reloadFloors below.
        if(floorCount>0){

        }else{
            floorItems.clear();
            Log.e("logs",updateMode+" "+stairwellMode);
            if(!updateMode){
                // Create mode leaves here, so reloadFloors is not called and the detail lists are
                // not refilled on this path.
                return;
            }else{
                // show() returns at once, so replaceFloors runs while the dialog is still on
                // screen.
                showForgotUpdateDialog();
                // The stairwell count is looked up by stairwell name, not by stairwellId.
                int count=dbHelper.getStairwellCount(selectedStairwellName);
                replaceFloors(count,selectedStairwellName);
                // Setting this flag makes the update-mode save button submit instead of treating
                // the data as unchanged.
                PrefsHelper.saveBoolean("isFloorAddRemove",true,context);
            }

        }
        reloadFloors();
    }
    /**
     * Posts the floor lists to the add/remove-floor endpoint; only the update-mode save button in
     * non-stairwell mode calls this, and only when a scan or floor change is flagged. A response
     * of "true" clears both change flags, so a second save with no new edits goes straight to the
     * challenge list.
     */
    private void submitFloors() {
        if(NetworkUtil.isOnline(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();


            // A fresh queue per request, stopped in both the success and the error callback.
            final RequestQueue rq = Volley.newRequestQueue(context);
            StringRequest request = new StringRequest(Request.Method.POST, Config.addRemoveFloorUrl, new Response.Listener<String>() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onResponse(String response) {
                    rq.stop();
                    try {
                        progressDialog.dismiss();
                        Log.e("Add Floor", "" + response);
                        JSONObject obj = new JSONObject(response);
                        // getString throws when a key is absent; the catch then only dismisses the
                        // dialog, leaving the flags set and showing no toast.
                        String responseStatus = obj.getString("response");
                        String resultStatus = obj.getString("resultStatus");
                        if (responseStatus.equalsIgnoreCase("true")) {
                            PrefsHelper.saveBoolean("isQRScanned",false,context);
                            PrefsHelper.saveBoolean("isFloorAddRemove",false,context);
                        }
                        // On success the toast shows resultStatus; otherwise it shows the raw
                        // response value.
                        Toast.makeText(context, responseStatus.equalsIgnoreCase("true")?resultStatus:responseStatus, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    rq.stop();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // The challenge id comes from "stairUpdate_chID", since this method is reached
                    // only in update mode.
                    params.put("challengeID",challengeId);
                    params.put("rider_id", riderId);
                    params.put("BuildingDetails", buildingDetails.toString());
                    params.put("floorDetails", floorDetails.toString());
                    params.put("StepsDetails", stepsDetails.toString());
                    params.put("QrCodeDetails", qrCodeDetails.toString());
                    params.put("stairwellID", selectedStairwellName);
                    params.put("stairwellName", stairwellLabel);
                    Log.e("Params", params.toString());
                    return params;
                }
            };


            rq.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);


        } else {
            NetworkUtil.showNoInternet(context);
        }
    }
    /**
     * Posts the whole stairwell to the create-challenge endpoint with chID as the challenge id: an
     * empty string for a new challenge, the stored "stair_challengeID" for later stairwells of one
     * just created, or challengeId when updating. Success stores the returned id and sets
     * "isChallengeCreated"; failure or a parse error clears that flag.
     */
    private void submitChallenge(final String chID) {

        if(NetworkUtil.isOnline(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();


            // Uses the application context for the queue; the queue is stopped in both callbacks.
            final RequestQueue rq = Volley.newRequestQueue(getApplicationContext());
            StringRequest request = new StringRequest(Request.Method.POST, Config.createStairChallengeUrl, new Response.Listener<String>() {
                @Override
                @SuppressLint("SetTextI18n")
                public void onResponse(String response) {
                    rq.stop();
                    try {
                        progressDialog.dismiss();
                        Log.e("createChallenge", "" + response);
                        JSONObject obj = new JSONObject(response);
                        String responseStatus = obj.getString("response");
                        if (responseStatus.equalsIgnoreCase("true")) {
                            // Saved so the next stairwell's save in stairwell create mode reads it
                            // and sends it as chID, attaching that stairwell to the same
                            // challenge.
                            String newChID=obj.getString("challengeID");
                            PrefsHelper.putString("stair_challengeID",newChID,context);
                            PrefsHelper.saveBoolean("isChallengeCreated",true,context);
                            Log.e("newChallengeID",newChID);
                            // Outside stairwell mode a success always goes to the challenge list,
                            // clearing activities above it.
                            if(!stairwellMode){
                                Intent i = new Intent(getApplicationContext(), ListOfChallenges.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i);
                                AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            }else{
                                // Update mode stays on this screen so another stairwell can be
                                // chosen, and clears the change flags as submitFloors does.
                                if(updateMode) {
                                    PrefsHelper.saveBoolean("isQRScanned",false,context);
                                    PrefsHelper.saveBoolean("isFloorAddRemove",false,context);
                                    responseStatus = obj.getString("resultStatus");
                                    Toast.makeText(context, responseStatus, Toast.LENGTH_SHORT).show();
                                }else{
                                    // Create mode closes this screen after each stairwell is sent.
                                    finish();
                                    AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                                    Toast.makeText(context, "Stairwell "+selectedStairwellName+" data was updated successfully", Toast.LENGTH_SHORT).show();
                                }

                            }
                        } else {
                            PrefsHelper.saveBoolean("isChallengeCreated",false,context);
                            Toast.makeText(context, responseStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        PrefsHelper.saveBoolean("isChallengeCreated",false,context);
                        progressDialog.dismiss();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG).show();
                    rq.stop();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("BuildingDetails", buildingDetails.toString());
                    params.put("floorDetails", floorDetails.toString());
                    params.put("StepsDetails", stepsDetails.toString());
                    params.put("QrCodeDetails", qrCodeDetails.toString());
                    // Here stairwellID carries the database id and stairwellName the trimmed
                    // selected name.
                    params.put("stairwellID", stairwellId);
                    params.put("stairwellName", selectedStairwellName.trim());
                    params.put("challengeID", chID);
                    params.put("riderID", riderId);
                    // Identifies the calling app by the organization string resource.
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };

            rq.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
            request.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(this);
        }
    }

    /**
     * Called by StairNameAdapter when a stairwell is tapped; it updates the name, database id,
     * preference, header text, then refreshes the floor list for the new stairwell.
     */
    @Override
    public void onNameSelect(int position, String name) {
        stairwellAdapter.notifyDataSetChanged();
        selectedStairwellName=name;
        stairwellId=dbHelper.getStairwellId(selectedStairwellName);
        // Stores the stairwell name under "selectedStairwellNo"; onFloorSelect later overwrites
        // the same key with stairwellId.
        PrefsHelper.putString("selectedStairwellNo", selectedStairwellName, context);
        stairwellNameView.setText(name);
        refreshFloorView();
    }

    /**
     * Not cancelable by touching outside or back, so only OK closes it; OK just dismisses.
     */
    private void showForgotUpdateDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("It seems you forgot to update staiwell "+selectedStairwellName+" data while creating challenge. But here you can add / remove floors and can update the previous data as well. ");
        builder.setCancelable(false);
        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });


        AlertDialog alert11 = builder.create();
        alert11.show();
    }
    /**
     * Reads eight building fields saved as preferences, each defaulting to an empty string, and
     * appends them quoted in a fixed order from country to floor count. It appends without
     * clearing, so it runs once, from onCreate.
     */
    private void collectStairDetails(){
        String country=PrefsHelper.getString2("stair_country","",context);
        String state=PrefsHelper.getString2("stair_state","",context);
        String city=PrefsHelper.getString2("stair_city","",context);
        String locality=PrefsHelper.getString2("stair_locality","",context);
        String community=PrefsHelper.getString2("stair_community","",context);
        String blocks=PrefsHelper.getString2("stair_blocks","",context);
        String stairwell=PrefsHelper.getString2("stair_stairwell","",context);
        String floorCount=PrefsHelper.getString2("stair_floorCount","",context);

        // An empty country still adds an element, so the list always has eight entries after this
        // call.
        buildingDetails.add("\""+country+"\"" );
        buildingDetails.add( "\""+state+"\"");
        buildingDetails.add( "\""+city+"\"");
        buildingDetails.add( "\""+locality+"\"");
        buildingDetails.add("\""+community+"\"");
        buildingDetails.add( "\""+blocks+"\"");
        buildingDetails.add( "\""+stairwell+"\"");
        buildingDetails.add( "\""+floorCount+"\"");
    }
    /**
     * Reloads floors from the database first, then records the tapped floor's position, name,
     * metalColor (under "clickedStepsAbove"), stairwell id and label in preferences.
     */
    @Override
    public void onFloorDelete(int position, int floorNumber, String stairName, String qrCode, String metalColor, String stepsColor) {
        reloadFloors();
        PrefsHelper.putString("adapterPosition", position+"", context);
        PrefsHelper.putString("clickedFloorName", stairName, context);
        PrefsHelper.putString("clickedStepsAbove", metalColor, context);
        PrefsHelper.putString("selectedStairwellNo", stairwellId, context);
        PrefsHelper.putString("selectedStairwellName", stairwellLabel, context);
        Log.e("position",position+"");
    }
    /**
     * Only a successful return from the scanner reloads; a cancelled scan leaves the list as it is
     * until onResume reloads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == scanRequestCode) {
            if(resultCode== Activity.RESULT_OK){
                reloadFloors();
            }
        }
    }
    /**
     * Update mode always leaves, unsaved flags or not: to the challenge list outside stairwell
     * mode, otherwise just finishing. Create mode stays while "isFloorAddRemove" is set and asks
     * the user to save first.
     */
    @Override
    public void onBackPressed() {
        if(updateMode) {
            if(!stairwellMode){
                Intent i = new Intent(getApplicationContext(), ListOfChallenges.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }else{
                finish();
            }

            AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }else {
            // Without super.onBackPressed, leaving happens only through finish or the started
            // intent.
            boolean isFloorModified = PrefsHelper.getFlag("isFloorAddRemove", false, context);
            if (!isFloorModified) {
                finish();
                AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                PrefsHelper.saveBoolean("isFloorAddRemove",false,context);
            } else {
                Toast.makeText(context, "You have modified floor details. Please save your data", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Order matters: mode flags and the stored stairwell name must be read before the stairwell
     * list and id are resolved, and building details must be collected before the save button can
     * send them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_qrcode2);
        // Status bar colouring needs API 21; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = AssignQRCodeActivity3.this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color7));
        }
        // These lists must exist before collectStairDetails and refreshFloorView fill them.
        buildingDetails=new ArrayList<>();
        floorDetails = new ArrayList<>();
        stepsDetails = new ArrayList<>();
        qrCodeDetails = new ArrayList<>();
        context=this;
        dbHelper=new StairwellDatabase(context);
        qrCodesRecycler=(RecyclerView)findViewById(R.id.rv_qrcodes);
        saveButton=(Button)findViewById(R.id.btn_save);
        cancelButton=(Button)findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.VISIBLE);
        stairwellNameView=(TextView)findViewById(R.id.tv_stairwell_name);
        stairwellNameView.bringToFront();
        // Falls back to "guest_rider" when no rider id is stored.
        riderId=PrefsHelper.getString2("riderID", "guest_rider", context);
        stairwellMode=PrefsHelper.getBoolean2("isStairwellMode",false,getApplicationContext());
        selectedStairwellName=PrefsHelper.getString2("selectedStairwellName","",context);
        updateMode=PrefsHelper.getBoolean2("updateStair",false,getApplicationContext());
        if(updateMode) {
            challengeId = PrefsHelper.getString2("stairUpdate_chID", "", getApplicationContext());
        }else{
            // A new challenge is keyed by the literal id "CREATE", both here and in
            // "stairUpdate_chID", so the database queries find its floors before the server
            // assigns an id.
            challengeId = "CREATE";
            PrefsHelper.putString("stairUpdate_chID","CREATE",getApplicationContext());
        }
        stairwellNames=loadStairwellNames();
        stairwellId=dbHelper.getStairwellId(selectedStairwellName);
        if(updateMode){
            // Update mode replaces the stored selection with the first stairwell from the
            // database, which therefore must hold at least one row, since get(0) throws on an
            // empty list.
            selectedStairwellName=stairwellNames.get(0);
            stairwellId=dbHelper.getStairwellId(selectedStairwellName);
            cancelButton.setText("Home");
            saveButton.setText("Update");
            stairwellCount=dbHelper.countStairwells();
            // With two or more stairwells, stairwell mode is saved and a horizontal chooser is
            // shown; with one, the mode is saved as off.
            if(stairwellCount>1) {
                PrefsHelper.saveBoolean("isStairwellMode",true,context);
                stairRecycler=(RecyclerView)findViewById(R.id.stairRcv);
                stairRecycler.setVisibility(View.VISIBLE);
                stairwellAdapter = new StairNameAdapter(this, stairwellNames, this);
                stairRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                stairRecycler.setAdapter(stairwellAdapter);
                stairwellAdapter.notifyDataSetChanged();
                stairRecycler.setNestedScrollingEnabled(false);
            }else{
                PrefsHelper.saveBoolean("isStairwellMode",false,context);
            }
        }else{
            // In create mode the cancel button is hidden, leaving the back button, which guards
            // unsaved floor changes.
            cancelButton.setVisibility(View.GONE);
        }
        collectStairDetails();
        refreshFloorView();
        Log.e("clickedCHID",challengeId);
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               // Read at click time, since a previous stairwell's save may have set it after this
               // screen opened.
               boolean isChallengeCreated=PrefsHelper.getFlag("isChallengeCreated",false,context);
                // Refills the detail lists from the database so the request carries the latest
                // scans.
                reloadFloors();
               if(stairwellMode){
                   String stairID="";
                   // In create mode the first save sends an empty challenge id; once a challenge
                   // exists, its stored id is sent instead.
                   if(!updateMode){
                       if(isChallengeCreated){
                           stairID=PrefsHelper.getString2("stair_challengeID","",context);
                       }
                   }else{
                       boolean isQRScanned=PrefsHelper.getFlag("isQRScanned",false,context);
                       boolean isFloorRemoveAdd=PrefsHelper.getFlag("isFloorAddRemove",false,context);
                       Log.e("sasd",isQRScanned+" "+isFloorRemoveAdd);
                       // With no scan and no floor change there is nothing to send, so the user is
                       // told the data is up to date.
                       if(!isQRScanned&&!isFloorRemoveAdd){
                           Toast.makeText(context, "Data Updated Successfully", Toast.LENGTH_SHORT).show();
                           return;
                       }else{
                           submitChallenge(challengeId);
                           // The flags are cleared when the server confirms the update.
                           return;
                       }
                   }
                   submitChallenge(stairID);
               } else{
                   String stairID="";
                   if(!updateMode){
                       stairwellLabel=PrefsHelper.getString2("stair_stairwellName","",context);
                       // Outside stairwell mode a new challenge is sent with an empty id.
                       submitChallenge(stairID);
                   }else{
                       boolean isQRScanned=PrefsHelper.getFlag("isQRScanned",false,context);
                       boolean isFloorRemoveAdd=PrefsHelper.getFlag("isFloorAddRemove",false,context);
                       // Unchanged update-mode data skips the network and returns to the challenge
                       // list.
                       if(!isQRScanned&&!isFloorRemoveAdd){
                           Intent i = new Intent(getApplicationContext(), ListOfChallenges.class);
                           i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                           startActivity(i);
                           AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                           return;
                       }else{
                           stairwellLabel=PrefsHelper.getString2("stair_stairwellName","",context);
                           submitFloors();
                           return;
                       }
                   }

               }
                // Reached only on the create-mode paths, since every update-mode branch returns
                // earlier.
                Log.e("floorDetails", floorDetails.toString());
                Log.e("StepsDetails", stepsDetails.toString());
                Log.e("QrCodeDetails", qrCodeDetails.toString());
                Log.e("buildingDetails", buildingDetails.toString());
            }

        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), ListOfChallenges.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                AssignQRCodeActivity3.this.overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }

        });
        stairwellNameView.setText(selectedStairwellName);
    }
    /**
     * Checks the camera permission with the application context.
     */
    private boolean hasCameraPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        return result == PackageManager.PERMISSION_GRANTED;
    }
    /**
     * Request code 20 is the one onRequestPermissionsResult matches.
     */
    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(AssignQRCodeActivity3.this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(AssignQRCodeActivity3.this, new String[]{Manifest.permission.CAMERA}, 20);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 20) {
            // An empty result array, as when the prompt is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Uses the floor saved by onFloorSelect, since the prompt result has no floor data
                // of its own.
                Intent i = new Intent(context, QRCodeScannerActivity.class);
                i.putExtra("floorNo", floorNo);
                i.putExtra("floorName", floorName);
                startActivityForResult(i, scanRequestCode);
                Log.e("Permission Granted", "Permission granted now you can scan qr code");
            } else {
                Toast.makeText(getApplicationContext(), "you just denied the camera permission", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Called by FloorAdapter when a floor is tapped; it stores the stairwell id in preferences,
     * then scans at once if the camera is allowed or asks for the permission first.
     */
    @Override
    public void onFloorSelect(int position, int floorNumber, String stairName, String qrCode, String metalColor, String stepsColor) {
        floorNo = floorNumber;
        // kept for the scan started after the permission prompt
        floorName = stairName;
        PrefsHelper.putString("selectedStairwellNo", stairwellId, context);
        if (hasCameraPermission()) {
            Intent i = new Intent(context, QRCodeScannerActivity.class);
            i.putExtra("floorNo", floorNumber);
            i.putExtra("floorName", stairName);
            startActivityForResult(i, scanRequestCode);
        } else {
            requestCameraPermission();
        }
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the foreground so the list matches the database after the
        // scanner or another screen has run.
        super.onResume();
        reloadFloors();
    }
    /**
     * Clears all six collections, then rebuilds them from the floors stored for the current
     * challenge and stairwell, reading columns by index: 1 floor number, 2 name, 3 selected, 4
     * steps-above colour, 5 QR value and 9 the last Floor argument. A row named Ground with QR
     * value abc adds "\"Ground\"" and "\"abc\"" to the detail lists. A new adapter is built on
     * every call that finds rows.
     */
    public void reloadFloors(){
        floorDetails.clear();
        stepsDetails.clear();
        qrCodeDetails.clear();
        floorNames.clear();
        qrCodeValues.clear();
        floorItems.clear();
        List<Floor> floors = new ArrayList<>();
        Cursor res=dbHelper.queryFloorsForStairwell(challengeId,stairwellId);
        // With zero rows the detail lists end empty and the recycler keeps whatever adapter it
        // already has.
        if(res.getCount()>0){
            while(res.moveToNext()){
                int floor_no = res.getInt(1);
                String floor_name = res.getString(2);
                String floor_selected = res.getString(3);
                String steps_above_colour = res.getString(4);
                String qrcode_value = res.getString(5);
                String steps_below= res.getString(6);
                String steps_below_color = res.getString(7);
                String steps_above= res.getString(8);

                floorDetails.add("\""+floor_name+"\"");
                stepsDetails.add("\""+steps_above_colour+"\"");
                qrCodeDetails.add("\""+qrcode_value+"\"");
                floorNames.add(floor_name);
                qrCodeValues.add(qrcode_value);
                floors.add(new Floor(floor_no, floor_name, floor_selected, steps_above_colour, qrcode_value, challengeId, stairwellId, selectedStairwellName, res.getInt(9)));
            }
            // floorItems now points at the same list the new adapter shows.
            floorItems=floors;
            qrCodeAdapter = new FloorAdapter(this, floors, this);
            qrCodesRecycler.setLayoutManager(new LinearLayoutManager(context));
            qrCodesRecycler.setAdapter(qrCodeAdapter);
            qrCodesRecycler.setNestedScrollingEnabled(false);
            qrCodeAdapter.notifyDataSetChanged();
        }
        // Closed on both paths, since the cursor is opened before the row-count check.
        res.close();
    }
    /**
     * Collects column 1 of every stairwell row in cursor order; with no rows it returns an empty
     * list.
     */
    public ArrayList<String>loadStairwellNames(){
        ArrayList<String>landmarks=new ArrayList<>();
        Cursor c=dbHelper.getAllStairwells();
        if(c.getCount()>0){
            while(c.moveToNext()){
                landmarks.add(c.getString(1));
            }
        }
        c.close();
        return landmarks;
    }
    /**
     * Walks i from current_count down to 1; each i above 1 computes a steps-below value of i minus
     * one, then the floors list is passed to insertFloors.
     */
    public void replaceFloors(int current_count,String stairwellNo){
            List<Floor> floors=new ArrayList<>();
            for(int i=current_count;i>=1;i--){
                 if(i==1){
                }
                else{
                    String steps_below=String.valueOf(i-1);
                }
            }
            dbHelper.insertFloors(floors);
    }
}
