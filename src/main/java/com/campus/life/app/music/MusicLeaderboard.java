package com.campus.life.app.music;

import com.campus.life.app.dance.DanceLeaderboard;

/**
 * The audio wall's likes leaderboard. Like the video wall's, it reads the event and department
 * the tile stored in "MyPref"; the audio wall's jury leaderboard is the dance jury screen too.
 */
public class MusicLeaderboard extends DanceLeaderboard {
}
