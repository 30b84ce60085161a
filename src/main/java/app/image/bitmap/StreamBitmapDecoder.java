package app.image.bitmap;

import android.graphics.Bitmap;

import app.image.Options;
import app.image.ResourceDecoder;
import util.ExceptionCatcher;
import util.ExceptionPassthroughStream;
import engine.Resource;
import pool.ArrayPool;
import pool.BitmapPool;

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
    // A stream that is already buffered is used as given and left to its owner. Only a buffer
    // created here is released below.
    if (source instanceof RecyclableBufferedInputStream) {
      bufferedStream = (RecyclableBufferedInputStream) source;
      ownsBufferedStream = false;
    } else {
      bufferedStream = new RecyclableBufferedInputStream(source, byteArrayPool);
      ownsBufferedStream = true;
    }

    // The catcher records read errors from the buffered stream; onObtainBitmap checks it once the
    // downsampler has a bitmap.
    ExceptionCatcher exceptionCatcher = ExceptionCatcher.obtain(bufferedStream);
    ExceptionPassthroughStream exceptionStream = new ExceptionPassthroughStream(exceptionCatcher);
    StreamDecodeCallbacks callbacks = new StreamDecodeCallbacks(bufferedStream, exceptionCatcher);
    try {
      return downsampler.decode(exceptionStream, width, height, options, callbacks);
    } finally {
      // Runs on every path, including exceptions, so the catcher and any buffer made here are
      // always released.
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
    private final ExceptionCatcher exceptionCatcher;

    StreamDecodeCallbacks(RecyclableBufferedInputStream bufferedStream,
        ExceptionCatcher exceptionCatcher) {
      this.stream = bufferedStream;
      this.exceptionCatcher = exceptionCatcher;
    }

    @Override
    public void onObtainBitmap(BitmapPool bitmapPool, Bitmap downsampled) throws IOException {
      // After a stream error the bitmap may be incomplete. It goes back to the pool and the stored
      // error is thrown instead of returning it.
      IOException streamException = exceptionCatcher.getException();
      if (streamException != null) {
        if (downsampled != null) {
          bitmapPool.put(downsampled);
        }
        throw streamException;
      }
    }

    @Override
    public void onDecodeComplete() {
      stream.resetMark();
    }
  }
}
