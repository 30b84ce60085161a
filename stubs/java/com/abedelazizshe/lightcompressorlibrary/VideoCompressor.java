package com.abedelazizshe.lightcompressorlibrary;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the video compressor library (not served by Maven Central): it does not re-encode;
 * it writes the source video to the destination path unchanged, reporting start, progress and
 * success (or failure) to the listener, as the library does.
 */
public class VideoCompressor {
    public static void start(Context context, Uri srcUri, String srcPath, String destPath,
                             CompressionListener listener, VideoQuality quality,
                             boolean isMinBitRateEnabled, boolean keepOriginalResolution) {
        listener.onStart();
        try (InputStream in = srcPath != null ? new FileInputStream(srcPath) : context.getContentResolver().openInputStream(srcUri);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            listener.onFailure(String.valueOf(e.getMessage()));
            return;
        }
        listener.onProgress(100f);
        listener.onSuccess();
    }
}
