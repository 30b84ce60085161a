/*
 * Fetches league templates from the server, lets the user narrow them by activity category,
 * activity and month, and hands a chosen template to ConfirmLeague. onCreate reads the rider ID
 * and calls loadData("first"). That call posts the activity, month, rider and organization, turns
 * each returned theme into a GoalItem in xpassList, and on the first load also collects
 * challenges, shields and the category-to-activity map, which buildActivityButtons and
 * buildSubButtons turn into rows of toggle buttons. The activityMode and month fields are shared
 * state: the buttons, adapter callbacks and month dialog set them, and getParams reads them on the
 * next search. Tapping a league rebuilds its achievements and forwards its fields as Intent
 * extras.
 */
package com.campus.life.app.CreateYourLeague;

import app.goals.GoalItem;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for three adapters. ActivityListAdapter reports category or activity picks
 * through onSelectionChanged, LeagueAdapter reports a tapped league through onLeagueSelected, and
 * MonthAdapter reports a month through onMonthSelected.
 */
public class CreateYourLeague extends AppCompatActivity implements ActivityListAdapter.ActivitySelectionListener, LeagueAdapter.OnLeagueClickListener, MonthAdapter.MonthSelectListener {
    Context context;
    TextView noDataView,searchText,monthsView;
    LinearLayout subButtonLayout,activityButtonLayout,createLayout,monthLayout;
    RecyclerView xpassRecycler,activitiesRecycler,categoriesRecycler;
    /**
     * Holds the leagues parsed from "themes". The list is cleared and refilled on each load that
     * has a non-null themes array, and LeagueAdapter filters it.
     */
    ArrayList<GoalItem> xpassList=new ArrayList<>();
    /**
     * Holds one entry per activity name, with its category stored in weight. It is filled only on
     * the "first" load and never cleared.
     */
    ArrayList<GoalItem> activities=new ArrayList<>();
     AlphaAnimation alphaAnimation;
    private Button selectedActivityButton;
    private Button selectedSubButton;
    LeagueAdapter xpassAdapter;
    CardView searchCard;
    /**
     * activityMode is the activity sent as the "activity" parameter, or "All" when empty. month is
     * the month name sent as the "month" parameter, and stays empty until one is picked.
     */
    String activityMode="",selectedActivity="",riderId="",month="";
    /**
     * These values are copied from the last response and forwarded unchanged to ConfirmLeague.
     * customLeague holds the raw flag string.
     */
    String customLeague="",customText="",predefinedText="";
    String pendingFilter = "";
    String pendingCategory = "";
    EditText monthEdit;
    AlertDialog monthDialog;
    ImageView backButton,monthIcon;
    Button searchButton;
    /**
     * Holds the "services" object of the filters as a JSON string, refreshed only when
     * customLeague is "1".
     */
    String servicesJson="";
    ArrayList<String>locations=new ArrayList<>();
    ArrayList<String>functions=new ArrayList<>();
    ArrayList<String>activityNames=new ArrayList<>();
    /**
     * Holds the pool of fallback shield images, used in turn for themes that carry no shieldImage
     * of their own. It is appended only on the "first" load.
     */
    ArrayList<String>shields=new ArrayList<>();
    /**
     * Rebuilt on every league tap from that league's four flag fields.
     */
    ArrayList<String>achievements=new ArrayList<>();
    ArrayList<String>challenges=new ArrayList<>();
    ActivityListAdapter activitiesAdapter;
    /**
     * Created lazily by the first loadData call and reused by every later one.
     */
    RequestQueue requestQueue;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public void onLeagueSelected(GoalItem item) {
        // The field is shared across taps, so it is cleared first. Otherwise the achievements of
        // earlier leagues would pile up.
        achievements.clear();
        // A flag counts as on unless it is "" or "0". loadData stores "0" for a JSON null, but a
        // missing key makes its getString throw. For example, period "1", subtitle "0", progress
        // "2" and icon "" give [e-Certificates, Milestone Cards].
        if (!item.getPeriod().equals("") && !item.getPeriod().equals("0")){
            achievements.add("e-Certificates");
        }
        if (!item.getSubtitle().equals("") && !item.getSubtitle().equals("0")){
            achievements.add("e-Medals");
        }
        if (!item.getProgress().equals("") && !item.getProgress().equals("0")){
            achievements.add("Milestone Cards");
        }
        if (!item.getIcon().equals("") && !item.getIcon().equals("0")){
            achievements.add("Slider Cards");

        }
        Log.d("cha",achievements.size()+"/"+achievements.toString()+"/"+item.getPeriod()+"/"+item.getIcon()+"/"+item.getProgress()+"/"+item.getSubtitle()+"//"+item.getColor());
        // Builds the league name from the stored first name, a space, and the template title. With
        // no stored name it starts with a single space.
        String leagueName=  PrefsHelper.getString2("firstName","",context)+" "+item.getWeight();
        Intent intent=new Intent(context, ConfirmLeague.class);
        intent.putExtra("leaguename",leagueName);
        intent.putExtra("dates",item.getOwner());
        intent.putExtra("activityMode",item.getName());
        intent.putExtra("achievements",achievements);
        // challenges is the first-load list from the response and is the same for every league.
        // The per-league "challenges" string goes under a separate extra below.
        intent.putExtra("challengeslist",challenges);
        intent.putExtra("templateID",item.getSummary());
        intent.putExtra("startDate",item.getTarget());
        intent.putExtra("endDate",item.getReward());
        intent.putExtra("creatorFee",item.getEndDate());
        intent.putExtra("amount",item.getDueDate());
        intent.putExtra("currency",item.getCategory());
        intent.putExtra("challenges",item.getUnit());
        intent.putExtra("leagueTile",item.getRemark());
        intent.putExtra("leagueBanner",item.getSource());
        intent.putExtra("title",item.getWeight());
        intent.putExtra("shield",item.getStatus());
        intent.putExtra("description",item.getReference());
        intent.putExtra("from","create");
        intent.putExtra("customLeague",customLeague);
        // locations, functions and servicesJson are refreshed only when the last response had
        // customLeague "1". Otherwise they keep earlier values or stay empty.
        intent.putExtra("locations",locations);
        intent.putExtra("functions",functions);
        intent.putExtra("services",servicesJson);
        intent.putExtra("customtext",customText);
        intent.putExtra("predifinedtext",predefinedText);
        intent.putExtra("editable",item.getStartDate());
        intent.putExtra("targetunit",item.getNotes());
        intent.putExtra("formatlist",item.getColor());
        intent.putExtra("reward",item.getExtra());
        intent.putExtra("fee",item.getKind());
        intent.putExtra("donation",item.getScope());
        // themeCollection and resultCardCollection are the comma-split lists built in loadData.
        // They are empty when the theme lacked the key or had it as null.
        intent.putStringArrayListExtra("themeCollection", item.getTags());
        intent.putStringArrayListExtra("resultCardCollection", item.getOptions());
        startActivity(intent);

    }

