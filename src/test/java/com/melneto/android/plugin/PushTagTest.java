/*
 * Checks that push tags set through the bridge land in the push client's private preferences, and
 * that deleting one keeps the others.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Collections;

import org.junit.Test;

public class PushTagTest extends BridgeTest {

    @Test
    public void aSetTagIsKeptAndADeletedOneIsGone() {
        bridge.setNotificationTag("vip");
        bridge.setNotificationTag("guild");
        bridge.deleteNotificationTag("guild");
        assertEquals(Collections.singleton("vip"), activity.getSharedPreferences("XGPushManager", Context.MODE_PRIVATE)
                .getStringSet("tags", null));
    }
}
