/*
 * Shows the user's stored mobile number as a QR code and cycles the area behind it through random
 * colours. onCreate encodes the number into a 200 by 200 bitmap once, sets the background to red
 * and starts a Timer that runs QrRefreshTask every second.
 */
package com.campus.life.app.sidemenu;

import app.util.PrefsHelper;
import app.util.WindowInsetsHelper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MyQRCodeActivity extends AppCompatActivity {
    ImageView qrImageView;
    String qrContent;
    RelativeLayout qrLayout;
    Timer timer;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer thread, which would otherwise keep posting colour changes
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    // Gives the QR code background a new random colour on every run
    class QrRefreshTask extends TimerTask {

        @Override
        public void run() {
            // A TimerTask runs on the timer's background thread, so the view change is posted to
            // the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Random random=new Random();
                    // Alpha 255 keeps the colour opaque, and each channel is nextInt(256), a value
                    // from 0 to 255.
                    qrLayout.setBackgroundColor(Color.argb(255,random.nextInt(256),random.nextInt(256),random.nextInt(256)));

                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);

        WindowInsetsHelper windowInsetsHelper=new WindowInsetsHelper();
        windowInsetsHelper.apply(this,getWindow().getDecorView());


        Toolbar toolbar_report = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

            Log.e("inside","called");
        qrImageView = findViewById(R.id.personalQR);

        qrLayout=findViewById(R.id.relativeLayout_qrcoode);
        qrLayout.setBackgroundColor(Color.RED);
        // Fires every second after a one-second delay; the timer is cancelled in onDestroy.
        timer=new Timer();
        timer.schedule(new QrRefreshTask(),1000,1000);
        MultiFormatWriter qrgEncoder;
        qrgEncoder=new MultiFormatWriter();
        try {
            // The content is whatever PrefsHelper returns for the mobile-number key.
            qrContent=PrefsHelper.getString2(PrefsHelper.MOBILE_NUMBER_KEY,"cykul",this);

            // If encoding throws WriterException, the ImageView stays empty while the colour
            // cycling keeps running.
            BitMatrix bitMatrix = qrgEncoder.encode(qrContent, BarcodeFormat.QR_CODE, 200, 200);
            BarcodeEncoder encoder = new BarcodeEncoder();
            Bitmap bitmap = encoder.createBitmap(bitMatrix);

            qrImageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }




    }

}
