/*
 * Checks SendMail end to end. The handler starts SocialActivity from the game activity, and a
 * second call made before the first is answered starts nothing. SocialActivity opens a chooser for
 * a multi-recipient mail with an attachment, and the chooser's result code reaches OnMailSend as
 * its number.
 */
package com.utils.nativeLib.features.social;

import static com.utils.nativeLib.UnityPlayerHelperTest.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;
import com.utils.nativeLib.Defines;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SocialHandlerTest {

	@Test
	public void sendMailOpensTheChooserOnceAndReportsItsResult() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		String[] to = {"ann@example.org", "bob@example.org"};
		SocialHandler.getInstance().SendMail("Score", "I scored 42", to, null, null, new String[] {"file:///sdcard/shot.png"});
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(SocialActivity.class.getName(), started.getComponent().getClassName());

		SocialHandler.getInstance().SendMail("Again", null, to, null, null, null);
		// The first intent was already taken above, so null here means the second call started
		// nothing new.
		assertNull(shadowOf(game).getNextStartedActivity());

		// Built from the first recorded intent, so the mail below carries "Score" and not "Again".
		SocialActivity social = Robolectric.buildActivity(SocialActivity.class, started).setup().get();
		ShadowActivity.IntentForResult chooser = shadowOf(social).getNextStartedActivityForResult();
		assertEquals(Defines.RequestCode.MAIL_SEND.Value(), chooser.requestCode);
		assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
		assertEquals("Mail", chooser.intent.getCharSequenceExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
		// Sent as ACTION_SEND_MULTIPLE; the attachment strings arrive in EXTRA_STREAM as a list of
		// parsed Uris.
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Score", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("I scored 42", mail.getStringExtra(Intent.EXTRA_TEXT));
		assertArrayEquals(to, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(Arrays.asList(Uri.parse("file:///sdcard/shot.png")), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class));

		shadowOf(social).receiveResult(chooser.intent, Activity.RESULT_OK, null);
		// RESULT_OK is -1, so the listener receives "-1".
		assertEquals("Utils.UtilsListener.OnMailSend(-1)\n", sent());
		assertTrue(social.isFinishing());
	}
}
