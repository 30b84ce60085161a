/*
 * Shared Glide request options that show the same drawable while loading and on error, at high
 * priority, plus a circle-cropped variant for profile pictures; the other fields are aliases of
 * these two instances.
 */
package app.util;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.R;

public class ImageOptions {
    public static RequestOptions options = new RequestOptions()
            .error(R.drawable.ic_user)
            .placeholder(R.drawable.ic_user)
            .priority(Priority.HIGH);

    public static RequestOptions defaultOptions = options;
    public static RequestOptions DEFAULT = options;
    public static RequestOptions requestOptions = options;

    /** Profile pictures: the same fallback, cropped to a circle. */
    public static RequestOptions profileOptions = options.clone().circleCrop();
    public static RequestOptions profile = profileOptions;
    public static RequestOptions circleOptions = profileOptions;
}
