/*
 * Shows the session for the coach picked in FindCoach: its description, class count and fees, with
 * the benefits strings listed below. Both the coach, wrapped in a CoachBinder under
 * "object_value", and the "benefitlist" strings come from the launching intent. The done button
 * broadcasts the same coach to receivers in this app under the "com.cykul.booksession" action and
 * then closes the screen.
 */
package com.campus.life.app.meditation;

import benefit.BenefitAdapter;
import benefit.Coach;
import benefit.CoachBinder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.ArrayList;

public class SessionDetails extends AppCompatActivity {

    TextView titleView, sessionView, amountView, doneButton;
    RecyclerView recyclerView;
    BenefitAdapter benefitAdapter;
    Context context;
    Coach coach;
    ArrayList<String> benefits = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_details);
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        doneButton = (TextView) findViewById(R.id.bt_done);

        titleView = (TextView) findViewById(R.id.tv_title);
        sessionView = (TextView) findViewById(R.id.tv_session);
        amountView = (TextView) findViewById(R.id.tv_amount);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        // The launching intent must carry extras whose "object_value" entry is a CoachBinder;
        // otherwise this line throws and the screen fails to open.
        coach = ((CoachBinder) getIntent().getExtras().getBinder("object_value")).getCoach();
        benefits = getIntent().getStringArrayListExtra("benefitlist");
        Log.d("listdata", ""+benefits);
        titleView.setText(coach.getDescription());
        // Class count and fees are shown as raw server strings, without the labels the coach card
        // adds.
        sessionView.setText(coach.getNoOfClasses());
        amountView.setText(coach.getFees());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        benefitAdapter = new BenefitAdapter(context, benefits);
        recyclerView.setAdapter(benefitAdapter);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Intent intent = new Intent();
                    Bundle extras = new Bundle();
                    extras.putBinder("object_value", new CoachBinder(coach));
                    intent.putExtras(extras);
                    // Limiting the broadcast to this app's package means only receivers inside the
                    // app get the coach.
                    intent.setPackage(getPackageName());
                    // The action string is what the receiver must register for to get the booked
                    // coach.
                    intent.setAction("com.cykul.booksession");
                    context.sendBroadcast(intent);
                    finish();

            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
