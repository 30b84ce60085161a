/*
 * Binds each StarItem in the list to a timeline card showing its text fields, a background image,
 * a logo, like and unlike icons, and comment, likers and share actions. Like taps go to the
 * LikeListener along with the row's views, so the caller updates them. Comment and likers taps
 * open other activities. Share opens ShareTagActivity when the "disableShare" preference is "1".
 * Otherwise, if media permissions are held, it renders the card to a bitmap, saves it as a PNG and
 * opens a send chooser. Without those permissions it only requests them, so the user has to tap
 * share again.
 */
package app.feed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.campus.life.app.R;
import com.campus.life.app.myActivities.CommentActivity;
import com.campus.life.app.myActivities.LikedNameActivity;
import com.campus.life.app.myActivities.ShareTagActivity;
import starlist.StarItem;
import app.util.PrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The context is used for inflation, Glide and starting activities. requestMediaPermission casts
 * it to Activity, so sharing only works when the adapter is built with an Activity.
 */
public class StarTimelineAdapter extends RecyclerView.Adapter<StarTimelineAdapter.TimelineViewHolder> {

    private Context context;
    /**
     * Kept by reference, so binding and getItemCount see the caller's later changes once the
     * caller notifies the adapter.
     */
    private List<StarItem> items;
    /**
     * Shows ic_user1 when a logo load fails. It is applied only to the logo image, not to the card
     * background.
     */
    RequestOptions placeholderOptions = new RequestOptions()
            .error(R.drawable.ic_user1);
    /**
     * Not null-checked: it must be non-null whenever a like or unlike icon can be tapped.
     */
    LikeListener likeListener;
    public boolean enabled = true;

    public StarTimelineAdapter(Context context, List<StarItem> items, LikeListener likeListener) {
        this.context = context;
        this.items = items;
        this.likeListener = likeListener;
    }

