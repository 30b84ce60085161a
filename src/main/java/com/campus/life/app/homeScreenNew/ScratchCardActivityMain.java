/*
 * Shows one reward scratch card in a full-screen activity and sends the claim once the card is
 * revealed. onCreate reads the card from intent extras. A card with claimed "0" gets a scratchable
 * cover over the hidden reward; a card with claimed "1" shows the revealed reward straight away.
 * When scratching reveals the card, onScratchFinished calls claimScratchCard once; it posts the
 * claim with Volley and, on success, adjusts the buttons and broadcasts a reward-update action
 * limited to this app's package. Sharing renders the visible layout to a PNG in the app's external
 * pictures folder and opens a chooser once storage permission is held. Opting out posts a separate
 * request and shows the server's reply in a dialog.
 */
package com.campus.life.app.homeScreenNew;

import app.scratch.ScratchListener;
import app.util.NetworkUtil;
import app.util.PrefsHelper;
import app.util.ProgressDialogHelper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.Scratchcard.ScratchCardLayout;
import com.campus.life.app.lcSports.leagues.WebViewActivity;
import com.campus.life.app.reward.activities.CouponcardDetail;
import com.campus.life.app.reward.activities.GoodiesDetail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class ScratchCardActivityMain extends Activity implements ScratchListener, View.OnClickListener {

    /**
     * Set in onCreate to this activity. It serves as the Context for Glide, dialogs and intents,
     * and is cast to Activity for permission requests.
     */
    Context context;
    ScratchCardLayout scratchCardLayout;
    /**
     * Card data copied from intent extras in onCreate. optOut starts as "" and changes only when
     * an "optout" extra exists, so the equalsIgnoreCase check in claimScratchCard still has a
     * value when the extra is missing. webViewUrl is overwritten from the intent whether or not
     * that extra exists.
     */
    String  claimed, amount, category, cardId, enable, enableText, upiId, logo, couponImageUrl, riderId, subCategory, message, webViewUrl = "", eventId, optOut = "";
    private TextView swipeMessage, amountText, shareButton, labelText, optOutButton, successMessage, detailButton;
    ImageView rewardImage;

    RelativeLayout scratchedLayout;
    RelativeLayout amountLayout;

    RelativeLayout unrevealLayout;
    ImageView scratchImage;
    ImageView couponImageView;
    ImageView giftPackScratchedImage;
    ImageView giftPackImage;
    TextView scratchText;
    TextView scratchAmountText;
    TextView couponCode;
    /**
     * Makes onScratchFinished send at most one claim per activity instance. Nothing resets it, so
     * a failed claim is not sent again by scratching further.
     */
    boolean claimRequested;
    CardView card;
    /**
     * timestamp is formatted once in onCreate, so every share in one session writes the same file
     * name, share_<timestamp>.png, and replaces the previous image.
     */
    String timestamp, banner;
    Bitmap shareBitmap;

    LinearLayout shareTextLayout;
    LinearLayout scratchShareTextLayout;
    /**
     * Used only by optOut. It is shown before the request and dismissed in both the response
     * listener and the error listener.
     */
    ProgressDialog progressDialog;
    /**
     * Shared by every Glide load in this activity, so each banner shows the same placeholder
     * drawable until the image arrives.
     */
    RequestOptions requestOptions = new RequestOptions().placeholder(2131232069);

    // Draws the view, with its background or white, into a new bitmap
    public static Bitmap getBitmapFromView(View v) {

        // Uses the measured size, so the view must already have been measured with a nonzero width
        // and height; Bitmap.createBitmap rejects zero dimensions.
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The background, or plain white when there is none, is painted before the view draws
        // itself, so transparent areas come out opaque in the PNG.
        Drawable bgDrawable = v.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        v.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Reports true only when the storage permissions needed on the running Android version are all
     * granted. The share click calls it before any file is written.
     */
    private boolean hasStoragePermission() {
        // From Android 13 (TIRAMISU) storage access is checked through the media image and video
        // permissions. Earlier versions check external storage read, and below Android 11 (R) write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int readExternalStorage_ = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            return readExternalStorage == PackageManager.PERMISSION_GRANTED && readExternalStorage_ == PackageManager.PERMISSION_GRANTED;
        } else {
            int readExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writeExternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // On Android 11 and above only read access matters. Below that, read and write must
            // both be granted.
            return readExternalStorage == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || writeExternalStorage == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Sends the saved PNG through the system share chooser and then hides the share captions that
     * onClick made visible for the capture.
     */
    private void shareImage(File bmpimagefile) {
        Uri uri;

        // From API 24 on, the file goes out as a content URI through this app's FileProvider
        // authority. Older versions pass a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            uri = FileProvider.getUriForFile(context, "com.campus.life.app.provider", bmpimagefile);
        else
            uri = Uri.fromFile(bmpimagefile);
        Intent sendInt = new Intent();
        sendInt.setAction(Intent.ACTION_SEND);
        sendInt.setType("text/plain");
        // Lets the receiving app read the content URI without holding its own storage permission.
        sendInt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        sendInt.setDataAndType(uri, context.getContentResolver().getType(uri));
        sendInt.putExtra(Intent.EXTRA_STREAM, uri);

        // The last setType decides the MIME type, image/png, that the chooser filters on. The
        // image itself travels in EXTRA_STREAM.
        sendInt.setType("image/png");
        Intent sender = Intent.createChooser(sendInt, "Choose an app");

        context.startActivity(sender);

        // The captions were shown only so they would appear in the captured bitmap; they are
        // hidden again once the chooser has been launched.
        shareTextLayout.setVisibility(View.GONE);
        scratchShareTextLayout.setVisibility(View.GONE);
    }

    /**
     * Opens this app's page in system settings, where the user can grant a permission the dialog
     * could not ask for again.
     */
    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    /**
     * Requests the same permission pair that hasStoragePermission checks for the running version,
     * with request code 10, which onRequestPermissionsResult matches. Granting does not resume the
     * share; the user has to tap share again.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, 10);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            } else {
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }

    }

    /**
     * Shown by onRequestPermissionsResult when a denied permission can no longer be requested from
     * the app. Only the positive button leads to openAppSettings.
     */
    private void showPermissionSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Need Permissions");
        builder.setMessage(getResources().getString(R.string.permission_text));
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onScratchStart() {
        // Hides the instruction or lock text as soon as the user starts scratching.
        swipeMessage.setVisibility(View.GONE);
    }

    @Override
    public void onScratchProgress(ScratchCardLayout scratchCardLayout, int i) {

    }

    @Override
    public void onScratchFinished() {
        // ScratchCardLayout calls this once the reveal threshold set in onCreate is passed. The
        // flag is set right after the request is queued, before any response, so a second call
        // cannot queue a duplicate claim.
        if (!claimRequested) {
            claimScratchCard();
            claimRequested = true;
        }

    }

    // Saves the bitmap as a PNG in the app's pictures folder and shares it
    public void saveAndShareBitmap(Bitmap pdfAsBitMap1, String fileName) {

        // Encodes the bitmap as PNG in memory first. PNG is lossless, so the quality argument has
        // no effect.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        pdfAsBitMap1.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Writes into the app-specific external pictures folder, under the name built by onClick.
        File imagePath = new File(new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()), fileName);

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(imagePath);
            try {
                fos.write(stream.toByteArray());
            } finally {
                fos.close();
            }

            // Sharing starts only after the whole file has been written.
            shareImage(imagePath);
        } catch (Exception e) {
            // Failures are only printed, and the user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the slide animations to this exit; closing with the close button calls finish()
        // without them.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_top);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.giftcard_detail:
                // A gift pack card finishes this screen after opening its next page: the tracking
                // web page when claimed is "1", otherwise GoodiesDetail with the opt-out flag. Any
                // other sub-category opens CouponcardDetail and keeps this screen open.
                if (subCategory.equalsIgnoreCase("giftpack")) {
                    if (claimed.equalsIgnoreCase("1")) {
                        // The query is appended without encoding. For riderId R1, cardId 7,
                        // category voucher and subCategory giftpack, the result is
                        // <webViewUrl>?riderID=R1&&id=7&&scratchCardType=voucher&&subCategory=giftpack.
                        String url = webViewUrl + "?riderID=" + riderId + "&&id=" + cardId + "&&scratchCardType=" + category + "&&subCategory=" + subCategory;

                        Intent webIntent = new Intent(context, WebViewActivity.class);
                        webIntent.putExtra("name", "");
                        webIntent.putExtra("webUrl", url);
                        webIntent.putExtra("departmentID", "");
                        webIntent.putExtra("eventID", "");
                        webIntent.putExtra("category", "level");
                        startActivity(webIntent);
                    } else {
                        Intent goodiesIntent = new Intent(context, GoodiesDetail.class);
                        goodiesIntent.putExtra("logo", logo);
                        goodiesIntent.putExtra("id", cardId);
                        goodiesIntent.putExtra("category", category);
                        goodiesIntent.putExtra("claimed", claimed);
                        goodiesIntent.putExtra("subcategory", subCategory);
                        goodiesIntent.putExtra("eventID", eventId);
                        goodiesIntent.putExtra("optout", optOut);
                        startActivity(goodiesIntent);
                    }
                    finish();
                } else {
                    Intent couponIntent = new Intent(context, CouponcardDetail.class);
                    couponIntent.putExtra("logo", logo);
                    couponIntent.putExtra("id", cardId);
                    couponIntent.putExtra("category", category);
                    couponIntent.putExtra("claimed", claimed);
                    couponIntent.putExtra("subcategory", subCategory);
                    startActivity(couponIntent);
                }

                break;

            case R.id.share:
                // Without the permission, the tap only triggers the request, and nothing is shared
                // on this tap.
                if (!hasStoragePermission())
                    requestStoragePermission();
                else {
                    // claimed is never reassigned after onCreate, so a card scratched in this
                    // session still takes the else branch and captures unrevealLayout, not
                    // scratchedLayout.
                    if (claimed.equals("1")) {
                        shareTextLayout.setVisibility(View.VISIBLE);
                        // The 200 ms delay on the UI thread gives the newly visible caption time
                        // to be laid out and drawn before the layout is captured.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareBitmap = getBitmapFromView(scratchedLayout);
                                String filename_ = "share_" + timestamp + ".png";

                                if (shareBitmap != null)
                                    saveAndShareBitmap(shareBitmap, filename_);

                            }
                        }, 200);
                    } else {
                        scratchShareTextLayout.setVisibility(View.VISIBLE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                shareBitmap = getBitmapFromView(unrevealLayout);
                                String filename_ = "share_" + timestamp + ".png";

                                if (shareBitmap != null)
                                    saveAndShareBitmap(shareBitmap, filename_);

                            }
                        }, 200);
                    }


                }
                break;

            case R.id.tv_optout:
                optOut();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialod_scratchcard);
        context = ScratchCardActivityMain.this;

        // Falls back to "" when no rider id is stored. The value is sent with the claim and
        // opt-out requests and put into the web URL.
        riderId = PrefsHelper.getString2(PrefsHelper.riderIdKey, "", this);
        // claimed: 0 for a card still to scratch, 1 for an already scratched card
        Intent intent = getIntent();
        if (intent != null) {
            claimed = intent.getStringExtra("claimed");
            // claimed, amount, enable, subCategory and category are all dereferenced further down
            // without null checks, so callers must supply these extras. Trimming amount makes " 0
            // " count as a zero reward.
            amount = intent.getStringExtra("amount").trim();
            cardId = intent.getStringExtra("id");
            category = intent.getStringExtra("category");
            enable = intent.getStringExtra("enable");
            enableText = intent.getStringExtra("enabletext");
            upiId = intent.getStringExtra("upiid");
            logo = intent.getStringExtra("logo");
            couponImageUrl = intent.getStringExtra("couponImage");
            subCategory = intent.getStringExtra("subcategory");
            message = intent.getStringExtra("message");
            banner = intent.getStringExtra("banner");
            webViewUrl = intent.getStringExtra("webviewURLGP");
            eventId = intent.getStringExtra("eventID");
            if (intent.hasExtra("optout"))
                optOut = intent.getStringExtra("optout");
        }

        Log.d("cat", category);
        amountText = (TextView) findViewById(R.id.tv_amount);
        swipeMessage = (TextView) findViewById(R.id.swipe_message);
        rewardImage = (ImageView) findViewById(R.id.image);
        scratchCardLayout = (ScratchCardLayout) findViewById(R.id.scratchview);
        // The drawable set here is the cover the user scratches away.
        scratchCardLayout.setScratchDrawable(getResources().getDrawable(R.drawable.scratchcover));
        // Once half of the cover has been scratched away, the whole card is revealed and
        // onScratchFinished fires, which sends the claim.
        scratchCardLayout.setRevealFullAtPercent(50);
        scratchCardLayout.setScratchEnabled(true);
        scratchCardLayout.setScratchListener(this);
        successMessage = (TextView) findViewById(R.id.success_message);

        scratchedLayout = (RelativeLayout) findViewById(R.id.alreay_scratched);
        scratchImage = (ImageView) findViewById(R.id.scratchimage);
        scratchText = (TextView) findViewById(R.id.sracthtext);
        scratchShareTextLayout = (LinearLayout) findViewById(R.id.ll_scratchsharetext);
        scratchAmountText = (TextView) findViewById(R.id.scratchtv_amount);
        labelText = (TextView) findViewById(R.id.text);
        shareTextLayout = (LinearLayout) findViewById(R.id.ll_sharetext);
        couponImageView = (ImageView) findViewById(R.id.coupn_img);
        amountLayout = (RelativeLayout) findViewById(R.id.amount_layout);

        giftPackScratchedImage = (ImageView) findViewById(R.id.giftpackscratched);
        giftPackImage = (ImageView) findViewById(R.id.giftpackimage);
        couponCode = (TextView) findViewById(R.id.couponcode);
        card = (CardView) findViewById(R.id.card);
        detailButton = (TextView) findViewById(R.id.giftcard_detail);
        shareButton = (TextView) findViewById(R.id.share);
        unrevealLayout = (RelativeLayout) findViewById(R.id.unreveal_layout);
        optOutButton = (TextView) findViewById(R.id.tv_optout);
        // This activity handles the detail, share and opt-out buttons itself, dispatching in
        // onClick by view id.
        detailButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        optOutButton.setOnClickListener(this);
        // Builds a local timestamp of the form yyyyMMddTHHmmss, used only for share file names.
        timestamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date());

        // claimed "0" shows the scratch cover, and claimed "1" skips straight to the revealed
        // layout. Any other value sets up neither state, leaving only the close button wired.
        if (claimed.equals("0")) {

            scratchCardLayout.setVisibility(View.VISIBLE);
            swipeMessage.setVisibility(View.GONE);

            // enable "0" locks the card: the server-supplied enableText replaces the hint and
            // scratching is switched off, so no claim can be triggered.
            if (enable.equals("0")) {
                swipeMessage.setVisibility(View.VISIBLE);
                successMessage.setVisibility(View.GONE);
                swipeMessage.setText(enableText);
                scratchCardLayout.setScratchEnabled(false);
            } else {
                swipeMessage.setVisibility(View.VISIBLE);
                swipeMessage.setText(getResources().getString(R.string.swipe_back));
            }
            // An empty or "0" amount counts as no win unless the card is a gift pack. For example,
            // amount "0" with sub-category cash shows the better-luck image, while amount "0" with
            // sub-category giftpack shows the pack banner.
            if ((amount.equals("") || amount.equals("0")) && !subCategory.equalsIgnoreCase("giftpack")) {

                scratchImage.setImageResource(R.drawable.better_luck_next_time);
                scratchImage.setVisibility(View.VISIBLE);
                scratchText.setVisibility(View.GONE);
                scratchAmountText.setVisibility(View.GONE);

                giftPackImage.setVisibility(View.GONE);
            } else {

                if (subCategory.equalsIgnoreCase("giftpack")) {
                    scratchImage.setVisibility(View.GONE);
                    scratchText.setVisibility(View.GONE);
                    scratchAmountText.setVisibility(View.GONE);

                    giftPackImage.setVisibility(View.VISIBLE);
                    Glide.with(context).load(banner).apply(requestOptions).into(giftPackImage);
                } else {
                    Glide.with(context).load(banner).apply(requestOptions).into(scratchImage);
                    // Builds the prize text from the rupee string resource, a space and the
                    // amount, so amount "50" becomes "<rupee> 50".
                    scratchAmountText.setText(getResources().getString(R.string.rupee) + " " + amount);
                }
            }

            // The reward layout under the cover is kept hidden for the first 300 ms after creation
            // and then made visible.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("mapstep", "mapstep2");
                    unrevealLayout.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else if (claimed.equals("1")) {
            // For an already claimed card, the server message and revealed layout are shown at
            // once with sharing enabled. The sub-category branches below may hide parts of this
            // again.
            shareButton.setVisibility(View.VISIBLE);
            scratchCardLayout.setVisibility(View.GONE);
            swipeMessage.setVisibility(View.GONE);
            successMessage.setText(message);
            successMessage.setVisibility(View.VISIBLE);
            scratchedLayout.setVisibility(View.VISIBLE);
            amountText.setText(getResources().getString(R.string.rupee) + " " + amount);
            // giftcard adds the detail button, cash only loads the banner, and giftpack swaps the
            // amount view for the pack image and removes sharing. Other sub-categories keep the
            // defaults set above.
            if (subCategory.equalsIgnoreCase("giftcard")) {
                detailButton.setVisibility(View.VISIBLE);
                Glide.with(context).load(banner).apply(requestOptions).into(rewardImage);
            } else if (subCategory.equalsIgnoreCase("cash")) {
                Glide.with(context).load(banner).apply(requestOptions).into(rewardImage);
            } else if (subCategory.equalsIgnoreCase("giftpack")) {
                detailButton.setVisibility(View.VISIBLE);
                // claimed is "1" inside this branch, so the label set here is "Track your Goodie".
                detailButton.setText(claimed.equals("1") ? "Track your Goodie" : "Claim Reward");
                shareButton.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                labelText.setVisibility(View.GONE);


                rewardImage.setVisibility(View.GONE);
                giftPackScratchedImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(banner).apply(requestOptions).into(giftPackScratchedImage);
            }

        }


        // Closing here calls finish() directly, without the slide animation used by onBackPressed.
        ImageView cancelbtn = (ImageView) findViewById(R.id.close);
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Code 10 is the request code used by requestStoragePermission; results for other codes
        // are ignored.
        if (requestCode == 10) {
            // Makes sure a single settings dialog appears even when several permissions come back
            // permanently denied, for example both read and write.
            boolean shown = false;
            for (int index = 0; index < permissions.length; index++) {
                String permission = permissions[index];
                if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                    // user has denied, check for never ask again.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (!shown) {
                            showPermissionSettingsDialog();
                            shown = true;
                        }
                    } else {
                        // The toast appears only for the legacy storage permissions; a media
                        // permission denied while it can still be asked again gives no message.
                        if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission) || "android.permission.WRITE_EXTERNAL_STORAGE".equals(permission)) {
                            Toast.makeText(ScratchCardActivityMain.this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    // Reports the scratched card to the server and updates the screen
    public void claimScratchCard() {
        // Each call builds its own RequestQueue, which both listeners stop once the single request
        // has been answered.
        if (NetworkUtil.isNetworkAvailable(this)) {
            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            StringRequest sr = new StringRequest(Request.Method.POST, Config.claimScratchCardUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    Log.e("card_claimed_submit", response + ",," + amount);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // resultStatus is compared as the text "true", ignoring case. A missing
                        // key throws JSONException, which is only printed, so the screen stays
                        // unchanged.
                        if (obj.getString("resultStatus").equalsIgnoreCase("true")) {

                            // Sharing is enabled after any successful claim, though the gift pack
                            // branch below hides the button again.
                            shareButton.setVisibility(View.VISIBLE);

                            if (subCategory.equalsIgnoreCase("giftcard")) {
                                detailButton.setVisibility(View.VISIBLE);
                            } else if (subCategory.equalsIgnoreCase("cash")) {
                            } else if (subCategory.equalsIgnoreCase("giftpack")) {
                                detailButton.setVisibility(View.VISIBLE);
                                // Reached from scratching, which onCreate enables only for claimed
                                // "0", so claimed still reads "0" here. A gift pack then gets
                                // "Claim Reward", plus the opt-out button when optOut is "1".
                                if (claimed.equals("1")) {
                                    detailButton.setText("Track your Goodie");
                                } else {
                                    detailButton.setText("Claim Reward");
                                    if (optOut.equalsIgnoreCase("1"))
                                        optOutButton.setVisibility(View.VISIBLE);
                                }
                                scratchAmountText.setVisibility(View.GONE);
                                scratchText.setVisibility(View.GONE);
                                rewardImage.setVisibility(View.GONE);
                                giftPackImage.setVisibility(View.VISIBLE);
                                shareButton.setVisibility(View.GONE);
                            }
                            // A zero or empty amount on a non-gift-pack card hides both messages
                            // and only broadcasts. Every other successful claim first shows the
                            // server's reportStatus text.
                            if ((amount.equals("") || amount.equals("0")) && !subCategory.equalsIgnoreCase("giftpack")) {
                                swipeMessage.setVisibility(View.GONE);
                                successMessage.setVisibility(View.GONE);
                                // setPackage confines the reward-update broadcast to receivers
                                // inside this app.
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setPackage(getPackageName());
                                broadcastIntent.setAction("com.cykul.updatereward");
                                sendBroadcast(broadcastIntent);
                            } else {

                                successMessage.setText(obj.getString("reportStatus"));
                                swipeMessage.setVisibility(View.GONE);

                                if (subCategory.equalsIgnoreCase("giftcard")) {
                                    Intent broadcastIntent = new Intent();
                                    broadcastIntent.setPackage(getPackageName());
                                    broadcastIntent.setAction("com.cykul.updatereward");
                                    sendBroadcast(broadcastIntent);
                                } else if (subCategory.equalsIgnoreCase("giftpack")) {
                                } else {

                                    // An empty upiId adds an empty "upi" extra to the broadcast;
                                    // any other value sends it without extras. A gift pack sends
                                    // no broadcast from this block.
                                    if (upiId.equals("")) {
                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setPackage(getPackageName());
                                        broadcastIntent.setAction("com.cykul.updatereward");
                                        broadcastIntent.putExtra("upi", "");
                                        sendBroadcast(broadcastIntent);
                                    } else {

                                        Intent broadcastIntent = new Intent();
                                        broadcastIntent.setPackage(getPackageName());
                                        broadcastIntent.setAction("com.cykul.updatereward");
                                        sendBroadcast(broadcastIntent);
                                    }
                                }
                            }
                            // Every category except voucher closes the screen 60000 ms, that is 60
                            // seconds, after a successful claim. Voucher cards stay until the user
                            // closes them.
                            if (!category.equals("voucher")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        finish();

                                    }
                                }, 60000);
                            }

                        } else {

                            // A rejected claim only shows the server's reportStatus.
                            // claimRequested stays true, so scratching again sends nothing.
                            Toast tst = Toast.makeText(context, obj.getString("reportStatus"), Toast.LENGTH_SHORT);
                            tst.show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors show the generic error string. The card stays
                    // revealed and is not claimed again.
                    queue.stop();
                    Log.d("error_dued", "" + error);
                    Toast.makeText(context, R.string.error_message, Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Sent as form fields of the POST. whichapp comes from the organization string
                    // resource, so every request from this build names the same app.
                    Map<String, String> param = new HashMap<>();
                    param.put("id", cardId);
                    param.put("scratchCardType", category);
                    param.put("subCategory", subCategory);
                    param.put("riderID", riderId);
                    param.put("whichapp", getResources().getString(R.string.organization));

                    Log.e("scratchparam", param + "");

                    return param;
                }
            };
            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        } else {
            Toast tst = Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT);
            tst.show();
        }
    }

    // Sends the opt-out request for this reward card and shows the server's answer
    public void optOut() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            // The blocking progress dialog stays up until either listener dismisses it.
            progressDialog = ProgressDialogHelper.create(context);
            progressDialog.show();

            RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(this);
            StringRequest sr = new StringRequest(Request.Method.POST, Config.optOutRewardUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    queue.stop();
                    Log.e("confirmaddress", response);
                    try {
                        JSONObject obj = new JSONObject(response);
                        // optString defaults to "", so a reply without "response" shows an empty
                        // dialog, not a parse error.
                        String res = obj.optString("response", "");
                        Dialog dialog = new Dialog(context);

                        Window window = dialog.getWindow();
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        // requestFeature must come before setContentView on this dialog's window,
                        // or the framework throws.
                        window.requestFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_optout);
                        TextView tv_text = dialog.findViewById(R.id.tv_text);
                        TextView tv_ok = dialog.findViewById(R.id.tv_ok);
                        dialog.show();

                        tv_text.setText(res);

                        tv_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // OK closes the dialog, tells this app's reward screens to
                                // refresh, and closes the scratch card.
                                dialog.dismiss();
                                Intent broadcastIntent = new Intent();
                                broadcastIntent.setPackage(getPackageName());
                                broadcastIntent.setAction("com.cykul.updatereward");
                                sendBroadcast(broadcastIntent);
                                finish();
                            }
                        });

                    } catch (JSONException e) {
                        // If the reply is not JSON, no dialog appears. The progress dialog is
                        // still dismissed below, because that step sits after the try block.
                        e.printStackTrace();
                    }

                    progressDialog.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    queue.stop();
                    // A failed opt-out only removes the progress dialog and logs the error, and
                    // the user sees no message.
                    progressDialog.dismiss();
                    Log.d("error_dued", "" + error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> param = new HashMap<>();
                    // The card is identified here as rewardCardID, while the claim request calls
                    // it id.
                    param.put("rewardCardID", cardId);
                    param.put("riderID", riderId);
                    param.put("whichapp", getResources().getString(R.string.organization));
                    Log.d("param", param + "");

                    return param;
                }
            };
            queue.add(sr);
            sr.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
        } else {
            Toast tst = Toast.makeText(context, R.string.internet, Toast.LENGTH_SHORT);
            tst.show();
        }

    }


}
