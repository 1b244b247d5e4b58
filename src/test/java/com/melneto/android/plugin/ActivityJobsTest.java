/*
 * Robolectric tests of the bridge's jobs on the game's activity: the web view, the image picker,
 * dialogs, clipboard and settings, assets, battery, the group link and permissions. Each test uses
 * the activity and bridge that BridgeTest starts and calls the bridge as the game would. It then
 * checks the result either on Android's shadowed services or in the messages to Unity that sent
 * reads back from the log.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melneto.android.plugin.image.SelectImageActivity;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class ActivityJobsTest extends BridgeTest {

    @Test
    public void theWebViewIsAddedShownInsetLoadedAndRemoved() {
        // The content view's child count is taken first. Calls made before initWebView,
        // destroyWebView among them, must leave that count unchanged.
        ViewGroup content = activity.findViewById(android.R.id.content);
        int views = content.getChildCount();
        bridge.setWebViewVisibility(true);
        bridge.loadUrl("https://example.com/");
        bridge.destroyWebView();
        assertEquals(views, content.getChildCount());

        // initWebView adds exactly one container as the last child of the content view, with the
        // WebView as its first child. The WebView stays GONE until setWebViewVisibility(true).
        bridge.initWebView();
        assertEquals(views + 1, content.getChildCount());
        WebView webView = (WebView) ((ViewGroup) content.getChildAt(views)).getChildAt(0);
        assertEquals(View.GONE, webView.getVisibility());
        bridge.setWebViewVisibility(true);
        assertEquals(View.VISIBLE, webView.getVisibility());
        // The second argument, 100, lands as the WebView's topMargin; only that margin is checked.
        bridge.setWebViewMargins(10, 100, 20, 30);
        assertEquals(100, ((ViewGroup.MarginLayoutParams) webView.getLayoutParams()).topMargin);
        bridge.loadUrl("https://example.com/notice");
        assertEquals("https://example.com/notice", shadowOf(webView).getLastLoadedUrl());
        bridge.setWebViewVisibility(false);
        assertEquals(View.GONE, webView.getVisibility());
        // Destroying removes the container again and calls destroy on the WebView itself.
        bridge.destroyWebView();
        assertEquals(views, content.getChildCount());
        assertTrue(shadowOf(webView).wasDestroyCalled());
    }

    @Test
    public void aPickedImagesPathGoesToTheCallbackAndACancelSendsNothing() {
        // selectImage starts SelectImageActivity rather than the system picker, and its intent is
        // reused below to build that activity.
        bridge.selectImage("OnImage");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectImageActivity.class.getName(), started.getComponent().getClassName());

        // A row inserted into the shadowed media store gives a content Uri to hand back as the
        // picked image.
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "cat.jpg");
        picture.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri image = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);

        // Built from the bridge's intent, the activity starts an ACTION_PICK for a result. Feeding
        // it RESULT_OK with the Uri sends one message to OnImage. The message is a path under a
        // Pictures folder that starts with cat and ends in .jpg, and the activity then finishes.
        SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, started).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(1, sent("OnImage").size());
        assertTrue(sent("OnImage").get(0).matches("/.*/Pictures/cat.*\\.jpg"));
        assertTrue(picker.isFinishing());

        // A second activity that gets RESULT_CANCELED with no data also finishes but sends
        // nothing, so OnImage still has one message.
        SelectImageActivity cancelled = Robolectric.buildActivity(SelectImageActivity.class, started).setup().get();
        shadowOf(cancelled).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, sent("OnImage").size());
        assertTrue(cancelled.isFinishing());
    }

    /** Presses a button of the dialog on screen and gives the dialog's gravity. */
    private static int press(int button) {
        // The gravity is read before the click. Idling the main looper then runs any work the
        // click posted, so the reply is logged before the caller reads sent.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        int gravity = dialog.getWindow().getAttributes().gravity;
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return gravity;
    }

    @Test
    public void dialogsSendThePressedButtonsLabel() {
        // The pressed button's label is sent, not its index, so the negative button gives No. For
        // showDialog4Location, a last argument of 0 puts the dialog at the top and 1 at the
        // bottom. The three presses give No, Yes, No in that order.
        bridge.showDialog("Quit", "Leave the game?", "Yes", "No", "OnDialog");
        press(DialogInterface.BUTTON_NEGATIVE);
        bridge.showDialog4Location("Quit", "Leave the game?", "Yes", "No", "OnDialog", 0);
        assertEquals(Gravity.TOP, press(DialogInterface.BUTTON_POSITIVE));
        bridge.showDialog4Location("Quit", "Leave the game?", "Yes", "No", "OnDialog", 1);
        assertEquals(Gravity.BOTTOM, press(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList("No", "Yes", "No"), sent("OnDialog"));
    }

    @Test
    public void clipboardAndSettings() {
        // The text becomes the first item of the clipboard's primary clip.
        bridge.copyStringData("invite-2931");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-2931", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // gotoSetting opens the app-details settings screen for this package through a package:
        // Uri.
        bridge.gotoSetting();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals(Uri.parse("package:com.ralrevo.qianyou"), settings.getData());
    }

    @Test
    public void assetsAreReadAsBase64OrTextAndAMissingOneGivesNull() {
        // readAllBytes gives the asset as Base64 that decodes back to its exact UTF-8 bytes.
        // readAllLine gives the text with every line break kept, the final one included. A missing
        // asset gives null from both.
        byte[] greeting = "hello asset\nsecond line\n".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(greeting, Base64.decode(bridge.readAllBytes("greeting.txt"), Base64.DEFAULT));
        assertEquals("hello asset\nsecond line\n", bridge.readAllLine("greeting.txt"));
        assertNull(bridge.readAllBytes("missing.txt"));
        assertNull(bridge.readAllLine("missing.txt"));
    }

    /**
     * Posts a sticky battery broadcast with a scale of 100, so level 45 reads back as 0.45.
     */
    private void battery(int level, int status) {
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
    }

    @Test
    public void batteryGivesItsLevelAndWhetherItCharges() {
        // Before any battery broadcast, the level reads 0 and charging reads false.
        assertEquals(0f, bridge.getBatteryLvl(), 0f);
        assertFalse(bridge.isCharging());
        battery(45, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(0.45f, bridge.getBatteryLvl(), 0.0001f);
        assertTrue(bridge.isCharging());
        // FULL counts as charging just like CHARGING, while DISCHARGING does not.
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertTrue(bridge.isCharging());
        battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(bridge.isCharging());
    }

    @Test
    public void theGroupLinkOpensWhenAnAppTakesIt() {
        // With activity checks on, starting an intent that nothing can handle fails, so
        // joinQQGroup returns false until a handler is registered.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertFalse(bridge.joinQQGroup("Kx81"));

        // A resolve entry for the exact link that the key Kx81 builds gives the package manager a
        // handler. The key ends the link's encoded query.
        Intent link = new Intent().setData(Uri.parse(
                "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3DKx81"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.example.chat";
        app.activityInfo.name = "com.example.chat.JoinActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(link, app);
        // With a handler present the call returns true, and the started intent's data ends with
        // the key.
        assertTrue(bridge.joinQQGroup("Kx81"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().endsWith("Kx81"));
    }

    @Test
    public void permissionsTellGrantedFromDenied() {
        // Only READ_EXTERNAL_STORAGE is granted. hasSelectImagePermission reads true with it,
        // while RECORD_AUDIO, never granted, reads false.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(bridge.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE));
        assertTrue(bridge.hasSelectImagePermission());
        assertFalse(bridge.checkSelfPermission(Manifest.permission.RECORD_AUDIO));
    }
}