    @Override
    public StarTimelineAdapter.TimelineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing the parent
        // still gives the card its layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.card_star_timeline, parent, false);
        return new StarTimelineAdapter.TimelineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(StarTimelineAdapter.TimelineViewHolder holder, int position) {

        // Final so the click listeners created below can capture it.
        final StarItem item = items.get(position);
        holder.dateText.setText(item.getDate());
        holder.firstNameText.setText(item.getFirstName());
        holder.lastNameText.setText(item.getLastName());
        holder.leagueNameText.setText(item.getLeagueName());
        holder.distanceText.setText(item.getStarDistance());
        holder.avgSpeedText.setText(item.getAvgSpeed());
        holder.elapsedTimeText.setText(item.getStarTime());


        // getPhotoUrl() must be non-null, or trim() throws. The trimmed value is also the tag
        // compared in the Glide callback.
        String roundURL = item.getPhotoUrl().trim();

        // Glide delivers the image asynchronously into this custom target, and the loaded drawable
        // becomes the card's background instead of filling an ImageView. The view is tagged with
        // the URL so a late load for an earlier row is ignored.
        holder.mainView.setTag(roundURL);
        Glide.with(context).load(roundURL).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {

                if (!roundURL.equals(holder.mainView.getTag())) {
                    return;
                }
                holder.mainView.setBackground(resource);
            }
        });

        String rndImageURL = item.getLogoUrl().trim();
        // Goes into the ImageView normally, so Glide cancels an earlier request on a recycled
        // holder.
        Glide.with(context).load(rndImageURL).apply(placeholderOptions).into(holder.winnerImage);
        holder.likeCountText.setText(item.getLikeCount());
        holder.commentCountText.setText(item.getCommentCount());

        // Captured by the share, comment and likers listeners, so each button acts on the item
        // bound at that moment.
        final String activityId = item.getActivityId();
        item.isLiked();

        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PrefsHelper.getString2("disableShare", "0", context).equalsIgnoreCase("1")) {
                    Intent intentShareScreen = new Intent(context, ShareTagActivity.class);
                    intentShareScreen.putExtra("id", activityId);
                    intentShareScreen.putExtra("eventID", "");
                    context.startActivity(intentShareScreen);
                } else {
                    // The timestamp has one-second resolution. Two shares within the same second
                    // produce the same file name, and the second write replaces the first file.
                    SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                    Date date = new Date();
                    String dateString = fmt.format(date);
                    // When permission is missing, this tap only raises the system request; nothing
                    // is captured or shared until the user taps again.
                    if (!hasMediaPermission()) {
                        requestMediaPermission();
                    } else {
                        // The whole card layout is captured at its current measured size,
                        // including whatever background Glide has set.
                        shareBitmap = captureView(holder.cardLayout);
                        String fileName = "share_" + dateString + ".png";
                        if (shareBitmap != null) {
                            saveBitmap(shareBitmap, fileName);
                        }
                    }
                }
            }
        });

        // The tint is set again on every bind, so recycled holders always show it.
        holder.likeImage.setColorFilter(context.getResources().getColor(R.color.colorDarkLight));
        // Only "1" (after trimming) counts as liked and shows the unlike icon. Any other value,
        // including an empty string, shows the like icon.
        if (item.getMyLike().trim().equals("1")) {
            holder.likeImage.setVisibility(View.GONE);
            holder.unlikeImage.setVisibility(View.VISIBLE);
        } else {
            holder.likeImage.setVisibility(View.VISIBLE);
            holder.unlikeImage.setVisibility(View.GONE);
        }

        holder.likeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both icons and the count view are passed so the listener can flip them after its
                // request. The position is the one from this bind.
                likeListener.onLikeAction(item, "like", holder.likeImage, holder.unlikeImage, holder.likeCountText, position);
            }
        });
        holder.unlikeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                likeListener.onLikeAction(item, "unlike", holder.likeImage, holder.unlikeImage, holder.likeCountText, position);
            }
        });

        holder.commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentActivity.class);
                intent.putExtra("activityID", activityId);
                intent.putExtra("challengeID", "");
                context.startActivity(intent);
            }
        });
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity id is stored in preferences, and no extra is added to the intent.
                PrefsHelper.putString("activityID", activityId, context);
                Intent intent = new Intent(context, LikedNameActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    public class TimelineViewHolder extends RecyclerView.ViewHolder {
        String riderId;
        TextView dateText, firstNameText, lastNameText, leagueNameText, distanceText, avgSpeedText, elapsedTimeText, likeCountText, commentCountText;
        LinearLayout shareButton, mainView, likeLayout, commentButton;
        ImageView winnerImage;
        ImageView likeImage, unlikeImage;
        RelativeLayout cardLayout;

        public TimelineViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(R.id.date);
            firstNameText = (TextView) v.findViewById(R.id.firstname);
            lastNameText = (TextView) v.findViewById(R.id.lastname);
            leagueNameText = (TextView) v.findViewById(R.id.leaguename);
            distanceText = (TextView) v.findViewById(R.id.stardistance);
            avgSpeedText = (TextView) v.findViewById(R.id.star_avgspeed);
            elapsedTimeText = (TextView) v.findViewById(R.id.stareltime);
            winnerImage = (ImageView) v.findViewById(R.id.winner_img);
            shareButton = (LinearLayout) v.findViewById(R.id.ll_share);
            mainView = (LinearLayout) v.findViewById(R.id.main_view);
            likeImage = (ImageView) v.findViewById(R.id.img_like);
            unlikeImage = (ImageView) v.findViewById(R.id.img_un_like);
            likeLayout = (LinearLayout) v.findViewById(R.id.linear_like);
            likeCountText = (TextView) v.findViewById(R.id.tv_like_count);
            commentButton = (LinearLayout) v.findViewById(R.id.ll_comment);
            commentCountText = (TextView) v.findViewById(R.id.tv_comment_count);
            cardLayout = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            // Read once when the holder is created, not on each bind.
            riderId = PrefsHelper.getString2("riderID", "", context);
        }
    }

    public interface LikeListener {
        /**
         * likeSatatus is "like" or "unlike", as passed by the two icon handlers in
         * onBindViewHolder.
         */
        void onLikeAction(StarItem item, String likeSatatus, ImageView imageLike, ImageView unLike, TextView likeCountText, int position);
    }

    /**
     * Shared by all rows and overwritten on each share; it holds the last captured card.
     */
    Bitmap shareBitmap;


    /**
     * Compresses the bitmap in memory, writes it to the app's external pictures directory and,
     * only if the write succeeds, hands the file to shareFile.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File folder = new File(context.getExternalFilesDir(
                Environment.DIRECTORY_PICTURES).getAbsolutePath());

        // A file that already has this name is truncated and replaced.
        File file = new File(folder, fileName);
        FileOutputStream fo;

        try {
            // Any write failure is only printed, so the share sheet never opens.
            fo = new FileOutputStream(file);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }

            shareFile(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the background (or plain white when there is none) and then the view onto a new
     * ARGB_8888 bitmap. The view must already be measured, because Bitmap.createBitmap throws
     * IllegalArgumentException for a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(
                view.getMeasuredWidth(),
                view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable backgroundDrawable = view.getBackground();
        if (backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    private boolean hasMediaPermission() {
        // From API 33, both image and video read permissions must be granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
            int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
            return permission1 == PackageManager.PERMISSION_GRANTED && permission2 == PackageManager.PERMISSION_GRANTED;

        } else {
            int permission1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permission2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Below API 33, read access is required, and write access only matters below API 30.
            // For example, on API 29 both must be granted, while on API 31 write is ignored.
            return permission1 == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || permission2 == PackageManager.PERMISSION_GRANTED);
        }
    }

    // The rationale results are not used; the permissions are always requested.
    private void requestMediaPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_MEDIA_VIDEO);
            }
            // Request code 10. The result goes to the activity's onRequestPermissionsResult; this
            // adapter does not resume the share itself.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO},
                    10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // This older-API request also asks for CAMERA, which hasMediaPermission never checks.
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    private void shareFile(File file) {

        Uri uri = null;
        // From API 24, a FileProvider content URI is used. The authority must match the provider
        // declared in the manifest, or getUriForFile throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", file);
        } else {
            // Below API 24 a plain file URI is shared directly.
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, context.getContentResolver().getType(uri));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setType clears the data URI set above, so receivers get the image only through
        // EXTRA_STREAM.
        intent.setType("image/png");
        // The chooser lets the user pick a target app each time, titled "Choose an app".
        context.startActivity(Intent.createChooser(intent, "Choose an app"));
    }
}