    /**
     * Month names in calendar order. Their index becomes their position in the month dialog.
     */
    String[] months={"January", "February", "March", "April", "May", "June", "July", "August", "September", "October","November", "December"};

    @Override
    public void onMonthSelected(String month) {
        this.month=month;
        monthEdit.setText(month);
        monthDialog.dismiss();

    }
    public void showMonthDialog() {
        // Each call builds a new dialog and overwrites monthDialog, so onMonthSelected always
        // dismisses the one most recently shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_month_filter, null);
        builder.setView(dialogView);

        monthDialog = builder.create();
        monthDialog.setCancelable(true);
        monthDialog.show();
        // getWindow is read after show(). requireNonNull turns a null window into an immediate
        // NullPointerException instead of a failure at setBackgroundDrawable.
        Window window = monthDialog.getWindow();
        Objects.requireNonNull(window);
        // A transparent window background lets the rounded shape of the inflated layout show
        // instead of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        RecyclerView rvMonths = dialogView.findViewById(R.id.rv_month);
        ArrayList<GoalItem> monthList = new ArrayList<>();
        // Each GoalItem carries only a name, which MonthAdapter receives. For example, index 2
        // yields an item named "March".
        for (int i=0;i<months.length;i++){
             GoalItem item=new GoalItem();
             item.setName(months[i]);
             monthList.add(item);
        }
        MonthAdapter adapter = new MonthAdapter(monthList, context, this);

        rvMonths.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        rvMonths.setAdapter(adapter);
        rvMonths.setNestedScrollingEnabled(false);

    }
    /**
     * Holds one entry per activity category, named by the keys of the "activities" object. It is
     * filled only on the "first" load.
     */
    ArrayList<GoalItem> activityTypes=new ArrayList<>();
    /**
     * Lays the category buttons into horizontal rows inside activityButtonLayout, highlights the
     * first one, and ends by building the activity buttons for that first category. Each call
     * appends rows without removing the old ones.
     */
    private void buildActivityButtons() {
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout container = null;
        Button button;
        int itemsInCurrentRow = 0;

        for (int i = 0; i < activityTypes.size(); i++) {
            button = (Button) inflater.inflate(R.layout.single_button_layout, activityButtonLayout, false);
            button.setText(activityTypes.get(i).getName());

            // A new row starts for the first button, after three buttons, or after two when the
            // incoming label has 18 or more characters. For example, "Running", "Cycling",
            // "Swimming", "Walking" give rows of 3 and 1, while a 20-character third label would
            // open a second row after two.
            if (container == null || (itemsInCurrentRow == 2 && button.getText().length() >= 18) || itemsInCurrentRow == 3) {
                container = new LinearLayout(context);
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setPadding(0, 0, 0, 16);
                itemsInCurrentRow = 0;
                activityButtonLayout.addView(container);
            }

            // inflate with attachToRoot false returns an unattached view, so this guard normally
            // does nothing. It keeps addView from throwing if the button already had a parent.
            if (button.getParent() != null) ((ViewGroup) button.getParent()).removeView(button);
            // The first category starts highlighted, and selectedActivityButton records it so the
            // first click elsewhere can reset its colours.
            if (i == 0) {
                button.setBackgroundResource(R.drawable.button1);
                button.setTextColor(Color.WHITE);
                selectedActivityButton = button;
            }
            container.addView(button);
            itemsInCurrentRow++;

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String btnText = ((Button) v).getText().toString();
                    // Rebuilding the sub-buttons also preselects that category's first activity,
                    // resets activityMode to it, and filters the leagues by it.
                    buildSubButtons(btnText);
                    v.setBackgroundResource(R.drawable.button1);
                    Button clicked = (Button) v;
                    clicked.setTextColor(Color.WHITE);

                    // Clicking the already selected button skips the reset, so it stays
                    // highlighted.
                    if (selectedActivityButton != null && selectedActivityButton != v) {
                        selectedActivityButton.setBackgroundResource(R.drawable.button);
                        selectedActivityButton.setTextColor(Color.BLACK);
                    }
                    selectedActivityButton = clicked;
                }
            });

            // Once every category button exists, show the sub-buttons of the first category
            if (i == activityTypes.size() - 1) {
                buildSubButtons(activityTypes.get(0).getName());
            }
        }
    }

    private void buildSubButtons(String title) {
        // Clears the previous category's rows. The local activityNames below shadows the field of
        // the same name, so the list given to ActivityListAdapter is not touched here.
        subButtonLayout.removeAllViews();
        List<String> activityNames = new ArrayList<>();

        for (int i = 0; i < activities.size(); i++) {
            // Activities match their category by the weight field, trimmed and ignoring case.
            if (activities.get(i).getWeight().trim().equalsIgnoreCase(title)) {
                activityNames.add(activities.get(i).getName());
            }
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout container = null;
        Button button;
        int itemsInCurrentRow = 0;
        int count=0;
        String firstactivity = "";
        for (String name : activityNames) {
            button = (Button) inflater.inflate(R.layout.single_button_layout, subButtonLayout, false);
            button.setText(name);
            // A row holds at most four buttons. It also breaks after three when the incoming label
            // has 8 or more characters, and after two when it has 12 or more. For example, "Yoga",
            // "Run", "Walk", "Swim", "Hike" give rows of 4 and 1, and a 12-character third label
            // starts a new row.
            if (container == null
                    || (itemsInCurrentRow == 3 && button.getText().length() >= 8)
                    || itemsInCurrentRow == 4
                    || (itemsInCurrentRow == 2 && button.getText().length() >= 12)) {
                container = new LinearLayout(context);
                container.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                container.setOrientation(LinearLayout.HORIZONTAL);
                container.setPadding(0, 0, 0, 16);
                itemsInCurrentRow = 0;
                subButtonLayout.addView(container);
            }

            if (button.getParent() != null) ((ViewGroup) button.getParent()).removeView(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setBackgroundResource(R.drawable.button1);
                    Button clicked = (Button) v;
                    String btnText = clicked.getText().toString();
                    clicked.setTextColor(Color.WHITE);
                    if (selectedSubButton != null && selectedSubButton != v) {
                        selectedSubButton.setBackgroundResource(R.drawable.button);
                        selectedSubButton.setTextColor(Color.BLACK);
                    }
                    selectedSubButton = clicked;
                    // The picked activity becomes the "activity" parameter of the next search.
                    activityMode = btnText;
                    // Filter the leagues only when some are loaded
                    if (xpassList.size() > 0) {
                        xpassAdapter.getFilter().filter(btnText);

                    }
                }
            });
            // The first button of every rebuild is preselected. This replaces selectedSubButton
            // and overwrites activityMode, so switching category discards the previous activity
            // choice.
            if (count == 0) {
                button.setBackgroundResource(R.drawable.button1);
                button.setTextColor(Color.WHITE);
                selectedSubButton = button;
                firstactivity=activityNames.get(0);
                activityMode=firstactivity;

            }

            container.addView(button);
            itemsInCurrentRow++;
            count++;
            // The leagues are filtered once the last button exists. When the category has no
            // activities the loop never runs, so no filter is applied and activityMode keeps its
            // old value.
            if (count == activityNames.size()) {
                Log.d("firstactivity",firstactivity);
                if (xpassList.size() > 0) {
                    Log.d("firstactivity1",firstactivity);
                    xpassAdapter.getFilter().filter(firstactivity);


                }
            }
        }
    }
    /**
     * Passing "first" also parses challenges, shields and the activity map and builds the buttons.
     * Any other value, such as "second" from the search text, only refreshes the leagues and the
     * custom-league data.
     */
    private void loadData(String filter){
        // When offline, no request is made and only the no-network dialog appears.
        if(NetworkUtil.isOnline(this)){
            final ProgressDialog dialog=new ProgressDialog(context);
            // Set your custom message
            dialog.setMessage("Loading Please wait...");
            // Make it non-cancelable
            dialog.setCancelable(false);
            // Show the dialog
            dialog.show();
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            // This is a POST whose form fields come from getParams, which Volley calls when it
            // builds the body. The request therefore carries activityMode and month as they are at
            // send time, not as they were when loadData was called.
            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.LEAGUE_THEMES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                Log.e("Response_login",""+response);
                                JSONObject jsonObject  = new JSONObject(response);
                                // Only a customLeague of "1" refreshes locations, functions and
                                // servicesJson. Any other value stores the flag but keeps the old
                                // filter values.
                                if (jsonObject.has("customLeague")){
                                    customLeague=jsonObject.getString("customLeague");
                                    if (customLeague.equals("1")){
                                        JSONObject filters=jsonObject.getJSONObject("filters");
                                        locations.clear();
                                        JSONArray arrayLocations=filters.getJSONArray("locations");
                                        for (int i=0;i<arrayLocations.length();i++){
                                            String location=arrayLocations.getString(i);
                                            locations.add(location);

                                        }
                                        functions.clear();
                                        JSONArray arrayfunctions=filters.getJSONArray("functions");
                                        for (int i=0;i<arrayfunctions.length();i++){
                                            String funcs=arrayfunctions.getString(i);
                                            functions.add(funcs);

                                        }
                                        JSONObject arrayServices=filters.getJSONObject("services");
                                        servicesJson=arrayServices.toString();
                                    }
                                }
                                if (jsonObject.has("desclaimerCUS")){
                                    customText=jsonObject.getString("desclaimerCUS");
                                }
                                if (jsonObject.has("desclaimerPUS")){
                                    predefinedText=jsonObject.getString("desclaimerPUS");
                                }
                                // activityIcons is read with getJSONArray, so a response without
                                // it throws and ends in the no-data state of the catch below.
                                JSONArray jsonArrayProfileStats = jsonObject.getJSONArray("activityIcons");


                                // These lists are appended without being cleared, so they are
                                // filled only on the first load.
                                if (filter.equalsIgnoreCase("first")){
                                    JSONArray jsonArray = jsonObject.getJSONArray("challenges");
                                    for (int i=0;i<jsonArray.length();i++){
                                        String challenge=jsonArray.getString(i);
                                        challenges.add(challenge);

                                    }
                                    JSONArray shieldsArray = jsonObject.getJSONArray("shields");
                                    for (int i=0;i<shieldsArray.length();i++){
                                        String shield=shieldsArray.getString(i);
                                        shields.add(shield);

                                    }


                                }
                                Log.d("shieldsize",""+shields.size()+challenges.size());
                                // isNull is true both for a missing "themes" key and for an
                                // explicit null, and both lead to the no-data state.
                                if(!jsonObject.isNull("themes")){
                                    xpassList.clear();
                                    JSONArray jsonArray = jsonObject.getJSONArray("themes");
                                    if(jsonArray.length()>0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            GoalItem goal = new GoalItem();

                                            // A theme gets a date label only when both dates are
                                            // present and non-blank. Otherwise, and when the start
                                            // is the all-zero timestamp, the label is a prompt
                                            // chosen by whether the mode is "Meditation".
                                            if(!jsonObject1.isNull("startDate")&&!jsonObject1.getString("startDate").trim().equalsIgnoreCase("")
                                                    &&!jsonObject1.isNull("endDate")&&!jsonObject1.getString("endDate").trim().equalsIgnoreCase("")){
                                                if (jsonObject1.getString("startDate").trim().equals("0000-00-00 00:00:00")){
                                                    if (jsonObject1.getString("activityMode").trim().equals("Meditation")){
                                                        goal.setOwner("Click on create to schedule your session");
                                                    }else {
                                                        goal.setOwner("Your Choices");
                                                    }
                                                }else {
                                                    // The start is shown as day and short month, and the
                                                    // end as day, short month and year, joined by " to
                                                    // ". A date that fails to parse throws
                                                    // ParseException and ends in the catch below.
                                                    SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                                                    Date dateStart = simpleDateFormat1.parse(jsonObject1.getString("startDate").trim());
                                                    Date DateEnd = simpleDateFormat1.parse(jsonObject1.getString("endDate").trim());
                                                    SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd MMM");
                                                    SimpleDateFormat simpleDateFormat2=new SimpleDateFormat("dd MMM, yyyy");
                                                    String startDate = simpleDateFormat.format(dateStart);
                                                    String endDate=simpleDateFormat2.format(DateEnd);
                                                    goal.setOwner( startDate + " to " + endDate);
                                                    Log.d("date2",startDate + " to " +endDate);
                                                }

                                            }else {
                                                if (jsonObject1.getString("activityMode").trim().equals("Meditation")){
                                                    goal.setOwner("Click on create to schedule your session");
                                                }else {
                                                    goal.setOwner("Your Choices");
                                                }

                                            }
                                            // activityMode takes the mode of the first theme only
                                            // while it is empty. The activity chosen on the buttons
                                            // replaces it and is sent as the "activity" parameter on
                                            // later reloads.
                                            if (activityMode.equalsIgnoreCase("")){
                                                activityMode=jsonObject1.getString("activityMode").trim();
                                            }

                                            // The raw date strings are kept separately from the
                                            // label so ConfirmLeague receives them as startDate
                                            // and endDate.
                                            goal.setTarget(jsonObject1.getString("startDate").trim());
                                            goal.setReward(jsonObject1.getString("endDate").trim());
                                            goal.setWeight(jsonObject1.getString("title").trim());
                                            // format is stored twice, as tag and as color. The
                                            // color copy is what onLeagueSelected forwards as
                                            // "formatlist".
                                            goal.setTag(jsonObject1.getString("format").trim());
                                            goal.setName(jsonObject1.getString("activityMode").trim());
                                            goal.setIconUrl(jsonObject1.getString("target").trim());
                                            goal.setNotes(jsonObject1.getString("targetUnit").trim());
                                            goal.setSummary(jsonObject1.getString("templateID").trim());
                                            goal.setStartDate(jsonObject1.getString("custom").trim());
                                            goal.setColor(jsonObject1.getString("format").trim());
                                            goal.setExtra(jsonObject1.getString("reward").trim());
                                            goal.setKind(jsonObject1.getString("fee").trim());
                                            goal.setScope(jsonObject1.getString("donation").trim());
                                            String shield;

                                            // A non-blank shieldImage wins. Otherwise the pool is
                                            // used in turn by theme index, so with 3 pooled
                                            // shields, themes 0 to 4 get shields 0, 1, 2, 0, 1. An
                                            // empty pool makes the modulo throw
                                            // ArithmeticException, which the catch turns into the
                                            // no-data state.
                                            if (jsonObject1.has("shieldImage")) {
                                                if (jsonObject1.isNull("shieldImage") || jsonObject1.getString("shieldImage").trim().equalsIgnoreCase("")) {
                                                    shield = shields.get(i % shields.size());
                                                } else {
                                                    shield = jsonObject1.getString("shieldImage").trim();
                                                }
                                            } else {
                                                shield = shields.get(i % shields.size());
                                            }

                                            goal.setStatus(shield);

                                            if (jsonObject1.has("description") && !jsonObject1.isNull("description") && !jsonObject1.getString("description").trim().equalsIgnoreCase("")){
                                                goal.setReference(jsonObject1.getString("description").trim());
                                            }else {
                                                goal.setReference("");
                                            }



                                            // The icon comes from the activityIcons entry whose
                                            // activityMode matches, ignoring case and trimming
                                            // only the icon side. If several match, the last wins,
                                            // and with no match the code is left unset.
                                            for (int j=0;j<jsonArrayProfileStats.length();j++) {
                                                JSONObject object = jsonArrayProfileStats.getJSONObject(j);
                                                if (jsonObject1.getString("activityMode").equalsIgnoreCase(object.getString("activityMode").trim())){
                                                    goal.setCode(object.getString("image").trim());
                                                }

                                            }

                                            goal.setCategory(jsonObject1.getString("currency").trim());
                                            goal.setDueDate(jsonObject1.getString("amount").trim());
                                            goal.setEndDate(jsonObject1.getString("creatorFee").trim());
                                            if (!jsonObject1.isNull("challenges")){
                                                goal.setUnit(jsonObject1.getString("challenges").trim());
                                            }else {
                                                goal.setUnit("");
                                            }

                                            // Null achievement flags become "0" so
                                            // onLeagueSelected treats them as off.
                                            if (!jsonObject1.isNull("eCertificate")){
                                                goal.setPeriod(jsonObject1.getString("eCertificate"));
                                            }else {
                                                goal.setPeriod("0");
                                            }
                                            if (!jsonObject1.isNull("eMedal")){
                                                goal.setSubtitle(jsonObject1.getString("eMedal"));
                                            }else {
                                                goal.setSubtitle("0");
                                            }
                                            if (!jsonObject1.isNull("milestoneCard")){
                                                goal.setProgress(jsonObject1.getString("milestoneCard"));
                                            }else {
                                                goal.setProgress("0");
                                            }
                                            if (!jsonObject1.isNull("donationCard")){
                                                goal.setIcon(jsonObject1.getString("donationCard"));
                                            }else {
                                                goal.setIcon("0");
                                            }
                                            if (!jsonObject1.isNull("leagueTile")){
                                                goal.setRemark(jsonObject1.getString("leagueTile"));
                                            }else {
                                                goal.setRemark("");
                                            }
                                            if (!jsonObject1.isNull("leagueBanner")){
                                                goal.setSource(jsonObject1.getString("leagueBanner"));
                                            }else {
                                                goal.setSource("");
                                            }
                                            if (jsonObject1.has("CYOLCardImageLink") && !jsonObject1.isNull("CYOLCardImageLink")) {
                                                goal.setValue(jsonObject1.optString("CYOLCardImageLink", ""));
                                            }
                                            else {
                                                goal.setValue("");
                                            }

                                            ArrayList<String>themes=new ArrayList<>();
                                            if (jsonObject1.has("themeCollection") && !jsonObject1.isNull("themeCollection")) {
                                                String collectionRaw=jsonObject1.getString("themeCollection");
                                                // The collection is split on commas without
                                                // trimming, so "a, b" gives "a" and " b". An empty
                                                // string yields one empty element.
                                                String[]tokens=collectionRaw.split(",");
                                                for (int j=0;j<tokens.length;j++){
                                                    themes.add(tokens[j]);
                                                }

                                            }
                                            goal.setTags(themes);
                                            ArrayList<String>results=new ArrayList<>();
                                            if (jsonObject1.has("resultCardCollection") && !jsonObject1.isNull("resultCardCollection")) {
                                               String resultRaw= jsonObject1.getString("resultCardCollection");
                                                String[]collectionTokens=resultRaw.split(",");
                                                for (int j=0;j<collectionTokens.length;j++){

                                                    results.add(collectionTokens[j]);
                                                }

                                            }
                                            goal.setOptions(results);
                                            xpassList.add(goal);
                                        }
                                        Log.d("xpasssize",""+xpassList.size());
                                        // The adapter and grid manager are rebuilt on every
                                        // successful load, so any filter set on the previous
                                        // adapter is lost until a button or callback filters
                                        // again.
                                        xpassAdapter = new LeagueAdapter(xpassList, context,noDataView,  CreateYourLeague.this);
                                        GridLayoutManager manager = new GridLayoutManager(CreateYourLeague.this, 2);

                                        xpassRecycler.setLayoutManager(manager);
                                        xpassRecycler.setAdapter(xpassAdapter);
                                        xpassRecycler.setNestedScrollingEnabled(false);
                                        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.normalani);
                                        xpassRecycler.setLayoutAnimation(controller);
                                        // On the first load this runs before the category block
                                        // below fills activities and selectedActivity. On later
                                        // loads it sees the values gathered by that first load.
                                        activitiesAdapter=new ActivityListAdapter(activities,context,CreateYourLeague.this,"activities",activityMode,selectedActivity,activityNames);
                                        // Horizontal LayoutManager
                                        LinearLayoutManager layoutManager = new LinearLayoutManager(
                                                context,
                                                LinearLayoutManager.HORIZONTAL,
                                                false
                                        );
                                        activitiesRecycler.setLayoutManager(layoutManager);
                                        activitiesRecycler.setAdapter(activitiesAdapter);
                                        activitiesRecycler.setNestedScrollingEnabled(false);
                                        activitiesAdapter.getFilter().filter(selectedActivity);

                                        // Each key of the activities object is one category. The
                                        // first key returned by the iterator becomes
                                        // selectedActivity, and each array element becomes an
                                        // activity tagged with its category.
                                        if (filter.equalsIgnoreCase("first")){
                                            JSONObject jsonObject1=jsonObject.getJSONObject("activities");
                                            Iterator<String> keys = jsonObject1.keys();

                                            while (keys.hasNext()) {
                                                String category = keys.next();

                                                if (selectedActivity.equalsIgnoreCase("")){
                                                    selectedActivity=category;

                                                }

                                                JSONArray array = jsonObject1.getJSONArray(category);

                                                for (int i = 0; i < array.length(); i++) {
                                                    GoalItem goalItem=new GoalItem();
                                                    goalItem.setName(array.getString(i));
                                                    goalItem.setWeight(category);
                                                    activities.add(goalItem);
                                                }

                                                GoalItem m=new GoalItem();
                                                m.setName(category);
                                                activityTypes.add(m);

                                            }
                                            // Building the buttons ends in buildSubButtons for the
                                            // first category, which sets activityMode to its first
                                            // activity and filters the freshly built league
                                            // adapter.
                                            buildActivityButtons();
                                        }

                                        noDataView.setVisibility(View.GONE);
                                        xpassRecycler.setVisibility(View.VISIBLE);
                                    }
                                    else{
                                        noDataView.setVisibility(View.VISIBLE);
                                        xpassRecycler.setVisibility(View.GONE);
                                        noDataView.setText("No data found");
                                    }

                                }
                                else{
                                    noDataView.setVisibility(View.VISIBLE);
                                    xpassRecycler.setVisibility(View.GONE);
                                    noDataView.setText("No data found");
                                }
                                dialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                                dialog.dismiss();

                                noDataView.setVisibility(View.VISIBLE);
                                xpassRecycler.setVisibility(View.GONE);
                                noDataView.setText("No data found");
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err",""+error.getMessage());
                    Toast.makeText(context, R.string.error_message,Toast.LENGTH_LONG).show();
                    dialog.dismiss();
                    noDataView.setVisibility(View.VISIBLE);
                    xpassRecycler.setVisibility(View.GONE);
                    noDataView.setText("No data found");
                }
            }
            ){
                @Override
                protected Map<String, String> getParams() {
                    // An empty activityMode is sent as "All". month is sent even when empty.
                    String activity=activityMode.equals("")?"All":activityMode;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("activity",activity);
                    params.put("month",month);
                    params.put("riderID",riderId);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("ppppppp",params.toString());
                    return params;
                }
            };
            // The policy is set before the request is queued, so it applies. Caching is turned
            // off so each search fetches fresh data.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0F));

            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);


        }else{
            NetworkUtil.showNoNetworkDialog(this);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_your_league);
        context=CreateYourLeague.this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        subButtonLayout =findViewById(R.id.button_layout1);
        activityButtonLayout =findViewById(R.id.button_layout);
        xpassRecycler =findViewById(R.id.rv_xpass);
        activitiesRecycler =findViewById(R.id.rv_activities);
        monthLayout =findViewById(R.id.ll_month);
        monthEdit =findViewById(R.id.et_month);
        categoriesRecycler =findViewById(R.id.rv_categories);
        createLayout =findViewById(R.id.ll_create);
        noDataView =findViewById(R.id.tv_nodata);
        searchButton=findViewById(R.id.bt_search);
        searchCard=findViewById(R.id.ll_search);
        backButton=findViewById(R.id.iv_back);
        searchText=findViewById(R.id.tv_search);
        monthsView=findViewById(R.id.tv_months);
        monthIcon=findViewById(R.id.iv_month);
        // riderId must be read before loadData, because getParams sends it with the first request.
        riderId= PrefsHelper.getString2("riderID","",this);
        loadData("first");
        alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(5);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 Intent intent=new Intent(context,CreateCustomLeague.class);
                 // Passes the activities list as a single string produced by its toString, not as
                 // a structured extra.
                 intent.putExtra("actarray",activities.toString());
                 startActivity(intent);

            }
        });
        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads with the current activityMode and month without rebuilding the buttons,
                // because only "first" does that.
                loadData("second");

            }
        });
        monthEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthDialog();
            }
        });
        monthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMonthDialog();

            }
        });
    }

    @Override
    public void onSelectionChanged(GoalItem item,String placeHolder, String selectedActivity) {
        Log.d("act",placeHolder+"/"+selectedActivity);
        if (placeHolder.equalsIgnoreCase("category")){
            if (activities.size()>0){
                activitiesAdapter.getFilter().filter(item.getName());
            }
            Log.d("values",item.getName()+"/"+item.getWeight());
        }else if (placeHolder.equalsIgnoreCase("activities")){
            activityMode=selectedActivity;
            if (xpassList.size()>0){
                xpassAdapter.getFilter().filter(selectedActivity);
            }
            Log.d("values",selectedActivity);
        }
    }
}
