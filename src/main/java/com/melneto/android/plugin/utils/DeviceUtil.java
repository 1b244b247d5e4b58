/*
 * Reports the device's manufacturer, model and Android release from Build, and tells whether the
 * manufacturer is one of the vendors whose cutout probes NotchScreenUtil knows, ignoring case.
 */
package com.melneto.android.plugin.utils;

import android.os.Build;

public final class DeviceUtil {

  private DeviceUtil() {}

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getSystemModel() {
    return Build.MODEL;
  }

  public static String getSystemVersion() {
    return Build.VERSION.RELEASE;
  }

  public static boolean isHuiwei() {
    return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isXiaomi() {
    return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isOPPO() {
    return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
  }

  public static boolean isVIVO() {
    return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
  }
}
