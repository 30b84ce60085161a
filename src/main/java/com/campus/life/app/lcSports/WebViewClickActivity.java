package com.campus.life.app.lcSports;

import com.campus.life.app.lcSports.leagues.WebViewActivity;

/**
 * A registration or event tile's web page: the page of the "webUrl" extra, titled with the "name"
 * extra.
 */
public class WebViewClickActivity extends WebViewActivity {
}
