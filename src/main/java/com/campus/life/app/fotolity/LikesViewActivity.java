/*
 * Lists the users who liked one item, fetched once when the screen opens. onCreate reads the
 * event, rider and item ids and the content type from the intent, then picks the liked-by endpoint
 * from that type. It then calls loadLikes, which posts the ids and fills the riders list shown by
 * a FollowAdapter. When the server reports no result, its message appears in the empty-state
 * layout instead.
 */
package com.campus.life.app.fotolity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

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

import app.follow.FollowAdapter;
import app.follow.JuryQuestion;

import app.util.RequestManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LikesViewActivity extends AppCompatActivity {
    List<JuryQuestion> riders;
    RecyclerView recyclerView;
    FollowAdapter adapter;
    Context context;
    /**
     * likeType defaults to the empty string so the type checks in onCreate and getParams never run
     * on null when the intent has no type extra.
     */
    String eventId,riderId,imageId,message="",likeType="",url;
    ProgressBar progressBar;
    LinearLayout noDataLayout;
    TextView noDataText;
    /**
     * Plays the same slide-out animation as the back button when leaving through the toolbar.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        return super.onSupportNavigateUp();
    }

    /**
     * The list is cleared first, so each call replaces the previous result instead of appending to
     * it.
     */
    public void loadLikes(final String eventId, final String riderId, final String imageId) {
        riders.clear();
        progressBar.setVisibility(View.VISIBLE);
        Request<String> request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {
                Log.e("response",response);
                progressBar.setVisibility(View.GONE);
                try {
                    JSONObject object = new JSONObject(response);

                    String status = object.getString("resultStatus");
                    // resultStatus is compared without regard to case. On "true", resultData holds
                    // an array of users; otherwise it holds a message string.
                    if(status.equalsIgnoreCase("true")){



                        JSONArray array = object.getJSONArray("resultData");
                        for(int i=0;i<array.length();i++){
                            JSONObject  item = array.getJSONObject(i);

                            String profilePic = item.getString("profilePic");
                            String fullName = item.getString("fullName");
                            String mobile = item.getString("mobileNumber");
                            String lcMember = item.getString("lcmember");
                            String request = item.getString("requestsent");
                            String follow = item.getString("following");
                            String  id = item.getString("riderID");

                            // Each user is packed into a JuryQuestion: profile picture as hint,
                            // name as title, mobile number as answer label, lcmember as filter
                            // key, requestsent as code, following as subject and rider id as
                            // detail.
                            JuryQuestion juryQuestion = new JuryQuestion();
                            juryQuestion.setHint(profilePic);
                            juryQuestion.setTitle(fullName);
                            juryQuestion.setAnswerLabel(mobile);
                            juryQuestion.setFilterKey(lcMember);
                            juryQuestion.setCode(request);
                            juryQuestion.setSubject(follow);
                            juryQuestion.setDetail(id);


                            riders.add(juryQuestion);
                        }


                        adapter.notifyDataSetChanged();


                    }
                    else
                    {
                        // The server's own message is shown in the empty-state layout.
                        String message = object.getString("resultData");
                        noDataLayout.setVisibility(View.VISIBLE);
                        noDataText.setText(message);

                    }

                }

                catch (JSONException e) {
                    // On a parse error the progress bar is already hidden and the list stays as it
                    // was.
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only hides the progress bar; no message is shown.
                progressBar.setVisibility(View.GONE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID",eventId);
                params.put("riderID",riderId);
                // The id parameter name depends on likeType in the same way as the URL choice in
                // onCreate.
                if(likeType.equalsIgnoreCase("dance"))
                    params.put("videoID",imageId);
                else if(likeType.equalsIgnoreCase("music"))
                    params.put("audioID",imageId);
                else if(likeType.equalsIgnoreCase("textStory") || (likeType.equalsIgnoreCase("mivPosts")))
                    params.put("activityID",imageId);
                else
                    params.put("imageID",imageId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.d("likesparams",""+params);
                return params;
            }
        };
            // Initial timeout 0 ms, at most 2 retries, and a backoff multiplier of 1.0, so the
            // timeout does not grow between attempts.
            request.setRetryPolicy(new DefaultRetryPolicy(0, 2, 1.0F));
            // Goes through the shared RequestManager queue instead of a queue owned by this
            // screen.
            RequestManager.getInstance(context).addToRequestQueue(request);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_view);
        context = LikesViewActivity.this;
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        eventId = getIntent().getStringExtra("eventID");
        riderId = getIntent().getStringExtra("riderID");
        imageId = getIntent().getStringExtra("imageID");
        if(getIntent().hasExtra("type")){
            likeType = getIntent().getStringExtra("type");
        }
        url="";
        // The type picks the liked-by endpoint: dance and music use Config URLs, textStory and
        // mivPosts are built from BASE_URL, and any other type uses the image liked-by URL.
        if(likeType.equalsIgnoreCase("dance"))
        { url= Config.DANCE_LIKED_BY_URL;}
        else if(likeType.equalsIgnoreCase("music"))
        { url= Config.MUSIC_LIKED_BY_URL;
        }
        else if(likeType.equalsIgnoreCase("textStory"))
        { url= Config.BASE_URL + "textStoryLikedBy.php";
        }
        else if(likeType.equalsIgnoreCase("mivPosts"))
        { url= Config.BASE_URL + "mivLikedBy.php";
        }
        else
            { url= Constants.imageLikedBy;
            }
        progressBar = findViewById(R.id.progressBar);
        noDataLayout = findViewById(R.id.ll_nodata);
        noDataText = findViewById(R.id.tv_nodata);
        riders = new ArrayList<>();
        recyclerView = (RecyclerView) findViewById(R.id.list_likes);
        // Called before the adapter exists. Volley delivers responses on the main thread, so the
        // listener runs after onCreate returns, by which time the adapter is set.
        loadLikes(eventId,riderId,imageId);
        adapter = new FollowAdapter(context, riders);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.notifyDataSetChanged();

    }
}
