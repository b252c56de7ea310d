/*
 * Checks how PermissionHandler.GrantPermission reports to OnGrantPermission. A permission that is
 * already granted is reported at once, with no fragment added. Otherwise a request with code
 * GRANT_PERMISSION is started from the game activity, and the user's answer comes back as GRANTED
 * or DENIED in a JSON message, after which no fragment remains.
 */
package com.utils.nativeLib.features.permission;

import static com.utils.nativeLib.UnityPlayerHelperTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.utils.nativeLib.Defines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

	static final String CAMERA = Manifest.permission.CAMERA;

	Activity game;

	@Before
	public void startGame() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
	}

	@Test
	public void grantedPermissionIsReportedWithoutAsking() {
		// Granting in the shadow application makes the permission check pass, so no request should
		// be started.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		PermissionHandler.getInstance().GrantPermission(CAMERA);
		// The report may be posted to the main thread, so the queue is run before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Utils.UtilsListener.OnGrantPermission({\"permission\":\"" + CAMERA + "\",\"result\":\"GRANTED\"})\n", sent());
		assertTrue(game.getFragmentManager().getFragments().isEmpty());
	}

	/** Asks for CAMERA and hands back the user's answer as the device would. */
	void ask(int answer) {
		PermissionHandler.getInstance().GrantPermission(CAMERA);
		// Runs the posted main-thread work; the request is read only after this.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult request = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(Defines.RequestCode.GRANT_PERMISSION.Value(), request.requestCode);
		assertArrayEquals(new String[] {CAMERA}, request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
		// The reply carries the names and results arrays under the extras Android uses for
		// permission-request results, with the answer in results[0].
		shadowOf(game).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {CAMERA})
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {answer}));
		// Idling lets the report and the fragment's removal run before the checks below.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.getFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void theUsersAnswerIsReportedAndTheFragmentRemoved() {
		ask(PackageManager.PERMISSION_GRANTED);
		// A second request in the same test shows that asking works again once the first fragment
		// is gone; sent() holds both lines in order.
		ask(PackageManager.PERMISSION_DENIED);
		assertEquals("Utils.UtilsListener.OnGrantPermission({\"permission\":\"" + CAMERA + "\",\"result\":\"GRANTED\"})\n"
			+ "Utils.UtilsListener.OnGrantPermission({\"permission\":\"" + CAMERA + "\",\"result\":\"DENIED\"})\n", sent());
	}
}
