/*
 * Drives the splash progress bar from the remaining time in about a hundred ticks. It restarts the
 * whole countdown until the consent flow has set consentChecked.
 */
package helpers;

import android.content.Intent;
import android.os.CountDownTimer;

import com.app.vpn.MainActivity2;
import com.utils.SplashActivity;

/** Moves the splash progress from 0 to 100, then opens the home screen once consent is checked. */
public class SplashTimer extends CountDownTimer {
    private final SplashActivity activity;
    private final long millis;

    public SplashTimer(SplashActivity activity, long millis) {
        // The tick interval is a hundredth of the total, so 10000 ms ticks every 100 ms; millis
        // must be at least 1 or onTick divides by zero.
        super(millis, millis / 100);
        this.activity = activity;
        this.millis = millis;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // With 3000 ms left of 10000 this gives 100 - 3000*100/10000 = 70.
        activity.progressBar.setProgress((int) (100 - millisUntilFinished * 100 / millis));
    }

    @Override
    public final void onFinish() {
        activity.progressBar.setProgress(100);
        if (activity.consentChecked) {
            activity.startActivity(new Intent(activity, MainActivity2.class));
            activity.finish();
        } else {
            // Runs the full time again, so the home screen opens at the first finish after consent
            // is checked.
            start();
        }
    }
}
