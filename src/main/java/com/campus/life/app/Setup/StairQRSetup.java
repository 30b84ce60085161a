/*
 * Screen for giving each stair row one scanned QR code and sending the full set to the setup
 * server. onCreate fills the shared NwCreateSetup.floorQrCodes list with one Building per stair,
 * unless the list already holds rows, and hands that same list to StairQrAdapter. A row's scan
 * button calls onScanRequested, which checks the camera permission and launches ScanActivity.
 * onActivityResult then writes the returned code into that row unless another row already holds
 * it. The continue button turns the list into JSON and calls submitQrCodes, whose success dialog
 * marks step four of NwCreateSetup as done and closes the screen.
 */
package com.campus.life.app.Setup;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.building.ui.Building;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

public class StairQRSetup extends AppCompatActivity implements StairQrAdapter.OnScanClickListener {

    /**
     * Read from preferences in onCreate and sent as riderID with every submission.
     */
    String riderId;
    /**
     * Only looked up when the stair count is 0, so that its layout can be hidden.
     */
    LinearLayout countLayout;
    RecyclerView recyclerView;
    /**
     * Rebuilt from the row list on each continue click and read by getParams when the request is
     * sent, so it carries the rows as they were at the last click.
     */
    JSONArray qrCodeArray = new JSONArray();
    /**
     * Request code for ScanActivity; onActivityResult acts only on results with this code. The
     * camera permission request also uses the number 10, but permission results arrive through
     * onRequestPermissionsResult instead.
     */
    int scanRequestCode = 10;
    StairQrAdapter adapter;
    /**
     * Set to "update" when the row list already held entries at creation.
     */
    String mode = "";
    /**
     * Created by the first submission and reused for later ones; onDestroy stops it.
     */
    RequestQueue requestQueue;
    @Override
    public  boolean onSupportNavigateUp () {
        // Closes the screen without clearing the shared row list, so reopening the screen finds
        // rows and starts in update mode.
        this.finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Posts qrCodeArray to Config.SETUP_URL with key "qDetails" and reports the server's answer in
     * a dialog. It must run after qrCodeArray is built. When no network is available it returns
     * without a request or any message.
     */
    public void submitQrCodes () {

        if (NetworkUtil.isNetworkAvailable(this)) {
            // The dialog is not cancelable, so it stays up until one of the two listeners
            // dismisses it.
            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            StringRequest request = new StringRequest(Request.Method.POST, Config.SETUP_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Dismissed first so the progress dialog also closes when the parsing
                        // below throws.
                        progressDialog.dismiss();
                        Log.e("Location Info", response);
                        // Throws JSONException if resultStatus or response is absent; the catch
                        // below then shows an error dialog.
                        JSONObject jsonObject = new JSONObject(response);
                        // The server's message text, shown as the dialog body in both outcomes.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String responseString = jsonObject.getString("response");
                        jsonObject.optString("challengeID");

                        AlertDialog alertDialog = null;
                        // Success only when the response field is exactly the string "true". Any
                        // other value, such as "false" or "TRUE", takes the failure branch and
                        // leaves the screen open.
                        if (responseString.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(StairQRSetup.this);
                            builder.setMessage(resultStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The step-four badge and entry are static views on
                                    // NwCreateSetup; tapping OK marks the step done and disables
                                    // it before this screen finishes.
                                    NwCreateSetup.textFour.setBackgroundResource(R.drawable.circle);
                                    NwCreateSetup.textFour.setTextColor(StairQRSetup.this.getResources().getColor(R.color.white));
                                    NwCreateSetup.editLayout4.setEnabled(false);
                                    StairQRSetup.this.finish();

                                }
                            });

                            alertDialog = builder.create();
                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(StairQRSetup.this);
                            builder.setMessage(resultStatus);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Failure only closes the dialog, so the rows stay as they are
                                    // and continue can be pressed again.
                                    dialog.dismiss();
                                }
                            });
                            alertDialog = builder.create();

                        }
                        alertDialog.show();

                    } catch (Exception e) {
                        // Reached when the body is not valid JSON or lacks one of the two fields.
                        e.printStackTrace();
                        new AlertDialog.Builder(StairQRSetup.this).setMessage("Something went wrong. Please try again.").setPositiveButton("OK", null).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The progress dialog must be closed here as well, since it cannot be
                    // cancelled by the user.
                    progressDialog.dismiss();
                    Log.e("Volley Error:", error.getMessage() == null ? "Volley Error" : error.getMessage());
                    Toast.makeText(StairQRSetup.this, "Unable to save, please try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Built when Volley sends the request, so it reads the fields at that moment.
                    // The same form fields as the step-count screen are sent, with only
                    // QrCodeDetails filled. The key "qDetails" sets this submission apart from
                    // that screen's "sDetails".
                    Map<String, String> params = new HashMap<>();

                    params.put("riderID", riderId);
                    params.put("key", "qDetails");
                    // challengeId and stepupId are read from static fields on NwCreateSetup at
                    // send time.
                    params.put("challengeID", NwCreateSetup.challengeId);
                    params.put("BuildingDetails", "");
                    params.put("floorDetails", "");
                    params.put("StepsDetails", "");
                    params.put("action", "");
                    params.put("QrCodeDetails", qrCodeArray.toString());
                    params.put("stepupID",NwCreateSetup.stepupId);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("params", params.toString());
                    return params;
                }
            };
            // Zero initial timeout, a retry count of -1 and a backoff multiplier of 1. With
            // DefaultRetryPolicy a retry count below 1 means a failed attempt is not retried and
            // goes straight to the error listener.
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(true);
            requestQueue.add(request);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so no further requests are dispatched once the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }




    /**
     * Handles ScanActivity's reply by reading the code and the row index as strings. The code is
     * assigned only if no row in the shared list already carries the same value. The check
     * includes the target row itself, so rescanning the code a row already has also shows the
     * message. Other request codes, such as 101 from the settings screen, fall through.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == scanRequestCode) {
            // A cancelled scan returns without touching the list.
            if (resultCode == RESULT_OK) {
                String qrCode = data.getStringExtra("qrValue");
                // Expected to be the index string that onScanRequested sent to ScanActivity; it is
                // parsed below, so it must be a decimal index into the list.
                String position = data.getStringExtra("position");

                // Counts matching rows; one dialog is shown for each match, and any match blocks
                // the assignment.
                int qrCodePreset = 0;
                for (int i = 0;i < NwCreateSetup.floorQrCodes.size();i++) {
                    if (NwCreateSetup.floorQrCodes.get(i).getContact().equals(qrCode)) {
                        qrCodePreset++;

                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("This QRCode was already assigned to other floor");
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }
                }
                // Example: rows hold "A", "", "" and "A" is scanned for index 2. One match is
                // counted, so row 2 stays empty. Scanning "B" instead fills row 2, and
                // notifyDataSetChanged redraws it.
                if (qrCodePreset == 0) {
                    NwCreateSetup.floorQrCodes.get(Integer.parseInt(position)).setContact(qrCode);
                    adapter.notifyDataSetChanged();
                }

                Log.e("ddddddd",qrCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stairqrsetup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = this.getIntent();
        riderId = PrefsHelper.getString2("riderID", "cykul", this);
        // The launching intent must carry "count" as a decimal string. A missing or non-numeric
        // extra makes parseInt throw, and the screen fails to open.
        int count = Integer.parseInt(intent.getStringExtra("count"));

        // With no stairs the layout is made INVISIBLE, which still keeps its space, unlike GONE.
        if(count == 0){
            countLayout = (LinearLayout)findViewById(R.id.res);
            countLayout.setVisibility(View.INVISIBLE);
        }

        Button cont = (Button) findViewById(R.id.tv_continue);
        // An empty shared list means a first entry, and rows are created from the top stair down.
        // For count 3 the list is stair 3, 2, 1, so the adapter labels stair 3 Top Most and stair
        // 1 Bottom Most. A non-empty list is reused as it is, whatever count now says, and the
        // button switches to Update.
        if (NwCreateSetup.floorQrCodes.size() == 0) {

            while (count >= 1) {
                Building qrCode = new Building();
                qrCode.setStairNumber(count);
                NwCreateSetup.floorQrCodes.add(qrCode);
                count--;
            }
        }
        else {
            cont.setText("Update");
            mode = "update";
        }
        recyclerView = (RecyclerView) findViewById(R.id.rv_qrcodes);

        // The adapter gets the shared list itself and this activity as its scan listener;
        // colorMode 0 selects the plain button background.
        adapter = new StairQrAdapter(this, NwCreateSetup.floorQrCodes,this,0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.notifyDataSetChanged();

        cont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh array on each click keeps a repeated press from appending to the
                // previous payload.
                qrCodeArray = new JSONArray();
                // Walks the list from the end, so the payload runs from stair 1 upward. For rows
                // 3, 2, 1 the IDs come out "1", "2", "3". Every row is tagged "insert".
                for (int i = NwCreateSetup.floorQrCodes.size(); i >= 1; i--) {
                    JSONObject qrObject = new JSONObject();
                    try {
                        qrObject.put("ID", String.valueOf(NwCreateSetup.floorQrCodes.get(i -1).getStairNumber()));
                        qrObject.put("qrCode", NwCreateSetup.floorQrCodes.get(i-1).getContact());
                        qrObject.put("row", "insert");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    qrCodeArray.put(qrObject);
                }
                submitQrCodes();
            }
        });
    }
    /**
     * True only when the camera permission is currently granted; checked before every scan.
     */
    private boolean hasCameraPermission() {
        String permissionCamera = Manifest.permission.CAMERA;
        int grant = androidx.core.content.ContextCompat.checkSelfPermission(this, permissionCamera);
        return grant == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the camera permission with request code 10, which onRequestPermissionsResult
     * matches. No scan starts after a grant, so the user has to tap the scan button again.
     */
    private void requestCameraPermission() {
        String [] requiredPermissions = {Manifest.permission.CAMERA};
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, requiredPermissions, 10);
    }

    /**
     * Opens this app's system settings page, where a permission that can no longer be requested
     * can be granted. Its result code 101 is not handled by onActivityResult.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Shown when the camera permission was denied with no rationale left to show; it points the
     * user to settings instead of another prompt.
     */
    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StairQRSetup.this);
        builder.setTitle("Need Permissions");
        builder.setMessage(this.getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The allowed flag limits the settings dialog to one per result, even if several
        // permissions were denied.
        if(requestCode == 10){
            boolean allowed = true;
            // Iterate through each permission
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                // Check if permission was granted
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // Check if permission was denied but checked never ask again
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (allowed) {
                            allowed = false;
                            showPermissionDeniedDialog();
                        }
                    } else {
                        // Permission was denied but app can ask again
                        if (Manifest.permission.CAMERA.equals(permission)) {
                            // Only the camera permission gets this toast; other permissions denied
                            // this way pass without a message.
                            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onScanRequested(Integer position) {

        // Without the permission, the request is made and the tap is dropped. The position goes as
        // a string extra so onActivityResult can find the row again.
        if (hasCameraPermission()) {
            Intent scanActivityIntent = new Intent(this, ScanActivity.class);
            scanActivityIntent.putExtra("position", String.valueOf(position));
            startActivityForResult(scanActivityIntent, scanRequestCode);
        } else {
            requestCameraPermission();
        }

    }
}
