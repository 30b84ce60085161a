package com.campus.life.app.lcSports.leagues;

/**
 * The in-app web view opened from a popup or announcement: the page of the "webUrl" extra.
 */
public class WebViewActivitypopup extends WebViewActivity {
}
