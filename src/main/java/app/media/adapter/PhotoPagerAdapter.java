/*
 * Pages through post media full screen in a ViewPager, one zoomable PhotoView per page. setItems
 * swaps the list and redraws; until it is called the pager has no pages. Each page inflates its
 * layout in instantiateItem, adds it to the container and returns the view itself as the page key.
 * isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package app.media.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;
import com.github.chrisbanes.photoview.PhotoView;

import app.model2.MatchDetails;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter
{
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setItems supplies the list.
     */
    private ArrayList<MatchDetails> items= new ArrayList<MatchDetails>();
    /**
     * Loads are cached on disk in both source and transformed forms and fitted inside the view.
     * One drawable serves as both placeholder and error image.
     */
    com.bumptech.glide.request.RequestOptions imageOptions = new com.bumptech.glide.request.RequestOptions().error(2131232069).placeholder(2131232069).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL).dontTransform().fitCenter();

    public PhotoPagerAdapter(Context context)
    {
        this.context = context;
    }

    public void setItems(ArrayList<MatchDetails> items)
    {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View v, Object o) {
        return v == o;
    }

    // Reads the current and maximum scale; the values are not used further.
    private static void checkScale(final PhotoView imageView, float scaleFactor, float focusX, float focusY) {
        float currentScale = imageView.getScale();
        float maxScale = imageView.getMaximumScale();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.media_item, container, false);
        final PhotoView photoView = view.findViewById(R.id.imageView);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Zoom is limited to between 1x and 3x, with 2x as the middle step.
        photoView.setMinimumScale(1.0f);
        photoView.setMediumScale(2.0f);
        photoView.setMaximumScale(3.0f);
        photoView.setOnScaleChangeListener((scaleFactor, focusX, focusY) -> {
            checkScale(photoView, scaleFactor, focusX, focusY);
        });

        MatchDetails match=items.get(position);
        String imageUrl="";
        // Videos show their preview image from getPlayerName(), and every other item loads the URL
        // in getRole(). The id is compared without trimming, so only "video" with no surrounding
        // spaces, in any case, matches.
        if(match.getPlayerId().equalsIgnoreCase("video"))
            imageUrl=match.getPlayerName();
        else
            imageUrl=match.getRole();
        Glide.with(context).load(imageUrl).apply(imageOptions).into(photoView);

        // The page must be added to the container before it is returned, or the pager would hold a
        // key with no visible view.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
