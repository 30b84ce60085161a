/*
 * Lets the user pick a stairwell of a building, see its floors from the local StairwellDatabase,
 * scan or edit a QR code for each floor, and send the building, floor, step and QR data to a
 * server to create or update a challenge. onCreate reads the building fields from preferences and
 * selects the first stored stairwell. refreshFloorList and reloadFloors rebuild the shared string
 * lists and the adapter from database rows whenever the screen resumes, a scan returns, a
 * stairwell is chosen or Save is tapped. Floors of a challenge not yet saved are stored under the
 * challenge id "CREATE", and reads fall back to those rows when the current id has none;
 * saveChallenge and addFloor post the shared lists as strings, and a successful save stores the
 * returned id and marks the stairwell's rows with status "1".
 */
package com.campus.life.app.createChallenge;

import com.campus.life.app.R;

import app.db.StairwellDatabase;
import app.floor.Floor;
import app.floor.FloorEditDialog;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives row actions from QrCodeAdapter and stairwell picks from StairNameAdapter; both adapters
 * are built with this activity as their listener.
 */
public class AssignQRCodeActivity2 extends AppCompatActivity implements QrCodeAdapter.QrCodeActionListener , StairNameAdapter.StairNameSelectionListener {

    Button saveButton, homeButton, addFloorsButton;
    Button cancelButton;
    String riderId;
    Context context;
    LinearLayout container;

    /**
     * Unquoted floor names, rebuilt in cursor order by each list reload; the whole list goes to
     * FloorEditDialog and its first entry to AddFloorActivity.
     */
    ArrayList<String> floorNames = new ArrayList<>();
    /**
     * Floor numbers as strings, parallel to floorNames; only index 0 is read, by the add-floors
     * button.
     */
    ArrayList<String> floorNos = new ArrayList<>();
    int floorCount;
    /**
     * Id of the challenge being edited, read from preferences in update mode, or else the "CREATE"
     * marker that new floor rows are stored under.
     */
    String challengeId;

    RecyclerView qrRecyclerView;
    QrCodeAdapter floorAdapter;
    StairwellDatabase dbHelper;
    /**
     * Read from preferences in onCreate before that method writes true to the same key, so a first
     * launch can see false while later launches see true.
     */
    boolean isStairwellMode;
    List<Floor> floorList;

    /**
     * Eight quoted building fields from preferences, filled once in onCreate and never cleared, so
     * every request sends the same value.
     */
    ArrayList<String> buildingDetails;
    /**
     * Quoted floor names; with stepsDetails and qrCodeDetails this makes three lists of equal
     * length, one entry per database row, sent as request parameters through ArrayList.toString.
     */
    ArrayList<String> floorDetails;
    /**
     * Holds the steps-above column of each floor; steps below is kept only in the Floor objects.
     */
    ArrayList<String> stepsDetails;
    ArrayList<String> qrCodeDetails;
    int stairwellCount;
    String stairwellName;
    /**
     * Taken from the "updateStair" preference; decides where challengeId comes from, the first
     * button label and which save branch runs.
     */
    boolean isUpdate;
    /**
     * Set to the tapped floor number when a scan starts; refreshFloorList uses a local of the same
     * name and leaves this field alone.
     */
    int floorNo;
    /**
     * Code used to start the scanner; onActivityResult reloads only for this code.
     */
    int requestCode = 10;
    RecyclerView stairRecyclerView;
    StairNameAdapter stairwellAdapter;
    TextView stairwellNameView;
    String selectedStairwellName, selectedStairwellId;
    ArrayList<String> stairwellNames = new ArrayList<>();
    ArrayList<String> qrValues = new ArrayList<>();
    /**
     * Static, so one queue serves every instance of this activity; it is built from the
     * application context, so it keeps no reference to an activity.
     */
    private static RequestQueue saveQueue;

