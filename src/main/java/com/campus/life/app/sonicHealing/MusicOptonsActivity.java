/*
 * Lets the user pick one of five feeling boxes and one of two option buttons, then opens
 * SonicBottomSheetExampleActivity with those choices. onCreate reads the rider id from preferences
 * and the card type, event id and department id from the launching intent, binds the views and
 * then calls loadOptions. loadOptions posts those ids to Config.SONIC_OPTIONS_URL and, when the
 * reply's "title" array is non-empty, loads the "images" URL into the header image and refills
 * options1 with the titles. Box taps copy the matching label into feeling and button taps set
 * which, with every listener sharing state through the activity's fields. Start only moves on once
 * both a box and a button have been chosen.
 */
package com.campus.life.app.sonicHealing;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicOptonsActivity extends AppCompatActivity {
    Context context;
    ImageView imageView;
    RequestOptions options;
    TextView statusText,endTimeText;
    ImageView boxImage1,boxImage2,boxImage3,boxImage4,boxImage5;
    ImageView indicatorImage1,indicatorImage2,indicatorImage3,indicatorImage4,indicatorImage5;
    Button btnAdd1, btnAdd2,startButton;
    /**
     * eventSelected is 0 until a button is tapped, then 1 for btnAdd1 or 2 for btnAdd2.
     * boxSelected is 0 until a box tap succeeds, then 1 to 5 for the box. Start checks both for
     * zero.
     */
    int eventSelected = 0,boxSelected = 0;
    /**
     * Set to 5 by btnAdd1 and 10 by btnAdd2. Start requires eventSelected to be non-zero, which
     * only a button tap sets, so the "which" extra it sends is always "5" or "10", never "0".
     */
    int which=0;

    String riderId;
    /**
     * feeling stays "" until a box tap finds a label at that box's index.
     */
    String note="",audioList="",feeling = "",audioName="",hours = "";
       String departmentId = "";
        String cardType = "";
         String eventId;



    /**
     * Feeling labels from the server, in box order. The box handlers index into it directly, so
     * box N needs at least N entries. If the load failed or returned fewer, a tap on such a box
     * is ignored.
     */
    ArrayList<String> options1 = new ArrayList<>();

    /**
     * Routes the toolbar's up arrow through the back handling and returns true to mark the event
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * When offline, only the no-network message is shown and options1 stays empty, so every box
     * tap is ignored until a later load succeeds.
     */
    public void loadOptions() {

        if (NetworkUtil.isNetworkAvailable(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            // A POST whose form body comes from getParams below. The listener runs on the main
            // thread, so it can touch views directly.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SONIC_OPTIONS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("respooo",response);

                    try {

                        // The dialog is closed before parsing, so a malformed reply still clears
                        // the spinner.
                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray list = jsonObject.getJSONArray("title");
                        // An empty "title" array leaves both the header image and the current
                        // options1 as they were.
                        if (list.length() > 0) {
                            String imageUrl = jsonObject.getString("images");
                            // Uses context and options, which onCreate assigns before it calls
                            // loadOptions. If the URL fails to load, the error drawable is shown.
                            Glide.with(context)
                                    .load(imageUrl)
                                    .apply(options)
                                    .into(imageView);
                            // A fresh list replaces the old one rather than appending, so labels
                            // never pile up across loads. Order follows the server array: for
                            // titles ["A","B","C"], boxes 1 to 3 become usable and boxes 4 and 5
                            // still ignore taps.
                            options1 = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++)
                            {
                                String opt = list.getString(i);
                                options1.add(opt);
                            }
                        }


                    } catch (Exception e) {
                        // Reached when the reply is not JSON or lacks "title" or "images". The
                        // dialog was already dismissed before parsing.
                        Toast.makeText(context, "Could not load the options", Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    // A network or HTTP failure only logs and closes the dialog. options1 keeps
                    // its previous contents.
                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Values come from fields that onCreate fills before this request is queued.
                    // An intent extra missing from the launch is null here.
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID",departmentId);
                    params.put("type",cardType);
                    // whichapp is read from the string resource R.string.organization.
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("meeeeeeee",params.toString());

                    return params;
                }
            };
            RequestManager.getInstance(this).addToRequestQueue(stringRequest);
            // The arguments are, in order, the initial timeout in milliseconds (0), the maximum
            // retry count (-1) and the backoff multiplier (1.0).
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sonicmusicption);

        context = this;

        // The rider id comes from PrefsHelper under the key "riderID". The same id is posted with
        // every request on this screen.
        riderId = PrefsHelper.getString("riderID","cykul",this);

        Intent intent = getIntent();
        // The three extras are kept so they can be both posted to the server and forwarded
        // unchanged to the next screen.
        cardType = intent.getStringExtra("cardType");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");

        imageView = findViewById(R.id.imageid);
        statusText = findViewById(R.id.endtext);
        endTimeText = findViewById(R.id.endtexttime);

        btnAdd1 = (Button) findViewById(R.id.bt_add1);
        btnAdd2 = (Button) findViewById(R.id.bt_add2);
        startButton = (Button) findViewById(R.id.start);

        boxImage1 = findViewById(R.id.box1);
        boxImage2 = findViewById(R.id.box2);
        boxImage3 = findViewById(R.id.box3);
        boxImage4 = findViewById(R.id.box4);
        boxImage5 = findViewById(R.id.box5);

        indicatorImage1 = findViewById(R.id.indi1);
        indicatorImage2 = findViewById(R.id.indi2);
        indicatorImage3 = findViewById(R.id.indi3);
        indicatorImage4 = findViewById(R.id.indi4);
        indicatorImage5 = findViewById(R.id.indi5);

        // Shown only in the header image. A failed load shows R.drawable.placeholder1, and the
        // request is queued at high priority.
        options = new RequestOptions()
                .error(R.drawable.placeholder1)
                .priority(Priority.HIGH);


        // Called only after every view and options are bound, because the response callback writes
        // into imageView.
        loadOptions();

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both selections are required. The prompt text is made visible and turned red,
                // and it stays that way until a later box or button tap finds the other choice
                // already made.
                if(eventSelected == 0 || boxSelected == 0) {
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setText("Please select options");
                    statusText.setTextColor(getResources().getColor(R.color.red));
                }
                else {
                    // Forwards the ids received by this screen along with the chosen feeling and
                    // which. The url, name and header extras that PlayListActivity sends are not
                    // set here.
                    Intent intent = new Intent(context, SonicBottomSheetExampleActivity.class);
                    intent.putExtra("cardType", cardType);
                    intent.putExtra("which", String.valueOf(which));
                    intent.putExtra("departmentID", departmentId);
                    intent.putExtra("eventID", eventId);
                    intent.putExtra("feeling", feeling);
                    startActivity(intent);
                }
            }
        });

        boxImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Box N needs at least N labels. A failed or short load therefore keeps the tap
                // from changing boxSelected, feeling or the indicators.
                if (options1.size() < 1) return;
                boxSelected = 1;
                // Reads options1 before anything else. If there is no label at index 0, the tap
                // is ignored and the indicator is not updated.
                feeling = options1.get(0);

                // The confirmation text only replaces the status once a button has also been
                // chosen. Otherwise the status keeps whatever text it had.
                if(eventSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                // Exactly one indicator is visible at a time, marking the last box whose tap went
                // through.
                indicatorImage1.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.GONE);
                indicatorImage3.setVisibility(View.GONE);
                indicatorImage4.setVisibility(View.GONE);
                indicatorImage5.setVisibility(View.GONE);
            }
        });

        boxImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With only one label loaded, for example, this tap returns here and box 1 stays
                // selected.
                if (options1.size() < 2) return;
                boxSelected = 2;
                feeling = options1.get(1);

                if(eventSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                indicatorImage2.setVisibility(View.VISIBLE);
                indicatorImage1.setVisibility(View.GONE);
                indicatorImage3.setVisibility(View.GONE);
                indicatorImage4.setVisibility(View.GONE);
                indicatorImage5.setVisibility(View.GONE);
            }
        });

        boxImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs three labels; the label at index 2 becomes the feeling.
                if (options1.size() < 3) return;
                boxSelected = 3;
                feeling = options1.get(2);

                if(eventSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                indicatorImage3.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.GONE);
                indicatorImage1.setVisibility(View.GONE);
                indicatorImage4.setVisibility(View.GONE);
                indicatorImage5.setVisibility(View.GONE);
            }
        });

        boxImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs four labels; the label at index 3 becomes the feeling.
                if (options1.size() < 4) return;
                boxSelected = 4;
                feeling = options1.get(3);

                if(eventSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                indicatorImage4.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.GONE);
                indicatorImage3.setVisibility(View.GONE);
                indicatorImage1.setVisibility(View.GONE);
                indicatorImage5.setVisibility(View.GONE);
            }
        });

        boxImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Needs all five labels; the label at index 4 becomes the feeling.
                if (options1.size() < 5) return;
                boxSelected = 5;
                feeling = options1.get(4);

                if(eventSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                indicatorImage5.setVisibility(View.VISIBLE);
                indicatorImage2.setVisibility(View.GONE);
                indicatorImage3.setVisibility(View.GONE);
                indicatorImage4.setVisibility(View.GONE);
                indicatorImage1.setVisibility(View.GONE);
            }
        });

        // Selects the first option. btnAdd1 gets the filled violet style and btnAdd2 the bordered
        // style, so the pair always shows one choice. Then eventSelected is set to 1 and which to
        // 5.
        btnAdd1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                endTimeText.setVisibility(View.GONE);

                btnAdd1.setBackgroundResource(R.drawable.button_back_violet);
                btnAdd1.setTextColor(Color.parseColor("#ffffff"));
                btnAdd2.setBackgroundResource(R.drawable.violetborder);
                btnAdd2.setTextColor(Color.parseColor("#939fe9"));

                eventSelected = 1;
                which = 5;

                // The confirmation only appears if a box was already chosen, which mirrors the
                // check in the box handlers.
                if(boxSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }
            }
        });


        // Mirror of btnAdd1: sets eventSelected to 2 and which to 10, and swaps the two button
        // styles.
        btnAdd2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                endTimeText.setVisibility(View.GONE);
                eventSelected = 2;
                which = 10;

                if(boxSelected != 0)
                {
                    statusText.setText("Understood!\nWe've just the right Sound Therapy for you!\nWhen ready, click on Start");
                    statusText.setTextColor(getResources().getColor(R.color.ash));
                }

                btnAdd2.setBackgroundResource(R.drawable.button_back_violet);
                btnAdd2.setTextColor(Color.parseColor("#ffffff"));

                btnAdd1.setBackgroundResource(R.drawable.violetborder);
                btnAdd1.setTextColor(Color.parseColor("#939fe9"));

            }
        });


    }
}
