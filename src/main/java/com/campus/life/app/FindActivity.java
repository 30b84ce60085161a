/*
 * Screen with a toolbar whose up arrow closes it, plus a submitDetails handler that shows a fixed
 * confirmation dialog. Window insets are applied to the decor view through WindowInsetsHelper
 * before the toolbar is set up.
 */
package com.campus.life.app;

import app.util.WindowInsetsHelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.homeScreenNew.HomeScreenV2;

public class FindActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_find );

        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.apply(this, getWindow().getDecorView());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar here because setSupportActionBar was called with
        // it just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    public void submitDetails(View view )
    {

        // The dialog is not cancelable, so Ok is the only way to dismiss it; Ok opens HomeScreenV2
        // while this screen stays in the back stack.
        AlertDialog builder = new AlertDialog.Builder(this).create();
        builder.setMessage("Request Sent! Our Northwind executive will contact you shortly");
        builder.setCancelable(false);

        builder.setButton(AlertDialog.BUTTON_POSITIVE, "Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FindActivity.this, HomeScreenV2.class);
                startActivity(intent);
            }
        });

        builder.show();

    }
}
