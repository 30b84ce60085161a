/*
 * Collects the fields of a new meet-up: title, location, description, a start and an end date
 * chosen from date pickers, and a route image returned by CreateRouteGoogleMap. mapRoute opens
 * that screen with request code 1, and onActivityResult swaps the route label for the returned map
 * image. The two date handlers write the picked day into their own text fields.
 */
package com.campus.life.app.challengeInfo.meetUp;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

import java.util.Calendar;
import java.util.Objects;

public class CreateMeetUpActivity extends AppCompatActivity {

    EditText startDateInput, endDateInput, descriptionInput, titleInput, locationInput;
    TextView mapRouteLabel;
    ImageView mapImage;
    /**
     * Taken once in onCreate, so both pickers always open on the day the screen was created, not
     * on a date picked earlier.
     */
    Calendar calendar;
    Context context;
    /**
     * Overwritten by each picker call just before its dialog is built; they carry nothing between
     * calls.
     */
    private int pickerYear;
    private int pickerMonth;
    private int pickerDay;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_meet_up);

        context =this;
        calendar = Calendar.getInstance();

        // add tool bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleInput = (EditText) findViewById(R.id.et_title);
        locationInput = (EditText) findViewById(R.id.et_location);
        startDateInput = (EditText) findViewById(R.id.et_start_date);
        endDateInput = (EditText) findViewById(R.id.et_end_date);
        titleInput = (EditText)findViewById(R.id.et_title);
        descriptionInput = (EditText)findViewById(R.id.et_description);
        mapImage = (ImageView)findViewById(R.id.img_map);
        mapRouteLabel = (TextView) findViewById(R.id.rl_map);

    }

    /**
     * Takes a View so it can act as a click handler; request code 1 must match the check in
     * onActivityResult.
     */
    public void mapRoute(View v)
    {
        Intent mapIntent =  new Intent(context,CreateRouteGoogleMap.class);
        startActivityForResult(mapIntent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled route screen leaves the label and the hidden image as they were.
            if(resultCode == RESULT_OK){
                mapRouteLabel.setVisibility(View.GONE);
                mapImage.setVisibility(View.VISIBLE);
                // The map screen returns its snapshot as JPEG bytes under the "image" extra; they
                // are decoded back into a bitmap here.
                byte[] byteArray = data.getByteArrayExtra("image");
                Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                mapImage.setImageBitmap(bitmap);
            }
        }
        }

    @SuppressLint("SetTextI18n")
    public void startDataPicker(View v) {
        // The picker starts on the calendar's day; Calendar.MONTH is zero based, like the picker's
        // month argument.
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero based, hence the +1: monthOfYear 2 and dayOfMonth 5 give the
                // year followed by -3-5, with no zero padding.
                startDateInput.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, pickerYear, pickerMonth, pickerDay);
        Window window = datePickerDialog.getWindow();
        // requireNonNull throws if the dialog has no window; the transparent background removes
        // the default frame behind the Holo dialog.
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }

    @SuppressLint("SetTextI18n")
    public void endDataPicker(View v) {
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Same formatting as the start date, written to the end-date field.
                endDateInput.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, pickerYear, pickerMonth, pickerDay);
        Window window = datePickerDialog.getWindow();
        Objects.requireNonNull(window).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }
}
