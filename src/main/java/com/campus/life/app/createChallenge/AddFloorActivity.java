/*
 * Inserts a new floor into a stairwell's ordered floor list, either above or below the floor the
 * user picked, then rewrites that stairwell's floors in the local database. onCreate reads the
 * picked floor from intent extras and reads the list position and edit mode from preferences. It
 * then loads the existing floors into three parallel lists, which are used for the duplicate
 * checks and for the insertion. The QR field is filled by the scanner screen, which is reached
 * through the camera permission check and returns through onActivityResult. The Add button
 * validates input, places the floor in the list, adjusts a neighbour's step count, and replaces
 * the stored rows with the whole list.
 */
package com.campus.life.app.createChallenge;

import app.util.PrefsHelper;
import app.db.StairwellDatabase;
import app.floor.Floor;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.life.app.R;

import java.util.ArrayList;

public class AddFloorActivity extends AppCompatActivity {
    
    EditText floorNameInput,stepsAboveInput,stepsBelowInput,qrValueInput;
    Button addFloorButton,assignQrButton;
    StairwellDatabase dbHelper;
    Context activityContext;
    /**
     * Floors of this stairwell in database row order. The new floor is spliced in at a list index
     * and the full list is written back, so the list order becomes the stored order.
     */
    ArrayList<Floor> floorList;
    /**
     * Names and QR values of the loaded floors, used only for the exact, case-sensitive contains
     * checks that reject duplicates before anything is written.
     */
    ArrayList<String> floorNameList;
    /**
     * Floor number of the picked floor, parsed from the floorNo extra (0 when absent). Together
     * with adapterPosition it sets the new floor's number.
     */
    int originalFloorNo;
    String originalFloorName;
    int cameraRequestCode = 20;
    ArrayList<String> qrCodeList;
    String clickedFloorName,stairChId,stairwellNo,stairwellName, adapterPositionText;
    /**
     * True when the updateStair preference is set. It chooses whether floors are read and written
     * under the stored challenge id or under the fixed id CREATE.
     */
    boolean updateStairMode;
    /**
     * List index of the picked floor, read from the adapterPosition preference (0 when empty) and
     * forced to 0 when the radio choice is hidden.
     */
    int adapterPosition;

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},20);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only code 20. On a grant it opens the scanner with the same extras as the Assign
        // button, so scanning continues without a second tap; a denial only shows a toast.
        switch (requestCode)
        {
            case 20:
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent i = new Intent(activityContext, QRCodeScannerActivity.class);
                    i.putExtra("floorNo", currentFloorNo);
                    i.putExtra("floorName", originalFloorName);
                    startActivityForResult(i, cameraRequestCode);
                    Log.e("Permission Granted", "Permission granted now you can scan qr code");
                }
                else
                    Toast.makeText(getApplicationContext(), "you just denied the camera permission", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts equal to originalFloorNo. Only the Below branch of Add rewrites it, first to the
     * number under the picked floor and then to the new floor's number.
     */
    int currentFloorNo;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful scan started with cameraRequestCode fills the QR field; a cancelled
        // scan leaves the previous text in place.
        if (requestCode == cameraRequestCode && resultCode == RESULT_OK)
        {
            String qrCode = data.getStringExtra("qrValue");
            qrValueInput.setText(qrCode);

        }
    }


    RadioGroup aboveBelowGroup;
    RadioButton aboveRadio,belowRadio;

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_floor);

        // setStatusBarColor exists from API 21, and the bar-background flag must be on and the
        // translucent flag off for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.color7));
        }

        dbHelper=new StairwellDatabase(getApplicationContext());
        activityContext=this;
        TextView tvToolbar = (TextView) findViewById(R.id.tv_toolbar_name);
        tvToolbar.setText("Add Floor");

        // A missing floorNo extra becomes "0", so parseInt always gets a number even when no floor
        // was picked.
        String tem = getIntent().getStringExtra("floorNo");
        if (tem == null)
            tem = "0";

        currentFloorNo = Integer.parseInt(tem);
        originalFloorNo = Integer.parseInt(tem);
        originalFloorName = getIntent().getStringExtra("floorName");
        stairwellNo = getIntent().getStringExtra("selectedStairwellNo");
        stairwellName=getIntent().getStringExtra("selectedStairwellName");
        aboveBelowGroup = (RadioGroup) findViewById(R.id.rg_above_below);
        aboveRadio = (RadioButton) findViewById(R.id.rb_above);
        belowRadio = (RadioButton) findViewById(R.id.rb_below);
        String showESREorNot=getIntent().getStringExtra("showradio");
        // When showradio is yes, both choices are hidden and Above is pre-checked. The position
        // check on Add then always passes, and the floor is inserted at index 0.
        if(showESREorNot.equals("yes")){
            aboveRadio.setVisibility(View.GONE);
            aboveRadio.setChecked(true);
            belowRadio.setVisibility(View.GONE);
            
        }
        //In add floor the value of the radio buttons is set here below and it shows the options if floor is added where location
        floorNameInput=(EditText) findViewById(R.id.et_floor_name);
        stepsAboveInput=(EditText) findViewById(R.id.et_steps_above);
        stepsBelowInput=(EditText) findViewById(R.id.et_steps_below);
        qrValueInput=(EditText) findViewById(R.id.et_qr_value);
        clickedFloorName = PrefsHelper.getString2("clickedFloorName", "", getApplicationContext());
        // Radio labels embed the picked floor's name. Add later tells the two apart by looking for
        // the word Above or Below in the checked label.
        aboveRadio.setText("Above "+clickedFloorName+" Floor");
        belowRadio.setText("Below "+clickedFloorName+" Floor");
        adapterPositionText=PrefsHelper.getString2("adapterPosition","",getApplicationContext());
        if(adapterPositionText.equals("")){
            adapterPositionText="0";
        }
        adapterPosition=Integer.parseInt(adapterPositionText);
        if(showESREorNot.equals("yes")){
            adapterPosition=0;
        }
        Log.e("position",adapterPositionText);
        addFloorButton=(Button) findViewById(R.id.btnAdd);
        assignQrButton = (Button) findViewById(R.id.btn_assign);
        updateStairMode=PrefsHelper.getBoolean2("updateStair",false,getApplicationContext());
        // The stairwell's floors are read and later replaced under this id, so editing and
        // creating keep their floors under different keys.
        if(updateStairMode){
            stairChId= PrefsHelper.getString2("stairUpdate_chID","",getApplicationContext());
        }else{
            stairChId="CREATE";
        }
        floorList=new ArrayList<>();
        floorNameList=new ArrayList<>();
        qrCodeList=new ArrayList<>();
        floorNameList.clear();
        floorList.clear();
        
        //Below this the arraylist data  present in database is added to show data of floors and not to add same name again and latter ids the same in qr codes
        Cursor data=dbHelper.queryFloorsForStairwell(stairChId,stairwellNo);
        // An empty result closes the cursor and leaves all three lists empty, so any name and QR
        // value pass the duplicate checks.
        if(data.getCount()<= 0){
            data.close();
        }else{
            while(data.moveToNext()) {
                int floorNumber=data.getInt(1);
                String floorName=data.getString(2);
                String floorStepsBelow=data.getString(3);
                String floorStepsAbove=data.getString(4);
                String floorQrCode=data.getString(5);
                String chID=data.getString(6);
                String floorStairwellNumber=data.getString(7);
                String floorStairwellName=data.getString(8);
                floorNameList.add(floorName);
                qrCodeList.add(floorQrCode);
                floorList.add(new Floor(floorNumber,floorName,floorStepsBelow,floorStepsAbove,floorQrCode,stairChId, stairwellNo, floorStairwellName, 0));
            }
            data.close();
        }
        
        assignQrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the tap only asks for it; the scanner then opens from
                // onRequestPermissionsResult.
                if (hasCameraPermission()) {
                    Intent i = new Intent(getApplicationContext(), QRCodeScannerActivity.class);
                    i.putExtra("floorNo", currentFloorNo);
                    i.putExtra("floorName", originalFloorName);
                    startActivityForResult(i, cameraRequestCode);
                }
                else
                {
                    requestCameraPermission();
                }
            }
        });

        addFloorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                //Here it compares whether the floor name or the qr code exist as it is not maintained for same id
                String floorName = floorNameInput.getText().toString();
                String stepsAbove = stepsAboveInput.getText().toString();
                String stepsBelow = stepsBelowInput.getText().toString();
                String qrCode = qrValueInput.getText().toString();

                // Fields are checked in order, and only the first empty one gets focus and an
                // error, so at most one message shows per tap.
                if (floorName.isEmpty())
                {
                    floorNameInput.requestFocus();
                    floorNameInput.setError("floor name can't be empty");
                }
                else if (stepsAbove.isEmpty())
                {
                    stepsAboveInput.requestFocus();
                    stepsAboveInput.setError("please enter above steps");
                }
                else if (stepsBelow.isEmpty())
                {
                    stepsBelowInput.requestFocus();
                    stepsBelowInput.setError("please enter below steps");
                }
                else if (qrCode.isEmpty())
                {
                    qrValueInput.requestFocus();
                    qrValueInput.setError("please assign QR code");
                }
                else
                {
                    if (aboveBelowGroup.getCheckedRadioButtonId() == View.NO_ID)
                    {
                        Toast.makeText(getApplicationContext(), "please select position of floor", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Name is checked before QR value, so when both are taken only the name
                        // dialog appears. Either dialog leaves the form as typed and writes
                        // nothing.
                        if (floorNameList.contains(floorName))
                        {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                            builder.setMessage("This Floor Name was already assigned to other floor");
                            builder.setCancelable(false);
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }
                        else
                        {
                            if (qrCodeList.contains(qrCode))
                            {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activityContext);
                                builder1.setMessage("This QR Code was already assigned to other floor");
                                builder1.setCancelable(false);
                                builder1.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert1 = builder1.create();
                                alert1.show();
                            }
                            else
                            {
                                int selectedId = aboveBelowGroup.getCheckedRadioButtonId();
                                RadioButton radioAboveBelow = (RadioButton) findViewById(selectedId);
                                String aboveBelowText = radioAboveBelow.getText().toString();
                                Log.e("data",floorName+" "+stepsAbove+" "+stepsBelow+" "+aboveBelowText+" ");
                                Log.e("floor",originalFloorNo+" "+currentFloorNo);

                                if (aboveBelowText.contains("Above"))
                                {
                                    // k counts down from originalFloorNo to just above
                                    // adapterPosition, giving 1 plus their difference when it is
                                    // positive. For example, picked floor 5 at index 2 loops
                                    // i=5,4,3 and gives k=4; if adapterPosition is not below
                                    // originalFloorNo, k stays 1.
                                    int k = 1;
                                    for (int i = originalFloorNo; i > adapterPosition; i--)
                                    {
                                        k++;
                                    }
                                    Floor floor = new Floor(k, floorName, stepsBelow, stepsAbove, qrCode, stairChId, stairwellNo, stairwellName, 0);
                                    // Adding at adapterPosition puts the new floor in the picked
                                    // floor's slot and shifts the picked floor one place later.
                                    // The whole list is renumbered after the step update.
                                    floorList.add(adapterPosition, floor);
                                    for (int i = 0; i < floorList.size(); i++)
                                    {
                                        // The picked floor is found by number plus
                                        // case-insensitive name. Its steps above are set to the
                                        // new floor's steps below, so the two floors agree on the
                                        // stairs between them.
                                        if (floorList.get(i).getFloorNumber() == currentFloorNo && floorList.get(i).getFloorName().equalsIgnoreCase(originalFloorName))
                                        {
                                            floorList.get(i).setStepsAbove(stepsBelow);
                                        }
                                    }
                                    int n = 1;
                                    for (int i = floorList.size() - 1; i >= 0; i--)
                                    {
                                        floorList.get(i).setFloorNumber(n);
                                        n++;
                                    }
                                }
                                else if (aboveBelowText.contains("Below"))
                                {
                                    // previousFloorNo is the number just under the picked floor.
                                    // The decrement also changes currentFloorNo, which is then
                                    // recomputed from scratch for the new floor.
                                    int previousFloorNo = --currentFloorNo;
                                    // The insertion index moves one past the picked floor, so the
                                    // new floor lands right after it in the list.
                                    ++adapterPosition;
                                    currentFloorNo=1;
                                    // Same count as the Above branch but with the shifted index.
                                    // For example, picked floor 3 at index 0 gives adapterPosition
                                    // 1 and currentFloorNo 1+(3-1)=3.
                                    for(int i = originalFloorNo; i > adapterPosition; i--)
                                    {
                                        currentFloorNo++;
                                    }
                                    Floor floor=new Floor(currentFloorNo,floorName,stepsBelow,stepsAbove,qrCode,stairChId, stairwellNo, stairwellName,0);
                                    floorList.add(adapterPosition,floor);
                                    for (int i=0;i<floorList.size();i++)
                                    {
                                        // This match runs on the old numbers, before renumbering,
                                        // so it hits the floor that was numbered one below the
                                        // picked floor.
                                        if (floorList.get(i).getFloorNumber()==previousFloorNo)
                                        {
                                            floorList.get(i).setStepsAbove(stepsBelow);
                                        }
                                    }
                                    int u = 1;
                                    // Renumbers the whole list from its end: the last entry
                                    // becomes 1 and the first becomes the list size, so four
                                    // floors get 4,3,2,1 in list order.
                                    for (int i = floorList.size() - 1; i >= 0; i--)
                                    {
                                        floorList.get(i).setFloorNumber(u);
                                        u++;
                                    }
                                }
                                // Deleting first and then inserting the whole list replaces this
                                // stairwell's stored rows with floorList as it now stands,
                                // including the renumbered and step-updated floors.
                                dbHelper.deleteStairwell(stairwellNo, stairChId);
                                dbHelper.insertFloors(floorList);
                                // Records in preferences that the floors changed, then closes with
                                // the same slide animation as Back.
                                PrefsHelper.saveBoolean("isFloorAddRemove",true,activityContext);
                                finish();
                                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
                            }
                        }
                    }
                }
            }
        });
    }
}
