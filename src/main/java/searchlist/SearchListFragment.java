/*
 * Provides an abstract fragment that shows a list in a RecyclerView and filters it through a
 * SearchView in the options menu. Subclasses build their view with createView and get each query,
 * lowercased and split into words, through applyQueries; the clear menu item calls onClearSearch.
 * The last query is kept in queryStrings, saved and restored with the instance state, and
 * reapplied in onResume. The fragment is registered on the default EventBus only between onResume
 * and onPause.
 */
package searchlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Fragment with a searchable list of elements
 */
public abstract class SearchListFragment extends Fragment implements SearchView.OnQueryTextListener {

    /**
     * Looked up by android.R.id.empty and used without a null check, so the layout must contain
     * it.
     */
    private View emptyView;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Last query as lowercase words; null until a query is typed or restored, and read again by
     * onResume.
     */
    private String[] queryStrings;
    /**
     * Optional views that may be null when the layout lacks them; updateEmptyState hides them
     * along with the list.
     */
    private View topView;
    private View bottomView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance across configuration changes, so fields such as
        // queryStrings survive without the bundle.
        setRetainInstance(true);

        // Restores the last query so onResume can reapply it after recreation; it stays null on a fresh
        // start.
        if (savedInstanceState != null) {
            queryStrings = (String[]) savedInstanceState.getSerializable("mQueryStrings");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Setup search item
        MenuItem searchItem = menu.findItem(ViewIds.SEARCH_MENU_ITEM);
        // The cast expects an item with ViewIds.SEARCH_MENU_ITEM whose action view is a
        // SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
          // Other items return false, so they are not treated as handled here.
          if (item.getItemId() == ViewIds.CLEAR_MENU_ITEM) {
            onClearSearch();
            return true;
        }

        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Paired with the register call in onResume, so the fragment receives events only while it is in
        // that state.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered first, so the fragment is already subscribed when the saved query is
        // reapplied.
        EventBus.getDefault().register(this);

        // Update query
        String[] queryStrings = this.queryStrings;
        // Check whether we have something to do
        if (queryStrings == null || queryStrings.length <= 0) {
            // An empty query text still splits to one empty word, so it passes this check and is
            // reapplied.
            return;
        }
        applyQueries(queryStrings);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save state
        outState.putSerializable("mQueryStrings", queryStrings);
    }

    protected abstract void onClearSearch();

    /**
     * Must run before updateEmptyState, which uses the views stored here; the layout needs ids
     * android.R.id.list and android.R.id.empty.
     */
    protected final View createView(LayoutInflater inflater, int layout, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter, List<? extends SearchItem> list) {
        // Create the view
        rootView = inflater.inflate(layout, null);

        recyclerView = (RecyclerView) rootView.findViewById(android.R.id.list);
        topView = rootView.findViewById(ViewIds.TOP_VIEW);
        bottomView = rootView.findViewById(ViewIds.BOTTOM_VIEW);

        // Empty text view
        emptyView = rootView.findViewById(android.R.id.empty);

        // Set adapter to recycler view
        RecyclerView.LayoutManager lm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(lm);
        recyclerView.setAdapter(adapter);

        // Apply empty state
        updateEmptyState(list);

        return rootView;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        // Apply query
        return applyQuery(query);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Apply query
        return applyQuery(query);
    }

    private boolean applyQuery(String query) {
        // Splits on single spaces, so "Red  Car" gives ["red", "", "car"]; split drops trailing
        // empty strings.
        queryStrings = query.toString().toLowerCase(Locale.getDefault()).split(" ");

        // Apply the queries
        applyQueries(queryStrings);

        return true;
    }

    /**
     * Called on each change or submit, and again from onResume for a stored query.
     */
    protected abstract void applyQueries(String[] queryStrings);

    /**
     * A null or empty list hides the list, top and bottom views and shows the empty view;
     * otherwise the reverse.
     */
    protected void updateEmptyState(List<? extends SearchItem> list) {
        // Show or hide empty text view
        boolean hide = list == null || list.isEmpty();

        recyclerView.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (topView != null) {
            topView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        if (bottomView != null) {
            bottomView.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
        emptyView.setVisibility(hide ? View.VISIBLE : View.GONE);
    }

}
