/*
 * Shows a fixed success message with a toolbar and a home button, all set in the Exo-Light font.
 * Both the home button and the toolbar's up arrow close the screen.
 */
package com.campus.life.app.quiz;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.campus.life.app.R;

public class QuizSuccespage extends AppCompatActivity {
    Context context;
    TextView toolbarNameText, homeButton, messageText;
    Typeface typeface;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_succespage);
        context = this;
        homeButton = findViewById(R.id.bt_home);
        messageText = findViewById(R.id.textview);
        toolbarNameText = findViewById(R.id.tv_toolbar_name);
        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo-Light.ttf");
        toolbarNameText.setTypeface(typeface);
        messageText.setTypeface(typeface);
        homeButton.setTypeface(typeface);
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // finish returns to whatever activity sits below this one; no new screen is started.
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
