/*
 * At run time, requests every manifest permission not yet granted and reports the outcome once.
 * requestDangerousPermissions stores the listener and asks the activity. The activity must pass
 * its permission results to onRequestPermissionsResult, which answers the stored listener and
 * clears it. REQUEST_CODE tells this request's results apart from others.
 */
package com.rensarix.sdk.permission;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.rensarix.sdk.HYXSDK;
import com.rensarix.sdk.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动时自动申请清单中声明但尚未授予的权限
 */
public class HYXAutoPermission {

	private static final int REQUEST_CODE = 0x4859;

	private static HYXAutoPermission instance;
	private IAutoPermissionListener listener;

	public static HYXAutoPermission getInstance() {
		if (instance == null) {
			instance = new HYXAutoPermission();
		}
		return instance;
	}

	public boolean isDirectPermission() {
		return HYXSDK.getInstance().getSDKParams().getBoolean("HYX_AUTO_PERMISSION");
	}

	public void requestDangerousPermissions(Activity activity, IAutoPermissionListener listener) {
		List<String> missing = new ArrayList<String>();
		try {
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			if (info.requestedPermissions != null) {
				for (String permission : info.requestedPermissions) {
					if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
						missing.add(permission);
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup leaves the list empty, which reports success.
			e.printStackTrace();
		}
		// With nothing missing, success is reported at once and no listener is kept.
		if (missing.isEmpty()) {
			listener.onAutoPermissionSuccess();
			return;
		}
		Log.d("HYXSDK", "request permissions:" + missing);
		this.listener = listener;
		activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
	}

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		List<String> granted = new ArrayList<String>();
		List<String> denied = new ArrayList<String>();
		// Splits the permissions by result: requesting A and B with only A granted gives
		// onAutoPermissionFailed([A], [B]). An empty permissions array leaves denied empty and
		// reports success.
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
				granted.add(permissions[i]);
			} else {
				denied.add(permissions[i]);
			}
		}
		IAutoPermissionListener l = listener;
		// Cleared before the callback, so a repeated result is ignored and the callback can start
		// a new request.
		listener = null;
		if (denied.isEmpty()) {
			l.onAutoPermissionSuccess();
		} else {
			l.onAutoPermissionFailed(granted.toArray(new String[0]), denied.toArray(new String[0]));
		}
	}
}
