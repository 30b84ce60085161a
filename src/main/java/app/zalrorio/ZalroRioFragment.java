/*
 * Shows a list of MatchScoreData rows in a RecyclerView. onCreateView inflates live_commentary,
 * reads matchID, eventID and type from the arguments and riderID from preferences, finds its
 * views, and then calls loadMatches. loadMatches points the static liveMatches field at the static
 * LiveScoreActivity.allBalls list. A non-empty list is shown through a ScorecardAdapter, and an
 * empty one hides the main layout and shows the no-data text. Pull to refresh only stops the
 * spinner and reloads nothing.
 */
package app.zalrorio;

import app.model.MatchScoreData;
import app.timeline.ScorecardAdapter;
import app.util.PrefsHelper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.campus.life.app.lcSports.leagues.lcscorer.activities.LiveScoreActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ZalroRioFragment extends Fragment {
    /**
     * Static, so every instance shares it. onCreateView first sets it to an empty list, and
     * loadMatches then makes it the same list object as LiveScoreActivity.allBalls.
     */
    public static ArrayList<MatchScoreData> liveMatches;
    ScorecardAdapter commentaryAdapter;
    String id;
    String matchId;
    ArrayList<MatchScoreData> commentaries;
    Context context;
    LinearLayout noDataLayout;
    LinearLayout mainLayout;
    LinearLayout llProgress;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    String type;

    TextView team2ScoreText;
    String riderId;
    TextView team1NameText;
    TextView resultText;
    TextView team2NameText;
    TextView noDataText;
    TextView team1ScoreText;
    ArrayList<MatchScoreData> filteredCommentaries;
    /**
     * Built with new; loadMatches reads allBalls through the class rather than through this
     * instance.
     */
    LiveScoreActivity scoreActivity = new LiveScoreActivity();

    /**
     * Each element is read with getString, and an element that throws JSONException is logged and
     * skipped. A three-element array with one failing element gives two strings, and a null array
     * gives an empty list.
     */
    public static ArrayList<String> jsonArrayToList(JSONArray jSONArray) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                try {
                    arrayList.add(jSONArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return arrayList;
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View view = layoutInflater.inflate(com.campus.life.app.R.layout.live_commentary, viewGroup, false);
        this.context = getActivity();
        this.commentaries = new ArrayList<>();
        this.filteredCommentaries = new ArrayList<>();
        liveMatches = new ArrayList<>();
        // getArguments() returns null when the fragment was created without a Bundle, and these
        // three reads would then throw.
        this.matchId = getArguments().getString("matchID");
        this.id = getArguments().getString("eventID");
        this.type = getArguments().getString("type");
        this.riderId = PrefsHelper.getString2("riderID", "cykul", getActivity());
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.campus.life.app.R.id.simpleSwipeRefreshLayout);
        // Sets the pull distance that starts a refresh to 500.
        this.swipeRefreshLayout.setDistanceToTriggerSync(500);

        this.recyclerView = (RecyclerView) view.findViewById(com.campus.life.app.R.id.recyclerview);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        this.team1NameText = (TextView) view.findViewById(com.campus.life.app.R.id.team1);
        this.team2NameText = (TextView) view.findViewById(com.campus.life.app.R.id.team2);
        this.team1ScoreText = (TextView) view.findViewById(com.campus.life.app.R.id.team1_score);
        this.team2ScoreText = (TextView) view.findViewById(com.campus.life.app.R.id.team2_score);
        this.resultText = (TextView) view.findViewById(com.campus.life.app.R.id.result);
        this.llProgress = (LinearLayout) view.findViewById(com.campus.life.app.R.id.rl_progress_center);
        this.noDataLayout = (LinearLayout) view.findViewById(com.campus.life.app.R.id.ll_nodata);
        this.mainLayout = (LinearLayout) view.findViewById(com.campus.life.app.R.id.main_layout);
        this.noDataText = (TextView) view.findViewById(com.campus.life.app.R.id.tv_nodata);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
            public void onRefresh() {
                // Only clears the spinner. The list is loaded only by loadMatches, which
                // onCreateView calls.
                ZalroRioFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        // Must come after every findViewById above, because the posted runnable writes to
        // noDataLayout, mainLayout, llProgress, recyclerView and noDataText.
        loadMatches();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean flag) {
        super.setUserVisibleHint(flag);
        Log.d("livecommenteryfragment", "" + flag);
    }

    public void loadMatches() {
        // Needs an attached activity, since getActivity() is dereferenced. When onCreateView calls
        // this on the UI thread, runOnUiThread runs the runnable at once instead of queueing it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                    LiveScoreActivity liveScoreActivity = scoreActivity;
                    // This assigns a reference, so liveMatches and the adapter below share the
                    // list object held in allBalls.
                    ZalroRioFragment.liveMatches = LiveScoreActivity.allBalls;
                    Log.d("Livedatalength", "" + ZalroRioFragment.liveMatches.size());
                    if (ZalroRioFragment.liveMatches.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        // A new adapter is created on each call and set on the RecyclerView,
                        // replacing any earlier one.
                        commentaryAdapter = new ScorecardAdapter(context, liveMatches);
                        recyclerView.setAdapter(commentaryAdapter);
                        commentaryAdapter.notifyDataSetChanged();
                        llProgress.setVisibility(View.GONE);
                        return;
                    }
                    // For an empty list the main layout is hidden and the R.string.internet
                    // message is shown. The progress view is hidden on both branches.
                    mainLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    noDataText.setText(com.campus.life.app.R.string.internet);
                    llProgress.setVisibility(View.GONE);
            }
        });
    }
}
