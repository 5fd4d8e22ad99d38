// Stand-in for Unity (not available here): the activity a Unity game runs in.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, unlike Unity's own activity, which creates the player and shows its view.
 */
public class UnityPlayerActivity extends Activity {
}
