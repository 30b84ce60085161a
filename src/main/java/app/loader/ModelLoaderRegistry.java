/*
 * Keeps an ordered list of factory entries, each tied to a model class and a data class, and turns
 * them into ModelLoaders on request. build and getModelLoaders walk the entries in registration
 * order. They call each matching factory with this registry, so the factory can build the loaders
 * it depends on, and build combines several results into one MultiModelLoader. The
 * alreadyUsedEntries set marks each entry whose factory is running, so a nested lookup from inside
 * that factory skips it instead of recursing forever. The methods that read or change the shared
 * entries are synchronized.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import app.image.Options;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A registry for {@link ModelLoader}s to be used to build {@link ModelLoader}s based on their data
 * types.
 */
public class ModelLoaderRegistry {
    /**
     * Shared by every registry made through the public constructor; tests can pass their own
     * factory instead.
     */
    private static final MultiModelLoaderFactory DEFAULT_FACTORY = new MultiModelLoaderFactory();
    /**
     * One instance serves every type pair, because it never produces data.
     */
    private static final ModelLoader<Object, Object> EMPTY_MODEL_LOADER = new EmptyModelLoader();
    private final List<ModelLoaderEntry<?, ?>> entries = new ArrayList<>();
    /**
     * Holds only entries whose factories are currently building; each is added just before its
     * factory runs and removed right after.
     */
    private final Set<ModelLoaderEntry<?, ?>> alreadyUsedEntries = new HashSet<>();
    private final androidx.core.util.Pools.Pool<List<Throwable>> exceptionListPool;
    private final MultiModelLoaderFactory multiModelLoaderFactory;

    public ModelLoaderRegistry(@NonNull androidx.core.util.Pools.Pool<List<Throwable>> exceptionListPool) {
        this(exceptionListPool, DEFAULT_FACTORY);
    }

    @VisibleForTesting
    ModelLoaderRegistry(
            @NonNull androidx.core.util.Pools.Pool<List<Throwable>> exceptionListPool,
            @NonNull MultiModelLoaderFactory multiModelLoaderFactory) {
        this.exceptionListPool = exceptionListPool;
        this.multiModelLoaderFactory = multiModelLoaderFactory;
    }


    private <Model, Data> void add(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory,
            boolean append) {
        ModelLoaderEntry<Model, Data> entry = new ModelLoaderEntry<>(modelClass, dataClass, factory);
        // append passes true to put the entry last; false would insert it at index 0, so it would
        // be tried first.
        entries.add(append ? entries.size() : 0, entry);
    }

    private <Model, Data> ModelLoader<Model, Data> buildModelLoader(ModelLoaderEntry<?, ?> entry) {

        // The factory receives this registry, so it can call build again for nested loaders while
        // its own entry is marked as in use.
        return (ModelLoader<Model, Data>)ballAdapter.ByteArrays.requireNonNull(entry.factory.build(this));
    }

    @SuppressWarnings("unchecked")
    private static <Model, Data> ModelLoader<Model, Data> emptyModelLoader() {
        // The cast is unchecked but works for any types, because the loader ignores its model and
        // returns null.
        return (ModelLoader<Model, Data>) EMPTY_MODEL_LOADER;
    }


    /**
     * Adds the given factory to the end of the current set of registered factories for this
     * modelClass/resourceClass pair, ensuring that all existing factories will be tried before the
     * new factory.
     */
    synchronized <Model, Data> void append(
            @NonNull Class<Model> modelClass,
            @NonNull Class<Data> dataClass,
            @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
        add(modelClass, dataClass, factory, true);
    }



    /**
     * Returns a non-null ModelLoader for the given model and resource class.
     *
     * @throws NoModelLoaderAvailableException if no valid ModelLoaders are registered to handle the
     *                                         given model and resource classes
     */
    @NonNull
    public synchronized <Model, Data> ModelLoader<Model, Data> build(
            @NonNull Class<Model> modelClass, @NonNull Class<Data> dataClass) {
        try {
            List<ModelLoader<Model, Data>> loaders = new ArrayList<>();
            // Set when an entry is skipped because it is already building, so the no-loader
            // outcome can tell a nested call apart from a missing registration.
            boolean ignoredAnyEntries = false;
            for (ModelLoaderEntry<?, ?> entry : entries) {
                if (alreadyUsedEntries.contains(entry)) {
                    ignoredAnyEntries = true;
                    continue;
                }
                // Matching uses assignability: with entries for Uri to InputStream and Object to
                // Object, build(Uri, InputStream) matches both and returns a MultiModelLoader over
                // the two.
                if (entry.handles(modelClass, dataClass)) {
                    alreadyUsedEntries.add(entry);
                    loaders.add(this.<Model, Data>buildModelLoader(entry));
                    alreadyUsedEntries.remove(entry);
                }
            }
            if (loaders.size() > 1) {
                return multiModelLoaderFactory.build(loaders, exceptionListPool);
            } else if (loaders.size() == 1) {
                return loaders.get(0);
            } else {
                if (ignoredAnyEntries) {
                    // When the only candidates of a nested call were already building, an empty
                    // loader is returned instead of an exception, so the outer factory can still
                    // finish.
                    return emptyModelLoader();
                } else {
                    throw new com.bumptech.glide.Registry.NoModelLoaderAvailableException(modelClass, dataClass);
                }
            }
        } catch (Throwable throwable) {
            // Any failure, including one thrown by a factory, resets the in-progress set, so later
            // lookups do not keep skipping entries.
            alreadyUsedEntries.clear();
            throw throwable;
        }
    }

