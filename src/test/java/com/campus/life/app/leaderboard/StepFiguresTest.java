/*
 * Binds five step figures to LeaderboardAdapter2 rows in a plain activity and reads each row's
 * distanceValue text. The expected strings show the rule: 12345 / 1000 = 12.345 gives "12.35 K",
 * 250000 / 100000 gives "2.50 L", and 12345678 / 10000000 = 1.234… gives "1.23 C". Both 9876 and
 * the fractional "3.5" are shown as given.
 */
package com.campus.life.app.leaderboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.LeaderboardEntry;

/** Step counts on a leaderboard row are shortened to thousands (K), lakhs (L) and crores (C). */
@RunWith(RobolectricTestRunner.class)
public class StepFiguresTest {

    @Test
    public void stepFiguresShortenedToKLC() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app theme is set before any row layout is inflated.
        activity.setTheme(R.style.AppTheme);
        List<LeaderboardEntry> rows = new ArrayList<>();
        String[] steps = {"9876", "12345", "250000", "12345678", "3.5"};
        for (int i = 0; i < steps.length; i++) {
            rows.add(new LeaderboardEntry("r" + i, "", steps[i], i + 1, "Rider", "", "Pune", "E1", "public", "Steps",
                    "", "", "", "", "", "", ""));
        }
        // The row click callback does nothing, since only the bound text is checked.
        LeaderboardAdapter2 adapter = new LeaderboardAdapter2(activity, rows, (id, name, state, distance, lname) -> { }, 0);
        FrameLayout parent = new FrameLayout(activity);
        String[] shown = new String[steps.length];
        for (int i = 0; i < steps.length; i++) {
            // Each position gets a fresh holder from a detached FrameLayout parent, so no row
            // reuses another's views.
            LeaderboardAdapter2.RowHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            shown[i] = ((TextView) holder.itemView.findViewById(R.id.distanceValue)).getText().toString();
        }
        assertEquals("9876", shown[0]);
        assertEquals("12.35 K", shown[1]);
        assertEquals("2.50 L", shown[2]);
        assertEquals("1.23 C", shown[3]);
        assertEquals("3.5", shown[4]);
    }
}
