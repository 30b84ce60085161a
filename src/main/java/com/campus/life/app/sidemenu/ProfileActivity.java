/*
 * Shows and edits the user's profile. onCreate fills the form from values saved through
 * PrefsHelper, and the update button copies the form into the activity's fields and posts them to
 * Config.tempRegUrl. A successful reply is saved back under the same preference keys, announced
 * with a broadcast limited to this package, and confirmed by a dialog whose OK button closes the
 * screen. Tapping the photo checks permissions and connectivity, then takes a gallery or camera
 * image through a cropper, scales it to the image view's width and uploads it as a PNG. The string
 * fields are state shared by the form, the click handlers and the request bodies.
 */
package com.campus.life.app.sidemenu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.fotolity.Constants;
import com.campus.life.app.fotolity.UploadStatusReceiver;
import com.campus.life.app.recordActivity.ActivityUploadRequest;
import com.yalantis.ucrop.UCrop;

import app.follow.DialogUtils;
import app.dialog.CityPickerDialog;
import app.util.ImageCropper;
import app.util.ImageOptions;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.gotev.uploadservice.UploadService;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * Implements the UploadListener callbacks; of these only onResponseCode and onResponse(int,
 * byte[]) do any work.
 */
public class ProfileActivity extends AppCompatActivity implements UploadStatusReceiver.UploadListener {
    ImageView photoView;
    EditText countryField, stateField, cityField;
    EditText firstNameField, lastNameField, mobileField, organizationField, buildingField, communityField, upiField;
    TextView displayNameView;
    EditText riderField, emailField, dobField;
    String gender = "", privacy;
    Context context;
    String firstName, lastName, displayName = "", email, state, country, city, building = "", community = "";
    Button updateButton;
    RequestQueue requestQueue;
    Spinner genderSpinner;
    TextView usernameView, locationView;
    String mobileNumber, riderId, organization, dob;
    String savedEmail;
    LinearLayout hiddenLayout;
    EditText weightField, heightField;
    String height, weight;
    EditText leecheeIdField;
    String lichessId = "";
    ProgressDialog loadingDialog;
    Spinner locationSpinner;
    /**
     * Registered for the upload service status action in onResume and unregistered in onPause, so
     * it only receives while the activity is resumed.
     */
    private final UploadStatusReceiver profileUpdateReceiver = new UploadStatusReceiver();
    Bitmap bitmap = null;
    /**
     * profilePicUrl starts empty and is replaced by the saved Profilepic value in onCreate and by
     * the server's profileUrl after an upload; imagePath is set by createImageFile and cleared at
     * the start of every onActivityResult.
     */
    String profilePicUrl = "", imagePath = "";
    ProgressDialog progressDialog;
    /**
     * Passed to the country picker; nothing in this class assigns them after this initialiser, and
     * the state and city click handlers use local variables of the same names instead.
     */
    String countryParam = "", stateParam = "";
    ArrayList<String> countryOptions;
    ArrayList<String> stateOptions;
    ArrayList<String> cityOptions;
    Switch privateSwitch, levelSwitch;
    /**
     * levelHideValue is sent as levelHide; it stays empty until the level switch is toggled,
     * because onCreate sets neither the switch nor this value from preferences.
     */
    String pendingValue = "", levelHideValue = "";
    /**
     * Content URI of the camera output file, kept between dispatchCameraIntent and the camera
     * result so the cropper can read the picture.
     */
    private Uri photoUri;
    /**
     * Reset to today's date each time datepicker runs and used only as the dialog's starting date.
     */
    private int selectedYear, selectedMonth, selectedDay;
    String selectedLocation = "";
    /**
     * Replaced in onCreate by the list held in NewProfile.locationOptions, which then backs the
     * location spinner's adapter.
     */
    ArrayList<String> locationNames = new ArrayList<>();

