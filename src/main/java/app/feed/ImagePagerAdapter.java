/*
 * Shows a list of image URLs as full-screen pages in a ViewPager, one page per URL, loading each
 * image with Glide when its page is created.
 */
package app.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> imageUrls;

    /**
     * The list is held by reference and getCount reads its size each time, so changes to it need
     * notifyDataSetChanged.
     */
    public ImagePagerAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object given back is the view returned by instantiateItem, and the cast expects that
        // view's root to be a CardView.
        container.removeView((CardView) object);
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final View view = inflater.inflate(R.layout.adapter_images_fullscreen, container, false);
        ImageView imageView = view.findViewById(R.id.adapter_image_view);

        // Loads the URL at this position, keeping both source and resized image in Glide's disk
        // cache.
        Glide.with(context).load(imageUrls.get(position)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);

        ViewPager vp = (ViewPager) container;
        vp.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its own view, so a view matches only the object it was
        // returned as.
        return view == (CardView) object;
    }
}
