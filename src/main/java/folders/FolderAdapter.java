/*
 * Shows media folders in a RecyclerView, binding row i to names[i] for its label and to paths[i]
 * for its Glide-loaded thumbnail. The two lists are parallel: the row count comes from names
 * alone, so paths must hold at least as many entries, in the same order.
 */
package folders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.campus.life.app.R;

import java.util.List;

/**
 * The grid of media folders of the gallery picker: each folder's name over its first file.
 */
public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderHolder> {
    /**
     * Parallel to paths, so entry i of each list describes the same folder.
     */
    private final List<String> names;
    private final List<String> paths;
    private final Context context;

    public FolderAdapter(List<String> names, List<String> paths, Context context) {
        this.names = names;
        this.paths = paths;
        this.context = context;
    }

    @Override
    public FolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FolderHolder(LayoutInflater.from(context).inflate(R.layout.folder_row, parent, false));
    }

    @Override
    public void onBindViewHolder(FolderHolder holder, int position) {
        holder.nameText.setText(names.get(position));
        // Glide loads the image asynchronously, and a new load into the same ImageView replaces
        // the request a recycled row had started.
        Glide.with(context).load(paths.get(position)).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // Counted from names only, so if paths is shorter, binding the last rows throws
        // IndexOutOfBoundsException.
        return names.size();
    }

    static class FolderHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView nameText;

        FolderHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.iv_folder);
            nameText = view.findViewById(R.id.tv_folder_name);
        }
    }
}
