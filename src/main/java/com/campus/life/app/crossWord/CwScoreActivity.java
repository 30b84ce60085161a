/*
 * Shows the result of a crossword round: the time, solved words out of the total, points out of
 * the maximum, and the player's grid in review mode. It also shows the correct grid when the
 * server allows it. The four cell and hint lists are taken by reference from
 * CrossWordMainActivity's static fields, while the figures come from intent extras. Both done
 * controls return to the home screen.
 */
package com.campus.life.app.crossWord;

import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import puzzle.AnswerAdapter;
import puzzle.CrossWordCell;
import puzzle.HintAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CwScoreActivity extends AppCompatActivity {
    TextView timeText;
    TextView correctWordsText;
    TextView pointsText;
    TextView doneText;
    TextView toolbarDoneText;
    RecyclerView myAnswerRecycler;
    RecyclerView answerRecycler;
    AnswerAdapter myAnswerAdapter;
    AnswerAdapter answerAdapter;
    RecyclerView acrossRecycler;
    RecyclerView downRecycler;
    HintAdapter acrossAdapter;
    HintAdapter downAdapter;
    String timeValue;
    String wordsValue;
    String pointsValue;
    Context context;
    LinearLayout solvedPuzzleLayout;
    int solvedPuzzleVisible = 0;
    /**
     * These empty lists are replaced in onCreate by the static lists of CrossWordMainActivity.
     */
    private List<CrossWordCell> gridCellList = new ArrayList<>();
    private List<CrossWordCell> answerCellList = new ArrayList<>();
    private List<CrossWordCell> acrossHintList = new ArrayList<>();
    private List<CrossWordCell> downHintList = new ArrayList<>();
    int noWordCount = 0;


    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cw_score);
        this.context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        solvedPuzzleLayout = findViewById(R.id.ll_solvedPuzzle);

        toolbarDoneText = findViewById(R.id.tv_toolbar_done);
        timeText = findViewById(R.id.tv_time);
        correctWordsText = findViewById(R.id.tv_correct_words);
        pointsText = findViewById(R.id.tv_points);
        doneText = findViewById(R.id.tv_done);
        myAnswerRecycler = (RecyclerView) findViewById(R.id.recyclerview_myans);
        answerRecycler = (RecyclerView) findViewById(R.id.recyclerview_ans);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 9);
        // Set layout manager
        myAnswerRecycler.setLayoutManager(layoutManager1);
        acrossRecycler = (RecyclerView) findViewById(R.id.recycle_accross);
        downRecycler = (RecyclerView) findViewById(R.id.recycle_down);
        acrossRecycler.setLayoutManager(new LinearLayoutManager(context));

        // These are the same list objects the crossword screen filled and graded. They are cleared
        // when that screen's onCreate runs again.
        gridCellList = CrossWordMainActivity.gridCells;
        answerCellList = CrossWordMainActivity.answerCells;
        acrossHintList = CrossWordMainActivity.acrossHints;
        downHintList = CrossWordMainActivity.downHints;
        timeValue = getIntent().getStringExtra("time");
        wordsValue = getIntent().getStringExtra("words");
        pointsValue = getIntent().getStringExtra("points");
        // Requires the "noword" extra as an integer string; Integer.parseInt throws on null or
        // non-digit text.
        noWordCount = Integer.parseInt(getIntent().getStringExtra("noword"));
        solvedPuzzleVisible = getIntent().getIntExtra("solvedPuzzleVisible", 0);
        // The correct grid appears only when solvedPuzzleVisible is 1. Otherwise its layout is
        // hidden and answerRecycler gets no adapter.
        if (solvedPuzzleVisible == 1) {
            solvedPuzzleLayout.setVisibility(View.VISIBLE);
            GridLayoutManager layoutManager2 = new GridLayoutManager(this, 9);
            // Set layout manager
            answerRecycler.setLayoutManager(layoutManager2);
            answerAdapter = new AnswerAdapter(context, answerCellList,"answer");
            answerRecycler.setAdapter(answerAdapter);
        } else {
            solvedPuzzleLayout.setVisibility(View.GONE);
        }

        Log.d("mulistsize", "" + gridCellList.size());
        // The "review" mode is given the player's own cells, which carry the statuses set during
        // grading.
        myAnswerAdapter = new AnswerAdapter(context, gridCellList,"review");
        myAnswerRecycler.setAdapter(myAnswerAdapter);
        acrossAdapter = new HintAdapter(context, acrossHintList);
        acrossRecycler.setAdapter(acrossAdapter);
        downRecycler.setLayoutManager(new LinearLayoutManager(context));
        downAdapter = new HintAdapter(context, downHintList);
        downRecycler.setAdapter(downAdapter);

        timeText.setText(timeValue);
        correctWordsText.setText(wordsValue + "/" + noWordCount);
        // The maximum assumes 10 points per word, so 5 words give "/50", matching pointsPerWord in
        // the crossword screen.
        pointsText.setText(pointsValue + "/" + (noWordCount * 10));
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(context, HomeScreenV2.class);
                // With CLEAR_TOP, an existing home screen in the task is brought forward and the
                // activities above it are closed.
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                finish();
            }
        });
        // Does the same as the done button, from the toolbar.
        toolbarDoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(context, HomeScreenV2.class);
                ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(ii);
                finish();
            }
        });
    }
}
