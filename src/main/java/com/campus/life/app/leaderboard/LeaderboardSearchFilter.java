/*
 * Shows the leaderboard search filter layout and attaches no listeners or data.
 */
package com.campus.life.app.leaderboard;

import android.os.Bundle;

import com.campus.life.app.R;

import androidx.appcompat.app.AppCompatActivity;

public class LeaderboardSearchFilter extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard_search_filter);
    }
}
