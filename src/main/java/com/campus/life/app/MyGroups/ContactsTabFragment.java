/*
 * Lets the user pick buddies in an activity that shows BuddiesFragment in the frame container, and
 * publishes the context it was opened from through public static fields. onCreate reads that
 * context and the team size from the intent extras. The Done view and the toolbar up button share
 * one exit rule. When opened from a new group whose participant list already fills the team size,
 * a nonzero limit keeps the screen open with a notice. Otherwise a package-scoped broadcast is
 * sent whenever a "from" extra exists, and the screen finishes. Permission results for request
 * code 10 can lead the user to this app's system settings page.
 */
package com.campus.life.app.MyGroups;

import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.campus.life.app.R;

import app.challenge.ui.BuddiesFragment;

public class ContactsTabFragment extends AppCompatActivity {
    /**
     * Static, so other classes read the values set by the most recent onCreate. fromSettings and
     * groupId are rewritten on every creation, but leagueId is left unchanged when opened from
     * settings.
     */
    public static Boolean fromSettings=false;
    public static String groupId="";
    TextView contactsTab, lcBuddiesTab,doneView;
    Context context;
    String riderId;
    public static String leagueId="";
    /**
     * Parsed from the "teamsize" extra and set to 0 when that extra is absent or empty. A value of
     * 0 makes the new-group exit finish without any limit notice.
     */
    public static int teamSize=0;
    /**
     * Replaces whatever fragment is shown and records the change on the back stack, so Back
     * returns to the previous fragment instead of closing the activity.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.framecontainer, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    private void openAppSettings() {
        // Opens the system details page for this app's own package, where the user can grant
        // permissions that can no longer be requested.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivityForResult(intent, 101);

    }
    /**
     * Both buttons cancel the dialog, and only the positive one goes on to the settings page.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString( R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_tab_fragment);
        context=this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        contactsTab = (TextView) findViewById(R.id.tvcontacts);
        lcBuddiesTab = (TextView) findViewById(R.id.tvlcbuddies);
        doneView = (TextView) findViewById(R.id.tv_done);
        // The extra is read as a String, so a non-numeric value such as "five" makes parseInt
        // throw; "5" gives a limit of 5.
        if(getIntent().hasExtra("teamsize")&&!getIntent().getExtras().getString("teamsize").equals("")){
            teamSize = Integer.parseInt(getIntent().getExtras().getString("teamsize"));
        }else{
            teamSize = 0;
        }
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getIntent().hasExtra("from")){
                    if(getIntent().getExtras().getString("from").equalsIgnoreCase("newgroup")){
                        // size > teamSize-1 is the same as size >= teamSize. For example, with
                        // teamSize 5 and 5 participants, 5 > 4 holds, so the notice shows and the
                        // screen stays open. With teamSize 0 the test is size > -1, which is true
                        // for any list, so the screen finishes without sending the broadcast.
                        if(Create_Group.participantList.size() > (teamSize-1)){
                            if(teamSize ==0){
                                finish();
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Please note: The maximum size of a team in this league is "+teamSize+" members");
                                builder.setPositiveButton("OK".toUpperCase(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                            return;
                        }
                    }
                    // setPackage limits delivery to receivers in this app. The broadcast is sent
                    // for every "from" value except the new-group case that returned above.
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setAction("com.cykul.groupssettings");
                    context.sendBroadcast(intent);
                }

                finish();
            }
        });
        // The buddy rows read the settings flag of both lists, and only this list is open now.
        AddLeagueBuddies.fromSettings = false;
        // Only "settings" selects group context with a groupId. Any other "from" value is treated
        // as league context and takes "leagueID" instead.
        if(getIntent().hasExtra("from")){
            if(getIntent().getExtras().getString("from").equalsIgnoreCase("settings")){
                fromSettings = true;
                groupId = getIntent().getExtras().getString("groupId");
            }else{
                fromSettings = false;
                groupId = "";
                leagueId = getIntent().getExtras().getString("leagueID");
            }
        }else{
            fromSettings = false;
            groupId = "";
            leagueId = "";
        }
        BuddiesFragment buddiesFragment = new BuddiesFragment();
        // Builds the first screen directly rather than through showFragment, so no back-stack
        // entry is created.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The initial fragment is added, not replaced, and stays off the back stack, so back from
        // it closes the screen.
        transaction.add(R.id.framecontainer, buddiesFragment);
        transaction.commit();
        // Marks the buddies tab as the selected one at start, matching the fragment just added.
        lcBuddiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        riderId = PrefsHelper.getString2("riderID", "acme", context);

        // Recolours both tabs and pushes a new BuddiesFragment even when one is already shown, so
        // each tap adds another back-stack entry.
        lcBuddiesTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lcBuddiesTab.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                contactsTab.setBackgroundColor(getResources().getColor(R.color.white));
                lcBuddiesTab.setTextColor(getResources().getColor(R.color.white));
                contactsTab.setTextColor(getResources().getColor(R.color.black));
                BuddiesFragment buddies = new BuddiesFragment();
                showFragment(buddies);
            }
        });

        contactsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            // Repeats the Done view's exit rule so the toolbar up arrow behaves the same. Every
            // path returns true so the superclass does not handle home as well.
            case android.R.id.home:
                if(getIntent().hasExtra("from")){
                    if(getIntent().getExtras().getString("from").equalsIgnoreCase("newgroup")){
                        if(Create_Group.participantList.size() > (teamSize-1)){
                            if(teamSize ==0){
                                finish();
                            }else{
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage("Please note: The maximum size of a team in this league is "+teamSize+" members");
                                builder.setPositiveButton("OK".toUpperCase(), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }

                            return true;
                        }
                    }
                    Intent intent = new Intent();
                    intent.setPackage(getPackageName());
                    intent.setAction("com.cykul.groupssettings");
                    context.sendBroadcast(intent);
                }
                finish();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean denied = false;
        if (requestCode == 10) {
            int len = permissions.length;
            for (int i = 0; i < len; i++) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    boolean showRationale = shouldShowRequestPermissionRationale(permission);
                    if (!showRationale) {
                        if(!denied)
                            showPermissionDialog();
                        denied = true;
                        // user also checked "never ask again"
                    }

                }

            }
        }
    }
}
