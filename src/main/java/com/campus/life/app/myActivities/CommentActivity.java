/*
 * Shows the comments on one activity or post, lets the signed-in rider add a comment with
 * @-mentions of people they follow, and handles swipe-to-delete on the list. onCreate reads the
 * activity and challenge ids from the Intent, loads the comment list over Volley, and starts a
 * background fetch of the following list that feeds the mention suggestions. A text watcher on the
 * input shows and filters the suggestion list while an '@' is typed. Picking a suggestion records
 * the name and rider id in two parallel lists, which postComment later narrows to the mentions
 * still present before it sends them. After a successful post the comment list is fetched again.
 */
package com.campus.life.app.myActivities;

import app.drabera.ActivityRecord;
import app.filter.NameSearchAdapter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;
import app.util.WindowInsetsHelper;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.database.FollowingDatabase;
import com.google.android.material.snackbar.Snackbar;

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

import app.model.FollowingEntry;

/**
 * Acts as the swipe listener for the comment list and as the adapter's change listener, so an
 * adapter-side change reloads the comments from the server.
 */
public class CommentActivity extends AppCompatActivity implements ItemTouchCallback.ItemMoveListener ,CommentAdapter.CommentChangeListener
{
    EditText commentInput;
    RecyclerView commentRecycler;
    ArrayList<ActivityRecord> comments;
    CommentAdapter commentAdapter;
    String activityId;
    String challengeId;
    /**
     * Stays empty unless the Intent carries a "type" extra; it selects the activityMode request
     * parameter and whether the input row is shown.
     */
    String activityType="";
    String riderId;
    TextView noCommentsView;
    Context context;
    LinearLayout rootLayout;
    ListView suggestionList;
    boolean mentionMode = false;
    FollowingDatabase followingDatabase;
    NameSearchAdapter followingAdapter;
    ArrayList<FollowingEntry> followingList;
    String mobileNumber;
    ProgressDialog progressDialog;
    LinearLayout commentLayout;
    /**
     * mentionedNames and mentionedIds are parallel: the same index holds one mention's display
     * name and rider id, so every add or remove must touch both lists together.
     */
    ArrayList<String> mentionedNames = new ArrayList<>();
    ArrayList<String> mentionedIds = new ArrayList<>();
    SpannableStringBuilder spannableText = new SpannableStringBuilder();

