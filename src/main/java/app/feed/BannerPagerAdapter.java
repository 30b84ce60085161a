/*
 * Pages banner images in a ViewPager, one page per SessionData entry set through setChallenges,
 * and opens a destination when a page is tapped. instantiateItem reuses the entry's getters for
 * banner data: getDeviceName gives the action type, getLastSyncDate the link, getDate the image
 * URL, getEndTime the event name and getStartTime the event id. openItem turns the type into an
 * Intent. setChallenges must run before the pager calls getCount, since the list starts out null.
 */
package app.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.SessionData;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;
import com.campus.life.app.events.EventsWebViewActivity;
import com.campus.life.app.homeScreenNew.SearchChallenges;
import com.campus.life.app.lcSports.home.SportsMainActivity;
import com.campus.life.app.lcSports.leagues.LeagueMainActivity;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<SessionData> challenges;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast assumes each page root is a CardView.
        container.removeView((CardView) object);
    }

    @Override
    public int getCount() {
        return challenges.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SessionData session = challenges.get(position);
        String native_ad_type = session.getDeviceName();
        String url = session.getLastSyncDate();
        String banner = session.getDate();
        String eventName = session.getEndTime();
        String eventID = session.getStartTime();

        final View view = inflater.inflate(R.layout.adapter_images, container, false);
        ImageView imageView = view.findViewById(R.id.adapter_image_view);

        // Glide loads the banner URL into the page image, keeping both the source and the resized
        // image in its disk cache.
        Glide.with(context).load(banner).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
        // The event name doubles as the image's accessibility description.
        imageView.setContentDescription(eventName);

        // The container is cast to ViewPager, so this adapter only works inside one.
        ViewPager vp = (ViewPager) container;
        vp.addView(view);

        // The listener captures this page's five values, so each page opens its own entry.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(native_ad_type, url, eventName, eventID, banner);
            }
        });

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The same CardView assumption as in destroyItem applies here.
        return view == (CardView) object;
    }

    /**
     * Types match case-insensitively, so Browser and browser both open the link; a type matching
     * none of the branches returns without starting anything.
     */
    public void openItem(String type, String url, String eventName, String eventID, String banner) {
        Intent intent;
        if (type.equalsIgnoreCase("activity")) {
            intent = new Intent(context, SearchChallenges.class);
            intent.putExtra("cname", eventName);


        } else if (type.equalsIgnoreCase("browser")) {
            // This branch starts the activity itself and returns early, so a device with no app
            // for the link only logs the ActivityNotFoundException instead of crashing; the other
            // branches share the startActivity call at the end.
            try {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return;
        } else if (type.equalsIgnoreCase("webview")) {
            // The event id is passed twice, under both departmentID and eventID.
            intent = new Intent(context, EventsWebViewActivity.class);
            intent.putExtra("name", eventName);
            intent.putExtra("webUrl", url);
            intent.putExtra("departmentID", eventID);
            intent.putExtra("eventID", eventID);
        } else if (type.equalsIgnoreCase("league")) {
            intent = new Intent(context, LeagueMainActivity.class);
            intent.putExtra("departmentID", eventID);
            intent.putExtra("name", eventName);
        } else if (type.equalsIgnoreCase("event")) {
            // Unlike the other branches, the event details go into the MyPref preferences rather
            // than Intent extras; apply writes them asynchronously before SportsMainActivity
            // starts.
            SharedPreferences prefs = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("eventID", eventID);
            editor.putString("banner", banner);
            editor.putString("eventName", eventName);
            editor.apply();
            intent = new Intent(context, SportsMainActivity.class);
        } else {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Only the list reference is stored; the pager is not told, so callers must call
     * notifyDataSetChanged after replacing it on an attached pager.
     */
    public void setChallenges(List<SessionData> challenges) {
        this.challenges = challenges;
    }
}
