/*
 * Application subclass that mirrors whether the app process is in the foreground into the realtime
 * database. It writes status 0 on start and -1 on stop under CheckInList/ plus
 * SplashActivity.riderId. onCreate sets up the database references and registers the lifecycle
 * observer, so userRef is assigned before any lifecycle callback can use it.
 */
package com.campus.life.app;

import app.util.SplashActivity;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Map;

import androidx.multidex.MultiDex;

public class ApxorApp extends Application implements LifecycleObserver {
    FirebaseDatabase database;
    DatabaseReference userRef;
    DatabaseReference checkInRef;

    @Override
    protected void attachBaseContext( Context base )
    {
        super.attachBaseContext( base );
        // MultiDex is installed in attachBaseContext, which runs before onCreate, so classes in
        // secondary dex files are available from then on.
        MultiDex.install( this );
    }

    public void updateCheckInStatus( final String status )
    {
        // A single read of the rider's node gates the write: if nothing is stored there, the value
        // is null and no status is set. Read errors go to the empty onCancelled and are dropped,
        // and a status other than 0 or -1 writes nothing.
        userRef.child(SplashActivity.riderId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if((Map) dataSnapshot.getValue() != null ) {
                    if (status.equals("0")) {
                        checkInRef = database.getReference("CheckInList/" + SplashActivity.riderId);
                        checkInRef.child("status").setValue("0");
                    } else if (status.equals("-1")) {
                        checkInRef = database.getReference("CheckInList/" + SplashActivity.riderId);
                        checkInRef.child("status").setValue("-1");
                    }
                }
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        // Nothing is written while SplashActivity.riderId is null.
        if( SplashActivity.riderId != null ) {
            updateCheckInStatus("-1");
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        if( SplashActivity.riderId != null ) {
            updateCheckInStatus("0");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        database = FirebaseDatabase.getInstance();
        userRef = database.getReference( "CheckInList/" );
        ProcessLifecycleOwner.get().getLifecycle().addObserver( this );
    }
}
