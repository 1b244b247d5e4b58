/*
 * Records microphone audio into a fixed file as AMR narrowband. The end of a take is reported
 * through the caller's OnInfoListener with the class's own STOP or CANCEL codes in place of a
 * MediaRecorder info code. onStart must come first. onStop and onCancel do nothing unless a
 * recording is running, and getVoiceLvl samples loudness while it runs.
 */
package com.melneto.android.plugin.audio;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class Recorder {
	public final static int STOP = 6001;
	public final static int CANCEL = 6002;
	
	private boolean isRecordering = false;
	private MediaRecorder recorder;
	private String localVoicePath; //文件路径
	private OnInfoListener listener;
	
	public Recorder(String localVoicePath)
	{
		this.localVoicePath=localVoicePath;
	}
 
	public void onStart(final OnInfoListener listener) throws IOException
	{
		check();
 		
 		this.listener = listener;
 		
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setOutputFile(localVoicePath);  //保存路径
		
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		// Recording stops after 30000 ms, sampled at 8000 Hz with a 4000 bps encoding rate.
		recorder.setMaxDuration(30000);
		recorder.setAudioEncodingBitRate(4000);
		recorder.setAudioSamplingRate(8000);
		recorder.prepare();
 		recorder.start();
 		
 		isRecordering = true;
 		recorder.setOnInfoListener(listener);
 		
	}
	
	private void check() throws IOException
	{
		File file = new File(localVoicePath);
		if(!file.exists())
		{
			if(!file.getParentFile().exists())
			{
				file.getParentFile().mkdirs();
			}
			file.createNewFile();
		}
	}
	
	public void onStop()
	{
		if(recorder != null && isRecordering)
		{
			try
			{
				recorder.stop();
			}
			catch(Exception e)
			{
				Log.e("UnityBridge","",e);
			}
			listener.onInfo(recorder, STOP, 0);
			isRecordering = false;
			recorder.reset();
			recorder.release();
			
			listener = null;
		}
	}
	
	public void onCancel()
	{
		if(recorder != null && isRecordering)
		{
			try
			{
				recorder.stop();
			}
			catch(Exception e)
			{
				Log.e("UnityBridge","",e);
			}
			listener.onInfo(recorder, CANCEL, 0);
			isRecordering = false;
			recorder.reset();
			recorder.release();
			
			listener = null;
		}
	}
	
	public int getVoiceLvl(final int max)
	{
		if(recorder != null && isRecordering)
		{
			try
			{
				// getMaxAmplitude gives the peak since the last call, 0 to 32767, and this scales
				// it into 1..max. With max 10 and a peak of 16384, 10*16384/32768+1 = 6. Silence
				// gives 1, and 0 is returned only when not recording.
				return (max * recorder.getMaxAmplitude()) / 32768 + 1;
			}
			catch(Exception e)
			{
				Log.e("UnityBridge","",e);
			}
		}
		
		return 0;
	}
}
