package com.campus.life.app.events;

import com.campus.life.app.lcSports.leagues.WebViewActivity;

/**
 * An event's in-app web page: the page of the "webUrl" extra, titled with the "name" extra.
 */
public class EventsWebViewActivity extends WebViewActivity {
}
