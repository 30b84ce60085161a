package com.campus.life.app.challengeInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.campus.life.app.R;
import com.squareup.picasso.Picasso;

/**
 * The details of the challenge kept in "MyPref" when its tile was opened: banner, name, about text
 * and the challenge information (HTML).
 */
public class ChallengeDetailsScreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_challenge_details);
        SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        Picasso.with(this).load(pref.getString("banner", null)).into((ImageView) findViewById(R.id.img_banner));
        ((TextView) findViewById(R.id.tv_name)).setText(pref.getString("eventName", ""));
        ((TextView) findViewById(R.id.tv_about)).setText(pref.getString("about", ""));
        ((TextView) findViewById(R.id.tv_info)).setText(Html.fromHtml(pref.getString("challengeInfo", "")));
    }
}
