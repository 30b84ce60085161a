/*
 * Shows the result of a completed payment, using intent extras for the message, status, order id,
 * amount and date, and the challenge banner from MyPref loaded with Picasso. The save button draws
 * the payment details layout into a bitmap with captureView and writes it as a PNG through
 * saveBitmap. The home button, toolbar up and system back all start HomeScreenV2 with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.campus.life.app.challengeInfo;

import app.util.WindowInsetsHelper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PaymentSuccessActivity extends AppCompatActivity {
    TextView messageView;
    RelativeLayout homeButton;
    Bitmap shareBitmap;
    LinearLayout paymentLayout;
    /**
     * Renders the view into a new ARGB_8888 bitmap of its measured size. The background is drawn
     * first and white is used when there is none, so areas without content are not transparent. A
     * view that has not been measured has zero size, and Bitmap.createBitmap throws on zero width
     * or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(b);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);

        return b;
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent i = new Intent(PaymentSuccessActivity.this, HomeScreenV2.class);
        // With CLEAR_TOP, if HomeScreenV2 is already in the task, the activities above it,
        // including this one, are removed.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.applyWindowInsets(this, getWindow().getDecorView());
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView name = findViewById(R.id.tv_name);
        messageView = findViewById(R.id.tv_message);
        homeButton = findViewById(R.id.btn_home);
        TextView paymentStatus = findViewById(R.id.tv_payment_status);
        TextView orderId = findViewById(R.id.tv_order_id);
        TextView amount = findViewById(R.id.tv_amount);
        TextView date = findViewById(R.id.tv_date);
        TextView save = findViewById(R.id.tv_save);
        paymentLayout = findViewById(R.id.ll_payment);
        Intent intent = getIntent();
        String resp = intent.getStringExtra("resp");
        String txnMsg = intent.getStringExtra("txtMsg");
        String txnAmount = intent.getStringExtra("txtAmount");
        String txnDate = intent.getStringExtra("txtDate");
        String txnOrder = intent.getStringExtra("txtOrder");
        String paymentType = intent.getStringExtra("paymenttype");
        // Missing extras show as the text "null", for example "null towards null".
        messageView.setText(resp + " towards "+paymentType);
        paymentStatus.setText(txnMsg);
        orderId.setText(txnOrder);
        amount.setText(txnAmount);
        date.setText(txnDate);
        SharedPreferences q = getSharedPreferences("MyPref", MODE_PRIVATE);
        String photo = q.getString("banner", null);
        String challengeName = q.getString("eventName", null);
        ImageView img_banner = findViewById(R.id.img_logo);
        // The banner URL comes from the banner preference and is loaded into the logo view.
        Picasso.with(getApplicationContext()).load(photo).into(img_banner);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PaymentSuccessActivity.this, HomeScreenV2.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The timestamp is fixed once in onCreate, so every save during one visit to this screen
        // writes to the same file name and replaces the earlier image.
        String timeStamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());
        save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shareBitmap = captureView(paymentLayout);
                String fname = "share_" + timeStamp + ".png";
                // captureView creates a new bitmap or throws, so this check only stops a null from
                // reaching saveBitmap.
                if (shareBitmap != null) {
                    saveBitmap(shareBitmap, fname);
                }

            }
        });
    }

    /**
     * Encodes the whole PNG into memory first and then writes it to a fixed folder under the
     * external storage root, creating the folder if needed. PNG is lossless, so the quality value
     * of 100 has no effect. Write failures are only printed, and try-with-resources closes the
     * stream in both cases.
     */
    public void saveBitmap(Bitmap bitmap, String name) {
        File myDir = new File(Environment.getExternalStorageDirectory() + "/PedalPal/SharedImages");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        File imageFile = new File(myDir, name);
        try (FileOutputStream fo = new FileOutputStream(imageFile)) {
            fo.write(bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(PaymentSuccessActivity.this, HomeScreenV2.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }
}
