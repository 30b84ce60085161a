/*
 * Shows the selected challenge's location details and lets the user set a floor count, scan QR
 * codes, and move on to the next assignment screen. onCreate binds views and listeners in
 * initViews, reads the challenge id and user name from preferences, and calls
 * loadChallengeDetails. That method sends these values with the organization name and fills the
 * location labels from the JSON reply. A successful scan triggers the same load again, and Submit
 * passes the typed floor count to AssignQRCodeActivity2. The options menu handles logout.
 */
package com.campus.life.app.createChallenge;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.floor.Floor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.campus.life.app.R;
import com.campus.life.app.login.LoginScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AssignQRCodeActivity extends AppCompatActivity
{
    TextView floorsText,blockText,buildingText,countryText,stateText,cityText,floorCountText;
    EditText floorsInput;
    Button qrCodeButton;
    Button submitButton;
    ImageView plusImage,minusImage;
    /**
     * Request code shared by the button launch and the post-permission launch, so both scans end
     * in onActivityResult.
     */
    int scanRequestCode = 2;
    String challengeId, userName;
    RequestQueue requestQueue;
    RecyclerView floorsRecyclerView;
    List<Floor> floorList;
    LinearLayoutManager layoutManager;
    Context appContext;
    LinearLayout labelsLayout;
    /**
     * Built in onCreate from the month/day/year, 12-hour pattern M/d/yy hh:mm a.
     */
    Gson timestampFormatter;
    /**
     * Mirrors floorCountText: it is seeded from that label's text in initViews and changes by one
     * on each plus or minus tap.
     */
    int floorCount = 0;
    /**
     * Prepended to preference keys, so lookups are made under creatorclickedChallengeID and
     * creatorusername.
     */
    String userKeyPrefix = "creator";

    private boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 10);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_logout, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Logout clears the challengeLogin flag and opens the login screen with CLEAR_TOP. An
        // existing login instance in the task is brought forward, and the activities above it are
        // finished.
        if (item.getItemId() == R.id.logout) {
            PrefsHelper.putBoolean("challengeLogin", false, appContext);
            Intent intent = new Intent(appContext, LoginScreen.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = this;
        setContentView(R.layout.activity_assign_qrcode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.colorGray));
        }

        // initViews must run after setContentView because it looks up views in that layout and
        // reads floorCountText's initial text.
        floorList = new ArrayList<>();
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getApplicationContext());
        initViews();

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Both values default to an empty string when the preference is missing and are sent as
        // they are.
        challengeId=PrefsHelper.getString2(userKeyPrefix+"clickedChallengeID","",appContext );
        userName= PrefsHelper.getString2(userKeyPrefix+"username","",appContext);
        GsonBuilder timestampDbAndFormatBuilder = new GsonBuilder();
        timestampDbAndFormatBuilder.setDateFormat("M/d/yy hh:mm a");
        timestampFormatter = timestampDbAndFormatBuilder.create();

        // POST request loading the challenge details
        loadChallengeDetails(challengeId, userName);
    }

    public void loadChallengeDetails(String challengeId, String userName)
    {
        // With no network, nothing is sent and no progress dialog is created, so the labels keep
        // their current text.
        if (NetworkUtil.isNetworkAvailable(AssignQRCodeActivity.this))
        {
            // Both callbacks dismiss this dialog, so it closes on success and on error.
            final ProgressDialog progressDialog = new ProgressDialog(AssignQRCodeActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();

            StringRequest request = new StringRequest(Request.Method.POST, Config.challengeDetailsUrl,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String s)
                        {
                            // Each getString throws JSONException for a missing key. The labels
                            // are filled in order, so those set before the missing key keep their
                            // new text and the rest stay unchanged. resultStatus and reportStatus
                            // are read but not shown, yet a missing one stops every label update.
                            try {
                                progressDialog.dismiss();
                                Log.e("Response from tempReg", "" + s);
                                JSONObject jsonObject = new JSONObject(s);
                                String  resultStatus = jsonObject.getString("resultStatus");
                                String reportStatus = jsonObject.getString("reportStatus");

                                buildingText.setText(jsonObject.getString("building"));
                                countryText.setText(jsonObject.getString("country"));
                                stateText.setText(jsonObject.getString("state"));
                                cityText.setText(jsonObject.getString("city"));
                                blockText.setText(jsonObject.getString("block"));
                                floorsText.setText(jsonObject.getString("floors"));
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("err", "" + volleyError.getMessage());
                            Toast.makeText(appContext, R.string.error_message, Toast.LENGTH_LONG).show();
                            progressDialog.dismiss();
                        }
                    })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("clickedChallengeID", challengeId);
                    params.put("userName", userName);
                    params.put("whichapp", appContext.getResources().getString(R.string.organization));
                    Log.e("Params", params.toString());
                    return params;
                }
            };
            requestQueue.add(request);
            request.setRetryPolicy(new DefaultRetryPolicy(0,-1,1.0f));
            request.setShouldCache(false);
        }
        else
        {
            NetworkUtil.showNoNetworkMessage(AssignQRCodeActivity.this);
        }
    }

    public void initViews()
    {
        floorsRecyclerView = (RecyclerView)findViewById(R.id.rv_qrcodes);
        qrCodeButton = (Button) findViewById(R.id.btn_qrcode);
        plusImage = (ImageView) findViewById(R.id.img_plus);
        minusImage = (ImageView) findViewById(R.id.img_minus);
        floorCountText = (TextView) findViewById(R.id.tv_add_floors);
        blockText=(TextView) findViewById(R.id.tv_block);
        countryText=(TextView) findViewById(R.id.tv_country);
        stateText=(TextView) findViewById(R.id.tv_state);
        cityText=(TextView) findViewById(R.id.tv_city);
        blockText=(TextView) findViewById(R.id.tv_block);
        floorsText=(TextView) findViewById(R.id.tv_floors);
        buildingText=(TextView) findViewById(R.id.tv_building);
        layoutManager = new LinearLayoutManager(appContext);
        floorsInput=(EditText) findViewById(R.id.et_floors);
        submitButton=(Button) findViewById(R.id.btn_submit);
        labelsLayout = (LinearLayout) findViewById(R.id.ll_labels);

        qrCodeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The count shown on screen is passed as text under floor, together with type
                // insert, for the scanner to read.
                String floorCount = floorCountText.getText().toString();
                if (hasCameraPermission())
                {
                    Intent i = new Intent(appContext, QRCodeScannerActivity.class);
                    i.putExtra("floor", floorCount);
                    i.putExtra("type", "insert");
                    startActivityForResult(i, scanRequestCode);
                }
                else
                requestCameraPermission();
            }
        });

        // parseInt needs the label's initial text from the layout to be an integer, or setup
        // throws NumberFormatException.
        floorCount = Integer.parseInt(floorCountText.getText().toString());
        plusImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ++floorCount;
                floorCountText.setText(String.valueOf(floorCount));
            }
        });

        minusImage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                --floorCount;
                floorCountText.setText(String.valueOf(floorCount));
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty entry only focuses the field and shows an error; otherwise its number
                // goes to AssignQRCodeActivity2 under floorCount.
                if(floorsInput.getText().toString().isEmpty())
                {
                    floorsInput.requestFocus();
                    floorsInput.setError("Please enter floors");
                }
                else
                {
                    // This local shadows the floorCount field, so the number sent comes from
                    // floorsInput and not from the plus/minus counter.
                    int floorCount = Integer.parseInt(floorsInput.getText().toString());
                    startActivity(new Intent(appContext,AssignQRCodeActivity2.class).putExtra("floorCount",floorCount));
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 10 matches requestCameraPermission. On a grant the scanner opens right away with
        // scanRequestCode; a denial only shows a toast.
        switch (requestCode)
        {
            case 10:
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    Intent intent = new Intent(appContext, QRCodeScannerActivity.class);
                    intent.putExtra("floor", floorCountText.getText().toString());
                    intent.putExtra("type", "insert");
                    startActivityForResult(intent, scanRequestCode);
                    Log.e("Permission Granted", "Permission granted now you can read the storage");
                }
                else
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // A successful scan reloads the challenge details; the returned intent data is not read
        // here.
        if (requestCode == scanRequestCode && resultCode == RESULT_OK)
        {
            loadChallengeDetails(challengeId, userName);
        }
    }


}
