/*
 * Turns local Uris into image data by pairing each Uri with a fetcher from a pluggable
 * UriDataFetcherFactory. The loader only checks the scheme and builds the cache key. Each of the
 * three nested factories serves both as the ModelLoaderFactory that creates the loader and as the
 * fetcher factory the loader calls back. Stream, parcel descriptor and asset descriptor loading
 * therefore differ only in which ContentResolver-based fetcher they create.
 */
package app.loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.image.Options;
import cache.key.ObjectKey;

import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A {@link ModelLoader} for translating {@link Uri} models into data that can be used for image
 * data extraction.
 *
 * @param <Data> The type of data that the loader will return (usually an {@link InputStream} or
 *               {@link AssetFileDescriptor}).
 */
public class UriModelLoader<Data> implements ModelLoader<Uri, Data>{

  /**
   * Only file, android.resource and content Uris are accepted; the set is wrapped so it cannot be
   * changed.
   */
  private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(new HashSet<>(
      Arrays.asList(
          ContentResolver.SCHEME_FILE,
          ContentResolver.SCHEME_ANDROID_RESOURCE,
          ContentResolver.SCHEME_CONTENT)));

  /**
   * Decides the data type, and the loader delegates every fetcher it needs to it.
   */
  private final UriDataFetcherFactory<Data> factory;

  public UriModelLoader(UriDataFetcherFactory<Data> factory){
    this.factory = factory;
  }
    @Nullable
    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Keyed by the Uri alone; width, height and options affect neither the key nor the
        // fetcher.
        return new LoadData<>(new ObjectKey(uri), factory.createFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // A Uri with a content scheme is accepted and one with an http scheme is rejected; a Uri
        // without a scheme gives null, which the HashSet reports as absent.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }





  /**
   * Factory for loading {@link AssetFileDescriptor}s from {@link Uri}s.
   */
  public static final class AssetFileDescriptorUriFactory
      implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataFetcherFactory<AssetFileDescriptor> {
    private final ContentResolver contentResolver;

    public AssetFileDescriptorUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, AssetFileDescriptor> build(
        @NonNull ModelLoaderRegistry multiFactory) {
      // Ignores the registry and passes itself in, so this loader's fetchers come from
      // createFetcher below.
      return new UriModelLoader<AssetFileDescriptor>(this);
    }

    @Override
    public DataFetcher<AssetFileDescriptor> createFetcher(Uri uri) {
      // Hands the stored ContentResolver and the Uri to the fetcher.
      return new AssetFileDescriptorLocalUriFetcher(contentResolver, uri);
    }

  }

  /** Factory for loading {@link ParcelFileDescriptor}s from {@link Uri}s. */
  public static class FileDescriptorUriFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>
        , UriDataFetcherFactory<ParcelFileDescriptor>{
    private final ContentResolver contentResolver;

    public FileDescriptorUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(
        @NonNull ModelLoaderRegistry multiFactory) {
      // Follows the same pattern as the asset factory, producing ParcelFileDescriptor data.
      return new UriModelLoader<ParcelFileDescriptor>(this);
    }

      @Override
      public DataFetcher<ParcelFileDescriptor> createFetcher(Uri model) {
          return new FileDescriptorLocalUriFetcher(contentResolver, model);
      }

  }

  /** Factory for loading {@link InputStream}s from {@link Uri}s. */
  public static class StreamUriFactory
      implements ModelLoaderFactory<Uri, InputStream>, UriDataFetcherFactory<InputStream> {
    private final ContentResolver contentResolver;

    public StreamUriFactory(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(
        @NonNull ModelLoaderRegistry multiFactory) {
      // Follows the same pattern, producing InputStream data.
      return new UriModelLoader<InputStream>(this);
    }

      @Override
      public DataFetcher<InputStream> createFetcher(Uri model) {
          return new StreamLocalUriFetcher(contentResolver, model);
      }

  }

  /**
   * Lets the one loader class create the right fetcher for each data type without subclassing.
   */
  public interface UriDataFetcherFactory<Data>{
        public DataFetcher<Data> createFetcher(Uri uri);
  }

}
