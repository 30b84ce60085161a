/*
 * Shows one news entry. onCreate binds the toolbar, fonts and views, and attaches a RecyclerView
 * whose adapter shares the contentItems list, then calls loadNewsDetail. That method posts the
 * rider, event and activity ids to the news-detail endpoint while a progress dialog is showing.
 * The success callback parses the "news" object, fills or hides the header, image and link views,
 * appends each content string as a NewsItem and notifies the adapter. Every view must be bound
 * before loadNewsDetail runs, because the callbacks touch them. The play button opens VideoPlayer
 * with a fixed video URL.
 */
package com.campus.life.app.news;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.dance.VideoPlayer;

import app.news.NewsDetailAdapter;
import app.news.NewsItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

/**
 * Acts as its own click listener, so onClick receives the play button's taps.
 */
public class NewsDetailActivity extends AppCompatActivity implements View.OnClickListener {
    TextView appNameView, dateView, titleView,linkView;
    ImageView newsImage,playButton,coverImage;

    RelativeLayout videoLayout;
    /**
     * Glide options applied to the main news image: placeholder1 is passed to error and placeholder, and the
     * load runs at high priority.
     */
    RequestOptions requestOptions = new RequestOptions()
            .error(R.drawable.placeholder1)
            .placeholder(R.drawable.placeholder1)
            .priority(Priority.HIGH);
    Typeface semiBoldFont,regularFont,andineFont;
    /**
     * Parses createdDate in yyyy-MM-dd HH:mm:ss form. The three formats below render the parsed
     * date as day-month-year, an abbreviated weekday and a clock time.
     */
    SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    SimpleDateFormat dayFormat = new SimpleDateFormat("EEE");
    /**
     * riderId comes from preferences and the other two come from the launching Intent. All three
     * are sent as request parameters, and a missing extra leaves its value null.
     */
    String riderId, eventId, activityId;
    CardView linkCard, headerCard;
    LinearLayout mainLayout;

    Context context;
    ProgressDialog loadingDialog;

