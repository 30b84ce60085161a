/*
 * Lists comments as rows with an initial, a name and the comment text, colouring any mentioned
 * names blue. Rows the current rider owns open an options dialog through CommentOptionsListener,
 * whose edit and delete choices come back here as postCommentRequest. A successful delete removes
 * the row, and any other successful request calls the CommentChangeListener so the owner can
 * reload. Swipes go to removeComment, which drops the row at once and sends the server delete 5 s
 * later unless the "delete" preference has been set by then. swipeDeleteEnabled and the shared
 * request queue are the state these paths share.
 */
package com.campus.life.app.myActivities;

import com.android.volley.toolbox.Volley;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;

import app.drabera.ActivityRecord;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    private List<ActivityRecord> comments;
    Context context;
    CommentChangeListener listener;
    /**
     * Read once in the constructor, whereas bindOwnerActions reads the preference again on each
     * bind.
     */
    String riderId;
    /**
     * Controls whether removeComment schedules the server delete after a swipe. It is cleared
     * while that request is sent and set again when a response or error for any request arrives.
     */
    boolean swipeDeleteEnabled=true;
    /**
     * Created on the first request and reused for every later one.
     */
    private RequestQueue requestQueue;

    public CommentAdapter(Context context, List<ActivityRecord> comments, CommentChangeListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        riderId = PrefsHelper.getString2("riderID","",context);
    }

    /**
     * Called after a successful update or swipe delete, so the owner can refresh the list.
     */
    interface CommentChangeListener
    {
        void onCommentsChanged();
    }
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        // owning adapter, reached from the comment option listeners
        final CommentAdapter adapter = CommentAdapter.this;

        TextView initial;
        TextView nameText;
        TextView commentText;

        public RelativeLayout backgroundLayout;
        public RelativeLayout foregroundLayout;
        public CommentViewHolder(View itemView) {
            super(itemView);

            initial = itemView.findViewById(R.id.tv_profile_name2);
            nameText = itemView.findViewById(R.id.tv_name2);
            commentText = itemView.findViewById(R.id.comment_title);

            backgroundLayout = itemView.findViewById(R.id.view_background);
            foregroundLayout =  itemView.findViewById(R.id.view_foreground);
        }

        /**
         * The owner check compares the stored rider id with the whichapp argument; non-owners get
         * no click listener, and any listener left on a recycled holder is cleared.
         */
        public  void bindOwnerActions(final String id, final String whichapp, final String text, final int position)
        {
            if (PrefsHelper.getString2("riderID","",context).equalsIgnoreCase(whichapp))
            {
                // The listener keeps the text, id and position of this bind, and these are what
                // the edit and delete options later send.
                itemView.setOnClickListener(new CommentOptionsListener(CommentViewHolder.this,text,id,position));

            }
            else
            {
                itemView.setOnClickListener(null);
            }
        }
    }

    /**
     * Posts id, text, type and the organisation name to the comment endpoint, showing a progress
     * dialog while waiting; with no network it only shows the no-network message. The callers
     * shown pass type as "update", "delete" or "swipedelete", and the type decides what a success
     * does.
     */
    final void postCommentRequest(final String id, final String text,final String type,final int position)
    {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            RequestQueue queue = requestQueue;
            Request<String> request = new StringRequest(Request.Method.POST, Config.H, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    progressDialog.dismiss();
                    // Re-enabled on any reply, so the next swipe can schedule its own delete.
                    swipeDeleteEnabled=true;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Both keys are required. If either is missing, getString throws and the
                        // catch only prints it, so neither the list nor the listener is touched.
                        String resultStatus = jsonObject.getString("resultStatus");
                        String reportStatus = jsonObject.getString("reportStatus");

                        if (resultStatus.equalsIgnoreCase("true"))
                        {
                            // A menu delete sets the "delete" preference to 1 before calling
                            // removeComment. The 5 s check there then finds it non-zero, so no
                            // second "swipedelete" request goes out.
                            if (type.equalsIgnoreCase("delete"))
                            {
                                swipeDeleteEnabled=true;
                                PrefsHelper.putInt("delete",1,context);
                                removeComment(position, id);
                            }
                            else {
                                // Reached for "update" and for a successful "swipedelete".
                                listener.onCommentsChanged();
                            }
                        }
                        else
                        {
                            // The server's reportStatus text is shown as it is.
                            Toast.makeText(context,reportStatus,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("Response",response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {progressDialog.dismiss();
                    swipeDeleteEnabled=true;
                    Toast.makeText(context,R.string.error_message,Toast.LENGTH_SHORT).show();
                    Log.e("error",""+error);
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {

                    Map<String,String> datas = new HashMap<>();
                    datas.put("id",id);
                    datas.put("text",text);
                    datas.put("type",type);
                    datas.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("Comment Data",datas.toString());
                    return datas;
                }
            };

            queue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
            request.setShouldCache(false);

        } else {
            NetworkUtil.showNoNetwork(context);
        }
    }

    @NonNull
    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.comment_list,parent,false);
        CommentViewHolder commentViewHolder = new CommentViewHolder(v);

        return commentViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentViewHolder holder, final int position) {
        final ActivityRecord record = comments.get(position);

        // The record's getters carry other meanings here: getDate2 is the commenter's name,
        // getDate the comment text and getNote the comma-separated mentions. getStartDate is the
        // whichapp value, getId the commenter's id and getDuration the friend number.
        String name = record.getDate2();
        Log.e("name",name);
        final String commentText = record.getDate();
        final String mentions=record.getNote();


        // mentions must not be null; an empty string means plain text.
        if (mentions.isEmpty())
        {
            holder.commentText.setText(commentText);
        }
        else
        {
            SpannableString spannableString=new SpannableString(commentText);

            // Example: the text "Well done Ravi Kumar" with mentions "Ravi Kumar" colours indices
            // 10 to 20, and only the first occurrence of each mention is coloured. The split keeps
            // spaces, so "A, B" gives " B", which matches only with the space before it; otherwise
            // the trimmed first word is tried below.
            String[] commaSepMentions=mentions.split(",");

            for (int i=0;i<commaSepMentions.length;i++) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                int dindex = 0;
                if (commentText.contains(commaSepMentions[i])) {
                    dindex = commentText.indexOf(commaSepMentions[i]);

                    if (dindex < 0)
                        dindex++;

                    int dend = dindex + commaSepMentions[i].length();
                    Log.d("dindex", dindex + "," + dend);
                    spannableString.setSpan(foregroundColorSpan, dindex, dend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                else
                {
                    // If the full mention is not in the text, its first word is coloured instead.
                    // If that word is missing too, nothing is coloured for this mention.
                    String mens[] = commaSepMentions[i].trim().split(" ");
                    // Example: the mention "Ravi Kumar" with the text "thanks Ravi" colours "Ravi"
                    // from 7 to 11.
                    dindex = commentText.indexOf(mens[0]);

                    if (dindex >= 0)
                        spannableString.setSpan(foregroundColorSpan, dindex, dindex + mens[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            holder.commentText.setText(spannableString);
        }
        record.getName();
        final String whichapp = record.getStartDate();
        final String id = record.getId();
        // The name must be non-empty, since an empty one makes substring throw
        // StringIndexOutOfBoundsException.
        String nameIniitial = name.substring(0, 1).toUpperCase();

        holder.initial.setText(nameIniitial);
        holder.nameText.setText(name);

        // The arguments go in as (whichapp, id). Inside bindOwnerActions, the rider-id check
        // therefore runs against the record's id, and the options listener's commentId is the
        // whichapp value.
        holder.bindOwnerActions(whichapp,id,commentText,position);

        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping your own name does nothing. Tapping another commenter opens
                // FriendProfileActivity only when their friend number is non-blank.
                if (!id.equalsIgnoreCase(riderId)) {
                    String friendNumber = record.getDuration().trim();
                    if (!friendNumber.isEmpty()) {
                        Intent intent = new Intent(context, FriendProfileActivity.class);
                        intent.putExtra("friendnum", friendNumber);
                        context.startActivity(intent);
                    }
                }
            }
        });
    }



    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Removes the row at once and notifies the adapter through notifyItemRemoved. After 5 s the delete
     * is sent as "swipedelete", unless the "delete" flag is non-zero by then, which insertComment
     * callers can use to undo.
     */
    public void removeComment(final int position, final String i)
    {
        comments.remove(position);
        notifyItemRemoved(position);
        if (swipeDeleteEnabled) {
            // The no-argument Handler uses the calling thread's looper, so this must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PrefsHelper.getInt2("delete", 0, context) == 0) {
                        // Cleared before sending, so further swipes in the meantime only remove
                        // rows locally; both request callbacks set it back.
                        swipeDeleteEnabled = false;
                        // Sends with the position removed earlier. On success it reaches the
                        // listener branch, since the type is not "delete".
                        postCommentRequest(i, "deleted", "swipedelete", position);
                    }
                }
            }, 5000);
        }
    }

    /**
     * Puts a record back at position, for example to undo a swipe, and notifies the adapter
     * through notifyItemInserted.
     */
    public void insertComment(ActivityRecord record, int position)
    {
        // position may range from 0 to the current size; anything else throws
        // IndexOutOfBoundsException.
        comments.add(position,record);
        notifyItemInserted(position);
    }
}
