/*
 * Sends one like value for a rider on a piece of content to the server, running as an
 * IntentService so each intent is handled on its worker thread. onHandleIntent copies the intent
 * extras into fields and calls sendLike. sendLike picks the endpoint from the content type and
 * posts the ids through a Volley queue shared by all instances. The same type also picks the name
 * of the id parameter, so the URL and the parameter always match.
 */
package com.campus.life.app.fotolity;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.campus.life.app.Config;
import com.campus.life.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeService extends IntentService {
    String riderId,imageId,likeValue,type="";
    String eventId,departmentId;
    /**
     * Static so that every instance of the service reuses one queue.
     */
    private static RequestQueue requestQueue;
    public LikeService( ) {
        super("Like Service");
    }

    /**
     * Type matching ignores case, so "Dance" and "dance" both use the dance endpoint. Any type not
     * listed, including the empty default, falls through to the image likes URL.
     */
    public void sendLike(final String riderId, final String imageId, final String likeValue, final String eventId){
        String url="";
        if(type.equalsIgnoreCase("dance")){
            url = Config.DANCE_LIKE_URL;
        }else if(type.equalsIgnoreCase("music")){
            url = Config.MUSIC_LIKE_URL;
        }else if(type.equalsIgnoreCase("textStory")){
            url =  Config.BASE_URL + "textStoryLikeFeedOps.php";
        }else if(type.equalsIgnoreCase("mivPosts")){
            url =  Config.BASE_URL + "mivLikeFeedOps.php";
        }else{
            url = Constants.likesUrl;
        }
        Request<String> request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>(){
            @Override
            public void onResponse(String response) {

                Log.e("Response",response);
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getString("response");
                    // The service stops itself only when the server's response field is exactly
                    // "true". Any other value, and a parse error, only get logged.
                    if(result.equals("true")){
                        Log.e("send","likevalue");
                        stopSelf();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }

            }
        },new Response.ErrorListener()

        {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is logged and not retried.
                Log.e("LikeService", "like request failed", error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("eventID",eventId);
                params.put("departmentID",departmentId);
                // The id parameter name follows the same type mapping as the URL: videoID for
                // dance, audioID for music, activityID for textStory and mivPosts, and imageID for
                // everything else.
                if(type.equalsIgnoreCase("dance"))
                    params.put("videoID",imageId);
                else if(type.equalsIgnoreCase("music"))
                    params.put("audioID",imageId);
                else if(type.equalsIgnoreCase("textStory") || (type.equalsIgnoreCase("mivPosts")))
                    params.put("activityID",imageId);
                else
                    params.put("imageID",imageId);
                params.put("riderID",riderId);
                params.put("likeValue",likeValue);
                params.put("whichapp", getResources().getString(R.string.organization));
                Log.e("likemap",""+params);
                return params;
            }
        };
        getQueue().add(request);

    }
    /**
     * Synchronized, so two threads cannot each create a queue at the same time. It uses the
     * application context so the queue does not hold on to a single service instance.
     */
    private synchronized RequestQueue getQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    @Override
    protected void onHandleIntent(Intent intent) {
        riderId = intent.getStringExtra("riderID");
        imageId = intent.getStringExtra("imageID");
        likeValue =intent.getStringExtra("likeValue");
        eventId = intent.getStringExtra("eventID");
        departmentId = intent.getStringExtra("departmentID");
        // A missing type is reset to the empty string instead of keeping the last intent's value.
        // The empty string selects the image endpoint in sendLike.
        if(intent.hasExtra("type")){
            type = intent.getStringExtra("type");
        }else{
            type = "";
        }
        Log.e("values",riderId+"imageId"+ imageId+ likeValue+eventId);
        sendLike(riderId,imageId,likeValue,eventId);
    }
}
