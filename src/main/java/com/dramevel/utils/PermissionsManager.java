/*
 * Checks and requests single runtime permissions against whichever activity
 * UnityPlayer.currentActivity currently holds.
 */
package com.dramevel.utils;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class PermissionsManager {
    public boolean hasPermission(String permission)
    {
        return ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestPermission(String permission,int requestCode)
    {
        Log.d("Unity","Requesting Permission: " + permission);
        // Returns at once; the outcome arrives later in that activity's
        // onRequestPermissionsResult, tagged with requestCode.
        ActivityCompat.requestPermissions(UnityPlayer.currentActivity,new String[] {permission},requestCode);
    }
}
