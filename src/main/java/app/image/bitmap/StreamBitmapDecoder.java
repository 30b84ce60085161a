/*
 * Decodes an InputStream to a Bitmap through Downsampler, wrapping the stream so that read errors
 * are recorded and rethrown. The stream is buffered with a pooled RecyclableBufferedInputStream,
 * then passed through an ExceptionPassthroughInputStream and a MarkEnforcingInputStream. The
 * StreamDecodeCallbacks fix the mark limit once the bounds are read, and they check for a recorded
 * error after decoding. The pooled wrappers are released in finally.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ExceptionPassthroughInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;

import java.io.IOException;
import java.io.InputStream;

public class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  private final Downsampler downsampler;
  private final ArrayPool byteArrayPool;

  public StreamBitmapDecoder(Downsampler downsampler, ArrayPool byteArrayPool) {
    this.downsampler = downsampler;
    this.byteArrayPool = byteArrayPool;
  }

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    RecyclableBufferedInputStream bufferedStream;
    boolean ownsBufferedStream;
    // A stream that is already a RecyclableBufferedInputStream is reused and left for its owner to
    // release; only a wrapper created here is released below, so a caller's buffer is not released
    // while the caller still owns it.
    if (source instanceof RecyclableBufferedInputStream) {
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
      ownsBufferedStream = true;
    }

    // The catcher records read errors from the buffered stream; onDecodeComplete checks it once the
    // downsampler has a bitmap.
    ExceptionPassthroughInputStream exceptionCatcher = ExceptionPassthroughInputStream.obtain(bufferedStream);
    MarkEnforcingInputStream exceptionStream = new MarkEnforcingInputStream(exceptionCatcher);
    StreamDecodeCallbacks callbacks = new StreamDecodeCallbacks(bufferedStream, exceptionCatcher);
    try {
      return downsampler.decode(exceptionStream, width, height, options, callbacks);
    } finally {
      // Runs on success and on failure, so the pooled catcher and any buffer created here go back
      // to their pools even when decode throws.
      exceptionCatcher.release();
      if (ownsBufferedStream) {
        bufferedStream.release();
      }
    }
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    return downsampler.handles(source);
  }

  static class StreamDecodeCallbacks implements Downsampler.DecodeCallbacks {
    private final RecyclableBufferedInputStream stream;
    private final ExceptionPassthroughInputStream exceptionCatcher;

    StreamDecodeCallbacks(RecyclableBufferedInputStream bufferedStream,
        ExceptionPassthroughInputStream exceptionCatcher) {
      this.stream = bufferedStream;
      this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void onDecodeComplete(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
      // If the catcher recorded an IOException, the decoded bitmap, when there is one, goes back
      // to the pool and the error is thrown, instead of returning a bitmap from a failed read.
      IOException streamException = exceptionCatcher.getException();
      if (streamException != null) {
        if (downsampled != null) {
          bitmapPool.put(downsampled);
        }
        throw streamException;
      }
    }

    @Override
    public void onObtainBounds() {
      // Downsampler calls this after reading the image bounds, so the mark limit of the shared
      // buffered stream is fixed at that point.
      stream.fixMarkLimit();
    }
  }
}
