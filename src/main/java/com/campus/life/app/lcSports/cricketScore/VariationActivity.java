package com.campus.life.app.lcSports.cricketScore;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

import app.home.adapter.MatchInfoAdapter;
import app.model.MatchScoreData;

/**
 * One ball as the official scorer and as the rider scored it, field by field: the ball of the
 * "over" and "inning" extras in each of the two lists handed over.
 */
public class VariationActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variation);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String over = getIntent().getStringExtra("over");
        String inning = getIntent().getStringExtra("inning");
        ((TextView) findViewById(R.id.tv_toolbar_name)).setText("Ball " + over);
        ArrayList<MatchScoreData> official = ballOf((ArrayList<MatchScoreData>) getIntent().getSerializableExtra("officialList"), over, inning);
        ArrayList<MatchScoreData> individual = ballOf((ArrayList<MatchScoreData>) getIntent().getSerializableExtra("individualList"), over, inning);
        RecyclerView fields = findViewById(R.id.rv_variation);
        fields.setLayoutManager(new LinearLayoutManager(this));
        if (!official.isEmpty() && !individual.isEmpty()) {
            fields.setAdapter(new MatchInfoAdapter(this, official, individual));
        }
    }

    private static ArrayList<MatchScoreData> ballOf(ArrayList<MatchScoreData> balls, String over, String inning) {
        ArrayList<MatchScoreData> ball = new ArrayList<>();
        for (MatchScoreData b : balls) {
            if (b.getOvers().equals(over) && b.getInnings().equals(inning)) {
                ball.add(b);
            }
        }
        return ball;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
