/*
 * Shows the audio list for the feeling chosen on the previous screen and submits the items the
 * user marks. onCreate reads the rider id, card type, event id, department id and feeling, and
 * wires up the toolbar and the finish button. It then calls loadPlayList, which posts them to
 * SONIC_PLAYLIST_URL, rebuilds the static playList from the "details" array and binds it to a
 * SonicListAdapter. Tapping a card opens SonicBottomSheetExampleActivity with that item's fields.
 * Finish gathers the ids of items whose getSelected() is 1 and, if there are any, submitPlayList
 * posts them. Back, up and the Ok of a successful submission all clear playList, because it is
 * static and outlives this activity.
 */
package com.campus.life.app.sonicHealing;

import app.util.PrefsHelper;
import app.util.NetworkUtil;
import app.util.RequestManager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.AudioItem;

public class PlayListActivity extends AppCompatActivity implements View.OnClickListener, SonicListAdapter.OnCardClickListener {

    RecyclerView recyclerView;
    Context context;
    /**
     * Static, so its contents persist across instances until clear() runs. The adapter is given
     * this same list, and the finish handler reads each item's selected flag from it.
     */
    public static ArrayList<AudioItem> playList = new ArrayList<>();
    String feeling;

    String riderId;
    String departmentId = "";
    Button finishButton;
    String cardType;
    String eventId;
    /**
     * Raw list of item id strings. Its toString() is what gets posted: ids "4" and "9" give "[4,
     * 9]".
     */
    ArrayList selectedAudios = new ArrayList<>();
    SonicListAdapter adapter;

    /**
     * Clears the shared list before closing, just as back does, so the next visit starts empty.
     */
    @Override
    public boolean onSupportNavigateUp() {
        playList.clear();
        finish();
        return super.onSupportNavigateUp();
    }


    @Override
    public void onCardClicked(AudioItem item) {

        // The "which" extra is an empty string here, unlike the "5" or "10" that
        // MusicOptonsActivity sends.
        Intent intent = new Intent(context, SonicBottomSheetExampleActivity.class);
        intent.putExtra("cardType", cardType);
        intent.putExtra("which", "");
        intent.putExtra("departmentID", eventId);
        intent.putExtra("eventID", eventId);
        intent.putExtra("feeling", feeling);
        intent.putExtra("url",item.getUrl());
        intent.putExtra("name",item.getName());
        intent.putExtra("header",item.getHeader());
        intent.putExtra("Id",item.getId());

        startActivity(intent);

    }


    /**
     * Only reads fields that onCreate sets before calling it, and only from getParams.
     */
    public void loadPlayList() {

        if (NetworkUtil.isNetworkAvailable(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SONIC_PLAYLIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("respooo",response);

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray list = jsonObject.getJSONArray("details");

                        // Reassigning the static reference drops the previous items. If an entry
                        // lacks "audioUrl", "header", "audioName" or "id", parsing jumps to the
                        // catch with the list only partly filled and no adapter bound.
                        playList = new ArrayList<>();

                        for (int i = 0; i < list.length(); i++)
                        {
                            JSONObject temp = list.getJSONObject(i);
                            String url = temp.getString("audioUrl");
                            String header = temp.getString("header");
                            String name = temp.getString("audioName");
                            String id = temp.getString("id");

                            AudioItem item = new AudioItem();
                            item.setName(name);
                            item.setId(id);
                            item.setUrl(url);
                            item.setHeader(header);

                            playList.add(item);

                        }

                        // The dialog is dismissed after a full parse. If the reply does not
                        // parse, the catch dismisses it.
                        progressDialog.dismiss();

                        // The layout manager and adapter are set only after a fully parsed reply,
                        // so the adapter always wraps the finished list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(PlayListActivity.this));
                        adapter = new SonicListAdapter(PlayListActivity.this,playList,PlayListActivity.this);
                        recyclerView.setAdapter(adapter);
                        recyclerView.notify();



                    } catch (Exception e) {
                        // A parse failure is logged and the dialog closed. No message is shown and
                        // the list stays unbound.
                        Log.e("err", "" + e.getMessage());
                        progressDialog.dismiss();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    // Sent empty on every load; only the feeling narrows the list.
                    params.put("duration", "");
                    params.put("feeling", feeling);
                    params.put("type",cardType);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.d("importParams",params.toString());

                    return params;
                }
            };
            RequestManager.getInstance(this).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }

    /**
     * Expects selectedAudios to be filled already. The finish handler fills it just before calling
     * this, and only when at least one id was found.
     */
    public void submitPlayList() {

        if (NetworkUtil.isNetworkAvailable(this)) {

            final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.SONIC_SUBMIT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("respooo",response);

                    try {

                        progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys must exist or parsing falls to the catch. The status is
                        // compared as the exact string "true", so "True" or "1" takes the failure
                        // branch.
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");

                        Log.e("result",status);

                        AlertDialog.Builder builder ;

                        if(status.equals("true")) {

                             // Not cancelable, so the dialog only closes through Ok. That clears
                             // the shared list and finishes the activity.
                             builder =  new AlertDialog.Builder(PlayListActivity.this);
                            builder.setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            playList.clear();
                                            finish();
                                        }
                                    });

                        }
                        else {

                            // On failure, Ok only closes the dialog. The list and the user's
                            // selections stay, so Finish can be pressed again.
                            builder =  new AlertDialog.Builder(PlayListActivity.this);
                            builder.setMessage(message)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }


                        AlertDialog alert2 = builder.create();
                        alert2.show();


                    } catch (Exception e) {
                        Log.e("err", "" + e.getMessage());
                        // The progress dialog was already dismissed before parsing, so only the
                        // toast is left to show.
                        Toast.makeText(PlayListActivity.this, "Could not confirm the submission", Toast.LENGTH_LONG).show();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("err", "" + error.getMessage());
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    // Posted as the bracketed toString() form of the id list, not as JSON.
                    params.put("audio", selectedAudios.toString());
                    params.put("feeling", feeling);
                    params.put("type",cardType);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.d("importParams",params.toString());

                    return params;
                }
            };
            RequestManager.getInstance(this).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }

    /**
     * Does not call super. The shared list is cleared and the activity finished directly.
     */
    @Override
    public void onBackPressed() {
        playList.clear();
        finish();
    }

    /**
     * The body is empty, so any click routed here does nothing.
     */
    @Override
    public void onClick(View view) {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sonicmusic);

        context = this;
        recyclerView = findViewById(R.id.rv_data);
        riderId = PrefsHelper.getString("riderID","cykul",this);
        Intent intent = getIntent();
        cardType = intent.getStringExtra("cardType");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Safe to call only after setSupportActionBar above has installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Comes after setDisplayHomeAsUpEnabled, which supplies the navigation icon that is tinted
        // white here.
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);

        finishButton = findViewById(R.id.finish);
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // collect the ids of the audios marked as selected
                selectedAudios = new ArrayList<>();

                // Items with selected flags 1, 0 and 1, for example, yield the ids of the first
                // and third items.
                for(int i=0;i<playList.size();i++){
                    if(playList.get(i).getSelected() == 1){

                        selectedAudios.add(playList.get(i).getId());

                    }
                }

                // With nothing selected, the tap does nothing and shows no message.
                if(selectedAudios.size() > 0) submitPlayList();

            }
        });

        // Read before loadPlayList, whose getParams posts them along with the feeling.
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        feeling = intent.getStringExtra("feeling");

        loadPlayList();
    }
}
