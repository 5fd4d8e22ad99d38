// Stand-in for Unity (not available here): messages to the game are printed instead.
package com.unity3d.player;

public class UnityPlayer {
	private UnityPlayer() {
	}

	public static void UnitySendMessage(String obj, String method, String payload) {
		System.out.println("UnitySendMessage " + obj + " " + method + " " + payload);
	}
}
