/*
 * Finds the screen cutout areas of the running device as rectangles. On Android P and later,
 * getNotchs reads them from the window's DisplayCutout. On older releases it tries vendor-specific
 * probes in a fixed order, each guarded by a DeviceUtil check and a detection method. For the
 * first that reports a notch, size2Rect turns that vendor's width and height pair into one
 * rectangle centred on the top edge. Null means no cutout was found, and probes that load platform
 * classes by name fall back to false or zero sizes when those classes are absent.
 */
package com.melneto.android.plugin.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 刘海屏工具类
 * </p>
 *
 */
public final class NotchScreenUtil {

  private final static String TAG = "NotchScreenUtil";

  private NotchScreenUtil() {}

  // ==================== 华为刘海屏判断 ===========================
  public static boolean hasNotchInScreenAtHuawei(Context context) {
    // Calls a static hasNotchInScreen on a class loaded by name; invoke ignores the receiver for a
    // static method. Any reflection failure is logged and leaves false.
    boolean ret = false;
    try {
      ClassLoader cl = context.getClassLoader();
      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
      ret = (boolean) get.invoke(HwNotchSizeUtil);
      Log.d(TAG, "this Huawei device has notch in screen？" + ret);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, "hasNotchInScreen ClassNotFoundException", e);
    } catch (NoSuchMethodException e) {
      Log.e(TAG, "hasNotchInScreen NoSuchMethodException", e);
    } catch (Exception e) {
      Log.e(TAG, "hasNotchInScreen Exception", e);
    }
    return ret;
  }

  // ==================== 华为刘海屏高宽信息 ===========================
  public final static int NOTCH_IN_SCREEN_VOIO = 0x00000020;// 是否有刘海
  public final static int ROUNDED_IN_SCREEN_VOIO = 0x00000008;// 是否有圆角

  public static int[] getNotchSizeAtHuawei(Context context) {
    // The {0, 0} default stays when the class or method is missing, and size2Rect then yields an
    // empty rectangle at the top centre.
    int[] ret = new int[] {0, 0};
    try {
      ClassLoader cl = context.getClassLoader();
      Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
      Method get = HwNotchSizeUtil.getMethod("getNotchSize");
      ret = (int[]) get.invoke(HwNotchSizeUtil);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, "getNotchSize ClassNotFoundException");
    } catch (NoSuchMethodException e) {
      Log.e(TAG, "getNotchSize NoSuchMethodException");
    } catch (Exception e) {
      Log.e(TAG, "getNotchSize Exception");
    }
    return ret;
  }

  // ==================== OPPO刘海屏判断 ===========================
  public static boolean hasNotchInScreenAtOppo(Context context) {
    PackageManager pm = context.getPackageManager();
    // Uses a system feature flag rather than reflection, so no exception path is needed.
    boolean ret = pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    Log.d(TAG, "this OPPO device has notch in screen？" + ret);
    return ret;
  }

  // ==================== OPPO刘海屏高宽信息 ===========================
  public static int[] getNotchSizeAtOppo() {
    // A fixed size, which size2Rect reads as width then height in pixels whatever the screen.
    return new int[] {324, 80};
  }

  // ==================== vivo刘海屏判断 ===========================
  public static boolean hasNotchInScreenAtVivo(Context context) {
    boolean ret = false;
    try {
      ClassLoader cl = context.getClassLoader();
      Class FtFeature = cl.loadClass("android.util.FtFeature");
      Method get = FtFeature.getMethod("isFeatureSupport", int.class);
      // The NOTCH_IN_SCREEN_VOIO value is passed to a feature query on a class loaded by name. A
      // missing class or method leaves false.
      ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
      Log.d(TAG, "this VIVO device has notch in screen？" + ret);
    } catch (ClassNotFoundException e) {
      Log.e(TAG, "hasNotchInScreen ClassNotFoundException", e);
    } catch (NoSuchMethodException e) {
      Log.e(TAG, "hasNotchInScreen NoSuchMethodException", e);
    } catch (Exception e) {
      Log.e(TAG, "hasNotchInScreen Exception", e);
    }
    return ret;
  }

  // ==================== vivo刘海屏高宽信息 ===========================
  public static int[] getNotchSizeAtVivo(Context context) {
    // Converts a width of 100 dp and a height of 27 dp for this display; at density 3.0 that is
    // {300, 81} pixels.
    return new int[] {dp2px(context, 100), dp2px(context, 27)};
  }

  // ==================== 小米刘海屏判断 ===========================
  public static boolean hasNotchInScreenAtXiaomi(Context context) {
    ClassLoader classLoader = context.getClassLoader();
    boolean ret = false;
    try {
      Class SystemProperties = classLoader.loadClass("android.os.SystemProperties");
      //参数类型
      Class[] paramTypes = new Class[2];
      paramTypes[0] = String.class;
      paramTypes[1] = int.class;
      Method getInt = SystemProperties.getMethod("getInt", paramTypes);
      //参数
      Object[] params = new Object[2];
      params[0] = new String("ro.miui.notch");
      params[1] = new Integer(0);
      // Reads an integer system property through reflection with default 0, so an unset property
      // yields false and only the value 1 counts as a notch.
      ret = (Integer) getInt.invoke(SystemProperties, params) == 1;
    } catch (ClassNotFoundException e) {
      Log.e(TAG, "error hasNotchInScreen_Xiaomi ClassNotFoundException");
    } catch (NoSuchMethodException e) {
      Log.e(TAG, "error hasNotchInScreen_Xiaomi NoSuchMethodException");
    } catch (Exception e) {
      Log.e(TAG, "error hasNotchInScreen_Xiaomi Exception:" + e.getMessage());
    }

    return ret;
  }

  // ==================== 小米刘海屏高宽信息 ===========================
  public static int[] getNotchSizeAtXiaomi(Context context) {
    // Each dimension comes from a framework dimen resource when its identifier exists (id above
    // 0); otherwise the fallback of 89 px height or 560 px width is kept. The array is width first
    // to match size2Rect.
    int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
    int mHeight = 89;
    if (resourceId > 0) {
      mHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
    int mWidth = 560;
    if (resourceId > 0) {
      mWidth = context.getResources().getDimensionPixelSize(resourceId);
    }

    return new int[] {mWidth, mHeight};
  }

  // ==================== 安卓P刘海屏判断 ===========================
  @TargetApi(Build.VERSION_CODES.P)
  public static boolean hasNotchInScreen(Activity activity) {
    // The decor view must be attached to a window, since getRootWindowInsets returns null before
    // that. Every null step reports no notch.
    View decorView = activity.getWindow().getDecorView();
    if (null == decorView) {
      return false;
    }
    WindowInsets windowInsets = decorView.getRootWindowInsets();
    if (null == windowInsets) {
      return false;
    }
    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
    if (null == displayCutout) {
      return false;
    }
    List<Rect> notchRectList = displayCutout.getBoundingRects();
    if (null != notchRectList && !notchRectList.isEmpty()) {
      return true;
    }
    return false;
  }

  // ==================== 安卓P刘海屏高宽信息 ===========================
  @TargetApi(Build.VERSION_CODES.P)
  public static List<Rect> getNotchsAtP(Activity activity) {

    // Takes the same steps as hasNotchInScreen but returns the cutout bounding rectangles
    // themselves, or null in place of an empty list.
    View decorView = activity.getWindow().getDecorView();
    if (null == decorView) {
      return null;
    }
    WindowInsets windowInsets = decorView.getRootWindowInsets();
    if (null == windowInsets) {
      return null;
    }
    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
    if (null == displayCutout) {
      return null;
    }
    List<Rect> rectList = displayCutout.getBoundingRects();
    if (null != rectList && !rectList.isEmpty()) {
      return rectList;
    }
    return null;
  }

  // ==================== 处理所有刘海屏信息 长 + 宽 ===========================
  public static Rect size2Rect(int[] size, DisplayMetrics dm) {
    // Centres a width-height pair horizontally on the top edge. On a 1080 px wide screen, {324,
    // 80} gives left (1080-324)/2 = 378, right (1080+324)/2 = 702, top 0 and bottom 80.
    int screenWidth = dm.widthPixels;
    int mHuaWeiNochWidth = size[0]; //刘海屏的宽度
    int mHuaWeiNochHeight = size[1];//刘海屏的高度
    return new Rect((screenWidth - mHuaWeiNochWidth) / 2, 0, (screenWidth + mHuaWeiNochWidth) / 2,
        mHuaWeiNochHeight);
  }

  public static List<Rect> getNotchs(Activity activity, DisplayMetrics dm) {

    // Below P, only the first vendor whose DeviceUtil check and probe both pass is used, giving a
    // one-element list. If none match, the method falls through to null.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
      //判断是否是华为
      if (DeviceUtil.isHuiwei() && hasNotchInScreenAtHuawei(activity.getApplicationContext())) {
        return Arrays.asList(size2Rect(getNotchSizeAtHuawei(activity.getApplicationContext()), dm));
      } else if (DeviceUtil.isXiaomi()
          && hasNotchInScreenAtXiaomi(activity.getApplicationContext())) {
        return Arrays.asList(size2Rect(getNotchSizeAtXiaomi(activity.getApplicationContext()), dm));
      } else if (DeviceUtil.isOPPO() && hasNotchInScreenAtOppo(activity.getApplicationContext())) {
        return Arrays.asList(size2Rect(getNotchSizeAtOppo(), dm));
      } else if (DeviceUtil.isVIVO() && hasNotchInScreenAtVivo(activity.getApplicationContext())) {
        return Arrays.asList(size2Rect(getNotchSizeAtVivo(activity.getApplicationContext()), dm));
      }
    } else {
      return getNotchsAtP(activity);
    }
    return null;
  }

  //dp转px
  private static int dp2px(Context context, int dp) {
    // applyDimension multiplies dp by the display density and the cast truncates, so 27 dp at
    // density 2.75 gives 74 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }


}
