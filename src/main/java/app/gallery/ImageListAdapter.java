/*
 * Shows an activity's images in a RecyclerView of zoomable photo views and lets the owning rider
 * delete any image except the first. A delete passes through a confirmation dialog, a network
 * check and a progress dialog. It then sends a request to the delete URL carrying the rider id,
 * activity id, image path and organization name. When the response reports a true result status,
 * the app shows the report text and returns to the home screen, leaving this list unchanged.
 */
package app.gallery;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import com.bumptech.glide.Glide;
import com.campus.life.app.Config;
import com.campus.life.app.R;
import com.campus.life.app.homeScreenNew.HomeScreenV2;
import com.github.chrisbanes.photoview.PhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageViewHolder> {
    Context context;
    ArrayList<String> imagePaths;
    /**
     * ownerId is compared case-insensitively with the stored rider id to decide who may delete.
     * activityId is sent with every delete.
     */
    String ownerId, activityId;

    public ImageListAdapter(ArrayList<String> imagePaths, Context context, String ownerId, String activityId) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.ownerId = ownerId;
        this.activityId = activityId;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_images_layout, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        // Each path is loaded into the PhotoView as given, with no placeholder or options.
        String path = imagePaths.get(position);
        Glide.with(context).load(path).into(holder.photoView);
        // The first image never gets a delete button, and only the owner sees one on the others.
        // The else branch is needed because a recycled holder may still show a button from an
        // earlier row. A null ownerId makes this line throw.
        if (position == 0 || !ownerId.equalsIgnoreCase(PrefsHelper.getString2("riderID", "", context))) {
            holder.deleteButton.setVisibility(View.GONE);
        } else
            holder.deleteButton.setVisibility(View.VISIBLE);

        // A new listener is set on every bind and replaces the one from the row's previous
        // binding. Each listener captures that bind's position.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setMessage("Do you want to delete image?");
                alertDialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            // Connectivity is checked only when Yes is pressed. Without a network
                            // a message is shown and nothing is sent.
                            if (NetworkUtil.isNetworkAvailable(context)){
                                final ProgressDialog progressDialog = new ProgressDialog(context);
                                progressDialog.setMessage("Please wait...");
                                progressDialog.show();
                                final RequestQueue queue = com.android.volley.toolbox.Volley.newRequestQueue(context);
                                StringRequest strReq = new StringRequest(Request.Method.POST,
                                    Config.DELETE_IMAGE_URL,
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            Log.e("groups_response", response);
                                            try {
                                                // Both resultStatus and reportStatus must be
                                                // present. A missing key throws JSONException, which
                                                // skips the toast, navigation and dialog cancel but
                                                // still reaches the progress dismiss below.
                                                JSONObject obj = new JSONObject(response);
                                                String resultStatus = obj.getString("resultStatus");
                                                String reportStatus = obj.getString("reportStatus");
                                                // Only the string "true", in any letter case, counts
                                                // as success. Any other value shows nothing, and the
                                                // image stays in the list.
                                                if (resultStatus.equalsIgnoreCase("true")) {
                                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                                    Intent intent = new Intent(context, HomeScreenV2.class);
                                                    // FLAG_ACTIVITY_CLEAR_TOP finishes any activities
                                                    // above an existing HomeScreenV2 in the task instead
                                                    // of stacking a new copy on top.
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    context.startActivity(intent);
                                                }
                                                // The confirmation dialog is cancelled whether the
                                                // result status was true or not.
                                                dialog.cancel();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // This runs after both the success path and a JSON
                                            // failure, so a malformed response still closes the
                                            // progress dialog.
                                            progressDialog.dismiss();
                                            queue.stop();

                                        }
                                    },

                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // On error only the progress dialog is dismissed, and
                                            // the user is shown no message.
                                            progressDialog.dismiss();
                                            queue.stop();
                                        }
                                    }
                                ) {
                                    @Override
                                    protected Map<String, String>
                                    getParams() {
                                        // The parameters are rebuilt from current values each time
                                        // this method runs, including a fresh read of the stored
                                        // rider id.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("riderID", PrefsHelper.getString2("riderID", "", context));
                                        params.put("activityID", activityId);
                                        // The path comes from the position captured when the row
                                        // was bound. If the list changed after binding, it may
                                        // name a different image or be out of range.
                                        params.put("deleteImage", imagePaths.get(position));
                                        // whichapp carries the app's organization string resource.
                                        params.put("whichapp", context.getResources().getString(R.string.organization));
                                        Log.e("param", "" + params);
                                        return params;
                                    }
                                };
                                queue.add(strReq);
                                strReq.setRetryPolicy(new DefaultRetryPolicy(0, -1, 1f));
                            }else {
                                NetworkUtil.showNoNetworkMessage(context);
                            }
                        }
                    });

                alertDialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel only closes the dialog, and nothing is sent.
                            dialog.dismiss();
                        }
                    });
                alertDialog.create().show();

            }
        });
    }

    /**
     * Holds the zoomable image view and the delete icon for one row.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        PhotoView photoView;
        ImageView deleteButton;

        public ImageViewHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.img_icon);
            deleteButton = view.findViewById(R.id.img_delete);
        }
    }
}
