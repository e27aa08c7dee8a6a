/*
 * Checks each step on its own: the alarm that notifyMsg schedules for types 0 to 6, behaviour
 * after the counter is reset, the rejection of an unparsable time, the receiver's hand-off to
 * AlarmService, and the notification that the service posts. Every test starts from
 * HostExample.notifyMsg on a new activity.
 */
package com.brinetec.ane.locatlnotification;

import static com.brinetec.ane.locatlnotification.HostExample.alarms;
import static com.brinetec.ane.locatlnotification.HostExample.fire;
import static com.brinetec.ane.locatlnotification.HostExample.notifyMsg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.List;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.brinetec.ane.locatlnotification.functions.NotifyMsgFun;
import com.brinetec.ane.locatlnotification.util.AlarmService;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {

    /**
     * This is a trigger time in milliseconds, passed as a string as AIR would pass it; the tests
     * compare it with Long.parseLong(TIME).
     */
    private static final String TIME = "1893456000000";

    /**
     * These are the four extras that must survive every stage: a fixed title, the content, the
     * app's icon and the name of AppEntry. getIntExtra defaults to 0, so a missing icon extra
     * passes only when the app's icon is also 0.
     */
    private static void assertExtras(Activity activity, Intent intent) {
        assertEquals("Local Notification", intent.getStringExtra("alarmTitle"));
        assertEquals("Take a break", intent.getStringExtra("alarmContent"));
        assertEquals(activity.getApplicationInfo().icon, intent.getIntExtra("iconId", 0));
        assertEquals(AppEntry.class.getName(), intent.getStringExtra("appEntry"));
    }

    @Test
    public void schedulesOnceWithTheFourExtras() {
        Activity activity = notifyMsg(TIME, 0, "Take a break");
        ScheduledAlarm alarm = alarms(activity).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(Long.parseLong(TIME), alarm.getTriggerAtMs());
        // Type 0 schedules a single alarm, which the shadow reports as interval 0.
        assertEquals(0, alarm.getIntervalMs());
        assertExtras(activity, shadowOf(alarm.operation).getSavedIntent());
    }

    @Test
    public void typesOneToSixRepeat() {
        // The intervals are in milliseconds for types 1 to 6. For example, type 3 expects 86400000
        // ms, which is 24 hours, and type 6 expects 365 days.
        long[] intervals = {60000L, 3600000L, 86400000L, 604800000L, 2592000000L, 31536000000L};
        for (int type = 1; type <= 6; type++) {
            // getNextScheduledAlarm, unlike peek, removes the alarm it returns from the shadow's
            // list.
            ScheduledAlarm alarm = alarms(notifyMsg(TIME, type, "Take a break")).getNextScheduledAlarm();
            assertEquals(Long.parseLong(TIME), alarm.getTriggerAtMs());
            assertEquals(intervals[type - 1], alarm.getIntervalMs());
        }
    }

    @Test
    public void anAlarmSetAfterTheProcessRestartsKeepsTheEarlierOne() throws Exception {
        // A new process loads NotifyMsgFun afresh, with its counter at 0.
        Field count = NotifyMsgFun.class.getDeclaredField("count");
        // Setting the static field to 0 before each call makes both calls see the same counter
        // value, as two new processes would. The test still expects two alarms, so the second call
        // must not replace the first.
        count.setAccessible(true);
        count.setInt(null, 0);
        Activity activity = notifyMsg(TIME, 0, "Take a break");
        count.setInt(null, 0);
        notifyMsg("1893459600000", 0, "Stretch");
        List<ScheduledAlarm> scheduled = alarms(activity).getScheduledAlarms();
        assertEquals(2, scheduled.size());
        assertEquals("Take a break",
                shadowOf(scheduled.get(0).operation).getSavedIntent().getStringExtra("alarmContent"));
        assertEquals("Stretch", shadowOf(scheduled.get(1).operation).getSavedIntent().getStringExtra("alarmContent"));
    }

    @Test
    public void aTimeThatIsNotANumberSchedulesNothing() {
        // The call must neither throw nor schedule anything when the time is not a number.
        assertNull(alarms(notifyMsg("tomorrow", 0, "Take a break")).peekNextScheduledAlarm());
    }

    @Test
    public void theAlarmReachesTheReceiverWhichStartsTheService() {
        Activity activity = notifyMsg(TIME, 0, "Take a break");
        Intent started = fire(activity, alarms(activity).peekNextScheduledAlarm());
        // The receiver must pass all four extras on to the service unchanged.
        assertEquals(AlarmService.class.getName(), started.getComponent().getClassName());
        assertExtras(activity, started);
    }

    @Test
    public void theServicePostsANotificationThatOpensTheApp() {
        Activity activity = notifyMsg(TIME, 0, "Take a break");
        Intent started = fire(activity, alarms(activity).peekNextScheduledAlarm());
        AlarmService service =
                Robolectric.buildService(AlarmService.class, started).create().startCommand(0, 1).get();
        // The service must stop itself after posting, leaving no running service behind.
        assertTrue(shadowOf(service).isStoppedBySelf());
        List<Notification> posted = shadowOf(HostExample.notifications(activity)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Local Notification", shadowOf(notification).getContentTitle());
        assertEquals("Take a break", shadowOf(notification).getContentText());
        // The deprecated icon field is checked as well, so the app's icon must be set on it.
        assertEquals(activity.getApplicationInfo().icon, notification.icon);
        // Tapping must open an activity, namely AppEntry, which is named by its class.
        assertTrue(shadowOf(notification.contentIntent).isActivityIntent());
        assertEquals(AppEntry.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

}
