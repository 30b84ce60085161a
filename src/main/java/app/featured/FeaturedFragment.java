/*
 * Shows a paged feed of featured posts that are fetched by POST from featuredPosts.php, parsed
 * from JSON into MatchDetails objects and appended to a PostFeedAdapter. onCreateView loads page 1
 * as a "first" load. Pull-to-refresh resets the paging state and repeats that load, and the
 * endless scroll listener advances the page counter and requests "second" loads. The fields page,
 * loadingMore and noMoreData are shared between the scroll listener callbacks and the Volley
 * response and error handlers, and they decide whether another page may be requested. Adapter
 * callbacks open video, detail or image screens, passing post data as intent extras.
 */
package app.featured;

import com.campus.life.app.Config;
import app.feed.EndlessScrollListener;
import app.feed.PostFeedAdapter;
import app.model2.MatchDetails;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.campus.life.app.R;
import com.campus.life.app.dance.DanceActivityDetail;
import com.campus.life.app.dance.VideoPlayer;
import com.campus.life.app.fotolity.ImageViewer;
import com.campus.life.app.fotolity.MyCustomLayoutManager;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeaturedFragment extends Fragment implements PostFeedAdapter.OnPostActionListener {

    public RecyclerView recyclerView;
    PostFeedAdapter adapter;
    /**
     * The same list instance is passed to the adapter constructor and cleared on refresh.
     */
    List<MatchDetails> items = new ArrayList<>();
    SwipeRefreshLayout swipeRefresh;
    LinearLayout noDataLayout;
    ShimmerFrameLayout shimmerContainer;
    TextView noDataText;
    /**
     * eventId and departmentId start empty and are not reassigned in this class, yet they are sent
     * to the adapter, to the server and to ImageViewer.
     */
    String eventId = "";
    String departmentId = "";
    String riderId;
    Context context;
    MyCustomLayoutManager layoutManager;
    /**
     * loadingMore is set when the scroll listener asks for a page and cleared when a full page
     * arrives, an empty page arrives or a load fails, so only one further page is requested at a
     * time.
     */
    private boolean loadingMore = false;
    /**
     * Once noMoreData is true, isLastPage stops further scroll loads until a refresh resets it.
     */
    private boolean noMoreData = false;
    /**
     * This 1-based page counter is advanced by the scroll listener and stepped back by
     * onLoadFailed.
     */
    private int page = 1;
    String eventName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.featured_fragment, container, false);

        context = getContext();
        // The stored rider id defaults to "" and is used both to flag the user's own posts and as
        // the riderID request parameter.
        riderId = PrefsHelper.getString2("riderID", "", context);

        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        noDataText = view.findViewById(R.id.tv_nodata);
        noDataLayout = view.findViewById(R.id.ll_nodata);

        recyclerView = view.findViewById(R.id.recycle);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);

        layoutManager = new MyCustomLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PostFeedAdapter(context, items, this, eventId, departmentId, riderId);
        recyclerView.setAdapter(adapter);

        loadPosts(page, "first");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is switched off right after the request is queued, because the
                // "first" load shows the shimmer instead whenever the device is online.
                items.clear();
                page = 1;
                noMoreData = false;
                loadPosts(page, "first");
                swipeRefresh.setRefreshing(false);
            }
        });

        recyclerView.addOnScrollListener(new EndlessScrollListener(layoutManager) {
            @Override
            protected void loadMoreItems() {
                loadingMore = true;
                page++;
                loadPosts(page, "second");
            }

            @Override
            public boolean isLastPage() {
                return noMoreData;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        shimmerContainer.stopShimmer();
    }

    @Override
    public void onItemAction(MatchDetails item, String action) {
        Intent intent;
        String paramKey = "videourl";
        String paramValue = "";

        // Play opens the video player with only the video URL. Any other action opens the detail
        // screen with the full post.
        if (action.equalsIgnoreCase("Play")) {
            paramValue = item.getVideoUrl();
            intent = new Intent(context, VideoPlayer.class);
        } else {
            paramKey = "timelineCardType";
            paramValue = item.getTimelineCardType();
            intent = new Intent(context, DanceActivityDetail.class);
            intent.putExtra("name", item.getName());
            intent.putExtra("date", item.getDate());
            intent.putExtra("description", item.getDescription());
            intent.putExtra("eventName", eventName);
            intent.putExtra("videourl", item.getVideoUrl());
            intent.putExtra("duration", item.getDuration());
            intent.putExtra("riderID", item.getRiderId());
            intent.putExtra("likecount", item.getLikeCount());
            intent.putExtra("id", item.getId());
            intent.putExtra("count", item.getCount());
            intent.putExtra("viewcount", item.getViewCount());
            intent.putExtra("image_url", item.getImageUrl());
            intent.putExtra("shareurl", item.getShareUrl());
        }
        // For detail actions this puts the timeline card type; the videourl extra was already set
        // in the branch above.
        intent.putExtra(paramKey, paramValue);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmerContainer.startShimmer();
    }

    @Override
    public void onDetailRequested(String name, String profile, String feed, int likes, String imageId, String customerRiderId, String shareUrl) {
        // type is always empty, and from is fixed to "fotolity" for this screen.
        Intent intent = new Intent(context, ImageViewer.class);
        intent.putExtra("name", name);
        intent.putExtra("profile", profile);
        intent.putExtra("feed", feed);
        intent.putExtra("likes", likes);
        intent.putExtra("imageID", imageId);
        intent.putExtra("customerRiderID", customerRiderId);
        intent.putExtra("eventID", eventId);
        intent.putExtra("departmentID", departmentId);
        intent.putExtra("type", "");
        intent.putExtra("shareURL", shareUrl);
        intent.putExtra("from", "fotolity");
        startActivity(intent);
    }

    /**
     * Clearing loadingMore lets the scroll listener fire again. For example, if page 3 fails, page
     * drops back to 2 and the next scroll raises it to 3 again.
     */
    private void onLoadFailed(String method) {
        loadingMore = false;
        if (method.equalsIgnoreCase("first")) {
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
        } else {
            // the same page is requested again on the next scroll
            page--;
        }
    }

    /**
     * The page parameter is the page sent to the server and is captured by getParams. The field of
     * the same name, reached through FeaturedFragment.this, is the running counter.
     */
    public void loadPosts(final int page, final String method) {
        // showing refresh animation before making http call
        if (NetworkUtil.isOnline(context)) {
            if (method.equalsIgnoreCase("first")) {
                // Only a "first" load empties the adapter and shows the shimmer placeholder;
                // "second" loads append to what is shown.
                adapter.clear();
                shimmerContainer.setVisibility(View.VISIBLE);
                shimmerContainer.startShimmer();
            }
            Request<String> strReq = new StringRequest(Request.Method.POST, Config.BASE_URL + "featuredPosts.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("storyfeed_response", response);
                        JSONObject json = new JSONObject(response);
                        Log.d("riderEnable", "" + 0);

                        // A response without this array throws JSONException, which routes the
                        // load to onLoadFailed.
                        JSONArray jsonArray = json.getJSONArray("followresultStatus");
                        ArrayList<MatchDetails> readings = new ArrayList<>();
                        if (jsonArray.length() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject sub = jsonArray.getJSONObject(i);
                                MatchDetails h = new MatchDetails();
                                h.setActivityId(sub.optString("activityID", "").trim());
                                h.setVideoUrl(sub.optString("videoURL", "").trim());
                                String riderId = sub.optString("rider_id", "").trim();
                                h.setRiderId(riderId);
                                h.setCategory(sub.optString("category", "").trim());
                                // The post is marked as the user's own when its rider_id matches
                                // the stored rider id, ignoring case.
                                if (riderId.equalsIgnoreCase(FeaturedFragment.this.riderId)) {
                                    h.setOwnPost(true);
                                } else {
                                    h.setOwnPost(false);
                                }
                                h.setName(sub.optString("name", "").trim());
                                h.setMobileNumber(sub.optString("mobileNumber", "").trim());
                                h.setProfileUrl(sub.optString("profileUrl", "").trim());
                                h.setLikesCount(sub.optString("likesCount", "0").trim());
                                h.setLiked(sub.optString("liked", "0").trim());
                                h.setActivityDate(sub.optString("activityDate", "").trim());
                                h.setTitle(sub.optString("title", "").trim());

                                // getInt throws if jury is present but not numeric, and that
                                // discards the whole page through the catch block.
                                if (sub.has("jury") && !sub.isNull("jury")) {
                                    h.setJury(sub.getInt("jury"));
                                } else {
                                    h.setJury(0);
                                }

                                // JSONObject.isNull is also true for a missing key, so an absent
                                // or empty duration becomes "0".
                                if (!sub.isNull("duration") && !sub.getString("duration").isEmpty()) {
                                    h.setDuration(sub.optString("duration", "").trim());
                                } else {
                                    h.setDuration("0");
                                }

                                if (!sub.isNull("commentCount")) {
                                    h.setCommentCount(sub.optString("commentCount", "0").trim());
                                } else {
                                    h.setCommentCount("0");
                                }

                                if (!sub.isNull("juryPoints")) {
                                    h.setJuryPoints(sub.optString("juryPoints", "0").trim());
                                } else {
                                    h.setJuryPoints("0");
                                }

                                if (!sub.isNull("views")) {
                                    h.setViews(sub.optString("views", "0").trim());
                                } else {
                                    h.setViews("0");
                                }

                                if (!sub.isNull("imageURL")) {
                                    h.setImageUrl(sub.optString("imageURL", "").trim());
                                } else {
                                    h.setImageUrl("");
                                }

                                if (!sub.isNull("shareURL")) {
                                    h.setShareUrl(sub.getString("shareURL").trim());
                                } else {
                                    h.setShareUrl("");
                                }

                                // description and timelineCardType are stored untrimmed, unlike
                                // the other fields.
                                h.setDescription(sub.optString("description", ""));
                                h.setTimelineCardType(sub.optString("timelineCardType", ""));
                                readings.add(h);
                            }
                            Log.d("Mydatasize", "" + readings.size());

                            // On pages after the first, the footer added by the previous page is
                            // removed before new posts are appended, so only one footer sits at
                            // the end.
                            if (FeaturedFragment.this.page != 1) {
                                adapter.removeLoadingFooter();
                            }
                            adapter.appendPosts(readings);
                            adapter.addLoadingFooter();
                            Log.d("Mydatasize", "" + readings.size());
                            // This static threshold is shared with every EndlessScrollListener and
                            // is set to the size of the latest page, for example 20.
                            EndlessScrollListener.visibleThreshold = readings.size();
                            // a page with fewer than 20 posts is the last one
                            if (readings.size() < 20) {
                                // With 7 posts, the feed is marked finished and the footer is
                                // removed. With 20 posts, the footer stays and loadingMore is
                                // cleared so the next scroll can ask for the following page.
                                noMoreData = true;
                                adapter.removeLoadingFooter();
                            } else {

                                loadingMore = false;
                            }

                            adapter.notifyDataSetChanged();
                            if (method.equalsIgnoreCase("first")) {
                                shimmerContainer.stopShimmer();
                                shimmerContainer.setVisibility(View.GONE);
                            }
                        } else {
                            // An empty array on a "first" load shows the server's resultData text,
                            // or "No data found". On a "second" load it ends paging and removes
                            // the footer.
                            if (method.equalsIgnoreCase("first")) {
                                shimmerContainer.stopShimmer();
                                shimmerContainer.setVisibility(View.GONE);
                                if (readings.size() == 0) {
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText((json.optString("resultData", "No data found").trim()));
                                }
                            } else {
                                adapter.removeLoadingFooter();
                                noMoreData = true;
                                loadingMore = false;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        onLoadFailed(method);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("storyfeed_error", "" + error);
                    onLoadFailed(method);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // whichapp comes from the organization string resource, and page is the
                    // parameter of this call.
                    Map<String, String> map = new HashMap<>();
                    map.put("eventID", eventId);
                    map.put("departmentID", departmentId);
                    map.put("riderID", riderId);
                    map.put("page", String.valueOf(page));
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("map", "" + map);
                    return map;
                }

            };

            // The default timeout with -1 retries is passed to Volley, so the request is sent once
            // with no retry attempts.
            strReq.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            // Adding request to request queue
            RequestManager.getInstance(context).addToRequestQueue(strReq);
        } else {
            // When offline, no request is sent. The shimmer is hidden and the no-data panel shows
            // the internet message, whichever load type was asked for.
            shimmerContainer.stopShimmer();
            shimmerContainer.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
        }
    }
}
