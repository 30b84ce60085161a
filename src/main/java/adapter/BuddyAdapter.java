/*
 * Shows contacts as RecyclerView rows and lets the user either pick each one as a participant for
 * a new group or send a group invite, depending on static flags in ContactsTabFragment and
 * AddLeagueBuddies. onBindViewHolder picks the mode and the row state from static collections in
 * Create_Group and GroupSettings, then attaches click listeners. A click shows a progress dialog
 * and posts a form request through one process-wide Volley queue. The request subclass supplies
 * the form fields, the response listener updates the row and the item's status, and the error
 * listener only reports. Both listeners dismiss the dialog.
 */
package adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.ui.BuddyFilter;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.MyGroups.AddLeagueBuddies;
import com.campus.life.app.MyGroups.ContactsTabFragment;
import com.campus.life.app.MyGroups.Create_Group;
import com.campus.life.app.MyGroups.GroupSettings;
import com.campus.life.app.R;

import app.challenge.model2.ActivityItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BuddyAdapter extends RecyclerView.Adapter<BuddyAdapter.BuddyViewHolder> implements Filterable {
    public List<ActivityItem> items;
    Context context;
    BuddyCallback listener;
    BuddyFilter filter;
    private int pendingIndex = -1;
    public interface BuddyCallback {
    }
    int selectedIndex = -1;
    /**
     * League and department ids are sent with every request. leagueId and fallbackLeagueId only
     * decide which league value is sent; see getParams in the request classes.
     */
    String leagueId="";
    String fallbackLeagueId="";
    String departmentId="";
    private static RequestQueue sharedQueue;
    /**
     * Creates the queue on first use from the application context, so it does not hold on to an
     * Activity. Being synchronized, two first calls cannot build two queues.
     */
    private static synchronized RequestQueue getSharedQueue(Context ctx) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(ctx.getApplicationContext());
        }
        return sharedQueue;
    }
    public BuddyAdapter(List<ActivityItem> items, Context ctx, BuddyCallback cb,String leagueId,String fallbackLeagueId,String departmentId) {
        this.items = items;
        this.context = ctx;
        this.listener = cb;
        this.leagueId = leagueId;
        this.fallbackLeagueId = fallbackLeagueId;
        this.departmentId = departmentId;
    }
    @NonNull
    @Override
    public BuddyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.lcbuddies_adapter_layout, parent, false);
        return new BuddyViewHolder(view);
    }

    /**
     * Holds both row layouts: contactsLayout with the add button and check image for picking
     * participants, and settingsLayout with the invite, invited and joined views for inviting.
     * Each bind shows only one of the two layouts.
     */
    public class BuddyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addButton,inviteButton,invitedButton;
        ImageView checkImage;
        LinearLayout contactsLayout,settingsLayout;
        TextView joinedText;
        public BuddyViewHolder(View v) {
            super(v);
            nameText = v.findViewById(com.campus.life.app.R.id.tvname);
            addButton = v.findViewById(com.campus.life.app.R.id.btadd);
            checkImage = v.findViewById(com.campus.life.app.R.id.ivimageview);
            contactsLayout = v.findViewById(com.campus.life.app.R.id.ll_fromcontacts);
            settingsLayout = v.findViewById(com.campus.life.app.R.id.ll_fromsetting);
            invitedButton = v.findViewById(com.campus.life.app.R.id.bt_invited);
            inviteButton = v.findViewById(com.campus.life.app.R.id.bt_invite);
            joinedText = v.findViewById(com.campus.life.app.R.id.tv_joined);


        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id does not stay with an item when rows are inserted or
        // removed.
        return position;
    }

    @Override
    public Filter getFilter() {
        // Built once on first call with this adapter and the items list, then reused.
        if (filter == null){
            filter = new BuddyFilter(this,items);
        }
        return filter;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so RecyclerView only reuses a
        // holder for the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull BuddyViewHolder holder, int position) {

        // An item status of "0" means the action button is shown. Requests that succeed set the
        // status to "1", which the next bind reads.
        final ActivityItem item=items.get(position);
        String namestring=item.getName();
        String mobno=item.getMobileNumber();
        holder.nameText.setText(namestring);
        // Either settings flag switches the row to invite mode; otherwise it is a participant
        // picker.
        if (ContactsTabFragment.fromSettings || AddLeagueBuddies.fromSettings)
        {
            holder.settingsLayout.setVisibility(View.VISIBLE);
            holder.contactsLayout.setVisibility(View.GONE);
            // A number already in GroupSettings.mobileNumbers shows as joined, whatever its
            // status.
            if (GroupSettings.mobileNumbers.contains(mobno))
            {
                holder.inviteButton.setVisibility(View.GONE);
                holder.invitedButton.setVisibility(View.GONE);
                holder.joinedText.setVisibility(View.VISIBLE);

            }
            else if(item.getStatus().equalsIgnoreCase("0"))
            {
                holder.inviteButton.setVisibility(View.VISIBLE);
                holder.invitedButton.setVisibility(View.GONE);
                holder.joinedText.setVisibility(View.GONE);
                holder.inviteButton.setText("Invite");
                // A number already in inviteNumbers keeps the invite button but relabels it to
                // resend.
                if (GroupSettings.inviteNumbers.contains(mobno))
                {
                    holder.inviteButton.setText("Resend Invite");
                }
            }
            else
            {
                // Any status other than "0" shows the invited marker.
                holder.inviteButton.setVisibility(View.GONE);
                holder.invitedButton.setVisibility(View.VISIBLE);
                holder.joinedText.setVisibility(View.GONE);

            }
            // Attached even when the invite button is hidden. The listener captures this holder,
            // position and item for the request and response.
            holder.inviteButton.setOnClickListener(new InviteClickListener(this,holder,position,item));


        }
        else
        {
            holder.settingsLayout.setVisibility(View.GONE);
            holder.contactsLayout.setVisibility(View.VISIBLE);
            // A row counts as added if its number is in participantNumbers or its status is not
            // "0".
            if (Create_Group.participantNumbers.contains(mobno) || !item.getStatus().equalsIgnoreCase("0"))
            {
                holder.addButton.setVisibility(View.GONE);
                holder.checkImage.setVisibility(View.VISIBLE);

            }
            else
            {
                holder.addButton.setVisibility(View.VISIBLE);
                holder.checkImage.setVisibility(View.GONE);
            }

            holder.addButton.setOnClickListener(new DuplicateCheckClickListener(this,holder,position,item));

            // Tapping the check undoes an add: the button comes back, the status returns to "0"
            // and the matching entry leaves participantList.
            holder.checkImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.addButton.setVisibility(View.VISIBLE);
                    holder.checkImage.setVisibility(View.GONE);
                    items.get(position).setStatus("0");
                    // HashMap equality compares entries, so a new map with the same name and mobno
                    // removes the first equal map that DuplicateResponseListener added.
                    Map<String, String> map = new HashMap<>();
                    map.put("name", item.getName());
                    map.put("mobno", item.getMobileNumber());
                    Create_Group.participantList.remove(map);
                }
            });

        }




    }
    /**
     * Handles an invite tap for one row. It is static and holds the adapter explicitly. It passes
     * itself to the request and both listeners so they can reach the adapter, holder and item.
     */
    static  class  InviteClickListener implements View.OnClickListener
    {
        final BuddyAdapter adapter;
        final BuddyViewHolder holder;
        final int position;
        final ActivityItem item;

        InviteClickListener(BuddyAdapter adapter, BuddyViewHolder holder, int position, ActivityItem item) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.item = item;
        }



        @Override
        public void onClick(View v) {
            // Without a network, no dialog or request is made and only a message is shown.
            if (NetworkUtil.isNetworkAvailable(adapter.context))
            {

                // The dialog stays up until the response or error listener dismisses it.
                final ProgressDialog loading = new ProgressDialog(adapter.context);
                loading.setMessage("Checking Please wait...");
                loading.show();
                // One request queue is shared by all clicks.
                RequestQueue requestQueue = getSharedQueue(adapter.context);

                // InviteRequest supplies the POST body through getParams. The response and error
                // listeners share the dialog so either can close it.
                StringRequest sr = new InviteRequest(this,Request.Method.POST, Config.inviteUrl,new InviteResponseListener(this,loading),new InviteErrorListener(this,loading));
                requestQueue.add(sr);
                // The retry count is negative, so Volley does not retry a failed attempt.
                sr.setRetryPolicy(new DefaultRetryPolicy(
                        0,
                        -1,
                        1.0f));

                sr.setShouldCache(false);
            }
            else
            {
                NetworkUtil.showNoNetworkMessage(adapter.context);
            }

        }
    }
    /**
     * On status "true" the row switches to the invited marker and the item's status becomes "1",
     * the same rule onBindViewHolder applies on the next bind. On any other status, the server's
     * message is shown.
     */
    static  class  InviteResponseListener  implements Response.Listener<String>
    {
        final InviteClickListener clickListener;
        final ProgressDialog dialog;

        InviteResponseListener(InviteClickListener clickListener, ProgressDialog dialog) {
            this.clickListener = clickListener;
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String response) {
            Log.d("ResponseHome",""+response);
            try {
                // The body must be JSON with both status and message. A missing key or a non-JSON
                // body throws, and the catch then just closes the dialog.
                JSONObject jsonObject=new JSONObject(response);
                String status=jsonObject.getString("status");
                String message=jsonObject.getString("message");

                if (status.equalsIgnoreCase("true"))
                {
                    clickListener.holder.inviteButton.setVisibility(View.GONE);
                    clickListener.holder.invitedButton.setVisibility(View.VISIBLE);
                    clickListener.holder.joinedText.setVisibility(View.GONE);
                    clickListener.item.setStatus("1");
                }
                else
                {
                    Toast.makeText(clickListener.adapter.context, ""+message, Toast.LENGTH_LONG).show();

                }
                dialog.dismiss();
            }catch (Exception e)
            {
                dialog.dismiss();
                e.printStackTrace();
            }
        }
    }
    /**
     * A network or server failure closes the dialog and shows the error's text in a long toast.
     * The row is left unchanged.
     */
    static  class   InviteErrorListener  implements Response.ErrorListener
    {
        final InviteClickListener clickListener;
        final ProgressDialog dialog;

        InviteErrorListener(InviteClickListener clickListener, ProgressDialog dialog) {
            this.clickListener = clickListener;
            this.dialog = dialog;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            dialog.dismiss();
            Log.e("error",""+error);
            Toast.makeText(clickListener.adapter.context, ""+error, Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Volley calls getParams when it builds the POST body, so the values are read at send time,
     * not at click time.
     */
    static class   InviteRequest  extends StringRequest
    {
        final InviteClickListener clickListener;

        InviteRequest(InviteClickListener clickListener, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.clickListener = clickListener;
        }
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();


            // groupID comes from AddLeagueBuddies when its settings flag is set, and otherwise
            // from ContactsTabFragment.
            params.put("groupID",AddLeagueBuddies.fromSettings ? AddLeagueBuddies.groupId :ContactsTabFragment.groupId);
            // Example: with leagueId "" and fallbackLeagueId "L1", leagueID is taken from
            // ContactsTabFragment.leagueId. In every other case the adapter's own leagueId is
            // sent, even when it is empty.
            if (clickListener.adapter.leagueId.equals("") && !clickListener.adapter.fallbackLeagueId.equals(""))
            {
                params.put("leagueID",ContactsTabFragment.leagueId);
            }
            else
            {
                params.put("leagueID", clickListener.adapter.leagueId);
            }
            // rider_id is read from stored preferences and defaults to an empty string.
            params.put("rider_id", PrefsHelper.getString("riderID", "", clickListener.adapter.context));
            params.put("participant",clickListener.item.getMobileNumber());
            params.put("departmentID", clickListener.adapter.departmentId);
            // whichapp is the organization string resource of the current context.
            params.put("whichapp",clickListener.adapter.context.getResources().getString(R.string.organization));


            Log.e("Params===", params.toString());

            return params;
        }
    }
    /**
     * Handles an add tap. It first checks the team size limit and shows a dialog if full.
     * Otherwise it posts the contact to checkDuplicateUrl, and the response listener does the
     * actual add.
     */
    static class DuplicateCheckClickListener implements View.OnClickListener
    {
        final BuddyAdapter adapter;
        final   BuddyViewHolder holder;
        final int position;
        final ActivityItem item;

        DuplicateCheckClickListener(BuddyAdapter adapter, BuddyViewHolder holder, int position, ActivityItem item) {
            this.adapter = adapter;
            this.holder = holder;
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // The team is full once the selected contacts reach the team size minus one
            boolean contactsTeamFull = ContactsTabFragment.teamSize!=0 && ContactsTabFragment.teamSize-1==Create_Group.participantList.size();
            // Example: teamSize 5 counts as full when participantList holds exactly 4 entries,
            // since the user is the fifth. A teamSize of 0 skips the check for that source.
            boolean leagueTeamFull = AddLeagueBuddies.teamSize!=0 && AddLeagueBuddies.teamSize-1==Create_Group.participantList.size();
            if (contactsTeamFull || leagueTeamFull)
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(adapter.context);
                // The message quotes the team size from ContactsTabFragment when that source is
                // full, and otherwise from AddLeagueBuddies.
                String message=contactsTeamFull ? "Please note: The maximum size of a team in this league is "+ContactsTabFragment.teamSize+" members":
                        "Please note: The maximum size of a team in this league is "+AddLeagueBuddies.teamSize+" members";
                dialog.setMessage(message);
                // OK only closes the alert; nothing is sent.
                dialog.setPositiveButton("OK", new DialogOkListener(this));
                dialog.create().show();
            }
            else {

                if (NetworkUtil.isNetworkAvailable(adapter.context)) {
                    final ProgressDialog loading = new ProgressDialog(adapter.context);
                    loading.setMessage("Checking Please wait...");

                    loading.show();
                    RequestQueue requestQueue = getSharedQueue(adapter.context);

                    // DuplicateRequest sends the same fields as InviteRequest except groupID.
                    StringRequest sr = new DuplicateRequest(this,Request.Method.POST, Config.checkDuplicateUrl,new DuplicateResponseListener(this,loading),new DuplicateErrorListener(this,loading));
                    requestQueue.add(sr);
                    sr.setRetryPolicy(new DefaultRetryPolicy(
                            0,
                            -1,
                            1.0f));
                    sr.setShouldCache(false);
                } else {
                    NetworkUtil.showNoNetworkMessage(adapter.context);

                }
            }
        }
    }
    static class DialogOkListener implements DialogInterface.OnClickListener
    {
        final DuplicateCheckClickListener clickListener;

        DialogOkListener(DuplicateCheckClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    /**
     * On status "true" the contact is added: the row shows the check, the status becomes "1", and
     * a map with name and mobno is appended to participantList. That is the same shape the
     * check-image tap and NameAdapter remove by equality.
     */
    static  class DuplicateResponseListener  implements Response.Listener<String>
    {
        final DuplicateCheckClickListener clickListener;
        final ProgressDialog dialog;

        DuplicateResponseListener(DuplicateCheckClickListener clickListener, ProgressDialog dialog) {
            this.clickListener = clickListener;
            this.dialog = dialog;
        }

        @Override
        public void onResponse(String response) {
            Log.d("duplicate",""+response);
            try {
                    // A body that is not JSON, or lacks status or message, throws. The catch
                    // closes the dialog without changing the row.
                    JSONObject object=new JSONObject(response);
                    String status=object.getString("status");
                    String message=object.getString("message");


                if (status.equalsIgnoreCase("true")) {
                    clickListener.holder.addButton.setVisibility(View.GONE);
                    clickListener.holder.checkImage.setVisibility(View.VISIBLE);
                    clickListener.item.setStatus("1");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", clickListener.item.getName());
                    map.put("mobno", clickListener.item.getMobileNumber());
                    Create_Group.participantList.add(map);
                } else {
                    Toast.makeText(clickListener.adapter.context, "" + message, Toast.LENGTH_LONG).show();

                }
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                dialog.dismiss();
            }
        }
    }
    /**
     * Failure leaves the row and participantList unchanged. It closes the dialog and shows the
     * error in a long toast.
     */
    static class DuplicateErrorListener implements Response.ErrorListener
    {
        final DuplicateCheckClickListener clickListener;
        final ProgressDialog dialog;

        DuplicateErrorListener(DuplicateCheckClickListener clickListener, ProgressDialog dialog) {
            this.clickListener = clickListener;
            this.dialog = dialog;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e("error",""+error);
            dialog.dismiss();
            Toast.makeText(clickListener.adapter.context, ""+error, Toast.LENGTH_LONG).show();
        }
    }
    static  class  DuplicateRequest extends StringRequest
    {
        final DuplicateCheckClickListener clickListener;

        DuplicateRequest(DuplicateCheckClickListener clickListener, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.clickListener = clickListener;
        }
        @Override
        protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();


            // The leagueID choice matches InviteRequest: ContactsTabFragment.leagueId only when
            // leagueId is empty and fallbackLeagueId is not.
            if (clickListener.adapter.leagueId.equals("") && !clickListener.adapter.fallbackLeagueId.equals(""))
            {
                params.put("leagueID",ContactsTabFragment.leagueId);
            }
            else
            {
                params.put("leagueID", clickListener.adapter.leagueId);
            }
            params.put("rider_id", PrefsHelper.getString("riderID", "", clickListener.adapter.context));
            params.put("participant", clickListener.item.getMobileNumber());
            params.put("departmentID", clickListener.adapter.departmentId);
            params.put("whichapp",clickListener.adapter.context.getResources().getString(R.string.organization));



            Log.e("Params===", params.toString());

            return params;
        }
    }
}
