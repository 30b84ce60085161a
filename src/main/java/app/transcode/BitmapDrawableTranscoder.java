/*
 * Adapts decoded Bitmap resources into BitmapDrawable resources for Glide, using the Resources
 * given at construction. The constructor rejects a null Resources through
 * Preconditions.checkNotNull, and transcode passes the incoming resource to
 * BitmapDrawableResources.create without reading the options.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import app.image.bitmap.BitmapDrawableResources;

import com.bumptech.glide.util.Preconditions;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, Options options) {
        return BitmapDrawableResources.create(resources, toTranscode);
    }
}
