/*
 * Runs the hub screen for a four-step stairwell setup. It keeps the in-progress values in public
 * static fields so that the step screens it launches can read and change them directly. Each step
 * row opens its own screen, and steps two to four also pass the shared stairCount. StairNameSetup,
 * for example, fills floorNames and, on success, restyles textTwo and disables editLayout2 through
 * these static references. Leaving by the up arrow or back, or pressing the refresh icon, clears
 * the shared values so the next setup starts empty.
 */
package com.campus.life.app.Setup;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

import app.building.ui.Building;

import java.util.ArrayList;

public class NwCreateSetup extends AppCompatActivity {

    /**
     * These are static so a step screen can mark its step done by restyling and disabling its row.
     * They point at views only after this activity's onCreate has assigned them.
     */
    public static LinearLayout editLayout1, editLayout2, editLayout3, editLayout4,editLayout12;
    /**
     * Kept as a string because it is passed unchanged as the "count" extra, which StairNameSetup
     * parses with Integer.parseInt. With "0" there, no floor rows are built and its result area is
     * hidden.
     */
    public static String stairCount = "0";
    public static TextView textOne, textTwo, textThree, textFour;
    public static  String stepupId="0";
    public static  String challengeId="";
    public static  String country="";
    public static  String state="";
    public static  String city="";
    public static  String locality="";
    public static  String building= "";
    public static  String block="";
    public static  String stairwell="";
    public static  String floors="";
    ImageView refreshButton;
    Context context;
    /**
     * Per-floor entries shared with the step screens. StairNameSetup fills floorNames only while
     * it is empty, so swapping in fresh lists on reset is what makes it build new rows on the next
     * visit.
     */
    public static ArrayList<Building> floorNames = new ArrayList<>();
    public static ArrayList<Building> floorSteps = new ArrayList<>();
    public static ArrayList<Building> floorQrCodes = new ArrayList<>();
    /**
     * Clears every shared setup value and list before closing, so a later visit starts with
     * nothing left over from this one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        challengeId="";
        country="";
        state="";
        city="";
        locality="";
        building= "";
        block="";
        stairwell="";
        floors="";
        stairCount = "0";
        stepupId="";
        floorNames = new ArrayList<>();
        floorSteps = new ArrayList<>();
        floorQrCodes = new ArrayList<>();
        finish();
        return super.onSupportNavigateUp();
    }
    /**
     * Does the same reset as the up-arrow path, then plays a slide-out animation instead of
     * calling the superclass.
     */
    @Override
    public void onBackPressed() {
        challengeId="";
        country="";
        state="";
        city="";
        locality="";
        building= "";
        block="";
        stairwell="";
        floors="";
        stairCount = "0";
        stepupId="";
        floorNames = new ArrayList<>();
        floorSteps = new ArrayList<>();
        floorQrCodes = new ArrayList<>();
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.newcreatesetup);

        context = this;
        // The status bar colour can only be set from API 21 on, so older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setElevation(0);
        refreshButton =  findViewById(R.id.refresh);
        // Resets the shared state, gives all four step markers their unfinished look (green ring,
        // black text) and re-enables every step row. The text and layout fields are assigned
        // further down in onCreate, which has returned before any click can reach this listener.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                challengeId="";
                country="";
                state="";
                city="";
                locality="";
                building= "";
                block="";
                stairwell="";
                floors="";
                stairCount = "0";
                stepupId="";
                floorNames = new ArrayList<>();
                floorSteps = new ArrayList<>();
                floorQrCodes = new ArrayList<>();
                textOne.setBackgroundResource(R.drawable.circle_border_green);
                textTwo.setBackgroundResource(R.drawable.circle_border_green);
                textThree.setBackgroundResource(R.drawable.circle_border_green);
                textFour.setBackgroundResource(R.drawable.circle_border_green);
                textOne.setTextColor(getResources().getColor(R.color.black));
                textTwo.setTextColor(getResources().getColor(R.color.black));
                textThree.setTextColor(getResources().getColor(R.color.black));
                textFour.setTextColor(getResources().getColor(R.color.black));
                editLayout1.setEnabled(true);
                editLayout2.setEnabled(true);
                editLayout3.setEnabled(true);
                editLayout4.setEnabled(true);

            }
        });

        editLayout12 = findViewById(R.id.edit12);
        editLayout1 = findViewById(R.id.edit1);
        editLayout2 = findViewById(R.id.edit2);
        editLayout3 = findViewById(R.id.edit3);
        editLayout4 = findViewById(R.id.edit4);
        textOne = findViewById(R.id.one);
        textTwo = findViewById(R.id.two);
        textThree = findViewById(R.id.three);
        textFour = findViewById(R.id.four);

        // Opens the list of saved setups so one can be edited.
        editLayout12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NwCreateSetup.this,NwEditSetup.class);
                startActivity(intent);
            }
        });
        // Starts step one with the extra who set to "0".
        editLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, CreateSetup.class);
                i.putExtra("who","0");
                startActivity(i);

            }
        });

        // Steps two to four each pass the current stairCount so the next screen can size its
        // per-floor rows.
        editLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, StairNameSetup.class);
                i.putExtra("count", stairCount);
                startActivity(i);
            }
        });



        editLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, StairStepcount.class);
                i.putExtra("count", stairCount);
                startActivity(i);
            }
        });

        editLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, StairQRSetup.class);
                i.putExtra("count", stairCount);
                startActivity(i);
            }
        });


    }
}
