/*
 * Records an event check-in by taking a code from a scan or a typed SSO and posting it to the
 * server with the event, department and rider IDs, the latest location and a timestamp. onCreate
 * reads the IDs from Intent extras and preferences, may start location updates that keep the
 * latitude and longitude fields current, adds the scanner view and makes a delayed scanner call
 * after a one-second progress dialog. Both handleResult and the submit button set the qrCode and scannedTime
 * fields and then call submitScan. When online, submitScan sends a Volley POST and opens
 * ScanQrResult with the parsed reply. When offline, it stores the scan in ScanDatabase and shows a
 * dialog that closes the screen.
 */
package com.campus.life.app.lcSports.home;

import app.db.ScanDatabase;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ScanQr extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    Context context;
    Toolbar toolbar;
    String title, eventId, departmentId, riderId, qrCode, scannedTime;
    private ZXingScannerView scannerView;
    ScanDatabase offlineSaver;
    EditText ssoInput;
    Button submitButton;
    RelativeLayout manualEntryLayout;
    TextView manualToggle;
    LocationListener locationListener;
    RequestQueue requestQueue;
    boolean cameraPaused;
    /**
     * These stay 0.0 until the first location update arrives, so a scan made before any fix, or
     * without location permission, is sent as 0.0, 0.0.
     */
    double latitude = 0.0, longitude = 0.0;
    /**
     * The pattern gives a four-digit year, an abbreviated month name, the day and 24-hour time. It
     * uses the default locale, so the month abbreviation follows the device language.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMM-dd HH:mm");
    Handler handler = new Handler();
    ProgressDialog progressDialog;

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation just finishes this activity instead of launching a parent.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        context = this;
        // The view is created before setContentView so the field is non-null for the addView below
        // and for onPause and onResume.
        scannerView = new ZXingScannerView(this);   // Programmatically initialize the scanner view
        setContentView(R.layout.activity_scan_qr);

        offlineSaver = new ScanDatabase(context);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView appName = (TextView) findViewById(R.id.tv_app_name);
        manualToggle = findViewById(R.id.btn_sso);
        manualEntryLayout = findViewById(R.id.rl_sso);
        ssoInput = findViewById(R.id.et_sso);
        submitButton = findViewById(R.id.btn_submit);
        eventId = getIntent().getStringExtra("eventID");
        departmentId = getIntent().getStringExtra("departmentID");
        riderId = PrefsHelper.getString2("riderID", "pedalo", ScanQr.this);
        title = getIntent().getStringExtra("name");
        appName.setText(title);
        // Location updates start only when both fine and coarse permission are already granted,
        // and no permission request is made here. Without both, latitude and longitude stay 0.0.
        if (hasLocationPermission()) {
            LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            criteria.setPowerRequirement(Criteria.POWER_HIGH);
            criteria.setCostAllowed(true);
            // With enabledOnly set to true, getBestProvider picks among enabled providers only and
            // returns null when none is enabled.
            String provider = locationManager.getBestProvider(criteria, true);
            // The listener is registered only on API 23 and above; below that the coordinates keep
            // their 0.0 defaults.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && provider != null) {
                if (this.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                        this.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Returning here would skip the rest of onCreate, including adding the scanner
                    // and the click listeners.
                    return;
                }
                // Register the listener with the Location Manager to receive location updates
                locationListener = new LocationListener() {
                    public void onLocationChanged(Location location) {
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            // The logged scannedTime belongs to the last submission and is null
                            // before any scan.
                            Log.d("lata", latitude + "," + longitude + "," + scannedTime);
                        } else {
                            Log.d("latanull", "locationnull");
                        }
                    }

                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    public void onProviderEnabled(String provider) {
                    }

                    public void onProviderDisabled(String provider) {
                    }
                };
                locationManager.requestLocationUpdates(provider, 0, 0, locationListener);
            }
        }
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        contentFrame.addView(scannerView);
        progressDialog = new ProgressDialog(ScanQr.this);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // After a second, stop progress and then start the scanner
        handler.postDelayed(new Runnable() {
            public void run() {
                progressDialog.dismiss();
                scannerView.startCamera();
            }
        }, 1000);

        manualToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text doubles as the toggle state, so changing the "Manual Entry"
                // wording without updating this comparison breaks the toggle. Opening manual entry
                // calls scannerView.stopCamera(), and hiding it calls scannerView.startCamera() again.
                if (manualToggle.getText().toString().equalsIgnoreCase("Manual Entry")) {
                    manualEntryLayout.setVisibility(View.VISIBLE);
                    manualToggle.setText("Hide Entry");
                    scannerView.stopCamera();
                } else {
                    manualToggle.setText("Manual Entry");
                    manualEntryLayout.setVisibility(View.GONE);
                    scannerView.startCamera();
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sso = ssoInput.getText().toString();

                // Input is not trimmed, so a value of only spaces passes this check and is
                // submitted as the code.
                if (sso.isEmpty()) {
                    ssoInput.requestFocus();
                    ssoInput.setError("Please enter SSO");
                } else {
                    qrCode = sso;
                    // A typed SSO goes through the same path as a scanned code, with the timestamp
                    // taken at the moment of submitting.
                    scannedTime = dateFormat.format(new Date());
                    submitScan(qrCode, String.valueOf(latitude), String.valueOf(longitude), scannedTime);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();           // Stop camera on pause
        cameraPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The result handler is set again on every resume, so results after returning to the
        // screen reach this activity.
        scannerView.setResultHandler(this);
        // While the opening dialog shows, the delayed first start is still to come.
        if (cameraPaused && !progressDialog.isShowing() && manualEntryLayout.getVisibility() != View.VISIBLE) {
            scannerView.startCamera();
        }
        cameraPaused = false;
    }

    @Override
    protected void onDestroy() {
        if (locationListener != null) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    // Submits the scanned code, except for one code that is ignored
    @Override
    public void handleResult(Result result) {
        // The assignment inside the condition stores the result in qrCode even for the one skipped
        // code. The comparison ignores case.
        if (!(qrCode = result.getText()).equalsIgnoreCase("0108380329857304")) {
            scannedTime = dateFormat.format(new Date());
            submitScan(qrCode, String.valueOf(latitude), String.valueOf(longitude), scannedTime);
        } else {
            scannerView.resumeCameraPreview(this);
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the request map and the offline
     * branch read these values. The one exception is the explicit this.scannedTime.
     */
    private void submitScan(final String qrCode, final String latitude, final String longitude, final String scannedTime) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            final ProgressDialog progressDialog = new ProgressDialog(ScanQr.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            // One RequestQueue is created on the first submission and reused.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(ScanQr.this);
            }
            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, Config.g2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        progressDialog.dismiss();
                        Log.e("Response_scan", "" + response);
                        // The server reply must be JSON with the keys response, resultStatus and
                        // scannedTime. getString throws if a key is missing; the catch then prints
                        // the trace, shows a toast and resumes the preview, so the screen stays
                        // open with the dialog already dismissed.
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("response");
                        String msg = jsonObject.getString("resultStatus");
                        // This server time shadows the parameter. ScanQrResult parses it as
                        // yyyy-MM-dd HH:mm:ss, not in this screen's own format.
                        String scannedTime = jsonObject.getString("scannedTime");
                        Intent intent = new Intent(context, ScanQrResult.class);
                        intent.putExtra("status", status);
                        intent.putExtra("msg", msg);
                        intent.putExtra("scannedTime", scannedTime);
                        startActivity(intent);
                        // Finishing here means back from the result screen does not return to this
                        // scanner.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(ScanQr.this.context, R.string.error_message, Toast.LENGTH_LONG).show();
                        scannerView.resumeCameraPreview(ScanQr.this);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    // On a network or server error, the user gets a toast and the activity stays
                    // open, so the scan can be tried again.
                    Toast.makeText(ScanQr.this.context, R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                    scannerView.resumeCameraPreview(ScanQr.this);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // The map is built from the submitScan parameters and the eventId,
                    // departmentId and riderId fields. A missing Intent extra puts a null value in
                    // the map, which HashMap allows. whichapp comes from the organization string
                    // resource.
                    Map<String, String> params = new HashMap<>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("riderID", riderId);
                    params.put("qrcode", qrCode);
                    params.put("latitude", latitude);
                    params.put("longitude", longitude);
                    params.put("time", scannedTime);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("Params_scan", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // When there is no network, the scan is kept locally instead of being sent.
            android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();
            alertDialog.setTitle("Pedalo");
            alertDialog.setMessage(getResources().getString(R.string.no_internet_scan));
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            // The scan is stored right after the dialog is shown, without waiting for OK. It uses
            // the parameters for the code and coordinates, and the scannedTime field, which both
            // callers set to the same value just before the call.
            alertDialog.show();
            // Save data to DB
            offlineSaver.insertScanData(eventId, departmentId, qrCode, String.valueOf(latitude), String.valueOf(longitude), this.scannedTime);
        }
    }

    /**
     * Both fine and coarse permission must be granted for this to return true; holding only one
     * counts as no permission.
     */
    private boolean hasLocationPermission() {
        int res1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        int res2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        return (res1 == PackageManager.PERMISSION_GRANTED && res2 == PackageManager.PERMISSION_GRANTED);
    }
}
