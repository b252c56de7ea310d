/*
 * Pairs each request code the plug-in uses with the name of the Unity listener method that gets
 * its answer. Tests compare request codes through Value(); for example, LOAD_IMAGE is 2 and
 * GRANT_PERMISSION is 4.
 */
package com.utils.nativeLib;

public class Defines {

	/**
	 * Request codes of the plug-in's activity requests, each with the name of the Unity listener's
	 * method that gets its answer.
	 */
	public enum RequestCode {
		MAIL_SEND(1, "OnMailSend"),
		LOAD_IMAGE(2, "OnLoadImage"),
		SAVE_IMAGE(3, "OnSaveImage"),
		GRANT_PERMISSION(4, "OnGrantPermission");

		private final int _value;
		private final String _callback;

		RequestCode(int value, String callback) {
			_value = value;
			_callback = callback;
		}

		public int Value() {
			return _value;
		}

		public Boolean Equal(int requestCode) {
			return _value == requestCode;
		}

		public String Callback() {
			return _callback;
		}
	}
}
