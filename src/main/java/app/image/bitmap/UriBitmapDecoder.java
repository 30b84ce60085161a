/*
 * Decodes android.resource URIs to Bitmaps in two steps. UriDrawableDecoder loads a Drawable, then
 * DrawableBitmapConverter.convert turns it into a Bitmap resource using the pool and the requested
 * size.
 */
package app.image.bitmap;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.image.Options;
import app.image.ResourceDecoder;
import engine.Resource;
import drawable.UriDrawableDecoder;
import pool.BitmapPool;

public class UriBitmapDecoder implements ResourceDecoder<Uri, Bitmap> {
  private final UriDrawableDecoder drawableDecoder;
  private final BitmapPool bitmapPool;

  public UriBitmapDecoder(UriDrawableDecoder drawableDecoder, BitmapPool bitmapPool) {
    this.drawableDecoder = drawableDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public Resource<Bitmap> decode(Uri source, int width, int height, Options options) {
    final Resource<Drawable> drawableResource = drawableDecoder.decode(source, width, height, options);
    // A null drawable resource means nothing was decoded, and null is returned as is.
    if (drawableResource == null) {
      return null;
    }
    Drawable drawable = drawableResource.get();
    return DrawableBitmapConverter.convert(bitmapPool, drawable, width, height);
  }

  @Override
  public boolean handles(Uri uri, Options options) {
    // Only the android.resource scheme is accepted; content, file and any other scheme return
    // false.
    return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(uri.getScheme());
  }
}
