/*
 * RecyclerView adapter that shows one row per SessionData entry, with a name, a number and a close
 * button. Rows are inflated from sensors_list with window insets applied and bound by position.
 * Each close button gets a DeleteClickListener that carries this adapter, the entry's sport type
 * as the sensor number, and the row position. The sensorDatabase field is created during binding
 * and later used by ConfirmDeleteListener, which deletes from it and from the shared list.
 */
package app.sensors;

import app.db.SensorDatabase;
import app.util.SessionData;
import app.util.WindowInsetsHelper;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;

import java.util.List;

public class SensorsAdapter extends RecyclerView.Adapter<SensorsAdapter.SensorViewHolder> {
    Context context;
    List<SessionData> sensors;
    SensorDatabase sensorDatabase;

    public class SensorViewHolder extends RecyclerView.ViewHolder {
        ImageView closeButton;
        TextView sensorNameView;
        TextView sensorNoView;
        int sensorNumberIndex = 0;
        int sensorIndex = 0;

        public SensorViewHolder(View view) {
            super(view);
            this.sensorNameView = (TextView) view.findViewById(R.id.sensor_name);
            this.sensorNoView = (TextView) view.findViewById(R.id.sensor_no);
            this.closeButton = (ImageView) view.findViewById(R.id.close);
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so removals made by ConfirmDeleteListener also
     * change the caller's list.
     */
    public SensorsAdapter(Context context, List<SessionData> list) {
        this.context = context;
        this.sensors = list;
    }

    @Override
    public SensorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sensors_list, viewGroup, false);
        new WindowInsetsHelper().applyWindowInsets(this.context, view);
        SensorViewHolder sensorViewHolder = new SensorViewHolder(view);
        return sensorViewHolder;
    }

    @Override
    public int getItemCount() {
        // Logs the size with a literal "0" in front on every call, so three items log as "03".
        Log.e("size", "0" + this.sensors.size());
        return this.sensors.size();
    }

    @Override
    public void onBindViewHolder(final SensorViewHolder sensorViewHolder, final int i) {
        SessionData sensor = this.sensors.get(i);
        // The sport type serves as the device number handed to the delete handler. For example, a
        // type of 5 shows "5", and confirming the delete removes sensor 5 from the database.
        final int devicenumber = sensor.getSportType();
        // A null name clears the name view. A device number of 0 does the same
        // for the number view.
        if (sensor.getDeviceName() != null) {
            sensorViewHolder.sensorNameView.setText(sensor.getDeviceName());
        } else {
            sensorViewHolder.sensorNameView.setText("");
        }
        if (sensor.getSportType() != 0) {
            sensorViewHolder.sensorNoView.setText(String.valueOf(sensor.getSportType()));
        } else {
            sensorViewHolder.sensorNoView.setText("");
        }
        // A new SensorDatabase replaces the field on every bind, and ConfirmDeleteListener uses
        // whichever one was created last.
        this.sensorDatabase = new SensorDatabase(this.context);
        // Position i is captured when the row is bound. After a removal, notifyDataSetChanged
        // rebinds the rows, so their listeners get new positions.
        sensorViewHolder.closeButton.setOnClickListener(new DeleteClickListener(this, devicenumber, i));
    }
}
