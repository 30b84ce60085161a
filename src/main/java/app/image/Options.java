/*
 * A map of typed option values that also serves as a cache key. updateDiskCacheKey passes each
 * stored value through its own option into a message digest. get falls back to the option's
 * default, and set returns this so calls can chain. Equality and hashing depend only on the stored
 * entries.
 */
package app.image;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    private final ArrayMap<Option<?>, Object> values =
            new CachedHashCodeArrayMap<>();

    private static <T> void updateEntry(
            Option<T> option, Object value, MessageDigest messageDigest) {
        // The unchecked cast relies on set having stored a value of the option's own type T.
        option.update((T) value, messageDigest);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Entries reach the digest in the backing map's index order, so the digest input follows
        // that order.
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);

            Object value = values.valueAt(i);

            updateEntry(key, value, messageDigest);
        }
    }


    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // The default is used only when the option was never set. A stored value is returned even
        // when it equals the default.
        return values.containsKey(option)
                ? (T) values.get(option)
                : option.getDefaultValue();
    }

    public void putAll(Options other) {
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            // Two Options holding the same entries compare equal and hash alike, as a cache key
            // requires.
            return values.equals(other.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{"
                + "values=" + values
                + '}';
    }
}
