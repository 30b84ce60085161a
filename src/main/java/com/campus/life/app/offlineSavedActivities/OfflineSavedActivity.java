/*
 * Shows, as a one-column list, the activities recorded offline that are still marked as not saved.
 * onCreate sets up the toolbar and views, then attaches an adapter built on an empty list.
 * loadOfflineActivities then fills that same list from the offline database cursor and notifies
 * the adapter once. When the database reports no offline rows or no unsaved rows, an error layout
 * with a no-data message is shown instead. The adapter calls back into openActivityDetails, which
 * opens ShowMapActivity for the chosen uid.
 */
package com.campus.life.app.offlineSavedActivities;

import app.db.OfflineDatabase;
import app.util.GridSpacingDecoration;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.myActivities.ActivityModel;
import com.campus.life.app.recordActivity.ShowMapActivity;

import java.util.ArrayList;

public class OfflineSavedActivity extends AppCompatActivity implements SavedActivitiesAdapter.ActionListener {

    RecyclerView recyclerView;
    SavedActivitiesAdapter adapter;
    TextView emptyText;
    /**
     * Handed to the adapter in onCreate and filled only afterwards by loadOfflineActivities, which
     * relies on notifyDataSetChanged to make the added rows appear.
     */
    ArrayList<ActivityModel> activityList;
    RelativeLayout errorLayout;
    /**
     * Read from preferences once in onCreate and stamped on every model, rather than taken from
     * the database row.
     */
    String riderId;
    GridSpacingDecoration spacingDecoration;
    Context context;
    OfflineDatabase dbHelper;
    String pendingText = "";

    /**
     * Closes the screen when the toolbar's up arrow is used, then lets the superclass handle the
     * navigation.
     */
    @Override
    public boolean onSupportNavigateUp() {

        finish();

        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saved_activites);
        // Kept so that the database, the adapter and the intents built later all use this activity
        // as their context.
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = (RecyclerView) findViewById(R.id.rideRecyclerView);
        emptyText = (TextView) findViewById(R.id.tv_nodata);
        activityList = new ArrayList<>();
        errorLayout = (RelativeLayout) findViewById(R.id.ll_error);

        // Must be read before loadOfflineActivities runs, because every model copies this value.
        riderId = PrefsHelper.getString2("riderID", "cykul", context);

        dbHelper = new OfflineDatabase(context);

        /*heading display*/
        TextView textView = (TextView) findViewById(R.id.tv_name);
        // Decoration settings: one column, spacing taken from the _8sdp dimension, and outer edges
        // included.
        int spanCount = 1;
        int spacing = getResources().getDimensionPixelOffset(R.dimen._8sdp);
        boolean includeEdge = true;
        spacingDecoration = new GridSpacingDecoration(spanCount, spacing, includeEdge);

        textView.setText(R.string.offline_activities);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Passing this activity as the listener is what routes the adapter's callbacks to
        // openActivityDetails.
        adapter = new SavedActivitiesAdapter(context, activityList, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // Loading runs last, after the adapter is attached, so the notify at the end of loading
        // refreshes a list that is already bound.
        loadOfflineActivities();
    }

    private void loadOfflineActivities() {
        dbHelper = new OfflineDatabase(context);
        // Both counts must be positive; for example, 3 offline rows with 0 unsaved skips the query
        // and shows the no-data message.
        if (dbHelper.getOfflineCount() > 0 && dbHelper.getUnsavedCount() > 0) {
            errorLayout.setVisibility(View.GONE);
            try {
                Cursor cursor = dbHelper.getOfflineData();
                // moveToFirst returns false on an empty cursor, so nothing is added, while the
                // error layout stays hidden.
                if (cursor.moveToFirst()) {
                    do {
                        // A row is listed only when column 26, trimmed, equals "false" ignoring
                        // case, so " FALSE " is kept while null or "true" skips the row.
                        if (cursor.getString(26) != null && cursor.getString(26).trim().equalsIgnoreCase("false")) {
                            // Values are read by fixed column index, so these indexes must match
                            // the column order returned by getOfflineData; indexes 0, 5, 16 to 18
                            // and 25 are never read.
                            String activityId = cursor.getString(1);

                            Log.e("Server ActivityID", activityId);

                            String challengeId = cursor.getString(2);
                            String offlineMNO = cursor.getString(3);
                            String distance = cursor.getString(4);
                            String avgSpeed = cursor.getString(6);
                            String activityMode = cursor.getString(7);
                            String deviceInfo = cursor.getString(8);
                            String elapsedTime = cursor.getString(9);
                            String movingTime = cursor.getString(10);
                            String startTime = cursor.getString(11);
                            String rideDate = cursor.getString(12);
                            String accessType = cursor.getString(13);
                            String mapAccess = cursor.getString(14);
                            String dataAccess = cursor.getString(15);

                            String activityName = cursor.getString(19);
                            String description = cursor.getString(20);
                            String pace = cursor.getString(21);
                            String sets = cursor.getString(22);
                            String activityBase = cursor.getString(23);
                            String appVersion = cursor.getString(24);
                            String sport = cursor.getString(27);
                            String trainingType = cursor.getString(28);

                            // Each kept row becomes one model whose fields are copied as plain
                            // strings, with no parsing or checks.
                            ActivityModel activityModel = new ActivityModel();
                            activityModel.setRiderId(riderId);
                            activityModel.setAvgSpeed(avgSpeed);
                            activityModel.setDistance(distance);
                            activityModel.setRideDate(rideDate);
                            activityModel.setActivityID(activityId);
                            activityModel.setChallengeId(challengeId);
                            activityModel.setElapsedTime(elapsedTime);
                            activityModel.setAccessType(accessType);
                            activityModel.setMapAccess(mapAccess);
                            activityModel.setDataAccess(dataAccess);
                            activityModel.setActivityMode(activityMode);

                            activityModel.setActivityName(activityName);
                            activityModel.setDescription(description);
                            activityModel.setMno(offlineMNO);
                            activityModel.setDeviceInfo(deviceInfo);
                            activityModel.setMovingTime(movingTime);
                            activityModel.setStartTime(startTime);
                            activityModel.setActivityBase(activityBase);

                            activityModel.setPace(pace);
                            activityModel.setSets(sets);
                            activityModel.setAppVersion(appVersion);
                            activityModel.setAiFlag(sport);
                            activityModel.setRideTime(trainingType);
                            activityList.add(activityModel);
                        }
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // One notify after all rows are added, instead of one per row.
                adapter.notifyDataSetChanged();
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            emptyText.setText(R.string.no_offline_data);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Of the values passed in, only uId is forwarded, as the "uid" extra; the slide transition is
     * set right after the new screen is started.
     */
    @Override
    public void openActivityDetails(String activityId, String challengeId, String uId, String avgDistance, String avgSpeed, String elapsedTime, String movingTime, String startTime, String rideDate) {
        startActivity(new Intent(context, ShowMapActivity.class).putExtra("uid", uId));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
