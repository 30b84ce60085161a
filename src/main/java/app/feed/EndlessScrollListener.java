/*
 * Calls loadMoreItems once a linear list is scrolled to its end, unless the subclass reports the
 * last page or a load in progress.
 */
package app.feed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;
    /**
     * Static, so one value applies to every instance; lists shorter than this never request more.
     */
    public static int visibleThreshold = 20;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();


        // Request the next page once the end of the list is visible
        if (!isLastPage() && !isLoading()
                && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                && firstVisibleItemPosition >= 0 && totalItemCount >= visibleThreshold) {
            // Example: 10 rows shown from position 15 of 25 gives 25 >= 25 and 25 >= 20, so a page
            // is requested. This check runs on every scroll step, so until isLoading() reports
            // true, each step at the end calls again.
            loadMoreItems();
        }

    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

}
