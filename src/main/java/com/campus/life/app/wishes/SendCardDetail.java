/*
 * Shows the details of one card activity. onCreate reads the current rider id from preferences and
 * the activity, event and sender ids from the intent extras, then posts them in a request. The
 * response text fills the header, and each entry of its "cards" array becomes a CardGroup holding
 * one Contact per object in that entry's "data" array. isOwnCard is true only when the current
 * rider is the sender, and it is copied into every Contact's selected flag before the adapter is
 * refreshed.
 */
package com.campus.life.app.wishes;

import app.util.NetworkUtil;
import app.util.ProgressDialogHelper;
import app.util.PrefsHelper;
import app.util.RequestManager;

import app.card.CardGroup;
import app.card.CardGroupAdapter;

import contacts.Contact;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;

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

public class SendCardDetail extends AppCompatActivity {
    Context context;
    ProgressDialog progressDialog;
    ArrayList<CardGroup>cards=new ArrayList<>();
    CardGroupAdapter adapter;
    RecyclerView recyclerView;
    TextView happyMomentView;
    /**
     * senderRiderId comes from the "riderID" extra; if it is absent it is null, and
     * equalsIgnoreCase then returns false, so isOwnCard stays false.
     */
    String riderId,activityId,eventId,senderRiderId,defaultImage="https://cards.example/images/card-energetic.png";
    String[] sampleImages={"https://cards.example/images/card-energetic.png","https://cards.example/images/card-cheerful.png"};
    String[] sampleNames={"Jane Doe","John Roe","Max Mustermann"};
    boolean isOwnCard;
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
    /**
     * Without a network nothing is requested and no message is shown.
     */
    public void fetchCardDetails() {
        if(NetworkUtil.isNetworkAvailable(context)){
            progressDialog = ProgressDialogHelper.createProgressDialog(context);
            progressDialog.show();

            Request<String> sr = new StringRequest(Request.Method.POST, Config.T3,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Log.d("sendcardrespo", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // The "happyMoment" string fills the header before the cards are
                                // parsed.
                                happyMomentView.setText(jsonObject.getString("happyMoment"));
                                JSONArray jsonArray=jsonObject.getJSONArray("cards");
                                for(int i=0;i<jsonArray.length();i++){
                                    JSONObject cardData=jsonArray.getJSONObject(i);
                                    CardGroup card=new CardGroup();
                                    card.setQuality(cardData.getString("quality"));

                                    ArrayList<Contact> contacts=new ArrayList<>();
                                    // A card without a "data" array still gets added, with an
                                    // empty contact list.
                                    if(cardData.has("data")){
                                        JSONArray senderList=cardData.getJSONArray("data");
                                        for(int j=0;j<senderList.length();j++){
                                            JSONObject sender=senderList.getJSONObject(j);
                                            Contact contact=new Contact();
                                            // Sender fields are mapped onto Contact setters: name
                                            // is "firstname lastName", the note holds the rider
                                            // id, address holds "following", photoUri holds
                                            // "requestsent", and company holds "sentON".
                                            contact.setName(sender.getString("firstname")+" "+sender.getString("lastName"));
                                            contact.setPhone(sender.getString("mobileNumber"));
                                            contact.setNote(sender.getString("rider_id"));
                                            contact.setAddress(sender.getString("following"));
                                            contact.setPhotoUri(sender.getString("requestsent"));
                                            contact.setSelected(isOwnCard);
                                            contact.setCompany(sender.getString("sentON"));
                                            contacts.add(contact);

                                        }

                                    }

                                    card.setItems(contacts);
                                    cards.add(card);

                                }


                                // Called once, after every card has been added. If a missing key
                                // throws first, the cards parsed so far stay in the list but the
                                // view is not refreshed.
                                adapter.refresh();


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context, "Could not load card details. Please try again.", Toast.LENGTH_LONG).show();

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {

                    // Volley calls this when it builds the POST body, so the ids held in the
                    // fields at that moment are sent.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("riderID", riderId);
                    params.put("eventID", eventId);
                    params.put("activityID", activityId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }

            };

            RequestManager.getInstance(context).addToRequestQueue(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            sr.setShouldCache(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcard_detail);
        context = SendCardDetail.this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        riderId= PrefsHelper.getString2("riderID","", context);
        activityId=getIntent().getStringExtra("id");
        eventId=getIntent().getStringExtra("eventID");
        senderRiderId=getIntent().getStringExtra("riderID");
        recyclerView=findViewById(R.id.recyclerview);
        happyMomentView=findViewById(R.id.tv_happymoment);
        LinearLayoutManager layoutManager=new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new CardGroupAdapter(context,cards);
        recyclerView.setAdapter(adapter);
        // Set before fetchCardDetails, so every Contact built from the response sees the final
        // value.
        if(riderId.equalsIgnoreCase(senderRiderId)){
            isOwnCard=true;
        }

        fetchCardDetails();
    }
}
