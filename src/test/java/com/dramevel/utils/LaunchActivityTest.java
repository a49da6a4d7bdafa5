/*
 * Tests that the package's launch intent targets LaunchActivity, which finishes and forwards to
 * another activity. That activity is named by the "dramevel.launchActivity" application meta-data,
 * and it is UnityPlayerNativeActivity when the meta-data is absent or names a class that can't be
 * loaded.
 */
package com.dramevel.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the app as the launcher does; returns the class of the activity it forwarded to. */
    private String launch(String metaData) {
        // Writes the bundle into the package info that Robolectric keeps, so reads of the
        // application meta-data see it; null leaves the meta-data unset.
        if (metaData != null) {
            Bundle bundle = new Bundle();
            bundle.putString("dramevel.launchActivity", metaData);
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
        }
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LaunchActivity.class.getName(), intent.getComponent().getClassName());
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class, intent).setup().get();
        // The launcher finishes itself once it forwards, so it doesn't stay on the back stack.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void forwardsToUnityWithoutMetaData() {
        assertEquals(UnityPlayerNativeActivity.class.getName(), launch(null));
    }

    @Test
    public void forwardsToTheActivityTheMetaDataNames() {
        // LaunchActivity names itself here, which shows that any loadable class is used exactly as
        // named.
        assertEquals(LaunchActivity.class.getName(), launch(LaunchActivity.class.getName()));
    }

    @Test
    public void fallsBackToUnityWhenTheNamedClassIsMissing() {
        assertEquals(UnityPlayerNativeActivity.class.getName(), launch("com.example.Missing"));
    }
}
