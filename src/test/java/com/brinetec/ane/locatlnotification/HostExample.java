/*
 * Runs the whole path in one JVM under Robolectric, where AlarmManager and NotificationManager are
 * shadows that record alarms and notifications instead of acting on them. The steps must run in
 * order: notifyMsg schedules the alarm, alarms reads it, fire delivers it, and only then can the
 * service be built from the intent that fire returns. The static helpers are also used by
 * LocalNotificationTest.
 */
package com.brinetec.ane.locatlnotification;

import static org.robolectric.Shadows.shadowOf;

import java.util.Date;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.brinetec.ane.locatlnotification.util.AlarmService;

/**
 * The start: mvn -q test -Dtest=HostExample -Dtime=<ms> -Dtype=<0-6> -Dcontent=<text>. It does the
 * AIR runtime's part, calling "notifyMsg", then Android's: fires the alarm, runs the service that
 * AlarmReceiver started and prints the notification.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /** What AIR does: builds the app's activity, gets the context and calls "notifyMsg". */
    static Activity notifyMsg(String time, int type, String content) {
        // Only create() is run on AppEntry, which is enough to give the extension an Activity and
        // an Application.
        Activity activity = Robolectric.buildActivity(AppEntry.class).create().get();
        // createContext ignores its argument, so null is passed.
        FREContext context = new LocalNotificationExtension().createContext(null);
        // The activity must be set before the call, since the context holds no activity until the
        // host sets one.
        context.setActivity(activity);
        // The arguments go in this order: the time as a string, the type as an int and the content
        // as a string. The result of call is discarded.
        context.getFunctions().get("notifyMsg").call(context, new FREObject[] {
                FREObject.newObject(time), FREObject.newObject(type), FREObject.newObject(content)});
        return activity;
    }

    static ShadowAlarmManager alarms(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** What Android does when the alarm is due: AlarmReceiver gets it and starts AlarmService. */
    static Intent fire(Activity activity, ScheduledAlarm alarm) {
        // fireAlarm sends the alarm's PendingIntent. idle then runs the main looper's queued work,
        // so the broadcast reaches the receiver before the started service is read.
        alarms(activity).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        // This takes the earliest recorded started-service intent off the list, or gives null if
        // nothing was started.
        return shadowOf(activity.getApplication()).getNextStartedService();
    }

    static NotificationManager notifications(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void run() {
        // Sends android.util.Log output to the console.
        ShadowLog.stream = System.out;
        // A missing -Dtype makes Integer.parseInt throw before anything is scheduled.
        Activity activity = notifyMsg(System.getProperty("time"),
                Integer.parseInt(System.getProperty("type")), System.getProperty("content"));
        ScheduledAlarm alarm = alarms(activity).peekNextScheduledAlarm();
        // A time that does not parse as a number leaves no alarm, as LocalNotificationTest checks.
        if (alarm == null) {
            System.out.println("No alarm was scheduled.");
            return;
        }
        System.out.println("Alarm set for " + alarm.getTriggerAtMs() + " (" + new Date(alarm.getTriggerAtMs())
                + "), repeat interval " + alarm.getIntervalMs() + " ms (0: once)");
        // Robolectric does not run a started service by itself, so the service is built from the
        // received intent and onStartCommand is called with flags 0 and startId 1.
        Robolectric.buildService(AlarmService.class, fire(activity, alarm)).create().startCommand(0, 1);
        for (Notification notification : shadowOf(notifications(activity)).getAllNotifications()) {
            System.out.println("Notification: title \"" + shadowOf(notification).getContentTitle()
                    + "\", text \"" + shadowOf(notification).getContentText() + "\", tap opens "
                    + shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

}
