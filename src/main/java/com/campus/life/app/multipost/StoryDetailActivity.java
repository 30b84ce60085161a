/*
 * Shows one post whose fields arrive as Intent extras, and lets the rider who owns it delete it or
 * open an editor. onCreate copies the extras into fields, fills the text views and shows the edit
 * and delete icons only when the post's rider id matches the rider id stored in preferences.
 * onClick sends the delete icon through a Yes/No dialog to deleteActivity, which posts a form
 * request through the shared RequestManager queue and, on success, starts HomeScreenV2. The edit
 * icon opens a choice dialog that launches either the text editor or the location editor with the
 * post's ids. The click handlers and request parameters read the fields set in onCreate, so they
 * depend on onCreate having run first.
 */
package com.campus.life.app.multipost;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class StoryDetailActivity extends AppCompatActivity implements View.OnClickListener{
    Context appContext;
    TextView nameText,categoryText,locationText, titleText, storyText;
    CardView postCard;
    /**
     * Copied from the launching Intent in onCreate, except currentRiderId, which comes from
     * preferences; postId, eventId and category are reused later as request parameters and as
     * extras for the edit screens.
     */
    String postId,eventId,riderId,category,name,title,description,categoryTag,locationTag,currentRiderId;
    ImageView deleteButton,editButton;
    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow only closes this screen, going back to whatever launched it;
        // returning true marks the navigation as handled.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_detail);
        appContext = this;
        Toolbar toolbar =  findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow enabled here is handled by onSupportNavigateUp above; the default title is
        // hidden and the category, location and name views carry the content instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        categoryText = findViewById(R.id.tv_category);
        locationText = findViewById(R.id.tv_location);
        editButton = findViewById(R.id.img_edit);

        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        postCard = findViewById(R.id.cardview);
        storyText = findViewById(R.id.tv_story);
        deleteButton = findViewById(R.id.img_delete);

        // Read from the same Intent as the extras below; description is also passed on to the text
        // editor.
        description = getIntent().getStringExtra("description");
        // Rider id of the signed-in user, defaulting to an empty string when none is stored; the
        // ownership check below and the delete request both use it.
        currentRiderId = PrefsHelper.getString("riderID","",appContext);

        Intent intent = getIntent();

        eventId = intent.getStringExtra("eventID");
        riderId = intent.getStringExtra("riderID");
        postId = intent.getStringExtra("id");
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        title = intent.getStringExtra("title");

        categoryTag = intent.getStringExtra("categorytag");
        locationTag = intent.getStringExtra("locationtag");

        categoryText.setText(categoryTag);
        locationText.setText(locationTag);

        nameText.setText(name);
        titleText.setText(title);

        // Only the post's owner can edit or delete it
        if (riderId.equalsIgnoreCase(currentRiderId)) {
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
        }
        else {
            // GONE rather than INVISIBLE, so a viewer who is not the owner gets no empty space
            // where the icons would be.
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
        storyText.setText(description);

        // This activity listens for both icons, and onClick tells them apart by view id.
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Only the delete and edit icon ids are handled; a click from any other view falls through
        // the switch and does nothing.
        switch (v.getId()) {

            case R.id.img_delete:
                // The AndroidX builder is written out in full because the imported AlertDialog is
                // the framework one, which the edit case uses.
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(appContext);
                builder.setMessage("Are you sure you want to delete this Post?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The confirmation dialog is closed before the request starts, so only the
                        // progress dialog shown in deleteActivity stays on screen.
                        deleteActivity(postId, eventId, "");
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;

            case R.id.img_edit:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(appContext);
                // Inflated with a null parent, so the layout is attached to the dialog only
                // through setView.
                View alerttphoto = LayoutInflater.from(appContext).inflate(R.layout.dialog_edit_option, null);
                builder2.setView(alerttphoto);
                final AlertDialog dialog1 = builder2.create();
                dialog1.show();
                // A transparent window background lets the inflated layout's own background set
                // the dialog's look; requireNonNull throws NullPointerException if the dialog has
                // no window.
                Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView edittext = alerttphoto.findViewById(R.id.tv_edit_story);
                TextView editlocation = alerttphoto.findViewById(R.id.tv_edit_location);
                ImageView cancle = alerttphoto.findViewById(R.id.iv_close);

                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog1.dismiss();
                    }
                });
                edittext.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        // The text editor gets the ids plus the current category, title and
                        // description, so it can prefill its fields.
                        Intent intent = new Intent(appContext, EditMivPostDetailActivity.class);
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("id", postId);
                        intent.putExtra("category", category);
                        intent.putExtra("title", title);
                        intent.putExtra("description", description);
                        startActivity(intent);

                    }
                });
                editlocation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog1.dismiss();
                        // The location editor gets type "post" and an empty departmentID, with
                        // postId and eventId naming the record to change.
                        Intent intent = new Intent(appContext, EditTagLocationActivity.class);
                        intent.putExtra("name", "Tag location");
                        intent.putExtra("departmentID", "");
                        intent.putExtra("eventID", eventId);
                        intent.putExtra("type", "post");
                        intent.putExtra("id", postId);
                        startActivity(intent);
                    }
                });


        }


    }

    /**
     * When a network is available, shows a progress dialog and queues the delete request;
     * otherwise it shows the no-internet notice and sends nothing. Either listener dismisses the
     * progress dialog when the request ends.
     */
    private void deleteActivity(final String postId, final String eventId, final String year) {
        if (NetworkUtil.isNetworkAvailable(StoryDetailActivity.this)) {
            final ProgressDialog progressDialog = new ProgressDialog(StoryDetailActivity.this);
            progressDialog.setMessage("Please wait..., deleting the activity");
            progressDialog.show();

            // Form-encoded POST whose body comes from getParams below.
            StringRequest request = new StringRequest(Request.Method.POST, Config.r, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();

                    try {
                        // Both keys must be present; reportStatus is the server's message and is
                        // shown whether or not the delete succeeded.
                        JSONObject jsonObject = new JSONObject(response);
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");
                        // resultStatus is compared as text, so the server must send "true" (any
                        // case) for success; a missing key throws JSONException, which is logged
                        // and shown to the user as the generic error message.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(appContext, reportStatus, Toast.LENGTH_SHORT).show();
                            Intent intent1 = new Intent(appContext, HomeScreenV2.class);
                            // CLEAR_TOP closes the activities above HomeScreenV2 when one is
                            // already in the task, this screen included, so Back does not come
                            // back to the deleted post.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent1);
                        } else {
                            Toast.makeText(appContext, reportStatus, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(appContext, R.string.error_message, Toast.LENGTH_SHORT).show();
                    }


                    // The raw response is logged after handling, including when parsing failed.
                    Log.e("Response", response);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Timeouts, HTTP errors and connection failures all end here with the generic
                    // message, and the post stays on screen.
                    progressDialog.dismiss();
                    Toast.makeText(appContext, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error", "" + error);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // activityMode carries the category extra, and rider_id carries the signed-in
                    // rider rather than the post's riderID extra.
                    params.put("challengeID", eventId);
                    params.put("activityID", postId);
                    params.put("rider_id", currentRiderId);
                    params.put("activityMode", category);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.d("deleteparam", params.toString());
                    return params;
                }
            };
            // The retry policy and cache flag are set before enqueueing, so the queue sees them
            // when it routes and dispatches the request.
            // No timeout and no retries
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The response is not kept in Volley's cache.
            request.setShouldCache(false);
            // Queued on the shared RequestManager instance; this returns at once and the listeners
            // above run when the request finishes.
            RequestManager.getInstance(appContext).addToRequestQueue(request);
        } else
            NetworkUtil.showNoInternet(appContext);
    }
}
