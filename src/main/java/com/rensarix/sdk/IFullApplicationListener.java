/*
 * Application proxy contract with one extra create callback, onProxyCreateAll.
 */
package com.rensarix.sdk;

public interface IFullApplicationListener extends IApplicationListener {

	void onProxyCreateAll();
}
