/*
 * Shows the detail screen for one reward coupon and lets the user copy its code, share a
 * promotional image, or confirm a delivery address. onCreate binds the views, reads the coupon id,
 * category, subcategory and claimed flag from the launching intent, hides sections by subcategory,
 * and then starts loadCouponDetail. That POST fills the header, the code or QR image, the expiry
 * and the three lists behind the bottom sheets. When the coupon is not marked claimed, it then
 * calls updateRewardStatus, which broadcasts an app-local update on any server response. Address
 * text arrives through a receiver registered in onPause and is sent back by confirmAddress, while
 * the request parameter builders and the click handler all read the shared coupon and rider
 * fields.
 */
package com.campus.life.app.reward.activities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.RequestManager;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.Individual_Rewards;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model4.Coupon;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import app.gallery.CouponDetailSheet;

import com.google.zxing.common.BitMatrix;

import com.journeyapps.barcodescanner.BarcodeEncoder;

/**
 * One onClick handles every tap. It is registered in onCreate on the detail, step, help, share,
 * confirm, change-address and copy views, and dispatches on the view id.
 */
public class CouponcardDetail extends AppCompatActivity implements View.OnClickListener {

    /**
     * couponId comes from the intent and riderId from preferences, and both go into every request.
     * timestamp is fixed once in onCreate and names the shared image file. shareImageUrl stays
     * empty until the detail response fills it.
     */
    String couponId, logoUrl, riderId, timestamp, shareImageUrl = "";
    /**
     * These defaults are overwritten in onCreate by intent extras. onCreate calls equalsIgnoreCase
     * on subCategory, so the launching intent must carry "subcategory".
     */
    String subCategory = "", category = "", claimed = "";
    Toolbar toolbar;
    ImageView qrImage, expandedImage;
    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Glide shows the gift drawable in the expanded header until the coupon logo loads.
     */
    RequestOptions imageOptions = new RequestOptions().placeholder(R.drawable.gift);
    RelativeLayout detailLayout, stepLayout, helpLayout, rlLayout, codeDetailsLayout;
    TextView headerText, subHeaderText, codeText, expireDateText,
            copyCodeText, shareText, confirmAddressButton, changeAddressText, addressText;
    LinearLayout mainLayout, shareTextLayout;
    /**
     * Filled by loadCouponDetail, which wraps each server string in a Coupon through setValue, and
     * shown by onClick in CouponDetailSheet. Each load appends to these lists and does not clear
     * them.
     */
    ArrayList<Coupon> offerDetails = new ArrayList<>(), steps = new ArrayList<>(), helps = new ArrayList<>();
    private ProgressDialog progressDialog;
    Context context;
    CardView qrCard, addressCard;
    /**
     * Receives the address broadcast on the action registered in onPause and copies it into
     * addressText.
     */
    BroadcastReceiver addressReceiver;
    /**
     * Kept in a field so the Picasso Target stays strongly reachable while the image loads, since
     * Picasso holds targets only weakly.
     */
    Target shareTarget;

    /**
     * Returns an empty list for a null array. An element whose getString fails is logged and
     * skipped, so the result can be shorter than the input, and ["a","b"] yields [a, b].
     */
    public static ArrayList<String> parseStringArray(JSONArray jsonArray) {
        ArrayList<String> listContents = new ArrayList<String>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    listContents.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return listContents;
    }

    /**
     * The dialog is shown before its content view is set. A BadTokenException from show, raised
     * when the window token is no longer valid, is ignored and the configured dialog is still
     * returned.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {

        }
        dialog.setCancelable(false);
        // A transparent window background leaves only the custom progressdialog layout visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    // check for required storage permission
    private boolean hasStoragePermission() {
        // On API 33 and above, both media permissions must be granted for the check to pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        } else {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Below API 33 read access is always required, but write access only counts below API
            // 30. For example, on API 31 with read granted and write denied, the result is true.
            return readPermission == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writePermission == PackageManager.PERMISSION_GRANTED);
        }
    }

    /*  Open app permission settings  */
    private void openAppSettings() {
        // Opens the system details page for this package, where the user can grant permissions
        // that were permanently denied.
        Intent appSettingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        appSettingsIntent.setData(uri);
        startActivityForResult(appSettingsIntent, 101);
    }

