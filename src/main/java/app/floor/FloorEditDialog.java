/*
 * Bottom sheet that lets the user rename a floor and change its steps-above count, then writes the
 * change to the shared floor list, the database and the list adapter. Callers must build it
 * through newInstance, which fills the fields that setupDialog reads to prefill the inputs. On
 * update, input is validated first. Unchanged values just close the sheet, a name used by another
 * floor raises an alert, and anything else is saved before the sheet closes.
 */
package app.floor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.db.StairwellDatabase;
import app.sheet.BottomSheetBase;
import com.campus.life.app.R;
import com.campus.life.app.createChallenge.QrCodeAdapter;

import java.util.ArrayList;
import java.util.List;

public class FloorEditDialog  extends BottomSheetBase  {

    Context context;
    TextView labelView;
    EditText floorNameInput,stepsInput;
    Button updateButton;
    int floorIndex;
    int floorNumber;
    String challengeId,challengeName,originalName,originalSteps,qrCode,originalAlias ;
    List<Floor> floors;
    QrCodeAdapter challengeController;
    StairwellDatabase floorStore;
    /**
     * Names of all floors, used for the duplicate-name check and logged on each valid update.
     */
    ArrayList<String> floorNames;

    @Override
    public void onAttach(Context context1) {
        super.onAttach(context1);

    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        context = getSheetContext();
        floorStore = new StairwellDatabase(context);

        View view = View.inflate(getInflationContext(), R.layout.bottom_floor_activity,null);
        dialog.setContentView(view);


        labelView = (TextView)view.findViewById(R.id.tv_label);
        // For example, a floorNumber of 3 shows "Floor No: 3".
        labelView.setText("Floor No: "+floorNumber);
        floorNameInput = (EditText)view.findViewById(R.id.et_floors);
        stepsInput = (EditText) view.findViewById(R.id.et_steps_above);
        floorNameInput.setText(originalName);
        stepsInput.setText(originalSteps);

        updateButton =(Button)view.findViewById(R.id.btn_update);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String floorName = floorNameInput.getText().toString();
                String steps = stepsInput.getText().toString();
                EditText target ;
                String message;

                // Checks run in order, so an empty name is reported before an empty steps value
                // and only one field gets an error at a time.
                if (TextUtils.isEmpty(floorName)){
                    floorNameInput.requestFocus();
                    target = floorNameInput ;
                    message = "Enter floor name";
                }
                else if (TextUtils.isEmpty(steps)){
                    stepsInput.requestFocus();
                    target= stepsInput;
                    message = "Enter Steps for above floors";

                }
                else {
                    Log.e("fList",floorNames.toString());
                    // The comparison ignores case, so changing only the letter case of the name or
                    // steps counts as no change and nothing is saved.
                    if (originalName.equalsIgnoreCase(floorName)&&originalSteps.equalsIgnoreCase(steps)){
                        //same floor details
                        dialog.dismiss();

                    }
                    else if (!originalName.equals(floorName) && floorNames.contains(floorName)) {
                           //name already used by another floor
                        showDuplicateError();
                    }

                else{
                    saveFloor(floorName,steps);
                    dialog.dismiss();
                }
                    // Returning here skips setError, because target and message are assigned only
                    // in the two empty-input branches.
                    return;
                }

                target.setError(message);

            }
        });


    }

    /**
     * Modal alert that only its OK button can close, and the edit sheet stays open underneath so
     * the name can be changed.
     */
    private void showDuplicateError() {
        AlertDialog.Builder dupliacteDialog = new AlertDialog.Builder(context);
        dupliacteDialog.setMessage("This Floor Name was already assigned to other floor");
        dupliacteDialog.setCancelable(false);

        dupliacteDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

            }
        });

        AlertDialog alert11 = dupliacteDialog.create();
        alert11.show();
    }


    private void saveFloor(String floorName,String steps) {
        // The existing entry is updated in place, so label, sort order, steps below, description
        // and total steps keep their current values.
        Floor floor = floors.get(floorIndex);
        floor.setFloorNumber(floorNumber);
        floor.setFloorName(floorName);
        floor.setStepsAbove(steps);
        floor.setQrCode(qrCode);
        floor.setChallengeId(challengeId);
        floor.setChallengeName(challengeName);

        floors.set(floorIndex,floor);
        floorStore.updateFloorDetails(floorNumber,floorName,steps,challengeName);

        // Runs after the list and database are updated so the adapter redraws with the new values.
        challengeController.notifyDataSetChanged();

    }

    /**
     * Stores references rather than copies, so saveFloor's change to floorList is seen by the
     * caller.
     */
    public static FloorEditDialog newInstance(int pos, List<Floor> floorList, QrCodeAdapter challengeController, int floorNumber, String originalName, String alias, String originalSteps, ArrayList<String> floorNames, String assignedChallenge, String challengeId, String qrCode) {
        FloorEditDialog fragment = new FloorEditDialog();
        fragment.floorIndex = pos;
        fragment.floors = floorList;
        fragment.challengeController = challengeController;
        fragment.floorNumber = floorNumber;
        fragment.originalName = originalName;
        fragment.originalSteps = originalSteps;
        fragment.originalAlias = alias;
        fragment.floorNames = floorNames;
        fragment.challengeName = assignedChallenge;
        fragment.challengeId = challengeId;
        fragment.qrCode = qrCode;


        return fragment;
    }

}
