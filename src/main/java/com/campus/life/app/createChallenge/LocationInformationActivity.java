/*
 * Collects a building's location and its stairwells with floor counts, keeps them in the local
 * stairwell database and, when editing an existing challenge, posts them to the server. In create
 * mode, typing a count into the stairwell field rebuilds rows SW1..SWn, and Continue checks floor
 * counts, rewrites the stored stairwells and floors, then opens AssignQRCodeActivity2. Update mode
 * is chosen by the "updateStair" preference; the fields are filled from the intent and the rows
 * from the database. In that mode Save and Next post through submitLocationInfo, whose success
 * handler rewrites the local records, and Next then opens the QR screen. Deleting a row goes
 * through a confirm dialog and a server call, with pendingDeleteLabel carrying the row's label
 * into the response handler.
 */
package com.campus.life.app.createChallenge;

import app.db.StairwellDatabase;
import app.dialog.CityPickerDialog;
import app.floor.Floor;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the adapter's StairwellActionListener, so a row action arrives in onStairwellSelect
 * and leads to the delete dialog.
 */
public class LocationInformationActivity extends AppCompatActivity implements StairwellAdapter.StairwellActionListener {
    Context context;
    EditText countryInput, stateInput, cityInput, localityInput, communityInput, blocksInput, stairwellCountInput;
    Button continueButton, saveButton, nextButton;
    LinearLayout updateLayout;
    /**
     * countryName and stateName start as empty strings because the country picker receives them
     * before anything is saved. The other strings stay null until saveLocationFields copies the
     * inputs. Save and Next run that copy through validateLocationFields just before passing these
     * fields to submitLocationInfo.
     */
    String countryName = "", stateName = "", cityName, localityName, communityName, blocksName, stairwellCountText, challengeId, riderId;
    int floorCount = 0, stairwellCount = 0;
    /**
     * Set true by Next and false by Save; the submit response handler reads it to choose between
     * opening the QR screen and only showing the server message.
     */
    boolean proceedToQrFlag = false;
    RecyclerView stairwellRecycler;
    /**
     * Sent as stairwellNameDetails and stairwellIDDetails through List.toString. With quoted items
     * such as "SW1" and "3", the text is ["SW1", "3"]. The ID list holds floor counts when filled
     * from the rows, but descriptions when filled by loadStairwells.
     */
    ArrayList<String> stairwellNames = new ArrayList<>();
    ArrayList<String> stairwellIds = new ArrayList<>();
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    ImageView addStairwellButton;
    NestedScrollView scrollView;
    StairwellAdapter stairwellAdapter;
    /**
     * When true, edits to the stairwell count field no longer rebuild the rows, so rows loaded
     * from the database or added one by one keep their names.
     */
    boolean updateStairMode;
    StairwellDatabase stairwellDb;
    ArrayList<String> pendingStairwellNames = new ArrayList<>(), pendingStairwellFloors = new ArrayList<>();
    /**
     * Rows shown in the recycler, one Floor of label, description and floor count per stairwell.
     * loadStairwells replaces it, the count watcher rebuilds it, the add button appends to it and
     * a confirmed delete removes from it.
     */
    List<Floor> stairwells = new ArrayList<>();
    String stairwellNameValue;
    int stairwellAddedFlag = 0;
    /**
     * Holds the label chosen in the delete dialog until the server answers, because the response
     * lambda gets only the response text.
     */
    String pendingDeleteLabel;

    /**
     * Copies all seven inputs into the member fields and stores each under a "stair_" preference
     * key. It returns true in every case, so validateLocationFields' result depends only on its
     * empty-field checks.
     */
    private boolean saveLocationFields(int stairwellCount) {
        countryName = countryInput.getText().toString();
        stateName = stateInput.getText().toString();
        cityName = cityInput.getText().toString();
        localityName = localityInput.getText().toString();
        communityName = communityInput.getText().toString();
        blocksName = blocksInput.getText().toString();
        stairwellCountText = stairwellCountInput.getText().toString();

        PrefsHelper.putString("stair_country", countryName, getApplicationContext());
        PrefsHelper.putString("stair_state", stateName, getApplicationContext());
        PrefsHelper.putString("stair_city", cityName, getApplicationContext());
        PrefsHelper.putString("stair_locality", localityName, getApplicationContext());
        PrefsHelper.putString("stair_community", communityName, getApplicationContext());
        PrefsHelper.putString("stair_blocks", blocksName, getApplicationContext());
        PrefsHelper.putString("stair_stairwell", stairwellCountText, getApplicationContext());
        PrefsHelper.putString("stair_stairwellName", stairwellNameValue, getApplicationContext());

        return true;
    }

