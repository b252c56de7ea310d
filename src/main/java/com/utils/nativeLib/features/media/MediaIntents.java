package com.utils.nativeLib.features.media;

import android.content.Intent;

public final class MediaIntents extends Intent {
		    
	/**
	 * Builds an ACTION_GET_CONTENT picker limited to the given MIME type.
	 */
	public static Intent OpenGallery(String mimeType) {
        // Intent to pick content of the given MIME type.
        Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_GET_CONTENT);
	    
	    intent.setType(mimeType);		
	    
	    return intent;
    }
}
