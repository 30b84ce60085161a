package com.campus.life.app.lcSports;

import com.campus.life.app.lcSports.leagues.WebViewActivity;

/**
 * A sports or leaderboard web page inside the app: the page of the "webUrl" extra, titled with
 * the "name" extra.
 */
public class SportsWebViewActivity extends WebViewActivity {
}
