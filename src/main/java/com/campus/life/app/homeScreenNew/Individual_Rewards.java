/*
 * Shows a rider's rewards in three tabs (trophies with certificates, vouchers, and amount cards),
 * loading each list from the server with Volley POST requests and switching which RecyclerView is
 * visible. The tab name in selectedTab decides which list the header total, the pull-to-refresh
 * gesture and the update broadcast act on. Switching to the voucher or amount tab only fetches
 * while that list's loaded flag is still false, and each tab restores its cached total. Tapping a
 * card opens a detail or scratch-card screen and sets needsRefresh, so a later update broadcast
 * reloads the current tab and may ask for a UPI ID. Trophy buttons check storage permission, then
 * open PDFs in a viewer screen or save images through DownloadManager and open each image once it
 * has finished.
 */
package com.campus.life.app.homeScreenNew;

import app.util.PrefsHelper;
import app.util.NetworkUtil;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import app.feed.RewardAdapter;
import app.feed.VoucherAdapter;
import com.campus.life.app.lcSports.home.PdfViewActivity;
import app.models.GiftPromo;
import com.campus.life.app.reward.activities.CouponcardDetail;
import com.campus.life.app.reward.activities.ImageDownloadActivity;
import com.campus.life.app.reward.activities.TrackGoody;
import com.campus.life.app.sidemenu.myRewards.TrophyAdapter;
import app.teams.TeamProfile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that listens for its own refresh gesture and view clicks, and also takes the tap
 * callbacks of the three adapters it creates: RewardAdapter, VoucherAdapter and TrophyAdapter. All
 * of them pass it as the listener, so every card tap and trophy button press comes back into this
 * class.
 */
