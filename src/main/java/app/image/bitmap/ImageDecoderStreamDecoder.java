package app.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import app.image.Options;
import app.image.ResourceDecoder;
import util.ByteBufferUtil;
import engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a stream by turning its bytes into a ByteBuffer and passing an ImageDecoder source built
 * from it to ImageSourceDecoder.
 */
public final class ImageDecoderStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
  private final ImageSourceDecoder decoder = new ImageSourceDecoder();

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.toByteBuffer(source));
    return decoder.decode(imageSource, width, height, options);
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    // Accepts every stream; no format check is made before decoding.
    return true;
  }
}
