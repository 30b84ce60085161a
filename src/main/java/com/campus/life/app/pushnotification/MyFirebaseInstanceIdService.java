/*
 * Receives each new FCM registration token and saves it twice: through PrefsHelper under "token",
 * then in the private "token" preferences file under "tokenID", where apply() writes it
 * asynchronously.
 */
package com.campus.life.app.pushnotification;

import app.util.PrefsHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {
    String defaultToken;


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.e("called", "called");
        String prToken=token;
        PrefsHelper.putString("token",prToken,this);
        Log.e("token", "" + token);


        // A non-empty token satisfies this check at once, so defaultToken is not evaluated in that
        // case.
        if (!token.isEmpty()||!defaultToken.isEmpty()) {
            Log.e("token", token);
            SharedPreferences preferences = getSharedPreferences("token", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("tokenID", token);
            editor.apply();
        }
    }


}
