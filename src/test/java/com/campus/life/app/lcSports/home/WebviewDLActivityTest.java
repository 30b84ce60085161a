/*
 * Drives two web screens under Robolectric and checks which address each WebView last loaded and
 * what reaches the DownloadManager. PdfViewActivity is built with a webUrl extra and must load
 * that address through the Google Docs viewer prefix. WebviewDLActivity is built with webUrl plus
 * rider, event and department extras and must append them as query pairs. Downloads are fired
 * straight at the WebView's registered DownloadListener, and link handling at its WebViewClient,
 * so no real page has to load.
 */
package com.campus.life.app.lcSports.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebviewDLActivityTest {

    @Before
    public void setUp() {
        // Only the setup effect of this call is needed; the returned server is not kept because
        // these tests read nothing from it.
        TestSupport.server();
    }

    /** A PDF opens in the document viewer; a web page opens for the rider and its downloads are handed to the download manager. */
    @Test
    public void viewPdfAndDownloadFromPage() {
        String page = "https://files.sportsportal.example/rules.pdf";
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("webUrl", page)).setup().get();
        // The document address is appended to the viewer prefix unchanged because it has no query
        // of its own; pdfAddressWithQuery covers the other case.
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + page,
                shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewDLActivity.class)
                .putExtra("webUrl", "https://portal.sportsportal.example/results").putExtra("eventID", "3")
                .putExtra("departmentID", "2").putExtra("riderID", "7");
        WebviewDLActivity activity = Robolectric.buildActivity(WebviewDLActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_list);
        // The pairs come out as riderID, eventID, departmentID, joined by a double ampersand, not
        // in the order the extras were put on the intent.
        assertEquals("https://portal.sportsportal.example/results?riderID=7&&eventID=3&&departmentID=2", shadowOf(web).getLastLoadedUrl());

        // Calls the listener the way the WebView would for a link download: empty user agent and
        // content disposition, mimetype application/pdf, length 100.
        shadowOf(web).getDownloadListener().onDownloadStart("https://portal.sportsportal.example/certificate.pdf", "", "", "application/pdf", 100);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Exactly one request means the listener enqueued the file once, not zero or several
        // times.
        assertTrue(shadowOf(downloads).getRequestCount() == 1);
        assertEquals("https://portal.sportsportal.example/certificate.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /** A document address with a query of its own reaches the viewer whole. */
    @Test
    public void pdfAddressWithQuery() {
        String page = "https://files.sportsportal.example/rules.pdf?v=2&lang=en";
        PdfViewActivity pdf = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PdfViewActivity.class).putExtra("webUrl", page)).setup().get();
        // The document's own ?, = and & are percent-encoded as %3F, %3D and %26, so v and lang
        // stay inside the url parameter instead of becoming parameters of the viewer address.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.sportsportal.example/rules.pdf%3Fv%3D2%26lang%3Den",
                shadowOf((WebView) pdf.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A script-made download is not handed on, and a portal link that carries a mail address stays in the view. */
    @Test
    public void blobDownloadAndMailAddressInPortalLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewDLActivity.class)
                .putExtra("webUrl", "https://portal.sportsportal.example/results").putExtra("eventID", "3")
                .putExtra("departmentID", "2").putExtra("riderID", "7");
        WebviewDLActivity activity = Robolectric.buildActivity(WebviewDLActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webview_list);
        // A blob: address names data held inside the page itself, and it must produce no
        // DownloadManager request.
        shadowOf(web).getDownloadListener().onDownloadStart("blob:https://portal.sportsportal.example/7c1e", "", "", "application/pdf", 100);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        String link = "https://portal.sportsportal.example/contact?reply=mailto:desk@sportsportal.example";
        // A true return means the client took the load over itself; the mailto: inside the query
        // must not make it treat this as a mail link, so the next line expects the same address
        // loaded into this view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
