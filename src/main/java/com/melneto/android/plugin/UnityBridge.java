/*
 * Exposes Android device, media, notification and app-configuration services to a Unity game
 * through one shared bridge object. Results come back either as return values or as messages sent
 * to a named game object through UnityPlayer.UnitySendMessage. init must run first, because it
 * stores the target game object, the application context and the manifest metadata bundle that the
 * config getters read. Recording and playback each keep one current Recorder or Player, and each
 * start cancels the previous one. Local notifications are AlarmManager broadcasts to
 * UnityNotificationManager keyed by an index, while dialogs, the clipboard and the settings screen
 * run on the activity's UI thread.
 */
package com.melneto.android.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;

import com.melneto.android.plugin.audio.Player;
import com.melneto.android.plugin.audio.Recorder;
import com.melneto.android.plugin.image.SelectImageActivity;
import com.melneto.android.plugin.notification.UnityNotificationManager;
import com.melneto.android.plugin.utils.AppSignature;
import com.melneto.android.plugin.utils.DeviceUtil;
import com.melneto.android.plugin.utils.NetUtil;
import com.melneto.android.plugin.utils.NotchScreenUtil;
import com.melneto.android.plugin.webview.WebViewFactory;
import com.tencent.android.tpush.XGPushManager;
import com.unity3d.player.UnityPlayer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridge {
    /**
     * Keys looked up in the manifest metadata bundle; GAME_APP_VERSION is not read from the
     * manifest but is put into the same bundle by init from the package version name.
     */
    private final static String GAME_CHANNEL_ID = "GAME_CHANNEL_ID";
    private final static String GAME_CHANNEL_KEY = "GAME_CHANNEL_KEY";
    private final static String GAME_APP_VERSION = "GAME_APP_VERSION";
    private final static String GAME_CHANNEL_REF_ID = "GAME_CHANNEL_REF_ID";
    private final static String GAME_LOGIN_SETTING = "GAME_LOGIN_SETTING";
    private final static String GAME_BACKUP_LOGIN_SETTING = "GAME_BACKUP_LOGIN_SETTING";
    private final static String GAME_LOGIN_ANI = "GAME_LOGIN_ANI";

    /**
     * Unity game object that receives every callback message; set by init, so callbacks sent
     * before init target null.
     */
    private String gameObject;
    /**
     * Application context captured in init; the notification, clipboard, network, push and
     * settings methods read it and fail with a null pointer if init has not run.
     */
    private Context context;
    private Recorder recorder;
    private Player player;
    /**
     * Manifest metadata plus the app version, filled by init; it stays null until then, so every
     * config getter depends on init having run.
     */
    private Bundle configData = null;

    public static final String PUSH_ACTION = "com.melneto.android.push.action.notification";
    /**
     * Static cache set once RECORD_AUDIO is seen granted, so later recordings skip the permission
     * check; nothing here sets it back to false.
     */
    private static boolean isAudioGranted = false;


    /**
     * Holder idiom: the JVM builds the bridge the first time this nested class is touched, which
     * gives a lazily created singleton without explicit locking.
     */
    private static final class UnityBridgeHolder {
        private static final UnityBridge bridge = new UnityBridge();
    }

    private UnityBridge() { }

    public static UnityBridge getInstance() {
        return UnityBridgeHolder.bridge;
    }

    /**
     * Stores the callback target and context, clears shown notifications, loads metadata and
     * replies to callbackMethod with a JSON object holding a deviceToken field. If the package
     * lookup fails, an empty bundle is used, so getters return null or their defaults instead of
     * throwing.
     */
    public void init(String GameObject,String callbackMethod) {
        gameObject = GameObject;
        context = UnityPlayer.currentActivity.getApplicationContext();

        // Placed after the context assignment because clearShowingNotifications reads the context
        // field.
        clearShowingNotifications();

        try {
            configData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Storing the version name in the metadata bundle lets getAppVersion read it like any
            // other config value.
            configData.putString(GAME_APP_VERSION,  context.getPackageManager().getPackageInfo( context.getPackageName(), 0).versionName);
        }catch (PackageManager.NameNotFoundException e){
            Log.e("UnityBridge", "", e);
            configData = new Bundle();
        }

        JSONObject json = new JSONObject();
        try {
            json.put("deviceToken", "asdfqweruiopzxcvbnm");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(GameObject, callbackMethod, json.toString());


    }

    /**
     * Overload that passes null as the callback method name to the full init.
     */
    public void init(String GameObject) {
        init(GameObject,null);
    }

    /**
     * Logs msg at error level and also echoes it to callbackMethod on the game object stored by
     * init.
     */
    public void logger(String msg, String callbackMethod){

        Log.e("UnityBridge", msg);
        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, msg);
    }

    /**
     * Returns 0 once recording has started and 1 when a permission request was issued or the
     * recorder failed to start. On a first call without RECORD_AUDIO, the request is sent with
     * code 101 and nothing records, so the game must call again after the user grants it.
     * callbackMethod fires with an empty string when the recorder reports one of the info codes
     * checked below.
     */
    public int audioRecorderOnStart(String path,final String callbackMethod){
        Log.e("UnityBridge", path);

        Log.e("UnityBridge", "isAudioGranted=="+isAudioGranted);

        if(!isAudioGranted){
            if ( !checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {

                Log.e("UnityBridge", "requestPermissions===="+Manifest.permission.RECORD_AUDIO);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    UnityPlayer.currentActivity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},101);
                }
                return 1;
            }
            // Reached only when the permission check passed, so later calls go straight to
            // recording.
            isAudioGranted = true;

        }

        Log.e("UnityBridge", "audio has granted... go recording ");
        // Cancelling the previous recorder keeps at most one recording active; starting again
        // discards the earlier take.
        if(recorder != null){
            recorder.onCancel();
        }
        recorder = new Recorder(path);

        try {
            recorder.onStart(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Fires the callback on MEDIA_RECORDER_INFO_MAX_DURATION_REACHED or on
                    // Recorder.STOP; other info codes are ignored.
                    if (MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED == what || Recorder.STOP == what) {
                        UnityPlayer.UnitySendMessage(gameObject, callbackMethod, "");
                    }
                }
            });
        } catch (IOException e) {
            // Clearing the field makes stop, cancel and getVoiceLvl behave as though no recording
            // exists.
            recorder = null;
            Log.e("UnityBridge", "", e);
            return 1;
        }
        return 0;
    }

    /**
     * No-op when no recorder has been created; otherwise stops the current one.
     */
    public void audioRecorderOnStop(){
        Log.e("UnityBridge", "recorderstop");
        if(recorder == null){
            return;
        }

        recorder.onStop();
    }

    public void audioRecorderOnCancel(){
        Log.e("UnityBridge", "recordercancel");
        if(recorder != null){
            recorder.onCancel();
        }
    }

    /**
     * Returns the current recorder's level, passing 100 as the argument, and 0 when there is no
     * recorder.
     */
    public int getVoiceLvl(){

        if(recorder != null){
            return recorder.getVoiceLvl(100);
        }
        return 0;
    }

    /**
     * Follows the same pattern as recording: the previous player is cancelled and a new Player is
     * built on path with the app context. Returns 0 once playback starts and 1 if onStart throws
     * IOException. callbackMethod receives an empty string when playback completes.
     */
    public int audioPlayerOnStart(String path,final String callbackMethod){
        if(player != null){
            player.onCancel();
        }
        player = new Player(path,context);
        try {
            player.onStart(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    UnityPlayer.UnitySendMessage(gameObject, callbackMethod, "");
                }
            });
        } catch (IOException e) {
            // Cleared on failure so the stop, cancel, pause and resume methods do nothing
            // afterwards.
            player = null;
            return 1;
        }
        return 0;
    }

    /**
     * Each of the player controls below forwards to the current Player and does nothing when none
     * exists.
     */
    public void audioPlayerOnStop(){
        if(player == null){
            return;
        }

        player.onStop();
    }

    public void audioPlayerOnCancel(){
        if(player == null){
            return;
        }

        player.onCancel();
    }

    public void audioPlayerOnPause(){
        if(player != null){
            player.onPause();
        }
    }

    public void audioPlayerOnResume(){
        if(player != null){
            player.onResume();
        }
    }

    /**
     * The WebView methods forward their arguments unchanged to the WebViewFactory singleton.
     */
    public void initWebView(){

        WebViewFactory.getInstance().initWebView();
    }

    public void destroyWebView(){
        WebViewFactory.getInstance().destroyWebView();
    }

    public void setWebViewMargins(int left, int top, int right, int bottom){
        WebViewFactory.getInstance().setWebViewMargins(left, top, right, bottom);
    }

    public void setWebViewVisibility(boolean visibility){
        WebViewFactory.getInstance().setWebViewVisibility(visibility);
    }

    public void loadUrl(String url){
        WebViewFactory.getInstance().loadUrl(url);
    }

    /**
     * Schedules a one-shot broadcast, where time is a delay in milliseconds from now rather than
     * an absolute clock time: time 60000 fires one minute after the call. index is the
     * PendingIntent request code, so registering the same index again with FLAG_UPDATE_CURRENT
     * replaces the extras and the pending alarm. API 23 and later uses setExact; older versions
     * use set.
     */
    public void registerLocalNotification(int index, String title, String message, long time) {
        Activity context = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reqIntent = new Intent(context, UnityNotificationManager.class);
        reqIntent.setAction(PUSH_ACTION);
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach the receiver even when the app is
        // in the stopped state.
        reqIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        reqIntent.putExtra("title", title);
        reqIntent.putExtra("message", message);
        reqIntent.putExtra("id", index);
        reqIntent.putExtra("time", time);
        PendingIntent pi = PendingIntent.getBroadcast(context, index, reqIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pi);

        }else {
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time, pi);
        }

        Log.e("UnityBridge", " register  LocalNotification  success ");
    }

    /**
     * First firing is at now plus time, then every repeat milliseconds: time 3600000 with repeat
     * 86400000 fires in an hour and then daily. It shares the index-based request code with
     * one-shot alarms, so the same index replaces either kind.
     */
    public void registerRepeatLocalNotification(int index, String title, String message, long time, long repeat) {
        Activity context = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reqIntent = new Intent(context, UnityNotificationManager.class);
        reqIntent.setAction(PUSH_ACTION);
        reqIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        reqIntent.putExtra("title", title);
        reqIntent.putExtra("message", message);
        reqIntent.putExtra("id", index);
        reqIntent.putExtra("time", time);
        PendingIntent pi = PendingIntent.getBroadcast(context, index, reqIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, time + System.currentTimeMillis(), repeat, pi);
    }

    /**
     * Rebuilds a PendingIntent with the same component, action and request code as at
     * registration; extras are not part of PendingIntent matching, so leaving them out still finds
     * the alarm.
     */
    public void cancelLocalNotification(int index) {
        Activity context = UnityPlayer.currentActivity;
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent reqIntent = new Intent(context, UnityNotificationManager.class);
        // The action must match the registered intent, or the alarm is not found
        reqIntent.setAction(PUSH_ACTION);
        PendingIntent pi = PendingIntent.getBroadcast(context, index, reqIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pi);

        Log.e("UnityBridge", " cancel  LocalNotification  success  index = " + index);
    }

    /**
     * Removes notifications already shown by this app; scheduled alarms are untouched, so they
     * will still fire.
     */
    public void clearShowingNotifications() {
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Like clearShowingNotifications, this only removes shown notifications; pending alarms must
     * be cancelled per index with cancelLocalNotification.
     */
    public void cancelAllLocalNotifications(){
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }

    /**
     * Passes the stored game object and callback name to SelectImageActivity so that activity can
     * send the result to Unity itself.
     */
    public void selectImage(String callbackMethod) {


        if ( !checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Log.e("UnityBridge", "checkSelfPermission===="+Manifest.permission.READ_EXTERNAL_STORAGE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                UnityPlayer.currentActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},101);
            }

        }


        Intent imageIntent = new Intent(UnityPlayer.currentActivity, SelectImageActivity.class);
        imageIntent.putExtra("gameObject", gameObject);
        imageIntent.putExtra("finishMethod", callbackMethod);
        UnityPlayer.currentActivity.startActivity(imageIntent);
    }

    /**
     * Below API 23 permissions are granted at install time, so this reports true without asking.
     */
    public boolean checkSelfPermission(String permission) {
        Log.e("UnityBridge", "checkSelfPermission===="+permission);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return (UnityPlayer.currentActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        else{
            return true;
        }
    }

    /**
     * Posted to the UI thread; data is used as both the clip label and its text.
     */
    public void copyStringData(final String data){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText(data, data));

            }
        });
    }

    /**
     * Reports the same check audioRecorderOnStart uses, without requesting anything.
     */
    public boolean hasRecorderPermission(){
        return checkSelfPermission(Manifest.permission.RECORD_AUDIO);
    }

    public boolean hasSelectImagePermission(){
        return checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the system details page for this package so the user can change permissions; the API
     * 8-and-older branch targets the settings app's older details screen.
     */
    public void gotoSetting(){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent localIntent = new Intent();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                    localIntent.setAction(Intent.ACTION_VIEW);
                    localIntent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
                }
                UnityPlayer.currentActivity.startActivity(localIntent);
            }
        });
    }

    /**
     * Shows a two-button dialog on the UI thread, and the callback receives the pressed button's
     * label text. The game tells the buttons apart by that text, so two identical labels cannot be
     * distinguished. Closing the dialog without a button sends nothing.
     */
    public void showDialog(final String title, final String message, final String positiveButtonTxt, final String negativeButtonTxt,final String callBackMethod){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(UnityPlayer.currentActivity)
                        .setIcon(context.getApplicationInfo().icon)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                UnityPlayer.UnitySendMessage(gameObject, callBackMethod, positiveButtonTxt);
                            }
                        })
                        .setNegativeButton(negativeButtonTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                UnityPlayer.UnitySendMessage(gameObject, callBackMethod, negativeButtonTxt);
                            }
                        })
                        .show();
            }
        });

    }


    /**
     * Same dialog as showDialog, but built with create() so its window gravity can be set before
     * show. location 0 places it at the top, 1 at the bottom, and any other value keeps the
     * default placement.
     */
    public void showDialog4Location(final String title, final String message, final String positiveButtonTxt, final String negativeButtonTxt, final String callBackMethod, final int location){
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                AlertDialog dialog = new AlertDialog.Builder(UnityPlayer.currentActivity)
                        .setIcon(context.getApplicationInfo().icon)
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton(positiveButtonTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                UnityPlayer.UnitySendMessage(gameObject, callBackMethod, positiveButtonTxt);
                            }
                        })
                        .setNegativeButton(negativeButtonTxt, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                UnityPlayer.UnitySendMessage(gameObject, callBackMethod, negativeButtonTxt);
                            }
                        })
                        .create();

                if(location==0){
                    dialog.getWindow().setGravity(Gravity.TOP);
                }
                else if(location==1){
                    dialog.getWindow().setGravity(Gravity.BOTTOM);
                }
                dialog.show();
            }
        });

    }

    /**
     * Returns the version name put in by init, or null if init fell back to an empty bundle.
     */
    public String getAppVersion(){
        return configData.getString(GAME_APP_VERSION);
    }

    /**
     * Returns null when the key is absent or its metadata value is not a string.
     */
    public String getChannelKey() {
        return configData.getString(GAME_CHANNEL_KEY);
    }

    public String getChannelId(){
        return  configData.getString(GAME_CHANNEL_ID);
    }

    /**
     * Prefers the GAME_CHANNEL_REF_ID string. Otherwise it converts the integer stored under the
     * "3KWAN_ChanleId" key to text: a stored 25 gives "25", and a missing key gives "0" because
     * Bundle.getInt defaults to 0.
     */
    public String getChannelRefId() {
        if(configData.containsKey(GAME_CHANNEL_REF_ID)){
            return  configData.getString(GAME_CHANNEL_REF_ID);
        }
        else{
            return String.valueOf(configData.getInt("3KWAN_ChanleId"));
        }
    }

    /**
     * A missing key, or a value stored as a non-string type, yields the empty default, so this
     * never returns null; surrounding spaces are trimmed, so "  abc " becomes "abc".
     */
    public String getData(String key){
        return configData.getString(key,"").trim();
    }

    /**
     * Returns 0 when the key is missing or not an integer.
     */
    public int getDataInt(String key){
        return configData.getInt(key,0);
    }

    /**
     * The network queries delegate to NetUtil with the application context.
     */
    public int getNetworkState(){
        return NetUtil.getNetworkState(context);
    }

    public String getOperatorName(){
        return NetUtil.getOperatorName(context);
    }

    public String getMacAddress(){
        return NetUtil.getMacAddress(context);

    }

    /**
     * Push tags are set and removed through XGPushManager using the application context.
     */
    public void setNotificationTag(String tag){
        XGPushManager.setTag(context, tag);
    }

    public void deleteNotificationTag(String tag){
        XGPushManager.deleteTag(context, tag);
    }

    /**
     * Builds JSON such as
     * {"width":1080,"height":2340,"notchs":[{"left":400,"top":0,"right":680,"bottom":80}]}, taking
     * the sizes from the default display metrics. The notchs key appears only when NotchScreenUtil
     * returns at least one rectangle. On a JSONException, whatever was already added is returned.
     */
    public String getScreenData(){
        DisplayMetrics dm = new DisplayMetrics();
        UnityPlayer.currentActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        List<Rect> rects = NotchScreenUtil.getNotchs(UnityPlayer.currentActivity, dm);

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("width", dm.widthPixels);
            jsonObject.put("height", dm.heightPixels);

            JSONArray jsonArray = new JSONArray();
            if (rects != null && !rects.isEmpty()) {
                for (Rect rect : rects) {
                    JSONObject jsonRect = new JSONObject();
                    jsonRect.put("left", rect.left);
                    jsonRect.put("top", rect.top);
                    jsonRect.put("right", rect.right);
                    jsonRect.put("bottom", rect.bottom);
                    jsonArray.put(jsonRect);
                }
                jsonObject.put("notchs", jsonArray);
            }
        }catch (JSONException e) {
            Log.e("UnityBridge", "", e);
        }
        Log.e("UnityBridge", "getScreenData:"+jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Opens a path relative to the APK assets and reads all the bytes that available() counts,
     * then returns them as Base64. Base64.DEFAULT inserts line breaks into long output.
     * Returns null if opening or reading throws IOException.
     */
    public String readAllBytes(String filePath){

        InputStream input = null;
        try {
            input = UnityPlayer.currentActivity.getResources().getAssets().open(filePath);
            byte[] data = new byte[input.available()];
            new DataInputStream(input).readFully(data);

            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (IOException e) {
            Log.e("UnityBridge", "", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("UnityBridge", "", e);
                }
            }
        }

        return null;
    }

    /**
     * Same read as readAllBytes, but the bytes are decoded as UTF-8 text; returns null on
     * IOException.
     */
    public String readAllLine(String filePath){

        InputStream input = null;
        try {
            input = UnityPlayer.currentActivity.getResources().getAssets().open(filePath);
            byte[] data = new byte[input.available()];
            new DataInputStream(input).readFully(data);

            return new String(data,"UTF-8");
        } catch (IOException e) {
            Log.e("UnityBridge", "", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e("UnityBridge", "", e);
                }
            }
        }

        return null;
    }

    /**
     * Registering a null receiver for the sticky ACTION_BATTERY_CHANGED broadcast returns the last
     * battery intent without keeping a registration. The result is a 0 to 1 ratio, so level 45 at
     * scale 100 gives 0.45; with no intent, 0 is returned.
     */
    public float getBatteryLvl(){
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, ifilter);

        if(batteryStatus != null){
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            return (float)level / scale;
        }

        return 0;
    }

    public String getManufacture(){
        return DeviceUtil.getManufacturer();
    }

    public String getModel(){
        return DeviceUtil.getSystemModel();
    }

    /**
     * Prefixes the version from DeviceUtil with "Android-".
     */
    public String getSystemVersion(){
        return "Android-"+ DeviceUtil.getSystemVersion();
    }

    /**
     * A full battery also counts as charging, and the default of -1 matches neither status, so it
     * yields false.
     */
    public boolean isCharging(){
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = UnityPlayer.currentActivity.registerReceiver(null, ifilter);

        if(batteryStatus != null){
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL;
        }
        else{
            return false;
        }
    }

    /**
     * loadLabel returns a CharSequence, which is cast to String.
     */
    public String getGameName() {
        return (String) UnityPlayer.currentActivity.getApplication().getApplicationInfo().loadLabel(UnityPlayer.currentActivity.getPackageManager());
    }

    /**
     * Lifecycle hooks the game can call; they currently do nothing.
     */
    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    /**
     * Appends key to a fixed deep-link URI and starts whatever activity handles it. Returns true
     * when startActivity succeeds and false when it throws, for example when no installed app
     * handles the link.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            UnityPlayer.currentActivity.startActivity(intent);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * Compares, ignoring case, the string AppSignature.getSingInfo returns for "MD5" on this
     * package with a fixed hex string.
     */
    public boolean isSignBySelf(){

        String md5 =  AppSignature.getSingInfo(UnityPlayer.currentActivity, UnityPlayer.currentActivity.getPackageName(),"MD5");

        Log.e("UnityBridge", "md5:"+md5);
        return md5.equalsIgnoreCase("07846846f76359e1a4d71b00bd1979c4");
    }

    /**
     * True only when the GAME_LOGIN_ANI metadata integer is exactly 1; a missing key reads as 0
     * and gives false.
     */
    public boolean isLoginAni(){
        return 1==getDataInt(GAME_LOGIN_ANI);
    }
}