public class Individual_Rewards extends AppCompatActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        RewardAdapter.OnRewardClickListener,
        VoucherAdapter.OnVoucherClickListener
        ,TrophyAdapter.OnActionListener
{

    /**
     * amountLoaded and voucherLoaded become true after a successful card load for that category,
     * and from then on tab switches reuse the list already shown. needsRefresh is set when a card
     * tap opens another screen, and the update receiver clears it after it has reloaded the list.
     */
    boolean amountLoaded, voucherLoaded, needsRefresh;
    /**
     * upiId is replaced from the "UPIID" field of each successful card response and passed on to
     * scratch-card screens. fileNamePrefix is set from the tapped trophy's code and starts the
     * name of every downloaded image.
     */
    String mobileNumber, riderId, upiId = "", fileNamePrefix;
    /**
     * Per-category totals from the last card response, kept so that a tab switch can restore the
     * header without a new request; an empty string or "0" makes the header blank.
     */
    String amountTotal = "", voucherTotal = "", defaultText = "", placeholderText = "";
    Context context;
    RequestQueue requestQueue;
    BroadcastReceiver updateReceiver;
    private LinearLayoutManager layoutManager;
    /**
     * launchCategory comes from the "category" intent extra. selectedTab holds "Trophies",
     * "voucher" or "amount", and every comparison with it ignores case.
     */
    String launchCategory = "", selectedTab = "Trophies";
    SwipeRefreshLayout swipeRefresh;
    RelativeLayout progressLayout;
    TextView noDataText, titleText,amountTab,couponTab,certificateTab;
    TextView giftCountText, voucherCountText,trophyCountText;
    View amountView ,couponView,certificateView;
    TextView upiIdText, totalAmountText, bannerText;
    LinearLayout noDataLayout;
    TextView upiButton;
    CardView bannerCard;
    RecyclerView amountRecycler, couponRecycler,trophyRecycler;
    /**
     * Trophy list shared with the TrophyAdapter; it is cleared and refilled on each successful
     * trophy response.
     */
    List<TeamProfile> trophies = new ArrayList<>();
    TrophyAdapter trophyAdapter;
    VoucherAdapter couponAdapter;
    private RewardAdapter amountAdapter;
    private int pageNumber = 1;
    private boolean isLoadingPage = false;
    private int pageSize = 50;
    private boolean hasMorePages = false;
    int scrollOffset = 0;

    /**
     * Posts the rider id and the organization string to the trophy endpoint. On any response it
     * hides the spinner and the no-data layout and shows the "heading" as the header. When
     * resultStatus is "true" it rebuilds the trophy list; otherwise it shows the server's message.
     * When offline it stops the refresh spinner and shows the no-internet text without sending
     * anything.
     */
    private void loadTrophies(String riderId)
    {
        if (NetworkUtil.isOnline(Individual_Rewards.this)) {

            RequestQueue requestQueue = this.requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.TROPHIES_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // These views change before parsing starts, so if the JSON is
                            // malformed the recycler stays visible with its previous contents.
                            progressLayout.setVisibility(View.GONE);
                            noDataLayout.setVisibility(View.GONE);
                            trophyRecycler.setVisibility(View.VISIBLE);
                            try {
                                JSONObject responseObject = null;
                                Log.e("response",""+response);
                                responseObject = new JSONObject(response);

                                // getString throws if any of the three keys is missing, which
                                // jumps to the catch. That catch only prints the trace, so the
                                // header and list stay as they were.
                                String resultStatus = responseObject.getString("resultStatus");
                                String heading = responseObject.getString("heading");
                                String message = responseObject.getString("message");


                                // The heading is shown even when the status is not "true", so a
                                // failed lookup can still set the header text.
                                totalAmountText.setText(heading);

                                // The check ignores case, so "TRUE" also passes; any other value,
                                // such as "false" or "0", goes to the no-data branch.
                                if(resultStatus.equalsIgnoreCase("true"))
                                {
                                    // Cleared before filling so repeated refreshes replace the
                                    // list instead of appending duplicates.
                                    trophies.clear();

                                    JSONArray challengesArray = responseObject.getJSONArray("challenges");
                                    for(int i = 0; i< challengesArray.length(); i++)
                                    {
                                        // Server fields are stored in TeamProfile slots under
                                        // other names: challengeID to code, text to shortName,
                                        // completed to location, imageUrl to region, challengeName
                                        // to city, trophyImage to captain, medalImage to logo and
                                        // badges to manager. onTrophyDownload reads captain, logo
                                        // and manager from these slots, so changing this mapping
                                        // changes which URL each download button opens.
                                        JSONObject popupObject = (JSONObject) challengesArray.get(i);
                                        String challengeId =  popupObject.getString("challengeID");
                                        String shortName =  popupObject.getString("text");
                                        String location =  popupObject.getString("completed");
                                        String region =  popupObject.getString("imageUrl");
                                        String city =  popupObject.getString("challengeName");
                                        String captain =  popupObject.getString("trophyImage");
                                        String medalUrl = popupObject.getString("medalImage");
                                        String badgeUrl = "";
                                        // The badges field is optional. A missing key or a JSON
                                        // null leaves an empty string, and onActionClick skips an
                                        // empty path, so such a trophy's badge button does
                                        // nothing.
                                        if(popupObject.has("badges"))
                                        {
                                            if(!popupObject.isNull("badges"))
                                            badgeUrl = popupObject.getString("badges");
                                        }

                                        TeamProfile trophy = new TeamProfile();
                                        trophy.setCode(challengeId);
                                        trophy.setShortName(shortName);
                                        trophy.setLocation(location);
                                        trophy.setRegion(region);
                                        trophy.setCity(city);
                                        trophy.setCaptain(captain);
                                        trophy.setLogo(medalUrl);
                                        trophy.setManager(badgeUrl);


                                        trophies.add(trophy);

                                    }

                                    // Saves how many trophies arrived under the preference key
                                    // "trophyrp"; for example, five challenges store 5.
                                    PrefsHelper.putInt("trophyrp",trophies.size(),context);


                                    // A new adapter is made on each load, with this activity as
                                    // its OnActionListener, so certificate, badge and medal
                                    // buttons reach onActionClick.
                                    trophyAdapter = new TrophyAdapter(trophies, context, Individual_Rewards.this);
                                    trophyRecycler.setAdapter(trophyAdapter);

                                        trophyAdapter.notifyDataSetChanged();
                                }
                                else {

                                    noDataLayout.setVisibility(View.VISIBLE);
                                    noDataText.setText(message);
                                    noDataText.setVisibility(View.VISIBLE);
                                    trophyRecycler.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }, new Response.ErrorListener() {
                // Network or server failure hides the list and the spinner and puts the generic
                // error text in the no-data label.
                @Override
                public void onErrorResponse(VolleyError error) {
                    noDataText.setText(R.string.error_message);
                    noDataText.setVisibility(View.VISIBLE);
                    trophyRecycler.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            }) {


                // Volley calls this when it builds the request body, so riderId is read when the
                // request is sent and not when it is created; the values are sent as form fields.
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("rider_id", riderId);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    return params;
                }

            };

            // The request is queued before the retry policy and cache flag are set on the same
            // object.
            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setShouldCache(false);
        }
        else {
            // Offline path: stops a refresh that may be in progress and shows the no-internet text
            // in place of the list.
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On Android 13 and later it checks both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO; on earlier
     * versions it checks READ and WRITE_EXTERNAL_STORAGE. It returns true only when both
     * permissions of the pair are granted.
     */
    private boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int galleryImagePermissionCheck= ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_IMAGES);

            int galleryVideoPermissionCheck= ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_MEDIA_VIDEO);


            return (
                    galleryImagePermissionCheck == PackageManager.PERMISSION_GRANTED &&
                    galleryVideoPermissionCheck == PackageManager.PERMISSION_GRANTED);

        }
        else {
            int galleryImagePermissionCheck= ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);


            int galleryVideoPermissionCheck= ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);


            return (galleryImagePermissionCheck == PackageManager.PERMISSION_GRANTED &&
                    galleryVideoPermissionCheck == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Requests the same permission pair that hasStoragePermission checks, with request code 10,
     * which onRequestPermissionsResult matches. The result comes back asynchronously, so the
     * download that triggered the request does not run afterwards by itself.
     */
    private void requestStoragePermission() {
        // Ask for the permission
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_IMAGES)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_MEDIA_VIDEO);
            }

            // The order matters: onRequestPermissionsResult reads grantResults[0] and
            // grantResults[1] in this order.
            final String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_MEDIA_IMAGES,

                    Manifest.permission.READ_MEDIA_VIDEO,
            };
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    10);


        } else {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            final String[] PERMISSIONS_STORAGE = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,

                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    10);

        }
    }


    /**
     * Two-button prompt shown by the update receiver when the broadcast carries an empty "upi"
     * extra. OK closes it and opens the UPI entry dialog; Cancel only closes it.
     */
    private void showUpiPrompt()
    {
        androidx.appcompat.app.AlertDialog.Builder upiAlert = new androidx.appcompat.app.AlertDialog.Builder(context);
        upiAlert.setMessage("Please enter UPIID to claim this reward");
        upiAlert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                showUpiDialog();
            }
        });
        upiAlert.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        androidx.appcompat.app.AlertDialog alert11 = upiAlert.create();
        alert11.show();
    }

    /**
     * When offline it shows a network alert and opens nothing. Otherwise it opens CouponcardDetail
     * with the voucher's logo, id, category and claimed flag, and passes the title as
     * "subcategory". It then sets needsRefresh so the next update broadcast reloads the list.
     */
    @Override
    public void onVoucherClick(GiftPromo gs) {
        if (!NetworkUtil.isOnline(this)) {

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("RideHub");
            alertDialog.setMessage("Please check your network settings to access the Application");
            alertDialog.setButton("OK", (dialog, which) -> dialog.dismiss());
            alertDialog.show();

        } else {

            Intent intent = new Intent(context, CouponcardDetail.class);
            intent.putExtra("logo", gs.getLogo());
            intent.putExtra("id", gs.getItemId());
            intent.putExtra("category", gs.getCategory());
            intent.putExtra("claimed", gs.getClaimed());
            intent.putExtra("subcategory", gs.getTitle());
            startActivity(intent);
            needsRefresh = true;

        }
    }

    /**
     * Saves the image at url as a PNG in the public Downloads folder through the system
     * DownloadManager, with a blocking progress dialog showing dialogMessage. A one-shot receiver
     * waits for the download-complete broadcast, closes the dialog, and opens the saved file in an
     * image viewer if the download succeeded.
     */
    public void downloadImage(Context context, String url,String dialogMessage) {

        // hh is the 12-hour hour field. For example, prefix "T7" at 3:05:09 pm gives a name that
        // ends in "_030509.png".
        String pattern = "yyyyMMdd_hhmmss";
        SimpleDateFormat timestamp = new SimpleDateFormat(pattern);
        String formattedTime = timestamp.format(new Date());

        String file = fileNamePrefix+ formattedTime+ ".png";
        ProgressDialog dialog = ProgressDialog.show(Individual_Rewards.this, "Please Wait...", dialogMessage, true);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The download may run over mobile data or Wi-Fi.
        request.setAllowedNetworkTypes( DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, file);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // The receiver reacts to any download-complete broadcast and looks up the id the broadcast
        // carries. The isShowing check makes it act only once, because the first call dismisses
        // the dialog and unregisters the receiver.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent1) {
                if (!dialog.isShowing()) {
                    return;
                }
                // Unregistered before any other work, so later completions of other downloads no
                // longer reach this instance.
                ctx.unregisterReceiver(this);
                dialog.dismiss();
                long downloadId = intent1.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L);
                Cursor c = manager.query(new DownloadManager.Query().setFilterById(downloadId));

                // An empty cursor, for example for an unknown id, skips straight to close; a
                // failed or unsuccessful status also opens nothing.
                if(c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {

                        File imageFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), file);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            Uri photoURI = FileProvider.getUriForFile(ctx,
                                    ctx.getApplicationContext()
                                            .getPackageName() + ".provider", imageFile);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // NEW_TASK is set because ctx is the receiver's context, which need
                            // not be an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setDataAndType(photoURI, "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                            ctx.startActivity(intent);

                            Log.e("Image URL",
                                    photoURI.toString());
                        } else {

                            // Before Android N a plain file URI is still accepted, so the viewer
                            // is opened directly on it.
                            openImageViewer(ctx, Uri.fromFile(imageFile));

                        }
                    }
                }
                c.close();
            }
        };
        // On Android 13 and later the registration passes an explicit export flag;
        // RECEIVER_EXPORTED lets the completion broadcast from the download service reach this
        // receiver.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),RECEIVER_EXPORTED);
        }
        else
        {
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }

        // Enqueued only after the receiver is registered, so even a very fast download cannot
        // finish before anything is listening.
        manager.enqueue(request);
    }

    /**
     * Posts the rider id, the category and the organization to the reward-cards endpoint. On
     * success it updates the banner, the three counters and the stored UPI id, builds GiftPromo
     * items from "reportStatus", and puts them into the voucher recycler or the amount recycler.
     * On failure it shows the server's message. Both success and parse errors end by stopping the
     * refresh and progress spinners.
     */
    public void loadCouponCards(String category) {
        if (NetworkUtil.isOnline(this)) {

            RequestQueue requestQueue = this.requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.REWARD_CARDS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            JSONObject responseObject = null;
                            try {
                                responseObject = new JSONObject(response);
                                    if (responseObject.getString("resultStatus").equals("true")) {
                                        noDataLayout.setVisibility(View.GONE);
                                        // optString gives "" when totalCount is missing, which
                                        // later blanks the header instead of throwing.
                                        String totalCount = responseObject.optString("totalCount");
                                        String bannerTextText = responseObject.getString("bannerText");
                                        // UPIID is required: if it is missing, getString throws
                                        // and the whole list update is skipped, though the
                                        // spinners still stop.
                                        upiId = responseObject.getString("UPIID");

                                        if(selectedTab.equalsIgnoreCase("amount"))
                                        {
                                            upiId.equals("");
                                        }

                                        // The banner is only ever made visible here; an empty
                                        // bannerText leaves it in whatever state it was already
                                        // in.
                                        if (!bannerTextText.equals("")) {

                                            bannerCard.setVisibility(View.VISIBLE);

                                            bannerText.setText(bannerTextText);

                                        }


                                        // isNull is true for both a missing key and a JSON null,
                                        // so either case shows "0".
                                        if (!responseObject.isNull("giftsCount")) {

                                            giftCountText.setText(responseObject.getString("giftsCount"));
                                        } else {

                                            giftCountText.setText("0");
                                        }

                                        if (!responseObject.isNull("voucherCount")) {

                                            voucherCountText.setText(responseObject.getString("voucherCount"));
                                        } else {

                                            voucherCountText.setText("0");
                                        }

                                        if (!responseObject.isNull("trophyCount")) {

                                            trophyCountText.setText(responseObject.getString("trophyCount"));
                                        } else {

                                            trophyCountText.setText("0");
                                        }


                                        // On success reportStatus is an array of cards; on failure
                                        // the same key holds the message text read at the no-data
                                        // branch below.
                                        JSONArray historyArray = responseObject.getJSONArray("reportStatus");
                                        ArrayList<GiftPromo> giftPromoList = new ArrayList<>();
                                        for (int i = 0; i < historyArray.length(); i++) {
                                            JSONObject giftObject = historyArray.getJSONObject(i);

                                            // The fields read with getString are required, and one
                                            // missing field in any card aborts the whole list. The
                                            // optString fields default to "", except optout, which
                                            // defaults to "0".
                                            String id = giftObject.getString("id");
                                            String cat = giftObject.getString("category");
                                            String gift = giftObject.getString("gift");
                                            String claimed = giftObject.getString("claimed");
                                            String logo = giftObject.getString("logo");
                                            String enable = giftObject.getString("enable");
                                            String enableText = giftObject.getString("enabledText");
                                            String termsUrl = giftObject.getString("couponImage");
                                            String subCat = giftObject.getString("subCategory");
                                            // Server names and GiftPromo slots differ here:
                                            // "message" goes into image, "couponImage" into
                                            // termsUrl and "subCategory" into title. onRewardClick
                                            // sends them back out under the server names.
                                            String image = giftObject.getString("message");
                                            String brandLogo = giftObject.getString("brandLogo");
                                            String webviewUrl = giftObject.optString("webviewURLGP");
                                            String eventId = giftObject.optString("eventID");
                                            String optout = giftObject.optString("optout", "0");

                                            GiftPromo giftPromo = new GiftPromo();
                                            giftPromo.setItemId(id);
                                            giftPromo.setCategory(cat);
                                            giftPromo.setGift(gift);
                                            giftPromo.setClaimed(claimed);
                                            giftPromo.setLogo(logo);
                                            giftPromo.setEnabled(enable);
                                            giftPromo.setEnabledText(enableText);
                                            giftPromo.setTermsUrl(termsUrl);
                                            giftPromo.setTitle(subCat);
                                            giftPromo.setImage(image);
                                            giftPromo.setBrandLogo(brandLogo);
                                            giftPromo.setWebviewUrl(webviewUrl);
                                            giftPromo.setEventId(eventId);
                                            giftPromo.setOptOut(optout);
                                            giftPromoList.add(giftPromo);
                                        }

                                        // Only "voucher", ignoring case, fills the voucher list;
                                        // any other category fills the amount list.
                                        if (category.equalsIgnoreCase("voucher")) {
                                            // Stores the number of cards under "couponcardrp"; the
                                            // amount branch uses "amountcardrp".
                                            PrefsHelper.putInt("couponcardrp",giftPromoList.size(),context);
                                            // The total is cached even when another tab is
                                            // showing, so a later switch to this tab can show it.
                                            // For example, "250" shows 250, while "" or "0" blanks
                                            // the header.
                                            voucherTotal = totalCount;
                                            voucherLoaded = true;

                                            if (!selectedTab.equalsIgnoreCase("voucher"))
                                            {
                                                // Another tab is showing; its header stays.
                                            }
                                            else if(!totalCount.equals("")&& !totalCount.equals("0"))
                                            {
                                                totalAmountText.setText(totalCount);
                                            }
                                            else
                                            {
                                                totalAmountText.setText("");
                                            }

                                            // The recycler is visible only if the voucher tab is
                                            // still selected, so a response that arrives after the
                                            // user switched tabs does not cover the other list.
                                            couponAdapter = new VoucherAdapter(context, giftPromoList, Individual_Rewards.this);
                                            couponRecycler.setAdapter(couponAdapter);
                                            couponRecycler.setVisibility(selectedTab.equalsIgnoreCase("voucher") ? View.VISIBLE : View.GONE);

                                        } else {
                                            PrefsHelper.putInt("amountcardrp",giftPromoList.size(),context);
                                            amountTotal = totalCount;
                                            amountLoaded = true;

                                            if (!selectedTab.equalsIgnoreCase("amount"))
                                            {
                                                // Another tab is showing; its header stays.
                                            }
                                            else if(!totalCount.equals("") && !totalCount.equals("0"))
                                            {
                                                totalAmountText.setText(totalCount);
                                            }
                                            else
                                            {
                                                totalAmountText.setText("");
                                            }

                                            amountAdapter = new RewardAdapter(context, giftPromoList, Individual_Rewards.this);
                                            // The amount cards use a two-column grid, which
                                            // replaces the vertical LinearLayoutManager set in
                                            // onCreate.
                                            GridLayoutManager manager = new GridLayoutManager(Individual_Rewards.this, 2);
                                            amountRecycler.setLayoutManager(manager);
                                            amountRecycler.setAdapter(amountAdapter);
                                            amountRecycler.setVisibility(selectedTab.equalsIgnoreCase("amount") ? View.VISIBLE : View.GONE);
                                            amountRecycler.setNestedScrollingEnabled(false);


                                        }

                                    }
                                    else
                                    {
                                        // Non-"true" status: the header is cleared, and the
                                        // reportStatus string becomes the no-data message.
                                        totalAmountText.setText("");
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        noDataText.setText(responseObject.getString("reportStatus"));

                                        if(selectedTab.equalsIgnoreCase("amount"))
                                        {
                                            upiId.equals("");
                                        }


                                    }
                            }
                             catch (JSONException e) {
                            e.printStackTrace();

                            }

                            // Placed after the try/catch so the spinners stop even when parsing
                            // fails.
                            swipeRefresh.setRefreshing(false);
                            progressLayout.setVisibility(View.GONE);

                        }
                    },

                    new Response.ErrorListener() {
                        // On a request failure the spinners stop and the generic error text is
                        // shown.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            swipeRefresh.setRefreshing(false);
                            noDataLayout.setVisibility(View.VISIBLE);
                            noDataText.setText(R.string.error_message);
                            Log.d("error_dued", "" + error);

                            progressLayout.setVisibility(View.GONE);
                        }
                    })

            {
                // Same form fields as the trophy call, except that the rider key is "riderID" and
                // a "category" is added.
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("category", category);
                    params.put("whichapp",getResources().getString(R.string.organization));
                    Log.e("rewardparam", "" + params);
                    return params;
                }

            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        } else {
            swipeRefresh.setRefreshing(false);
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(R.string.internet);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same endpoint and fields as loadCouponCards but updates only the gift, voucher and
     * trophy counters. A non-"true" status, a parse error, a request error or being offline all
     * leave the counters as they were. onCreate calls it when no known tab was requested at
     * launch.
     */
    public void loadCardCounts(String category) {
        if (NetworkUtil.isOnline(this)) {

            RequestQueue requestQueue = this.requestQueue;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.REWARD_CARDS_URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.e("card_claimed_response", response);
                            JSONObject responseObject = null;
                            try {
                                responseObject = new JSONObject(response);
                                if (responseObject.getString("resultStatus").equals("true")) {


                                    if (!responseObject.isNull("giftsCount")) {

                                        giftCountText.setText(responseObject.getString("giftsCount"));
                                    } else {

                                        giftCountText.setText("0");
                                    }

                                    if (!responseObject.isNull("voucherCount")) {

                                        voucherCountText.setText(responseObject.getString("voucherCount"));
                                    } else {

                                        voucherCountText.setText("0");
                                    }

                                    if (!responseObject.isNull("trophyCount")) {

                                        trophyCountText.setText(responseObject.getString("trophyCount"));
                                    } else {

                                        trophyCountText.setText("0");
                                    }


                                }


                            } catch (JSONException e) {
                                e.printStackTrace();

                            }


                        }
                    },

                    new Response.ErrorListener() {
                        // Failures are ignored, so the counters keep their previous text.
                        @Override
                        public void onErrorResponse(VolleyError error) {


                        }
                    })

            {
                @Override
                protected Map<String, String> getParams() {

                    Map<String, String> params = new HashMap<>();
                    params.put("riderID", riderId);
                    params.put("category", category);
                    params.put("whichapp",getResources().getString(R.string.organization));

                    Log.e("rewardparam", "" + params);
                    return params;
                }

            };

            requestQueue.add(stringRequest);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        }

    }


    /**
     * fileNamePrefix is set from the trophy code before the permission check, so any image
     * download that follows is named after this trophy. Without storage permission it only starts
     * the request and returns, and the user must tap again after granting. "certificate" reads the
     * trophyImage slot (captain), and a path counts as a PDF if ".pdf" appears anywhere in it, so
     * "a.pdf?v=2" opens the PDF viewer.
     */
    @Override
    public void onActionClick(TeamProfile team, String type)
    {
        fileNamePrefix = team.getCode();
        String path = team.getCaptain();
        Log.d("path",""+path);

        // Nothing is downloaded in this call when permission is missing; the grant result only
        // shows a log or a toast.
        if (!hasStoragePermission()) {
            requestStoragePermission();
        } else {

                // "certificate" is matched case-sensitively, unlike "badge"; any other type,
                // including "Certificate", falls to the medal branch.
                if (type.equals("certificate")) {

                    // An empty path means the server sent no file for this certificate, and the
                    // button does nothing.
                    if(!path.equals(""))
                    {
                        if(path.contains(".pdf"))
                        {
                            openPdf(context,path,"Downloading Certificate");

                        }
                        else
                        {
                            downloadImage(context,path,"Downloading Certificate");

                        }
                    }
                }

                else if (type.equalsIgnoreCase("badge"))
                {
                    // Badges use the badges slot (manager), and the test is inverted compared
                    // with the other branches: non-PDF links go to ImageDownloadActivity, with the
                    // code as the event name.
                    path = team.getManager();


                    if(!path.equals(""))
                    {
                        if(!path.contains(".pdf"))
                        {

                            Intent intent = new Intent(context, ImageDownloadActivity.class);
                            intent.putExtra("pdfurl", path);
                            intent.putExtra("eventName", fileNamePrefix);
                            startActivity(intent);

                        }
                        else
                        {
                            openPdf(context,path,"Downloading Badge");
                        }
                    }
                }
                else
                {
                    // Any other type reads the medalImage slot (logo) and is labelled as a medal.
                    path = team.getLogo();

                    if(!path.equals(""))
                    {
                        if(path.contains(".pdf"))
                        {
                            openPdf(context,path,"Downloading Medal");

                        }
                        else
                        {
                            downloadImage(context,path,"Downloading Medal");

                        }
                    }
                }

        }
    }


    /**
     * Opens the given URI with any app that views images; the context parameter is not used, and
     * the intent is started from this activity.
     */
    public final void openImageViewer(
            Context context, Uri photoURI)
    {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(photoURI, "image/*");
        startActivity(intent);
    }

    /**
     * Opens PdfViewActivity with the URL as "webUrl"; the title argument is not put into the
     * intent.
     */
    public void openPdf(Context context, String webUrl,String title) {

        Intent intent = new Intent(context, PdfViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        startActivity(intent);
    }


    /**
     * Dialog for entering or changing the UPI ID, prefilled with the stored upiId. It is not
     * cancelable, so only the close icon or a successful save closes it. Save checks the network
     * and that the field is not empty, swaps the button for a progress bar and posts the ID. On
     * success it shows "Updated" and closes after 2 seconds; on a false status or a request error
     * it brings the button back. The upiId field is not changed here; it is refreshed by the next
     * card load.
     */
    public void showUpiDialog(){

        final androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(context);

        View upi_layout = getLayoutInflater().inflate(R.layout.upi_dialog, null);
        alert.setView(upi_layout);
        final EditText upi = upi_layout.findViewById(R.id.et_upi);
        upi.setText(upiId);
        final Button save = upi_layout.findViewById(R.id.save);
        final ProgressBar upiprogress = upi_layout.findViewById(R.id.upiprogress);
        final ImageView btCancel = upi_layout.findViewById(R.id.cancel);
        final androidx.appcompat.app.AlertDialog dialog = alert.create();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // A transparent window background lets the layout's own shape show through.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.windowAnimations = R.style.DialogTheme;
        wlp.gravity = Gravity.CENTER;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // With centre gravity, y moves the dialog 60 pixels away from the exact vertical centre.
        wlp.y = 60;
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.show();

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Trimmed, so an entry of only spaces counts as empty and gets the "Enter your UPI
                // ID" toast.
                String upistring = upi.getText().toString().trim();
                if (!NetworkUtil.isOnline(context)) {
                    NetworkUtil.showNoNetworkMessage(context);
                } else {


                    if (upistring.equalsIgnoreCase("")) {
                        Toast.makeText(context, "Enter your UPI ID", Toast.LENGTH_SHORT).show();

                    } else {
                        // Hiding the save button while the request runs stops a second submit
                        // until a response or error brings it back.
                        upiprogress.setVisibility(View.VISIBLE);
                        save.setVisibility(View.GONE);

                        // Creating string request
                        RequestQueue requestQueue = Individual_Rewards.this.requestQueue;
                        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                                Config.UPDATE_UPI_URL,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("upi_respo", response);
                                        JSONObject responseObject = null;
                                        try {

                                            responseObject = new JSONObject(response);
                                            String result = responseObject.getString("resultStatus");
                                            // reportStatus is required to parse the reply, but its
                                            // text is not shown to the user.
                                            String message = responseObject.getString("reportStatus");

                                            if (result.equalsIgnoreCase("true")) {

                                                upiprogress.setVisibility(View.GONE);
                                                save.setText("Updated");
                                                save.setVisibility(View.VISIBLE);

                                                // The response listener runs on the main thread, so
                                                // this Handler posts to the main looper; "Updated"
                                                // stays visible for 2000 ms before the dialog
                                                // closes.
                                                Handler handler = new Handler();
                                                handler.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                    }
                                                }, 2000);

                                            } else {
                                                upiprogress.setVisibility(View.GONE);
                                                save.setVisibility(View.VISIBLE);
                                            }


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {

                                        Toast.makeText(context, R.string.error_message, Toast.LENGTH_LONG).show();
                                        upiprogress.setVisibility(View.GONE);
                                        save.setVisibility(View.VISIBLE);
                                    }
                                }) {
                            @Override
                            protected Map<String, String> getParams() {
                                // The UPI key is "UPIID" and the rider key here is "rider_id", as
                                // in the trophy call.
                                Map<String, String> params = new HashMap<>();

                                params.put("UPIID", upistring);
                                params.put("rider_id", riderId);
                                params.put("whichapp",getResources().getString(R.string.organization));

                                Log.d("Upiparams", "" + params);
                                return params;
                            }

                        };
                        requestQueue.add(stringRequest);
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1,
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        stringRequest.setShouldCache(false);
                    }
                }

            }
        });


    }

    /**
     * Tab and button clicks. The UPI button opens the entry dialog. The trophy tab always reloads.
     * The voucher and amount tabs restore their cached total, show only their own recycler and
     * underline, and fetch only if that list has not loaded yet; a pull to refresh is the way to
     * reload them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_upi:
                showUpiDialog();
                break;

            case R.id.certficatetab:
                // The trophy tab blanks the header until loadTrophies sets it from the response
                // heading.
                totalAmountText.setText("");
                selectedTab = "Trophies";
                noDataLayout.setVisibility(View.GONE);
                couponRecycler.setVisibility(View.GONE);
                amountRecycler.setVisibility(View.GONE);
                trophyRecycler.setVisibility(View.VISIBLE);
                certificateView.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.GONE);
                amountView.setVisibility(View.GONE);
                upiIdText.setVisibility(View.GONE);

                loadTrophies(riderId);

                break;

            case R.id.coupontab:

                selectedTab = "voucher";
                // For example, a cached voucherTotal of "12" is shown, while "" before the first
                // load or "0" blanks the header.
                if(!voucherTotal.equals("")&& !voucherTotal.equals("0"))
                {
                    totalAmountText.setText(voucherTotal);
                }
                else
                {
                    totalAmountText.setText("");
                }

                noDataLayout.setVisibility(View.GONE);
                amountRecycler.setVisibility(View.GONE);
                trophyRecycler.setVisibility(View.GONE);
                couponRecycler.setVisibility(View.VISIBLE);
                upiIdText.setVisibility(View.GONE);
                couponView.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.GONE);
                certificateView.setVisibility(View.GONE);


                // After the first successful voucher load the list is not fetched again on tab
                // switches; only refresh or the update receiver reloads it.
                if (!voucherLoaded) {
                    loadCouponCards(selectedTab);
                }

                break;

            case R.id.amounttab:

                selectedTab = "amount";

                if(!amountTotal.equals("") && !amountTotal.equals("0"))
                {
                    totalAmountText.setText(amountTotal);
                }
                else
                {
                    totalAmountText.setText("");
                }

                noDataLayout.setVisibility(View.GONE);
                couponRecycler.setVisibility(View.GONE);
                trophyRecycler.setVisibility(View.GONE);
                amountRecycler.setVisibility(View.VISIBLE);
                amountView.setVisibility(View.VISIBLE);
                couponView.setVisibility(View.GONE);
                certificateView.setVisibility(View.GONE);

                // The UPI label is hidden when an ID is already stored; when upiId is empty its
                // visibility is left as it is.
                if(!upiId.equals(""))
                {
                    upiIdText.setVisibility(View.GONE);
                }


                if (!amountLoaded) {
                    loadCouponCards(selectedTab);
                }


                break;
        }

    }

    /**
     * Sets up the views and listeners, reads the rider id from preferences and the "category"
     * extra, and creates the request queue. It then opens the requested tab: "voucher",
     * "certificate" and "amount" each show their tab and load it. Any other value, including a
     * missing extra, loads trophies and the counters while leaving the default "Trophies"
     * selection and the layout's initial visibilities. Finally it builds updateReceiver, which
     * onPause registers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_rewards);
        context = this;


        // setStatusBarColor and the system-bar flag exist only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Bundle b = getIntent().getExtras();
        if (null != b) {
            launchCategory = b.getString("category", "");

        } else {
            launchCategory = "";
        }

        // An empty riderID preference means every request below is sent with an empty rider id.
        riderId = PrefsHelper.getString("riderID", "", context);
        mobileNumber = PrefsHelper.getString("mobileNumber", "ridehub", context);
        upiButton = findViewById(R.id.bt_upi);
        upiButton.setOnClickListener(this);

        amountRecycler = findViewById(R.id.mRecyclerView);
        progressLayout = findViewById(R.id.rl_progress_center);
        swipeRefresh = findViewById(R.id.swipeRefresh);
        noDataText = findViewById(R.id.tv_nodata);
        noDataLayout = findViewById(R.id.ll_nodata);
        bannerText = findViewById(R.id.bannertext);

        bannerCard = findViewById(R.id.textbanner);
        upiIdText = findViewById(R.id.tvupiidtext);

        giftCountText = findViewById(R.id.tv_giftvalue);
        voucherCountText = findViewById(R.id.tv_couponvalue);
        trophyCountText =   findViewById(R.id.tv_trophyvalue);
        totalAmountText = findViewById(R.id.totalamount);
        amountTab = findViewById(R.id.amounttab);
        couponTab = findViewById(R.id.coupontab);
        certificateTab = findViewById(R.id.certficatetab);
        amountView = findViewById(R.id.view_amount);
        couponView = findViewById(R.id.view_coupon);
        certificateView = findViewById(R.id.view_certificates);

        couponRecycler = findViewById(R.id.recyclerView_coupon);
        // Vouchers use a vertical list that stays fixed; the amount recycler gets its layout
        // manager later.
        LinearLayoutManager llm = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        couponRecycler.setLayoutManager(llm);

        trophyRecycler = findViewById(R.id.recyclerView_trophy);
        LinearLayoutManager llm1 = new LinearLayoutManager(this);
        trophyRecycler.setLayoutManager(llm1);
        titleText = findViewById(R.id.title);

        amountTab.setOnClickListener(this);
        couponTab.setOnClickListener(this);
        certificateTab.setOnClickListener(this);


        upiIdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpiDialog();
            }
        });

        // The queue must exist before the tab loads below, because every load method reads
        // this.requestQueue; creating it later would crash the first request.
        requestQueue = Volley.newRequestQueue(this);
        swipeRefresh.setOnRefreshListener(this);


        amountRecycler.setHasFixedSize(true);
        riderId = PrefsHelper.getString("riderID", "", this);

        // Vertical list until the first amount response swaps in a two-column grid.
        layoutManager = new LinearLayoutManager(context);
        amountRecycler.setLayoutManager(layoutManager);


        if (launchCategory.equalsIgnoreCase("voucher")) {
            selectedTab = "voucher";

            // At this point voucherTotal is still the initial "", so this always blanks the header
            // until the voucher response arrives.
            if(!voucherTotal.equals("")&& !voucherTotal.equals("0"))
            {
                totalAmountText.setText(voucherTotal);
            }
            else
            {
                totalAmountText.setText("");
            }

            noDataLayout.setVisibility(View.GONE);
            amountRecycler.setVisibility(View.GONE);
            trophyRecycler.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.VISIBLE);
            upiIdText.setVisibility(View.GONE);
            couponView.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.GONE);
            certificateView.setVisibility(View.GONE);

            loadCouponCards(selectedTab);

        }
        else if(launchCategory.equalsIgnoreCase("certificate"))
        {
            totalAmountText.setText("");
            selectedTab = "Trophies";
            noDataLayout.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.GONE);
            amountRecycler.setVisibility(View.GONE);
            trophyRecycler.setVisibility(View.VISIBLE);
            certificateView.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.GONE);
            amountView.setVisibility(View.GONE);
            upiIdText.setVisibility(View.GONE);

            loadTrophies(riderId);
        }
        else if (!launchCategory.equalsIgnoreCase("amount")) {

            loadTrophies(riderId);
            loadCardCounts("amount");
        } else {
            selectedTab = "amount";
            if(!amountTotal.equals("") && !amountTotal.equals("0"))
            {
                totalAmountText.setText(amountTotal);
            }
            else
            {
                totalAmountText.setText("");
            }

            noDataLayout.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.GONE);
            trophyRecycler.setVisibility(View.GONE);
            amountRecycler.setVisibility(View.VISIBLE);
            amountView.setVisibility(View.VISIBLE);
            couponView.setVisibility(View.GONE);
            certificateView.setVisibility(View.GONE);

            if (!amountLoaded) {
                loadCouponCards(selectedTab);
            }

        }


        // Runs only while needsRefresh is true, that is, after a card tap opened another screen.
        // It clears the flag at once, so repeated broadcasts reload only once per tap. It reloads
        // the cards for selectedTab, and when the broadcast carries extras whose "upi" value is
        // empty it asks the user to add a UPI ID.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context thiscontext, Intent intent) {
                Bundle b = null;
                if (needsRefresh) {
                    needsRefresh = false;

                    Log.d("rewardcalled", "called, " + selectedTab);

                    loadCouponCards(selectedTab);

                    b = intent.getExtras();
                    if (null != b) {

                        if(b.getString("upi").isEmpty())
                        {
                            showUpiPrompt();
                        }
                    }

                }
            }
        };
    }

    /**
     * Stopping the queue keeps pending responses from reaching views of a destroyed activity; the
     * update receiver registered in onPause is removed here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        unregisterReceiver(updateReceiver);


    }

    /**
     * The toolbar's up arrow closes this screen instead of going to a parent activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The update receiver is registered when this screen goes to the background, so it hears
     * broadcasts sent while a card screen opened from here is in front. On Android 13 and later it
     * is not exported, so only broadcasts from this app reach it.
     */
    @Override
    public void onPause() {
        super.onPause();
        IntentFilter InetentFilter = new IntentFilter("com.cykul.updatereward");
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updateReceiver, InetentFilter,RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(updateReceiver, InetentFilter);
        }

        Log.d("datapause", "Robin");

    }

    /**
     * Handles request code 10 from requestStoragePermission. Both of the first two results must be
     * granted for the success log; otherwise a denial toast is shown. Either way the user has to
     * tap the download button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("Permission Granted", "Permission granted now you can read the storage");

                } else {
                    Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }


    /**
     * When offline it shows the network alert. A card titled "giftpack" that is already claimed
     * ("1") opens the goody tracking screen; every other card opens the scratch-card screen with
     * all of its fields and the current upiId. Either path sets needsRefresh so the next update
     * broadcast reloads the list.
     */
    @Override
    public void onRewardClick(GiftPromo gs) {

        if (!NetworkUtil.isOnline(this)) {

            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            alertDialog.setMessage("Please check your network settings to access the Application");
            alertDialog.setButton("OK", (dialog, which) -> dialog.dismiss());
            alertDialog.show();

        } else {

            Intent intent;
            if (gs.getTitle().equalsIgnoreCase("giftpack"))
            {
                if (gs.getClaimed().equalsIgnoreCase("1"))
                {
                    // Only logged; the web view URL built here is not passed to the tracking
                    // screen.
                    Log.d("weburl", gs.getWebviewUrl() + "?riderID=" + riderId + "&&id=" +
                            gs.getItemId() + "&&scratchCardType=" + launchCategory + "&&subCategory=" +
                            gs.getTitle());

                    intent = new Intent(context, TrackGoody.class);
                    intent.putExtra("id", gs.getItemId());
                    // The tracking screen is opened with an empty address id, plus the event id
                    // and opt-out flag.
                    intent.putExtra( "addressid", "");
                    intent.putExtra("eventID",gs.getEventId());
                    intent.putExtra("optout",gs.getOptOut());
                }
                else
                {

                    intent = new Intent(context, ScratchCardActivityMain.class);
                    intent.putExtra("claimed", gs.getClaimed());
                    intent.putExtra("amount", gs.getGift());
                    intent.putExtra("category", gs.getCategory());
                    intent.putExtra("id", gs.getItemId());
                    intent.putExtra("enable", gs.getEnabled());
                    intent.putExtra("enabletext", gs.getEnabledText());
                    intent.putExtra("logo", gs.getLogo());
                    intent.putExtra("upiid", upiId);
                    // GiftPromo slots go back out under the server's field names: termsUrl as
                    // "couponImage", image as "message", brandLogo as "banner" and title as
                    // "subcategory".
                    intent.putExtra("couponImage", gs.getTermsUrl());
                    intent.putExtra("subcategory", gs.getTitle());
                    intent.putExtra("message", gs.getImage());
                    intent.putExtra("banner", gs.getBrandLogo());

                    intent.putExtra("webviewURLGP", gs.getWebviewUrl());
                    intent.putExtra("eventID",gs.getEventId());
                    intent.putExtra("optout",gs.getOptOut());
                }
                startActivity(intent);
            }
            else
            {
                intent = new Intent(context, ScratchCardActivityMain.class);
                intent.putExtra("claimed", gs.getClaimed());
                intent.putExtra("amount", gs.getGift());
                intent.putExtra("category", gs.getCategory());
                intent.putExtra("id", gs.getItemId());
                intent.putExtra("enable", gs.getEnabled());
                intent.putExtra("enabletext", gs.getEnabledText());
                intent.putExtra("logo", gs.getLogo());
                intent.putExtra("upiid", upiId);
                intent.putExtra("couponImage", gs.getTermsUrl());
                intent.putExtra("subcategory", gs.getTitle());
                intent.putExtra("message", gs.getImage());
                intent.putExtra("banner", gs.getBrandLogo());
                intent.putExtra("webviewURLGP", gs.getWebviewUrl());
                intent.putExtra("eventID",gs.getEventId());
                intent.putExtra("optout",gs.getOptOut());
                // context is this activity, set in onCreate, so this starts the screen the same
                // way as the giftpack path.
                context.startActivity(intent);
            }

            needsRefresh = true;


        }

    }

    /**
     * The trophy tab reloads trophies; any other tab reloads cards for the selectedTab category.
     * The refresh indicator is turned off straight away, not when the response arrives.
     */
    @Override
    public void onRefresh() {
        if(selectedTab.equalsIgnoreCase("Trophies")) {
            loadTrophies(riderId);
        }
        else {
            loadCouponCards(selectedTab);
        }
        swipeRefresh.setRefreshing(false);

    }
}
