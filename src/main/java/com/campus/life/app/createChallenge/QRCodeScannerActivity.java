/*
 * Scans one QR code and attaches it to a floor of a stairwell in the challenge being edited, then
 * returns the code to the screen that launched it for a result. The challenge ID and stairwell
 * number come from preferences; the floor number and name come from the launching intent. The c_2
 * view is the whole content: onResume registers this activity with setResultHandler and calls e(),
 * and onPause calls g(). r0 receives each b_2 result and either refuses a code already stored for
 * this challenge and stairwell or saves it locally and finishes with RESULT_OK.
 */
package com.campus.life.app.createChallenge;

import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.db.StairwellDatabase;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.campus.life.app.R;

import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class QRCodeScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    private ZXingScannerView scannerView;
    String scannedCode, challengeId, floorName, stairwellNo;
    int floorNo;
    Context context;
    String creatorRole = "creator";
    ProgressDialog progressDialog;
    RequestQueue requestQueue;
    StairwellDatabase stairDatabase;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        context = QRCodeScannerActivity.this;
        // the status bar color needs API 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // giving settings to window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear the translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // custom statusbar color to window
            window.setStatusBarColor(getResources().getColor(R.color.colorBlack));
        }
        stairDatabase = new StairwellDatabase(context);
        progressDialog = new ProgressDialog(QRCodeScannerActivity.this);
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // A missing preference becomes "", and a missing floorNo extra becomes 0; these values go
        // straight into the lookup and the save below.
        challengeId = PrefsHelper.getString2("stairUpdate_chID", "", context);
        floorNo = getIntent().getIntExtra("floorNo", 0);
        floorName = getIntent().getStringExtra("floorName");
        stairwellNo = PrefsHelper.getString2("selectedStairwellNo", "", context);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered again on every resume, since onPause stops the view each time the activity
        // leaves the foreground.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        scannedCode = result.getText();
        Log.e("qrCode", scannedCode + " " + challengeId);
        // Looks up the code together with the challenge and stairwell; any positive count is
        // treated as already assigned.
        int qrCode_count = stairDatabase.countQrCodeUses(scannedCode, challengeId, PrefsHelper.getString2("selectedStairwellName", "", context));
        if(qrCode_count > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("This QRCode was already assigned to other floor");
            // The dialog cannot be cancelled, so the only way out is OK, which always ends the
            // activity with RESULT_CANCELED and an empty qrValue.
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("qrValue", "");
                    setResult(RESULT_CANCELED, intent);
                    finish();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        } else {
            // The code is stored in the local database before the result is returned, so the
            // caller receives it only after it has been saved.
            stairDatabase.updateQrCode(floorNo, floorName, scannedCode, stairwellNo, challengeId);
            Intent intent = new Intent();
            intent.putExtra("qrValue", scannedCode);
            setResult(RESULT_OK, intent);
            finish();
            // This still runs after finish(), because finish only schedules the close and does not
            // leave the method.
            PrefsHelper.saveBoolean("isQRScanned", true, context);
        }
    }
}
