/*
 * Shows contacts in a RecyclerView. Each row's follow, invite or blocked button is drawn from
 * string flags stored on the contact. Follow, unfollow, cancel-request, block and unblock are sent
 * as form POSTs through one Volley queue owned by the adapter. Button taps go to small listener
 * classes in this package, which show confirmation dialogs and then call back into the request
 * methods with the row's widgets and position. A successful reply sets the flag in the in-memory
 * list, writes most changes to ContactDatabase, and restyles the button directly, so the row is
 * correct before any rebind.
 */
package com.campus.life.app.sidemenu;

import com.campus.life.app.Config;
import com.campus.life.app.R;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.feed.BaseViewHolder;
import app.activities.ContactDatabase;
import app.activities.ContactProfile;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

public class ContactListAdapter extends RecyclerView.Adapter<BaseViewHolder> implements Filterable {
    /**
     * Rows as shown and indexed by position; the request callbacks write flags into the entries
     * they look up here by position.
     */
    List<ContactProfile> contacts;
    /**
     * Source list handed to FollowingFilter. The constructor makes it the same list object as
     * contacts, replacing this initial empty list.
     */
    List<ContactProfile> allContacts = new ArrayList<>();
    Context context;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    FollowingFilter contactFilter;
    RequestQueue requestQueue;
    ContactDatabase contactDb;
    /**
     * When true, getItemViewType gives the last position view type 0, the progress row.
     */
    private boolean hasLoadMore = false;
    public boolean isEnabled = true;
    /**
     * Called after an invite tap has already marked the row Invited, with the contact's id and
     * city.
     */
    InviteListener inviteListener;
    /**
     * The number stored under mobileNumber. Each ContactViewHolder constructor writes it, and bind
     * hides the row whose contact id matches it, ignoring case.
     */
    String currentUserNumber;

    /**
     * Implemented by whoever creates the adapter. The adapter itself only changes the row and the
     * in-memory role.
     */
    public interface InviteListener{
        void onInvite(String mobileNumber,String city);
    }

    /**
     * View holder for a contact row. Its adapter field is the enclosing adapter, so the listener
     * classes can reach the request methods and context through the holder alone.
     */
    public class ContactViewHolder extends BaseViewHolder {
        final ContactListAdapter adapter = ContactListAdapter.this;
        TextView nameView;
        Button followButton, inviteButton, blockButton;
        ProgressBar progressBar;
        LinearLayout itemLayout;


        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            followButton = itemView.findViewById(R.id.bt1);
            inviteButton = itemView.findViewById(R.id.bt2);
            blockButton = itemView.findViewById(R.id.btb);
            progressBar = itemView.findViewById(R.id.barr);
            itemLayout = itemView.findViewById(R.id.layout);
            // Every holder re-reads the stored number; the request queue is the adapter's own.
            currentUserNumber = PrefsHelper.getString2("mobileNumber", "cykul", context);
        }

        @Override
        protected void unbind() {

        }

       

