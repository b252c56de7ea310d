/*
 * Asks for a single Android runtime permission on Unity's behalf and reports the outcome as a
 * small JSON string through the GRANT_PERMISSION callback. A lazily created singleton runs
 * GrantPermission. It answers at once when the SDK is below 23 or the permission is already held,
 * and otherwise attaches a headless PermissionFragment to the current activity. The fragment
 * issues the request when it starts, sends GRANTED or DENIED from the result callback and then
 * removes itself.
 */
package com.utils.nativeLib.features.permission;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.utils.nativeLib.Defines;
import com.utils.nativeLib.UnityPlayerHelper;

public class PermissionHandler {

	private static PermissionHandler _instance;

    /**
     * Shared with PermissionFragment so that its result callback can tell its own request apart
     * from others.
     */
    static final Integer PERMISSIONS_REQUEST_CODE = Defines.RequestCode.GRANT_PERMISSION.Value();
	
	private PermissionHandler() {
		
	}
	
	public static PermissionHandler getInstance() {
		if (_instance == null) {
			_instance = new PermissionHandler();
		}
		return _instance;
	}
	
	/**
	 * Example: ("android.permission.CAMERA", "GRANTED") gives
	 * {"permission":"android.permission.CAMERA","result":"GRANTED"}.
	 */
	private String EncodeResult(String permission, String result) {
		return String.format("{\"permission\":\"%s\",\"result\":\"%s\"}", permission, result);
	}
	
	public int GetSDK() {
		return Build.VERSION.SDK_INT;
	}

    public Boolean IsPermissionGranted(String permission) {
        int hasPerm = UnityPlayerHelper.getCurrentActivity().checkCallingOrSelfPermission(permission);
        return (hasPerm == PackageManager.PERMISSION_GRANTED);
    }
	
    public void GrantPermission(final String permission) {
        // Before API 23, permissions are granted at install time, so the request reports GRANTED
        // without asking.
        if (GetSDK() < Build.VERSION_CODES.M) {
            UnityPlayerHelper.Print("Build.VERSION.SDK_INT < 23 (" + Build.VERSION.SDK_INT + ")");
            UnityPlayerHelper.sendMessage(Defines.RequestCode.GRANT_PERMISSION.Callback(), EncodeResult(permission, "GRANTED"));
        }
        else {
            try {
                if (IsPermissionGranted(permission) == true) {
                    UnityPlayerHelper.Print("permission already granted");
                    UnityPlayerHelper.sendMessage(Defines.RequestCode.GRANT_PERMISSION.Callback(), EncodeResult(permission, "GRANTED"));
                } else {
                    final FragmentManager fragmentManager = UnityPlayerHelper.getCurrentActivity().getFragmentManager();

                    Fragment mFragment = new PermissionFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("permission", permission);
                    mFragment.setArguments(arguments);

                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // Container id 0 adds the fragment without a view, so its only job is to
                    // receive the permission callbacks.
                    fragmentTransaction.add(0, mFragment);
                    fragmentTransaction.commit();
                }
            }
            catch(Exception e) {
                // Any exception while checking the permission or adding the fragment is reported
                // to Unity as DENIED.
                UnityPlayerHelper.sendMessage(Defines.RequestCode.GRANT_PERMISSION.Callback(), EncodeResult(permission, "DENIED"));
            }
        }
    }

    /**
     * Headless fragment that requests the permission in its "permission" argument and removes
     * itself on the result.
     */
    public static class PermissionFragment extends Fragment {
        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onStart() {
            super.onStart();
            String[] permissionsToRequest = {getArguments().getString("permission")};
            requestPermissions(permissionsToRequest, PERMISSIONS_REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(
                int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode == PERMISSIONS_REQUEST_CODE) {
                String permission = getArguments().getString("permission");
                // An empty grantResults array, which Android gives when the request is
                // interrupted, counts as DENIED.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UnityPlayerHelper.sendMessage(Defines.RequestCode.GRANT_PERMISSION.Callback(), getInstance().EncodeResult(permission, "GRANTED"));
                } else {
                    UnityPlayerHelper.sendMessage(Defines.RequestCode.GRANT_PERMISSION.Callback(), getInstance().EncodeResult(permission, "DENIED"));
                }

                // Removing the fragment after reporting keeps finished requests from piling up on
                // the activity.
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.remove(this);
                fragmentTransaction.commit();
            }
        }
    }
}
