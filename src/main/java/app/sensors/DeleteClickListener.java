/*
 * Click handler for one sensor row's close button. It keeps the adapter, that row's sensor number
 * and its list position, and shows a Yes/No dialog. The dialog's two listeners read these fields
 * back through this object.
 */
package app.sensors;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final SensorsAdapter adapter;
    final int sensorNumber;
    final int position;

    DeleteClickListener(SensorsAdapter adapter, int sensorNumber, int position) {
        this.adapter = adapter;
        this.sensorNumber = sensorNumber;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
        builder.setMessage("Are you sure you want to Delete?");
        builder.setPositiveButton("Yes", new ConfirmDeleteListener(this));
        builder.setNegativeButton("No", new CancelDeleteListener(this));
        builder.create().show();
    }
}
