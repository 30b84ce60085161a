/*
 * Lists feature rows in the platform's one-line list layout. Each row's text is the getActivityId
 * value of the matching SessionData entry, and the row count follows the list passed in.
 */
package promo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SessionData;

import java.util.List;

/**
 * Lists what joining a challenge gives, one line of text for each feature.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureHolder> {
    private final Context context;
    private final List<SessionData> features;

    public FeatureAdapter(Context context, List<SessionData> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public FeatureHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The platform layout simple_list_item_1 holds a single TextView with the id
        // android.R.id.text1, which FeatureHolder looks up.
        View view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new FeatureHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureHolder holder, int position) {
        // The text is set on every bind, so a recycled row always shows its current entry.
        holder.text.setText(features.get(position).getActivityId());
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    static class FeatureHolder extends RecyclerView.ViewHolder {
        final TextView text;

        FeatureHolder(View view) {
            super(view);
            text = view.findViewById(android.R.id.text1);
        }
    }
}
