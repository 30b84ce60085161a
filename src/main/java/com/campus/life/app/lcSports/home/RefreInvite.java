/*
 * Shows a screen with a RecyclerView list of Contact items and a MaterialSearchView that filters
 * that list as the user types. onCreate reads the user's stored profile values through PrefsHelper
 * and the event extras from the launching Intent, then sets up the toolbar and the search
 * listener. onCreateOptionsMenu later attaches the search view to the toolbar's search item, so it
 * depends on onCreate having already found the search view. The list, adapter and search view are
 * fields shared by these callbacks.
 */
package com.campus.life.app.lcSports.home;

import app.challenge.model.SearchableAdapter;
import contacts.Contact;
import app.util.PrefsHelper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;

public class RefreInvite extends AppCompatActivity {
    TextView titleView;
    Context context;
    RequestQueue requestQueue;
    /**
     * Only fullName gets an initial value; the others stay null until onCreate fills them, and
     * eventId, title and eventName stay null if the Intent lacks the matching extra.
     */
    String eventId, title, mobileNumber, userCode, firstName, lastName, eventName, fullName = "";

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button, so this screen is popped rather than a parent
        // activity being launched.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    RecyclerView recyclerView;
    ArrayList<Contact> items = new ArrayList<>();
    SearchableAdapter adapter;
    MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycontactpage);
        context = this;
        // The status bar colour is set only on API 21 and above; older devices keep the theme's
        // colour.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // getNavigationIcon returns null when the toolbar has no navigation icon, so this line
        // relies on the icon being present at this point.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        titleView = (TextView) toolbar.findViewById(R.id.tv_app_name);
        requestQueue = Volley.newRequestQueue(context);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "pedalo", RefreInvite.this);
        // Calling trim() here relies on getString2 returning a non-null string for this key.
        userCode = PrefsHelper.getString2(PrefsHelper.userCodeKey, "Pedalo", context).trim();
        firstName = PrefsHelper.getString2("firstName", "", context);
        lastName = PrefsHelper.getString2("lastName", "", context);
        // An empty part keeps the separating space, e.g. firstName "Ana" and lastName "" give "Ana
        // ".
        fullName = firstName + " " + lastName;
        Intent intent = this.getIntent();
        eventId = intent.getStringExtra("eventID");
        title = intent.getStringExtra("name");
        eventName = intent.getStringExtra("eventName");

        titleView.setText(title);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs only once the list has entries, so an empty list never touches
                // the adapter.
                if (items.size() > 0) {
                    adapter.getFilter().filter(newText);
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The menu is built after onCreate, so searchView is already set when it is bound to the
        // search item.
        searchView.setMenuItem(item);
        return true;
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty grantResults array means the request was interrupted, so it is checked
                // before index 0 is read. Only request code 10 is handled, and a grant is only
                // logged.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission Granted", "Permission granted now you can read the storage");
                }
                break;
        }
    }
}
