/*
 * Lets the user pick an activity type and a from/to date range and returns them to the caller as
 * the activitytype, fromdate and todate extras. The types come from the typelist extra and follow
 * two fixed spinner entries. The spinner listener keeps activityType in a field, while the picked
 * dates live only as text in the two TextViews and are read back when the user submits. The reset
 * menu item restores the defaults without closing the screen.
 */
package com.campus.life.app.starofday;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Calendar;

public class StarofdayFilter extends AppCompatActivity implements View.OnClickListener {

    Context context;
    Spinner typeSpinner;
    LinearLayout fromDateLayout,toDateLayout;
    TextView fromDateView,toDateView,submitView;
    /**
     * Set to today's date each time a picker opens and used as its starting selection.
     */
    int year, month, day;
    String activityType="";
    Toolbar toolbar;
    ArrayList<String> spinnerItems=new ArrayList<>();
    ArrayList<String> typeList=new ArrayList<>();
    String fromDateText="",toDateText="";

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Future dates can't be chosen because the maximum is set to the current time. The chosen date
     * is written into sourceView as two-digit day, two-digit month and four-digit year, joined by
     * dashes.
     */
    public void showDatePicker(final TextView sourceView){

        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // Launch Date Picker Dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox

                        String dateMonth,dateDay;

                        // monthOfYear counts from zero, so it is shifted by one and zero-padded;
                        // for example monthOfYear 2 and dayOfMonth 7 give "07-03-" followed by the
                        // year.
                        if ((monthOfYear + 1) < 10) {
                            dateMonth = "0" + (monthOfYear + 1);
                        } else {
                            dateMonth = "" + (monthOfYear + 1);
                        }
                        if (dayOfMonth < 10) {
                            dateDay = "0" + dayOfMonth;
                        } else {
                            dateDay = "" + dayOfMonth;
                        }
                        String date = dateDay + "-"+ dateMonth +"-" + year;
                        sourceView.setText(date);

                    }
                }, year, month, day);
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        datePickerDialog.show();

    }

    /**
     * A date that was never picked is sent as an empty string. The result is always RESULT_OK,
     * which makes the caller reload.
     */
    public void submitFilter(){

        fromDateText=fromDateView.getText().toString().trim();
        toDateText=toDateView.getText().toString().trim();

        Intent intent=new Intent();
        intent.putExtra("activitytype",activityType);
        intent.putExtra("fromdate",fromDateText);
        intent.putExtra("todate",toDateText);
        setResult(Activity.RESULT_OK,intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starofday_filter);
        context=StarofdayFilter.this;

        // Position 0, "Select", means no type; "All" is sent as the literal text "All"; the
        // received types follow, so a spinner position indexes spinnerItems directly.
        spinnerItems.add("Select");
        spinnerItems.add("All");

        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Filter");
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        typeList = (ArrayList<String>) getIntent().getSerializableExtra("typelist");
        for (int i=0;i<typeList.size();i++){
            spinnerItems.add(typeList.get(i));
        }

        typeSpinner=findViewById(R.id.spintype);
        fromDateLayout=findViewById(R.id.from_datelayout);
        toDateLayout=findViewById(R.id.to_datelayout);

        fromDateView=findViewById(R.id.fromdate);
        toDateView=findViewById(R.id.todate);
        submitView=findViewById(R.id.submit);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, spinnerItems);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       typeSpinner.setAdapter(dataAdapter);
       typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
           @Override
           public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               // Position 0 maps to an empty type; any other position sends its label as the type.
               activityType= position>0?spinnerItems.get(position):"";
           }

           @Override
           public void onNothingSelected(AdapterView<?> parent) {

           }
       });

       fromDateLayout.setOnClickListener(this);
       toDateLayout.setOnClickListener(this);
       submitView.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.reset_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.reset) {
            // Selecting position 0 makes the listener clear activityType, and clearing the text
            // views empties both dates.
            typeSpinner.setSelection(0);
            fromDateView.setText("");
            toDateView.setText("");
            return true;
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        // Both date rows open the same picker, each passing the TextView that should receive the
        // result.
        if (v.getId()==R.id.from_datelayout){

            showDatePicker(fromDateView);

        }  else if (v.getId()==R.id.to_datelayout){

            showDatePicker(toDateView);

        } else if (v.getId()==R.id.submit){

            submitFilter();

        }
    }


}
