/*
 * Lists the current event's players in a searchable list where a row can be swiped away to delete
 * it, and adds new players through a dialog. onCreate reads the eventID preference, sets up the
 * list, the search box and an ItemTouchHelper, then calls loadPlayers, which posts a Volley
 * request and rebuilds players and a new FilterablePlayerAdapter from the JSON reply.
 * showAddPlayerDialog validates the input and stores it in activity fields, which
 * addPlayerToServer reads when building its request map. A successful add or delete reloads the
 * list. The shared progressDialog field is replaced by each load or delete, and whichever callback
 * finishes dismisses it.
 */
package com.campus.life.app.lcSports.leagues.lcscorer.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.lcSports.leagues.lcscorer.URLs;

import app.adapter.FilterablePlayerAdapter;
import app.adapter.PlayerFilter;
import app.cricket.model.StandingsRow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class PlayersActivity extends AppCompatActivity implements FilterablePlayerAdapter.PlayerClickListener {
    RecyclerView recyclerView;
    FilterablePlayerAdapter adapter;
    EditText searchView;
    String eventId;
    /**
     * Filled only by loadPlayers: each StandingsRow holds the display name in matches, the
     * playerID in wins and the mobile number in points.
     */
    ArrayList<StandingsRow> players = new ArrayList<>();
    private Toolbar toolbar;
    private TextView titleView;
    /**
     * These fields carry the dialog's trimmed input from the add button's click handler to
     * addPlayerToServer's request map.
     */
    String firstName;
    String lastName = "";
    String organization;
    String city;
    Context context;
    /**
     * addPlayerToServer creates a new one here before showing it, as a load or delete does.
     */
    private ProgressDialog progressDialog;
    String mobileNumber;
    String selectedPlayerId = "";
    private AlertDialog addPlayerDialog;
    private RequestQueue requestQueue;
    boolean pendingRefresh = false;
    /**
     * True when the search text has two or more characters; onSwiped uses it to choose which list
     * a swiped position indexes.
     */
    boolean isSearching = false;
    /**
     * The same list instance is handed to every adapter that loadPlayers creates.
     */
    ArrayList<StandingsRow> filteredPlayers = new ArrayList<>();

    /**
     * Row taps have no effect here; the activity implements the listener so it can be passed to
     * the adapter.
     */
    @Override
    public void onPlayerClicked(String name, String wins) {

    }


    /**
     * Offline, it only shows the no-internet notice. Online, it queues a request whose map comes
     * from the fields set by the add dialog.
     */
    private void addPlayerToServer() {
        if (NetworkUtil.isOnline(PlayersActivity.this)) {
            progressDialog = createProgressDialog(PlayersActivity.this);
            progressDialog.show();
            RequestQueue mqueue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.n, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {

                        Log.e("Response_Add_Player", "" + response);
                        // A reply without resultStatus or reportStatus makes getString throw, and
                        // the exception is only printed below.
                        JSONObject changepassword = new JSONObject(response);
                        String resultStatus = changepassword.getString("resultStatus");
                        String reportStatus = changepassword.getString("reportStatus");
                        progressDialog.dismiss();
                        // The comparison ignores case, so "TRUE" also counts as success.
                        if (resultStatus.equalsIgnoreCase("true")) {
                            Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // loadPlayers refetches the list and replaces the adapter, so the new
                            // player appears once that reply arrives.
                            loadPlayers();
                        } else {
                            Toast.makeText(context, "Result Status: false", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, com.campus.life.app.R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", eventId);
                    parms.put("name", firstName);
                    parms.put("lastName", lastName);
                    parms.put("mobileNumber", mobileNumber);
                    parms.put("organization", organization);
                    parms.put("city", city);
                    parms.put("pic", "");
                    parms.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("Player_Parms", parms.toString());
                    return parms;
                }
            };
            mqueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(PlayersActivity.this);
        }
    }


    /**
     * show() runs before setContentView because an AlertDialog-based dialog installs its own
     * content when first shown, which would replace a layout set earlier. A BadTokenException,
     * thrown when the window token is not valid, is swallowed, so the configured dialog is still
     * returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    /**
     * Each call creates a new progress dialog in the shared field and uses the shared RequestQueue. It
     * empties players before sending, so the list stays empty if the reply is not "true".
     */
    private void loadPlayers() {
        if (NetworkUtil.isOnline(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();
            players.clear();
            RequestQueue mqueue = getRequestQueue();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.i, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        Log.d("Response_all_player", response + "");
                        JSONObject jobject = new JSONObject(response);
                        String resultStatus = jobject.getString("resultStatus");
                        if (resultStatus.equalsIgnoreCase("true")) {
                            searchView.setEnabled(true);
                            JSONArray jarray = jobject.getJSONArray("reportStatus");
                            for (int i = 0; i < jarray.length(); i++) {
                                JSONObject array_data = jarray.getJSONObject(i);
                                String playername = array_data.getString("firstName");
                                String lastname = array_data.getString("lastName");
                                String playerID = array_data.getString("playerID");
                                String mobilenumber = array_data.getString("mobileNumber");
                                // First name X with last name Y gives "X Y". An empty last name
                                // leaves just "X", with no trailing space.
                                if (!lastname.equals("")) {
                                    playername = playername + " " + lastname;
                                }
                                StandingsRow row = new StandingsRow();
                                row.setMatches(playername);
                                row.setWins(playerID);
                                row.setPoints(mobilenumber);
                                players.add(row);
                            }
                            // A new adapter is built on every successful load, wrapping players
                            // and the shared filteredPlayers.
                            adapter = new FilterablePlayerAdapter(context, players, PlayersActivity.this, filteredPlayers);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, "No data found", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // This dismiss runs after success, after "No data found" and after a caught
                    // exception alike.
                    progressDialog.dismiss();
                    Log.d("cykuldaya", players.size() + "");
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    Toast.makeText(context, com.campus.life.app.R.string.error_message, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> parms = new HashMap<>();
                    parms.put("eventID", PrefsHelper.getString("eventID", "", context));
                    Log.d("Parms_Team_Role", parms.toString());
                    return parms;
                }
            };
            mqueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
        // The slide animation is applied after finish() so that it governs this activity's exit.
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.campus.life.app.R.menu.add_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the addplayer item is handled here; every other item falls through to the
        // superclass.
        if (item.getItemId() == R.id.addplayer) {
            showAddPlayerDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A new dialog is built on every call. The local EditTexts share names with the activity
     * fields, so the fields are written through PlayersActivity.this.
     */
    private void showAddPlayerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_add_player, null, false);
        builder.setView(dialogView);
        Button addPlayerButton = (Button) dialogView.findViewById(R.id.btnAddPlayer);
        Button cancelPlayerButton = (Button) dialogView.findViewById(R.id.btnCancelPlayer);
        EditText firstName = (EditText) dialogView.findViewById(R.id.etFirstName);
        EditText lastName = (EditText) dialogView.findViewById(R.id.etLastName);
        EditText mobilenumber = (EditText) dialogView.findViewById(R.id.etMobile);
        EditText organization = (EditText) dialogView.findViewById(R.id.etOrg);
        EditText city = (EditText) dialogView.findViewById(R.id.etCity);
        addPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayersActivity.this.firstName = firstName.getText().toString().trim();
                PlayersActivity.this.lastName = lastName.getText().toString().trim();
                PlayersActivity.this.mobileNumber = mobilenumber.getText().toString().trim();
                PlayersActivity.this.organization = organization.getText().toString().trim();
                PlayersActivity.this.city = city.getText().toString().trim();
                // The checks run in order: first name not empty, mobile not empty, then a length
                // of exactly 10 characters after trimming. For example, "12345" fails with "not
                // valid", and only a 10-character entry sends the request.
                if (PlayersActivity.this.firstName.equalsIgnoreCase("")) {
                    firstName.requestFocus();
                    firstName.setError("First name can't be empty");
                } else if (PlayersActivity.this.mobileNumber.equalsIgnoreCase("")) {
                    mobilenumber.requestFocus();
                    mobilenumber.setError("Mobile number is mandatory");
                } else if (PlayersActivity.this.mobileNumber.length() == 10) {
                    addPlayerToServer();
                    // The dialog closes as soon as the request is queued. The server's answer
                    // appears later only as a toast.
                    addPlayerDialog.dismiss();
                } else {
                    mobilenumber.requestFocus();
                    mobilenumber.setError("Mobile number is not valid");
                }
            }
        });
        cancelPlayerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayersActivity.this.addPlayerDialog.dismiss();
            }
        });
        // addPlayerDialog is assigned before the buttons can be clicked, so both click handlers
        // find it set.
        addPlayerDialog = builder.create();
        addPlayerDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_players);
        context = PlayersActivity.this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerview);
        searchView = findViewById(R.id.searchview);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        titleView = toolbar.findViewById(R.id.tv_app_name);
        titleView.setText("Players");
        // eventId feeds the add and delete request maps; loadPlayers reads the preference itself.
        eventId = PrefsHelper.getString("eventID", "", context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        loadPlayers();
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // With two or more characters the view counts as searching. Every change,
                // including clearing the box, is still passed to the adapter's filter.
                if (s.length() > 1) {
                    isSearching = true;
                } else {
                    isSearching = false;
                }
                Log.d("isSearch", "" + isSearching);
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Zero drag flags and LEFT only: rows can be swiped left but not dragged.
        ItemTouchHelper.SimpleCallback itemTouchHelperCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                Toast.makeText(PlayersActivity.this, "on Move", Toast.LENGTH_SHORT).show();
                // Returning false means no row is ever reordered.
                return false;

            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
                int position = viewHolder.getAdapterPosition();
                String playerId = "";
                // While searching, positions refer to the filtered rows
                if (isSearching) {
                    playerId = PlayerFilter.matchedPlayers.get(position).getWins();
                } else {
                    playerId = players.get(position).getWins();
                }
                showDeleteConfirmation("Are you want to delete the selected Player", playerId);

            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

    }

    /**
     * The Ok button sends the delete for playerId (sent as playerMultiple) and reloads on success.
     * Cancel dismisses the dialog and calls adapter.notifyDataSetChanged().
     */
    public void showDeleteConfirmation(String reason, final String playerId) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        alertBuilder.setMessage(reason);
        alertBuilder.setCancelable(false);
        alertBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {

                if (NetworkUtil.isOnline(context)) {
                    progressDialog = createProgressDialog(context);
                    progressDialog.show();
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, URLs.E, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("balldeleterespo", response);
                            // The progress dialog is dismissed before parsing, so it closes
                            // whatever the reply contains.
                            progressDialog.dismiss();
                            try {
                                JSONObject jobject = new JSONObject(response);
                                String resultStatus = jobject.getString("resultStatus");
                                // resultStatus is trimmed before the comparison, so surrounding
                                // whitespace in the reply still matches.
                                if (resultStatus.trim().equalsIgnoreCase("true")) {
                                    selectedPlayerId = "";
                                    dialog.dismiss();
                                    loadPlayers();
                                    // Clearing the text fires onTextChanged, which filters the
                                    // current adapter with empty text. The adapter from
                                    // loadPlayers replaces it only when the reload's reply
                                    // arrives.
                                    searchView.getText().clear();
                                } else {
                                    Toast.makeText(context, jobject.getString("reportStatus").trim(), Toast.LENGTH_SHORT).show();
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // On a network error the progress dialog closes and no message is
                            // shown.
                            progressDialog.dismiss();
                            adapter.notifyDataSetChanged();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> param = new HashMap<>();
                            param.put("eventID", eventId);
                            param.put("playerMultiple", playerId);
                            param.put("whichapp", getResources().getString(R.string.organization));
                            Log.d("deleteplayer", param + "");
                            return param;
                        }
                    };
                    RequestQueue mqueue = getRequestQueue();
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1));
                    mqueue.add(stringRequest);
                } else {
                    NetworkUtil.showNoInternet(context);
                }
            }
        });
        alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                adapter.notifyDataSetChanged();
            }
        });
        AlertDialog dialog = alertBuilder.create();
        dialog.show();
        // AlertDialog creates its buttons when shown, so the Cancel colour can only be set after
        // show().
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorBoxAccent));
    }
}
