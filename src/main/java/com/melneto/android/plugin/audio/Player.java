/*
 * Plays one local voice file through MediaPlayer and moves it between loudspeaker and earpiece as
 * the proximity sensor reports far or near. onStart checks the file, turns the speakerphone on
 * only for the music stream, starts playback and registers this object as the sensor listener.
 * onSensorChanged switches route by tearing the player down with onStop and calling onStart again
 * on the other stream. The isSwitch flag, shared between that switch and the completion callback,
 * keeps the caller's listener from firing mid-switch. release drops the context, managers and
 * listener, so onPause and onResume only work between onStart and the end of playback.
 */
package com.melneto.android.plugin.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Player implements SensorEventListener {
	private MediaPlayer mediaPlayer;
	private AudioManager audioManager = null;
	private Context context = null;
	private Sensor mProximiny = null;        //距离传感器
	private SensorManager sensorManager = null;
	private int audioStreamType = AudioManager.STREAM_MUSIC;
	private OnCompletionListener listener = null;
	private String localVoicePath;
	private boolean isSwitch = false; //是否正在切换播放通道
	
	public Player(String localVoicePath,Context context)
	{

		this.localVoicePath=localVoicePath;
		this.context = context;
	}

	public void onStart(final OnCompletionListener listener) throws IOException
	{
		onStart(listener, AudioManager.STREAM_MUSIC);
	}

	/**
	 * Each call builds a new MediaPlayer from the start of the file. The completion callback hands
	 * the finished player to the caller and then releases everything, unless a route switch is in
	 * progress.
	 */
	public void onStart(final OnCompletionListener listener,final int audioStreamType) throws IOException
	{
		check();

		//是否外放
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
   		//距离传感器
		sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// Speakerphone is on only for STREAM_MUSIC; STREAM_VOICE_CALL, which the proximity switch
		// uses, plays through the earpiece.
		audioManager.setSpeakerphoneOn(audioStreamType == AudioManager.STREAM_MUSIC);

		mediaPlayer = new MediaPlayer();
		try
		{
			mediaPlayer.setDataSource(localVoicePath);
			mediaPlayer.setAudioStreamType(audioStreamType);
			mediaPlayer.prepare();
		}
		catch(IOException e)
		{
			mediaPlayer.release();
			throw e;
		}

		mediaPlayer.start();

		sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);

       	this.listener = listener;
		this.audioStreamType = audioStreamType;

		mediaPlayer.setOnCompletionListener(new OnCompletionListener(){
			@Override
			public void onCompletion(MediaPlayer mp) {
				if(!isSwitch)
				{
					listener.onCompletion(mp);
					release();
				}
			}
		});
	}

	private void check() throws IOException
	{
		File file = new File(localVoicePath);
		if(!file.exists())
		{
			throw new IOException("file is not exists,path:" + localVoicePath);
		}
	}

	private void release()
	{
		try
		{
			if(sensorManager != null)
			{
				sensorManager.unregisterListener(this);
			}

			if(mediaPlayer.isPlaying())
			{
				mediaPlayer.stop();
			}
			mediaPlayer.reset();
			mediaPlayer.release();
			// A route switch keeps the mode that onSensorChanged has just set; otherwise the
			// normal mode and speakerphone are given back to the device.
			if(!isSwitch)
			{
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(false);
			}
			context = null;
			audioManager = null;
			mProximiny = null;
			listener = null;
			sensorManager = null;
		}
		catch(Exception e)
		{
			Log.e("UnityBridge", "", e);
		}
	}

	public void onStop()
	{
		release();
	}

	public void onPause()
	{
		if(mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
		}
		sensorManager.unregisterListener(this);
	}

	public void onResume()
	{
		sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
		mediaPlayer.start();
	}

	public void onCancel()
	{
		release();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if(mProximiny == null){
			return;
		}
		float distance = event.values[0];
        Log.v("UnityBridge", "-->  "+distance+"  |  "+ mProximiny.getMaximumRange());
        // A reading above zero means nothing is close, so playback on the call stream restarts on
        // the music stream with speakerphone. Because onStart makes a new player, the clip replays
        // from its start.
        if(distance > 0.0){
        	audioManager.setMode(AudioManager.MODE_NORMAL);
        	if(mediaPlayer != null && mediaPlayer.isPlaying() && audioStreamType != AudioManager.STREAM_MUSIC){
        		Log.e("UnityBridge", "打开扬声器");
        		// isSwitch stays true until onStart returns. The listener and context are saved
        		// first because release clears both fields, and onStart needs the context for its
        		// system services.
        		isSwitch = true;
        		OnCompletionListener l = listener;
        		Context c = context;
        		onStop();
        		context = c;
        		try {
					onStart(l);
				} catch (Exception e) {
					Log.e("UnityBridge", "",e);

				}
        		isSwitch = false;
        	}
			
		}else{
			// A zero reading means the ear is close, so the mode becomes in-call and playback
			// restarts on STREAM_VOICE_CALL through the earpiece.
			audioManager.setMode(AudioManager.MODE_IN_CALL);
			if(mediaPlayer != null && mediaPlayer.isPlaying() && audioStreamType != AudioManager.STREAM_VOICE_CALL){
        		Log.e("UnityBridge", "关闭扬声器");
        		isSwitch = true;
        		OnCompletionListener l = listener;
        		Context c = context;
        		onStop();
        		context = c;
        		try {
					onStart(l,AudioManager.STREAM_VOICE_CALL);
				} catch (Exception e) {
					Log.e("UnityBridge", "",e);

				}
        		isSwitch = false;
        	}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
