/*
 * Schedules a local notification from a native extension call, where args[0] is a trigger time in
 * epoch milliseconds given as a string, args[1] is an interval type and args[2] is the message
 * text. The app's label, its icon resource and a "<package>.AppEntry" class name are packed with
 * the text into an intent for AlarmReceiver. That intent is wrapped in a broadcast PendingIntent
 * and handed to AlarmManager as a one-shot or repeating RTC_WAKEUP alarm. Any failure is only
 * logged, and the call returns null in every case.
 */
package com.brinetec.ane.locatlnotification.functions;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.brinetec.ane.locatlnotification.util.AlarmReceiver;

public class NotifyMsgFun implements FREFunction {

    /**
     * Fallback for the request code, used only when the preferences hold no "count" yet; otherwise
     * each call overwrites it with the stored value.
     */
    private static int count = 0;
    private FREContext _context;
    private String TAG = "NotifyMsgFun";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        this._context = context;
        Log.i(TAG, "NotifyMsgFun call!!!!!!!!!!!!!!!!");
        try {
            /**
             * 获取应用图标
             * */
            int iconId = _context.getActivity().getApplicationInfo().icon;
            /**
             * 获取即将触发的时间
             * */
            String msgTime = args[0].getAsString();
            // RTC_WAKEUP measures wall-clock time, so this must be epoch milliseconds. A
            // non-numeric string throws NumberFormatException, which the catch below logs, and no
            // alarm is set.
            long time = Long.parseLong(msgTime);
            /**
             * 获取消息内容
             * */
            String content = args[2].getAsString();

            /**
             * 获取间隔类型
             * */
            int intervalType = args[1].getAsInt();
            /**
             * 获取程序标题
             * */
            int labelRes = _context.getActivity().getApplicationInfo().labelRes;
            String title = _context.getActivity().getString(labelRes);
            /**
             * 组合程序入口字符串
             * */
            String appEntry = _context.getActivity().getApplicationInfo().packageName + ".AppEntry";

            Log.i(TAG, "iconId=" + iconId + " time=" + time + " content=" + content + " intervalType=" + intervalType + " appEntry=" + appEntry + " appName=" + title);
            /**
             * 创建Alarm触发的Intent，并传递参数
             * */
            Intent myIntent = new Intent(_context.getActivity(), AlarmReceiver.class);
            // AlarmReceiver reads these extras back by the same key strings and copies them onto
            // the service intent, so the keys must match in both places.
            myIntent.putExtra("alarmTitle", title);
            myIntent.putExtra("alarmContent", content);
            myIntent.putExtra("iconId", iconId);
            myIntent.putExtra("appEntry", appEntry);
            /**
             * 获取当前Activity
             * */
            Activity activity = _context.getActivity();
            /**
             * 处理Intent
             * */
            // Each alarm gets its own request code, kept in preferences: a restarted process that
            // reused a pending alarm's code would get that alarm's PendingIntent back and replace it.
            SharedPreferences preferences = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
            // Worked example: if the stored count is 4, request code 4 is used and 5 is written.
            // commit() writes synchronously, before the alarm is scheduled, so a later call reads
            // 5 even if this process dies right after.
            count = preferences.getInt("count", count);
            preferences.edit().putInt("count", count + 1).commit();
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, count++, myIntent, 0);
            /**
             * 获取Alarm管理器，控制启动的事件和间隔
             * */
            AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            /**
             * 设置Alarm
             * 如果指定intervalType，则以间隔时间无尽触发
             * intervalType: 默认只触发一次，1为1分钟间隔，2为1小时间隔，3为1天间隔，4为1周间隔，5为30天间隔，6为365天间隔
             * */
            long intervalMillis = 60000;

            // Values 1 to 6 repeat from time onward at a fixed interval. Any other value,
            // including 0 or a negative number, schedules a single alarm through set.
            switch (intervalType) {
                case 1:
                    // one minute
                    intervalMillis = 60 * 1000;
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                case 2:
                    // one hour
                    intervalMillis = 60 * 60 * 1000;
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                case 3:
                    // one day
                    intervalMillis = 60 * 60 * 1000 * 24;
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                case 4:
                    // one week
                    intervalMillis = 60 * 60 * 1000 * 24 * 7;
                    // Int arithmetic is enough here, because 60*60*1000*24*7 = 604,800,000 stays
                    // below the int limit of 2,147,483,647.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                case 5:
                    // one month
                    intervalMillis = 60L * 60 * 1000 * 24 * 30;
                    // The 60L literal forces long arithmetic. Thirty days is 2,592,000,000 ms,
                    // which would overflow an int product before it is widened to long.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                case 6:
                    // one year
                    intervalMillis = 60L * 60 * 1000 * 24 * 365;
                    // 365 days is 31,536,000,000 ms, so this also relies on the long literal.
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, time, intervalMillis, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " intervalMillis:" + intervalMillis + " time:" + time);
                    break;
                default:
                    // fire only once
                    alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
                    Log.i(TAG, "alarmManager, intervalType:" + intervalType + " time:" + time);
                    break;
            }
        } catch (Exception e) {
            // This also catches a short args array, a failed conversion from an FREObject and a
            // missing label resource. All of these are only logged, so nothing reaches the caller.
            Log.e(TAG, "NotifyMsgFun fail!", e);
        }
        // The caller always gets null, so it cannot tell whether scheduling succeeded.
        return null;
    }

}
