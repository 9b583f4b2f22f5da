/*
 * Nothing is asserted. The run succeeds when each activity and view is found, and its result is
 * the single line printed to standard output.
 */
package com.karastm.uk.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The start: Robolectric plays the device. Launches the manifest's launcher activity, lets the
 * splash run out, opens the activity it starts and prints what the home screen shows.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // AsyncTasks run inline on the calling thread instead of a pool, so MySetting's step never
        // waits on another thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Application app = RuntimeEnvironment.getApplication();
        // setup drives the activity through create, start and resume, as a launcher start would.
        Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Virtual time: the looper runs the splash timer's ten seconds without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // getNextStartedActivity is null if the splash hasn't started anything yet, and open then
        // fails.
        Activity home = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("Home screen: " + ((TextView) home.findViewById(R.id.tv_country_name)).getText()
                + " | " + ((TextView) home.findViewById(R.id.text_a)).getText());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Resolves the class from the intent's component, so one helper opens whichever activity
        // the manifest or the splash named.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
