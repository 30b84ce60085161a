/*
 * Every request goes through post, which adds the group, rider and app fields and sends the form
 * on one Volley queue made on first use and stopped on destroy. loadParticipants rebuilds the list
 * and both static number lists from each reply, and runs at start, on the refresh broadcast and
 * after every member action. The receiver is registered in onCreate and removed in onDestroy, one
 * registration per screen instance.
 */
package com.campus.life.app.MyGroups;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model2.ActivityItem;
import app.util.PrefsHelper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import adapter.ParticipantsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group's settings screen, opened from MyGroups_Main and GroupTabFragment with the group's id.
 * It lists the group's members and the numbers invited to it; an admin acts on them from each
 * row's menu (make admin, remove, cancel an invite), and invites more from the buddy lists (the
 * league's riders in a custom league), which read mobileNumbers (the group's members) and
 * inviteNumbers (numbers already invited) to mark those rows and broadcast
 * "com.cykul.groupssettings" when done, which reloads this list.
 */
public class GroupSettings extends AppCompatActivity implements ParticipantsAdapter.ParticipantActionListener {

    /**
     * Static, so they outlive this screen and are shared with the buddy lists; each successful
     * load clears and refills them.
     */
    public static ArrayList<String> mobileNumbers = new ArrayList<>();
    public static ArrayList<String> inviteNumbers = new ArrayList<>();

    Context context;
    String groupId, riderId;
    RecyclerView participantsList;
    TextView groupNameText, addMembersText;
    BroadcastReceiver refreshReceiver;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_settings);
        context = this;
        groupId = getIntent().getStringExtra("groupId");
        riderId = PrefsHelper.getString2("riderID", "", context);
        groupNameText = findViewById(R.id.tv_appname);
        participantsList = findViewById(R.id.recycler_view);
        participantsList.setLayoutManager(new LinearLayoutManager(context));
        addMembersText = findViewById(R.id.tvaddparticipant);
        addMembersText.setOnClickListener(v -> {
            // Read under the key "customLegaue" but forwarded under "customLeague".
            String customLeague = getIntent().getStringExtra("customLegaue");
            // Only "1" opens AddLeagueBuddies; a missing or any other value opens
            // ContactsTabFragment, and the constant-first equals cannot throw on null.
            Intent i = new Intent(context, "1".equals(customLeague) ? AddLeagueBuddies.class : ContactsTabFragment.class);
            i.putExtra("from", "settings");
            i.putExtra("groupId", groupId);
            i.putExtra("eventID", getIntent().getStringExtra("eventID"));
            i.putExtra("departmentID", getIntent().getStringExtra("departmentID"));
            i.putExtra("customLeague", customLeague);
            startActivity(i);
        });
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadParticipants();
            }
        };
        // From TIRAMISU on, a runtime receiver must declare whether it is exported; not exported
        // limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(refreshReceiver, new IntentFilter("com.cykul.groupssettings"), Context.RECEIVER_NOT_EXPORTED);
        else
            registerReceiver(refreshReceiver, new IntentFilter("com.cykul.groupssettings"));
        loadParticipants();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the unconditional registration in onCreate; unregistering a receiver that was
        // never registered would throw.
        unregisterReceiver(refreshReceiver);
        if (requestQueue != null) requestQueue.stop();
    }

    /** Asks the server for the group's members and invitations and lists them. */
    public void loadParticipants() {
        post(Config.GROUP_MEMBERS_URL, new HashMap<>(), response -> {
            try {
                JSONObject object = new JSONObject(response);
                // Any status other than "true" (in any case) shows the message and returns before
                // the lists are cleared, so the previous rows and numbers stay.
                if (!object.getString("status").equalsIgnoreCase("true")) {
                    Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                    return;
                }
                groupNameText.setText(object.getString("challengeName"));
                // Only an isAdmin of "1" shows the invite link; the same test goes to the adapter
                // as its admin flag.
                addMembersText.setVisibility(object.getString("isAdmin").equals("1") ? View.VISIBLE : View.GONE);
                ArrayList<ActivityItem> participants = new ArrayList<>();
                // Cleared before refilling so numbers from an earlier load do not linger; if a row
                // lacks a key, parsing stops there and the lists hold only the rows before it.
                mobileNumbers.clear();
                inviteNumbers.clear();
                JSONArray data = object.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject row = data.getJSONObject(i);
                    ActivityItem item = new ActivityItem();
                    item.setId(row.getString("id"));
                    item.setName(row.getString("name"));
                    item.setSubtitle(row.getString("role"));
                    item.setMriderId(row.getString("riderID"));
                    // The status also sorts the phone number: "0" marks a pending invite and goes
                    // to inviteNumbers, any other status counts as a member, e.g. rows with
                    // statuses 1, 0, 1 give two mobileNumbers and one inviteNumber.
                    item.setStatus(row.getString("status"));
                    (row.getString("status").equals("0") ? inviteNumbers : mobileNumbers).add(row.getString("mobileNumber"));
                    participants.add(item);
                }
                // A new adapter per load, with this screen as the listener that receives member
                // actions.
                participantsList.setAdapter(new ParticipantsAdapter(participants, context, this, riderId,
                        object.getString("isAdmin").equals("1")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onMemberAction(String membershipId, String memberName, String action, String userId) {
        Map<String, String> params = new HashMap<>();
        // The server gets userId as memberID, with action as given.
        params.put("memberID", userId);
        params.put("action", action);
        post(Config.GROUP_MEMBER_ACTION_URL, params, response -> {
            try {
                Toast.makeText(context, new JSONObject(response).getString("message"), Toast.LENGTH_SHORT).show();
                // Reloads after any parsed reply, success or not, so the list shows the server's
                // current state.
                loadParticipants();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    private void post(String url, final Map<String, String> params, Response.Listener<String> listener) {
        // Writes into the caller's map, overwriting any keys of the same names.
        params.put("groupID", groupId);
        params.put("riderID", riderId);
        params.put("whichapp", getResources().getString(R.string.organization));
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        // Network or server errors only show a toast; nothing is retried.
        requestQueue.add(new StringRequest(Request.Method.POST, url, listener, error ->
                Toast.makeText(context, "Could not reach the server", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        });
    }
}
