package com.campus.life.app.dance;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DanceActivityDetailTest {

    @Before
    public void setUp() {
        TestSupport.server();
        PrefsHelper.putString2("riderID", "901", RuntimeEnvironment.getApplication());
    }

    /** The video's stats show its length as mm:ss (hours dropped) and points not yet given as "TBD". */
    @Test
    public void videoStatsShowDurationAsMinutesAndSecondsAndUnscoredPointsAsTbd() {
        Context app = RuntimeEnvironment.getApplication();
        // As the video wall's detail action opens it.
        Intent i = new Intent(app, DanceActivityDetail.class).putExtra("name", "Asha").putExtra("date", "01 Dec 2026 07:30 PM")
                .putExtra("description", "Salsa").putExtra("eventName", "Dance").putExtra("videourl", TestSupport.server().baseUrl() + "videos/1")
                .putExtra("duration", "3725").putExtra("riderID", "902").putExtra("likecount", "4").putExtra("id", "1")
                .putExtra("count", "0").putExtra("viewcount", "9").putExtra("image_url", "").putExtra("shareurl", "");
        DanceActivityDetail detail = Robolectric.buildActivity(DanceActivityDetail.class, i).setup().get();
        assertEquals(java.util.Arrays.asList("01 Dec 2026", "07:30 PM", "02:05", "9", "TBD", "4"), detail.values);
    }
}
