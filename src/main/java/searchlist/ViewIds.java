/*
 * Gives the search and clear menu items and the top and bottom views' resource ids as named
 * constants.
 */
package searchlist;

import com.campus.life.app.R;

/**
 * IDs for views and menu items.
 */
public final class ViewIds {

    public static final int SEARCH_MENU_ITEM = R.id.search_menu_item;
    public static final int CLEAR_MENU_ITEM = R.id.clear_menu_item;
    public static final int TOP_VIEW = R.id.top_view;
    public static final int BOTTOM_VIEW = R.id.bottom_view;

}
