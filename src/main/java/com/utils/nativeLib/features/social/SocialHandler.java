/*
 * Keeps one shared busy flag so that only one mail request to SocialActivity is in flight at a
 * time. SendMail packs its non-null arguments into a Bundle under the keys SocialActivity reads
 * and starts that activity. SocialActivity.onActivityResult clears the flag.
 */
package com.utils.nativeLib.features.social;

import android.os.Bundle;

import com.utils.nativeLib.UnityPlayerHelper;

public class SocialHandler {
	
	private static SocialHandler _instance;
	private Boolean _busy = false;
	
	private SocialHandler() {
		
	}
	
	public Boolean GetBusy() {
		return _busy;
	}
	
	public void SetBusy(Boolean busy) {
		_busy = busy;
	}
	
	public static SocialHandler getInstance() {
		if (_instance == null) {
			_instance = new SocialHandler();
		}
		return _instance;
	}
	
	public void SendMail(String subject, String body, String[] toRecipents, String[] ccRecipents, String[] bccRecipents, String[] attachments) {
		// Calls made while busy are dropped, and no message is sent to Unity.
		if (GetBusy() == false) {
			SetBusy(true);

			UnityPlayerHelper.Print("SendMail, creating bundle");
			Bundle _bundle = new Bundle();
			// Method 0 selects SendMail in SocialActivity.onCreate; omitted keys read back there
			// as null.
			_bundle.putInt("method", 0);
			
			if (subject!= null) {
				_bundle.putString("subject", subject);
			}
			if (body != null) {
				_bundle.putString("body", body);
			}
			
			if (toRecipents != null) {
				_bundle.putStringArray("toRecipients", toRecipents);
			}
			
			if (ccRecipents != null) {
				_bundle.putStringArray("ccRecipients", ccRecipents);
			}
			
			if (bccRecipents != null) {
				_bundle.putStringArray("bccRecipients", bccRecipents);
			}			
			
			if (attachments != null) {
				_bundle.putStringArray("attachments", attachments);
			}
			
			UnityPlayerHelper.Print("SendMail, starting social activity");
			UnityPlayerHelper.StartActivityBundle(_bundle, SocialActivity.class);
		}
	}
}
