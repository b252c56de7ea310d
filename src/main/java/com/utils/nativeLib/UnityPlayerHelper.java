package com.utils.nativeLib;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerHelper {
	
	/**
	 * Name of the Unity game object that receives every message; UnitySendMessage finds it by this
	 * name.
	 */
	private static String _kListener = "Utils.UtilsListener";

	/**
	 * Send message to Unity. 
	 * The message is sent to the method methodName
	 * of the listener game object. 
	 * @param methodName
	 */
	public static void sendMessage(String methodName){
		// Sends an empty string as the message so this form passes through the same checks.
		sendMessage(methodName, "");
	}
	
	/**
	 * Send message to Unity. 
	 * The message is sent to the method methodName
	 * of the listener game object. 
	 * @param methodName
	 * @param message
	 */
	public static void sendMessage(String methodName, String message) {
		// A null or empty method name is logged and dropped; nothing reaches Unity.
		if (methodName == null || methodName.isEmpty()) {
			Print("sendMessage methodName does not exist");
			return;
		} 
		
		// Sends only while Unity has a current activity; otherwise the message is logged and lost.
		if (UnityPlayerHelper.getCurrentContext() != null) {
			UnityPlayer.UnitySendMessage(_kListener, methodName, message);
		} else {
			Print("ERROR: getCurrentContext()  FAILED");
		}
	}
	
	/**
	 * Unity outputs this as Logcat
	 * @param inf
	 */
	public static void Print(String inf) {
		// Tagged "Unity" so these lines appear with Unity's own Logcat output, prefixed "NativeLib
		// ".
		Log.i("Unity", "NativeLib " + inf);
	}
	
	/**
	 * Returns current activity context.
	 * @return the current context 
	 */
	public static ContextWrapper getCurrentContext(){
		return UnityPlayer.currentActivity;
	}
	
	/**
	 * Returns current activity.
	 * @return the current Activity
	 */
	public static Activity getCurrentActivity() {
		// Cast of the current context; null when Unity has no current activity.
		return (Activity)getCurrentContext();
	}
	
	/** 
	 *Executes a Runnable on current UI Thread
	 * @param runnableThread
	 */
	public static void executeOnUIThread(Runnable runnableThread){
		Activity activity = UnityPlayer.currentActivity;
		// With no current activity the runnable is dropped without running.
		if(activity != null) {
			activity.runOnUiThread(runnableThread);
		}
	}

	/**
	 * Executes a Runnable on current UI thread,
	 * context.startActivity(intent) is executed on the UI thread.
	 * @param intent
	 */
	public static void startActivityOnUiThread(final Intent intent){
		Runnable runnableThread = new Runnable() {
			@Override
			public void run() {
				// Runs later on the UI thread, so the context is read when the runnable runs, not
				// when it is posted.
				getCurrentContext().startActivity(intent);
			}
		};
		executeOnUIThread(runnableThread);	
	}

	/**
	 * Lancia una activity e attende il suo risultato
	 * @param intent
	 * @param requestCode
	 */
	public static void startActivityForResultOnUiThread(final Intent intent, final int requestCode){
		Runnable runnableThread = new Runnable() {
			@Override
			public void run() {
				getCurrentActivity().startActivityForResult(intent, requestCode);
			}
		};
		executeOnUIThread(runnableThread);	
	}
	
	/**
	 * Maps a Uri to a file path through the media DATA column and returns null for a null uri.
	 * When the query gives no cursor, the Uri's own path is returned; with no DATA column or no row,
	 * null.
	 */
	public static String getPath(Uri uri) {
		String resultPath = null;
		if (uri != null) {
			String [] projection = {MediaStore.Images.Media.DATA};
			Cursor cursor = getCurrentContext().getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (columnIndex >= 0 && cursor.moveToFirst()) {
						resultPath = cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
			else {
				resultPath = uri.getPath();
			}
		}
		return resultPath;
	}
	
    public static void StartActivityBundle(Bundle info, Class<?> activity) {
    	try {
	    	// Any failure while building or posting the intent is only logged.
	    	Intent _intent = new Intent(getCurrentContext(), activity);
	    	_intent.putExtras(info);
	       	startActivityOnUiThread(_intent);
    	}
    	catch (Exception e) {
			Print("StartActivityBundle() Error: " + e.getMessage());
    	}
    }
}
