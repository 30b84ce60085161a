/*
 * Scans one barcode with the camera, returns its text to the caller as "qrValue" together with the
 * "position" extra it was started with, and closes. The camera runs only between onResume and
 * onPause.
 */
package com.campus.life.app.Setup;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    private ZXingScannerView scannerView;
    /**
     * Sent back unchanged so the caller can match the scan result to the request that started it.
     */
    String position;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        position=getIntent().getStringExtra("position");
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.startCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        // The result reaches only a caller that started this screen for a result.
        Intent i = new Intent();
        i.putExtra("qrValue",rawResult.getText());
        i.putExtra("position",position);
        setResult(RESULT_OK, i);
        finish();

    }


}
