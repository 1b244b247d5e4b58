/*
 * Stand-in for Unity's player class, which can't run here. It holds only what the plug-in calls:
 * the activity that runs the game, and UnitySendMessage, which logs each message under the tag
 * "UnityPlayer" as "gameObject method message" so that a run prints it and a test can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
