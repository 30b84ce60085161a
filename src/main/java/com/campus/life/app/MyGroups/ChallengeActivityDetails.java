package com.campus.life.app.MyGroups;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The activity details of a group challenge, opened from ChallangeDetails' activity area with no
 * extras.
 */
public class ChallengeActivityDetails extends AppCompatActivity {
}
