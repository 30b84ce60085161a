/*
 * Sets up a carrom results screen: it inflates the layout, installs the toolbar with an up arrow
 * and no title, and looks up the no-data layout and text views.
 */
package com.campus.life.app.Carrom;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

import app.model3.MatchData;
import app.cricket.model.BallRecord;

import java.util.ArrayList;
import java.util.List;

public class CarromResults extends AppCompatActivity {

    TextView noDataText;
    LinearLayout noDataLayout;
    Context activity;
    Toolbar toolbar;
    String selectedName = "";
    String selectedId = "";
    List<MatchData> matchDataList = new ArrayList<>();
    List<BallRecord> ballRecordList = new ArrayList<>();
    String matchesKey = "myMatches";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns true without calling the superclass, so back handling is the only effect of up
        // navigation.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrom_results);
        activity = this;
        toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is hidden here because the layout's own views take its place.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
    }
}
