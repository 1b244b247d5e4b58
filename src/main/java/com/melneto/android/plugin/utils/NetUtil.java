/*
 * Network queries for the bridge. getNetworkState gives the kind of the active connection:
 * NETWORK_NONE (0) when there is none or it is not connected, NETWORK_WIFI (1) for Wi-Fi and
 * NETWORK_MOBILE (2) for any other kind, such as mobile data.
 */
package com.melneto.android.plugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public final class NetUtil {

  public static final int NETWORK_NONE = 0;
  public static final int NETWORK_WIFI = 1;
  public static final int NETWORK_MOBILE = 2;

  private NetUtil() {}

  public static int getNetworkState(Context context) {
    ConnectivityManager cm =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = cm.getActiveNetworkInfo();
    if (info == null || !info.isConnected()) {
      return NETWORK_NONE;
    }
    return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
  }

  public static String getOperatorName(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    return tm.getNetworkOperatorName();
  }

  public static String getMacAddress(Context context) {
    WifiManager wm =
        (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    return wm.getConnectionInfo().getMacAddress();
  }
}
