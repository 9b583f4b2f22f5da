/*
 * Keeps the application context in a static field, so static helpers such as AdManager can reach
 * preferences without an activity.
 */
package com.utils;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context context;

    @Override
    public final void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
