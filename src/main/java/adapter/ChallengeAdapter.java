/*
 * Binds a list of challenge or league items into group cards and lets a user join an open one.
 * onBindViewHolder fills each card from an ActivityItem and the adapter-wide teamSize, userType
 * and filterType strings, and decides whether the card's overflow menu appears. Tapping the card
 * passes the group ID to the ChallengeClickListener. Tapping the menu opens a popup whose join
 * item sends a Volley POST through a queue the adapter creates on first use. A successful join
 * reports back through the same listener with the message "refresh", so the owning screen can
 * reload the list.
 */
package adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.challenge.model2.ActivityItem;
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
import com.campus.life.app.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeAdapter extends RecyclerView.Adapter<ChallengeAdapter.GroupViewHolder> {

    /**
     * Used for inflation, resources, the popup, the progress dialog, toasts and the request queue.
     */
    Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder; the adapter holds the caller's list
     * reference, so changes to it appear only after the caller notifies the adapter.
     */
    public List<ActivityItem> groups;
    ChallengeClickListener listener;
    /**
     * An empty value is the only case in which finished items show their completion message.
     */
    String filterType;
    /**
     * Empty means no capacity is shown in the count; otherwise it is compared as text against each
     * item's participant count.
     */
    String teamSize = "";
    /**
     * The value "1" lets the user open any card but never shows the join menu.
     */
    String userType = "";
    /**
     * Callback to the owning screen; msg is empty for a card tap and "refresh" after a successful
     * join.
     */
    public interface ChallengeClickListener {
        void onGroupAction(String challengeID, String msg);
    }

    int selectedPosition = -1;
    private int defaultPosition = -1;
    /**
     * Stays null until the first join request, then is reused for every later one.
     */
    private RequestQueue joinQueue;


    public ChallengeAdapter(List<ActivityItem> groups, Context context, String type, String teamSize, ChallengeClickListener listener, String userType) {
        this.groups = groups;
        this.context = context;
        this.listener = listener;
        this.filterType = type;
        this.teamSize = teamSize;
        this.userType = userType;

    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without attaching to parent, because the RecyclerView adds the row itself.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.groups_list, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        final ActivityItem item = groups.get(position);
        final String challengeName = item.getChallengeName();
        final String memberCount = item.getParticipantsCount();

        String activity = item.getActivityBase();

        holder.groupName.setText(challengeName);
        // With teamSize "10" and 4 participants the count reads " - (4/10)"; without a team size
        // it reads " - (4)".
        if(!teamSize.equals(""))
        {
            holder.memberCount.setText(" - (" + memberCount + "/" + teamSize + ")");
        }
        else
        {
            holder.memberCount.setText(" - (" + memberCount + ")");
        }
        // Restores the colour captured when the holder was created, because a recycled row may
        // still be red from a full team.
        holder.memberCount.setTextColor(holder.defaultCountColors);
        Log.d("hdhgbfhg", userType+"/"+ item.getSummary());
        // The join menu is offered only to users whose type is not "1", on items whose summary is
        // "open" in any letter case.
        if (!userType.equals("1") && item.getSummary().equalsIgnoreCase("open")) {
            // This is a text comparison: teamSize "5" and a count of "5" mark the team as full,
            // which hides the menu and turns the count red, while "05" against "5" does not match.
            if (teamSize.equals(memberCount)){
                holder.menuButton.setVisibility(View.GONE);
                holder.memberCount.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                holder.menuButton.setVisibility(View.VISIBLE);
            }
        } else {
            holder.menuButton.setVisibility(View.GONE);
        }

        // Shows the upper-cased first character of the name; an empty name makes substring throw.
        String groupinitial = challengeName.substring(0,1);
        holder.groupInitial.setText(groupinitial.toUpperCase());
        // Names are tried in order and the first match wins. The Plank test is case-sensitive and
        // matches any name that contains the word. The Mind base is checked only after every named
        // activity fails.
        if(item.getActivityName().equalsIgnoreCase("Walking")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lined_walk_icon));
        }else if(item.getActivityName().equalsIgnoreCase("Runing")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lined_run_icon));
        }else if(item.getActivityName().equalsIgnoreCase("Cycling")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.lined_cycle_icon));
        }else if(item.getActivityName().contains("Plank")) {
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.plank_lined));
        }else if(item.getActivityName().equalsIgnoreCase("Surya Namaskar")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.surya_namaskara_lined_icon));
        }else if(item.getActivityName().equalsIgnoreCase("Push-Ups")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.push_ups_lined_icon));
        }else if(item.getActivityName().equalsIgnoreCase("Rubik's Cube")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.rubiks_cube_lined_icon));
        }else if(item.getActivityName().equalsIgnoreCase("Flat Foot Squat")){
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.squats_lined_icon));
        } else if (item.getActivityBase().equalsIgnoreCase("Mind")) {
            holder.activityIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.chauka_bara_icon));
        }

        // Completion text appears only on the unfiltered list, for items whose finished flag reads
        // "true". Otherwise it is hidden and cleared, so a recycled row shows nothing stale.
        if(filterType.equalsIgnoreCase("") && item.getIsFinished().equalsIgnoreCase("true")){
            holder.completedText.setVisibility(View.VISIBLE);
            holder.completedText.setText( item.getFinishedMsg());
        }else{
            holder.completedText.setVisibility(View.GONE);
            holder.completedText.setText( "");
        }


        // League cards swap the activity and goal icons for text lines naming the activity and
        // entry type. Other cards restore the icons and clear that text, because rows are reused.
        if(item.getCategory().equalsIgnoreCase("league")){
            holder.activityIcon.setVisibility(View.GONE);
            holder.goalIcon.setVisibility(View.GONE);
            holder.activityText.setText( "Activity : "+item.getActivityName());
            holder.leagueNameText.setVisibility(View.VISIBLE);
            String entryType = "";
            // Leagues with an "open" summary are shown as Open; any other summary is shown as "By
            // Admin".
            if (item.getSummary().equalsIgnoreCase("open")) {
                entryType = "Open";
            } else {
                entryType = "By Admin";
            }
            holder.leagueNameText.setText( "Entry Type : "+entryType);
        }else{
            holder.activityIcon.setVisibility(View.VISIBLE);
            holder.goalIcon.setVisibility(View.VISIBLE);
            holder.leagueNameText.setVisibility(View.GONE);
            holder.activityText.setText("");
        }

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" users can open every card; others can open only cards whose summary is
                // "open".
                if (userType.equals("1") || item.getSummary().equalsIgnoreCase("open")){
                    listener.onGroupAction(item.getGroupID(), "");
                }
            }

        });





        // A new listener on each bind captures this row's holder and item, so a join sends the
        // item shown at bind time.
        holder.menuButton.setOnClickListener(new ShowJoinMenuListener(this, holder, item));
    }




    /**
     * ViewHolder class for a group item
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView groupName;
        TextView groupInitial;
        TextView memberCount;
        TextView activityText;
        TextView completedText;
        ImageView activityIcon;
        ImageView goalIcon;
        TextView leagueNameText;
        LinearLayout card;
        ImageView menuButton;
        /**
         * The count colours as inflated, kept so that binding can undo the red full-team
         * highlight.
         */
        ColorStateList defaultCountColors;

        public GroupViewHolder(View itemView) {
            super(itemView);
            groupInitial = itemView.findViewById(R.id.group);
            groupName = itemView.findViewById(R.id.groupname);
            memberCount = itemView.findViewById(R.id.tv_size);
            // Captured right after lookup, before any binding has changed the colour.
            defaultCountColors = memberCount.getTextColors();
            card = itemView.findViewById(R.id.card);
            activityText = itemView.findViewById(R.id.groupdata);
            completedText = itemView.findViewById(R.id.tv_compl);
            activityIcon = itemView.findViewById(R.id.activityicon);
            goalIcon = itemView.findViewById(R.id.iv_icons_goal);
            leagueNameText = itemView.findViewById(R.id.leaguename);
            menuButton = itemView.findViewById(R.id.iv_menu);
        }
    }

    /**
     * Opens the join popup for one row. It holds the adapter explicitly so that the nested
     * listeners can reach its context, queue and callback.
     */
    class ShowJoinMenuListener implements View.OnClickListener {
        final ChallengeAdapter adapter;
        final GroupViewHolder holder;

        final ActivityItem item;

        ShowJoinMenuListener(ChallengeAdapter adapter, GroupViewHolder holder, ActivityItem item1) {
            this.adapter = adapter;
            this.holder = holder;
            this.item = item1;
        }

        @Override
        public void onClick(View v) {
            // The popup is anchored to the row's menu icon.
            PopupMenu menu = new PopupMenu(adapter.context, holder.menuButton);
            menu.inflate(R.menu.menu_join);

            menu.setOnMenuItemClickListener(new JoinMenuItemListener(this));
            menu.show();
        }

        class JoinMenuItemListener implements PopupMenu.OnMenuItemClickListener {
            final ShowJoinMenuListener showJoinMenuListener;

            JoinMenuItemListener(ShowJoinMenuListener showJoinMenuListener1) {
                this.showJoinMenuListener = showJoinMenuListener1;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Any other menu item is ignored.
                if (item.getItemId() == R.id.join) {
                        // When the device is offline, it shows the offline message and sends no
                        // request.
                        if (NetworkUtil.isOnline(showJoinMenuListener.adapter.context) ) {
                            // Both the response listener and the error listener receive this
                            // dialog, and each one dismisses it.
                            final ProgressDialog dialog = new ProgressDialog(showJoinMenuListener.adapter.context);
                            dialog.setMessage("Please wait...");
                            dialog.show();
                            // Join taps share one request queue per adapter. The request posts to
                            // Config.x1 with the body built in getParams.
                            if (showJoinMenuListener.adapter.joinQueue == null) {
                                showJoinMenuListener.adapter.joinQueue = Volley.newRequestQueue(showJoinMenuListener.adapter.context);
                            }
                            RequestQueue queue = showJoinMenuListener.adapter.joinQueue;
                            StringRequest requestt = new JoinRequest(Request.Method.POST, Config.x1, new JoinResponseListener(dialog), new JoinErrorListener(dialog));

                            queue.add(requestt);
                            requestt.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));
                            // Response caching is turned off for this request.
                            requestt.setShouldCache(false);



                        } else {
                            NetworkUtil.showOfflineMessage(showJoinMenuListener.adapter.context);
                        }
                }

                // Reports the click as not consumed by this listener.
                return false;
            }

                /**
                 * On a network or server error, logs the raw error text, closes the dialog and
                 * shows the same text in a long toast.
                 */
                class JoinErrorListener implements Response.ErrorListener {
                    final ProgressDialog dialog;

                    JoinErrorListener(ProgressDialog dialog) {
                        this.dialog = dialog;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("error", error + "");
                        dialog.dismiss();
                        Toast.makeText(showJoinMenuListener.adapter.context, error + "", Toast.LENGTH_LONG).show();
                    }
                }

                /**
                 * Volley calls getParams when it builds the POST body, so the values are read at
                 * send time rather than when the menu item was tapped.
                 */
                class JoinRequest extends StringRequest {

                    JoinRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
                        super(method, url, listener, errorListener);
                    }

                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<String, String>();
                        // The team ID comes from the item's remark and the event ID from its
                        // subtitle, not from its group ID.
                        params.put("teamID", showJoinMenuListener.item.getRemark());
                        // Rider ID and mobile number are looked up by key through PrefsHelper,
                        // with an empty string passed as the fallback argument.
                        params.put("riderID", PrefsHelper.getString2("riderID","",showJoinMenuListener.adapter.context));
                        params.put("mobileNumber", PrefsHelper.getString2("mobileNumber","",showJoinMenuListener.adapter.context));
                        params.put("eventID", showJoinMenuListener.item.getSubtitle());
                        // Identifies the app by its organization string resource.
                        params.put("whichapp", showJoinMenuListener.adapter.context.getResources().getString(R.string.organization));

                        Log.e("Params===", params.toString());
                        return params;
                    }

                }


                /**
                 * Expects a JSON object with resultStatus and message; getString requires both, so
                 * a missing key lands in the catch.
                 */
                class JoinResponseListener implements Response.Listener<String> {
                    final ProgressDialog dialog;

                    JoinResponseListener(ProgressDialog dialog) {
                        this.dialog = dialog;
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("duplicate", response + "");
                        try {


                            JSONObject jsonObject = new JSONObject(response);
                            String resultStatus = jsonObject.getString("resultStatus");
                            String message = jsonObject.getString("message");

                            Toast toast;
                            // Only a resultStatus of "true", in any letter case, triggers the
                            // refresh callback; in both cases the server's message is shown.
                            if (resultStatus.equalsIgnoreCase("true")){
                                showJoinMenuListener.adapter.listener.onGroupAction(showJoinMenuListener.item.getGroupID(), "refresh");
                                toast = Toast.makeText(showJoinMenuListener.adapter.context, message, Toast.LENGTH_LONG);
                            } else {
                                toast = Toast.makeText(showJoinMenuListener.adapter.context, message + "", Toast.LENGTH_LONG);
                            }
                            toast.show();
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                            dialog.dismiss();
                        }

                    }
                }
        }
    }
}
