/*
 * Lists scheduled matches with team names, optional logos, date, result and, for matches in
 * certain game-over states, both team scores, and supports text search through ScheduleFilter. The
 * adapter keeps two references. matches is what is displayed and is replaced by the filter, while
 * filteredMatches keeps the list given to the constructor and is the filter's source, so clearing
 * the search restores every match. Row clicks and long presses go to the ScheduleActionListener
 * with the match, or with its id and position.
 */
package app.timeline;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.model3.MatchData;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleHolder> implements Filterable {
	ScheduleFilter filter;
	RequestOptions requestOptions=new RequestOptions();
	/**
	 * Public so ScheduleFilter can assign the filtered list; it starts as the same list object as
	 * filteredMatches.
	 */
	public List<MatchData> matches;

	LinearLayout emptyView;
	private Context context;
	private int lastPosition = -1;

	/**
	 * The constructor replaces this empty list, so it holds the caller's full list from then on.
	 */
	List<MatchData> filteredMatches=new ArrayList<MatchData>();

	private ScheduleActionListener listener;

	public ScheduleAdapter(Context context, List<MatchData> matches, ScheduleActionListener listener, LinearLayout emptyView) {
		this.context = context;
		this.matches = matches;
		this.filteredMatches=matches;
		this.listener = listener;
		this.emptyView=emptyView;
	}

	@Override
	public ScheduleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.schedule_layout, parent, false);
		return new ScheduleHolder(view);
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return matches != null ? matches.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public void onBindViewHolder(ScheduleHolder holder, int position) {
		MatchData match = matches.get(position);
		holder.team1Name.setText(match.getTeamName1());
		holder.team2Name.setText(match.getTeamName2());

		// An empty logo string hides the image instead of leaving a blank slot.
		if(!match.getTeamLogo1().isEmpty()){
			Glide.with(context).applyDefaultRequestOptions(requestOptions).load(match.getTeamLogo1()).into(holder.smallImage1);
			holder.smallImage1.setVisibility(View.VISIBLE);
		}else
			holder.smallImage1.setVisibility(View.GONE);
		if(!match.getTeamLogo2().isEmpty()) {
			Glide.with(context).applyDefaultRequestOptions(requestOptions).load(match.getTeamLogo2()).into(holder.smallImage2);
			holder.smallImage2.setVisibility(View.VISIBLE);
		}else holder.smallImage2.setVisibility(View.GONE);

		holder.matchDate.setText(match.getMatchDate());
		holder.matchResult.setText(match.getMatchResult());
		holder.matchName.setText(match.getMatchName());
		if (match.getMatchName().isEmpty()) holder.matchName.setVisibility(View.GONE);
		else holder.matchName.setVisibility(View.VISIBLE);

		// Scores show only when the game-over code is "1" or "3"; any other value, including an
		// empty string, hides both score views.
		if(match.getGameOver().equalsIgnoreCase("1") || match.getGameOver().equalsIgnoreCase("3")) {
			holder.team1ScoreView.setVisibility(View.VISIBLE);
			holder.team2ScoreView.setVisibility(View.VISIBLE);

			String score=match.getTeam1Score();
			// The overs part after "(" is optional. For example "120/4(18.2)" splits into
			// "120/4" and "18.2)", and the text becomes "120/4" followed by " (18.2)" in small
			// green type.
			String[] temp=score.split("\\(");
			// With no "(" the split gives one part, so opt stays empty; any text after a second
			// "(" is dropped.
			String opt=temp.length>1 ? "<small> ("+ temp[1].replaceAll("\\)","")+")</small>" : "";

			// Only the overs part sits inside the green font tag, so the runs and wickets keep the
			// default colour.
			holder.team1ScoreView.setText(Html.fromHtml(temp[0]+"<font color=#049C38>" + opt + " </font>"));

			score=match.getTeam2Score();
			temp=score.split("\\(");
			opt=temp.length>1 ? "<small> ("+ temp[1].replaceAll("\\)","")+")</small>" : "";

			holder.team2ScoreView.setText(Html.fromHtml(temp[0]+"<font color=#049C38>" + opt + " </font>"));
		}else{
			holder.team1ScoreView.setVisibility(View.GONE);
			holder.team2ScoreView.setVisibility(View.GONE);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onMatchClicked(match);
			}
		});

		// The position is captured at bind time, so if rows move without a rebind the long press
		// reports the old position.
		holder.bindLongClick(match.getMatchId(), holder.getAdapterPosition());
	}

	@Override
	public Filter getFilter() {
		if(filter==null){
			// Created once and reused, always filtering the original list kept in filteredMatches.
			filter=new ScheduleFilter(this, filteredMatches, emptyView);
		}

		return filter;
	}

	public interface ScheduleActionListener{
		void onMatchClicked(MatchData match);
		void onMatchLongPressed(String matchId, int position);
	}

	class ScheduleHolder extends RecyclerView.ViewHolder {
		TextView team1Name, team2Name, matchDate, matchResult, matchName, team1ScoreView, team2ScoreView;
		ImageView smallImage1, smallImage2;

		ScheduleHolder(View view) {
			super(view);
			team1Name = view.findViewById(R.id.tv_team1);
			team2Name = view.findViewById(R.id.tv_team2);
			matchDate = view.findViewById(R.id.tv_match_date);
			matchResult =view.findViewById(R.id.tv_match_result);
			team1ScoreView=view.findViewById(R.id.team1Score);
			team2ScoreView=view.findViewById(R.id.team2Score);
			matchName=view.findViewById(R.id.tv_match_name);
			smallImage1=view.findViewById(R.id.smallimg_url);
			smallImage2=view.findViewById(R.id.smallimg_url2);
		}

		public void bindLongClick(final String matchId, final int position){
			itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					listener.onMatchLongPressed(matchId, position);

					// Returning true consumes the long press, so the ordinary click listener does
					// not also fire.
					return true;
				}
			});
		}
	}
}
