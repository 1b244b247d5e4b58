/*
 * Tells whether this app's process is in the foreground, from the running processes that
 * ActivityManager lists.
 */
package com.melneto.android.plugin.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Reports whether this app's own process is in the foreground, from the process list that
 * ActivityManager returns.
 */
public final class ActivityUtil {

  private ActivityUtil() {}

  public static boolean isForeground(Context context) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    // getRunningAppProcesses can return null, and that counts as not in the foreground.
    if (processes == null) {
      return false;
    }
    for (ActivityManager.RunningAppProcessInfo process : processes) {
      // Only the first process whose name equals this app's package name decides. Any importance
      // other than IMPORTANCE_FOREGROUND gives false, such as the cached one that NotificationTest
      // sets. No matching process also gives false.
      if (context.getPackageName().equals(process.processName)) {
        return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
      }
    }
    return false;
  }
}
