/*
 * Outcome of an automatic permission request: success, or the lists of granted and denied
 * permissions.
 */
package com.rensarix.sdk.permission;

public interface IAutoPermissionListener {

	void onAutoPermissionFailed(String[] granted, String[] denied);

	void onAutoPermissionSuccess();
}
