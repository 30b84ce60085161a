/*
 * Crops an image given by a Uri. It looks up the file's display name, builds a destination file
 * with that name in the app's cache directory, and starts the UCrop screen with full quality and
 * the primary color on the toolbar, status bar and active controls. Nothing starts when no usable
 * name is found. The output size is capped only while limitSize is true.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.ContextCompat;

import com.campus.life.app.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class ImageCropper {
    private static int maxWidth = 1024;
    private static int maxHeight = 1024;

    private static boolean limitSize = false;


    public static void startCrop(Context context, Uri source) {
        String mFile = getFileName(context.getContentResolver(), source);
        // Rejecting "." and ".." keeps the destination from naming the cache directory itself or
        // its parent.
        if (mFile == null || mFile.isEmpty() || mFile.equals(".") || mFile.equals("..")) {
            return;
        }
        Uri destination = Uri.fromFile(new File(context.getCacheDir(), mFile));

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(100);
        options.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        options.setActiveControlsWidgetColor(ContextCompat.getColor(context, R.color.colorPrimary));

        if (limitSize) {
            options.withMaxResultSize(maxWidth, maxHeight);
        }

        // The context must be an Activity or this cast throws ClassCastException, and UCrop
        // reports the crop result back to that activity.
        UCrop.of(source, destination).withOptions(options).start((Activity) context);
    }

    private static String getFileName(ContentResolver contentResolver, Uri uri) {
        // A file Uri has no provider and no cursor, so its name is its last path segment. An
        // empty cursor, or one without a display name, yields null.
        Cursor c = contentResolver.query(uri, null, null, null, null);
        if (c == null) {
            return uri.getLastPathSegment();
        }
        int nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        if (nameIndex < 0 || !c.moveToFirst()) {
            c.close();
            return null;
        }

        String fileName = c.getString(nameIndex);
        c.close();

        if (fileName == null) {
            return null;
        }
        // Backslashes are turned into slashes so getName keeps only the last path segment,
        // whichever separator the name used.
        return new File(fileName.replace('\\', '/')).getName();
    }
}
