/*
 * Drives MediaActivity as the game would. start builds it from the intent that StartActivityBundle
 * recorded on the game activity; pick answers the picker request it opens and returns everything
 * sent to Unity so far. A fake media-store provider backs the content Uris, so the tests cover a
 * path found in the store, items without a path, a file Uri, a cancelled pick, and a save through
 * the scanner stub.
 */
package com.utils.nativeLib.features.media;

import static com.utils.nativeLib.UnityPlayerHelperTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.unity3d.player.UnityPlayer;
import com.utils.nativeLib.Defines;
import com.utils.nativeLib.UnityPlayerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

	/**
	 * The device's media store: each image's DATA is its file under /sdcard/DCIM, but deleted.jpg is
	 * gone; other items have only a display name.
	 */
	public static class MediaStoreProvider extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only /images/ Uris expose a DATA column. A documents/report.pdf Uri gets a cursor
			// with DISPLAY_NAME alone, and the test expects null for it.
			MatrixCursor cursor = new MatrixCursor(new String[] {uri.getPath().startsWith("/images/") ? MediaStore.Images.Media.DATA : OpenableColumns.DISPLAY_NAME});
			// For deleted.jpg the cursor keeps its column but has no rows.
			if (!uri.getLastPathSegment().equals("deleted.jpg")) {
				cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment()});
			}
			return cursor;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	Activity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
	}

	MediaActivity start(Bundle info) {
		UnityPlayerHelper.StartActivityBundle(info, MediaActivity.class);
		// setup() runs onCreate through onResume, during which the activity acts on the bundle: it
		// opens the picker or saves the file.
		return Robolectric.buildActivity(MediaActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
	}

	String pick(int resultCode, Intent data) {
		Bundle info = new Bundle();
		info.putInt("method", 1);
		info.putString("mimeType", "image/*");
		MediaActivity media = start(info);
		ShadowActivity.IntentForResult picker = shadowOf(media).getNextStartedActivityForResult();
		assertEquals(Defines.RequestCode.LOAD_IMAGE.Value(), picker.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		// Whatever the result code, the activity is expected to finish after reporting.
		shadowOf(media).receiveResult(picker.intent, resultCode, data);
		assertTrue(media.isFinishing());
		// sent() holds every message of the test so far, so a second pick in one test returns the
		// first pick's line too; this is why some expectations have two lines.
		return sent();
	}

	@Test
	public void pickSendsTheItemsPathFromTheMediaStore() {
		// Registers the fake under the authority "test.media", which is the host of the Uris
		// below.
		Robolectric.setupContentProvider(MediaStoreProvider.class, "test.media");
		assertEquals("Utils.UtilsListener.OnLoadImage(/sdcard/DCIM/photo.jpg)\n",
			pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/images/photo.jpg"))));
	}

	@Test
	public void pickOfAnItemWithoutFileSendsNull() {
		Robolectric.setupContentProvider(MediaStoreProvider.class, "test.media");
		pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/documents/report.pdf")));
		// The first pick finds no DATA column; the second finds the column with no row. Both are
		// expected to report null.
		assertEquals("Utils.UtilsListener.OnLoadImage(null)\n"
			+ "Utils.UtilsListener.OnLoadImage(null)\n", pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.media/images/deleted.jpg"))));
	}

	@Test
	public void pickWithoutCursorSendsTheUrisPathAndCancelledSendsNull() {
		// No provider is registered here, and the file: Uri is expected to be reported by its
		// path.
		pick(Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/Download/cat.png")));
		assertEquals("Utils.UtilsListener.OnLoadImage(/sdcard/Download/cat.png)\n"
			+ "Utils.UtilsListener.OnLoadImage(null)\n", pick(Activity.RESULT_CANCELED, null));
	}

	@Test
	public void saveScansTheFileAndSendsItsPath() {
		Bundle info = new Bundle();
		info.putInt("method", 2);
		info.putString("filename", "/sdcard/Pictures/shot.png");
		info.putString("mimeType", "image/png");
		MediaActivity media = start(info);
		// The scanner stub still records through Robolectric's shadow, so the saved MIME types can
		// be read back. OnSaveImage was already sent during start, because the stub calls back at
		// once.
		assertEquals(Collections.singleton("image/png"), ShadowMediaScannerConnection.getSavedMimeTypes());
		assertEquals("Utils.UtilsListener.OnSaveImage(/sdcard/Pictures/shot.png)\n", sent());
		assertTrue(media.isFinishing());
	}
}
