package com.campus.life.app.Setup;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Scans a single QR code and returns its value, together with the position it was given, as the
 * activity result.
 */
public class ScanActivity extends AppCompatActivity implements qh.c_2.b_2 {
    private qh.c_2 scannerView;
    String position;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        position=getIntent().getStringExtra("position");
        scannerView = new qh.c_2(this);
        setContentView(scannerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        scannerView.g();
    }

    @Override
    public void onResume() {
        super.onResume();
        scannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        scannerView.e();
    }

    @Override
    public void r0(qh.b_2 rawResult) {
        Intent i = new Intent();
        i.putExtra("qrValue",rawResult.a());
        i.putExtra("position",position);
        setResult(RESULT_OK, i);
        finish();

    }


}
