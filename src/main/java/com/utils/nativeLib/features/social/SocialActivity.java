/*
 * Shows a mail chooser for Unity from values carried in the launching intent's extras, then
 * reports the chooser's result code back and closes. SocialHandler builds those extras with
 * "method" 0, which onCreate maps to SendMail. MailIntent turns the optional subject, body,
 * recipient lists and attachment paths into a send intent. onActivityResult clears SocialHandler's
 * busy flag so another mail can be started, sends the code to Unity and finishes.
 */
package com.utils.nativeLib.features.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.utils.nativeLib.Defines;
import com.utils.nativeLib.UnityPlayerHelper;

import java.util.ArrayList;

public class SocialActivity extends Activity {
	Bundle _info;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			if (_info == null) {
				UnityPlayerHelper.Print("SocialActivity, getting intent bundle");
				Intent _intent = getIntent();
				_info = _intent.getExtras();
			}
			
			int _method = _info.getInt("method"); 
		
			switch (_method) {
				case 0:
					SendMail(_info);
				break;
			}
		}
    	catch (Exception e) {
    		UnityPlayerHelper.Print("SocialActivity Error: " + e.getMessage());
    	}
	}
	
	Intent MailIntent(String subject, String body, String[] toRecipients, String[] ccRecipients, String[] bccRecipients, String[] attachmentPaths) {
		Intent i = new Intent();
		
		i.setAction(Intent.ACTION_SEND);
		// The message/rfc822 type steers the chooser toward mail apps.
		i.setType("message/rfc822");
		if (subject != null) {
		  i.putExtra(Intent.EXTRA_SUBJECT, subject);
		}
		
		if (body != null) {
		  i.putExtra(Intent.EXTRA_TEXT, body);
		}
		
		if (toRecipients != null) {
			i.putExtra(Intent.EXTRA_EMAIL, toRecipients);
		}
		
		if (ccRecipients != null) {
			i.putExtra(Intent.EXTRA_CC, ccRecipients);
		}
		
		if (bccRecipients != null) {
			i.putExtra(Intent.EXTRA_BCC, bccRecipients);
		}
			
		if (attachmentPaths != null) {
			
		  // With attachments, the action switches to ACTION_SEND_MULTIPLE, which takes its files
		  // as a list of Uris under EXTRA_STREAM; each path string is parsed as it is.
		  i.setAction(Intent.ACTION_SEND_MULTIPLE);
		  
		  
		  ArrayList<Uri> uris = new ArrayList<Uri>();
		  for (String attachmentPath : attachmentPaths) {
			  uris.add(Uri.parse(attachmentPath));
		  }
		    
		  i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		}

		return i;
	}
	
	public void SendMail(String subject, String body, String[] toRecipients, String[] ccRecipients, String[] bccRecipients, String[] attachmentPaths) {
		try {
			UnityPlayerHelper.Print("SocialActivity: SendMAil - Creating MailIntent");
			
			startActivityForResult(Intent.createChooser(MailIntent(subject, body, toRecipients, ccRecipients, bccRecipients, attachmentPaths), "Mail"), Defines.RequestCode.MAIL_SEND.Value());		
		}
		catch (Exception e) {
			UnityPlayerHelper.Print("SocialActivity: SendMail Error: " + e.getMessage());
		}
	}
	
	public void SendMail(Bundle _info) {		
		SendMail(_info.getString("subject"), _info.getString("body"), _info.getStringArray("toRecipients"),
					_info.getStringArray("ccRecipients"), _info.getStringArray("bccRecipients"), _info.getStringArray("attachments"));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		SocialHandler.getInstance().SetBusy(false);
		if (Defines.RequestCode.MAIL_SEND.Equal(requestCode)) {
			// The code is sent as text: RESULT_OK (-1) becomes "-1" and RESULT_CANCELED (0)
			// becomes "0".
			UnityPlayerHelper.sendMessage(Defines.RequestCode.MAIL_SEND.Callback(), Integer.toString(resultCode));
		}
		
		finish();
	}
}
