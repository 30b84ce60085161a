/*
 * Lists the organization's members in a searchable RecyclerView and, on a tap, opens a dialog
 * whose status button both shows and changes the current user's relation to that member.
 * loadContacts fills contactList from MEMBERS_URL, the search box filters it through
 * contactAdapter, and onContactClick leads to showContactDetail, which calls loadContactStatus to
 * label the button. StatusClickListener and the Block, Unblock, Unfollow and CancelRequest
 * listeners read that label and call back into followUser, unfollowUser, blockUser, unblockUser or
 * cancelFollowRequest. Each of those, when online, posts form parameters to its Config URL through
 * the shared requestQueue and relabels the same button from the reply, so the button text is the
 * state the next tap acts on.
 */
package app.featured;

import app.activities.ContactProfile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.sidemenu.ContactListAdapter;
import com.campus.life.app.sidemenu.FriendProfileActivity;

import contacts.Contact;
import contacts.ContactAdapter;

import app.challenge.model2.ActivityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

/**
 * ContactAdapter is built with this fragment in loadContacts and reports member taps through
 * onContactClick; the InviteListener method onInvite has an empty body.
 */
public class PeopleFragment extends Fragment implements ContactListAdapter.InviteListener, ContactAdapter.OnContactClickListener {


    /**
     * Relation flags: loadContactStatus stores the raw strings of the reply's following,
     * requestsent, block and lcmember fields in four of them and compares them with "1" or "0" to
     * pick the button label.
     */
    String followingFlag = "", requestSentFlag = "", blockFlag = "", extraFlag = "", lcMemberFlag = "";

    RequestQueue requestQueue;
    /**
     * The host activity, stored in onCreateView; requests, dialogs, toasts and resources all go
     * through it, so every method here needs onCreateView to have run first.
     */
    Context context;
    RecyclerView recyclerView;
    ArrayList<ActivityItem> friendList = new ArrayList<>();
    ArrayList<ContactProfile> pendingList = new ArrayList<>();
    RelativeLayout progressLayout;
    CardView searchCard;
    EditText searchEdit;
    /**
     * The members shown in the list; loadContacts refills this same object and hands it to each
     * new ContactAdapter.
     */
    ArrayList<Contact> contactList = new ArrayList<>();
    /**
     * Replaced by a new instance on every successful members reply; null until the first one.
     */
    ContactAdapter contactAdapter;

