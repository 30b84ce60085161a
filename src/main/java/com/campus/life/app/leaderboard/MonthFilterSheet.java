/*
 * A bottom sheet for choosing a month, or a custom date range, for the leaderboard. loadMonths
 * posts to the same filter URL and lists a "Select date" row, an "All" row and each entry of
 * "monthData" in a CityAdapter2, whose clicks come back to onCityClick. A month choice goes to the
 * host's PairActionListener through onSecondAction. The "Select date" row and the calendar icon
 * open showDateRangePicker instead. That dialog keeps the picked dates in startDate and endDate as
 * yyyy-MM-dd, uses isOnOrBefore to keep the end on or after the start, and sends both through
 * onFirstAction.
 */
package com.campus.life.app.leaderboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.filter.PairActionListener;
import app.util.SessionData;

public class MonthFilterSheet extends BottomSheetDialogFragment implements CityAdapter2.OnCityClickListener {
    /**
     * Set in onAttach. The host activity must implement PairActionListener, or the cast throws
     * ClassCastException.
     */
    PairActionListener listener;
    String selectedMonth = "";
    String pendingFilter="";
    Context context;
    String eventId;
    /**
     * Both hold yyyy-MM-dd strings for isOnOrBefore and onFirstAction. They stay empty until a
     * date is picked, and endDate is reset to "" whenever an end date is rejected.
     */
    String startDate="";
    String endDate="";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (PairActionListener) context;
    }

    @Override
    public void onCityClick(String cityName,String date) {
        // The match ignores case. Any other label, including "All", goes straight to the host with
        // its date argument.
        if(cityName.equalsIgnoreCase("Select date")){
            showDateRangePicker();
        }else {
        listener.onSecondAction(cityName,date);}
        // The sheet is dismissed on both paths. The date-range dialog is a separate AlertDialog,
        // so it stays open.
        this.dismiss();
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void setupDialog(Dialog dialog, int i) {
        super.setupDialog(dialog, i);
        final Context hostContext = super.getActivity();
        this.context=hostContext;
        View inflate = View.inflate(super.getContext(), R.layout.bottem_activity, null);
        dialog.setContentView(inflate);
        ((TextView) inflate.findViewById(R.id.tv_name)).setText(R.string.select_month);
        ImageView downarrow= inflate.findViewById(R.id.img_down);
        ImageView datepick= inflate.findViewById(R.id.datepick);
        // Made visible here. CityFilterSheet inflates the same layout but never touches this icon.
        datepick.setVisibility(View.VISIBLE);
        datepick.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        showDateRangePicker();
                    }

                });
        downarrow   .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_activity);
        ProgressBar progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
        final SharedPreferences preferences = hostContext.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // A null event id means getParams sends no challengeID.
        this.eventId = preferences.getString("eventID", null);
        Log.e("Bottom Sheet Fragment", "" + this.pendingFilter);
       loadMonths(this.eventId, progressBar, recyclerView);
    }

    public void loadMonths(final String orgId, final ProgressBar progressBar, final RecyclerView recyclerView) {
        final ArrayList arrayList = new ArrayList();
        // A private queue is created for each call and stopped in both callbacks once the single
        // response arrives. CityFilterSheet uses the shared RequestManager queue instead.
        final RequestQueue requestQueue = Volley.newRequestQueue(this.context);
        progressBar.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, Config.LEADERBOARD_FILTER_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                try {
                    JSONObject object = new JSONObject(response);
                    int i = object.getInt("count");
                    SessionData sessionData = new SessionData();
                    // The label "Select date" is what onCityClick checks to open the date-range
                    // dialog instead of reporting a month.
                    sessionData.setEndTime("Select date");
                    sessionData.setSourceId("Select date");
                    arrayList.add(sessionData);
                    SessionData sessionData3 = new SessionData();
                    // "All" always sits second, after "Select date", even when count is zero.
                    sessionData3.setEndTime("All");
                    sessionData3.setSourceId("All");
                    arrayList.add(sessionData3);
                    if (i > 0) {
                        // For example, a count of 1 with monthData [{"month":"M","monthDate":"D"}]
                        // gives the rows Select date, All, M. The row for M stores D as its source
                        // id.
                        JSONArray jsonArray = object.getJSONArray("monthData");
                        for (int i2 = 0; i2 < jsonArray.length(); i2++) {
                            JSONObject jsonobject=jsonArray.getJSONObject(i2);
                            String string = jsonobject.getString("month");
                            String date = jsonobject.getString("monthDate");
                            SessionData sessionData2 = new SessionData();
                            sessionData2.setEndTime(string);
                            sessionData2.setSourceId(date);
                            arrayList.add(sessionData2);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                    final CityAdapter2 cityAdapter = new CityAdapter2(getActivity(), arrayList, MonthFilterSheet.this);
                    recyclerView.setAdapter(cityAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    cityAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestQueue.stop();
                progressBar.setVisibility(View.GONE);
                // This toast is the only failure message the sheet shows.
                Toast.makeText(context, "Unable to load months", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap hashMap = new HashMap();
                if (orgId != null) {
                    hashMap.put("challengeID", orgId);
                }
                hashMap.put("whichapp", context.getResources().getString(R.string.organization));
                return hashMap;
            }
        };
        requestQueue.add(request);
    }
    /**
     * Both strings are parsed as yyyy-MM-dd, and the result is true when the start is the same day
     * as the end or earlier. A start one day after the end gives false. If either string fails to
     * parse, including an empty endDate, the ParseException is caught and false is returned.
     */
    public static boolean isOnOrBefore(String startDateStr, String endDateStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;

        try {
            Date startDate = dateFormat.parse(startDateStr);
            Date endDate = dateFormat.parse(endDateStr);

            if (startDate.before(endDate) || startDate.equals(endDate)) {
                result = true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    public void showDateRangePicker() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_date_filter, null);
        dialogBuilder.setView(dialogView);

        ImageView imageView = dialogView.findViewById(R.id.close);


        final EditText startDateField = dialogView.findViewById(R.id.startdate);
        final EditText endDateField = dialogView.findViewById(R.id.enddate);

        TextView textView = dialogView.findViewById(R.id.submit);


        AlertDialog alertDialog = dialogBuilder.create();
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default dialog frame.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.setCancelable(true);
        alertDialog.show();



        // Read once when the dialog is built, so both pickers always open on that day, not on a
        // date picked earlier.
        final Calendar calendar = Calendar.getInstance();

        // DatePickerDialog for start date
        startDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog startDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Day and month are zero-padded to two digits. For example, dayOfMonth 5
                        // with month index 2 becomes "05", and after the increment the month
                        // becomes "03". startDate is then year-03-05, while the field shows
                        // 05-03-year.
                        String stringday = (dayOfMonth<10? "0":"")+dayOfMonth, stringmonth;
                        // DatePicker months are zero-based, so they are shifted to 1-12 before
                        // formatting.
                        month++;
                        stringmonth = (month<10? "0":"")+month;
                        startDate =  year+"-"+stringmonth+"-"+stringday ;
                        startDateField.setText(stringday+"-"+stringmonth+"-"+year);
                        // If an end date is already set and the new start falls after it, the end
                        // is cleared so the pair stays ordered.
                        if(!endDateField.getText().toString().isEmpty() && !isOnOrBefore(startDate,endDate)){
                            endDateField.getText().clear();
                            endDate = "";
                            Toast.makeText(context,"Select appropriate date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, year, month, day);
                // No future date can be picked for either end of the range.
                startDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

                startDatePicker.show();
            }
        });

        // DatePickerDialog for end date
        endDateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog endDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // Without a start date the picked end date is dropped, and endDate keeps
                        // its previous value.
                        if(startDateField.getText().toString().isEmpty()){
                            Toast.makeText(context,"Select start date first",Toast.LENGTH_SHORT).show();
                        } else{
                            String stringday = (dayOfMonth<10? "0":"")+dayOfMonth, stringmonth;
                            month++;
                            stringmonth = (month<10? "0":"")+month;
                            endDate =  year+"-"+stringmonth+"-"+stringday ;
                            // The end is shown only if it is not before startDate. Otherwise both
                            // the field and endDate are cleared.
                            if(isOnOrBefore(startDate,endDate)) {
                                endDateField.setText(stringday+"-"+stringmonth+"-"+year);
                            }else{
                                endDateField.getText().clear();
                                endDate = "";
                                Toast.makeText(context,"Select appropriate date", Toast.LENGTH_SHORT).show();
                            }
                        }}

                }, year, month, day);
                endDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

                endDatePicker.show();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While either field is empty, submit does nothing and both dialogs stay open.
                if(startDateField.getText().toString().isEmpty() ||
                         endDateField.getText().toString().trim().isEmpty()){

                }else{
                    // The host receives the yyyy-MM-dd strings, not the dd-MM-yyyy text shown in
                    // the fields.
                    listener.onFirstAction(startDate,endDate);
                    alertDialog.dismiss();
                    // Closes the date dialog and then the sheet.
                    dismiss();
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon only hides the date dialog. startDate and endDate keep whatever
                // values were picked.
                alertDialog.dismiss();
            }
        });

    }
}
