package com.campus.life.app.MyGroups;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * A group's settings screen, opened from MyGroups_Main and GroupTabFragment with the group's id.
 * The buddy lists read mobileNumbers (the group's members) and inviteNumbers (numbers already
 * invited) to mark those rows.
 */
public class GroupSettings extends AppCompatActivity {

    public static ArrayList<String> mobileNumbers = new ArrayList<>();
    public static ArrayList<String> inviteNumbers = new ArrayList<>();
}
