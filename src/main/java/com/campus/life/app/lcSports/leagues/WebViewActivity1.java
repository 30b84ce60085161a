package com.campus.life.app.lcSports.leagues;

/**
 * A league's download page: the page of the "webUrl" extra, which the tile has already given its
 * event and department.
 */
public class WebViewActivity1 extends WebViewActivity {
}
