/*
 * Shows a paged, horizontally scrolling set of event images with a matching thumbnail strip. Each
 * page is loaded by a Volley POST, and its JSON is parsed into JuryQuestion items. onCreate wires
 * both RecyclerViews and an EndlessScrollListener and then requests page 1. The listener bumps
 * currentPage and requests the next page, and the response handler appends to both adapters and
 * decides whether more pages exist. currentPage, isLoading and lastPageReached are the paging
 * state that the listener reads and the callbacks write. Voting opens Juryquestions for one image,
 * and a broadcast from there after a successful submit clears both lists and reloads from page 1.
 */
package com.campus.life.app.fotolity;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.feed.EndlessScrollListener;
import app.follow.JuryQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class JuryViewer extends AppCompatActivity implements ThumbnailAdapter.OnThumbnailClickListener, JuryImagesAdapter.OnVoteListener {

    /**
     * Main image list; it also holds the trailing loading row that the response handler shows and
     * removes between pages.
     */
    private JuryImagesAdapter imageAdapter;
    /**
     * Receives the same items, appended in the same order as imageAdapter, so onThumbnailClick
     * reuses a thumbnail position as a position in imageRecycler.
     */
    ThumbnailAdapter thumbnailAdapter;
    /**
     * onCreate replaces eventId with the stored preference, which is null when absent, and
     * departmentId with the stored value, which defaults to "". riderId and savedRiderId both take
     * the rider ID read from preferences.
     */
    String eventId = "", riderId, filterType = "All", savedRiderId, departmentId = "", eventSuffix = "";
    int savedCount = 0;

    /**
     * Created in onCreate but only registered on the first onPause.
     */
    BroadcastReceiver feedReceiver;
    /**
     * Keeps repeated pauses from registering feedReceiver more than once.
     */
    private boolean feedRegistered = false;
    /**
     * Created on the first online load and reused for every later page; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    Context context;
    /**
     * firstPage stays 1. currentPage is the page last requested: the scroll listener increments it
     * before requesting, and the error handler steps it back when a later page fails.
     */
    private int firstPage = 1, currentPage = 1;
    /**
     * Set when a page comes back shorter than the server's limit or when the server reports no
     * data; the scroll listener then stops asking for pages.
     */
    private boolean lastPageReached = false;
    private int pageLimit = 50;

    /**
     * isLoading is set true by the scroll listener and cleared only when a response arrives. The
     * offline path leaves it true, so no further pages are requested.
     */
    private boolean isLoading = false;


    TextView noDataText, titleText;
    RelativeLayout progressLayout;
    LinearLayout noDataLayout, imageCountLayout;
    RelativeLayout mainLayout;

    RecyclerView thumbnailRecycler;
    RecyclerView imageRecycler;

    private Boolean isLoadNeeded = false;

    private LinearLayoutManager horizontalLayoutManager;

    int columnCount = 2;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onVote(JuryQuestion item) {
        // The item's status field carries the imageID set by the response handler, and its image
        // field carries originalImage for the View Image link. Type "photolity" makes
        // Juryquestions use the default image URLs and, on success, send the reload broadcast this
        // activity listens for.
        Intent intent = new Intent(context, Juryquestions.class);
        intent.putExtra("imageID", item.getStatus());
        intent.putExtra("eventID", eventId);
        intent.putExtra("departmentID", departmentId);
        intent.putExtra("orinalImage", item.getImage());
        intent.putExtra("type", "photolity");
        startActivity(intent);
    }


    /**
     * Posts eventID, departmentID, the stored rider ID, the page number and the organization name.
     * With no network it shows the internet message instead and sends nothing.
     */
    public void loadImages(String page, String topString) {

        if (NetworkUtil.isNetworkAvailable(context)) {
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.imagesNewUrl1, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.e("responsem", response);
                        ArrayList<JuryQuestion> list = new ArrayList<>();

                        // Hides any earlier no-data message before parsing, so a successful page
                        // replaces it.
                        noDataLayout.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject(response);
                        // All of these top-level keys are read before resultStatus is checked. A
                        // reply missing any of them throws, is caught below, and hides the
                        // progress layout.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String juryEnable = jsonObject.getString("juryEnable");
                        String riderEnable = jsonObject.getString("riderEnable");
                        String voteEnable = jsonObject.getString("voteEnable");
                        String share = jsonObject.getString("HighResEnable");
                        int uploadBtnCount = jsonObject.getInt("enableImageUploadButton");
                        int uploadBtnType = jsonObject.getInt("enableLimitBasedUploadButton");
                        int enableIndicator = jsonObject.getInt("limit");
                        // Only a case-insensitive "true" counts as success; any other value takes
                        // the no-data branch, which shows the server's resultData text.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            JSONArray json_data = jsonObject.getJSONArray("resultData");

                            imageCountLayout.setVisibility(View.VISIBLE);
                            thumbnailRecycler.setVisibility(View.VISIBLE);
                            imageRecycler.setVisibility(View.VISIBLE);

                            for (int i = 0; i < json_data.length(); i++) {

                                JSONObject jsonObject7 = (JSONObject) json_data.get(i);
                                String imageID = jsonObject7.getString("imageID");
                                String imageURL = jsonObject7.getString("imageURL");
                                String originalImage = jsonObject7.getString("originalImage");

                                String likesCount = jsonObject7.getString("likesCount");
                                // likesCount arrives as a string; a non-numeric value throws
                                // NumberFormatException, which the outer catch handles, so the
                                // whole page is dropped.
                                int likesCount2 = Integer.parseInt(likesCount);


                                String profilePic = jsonObject7.getString("profilePic");
                                String fullName = jsonObject7.getString("fullName");

                                int votesREcieved2 = jsonObject7.getInt("liked");

                                String riderID = jsonObject7.getString("riderID");
                                String uploadMsg = jsonObject7.getString("uploadMsg");
                                String data = jsonObject7.getString("date");
                                String mobileNumberContact = jsonObject7.getString("mobileNumber");
                                String voted = jsonObject7.getString("voted");

                                String imageTitle;

                                // isNull is true for both a missing key and a JSON null, so either
                                // gives an empty title.
                                if (jsonObject7.isNull("imageTitle"))
                                    imageTitle="";
                                else
                                    imageTitle = jsonObject7.getString("imageTitle");


                                // Written once per item, so the uploadMsg of the page's last item
                                // is the value left in preferences.
                                PrefsHelper.putString("uploadMsg", uploadMsg, context);

                                JuryQuestion juryQuestion = new JuryQuestion();
                                // Field mapping used by the adapters: category is the image URL,
                                // hint the profile picture, title the full name, sortOrder the
                                // likes count and count the "liked" value.
                                juryQuestion.setCategory(imageURL);
                                juryQuestion.setHint(profilePic);
                                juryQuestion.setTitle(fullName);
                                juryQuestion.setSortOrder(likesCount2);
                                juryQuestion.setCount(votesREcieved2);

                                juryQuestion.setStatus(imageID);
                                //image id

                                juryQuestion.setExtra(riderID);
                                juryQuestion.setExtraText(data);


                                // The page-level flags are copied onto every item, so each row can
                                // read them without access to the response.
                                juryQuestion.setLabel(juryEnable);

                                juryQuestion.setQuestionGroup(riderEnable);
                                juryQuestion.setAnswerLabel(mobileNumberContact);
                                juryQuestion.setReference(voteEnable);
                                juryQuestion.setImage(originalImage);
                                juryQuestion.setImageTitle(imageTitle);
                                juryQuestion.setGroupTitle(voted);
                                list.add(juryQuestion);
                            }

                            Log.d("listsize", list.size() + list.toString());
                            // Page 1 has no loading row yet. Later pages remove the row added by
                            // the previous response before appending, so the row stays last.
                            if (currentPage != 1)
                                imageAdapter.removeLoadingRow();
                            imageAdapter.appendItems(list);
                            thumbnailAdapter.appendItems(list);
                            imageAdapter.showLoadingRow();
                            Log.d("imagessize", "" + list.size());

                            // The response's "limit" is the expected page size. With limit 50, a
                            // 50-item page clears isLoading so scrolling can fetch more; a 30-item
                            // page marks the last page and removes the loading row. isLoading
                            // stays set on that path, but lastPageReached already stops the
                            // listener.
                            if (list.size() < enableIndicator) {
                                lastPageReached = true;
                                imageAdapter.removeLoadingRow();
                            } else {
                                isLoading = false;
                            }

                        } else {
                            imageCountLayout.setVisibility(View.GONE);
                            thumbnailRecycler.setVisibility(View.GONE);
                            imageRecycler.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.VISIBLE);
                            // In this branch resultData is read as a message string, while the
                            // success branch reads it as an array.
                            String resultData = jsonObject.getString("resultData");
                            noDataText.setText(resultData);
                            lastPageReached=true;
                            isLoading=false;
                        }
                        progressLayout.setVisibility(View.GONE);


                    } catch (Exception e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        isLoading = false;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("error", error + "");
                    isLoading = false;
                    // A later page failed: stepping back lets the next scroll request the same
                    // page again, and the already loaded items stay visible. Example: page 3
                    // fails, currentPage drops to 2, and the next scroll asks for page 3.
                    if (currentPage != firstPage) {
                        currentPage--;
                        progressLayout.setVisibility(View.GONE);
                        return;
                    }
                    // The first page failed, so there is nothing to show and the lists are swapped
                    // for a retry message.
                    noDataLayout.setVisibility(View.VISIBLE);
                    imageCountLayout.setVisibility(View.GONE);
                    thumbnailRecycler.setVisibility(View.GONE);
                    imageRecycler.setVisibility(View.GONE);
                    noDataText.setText("Please try again...");
                    progressLayout.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("eventID", eventId);
                    params.put("departmentID", departmentId);
                    // The rider ID is read from preferences when the request is built, not taken
                    // from the riderId field.
                    params.put("riderID", PrefsHelper.getString2("riderID", "", context));

                    params.put("page", page + "");
                    params.put("whichapp", context.getResources().getString(R.string.organization));

                    Log.e("map", params + "");

                    return params;
                }
            };
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
        } else {

            // Offline: the lists are hidden and the internet message from resources is shown.
            noDataLayout.setVisibility(View.VISIBLE);
            imageCountLayout.setVisibility(View.GONE);

            thumbnailRecycler.setVisibility(View.GONE);
            imageRecycler.setVisibility(View.GONE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onThumbnailClick(JuryQuestion question, int position) {
        // Scrolls the large image list to the item whose thumbnail was tapped.
        imageRecycler.smoothScrollToPosition(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_jury);
        context = JuryViewer.this;

        // setStatusBarColor exists only from Lollipop on. The colour shows only with the
        // system-bar-background flag set and the translucent-status flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        riderId = PrefsHelper.getString2("riderID", "", context);
        savedRiderId = riderId;

        mainLayout = findViewById(R.id.relativeLayout);
        progressLayout = findViewById(R.id.rl_progress_center);
        imageRecycler = findViewById(R.id.rv_images);
        thumbnailRecycler = findViewById(R.id.rv_home);

        imageCountLayout = findViewById(R.id.image_count);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.ll_nodata);


        titleText = findViewById(R.id.title);
        imageRecycler.setHasFixedSize(true);
        thumbnailRecycler.setHasFixedSize(true);

        // "MyPref" holds the selected event's ID, department ID and display name.
        final SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);

        eventId = sharedPreferences.getString("eventID", null);
        departmentId = sharedPreferences.getString("departmentID", "");

        // The toolbar title falls back to "Fotolity" when no name is stored.
        titleText.setText(sharedPreferences.getString("name", "Fotolity"));
        Log.e("eventIDnew", eventId + eventSuffix);

        horizontalLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        imageRecycler.setLayoutManager(horizontalLayoutManager);
        imageRecycler.getRecycledViewPool().clear();
        // Both adapters start empty; items arrive only through appendItems in the response
        // handler.
        imageAdapter = new JuryImagesAdapter(new ArrayList<JuryQuestion>(), context, eventId, riderId, "", departmentId, this);
        imageRecycler.setNestedScrollingEnabled(false);

        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();

        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        thumbnailRecycler.setLayoutManager(horizontalLayoutManager2);
        thumbnailRecycler.getRecycledViewPool().clear();
        thumbnailAdapter = new ThumbnailAdapter(context, new ArrayList<JuryQuestion>(), this, "");

        thumbnailRecycler.setNestedScrollingEnabled(false);
        thumbnailRecycler.setAdapter(thumbnailAdapter);
        thumbnailAdapter.notifyDataSetChanged();

        // The overrides read the activity's fields on each call, so the listener always sees the
        // current isLoading and lastPageReached values.
        imageRecycler.addOnScrollListener(new EndlessScrollListener(horizontalLayoutManager) {
            @Override
            public boolean isLastPage() {
                return lastPageReached;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            protected void loadMoreItems() {
                // Set before the request so further scroll events don't start a second load of the
                // same page.
                isLoading = true;
                currentPage++;
                loadImages(String.valueOf(currentPage), "second");
            }
        });

        // First page request; later pages come only from the scroll listener or the reload
        // receiver.
        loadImages(String.valueOf(firstPage), "first");
        // Reloads the feed from the first page when the jury answers were submitted
        feedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Clears both adapters so the reloaded first page is not appended after the old
                // pages.
                imageAdapter.clearItems();
                imageAdapter.notifyDataSetChanged();

                thumbnailAdapter.clearItems();
                thumbnailAdapter.notifyDataSetChanged();

                // Resets paging so page 1 is requested again and the listener is re-enabled after
                // an earlier last page.
                currentPage = 1;
                lastPageReached = false;
                loadImages(String.valueOf(currentPage), "first");


            }
        };

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the activity goes away.
        if (requestQueue != null) requestQueue.stop();
        unregisterReceiver(feedReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (feedRegistered) return;
        feedRegistered = true;
        // The first pause registers the receiver, which stays registered until onDestroy.
        // The action string must match the broadcast sent by Juryquestions.
        IntentFilter intentFilter = new IntentFilter("com.example.ImageFeed");

        // From TIRAMISU on, the flagged overload is used; RECEIVER_NOT_EXPORTED keeps other apps'
        // broadcasts out, while Juryquestions' package-scoped broadcast still arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(feedReceiver, intentFilter);
        } else {
            this.registerReceiver(feedReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }
}