    @Override
    public void onQrCodeSelect(int position, int no, String floorName, String stepsBelow, String stepsAbove, String qrcode) {

        floorNo = no;
        refreshFloorList();

        // These are written before the permission check, so preferences hold the tapped row even
        // when the scanner does not open.
        PrefsHelper.putString("adapterPosition", position + "", context);
        PrefsHelper.putString("clickedFloorName", floorName, context);
        PrefsHelper.putString("clickedStepsAbove", stepsAbove, context);
        PrefsHelper.putString("selectedStairwellNo", selectedStairwellId, context);
        PrefsHelper.putString("selectedStairwellName", selectedStairwellName,
                context);

        if (hasCameraPermission()) {

            Intent intent = new Intent(context, QRCodeScannerActivity.class);
            intent.putExtra("floorNo", no);
            intent.putExtra("floorName", floorName);

            startActivityForResult(intent, requestCode);

        } else {
            requestCameraPermission();
        }

    }

    @Override
    public void onQrCodeEdit(int position, int number, String fName, String steps, String stepsAbove, String qrCode) {
        refreshFloorList();
        PrefsHelper.putString("adapterPosition", position + "", context);
        PrefsHelper.putString("clickedFloorName", fName, context);
        PrefsHelper.putString("clickedStepsAbove", stepsAbove, context);
        PrefsHelper.putString("selectedStairwellNo", selectedStairwellId, context);
        PrefsHelper.putString("selectedStairwellName", selectedStairwellName,
                context);
        Log.e("position", position + "");
        FloorEditDialog floorEditDialog = FloorEditDialog.newInstance(position, floorList, floorAdapter,
                number, fName, steps, stepsAbove, floorNames, selectedStairwellName, challengeId, qrCode);
        floorEditDialog.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
    }

