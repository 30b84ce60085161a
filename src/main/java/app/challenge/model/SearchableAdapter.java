/*
 * An empty RecyclerView adapter that declares itself Filterable. It reports zero items, creates
 * and binds nothing, and returns null from getFilter, so a list using it displays no rows.
 */
package app.challenge.model;

import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

public class SearchableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    @Override
    public Filter getFilter() {
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
