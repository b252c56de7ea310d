/*
 * Checks that UnityPlayerHelper.sendMessage reaches Unity only when given both a method name and a
 * current activity. It also supplies sent(), which the other tests use to read what reached Unity.
 */
package com.utils.nativeLib;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerHelperTest {

	/** What reached Unity through the stand-in, one "object.method(message)" line each. */
	public static String sent() {
		StringBuilder all = new StringBuilder();
		// Robolectric resets ShadowLog between tests, so sent() holds every message of the current
		// test so far and nothing from earlier tests.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			all.append(item.msg).append('\n');
		}
		return all.toString();
	}

	@Test
	public void sendMessageReachesTheListenerOnlyWithAMethodAndAnActivity() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayerHelper.sendMessage("OnTest", "hello");
		UnityPlayerHelper.sendMessage("", "no method");
		UnityPlayer.currentActivity = null;
		UnityPlayerHelper.sendMessage("OnTest", "no activity");
		assertEquals("Utils.UtilsListener.OnTest(hello)\n", sent());
	}
}
