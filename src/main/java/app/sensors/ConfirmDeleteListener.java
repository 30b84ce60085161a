/*
 * Handles the Yes button of the delete dialog. Through the DeleteClickListener it reaches the
 * adapter, deletes that sensor number from the database, removes the row at the stored position
 * from the shared list, refreshes the view and shows a toast.
 */
package app.sensors;

import app.util.SessionData;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.List;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteClickListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // If the database reports no sensors, nothing happens, and the list and view stay as they
        // are.
        if (this.deleteClickListener.adapter.sensorDatabase.getSensorCount() > 0) {
            this.deleteClickListener.adapter.sensorDatabase.deleteSensor(deleteClickListener.sensorNumber);
            List<SessionData> list = this.deleteClickListener.adapter.sensors;
            // Passing the element instead of the index calls remove(Object), which drops the first
            // element equal to it.
            list.remove(this.deleteClickListener.adapter.sensors.get(this.deleteClickListener.position));
            this.deleteClickListener.adapter.notifyDataSetChanged();
            Toast.makeText(this.deleteClickListener.adapter.context, "Selected Sensor is deleted", Toast.LENGTH_SHORT).show();
        }
    }
}