    @Override
    public void onQrCodeDelete(int position, int number, String fName, String steps, String stepsAbove, String qrCode) {
        refreshFloorList();
        FloorEditDialog floorEditDialog = FloorEditDialog.newInstance(position, floorList, floorAdapter,
                number, fName, steps, stepsAbove, floorNames, selectedStairwellName, challengeId, qrCode);
        floorEditDialog.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            refreshFloorList();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_qrcode2);

        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.color7));
        }
        context = AssignQRCodeActivity2.this;

        dbHelper = new StairwellDatabase(context);
        container = findViewById(R.id.linearLayout);
        saveButton = findViewById(R.id.btn_save);
        addFloorsButton = findViewById(R.id.addflors);

        buildingDetails = new ArrayList<>();
        floorDetails = new ArrayList<>();
        stepsDetails = new ArrayList<>();
        qrCodeDetails = new ArrayList<>();

        riderId = PrefsHelper.getString2("riderID", "cykul", context);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setVisibility(View.GONE);
        homeButton = findViewById(R.id.btnHome);
        stairwellNameView = findViewById(R.id.tv_stairwell_name);
        stairwellNameView.bringToFront();

        floorCount = getIntent().getIntExtra("floorCount", 0);
        Log.e("stairwellCount", stairwellCount + "");
        // Read before the write of true further down, so this instance keeps the previously stored
        // value.
        isStairwellMode = Boolean.valueOf(PrefsHelper.getFlag("isStairwellMode", false, getApplicationContext()));

        isUpdate = Boolean.valueOf(PrefsHelper.getBoolean2("updateStair", false, getApplicationContext()));

        // In update mode the id comes from preferences, empty if none is stored; otherwise
        // "CREATE" is used and written to the same key, overwriting any id an earlier update left
        // there.
        if (isUpdate) {
            challengeId = PrefsHelper.getString2("stairUpdate_chID", "", getApplicationContext());
        }else{
            challengeId = "CREATE";
            PrefsHelper.putString("stairUpdate_chID", "CREATE", getApplicationContext());
        }

        stairwellCount = dbHelper.countStairwells();
        stairwellNames = loadStairwellNames();
        if (isUpdate) {
            saveButton.setText("Update");
        }

        // Index 0 needs at least one stairwell in the database; with none, get throws. The first
        // stored stairwell becomes the selection and its id is looked up by name.
        selectedStairwellName = stairwellNames.get(0);
        selectedStairwellId = dbHelper.getStairwellId(selectedStairwellName);
        stairwellCount = dbHelper.countStairwells();

        saveButton.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        PrefsHelper.saveBoolean("isStairwellMode", true, context);

        // RecyclerView setup
        if (stairwellNames.size() > 1) {
            // The horizontal picker appears only with two or more stairwells; with one,
            // stairwellAdapter stays null and onNameSelect is never called, since only that
            // adapter calls it.
            stairRecyclerView = findViewById(R.id.stairRcv);
            stairRecyclerView.setVisibility(View.VISIBLE);
            stairwellAdapter = new StairNameAdapter(this, stairwellNames, this);
            stairRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            stairRecyclerView.setAdapter(stairwellAdapter);
            stairwellAdapter.notifyDataSetChanged();
            stairRecyclerView.setNestedScrollingEnabled(false);
        }

        selectedStairwellName = stairwellNames.get(0);
        selectedStairwellId = dbHelper.getStairwellId(selectedStairwellName);
        stairwellName = selectedStairwellName;

        qrRecyclerView = findViewById(R.id.rv_qrcodes);
        // Starts empty; each list reload replaces it with a new list.
        floorList = new ArrayList<>();
        floorList.clear();

        // Must run only once per instance, because it appends; a second call would add another
        // eight entries.
        loadStairwellDetails();

        addFloorsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(context, AddFloorActivity.class);
                // Uses the first floor of the current list, so a tap needs at least one loaded
                // floor; an empty list makes get(0) throw. floorCount is sent as an empty string.
                intent.putExtra("floorNo", floorNos.get(0).toString());
                intent.putExtra("showradio", "yes");
                intent.putExtra("floorName", floorNames.get(0).toString());
                intent.putExtra("floorCount", "");
                intent.putExtra("selectedStairwellNo", selectedStairwellId);
                intent.putExtra("selectedStairwellName", selectedStairwellName);
                startActivity(intent);
            }
        });


        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Set by a successful saveChallenge and cleared by a failed one; for a new
                // challenge it tells whether the server has already issued an id.
                boolean isChallengeCreated = Boolean.valueOf(PrefsHelper.getFlag("isChallengeCreated", false, context));
                String chettlengeID = "";

                // Rebuilds the lists from the database before sending: rows under challengeId when
                // there are any, otherwise the "CREATE" rows, so the parameters match what is
                // stored.
                if (dbHelper.countFloorsInStairwell(selectedStairwellName, selectedStairwellId, challengeId) > 0) {
                    refreshFloorList();
                } else {
                    reloadFloors("CREATE");
                }

                // Check if stairwell mode is active
                if (isStairwellMode) {
                    // In stairwell mode an update always saves to challengeId; the scan and
                    // add/remove flags only decide whether they are reset afterwards.
                    if (isUpdate) {
                        boolean isQRScanned = Boolean.valueOf(PrefsHelper.getFlag("isQRScanned", false, context));
                        boolean isFloorAddRemove = Boolean.valueOf(PrefsHelper.getFlag("isFloorAddRemove", false, context));
                        Log.e("sasd", isQRScanned + " "+isFloorAddRemove);
                        if (isQRScanned || isFloorAddRemove) {
                            saveChallenge(challengeId);

                            PrefsHelper.saveBoolean("isQRScanned", false, context);
                            PrefsHelper.saveBoolean("isFloorAddRemove", false, context);
                        } else {
                            saveChallenge(challengeId);
                        }
                    } else {
                        // A new challenge sends the id stored by an earlier successful save, so a
                        // second tap updates that challenge; before the first success it sends an
                        // empty id.
                        if (isChallengeCreated){
                            chettlengeID = PrefsHelper.getString2("stair_challengeID", "", context);
                        }
                        saveChallenge(chettlengeID);
                    }
                } else {
                    // Outside stairwell mode an update posts through addFloor only when a QR code
                    // was scanned or a floor added or removed; otherwise the tap sends nothing.
                    if (isUpdate) {
                        boolean isQRScanned = Boolean.valueOf(PrefsHelper.getFlag("isQRScanned", false, context));
                        boolean isFloorAddRemove = Boolean.valueOf(PrefsHelper.getFlag("isFloorAddRemove", false, context));

                        if (isQRScanned || isFloorAddRemove) {
                            stairwellName = PrefsHelper.getString2("stair_stairwellName", "", context);
                            addFloor();
                            PrefsHelper.saveBoolean("isQRScanned", false, context);
                            PrefsHelper.saveBoolean("isFloorAddRemove", false, context);
                        } else {
                            return;
                        }
                    } else {
                        // This name comes from preferences, but saveChallenge sends
                        // selectedStairwellName, so the value here is used only if addFloor runs
                        // later.
                        stairwellName = PrefsHelper.getString2("stair_stairwellName", "", context);
                        saveChallenge(chettlengeID);
                    }
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes with result code 1, which is neither RESULT_OK nor RESULT_CANCELED.
                setResult(1);
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
        stairwellNameView.setText(selectedStairwellName);
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen, including from AddFloorActivity or the scanner,
        // so new rows show without a manual refresh.
        super.onResume();
        refreshFloorList();
    }

    /**
     * Posts the current lists to Config.addFloorUrl with challengeId and the stairwellName field.
     * Unlike saveChallenge it builds a new request queue on each call and sends the rider under
     * "rider_id". On a "true" response it shows the server's resultStatus text, otherwise the
     * response value itself.
     */
    private void addFloor() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            // The spinner is dismissed on every outcome: success, parse failure and network error.
            final ProgressDialog mDialog = new ProgressDialog(context);//default style - spinner
            mDialog.setMessage("Please wait...");
            mDialog.show();
            RequestQueue requestQueue = Volley.newRequestQueue(context);
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.addFloorUrl,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            try {
                                mDialog.dismiss();
                                Log.e("Add Floor", "" + response);
                                JSONObject job = new JSONObject(response);
                                String status = job.getString("response");
                                String resultStatus = job.getString("resultStatus");

                                if (status.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, resultStatus, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                mDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", challengeId);
                    params.put("rider_id", riderId);
                    // ArrayList.toString joins the already-quoted entries with ", " inside
                    // brackets, so two floors named Ground and First become ["Ground", "First"], a
                    // JSON-style array string.
                    params.put("BuildingDetails", buildingDetails.toString());
                    params.put("floorDetails", floorDetails.toString());
                    params.put("StepsDetails", stepsDetails.toString());
                    params.put("QrCodeDetails", qrCodeDetails.toString());
                    params.put("stairwellID", selectedStairwellId);
                    params.put("stairwellName", stairwellName);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(context);
        }


    }

    /**
     * Posts the building, floor, step and QR lists to Config.createChallengeUrl for the given id.
     * On a "true" response it stores the returned challengeID and sets isChallengeCreated, shows a
     * confirmation, and marks the stairwell's rows with status "1" so onNameSelect later labels
     * the button Update.
     */
    private void saveChallenge(final String chettlengeID) {

        if (NetworkUtil.isNetworkAvailable(this)) {


            final ProgressDialog mDialog = new ProgressDialog(this);//default style - spinner
            mDialog.setMessage("Please wait...");
            mDialog.show();
            // The shared queue is created on first use and reused by every later save.
            if (saveQueue == null) {
                saveQueue = Volley.newRequestQueue(getApplicationContext());
            }
            RequestQueue requestQueue = saveQueue;
            StringRequest postRequest = new StringRequest(Request.Method.POST, Config.createChallengeUrl,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            try {
                                mDialog.dismiss();
                                Log.e("createChallenge", "" + response);
                                JSONObject job = new JSONObject(response);
                                String status = job.getString("response");

                                if (status.equalsIgnoreCase("true")) {

                                    String newChallengeID = job.getString("challengeID");
                                    PrefsHelper.putString("stair_challengeID", newChallengeID, context);
                                    PrefsHelper.saveBoolean("isChallengeCreated", true, context);
                                    Log.e("newChallengeID", newChallengeID);
                                    // Rows are counted under the id just returned; if any exist
                                    // they are marked under that id, otherwise the "CREATE" rows
                                    // are marked, which covers a first save whose floors were
                                    // stored before an id existed.
                                    int count = dbHelper.countFloorsInStairwell(selectedStairwellName, selectedStairwellId, newChallengeID);
                                    Log.e("newChallengeIDASD", challengeId);
                                    if (count > 0) {
                                        dbHelper.updateStatus(selectedStairwellName, "1", selectedStairwellId, newChallengeID);
                                        AlertDialog.Builder ab = new AlertDialog.Builder(context);
                                        ab.setMessage("Data Updated Sucessfully");
                                        ab.setCancelable(false);
                                        ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        AlertDialog alertDialog = ab.create();
                                        alertDialog.show();
                                    } else {
                                        Dialog alertDialog;
                                        // The button label, not isUpdate, picks the wording, so
                                        // after any successful save the next message says updated,
                                        // because the label has become "Update".
                                        if (saveButton.getText().toString().equalsIgnoreCase("update")) {
                                            AlertDialog.Builder ab = new AlertDialog.Builder(context);
                                            ab.setMessage("Data Updated Sucessfully");
                                            ab.setCancelable(false);
                                            ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });
                                            alertDialog = ab.create();
                                        } else {
                                            AlertDialog.Builder ab = new AlertDialog.Builder(context);
                                            ab.setMessage("Data Saved Sucessfully");
                                            ab.setCancelable(false);
                                            ab.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();

                                                }
                                            });
                                            alertDialog = ab.create();
                                        }

                                        alertDialog.show();

                                        dbHelper.updateStatus(selectedStairwellName, "1", selectedStairwellId, "CREATE");
                                    }
                                    // All three branches set the label to "Update", so after one
                                    // success further taps read as updates.
                                    if (isStairwellMode) {
                                        if (isUpdate) {

                                            saveButton.setText("Update");
                                            job.getString("resultStatus");

                                        } else {
                                            saveButton.setText("Update");
                                        }

                                    } else {
                                        saveButton.setText("Update");
                                    }

                                } else {
                                    // Any other status clears isChallengeCreated, so the next
                                    // new-challenge save sends an empty id again, and the raw
                                    // status is shown.
                                    PrefsHelper.saveBoolean("isChallengeCreated", false, context);
                                    Toast.makeText(context, status, Toast.LENGTH_SHORT).show();

                                }

                            } catch (Exception e) {
                                // Any exception, including a key missing from the JSON, also
                                // clears the flag and shows the generic error message.
                                PrefsHelper.saveBoolean("isChallengeCreated", false, context);
                                mDialog.dismiss();
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("err", "" + error.getMessage());
                            Toast.makeText(getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG).show();
                            mDialog.dismiss();
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params;
                    params = new HashMap<>();
                    params.put("BuildingDetails", buildingDetails.toString());
                    params.put("floorDetails", floorDetails.toString());
                    params.put("StepsDetails", stepsDetails.toString());
                    params.put("QrCodeDetails", qrCodeDetails.toString());
                    params.put("stairwellID", selectedStairwellId);
                    // Trimmed here, while addFloor sends its stairwell name untrimmed.
                    params.put("stairwellName", selectedStairwellName.trim());
                    params.put("challengeID", chettlengeID);
                    // Here the rider goes under "riderID", not the "rider_id" key addFloor uses.
                    params.put("riderID", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(postRequest);
            postRequest.setRetryPolicy(new DefaultRetryPolicy(
                    0,
                    -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            postRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetwork(this);
        }

    }

    /**
     * Appends eight building fields from preferences, each in double quotes, in the fixed order
     * country, state, city, locality, community, blocks, stairwell, floor count; a missing key
     * adds an empty quoted entry.
     */
    private void loadStairwellDetails() {

        String stair_country = PrefsHelper.getString2("stair_country", "", context);
        String stair_state = PrefsHelper.getString2("stair_state", "", context);
        String stair_city = PrefsHelper.getString2("stair_city", "", context);
        String stair_locality = PrefsHelper.getString2("stair_locality", "", context);
        String stair_community = PrefsHelper.getString2("stair_community", "", context);
        String stair_blocks = PrefsHelper.getString2("stair_blocks", "", context);
        String stair_stairwell = PrefsHelper.getString2("stair_stairwell", "", context);
        String stair_floorCount = PrefsHelper.getString2("stair_floorCount", "", context);


        buildingDetails.add("\"" + stair_country + "\"");
        buildingDetails.add("\"" + stair_state + "\"");
        buildingDetails.add("\"" + stair_city + "\"");
        buildingDetails.add("\"" + stair_locality + "\"");
        buildingDetails.add("\"" + stair_community + "\"");
        buildingDetails.add("\"" + stair_blocks + "\"");
        buildingDetails.add("\"" + stair_stairwell + "\"");
        buildingDetails.add("\"" + stair_floorCount + "\"");


    }

    /**
     * Checked against the application context; permission state is the same for the whole app.
     */
    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        // The permission request uses code 20, separate from the scanner's request code 10.
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                20);

    }

    /**
     * Clears all six string lists, reads rows for the selected stairwell under challengeId, or
     * under "CREATE" when none exist there, and rebuilds the lists and a new Floor list in cursor
     * order. It then swaps in a fresh QrCodeAdapter, clearing the old list first, so anything
     * still holding that list sees it empty.
     */
    public void refreshFloorList() {
        qrValues.clear();
        floorDetails.clear();
        floorNames.clear();
        floorNos.clear();
        stepsDetails.clear();
        qrCodeDetails.clear();
        List<Floor> floors = new ArrayList<>();
        Cursor cursor;
        int count = dbHelper.countFloorsInStairwell(selectedStairwellName, selectedStairwellId, challengeId);
        if (count > 0) {
            cursor = dbHelper.queryFloorsDescending(selectedStairwellId, challengeId);
        } else {
            cursor = dbHelper.queryFloorsDescending(selectedStairwellId, "CREATE");
        }
        if (cursor.getCount() <= 0) {
            cursor.close();

        } else {
            while (cursor.moveToNext()) {
                // Column 0 is skipped; columns 1 to 9 map in order to number, name, steps below,
                // steps above, QR code, challenge id, stairwell id, stairwell name and status.
                // This local floorNo shadows the field.
                int floorNo = cursor.getInt(1);
                String floorName = cursor.getString(2);
                String stepsBelow = cursor.getString(3);
                String stepsAbove = cursor.getString(4);
                String qrCode = cursor.getString(5);
                String challengeID = cursor.getString(6);
                String stairwellID = cursor.getString(7);
                String stairwellName = cursor.getString(8);
                int itemStatus = cursor.getInt(9);


                // Quotes are added so each list's toString yields quoted entries; floorNames and
                // qrValues keep the bare values.
                floorDetails.add("\"" + floorName + "\"");
                floorNames.add(floorName);
                floorNos.add(String.valueOf(floorNo));

                stepsDetails.add("\"" + stepsAbove + "\"");
                qrCodeDetails.add("\"" + qrCode + "\"");
                qrValues.add(qrCode);


                Floor floor = new Floor(floorNo, floorName, stepsBelow, stepsAbove, qrCode, challengeID, stairwellID, stairwellName, itemStatus);
                floors.add(floor);
            }


        }

        // Update the data for the adapter
        floorList.clear();
        // Clearing before reassigning empties the list object the previous adapter and any open
        // FloorEditDialog were given.
        floorList = floors;
        floorAdapter = new QrCodeAdapter(AssignQRCodeActivity2.this, floorList, AssignQRCodeActivity2.this);

        // The layout manager and adapter are set again on each reload, because a new adapter
        // instance is made every time.
        qrRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        qrRecyclerView.setAdapter(floorAdapter);
        qrRecyclerView.setNestedScrollingEnabled(false);
        floorAdapter.notifyDataSetChanged();
        cursor.close();
    }

    /**
     * Same rebuild as refreshFloorList but for exactly the challenge id given, with no fallback;
     * callers pass "CREATE" when the current id has no rows.
     */
    public void reloadFloors(String challengeID) {
        qrValues.clear();
        floorDetails.clear();
        floorNames.clear();
        stepsDetails.clear();
        floorNos.clear();
        qrCodeDetails.clear();
        List<Floor> floors = new ArrayList<>();
        Cursor cursor;

        cursor = dbHelper.queryFloorsDescending(selectedStairwellId, challengeID);


        if (cursor.getCount() <= 0) {
            cursor.close();

        } else {
            while (cursor.moveToNext()) {
                int floorNo = cursor.getInt(1);
                String floorName = cursor.getString(2);
                String stepsBelow = cursor.getString(3);
                String stepsAbove = cursor.getString(4);
                String qrCode = cursor.getString(5);
                String challengeID1 = cursor.getString(6);
                String stairwellID = cursor.getString(7);
                String stairwellName = cursor.getString(8);
                int itemStatus = cursor.getInt(9);


                floorDetails.add("\"" + floorName + "\"");
                floorNames.add(floorName);
                floorNos.add(String.valueOf(floorNo));

                stepsDetails.add("\"" + stepsAbove + "\"");
                qrCodeDetails.add("\"" + qrCode + "\"");
                qrValues.add(qrCode);


                Floor floor = new Floor(floorNo, floorName, stepsBelow, stepsAbove, qrCode, challengeID1, stairwellID, stairwellName, itemStatus);
                floors.add(floor);
            }


        }

        // Update the data for the adapter
        floorList.clear();
        floorList = floors;
        floorAdapter = new QrCodeAdapter(AssignQRCodeActivity2.this, floorList, AssignQRCodeActivity2.this);

        qrRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        qrRecyclerView.setAdapter(floorAdapter);
        qrRecyclerView.setNestedScrollingEnabled(false);
        floorAdapter.notifyDataSetChanged();
        cursor.close();
    }

    /**
     * Returns the names from column 1 of every stairwell row, in cursor order; an empty table
     * yields an empty list.
     */
    public ArrayList<String> loadStairwellNames() {

        ArrayList<String> stairwellNames = new ArrayList<>();
        Cursor cursor = dbHelper.getAllStairwells();
        if (cursor.getCount() <= 0) {
            cursor.close();
        } else {

            while (cursor.moveToNext()) {
                String stairwellNameCursor = cursor.getString(1);
                stairwellNames.add(stairwellNameCursor);

            }
            cursor.close();
        }
        return stairwellNames;
    }

    @Override
    public void onNameSelect(int position, String stairName) {
        selectedStairwellName = stairName;
        selectedStairwellId = dbHelper.getStairwellId(selectedStairwellName);

        // Defaults to 0 and is read under whichever id the list is loaded from, so a stairwell
        // saved before an id existed is judged by its "CREATE" rows.
        int status = 0;
        int count = dbHelper.countFloorsInStairwell(selectedStairwellName, selectedStairwellId, challengeId);
        if (count > 0) {
             status = dbHelper.getFloorStatus(selectedStairwellName, selectedStairwellId, challengeId);
            refreshFloorList();
        } else {
             status = dbHelper.getFloorStatus(selectedStairwellName, selectedStairwellId, "CREATE");
            reloadFloors("CREATE");
        }
        if (status == 1) {
            saveButton.setText("Update");

        } else {
            saveButton.setText("Save");
        }

        stairwellNameView.setText(stairName);

        // Redraws the picker for the new choice; stairwellAdapter is non-null here because only
        // that adapter calls this method.
        stairwellAdapter.notifyDataSetChanged();

        // Update the selected stairwell name in the TextView
        stairwellNameView.setText(selectedStairwellName);



    }
}