        /**
         * Sets visibility, enablement, text, colours and listeners on each call, because row views
         * are recycled across positions and may still show another contact's state.
         */
        @Override
        public void bind(int index) {
            super.bind(index);
            // Reads from contacts, which is the list actually shown, so index must be below
            // contacts.size().
            final ContactProfile contact = contacts.get(index);
            // The matching entry stays in the list but its layout is hidden and the row made
            // inert. The else branch undoes this when the view is recycled for another contact.
            if(contact.getId().equalsIgnoreCase(currentUserNumber)) {
                itemLayout.setVisibility(View.GONE);
                itemView.setClickable(false);
                itemView.setFocusable(false);
                itemView.setEnabled(false);
            }else{
                itemLayout.setVisibility(View.VISIBLE);
                itemView.setClickable(true);
                itemView.setFocusable(true);
                itemView.setEnabled(true);
            }
            nameView.setText(contact.getName());
            // Tapping the row opens FriendProfileActivity with the contact id as the friendnum
            // extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String friendnum = contact.getId();
                    Intent intent = new Intent(context, FriendProfileActivity.class);
                    intent.putExtra("friendnum", friendnum);
                    context.startActivity(intent);



                }
            });


            // The button is chosen in this order. Gender "1" shows Blocked and overrides
            // everything else. Otherwise role "0" shows Invite and role "2" shows a disabled
            // Invited. For any other role, email "1" shows Following, state "1" shows Requested,
            // and anything else shows Follow. Example: gender "0", role "1", email "0" and state
            // "1" give an enabled orange Requested button.
            if (contact.getGender().equals("1")) {
                blockButton.setBackgroundResource(R.drawable.mybgmk);
                blockButton.setTextColor(Color.parseColor("#FFB266"));
                blockButton.setVisibility(View.VISIBLE);
                blockButton.setText("Blocked");
                progressBar.setVisibility(View.GONE);
                followButton.setVisibility(View.GONE);
                inviteButton.setVisibility(View.GONE);

            } else {


                if (contact.getRole().equals("0")) {
                    followButton.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.VISIBLE);
                    blockButton.setVisibility(View.GONE);

                } else if (contact.getRole().equals("2")) {
                    // Disabled and unclickable, so taps on an Invited button do not reach
                    // FollowButtonListener.
                    followButton.setText("Invited");
                    followButton.setEnabled(false);
                    followButton.setClickable(false);
                    followButton.setTextColor(Color.parseColor("#FFB266"));
                    followButton.setBackgroundResource(R.drawable.mybgmk);
                    inviteButton.setVisibility(View.GONE);
                    blockButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);




                }
                else {
                    if (contact.getEmail().equals("1")) {
                        followButton.setText("Following");
                        followButton.setEnabled(true);
                        followButton.setClickable(true);
                        followButton.setTextColor(Color.parseColor("#717D7E"));
                        followButton.setBackgroundResource(R.drawable.mybgm);

                    } else {
                        if (contact.getState().equals("1")) {
                            followButton.setText("Requested");
                            followButton.setEnabled(true);
                            followButton.setClickable(true);
                            followButton.setTextColor(Color.parseColor("#FFB266"));
                            followButton.setBackgroundResource(R.drawable.mybgmk);

                        } else {
                            followButton.setText("Follow");
                            followButton.setEnabled(true);
                            followButton.setClickable(true);
                            followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            followButton.setBackgroundResource(R.drawable.my_button_bg);
                        }
                    }
                    blockButton.setVisibility(View.GONE);
                    inviteButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                }
                // Clears a spinner that a pending request may have left visible on this recycled
                // view.
                progressBar.setVisibility(View.GONE);


            }

            // New listeners are attached on each bind so they capture this row's contact and
            // index. FollowButtonListener decides from the button's current text, and
            // UnblockClickListener acts only while the block button reads Blocked.
            followButton.setOnClickListener(new FollowButtonListener(this, contact, index));
            blockButton.setOnClickListener(new UnblockClickListener(this, contact));

            inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time. Role "2" is set only in the in-memory
                    // list, so a later rebind keeps showing Invited while ContactDatabase is not
                    // written.
                    final int adapterPosition = getAdapterPosition();
                    followButton.setText("Invited");
                    contacts.get(adapterPosition).setRole("2");
                    followButton.setEnabled(false);
                    followButton.setClickable(false);
                    followButton.setTextColor(Color.parseColor("#FFB266"));
                    followButton.setBackgroundResource(R.drawable.mybgmk);
                    inviteButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                    inviteListener.onInvite(contact.getId(),contact.getCity());
                }
            });
        }
    }

    /**
     * contacts and allContacts become the same list object. The database helper and the Volley
     * queue created here serve every request method below.
     */
    public  ContactListAdapter(List<ContactProfile> contacts, Context context,  InviteListener inviteListener) {
        this.contacts = contacts;
        this.allContacts =contacts;
        this.context = context;
        this.inviteListener = inviteListener;
        contactDb = new ContactDatabase(context);
        requestQueue = Volley.newRequestQueue(context);
    }


    /**
     * Row holding the loading indicator, used for view type 0; it does not override bind.
     */
    public class ProgressViewHolder extends BaseViewHolder {
        RelativeLayout progressLayout;


        ProgressViewHolder(@NonNull View itemView) {
            super(itemView);
            progressLayout = itemView.findViewById(R.id.progressBar);


        }

        @Override
        protected void unbind() {

        }
    }


    /**
     * Posts a cancel of a pending follow request for userId. The caller has already hidden the
     * buttons and shown progressBar. The spinner is hidden and followButton shown again after
     * success, refusal, a JSON parse failure, a network error and when offline.
     */
    final void cancelFollowRequest(final String userId, final ProgressBar progressBar, final Button followButton, final int position) {


        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.b1, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    progressBar.setVisibility(View.GONE);
                    Log.d("cancelreq", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // The reply is read as JSON with string fields resultStatus and
                        // reportStatus. Only the exact text true counts as success.
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (status.equals("true")) {
                            // State goes to "0" both in memory and in ContactDatabase, so a rebind
                            // and the stored data agree on Follow.
                            contacts.get(position).setState("0");
                            contactDb.updateRequestSent("0", userId);
                            followButton.setText("Follow");
                            followButton.setEnabled(true);
                            followButton.setClickable(true);
                            followButton.setTextColor(Color.parseColor("#049C38"));
                            followButton.setBackgroundResource(R.drawable.my_button_bg);


                        } else {
                            // On refusal, reportStatus is shown in a dialog that cannot be
                            // cancelled and has one OK button, and the contact's flags stay
                            // unchanged.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; the button is still shown by the line
                        // after the catch.
                        e.printStackTrace();
                    }
                    // Placed after the try block so the button comes back even when parsing fails.
                    followButton.setVisibility(View.VISIBLE);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressBar.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Form fields for the POST: follower is the stored mobileNumber, following is
                    // the target id, and whichapp is the R.string.organization text. Every request
                    // method in this adapter sends these same three fields.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);

        } else {
            // Offline: nothing is sent, the row's button is shown again and NetworkUtil shows its
            // no-internet notice.
            progressBar.setVisibility(View.GONE);
            followButton.setVisibility(View.VISIBLE);
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Posts an unfollow for userId after the user confirms in the action dialog.
     * UnfollowConfirmListener does not hide the button or show the spinner first, so these
     * callbacks restyle a button that is still visible.
     */
    public void unfollowUser(final String userId, final ProgressBar progressBar, final Button followButton, final int position) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.L0, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (status.equals("true")) {
                            // Email is the following flag in this adapter: "1" draws Following and
                            // "0" lets bind fall through to Requested or Follow. The change is
                            // written to ContactDatabase as well.
                            contacts.get(position).setEmail("0");

                            followButton.setVisibility(View.VISIBLE);
                            followButton.setText("Follow");
                            followButton.setEnabled(true);
                            followButton.setClickable(true);
                            contactDb.updateFollow("0", userId);
                            followButton.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                            followButton.setBackgroundResource(R.drawable.my_button_bg);

                        } else {
                            // On refusal the server's reportStatus is shown and the email flag
                            // stays "1".
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            followButton.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    progressBar.setVisibility(View.GONE);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Posts a block for userId. On success, gender, which bind treats as the blocked flag, becomes
     * "1" in memory and in ContactDatabase. The follow button is hidden and the block button shown
     * as Blocked. That text is what lets UnblockClickListener act on a later tap.
     */
    public void blockUser(final String userId, final ProgressBar progressBar, final Button followButton, final int position, final Button blockBtn) {

        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.M0, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (status.equals("true")) {
                            contacts.get(position).setGender("1");
                            contactDb.updateBlock("1", userId);
                            followButton.setVisibility(View.GONE);
                            blockBtn.setBackgroundResource(R.drawable.mybgmk);
                            blockBtn.setTextColor(Color.parseColor("#FFB266"));
                            blockBtn.setText("Blocked");
                            blockBtn.setVisibility(View.VISIBLE);


                        } else {
                            // On refusal only the message is shown; neither button is changed.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            progressBar.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    progressBar.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Posts an unblock for userId while a ProgressDialog covers the screen. On success, gender
     * becomes "0" in memory and in ContactDatabase. The follow button is then rebuilt from the
     * entry's email and state flags, and the block button is hidden.
     */
    public void unblockUser(final String userId, final ProgressBar progressBar, final Button followButton, final int position, final Button blockBtn) {


        if (NetworkUtil.isOnline(context)) {
            // Shown only when online, and dismissed by both the reply and the error callbacks.
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            StringRequest request = new StringRequest(Request.Method.POST, Config.K0, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Dismissed before parsing so the dialog closes whether or not the reply is
                    // valid JSON.
                    progressDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        if (status.equals("true")) {
                            contacts.get(position).setGender("0");
                            contactDb.updateBlock("0", userId);
                            // Example: email "1" gives Following. Email "0" with state "1" gives
                            // Requested. Email "0" with state "0" gives Follow.
                            if (contacts.get(position).getEmail().equals("1")) {
                                followButton.setText("Following");
                                followButton.setEnabled(true);
                                followButton.setClickable(true);
                                followButton.setTextColor(Color.parseColor("#717D7E"));
                                followButton.setBackgroundResource(R.drawable.mybgm);


                            } else {
                                if (contacts.get(position).getState().equals("1")) {
                                    followButton.setText("Requested");
                                    followButton.setEnabled(false);
                                    followButton.setClickable(false);
                                    followButton.setTextColor(Color.parseColor("#FFB266"));
                                    followButton.setBackgroundResource(R.drawable.mybgmk);

                                } else {
                                    followButton.setText("Follow");
                                    followButton.setEnabled(true);
                                    followButton.setClickable(true);
                                    followButton.setTextColor(Color.parseColor("#049C38"));
                                    followButton.setBackgroundResource(R.drawable.my_button_bg);
                                }
                            }
                            // Leaves the row with the follow button visible and the block button
                            // gone, the same visibility bind gives a contact that is not blocked.
                            blockBtn.setVisibility(View.GONE);
                            followButton.setVisibility(View.VISIBLE);

                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);
        } else {
            // Offline: no progress dialog was opened, so only the no-internet notice is shown.
            NetworkUtil.showNoInternet(context);
        }

    }

    /**
     * Opens the customdialogblock layout in a dialog with no title for a followed contact. btn2
     * starts the block flow and btn1 the unfollow flow. The dialog is passed to both listeners so
     * their confirm handlers can close it together with the confirmation.
     */
    public void showActionDialog(final String userId1, final ProgressBar progressBar, final Button followButton, final int position, final Button blockBtn) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);


        Button text2 = dialog.findViewById(R.id.btn2);
        text2.setOnClickListener(new BlockClickListener(this,dialog, userId1, progressBar, followButton, position, blockBtn));
        Button text1 = dialog.findViewById(R.id.btn1);
        text1.setOnClickListener(new UnfollowClickListener(this,dialog, userId1, progressBar, followButton, position));
        dialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, int i) {
        // Binding is delegated to the holder, which looks up contacts at index i itself.
        baseViewHolder.bind(i);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        // View type 0 inflates the progress row and 1 the contact row, matching getItemViewType;
        // any other value returns null.
        switch (viewType) {
            case 0:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_layout, parent, false));

            case 1:
                return new ContactViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.contactlayout, parent, false));
            default:
                return null;


        }
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Filter getFilter() {
        // Built once over allContacts, the list the constructor received.
        if (contactFilter == null)
            contactFilter = new FollowingFilter(this,  allContacts);
        return contactFilter;
    }

    @Override
    public int getItemViewType(int position) {

        // the last row is the loading indicator while more items are loading
        return (hasLoadMore && position == contacts.size() - 1) ? 0 : 1;

    }

    /**
     * Posts a follow for userId. The reply's following field decides the outcome. "1", compared
     * ignoring case, means the follow took effect: email becomes "1" and the row shows Following.
     * Any other value means a request is pending: state becomes "1" in memory and in
     * ContactDatabase and the row shows Requested. Example: resultStatus true with following "0"
     * leaves email unchanged and shows an orange Requested.
     */
    public void followUser(final String userId, final ProgressBar progressBar, final Button followButton, final int position) {
        if (NetworkUtil.isOnline(context)) {
            StringRequest request = new StringRequest(Request.Method.POST, Config.w0, new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("resultStatus");
                        String message = jsonObject.getString("reportStatus");
                        // A reply with no following field throws here and lands in the catch
                        // before the status is checked.
                        String followings = jsonObject.getString("following");
                        if (status.equals("true")) {
                            if (followings.equalsIgnoreCase("1")) {
                                // On this path only the in-memory flag changes; ContactDatabase is
                                // not written.
                                contacts.get(position).setEmail("1");

                                followButton.setText("Following");
                                followButton.setEnabled(true);
                                followButton.setClickable(true);

                                followButton.setBackgroundResource(R.drawable.mybgm);
                                followButton.setTextColor(Color.parseColor("#717D7E"));


                            } else {
                                contacts.get(position).setState("1");
                                contactDb.updateRequestSent("1", userId);

                                followButton.setVisibility(View.VISIBLE);
                                followButton.setText("Requested");
                                followButton.setEnabled(true);
                                followButton.setClickable(true);

                                followButton.setTextColor(Color.parseColor("#FFB266"));
                                followButton.setBackgroundResource(R.drawable.mybgmk);
                            }


                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(message);
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                        // Reached on both success and refusal. A parse failure skips it, leaving
                        // only the spinner hidden.
                        followButton.setVisibility(View.VISIBLE);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {

                    progressBar.setVisibility(View.GONE);

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    params.put("following", userId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            request.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            NetworkUtil.showNoInternet(context);
        }
    }
}
