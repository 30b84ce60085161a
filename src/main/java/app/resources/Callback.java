package app.resources;

import java.io.Serializable;

/**
 * Callback that receives an entry together with its position.
 */
public interface Callback<T> extends Serializable {

    /**
     * @param backButton the entry
     * @param position position of the entry
     */
    void accept(T backButton, int position);
}
