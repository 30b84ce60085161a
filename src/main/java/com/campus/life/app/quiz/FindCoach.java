/*
 * Shows a coach search screen with three filter dropdowns (days, fee ranges, specializations) and
 * a coach card that opens CoachPackages. Each dropdown opens a multi-choice AlertDialog whose
 * ticks are preset by ticked() from an index list held in a field, and each tick or untick updates
 * that list at once, so choices survive reopening the dialog for the life of the activity.
 * onCreate must run first, as it finds the search view that onCreateOptionsMenu links to the
 * search menu item.
 */
package com.campus.life.app.quiz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.campus.life.app.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Activity to help users find a coach based on various filters like days, fee range, and specializations.
 * Allows users to filter coaches and view details of a selected coach.
 */
public class FindCoach extends AppCompatActivity {

    // Context for the activity
    Context context;

    /**
     * Tapping each of these opens the matching multi-choice dialog built in onCreate.
     */
    LinearLayout specDropLayout, feeDropLayout, dayDropLayout;  // Layouts for dropdown menus
    MaterialSearchView searchView;  // Search view for searching coaches
    CardView coachCardView;  // Card view to display coach information

    // Sample response JSON (could be used for testing or mock data)
    String sampleResponseJson = "{\n" +
            "   \"resultStatus\":[\n" +
            "      {\n" +
            "         \"text\":\"This time\",\n" +
            "         \"underline\":\"1\",\n" +
            "         \"subtext\":\"A\"\n" +
            "      },\n" +
            "      {\n" +
            "         \"text\":\"i am testing\",\n" +
            "         \"underline\":\"0\",\n" +
            "         \"subtext\":\"\"\n" +
            "      },\n" +
            "      {\n" +
            "         \"text\":\"with the\",\n" +
            "         \"underline\":\"1\",\n" +
            "         \"subtext\":\"B\"\n" +
            "      },\n" +
            "      {\n" +
            "         \"text\":\"static data\",\n" +
            "         \"underline\":\"1\",\n" +
            "         \"subtext\":\"C\"\n" +
            "      },\n" +
            "      {\n" +
            "         \"text\":\"with jsonobject\",\n" +
            "         \"underline\":\"0\",\n" +
            "         \"subtext\":\"\"\n" +
            "      },\n" +
            "      {\n" +
            "         \"text\":\"finally\",\n" +
            "         \"underline\":\"1\",\n" +
            "         \"subtext\":\"D\"\n" +
            "      }\n" +
            "   ],\n" +
            "   \"response\":\"true\"\n" +
            "}";

    // ArrayLists to store selected items from the dropdowns
    ArrayList<Integer> daySelections = new ArrayList<>();
    /**
     * Each list holds indices into the matching array below, not labels, and is kept in ascending
     * order after every add.
     */
    ArrayList<Integer> feeSelections = new ArrayList<>();
    ArrayList<Integer> specSelections = new ArrayList<>();

    // Data for dropdowns
    String[] days = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Array order defines the stored indices, so reordering or shortening an array changes what
     * existing selections mean, and ticked() needs each stored index to stay below the array
     * length.
     */
    String[] feeRanges = {"Rs.100-200", "Rs.200-300", "Rs.300-400", "Rs.400-500", "Rs.500-600"};
    String[] specializations = {"Master", "Grand Master", "Master2", "Grand Master2"};

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar runs the same back handling as the Back key before returning the
        // superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_coach);

        // Initialize context and views
        context = FindCoach.this;
        // Fields are filled before any listener is attached, since the listeners and
        // onCreateOptionsMenu read them.
        specDropLayout = findViewById(R.id.spec_drop);
        feeDropLayout = findViewById(R.id.fee_drop);
        dayDropLayout = findViewById(R.id.day_drop);
        searchView = findViewById(R.id.search_view);

        // Set up the toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar only because setSupportActionBar was just
        // called.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Set status bar color for newer devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists from API 21, hence the check; the bar background flag must
            // be set and translucent status cleared for the color to be drawn.
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.quizbg));
        }

        coachCardView = findViewById(R.id.card);

        // Set up day selection dropdown
        dayDropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindCoach.this);
                // Unlike the fee and specialization dialogs, this one closes on Back or an outside
                // tap and has no Cancel button; ticks made before closing stay in daySelections.
                builder.setCancelable(true);
                // ticked() rebuilds the checked array from daySelections on each opening, so the
                // dialog shows earlier choices.
                builder.setMultiChoiceItems(days, ticked(daySelections, days.length), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // The dialog opens with the stored ticks, so an index is added only
                            // when its box goes from unticked to ticked; sorting keeps the list
                            // ascending, e.g. ticking 4 then 0 leaves [0, 4].
                            daySelections.add(which);
                            Collections.sort(daySelections);
                        } else {
                            // Integer.valueOf makes remove drop the matching value rather than the
                            // element at that position: with [0, 4], unticking Friday calls
                            // remove(Integer 4) and leaves [0], while remove(4) as an int would
                            // throw IndexOutOfBoundsException.
                            daySelections.remove(Integer.valueOf(which));
                        }
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < daySelections.size(); i++) {
                            String selected = days[daySelections.get(i)];
                            daySelections.size();
                        }
                    }
                });

                builder.show();
            }
        });

        // Set up fee range selection dropdown
        feeDropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindCoach.this);
                // Not cancelable, so the dialog closes only through OK or Cancel.
                builder.setCancelable(false);
                builder.setMultiChoiceItems(feeRanges, ticked(feeSelections, feeRanges.length), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Same add, sort and remove scheme as the day list, with indices into
                            // feeRanges.
                            feeSelections.add(which);
                            Collections.sort(feeSelections);
                        } else {
                            feeSelections.remove(Integer.valueOf(which));
                        }
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < feeSelections.size(); i++) {
                            String selected = feeRanges[feeSelections.get(i)];
                            feeSelections.size();
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; ticks made while it was open have already
                        // changed feeSelections and stay.
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // Set up specialization selection dropdown
        specDropLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(FindCoach.this);
                builder.setCancelable(false);
                builder.setMultiChoiceItems(specializations, ticked(specSelections, specializations.length), new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        if (isChecked) {
                            // Same scheme again, with indices into specializations.
                            specSelections.add(which);
                            Collections.sort(specSelections);
                        } else {
                            specSelections.remove(Integer.valueOf(which));
                        }
                    }
                });

                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < specSelections.size(); i++) {
                            String selected = specializations[specSelections.get(i)];
                            specSelections.size();
                        }
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // Set up click listener for the coach card
        coachCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CoachPackages with no extras.
                startActivity(new Intent(FindCoach.this, CoachPackages.class));
            }
        });
    }

    /**
     * Ticks the dialog items whose indices the selection list already holds, so a reopened dialog
     * shows the current selection.
     */
    private boolean[] ticked(ArrayList<Integer> selections, int count) {
        // One flag per dialog item, all false at first, and each stored index turns its flag on;
        // for daySelections [0, 4] and count 7 the result is true, false, false, false, true,
        // false, false. Each stored index must be below count, which holds while a list only gets
        // indices from its own dialog.
        boolean[] ticked = new boolean[count];
        for (int i : selections) {
            ticked[i] = true;
        }
        return ticked;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu must be inflated before findItem can return the search item.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // MaterialSearchView opens from this item; searchView is already set because onCreate runs
        // before the options menu is created.
        searchView.setMenuItem(item);

        return true;
    }

}
