/*
 * Runs off the main thread, polling every 100 ms until both the native ad and the fragment's ad
 * frame exist. It then posts the ad population to the main thread and marks the fragment
 * initialized.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import com.app.vpn.ui.home.HomeFragment;

import helpers.AdManager;

/** Waits up to ten seconds for a loaded native ad and the fragment's ad frame, then shows the ad. */
public class LoadImageRunnable implements Runnable {
    private final HomeFragment fragment;

    public LoadImageRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Up to 100 tries of 100 ms each; the loop ends early once both are present.
        for (int i = 0; i < 100 && (AdManager.nativeAd == null || fragment.adLayout == null); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait without showing anything.
                return;
            }
        }
        // Checked again because the loop also ends on timeout; nothing is posted if either is
        // still missing.
        if (AdManager.nativeAd != null && fragment.adLayout != null) {
            // Views may only be changed on the main thread, hence the post.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public final void run() {
                    HomeFragment.populateNativeAd(fragment, fragment.adLayout);
                    fragment.initialized = true;
                }
            });
        }
    }
}
