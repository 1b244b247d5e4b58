package com.melneto.android.plugin;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's scripts under Robolectric. It starts UnityPlayerActivity, calls the
 * bridge as a game does at start-up and prints each return value and each UnitySendMessage. It
 * asserts nothing; run it with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        UnityBridge bridge = UnityBridge.getInstance();
        bridge.init("GameManager", "OnInit");
        bridge.logger("game started", "OnLog");
        System.out.println("getAppVersion: " + bridge.getAppVersion());
        System.out.println("getChannelId: " + bridge.getChannelId());
        System.out.println("getChannelKey: " + bridge.getChannelKey());
        System.out.println("getChannelRefId: " + bridge.getChannelRefId());
        System.out.println("isLoginAni: " + bridge.isLoginAni());
        System.out.println("getGameName: " + bridge.getGameName());
        System.out.println("getSystemVersion: " + bridge.getSystemVersion());
        System.out.println("getNetworkState: " + bridge.getNetworkState());
        System.out.println("getScreenData: " + bridge.getScreenData());
        System.out.println("getBatteryLvl: " + bridge.getBatteryLvl());
        System.out.println("hasRecorderPermission: " + bridge.hasRecorderPermission());
        System.out.println("isSignBySelf: " + bridge.isSignBySelf());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            System.out.println("UnitySendMessage: " + item.msg);
        }
    }
}
