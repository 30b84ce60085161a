/*
 * Shows a bottom sheet listing the players of one team who can fill a given role, and hands the
 * chosen player back to the host activity. setupDialog loads the team's rows with status "1"
 * through loadPlayers, which leaves out the current striker or non-striker for those roles, then
 * removes each player that also has an "OUT" row. Tapping a row calls onPlayerSelected, which
 * forwards the values to the ResultCallback captured in onAttach and closes the sheet. newInstance
 * fills the fields, and they must be set before setupDialog runs.
 */
package app.ui.sheet;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.adapter.PlayerListAdapter;
import app.callbacks.ResultCallback;
import app.cricket.model.StandingsRow;
import app.util.PrefsHelper;

import app.db2.MatchDataStore;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

public class PlayerSelectionSheet extends BottomSheetDialogFragment implements PlayerListAdapter.PlayerClickListener
{




    ResultCallback listener;
    Context context;
    String teamName;
    String playerRole;
    String matchId;
    MatchDataStore dbHelper;
    String eventId;
    String debugText = "";
    ArrayList<StandingsRow> remainingPlayers = new ArrayList<>();

    String strikerName ;
    String nonStrikerName ;

    /**
     * Stores the arguments straight on the new instance; setupDialog and loadPlayers read
     * playerRole, teamName, matchId and the two current batter names, so the sheet must be built
     * through this method.
     */
    public static PlayerSelectionSheet newInstance(Context context,String teamName,String matchId, String role,
                                                   String nonStrikerName,
                                                   String strikerName)
    {
        PlayerSelectionSheet myFragment = new PlayerSelectionSheet();
        myFragment.context = context;
        myFragment.teamName=teamName;
        myFragment.matchId=matchId;
        myFragment.playerRole=role;
        myFragment.nonStrikerName=nonStrikerName;
        myFragment.strikerName=strikerName;
        return myFragment;
    }


    /**
     * The host activity must implement ResultCallback; any other host makes this cast throw
     * ClassCastException.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        listener = (ResultCallback) context;
    }

    /**
     * Passes the adapter's values through unchanged, then dismisses the sheet.
     */
    @Override
    public void onPlayerSelected(String playerKey, String playerName, String role, String valueList)
    {
        listener.onResult(playerKey, playerName, role, valueList);
        dismiss();
    }



    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style)
    {
        super.setupDialog(dialog, style);

        context = getContext();
        View contentView = View.inflate(getActivity(), R.layout.bottem_cricket_activity, null);
        // The store must exist before loadPlayers runs below, since that method queries through
        // it.
        dbHelper=new MatchDataStore(context);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        TextView tvName = contentView.findViewById(R.id.tv_name);
        tvName.setText("Select " + playerRole);

        RecyclerView rvActivity = contentView.findViewById(R.id.rv_activity);
        ProgressBar progressBar = contentView.findViewById(R.id.progress_bar);

        eventId = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("eventID", null);
        Log.e("Bottom Sheet Fragment", "" + debugText);

         remainingPlayers = loadPlayers(teamName, matchId);


        // Same query as in loadPlayers but with status "OUT", scoped by the saved gameID.
        Cursor cursor2 = dbHelper.queryByTeam(matchId, teamName, PrefsHelper.getString2("gameID",
                "",context),"OUT");

        ArrayList<StandingsRow> dbRecodes = new ArrayList<>();
        if (cursor2.getCount() > 0)
        {
            while (cursor2.moveToNext())
            {
                String wins = cursor2.getString(1);
                String matches = cursor2.getString(2);
                StandingsRow playerItem = new StandingsRow();
                playerItem.setMatches(matches);
                playerItem.setWins(wins);
                dbRecodes.add(playerItem);
            }
        }
        cursor2.close();

        // Drop players who are already out
        if (dbRecodes.size() > 0)
        {
            // Compares column 1 of each OUT row with column 1 of each remaining player, trimmed
            // and ignoring case; for remaining rows A, B, C and one OUT row B, the list becomes A,
            // C.
            for (int i = 0; i < dbRecodes.size(); i++)
            {
                for (int j = 0; j < remainingPlayers.size(); j++)
                {
                    if (dbRecodes.get(i).getWins().trim().equalsIgnoreCase(remainingPlayers.get(j).getWins().trim()))
                    {
                        remainingPlayers.remove(j);
                    }
                }
            }

        }


        Log.d("RemainPlayer",""+remainingPlayers.size());


        // The adapter gets this sheet as its click listener, which leads back to onPlayerSelected.
        PlayerListAdapter adapter = new PlayerListAdapter(getContext(),
                remainingPlayers, this);
        rvActivity.setAdapter(adapter);
        rvActivity.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.notifyDataSetChanged();


    }



    /**
     * Builds one StandingsRow per row of the team's status "1" query, with column 1 as wins,
     * column 2 as matches, teamName as losses and the role as draws. For the "striker" role a row
     * whose column 2 equals strikerName is skipped, and for "nonStriker" a row equal to
     * nonStrikerName; both checks ignore case, and other roles keep every row. The name for the
     * given role must be non-null, since it receives the equalsIgnoreCase call.
     */
    public ArrayList<StandingsRow> loadPlayers(String teamName,String matchId)
    {


        Log.e("team:"+teamName,"Match"+matchId);
        Cursor cursor = dbHelper.queryByTeam(matchId, teamName, PrefsHelper.getString2("gameID",
                "",context),"1");

        ArrayList<StandingsRow> playerList = new ArrayList<>();
        Log.d("dbcount",""+cursor.getCount());
        if (cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                String wins = cursor.getString(1);
                String matches = cursor.getString(2);
                StandingsRow playerItem = new StandingsRow();
                playerItem.setMatches(matches);
                playerItem.setWins(wins);
                playerItem.setLosses(teamName);
                playerItem.setDraws(playerRole);


                if((playerRole.equalsIgnoreCase("striker")))
                {

                    if ((strikerName.equalsIgnoreCase(matches)))
                    {
                        continue;
                    }

                }
                else if((playerRole.equalsIgnoreCase("nonStriker")))
                {

                    if ((nonStrikerName.equalsIgnoreCase(matches)))
                    {
                        continue;
                    }

                }

                playerList.add(playerItem);
            }
        }
        // The cursor is closed before returning; an empty result gives an empty list.
        cursor.close();
        return playerList;
    }





}
