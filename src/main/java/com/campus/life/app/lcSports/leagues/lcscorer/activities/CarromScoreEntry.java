/*
 * Runs score entry for one carrom match. onCreate reads the match and team extras and then sends a
 * "fetch" post. send() is the single round trip: it merges any score fields with the fixed match
 * parameters and posts them to Config.carromFetchMatch. Whatever the request type, it rebuilds the
 * whole game list from the answer's "games" array. The adapter calls back into onSubmitScore and
 * onUpdateScore, which send the same post with requestType submitScore or updateScore. The
 * refreshed list then comes back in that same response.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.Config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.CarromScoreAdapter;
import app.cricket.model.BallRecord;
import app.util.PrefsHelper;

/**
 * Score entry of one league carrom match, game by game: each player enters both scores of a game
 * and its winner, and sees what the opponent entered. Games come from Config.carromFetchMatch,
 * which also takes the scores sent (requestType submitScore or updateScore).
 */
public class CarromScoreEntry extends AppCompatActivity implements CarromScoreAdapter.ScoreEntryListener {
    /**
     * Fields are filled in onCreate and read later by the response handler and getParams, so
     * send() must not run before onCreate has set them.
     */
    Context context;
    RecyclerView gamesRecycler;
    String eventId, matchId, team1Id, team2Id, teamA, teamB, bestOf;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carrom_score_entry);
        context = this;
        // The queue is created before the first send() and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(context);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        eventId = getIntent().getStringExtra("eventID");
        matchId = getIntent().getStringExtra("matchID");
        team1Id = getIntent().getStringExtra("team1ID");
        team2Id = getIntent().getStringExtra("team2ID");
        teamA = getIntent().getStringExtra("teamA");
        teamB = getIntent().getStringExtra("teamB");
        bestOf = getIntent().getStringExtra("bestof");
        ((TextView) findViewById(R.id.tv_toolbar_name)).setText(teamA + " Vs " + teamB);
        gamesRecycler = findViewById(R.id.rv_games);
        gamesRecycler.setLayoutManager(new LinearLayoutManager(context));
        // The first load posts an empty score map, so only the fixed match parameters go out.
        send("fetch", new HashMap<String, String>());
    }

    /** Posts to Config.carromFetchMatch and shows the match's games from the answer. */
    private void send(final String requestType, final Map<String, String> scores) {
        StringRequest request = new StringRequest(Request.Method.POST, Config.carromFetchMatch, response -> {
            try {
                JSONObject json = new JSONObject(response);
                // A fetch shows no toast; submit and update show the server's message, or an empty
                // toast when "message" is absent.
                if (!requestType.equals("fetch")) {
                    Toast.makeText(context, json.optString("message"), Toast.LENGTH_SHORT).show();
                }
                // Every answer, including submit and update, replaces the list. A missing "games"
                // array throws and leaves the old list on screen.
                JSONArray games = json.getJSONArray("games");
                List<BallRecord> rows = new ArrayList<>();
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    // BallRecord serves only as a row holder. inningsId holds gameNo, target holds
                    // the label, score/runs hold the team names, bowlingTeam/captain hold the team
                    // IDs, umpire/player hold this player's two scores and matchType their image,
                    // overs/wickets hold the opponent's scores and venue their image, and coach
                    // holds the opponent's name.
                    BallRecord row = new BallRecord();
                    row.setInningsId(game.getString("gameNo"));
                    row.setTarget("Game " + game.getString("gameNo"));
                    row.setScore(teamA);
                    row.setRuns(teamB);
                    row.setBowlingTeam(team1Id);
                    row.setCaptain(team2Id);
                    row.setUmpire(game.getString("myScore1"));
                    row.setPlayer(game.getString("myScore2"));
                    row.setMatchType(game.getString("myImage"));
                    row.setOvers(game.getString("oppScore1"));
                    row.setWickets(game.getString("oppScore2"));
                    row.setVenue(game.getString("oppImage"));
                    row.setCoach(game.getString("opponentName"));
                    // Finished is the inverse of "agreed". For example,
                    // {"gameNo":"2","agreed":false} gives the label "Game 2" with finished true.
                    row.setFinished(!game.getBoolean("agreed"));
                    rows.add(row);
                }
                // A new adapter is built on each answer, with this activity as its listener.
                gamesRecycler.setAdapter(new CarromScoreAdapter(context, rows, CarromScoreEntry.this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                // The score fields are copied first, so the fixed keys put after them win if the
                // names clash.
                Map<String, String> params = new HashMap<>(scores);
                params.put("eventID", eventId);
                params.put("matchID", matchId);
                params.put("bestof", bestOf);
                // The rider comes from the stored "riderID" preference, with an empty default.
                params.put("rider_id", PrefsHelper.getString("riderID", "", context));
                params.put("requestType", requestType);
                params.put("whichapp", getResources().getString(R.string.organization));
                return params;
            }
        };
        // Caching is off so each fetch goes to the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    private Map<String, String> scores(BallRecord game, String score1, String score2) {
        Map<String, String> params = new HashMap<>();
        // The game number travels back as the inningsId that the list row was given.
        params.put("gameNo", game.getInningsId());
        params.put("player1Score", score1);
        params.put("player2Score", score2);
        return params;
    }

    @Override
    public void onSubmitScore(BallRecord match, String s1, String s2, String overs, String wickets, String venue, String winnerName, String winnerId) {
        // A submit sends both scores plus the chosen winner's name and ID.
        Map<String, String> params = scores(match, s1, s2);
        params.put("winnerName", winnerName);
        params.put("winTeamID", winnerId);
        send("submitScore", params);
    }

    @Override
    public void onUpdateScore(BallRecord match, int position, String score1, String score2, String overs, String wickets, String venue) {
        // An update sends only the game number and the two scores.
        send("updateScore", scores(match, score1, score2));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers when the screen goes away.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