    /**
     * Builds a non-cancelable spinner with a transparent window and the custom progressdialog
     * layout; callers dismiss it from their response or error handlers.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        // show() throws BadTokenException when the window has no valid token, for example once the
        // activity is finishing; the dialog is still returned so callers can call dismiss on it.
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Posts the activity, event and rider ids to the comment list endpoint and rebuilds the
     * comments list from the reply; without a network it only shows the no-network message.
     */
    private void fetchComments()
    {
        Log.e("fetchdata","called");
        if(NetworkUtil.isNetworkAvailable(CommentActivity.this)){


            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.COMMENT_LIST_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        Log.e("responsejson==", String.valueOf(response));
                        // In this reply "response" carries the success flag, while "resultStatus"
                        // holds the array on success or a message on failure.
                        String Status = jsonResponse.getString("response");
                        // The list is emptied before the status check, so a failure reply leaves
                        // no stale comments behind the no-comments message.
                        comments.clear();
                        Log.e("response==", Status);
                        if (Status.equalsIgnoreCase("true")) {

                            JSONArray jsonArray = jsonResponse.getJSONArray("resultStatus");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject obj = jsonArray.getJSONObject(i);
                                String id = obj.getString("id");
                                String riderID = obj.getString("rider_id");
                                String activityID = obj.getString("activity_id");
                                String comment = obj.getString("comment");
                                String date = obj.getString("createdDate");
                                String status = obj.getString("status");
                                String name = obj.getString("name");
                                String taggedNames = "";
                                String mobilenumber = obj.getString("mobileNumber");
                                // taggedNames may be absent or JSON null; either way it stays an
                                // empty string.
                                if(obj.has("taggedNames") && !obj.isNull("taggedNames"))
                                {
                                    taggedNames = obj.getString("taggedNames");
                                }
                                // The adapter reads the comment through these setters: the comment
                                // id goes into endDate, the text into name, the author's name into
                                // date, the author's rider id into id, the mobile number into
                                // duration and the tagged names into note.
                                ActivityRecord record = new ActivityRecord();
                                record.setEndDate(id);
                                record.setName(comment);
                                record.setDate(name);
                                record.setId(riderID);
                                record.setDuration(mobilenumber);
                                record.setNote(taggedNames);

                                comments.add(record);

                            }
                            noCommentsView.setVisibility(View.GONE);
                            commentRecycler.setVisibility(View.VISIBLE);
                            commentAdapter.notifyDataSetChanged();

                        } else {
                            String message = jsonResponse.getString("resultStatus");
                            noCommentsView.setVisibility(View.VISIBLE);
                            noCommentsView.setText(message);
                            commentRecycler.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                        Toast.makeText(CommentActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error",""+error);

                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                   params.put("rider_id", PrefsHelper.getString2("riderID","",CommentActivity.this));
                    params.put("activityID", activityId);
                    params.put("eventID", challengeId);
                    // Maps the activity type to the server's activityMode: dance becomes
                    // videoFeed, music becomes audioFeed, fotolity, textStory and mivPosts are
                    // sent as they are, and any other type sends no activityMode at all.
                    if(activityType.equalsIgnoreCase("dance"))
                    {
                        params.put("activityMode", "videoFeed");
                    }
                    else if(activityType.equalsIgnoreCase("music"))
                    {
                        params.put("activityMode", "audioFeed");
                    }
                    else if(activityType.equalsIgnoreCase("fotolity"))
                    {
                        params.put("activityMode", "fotolity");
                    }
                    else if(activityType.equalsIgnoreCase("textStory") || activityType.equalsIgnoreCase("mivPosts"))
                    {
                        params.put("activityMode", activityType);
                    }
                    params.put("whichapp", getResources().getString(R.string.organization));


                    Log.e("params", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(CommentActivity.this).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }else {
            NetworkUtil.showNoNetworkMessage(this);
        }
    }

    /**
     * Sends the comment text with the mentions that still appear in it; on success it clears the
     * input and mention state and reloads the list. The commentID argument is not read in the
     * method body.
     */
    private void postComment(final String comment, final String commentID)
    {
        progressDialog = createProgressDialog(context);
        progressDialog.show();
        // The mention check runs against the live input text, not against the trimmed comment
        // argument.
        String comments = commentInput.getText().toString();
        ArrayList<String> finalTaggedNames = new ArrayList<>();
        ArrayList<String> finalTaggedIDS = new ArrayList<>();
        // keep only the mentions whose name (or first name) is still in the text
        for(int i=0;i<mentionedNames.size();i++)
        {
            Log.d("nameremove",""+mentionedNames.get(i)+" ,"+i);
            String commentName[] = mentionedNames.get(i).trim().split(" ");
            // A mention is kept if either its full name or its first word appears. For example,
            // with mentions ["John Doe", "Ann"] and the text "hi John", "John Doe" is kept through
            // "John" and "Ann" is dropped.
            if(comments.contains(mentionedNames.get(i)) || comments.contains(commentName[0]))
            {
                finalTaggedNames.add(mentionedNames.get(i));
                finalTaggedIDS.add(mentionedIds.get(i));

            }
        }
        // The spinner is already showing at this point, so the no-network branch must dismiss it
        // itself.
        if (!(NetworkUtil.isNetworkAvailable(CommentActivity.this)))
        {
            progressDialog.dismiss();
            NetworkUtil.showNoNetworkMessage(this);
        }
        else
        {


            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.ADD_COMMENT_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("commentrespo",response);
                        JSONObject jsonResponse = new JSONObject(response);
                        // This endpoint uses the reverse layout of the list reply: "resultStatus"
                        // is the success flag and "reportStatus" holds the message shown when it
                        // fails.
                        String resultStatus = jsonResponse.getString("resultStatus");
                        String reportstatus = jsonResponse.getString("reportStatus");
                        if (resultStatus.equalsIgnoreCase("true"))
                        {
                            HashMap<String, String> logs = new HashMap<String, String>();
                            logs.put("ChallengeName",challengeId);
                            logs.put("RiderId", riderId);
                            logs.put("ActivityId", activityId);
                            // Clearing the text also makes the mention watcher clear its state,
                            // because an empty text takes its reset branch; the explicit clears
                            // keep that state reset if the watcher changes.
                            commentInput.setText("");
                            mentionedIds.clear();
                            mentionedNames.clear();
                            spannableText.clear();
                            fetchComments();

                        }
                        else
                        {
                            Toast.makeText(CommentActivity.this,reportstatus,Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after both the success and the parse-failure paths, so the spinner
                    // never stays open after a reply arrives.
                    progressDialog.dismiss();
                    Log.e("Response", response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(CommentActivity.this, R.string.error_message, Toast.LENGTH_SHORT).show();
                    Log.e("error",""+error);

                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("rider_id", PrefsHelper.getString2("riderID","",CommentActivity.this));
                    params.put("activityID", activityId);
                    params.put("comment", comment);
                    params.put("eventID", challengeId);
                    if(activityType.equalsIgnoreCase("dance"))
                    {
                        params.put("activityMode", "videoFeed");
                    }
                    else if(activityType.equalsIgnoreCase("music"))
                    {
                        params.put("activityMode", "audioFeed");
                    }
                    else if(activityType.equalsIgnoreCase("fotolity"))
                    {
                        params.put("activityMode", "fotolity");
                    }
                    else if(activityType.equalsIgnoreCase("textStory")|| activityType.equalsIgnoreCase("mivPosts"))
                    {
                        params.put("activityMode", activityType);
                    }
                    // Ids and names are each joined with commas, for example "12,45" and "John
                    // Doe,Ann", and sent as empty strings when there are no mentions.
                    if(finalTaggedIDS.size() > 0) {
                        params.put("taggedIDS", String.join(",", finalTaggedIDS));
                    }
                    else
                    {
                        params.put("taggedIDS","");
                    }
                    if(finalTaggedNames.size() > 0) {
                        params.put("taggedNames", String.join(",", finalTaggedNames));
                    }
                    else
                    {
                        params.put("taggedNames","");
                    }
                    params.put("whichapp", getResources().getString(R.string.organization));


                    Log.e("params11", params.toString());
                    return params;
                }
            };
            RequestManager.getInstance(CommentActivity.this).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }


    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCommentsChanged()
    {
        Log.e("CommentActivity","Comment Interface called");
        fetchComments();
    }
    /**
     * Registers the watcher that drives the suggestion list; it must run after commentInput is
     * assigned in onCreate.
     */
    public void addMentionWatcher()
     {
         commentInput.addTextChangedListener(new TextWatcher()
         {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

             }

             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count)
             {

                 Log.d("Mydata", "" + s);
                 String str = commentInput.getText().toString();

                 if (str.length() > 0) {
                     // A trailing '@' opens the suggestion list and prunes stale mentions. It does
                     // not filter yet, because there is nothing typed after the '@'.
                     if (Character.valueOf(str.charAt(str.length() - 1)).equals(new Character('@')))
                     {
                         suggestionList.setVisibility(View.VISIBLE);
                         String comment = commentInput.getText().toString();
                         // drop mentions that are no longer in the text
                         for(int i=0;i<mentionedNames.size();i++)
                         {
                             String commentName[] = mentionedNames.get(i).trim().split(" ");
                             if(comment.contains(mentionedNames.get(i)) || comment.contains(commentName[0]))
                             {

                             }
                             else
                             {
                                 // Stepping i back after the removal re-checks the element that
                                 // moved into slot i, so no mention is skipped.
                                 mentionedNames.remove(i);
                                 mentionedIds.remove(i);
                                 i--;
                             }
                         }
                     } else if (str.contains("@")) {
                         suggestionList.setVisibility(View.VISIBLE);
                         // The filter uses the text after the first '@' in the input. For example,
                         // "hi @jo" filters by "jo", and later '@' signs become part of the
                         // filter.
                         String nameFilter = str.substring(str.indexOf("@") + 1, str.length());
                         Log.d("mylastdigit","xx"+ nameFilter);
                         if (nameFilter.length() > 0) {
                             followingAdapter.getFilter().filter(nameFilter);
                         }
                     } else {
                         suggestionList.setVisibility(View.GONE);
                     }
                 } else {
                     // An emptied input hides the suggestions and forgets every recorded mention.
                     suggestionList.setVisibility(View.GONE);
                     mentionMode = false;
                     spannableText.clear();
                     mentionedNames.clear();
                     mentionedIds.clear();
                 }

             }

             @Override
             public void afterTextChanged(Editable s) {

             }

         });
    }


    /**
     * Requests the list of riders followed by this mobile number and, when its size differs from
     * the local database count, replaces both the database rows and the in-memory suggestion list.
     */
    public void fetchFollowing()
    {
        if(NetworkUtil.isNetworkAvailable(context))
        {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOWING_LIST_URL, new Response.Listener<String>()
            {
                @Override
                public void onResponse(String response) {
                    Log.d("followrespo",response);
                    String status;
                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        status = jsonObject.getString("resultStatus");
                        // A reply that is not "true" leaves the database and the adapter
                        // unchanged, so the suggestions built from the database in onCreate stay
                        // in use.
                        if(status.trim().equalsIgnoreCase("true"))
                        {

                            JSONObject jsonObject1 = jsonObject.getJSONObject("reportStatus");


                            JSONArray jsonArray = jsonObject1.getJSONArray("following");
                            // rebuild the local list only when the server count differs
                            if(followingDatabase.getCount() != jsonArray.length())
                            {
                                followingDatabase.clearAll();
                                followingList.clear();

                                for(int i=0;i<jsonArray.length();i++)
                                {

                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    String firstName = jsonObject2.getString("firstName");
                                    firstName = firstName.trim();
                                    String lastName = jsonObject2.getString("lastName");
                                    lastName = lastName.trim();
                                    String riderid = jsonObject2.getString("rider_id");
                                    riderid = riderid.trim();
                                    // The display name is "first last", or just the first name
                                    // when the last name is blank; mentions and filtering match
                                    // against this string.
                                    if(!lastName.isEmpty())
                                        firstName = (firstName+" "+lastName);
                                    FollowingEntry followingEntry = new FollowingEntry(firstName, riderid);
                                    followingList.add(followingEntry);
                                    // The database insert happens inside this log call's argument,
                                    // so removing the log line also removes the insert.
                                    Log.d("myfollowdata", firstName + "," + riderid + followingDatabase.addFollowing(riderid, firstName));

                                }
                                // A new adapter is created because followingList was rebuilt in
                                // place; the item click listener set in onCreate stays on the
                                // ListView.
                                followingAdapter = new NameSearchAdapter(context, R.layout.activity_comment, R.id.name, followingList);
                                suggestionList.setAdapter(followingAdapter);
                            }
                            Log.d("followcount",followingDatabase.getCount()+","+jsonArray.length());
                        }



                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {


                @Override
                protected Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    // The server identifies the follower by mobileNumber, which falls back to
                    // "acme" when no number is stored.
                    params.put("follower", mobileNumber);
                    params.put("key","commentTag");
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }

            };

            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }
    }

    @Override
    public void onItemMoved(RecyclerView.ViewHolder srcHolder, int srcPos, int targetPos) {
        if (srcHolder instanceof CommentAdapter.CommentViewHolder) {
            String cardName = comments.get(srcHolder.getAdapterPosition()).getDate2();
            String cardBgUrl = comments.get(srcHolder.getAdapterPosition()).getStartDate();
            String commentID = comments.get(srcHolder.getAdapterPosition()).getId();
            ActivityRecord activityRecord = comments.get(srcHolder.getAdapterPosition());
            // The record and position are captured before removeComment, because the undo and the
            // reinsert need them after the row is gone.
            int finalpos = srcHolder.getAdapterPosition();
            commentAdapter.removeComment(srcHolder.getAdapterPosition(), cardBgUrl);

            Snackbar snackbar;
            // only the current rider's own comments can be removed
            if(commentID.equalsIgnoreCase(riderId))
            {
                // The "delete" preference is 0 while a removal is pending and is set back to 1
                // when the row is restored, whether by undo or because the comment belongs to
                // someone else.
                PrefsHelper.putInt("delete",0,context);
                snackbar = Snackbar
                        .make(rootLayout, cardName + " removed from comment!", Snackbar.LENGTH_LONG);
                snackbar.setAction("UNDO", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // undo is selected, restore the deleted item
                        PrefsHelper.putInt("delete",1,context);
                        commentAdapter.insertComment(activityRecord,finalpos);
                    }
                });
                snackbar.setActionTextColor(Color.YELLOW);

            }
            else
            {
                PrefsHelper.putInt("delete",1,context);
                commentAdapter.insertComment(activityRecord,finalpos);
                snackbar = Snackbar
                        .make(rootLayout, "You can not delete others comment", Snackbar.LENGTH_LONG);
            }
            snackbar.show();

        }


    }
    /**
     * Runs fetchFollowing in doInBackground; that only queues the Volley request, whose callbacks
     * Volley delivers on the main thread, which updates the views.
     */
    public class FollowFetchTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Log.d("backgroundcalled", "called2");
        }

