/*
 * Robolectric tests for the jury's photo viewer. setUp signs in rider 901, stores event 5 and
 * department 2 in MyPref, and seeds one photo by rider 902. The first test binds that photo's row,
 * taps its jury vote control and checks that Juryquestions starts with the photo's id. The second
 * goes through two pause/resume cycles, sends the reload broadcast while paused, and checks that
 * the list still holds exactly one photo.
 */
package com.campus.life.app.fotolity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import app.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JuryViewerTest {
    /**
     * Set in setUp; only the photos table is seeded through it.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Leaves a single photo, so the count checks below can expect exactly 1.
        server.table("photos").clear();
        Context app = RuntimeEnvironment.getApplication();
        PrefsHelper.putString2("riderID", "901", app);
        // As the league hub's jury tile leaves them.
        app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("eventID", "5").putString("departmentID", "2").commit();
        Map<String, Object> p = new HashMap<>();
        p.put("eventID", "5");
        p.put("riderID", "902");
        p.put("imageTitle", "Sunrise");
        p.put("date", "2026-12-01");
        // The photo's key, "1", is the imageID the scoring screen must receive.
        server.table("photos").put("1", p);
    }

    /** A juror pages through the contest's photos and opens the scoring of the one shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void reviewContestPhotosAsAJuror() {
        JuryViewer viewer = Robolectric.buildActivity(JuryViewer.class).setup().get();
        RecyclerView images = viewer.findViewById(R.id.rv_images);
        assertTrue(TestSupport.waitUntil(() -> images.getAdapter().getItemCount() > 0, 10000));
        // Binds row 0 through the adapter directly so its views can be read and clicked without a
        // layout.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) images.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(images, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertEquals("Sunrise", ((TextView) holder.itemView.findViewById(R.id.tv_imagetitle)).getText().toString());
        holder.itemView.findViewById(R.id.juryvote).performClick();
        Intent scoring = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Juryquestions.class.getName(), scoring.getComponent().getClassName());
        // The imageID extra equals the seeded photo's key.
        assertEquals("1", scoring.getStringExtra("imageID"));
        // The list stays visible after the scoring screen is started.
        assertEquals(View.VISIBLE, images.getVisibility());
    }

    /** A juror who left the viewer twice scores a photo: the photos reload once, not once a visit. */
    @Test
    public void scoringAfterTwoVisitsReloadsThePhotosOnce() {
        ActivityController<JuryViewer> controller = Robolectric.buildActivity(JuryViewer.class).setup();
        JuryViewer viewer = controller.get();
        RecyclerView images = viewer.findViewById(R.id.rv_images);
        assertTrue(TestSupport.waitUntil(() -> images.getAdapter().getItemCount() == 1, 10000));
        // The second pause leaves the screen paused, having been shown twice, when the broadcast
        // is sent.
        controller.pause().resume().pause();
        // As Juryquestions sends it once the answers are in.
        viewer.sendBroadcast(new Intent("com.example.ImageFeed").setPackage(viewer.getPackageName()));
        // Resuming lets any reload triggered by the broadcast take place.
        controller.resume();
        assertTrue(TestSupport.waitUntil(() -> images.getAdapter().getItemCount() == 1, 10000));
        // The count must stay at 1 for another 3 s. A reload for each visit would show up as more
        // than one row.
        assertFalse(TestSupport.waitUntil(() -> images.getAdapter().getItemCount() > 1, 3000));
    }
}
