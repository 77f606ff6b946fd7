// Stand-in for the maker's support library class com.mogree.support.connectivity.ConnectivityOverwatch (not served by any registry).
package com.mogree.support.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Connectivity read from the platform ConnectivityManager at each call. */
public class ConnectivityOverwatch implements Connectivity {
    private static ConnectivityOverwatch overwatch;

    private final ConnectivityManager connectivityManager;

    private ConnectivityOverwatch(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static synchronized ConnectivityOverwatch getOverwatch(Context context) {
        if (overwatch == null) {
            overwatch = new ConnectivityOverwatch(context);
        }
        return overwatch;
    }

    @Override
    public boolean isOffline() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    @Override
    public boolean isFast() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return false;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
                return true;
            case ConnectivityManager.TYPE_MOBILE:
                return isFastMobile(info.getSubtype());
            default:
                return false;
        }
    }

    private static boolean isFastMobile(int subtype) {
        switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return true;
            default:
                return false;
        }
    }
}
