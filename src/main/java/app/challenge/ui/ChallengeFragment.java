/*
 * Shows a challenge screen with seven category labels: tapping one opens a bottom sheet of that
 * category's challenges, and a search button opens a searchable list of all challenges.
 * loadChallenges posts to the stats endpoint through a static Volley queue, shows the returned
 * hexagon image and fills the shared challenges list. filterByCategory and showSearchDialog only
 * read that list, so before a response arrives the category sheet falls back to a toast and the
 * search list is empty. Confirming a challenge writes the choice into static fields of
 * Create_Group and finishes the host activity, so the result is handed back through that shared
 * static state.
 */
package app.challenge.ui;

import app.util.NetworkUtil;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.exercise.MoreActivitiesAdapter;
import app.models.Challenge;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.MyGroups.Create_Group;
import com.campus.life.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeFragment extends Fragment implements MoreActivitiesAdapter.OnActivityClickListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Master list that loadChallenges fills and both the category sheet and the search dialog read
     * from; it is never cleared, so every successful load appends another batch after the entries
     * already there.
     */
    ArrayList<Challenge> challenges = new ArrayList<>();

    ArrayList<Challenge> pendingChallenges = new ArrayList<>();

    ArrayList<Challenge> filteredChallenges = new ArrayList<>();

    RecyclerView activityList;

    Context context;

    /**
     * One Calendar shared by both date pickers, so whichever date was picked last becomes the
     * starting date shown by the next picker.
     */
    Calendar calendar;

    /**
     * progressCenter belongs to the fragment layout, while bottomProgress is looked up again in
     * each new bottom sheet that onClick builds.
     */
    RelativeLayout progressCenter,bottomProgress;

    TextView cardioText;

    TextView balanceText;

    TextView structureText;

    TextView flexibilityText;

    TextView sportSkillsText;

    TextView strengthText;

    TextView enduranceText;

    ImageView hexagonImage;

    TextView noDataText;

    LinearLayout noDataLayout;

    CardView resultCard;

    TextView footerText;

    /**
     * Rebuilt on every category click; filterByCategory shows or cancels whichever instance
     * onClick created last.
     */
    BottomSheetDialog bottomSheet;

    TextView searchButton;

    /**
     * Reassigned by both filterByCategory and showSearchDialog; the search watcher reads this
     * field on each keystroke, so it filters whichever adapter was assigned most recently.
     */
    MoreActivitiesAdapter adapter;

    /**
     * Static, so all instances of this fragment share one queue; it is built from the application
     * context so it does not hold on to any single activity.
     */
    private static RequestQueue requestQueue;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // context is taken just below and kept for the later dialogs, toasts and network calls,
       // which all assume the fragment is still attached.
       View rootView = inflater.inflate(R.layout.activity_body_fragment, container, false);

        context = getActivity();


        progressCenter = rootView.findViewById(R.id.rl_progress_center);
        cardioText = rootView.findViewById(R.id.tvcardio);
        balanceText = rootView.findViewById(R.id.tvbalance);
        structureText = rootView.findViewById(R.id.tvstructure);
        flexibilityText = rootView.findViewById(R.id.tvflexibility);
        sportSkillsText = rootView.findViewById(R.id.tvsportskills);
        strengthText = rootView.findViewById(R.id.tvstrength);
        enduranceText = rootView.findViewById(R.id.tvendurance);
        hexagonImage = rootView.findViewById(R.id.imagehexagon);
        noDataText = rootView.findViewById(R.id.tv_nodata);
        noDataLayout = rootView.findViewById(R.id.ll_nodata);
        searchButton = rootView.findViewById(R.id.btsearch);
        resultCard = rootView.findViewById(R.id.cardview);
        footerText = rootView.findViewById(R.id.heagonfooter);


        // All seven labels share the fragment's onClick, which tells them apart by view id.
        cardioText.setOnClickListener(this);
        balanceText.setOnClickListener(this);
        structureText.setOnClickListener(this);
        flexibilityText.setOnClickListener(this);
        sportSkillsText.setOnClickListener(this);
        strengthText.setOnClickListener(this);
        enduranceText.setOnClickListener(this);
        calendar = Calendar.getInstance();


        // Starts the first load as soon as the view exists; the progress overlay stays visible
        // until the response, error or offline branch hides it.
        loadChallenges("all");


        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showSearchDialog();

            }
        });





        return rootView;
    }

    @Override
    public void onActivityClick(Challenge item) {


        // These static fields are read outside this fragment; they are set before the form opens,
        // so they already hold this item even if the user closes the form without confirming.
        Create_Group.activityName = item.getFooter();
        Create_Group.activityBased = item.getHeaderImage();


        // A plain Dialog styled with a Holo Light widget style, filled with the set-challenge
        // form.
        final Dialog dialog = new Dialog(context,
                android.R.style.Widget_Holo_Light);

        final LayoutInflater inflater = LayoutInflater.from(context);

        final View dialogView = inflater.inflate(R.layout.set_challenge_layout,
                null);

        final EditText distanceText = dialogView.findViewById(R.id.et_distance);

        final ImageView closeImage = dialogView.findViewById(R.id.close);

        final EditText startDateText = dialogView.findViewById(R.id.et_startdate);

        final EditText endDateText = dialogView.findViewById(R.id.et_enddate);

        final Button setChallenge = dialogView.findViewById(R.id.btset);

        final EditText elevationText = dialogView.findViewById(R.id.et_elevation);

        final TextView activityNameText = dialogView.findViewById(R.id.tvactivity);

        final TextInputLayout targetLayout = dialogView.findViewById(R.id.header);

        activityNameText.setText(Create_Group.activityName);

        dialog.setContentView(dialogView);
        dialog.show();

        // The hint depends on headerImage, compared without regard to case; any value other than
        // the four listed falls through to steps. A TimeBased item whose footer contains "Cube" (a
        // case-sensitive check) gets "Target Attempts" instead of a duration.
        if(item.getHeaderImage().equalsIgnoreCase("TimeBased")){

            distanceText.setHint("Target Duration in Min");

            targetLayout.setHint("Target Duration in Min*");

            if(item.getFooter().contains("Cube")){

                distanceText.setHint("Target Attempts");
                targetLayout.setHint("Target Attempts*");

            }


        }else  if(item.getHeaderImage().equalsIgnoreCase("CountBased")){

            distanceText.setHint("Target Sets");

            targetLayout.setHint("Target Sets*");

        }else  if(item.getHeaderImage().equalsIgnoreCase("Map")){

            distanceText.setHint("Target Distance in Km");
            targetLayout.setHint("Target Distance in Km*");

            // Only the Map type makes the elevation field visible; for the other types it keeps
            // the layout's own visibility.
            elevationText.setVisibility(View.VISIBLE);

        }else  if(item.getHeaderImage().equalsIgnoreCase("Mind")){

            distanceText.setHint("Target Games");

            targetLayout.setHint("Target Games*");

        }else{

            distanceText.setHint("Target Steps");
            targetLayout.setHint("Target Steps*");

        }




        // Both pickers format through this one pattern; for example day 5 with monthOfYear 2 gives
        // text starting "05-03-", because Calendar.MONTH is zero-based and MM prints it plus one.
        final String myFormat = "dd-MM-yyyy";
        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        final DatePickerDialog.OnDateSetListener startDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Writing into the shared calendar lets the end-date picker open at the chosen
                // start date.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);

                startDateText.setText(sdf.format(calendar.getTime()));


            }

        };


        final DatePickerDialog.OnDateSetListener endDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DATE, dayOfMonth);

                endDateText.setText(sdf.format(calendar.getTime()));


            }

        };

        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens at the date held in the shared calendar, which is the current
                // date until a date has been picked.
                new DatePickerDialog(context, startDate, calendar

                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),

                        calendar.get(Calendar.DATE)).show();

            }
        });

        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new DatePickerDialog(context, endDate, calendar

                        .get(Calendar.YEAR), calendar.get(Calendar.MONTH),

                        calendar.get(Calendar.DATE)).show();

            }
        });



        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();

            }
        });





        setChallenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check is for exact empty strings, so whitespace-only input passes; elevation
                // is optional and may stay empty.
                if(distanceText.getText().toString().equals("")||
                        startDateText.getText().toString().equals("")||
                        endDateText.getText().toString().equals("")){


                    Toast.makeText(context,"Please Enter all mandatory fields",Toast.LENGTH_SHORT).show();



                }else {


                    // The flag is set before the values; everything is copied as raw text, dates
                    // in dd-MM-yyyy form.
                    Create_Group.isChallengeSet = true;


                    Create_Group.startDate = startDateText.getText().toString();
                    Create_Group.endDate = endDateText.getText().toString();
                    Create_Group.target = distanceText.getText().toString();
                    Create_Group.elevation = elevationText.getText().toString();


                    // Ends the host activity, leaving Create_Group's static fields as the only
                    // record of the chosen challenge.
                    getActivity().finish();
                }




            }
        });

    }



    /**
     * Only the value "all" adds parsed entries to challenges; any other value still shows the
     * hexagon and result card but leaves the list unchanged. Offline, it shows the no-internet
     * message and makes no request.
     */
    public void loadChallenges( String category){

        if(NetworkUtil.isConnected(context)) {


            if (requestQueue == null) {
                // Created lazily on the first online call and then reused by every later call.
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }

            final StringRequest getStatsRequest = new StringRequest(Request.Method.POST, Config.CHALLENGE_STATS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.e("card_claimed_response",response);
                            JSONObject resultResponse = null;
                            try {



                                resultResponse = new JSONObject(response);

                                // reportStatus is a string compared with "true" ignoring case; any
                                // other value is shown as the no-data text and the result card is
                                // hidden.
                                if(resultResponse.getString("reportStatus").equalsIgnoreCase("true")){


                                    String hexaURL  = resultResponse.getString("pentagon");


                                    // Glide is given the application context here, taken from the
                                    // context saved in onCreateView, so it stays valid after the
                                    // fragment is detached.
                                    Glide.with(context.getApplicationContext())
                                            .load(hexaURL)
                                            .into(hexagonImage);

                                    footerText.setVisibility(View.VISIBLE);
                                    resultCard.setVisibility(View.VISIBLE);

                                    // Each element maps to one Challenge: activityMode becomes the
                                    // footer, activityBased the header image (which
                                    // onActivityClick uses to pick the hints), and category the
                                    // text that filterByCategory matches against.
                                    JSONArray resultArray = resultResponse.getJSONArray("resultStatus");


                                    for (int i = 0; i < resultArray.length(); i++){

                                        JSONObject obj = resultArray.getJSONObject(i);

                                        Challenge challenge = new Challenge();

                                        String activityCategory = obj.getString("category");






                                        if(category.equalsIgnoreCase("all")){

                                            challenge.setFooter(obj.getString("activityMode"));
                                        challenge.setShareLink(obj.getString("image"));
                                        challenge.setSportType(obj.getString("sportType"));
                                        challenge.setChallengeId(obj.getString("challengeID"));
                                        challenge.setBannerText(obj.getString("subImage"));
                                        challenge.setHeaderImage(obj.getString("activityBased"));
                                            challenge.setCategory(obj.getString("category"));
                                            challenges.add(challenge);

                                        }


                                    }








                                }else{


                                    progressCenter.setVisibility(View.GONE);
                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(resultResponse.getString("reportStatus"));
                                    resultCard.setVisibility(View.GONE);




                                }








                            } catch (JSONException e) {
                                // A malformed response or a missing key stops parsing here;
                                // entries added before the failure stay in the list, and the
                                // progress overlay is still hidden below.
                                e.printStackTrace();
                            }

                            // Runs after both the success and failure branches and after a parse
                            // error, so the overlay never stays up once a response arrives.
                            progressCenter.setVisibility(View.GONE);

                        }


                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {




                    // On a network error only the overlay is hidden; the list and the card keep
                    // whatever state they had.
                    progressCenter.setVisibility(View.GONE);


                }
            }) {





                @Override
                protected Map<String, String> getParams() {
                    // The POST carries no form parameters, so the category argument is never sent
                    // to the server.
                    Map<String, String> params = new HashMap<String, String>();

                    Log.e("param",params+"");


                    return params;
                }



            };

            requestQueue.add(getStatsRequest);

            // The policy is set on the same request object the queue already holds, with a timeout
            // of zero and a retry count of -1.
            getStatsRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1 /*Retry count*/, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        }else{

            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressCenter.setVisibility(View.GONE);
            resultCard.setVisibility(View.GONE);


        }




    }


    /**
     * Needs onClick to have set activityList, bottomProgress and bottomSheet first. It keeps
     * challenges whose category contains the given text; the check is case-sensitive, so
     * "strength" matches "strength" but not "Strength". Passing "all" does nothing at all.
     */
    public void  filterByCategory(String category){


        ArrayList<Challenge> challenges1 = new ArrayList<>();

        Log.d("listdata",challenges.toString());
        if(!category.equalsIgnoreCase("all")){

            for(int i= 0 ; i<challenges.size() ; i++){

                Challenge challenge = challenges.get(i);

                String activityCategory = challenge.getCategory();



                if (challenge.getCategory().contains(category)){

                    String activityName = challenge.getFooter();
                    String shareLink = challenge.getShareLink();
                    String sportType = challenge.getSportType();
                    String challengeID = challenge.getChallengeId();
                    String minStreak = challenge.getBannerText();
                    String activityBased = challenge.getHeaderImage();


                    challenges1.add(challenge);

                }




            }


            // A new adapter is built over the matching subset, replacing the adapter field.
            if(challenges1.size()>0) {

                adapter = new MoreActivitiesAdapter(context, challenges1, ChallengeFragment.this);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
                activityList.setLayoutManager(gridLayoutManager);
                activityList.setAdapter(adapter);
                activityList.setNestedScrollingEnabled(false);
                bottomProgress.setVisibility(View.GONE);
                bottomSheet.show();



            }else {

                // With no match, for example before any load has finished, the sheet is cancelled
                // instead of shown and a toast is shown.
                bottomSheet.cancel();
                bottomProgress.setVisibility(View.GONE);
                Toast.makeText(context,"Coming Soon...",Toast.LENGTH_SHORT).show();

            }

        }






    }

    /**
     * Builds a new dialog on each call and lists every loaded challenge; if the list is still
     * empty the dialog opens with no items.
     */
    public void  showSearchDialog(){


        final Dialog dialog = new Dialog(getActivity());


        View view = getActivity().getLayoutInflater().inflate(R.layout.moreactivities_search,null);

        RecyclerView activityRecyclerView= (RecyclerView)view.findViewById(R.id.mRecyclerView);

        RelativeLayout progressBar = view.findViewById(R.id.rl_progress_center);

        EditText searchText = view.findViewById(R.id.et_search);

        dialog.setContentView(view);


        // A copy of the list, so filtering the adapter does not change challenges itself.
        ArrayList<Challenge> challenges1 = new ArrayList<>();

        Log.d("listdata",challenges.toString());

        for(int i= 0 ; i<challenges.size() ; i++){

            Challenge challenge = challenges.get(i);

            String activityCategory = challenge.getCategory();

            String activityName = challenge.getFooter();

            String shareLink = challenge.getShareLink();
            String sportType = challenge.getSportType();
            String challengeID = challenge.getChallengeId();
            String minStreak = challenge.getBannerText();
            String activityBased = challenge.getHeaderImage();


            challenges1.add(challenge);




        }





        adapter = new MoreActivitiesAdapter(context, challenges1, ChallengeFragment.this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1);
        activityRecyclerView.setLayoutManager(gridLayoutManager);
        activityRecyclerView.setAdapter(adapter);
        activityRecyclerView.setNestedScrollingEnabled(false);
        progressBar.setVisibility(View.GONE);


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // The filtering itself is done by the adapter's Filter; nothing is filtered while
                // the master list is empty.
                if (challenges.size() > 0)
                    adapter.getFilter().filter(charSequence);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        dialog.show();


    }


    /**
     * Each tap inflates a new bottom sheet and maps the tapped label to the category key that
     * filterByCategory matches and the sheet's title; a view without a case returns before any
     * filtering, and the sheet is shown only when something matches.
     */
    @Override
    public void onClick(View view) {

         bottomSheet = new BottomSheetDialog(getActivity());

        View view1 = getActivity().getLayoutInflater().inflate(R.layout.bottom_sheet_dialog,null);

        activityList = view1.findViewById(R.id.mRecyclerView);

        bottomProgress = (RelativeLayout)view1.findViewById(R.id.rl_progress_center);

        TextView titleText = (TextView)view1.findViewById(R.id.tv_name);

        bottomSheet.setContentView(view1);


        String ether;

        switch (view.getId()){


            case R.id.tvcardio:

                ether = "cardio";
                titleText.setText("Cardio");
                break;

            case R.id.tvbalance:

                ether = "balance";
                titleText.setText("Balance");
                break;

            case R.id.tvstructure:

                // The key "structure" is paired with the title "Nutrition Consultation", so the
                // text matched and the text shown differ here.
                ether = "structure";
                titleText.setText("Nutrition Consultation");
                break;

            case R.id.tvflexibility:

                ether = "flexibility";
                titleText.setText("Flexibility");
                break;

            case R.id.tvsportskills:

                // The key has a space, so it matches only categories that contain "sports skills"
                // exactly.
                ether = "sports skills";
                titleText.setText("Skills");
                break;

            case R.id.tvstrength:

                ether = "strength";
                titleText.setText("Strength");
                break;

            case R.id.tvendurance:

                ether = "endurance";
                titleText.setText("Endurance");
                break;

            default:

                return;


        }

        filterByCategory(ether);


    }

    @Override
    public void onRefresh() {

        // Reloads with "all", which appends to the existing list rather than replacing it.
        loadChallenges("all");
    }
}
