/*
 * Empties the server store, stores menu items for two departments, opens the stall menu with a
 * toolbar title and department id 31, and checks that only that department's items are listed.
 */
package com.campus.life.app.events.food;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.campus.life.app.TestSupport;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SubListStallsActivityTest {
    StandInServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        server.store.clear();
    }

    /**
     * Builds one menu row, tagged with the department it belongs to.
     */
    static Map<String, String> item(String stall, String name, String price) {
        Map<String, String> row = new HashMap<>();
        row.put("departmentID", stall);
        row.put("itemName", name);
        row.put("price", price);
        return row;
    }

    @Test
    public void stallMenuListsItsOwnItems() {
        server.table("stallItems").put("1", item("31", "Masala dosa", "60"));
        // An item of department 32 must not be listed for stall 31.
        server.table("stallItems").put("2", item("32", "Cold coffee", "40"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubListStallsActivity.class)
                .putExtra("ToolbarName", "South Corner").putExtra("departmentID", "31");
        Activity activity = Robolectric.buildActivity(SubListStallsActivity.class, intent).setup().get();
        assertTrue(TestSupport.waitUntil(() -> TestSupport.visibleTexts(activity).contains("Masala dosa"), 10000));
        // The toolbar title passed in the ToolbarName extra is shown.
        assertTrue(TestSupport.visibleTexts(activity).contains("South Corner"));
        assertFalse(TestSupport.visibleTexts(activity).contains("Cold coffee"));
    }
}
