package app.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

/**
 * Shows a photo full size in a popup over the screen; a tap closes it. The photo is the given
 * bitmap when there is one, else the image at the given address.
 */
public class FullPhotoPopup extends PopupWindow {

    public FullPhotoPopup(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        View view = getContentView();
        ImageView photo = view.findViewById(R.id.photo_full);
        if (bitmap != null) {
            photo.setImageBitmap(bitmap);
        } else {
            Glide.with(context).load(imageUrl).into(photo);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
