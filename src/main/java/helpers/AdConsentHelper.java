/*
 * Static helpers for two separate jobs: checking whether a VPN network is connected, and opening a
 * promoted app by trying its launcher, then the store, then the web address.
 */
package helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

public class AdConsentHelper {
    /** True while a VPN network is connected. */
    public static boolean isConnected(Context context) {
        // getNetworkInfo gives null when there is no VPN network, hence the null check before
        // isConnected.
        NetworkInfo vpn = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_VPN);
        return vpn != null && vpn.isConnected();
    }

    /**
     * Launches the installed app pn_check; else opens the store page of pn, or pn_ as a web
     * address where nothing handles the store link.
     */
    public static void openApp(Activity activity, String pn, String pn_, String pn_check) {
        PackageManager packageManager = activity.getPackageManager();
        // Null when pn_check isn't installed or has no launcher activity.
        Intent intent = packageManager.getLaunchIntentForPackage(pn_check);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pn));
            // resolveActivity returns null when no installed activity handles the market scheme.
            if (intent.resolveActivity(packageManager) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pn_));
            }
        }
        activity.startActivity(intent);
    }
}
