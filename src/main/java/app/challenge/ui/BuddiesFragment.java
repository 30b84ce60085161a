/*
 * Shows the buddy list for the mobile number kept in preferences. When the view is created, it
 * posts that number and the organization string to the buddies endpoint and fills a one-column
 * RecyclerView from the JSON reply. A blocking progress dialog covers the request and is dismissed
 * on success, on a JSON error and on a network error. Typing in the search box filters the shown
 * list through the adapter's filter once at least one buddy has loaded. The fragment passes itself
 * to each adapter as its BuddyCallback.
 */
package app.challenge.ui;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import adapter.BuddyAdapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.challenge.model2.ActivityItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuddiesFragment extends Fragment implements BuddyAdapter.BuddyCallback {

    Context context;
    RecyclerView recyclerView;
    String  mobileNumber;
    BuddyAdapter adapter;
    CardView cardView;
    EditText searchEdit;
    RelativeLayout progressLayout;

    /**
     * Refilled in place on each successful load and handed to each new adapter; its size also
     * decides whether search typing is forwarded to the filter.
     */
    ArrayList<ActivityItem> buddies=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_lcbuddies, container, false);
        context=getActivity();
        recyclerView = view.findViewById(R.id.recycler_view);
        cardView = view.findViewById(R.id.card_view);
        searchEdit = view.findViewById(R.id.et_search);
        progressLayout = view.findViewById(R.id.rl_progress_center);
        // The stored mobile number becomes the follower parameter of the request.
        mobileNumber = PrefsHelper.getString2("mobileNumber","cykul",context);
        // The request is only queued here and its reply arrives later on Volley's callback, so the
        // view is returned and the search listener attached before the list exists.
        loadBuddies();
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Buddies become non-empty only on the success path, which also creates the
                // adapter, so this check keeps filter calls off a null adapter.
                if (buddies.size() > 0) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    /**
     * When offline, no request is made and the no-connection notice is shown instead. Otherwise a
     * fresh request queue is created for each call, and it is stopped in both the response and the
     * error callback.
     */
    public void loadBuddies(){
        if (NetworkUtil.isConnected(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Loading Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            final com.android.volley.RequestQueue requestQueue = Volley.newRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.buddiesUrl, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The queue serves only this one request, so it is stopped as soon as a reply
                    // arrives.
                    requestQueue.stop();
                    Log.e("card_claimed_response",response);
                    try {
                        JSONObject object=new JSONObject(response);
                        // resultStatus is compared as text, ignoring case. Any other value skips
                        // the list update but still reaches the dismiss calls below.
                        if (object.getString("resultStatus").equalsIgnoreCase("true")){
                            JSONObject jsonObject=object.getJSONObject("reportStatus");
                            JSONArray jsonArray=jsonObject.getJSONArray("AllfollowNumbers");
                            buddies.clear();
                            for (int i=0;i<jsonArray.length();i++){
                                // This runs inside the loop, so the search box is enabled only
                                // when the reply holds at least one buddy.
                                searchEdit.setEnabled(true);
                                JSONObject dataObject=jsonArray.getJSONObject(i);
                                ActivityItem item=new ActivityItem();
                                item.setFirstName(dataObject.getString("firstName"));
                                item.setLastName(dataObject.getString("lastName"));
                                // The display name is the first and last name joined by one space,
                                // so first "A" and last "B" give "A B".
                                item.setName(dataObject.getString("firstName")+" "+dataObject.getString("lastName"));
                                item.setMobileNumber(dataObject.getString("mobileNumber"));
                                item.setStatus("0");
                                // The list is cleared before each load, so entries appear
                                // once.
                                buddies.add(item);
                            }
                            // Each successful load builds a new adapter and layout manager,
                            // replacing the previous adapter along with its filter.
                            adapter=new BuddyAdapter(buddies,context,BuddiesFragment.this,"","","");
                            // A span count of 1 gives a single-column list.
                            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,1);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setAdapter(adapter);
                            recyclerView.setNestedScrollingEnabled(false);
                            adapter.notifyDataSetChanged();
                        }
                        // Reached for both true and other statuses, so the dialog and the centered
                        // progress layout go away either way.
                        progressDialog.dismiss();
                        progressLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On a JSON parse error only the dialog is dismissed, and progressLayout
                        // keeps its current visibility.
                        progressDialog.dismiss();
                    }
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    requestQueue.stop();
                    // On a network error the list and the progress layout are left as they were.
                    progressDialog.dismiss();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("follower",mobileNumber);
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.e("param",""+params);

                    return params;
                }
            };

            // The default retry policy is set before the request is queued.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy());
            requestQueue.add(stringRequest);
        } else {
            NetworkUtil.showNoConnection(context);
        }
    }
}
