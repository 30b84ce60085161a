/*
 * Tests image pieces outside Glide's engine. A PNG encoded in memory is decoded by
 * StreamBitmapDecoder through a hand-built Downsampler, then wrapped by BitmapDrawableTranscoder.
 * The app's Options type is also checked for defaults, overrides and equality.
 */
package app.image.bitmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import app.image.Options;
import app.transcode.BitmapDrawableTranscoder;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StreamBitmapDecoderTest {

    /** A PNG stream decodes to its bitmap, which the transcoder hands out as a drawable. */
    @Test
    public void pngStreamDecodesToADrawable() throws Exception {
        // A solid 8x6 red bitmap, so the width is known and any inner pixel must read red.
        Bitmap red = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Built by hand with a header parser, the display metrics, a pool adapter and an array
        // pool, instead of coming from a Glide registry.
        Downsampler downsampler = new Downsampler(
                Collections.singletonList(new DefaultImageHeaderParser()),
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics(),
                new BitmapPoolAdapter(), new LruArrayPool());
        StreamBitmapDecoder decoder = new StreamBitmapDecoder(downsampler, new LruArrayPool());
        // The requested size equals the source size of 8 by 6, so the decoded width should stay 8.
        Resource<Bitmap> bitmap = decoder.decode(new ByteArrayInputStream(png.toByteArray()), 8, 6,
                new com.bumptech.glide.load.Options());
        BitmapDrawable drawable = new BitmapDrawableTranscoder(
                RuntimeEnvironment.getApplication().getResources())
                .transcode(bitmap, new com.bumptech.glide.load.Options()).get();
        assertEquals(8, drawable.getBitmap().getWidth());
        // Pixel (3, 3) lies inside the 8x6 image, so it must keep the erase colour.
        assertEquals(Color.RED, drawable.getBitmap().getPixel(3, 3));
        // With a null bitmap, create returns null instead of a resource.
        assertNull(BitmapDrawableResources.create(RuntimeEnvironment.getApplication().getResources(), null));
    }

    /** Options answer an option's default until it is set, and equal entries make equal keys. */
    @Test
    public void optionsFallBackToDefaultsAndKeyByEntries() {
        // Declared with a default of 90, which get returns until a value is set.
        Option<Integer> quality = Option.memory("quality", 90);
        Options options = new Options();
        assertEquals(Integer.valueOf(90), options.get(quality));
        options.set(quality, 50);
        assertEquals(Integer.valueOf(50), options.get(quality));
        // Two Options holding the same entry are equal and hash alike, so either one can serve as
        // the same key.
        assertEquals(options, new Options().set(quality, 50));
        assertEquals(options.hashCode(), new Options().set(quality, 50).hashCode());
    }
}