    /**
     * Posts the current field values plus loc as a form request, and saves them to preferences
     * only when the JSON reply's resultStatus is the string "true". A reply that is not JSON or
     * lacks resultStatus throws inside the try, which shows the generic error toast; a network or
     * HTTP error goes to the error listener instead. With no connection nothing is sent and the
     * no-connection message is shown.
     */
    private void sendProfileUpdate(String loc) {

        if (NetworkUtil.isConnected(ProfileActivity.this)) {
            loadingDialog = new ProgressDialog(ProfileActivity.this);
            loadingDialog.setMessage("Please wait...");
            loadingDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.tempRegUrl,
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                // Dismissed before parsing, so the wait dialog closes even when
                                // parsing throws.
                                loadingDialog.dismiss();
                                Log.e(
                                        "Response from tempReg",
                                        "" + response
                                );
                                JSONObject jobj = new JSONObject(response);
                                // getString turns a JSON boolean true into the string "true", so
                                // either a boolean or a string reply passes this check.
                                String message = jobj.getString("resultStatus");
                                Log.e("result", message);
                                if (message.equals("true")) {
                                    // The explicit package limits this broadcast to receivers
                                    // inside this app.
                                    Intent intent = new Intent();
                                    intent.setPackage(getPackageName());
                                    intent.setAction("com.cykul.update_profile");
                                    sendBroadcast(intent);
                                    // These keys are the ones onCreate reads, so the next visit
                                    // shows the saved values; mobileNumber and riderId hold what
                                    // the user typed, although the request sent the stored mobile
                                    // number.
                                    PrefsHelper.putString("mobileNumber", mobileNumber, ProfileActivity.this);
                                    PrefsHelper.putString("riderID", riderId, ProfileActivity.this);
                                    PrefsHelper.putString("organization", organization, ProfileActivity.this);
                                    PrefsHelper.putString("category", gender, ProfileActivity.this);
                                    PrefsHelper.putString("dob", dob, ProfileActivity.this);
                                    PrefsHelper.putString("city", city, ProfileActivity.this);

                                    PrefsHelper.putString("height", height, ProfileActivity.this);
                                    PrefsHelper.putString("weight", weight, ProfileActivity.this);

                                    PrefsHelper.putString("firstName", firstName, ProfileActivity.this);
                                    PrefsHelper.putString("lastName", lastName, ProfileActivity.this);
                                    PrefsHelper.putString("email", email, ProfileActivity.this);
                                    PrefsHelper.putString("country", country, ProfileActivity.this);
                                    PrefsHelper.putString("state", state, ProfileActivity.this);

                                    PrefsHelper.putString("privacy", privacy, ProfileActivity.this);
                                    PrefsHelper.putString("displayname", displayName, ProfileActivity.this);

                                    // These two writes pass the context field instead of the
                                    // activity reference; both refer to this activity once
                                    // onCreate has run.
                                    PrefsHelper.putString("lichessID", lichessId, ProfileActivity.this.context);

                                    PrefsHelper.putString("selectedlocation", loc, ProfileActivity.this.context);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(ProfileActivity.this);
                                    builder.setMessage("Your profile has been succesfully updated");

                                    HashMap<String, String> sater = new HashMap<String, String>();
                                    sater.put("Succes", "Success");
                                    // Closing this confirmation is the only point where the method
                                    // finishes the activity; any other outcome keeps the form open
                                    // for another try.
                                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            finish();

                                        }
                                    });


                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();

                                } else {
                                    HashMap<String, String> sater = new HashMap<String, String>();
                                    sater.put("Succes", "Failure");
                                    // Any resultStatus other than "true" leaves preferences
                                    // untouched and the form open.
                                    Toast.makeText(ProfileActivity.this, "Please Contact Velonix", Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(ProfileActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(ProfileActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                    loadingDialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("mobileNumber", PrefsHelper.getString("mobileNumber", "velonix", ProfileActivity.this));
                    params.put("rider_id", riderId);
                    params.put("email", email);
                    params.put("organization", organization);
                    params.put("gender", gender);
                    params.put("dob", dob);
                    params.put("city", city);
                    params.put("height", height);
                    params.put("weight", weight);
                    params.put("firstName", firstName);
                    params.put("lastName", lastName);

                    params.put("country", country);
                    params.put("state", state);
                    params.put("privacy", privacy);
                    params.put("building", building);
                    params.put("community", community);
                    params.put("displayName", displayName);
                    params.put("levelHide", levelHideValue);
                    params.put("lichessID", lichessId);
                    params.put("location", loc);
                    // whichapp comes from the organization string resource, not from the
                    // organization field.
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.e("param", "" + params.toString());
                    return params;
                }
            };


            requestQueue.add(stringRequest);
            // With a maximum retry count of -1, Volley's retry check (current count no greater
            // than the maximum) already fails at 0, so a failed request is reported once and not
            // resent; caching is off so each tap sends a fresh POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            stringRequest.setShouldCache(false);

        } else {
            NetworkUtil.showNoConnectionMessage(ProfileActivity.this);
        }

    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory, such as
     * JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, and records its absolute path in imagePath.
     * createTempFile adds the random part, so two calls in the same second still get different
     * files.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        imagePath = imageFile.getAbsolutePath();
        return imageFile;
    }

    /**
     * On Android 13 and later, gallery access depends on READ_MEDIA_IMAGES, so it and CAMERA must
     * both be granted; older versions need CAMERA plus both external storage permissions. Returns
     * true only when every permission in the chosen branch is granted.
     */
    private boolean hasCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Check for media and camera permissions on Android 13
            int readMediaImagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

            return readMediaImagesPermission == PackageManager.PERMISSION_GRANTED
                    && cameraPermission == PackageManager.PERMISSION_GRANTED;
        } else {
            int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int readStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return cameraPermission == PackageManager.PERMISSION_GRANTED
                    && readStoragePermission == PackageManager.PERMISSION_GRANTED
                    && writeStoragePermission == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Each branch asks for the same set that hasCameraPermissions checks, under request code 10,
     * which onRequestPermissionsResult matches.
     */
    private void requestCameraPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // No rationale is shown; permissions are requested directly
            }
            // Request permissions
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA}, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // No rationale is shown; permissions are requested directly
            }

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    10);
        }
    }

    /**
     * Item order matters: index 0 opens the gallery and index 1 the camera, matching the cases in
     * the listener.
     */
    private void showImageSourceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Action");
        builder.setItems(new String[]{"Select photo from gallery", "Capture photo from camera"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The 'which' argument contains the index position of the selected item
                switch (which) {
                    case 0:
                        // Open gallery
                        openGallery();

                        break;
                    case 1:
                        // Capture photo from camera
                        dispatchCameraIntent();


                        break;

                }
            }
        });
        builder.show();
    }

    /**
     * Creates the output file, wraps it in a FileProvider content URI under the app's provider
     * authority and starts the camera with request code 0. With EXTRA_OUTPUT set, the camera
     * writes the picture into that file instead of returning it in the result Intent.
     */
    private void dispatchCameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

        // Both branches build the same FileProvider URI; only the newer-version branch also logs
        // the file path.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(ProfileActivity.this, "com.campus.life.app.provider", photoFile);
            Log.e("photo create iamge file", "===" + photoFile.getAbsolutePath());
        } else {
            photoUri = FileProvider.getUriForFile(ProfileActivity.this, "com.campus.life.app.provider", photoFile);
        }

        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(takePictureIntent, 0);
    }
    /**
     * The toolbar's up arrow behaves like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Picks from the shared external image collection; request code 1 sends the chosen image to
     * the gallery branch of onActivityResult.
     */
    public void openGallery() {
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, 1);
    }

    /**
     * Required by UploadListener; it does nothing here, as do onException and onCompleted.
     */
    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
    }

    /**
     * Encodes the bitmap as lossless PNG, which ignores the quality argument, so the bytes depend
     * only on the pixels. uploadProfilePicture uses it to build the pic attachment.
     */
    public byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 80; // Set the desired quality level (0-100)

        bitmap.compress(Bitmap.CompressFormat.PNG, quality, outputStream);

        return outputStream.toByteArray();
    }

    @Override
    public void onException(Exception exception) {
    }

    @Override
    public void onCompleted() {

    }

    /**
     * Passes the reported HTTP response code straight into the progressDialog field's progress
     * value.
     */
    @Override
    public void onResponseCode(int code) {
        progressDialog.setProgress(code);
    }


    /**
     * Handles a finished background upload. It broadcasts the profile update action first, then
     * parses the body as UTF-8 JSON. If resultStatus, reportStatus or profileUrl is missing, the
     * code throws and skips the rest, leaving the stored picture URL unchanged. Otherwise the new
     * URL is saved under Profilepic and reportStatus is shown in a dialog the user cannot cancel.
     */
    @Override
    public void onResponse(int responseCode, byte[] response) {
        progressDialog.dismiss();
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        intent.setAction("com.cykul.update_profile");
        sendBroadcast(intent);
        try {
            String responseString = new String(response, StandardCharsets.UTF_8);
            JSONObject object = new JSONObject(responseString);
            Log.d("profileRespo", "" + object);
            object.getString("resultStatus");
            // Deletes the entry named after the app under the external storage root; File.delete
            // just returns false when nothing is there.
            File file = new File(Environment.getExternalStorageDirectory().getPath(), getResources().getString(R.string.app_name) + "/ProfileActivity");
            file.delete();
            String reportStatus = object.getString("reportStatus");
            profilePicUrl = object.getString("profileUrl");

            PrefsHelper.putString("Profilepic", profilePicUrl, ProfileActivity.this);
            androidx.appcompat.app.AlertDialog.Builder alertDialog2 = new androidx.appcompat.app.AlertDialog.Builder(ProfileActivity.this);
            View dialogLayout = LayoutInflater.from(context).inflate(R.layout.photo_alert_dialog, null, false);
            alertDialog2.setView(dialogLayout);
            alertDialog2.setCancelable(false);
            Button addDocument_BtnDialog = dialogLayout.findViewById(R.id.btn_ok);
            TextView textMsg = dialogLayout.findViewById(R.id.textmsg);
            textMsg.setText(reportStatus);

            androidx.appcompat.app.AlertDialog alert1 = alertDialog2.create();
            alert1.show();
            // Made transparent after show, so only the custom layout's own background is visible.
            Objects.requireNonNull(alert1.getWindow()).setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // Because the dialog is not cancelable, this OK button is the only way to close it.
            addDocument_BtnDialog.setOnClickListener(view -> {
                alert1.dismiss();

            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the bitmap as a multipart upload to Constants.uploadProfileUrl through the shared
     * RequestManager queue, not the activity's own queue. The wait dialog is a local variable that
     * both listeners capture, and it cannot be cancelled, so the user waits for the reply. On
     * success the returned profileUrl is saved under Profilepic and reportStatus is shown; a
     * missing JSON field is caught and only printed.
     */
    public void uploadProfilePicture(final Bitmap photoBitmap) {
        if (NetworkUtil.isConnected(context)) {
            ProgressDialog progressDialog = new ProgressDialog(ProfileActivity.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
            progressDialog.setCancelable(false);


            ActivityUploadRequest stringRequest = new ActivityUploadRequest(Request.Method.POST, Constants.uploadProfileUrl,
                    new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject object) {
                            progressDialog.dismiss();
                            Intent intent = new Intent();
                            intent.setPackage(getPackageName());
                            intent.setAction("com.cykul.update_profile");
                            sendBroadcast(intent);


                            try {
                                Log.d("profileRespo", "" + object);
                                object.getString("resultStatus");
                                String reportStatus = object.getString("reportStatus");
                                profilePicUrl = object.getString("profileUrl");
                                PrefsHelper.putString("Profilepic", profilePicUrl, ProfileActivity.this);

                                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                                View dialogLayout = LayoutInflater.from(context).inflate(R.layout.photo_alert_dialog, null, false);
                                alertDialog.setView(dialogLayout);
                                alertDialog.setCancelable(false);
                                Button addDocument_BtnDialog = dialogLayout.findViewById(R.id.btn_ok);
                                TextView textMsg = dialogLayout.findViewById(R.id.textmsg);
                                textMsg.setText(reportStatus);

                                AlertDialog alert1 = alertDialog.create();
                                alert1.show();
                                Objects.requireNonNull(alert1.getWindow()).setBackgroundDrawable(
                                        new ColorDrawable(Color.TRANSPARENT));
                                addDocument_BtnDialog.setOnClickListener(view -> {
                                    alert1.dismiss();
                                });


                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Toast.makeText(ProfileActivity.this, "Something went wrong, Please Try again", Toast.LENGTH_LONG).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("rider_id", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("newparams", "" + params);
                    return params;
                }

                @Override
                protected Map<String, ArrayList<FileAttachment>> getByteData() {
                    Map<String, ArrayList<FileAttachment>> files = new HashMap<>();
                    ArrayList<FileAttachment> m = new ArrayList<>();
                    if (photoBitmap != null) {
                        long time = System.currentTimeMillis();
                        m.add(new FileAttachment(time + ".png", bitmapToPngBytes(photoBitmap)));
                    }
                    files.put("pic", m);
                    Log.d("imagelength", m.size() + "," + files.size());
                    return files;
                }
            };


            // No retries, as in sendProfileUpdate.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            RequestManager.getInstance(context).addToRequestQueue(stringRequest);
        } else {
            NetworkUtil.showNoConnectionMessage(context);
        }
    }


    /**
     * Opens a date dialog that starts on today's date and writes the choice to dobField as
     * day-month-year without zero padding. DatePicker months start at 0, hence the +1: day 5 of
     * month index 2 in year Y becomes "5-3-Y". The value only sits in the field until the update
     * button reads it.
     */
    public void datepicker(View view) {

        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR); // current year
        selectedMonth = c.get(Calendar.MONTH); // current month
        selectedDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        dobField.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);

                    }
                }, selectedYear, selectedMonth + 0, selectedDay);

        // The window background is made transparent before the dialog is shown.
        Objects.requireNonNull(datePickerDialog.getWindow()).setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        datePickerDialog.show();
    }


    /**
     * Three request codes arrive here: 0 from the camera, 1 from the gallery and
     * UCrop.REQUEST_CROP from the cropper. Camera and gallery results only start a crop; the crop
     * result is loaded, scaled, shown and uploaded. A result that is not OK, or any other code,
     * returns with bitmap and imagePath already cleared.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bitmap = null;
        imagePath = null;
        if (requestCode == 0) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The camera returns no data, so the crop reads the file behind photoUri that
            // dispatchCameraIntent set up.
            ImageCropper.startCrop(context, photoUri);

        } else if (requestCode == 1) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data == null) {
                Toast.makeText(getApplicationContext(), "Cancelled", Toast.LENGTH_SHORT).show();
                return;
            } else {
                Uri selectedImage = data.getData();
                ImageCropper.startCrop(context, selectedImage);

            }
        } else if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            // If loading fails, bitmap stays null and the next block's NullPointerException is
            // caught, so nothing is shown or uploaded.
            Uri resultUri = UCrop.getOutput(data);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                // Scales to the image view's width and keeps the aspect ratio. A 1080x1350 crop in
                // a 540-pixel-wide view gives xScale 0.5 and height floor(675.0) = 675, so a
                // 540x675 bitmap is shown and uploaded.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                double xScale = (double) photoView.getWidth() / width;
                height = (int) Math.floor(height * xScale);
                width = photoView.getWidth();
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

                if (scaledBitmap != null) {

                    photoView.setImageBitmap(scaledBitmap);
                    // Both the view and the upload get the scaled copy, so the server receives the
                    // view-sized image, not the full crop.
                    uploadProfilePicture(scaledBitmap);
                } else {
                    DialogUtils.showToast(this, "Please Upload an image");
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }


        } else {
            return;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }

    /**
     * Builds the screen in a fixed order: toolbar, view lookups, preference reads, filling the
     * form, then listeners and the location spinner. The preference reads must come before the
     * setText calls. Several reads pass the field's current value as the default, so an absent key
     * leaves that field at its initial value: null for most, empty for gender, building,
     * community, displayName and selectedLocation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Profile");
        // riderId first holds the id stored under userIdKey; it is overwritten near the end of
        // this method by the riderID preference.
        riderId = PrefsHelper.getString(PrefsHelper.userIdKey, "", this);

        context = this;
        countryOptions = new ArrayList<String>();
        stateOptions = new ArrayList<String>();
        cityOptions = new ArrayList<String>();

        photoView = findViewById(R.id.iv_photo);
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Missing permissions only trigger the request. The user must tap the photo again
                // after granting, because the permission result shows a toast and opens nothing.
                if (!hasCameraPermissions()) {
                    requestCameraPermissions();
                } else {
                    if (NetworkUtil.isConnected(ProfileActivity.this)) {
                        showImageSourceDialog();
                    } else {
                        NetworkUtil.showNoConnectionMessage(ProfileActivity.this);
                    }
                }

            }
        });

        locationSpinner = findViewById(R.id.spin_location);
        privateSwitch = findViewById(R.id.switch_private);
        levelSwitch = findViewById(R.id.switch_level);

        countryField = findViewById(R.id.et_country);
        stateField = findViewById(R.id.et_state);
        cityField = findViewById(R.id.et_city);

        firstNameField = findViewById(R.id.et_name);
        lastNameField = findViewById(R.id.et_name1);
        riderField = findViewById(R.id.et_rider);
        mobileField = findViewById(R.id.et_mno);
        organizationField = findViewById(R.id.et_org);
        dobField = findViewById(R.id.et_dob);
        emailField = findViewById(R.id.email);
        usernameView = findViewById(R.id.tv_username);
        locationView = findViewById(R.id.tv_location);
        buildingField = findViewById(R.id.et_buildingName);
        communityField = findViewById(R.id.et_community);
        upiField = findViewById(R.id.et_upi);
        displayNameView = findViewById(R.id.displayname);
        genderSpinner = findViewById(R.id.spinner_gender);
        weightField = findViewById(R.id.weight);
        heightField = findViewById(R.id.height);
        leecheeIdField = findViewById(R.id.et_leecheesid);


        requestQueue = Volley.newRequestQueue(this);
        hiddenLayout = findViewById(R.id.linergone);


        // Raised above its siblings so the profile header is drawn on top where views overlap.
        RelativeLayout profileLayout = findViewById(R.id.rl_profile);
        profileLayout.bringToFront();

        updateButton = findViewById(R.id.btn_update);


        mobileNumber = PrefsHelper.getString("mobileNumber", mobileNumber, this);
        PrefsHelper.getString("riderID", riderId, this);
        organization = PrefsHelper.getString("organization", organization, this);

        gender = PrefsHelper.getString("category", gender, this);
        dob = PrefsHelper.getString("dob", dob, this);
        city = PrefsHelper.getString("city", city, this);
        height = PrefsHelper.getString("height", height, this);
        weight = PrefsHelper.getString("weight", weight, this);

        firstName = PrefsHelper.getString("firstName", "", this);

        lastName = PrefsHelper.getString("lastName", "", this);
        savedEmail = PrefsHelper.getString("email", savedEmail, this);
        profilePicUrl = PrefsHelper.getString("Profilepic", profilePicUrl, this);
        building = PrefsHelper.getString("buidingName", building, this);
        community = PrefsHelper.getString("communityName", community, this);

        displayName = PrefsHelper.getString("displayname", displayName, this);
        selectedLocation = PrefsHelper.getString("selectedlocation", selectedLocation, context);


        leecheeIdField.setText(PrefsHelper.getString("lichessID", lichessId, this));

        // Only a non-empty stored URL is loaded; otherwise the image view is left as it is.
        if (profilePicUrl != null && !profilePicUrl.equals(""))
            Glide.with(context)
                    .load(profilePicUrl)
                    .apply(ImageOptions.requestOptions)
                    .into(photoView);
        state = PrefsHelper.getString("state", state, this);
        country = PrefsHelper.getString("country", country, this);
        // Only the word private, in any letter case, turns the switch on. An absent or any other
        // value means public, which is also what gets sent unless the switch is toggled.
        String UserPrivacy = PrefsHelper.getString("privacy", "", this);

        usernameView.setText(firstName + " " + lastName);
        locationView.setText("" + city);

        HashMap<String, String> infoMap = new HashMap<>();
        infoMap.put("City", city);
        infoMap.put("State", state);
        infoMap.put("Country", country);
        infoMap.put("DOB", dob);
        infoMap.put("Height", height);
        infoMap.put("Weight", weight);
        infoMap.put("UserGender", gender);
        infoMap.put("FirstName", firstName);
        infoMap.put("LastName", lastName);

        if (UserPrivacy.equalsIgnoreCase("private")) {
            privateSwitch.setChecked(true);
            privacy = "private";

        } else {
            privateSwitch.setChecked(false);
            privacy = "public";

        }
        privateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                privacy = isChecked ? "private" : "public";
            }
        });
        levelSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                levelHideValue = isChecked ? "private" : "public";
            }
        });
        countryField.setText(country);
        stateField.setText(state);
        cityField.setText(city);
        firstNameField.setText(firstName);
        lastNameField.setText(lastName);
        // dob is null here when no "dob" pref exists, because the default passed in was the
        // still-null field; the field is then left blank. The all-zero date is treated as
        // unset and leaves the field blank.
        if (dob != null && !dob.equalsIgnoreCase("0000-00-00")) {
            dobField.setText(dob);
        }
        heightField.setText(height);
        weightField.setText(weight);
        emailField.setText(savedEmail);
        buildingField.setText(building);
        communityField.setText(community);

        displayNameView.setText(displayName);
        String categoryValue = gender;
        Log.e("categoryValue", "if" + categoryValue);
        // The saved value picks the spinner position: Male gives 1, Female gives 2, and anything
        // else, including an empty value, gives 0.
        if (categoryValue.equals("Male")) {
            genderSpinner.setSelection(1);

        } else if (categoryValue.equals("Female")) {
            genderSpinner.setSelection(2);

        } else {
            genderSpinner.setSelection(0);
        }

        countryField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears isStepUpLocation, then opens the picker with countryField as its target
                // and the countryParam and stateParam fields.
                PrefsHelper.putBoolean("isStepUpLocation", false, getApplicationContext());

                CityPickerDialog dialog = CityPickerDialog.newInstance("countries", countryField, countryParam, stateParam);
                dialog.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });
        stateField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The country text is read at tap time, so the state picker receives the latest
                // country choice; the city picker below does the same with both country and state.
                String countryParam = countryField.getText().toString();
                CityPickerDialog dialog = CityPickerDialog.newInstance("states", stateField, countryParam, stateParam);
                dialog.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });
        cityField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String countryParam = countryField.getText().toString();
                String stateParam = stateField.getText().toString();
                CityPickerDialog dialog = CityPickerDialog.newInstance("cities", cityField, countryParam, stateParam);
                dialog.show(getSupportFragmentManager(), "ChapterPromoDialogFragment");
            }
        });

        organizationField.setText(organization);

        // Copies every form field into the shared fields before sending, so sendProfileUpdate and
        // its getParams see the edited values; country, state, city, building and community are
        // taken untrimmed.
        updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                firstName = firstNameField.getText().toString().trim();
                lastName = lastNameField.getText().toString().trim();
                displayName = displayNameView.getText().toString().trim();
                riderId = riderField.getText().toString().trim();
                mobileNumber = mobileField.getText().toString().trim();
                organization = organizationField.getText().toString().trim();
                email = emailField.getText().toString().trim();
                height = heightField.getText().toString().trim();
                weight = weightField.getText().toString().trim();
                dob = dobField.getText().toString().trim();

                gender = genderSpinner.getSelectedItem().toString().trim();
                country = countryField.getText().toString();
                state = stateField.getText().toString();
                city = cityField.getText().toString();
                building = buildingField.getText().toString();
                community = communityField.getText().toString();
                lichessId = leecheeIdField.getText().toString().trim();


                // Only the first name is validated. Every other field may be sent empty. The
                // location sent is the one chosen in the location spinner, or "" while the
                // "Select office location" prompt at position 0 (or nothing) is selected.
                if (firstName.equals("")) {
                    Toast.makeText(context, "Please enter firstname", Toast.LENGTH_LONG).show();
                } else {
                    int position = locationSpinner.getSelectedItemPosition();
                    sendProfileUpdate(position > 0 ? locationSpinner.getSelectedItem().toString() : "");
                }

            }
        });


        // These reads replace the earlier ones, so the rider and mobile fields show the riderID
        // and mobileNumber preferences, or a fixed fallback string when a key is absent.
        mobileNumber = PrefsHelper.getString("mobileNumber", "velonix", this);
        riderId = PrefsHelper.getString("riderID", "velonix", this);
        riderField.setText(riderId);
        mobileField.setText(mobileNumber);

        // Clears the activity's initial list, then points locationNames at the
        // NewProfile.locationOptions list itself, so the adapter is built on that shared list.
        locationNames.clear();

        locationNames = NewProfile.locationOptions;

        ArrayAdapter<String> spinnerLocationAdapter1 = new ArrayAdapter<String>(context, R.layout.spinner_item1, locationNames);
        spinnerLocationAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        locationSpinner.setAdapter(spinnerLocationAdapter1);
        // ArrayAdapter.getPosition returns the index of the saved location in that list, or -1
        // when it is not there.
        locationSpinner.setSelection(spinnerLocationAdapter1.getPosition(selectedLocation));
    }

    /**
     * The toolbar home item closes the screen directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Pairs with the registration in onResume, so the receiver is unregistered each time the
     * activity stops being resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(profileUpdateReceiver);

    }

    /**
     * Stops only the activity's own Volley queue; the picture upload goes through RequestManager's
     * queue, which this call does not touch.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Handles only code 10 from requestCameraPermissions. Success needs CAMERA plus either
     * READ_MEDIA_IMAGES or READ_EXTERNAL_STORAGE; WRITE_EXTERNAL_STORAGE is not examined. The
     * outcome is only reported in a toast: for example, CAMERA granted with READ_MEDIA_IMAGES
     * denied gives "Permissions denied!".
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 10: {
                boolean cameraPermissionGranted = false;
                boolean readStoragePermissionGranted = false;
                boolean readMediaPermissionGranted = false;
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];

                    if (permission.equals(Manifest.permission.CAMERA)) {
                        cameraPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    } else if (permission.equals(Manifest.permission.READ_MEDIA_IMAGES)) {
                        readMediaPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        readStoragePermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                String res;
                if (cameraPermissionGranted && (readMediaPermissionGranted || readStoragePermissionGranted)) {
                    res = "Permissions granted!";
                } else {
                    res = "Permissions denied!";
                }

                Toast.makeText(this, res, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Listens for the upload service's status action, built from UploadService.NAMESPACE. From
     * Android 13 the overload with an export flag is used, and RECEIVER_EXPORTED lets broadcasts
     * from outside the app reach the receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter(UploadService.NAMESPACE +
                ".uploadservice.broadcast.status");
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(profileUpdateReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(profileUpdateReceiver, filter);
        }
    }


}
