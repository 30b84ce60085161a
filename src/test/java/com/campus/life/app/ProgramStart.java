package com.campus.life.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the stand-in server, launches the manifest's launcher
 * activity as the launcher does, lets it route, and prints the screen it reaches. Not part of the
 * test run; run it with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {
    @Test
    public void start() {
        TestSupport.server();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Activity screen = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
        TestSupport.finishPageLoads(screen);
        for (int step = 0; step < 10; step++) {
            TestSupport.idleFor(4000);
            TestSupport.waitUntil(() -> false, 300);
            Activity next = TestSupport.followStartedActivity(screen);
            if (next == null) {
                break;
            }
            screen = next;
            TestSupport.finishPageLoads(screen);
        }
        System.out.println("SCREEN: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        for (String text : TestSupport.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launcherClass(Intent launch) {
        try {
            return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
