// Stand-in for the Unity engine's UnityPlayer, which can't be had here: only the member that the
// helpers read.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    /** The activity Unity runs in; UnityPlayerNativeActivity sets it when it is created. */
    public static Activity currentActivity;
}