    /**
     * Shows a confirmation that can only be closed with Yes or No. Only Yes sends the delete
     * request, and the row itself stays until the server answers.
     */
    private void showDeleteStairwellDialog(String label, String number, String stairwellID) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LocationInformationActivity.this);
        alertDialog.setMessage("Are you sure you want to delete this Stairwell: " + label + " ?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The challenge id is read again from the launching intent, so the delete uses the
                // same "clickedChallengeID" extra that update mode loads.
                challengeId = getIntent().getStringExtra("clickedChallengeID");
                // The row is removed from the local list only once the server confirms the delete.
                pendingDeleteLabel = label;
                deleteStairwell(stairwellID, challengeId);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.create().show();
    }

    /**
     * Checks the seven inputs in screen order and stops at the first empty one, focusing it and
     * showing its error, so only one error is shown at a time. When all are filled, it saves them
     * through saveLocationFields and returns true.
     */
    private boolean validateLocationFields() {
        // The count is parsed before any check runs, so the stairwellCount field is updated even
        // when a later field is empty.
        String stairwellCountText = stairwellCountInput.getText().toString();
        if (!stairwellCountText.isEmpty())
            stairwellCount = Integer.parseInt(stairwellCountText);

        if (countryInput.getText().toString().isEmpty()) {
            countryInput.requestFocus();
            countryInput.setError("Please enter country");
            return false;
        } else if (stateInput.getText().toString().isEmpty()) {
            stateInput.requestFocus();
            stateInput.setError("Please enter state");
            return false;
        } else if (cityInput.getText().toString().isEmpty()) {
            cityInput.requestFocus();
            cityInput.setError("Please enter city");
            return false;
        } else if (localityInput.getText().toString().isEmpty()) {
            localityInput.requestFocus();
            localityInput.setError("Please enter locality");
            return false;
        } else if (communityInput.getText().toString().isEmpty()) {
            communityInput.requestFocus();
            communityInput.setError("Please enter community/Building name");
            return false;
        } else if (blocksInput.getText().toString().isEmpty()) {
            blocksInput.requestFocus();
            blocksInput.setError("Please enter blocks");
            return false;
        } else if (stairwellCountInput.getText().toString().isEmpty()) {
            stairwellCountInput.requestFocus();
            stairwellCountInput.setError("Please enter stairwell");
            return false;
        } else return saveLocationFields(stairwellCount);
    }

    /**
     * Scrolls the page to the bottom about 100 ms after the call, so a row that was just added has
     * time to be laid out before fullScroll measures the content.
     */
    private void scrollDownDelayed() {
        // The Handler is bound to the calling thread's looper, which here is the UI thread, so the
        // posted scroll runs on the UI thread even though the wait happens on a background thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // If the sleep is interrupted, the exception is ignored and the scroll is
                    // still posted.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
                handler.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN); // HERE SET THE SCROLLING POSITION
                    }
                });
            }
        }).start();
    }

    /**
     * Posts the challenge and stairwell ids to the delete endpoint. On success it removes the
     * matching row locally; on failure it sends the user back to the challenge list. When there is
     * no network nothing happens and no message is shown.
     */
    public void deleteStairwell(String stairwellID, String challengeID) {
        if (NetworkUtil.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.deleteStairwellUrl,
                    (Response.Listener<String>) response -> {
                        try {
                            // The dialog is closed first inside the try, so it also closes when
                            // the response is not valid JSON and the catch only prints the stack
                            // trace.
                            progressDialog.dismiss();
                            Log.e("Delete Stairwell", response);
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("response");
                            String message = jsonObject.getString("message");
                            // The server reports success as the string "true" in the "response"
                            // key, compared without regard to case; "message" is shown as the
                            // toast on failure.
                            if (code.equalsIgnoreCase("true")) {
                                Toast.makeText(this, "Removed stairwell Successfully!", Toast.LENGTH_SHORT).show();
                                // Only the first stairwell whose label matches is removed.
                                for (int i = 0; i < stairwells.size(); i++) {
                                    if (stairwells.get(i).getLabel().equals(pendingDeleteLabel)) {
                                        stairwells.remove(i);
                                        break;
                                    }
                                }
                                stairwellAdapter.notifyDataSetChanged();
                                // The count field is set to the new row count. In update mode the
                                // watcher ignores this change, so the remaining rows keep their
                                // labels; otherwise the watcher would rebuild rows SW1..SWn from
                                // the new number.
                                stairwellCountInput.setText("" + stairwells.size());
                            } else {
                                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                                // An unsuccessful delete sends the user back to the challenge
                                // list, and the row stays in the local list.
                                startActivity(new Intent(getApplicationContext(), ListOfChallenges.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }, error -> {
                // A network or server error only closes the dialog and logs. The user gets no
                // toast and the row stays in the list.
                progressDialog.dismiss();
                Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
            }) {
                @Override
                protected Map<String, String> getParams() {

                    //creating parameters
                    Map<String, String> params = new HashMap<>();

                    //adding parameters to send
                    params.put("challengeID", challengeID);
                    params.put("stairwellID", stairwellID);
                    // whichapp is taken from the organization string resource, the same value
                    // submitLocationInfo sends.
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("params", params.toString());
                    //returning parameters
                    return params;
                }
            };

            //Adding the string request to the queue
            requestQueue.add(stringRequest);
            // The retry policy and caching are set on the request after it has been added to the
            // queue; the policy uses a timeout of 0 and a retry count of -1.
            int socketTimeout = 0;//0 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(true);
        }
    }

    /**
     * Rebuilds the rows from the grouped stairwell records stored for challengeId and fills both
     * name lists with quoted values. The list and adapter are replaced only when the query returns
     * rows; an empty result leaves the current rows and adapter as they were.
     */
    public void loadStairwells() {
        stairwellNames.clear();
        stairwellIds.clear();
        List<Floor> items = new ArrayList<>();
        Cursor res = stairwellDb.getGroupedStairwells(challengeId);
        if (res.getCount() > 0) {
            while (res.moveToNext()) {
                // Columns are read by position, so this relies on the cursor from
                // getGroupedStairwells keeping the label at 6, description at 7, flag id at 8 and
                // single-floor value at 9.
                String floorLabel = res.getString(6), flagID = res.getString(8), isSingleFloor = res.getString(9);
                String description = res.getString(7);
                // This local shadows the field: it is the number of stored floors for this
                // stairwell, counted by label and description, and becomes the row's floor count.
                int stairwellCount = stairwellDb.countFloors(floorLabel, description);
                // The lists get the untrimmed values in quotes, while the Floor row gets trimmed
                // ones.
                stairwellNames.add("\"" + flagID + "\"");
                stairwellIds.add("\"" + description + "\"");
                items.add(new Floor(flagID.trim(), description.trim(), stairwellCount));
            }
            stairwells.clear();
            stairwells = items;
            stairwellAdapter = new StairwellAdapter(context, items, this);
            stairwellRecycler.setLayoutManager(new LinearLayoutManager(LocationInformationActivity.this, RecyclerView.VERTICAL, false));
            stairwellRecycler.setAdapter(stairwellAdapter);
            stairwellAdapter.notifyDataSetChanged();
            stairwellRecycler.setNestedScrollingEnabled(false);
        }
        // The cursor is closed on both paths, including when it held no rows.
        res.close();
    }

    /**
     * Writes one floor record per level from the top down, all with status "CREATE" and the "Click
     * Here To Assign" placeholder. For floorcount 3: floor 3 gets label "2", height "20",
     * reference "0"; floor 2 gets "1", "20", "20"; floor 1 gets "G", "0", "20". A count of 1 gives
     * only G with reference "0", and a count below 1 inserts an empty list.
     */
    public void createFloorRecords(int floorcount, String stairwellName, String stairwellID) {
        int floorNumber = floorcount;
        String label, floorHeight, heightFromReference;
        ArrayList<Floor> floors = new ArrayList<>();
        while (floorNumber >= 1) {
            // The top floor starts at 0, every other floor at 20
            if (floorNumber == floorcount) {
                heightFromReference = "0";
            } else {
                heightFromReference = "20";
            }
            if (floorNumber == 1) {
                label = "G";
                floorHeight = "0";
            } else {
                label = String.valueOf(floorNumber - 1);
                floorHeight = "20";
            }
            // Any stored row of each floor is deleted with deleteFloor, and the floor is collected
            // into the list for insertFloors after the loop.
            stairwellDb.deleteFloor(floorNumber, label, "CREATE", stairwellID);
            floors.add(new Floor(floorNumber, label, floorHeight, heightFromReference, "Click Here To Assign", "CREATE", stairwellID, stairwellName, 0));
            floorNumber--;
        }
        // All floors are inserted with a single insertFloors call after every old row has been
        // deleted.
        stairwellDb.insertFloors(floors);
    }

    /**
     * Adapter callback for a row action; it only opens the confirmation, and the server call waits
     * for Yes.
     */
    @Override
    public void onStairwellSelect(String label, String number, String stairwellID) {
        showDeleteStairwellDialog(label, number, stairwellID);
    }

    /**
     * Adds only the new top floor of a stairwell and leaves its existing floor rows alone. For
     * floorcount 5 it inserts floor 5 with description "4", both heights "0", the given status and
     * a final argument of 1. The callers shown pass the challenge id as updateStatus.
     */
    public void createSingleStairwellFloors(int floorcount, String stairwellName, String stairwellId, String updateStatus) {
        String description;
        String heightFromReference = "0";
        ArrayList<Floor> floors = new ArrayList<>();
        description = String.valueOf(floorcount - 1);
        floors.add(new Floor(floorcount, description, heightFromReference, heightFromReference, "Click Here To Assign", updateStatus, stairwellId, stairwellName, 1));
        stairwellDb.insertFloors(floors);
    }

    /**
     * Posts the location fields, both stairwell lists and the rider id to the update endpoint. The
     * body is built by getParams when Volley sends the request, so it carries whatever the lists
     * hold at that moment: Save refills them first, Next does not. On success the local stairwell
     * and floor records are rebuilt from the visible rows.
     */
    public void submitLocationInfo(String challengeID, String countryName, String stateName, String cityName, String localityName, String communityName, String blocksName, String stairwellCount, String floorcount) {
        if (NetworkUtil.isConnected(this)) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.updateFloorQrTestUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                progressDialog.dismiss();
                                Log.e("Location Info", response);
                                JSONObject jsonObject = new JSONObject(response);
                                String code = jsonObject.getString("response");
                                String message = jsonObject.getString("message");
                                // Both success branches run the same rebuild of the local records;
                                // they differ only in what follows: the QR screen for Next, a
                                // toast for Save.
                                if (code.equalsIgnoreCase("true")) {
                                    if (proceedToQrFlag) {
                                        // Cleared before anything else, so a later Save response
                                        // does not open the QR screen again.
                                        proceedToQrFlag = false;
                                        int stairwellCounts = Integer.parseInt(stairwellCount);
                                        PrefsHelper.saveBoolean("isStairwellMode", true, getApplicationContext());
                                        stairwellNames.clear();
                                        stairwellIds.clear();
                                        // Every stairwell record is deleted first, and each row is
                                        // then inserted again in display order from its current
                                        // text.
                                        stairwellDb.deleteAllStairwells();//Clearing old records
                                        //Saving all name and no of stairwells to dB before redirecting to QR scan page
                                        for (int i = 0; i < stairwells.size(); i++) {
                                            // Values come from the row views on screen at the same
                                            // position as each list entry, not from the Floor
                                            // objects, so typed but unsaved edits are what gets
                                            // stored.
                                            View v = stairwellRecycler.getChildAt(i);

                                            EditText etStairwellName = (EditText) v.findViewById(R.id.et_stairwell_name);
                                            EditText etFloorNo = (EditText) v.findViewById(R.id.et_floor_count);
                                            EditText etStairwellNo = (EditText) v.findViewById(R.id.et_stairwell_no);

                                            String stairwellName = etStairwellName.getText().toString();
                                            String floorNo = etFloorNo.getText().toString();
                                            String stairwellNumber = etStairwellNo.getText().toString();
                                            stairwellNames.add("\"" + stairwellName + "\"");
                                            stairwellIds.add("\"" + floorNo + "\"");
                                            stairwellDb.insertStairwell(stairwellName, floorNo, stairwellNumber);
                                            int old = stairwellDb.countFloorsInStairwell(stairwellName, stairwellNumber, challengeID);
                                            // Floors change only when the row's count is larger
                                            // than the count already stored for it; an equal or
                                            // smaller count leaves that stairwell's floors
                                            // untouched. Example: stored 4, entered 5 with a
                                            // single stairwell for the challenge adds just floor 5
                                            // labeled "4", while with several stairwells all five
                                            // floors are rewritten.
                                            if (old < Integer.parseInt(floorNo)) {
                                                if (old == 0) {
                                                    createFloorRecords(Integer.parseInt(floorNo), stairwellName, stairwellNumber);
                                                } else {
                                                    if (stairwellDb.getStairwellCount(challengeID) == 1) {
                                                        // updateStairMode is re-read from the preference,
                                                        // defaulting to true, because it decides whether
                                                        // later edits of the count field rebuild the rows.
                                                        // Next has just stored true there.
                                                        updateStairMode = PrefsHelper.getBoolean("updateStair", true, getApplicationContext());
                                                        createSingleStairwellFloors(Integer.parseInt(floorNo), stairwellName, stairwellNumber, challengeID);
                                                    } else {
                                                        createFloorRecords(Integer.parseInt(floorNo), stairwellName, stairwellNumber);
                                                    }
                                                }
                                            }

                                        }
                                        Intent intent = new Intent(LocationInformationActivity.this, AssignQRCodeActivity2.class);
                                        // The stairwell count is parsed from the same string that
                                        // was sent as stairWell; floorCount is the member field.
                                        intent.putExtra("stairwellCount", stairwellCounts);
                                        intent.putExtra("floorCount", floorCount);
                                        // Request code 1; onActivityResult closes this screen when
                                        // the QR screen returns result code 1.
                                        startActivityForResult(intent, 1);
                                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                                    } else {
                                        // Save path: the same local rebuild runs, but the user
                                        // stays here and sees the server message.
                                        int stairwellCounts = Integer.parseInt(stairwellCount);
                                        PrefsHelper.saveBoolean("isStairwellMode", true, getApplicationContext());
                                        stairwellNames.clear();
                                        stairwellIds.clear();
                                        stairwellDb.deleteAllStairwells();//Clearing old records
                                        //Saving all name and no of stairwells to dB before redirecting to QR scan page
                                        for (int i = 0; i < stairwells.size(); i++) {
                                            View v = stairwellRecycler.getChildAt(i);

                                            EditText etStairwellName = (EditText) v.findViewById(R.id.et_stairwell_name);
                                            EditText etFloorNo = (EditText) v.findViewById(R.id.et_floor_count);
                                            EditText etStairwellNo = (EditText) v.findViewById(R.id.et_stairwell_no);

                                            String stairwellName = etStairwellName.getText().toString();
                                            String floorNo = etFloorNo.getText().toString();
                                            String stairwellNumber = etStairwellNo.getText().toString();
                                            stairwellNames.add("\"" + stairwellName + "\"");
                                            stairwellIds.add("\"" + floorNo + "\"");
                                            stairwellDb.insertStairwell(stairwellName, floorNo, stairwellNumber);
                                            // This branch looks up the saved count by the name
                                            // read from the row.
                                            int old = stairwellDb.countFloorsInStairwell(stairwellName, stairwellNumber, challengeID);
                                            if (old < Integer.parseInt(floorNo)) {
                                                if (old == 0) {
                                                    createFloorRecords(Integer.parseInt(floorNo), stairwellName, stairwellNumber);
                                                } else {
                                                    if (stairwellDb.getStairwellCount(challengeID) == 1) {
                                                        updateStairMode = PrefsHelper.getBoolean("updateStair", true, getApplicationContext());
                                                        createSingleStairwellFloors(Integer.parseInt(floorNo), stairwellName, stairwellNumber, challengeID);
                                                    } else {
                                                        createFloorRecords(Integer.parseInt(floorNo), stairwellName, stairwellNumber);
                                                    }
                                                }
                                            }

                                        }
                                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    // An unsuccessful response shows the server message and leaves
                                    // the local records as they were.
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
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

                    //creating parameters
                    Map<String, String> params = new HashMap<>();

                    //adding parameters to send
                    params.put("challengeID", challengeID);
                    params.put("country", countryName);
                    params.put("state", stateName);
                    params.put("city", cityName);
                    params.put("locality", localityName);
                    params.put("communityName", communityName);
                    params.put("block", blocksName);
                    params.put("stairWell", stairwellCount);
                    params.put("floorCount", floorcount);
                    params.put("rider_id", riderId);
                    params.put("categories", "Building");
                    // Built with List.toString. Save fills the lists unquoted, giving text such as
                    // [SW1, 3], while the other paths quote each item.
                    params.put("stairwellNameDetails", stairwellNames.toString());
                    params.put("stairwellIDDetails", stairwellIds.toString());
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("params", params.toString());
                    //returning parameters
                    return params;
                }
            };

            //Adding the string request to the queue
            requestQueue.add(stringRequest);
            int socketTimeout = 0;//0 seconds
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            stringRequest.setRetryPolicy(policy);
            stringRequest.setShouldCache(true);
        }
    }

    /**
     * Only result code 1 closes this screen, whatever the request code; any other result keeps it
     * open for further edits.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), ListOfChallenges.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_information);
        stairwellNames.clear();
        stairwellIds.clear();
        context = this;
        // The database helper must exist before loadStairwells and any button handler run, since
        // they all use it.
        stairwellDb = new StairwellDatabase(this);
        stairwellRecycler = (RecyclerView) findViewById(R.id.rcvStairwell);
        updateLayout = (LinearLayout) findViewById(R.id.ll_update);
        updateLayout.setVisibility(View.GONE);
        countryInput = findViewById(R.id.et_country);
        stateInput = findViewById(R.id.et_state);
        cityInput = findViewById(R.id.et_city);
        localityInput = findViewById(R.id.et_locality);
        communityInput = findViewById(R.id.et_community);
        blocksInput = findViewById(R.id.et_blocks);
        stairwellCountInput = findViewById(R.id.et_stair);
        addStairwellButton = findViewById(R.id.iv_add_stairwell);
        addStairwellButton.setColorFilter(context.getResources().getColor(R.color.colorBlack));
        continueButton = findViewById(R.id.btn_continue);
        saveButton = findViewById(R.id.btn_save);
        nextButton = findViewById(R.id.btn_next);
        continueButton.setVisibility(View.VISIBLE);
        updateLayout.setVisibility(View.GONE);
        // Prefills the location with the last known position from the best enabled provider. No
        // provider or no stored position leaves the fields empty.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        String provider = locationManager.getBestProvider(criteria, true);
        @SuppressLint("MissingPermission") Location location = provider == null ? null : locationManager.getLastKnownLocation(provider);

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            LatLng latLng = new LatLng(latitude, longitude);

            // Reverse geocoding asks for English names and at most one address. Only the country,
            // admin area and locality parts that are not null are written, and an IOException is
            // printed and skipped.
            Geocoder geocoder = new Geocoder(this, Locale.ENGLISH);
            try {
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                if (addresses != null && !addresses.isEmpty()) {
                    Address address = addresses.get(0);

                    String countryName = address.getCountryName();
                    String stateName = address.getAdminArea();
                    String cityName = address.getLocality();

                    // Prefill the location fields from the current position
                    if (countryName != null) {
                        countryInput.setText(countryName);
                    }
                    if (stateName != null) {
                        stateInput.setText(stateName);
                    }
                    if (cityName != null) {
                        cityInput.setText(cityName);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        scrollView = findViewById(R.id.scrollView);
        // The rider id is read once here from the "riderID" preference, with a fallback value, and
        // is sent with every location update.
        riderId = PrefsHelper.getString("riderID", "stepora", getApplicationContext());
        requestQueue = Volley.newRequestQueue(this);
        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the country picker sets the "isStepUpLocation" preference. It receives the
                // saved fields, which are empty strings until the first save, while the state and
                // city pickers read the current field text.
                PrefsHelper.saveBoolean("isStepUpLocation", true, getApplicationContext());
                CityPickerDialog f = CityPickerDialog.newInstance("countries", countryInput, countryName, stateName);
                f.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });
        stateInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = countryInput.getText().toString();
                // States are looked up from the country currently typed or picked, not from the
                // last saved value.
                CityPickerDialog f = CityPickerDialog.newInstance("states", stateInput, country, stateName);
                f.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });
        cityInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String country = countryInput.getText().toString();
                String state = stateInput.getText().toString();
                CityPickerDialog f = CityPickerDialog.newInstance("cities", cityInput, country, state);
                f.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });

        stairwellCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In create mode every non-empty change rebuilds the rows from scratch. Entering
                // "3" gives SW1, SW2 and SW3 with descriptions "1" to "3" and floor count 0, and
                // anything typed into the old rows is dropped. Clearing the field keeps the
                // previous rows.
                if (!updateStairMode) {
                    if (s.length() > 0) {
                        int stairwellCount = Integer.parseInt(s.toString());
                        stairwells.clear();
                        int index = 0;
                        while (index < stairwellCount) {
                            index++;
                            stairwells.add(new Floor("SW" + index, String.valueOf(index), 0));
                        }
                        stairwellAdapter = new StairwellAdapter(context, stairwells, LocationInformationActivity.this);
                        stairwellRecycler.setLayoutManager(new LinearLayoutManager(LocationInformationActivity.this, RecyclerView.VERTICAL, false));
                        stairwellRecycler.setAdapter(stairwellAdapter);
                        stairwellAdapter.notifyDataSetChanged();
                        stairwellRecycler.setNestedScrollingEnabled(false);
                    }
                }
            }
        });
        // Create-mode path: floor counts are checked for every row before anything is written,
        // then the local records are rewritten, and only after that are the location fields
        // validated.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Validate floor count
                boolean stairFlag = false;
                for (int i = 0; i < stairwells.size(); i++) {
                    // Row values are read from the child view at each list position, so this
                    // depends on each row being a laid-out child of the recycler.
                    View view = stairwellRecycler.getChildAt(i);

                    EditText etStairwellName = (EditText) view.findViewById(R.id.et_stairwell_name);
                    EditText etFloorNo = (EditText) view.findViewById(R.id.et_floor_count);
                    EditText etStairwellNo = (EditText) view.findViewById(R.id.et_stairwell_no);

                    String stairwellName = etStairwellName.getText().toString();
                    String floorNo = etFloorNo.getText().toString();
                    String stairwellNumber = etStairwellNo.getText().toString();
                    // Each stairwell must have at least 2 floors. An empty floor field also
                    // shows the toast.
                    if (floorNo.isEmpty() || Integer.parseInt(floorNo) <= 1) {
                        Toast.makeText(LocationInformationActivity.this, "Floor count must be grater than 1", Toast.LENGTH_SHORT).show();
                        stairFlag = true;
                        break;
                    }
                }

                // The stored stairwells are replaced and every stairwell gets a full set of floor
                // records through createFloorRecords, whatever was stored for it before.
                if (!stairFlag) {
                    stairwellNames.clear();
                    stairwellIds.clear();
                    stairwellDb.deleteAllStairwells();//Clearing old records
                    //Saving all name and no of stairwells to dB before redirecting to QR scan page
                    for (int i = 0; i < stairwells.size(); i++) {
                        View view = stairwellRecycler.getChildAt(i);

                        EditText etStairwellName = (EditText) view.findViewById(R.id.et_stairwell_name);
                        EditText etFloorNo = (EditText) view.findViewById(R.id.et_floor_count);
                        EditText etStairwellNo = (EditText) view.findViewById(R.id.et_stairwell_no);

                        String stairwellName = etStairwellName.getText().toString();
                        String floorNo = etFloorNo.getText().toString();
                        String stairwellNumber = etStairwellNo.getText().toString();
                        stairwellNames.add("\"" + stairwellName + "\"");
                        stairwellIds.add("\"" + floorNo + "\"");
                        stairwellDb.insertStairwell(stairwellName, floorNo, stairwellNumber);
                        createFloorRecords(Integer.parseInt(floorNo), stairwellName, stairwellNumber);

                    }
                    Log.e("Names", stairwellNames.toString());
                    Log.e("IDs", stairwellIds.toString());
                    // An empty location field stops only the navigation here; the stairwell and
                    // floor records written above stay in the database.
                    if (validateLocationFields() && !stairFlag) {
                        Intent intent = new Intent(LocationInformationActivity.this, AssignQRCodeActivity2.class);
                        intent.putExtra("floorCount", floorCount);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                    }
                }
            }
        });
        // Read after the watcher is attached but before the count field is filled below, so that
        // programmatic setText does not rebuild the rows loaded from the database.
        updateStairMode = PrefsHelper.getBoolean("updateStair", false, getApplicationContext());
        if (updateStairMode) {
            updateLayout.setVisibility(View.VISIBLE);
            addStairwellButton.setVisibility(View.VISIBLE);
            continueButton.setVisibility(View.GONE);
            Intent intent = getIntent();
            // Update mode takes the challenge id and all location values from the intent extras;
            // these overwrite any text set by the geocoder above.
            challengeId = intent.getStringExtra("clickedChallengeID");
            String countryName = intent.getStringExtra("country");
            String stateName = intent.getStringExtra("state");
            String cityName = intent.getStringExtra("city");
            String localityName = intent.getStringExtra("locality");
            String communityName = intent.getStringExtra("building");
            String blocksName = intent.getStringExtra("block");
            String stairwellCount = intent.getStringExtra("stairwell");
            String floorCount = intent.getStringExtra("floors");

            countryInput.setText(countryName);
            cityInput.setText(cityName);
            stateInput.setText(stateName);
            localityInput.setText(localityName);
            communityInput.setText(communityName);
            blocksInput.setText(blocksName);
            // Blocks and stairwell count become read-only, so in update mode the count changes
            // only through the add button and successful deletes.
            stairwellCountInput.setFocusable(false);
            stairwellCountInput.setCursorVisible(false);
            stairwellCountInput.setFocusableInTouchMode(false);
            blocksInput.setFocusable(false);
            blocksInput.setCursorVisible(false);
            blocksInput.setFocusableInTouchMode(false);
            // The flag is cleared right away so the screen's next launch starts in create mode
            // unless the flag is set again. Next sets it to true before it submits.
            PrefsHelper.saveBoolean("updateStair", false, getApplicationContext());
            PrefsHelper.putString("stairUpdate_chID", challengeId, getApplicationContext());
            int stairwellCounts = Integer.parseInt(stairwellCount);
            // Rows are loaded before the count text is set, so the rows shown come from the
            // database and the count does not rebuild them.
            loadStairwells();
            stairwellCountInput.setText(stairwellCount);
        }

        // Update-mode Save: location fields are validated and copied first, so the member fields
        // passed to submitLocationInfo are current. The rows are then collected, stopping at the
        // first row with fewer than 2 floors.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateLocationFields()) {
                    stairwellNames.clear();
                    stairwellIds.clear();
                    boolean stairFlag = false;
                    for (int i = 0; i < stairwells.size(); i++) {
                        View view = stairwellRecycler.getChildAt(i);

                        EditText etStairwellName = (EditText) view.findViewById(R.id.et_stairwell_name);
                        EditText etFloorNo = (EditText) view.findViewById(R.id.et_floor_count);
                        EditText etStairwellNo = (EditText) view.findViewById(R.id.et_stairwell_no);

                        String stairwellName = etStairwellName.getText().toString();
                        String floorNo = etFloorNo.getText().toString();
                        String stairwellNumber = etStairwellNo.getText().toString();
                        // Names and floor counts are added without quotes here, unlike the other
                        // paths. If a row fails the floor check, the partly filled lists are not
                        // sent.
                        stairwellNames.add(stairwellName);
                        stairwellIds.add(floorNo);
                        if (floorNo.isEmpty() || Integer.parseInt(floorNo) <= 1) {
                            Toast.makeText(LocationInformationActivity.this, "Floor count must be grater than 1", Toast.LENGTH_SHORT).show();
                            stairFlag = true;
                            break;
                        }
                    }
                    if (!stairFlag) {
                        Log.e("stairwellNameDetails", stairwellNames.toString());
                        Log.e("stairwellIDDetails", stairwellIds.toString());
                        // False makes the success handler stay on this screen and show the server
                        // message.
                        proceedToQrFlag = false;
                        submitLocationInfo(challengeId, countryName, stateName, cityName, localityName, communityName, blocksName, stairwellCountText, String.valueOf(floorCount));
                    }
                }
            }
        });
        // Update-mode Next: it runs the same location and floor checks as Save but leaves both
        // lists as they are, then submits with proceedToQrFlag set so that success opens the QR
        // screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateLocationFields()) {
                    boolean stairFlag = false;
                    for (int i = 0; i < stairwells.size(); i++) {
                        View view = stairwellRecycler.getChildAt(i);

                        EditText etStairwellName = (EditText) view.findViewById(R.id.et_stairwell_name);
                        EditText etFloorNo = (EditText) view.findViewById(R.id.et_floor_count);
                        EditText etStairwellNo = (EditText) view.findViewById(R.id.et_stairwell_no);

                        String stairwellName = etStairwellName.getText().toString();
                        String floorNo = etFloorNo.getText().toString();
                        String stairwellNumber = etStairwellNo.getText().toString();

                        if (floorNo.isEmpty() || Integer.parseInt(floorNo) <= 1) {
                            Toast.makeText(LocationInformationActivity.this, "Floor count must be grater than 1", Toast.LENGTH_SHORT).show();
                            stairFlag = true;
                            break;
                        }
                    }
                    if (!stairFlag) {
                        proceedToQrFlag = true;
                        // Resets QR and floor-change state for the QR screen and stores true under
                        // "updateStair", which the response handler reads back into
                        // updateStairMode.
                        PrefsHelper.saveBoolean("updateStair", true, getApplicationContext());
                        PrefsHelper.saveBoolean("isQRScanned", false, getApplicationContext());
                        PrefsHelper.saveBoolean("isFloorAddRemove", false, getApplicationContext());
                        submitLocationInfo(challengeId, countryName, stateName, cityName, localityName, communityName, blocksName, stairwellCountText, String.valueOf(floorCount));
                    }
                }
            }
        });
        addStairwellButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The current count is read from the field, which the update block and successful
                // deletes keep equal to the number of rows.
                int stairwellCounts = Integer.parseInt(stairwellCountInput.getText().toString());
                // At most 4 stairwells are allowed: 3 becomes 4 and adds a row, while 4 only shows
                // the toast.
                if (stairwellCounts < 4) {
                    stairwellAddedFlag = 1;
                    stairwellCounts = stairwellCounts + 1;
                    String countWithIncrement = stairwellCounts + "";
                    stairwellCountInput.setText(countWithIncrement);
                    // The next number is the last row's description plus one, not the list size.
                    // After SW2 of SW1..SW3 is deleted, the list holds "1" and "3", so the new row
                    // becomes SW4. An empty list starts at SW1. This throws if the last description
                    // is not numeric.
                    int name = stairwells.isEmpty() ? 1 : Integer.parseInt(stairwells.get(stairwells.size() - 1).getDescription()) + 1;
                    stairwells.add(new Floor("SW" + name, String.valueOf(name), 0));
                    // The adapter is created only when none exists yet, for example when update
                    // mode loaded no stored stairwells.
                    if (stairwellAdapter == null) {
                        stairwellAdapter = new StairwellAdapter(context, stairwells, LocationInformationActivity.this);
                        stairwellRecycler.setLayoutManager(new LinearLayoutManager(LocationInformationActivity.this, RecyclerView.VERTICAL, false));
                        stairwellRecycler.setAdapter(stairwellAdapter);
                    }
                    stairwellAdapter.notifyDataSetChanged();
                    // Scrolls to the bottom after the delayed layout so the new row is visible.
                    scrollDownDelayed();
                } else
                    Toast.makeText(LocationInformationActivity.this, "Can't add more than 4 stairwells", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
