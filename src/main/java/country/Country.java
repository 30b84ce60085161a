/*
 * Holds a fixed, read-only list of nine countries, each with a name, a dial code and a flag
 * drawable. The two list getters return the same list object. Each pair of getters for the dial
 * code and the flag returns the same field, so callers can use either name.
 */
package country;

import com.campus.life.app.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A country that a mobile number can be registered in: its name, dial code and flag.
 */
public class Country {
    /**
     * Wrapped as unmodifiable, so a caller that adds or removes an entry gets
     * UnsupportedOperationException. Callers see the entries in the order written here.
     */
    private static final List<Country> ALL = Collections.unmodifiableList(Arrays.asList(
            new Country("India", "91", R.drawable.flag_in),
            new Country("United States", "1", R.drawable.flag_us),
            new Country("United Kingdom", "44", R.drawable.flag_gb),
            new Country("United Arab Emirates", "971", R.drawable.flag_ae),
            new Country("China", "86", R.drawable.flag_cn),
            new Country("Japan", "81", R.drawable.flag_jp),
            new Country("Australia", "61", R.drawable.flag_au),
            new Country("Singapore", "65", R.drawable.flag_sg),
            new Country("Andorra", "376", R.drawable.flag_ad)));

    private final String name;
    private final String dialCode;
    private final int flagResId;

    public Country(String name, String dialCode, int flagResId) {
        this.name = name;
        this.dialCode = dialCode;
        this.flagResId = flagResId;
    }

    public static List<Country> getAll() {
        return ALL;
    }

    public static List<Country> getAllCountries() {
        return ALL;
    }

    public String getName() {
        return name;
    }

    /** The dial code without "+", e.g. "91". */
    public String getDialCode() {
        return dialCode;
    }

    /**
     * Returns the dial code, the same value as getDialCode.
     */
    public String getCode() {
        return dialCode;
    }

    public int getFlagResId() {
        return flagResId;
    }

    /**
     * Returns the same resource id as getFlagResId.
     */
    public int getFlagResource() {
        return flagResId;
    }
}
