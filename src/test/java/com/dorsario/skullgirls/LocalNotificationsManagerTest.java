/*
 * Robolectric tests for LocalNotificationsManager, run through the shadowed AlarmManager and
 * NotificationManager. Scheduling is checked by reading the PendingIntents that the shadow alarm
 * manager holds. A delivery is simulated by sending one of those PendingIntents and idling the
 * main looper, so the broadcast reaches the manager as a receiver and it posts the notification.
 * The activity is built in a field initialiser, so it is created before the manager and before any
 * call the test makes.
 */
package com.dorsario.skullgirls;

import static com.dramevel.utils.LocalNotificationsManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;

import com.dramevel.utils.LocalNotificationsManager;
import com.unity3d.player.UnityPlayerNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** In the game's package, where the game's own Unity activity lives. */
@RunWith(RobolectricTestRunner.class)
public class LocalNotificationsManagerTest {
    /**
     * A subclass in the test's own package lets the last test show that the notification opens the
     * very activity that scheduled it, not just the base Unity class.
     */
    public static class GameActivity extends UnityPlayerNativeActivity {}

    /**
     * setup() runs onCreate, which makes this activity UnityPlayer.currentActivity before the
     * manager is used.
     */
    private final Activity unity = Robolectric.buildActivity(GameActivity.class).setup().get();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) unity.getSystemService(Context.ALARM_SERVICE));
    private final ShadowNotificationManager shown = shadowOf((NotificationManager) unity.getSystemService(Context.NOTIFICATION_SERVICE));
    private final LocalNotificationsManager manager = new LocalNotificationsManager();

    /**
     * Matches on the PendingIntent request code, which these tests take to be the notification id;
     * it returns null when no alarm has that code, and the cancel test relies on that.
     */
    private PendingIntent alarm(int id) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == id) return alarm.operation;
        }
        return null;
    }

    /**
     * Sends the alarm's PendingIntent as AlarmManager would when it goes off, then drains the main
     * looper so the broadcast is handled; it fails with a NullPointerException if no alarm has
     * that id.
     */
    private void fire(int id) throws Exception {
        alarm(id).send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scheduleSetsOneWakeUpAlarmPerId() {
        int appIcon = unity.getApplicationInfo().icon;
        manager.ScheduleNotification(1, "Old", "Old", 60000, false, null, null);
        // Scheduling id 1 a second time replaces the first alarm, so three calls over two ids
        // leave two alarms and the extras hold the newer values.
        manager.ScheduleNotification(1, "Title", "Message", 60000, true, null, null);
        // Image names that resolve to nothing fall back to the app icon, the same as null names,
        // as the assertions on the second intent show.
        manager.ScheduleNotification(2, "Other", "Text", 60000, false, "unknown", "unknown");
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);

        Intent first = shadowOf(alarm(1)).getSavedIntent();
        assertEquals("Title", first.getStringExtra(kTitle));
        assertEquals("Message", first.getStringExtra(kMessage));
        assertEquals(1, first.getIntExtra(kId, 0));
        assertTrue(first.getBooleanExtra(kSound, false));
        assertEquals(appIcon, first.getIntExtra(kImage, 0));
        assertEquals(appIcon, first.getIntExtra(kSmallImage, 0));

        Intent second = shadowOf(alarm(2)).getSavedIntent();
        assertEquals(appIcon, second.getIntExtra(kImage, 0));
        assertEquals(appIcon, second.getIntExtra(kSmallImage, 0));
    }

    @Test
    public void cancelRemovesOnlyThatAlarm() {
        manager.ScheduleNotification(1, "One", "1", 60000, false, null, null);
        manager.ScheduleNotification(2, "Two", "2", 60000, false, null, null);
        // Cancelling id 5, which was never scheduled, neither throws nor touches the other alarms.
        manager.CancelNotification(1);
        manager.CancelNotification(5);
        assertNull(alarm(1));
        assertNotNull(alarm(2));
        assertEquals(1, alarms.getScheduledAlarms().size());
    }

    @Test
    public void cancelAllClearsShownNotificationsAndAlarms() throws Exception {
        // A delay of 0 makes id 0 due at once; fire sends it directly either way, while id 3 stays
        // pending so that CancelAll has both a posted notification and an alarm to clear.
        manager.ScheduleNotification(0, "Zero", "0", 0, false, null, null);
        manager.ScheduleNotification(3, "Three", "3", 60000, false, null, null);
        fire(0);
        assertEquals(1, shown.size());
        manager.CancelAll();
        assertEquals(0, shown.size());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void firedAlarmPostsTheNotificationThatOpensTheSchedulingActivityOrElseTheApp() throws Exception {
        manager.ScheduleNotification(4, "Title", "Message", 0, true, null, null);
        fire(4);
        Notification notification = shown.getNotification(4);
        assertEquals("Title", shadowOf(notification).getContentTitle());
        assertEquals("Message", shadowOf(notification).getContentText());
        assertEquals(unity.getApplicationInfo().icon, notification.getSmallIcon().getResId());
        // Passing sound as true gives the default notification ringtone URI.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), notification.sound);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());

        // Delivers a broadcast by hand that carries only an id and an app class name that doesn't
        // exist. The notification then opens the package's launch intent instead.
        manager.onReceive(unity, new Intent(unity, LocalNotificationsManager.class).putExtra(kId, 5).putExtra(kApp, "com.dorsario.skullgirls.Renamed"));
        opened = shadowOf(shown.getNotification(5).contentIntent).getSavedIntent();
        assertEquals(unity.getPackageManager().getLaunchIntentForPackage(unity.getPackageName()).getComponent(), opened.getComponent());
    }
}