    // request storage permission
    private void requestStoragePermission() {
        // Both media permissions are requested together under request code 10, which
        // onRequestPermissionsResult matches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CouponcardDetail.this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(CouponcardDetail.this, Manifest.permission.READ_MEDIA_VIDEO);
            }
            ActivityCompat.requestPermissions(CouponcardDetail.this,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CouponcardDetail.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(CouponcardDetail.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // Older versions request camera plus read and write storage under the same code 10.
            ActivityCompat.requestPermissions(CouponcardDetail.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        }
    }

    /*  Alert dialog permission settings  */
    private void showPermissionDialog() {
        // Build an AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        // Closes the dialog first, then leaves for the app settings page.
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();     // Dismiss the Dialog
            }
        });
        // Display the dialog
        builder.show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Confirm address
    public void confirmAddress() {
        // Without network only a toast appears and no request is made.
        if (NetworkUtil.isNetworkAvailable(CouponcardDetail.this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            // Posts the coupon id, rider id, trimmed address and organization string to Config.I0.
            // A "status" of true, compared case-insensitively after trimming, leads to a
            // confirmation dialog; any other status shows the server message as a toast.
            StringRequest sr = new StringRequest(Request.Method.POST, Config.I0, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("confirmaddress", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.getString("status").trim().equalsIgnoreCase("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setMessage(object.getString("message").trim());
                            // The dialog cannot be dismissed by tapping outside, so the user must
                            // press OK to move on.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(CouponcardDetail.this, Individual_Rewards.class);
                                            // With CLEAR_TOP, if Individual_Rewards is already in
                                            // the task, the activities above it are finished,
                                            // including this screen.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            startActivity(intent);
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            Toast.makeText(context, object.getString("message").trim(), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The dismiss sits outside the try, so the spinner closes even when the
                    // response is not valid JSON.
                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.d("error_dued", error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", couponId);
                    params.put("riderID", riderId);
                    // Volley calls getParams when it builds the request body, so the address sent
                    // is whatever addressText holds at that point.
                    params.put("address", addressText.getText().toString().trim());
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("param", params + "");
                    return params;
                }
            };
            RequestManager.getInstance(CouponcardDetail.this).addToRequestQueue(sr);
            // The retry policy is set after the request is queued. The values are a 0 ms timeout,
            // -1 retries and a backoff multiplier of 1, matching the claim update request in this
            // class.
            sr.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(0), -1, 1f));
        } else {
            Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();
        }
    }

    // Load coupon details
    public void loadCouponDetail() {
        // Without network the screen shows a toast and the detail content stays unfilled.
        if (NetworkUtil.isNetworkAvailable(CouponcardDetail.this)) {
            progressDialog = createProgressDialog(this);
            progressDialog.show();
            StringRequest sr = new StringRequest(Request.Method.POST, Config.H0, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.e("coupondetail", response);
                    try {
                        JSONObject object = new JSONObject(response);
                        // Success is signalled by "resultStatus" being true. All fields are read
                        // from the nested "reportStatus" object.
                        if (object.getString("resultStatus").trim().equalsIgnoreCase("true")) {
                            JSONObject subobooject = object.getJSONObject("reportStatus");

                            headerText.setText(subobooject.getString("text1").trim());
                            subHeaderText.setText(subobooject.getString("text2").trim());

                            // A giftcard shows the plain "code" value. Every other subcategory
                            // shows "gift" and also renders it as a QR code, which is visible only
                            // when onCreate left the QR card shown.
                            if (subCategory.equalsIgnoreCase("giftcard")) {
                                String shortCode = subobooject.getString("code").trim();
                                codeText.setText(shortCode);
                            } else {
                                String gift = subobooject.getString("gift").trim();
                                codeText.setText(gift);
                                showQrCode(gift);
                            }

                            expireDateText.setText(subobooject.getString("expireOn").trim());
                            shareImageUrl = subobooject.getString("shareImage").trim();


                            // The address block runs only for giftpack coupons whose "address" key
                            // is present and not null. An empty address gives the label "Add
                            // Address" and hides the confirm button, while a non-empty one fills
                            // the field and shows the button.
                            if (subobooject.has("address") && !subobooject.isNull("address") && subCategory.equalsIgnoreCase("giftpack")) {
                                String addressStr = subobooject.optString("address");

                                if (addressStr.equalsIgnoreCase("")) {
                                    changeAddressText.setText("Add Address");
                                    confirmAddressButton.setVisibility(View.GONE);
                                } else {
                                    changeAddressText.setText("Change Address");
                                    addressText.setText(addressStr);
                                    confirmAddressButton.setVisibility(View.VISIBLE);
                                }
                            }

                            // The share button is shown only for a non-empty image URL. This also
                            // overrides the hiding done in onCreate for giftcard and giftpack.
                            if (!shareImageUrl.equals("")) {
                                shareText.setVisibility(View.VISIBLE);
                            }


                            // get throws JSONException when the key is missing. The catch then
                            // skips the rest, so mainLayout stays unchanged and the status update
                            // is not sent.
                            JSONArray jArray = (JSONArray) subobooject.get("offerDetailss");
                            Log.d("offerDetailss", jArray.toString());

                            ArrayList<String> dataList = parseStringArray(jArray);
                            for (int i = 0; i < dataList.size(); i++) {
                                Coupon model = new Coupon();
                                model.setValue(dataList.get(i));
                                offerDetails.add(model);
                            }

                            JSONArray jsonArray = (JSONArray) subobooject.get("stepsTos");
                            ArrayList<String> datalist = parseStringArray(jsonArray);
                            for (int j = 0; j < datalist.size(); j++) {
                                Coupon model1 = new Coupon();
                                model1.setValue(datalist.get(j));
                                steps.add(model1);
                            }

                            JSONArray helpArray = (JSONArray) subobooject.get("helps");
                            ArrayList<String> helplist = parseStringArray(helpArray);
                            for (int k = 0; k < helplist.size(); k++) {
                                Coupon model2 = new Coupon();
                                model2.setValue(helplist.get(k));
                                helps.add(model2);
                            }
                            mainLayout.setVisibility(View.VISIBLE);

                            // Any claimed value other than "1" triggers the status update, and it
                            // runs only after a successful detail load.
                            if (!claimed.equals("1")) {
                                updateRewardStatus();
                            }

                        } else {
                            // A false result hides the whole content layout.
                            mainLayout.setVisibility(View.GONE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    progressDialog.dismiss();

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressDialog.dismiss();
                    Log.d("error_dued", error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", couponId);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("couponhparam", params + "");
                    return params;
                }
            };
            // This request uses Volley's default timeout, retries and backoff, unlike the two
            // other requests here.
            sr.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            RequestManager.getInstance(CouponcardDetail.this).addToRequestQueue(sr);
        } else {
            Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Encodes the text into a 250 by 250 QR matrix and turns it into a bitmap for qrImage. A
     * WriterException is logged and leaves the image unchanged.
     */
    public void showQrCode(String shortCode) {
        QRCodeWriter writer = new QRCodeWriter();

        try {
            BitMatrix bitMatrix = writer.encode(shortCode, BarcodeFormat.QR_CODE, 250, 250);
            Bitmap bmp = new BarcodeEncoder().createBitmap(bitMatrix);
            qrImage.setImageBitmap(bmp);

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    public void updateRewardStatus() {
        // Without network it silently does nothing, and no progress dialog is shown for this call.
        if (NetworkUtil.isNetworkAvailable(CouponcardDetail.this)) {

            // Posts the id, category as scratchCardType, subCategory, rider id and organization to
            // Config.G0. Any server response, whatever its content, sends the update broadcast,
            // while errors are only logged.
            StringRequest sr = new StringRequest(Request.Method.POST, Config.G0, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d("detailrespo", response);
                    Intent intent = new Intent();
                    // setPackage limits delivery of the broadcast to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.setAction("com.cykul.updatereward");
                    sendBroadcast(intent);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.d("error_dued", error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", couponId);
                    params.put("scratchCardType", category);
                    params.put("subCategory", subCategory);
                    params.put("riderID", riderId);
                    params.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("scratchparam", params + "");
                    return params;
                }
            };
            RequestManager.getInstance(CouponcardDetail.this).addToRequestQueue(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(0), -1, 1f));
        }
    }

    public void shareImage(String uri) {
        // Loads the share URL with Picasso, writes the bitmap to a file, inserts it into
        // MediaStore and offers it through a share chooser. A failed load does nothing.
        Picasso.with(getApplicationContext())
                .load(uri)
                .into(shareTarget = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadResult) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        // PNG is lossless, so the quality value of 100 is ignored and the bytes
                        // hold the full image.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                        // timestamp is set once per activity instance in the yyyyMMdd'T'HHmmss
                        // pattern, so repeated shares from one screen overwrite the same file
                        // name.
                        String fileName = "share_" + timestamp + ".png";
                        // The file goes into the app-specific Pictures directory on external
                        // storage.
                        File mediaDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                        File mediaFile = new File(mediaDir.getAbsolutePath(), fileName);
                        try {
                            FileOutputStream fos = new FileOutputStream(mediaFile);
                            fos.write(bytes.toByteArray());
                            fos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If writing the file fails, the method returns and nothing is shared.
                            return;
                        }

                        // The saved file is decoded again and inserted into the device's image
                        // collection. The returned content URI string becomes the stream that the
                        // share intent carries.
                        String path = MediaStore.Images.Media.insertImage(
                                CouponcardDetail.this.getContentResolver(), BitmapFactory.decodeFile(String.valueOf(mediaFile)), null, null);

                        Uri bmpUri = Uri.parse(path);
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                        startActivity(Intent.createChooser(intent, "Share Image"));

                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        ArrayList<Coupon> arrayList;
        Context c;
        String title = "";
        switch (view.getId()) {

            case R.id.detail_layout:
                c = context;
                arrayList = offerDetails;
                title = "Offer details";
                CouponDetailSheet.newInstance(c, arrayList, title).show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.step_layout:

                c = context;
                arrayList = steps;
                title = "Steps to avail offer";
                CouponDetailSheet.newInstance(c, arrayList, title).show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.help_layout:
                c = context;
                arrayList = helps;
                title = "Help and support";
                CouponDetailSheet.newInstance(c, arrayList, title).show(getSupportFragmentManager(), "BottomSheetActivity");
                break;

            case R.id.copycode:
                String code = codeText.getText().toString().trim();
                // The copy happens only while the label still reads "Copy" and the code is
                // non-empty. The label then becomes "Copied" and nothing resets it, so each screen
                // instance copies at most once.
                if (copyCodeText.getText().toString().trim().equalsIgnoreCase("Copy") && !code.isEmpty()) {
                    copyCodeText.setText("Copied");
                    copyCodeText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The trimmed code goes to the clipboard as plain text labelled "Copy text".
                    ClipData clip = android.content.ClipData.newPlainText("Copy text", code);
                    clipboard.setPrimaryClip(clip);
                }

                break;

            case R.id.share:
                // Without permission it only asks for access and returns, so the user must tap
                // share again after granting.
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                    return;
                } else {
                    shareImage(shareImageUrl);
                }
                break;

            case R.id.bt_confirmaddress:
                // The address is sent only when the trimmed field is non-empty.
                if (!addressText.getText().toString().trim().equals("")) {
                    confirmAddress();
                } else {
                    Toast.makeText(context, "Please Enter your address", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.tv_changeaddress:
                // Opens PickAddress with the coupon id as the "id" extra.
                Intent intent = new Intent(this, PickAddress.class);
                intent.putExtra("id", couponId);
                startActivity(intent);
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.couponcard_detail);
        // context is assigned before any dialog, toast or request can use it.
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The rider id falls back to an empty string when no preference is stored.
        riderId = PrefsHelper.getString2(PrefsHelper.KEY_RIDER_ID,"",CouponcardDetail.this);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        qrImage = (ImageView) findViewById(R.id.personalQR);
        expandedImage = (ImageView) findViewById(R.id.expandedImage);
        detailLayout = (RelativeLayout) findViewById(R.id.detail_layout);
        stepLayout = (RelativeLayout) findViewById(R.id.step_layout);
        helpLayout = (RelativeLayout) findViewById(R.id.help_layout);
        headerText = (TextView) findViewById(R.id.headertext);
        subHeaderText = (TextView) findViewById(R.id.subheadertext);
        codeText = (TextView) findViewById(R.id.code);
        expireDateText = (TextView) findViewById(R.id.expiredate);
        mainLayout = (LinearLayout) findViewById(R.id.mainlayout);
        qrCard = (CardView) findViewById(R.id.card_qr);
        copyCodeText = (TextView) findViewById(R.id.copycode);
        shareText = (TextView) findViewById(R.id.share);
        shareTextLayout = (LinearLayout) findViewById(R.id.ll_sharetext);
        rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
        codeDetailsLayout = (RelativeLayout) findViewById(R.id.rl_codedetails);
        addressCard = (CardView) findViewById(R.id.addresscard);
        confirmAddressButton = (TextView) findViewById(R.id.bt_confirmaddress);
        addressText = (TextView) findViewById(R.id.et_address);
        changeAddressText = (TextView) findViewById(R.id.tv_changeaddress);

        // Formats the creation time once; shareImage uses it for the file name.
        timestamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

        detailLayout.setOnClickListener(this);
        stepLayout.setOnClickListener(this);
        helpLayout.setOnClickListener(this);
        shareText.setOnClickListener(this);
        confirmAddressButton.setOnClickListener(this);
        changeAddressText.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            logoUrl = intent.getStringExtra("logo");
            couponId = intent.getStringExtra("id");
            subCategory = intent.getStringExtra("subcategory");
            category = intent.getStringExtra("category");
            claimed = intent.getStringExtra("claimed");
        }

        // A giftcard hides the QR card and the share button. A giftpack also hides the code
        // details and shows the address card, and every other subcategory keeps all sections.
        if (subCategory.equalsIgnoreCase("giftcard")) {
            qrCard.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
        } else if (subCategory.equalsIgnoreCase("giftpack")) {
            qrCard.setVisibility(View.GONE);
            shareText.setVisibility(View.GONE);
            codeDetailsLayout.setVisibility(View.GONE);
            addressCard.setVisibility(View.VISIBLE);
        }


        Log.d("coupondeatil", couponId + " ," + logoUrl);

        // Reads a Bundle under "addressdata" holding a serializable "address". String.valueOf
        // turns a missing value into the text "null", and the confirm button is shown whichever
        // way.
        addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle b = intent.getBundleExtra("addressdata");
                String result = String.valueOf(b.getSerializable("address"));
                addressText.setText(result);
                confirmAddressButton.setVisibility(View.VISIBLE);
            }
        };


        Glide.with(context).load(logoUrl).apply(imageOptions).into(expandedImage);

        // scrollRange is read once, on the first callback. When the bar is fully collapsed, with
        // range plus offset equal to 0 (for example range 400 and offset -400), the title is
        // cleared. Once the bar moves out of that state, the title is set to "Offer details".
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    collapsingToolbar.setTitle("");
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle("Offer details");
                    isShow = false;
                }
            }
        });


        // Called only after all views are bound and the extras are read, because the response
        // handler and getParams use them.
        loadCouponDetail();


        // The copy label gets its listener only here, after the detail request has been queued.
        copyCodeText.setOnClickListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the address receiver that onPause registered.
        context.unregisterReceiver(addressReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registering in onPause lets the address broadcast arrive while another screen, such as
        // the address picker, is in front.
        IntentFilter filter = new IntentFilter("com.cykul.address");

        // Android Tiramisu
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts from
            // this app.
            context.registerReceiver(addressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below Android Tiramisu
            context.registerReceiver(addressReceiver, filter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 10, the code used for both permission sets in
        // requestStoragePermission.
        if (requestCode == 10) {
            boolean isDeniedOnceOrMore = false;
            for (int i = 0; i < permissions.length; i++) {       // Loop through all permissions
                String permission = permissions[i];

                if (grantResults[i] == PackageManager.PERMISSION_DENIED) { // PackageManager.PERMISSION_DENIED = permission is denied by user
                    // A denial where no rationale should be shown means the permission can no
                    // longer be requested from inside the app.
                    boolean showRationale = shouldShowRequestPermissionRationale(permission); // false when the user denied permanently
                    if (showRationale) {       // user denied without checking "never ask again"
                        // A plain denial shows a toast only for the storage permissions. Denied
                        // camera or media permissions pass without a message.
                        if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                            Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        }
                    } else {    // user checked "never ask again": offer to open the app settings once
                        // The settings dialog appears at most once per callback, however many
                        // permissions were permanently denied.
                        if (!isDeniedOnceOrMore) {
                            isDeniedOnceOrMore = true;
                            showPermissionDialog();
                        }
                    }
                }
            }
        }
    }
}
