/*
 * Turns the points table into an editor. It takes the event from the stored "eventID" preference
 * instead of the intent extra. It shows rows in an adapter that reports taps to onTeamClick. A tap
 * opens a dialog with the team's points and net run rate. Saving posts them to UPDATE_POINTS and
 * then reloads the table through the inherited loadPointTable.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.PointTableAdapter;
import app.cricket.model.TeamStanding;
import app.util.PrefsHelper;

/**
 * The scorer's points table (admin menu of the fixtures screen): the event comes from the stored
 * pref eventID; tapping a team edits its points and net run rate on the server.
 */
public class EditPointTableActivity extends MainPointTableActivity implements PointTableAdapter.TeamClickListener {

    /**
     * The parent's onCreate calls loadPointTable, so by dynamic dispatch this override runs from
     * the first load. It replaces the extra-based eventId before each request.
     */
    @Override
    public void loadPointTable() {
        eventId = PrefsHelper.getString("eventID", "", this);
        super.loadPointTable();
    }

    @Override
    void showRows(List<TeamStanding> rows) {
        // Unlike the parent's read-only adapter, this adapter gets this activity as its click
        // listener.
        recyclerView.setAdapter(new PointTableAdapter(this, rows, this));
    }

    @Override
    public void onTeamClick(TeamStanding team) {
        final EditText points = new EditText(this);
        points.setText(team.getPoints());
        final EditText nrr = new EditText(this);
        nrr.setText(team.getNrr());
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.addView(points);
        form.addView(nrr);
        // Both fields are trimmed before posting. Cancel has no listener and only dismisses the
        // dialog.
        new AlertDialog.Builder(this).setTitle(team.getTeamName()).setView(form)
                .setPositiveButton("Save", (dialog, which) -> updatePoints(team.getId(), points.getText().toString().trim(), nrr.getText().toString().trim()))
                .setNegativeButton("Cancel", null).show();
    }

    /**
     * On success it toasts reportStatus and reloads the table so the edited values appear. A
     * response without reportStatus throws, which skips both the toast and the reload.
     */
    void updatePoints(String teamId, String points, String nrr) {
        StringRequest request = new StringRequest(Request.Method.POST, URLs.UPDATE_POINTS, response -> {
            try {
                Toast.makeText(this, new JSONObject(response).getString("reportStatus"), Toast.LENGTH_SHORT).show();
                loadPointTable();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, error -> Toast.makeText(this, R.string.error_message, Toast.LENGTH_LONG).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("eventID", eventId);
                params.put("teamID", teamId);
                params.put("points", points);
                params.put("nrr", nrr);
                return params;
            }
        };
        // This request goes to a queue of its own, not the inherited requestQueue field.
        Volley.newRequestQueue(this).add(request);
    }
}
