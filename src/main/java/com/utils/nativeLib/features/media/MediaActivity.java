/*
 * Runs a short-lived gallery step for Unity, chosen by the "method" int in the launching intent's
 * extras: 1 opens a content picker for the "mimeType" extra, and 2 asks the media scanner to index
 * the "filename" extra. Each step reports back through UnityPlayerHelper.sendMessage and then
 * finishes the activity, the picker from onActivityResult and the save from the scan callback.
 */
package com.utils.nativeLib.features.media;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;

import com.utils.nativeLib.Defines;
import com.utils.nativeLib.UnityPlayerHelper;

public class MediaActivity extends Activity {

	Bundle _info;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (_info == null) {
			Intent _intent = getIntent();
			_info = _intent.getExtras();
		}
		
		// A method value other than 1 or 2 starts neither step.
		int _method = _info.getInt("method");
		switch (_method) {
			case 1:
				OpenMediaGallery(_info);
				break;
			case 2:
				SaveMediaGallery(_info);
				break;
		}
	}
	
	public void OpenMediaGallery (Bundle _info) {
		String _mimeType =  _info.getString("mimeType");
		
		OpenMediaGallery(_mimeType);
	}
	
	public void OpenMediaGallery (String mimeType) {
		Intent i = MediaIntents.OpenGallery(mimeType);
	    startActivityForResult(i, Defines.RequestCode.LOAD_IMAGE.Value());
    }
	
	public void SaveMediaGallery(String filename, String mimeType) {
		MediaScannerConnection.scanFile(UnityPlayerHelper.getCurrentContext(),
			    new String[] { filename }, new String[] { mimeType },
			    new MediaScannerConnection.OnScanCompletedListener() {
			        public void onScanCompleted(String path, Uri uri) {
			        	UnityPlayerHelper.sendMessage(Defines.RequestCode.SAVE_IMAGE.Callback(), path);
			        
			        	// Finishing here rather than in onCreate keeps the activity alive until
			        	// the asynchronous scan reports.
			        	finish();
			        }
			});
	}
	
	
	public void SaveMediaGallery(Bundle _info) {
		String _filename = _info.getString("filename");
		String _mimeType = _info.getString("mimeType");
		
		SaveMediaGallery(_filename, _mimeType);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Defines.RequestCode.LOAD_IMAGE.Equal(requestCode)) {
            // data is null when the picker is cancelled
            String path = UnityPlayerHelper.getPath(data != null ? data.getData() : null);
            
            UnityPlayerHelper.sendMessage(Defines.RequestCode.LOAD_IMAGE.Callback(), path); 
		}
		
		// This runs for every result, so any request code closes the activity.
		finish();
	}
}
