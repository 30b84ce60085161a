/*
 * Lets the user send a greeting card to riders they follow, by choosing a card type in a spinner,
 * a card template in a horizontal list, and tagging people by typing "@" in the name field.
 * onCreate reads the rider, mobile, event and department ids, loads cached followings from a local
 * database, starts a follower refresh, wires the views, and finally requests the card list. That
 * response fills typeList for the spinner and cards for the template list. Picking a type filters
 * the templates and clears cardId, and clicking a template sets cardId and prefills the comment.
 * The item-click handler and the text watcher keep selectedNameList and selectedIds in step, and
 * sendCard posts the ids as one comma-separated string.
 */
package com.campus.life.app.wishes;

import app.util.NetworkUtil;
import app.util.ProgressDialogHelper;
import app.util.PrefsHelper;
import app.util.RequestManager;

import app.filter.NameSearchAdapter;

import app.card.CardGroup;

import app.model.FollowingEntry;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.database.FollowingDatabase;
import com.campus.life.app.homeScreenNew.HomeScreenV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class SendCardActivity extends AppCompatActivity implements ThemeAdapter.OnThemeClickListener, AdapterView.OnItemSelectedListener {
    TextView submitView;
    RecyclerView themeRecycler;
    ThemeAdapter cardAdapter;
    NameSearchAdapter riderAdapter;
    EditText nameEditText,commentEditText;
    ProgressDialog progressDialog;
    ListView riderListView;
    ArrayAdapter spinnerAdapter;
    Context context;
    LinearLayout templateLayout;
    FollowingDatabase followingDatabase;
    ArrayList<FollowingEntry> riders;

    /**
     * cards backs the ThemeAdapter; allCards receives the same CardGroup objects in the same parse
     * loop.
     */
    ArrayList<CardGroup> cards=new ArrayList<>();
    ArrayList<CardGroup> allCards=new ArrayList<>();
    Spinner typeSpinner;

    String departmentId,riderId,eventId,mobileNumber;
    /**
     * An empty happyMoment or cardId means nothing is chosen yet, and sendCard rejects the send on
     * that basis.
     */
    String happyMoment="",cardId="",cardText="",comment="";

    SpannableStringBuilder selectedNames=new SpannableStringBuilder();

    /**
     * Parallel lists: the name at index i belongs to the id at index i. The item-click handler
     * adds to both, and the watcher removes from both, so they always have the same size.
     */
    ArrayList<String> selectedNameList=new ArrayList<>();
    ArrayList<String> selectedIds=new ArrayList<>();

    String[] typeOptions=new String[]{"Select type","Holi Celebration","Festival Celebration","Cheer Up"};
    /**
     * Index 0 is the placeholder added in onCreate and the rest are type keys from the card-list
     * response; onItemSelected treats index 0 as "no type".
     */
    ArrayList<String> typeList=new ArrayList<>();
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void addMentionWatcher(){
        nameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("Mydata",""+s);
                String all=nameEditText.getText().toString();
                if(all.length()>0){
                    Character lastDigit=all.charAt(all.length()-1);
                    // Stale tags are pruned on every change, so removed names drop their ids.
                    String editableText=nameEditText.getText().toString();
                    // Drops tags whose names are no longer in the text
                    for(int i=selectedNameList.size()-1;i>=0;i--){
                        String[]nameArr=selectedNameList.get(i).trim().split(" ");
                        if(!(editableText.contains(selectedNameList.get(i))||editableText.contains(nameArr[0]))){
                            selectedNameList.remove(i);
                            selectedIds.remove(i);
                        }
                    }
                    // A trailing "@" shows the list without calling the filter, so it still shows
                    // the result of the last filter or the full list.
                    if(lastDigit.equals(new Character('@'))){
                        riderListView.setVisibility(View.VISIBLE);

                    }
                    else if(all.contains("@")){
                        riderListView.setVisibility(View.VISIBLE);
                        String currentText=all.substring(all.indexOf("@")+1,all.length());
                        Log.d("mylastdigit","xx"+currentText);
                        if(currentText.length()>0){
                            riderAdapter.getFilter().filter(currentText);
                        }
                    }
                    else {
                        riderListView.setVisibility(View.GONE);
                    }
                }
                else {
                    // An empty field drops every tag, which also resets the send state after a
                    // successful send clears the text.
                    riderListView.setVisibility(View.GONE);
                    selectedNames.clear();
                    selectedNameList.clear();
                    selectedIds.clear();

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
    }

    public void fetchSendCardList() {
        // Without a network nothing happens and no message is shown.
        if(NetworkUtil.isNetworkAvailable(context)){
        progressDialog = ProgressDialogHelper.createProgressDialog(context);
        progressDialog.show();

        Request<String> sr = new StringRequest(Request.Method.POST, Config.R3,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.d("sendcardrespo", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Iterator<String> iterator=jsonObject.keys();
                            // Each top-level key other than "happyMomentList" is a card type. It
                            // is added to the spinner list, and every object in its array becomes
                            // one CardGroup.
                            while (iterator.hasNext()){
                                String happyMoment= iterator.next();
                                if(!happyMoment.equalsIgnoreCase("happyMomentList")) {
                                    typeList.add(happyMoment);
                                    JSONArray jsonArray = jsonObject.getJSONArray(happyMoment);
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        CardGroup card = new CardGroup();
                                        card.setSummary(jsonObject1.getString("card"));
                                        // The card's id is stored as its name and its type key as
                                        // imageUrl, so each CardGroup carries the type it came
                                        // from; onThemeClick later reads the id back through
                                        // getName and the quality through getQuality.
                                        card.setName(jsonObject1.getString("cardID"));
                                        card.setExpanded(false);
                                        card.setImageUrl(happyMoment);
                                        card.setQuality(jsonObject1.getString("quality"));
                                        cards.add(card);
                                        allCards.add(card);
                                    }
                                }
                            }
                            // Both lists were changed in place, so the adapters are only told that
                            // their data changed.
                            cardAdapter.notifyDataSetChanged();
                            spinnerAdapter.notifyDataSetChanged();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Toast.makeText(context,"Could not load the cards, please try again",Toast.LENGTH_LONG).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("rider_id", riderId);
                params.put("challengeID", eventId);
                params.put("departmentID", departmentId);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("mmkl", params.toString());
                return params;
            }

        };

        // The retry policy and the cache flag are set on the request after it has been handed to
        // the queue.
        RequestManager.getInstance(context).addToRequestQueue(sr);
        sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
        sr.setShouldCache(false);
        }
    }
    /**
     * Runs without a progress dialog, and a failed request is ignored, so the cached followings
     * from onCreate stay in use.
     */
    public void fetchFollowers(){
        if(NetworkUtil.isNetworkAvailable(context)){
            Request<String> sr = new StringRequest(Request.Method.POST, Config.i2,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("followrespo", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result=jsonObject.getString("resultStatus");
                                if(result.trim().equalsIgnoreCase("true")){
                                    JSONArray reportStatus=jsonObject.getJSONArray("reportStatus");
                                    // The database is rebuilt only when its row count differs from
                                    // the number of returned entries; a returned list of the same
                                    // length leaves the stored followings as they are.
                                    if (followingDatabase.getCount() != reportStatus.length()) {

                                        followingDatabase.clearAll();
                                        for (int i = 0; i < reportStatus.length(); i++) {
                                            JSONObject reportObj = reportStatus.getJSONObject(i);
                                            String firstname = reportObj.getString("firstName").trim();
                                            String lastname = reportObj.getString("lastName").trim();
                                            String leagueid = reportObj.getString("rider_id").trim();
                                            // The current rider's own id is never stored, so they
                                            // can't tag themselves. A name is "first last", or
                                            // just the first name when the last name is empty.
                                            if(!leagueid.equalsIgnoreCase(riderId)){
                                                String fullname="";
                                                if(!lastname.isEmpty()) {
                                                    fullname=firstname+" "+lastname;
                                                }
                                                else {
                                                    fullname = firstname;
                                                }
                                                boolean added=followingDatabase.addFollowing(leagueid,fullname);
                                                Log.d("myfollowdata",fullname+","+leagueid+""+added);
                                            }

                                        }
                                        // The old list, which the previous adapter still holds, is
                                        // emptied before riders points to the fresh list read from
                                        // the database.
                                        riders.clear();
                                        riders=followingDatabase.getFollowings();
                                        // A new adapter is needed because riders is now a
                                        // different list object. The watcher reads the
                                        // riderAdapter field, so later filtering uses this
                                        // adapter, and the list's item-click listener stays
                                        // attached.
                                        riderAdapter=new NameSearchAdapter(context,R.layout.activity_comment,R.id.name,riders);
                                        riderListView.setAdapter(riderAdapter);
                                    }
                                    Log.d("followcount",followingDatabase.getCount()+","+reportStatus.length());
                                }

                            }catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", mobileNumber);
                    params.put("rider_id", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }

            };

            RequestManager.getInstance(context).addToRequestQueue(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            sr.setShouldCache(false);
        }
    }
    /**
     * Checks run in a fixed order (type, then at least one tag, then template), and each failure
     * shows its own toast and returns before any request. Without a network it returns silently.
     */
    public void sendCard() {
        comment=commentEditText.getText().toString().trim();
        if(happyMoment.isEmpty()){
            Toast.makeText(context,"Select type",Toast.LENGTH_SHORT).show();
            return;
        }
        if(selectedIds.size()==0){
            Toast.makeText(context,"Tag your leaguemate",Toast.LENGTH_SHORT).show();
            return;
        }
        if(cardId.isEmpty()){
            Toast.makeText(context,"Select template",Toast.LENGTH_SHORT).show();
            return;
        }
        if(NetworkUtil.isNetworkAvailable(context)){
            String whomToSend="";
            // Joins the ids with commas in tag order: ["12","7"] becomes "12,7".
            for(int i=0;i<selectedIds.size();i++){
                if(whomToSend.isEmpty()){
                    whomToSend=selectedIds.get(i);
                }
                else {
                    whomToSend=whomToSend+","+selectedIds.get(i);
                }
            }
            progressDialog = ProgressDialogHelper.createProgressDialog(context);
            progressDialog.show();

            // Copied into a final local so the anonymous request class can read it. happyMoment,
            // cardId, comment and the size of selectedIds are read from the fields only when
            // getParams runs.
            String finalWhomToSend = whomToSend;
            Request<String> sr = new StringRequest(Request.Method.POST, Config.S3,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            progressDialog.dismiss();
                            Log.d("senddatarespo", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String result=jsonObject.getString("result_status");
                                // Only a "true" result_status counts as sent. The form state is
                                // reset, and report_status is shown in a non-cancelable dialog.
                                if(result.equalsIgnoreCase("true")){
                                    selectedIds.clear();
                                    typeSpinner.setSelection(0);
                                    happyMoment="";
                                    cardId="";
                                    templateLayout.setVisibility(View.GONE);
                                    // Clearing the text fires the watcher's empty-text branch,
                                    // which also clears selectedNameList and hides the mention
                                    // list.
                                    nameEditText.getText().clear();
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = LayoutInflater.from(context);
                                    View dialogView = inflater.inflate(R.layout.dialog_private_league, null);
                                    builder.setView(dialogView);
                                    AlertDialog dialog = builder.create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                    // Makes the window background transparent so only the inflated
                                    // layout's own background shows.
                                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    TextView message = dialogView.findViewById(R.id.tv_message);
                                    message.setText(jsonObject.getString("report_status"));
                                    TextView ok = dialogView.findViewById(R.id.tv_ok);
                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            // CLEAR_TOP, together with finish, makes OK return to
                                            // the home screen instead of leaving this form on the
                                            // back stack.
                                            Intent intent=new Intent(context, HomeScreenV2.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                            finish();
                                        }
                                    });
                                }
                                else {
                                    Toast.makeText(context,jsonObject.getString("report_status"),Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(context,"Could not confirm the card was sent",Toast.LENGTH_LONG).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            progressDialog.dismiss();
                            Toast.makeText(context,"Card not sent, please try again",Toast.LENGTH_LONG).show();

                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("riderID", riderId);
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("happyMoment", happyMoment);
                    params.put("cardID", cardId);
                    params.put("whomtosend", finalWhomToSend);
                    params.put("comment", comment);
                    params.put("sendCount",String.valueOf(selectedIds.size()));
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("sendparams", params.toString());
                    return params;
                }

            };

            RequestManager.getInstance(context).addToRequestQueue(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            sr.setShouldCache(false);
        }
    }

    @Override
    public void onThemeClick(CardGroup cardGroup, int position) {
            cardId=cardGroup.getName();
            cardText=cardGroup.getQuality();
            commentEditText.getText().clear();
            commentEditText.setText("You are so "+cardText);
            for (int i = 0; i < cards.size(); i++) {

                CardGroup cardGroup1 = cards.get(i);
                if (i == position) {
                    cardGroup1.setExpanded(true);
                } else {
                    cardGroup1.setExpanded(false);
                }
            }
            cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        riderListView.setVisibility(View.GONE);

    }

    /**
     * doInBackground only calls fetchFollowers, which queues a request and returns at once. The
     * result is applied later in that request's response callback, so this task returns null and
     * its onPostExecute adds nothing.
     */
    public class FollowFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d("backgroundcalled","called2");
        }

        @Override
        protected String doInBackground(String[] params) {
            fetchFollowers();
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcard);
        context = SendCardActivity.this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        submitView=findViewById(R.id.tv_submit);
        riderListView=findViewById(R.id.listView);
        nameEditText=findViewById(R.id.et_name);
        themeRecycler=findViewById(R.id.recyclerview_theme);
        commentEditText=findViewById(R.id.et_comment);
        templateLayout=findViewById(R.id.ll_template);
        typeSpinner=findViewById(R.id.spinner);
        typeSpinner.setOnItemSelectedListener(this);
        typeList.add("Select Type");
        spinnerAdapter=new ArrayAdapter(this, android.R.layout.simple_spinner_item, typeList);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
        riderId = PrefsHelper.getString2("riderID", "cykul", SendCardActivity.this);
        mobileNumber=PrefsHelper.getString2("mobileNumber", "cykul", context);
        SharedPreferences sharedPref = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        eventId = sharedPref.getString("eventID", "");
        departmentId = sharedPref.getString("departmentID", "");
        followingDatabase=new FollowingDatabase(context,"campuslifeleaguemate.db");
        riders=followingDatabase.getFollowings();
        Log.d("riderlist",""+riders.size());


        riderAdapter=new NameSearchAdapter(context,R.layout.activity_comment,R.id.name,riders);
        riderListView.setAdapter(riderAdapter);


        LinearLayoutManager layoutManager=new LinearLayoutManager(context,RecyclerView.HORIZONTAL, false);
        themeRecycler.setLayoutManager(layoutManager);

        cardAdapter=new ThemeAdapter(context,cards,this);
        themeRecycler.setAdapter(cardAdapter);
        // Refreshes the followed riders in the background
        new Thread(new Runnable(){
            @Override
            public void run(){

                FollowFetchTask task = new FollowFetchTask();
                if (task.getStatus() != AsyncTask.Status.RUNNING) {
                    task.execute();
                }
            }
        }).start();
        // Adds the chosen follower to both tag lists, then rewrites the field as the trimmed text
        // before the first "@", a space, the name and a trailing space. For example, "hi @fi" with
        // "First Last" chosen becomes "hi First Last ".
        riderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selected=((FollowingEntry)adapterView.getItemAtPosition(i)).getName();
                String followingId=((FollowingEntry)adapterView.getItemAtPosition(i)).getId();
                selectedNameList.add(selected);
                selectedIds.add(followingId);
                String fulltext=nameEditText.getText().toString().trim();
                String prefix=fulltext.substring(0,fulltext.indexOf('@'));
                String currentText=prefix+" "+selected+" ";
                SpannableString spannableString=new SpannableString(currentText);
                Log.d("indexname",prefix+","+currentText);

                // Colors every tagged name in the text
                for(int j=0;j<selectedNameList.size();j++){
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    int index;

                    if(currentText.contains(selectedNameList.get(j))){
                        index=currentText.indexOf(selectedNameList.get(j));
                        index=index<0?index+1:index;
                        int endIndex=index+selectedNameList.get(j).length();
                        Log.d("dindex",index+","+endIndex);
                        spannableString.setSpan(fcsBlue,index,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    }
                    else {
                        String[]nameArr=selectedNameList.get(j).trim().split(" ");

                        index=currentText.indexOf(nameArr[0]);
                        index=index<0?index+1:index;
                        int endIndex=index+nameArr[0].length();

                        spannableString.setSpan(fcsBlue,index,endIndex,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    }


                }

                // setText fires the watcher again. The new name is in the text, so its tag
                // survives pruning. Moving the cursor to the end lets typing continue after the
                // inserted name.
                nameEditText.setText(spannableString);
                nameEditText.setSelection(nameEditText.getText().length());

            }
        });
        addMentionWatcher();
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCard();
            }
        });
        // Called last, after the adapters exist, so the response can notify them.
        fetchSendCardList();
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if(i>0){
            happyMoment=typeList.get(i);
            cardId="";
            cardAdapter.getFilter().filter(happyMoment);
            commentEditText.getText().clear();
            templateLayout.setVisibility(View.VISIBLE);
        }
        else {
            happyMoment="";
            cardId="";
            templateLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


}
