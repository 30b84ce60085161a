/*
 * Shows the invite messages for one event, fetched from the server, and lets the user copy a
 * message or share it through a chosen app. onCreate reads the event and department ids from the
 * launching intent and the rider id from preferences. loadInviteList posts these ids and turns
 * each result entry into a ChallengeSummary in inviteList, which backs a three-column grid.
 * Tapping a grid entry goes through onSocialMediaSelected to selectApp, which sets selectedApp and
 * shareText, the shared state that onClick reads later. SMS shares only text; every other app
 * needs storage permission, and then the preview image is drawn to a bitmap, saved as a PNG and
 * handed to the matching app by URI.
 */
package com.campus.life.app.lcSports.home;

import app.challenge.model.ChallengeSummary;
import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewInviteActivity extends AppCompatActivity implements View.OnClickListener,SocialMediaAdapter.SocialMediaSelectListener {


    TextView nameView,sendTextView;
    RelativeLayout shareLayout;
    ImageView shareIcon,previewImage;
    Button copyButton;
    String eventName,eventId;
    Context context;
    RequestQueue requestQueue;
    ProgressDialog progressDialog;
    Bitmap screenshot;
    /**
     * selectedApp and shareText start empty and are set only by selectApp. Until an entry matches,
     * copy puts an empty string on the clipboard, and share matches no branch in shareImageFile,
     * so no app is launched.
     */
    String selectedApp = "",shareText = "",departmentId = "",riderId = "";
    /**
     * Filled by each successful loadInviteList response and never cleared. It is both the
     * adapter's data and the list that selectApp searches by category.
     */
    ArrayList<ChallengeSummary> inviteList = new ArrayList<>();
    RecyclerView recyclerView;
    SocialMediaAdapter inviteAdapter;
    LinearLayout inviteLayout,mainLayout;

    /**
     * Used for the preview image in selectApp; placeholderOptions below is used for the share
     * icon.
     */
    RequestOptions imageOptions = new RequestOptions()
            .error(2131232069)
            .placeholder(2131232069)
            .priority(Priority.HIGH);
    ArrayList<ChallengeSummary> pendingList = new ArrayList<>();
    RequestOptions placeholderOptions = new RequestOptions()
            .error(R.drawable.placeholder1)
            .placeholder(R.drawable.placeholder1)
            .priority(Priority.HIGH);

    /**
     * Parallel arrays: appIcons[i] is the icon for appNames[i], so both must keep the same order
     * and length.
     */
    String[] appNames = {"sms","whatsapp","instagram","linkedin","twitter","facebook"};
    int[] appIcons = {R.drawable.ic_sms,R.drawable.ic_whatsapp,R.drawable.ic_newinstagram,R.drawable.ic_newlinkedin,R.drawable.ic_newtwitter,R.drawable.ic_newfacebook};

    /**
     * The intent extras are read before loadInviteList is called because getParams reads eventId
     * and departmentId only when Volley sends the request. The views are looked up first because
     * the response handler touches mainLayout, recyclerView and shareIcon.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_invite);
        context = this;
        riderId = PrefsHelper.getString2("riderID","cykul",NewInviteActivity.this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Intent intent = getIntent();
        eventName = intent.getStringExtra("name");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        nameView = findViewById(R.id.tv_name);
        sendTextView = findViewById(R.id.sendtext);
        copyButton = findViewById(R.id.copy);
        shareLayout = findViewById(R.id.share);
        shareIcon = findViewById(R.id.shareicon);
        previewImage = findViewById(R.id.imageview);
        inviteLayout = findViewById(R.id.linearlayout);
        mainLayout = findViewById(R.id.mainlayout);
        recyclerView = findViewById(R.id.recycle);
        // Three columns, so six entries fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        requestQueue = Volley.newRequestQueue(context);
        nameView.setText(eventName);
        loadInviteList();
        shareLayout.setOnClickListener(this);
        copyButton.setOnClickListener(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its measured size. It returns null for a null
     * view, or when creating or drawing throws. For example, a view measured at zero width makes
     * createBitmap throw IllegalArgumentException, which is logged here, and null is returned.
     */
    public static Bitmap captureView(View view) {
        View v1 = view;
        Bitmap bitmap = null;
        if(v1 != null)
        {
            try
            {
                bitmap = Bitmap.createBitmap(v1.getMeasuredWidth(), v1.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                v1.draw(canvas);
            }
            catch(Exception e)
            {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
            }
        }
        return bitmap;
    }

    /**
     * The dialog is shown before setContentView, so the custom layout replaces the one the dialog
     * builds when it is first shown. A BadTokenException, thrown when the context's window is no
     * longer valid, is ignored, and the configured dialog is still returned.
     */
    public static ProgressDialog showProgressDialog(Context context)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        try{
            progressDialog.show();
        }catch (WindowManager.BadTokenException e) {
        }
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.setContentView(R.layout.progressdialog);
        return progressDialog;
    }

    /**
     * True only when both media permissions are granted (API 33+) or the read storage permission,
     * plus write below API 30, is granted (older versions).
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int mediaImages = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES");
            int mediaVideo = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VIDEO");
            return mediaImages == PackageManager.PERMISSION_GRANTED && mediaVideo == PackageManager.PERMISSION_GRANTED;
        } else {
            int read = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
            int write = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
            // From API 30 on, write access is not required. For example, on API 31 a granted read
            // permission alone returns true.
            return read == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || write == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Asks for the permissions that hasStoragePermission checks, under request code 10. Below API
     * 33 the request also includes CAMERA.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean showReadImages = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_IMAGES");
            boolean showReadVideo = showReadImages && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_MEDIA_VIDEO");

            ActivityCompat.requestPermissions(this, new String[]{
                    "android.permission.READ_MEDIA_IMAGES",
                    "android.permission.READ_MEDIA_VIDEO"
            }, 10);
        } else {
            boolean showReadExternal = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE");
            boolean showWriteExternal = showReadExternal && ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");

            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.CAMERA,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 10);
        }
    }

    /**
     * Copy puts shareText on the clipboard and switches the button to its copied state; selectApp
     * later resets it. Share sends SMS text directly. For any other app, a tap without permission
     * only triggers the permission request, and the share happens on a later tap once permission
     * is granted.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.copy) {
            ClipboardManager clipboard = (ClipboardManager)
                    getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copy text", shareText);
            clipboard.setPrimaryClip(clip);
            copyButton.setTextColor(getResources().getColor(R.color.colorPrimary));
            copyButton.setText("Copied");
        } else if (id == R.id.share) {
            if (selectedApp.equalsIgnoreCase("sms")) {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                smsIntent.setData(Uri.parse("sms:")); // Only SMS apps should handle this
                smsIntent.putExtra("sms_body", shareText);

                // resolveActivity returns null when no app handles the sms: scheme. In that case a
                // toast is shown instead of starting an activity that cannot be found.
                if (smsIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(smsIntent);
                } else {
                    Toast.makeText(this, "SMS App not found", Toast.LENGTH_LONG).show();
                }
            } else {
                if (!hasStoragePermission()) {
                    requestStoragePermission();
                } else {
                    shareScreenshot();
                }
            }
        }
    }

    private void shareImageFile(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(NewInviteActivity.this, "com.campus.life.app.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (selectedApp.equalsIgnoreCase("whatsapp")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // This second setType replaces "text/plain", so the activity query finds apps that
            // accept PNG images.
            intent.setType("image/png");
            // Lets the receiving app read the content URI without holding storage permission
            // itself.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String message = "Whatsapp app not installed in your mobile";
            boolean isInstalled = false;
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resInfo) {
                // Matches on the package-name prefix, ignoring case. The loop stops at the first
                // match, so that package receives the share.
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.whatsapp")) {
                    intent.setPackage(info.activityInfo.packageName);
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                startActivity(intent);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } else if (selectedApp.equalsIgnoreCase("instagram")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String message = "Instagram app not installed in your mobile";
            boolean isInstalled = false;
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.instagram")) {
                    intent.setPackage(info.activityInfo.packageName);
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                startActivity(intent);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } else if (selectedApp.equalsIgnoreCase("linkedin")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            String message = "LinkedIn app not installed in your mobile";
            boolean isInstalled = false;
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.linkedin")) {
                    intent.setPackage(info.activityInfo.packageName);
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                startActivity(intent);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } else if (selectedApp.equalsIgnoreCase("twitter")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String message = "Twitter app not installed in your mobile";
            boolean isInstalled = false;
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resInfo) {
                if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                    intent.setPackage(info.activityInfo.packageName);
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                startActivity(intent);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        } else if (selectedApp.equalsIgnoreCase("facebook")) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareText);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("image/png");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            String message = "Facebook app not installed in your mobile";
            boolean isInstalled = false;
            List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo info : resInfo) {
                // Unlike the other branches, this one matches on the activity class name,
                // case-sensitively, and takes the package from the activity's applicationInfo.
                if (info.activityInfo.name.contains("facebook")) {
                    intent.setPackage(info.activityInfo.applicationInfo.packageName);
                    isInstalled = true;
                    break;
                }
            }
            if (isInstalled) {
                startActivity(intent);
            } else {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Finds the first entry whose trimmed category equals appname, ignoring case. If there is no
     * match, nothing changes, including the visibility of the invite layout. On a match it resets
     * the copy button, shows the invite layout and stores the entry's category and text.
     */
    public void selectApp(String appname) {
        for (int i = 0;i<inviteList.size();i++) {
            if (!inviteList.get(i).getCategory().trim().equalsIgnoreCase(appname)) {
                continue;
            }
            copyButton.setTextColor(getResources().getColor(R.color.textColor));
            copyButton.setText("Copy");
            inviteLayout.setVisibility(View.VISIBLE);
            selectedApp = inviteList.get(i).getCategory();
            shareText = inviteList.get(i).getTitle();
            // An empty sub-image hides the preview. Only when there is an image is the text also
            // copied to the clipboard straight away.
            if (inviteList.get(i).getSubImage().trim().equals("")) {
                previewImage.setVisibility(View.GONE);
            } else {
                previewImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(inviteList.get(i).getSubImage().trim()).apply(imageOptions).into(previewImage);
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Copy text",shareText);
                clipboard.setPrimaryClip(clip);
            }
            sendTextView.setText(shareText);
            break;
        }
    }

    /**
     * The tapped entry's icon is loaded into shareIcon before its category is checked. So an
     * unknown category still changes the icon, but it returns without a selection or a grid
     * refresh.
     */
    @Override
    public void onSocialMediaSelected(ChallengeSummary summary) {
        String iconName = summary.getCategory();
        Log.d("iconname",iconName);
        Glide.with(context).load(summary.getImage()).apply(placeholderOptions).into(shareIcon);
        if (iconName.equalsIgnoreCase("sms")) {
            selectApp("sms");
        } else if (iconName.equalsIgnoreCase("whatsapp")) {
            selectApp("whatsapp");
        } else if (iconName.equalsIgnoreCase("instagram")) {
            selectApp("instagram");
        } else if (iconName.equalsIgnoreCase("linkedin")) {
            selectApp("linkedin");
        } else if (iconName.equalsIgnoreCase("twitter")) {
            selectApp("twitter");
        } else if (iconName.equalsIgnoreCase("facebook")) {
            selectApp("facebook");
        } else {
            return;
        }
        // Redraws the grid after the selection has changed.
        inviteAdapter.notifyDataSetChanged();
    }

    /**
     * When offline, this shows only the no-internet notice. Otherwise it shows the progress dialog
     * and posts the ids. mainLayout becomes visible as soon as any response arrives, even one that
     * fails to parse.
     */
    public void loadInviteList() {
        if (NetworkUtil.isConnected(context)) {
            progressDialog = NewInviteActivity.showProgressDialog(NewInviteActivity.this);
            progressDialog.show();
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.INVITE_LIST_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("respoonse", response);
                            mainLayout.setVisibility(View.VISIBLE);
                            JSONObject output = null;
                            try {
                                output = new JSONObject(response);
                                String checkVal = output.getString("response");
                                // Entries are added only when the "response" field equals "true",
                                // ignoring case. Other values leave the list and grid unchanged,
                                // and the dialog is still dismissed.
                                if (checkVal.equalsIgnoreCase("true")) {
                                    JSONArray resultArr = output.getJSONArray("resultStatus");
                                    // With an empty result array, no adapter is set, no default is
                                    // selected and the grid stays empty.
                                    if (resultArr.length() > 0){
                                        for (int i = 0; i < resultArr.length(); i++) {
                                            JSONObject jsonObj = resultArr.getJSONObject(i);
                                            ChallengeSummary item = new ChallengeSummary();
                                            item.setCategory(jsonObj.getString("socialmedia").trim());
                                            item.setSubImage(jsonObj.getString("image").trim());
                                            item.setTitle(jsonObj.getString("text").trim());
                                            item.setImage(jsonObj.getString("socialmediaIcon").trim());
                                            inviteList.add(item);
                                        }
                                        inviteAdapter = new SocialMediaAdapter(context,inviteList,NewInviteActivity.this);
                                        recyclerView.setAdapter(inviteAdapter);
                                        // Preselects a default category. If the server returned no
                                        // entry with that category, selectApp leaves the invite
                                        // layout as it was.
                                        selectApp("whatsapp");
                                        // Uses index 1 for the default share icon, or index 0
                                        // when there is a single entry.
                                        Glide.with(context).load(inviteList.get(Math.min(1, inviteList.size() - 1)).getImage()).apply(placeholderOptions).into(shareIcon);
                                    }
                                    Log.d("invitelist", "" + inviteList.size());
                                }
                                // A JSONException jumps past this line; the catch dismisses
                                // the dialog instead.
                                progressDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                progressDialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("err", "" + error.getMessage());
                    // On a network or server error, only the dialog is closed. No list is built,
                    // and mainLayout keeps its layout visibility.
                    progressDialog.dismiss();
                }
            })
            {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("challengeID", eventId);
                    params.put("departmentID", departmentId);
                    params.put("tile", "invite");
                    params.put("rider_id",riderId);
                    params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.d("inviteparams", params.toString());
                    return params;
                }
            };
            requestQueue.add(stringRequest);
            // A zero timeout is passed to the HTTP connection, where zero means no time limit.
            // With -1 retries, the first failure is final.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1.0f));
            // Caching is disabled, so each call fetches a fresh list.
            stringRequest.setShouldCache(false);
        }
        else {
            NetworkUtil.showNoInternet(context);
        }
    }

    /**
     * Writes the bitmap as PNG into the app's external Pictures directory, then shares it. Write
     * failures are logged and told in a toast, and then no share happens.
     */
    public void saveBitmap(Bitmap bitmap, String fileName) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The whole PNG is built in memory before it is written. PNG is lossless, so the quality
        // value has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(), fileName);

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bytes.toByteArray());
            fileOutputStream.close();
            // The share runs inside the try block, so an exception from shareImageFile also
            // reaches the catch and shows the save-failure toast.
            shareImageFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Unable to save image", Toast.LENGTH_LONG).show();
        } finally {
            // Covers a write that fails before the close in the try block. Closing an already
            // closed FileOutputStream has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Captures only previewImage, not the whole screen. The name has second resolution, so two
     * shares within the same second use the same file name, and the second write overwrites the
     * first. A null capture ends here without any message.
     */
    public void shareScreenshot() {
        screenshot = captureView(previewImage);
        String fileName = "share_" + new SimpleDateFormat("yyyyMMdd'T'HHmmss").format(new Date()) + ".png";

        if (screenshot != null) {
            saveBitmap(screenshot, fileName);
        }
    }

    /**
     * Stops the dispatcher threads of the queue created in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The transition is overridden right after finish so that the closing uses the slide
     * animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
