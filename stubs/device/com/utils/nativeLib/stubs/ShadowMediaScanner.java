// Stand-in for the device's media scanner, for the tests and the example (set in
// robolectric.properties). Robolectric's own shadow records each path and type and never calls
// back; this one then completes each path, handing the listener the path and the file's Uri.
package com.utils.nativeLib.stubs;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner extends ShadowMediaScannerConnection {

	@Implementation
	protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
		ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
		if (callback != null) {
			for (String path : paths) {
				// This stub completes the scan at once with a file: Uri; Android calls back later
				// with the media store's Uri, or with null if the scan fails.
				callback.onScanCompleted(path, Uri.fromFile(new File(path)));
			}
		}
	}
}
