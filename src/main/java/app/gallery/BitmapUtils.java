/*
 * Measures what fraction of a bitmap's pixel bytes are zero, and returns 0 for a null bitmap.
 */
package app.gallery;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapUtils {
    public static float getZeroPixelRatio(Bitmap bitmap) {
        if(bitmap == null) {
            return 0;
        }

        // The size is row bytes times height, so any row padding is counted too. A 10×10 ARGB_8888
        // bitmap has 40 row bytes, giving 400.
        int bufferSize = bitmap.getHeight() * bitmap.getRowBytes();
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        bitmap.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        int bufferLen = array.length;
        int zeroCount = 0;
        for(int i = 0; i < bufferLen; i++)
        {
            zeroCount += (array[i] == 0) ? 1 : 0;
        }

        // The ratio counts bytes, not pixels, so a fully zero ARGB_8888 pixel adds four. A
        // zero-length buffer would give 0f/0f, which is NaN.
        return (float)zeroCount / (float) bufferLen;
    }

}
