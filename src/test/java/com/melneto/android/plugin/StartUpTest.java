/*
 * Exercises the bridge's start-up: the message sent on init, the logger's echo, and the getters
 * that read the app's manifest metadata, also after the metadata changes and init runs again.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class StartUpTest extends BridgeTest {

    @Test
    public void initSendsTheDeviceTokenAndLoadsTheManifest() throws Exception {
        // No init is called here, so this one OnInit message comes from the shared setup.
        assertEquals(1, sent("OnInit").size());
        assertTrue(new JSONObject(sent("OnInit").get(0)).has("deviceToken"));
        assertEquals("1.0.0", bridge.getAppVersion());
    }

    @Test
    public void loggerEchoesItsText() {
        bridge.logger("hello from the game", "OnLog");
        assertEquals(Arrays.asList("hello from the game"), sent("OnLog"));
    }

    @Test
    public void configGettersGiveTheManifestValues() {
        assertEquals("qianyou", bridge.getChannelId());
        assertEquals("qianyou-key", bridge.getChannelKey());
        assertEquals("qianyou-ref", bridge.getChannelRefId());
        assertEquals("phone", bridge.getData("GAME_LOGIN_SETTING"));
        // A missing key reads as an empty string, not null.
        assertEquals("", bridge.getData("NO_SUCH_KEY"));
        assertEquals(1, bridge.getDataInt("GAME_LOGIN_ANI"));
        assertTrue(bridge.isLoginAni());

        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // Without GAME_CHANNEL_REF_ID, the ref id falls back to the integer under 3KWAN_ChanleId,
        // returned as text: 25 becomes "25".
        metaData.remove("GAME_CHANNEL_REF_ID");
        metaData.putInt("3KWAN_ChanleId", 25);
        // Padded values come back trimmed once init reloads the metadata.
        metaData.putString("GAME_LOGIN_SETTING", "  abc ");
        bridge.init("GameManager");
        assertEquals("25", bridge.getChannelRefId());
        assertEquals("abc", bridge.getData("GAME_LOGIN_SETTING"));
    }
}
