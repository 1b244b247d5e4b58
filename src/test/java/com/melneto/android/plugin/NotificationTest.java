/*
 * Robolectric tests of local notifications that the bridge schedules through AlarmManager and that
 * the UnityNotificationManager receiver posts. Before each test, managers fetches the alarm and
 * notification services. A test that expects a notification shown must first call
 * sendAppToBackground, because an alarm fired while the app is in front posts nothing. fire
 * delivers an alarm and idles the main looper so the receiver's work is done before the checks.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melneto.android.plugin.notification.UnityNotificationManager;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class NotificationTest extends BridgeTest {
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void managers() {
        alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void sendAppToBackground() {
        // Lists this app's process as cached, so ActivityUtil.isForeground finds it by package
        // name and returns false.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    private void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aRegisteredAlarmPostsItsNotificationInTheBackground() {
        long before = System.currentTimeMillis();
        // A one-shot notice with a 60000 ms delay is an RTC_WAKEUP alarm with an immutable
        // PendingIntent. Its trigger time lies 60000 ms after the call, bounded by the clock
        // readings taken around it.
        bridge.registerLocalNotification(7, "Energy", "Your energy is full", 60000);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(shadowOf(alarm.operation).isImmutable());
        assertTrue(alarm.getTriggerAtMs() >= before + 60000 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 60000);

        // Registering id 7 again as a repeating notice replaces the first alarm rather than adding
        // a second, and it carries the 3600000 ms interval.
        bridge.registerRepeatLocalNotification(7, "Energy", "Your energy is full", 1000, 3600000);
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        assertEquals(3600000, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

        sendAppToBackground();
        // Fired in the background, the alarm posts a notification under id 7 with the title and
        // text as extras. The notification uses a channel that exists and has an immutable content
        // intent.
        fire(shadowOf(alarms).peekNextScheduledAlarm());
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notifications.getNotificationChannel(shown.getChannelId()));
        assertTrue(shadowOf(shown.contentIntent).isImmutable());

        // Cancelling id 7 removes its alarm, and clearShowingNotifications removes what is on
        // screen.
        bridge.cancelLocalNotification(7);
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        bridge.clearShowingNotifications();
        assertEquals(0, shadowOf(notifications).size());
        // Id 8 with zero delay still gets an alarm that can be fired; after
        // cancelAllLocalNotifications no notification remains.
        bridge.registerLocalNotification(8, "Gift", "A gift waits", 0);
        fire(shadowOf(alarms).peekNextScheduledAlarm());
        bridge.cancelAllLocalNotifications();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void nothingIsPostedWhileTheAppIsInFront() {
        // Without sendAppToBackground the app counts as in the foreground, so the fired alarm
        // posts nothing.
        bridge.registerLocalNotification(7, "Energy", "Your energy is full", 60000);
        fire(shadowOf(alarms).peekNextScheduledAlarm());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void aBroadcastWithIdZeroOrAnEmptyTextIsIgnored() {
        // Called directly on the receiver, a broadcast with id 0, an empty title or an empty
        // message posts nothing, even in the background.
        sendAppToBackground();
        UnityNotificationManager receiver = new UnityNotificationManager();
        receiver.onReceive(activity, notice(0, "Energy", "Your energy is full"));
        receiver.onReceive(activity, notice(7, "", "Your energy is full"));
        receiver.onReceive(activity, notice(7, "Energy", ""));
        assertEquals(0, shadowOf(notifications).size());
    }

    /**
     * Builds the broadcast the receiver reads: PUSH_ACTION with id, title and message extras.
     */
    private static Intent notice(int id, String title, String message) {
        return new Intent(UnityBridge.PUSH_ACTION).putExtra("id", id).putExtra("title", title).putExtra("message", message);
    }
}
