// Stand-in for Unity's UnityPlayer, the host's class: only the members the plug-in uses. It logs
// what would reach the game (tag "UnityPlayer"); a game brings Unity's own, so it is left out of
// the packaged jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	/**
	 * Only tests set it here; Unity's player sets it itself.
	 */
	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
	}
}
