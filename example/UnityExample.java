// The start: plays the Unity game's part under Robolectric. It sets the game's activity, calls each
// job as the game's scripts would, and hands back what the device or its user would answer. What
// reaches Unity prints as "I/UnityPlayer: Utils.UtilsListener.<method>(<message>)".
// Run: mvn -q test -Dtest=UnityExample

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;
import com.utils.nativeLib.UnityPlayerHelper;
import com.utils.nativeLib.features.media.MediaActivity;
import com.utils.nativeLib.features.permission.PermissionHandler;
import com.utils.nativeLib.features.social.SocialActivity;
import com.utils.nativeLib.features.social.SocialHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UnityExample {

	@Test
	public void run() {
		// Sends Log output to the console, including the "UnityPlayer" lines that the UnityPlayer
		// stub writes, so each message that would reach Unity prints as the run goes.
		ShadowLog.stream = System.out;
		// Uses the same target as PermissionHandlerTest, so step 4 runs as it does there.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = 34;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// The plug-in starts its activities from this activity. That is why launch reads the next
		// started intent from game.
		UnityPlayer.currentActivity = game;

		System.out.println("-- 1. send a mail; the user sends it");
		SocialHandler.getInstance().SendMail("My score", "I scored 42", new String[] {"ann@example.org", "bob@example.org"}, null, null, null);
		// SocialActivity opens a chooser for a result. Answering it with RESULT_OK reaches Unity
		// as OnMailSend(-1), because RESULT_OK is -1.
		answer(launch(SocialActivity.class, game), Activity.RESULT_OK, null);

		System.out.println("-- 2. pick an image; the user picks one");
		Bundle pick = new Bundle();
		// As in MediaActivityTest, method 1 means pick and method 2 means save.
		pick.putInt("method", 1);
		pick.putString("mimeType", "image/*");
		UnityPlayerHelper.StartActivityBundle(pick, MediaActivity.class);
		// No content provider serves a file: Uri, so, as MediaActivityTest expects, the reply is
		// reported by its path: OnLoadImage(/sdcard/DCIM/photo.jpg).
		answer(launch(MediaActivity.class, game), Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/DCIM/photo.jpg")));

		System.out.println("-- 3. save a file into the gallery; the scanner completes it");
		Bundle save = new Bundle();
		save.putInt("method", 2);
		save.putString("filename", "/sdcard/Pictures/screenshot.png");
		save.putString("mimeType", "image/png");
		UnityPlayerHelper.StartActivityBundle(save, MediaActivity.class);
		// No answer follows, because saving starts nothing for a result. The scanner stub calls
		// back during setup, so OnSaveImage is sent while the activity launches.
		launch(MediaActivity.class, game);

		System.out.println("-- 4. ask for the camera; the user allows it");
		PermissionHandler.getInstance().GrantPermission(Manifest.permission.CAMERA);
		// Runs the work posted to the main thread. Only after this does PermissionHandlerTest read
		// the permission request recorded on game.
		shadowOf(Looper.getMainLooper()).idle();
		answer(game, Activity.RESULT_OK, new Intent()
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.CAMERA})
			.putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
		// Idles again, so that the work the reply posts (the OnGrantPermission report) runs before
		// the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device launches the activity that the plug-in started. */
	static <T extends Activity> T launch(Class<T> type, Activity from) {
		// Takes the next intent recorded on from, so its extras reach the new activity. setup()
		// then runs onCreate through onResume, which is where the activity acts on them.
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** The device or its user answers the request that the activity started for a result. */
	static void answer(Activity activity, int resultCode, Intent data) {
		// If the activity started nothing for a result, request is null and the next line throws.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		// Delivers resultCode and data to the activity's onActivityResult, under the request code
		// of the recorded request.
		shadowOf(activity).receiveResult(request.intent, resultCode, data);
	}
}
