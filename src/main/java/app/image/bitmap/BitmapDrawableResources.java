/*
 * Glide Resource that presents a Bitmap resource as a BitmapDrawable, forwarding size,
 * initialization and recycling to the wrapped bitmap resource.
 */
package app.image.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public final class BitmapDrawableResources implements Resource<BitmapDrawable>,Initializable {
  private final Resources resources;
  private final Resource<Bitmap> bitmapResource;

  private BitmapDrawableResources(Resources resources, Resource<Bitmap> bitmapResource) {
    this.resources = Preconditions.checkNotNull(resources);
    this.bitmapResource = Preconditions.checkNotNull(bitmapResource);
  }

  /**
   * Returns null for a null bitmap resource, so a failed decode can pass straight through; a null
   * Resources still fails the constructor's check.
   */
  public static Resource<BitmapDrawable> create(Resources resources,
      Resource<Bitmap> bitmapResource) {
    if (bitmapResource == null) {
      return null;
    }
    return new BitmapDrawableResources(resources, bitmapResource);
  }

  @Override
  public void initialize() {
    // Initialization is forwarded only when the wrapped resource supports it; otherwise this call
    // does nothing.
    if (bitmapResource instanceof Initializable) {
      ((Initializable) bitmapResource).initialize();
    }
  }

  @Override
  public int getSize() {
    return bitmapResource.getSize();
  }

  @Override
  public Class<BitmapDrawable> getResourceClass() {
    return BitmapDrawable.class;
  }

  @Override
  public BitmapDrawable get() {
    // Builds a new drawable on each call, and every one wraps the same bitmap taken from the
    // wrapped resource.
    return new BitmapDrawable(resources, bitmapResource.get());
  }

  @Override
  public void recycle() {
    bitmapResource.recycle();
  }
}
