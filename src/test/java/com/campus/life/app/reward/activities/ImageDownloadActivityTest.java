/*
 * Checks the two reward file screens against the test server. The image screen must hand the
 * badge's URL to the system DownloadManager when its download row is tapped. The PDF screen must
 * hide its progress view once the certificate URL answers, including when the file name contains
 * the text https. Both screens take the file URL in the pdfurl extra and an event name in
 * eventName.
 */
package com.campus.life.app.reward.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ImageDownloadActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    @Test
    public void viewABadgeAndDownloadIt() {
        // the rewards screen opens a badge that is no PDF this way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDownloadActivity.class)
                .putExtra("pdfurl", server.baseUrl() + "badges/7.jpg").putExtra("eventName", "Republic Ride");
        Activity activity = Robolectric.buildActivity(ImageDownloadActivity.class, intent).setup().get();
        // The download request is queued synchronously by this tap, so the download manager is
        // read straight after, without waiting.
        activity.findViewById(R.id.ll_download).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        // One tap must queue exactly one request, and for the URL given in pdfurl unchanged.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(server.baseUrl() + "badges/7.jpg", shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    @Test
    public void pdfScreenHidesItsProgressOnceTheFileAnswers() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("pdfurl", server.baseUrl() + "certificates/7.pdf").putExtra("eventName", "Republic Ride");
        Activity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress);
        // Polls for up to 10 s, since the file is fetched over the network from the test server
        // before the progress can hide.
        assertTrue(TestSupport.waitUntil(() -> progress.getVisibility() == View.GONE, 10000));
    }

    @Test
    public void pdfScreenOpensAPlainLinkWhosePathNamesHttps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class)
                .putExtra("pdfurl", server.baseUrl() + "certificates/https-workshop-7.pdf").putExtra("eventName", "HTTPS workshop");
        Activity activity = Robolectric.buildActivity(PdfActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progress);
        assertTrue(TestSupport.waitUntil(() -> progress.getVisibility() == View.GONE, 10000));
    }
}
