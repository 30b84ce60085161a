/*
 * Points the camera at a QR code and posts the decoded text, with the challenge, rider and scan
 * type, to the stair-scan service. A parsed answer ends the activity with the server's reply. A
 * network error or an unparseable reply shows an error toast and lets scanning go on. The camera
 * runs only between onResume and onPause, and the result handler is set again on each resume.
 * After a decode the scanner pauses until resumeCameraPreview is called, which only the failure
 * paths do.
 */
package com.campus.life.app.recordActivity.stairClimbing;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.zxing.Result;

import java.util.HashMap;
import java.util.Map;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrefsHelper;
import app.util.RequestManager;

/**
 * Scans a floor's QR code at the start or the end ("type") of a stair climb and checks it with the
 * server for the challenge ("challengeID"). The answer goes back to the caller as "result"
 * (success or failure) and "message", and at the end also the "steps" and "calories" climbed
 * since the start floor.
 */
public class ScanQRCodeActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // Final so that getParams, which Volley calls later when it sends the request, can still
        // read it.
        final String code = result.getText();
        StringRequest request = new StringRequest(Request.Method.POST, Config.STAIR_SCAN_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    Intent intent = new Intent();
                    // getString throws when "result" or "message" is missing, which goes to the
                    // catch and keeps the scanner open. optString turns a missing "steps" or
                    // "calories" into an empty string, as after a start scan.
                    intent.putExtra("result", answer.getString("result"));
                    intent.putExtra("message", answer.getString("message"));
                    intent.putExtra("steps", answer.optString("steps"));
                    intent.putExtra("calories", answer.optString("calories"));
                    // RESULT_OK is returned for both a successful and a refused scan, so the
                    // caller must read the "result" extra to tell them apart.
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(ScanQRCodeActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    // Restarts decoding so the user can scan again without leaving the screen.
                    scannerView.resumeCameraPreview(ScanQRCodeActivity.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(ScanQRCodeActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                scannerView.resumeCameraPreview(ScanQRCodeActivity.this);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // String.valueOf sends the text "null" when the extra is missing, rather than
                // failing.
                params.put("challengeID", String.valueOf(getIntent().getStringExtra("challengeID")));
                // The rider id comes from the app's preferences and is empty when none is saved.
                params.put("rider_id", PrefsHelper.getString("riderID", "", ScanQRCodeActivity.this));
                params.put("type", getIntent().getStringExtra("type"));
                params.put("qrcode", code);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        RequestManager.getInstance(this).addToRequestQueue(request);
    }
}
