package app.drabera;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import app.db.CampusLifeDatabase;
import app.util.SessionData;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 *in this sections we are maintaining the checkboxes
 * for the list items defined for activities.
 */

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingsViewHolder> {


    /**
     * The adapter keeps the context because onBindViewHolder and the SharedPreferences helpers
     * call through it for each row.
     */
    private Context context;
    CampusLifeDatabase selection;
    private List<SessionData> items;

    public class SettingsViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        CheckBox checkBox;
        ImageView thumbnail;

        public SettingsViewHolder(View view) {
            super(view);

            label = (TextView) view.findViewById(R.id.tv_text);
            checkBox = (CheckBox) view.findViewById(R.id.check);
            thumbnail = (ImageView) view.findViewById(R.id.img_url);
            // Each new holder replaces the adapter-wide selection field, so click listeners use
            // the database built by the latest holder and not one tied to their own row.
            selection=new CampusLifeDatabase(context);

        }

    }

    public SettingsAdapter(Context context, List<SessionData> items) {
        this.context = context;
        this.items = items;

    }


    /**
     *save the checkbox's state in shared preferences.
     *it is required so that the state is maintained even
     * if the app is closed.
     */
    private void saveSetting(String key, boolean checked) {
        // Reads and writes share the file name "Settings", so
        // these two strings have to stay the same.
        SharedPreferences sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes to disk asynchronously, so a read straight after it still sees the new
        // value held in memory.
        editor.putBoolean(key, checked);
        editor.apply();
    }

    /**
     *load the saved state of the checkbox
     */
    public boolean loadSetting(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        // A key that was never saved reads as unchecked.
        return sharedPreferences.getBoolean(key, false);
    }


    /**
     * method overridden from RecyclerView.Adapter
     * the methods uses the settingsView holder to populate
     * the corresponding list items with data retrieved as parameter
     * the various widgets initialized in the settings view holder
     * are set with data objects
     */
    @Override
    public void onBindViewHolder(final SettingsViewHolder holder, final int position) {
        //fetching an SessionData object from the items list.
        SessionData sessionData = items.get(position);
        final String activityId = sessionData.getActivityId();
        final int version = sessionData.getVersion();
        holder.label.setText(activityId);
        holder.checkBox.setContentDescription("checkbox for"+activityId);
        Picasso.with(context).load(version).into(holder.thumbnail);
        // State is read from the database row of this activityId, so a saved tick stays with its
        // activity even if the list is reordered or an item is added or removed.
        holder.checkBox.setChecked(selection.getSettingCountByName(activityId) > 0);
        // The listener is set again on each bind, replacing the one from the recycled row.
        // setChecked above fires no onClick, so restoring the state does not write back to
        // storage.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v;
                // On a click the CheckBox has already toggled, so isChecked() gives the new state.
                if (checkbox.isChecked()) {
                    // The database row and the preference are updated one after the other. If
                    // either step fails, the two stores no longer agree.
                    selection.insertSetting(activityId,position);
                    saveSetting("check"+position, true);
                    Log.i("pos",""+position);
                } else {
                    selection.deleteSetting(activityId);
                    saveSetting("check"+position, false);
                }
            }
        });
    }


    /**
     * method overridden from RecyclerView.Adapter
     * inflates a View based on the layout file and returns the settingsViewHolder
     * containing the newly created view.
     */
    @Override
    public SettingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.settings, parent, false);
        return new SettingsViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

}
