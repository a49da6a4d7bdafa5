package com.dramevel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

/**
 * Forwards to the class named by the "dramevel.launchActivity" metadata, falling back to
 * UnityPlayerNativeActivity when that lookup is null or the class isn't found.
 */
public class LaunchActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Class<?> launchActivityClass = UnityPlayerNativeActivity.class;
        String launchActivityName = Android.GetMetdata(this,"dramevel.launchActivity");
        if(launchActivityName != null)
        {
            try {
                Log.i("HVS","Launch activity is " + launchActivityName);
                launchActivityClass = Class.forName(launchActivityName);
            } catch (ClassNotFoundException e) {
                Log.e("HVS","LaunchActivity couldn't find class " + launchActivityName);
            }
        }
        Intent unityGame = new Intent(this, launchActivityClass);
        startActivity(unityGame);
        // Finishing keeps this forwarding screen out of the back stack.
        finish();
    }
}
