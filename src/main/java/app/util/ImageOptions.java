package app.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

/**
 * Shared Glide options with ic_user as a fallback image; requests load at high priority.
 */
public class ImageOptions {
    public static RequestOptions options = new RequestOptions()
            .q(R.drawable.ic_user)
            .j0(R.drawable.ic_user)
            .priority(Priority.HIGH);
}
