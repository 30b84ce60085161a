/*
 * Shows a challenge details screen whose only action is a tap on the activity details row, which
 * opens ChallengeActivityDetails; the toolbar's up arrow closes the screen.
 */
package com.campus.life.app.MyGroups;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

public class ChallangeDetails extends AppCompatActivity {

    Context context;
    LinearLayout activityDetailsLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challange_details);
        context=this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        activityDetailsLayout = findViewById(R.id.ll_activitydetails);
        // The started intent carries no extras, so the details screen is told nothing about which
        // challenge was tapped.
        activityDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ChallengeActivityDetails.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Handles only the up arrow; every other menu item goes to the default handling.
        if (id==android.R.id.home){
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
