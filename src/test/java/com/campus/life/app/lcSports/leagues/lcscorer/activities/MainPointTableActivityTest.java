package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainPointTableActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.remove("scorer.points");
        standing("T1", "Lions", "4");
        standing("T2", "Tigers", "2");
        ScorerSeed.prefs("Box", "admin");
    }

    void standing(String id, String name, String points) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", id);
        row.put("teamID", id);
        row.put("eventID", "E1");
        row.put("teamName", name);
        row.put("name", "");
        row.put("matches", "2");
        row.put("wins", points.equals("4") ? "2" : "1");
        row.put("losses", points.equals("4") ? "0" : "1");
        row.put("points", points);
        row.put("nrr", "+0.50");
        server.table("scorer.points").put(id, row);
    }

    @Test
    public void showsTheLeaguePointsTable() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPointTableActivity.class).putExtra("eventID", "E1").putExtra("departmentID", "D1");
        MainPointTableActivity activity = Robolectric.buildActivity(MainPointTableActivity.class, intent).setup().get();
        RecyclerView table = activity.findViewById(R.id.rcvPointTable);
        TestSupport.waitUntil(() -> table.getChildCount() == 2, 5000);
        assertTrue(TestSupport.visibleTexts(activity).containsAll(java.util.List.of("Lions", "Tigers", "+0.50")));
    }

    @Test
    public void theScorerEditsATeamsPoints() {
        EditPointTableActivity activity = Robolectric.buildActivity(EditPointTableActivity.class).setup().get();
        RecyclerView table = activity.findViewById(R.id.rcvPointTable);
        TestSupport.waitUntil(() -> table.getChildCount() == 2, 5000);
        table.getChildAt(0).findViewById(R.id.pointlayout).performClick();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText points = firstEditText(edit.getWindow().getDecorView());
        assertEquals("4", points.getText().toString());
        points.setText("6");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitUntil(() -> server.table("scorer.points").values().stream().anyMatch(r -> "6".equals(((Map<?, ?>) r).get("points"))), 10000));
    }

    static EditText firstEditText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
