/*
 * Serves a model as its own data: the load data pairs an ObjectKey built from the model with a
 * fetcher that hands the same object straight back. getInstance hands out one shared loader and
 * one shared factory through unchecked casts, which works because neither holds state tied to a
 * type.
 */
package app.loader;

import androidx.annotation.NonNull;

import app.image.DataSource;
import app.image.Options;
import cache.key.ObjectKey;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * A default unit model loader that simply returns the model object as the data object.
 *
 * @param <Model> The model type (And equivalently the data type returned by the loader).
 */
public class UnitModelLoader<Model> implements ModelLoader<Model, Model> {
  private static final UnitModelLoader<?> INSTANCE = new UnitModelLoader<>();

  /** Factory for producing {@link UnitModelLoader UnitModelLoaders}. */
  public static class UnitModelLoaderFactory<Model>
      implements ModelLoaderFactory<Model, Model> {
    private static final UnitModelLoaderFactory<?> INSTANCE = new UnitModelLoaderFactory<>();

    @SuppressWarnings("unchecked")
    public static <T> UnitModelLoaderFactory<T> getInstance() {
      return (UnitModelLoaderFactory<T>) INSTANCE;
    }

    @Deprecated
    public UnitModelLoaderFactory() { }

    @NonNull
    @Override
    public ModelLoader<Model, Model> build(@NonNull ModelLoaderRegistry multiFactory) {
      // Ignores the registry and returns the shared loader.
      return UnitModelLoader.getInstance();
    }
  }

  @SuppressWarnings("unchecked")
  public static <T> UnitModelLoader<T> getInstance() {
    return (UnitModelLoader<T>) INSTANCE;
  }

  @Deprecated
  public UnitModelLoader() { }

  @Override
  public LoadData<Model> buildLoadData(
      @NonNull Model model, int width, int height, @NonNull Options options) {
    // The key wraps the model itself; width, height and options play no part in the key or the
    // fetcher.
    return new LoadData<>(new ObjectKey(model), new UnitDataFetcher<>(model));
  }

  @Override
  public boolean handles(@NonNull Model model) {
    // Accepts every model.
    return true;
  }

  private static class UnitDataFetcher<Model> implements DataFetcher<Model> {
    private final Model model;

    UnitDataFetcher(Model model) {
      this.model = model;
    }

    @Override
    public void loadData(
        @NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
      // Delivers the model at once on the calling thread, so cleanup and cancel have nothing to
      // release or stop.
      callback.onDataReady(model);
    }

    @Override
    public void cleanup() {
      // Do nothing.
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @NonNull
    @Override
    public Class<Model> getDataClass() {
      // Reports the runtime class of the model, which may be a subclass of Model.
      return (Class<Model>) model.getClass();
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
      return DataSource.LOCAL;
    }
  }
}
