package com.campus.life.app.events;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

/**
 * An event's "Sponsors" tile. Nothing in the tree says where the partners come from, so this
 * plain screen shows its title and the event's name.
 */
public class ProudPartners extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proud_partners);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) findViewById(R.id.tv_name)).setText(getSharedPreferences("MyPref", MODE_PRIVATE).getString("eventName", ""));
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
