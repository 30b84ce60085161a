/*
 * Shows the outcome of a scan posted by ScanQr: the server message, a tick or exclamation image
 * and, on success, the server's scan time reformatted for display. All input arrives as the String
 * extras status, msg and scannedTime, and the scan-again button simply goes back.
 */
package com.campus.life.app.lcSports.home;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanQrResult extends AppCompatActivity {
    TextView messageView, dateView;
    ImageView statusImage;
    Button scanAgainButton;
    /**
     * This pattern is the same as the display pattern built inline when the time is formatted.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_screen);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        String msg = getIntent().getStringExtra("msg");
        String status = getIntent().getStringExtra("status");
        String scannedTime = getIntent().getStringExtra("scannedTime");
        messageView = findViewById(R.id.textview);
        dateView = findViewById(R.id.tv_date);
        statusImage = findViewById(R.id.imageview);
        scanAgainButton = findViewById(R.id.scanagain);
        // The status extra must be present, or this throws a NullPointerException. Only the exact
        // lowercase "true" counts as success; any other value shows the failure branch.
        if (status.equals("true")) {
            messageView.setText(msg);
            statusImage.setImageResource(R.drawable.tick);
            dateView.setVisibility(View.VISIBLE);
            try {
                // A scannedTime that does not match yyyy-MM-dd HH:mm:ss throws ParseException. The
                // date view then stays visible but without the "at" text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = format.parse(scannedTime);
                String dateToDisplay = new SimpleDateFormat("dd-MMM-yyyy HH:mm").format(date);
                dateView.setText("at " + dateToDisplay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // The failure branch leaves the date view's visibility as the layout sets it.
            messageView.setText(msg);
            statusImage.setImageResource(R.drawable.exclamation);
        }

        scanAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ScanQr finished itself before opening this screen, so back goes to the screen
                // below it rather than to the scanner.
                onBackPressed();
            }
        });

    }
}
