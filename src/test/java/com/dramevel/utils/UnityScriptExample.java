/*
 * Runs the README's start sequence and prints results instead of asserting them. First the launch
 * intent starts LaunchActivity, and the activity it forwards to is created. Then each helper is
 * called the way a Unity script would: checking and requesting a permission, reading both storage
 * paths, and scheduling, cancelling, firing and clearing notifications. Creating the forwarded
 * activity must come first, because the helpers are used without an activity argument and act on
 * UnityPlayer.currentActivity.
 */
package com.dramevel.utils;

import static android.Manifest.permission.CAMERA;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.os.*;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.Arrays;

/** The README's start command: the launcher starts the app, then come a Unity script's calls. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher only records the activity it starts, so the forwarded intent is read back
        // from its shadow.
        Intent forwarded = shadowOf(Robolectric.buildActivity(LaunchActivity.class, launch).setup().get()).getNextStartedActivity();
        // Loads the forwarded class by name and creates it, so its onCreate sets the
        // UnityPlayer.currentActivity that is read next.
        Robolectric.buildActivity(Class.forName(forwarded.getComponent().getClassName()).asSubclass(Activity.class), forwarded).setup();
        Activity unity = UnityPlayer.currentActivity;
        System.out.println("Current Unity activity: " + unity.getClass().getName());

        PermissionsManager permissions = new PermissionsManager();
        System.out.println("hasPermission(CAMERA): " + permissions.hasPermission(CAMERA));
        permissions.RequestPermission(CAMERA, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(unity).getLastRequestedPermission();
        System.out.println("Requested " + Arrays.toString(request.requestedPermissions) + " with code " + request.requestCode);

        // Setting the state to mounted makes the external path non-empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
        System.out.println("Internal storage: " + Storage.getInternalStoragePath(unity));
        System.out.println("External storage: " + Storage.getExternalStoragePath(unity));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) unity.getSystemService(Context.ALARM_SERVICE));
        LocalNotificationsManager notifications = new LocalNotificationsManager();
        // Delays are in milliseconds: 3600000 is one hour and 60000 is one minute.
        notifications.ScheduleNotification(1, "Energy full", "Come back and play", 3600000, true, null, null);
        notifications.ScheduleNotification(2, "Daily reward", "Your reward is waiting", 60000, false, null, null);
        System.out.println("Alarms after scheduling 1 and 2: " + alarms.getScheduledAlarms().size());
        notifications.CancelNotification(1);
        System.out.println("Alarms after cancelling 1: " + alarms.getScheduledAlarms().size());

        // Once id 1 is cancelled, only id 2's alarm is left, so the next scheduled alarm is the
        // one that posts notification 2.
        alarms.peekNextScheduledAlarm().operation.send(); // as AlarmManager does when it fires
        shadowOf(Looper.getMainLooper()).idle();
        ShadowNotificationManager shown = shadowOf((NotificationManager) unity.getSystemService(Context.NOTIFICATION_SERVICE));
        Notification posted = shown.getNotification(2);
        System.out.println("Posted 2: " + shadowOf(posted).getContentTitle() + " / " + shadowOf(posted).getContentText()
                + ", opens " + shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        notifications.CancelAll();
        // As in the cancel-all test, both counts are expected to be zero.
        System.out.println("After CancelAll: " + shown.size() + " shown, " + alarms.getScheduledAlarms().size() + " alarms");
    }
}
