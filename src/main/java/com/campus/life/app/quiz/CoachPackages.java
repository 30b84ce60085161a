package com.campus.life.app.quiz;

import android.os.Bundle;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.campus.life.app.R;

/**
 * Activity to display coach packages and details.
 * It includes a text view for details and a collapsible card view for showing/hiding additional information.
 */
public class CoachPackages extends AppCompatActivity {

    TextView detailsText;  // Text view to show the details link
    LinearLayout subDetailsLayout;  // Layout containing detailed information
    CardView cardView;  // Card view container for the layout

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coach_packages);

        // Set up toolbar
        Toolbar toolbar = findViewById(R.id.in_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Initialize views
        detailsText = findViewById(R.id.tv_details);
        subDetailsLayout = findViewById(R.id.ll_sub1);
        cardView = findViewById(R.id.ll_card);

        // Set up click listener for the details text view
        detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visibility is the only toggle state, so the label and the panel cannot get out
                // of step.
                if (subDetailsLayout.getVisibility() == View.VISIBLE) {
                    // If details are visible, hide them
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    subDetailsLayout.setVisibility(View.GONE);
                    detailsText.setText("View Details");  // Update text to "View Details"
                } else {
                    // If details are hidden, show them
                    TransitionManager.beginDelayedTransition(cardView, new AutoTransition());
                    subDetailsLayout.setVisibility(View.VISIBLE);
                    detailsText.setText("Hide Details");  // Update text to "Hide Details"
                }
            }
        });
    }
}
