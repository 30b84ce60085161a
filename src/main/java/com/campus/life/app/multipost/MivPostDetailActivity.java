/*
 * Shows one post's details, and lets its owner delete the post, delete single media files, or open
 * the edit screen. onCreate compares the stored rider id with the Intent's riderID, binds the
 * views, gives mediaList to the adapter and then calls loadPostDetails. That request fills the
 * text fields and appends media items from the server reply. Each delete goes through a
 * confirmation dialog, posts form parameters through RequestManager's Volley queue and shows the
 * server's message in a toast. mediaList is the one list that the adapter, the viewer and the edit
 * screen all receive.
 */
package com.campus.life.app.multipost;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.UrlUtils;
import app.media.adapter.PostFileAdapter;
import app.model2.MatchDetails;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class MivPostDetailActivity extends AppCompatActivity implements View.OnClickListener, PostFileAdapter.PostFileListener {

    Context context;
    /**
     * Signed-in rider id read from preferences; it is sent with every request below.
     */
    String riderId;
    /**
     * Owner id from the Intent; when it is null the post is treated as not owned.
     */
    String ownerId;
    /**
     * Set in onCreate and copied into every loaded media item through setLive.
     */
    Boolean isOwner;
    String eventId;
    String activityId;
    String category;
    /**
     * Starts empty, so the edit screen receives "" if no title was loaded; description has no such
     * default and stays null.
     */
    String title = "";
    String description;

    ImageView deleteButton;
    ImageView editButton;

    CardView cardView;
    ProgressBar progressBar;
    LinearLayout mainLayout;
    LinearLayout descriptionLayout;
    LinearLayout fileLayout;

    TextView titleText, storyText, nameText, draftText, categoryText, locationText;

    /**
     * Starts empty; loadPostDetails appends to it and deleteMediaFile removes from it, each
     * followed by notifyDataSetChanged.
     */
    ArrayList<MatchDetails> mediaList = new ArrayList<>();
    PostFileAdapter mediaAdapter;
    RecyclerView mediaRecycler;

    /**
     * Deletes the whole post once onClick's dialog is confirmed; when offline it only shows the
     * no-connection notice. The progress dialog stays up until one of the two listeners fires.
     */
    private void deletePost(final String activityID, final String eventID) {
        if (NetworkUtil.isConnected(MivPostDetailActivity.this)) {

            final ProgressDialog pdUploading = new ProgressDialog(MivPostDetailActivity.this);
            pdUploading.setMessage("Please wait..., deleting the activity");
            pdUploading.show();
            // Include the HTTP method, the URL, the request body, and the Listener
            Request<String> loginRequest = new StringRequest(Request.Method.POST, Config.deleteActivity,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Disable the progress bar or loading spinner
                            pdUploading.dismiss();
                            // A body that is not JSON, or lacks either key, logs a stack trace
                            // and shows the generic error; the dialog has already been dismissed.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result_status = jsonObject.getString("resultStatus");
                                String report_status = jsonObject.getString("reportStatus");

                                // On success it shows the server's reportStatus and starts
                                // HomeScreenV2 with FLAG_ACTIVITY_CLEAR_TOP, which closes the
                                // activities above an existing HomeScreenV2 in the task.
                                if (result_status.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, report_status, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(MivPostDetailActivity.this.context, HomeScreenV2.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    MivPostDetailActivity.this.startActivity(intent);
                                } else {
                                    Toast.makeText(context, report_status, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                            // The raw reply is logged after the toast, whatever the parse outcome.
                            Log.e("Response", response);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Disable the progress bar or loading spinner
                            pdUploading.dismiss();
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Key names differ from loadPostDetails: the rider goes as rider_id, the event
                    // as challengeID, and category is sent as activityMode.
                    Map<String, String> params = new HashMap<>();
                    params.put("challengeID", eventID);
                    params.put("activityID", activityID);
                    params.put("rider_id", riderId);
                    params.put("activityMode", category);
                    params.put("whichapp", MivPostDetailActivity.this.getResources().getString(R.string.organization));
                    Log.d("deleteparam", "" + params.toString());
                    return params;
                }
            };
            // Default timeout and -1 retries, with a backoff multiplier of 1.0.
            loginRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    -1,
                    1.0F
            ));
            // With caching off, the delete reply is never served from Volley's cache.
            loginRequest.setShouldCache(false);
            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(loginRequest);

        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Posts the rider, activity and event ids to SWG_PostDetails.php and fills the screen from the
     * reply's followresultStatus object. A JSONException stops filling at the failing key and is
     * only logged, so fields set before it keep their values.
     */
    private void loadPostDetails() {
        if (NetworkUtil.isConnected(context)) {
            progressBar.setVisibility(View.VISIBLE);
            StringRequest settingsRequest = new StringRequest(Request.Method.POST,
                    Config.BASE_URL + "SWG_PostDetails.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The main layout is revealed before parsing, so a reply that fails to
                            // parse still shows it.
                            mainLayout.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                            Log.e("settingdata", "" + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject jObject = jsonObject.getJSONObject("followresultStatus");
                                nameText.setText(jObject.optString("name", ""));

                                // The title is trimmed before it is URL-decoded. A JSON null
                                // leaves title unchanged.
                                if (!jObject.isNull("title")) {
                                    title = UrlUtils.decodeUrl(jObject.optString("title", "").trim());
                                    titleText.setText(title);
                                }

                                // The description section is hidden for a JSON null or an empty
                                // string; otherwise the decoded text is shown and kept for the
                                // edit screen.
                                if (!jObject.isNull("description")) {
                                    if (!jObject.optString("description", "").isEmpty()) {
                                        description = UrlUtils.decodeUrl(jObject.optString("description", ""));
                                        storyText.setText(description);
                                    } else {
                                        descriptionLayout.setVisibility(View.GONE);
                                    }

                                } else {
                                    descriptionLayout.setVisibility(View.GONE);
                                }

                                // The file section is hidden when imagesVideos is missing, is not
                                // an array, or is an empty array; only a non-empty array adds
                                // items.
                                if (jObject.has("imagesVideos")) {
                                    if (jObject.get("imagesVideos") instanceof JSONArray) {
                                        JSONArray jsonArray = jObject.getJSONArray("imagesVideos");
                                        if (jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonevents = jsonArray.getJSONObject(i);

                                                String category = jsonevents.optString("category", "");
                                                String mediaName = jsonevents.optString("filepath", "");
                                                String mediaDuration;
                                                // isNull is true for a JSON null and for a missing
                                                // key, so both give "0"; for example
                                                // {"duration":"12"} stores "12" and {} stores "0".
                                                if (!jsonevents.isNull("duration")) {
                                                    mediaDuration = jsonevents.optString("duration", "0");
                                                } else {
                                                    mediaDuration = "0";
                                                }
                                                String mediaURL = jsonevents.optString("coverPhoto", "");

                                                // Each entry is appended to mediaList, and the
                                                // adapter is notified once, after the loop.
                                                MatchDetails mediaDetail = new MatchDetails();
                                                mediaDetail.setLive(isOwner);
                                                mediaDetail.setPlayerId(category); //This variable used to store the category of media file
                                                mediaDetail.setRole(mediaName); //This variable used to store name of media file
                                                mediaDetail.setCountry(mediaDuration); //This variable used to store duration of video
                                                mediaDetail.setPlayerName(mediaURL); //This variable used to store cover url of media

                                                mediaList.add(mediaDetail);

                                            }
                                            mediaAdapter.notifyDataSetChanged();
                                        } else {
                                            fileLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        fileLayout.setVisibility(View.GONE);
                                    }


                                } else {
                                    fileLayout.setVisibility(View.GONE);
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network or HTTP error only the spinner is hidden; no message is
                            // shown and mainLayout keeps its layout visibility.
                            Log.e("error", "" + error);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("riderID", riderId);
                    params.put("activityID", activityId);
                    params.put("eventID", eventId);
                    params.put("whichapp", MivPostDetailActivity.this.getResources().getString(R.string.organization));
                    Log.d("params", "" + params.toString());

                    return params;
                }
            };

            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(settingsRequest);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * The ownership check runs before any view is bound, so a mismatched owner returns at once.
     * The adapter is attached before loadPostDetails starts, because its response callback
     * notifies mediaAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miv_post_detail);

        context = MivPostDetailActivity.this;
        Intent intent = getIntent();

        // Falls back to an empty string when no rider id is stored.
        riderId = PrefsHelper.getString2("riderID", "", context);
        ownerId = intent.getStringExtra("riderID");

        // A riderID extra that differs from the stored id closes the screen with a toast; a
        // missing extra continues as a view-only post.
        if (ownerId != null) {
            if (!ownerId.equals(riderId)) {
                Toast.makeText(context, "You can only edit your own posts", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        draftText = findViewById(R.id.tv_draft_post);
        draftText.setVisibility(View.GONE);

        categoryText = findViewById(R.id.tv_category);
        locationText = findViewById(R.id.tv_location);

        editButton = findViewById(R.id.img_edit);

        mainLayout = findViewById(R.id.ll_main);
        fileLayout = findViewById(R.id.ll_file);
        descriptionLayout = findViewById(R.id.ll_description);
        titleText = findViewById(R.id.tv_title);
        nameText = findViewById(R.id.tv_name);
        cardView = findViewById(R.id.cardview);
        progressBar = findViewById(R.id.progressbar);
        mediaRecycler = findViewById(R.id.recyclerview_post_multi);
        storyText = findViewById(R.id.tv_story);

        deleteButton = findViewById(R.id.img_delete);
        eventId = intent.getStringExtra("eventID");
        activityId = intent.getStringExtra("id");
        category = intent.getStringExtra("category");

        // Only reached when ownerId is null or equals riderId, so this is true exactly when the
        // extra was present; equalsIgnoreCase(null) returns false.
        if (riderId.equalsIgnoreCase(ownerId)) {
            deleteButton.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            isOwner = true;
        } else {
            deleteButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            isOwner = false;
        }

        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        draftText.setOnClickListener(this);

        // mediaList is given to the adapter here, before it has any items; later changes are
        // announced with notifyDataSetChanged.
        mediaRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mediaAdapter = new PostFileAdapter(context, mediaList, this);
        mediaRecycler.setAdapter(mediaAdapter);

        loadPostDetails();
    }

    /**
     * Called by PostFileAdapter for one media item. On confirmation it passes the item's file name
     * (role) and category (playerId) to deleteMediaFile.
     */
    @Override
    public void onDeleteClick(MatchDetails mediaDetail, int position) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure you want to delete this media?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // position is captured when the dialog opens; the item is removed by its file name
                // after the server confirms.
                deleteMediaFile(mediaDetail.getRole(), mediaDetail.getPlayerId(), position);
            }
        });
        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Opens MediaViewerActivity with the whole mediaList under "mylist". No "currentItem" extra is
     * added, so the viewer opens on index 0.
     */
    @Override
    public void onImageClick(MatchDetails mediaDetail) {
        Intent intent = new Intent(context, MediaViewerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("mylist", mediaList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Posts eventID, activityID, riderID, the file name and its type to deleteMediaFile.php. The
     * list changes only when resultStatus is "true", ignoring case. This request keeps Volley's
     * default retry and caching settings, which deletePost overrides.
     */
    public void deleteMediaFile(final String fileName, final String fileCategory, final int position) {
        if (NetworkUtil.isConnected(MivPostDetailActivity.this)) {

            final ProgressDialog pdUploading = new ProgressDialog(MivPostDetailActivity.this);
            pdUploading.setMessage("Please wait..., deleting");
            pdUploading.show();

            StringRequest loginRequest = new StringRequest(Request.Method.POST,
                    Config.BASE_URL + "deleteMediaFile.php",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // Disable the progress bar or loading spinner
                            pdUploading.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result_status = jsonObject.getString("resultStatus");
                                // This endpoint's message key is reportMessage, not the
                                // reportStatus read by deletePost.
                                String report_status = jsonObject.getString("reportMessage");
                                if (result_status.equalsIgnoreCase("true")) {
                                    Toast.makeText(context, report_status, Toast.LENGTH_SHORT).show();
                                    // Removes the item whose stored file name matches, so earlier
                                    // removals do not shift the target.
                                    for (int i = 0; i < mediaList.size(); i++) {
                                        if (fileName.equals(mediaList.get(i).getRole())) {
                                            mediaList.remove(i);
                                            break;
                                        }
                                    }
                                    // Redraws the whole list; when no file name matched, the list
                                    // is unchanged but is still redrawn.
                                    mediaAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, report_status, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            }
                            Log.e("Response", response);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Disable the progress bar or loading spinner
                            pdUploading.dismiss();
                            Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                            Log.e("error", "" + error);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();

                    params.put("eventID", eventId);
                    params.put("activityID", activityId);
                    params.put("riderID", riderId);
                    params.put("filename", fileName);
                    params.put("filetype", fileCategory);
                    // whichapp comes from the organization string resource, as in the other two
                    // requests.
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.d("deleteparam", "" + params.toString());
                    return params;
                }
            };
            // Add the request to the RequestQueue.
            RequestManager.getInstance(context).addToRequestQueue(loginRequest);


        } else {
            NetworkUtil.showNoConnection(context);
        }
    }


    /**
     * Handles the delete and edit icons, which onCreate shows only to the owner; any other id
     * matches no case and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_delete: {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setMessage("Are you sure you want to delete this Post?");
                alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deletePost(activityId, eventId);
                    }
                });
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
            break;

            // Passes the loaded title, the description and the current mediaList under "list".
            // description is null when none was loaded or it was empty.
            case R.id.img_edit: {
                Intent intent = new Intent(context, EditMivPostDetailActivity.class);
                intent.putExtra("eventID", eventId);
                intent.putExtra("id", activityId);
                intent.putExtra("category", category);
                intent.putExtra("title", title);
                intent.putExtra("description", description);
                intent.putParcelableArrayListExtra("list", mediaList);
                startActivity(intent);
            }
            break;

        }
    }
}
