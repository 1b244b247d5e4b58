/*
 * Robolectric tests of what the bridge reports about the device. These cover the connection kind,
 * operator name and MAC address from shadowed system services, Build values, and the screen data
 * as JSON. The screen tests fix the display with qualifiers. The notch test also swaps
 * Build.VERSION.SDK_INT for its call and restores it in finally, so later tests see the real
 * value.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

public class DeviceTest extends BridgeTest {

    @Test
    public void networkGivesTheConnectionKindOperatorAndMac() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi gives 1, mobile gives 2 and no active network gives 0, matching NetUtil's
        // constants.
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, bridge.getNetworkState());
        shadowOf(cm).setActiveNetworkInfo(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals(2, bridge.getNetworkState());
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, bridge.getNetworkState());

        // The operator name passes through exactly as the telephony shadow holds it.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("China Mobile");
        assertEquals("China Mobile", bridge.getOperatorName());

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("02:11:22:33:44:55");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        assertEquals("02:11:22:33:44:55", bridge.getMacAddress());
    }

    private static NetworkInfo connected(int type) {
        // The NetworkInfo is connected and available, so getNetworkState gets past its
        // not-connected check to the type test.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    @Test
    public void deviceGivesManufacturerModelVersionAndGameName() {
        // The manufacturer and model pass through as set, while the release gets an "Android-"
        // prefix, so release 9 reads Android-9.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MI 8");
        ShadowBuild.setVersionRelease("9");
        assertEquals("Xiaomi", bridge.getManufacture());
        assertEquals("MI 8", bridge.getModel());
        assertEquals("Android-9", bridge.getSystemVersion());
        assertEquals("Qianyou", bridge.getGameName());
    }

    /**
     * w360dp at xxhdpi, three pixels per dp, gives a width of 1080. The height is compared with
     * whatever the display metrics report. With no cutout the notchs key is absent altogether, not
     * just empty.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenGivesItsSizeAndNoNotchWithoutACutout() throws Exception {
        JSONObject screen = new JSONObject(bridge.getScreenData());
        assertEquals(1080, screen.getInt("width"));
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, screen.getInt("height"));
        assertFalse(screen.has("notchs"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void anOppoNotchBelowPIsCentredOnTheTopEdge() throws Exception {
        // The manufacturer, the vendor feature flag and SDK_INT at O_MR1, one below P, are the
        // conditions this test sets for a notch to be reported.
        ShadowBuild.setManufacturer("OPPO");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.O_MR1);
        try {
            JSONObject notch = new JSONObject(bridge.getScreenData()).getJSONArray("notchs").getJSONObject(0);
            // On the 1080-pixel screen the notch spans 378 to 702. That is 324 pixels wide and
            // centred on 540, running from the top edge down to 80.
            assertEquals("{\"left\":378,\"top\":0,\"right\":702,\"bottom\":80}", notch.toString());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
