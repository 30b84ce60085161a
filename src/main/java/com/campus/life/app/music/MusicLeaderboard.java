package com.campus.life.app.music;

import android.content.Intent;

import com.campus.life.app.dance.DanceLeaderboard;

import app.model2.MatchDetails;

/**
 * The audio wall's likes leaderboard. Like the video wall's, it reads the event and department
 * the tile stored in "MyPref"; the audio wall's jury leaderboard is the dance jury screen too.
 * A rider's name opens that rider's songs, as the audio wall shows a leaderboard's rider.
 */
public class MusicLeaderboard extends DanceLeaderboard {

    @Override
    public void onRankClick(MatchDetails md) {
        startActivity(new Intent(this, MusicMainActivity.class).putExtra("id", md.getTossInfo())
                .putExtra("mobile", md.getLeague()).putExtra("type", "fromleaderboard"));
    }
}
