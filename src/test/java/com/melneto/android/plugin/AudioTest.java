/*
 * Robolectric tests of the bridge's voice recording and playback. Recording is checked for asking
 * for RECORD_AUDIO before it is granted. Once granted, a stop must send an empty text to the
 * callback and a cancel must send nothing, even when MediaRecorder.stop throws. Playback runs
 * against ShadowMediaPlayer with a set duration, and the main looper's clock is moved by hand to
 * reach pauses and completion. A proximity sensor event is checked to switch audio between
 * earpiece and speaker.
 */
package com.melneto.android.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

public class AudioTest extends BridgeTest {

    @Test
    public void recordingAsksForThePermissionThenRecordsIntoItsFile() {
        String voice = new File(activity.getFilesDir(), "voice/take.amr").getPath();
        assertFalse(bridge.hasRecorderPermission());
        // Without the permission, start returns 1 and RECORD_AUDIO is the first permission
        // requested; a start that records returns 0.
        assertEquals(1, bridge.audioRecorderOnStart(voice, "OnRecorded"));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(bridge.hasRecorderPermission());
        stopOneTakeAndCancelAnother(voice);
        // After the granted takes, a file exists at the path that was passed in.
        assertTrue(new File(voice).exists());
    }

    /** Records and stops a take, then records and cancels one; only the stop reaches the callback. */
    private void stopOneTakeAndCancelAnother(String voice) {
        // While a take records, the voice level is at least 1. Stop sends one empty text to
        // OnRecorded and drops the level to 0.
        assertEquals(0, bridge.audioRecorderOnStart(voice, "OnRecorded"));
        assertTrue(bridge.getVoiceLvl() >= 1);
        bridge.audioRecorderOnStop();
        assertEquals(Arrays.asList(""), sent("OnRecorded"));
        assertEquals(0, bridge.getVoiceLvl());

        // A cancelled take also drops the level to 0 but sends nothing, so only the stop's message
        // remains.
        assertEquals(0, bridge.audioRecorderOnStart(voice, "OnRecorded"));
        bridge.audioRecorderOnCancel();
        assertEquals(0, bridge.getVoiceLvl());
        assertEquals(1, sent("OnRecorded").size());
    }

    /** A take too short for the encoder: stop throws, as MediaRecorder does on a device. */
    @Implements(MediaRecorder.class)
    public static class ShortTakeRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            // Every stop throws here, so the bridge's stop runs into an exception on each take.
            throw new RuntimeException("stop failed");
        }
    }

    /**
     * Config installs the throwing shadow for this test only, so other tests keep the usual
     * MediaRecorder shadow.
     */
    @Test
    @Config(shadows = ShortTakeRecorder.class)
    public void aTakeThatFailsToStopStillEnds() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The same sequence must still send the empty text on stop and reset the level, even
        // though stop fails.
        stopOneTakeAndCancelAnother(new File(activity.getFilesDir(), "short.amr").getPath());
    }

    private String voiceOf(int durationMs) throws IOException {
        File voice = new File(activity.getFilesDir(), "voice.amr");
        // The file is created because a missing path makes start return 1, as the playback test
        // shows. The duration comes from the registered media info, not from the file's bytes.
        voice.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return voice.getPath();
    }

    private static void play(long ms) {
        // Advances the main looper's clock by ms and runs whatever falls due, such as the shadow
        // player's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playbackHoldsGoesOnAndEnds() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created during the test is collected so its final state can be checked at
        // the end.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // A path with no file returns 1.
        assertEquals(1, bridge.audioPlayerOnStart(new File(activity.getFilesDir(), "missing.amr").getPath(), "OnPlayed"));
        String voice = voiceOf(1000);

        // Worked timing: 400 ms of the 1000 ms voice play, then the pause holds through 2000 ms
        // with no completion. After resume 600 ms remain, so advancing 601 ms reaches the end and
        // sends one empty text.
        assertEquals(0, bridge.audioPlayerOnStart(voice, "OnPlayed"));
        play(400);
        bridge.audioPlayerOnPause();
        play(2000);
        assertEquals(Collections.emptyList(), sent("OnPlayed"));
        bridge.audioPlayerOnResume();
        play(601);
        assertEquals(Arrays.asList(""), sent("OnPlayed"));

        // A stop and a cancel each end playback early. Waiting 2000 ms afterwards brings no
        // further message, so neither of them sends to OnPlayed.
        assertEquals(0, bridge.audioPlayerOnStart(voice, "OnPlayed"));
        bridge.audioPlayerOnStop();
        assertEquals(0, bridge.audioPlayerOnStart(voice, "OnPlayed"));
        bridge.audioPlayerOnCancel();
        play(2000);
        assertEquals(1, sent("OnPlayed").size());
        // Every player made in this test ends released, in state END, including those that were
        // stopped or cancelled.
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    @Test
    public void theProximitySensorSwitchesBetweenEarpieceAndSpeaker() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // The proximity sensor is added before playback starts, so the bridge has a sensor to
        // listen to.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(0, bridge.audioPlayerOnStart(voiceOf(5000), "OnPlayed"));
        // Playback starts on the speaker.
        assertTrue(audio.isSpeakerphoneOn());

        // A reading of 0 switches to the earpiece: speakerphone off and mode IN_CALL. A reading of
        // 5 switches back to speaker and mode NORMAL. Neither reading sends to OnPlayed.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {5f}).build());
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertEquals(Collections.emptyList(), sent("OnPlayed"));

        // 5001 ms passes the 5000 ms length, so completion sends one message.
        play(5001);
        assertEquals(Arrays.asList(""), sent("OnPlayed"));

        assertEquals(0, bridge.audioPlayerOnStart(voiceOf(5000), "OnPlayed"));
        // Stopping while on the earpiece puts the mode back to NORMAL and leaves speakerphone off.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[] {0f}).build());
        bridge.audioPlayerOnStop();
        assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }
}
