/*
 * Callback through which the game receives exit, as onGameExit.
 */
package com.rensarix.sdk.platform;

public interface HYXExitListener {

	void onGameExit();
}
