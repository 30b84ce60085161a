/*
 * Displays leagues in a RecyclerView as a logo image loaded with Glide or, when no usable logo
 * address is present, as the league name in a text panel. Each bind may play a scale-in animation
 * and sets a row click that hands the League to the LeagueClickListener. A single RequestOptions
 * object is shared by every load and gets its placeholder image when holders are built.
 */
package app.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import app.model3.League;

import java.util.List;
import java.util.Random;

public class LeagueAdapter extends RecyclerView.Adapter<LeagueAdapter.LeagueHolder> {
	/**
	 * Highest position animated so far; -1 means none, so position 0 animates on its first bind.
	 */
	private int lastPosition = -1;
	RequestOptions requestOptions=new RequestOptions();

	private Context context;
	private List<League>leagues;
	LeagueClickListener listener;

	public LeagueAdapter(Context context, List<League> leagues, final LeagueClickListener listener) {
		this.context = context;
		this.leagues=leagues;
		this.listener=listener;
	}

	@Override
	public LeagueHolder onCreateViewHolder(ViewGroup parent, int viewType){
		View baseView = LayoutInflater.from(context).inflate(R.layout.home_league_layout, parent, false);
		return new LeagueHolder(baseView);
	}

	@Override
	public int getItemCount(){
		return leagues.size();
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	@Override
	public int getItemViewType(int position){
		// Returning the position gives each row its own view type, so a holder is only reused for
		// the same position.
		return position;
	}

	@Override
	public void onBindViewHolder(final LeagueHolder holder, int position){
		final League league = leagues.get(holder.getAdapterPosition());

		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			playEntranceAnimation(holder.itemView, position);
		}

		// A logo string shorter than five characters, such as an empty one, counts as missing, and
		// the name is shown instead.
		if(league.getLogoUrl().length()<5){
			holder.nameLayout.setVisibility(View.VISIBLE);
			holder.nameView.setText(league.getName());
		}else {
			holder.nameLayout.setVisibility(View.GONE);
			Glide.with(context).applyDefaultRequestOptions(requestOptions).load(league.getLogoUrl()).into(holder.logoView);
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeagueClicked(league);
			}
		});
	}

	public class LeagueHolder extends RecyclerView.ViewHolder {
		private TextView nameView;

		ImageView logoView;
		RelativeLayout nameLayout;

		@SuppressLint("CheckResult")
		private LeagueHolder(View baseView){
			super(baseView);

			nameView =baseView.findViewById(R.id.tv_league_name);
			nameLayout =baseView.findViewById(R.id.ll_name);
			logoView =baseView.findViewById(R.id.img_url);

			// Sets the placeholder on the adapter-wide options used by every Glide load; the lint
			// suppression covers ignoring the returned value.
			requestOptions.placeholder(R.drawable.lc_center_logo_1);
		}
	}

	private void playEntranceAnimation(View baseView, int position) {
		// Skip positions that were already animated
		if(position>lastPosition) {
			// Scales from zero to full size around the view centre, with the pivot at half its own
			// width and height.
			ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
			Random random = new Random();
			// nextInt(501) gives 0 to 500 milliseconds, so rows pop in at uneven speeds.
			anim.setDuration(random.nextInt(501));
			baseView.startAnimation(anim);

			lastPosition = position;
		}
	}

	public interface LeagueClickListener{
		void onLeagueClicked(League league);
	}
}