        @Override
        protected String doInBackground(String... params) {
            fetchFollowing();
            return null;
        }


        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
        }




    }
    @Override
    public void onBackPressed() {
        // The list is hidden after the superclass handles back, which normally finishes the
        // activity.
        super.onBackPressed();
        suggestionList.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        context = this;
        suggestionList = findViewById(R.id.listView);
        commentLayout = findViewById(R.id.ll_comment);
        mobileNumber = PrefsHelper.getString2("mobileNumber", "acme", context);
        followingDatabase = new FollowingDatabase(context, "campuslifefollowingdetail.db");
        // Suggestions start from the rows stored by an earlier fetchFollowing, so mentions work
        // before the network reply arrives.
        followingList = followingDatabase.getFollowings();
        followingAdapter = new NameSearchAdapter(context, R.layout.activity_comment, R.id.name, followingList);
        suggestionList.setAdapter(followingAdapter);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The entry comes from the adapter, so it is the filtered item the user tapped and
                // not an index into followingList.
                String nameClicked = ((FollowingEntry) parent.getItemAtPosition(position)).getName();
                String idclicked = ((FollowingEntry) parent.getItemAtPosition(position)).getRiderId();
                mentionedNames.add(nameClicked);
                mentionedIds.add(idclicked);
                String text = commentInput.getText().toString().trim();
                // Only the first '@' is used, so everything from it onward is replaced by the
                // chosen name.
                int indexPos = text.indexOf('@');

                // replace the text from '@' on with the chosen name and highlight all mentions
                String newtext = text.substring(0,indexPos)+" "+nameClicked+" ";
                // For example, "hi @jo" with "John Doe" picked becomes "hi  John Doe ". Every
                // recorded mention is then coloured blue by its full name, or by its first word
                // when only that remains.
                SpannableString ss = new SpannableString(newtext);
                Log.d("indexname",text.substring(0,indexPos)+","+newtext);
                for(int i=0;i<mentionedNames.size();i++)
                {
                    ForegroundColorSpan fcsBlue = new ForegroundColorSpan(Color.BLUE);
                    if(newtext.contains(mentionedNames.get(i)))
                    {
                        int startIndexname = newtext.indexOf(mentionedNames.get(i));
                        if(startIndexname < 0)
                            startIndexname += 1;
                        int endindexname = startIndexname + mentionedNames.get(i).length();
                        Log.d("dindex",startIndexname+","+endindexname);
                        ss.setSpan(fcsBlue, startIndexname, endindexname, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    else
                    {
                        String commentName[] = mentionedNames.get(i).trim().split(" ");
                        int startIndexname = newtext.indexOf(commentName[0]);
                        if(startIndexname < 0)
                            startIndexname += 1;
                        int endindexname = startIndexname + commentName[0].length();
                        ss.setSpan(fcsBlue, startIndexname, endindexname, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                }
                // Setting the text fires the watcher again; the new text no longer has an '@', so
                // the suggestion list is hidden.
                commentInput.setText(ss);

                // Moves the cursor to the end so typing continues after the inserted name.
                commentInput.setSelection(commentInput.getText().length());
            }
        });
        Log.d("followingsize",""+followingDatabase.getFollowings().size());
        new WindowInsetsHelper().apply(this, getWindow().getDecorView());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        commentInput = (EditText)findViewById(R.id.comment_et);
        noCommentsView = (TextView)findViewById(R.id.no_comments);
        ImageView send = findViewById(R.id.send_image);
        commentRecycler = findViewById(R.id.Recycler_comment);
        rootLayout = findViewById(R.id.linearLayout);
        activityId = getIntent().getStringExtra("activityID");
        challengeId = getIntent().getStringExtra("challengeID");
        if(getIntent().hasExtra("type")) {
            activityType = getIntent().getStringExtra("type");
        }
        // Cards of this type are read-only here: the input row is hidden and only the list is
        // shown.
        if(activityType.equalsIgnoreCase("aggregatecardsWG"))
        {
            commentLayout.setVisibility(View.GONE);
        }
        riderId = PrefsHelper.getString2("riderID","",this);
        fetchComments();
        comments = new ArrayList<ActivityRecord>();
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {


                // Blank or whitespace-only input is not sent and produces a prompt instead.
                final String comment = commentInput.getText().toString().trim();
                if (!comment.isEmpty()) {
                    postComment(comment,"0");
                }
                else
                {
                    HashMap<String, String> logs = new HashMap<String, String>();
                    logs.put("ChallengeName",challengeId);
                    logs.put("RiderId", riderId);
                    logs.put("ActivityId", activityId);
                    Toast.makeText(CommentActivity.this,"Please enter a comment",Toast.LENGTH_SHORT).show();

                }
            }
        });
        commentAdapter = new CommentAdapter(this,comments,this);
        commentRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        // Only left swipes are enabled and drag is off; each swipe ends in onItemMoved.
        ItemTouchCallback touchCallback = new ItemTouchCallback(0, ItemTouchHelper.LEFT, this);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(commentRecycler);

        addMentionWatcher();
        //request to fetch following names
        Thread t1 = new Thread(new Runnable() {
            public void run() {
                FollowFetchTask getFollowFetchTask = new FollowFetchTask();
                if (getFollowFetchTask.getStatus() != AsyncTask.Status.RUNNING)
                    getFollowFetchTask.execute();
            }
        });
        // The thread only creates and executes the task, and the task's own request reaches the
        // server through Volley.
        t1.start();

    }
}
