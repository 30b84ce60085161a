/*
 * Shows a bottom sheet listing activities to choose from, passes the choice to the host, then
 * refreshes. onAttach casts the host context to TextCallback before any choice can arrive.
 * setupDialog reads a comma-separated order from the "MyPref" preferences and maps each name to an
 * icon. It puts an "All" row first when more than one activity is listed. It then gives the rows
 * to an ActivityAdapter that calls onActivitySelected on this sheet.
 */
package app.filter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BottomSheetBase;
import app.exercise.ActivityAdapter;
import app.exercise.TextCallback;
import app.util.SessionData;

import com.campus.life.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityPickerSheet extends BottomSheetBase implements ActivityAdapter.OnActivitySelectedListener {


    /**
     * Set in onAttach by casting the host context; a host that does not implement TextCallback
     * makes that cast throw ClassCastException.
     */
    TextCallback modeListener;
     Context context;
     String mode = "";
    /**
     * Activity names in display order, separated by commas; replaced by the four-item default when
     * the stored value is empty.
     */
    String tabsOrder = "";
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

         modeListener =( TextCallback) context;
    }

    /**
     * The picked name goes to the host first, then the inherited refreshData runs.
     */
    @Override
    public void onActivitySelected(String mode) {
        modeListener.onResult(mode);
        HashMap<String, Object> map = new HashMap<>();

        map.put("mode", mode);
       refreshData();

    }



    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Kept in the field so the preference read below uses it; requireContext throws
        // IllegalStateException if the sheet is not attached.
        context = requireContext();

        View contentView = View.inflate(getContext(), R.layout.bottem_activity, null);
        dialog.setContentView(contentView);
        TextView textView = contentView.findViewById(R.id.tv_name);
        textView.setText(R.string.select_activity);
        ImageView imgDown = contentView.findViewById(R.id.img_down);
        imgDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = contentView.findViewById(R.id.rv_activity);
        List<SessionData> data = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
         // A missing key and a stored empty string both give "" here, so both fall through to the
         // default order.
         tabsOrder =pref.getString("tabsOrder","");
        Log.e("Bottom Sheet Fragment",tabsOrder+"");
        // Only an exactly empty string matches; a value of just spaces gives one piece that
        // matches no name and gets icon 0.
        if(tabsOrder.equalsIgnoreCase("")){
            tabsOrder = "Walk,Run,Cycle,Plank";
        }
        // Splits on bare commas and keeps each piece untrimmed as the label, while matching uses a
        // trimmed copy; "Walk, Run" gives labels "Walk" and " Run", both with their icons.
        String[] strings=tabsOrder.split(",");
        for(String s2:strings){

            if(s2.trim().equalsIgnoreCase("Walk")){

                data.add(new SessionData(s2, R.drawable.lined_walk_icon));
            }else if(s2.trim().equalsIgnoreCase("Run")){

                data.add(new SessionData(s2,R.drawable.lined_run_icon));
            }else if(s2.trim().equalsIgnoreCase("Cycle")){

                data.add(new SessionData(s2,R.drawable.lined_cycle_icon));
            }else if(s2.trim().equalsIgnoreCase("Plank")){

                data.add(new SessionData(s2,R.drawable.plank_lined));
            }else if(s2.trim().equalsIgnoreCase("Stair Climbing")){

                data.add(new SessionData(s2,R.drawable.stair_climb_lined));
            }else if(s2.trim().contains("Cube")){

                // Reached for any trimmed name containing "Cube". Unlike the other branches, this
                // check is case-sensitive and matches a substring rather than the whole name.
                data.add(new SessionData(s2,R.drawable.rubiks_cube_lined_icon));
            }else if(s2.trim().equalsIgnoreCase("Push-Ups")){

                data.add(new SessionData(s2,R.drawable.push_ups_lined_icon));
            }else if(s2.trim().equalsIgnoreCase("Surya Namaskar")){

                data.add(new SessionData(s2,R.drawable.surya_namaskara_lined_icon));
            }else if(s2.trim().equalsIgnoreCase("Flat Foot Squat")){

                data.add(new SessionData(s2,R.drawable.squats_lined_icon));
            }else if(s2.trim().equalsIgnoreCase("Steps")){

                data.add(new SessionData(s2,R.drawable.footprints_light));
            }else {
                // unknown activities get no icon
                data.add(new SessionData(s2,0));
            }
        }

        // A single activity gets no "All" row; two or more get it at index 0, so the default order
        // yields five rows: All, Walk, Run, Cycle, Plank.
        if(data.size()>1){
            data.add(0,new SessionData("All", R.drawable.all_list_data));
        }


        // This sheet is passed as the selection listener, which routes row taps to
        // onActivitySelected.
        ActivityAdapter activityAdapter = new ActivityAdapter(data,requireContext(),ActivityPickerSheet.this);
        recyclerView.setAdapter(activityAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

    }

}
