/*
 * Shows a notice screen for an event and, when the connect text is tapped, passes the event ID,
 * department ID and start date from its own intent on to Googlefit1. It then finishes, so going
 * back from Googlefit1 skips this screen.
 */
package com.campus.life.app.lcSports.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.Googlefit1;

public class DiscloserfitActivity extends AppCompatActivity {

    TextView connectText;
    Context context;
    /**
     * departmentId starts as an empty string and keeps it when the launching intent has no
     * departmentID extra, so Googlefit1 gets "" rather than null in that case.
     */
    String eventId, departmentId = "", startDate;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discloserfit);
        context = DiscloserfitActivity.this;
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        eventId = getIntent().getStringExtra("eventID");
        // The "Startdatee" key is read here and forwarded under the same key below, so both ends
        // must spell it the same way.
        startDate = getIntent().getStringExtra("Startdatee");
        if (getIntent().hasExtra("departmentID")) {
            departmentId = getIntent().getStringExtra("departmentID");
        }
        connectText = (TextView) findViewById(R.id.tv_connect);

        connectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, Googlefit1.class);
                intent2.putExtra("eventID", eventId);
                intent2.putExtra("departmentID", departmentId);
                intent2.putExtra("Startdatee", startDate);
                startActivity(intent2);
                // Finishing after starting Googlefit1 takes this screen off the back stack.
                finish();
            }
        });
    }
}
