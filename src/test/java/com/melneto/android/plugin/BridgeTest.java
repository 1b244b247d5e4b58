package com.melneto.android.plugin;

import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the game's activity and the bridge as the example does, and reads what Unity was sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected final UnityBridge bridge = UnityBridge.getInstance();
    protected UnityPlayerActivity activity;

    @Before
    public void startGame() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        bridge.init("GameManager", "OnInit");
    }

    /** The texts that UnityPlayer.UnitySendMessage got for this method, oldest first. */
    protected static List<String> sent(String method) {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            String[] parts = item.msg.split(" ", 3);
            if (parts[1].equals(method)) {
                texts.add(parts[2]);
            }
        }
        return texts;
    }
}
