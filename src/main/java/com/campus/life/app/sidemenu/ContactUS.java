/*
 * Shows a list of contact channels fetched from the server and opens the matching external app or
 * intent when a row is tapped. onCreate builds the RecyclerView around the shared contactList and
 * then calls loadContacts. loadContacts posts the organization to the contact endpoint, appends
 * one EventDetails per returned entry and notifies the adapter. Each EventDetails is used as a
 * plain holder: its id carries the entry's text, its title the category and its date the icon URL.
 * onItemClick switches on that category to pick a dial, web, mail, messaging or social-profile
 * action.
 */
package com.campus.life.app.sidemenu;

import app.activities.EventDetails;
import app.util.NetworkUtil;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactUS extends AppCompatActivity implements ContactUsAdapter.ItemClickListener {

    RecyclerView recyclerView;
    ContactUsAdapter adapter;

    ProgressDialog progressDialog;
    /**
     * Owned by this activity and passed to the adapter by reference, so rows appear only after
     * items are added here and the adapter is notified.
     */
    List<EventDetails> contactList = new ArrayList<EventDetails>();
    Context context;

    /**
     * Opens a mail composer through a mailto URI with an empty subject; the recipient is fixed and
     * is not taken from the tapped row.
     */
    private void composeEmail() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:support@campus-app.example?subject="));
        startActivity(intent);
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }


    /**
     * ACTION_DIAL only fills the dialer with the number, so no call permission is needed and the
     * user still presses call.
     */
    public void dialNumber(String phoneNumber) {

        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(dialIntent);
    }

    public void loadContacts() {

        // When offline, no request is made and only the shared network error is shown, so the list
        // stays empty.
        if (NetworkUtil.isNetworkAvailable(context)) {
            progressDialog = ProgressDialogHelper.create(context);
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BASE_URL + "contactUS.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Dismissed before parsing so the dialog closes even when the parsing
                            // below throws.
                            progressDialog.dismiss();
                            try {
                                JSONObject jObj = new JSONObject(response);
                                JSONArray jsonArray = jObj.getJSONArray("contactUS");
                                // Rows are appended, not replaced; loadContacts runs once from
                                // onCreate, so the list starts empty.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    EventDetails contactUsDetails = new EventDetails();
                                    contactUsDetails.setId(jsonObject.getString("text"));
                                    contactUsDetails.setTitle(jsonObject.getString("category"));
                                    contactUsDetails.setDate(jsonObject.getString("iconURL"));
                                    contactList.add(contactUsDetails);
                                }

                                // Reached only when the whole array parsed; a JSONException skips
                                // this notify.
                                adapter.notifyDataSetChanged();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error only the dialog closes and no message is shown.
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    // The same organization string is sent under both keys.
                    params.put("organization", getResources().getString(R.string.organization));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    return params;
                }
            };
            // Volley's DefaultRetryPolicy is given an initial timeout of 0, a maximum retry count
            // of -1 and a backoff multiplier of 1.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            NetworkUtil.showNetworkError(context);
        }


    }

    public void openEmail() {
        composeEmail();
    }

    public void openFacebook() {
        String urlFb = "fb://facewebmodal/f?href=https://www.facebook.com/examplecampus/";
        try {
            // getPackageInfo throws NameNotFoundException when the app is not installed; in that
            // case the exception is logged and nothing opens.
            getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlFb));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    public void openWebsite(String url) {
        // Trimming strips surrounding whitespace from the server text before Uri.parse reads the
        // scheme.
        Uri uri = Uri.parse(url.trim());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onItemClick(EventDetails contactUsDetails) {
        // The category decides the action and is compared ignoring case. For web, contact and
        // whatsapp the row's text is the target, while the other actions use fixed profiles. A
        // category that matches none of these does nothing.
        String action = contactUsDetails.getTitle();
        if (action.equalsIgnoreCase("web")) {
            openWebsite(contactUsDetails.getId());
        } else if (action.equalsIgnoreCase("email")) {
            openEmail();
        } else if (action.equalsIgnoreCase("contact")) {
            dialNumber(contactUsDetails.getId());
        } else if (action.equalsIgnoreCase("whatsapp")) {
            openWhatsApp(contactUsDetails.getId());
        } else if (action.equalsIgnoreCase("facebook")) {
            openFacebook();
        } else if (action.equalsIgnoreCase("instagram")) {
            openInstagram();
        } else if (action.equalsIgnoreCase("twitter")) {
            openTwitter();
        } else if (action.equalsIgnoreCase("linkedin")) {
            openLinkedIn();
        }
    }

    public void openWhatsApp(String phoneNumber) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // Any exception from starting the activity ends in the Toast below instead of a crash.
            sendIntent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + phoneNumber + "&text="));
            startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(this, "This mobile have does not have WhatsApp app", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public void openInstagram() {
        Uri uri = Uri.parse("https://www.instagram.com/examplecampus/");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Restricting the intent to the app package makes startActivity throw
        // ActivityNotFoundException when that app is absent. That triggers the unrestricted
        // fallback, which any handler such as a browser can take.
        likeIng.setPackage("com.instagram.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/examplecampus/")));
        }
    }

    public void openLinkedIn() {
        Uri uri = Uri.parse("https://in.linkedin.com/company/examplecampus");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Same app-then-browser fallback as openInstagram.
        likeIng.setPackage("com.linkedin.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://in.linkedin.com/company/examplecampus")));
        }

    }

    public void openTwitter() {
        Uri uri = Uri.parse("https://twitter.com/examplecampus");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
        // Same app-then-browser fallback as openInstagram.
        likeIng.setPackage("com.twitter.android");
        try {
            startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/examplecampus")));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_us);
        // Set before loadContacts, which uses it for the network check, the dialog and the request
        // queue.
        context = this;

        WindowInsetsHelper windowInsetsHelper=new WindowInsetsHelper();
        windowInsetsHelper.apply(this,getWindow().getDecorView());

        Toolbar toolbar_report = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter receives this activity as its ItemClickListener, so taps land in
        // onItemClick.
        adapter = new ContactUsAdapter(context, contactList, this);
        recyclerView.setAdapter(adapter);
        loadContacts();
    }
}
