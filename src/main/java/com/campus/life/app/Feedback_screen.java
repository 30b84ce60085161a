/*
 * Screen where a rider picks a rating for a ticket and may add text. onCreate reads riderID from
 * preferences and ticketID from the launching intent, then wires the back button, the submit
 * button and the rating bar. The rating listener keeps the rating field and a single visible label
 * in step, and submit checks the rating before calling submitFeedback. submitFeedback posts the
 * fields as a form to Config.feedbackUrl through a Volley queue created on first use and stopped
 * in onDestroy. A true result_status shows report_status in a dialog that closes the screen; any
 * other value shows it as a toast.
 */
package com.campus.life.app;

import app.util.NetworkUtil;
import app.util.PrefsHelper;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Priority;

import de.hdodenhof.circleimageview.CircleImageView;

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
import com.android.volley.toolbox.Volley;

public class Feedback_screen extends AppCompatActivity {

    RatingBar ratingBar;
    ImageView backButton;
    CircleImageView photo;
    EditText feedbackInput;
    TextView nameText,
            questionText,
            rate1Text,
            rate2Text,
            rate3Text,
            rate4Text,
            rate5Text;
    Button submitButton;
    ProgressDialog progressDialog;
    Context context;
    String riderId,
            ratingLabels[] = {"Bad", "Poor", "Average", "Good", "Excellent"};
    RequestOptions requestOptions = new RequestOptions()
            .placeholder(R.drawable.person)
            .error( R.drawable.person)
            .priority(Priority.HIGH);
    String ticketId = "",
            tempText = "",
            feedbackText = "";
    int rating = 0;
    private RequestQueue requestQueue;
    /**
     * The dialog is shown first and then given the transparent background and the progressdialog
     * layout. A BadTokenException from show is swallowed, so the dialog is still configured and
     * returned even if it never appeared.
     */
    public static ProgressDialog createProgressDialog(Context mContext) {
        ProgressDialog dialog = new ProgressDialog(mContext);
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
        }
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.progressdialog);
        return dialog;
    }

    public void submitFeedback() {

        // When offline, nothing is sent and NetworkUtil shows its no-internet message instead.
        if (NetworkUtil.isOnline(context)) {
            progressDialog = createProgressDialog(context);
            progressDialog.show();

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    Config.feedbackUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.d("helpresponse", response);
                            // The progress dialog is dismissed before parsing, so it closes even
                            // when the response is not valid JSON.
                            progressDialog.dismiss();

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String resultStatus, reportStatus;
                                // getString throws JSONException when either key is missing, and
                                // the catch below only logs it, so the user sees no message.
                                resultStatus = jsonObject.getString("result_status");
                                reportStatus = jsonObject.getString("report_status");
                                // The comparison ignores case, so TRUE or True also count as
                                // success.
                                if (resultStatus.equalsIgnoreCase("true")) {

                                    AlertDialog.Builder b = new AlertDialog.Builder(context);
                                    b.setMessage(reportStatus);
                                    b.setCancelable(false);
                                    b.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // Confirming closes this screen; the dialog is not
                                            // cancelable, so this button is the only way to leave
                                            // it.
                                            finish();
                                        }
                                    });
                                    AlertDialog alert = b.create();
                                    alert.show();
                                } else {
                                    Toast.makeText(context, reportStatus, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Appending an empty string turns a null message into the text null,
                            // so Log.e never receives null.
                            Log.e("err", error.getMessage() + "");
                            progressDialog.dismiss();
                        }
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> Params = new HashMap<String, String>();
                    Params.put("riderID", riderId);
                    Params.put("TicketID", ticketId);
                    Params.put("feedbacktext", feedbackText);
                    Params.put("rating", String.valueOf(rating));
                    Params.put("category", "quickhelp");
                    Params.put("whichapp",context.getResources().getString(R.string.organization));
                    Log.d("helpParams", Params.toString());
                    return Params;
                }
            };

            // The queue is created on the first submit and reused for later ones.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue( context );
            }
            requestQueue.add(stringRequest);
            // With a retry count of -1, Volley's default policy has no attempts left after the
            // first failure, so a timed-out request is not retried; caching is also turned off for
            // this request.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, -1, 1.0f));
            stringRequest.setShouldCache(false);
        } else {
            NetworkUtil.showNoInternet(context);
        }

    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_feedback_screen );

        ratingBar = findViewById( R.id.rating );
        photo = findViewById( R.id.iv_photo );
        nameText = findViewById( R.id.tv_name );
        questionText = findViewById( R.id.question );
        feedbackInput = findViewById( R.id.sendtext );
        submitButton = findViewById( R.id.btn_submit );
        rate1Text = findViewById( R.id.tv_rate1 );
        rate2Text = findViewById( R.id.tv_rate2 );
        rate3Text = findViewById( R.id.tv_rate3 );
        rate4Text = findViewById( R.id.tv_rate4 );
        rate5Text = findViewById( R.id.tv_rate5 );
        backButton = findViewById( R.id.iv_back );
        backButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        context = Feedback_screen.this;
        riderId = PrefsHelper.getString2("riderID","",this);

        // The launching intent must carry a ticketID extra; without it getStringExtra returns null
        // and trim throws.
        ticketId = getIntent().getStringExtra("ticketID").trim();

        submitButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // rating starts at 0 and only the rating listener raises it, so submitting before
                // touching the bar shows this toast.
                if( rating <= 0 ) {
                    Toast.makeText( context, "Please select the rating", Toast.LENGTH_SHORT ).show();
                }else {
                    feedbackText = "";
                    // Input made only of spaces passes this check but trims to an empty string,
                    // which is what gets sent.
                    if( !feedbackInput.getText().toString().equals("") ) {
                        feedbackText = feedbackInput.getText().toString().trim();
                    }
                    submitFeedback();
                }

            }
        } );

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The cast drops any fraction, so 3.5 becomes 3.
                rating = (int) v ;
                Log.d("ratevalue", "" + rating);

                // Values 1 to 4 show their own label, hide the other three of 1 to 4, then fall
                // through to hide label 5 at the end. Value 5 hides labels 1 to 4 and returns
                // early. Any other value, such as 0, returns without touching any label.
                if( rating == 1 ) {
                    rate1Text.setVisibility( View.VISIBLE );
                    rate2Text.setVisibility( View.INVISIBLE );
                    rate3Text.setVisibility( View.INVISIBLE );
                    rate4Text.setVisibility( View.INVISIBLE );

                }else if( rating == 2 ) {
                    rate2Text.setVisibility( View.VISIBLE );
                    rate1Text.setVisibility( View.INVISIBLE );
                    rate3Text.setVisibility( View.INVISIBLE );
                    rate4Text.setVisibility( View.INVISIBLE );

                }else if( rating == 3 ) {
                    rate3Text.setVisibility( View.VISIBLE );
                    rate1Text.setVisibility( View.INVISIBLE );
                    rate2Text.setVisibility( View.INVISIBLE );
                    rate4Text.setVisibility( View.INVISIBLE );

                }else if( rating == 4 ) {
                    rate4Text.setVisibility( View.VISIBLE );
                    rate3Text.setVisibility( View.INVISIBLE );
                    rate2Text.setVisibility( View.INVISIBLE );
                    rate1Text.setVisibility( View.INVISIBLE );

                }else if( rating == 5 ) {
                    rate5Text.setVisibility( View.VISIBLE );
                    rate4Text.setVisibility( View.INVISIBLE );
                    rate3Text.setVisibility( View.INVISIBLE );
                    rate2Text.setVisibility( View.INVISIBLE );
                    rate1Text.setVisibility( View.INVISIBLE );
                    return;

                }else {
                    return;
                }
                rate5Text.setVisibility( View.INVISIBLE );
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a submit happened; stopping it here halts its dispatch threads
        // once the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar home item closes the screen, the same as the back button.
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
