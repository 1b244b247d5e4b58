/*
 * Digests a package's signing certificate, for the bridge's signature check.
 */
package com.melneto.android.plugin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

public final class AppSignature {

  private AppSignature() {}

  /**
   * Gives the digest of the package's first signing certificate under the named algorithm, such
   * as "MD5", as lower-case hex with no separators; an empty string when the package, its
   * certificate or the algorithm can't be read.
   */
  public static String getSingInfo(Context context, String packageName, String algorithm) {
    try {
      Signature[] signatures = context.getPackageManager()
          .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
      byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        hex.append(String.format("%02x", b & 0xff));
      }
      return hex.toString();
    } catch (Exception e) {
      Log.e("UnityBridge", "", e);
      return "";
    }
  }
}
