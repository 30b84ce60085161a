/*
 * Lets the user confirm replacing an activity's image. onCreate shows the current image from a URL
 * through Glide, or hides it when the URL extra is "noimage", and shows the new image decoded from
 * a byte-array extra. Cancel closes the screen. Update calls uploadImage, which sends a multipart
 * ActivityUploadRequest with the activity and rider ids as form fields and the new bitmap,
 * re-encoded by compressToPng, as the "activityImage" attachment. The request queue is created on
 * first upload and stopped in onDestroy.
 */
package com.campus.life.app.myActivities;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.recordActivity.ActivityUploadRequest;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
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

import com.android.volley.toolbox.Volley;

public class RefreshImageTimeline extends AppCompatActivity implements View.OnClickListener {

    ImageView oldImageView, newImageView;
    TextView updateText, cancelButton, currentMapText;
    Toolbar toolbar;
    RequestOptions requestOptions = new RequestOptions()
            .error(2131232069);
    Context context;
    String oldImageUrl, activityId = "", riderId;
    /**
     * Decoded once in onCreate and encoded again at upload time; it may be null if the extra could
     * not be decoded.
     */
    Bitmap newBitmap;
    private RequestQueue requestQueue;

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers, so no queued request is processed after this screen
            // is destroyed.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    public byte[] compressToPng(final Bitmap bitmap) {

        final ByteArrayOutputStream stream = new ByteArrayOutputStream();

        // PNG is lossless, and Android ignores the quality argument for it, so the 80 has no
        // effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, stream);

        return stream.toByteArray();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_refresh_image_timeline);
        context = RefreshImageTimeline.this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        oldImageView = findViewById(R.id.iv_oldimg);
        newImageView = findViewById(R.id.iv_newimg);
        updateText = findViewById(R.id.tv_update);
        cancelButton = findViewById(R.id.tv_cancel);
        currentMapText = findViewById(R.id.tv_currentmap);
        riderId=PrefsHelper.getString2("riderID","",RefreshImageTimeline.this);

        Intent intent = getIntent();
        activityId = intent.getStringExtra("activityID");
        oldImageUrl = intent.getStringExtra("oldimageurl");
        // "noimage", in any letter case, means the activity has no current image, so its label and
        // view are hidden.
        if (oldImageUrl.equalsIgnoreCase("noimage")) {
            currentMapText.setVisibility(View.GONE);
            oldImageView.setVisibility(View.GONE);
        } else
            Glide.with(context).load(oldImageUrl).apply(requestOptions).into(oldImageView);

        byte[] byteArray = getIntent().getByteArrayExtra("newimage");
        // decodeByteArray returns null for bytes it cannot decode. The upload then sends an empty
        // attachment list.
        newBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        newImageView.setImageBitmap(newBitmap);

        cancelButton.setOnClickListener(this);
        updateText.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            finish();
        } else if (id == R.id.tv_update) {
            uploadImage();
        }
    }

    public void uploadImage() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            final ProgressDialog progressDialog = new ProgressDialog(RefreshImageTimeline.this);
            progressDialog.setMessage("Updating..Please wait...");
            progressDialog.show();
            // Once shown, the dialog can't be cancelled by the user; only the response and error
            // listeners dismiss it.
            progressDialog.setCancelable(false);

            ActivityUploadRequest uploadRequest = new
                    ActivityUploadRequest(Request.Method.POST,
                    Config.UPDATE_ACTIVITY_IMAGE_URL,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            progressDialog.dismiss();
                            try {
                                String resultStatus = response.getString("resultStatus");
                                String reportStatus = response.getString("reportStatus");
                                Log.e("responsemnkj", response.toString() + "," + reportStatus);
                                Log.e("repor", reportStatus);
                                // Success needs the exact text "true", which is case-sensitive.
                                // The server's "reportStatus" message is shown either way, and
                                // only success closes the screen.
                                if (resultStatus.equals("true")) {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {

                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                // A reply without these keys leaves the user on this screen with
                                // no message, although the dialog is already closed.
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.d("hugeresponse", String
                                    .valueOf(error.getMessage())
                            );
                            // A failed upload only closes the dialog, so the user can tap update
                            // again to retry.
                            progressDialog.dismiss();
                        }
                    }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("activityID", activityId);
                    params.put("riderID", riderId);
                    params.put("whichapp", context.getResources().getString(R.string.organization));
                    Log.d("newparams", "" + params);
                    return params;
                }

                @Override
                protected Map<String, ArrayList<ActivityUploadRequest.FileAttachment>> getByteData() {
                    // FileAttachment is the nested type of ActivityUploadRequest, reachable
                    // unqualified inside this subclass.
                    Map<String, ArrayList<FileAttachment>> params = new HashMap<>();
                    ArrayList<FileAttachment> newArray = new ArrayList<>();

                    if (newBitmap != null) {
                        // The file is named by milliseconds since the epoch plus ".png", which
                        // gives each upload call a distinct name.
                        long currentTime = System.currentTimeMillis();
                        newArray.add(new FileAttachment(currentTime + ".png", compressToPng(newBitmap)));
                    }
                    // The key is always present, holding one PNG or none.
                    params.put("activityImage", newArray);
                    Log.d("imagelength", newArray.size() + "," + params.size());
                    return params;
                }

            };

            // Zero timeout with a negative retry count means a failed upload is never retried
            // automatically.
            uploadRequest.setRetryPolicy(new DefaultRetryPolicy(0, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // Created on the first tap and reused by later taps, so repeated updates share one
            // queue.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context);
            }
            requestQueue.add(uploadRequest);


        } else {
            // Offline, nothing is sent and the screen stays open.
            NetworkUtil.showNoInternet(context);
        }
    }
}
