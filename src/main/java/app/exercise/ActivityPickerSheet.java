/*
 * Builds a bottom-sheet dialog that lets the user pick an activity from a list whose order comes
 * from the "tabsOrder" string saved in the "MyPref" shared preferences. setupDialog inflates the
 * layout, turns the comma-separated order into SessionData items paired with icon drawables, and
 * hands them to an ActivityAdapter with this sheet as the listener. When a row is tapped,
 * onActivitySelected passes the chosen name to the host captured in onAttach, then calls p2(). The
 * attaching context must implement TextCallback, because onAttach casts it.
 */
package app.exercise;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.campus.life.app.R;

import app.util.SessionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ActivityPickerSheet extends BottomSheetDialogFragment implements ActivityAdapter.OnActivitySelectedListener {
    TextCallback host;
    String mode = "",tabsOrder="";
    Context activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the attaching context does not implement TextCallback;
        // onActivitySelected relies on this field being set before any row can be tapped.
        host = (TextCallback) context;
    }

    @Override
    public void onActivitySelected(String name) {
        // The name is the raw token from tabsOrder, not trimmed, so it carries any spaces that
        // surround the commas in the stored string.
        host.onResult(name);
        Map<String, String> params = new HashMap<>();
        params.put("mode", name);
        dismiss();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        activity = getActivity();
        View innerView = View.inflate(getContext(), R.layout.record_bottem_activity, null);
        dialog.setContentView(innerView);
        dialog.setCanceledOnTouchOutside(true);
        Objects.requireNonNull(getActivity()).getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        RecyclerView mRecyclerView = innerView.findViewById(R.id.rv_activity);
        TextView title = innerView.findViewById(R.id.tv_name);
        title.setText(R.string.select_activity);
        ImageView arrow = innerView.findViewById(R.id.img_down);
        arrow.setVisibility(View.GONE);
        List<SessionData> activities = new ArrayList<>();
        SharedPreferences preferences = activity.getSharedPreferences("MyPref", activity.MODE_PRIVATE);
        tabsOrder=preferences.getString("tabsOrder","");
        Log.e("Bottom Sheet Fragment",tabsOrder+"");
        // An empty or missing preference falls back to a fixed four-item order, so the list is
        // never empty on first use.
        if(tabsOrder.equalsIgnoreCase("")){
            tabsOrder="Walk,Run,Cycle,Plank";
        }
        // Tokens are compared after trim but stored as split; for example "Walk, Run" yields
        // "Walk" and " Run", both matched to their icons, with " Run" shown and returned including
        // its leading space.
        String arr[]=tabsOrder.split(",");
        for(String s:arr) {
            if (s.trim().equalsIgnoreCase("Walk")) {
                activities.add(new SessionData(s, R.drawable.lined_walk_icon));
            } else if (s.trim().equalsIgnoreCase("Run")) {
                activities.add(new SessionData(s, R.drawable.lined_run_icon));
            } else if (s.trim().equalsIgnoreCase("Cycle")) {
                activities.add(new SessionData(s, R.drawable.lined_cycle_icon));
            }else if(s.trim().equalsIgnoreCase("Step")||s.trim().equalsIgnoreCase("Steps")){
                activities.add(new SessionData(s,R.drawable.footprints_light));
            }else if (s.trim().equalsIgnoreCase("Plank")) {
                activities.add(new SessionData(s, R.drawable.plank_lined));
            } else if (s.trim().equalsIgnoreCase("Stair Climbing")) {
                activities.add(new SessionData(s, R.drawable.stair_climb_lined));
            }else if(s.trim().contains("Cube")) {
                activities.add(new SessionData(s, R.drawable.rubiks_cube_lined_icon));
            }else if (s.trim().equalsIgnoreCase("Push-Ups")) {
                activities.add(new SessionData(s, R.drawable.push_ups_lined_icon));
            } else if (s.trim().equalsIgnoreCase("Surya Namaskar")) {
                activities.add(new SessionData(s, R.drawable.surya_namaskara_lined_icon));
            } else if (s.trim().equalsIgnoreCase("Flat Foot Squat")) {
                activities.add(new SessionData(s, R.drawable.squats_lined_icon));
            } else if(s.trim().equalsIgnoreCase("More")){
                activities.add(new SessionData(s, R.drawable.icon_more_));
            }else if(s.trim().equalsIgnoreCase("post")){
                activities.add(new SessionData(s, R.drawable.post_it));
            }else if (s.trim().equalsIgnoreCase("Yoga")) {
                activities.add(new SessionData(s, R.drawable.yoga));
            } else if (s.trim().equalsIgnoreCase("Gym")) {
                activities.add(new SessionData(s, R.drawable.gym));
            } else if (s.trim().equalsIgnoreCase("Flight")) {
                activities.add(new SessionData(s, R.drawable.flight));
            } else if (s.trim().equalsIgnoreCase("Communte")) {
                activities.add(new SessionData(s, R.drawable.communte));
            } else {
                activities.add(new SessionData(s, R.drawable.leader_activity_icon));
            }
        }
        ActivityAdapter adapter= new ActivityAdapter(activities,getActivity(),ActivityPickerSheet.this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
