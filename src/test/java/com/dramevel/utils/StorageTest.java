/*
 * Tests Storage's path helpers against a created Unity activity.
 */
package com.dramevel.utils;

import static android.os.Environment.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Activity unity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

    @Test
    public void internalPathIsTheFilesFolder() {
        assertEquals(unity.getFilesDir().getAbsolutePath(), Storage.getInternalStoragePath(unity));
    }

    @Test
    public void externalPathOnlyWhenMounted() {
        // The expected path is the external storage directory followed by
        // Android/data/<package>/files/, ending in a slash.
        String expected = getExternalStorageDirectory() + "/Android/data/com.dorsario.skullgirls/files/";
        ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED);
        assertEquals(expected, Storage.getExternalStoragePath(unity));
        // Read-only storage still counts as present and gives the same path. Only the unmounted
        // state gives an empty string, not null.
        ShadowEnvironment.setExternalStorageState(MEDIA_MOUNTED_READ_ONLY);
        assertEquals(expected, Storage.getExternalStoragePath(unity));
        ShadowEnvironment.setExternalStorageState(MEDIA_UNMOUNTED);
        assertEquals("", Storage.getExternalStoragePath(unity));
    }
}
