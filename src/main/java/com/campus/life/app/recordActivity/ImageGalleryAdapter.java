/*
 * Grid adapter that shows one image per content URI. Each image is decoded within a pixel budget
 * based on 1024 by 1024 and turned upright from its EXIF orientation. Every getView call inflates
 * a new cell and decodes the image again on the calling thread. The cell's delete icon reports its
 * position to OnImageDeleteListener; the adapter never changes its URI list, so removal and
 * refresh are up to the listener.
 */
package com.campus.life.app.recordActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.campus.life.app.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageGalleryAdapter extends BaseAdapter {
    private Context context;
    private ImageView imageView, deleteButton;
    private int position;
    private LayoutInflater inflater;
    ArrayList<Uri> imageUris;
    OnImageDeleteListener deleteListener;

    public ImageGalleryAdapter(Context context, ArrayList<Uri> imageUris, OnImageDeleteListener deleteListener) {
        this.context = context;
        this.imageUris = imageUris;
        this.deleteListener = deleteListener;
    }

    /**
     * Starts from the rounded ratio of actual to requested size, then grows until the decoded
     * pixel count fits twice the requested area. For example, 4000x3000 against 1024x1024 gives
     * round(2.93)=3 and round(3.91)=4, so min is 3; 12,000,000/9 is about 1,333,333, under the
     * 2,097,152 cap, so 3 is returned. BitmapFactory rounds a value that is not a power of two
     * down to one, so 3 decodes as 2.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = Math.round((float) height / (float) reqHeight);
            final int halfWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(halfHeight, halfWidth);

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }
        return inSampleSize;
    }

    public static Bitmap loadScaledBitmap(Context ctx, Uri imageUri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions but consumes the stream, so the URI is opened
        // again for the real decode.
        options.inJustDecodeBounds = true;

        InputStream stream = ctx.getContentResolver().openInputStream(imageUri);
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();

        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);

        options.inJustDecodeBounds = false;
        stream = ctx.getContentResolver().openInputStream(imageUri);

        Bitmap orig = BitmapFactory.decodeStream(stream, null, options);
        if (stream != null) {
            stream.close();
        }
        return fixOrientation(ctx, orig, imageUri);
    }

    private static Bitmap rotateBitmap(Bitmap original, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
        // The source bitmap is recycled here, so callers must use only the returned one.
        original.recycle();

        return rotatedBitmap;
    }

    /**
     * Opens the URI a third time to read EXIF. Below API 24 it falls back to a file path, which
     * works only for file-backed URIs; for any other URI the bitmap is returned unrotated.
     * Orientations other than the three rotations return the bitmap unchanged.
     */
    private static Bitmap fixOrientation(Context ctx, Bitmap bitmap, Uri imageUri) throws IOException {
        InputStream inputStream = ctx.getContentResolver().openInputStream(imageUri);
        ExifInterface exif;
        int rotation = 0;
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                exif = new ExifInterface(inputStream);
            } else {
                try {
                    exif = new ExifInterface(imageUri.getPath());
                } catch (IOException e) {
                    return bitmap;
                }
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }

        // A missing orientation tag reads as normal, which falls to the default branch and returns
        // the bitmap as decoded.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotation = 270;
                break;
            default:
                return bitmap;
        }

        return rotateBitmap(bitmap, rotation);
    }

    @Override
    public int getCount() {
        return imageUris.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item has id 0, so images are identified by position, not by id.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        // convertView is ignored and a new cell is inflated each time; if decoding throws an
        // IOException, the cell shows no image.
        this.position = position;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.gv_item, parent, false);
        imageView = (ImageView) view.findViewById(R.id.ivGallery);
        deleteButton = (ImageView) view.findViewById(R.id.delete);

        Bitmap bm = null;
        try {
            bm = loadScaledBitmap(context, imageUris.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bm);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final parameter is captured, so each button reports its own row, even though
                // the position field is overwritten on every call.
                deleteListener.onDeleteClick(position);
            }
        });
        return view;
    }

    public interface OnImageDeleteListener {
        void onDeleteClick(int pos);
    }
}
