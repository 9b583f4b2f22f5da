package de.blinkt.openvpn;

import android.content.Context;

/** Stand-in for the OpenVPN engine (a device, not served here): prints what it was asked to start. */
public class OpenVpnApi {
    public static void startVpn(Context context, String config, String name, String user, String pass) {
        System.out.println("startVpn " + name + " user=" + user + " pass=" + pass + " config=" + config);
    }
}
