/*
 * Adapts Downsampler's ParcelFileDescriptor decoding to Glide's ResourceDecoder interface. Both
 * decode and handles delegate directly, so the Downsampler passed in decides which descriptors are
 * accepted.
 */
package app.image.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.Downsampler;

import java.io.IOException;

public final class ParcelFileDescriptorBitmapDecoder
    implements ResourceDecoder<ParcelFileDescriptor, Bitmap> {
  private final Downsampler downsampler;

  public ParcelFileDescriptorBitmapDecoder(Downsampler downsampler) {
    this.downsampler = downsampler;
  }

  @Override
  public Resource<Bitmap> decode(ParcelFileDescriptor source, int width, int height,
      Options options) throws IOException {
    return downsampler.decode(source, width, height, options);
  }

  @Override
  public boolean handles(ParcelFileDescriptor source, Options options) {
    // Options are ignored; acceptance depends on the descriptor alone.
    return downsampler.handles(source);
  }
}
