/*
 * Shows one finished activity from the values its caller put in the intent extras, plus the
 * description stored in preferences. onCreate first checks the activity type and hands stair
 * climbing to its own screen. Otherwise it fills the header, counts and figure rows, and hides the
 * figures block when another rider has restricted them. It shows only the first image URL of the
 * activity. The helper text turns missing extras into empty text.
 */
package com.campus.life.app.myActivities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.ArrayList;

import app.util.PrefsHelper;

/**
 * The details of one activity, drawn from the extras its callers send (riderID, eventID,
 * activityID, dist, date, time, elTime, avgSpeed, pace, sets, calories, activity, actName,
 * riderName, likeCount, commentCount, dataAccess, images) and the description kept in the
 * preference activityDesc. A rider who restricts the data of an activity ("dataAccess" yes) shows
 * its figures to nobody else. A stair climbing activity opens its own screen.
 */
public class ViewActivityDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is not inflated until the stair climbing check below has passed, so a
        // redirected launch never builds these views.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String mode = text(intent.getStringExtra("activity"));
        // Spaces are removed and case is ignored, so "Stair Climbing", "stairclimbing" and "STAIR
        // CLIMBING" all match. The new screen gets none of these extras.
        if (mode.replace(" ", "").equalsIgnoreCase("StairClimbing")) {
            startActivity(new Intent(this, ViewStairClimbingActivity.class));
            // finish and return end this screen at once, so it stays out of the back stack and
            // nothing below runs.
            finish();
            return;
        }
        setContentView(R.layout.activity_view_activity_details);
        ((TextView) findViewById(R.id.tv_actName)).setText(text(intent.getStringExtra("actName")));
        ((TextView) findViewById(R.id.tv_riderName)).setText(text(intent.getStringExtra("riderName")));
        ((TextView) findViewById(R.id.tv_mode)).setText(mode);
        ((TextView) findViewById(R.id.tv_date)).setText(text(intent.getStringExtra("date")) + " " + text(intent.getStringExtra("time")));
        ((TextView) findViewById(R.id.tv_description)).setText(PrefsHelper.getString("activityDesc", "", this));
        ((TextView) findViewById(R.id.tv_likes)).setText(text(intent.getStringExtra("likeCount")) + " likes");
        ((TextView) findViewById(R.id.tv_comments)).setText(text(intent.getStringExtra("commentCount")) + " comments");

        String riderId = text(intent.getStringExtra("riderID"));
        // The viewer owns the activity when the riderID extra equals the riderID saved in
        // preferences.
        boolean own = riderId.equals(PrefsHelper.getString("riderID", "", this));
        // The figures are hidden only when both hold: the activity belongs to someone else and its
        // dataAccess extra is "yes" in any case. A missing dataAccess extra leaves the figures
        // visible.
        boolean hidden = !own && "yes".equalsIgnoreCase(intent.getStringExtra("dataAccess"));
        // Only the container is hidden. The text views below are still filled either way.
        findViewById(R.id.ll_data).setVisibility(hidden ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_dist)).setText("Distance: " + text(intent.getStringExtra("dist")) + " km");
        ((TextView) findViewById(R.id.tv_elTime)).setText("Duration: " + text(intent.getStringExtra("elTime")));
        ((TextView) findViewById(R.id.tv_avgSpeed)).setText("Avg speed: " + text(intent.getStringExtra("avgSpeed")) + " km/h");
        ((TextView) findViewById(R.id.tv_pace)).setText("Pace: " + text(intent.getStringExtra("pace")));
        ((TextView) findViewById(R.id.tv_sets)).setText("Sets: " + text(intent.getStringExtra("sets")));
        ((TextView) findViewById(R.id.tv_calories)).setText("Calories: " + text(intent.getStringExtra("calories")));

        ArrayList<String> images = intent.getStringArrayListExtra("images");
        ImageView image = findViewById(R.id.img_activity_detail);
        // Only the first URL is loaded. With a null or empty list the image view is removed from
        // the layout.
        if (images != null && !images.isEmpty()) {
            Glide.with(this).load(images.get(0)).into(image);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * A missing extra becomes empty text rather than "null", so a missing dist shows as "Distance:
     * km".
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }
}
