package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for Firebase Remote Config (config server, not served here): a run feeds each key as the system property remoteconfig.KEY. */
public class FirebaseRemoteConfig {
    public static FirebaseRemoteConfig getInstance() {
        // A new instance on every call; the real method returns one shared instance.
        return new FirebaseRemoteConfig();
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        return System.getProperty("remoteconfig." + key, "");
    }
}
