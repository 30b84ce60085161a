/*
 * Shows the support stations of the event whose id is saved under eventID in MyPref, each with a
 * live countdown to its closing time. onCreate binds the views and calls fetchStations, which
 * posts the event id and organization name with Volley. A successful reply fills three parallel
 * arrays, and populateStations turns them into inflated rows, each with its own CountDownTimer. A
 * failed status or an unparsable reply swaps the content area for the error area with a message,
 * while a transport error only shows a toast. onDestroy cancels every timer and stops the request
 * queue.
 */
package com.campus.life.app.events;

import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class Support_Stations extends AppCompatActivity {

   /**
    * Parallel arrays filled by fetchStations: index i of stationNames, stationImages and
    * closingTimes all describe the same station, and populateStations reads them by that index.
    */
   String[] stationNames;
   String[] stationImages;
   String[] closingTimes;
   LinearLayout stationListContainer,errorLayout,contentLayout;
   TextView statusText;
   String eventId;
   /**
    * Created on first use in fetchStations and stopped in onDestroy, so it may still be null when
    * the activity is destroyed.
    */
   RequestQueue requestQueue;
   /**
    * Collects every CountDownTimer started by populateStations; entries are only added, never
    * removed, so populating again adds more.
    */
   List<CountDownTimer> timers = new ArrayList<CountDownTimer>();

    /**
     * Posts eventID and the organization name, then either lists the stations or shows the
     * server's message in errorLayout. A JSON parse error shows a generic message in
     * errorLayout.
     */
    private void fetchStations() {
        Log.e("called", "called");
        final ProgressDialog progressDialog = new ProgressDialog(Support_Stations.this);

        // The dialog is not cancelable, so it stays up until one of the two callbacks dismisses
        // it.
        progressDialog.show();
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);

        StringRequest request = new StringRequest(Request.Method.POST, Config.SUPPORT_STATIONS_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Dismissed before parsing so the dialog closes even when the parsing
                            // below throws JSONException.
                            progressDialog.dismiss();

                            JSONObject responseJsonObject = new JSONObject(response);
                            // Any value other than the text true takes the else branch and shows
                            // the server's own message.
                            if (responseJsonObject.getString("result_status").equals("true")) {
                                //Successful Response
                                errorLayout.setVisibility(View.GONE);contentLayout.setVisibility(View.VISIBLE);

                                //Check the length of the response
                                int length = responseJsonObject.getInt("request_count");
                                Log.e("length", "" + length);
                                stationNames = new String[length];
                                stationImages = new String[length];
                                closingTimes = new String[length];

                                //Traverse the response using the length
                                for (int i = 0; i < length; i++) {
                                    //Get the Station Object from the Request object in response
                                    JSONObject requestObject = responseJsonObject.getJSONObject(i + "");
                                    Log.d("jsonObject", requestObject + "");
                                    stationNames[i] = requestObject.getString("stationName");
                                    stationImages[i] = requestObject.getString("image");
                                    closingTimes[i] = requestObject.getString("closingTime");
                                }
                                // A count of 0 leaves the arrays empty, and populateStations then
                                // only clears the container.
                                populateStations(length);
                            } else {
                                //No Stations Available
                                errorLayout.setVisibility(View.VISIBLE);contentLayout.setVisibility(View.GONE);
                                statusText.setText(responseJsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            errorLayout.setVisibility(View.VISIBLE);contentLayout.setVisibility(View.GONE);
                            statusText.setText("Something went wrong. Please try again later.");
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // These three error types ask the user to check the network; any other failure
                // shows a generic message.
                if (error instanceof NoConnectionError || error instanceof NetworkError || error instanceof TimeoutError) {
                    Toast.makeText(Support_Stations.this, "Please check your Network", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Support_Stations.this, "Something went wrong. Please try again later.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            //Parameters sent with the request
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parm = new HashMap<String, String>();
                parm.put("eventID", eventId);
                parm.put("whichapp", getResources().getString(R.string.organization));
                Log.e("eventID", parm.toString());
                return parm;
            }
        };

        // An existing queue is reused, so repeated calls share one queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Support_Stations.this);
        }
        requestQueue.add(request);
    }

    /**
     * Builds one row per station from the parallel arrays; length must not exceed their size.
     */
    private void populateStations(int length) {
        //Clean any previous views created
        stationListContainer.removeAllViews();

        // The current time is read once, so every station's countdown is measured from the same
        // instant.
        Calendar currentCalendar = Calendar.getInstance();
        Calendar finishCalendar = Calendar.getInstance();

        for (int i = 0; i < length; i++) {

            // closingTime must hold six comma-separated integers: year, month, day, hour, minute
            // and second. The month is 1-based here and 0-based in Calendar, hence the minus one,
            // so a month of 3 becomes index 2. Fewer than six parts or a non-number throws and
            // stops the loop.
            String[] closingTimeArray = closingTimes[i].split(",");
            //Set the calendar to closing time
            finishCalendar.set(Integer.parseInt(closingTimeArray[0].trim()), (Integer.parseInt(closingTimeArray[1].trim())) - 1, Integer.parseInt(closingTimeArray[2].trim()),
                    Integer.parseInt(closingTimeArray[3].trim()), Integer.parseInt(closingTimeArray[4].trim()), Integer.parseInt(closingTimeArray[5].trim()));

            long mRemainingTimeInMilliseconds = 0;

            long currentTimeInMilliseconds = currentCalendar.getTimeInMillis();

            long finishTimeInMilliseconds = finishCalendar.getTimeInMillis();

            // A closing time that has already passed gives a zero or negative duration.
            // CountDownTimer then calls onFinish at once, so the row shows Station Closed.
            mRemainingTimeInMilliseconds = finishTimeInMilliseconds - currentTimeInMilliseconds;

            //For each Station Name View stationName and stationImage
            //Inflate the view and add it to LinearLayout
            View stationView = getLayoutInflater().inflate(R.layout.inflation_for_ss, null);
            stationListContainer.addView(stationView);

            //Get the TextView , ImageView
            final TextView stationNameText = (TextView) stationView.findViewById(R.id.ss);
            final TextView stationTimeText = (TextView) stationView.findViewById(R.id.time);
            ImageView stationImageView = (ImageView) stationView.findViewById(R.id.image);

            stationImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            //Load Image in Background using Glide
            Glide.with(Support_Stations.this).load(stationImages[i]).into(stationImageView);

            //Set Station Name
            stationNameText.setText(stationNames[i].trim());

            // Timers are kept so they are cancelled when the activity is destroyed.
            timers.add(new CountDownTimer(mRemainingTimeInMilliseconds, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //Calculate the Remaining Time
                    String formattedTime = String.format(Locale.ENGLISH, "%d:%d:%d:%d", TimeUnit.MILLISECONDS.toDays(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished - TimeUnit.DAYS.toMillis(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.MINUTES.toMillis(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                    stationTimeText.setText(formattedTime);
                }

                @Override
                public void onFinish() {
                    stationTimeText.setTextColor(Color.parseColor("#ff0000"));
                    stationTimeText.setText("Station Closed");
                }
            }.start());

        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from writing to rows of a destroyed activity.
        for (CountDownTimer timer : timers) {
            timer.cancel();
        }
        // The queue exists only once fetchStations has run; stopping it halts dispatch of any
        // pending request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.support_stations);
        WindowInsetsHelper windowInsetsHelper = new WindowInsetsHelper();
        windowInsetsHelper.apply(this, getWindow().getDecorView());
        Toolbar mToolbar = (Toolbar) findViewById(R.id.support_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        SharedPreferences sharedPreferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // eventId is null if nothing was saved under eventID, and that value is then sent as the
        // eventID parameter.
        eventId = sharedPreferences.getString("eventID", null);

        // The views are bound before fetchStations because both of its callbacks write to
        // errorLayout, contentLayout and statusText.
        stationListContainer = (LinearLayout) findViewById(R.id.layout);
        errorLayout = (LinearLayout) findViewById(R.id.layout1);
        contentLayout = (LinearLayout) findViewById(R.id.layout2);
        statusText = (TextView) findViewById(R.id.status);
        //Load the support stations of the event
        fetchStations();
    }
}