    /**
     * Shared by reference with adapter, so the response callback adds items here and then calls
     * notifyDataSetChanged instead of passing a new list.
     */
    List<NewsItem> contentItems = new ArrayList<>();
    RecyclerView recyclerView;
    NewsDetailAdapter adapter;

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * When offline, only the no-network message is shown and no request is made.
     */
    public void loadNewsDetail() {
        String url = Config.NEWS_DETAIL_URL;
        if (NetworkUtil.isNetworkAvailable(context)) {
            // Final so both callbacks can reach it. Each callback dismisses it first, so a parse
            // error cannot leave it on screen.
            final ProgressDialog progressDialog = ProgressDialogHelper.create(context);
            loadingDialog = progressDialog;
            progressDialog.show();
            // The request's form parameters are not set here; they come from the getParams override below.
            StringRequest req = new StringRequest(Request.Method.POST,
                    url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            try {
                                Log.d("wridlerespo", response);
                                // The main layout is revealed before parsing starts, so it becomes
                                // visible even when the JSON later fails to parse.
                                mainLayout.setVisibility(View.VISIBLE);
                                JSONObject rootObject = new JSONObject(response);
                                // getJSONObject throws when "news" is absent. That skips all the
                                // rendering below, and the error is printed and a message shown.
                                JSONObject newsObject = rootObject.getJSONObject("news");

                                String title = newsObject.optString("title", "");
                                // optString's default turns a missing key into "", so the title
                                // view is shown only for a real title.
                                if (!title.isEmpty()) {
                                    titleView.setVisibility(View.VISIBLE);
                                    titleView.setText(title);
                                }
                                String dateTime = newsObject.optString("createdDate", "");
                                if (!dateTime.isEmpty()) {
                                    dateView.setVisibility(View.VISIBLE);
                                    try {
                                        // On a ParseException the date view stays visible but
                                        // keeps its previous text. Example: a time of 14:05:09
                                        // renders as the dd-MMM-yyyy date, then the EEE weekday,
                                        // then 14:05:09, because HH is a 24-hour clock.
                                        Date date = dateTimeFormat.parse(dateTime);
                                        dateView.setText(dateFormat.format(date) + " " + dayFormat.format(date) + ", " + timeFormat.format(date));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The header card is hidden only when both fields are missing. If
                                // just one is present the card stays, and the empty view keeps its
                                // layout visibility.
                                if (title.isEmpty() && dateTime.isEmpty()) {
                                    headerCard.setVisibility(View.GONE);
                                }

                                String imageUrl = newsObject.optString("imageUrl", "");
                                // A missing image URL hides the image view entirely; the
                                // placeholder is not shown.
                                if (!imageUrl.isEmpty()) {
                                    Glide.with(context)
                                            .load(imageUrl)
                                            .apply(requestOptions)
                                            .into(newsImage);
                                } else {
                                    newsImage.setVisibility(View.GONE);
                                }

                                String link = newsObject.optString("weblink", "");
                                if(!link.isEmpty()){
                                    linkCard.setVisibility(View.VISIBLE);
                                    linkView.setText(link);
                                }

                                // getJSONArray throws when "content" is missing. Because that
                                // happens after the header, image and link are set, those stay
                                // filled while the adapter is never notified.
                                JSONArray contentArray = newsObject.getJSONArray("content");
                                if (contentArray.length() > 0) {
                                    Log.d("myAct", contentArray.length() + "");
                                    // Each array element becomes one NewsItem in server order,
                                    // appended to whatever the list already holds.
                                    for (int i = 0; i < contentArray.length(); i++) {
                                        NewsItem item = new NewsItem();
                                        item.setBody(contentArray.getString(i));
                                        contentItems.add(item);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context, "Unable to load news", Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError err) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Unable to load news", Toast.LENGTH_SHORT).show();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("activityID", activityId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("newsdetailparams", params.toString());
                    return params;
                }
            };
            // The retry and cache settings are applied to the request object before it is
            // queued.
            req.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            req.setShouldCache(false);
            RequestManager.getInstance(context).addToRequestQueue(req);

        } else {
            NetworkUtil.showNoNetworkMessage(context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Stored because the request callbacks and Glide use it later.
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        riderId = PrefsHelper.getString2("riderID", "", context);
        // The "id" extra is sent as activityID, and "eventID" is forwarded unchanged.
        activityId = getIntent().getStringExtra("id");
        eventId = getIntent().getStringExtra("eventID");
        appNameView = (TextView) toolbar.findViewById(R.id.tv_app_name);
        andineFont = Typeface.createFromAsset(context.getAssets(), "fonts/Andine.ttf");
        appNameView.setText(getResources().getString(R.string.app_name) + " News");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Built around the same list object that loadNewsDetail appends to.
        adapter = new NewsDetailAdapter(context, contentItems);
        recyclerView.setAdapter(adapter);
        headerCard = (CardView) findViewById(R.id.card_header);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);
        linkCard = (CardView) findViewById(R.id.card_link);
        linkView = (TextView) findViewById(R.id.tv_hyperlink);
        newsImage = (ImageView) findViewById(R.id.iv_newsimg);
        dateView = (TextView) findViewById(R.id.tv_date);
        titleView = (TextView) findViewById(R.id.tv_title);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        playButton = (ImageView) findViewById(R.id.playbutton);
        videoLayout = (RelativeLayout) findViewById(R.id.rl_video);

        playButton.setOnClickListener(this);
        semiBoldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Blinker-SemiBold.ttf");
        titleView.setTypeface(semiBoldFont);
        appNameView.setTypeface(semiBoldFont);

        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Blinker-Regular.ttf");
        // Called last, after every view it touches has been bound.
        loadNewsDetail();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Only the play button is registered with this listener, so other ids fall through.
        if(view.getId()== R.id.playbutton){
            Intent i = new Intent(context, VideoPlayer.class);
            i.putExtra("videourl","http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4");
            startActivity(i);
        }
    }
}
