/*
 * Declares list entries with an id, a title, a checked flag and query-word matching.
 */
package searchlist;

import java.io.Serializable;

/**
 * Searchable item
 */
public interface SearchItem extends Serializable {

    long getId();

    String getTitle();

    boolean isChecked();

    void setChecked(boolean checked, boolean notify);

    boolean matchesQuery(String[] queryStrings);

}
