/*
 * Lists the batsmen recorded as out in the current match. The match and game ids are read from
 * preferences, and the local store is queried for the batting side's rows with status OUT. Column
 * 1 (player) and column 2 (runs) of each row go into a StandingsRow shown in a vertical
 * RecyclerView. The adapter reports back through onStatusChanged, and "success" rebuilds the list.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.adapter.BattingOutAdapter;
import app.cricket.model.StandingsRow;
import app.db2.MatchDataStore;
import app.util.PrefsHelper;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

public class Batsmanout extends AppCompatActivity implements BattingOutAdapter.BattingOutListener{
    private Toolbar toolbar;
    RecyclerView recyclerView;
    private TextView toolbarTitle, nodataText;
    BattingOutAdapter adapter;
    String matchId, gameId;
    MatchDataStore database;
    Context context;
    LinearLayoutManager rcLayoutManager;
    LinearLayout header, LlNoData;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Builds a new list and a new adapter on every call instead of updating the old ones. The game
     * id is read from preferences at query time, not from the gameId field.
     */
    public void loadOutBatsmen() {

        Cursor data = database.queryByTeam(matchId, "batting", PrefsHelper.getString2("gameID", "", context), "OUT");

        ArrayList<StandingsRow> list = new ArrayList<>();
        if (data.getCount() > 0) {

            while (data.moveToNext()) {
                String player = data.getString(1);
                String run = data.getString(2);
                StandingsRow info1 = new StandingsRow();
                // StandingsRow only carries the data here: the runs go in the matches slot and the
                // player name in the wins slot, so readers of these rows find them there.
                info1.setMatches(run);
                info1.setWins(player);
                list.add(info1);
            }
        }
        // When the cursor is empty the list stays empty, and the adapter is still created with it.
        data.close();


        adapter = new BattingOutAdapter(context, list, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        Log.d("BatsmanOut", "" + list.size());
    }

    @Override
    public void onStatusChanged(String status) {
        // Only a case-insensitive "success" triggers a reload; any other status leaves the list as
        // it is.
        if (status.equalsIgnoreCase("success")) {
            loadOutBatsmen();
        }
    }


    @Override
    public void onBackPressed() {
        // Ends the screen without the default back handling, so the slide animation below always
        // plays; the toolbar's up arrow comes here too.
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_over_deatil);
        header = (LinearLayout) findViewById(R.id.header);
        // The layout's header row is not used for this list.
        header.setVisibility(View.GONE);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.tv_app_name);
        toolbarTitle.setText("Out Batsman");
        nodataText = (TextView) findViewById(R.id.tv_nodata);
        LlNoData = (LinearLayout) findViewById(R.id.ll_nodata);
        // The store and matchId must be set before loadOutBatsmen runs at the end of onCreate.
        database = new MatchDataStore(context);
        matchId = PrefsHelper.getString2("matchID", "", getApplicationContext());
        gameId = PrefsHelper.getString2("gameID", "", context);

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        rcLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(rcLayoutManager);
        loadOutBatsmen();
    }
}
