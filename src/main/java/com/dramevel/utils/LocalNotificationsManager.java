/*
 * Schedules local notifications through the alarm service, shows them when the alarm fires, and
 * cancels them. ScheduleNotification packs the title, message, id, sound flag, resolved drawable
 * ids and the current activity's class name into a broadcast intent aimed at this same receiver,
 * then sets an alarm. When the alarm fires, onReceive unpacks those extras, builds the
 * notification, and attaches a tap intent back to that activity. The id is used both as the
 * PendingIntent request code and as the notification id, which is how CancelNotification finds the
 * alarm again. currentNotificationId tracks the highest id scheduled on this instance so that
 * CancelAll can sweep from 0 up to it.
 */
package com.dramevel.utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class LocalNotificationsManager extends BroadcastReceiver {

    /**
     * Extra keys shared by the scheduling side and onReceive, so both sides must use the same
     * names.
     */
    public static final String kApp = "appClass";
    public static final String kId = "id";
    public static final String kTitle = "title";
    public static final String kMessage = "message";
    public static final String kSound = "sound";
    public static final String kImage = "image";
    public static final String kSmallImage = "smallImage";

    /**
     * Highest id passed to ScheduleNotification on this object, held only in memory and reset to
     * zero by CancelAll.
     */
    private int currentNotificationId = 0;

    /**
     * millisecondsToShow is a delay from now rather than a clock time, so 60000 fires one minute
     * after the call. Reusing an id replaces the earlier alarm, because FLAG_CANCEL_CURRENT drops
     * the old PendingIntent with the same request code.
     */
    public void ScheduleNotification(int id,String title,String message,long millisecondsToShow,boolean sound,String imageResourceName, String smallImageResourceName) {

        Activity activity = UnityPlayer.currentActivity;
        Intent notificationIntent = new Intent(activity, LocalNotificationsManager.class);
        notificationIntent.putExtra(kTitle, title);
        notificationIntent.putExtra(kMessage, message);
        notificationIntent.putExtra(kId, id);
        notificationIntent.putExtra(kSound, sound);
        int imageId = activity.getApplicationInfo().icon;
        if(imageResourceName != null)
        {
            // getIdentifier returns 0 for an unknown name; the app icon is kept then.
            int namedId = activity.getResources().getIdentifier(imageResourceName,"drawable",activity.getPackageName());
            if(namedId != 0) imageId = namedId;
        }
        notificationIntent.putExtra(kImage, imageId);

        // The small icon defaults to the large one, so both fall back to the app icon when neither
        // name resolves.
        int smallImageId = imageId;
        if(smallImageResourceName != null)
        {
            int namedId = activity.getResources().getIdentifier(smallImageResourceName,"drawable",activity.getPackageName());
            if(namedId != 0) smallImageId = namedId;
        }
        notificationIntent.putExtra(kSmallImage, smallImageId);

        // Read back in onReceive by Class.forName to build the intent opened by tapping, so the
        // name is the full one.
        notificationIntent.putExtra(kApp, activity.getClass().getName());

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        currentNotificationId = Math.max(currentNotificationId,id);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + millisecondsToShow, pendingIntent);
        Log.d("HVS", "Setting up notification "+id);
    }

    public void CancelNotification(int id)
    {
        Log.d("HVS", "Cancelling notification "+id);
        Activity activity = UnityPlayer.currentActivity;
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent notificationIntent = new Intent(activity, LocalNotificationsManager.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled. Matching compares the request code and the intent's component but
        // not its extras, which is why a bare intent finds the scheduled one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, id, notificationIntent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    public void CancelAll()
    {
        Log.d("HVS", "Cancelling All");
        NotificationManager notificationManager = (NotificationManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes notifications already on screen; the loop below removes the ones still waiting
        // on an alarm.
        notificationManager.cancelAll();

        // The bound is inclusive: after ids 2 and 5 are scheduled, ids 0 through 5 are each tried,
        // and ids without an alarm are skipped. Negative ids are never reached by this sweep.
        for(int i=0;i<=currentNotificationId;i++)
        {
            CancelNotification(i);
        }
        currentNotificationId = 0;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("HVS","Presenting Notification");
        String unityClassString = intent.getStringExtra(kApp);
        Class<?> unityClass = null;
        // Without a class name nothing is shown at all; a name that fails to load only changes the
        // tap target below.
        if(unityClassString != null && !unityClassString.isEmpty()){
            try {
                unityClass = Class.forName(unityClassString);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            String title = intent.getStringExtra(kTitle);
            String message = intent.getStringExtra(kMessage);
            int id = intent.getIntExtra(kId,0);
            boolean sound = intent.getBooleanExtra(kSound,false);
            // These defaults mirror ScheduleNotification's fallbacks: the app icon for the large
            // image, and the large image for the small one.
            int image = intent.getIntExtra(kImage, context.getApplicationInfo().icon);
            int smallImage = intent.getIntExtra(kSmallImage,image);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

            builder = builder.setContentTitle(title).setContentText(message);
            builder = builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), image)).setSmallIcon(smallImage);

            if (sound) {
                builder = builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }

            // A class that can't be loaded opens the app as the launcher does.
            Intent resultIntent = unityClass != null ? new Intent(context, unityClass) : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addNextIntent(resultIntent);
            // With request code 0 and FLAG_UPDATE_CURRENT, every notification from this receiver
            // shares one PendingIntent whose intent is updated each time.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Uses the same id as scheduling, so a later notification with that id replaces the
            // one shown.
            notificationManager.notify(id, builder.build());
        }
    }
}
