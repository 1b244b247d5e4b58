/*
 * Fakes the app's signing certificate through Robolectric's package manager shadow, then checks
 * the digest helper's output and the bridge's own-signature check.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

import com.melneto.android.plugin.utils.AppSignature;

import org.junit.Test;

public class SignatureTest extends BridgeTest {

    @Test
    public void theCertificatesMd5IsNotTheGamesOwn() {
        // The certificate's bytes are "abc", whose MD5 is well known.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature("616263")};
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AppSignature.getSingInfo(activity, activity.getPackageName(), "MD5"));
        // With this faked certificate, the bridge's own-signature check returns false.
        assertFalse(bridge.isSignBySelf());
    }

    @Test
    public void anUnreadablePackageOrAlgorithmGivesAnEmptyString() {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .signatures = new Signature[] {new Signature("616263")};
        // An unknown package name yields an empty string rather than an exception.
        assertEquals("", AppSignature.getSingInfo(activity, "no.such.package", "MD5"));
        // So does an unknown digest algorithm name.
        assertEquals("", AppSignature.getSingInfo(activity, activity.getPackageName(), "NO-SUCH-DIGEST"));
    }
}