    /**
     * Search box container: shown when a members reply yields at least one member and hidden when
     * the reply reports failure.
     */
    LinearLayout searchLayout;
    /**
     * The current user's number from PrefsHelper under "mobileNumber". loadContacts compares it to
     * drop the user from the list, and blockUser, loadContactStatus and loadContacts send it as
     * the follower, while the other actions re-read PrefsHelper when their request body is built.
     */
    String myNumber;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.activity_opeople, container, false);

        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        searchCard = (CardView) view.findViewById(R.id.card_view);
        searchEdit = (EditText) view.findViewById(R.id.et_search);
        // Centre spinner covering the first members load; loadContacts hides it on success,
        // failure, parse error, network error and offline alike.
        progressLayout = (RelativeLayout) view.findViewById(R.id.rl_progress_center);
        searchLayout = (LinearLayout) view.findViewById(R.id.serachlayout);
        // Read before loadContacts at the end of this method, since its filtering and request
        // parameters use myNumber.
        myNumber = PrefsHelper.getString2("mobileNumber", "cykul", context);
        // A RecyclerView lays out nothing without a layout manager; this one stacks member rows
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Queue shared by the member load and the status and follow-related requests. It is kept
        // when the view is created again.
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // contactAdapter is created only by a successful members reply and is null before
                // the first one; an empty contactList skips filtering, so typing before anything
                // has loaded does nothing. The filter runs on every change, deletions included.
                if (contactList.size() > 0)
                    contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Called last, once recyclerView, searchLayout, progressLayout and myNumber are set,
        // because its request callbacks and parameters read them.
        loadContacts();
        return view;
    }


    @Override
    public void onContactClick(Contact contact) {
        // Offline, the shared no-connection notice shows and no dialog opens, since the dialog's
        // status fetch needs the network.
        if (NetworkUtil.isConnected(context)) {
            // hideSoftInputFromWindow needs a window token; when nothing has focus a new
            // unattached View stands in so getWindowToken is still called on a non-null view.
            View view = getActivity().getCurrentFocus();
            if (view == null) {
                view = new View(context);
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            showContactDetail(contact.getName(), contact.getPhone(), contact.getId());
        } else {
            NetworkUtil.showNoConnection(context);

        }
    }

    /**
     * Builds and shows the detail dialog for one member, then starts loadContactStatus to label
     * its status button. The StatusClickListener attached at the end reads whatever label the
     * button has when tapped, so it acts on the fetched relation only once the reply has arrived.
     */
    public void showContactDetail(String contact_name, String phone, String id) {
        // The flags are fields shared with loadContactStatus; clearing them here keeps a reply
        // with no entries from reusing the last member's values, e.g. an empty reportStatus array
        // leaves every flag empty and the button reads Follow.
        followingFlag = "";
        requestSentFlag = "";
        blockFlag = "";
        extraFlag = "";
        lcMemberFlag = "";
        // No builder buttons are set; every action in this dialog is wired to views inside
        // sheetView.
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        View sheetView = getLayoutInflater().inflate(R.layout.dialog_contactdetail, null);
        builder.setView(sheetView);
        TextView cuname = (TextView) sheetView.findViewById(R.id.name);
        TextView cumobile = (TextView) sheetView.findViewById(R.id.mobile);
        // The number row is hidden, though it is still filled below; only the name and the actions
        // are visible.
        cumobile.setVisibility(View.GONE);
        TextView viewProfile = (TextView) sheetView.findViewById(R.id.viewprofile);
        final Button status = (Button) sheetView.findViewById(R.id.status);
        final ProgressBar progressBar = (ProgressBar) sheetView.findViewById(R.id.progressbar);

        // Only the first character is upper-cased, e.g. "member" becomes "Member"; a one-character
        // or empty name takes the toUpperCase branch, so substring(0, 1) never runs on an empty
        // string.
        cuname.setText(contact_name.length() > 1 ? contact_name.substring(0, 1).toUpperCase() + contact_name.substring(1) : contact_name.toUpperCase());
        cumobile.setText(phone);

        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog panel.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Cancelable, so back or a tap outside closes it; requests already in flight still run
        // their callbacks on its views.
        dialog.setCancelable(true);
        dialog.show();


        viewProfile.setVisibility(View.VISIBLE);
        viewProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens FriendProfileActivity for this member with the number as "friendnum"; the
                // detail dialog is not dismissed.
                Intent intent = new Intent(context, FriendProfileActivity.class);
                intent.putExtra("friendnum", phone);
                context.startActivity(intent);
            }
        });

        // The fetch starts after show(); its reply hides progressBar and sets the label that the
        // status listener below relies on.
        loadContactStatus(phone, status, progressBar, dialog);
        status.setOnClickListener(new StatusClickListener(this, status, phone, progressBar));
    }


    /**
     * Posts a follow request from the current user to followNumber. StatusClickListener hides
     * button and shows progressBar before calling; every path here, the reply, the error and
     * offline, hides the bar and shows the button again. A successful reply labels the button
     * Following when its following field is "1" and Requested otherwise.
     */
    final void followUser(String followNumber, final ProgressBar progressBar, final Button button) {
        if (NetworkUtil.isConnected(context)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.FOLLOW_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("followrespo", response);

                            String follow_Success = "", follow_status = "", status = "";
                                progressBar.setVisibility(View.GONE);
                            // A missing key or unparsable body throws JSONException; the catch
                            // only logs it, and the button is still shown below with its old
                            // label.
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                follow_Success = jsonObject.getString("resultStatus");
                                follow_status = jsonObject.getString("reportStatus");
                                status = jsonObject.getString("following");
                                // Exact, case-sensitive match on "true"; any other resultStatus
                                // counts as failure.
                                if (follow_Success.equals("true")) {
                                    // following "1" gives Following; any other value, e.g. "0",
                                    // labels the button Requested, which StatusClickListener
                                    // answers with the cancel-request confirmation.
                                    if (status.equalsIgnoreCase("1")) {
                                        button.setText("Following");
                                        button.setEnabled(true);
                                        button.setClickable(true);
                                        button.setBackgroundResource(R.drawable.mybgm);
                                        button.setTextColor(Color.parseColor("#717D7E"));
                                        button.setVisibility(View.VISIBLE);
                                    } else {
                                        button.setText("Requested");
                                        button.setEnabled(true);
                                        button.setClickable(true);
                                        button.setTextColor(Color.parseColor("#FFB266"));
                                        button.setBackgroundResource(R.drawable.mybgmk);
                                    }
                                } else {
                                    // On failure reportStatus becomes the message of a
                                    // non-cancelable alert that only OK closes; the button label
                                    // is left unchanged.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(follow_status);
                                    builder.setCancelable(false);
                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();

                                                }
                                            });
                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Outside the try, so the button reappears after success, failure and
                            // parse errors alike.
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or server error shows a toast, hides the bar and restores
                            // the button with its previous label.
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    // follower is read from PrefsHelper when Volley builds the body, not from
                    // myNumber; whichapp carries R.string.organization's text, sent with every
                    // request in this class.
                    map.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    map.put("following", followNumber);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", map.toString());

                    return map;
                }
            };
            // Volley delivers the listener and error callbacks on the main thread, which is why
            // they can touch the dialog's views directly.
            requestQueue.add(stringRequest);

            // The default timeout and -1 retries leave no retry attempt, so Volley sends this POST
            // once and never resends it.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // With caching off, Volley never answers this request from its cache.
            stringRequest.setShouldCache(false);
        } else {
            // Offline, the button swap done by the caller is undone before the notice shows, so
            // the dialog is not left with only a spinner.
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Posts an unfollow to UNFOLLOW_URL with the same parameters as followUser. Success relabels
     * the button Follow, which a later tap turns into followUser; failure shows reportStatus in an
     * alert. Every path hides progressBar and shows the button, though UnfollowConfirmListener
     * calls this without hiding the button first.
     */
    final void unfollowUser(final String followNumber, final ProgressBar progressBar, final Button button) {
        if (NetworkUtil.isConnected(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UNFOLLOW_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String follow_Success = "", follow_status = "";
                                    progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                follow_Success = jsonObject.getString("resultStatus");
                                follow_status = jsonObject.getString("reportStatus");
                                if (follow_Success.equals("true")) {
                                    button.setText("Follow");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                    button.setBackgroundResource(R.drawable.my_button_bg);

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(follow_status);


                                    builder.setCancelable(false);

                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();

                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    map.put("following", followNumber);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", map.toString());

                    return map;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Posts an unblock for unfollowNumber to UNBLOCK_URL; UnblockConfirmListener has already
     * hidden the button and shown progressBar, and the reply, error and offline paths each hide
     * the bar and show the button. On resultStatus "true" the button is labelled Following with
     * the same text colour and background followUser uses for that label.
     */
    final void unblockUser(final String unfollowNumber, final ProgressBar progressBar, final Button button) {


        if (NetworkUtil.isConnected(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.UNBLOCK_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String Success = "", Status = "";
                                progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                Success = jsonObject.getString("resultStatus");
                                Status = jsonObject.getString("reportStatus");
                                if (Success.equals("true")) {
                                    button.setText("Following");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(Color.parseColor("#717D7E"));
                                    button.setBackgroundResource(R.drawable.mybgm);

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(Status);


                                    builder.setCancelable(false);

                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();

                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    map.put("following", unfollowNumber);
                    map.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mm", map.toString());

                    return map;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

        } else {
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }

    }

    // Dialog offering to block (btn2) or unfollow (btn1) a followed user
    public void showUnfollowDialog(final String numer, final ProgressBar progressBar, final Button button) {
        // A plain Dialog holding the two choices; the same instance goes to both click listeners
        // so a confirmed block or unfollow can dismiss it together with its confirmation alert.
        final Dialog dialog = new Dialog(context);
        // Android throws if a window feature is requested after content is set, so the no-title
        // request comes before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.customdialogblock);
        Button btnBlock = (Button) dialog.findViewById(R.id.btn2);
        // Each button only opens its own Yes/No confirmation; nothing is sent until Yes.
        btnBlock.setOnClickListener(new BlockClickListener(this, dialog, numer, progressBar, button));

        Button btnUnfollow = (Button) dialog.findViewById(R.id.btn1);
        btnUnfollow.setOnClickListener(new UnfollowClickListener(this, dialog, numer, progressBar, button));
        dialog.show();
    }

    /**
     * Posts a block for blockNumber with myNumber as follower. Success relabels the button
     * Blocked, so the next tap offers to unblock; failure shows reportStatus. This method never
     * changes the button's visibility, and offline it leaves progressBar as it is and only shows
     * the notice.
     */
    public void blockUser(final String blockNumber, final ProgressBar progressBar, final Button button) {
        if (NetworkUtil.isConnected(context)) {

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.BLOCK_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String Success = "", Status = "";
                                progressBar.setVisibility(View.GONE);
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                Success = jsonObject.getString("resultStatus");
                                Status = jsonObject.getString("reportStatus");
                                // Enabled and clickable state are left as before; only background,
                                // text colour and text change.
                                if (Success.equals("true")) {
                                    button.setBackgroundResource(R.drawable.mybgmk);
                                    button.setTextColor(Color.parseColor("#FFB266"));
                                    button.setText("Blocked");

                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(Status);


                                    builder.setCancelable(false);

                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();

                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // On error only a toast shows and the bar is hidden; the label stays
                            // as it was.
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("follower", myNumber);
                    map.put("following", blockNumber);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", map.toString());

                    return map;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    /**
     * Posts a cancellation of the pending follow request to cancelNumber.
     * CancelRequestConfirmListener swaps the button for progressBar first; success relabels it
     * Follow with a fixed text colour and the Follow background, failure shows reportStatus, and
     * the button returns in every case.
     */
    public void cancelFollowRequest(final String cancelNumber, final ProgressBar progressBar, final Button button) {


        if (NetworkUtil.isConnected(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CANCEL_REQUEST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            // The bar is hidden before the body is parsed, so a parse error still
                            // clears it.
                            progressBar.setVisibility(View.GONE);
                            Log.d("cancelreq", response);
                            String cancel_success = "", cancel_status = "";

                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                cancel_success = jsonObject.getString("resultStatus");
                                cancel_status = jsonObject.getString("reportStatus");
                                // Success resets the button to the plain Follow state, so a later
                                // tap sends followUser again.
                                if (cancel_success.equals("true")) {
                                    button.setText("Follow");
                                    button.setEnabled(true);
                                    button.setClickable(true);
                                    button.setTextColor(Color.parseColor("#049C38"));
                                    button.setBackgroundResource(R.drawable.my_button_bg);
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setMessage(cancel_status);


                                    builder.setCancelable(false);

                                    builder.setPositiveButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();

                                                }
                                            });

                                    AlertDialog dialog = builder.create();
                                    dialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            button.setVisibility(View.VISIBLE);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Toast.makeText(context, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("follower", PrefsHelper.getString2("mobileNumber", "cykul", context));
                    map.put("following", cancelNumber);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.e("mm", map.toString());

                    return map;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);

        } else {
            progressBar.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            NetworkUtil.showNoConnection(context);
        }
    }


    // Fetches the relation to the given number and shows the matching action on the status button
    public void loadContactStatus(final String mobileNumbers, final Button status, final ProgressBar progressBar, final androidx.appcompat.app.AlertDialog dialog1) {

        // Offline, only the notice shows; progressBar and the status button are left untouched and
        // the dialog stays open.
        if (NetworkUtil.isConnected(context)) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.CONTACT_STATUS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                                   // Hidden first, so success, failure and parse errors all stop
                                   // the spinner.
                                   progressBar.setVisibility(View.GONE);
                            Log.d("contactrespo", response);
                            String success = "";
                            try {
                                JSONObject jsonObject = new JSONObject(response.toString());
                                success = jsonObject.getString("resultStatus");
                                if (success.equals("true")) {

                                        // Each entry overwrites the four flags, so with several
                                        // entries only the last decides the label. A missing key
                                        // throws and skips the labelling, leaving the button as it
                                        // was.
                                        JSONArray jsonArray = jsonObject.getJSONArray("reportStatus");
                                        Log.d("contactsize1", jsonArray.length() + "");
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject resultObject = jsonArray.getJSONObject(i);
                                            followingFlag = resultObject.getString("following");
                                            requestSentFlag = resultObject.getString("requestsent");
                                            blockFlag = resultObject.getString("block");

                                            lcMemberFlag = resultObject.getString("lcmember");


                                        }
                                        // Precedence runs Invite, Blocked, Following, Requested,
                                        // Follow: lcmember "0" wins over everything, so a
                                        // non-member with block "1" still reads Invite, and block
                                        // "1" with following "1" reads Blocked. A flag left empty
                                        // matches nothing, so an all-empty set falls through to
                                        // Follow.
                                        if (lcMemberFlag.equalsIgnoreCase("0")) {
                                            status.setText("Invite");
                                            status.setBackgroundResource(R.drawable.my_button_bginv);
                                            status.setTextColor(context.getResources().getColor(R.color.light_red));


                                        } else if (blockFlag.equals("1")) {
                                            status.setText("Blocked");
                                            status.setBackgroundResource(R.drawable.mybgmk);
                                            status.setTextColor(Color.parseColor("#FFB266"));
                                        } else if (followingFlag.equals("1")) {
                                            status.setText("Following");
                                            status.setBackgroundResource(R.drawable.mybgm);
                                            status.setTextColor(Color.parseColor("#717D7E"));
                                        } else if (requestSentFlag.equals("1")) {
                                            status.setText("Requested");
                                            status.setTextColor(context.getResources().getColor(R.color.orange1));
                                            status.setBackgroundResource(R.drawable.mybgmk);
                                        } else {
                                            status.setText("Follow");
                                            status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                                            status.setBackgroundResource(R.drawable.my_button_bg);
                                        }
                                        // The button is made visible only here, after one of the
                                        // five labels has been set.
                                        status.setVisibility(View.VISIBLE);
                                } else {
                                        // A failed lookup closes the whole detail dialog before
                                        // the toast shows reportStatus; that getString can throw
                                        // too, which the catch logs.
                                        dialog1.dismiss();
                                        Toast.makeText(context, jsonObject.getString("reportStatus"), Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On error the bar goes away and the button is neither labelled nor
                            // shown here.
                            Log.e("err", error.getMessage() + "");
                            progressBar.setVisibility(View.GONE);

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> map = new HashMap<>();
                    // mobileNumbers carries the single number from showContactDetail; the reply's
                    // reportStatus array is read entry by entry however many it holds.
                    map.put("mobileNumbers", mobileNumbers);

                    map.put("follower", myNumber);
                    map.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("ContactParams", map.toString());
                    return map;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);


        } else {
            NetworkUtil.showNoConnection(context);
        }
    }

    @Override
    public void onInvite(String s, String s1) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the shared queue's dispatchers with the fragment; the null check covers
        // destruction before onCreateView created the queue.
        if (requestQueue != null)
            requestQueue.stop();
    }


    // Loads the organization's members, leaving out the current user, sorted by name
    public void loadContacts() {

        // This local refers to the same field queue used by the other requests.
        RequestQueue requestQueue = this.requestQueue;
        if (NetworkUtil.isConnected(context)) {


            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.MEMBERS_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String result) {

                    Log.e("CheckAppversion", Config.MEMBERS_URL + "");

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Unlike the action replies, resultStatus is matched ignoring case here,
                        // so "TRUE" also counts as success.
                        if (jsonObject.getString("resultStatus").equalsIgnoreCase("true")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("reportStatus");
                            // Cleared only once the reply parses and reports success, so a failed
                            // or malformed reload keeps the current list; a parse error partway
                            // through the loop leaves only the entries read so far in contactList.
                            contactList.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                Contact contactlist = new Contact();
                                // Names and number are trimmed; getString throws for a missing
                                // key, which ends the loop through the catch.
                                String name = jsonObject1.getString("firstName").trim();
                                String lastname = jsonObject1.getString("lastName").trim();
                                String mobileNumber = jsonObject1.getString("mobileNumber").trim();



                                // Compared with spaces stripped, as the number is stored below.
                                if (!mobileNumber.replace(" ", "").equalsIgnoreCase(myNumber)) {
                                    // Joins the parts with one space, e.g. "First" and "Last" give
                                    // "First Last"; an empty first name gives "Last" and an empty
                                    // last name keeps "First".
                                    if (!lastname.equals("")) {
                                        if (!name.equals(""))
                                            name = name + " " + lastname;
                                        else
                                            name = lastname;
                                    }
                                    // Only spaces are removed; other separators such as dashes
                                    // stay in the stored number.
                                    mobileNumber = mobileNumber.replace(" ", "");
                                    if (mobileNumber != null && name != null) {
                                        // Members with an empty number, or with both name parts
                                        // empty, are left out of the list.
                                        if (!mobileNumber.equals("")&& !name.equals("")) {
                                            contactlist.setName(name);
                                            contactlist.setPhone(mobileNumber);
                                            // contactList is cleared before the loop, so calling
                                            // loadContacts again does not duplicate members.
                                            contactList.add(contactlist);
                                        }
                                    }
                                }

                            }

                            // Case-insensitive order by full name, e.g. "bob" sorts before "Carl";
                            // equal names keep their reply order, since Collections.sort is
                            // stable.
                            Collections.sort(contactList, new Comparator<Contact>() {
                                @Override
                                public int compare(Contact p1, Contact p2) {
                                    return p1.getName().compareToIgnoreCase(p2.getName());
                                }
                            });

                            // An empty result leaves searchLayout as it was rather than hiding it.
                            if (contactList.size() > 0) {
                                searchLayout.setVisibility(View.VISIBLE);
                            }
                            // A new adapter is bound on each successful load, wrapping the same
                            // contactList and reporting taps to this fragment.
                            contactAdapter = new ContactAdapter(context, contactList, PeopleFragment.this);
                            recyclerView.setAdapter(contactAdapter);
                            contactAdapter.notifyDataSetChanged();

                        } else {
                            // A reply reporting failure hides the search box but leaves the
                            // current list and adapter in place.
                            searchLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so the centre spinner goes away after success, failure and
                    // parse errors.
                    progressLayout.setVisibility(View.GONE);
                }
            },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or server error only the spinner is hidden; the list and
                        // search box keep their state.
                        progressLayout.setVisibility(View.GONE);

                    }
                }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Sends myNumber as follower, so its value from onCreateView must already be
                    // set when Volley builds the body.
                    params.put("follower", myNumber);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("mmkl", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);

            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        } else {
            // Offline, the list and the spinner are hidden and no request is made.
            recyclerView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

}
