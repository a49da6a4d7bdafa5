/*
 * Tests that PermissionsManager, made without arguments, both checks and requests permissions
 * through the Unity activity. That activity is built first, so its onCreate makes it
 * UnityPlayer.currentActivity.
 */
package com.dramevel.utils;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionsManagerTest {
    private final Activity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    private final PermissionsManager permissions = new PermissionsManager();

    @Test
    public void hasPermissionOnlyOnceTheUnityActivityHoldsIt() {
        assertFalse(permissions.hasPermission(CAMERA));
        // The grant is made on the application, and hasPermission reflects it straight away.
        shadowOf(unity.getApplication()).grantPermissions(CAMERA);
        assertTrue(permissions.hasPermission(CAMERA));
    }

    @Test
    public void requestReachesTheUnityActivityWithItsCode() {
        // The request code reaches the activity's request unchanged, so a Unity script can match
        // the result to it.
        permissions.RequestPermission(CAMERA, 7);
        PermissionsRequest request = shadowOf(unity).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA}, request.requestedPermissions);
        assertEquals(7, request.requestCode);
    }
}
