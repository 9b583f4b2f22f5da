/*
 * Polls the VPN state once a second for the home fragment and restarts itself while the fragment
 * stays attached. Connected always wins. Disconnected is shown only when the fragment isn't
 * connecting, so a pending connection keeps its status.
 */
package tasks;

import android.os.CountDownTimer;

import com.app.vpn.MainActivity2;
import com.app.vpn.ui.home.HomeFragment;

import helpers.AdConsentHelper;

/** Each second, sets the connect button from the VPN status; starts again while the fragment is added. */
public class CountdownTimer extends CountDownTimer {
    private final HomeFragment fragment;

    public CountdownTimer(HomeFragment fragment, long millis) {
        super(millis, 1000);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Reads the context through MainActivity2.instance, which must already be set.
        if (AdConsentHelper.isConnected(MainActivity2.instance)) {
            fragment.showConnectedState();
        } else if (!fragment.isConnecting) {
            fragment.showDisconnectedState();
        }
    }

    @Override
    public final void onFinish() {
        // Once the fragment is detached, the timer stops for good.
        if (fragment.isAdded()) {
            start();
        }
    }
}