    /**
     * Returns all registered {@link ModelLoader}s capable of producing {@link Data data} for the
     * given {@link Model} that we haven't previously queried. Returns an empty list if no such loaders
     * exist.
     *
     * @param modelClass The class of model the returned ModelLoaders must be able to process.
     */
    @NonNull
    synchronized <Model> List<ModelLoader<Model, ?>> getModelLoaders(@NonNull Class<Model> modelClass) {
        try {
            List<ModelLoader<Model, ?>> modelLoaders = new ArrayList<>();
            for (ModelLoaderEntry<?, ?> entry : entries) {
                if (alreadyUsedEntries.contains(entry)) {
                    continue;
                }
                // Filters on model class only, so loaders for every data class are returned in
                // registration order; when none match, an empty list is returned rather than an
                // exception.
                if (entry.handlesModel(modelClass)) {
                    alreadyUsedEntries.add(entry);
                    modelLoaders.add(this.<Model, Object>buildModelLoader(entry));
                    alreadyUsedEntries.remove(entry);
                }
            }
            return modelLoaders;
        } catch (Throwable throwable) {
            alreadyUsedEntries.clear();
            throw throwable;
        }
    }

    @NonNull
    synchronized List<Class<?>> getDataClasses(@NonNull Class<?> modelClass) {
        List<Class<?>> result = new ArrayList<>();
        for (ModelLoaderEntry<?, ?> entry : entries) {

            // Does not consult alreadyUsedEntries, and keeps distinct classes in first-seen order:
            // entries Uri to InputStream, Uri to ParcelFileDescriptor and Uri to InputStream give
            // [InputStream, ParcelFileDescriptor].
            if (!result.contains(entry.dataClass) && entry.handlesModel(modelClass)) {
                result.add(entry.dataClass);
            }
        }
        return result;
    }

    /**
     * Returned by build when every candidate entry was skipped; it accepts no models and yields no
     * load data.
     */
    private static class EmptyModelLoader implements ModelLoader<Object, Object> {
        EmptyModelLoader() {
        }

        @Nullable
        @Override
        public LoadData<Object> buildLoadData(
                @NonNull Object model,
                int width,
                int height,
                @NonNull Options options) {
            return null;
        }

        @Override
        public boolean handles(@NonNull Object model) {
            return false;
        }
    }

    @VisibleForTesting
    static class MultiModelLoaderFactory {
        /**
         * An instance method, so tests can swap in their own factory through the package-private
         * constructor.
         */
        public <Model, Data> MultiModelLoader<Model, Data> build(
                @NonNull List<ModelLoader<Model, Data>> modelLoaders,
                @NonNull androidx.core.util.Pools.Pool<List<Throwable>> throwableListPool) {
            return new MultiModelLoader<>(modelLoaders, throwableListPool);
        }
    }

    private static class ModelLoaderEntry<Model, Data> {
        private final Class<Model> modelClass;

        final Class<Data> dataClass;

        final ModelLoaderFactory<? extends Model, ? extends Data> factory;

        public ModelLoaderEntry(
                @NonNull Class<Model> modelClass,
                @NonNull Class<Data> dataClass,
                @NonNull ModelLoaderFactory<? extends Model, ? extends Data> factory) {
            this.modelClass = modelClass;
            this.dataClass = dataClass;
            this.factory = factory;
        }

        public boolean handlesModel(@NonNull Class<?> modelClass) {

            // True when the requested class is this entry's model class or a subtype: an entry for
            // Object handles String, but one for String does not handle Object.
            return this.modelClass.isAssignableFrom(modelClass);
        }

        public boolean handles(@NonNull Class<?> modelClass, @NonNull  Class<?> dataClass) {
            return handlesModel(modelClass) && this.dataClass.isAssignableFrom(dataClass);
        }
    }
}
