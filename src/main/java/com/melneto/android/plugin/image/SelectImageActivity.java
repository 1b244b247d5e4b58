/*
 * Opens the system gallery picker as soon as it is created and turns the chosen content URI into a
 * file path through the MediaStore DATA column. It passes that path to the Unity object and method
 * named by the gameObject and finishMethod extras.
 */
package com.melneto.android.plugin.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

public class SelectImageActivity extends Activity{
	
	public static final String IMAGE_UNSPECIFIED = "image/*";
	public static final int PHOTO_RESULT=1;
	public static final int NONE = 0;
	
	private String gameObject=null;
	private String finishMethod=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		gameObject=getIntent().getStringExtra("gameObject");
		finishMethod=getIntent().getStringExtra("finishMethod");
		
		// A recreated activity still waits for the picker it started before.
		if(savedInstanceState == null){
			Intent pickIntent=new Intent(Intent.ACTION_PICK,null);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,IMAGE_UNSPECIFIED);
			startActivityForResult(pickIntent, PHOTO_RESULT);
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick brings null data, so nothing is sent. Either way the activity finishes
		// and returns to the caller.
		if(requestCode == PHOTO_RESULT && data != null){
			Uri imageUri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(imageUri,
			filePathColumn, null, null, null);
			// No cursor or no row for the URI sends nothing, as a cancelled pick does.
			if(cursor != null){
				if(cursor.moveToFirst()){
					String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
					UnityPlayer.UnitySendMessage(gameObject, finishMethod, imagePath);
				}
				cursor.close();
			}
		}

			finish();
	}
}
