/*
 * Decodes an InputStream to a Bitmap with the platform ImageDecoder. It reads the stream into a
 * ByteBuffer and passes that source to Glide's BitmapImageDecoderResourceDecoder.
 */
package app.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.resource.bitmap.BitmapImageDecoderResourceDecoder;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

public final class ImageDecoderStreamDecoder implements ResourceDecoder<InputStream, Bitmap> {
  private final BitmapImageDecoderResourceDecoder decoder = new BitmapImageDecoderResourceDecoder();

  @Override
  public Resource<Bitmap> decode(InputStream source, int width, int height, Options options)
      throws IOException {
    // The whole stream is read into memory first, because the source is built from a ByteBuffer,
    // not from the stream.
    ImageDecoder.Source imageSource = ImageDecoder.createSource(ByteBufferUtil.fromStream(source));
    return decoder.decode(imageSource, width, height, options);
  }

  @Override
  public boolean handles(InputStream source, Options options) {
    // Accepts every stream; problems with the data show up as an IOException from decode.
    return true;
  }
}
