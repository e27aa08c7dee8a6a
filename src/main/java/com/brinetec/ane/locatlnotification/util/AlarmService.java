/*
 * Started by AlarmReceiver for each fired alarm. onStartCommand reads the four extras, loads the
 * entry activity class by name and posts a notification showing "title: content" whose tap opens
 * that activity. Each stage logs its failures instead of throwing, and the service stops itself
 * after every command.
 */
package com.brinetec.ane.locatlnotification.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class AlarmService extends Service{
	
	/**
	 * Request code counter for the notification PendingIntents. It lives only in memory, so it
	 * starts again at 0 in a new process.
	 */
	private static int count = 0;
    private NotificationManager mManager;
	private String TAG = "AlarmService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate(){
		Log.i(TAG,TAG+" onCreate!");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flag, int startId){
		Log.i(TAG,TAG+" onStart!");
		try {
			super.onStartCommand(intent, 0, startId);
		} catch (Exception e) {
			Log.i(TAG,e.getMessage());
		}
        // These defaults stand if the extras cannot be read. An empty appEntry then makes
        // Class.forName throw, so no notification is posted.
        String alarmTitle = "",alarmContent = "";
        int iconId = 0;
        String appEntry = "";
        try {
        	alarmTitle = intent.getExtras().getString("alarmTitle");
        	alarmContent = intent.getExtras().getString("alarmContent");
        	iconId = intent.getExtras().getInt("iconId");
        	appEntry = intent.getExtras().getString("appEntry");
		} catch (Exception e) {
			Log.e(TAG, "getExtras fail!", e);
		}
        
        try {
            Log.i(TAG,"iconId="+iconId+" title="+alarmTitle+" content="+alarmContent+" appEntry="+appEntry);
            Log.i(TAG," onStartCommand");
            mManager = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Log.i(TAG,"get AlarmManager");
            
            Log.i(TAG, String.valueOf(getApplicationContext().getClass()));
            // open the app's entry activity when the notification is tapped
            Intent myIntent = new Intent(getApplicationContext(), Class.forName(appEntry));
            
            Log.i(TAG,"create Intent");

	        Notification notification = new Notification(iconId, alarmTitle+": "+alarmContent, 
	                System.currentTimeMillis());
	        Log.i(TAG,"create Notification");

	        myIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
	        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(getApplicationContext(), count++,
	        		myIntent, 0);

	 
	        notification.setLatestEventInfo(getApplicationContext(), alarmTitle,
	        		alarmContent, pendingNotificationIntent);
	        Log.i(TAG,"create PendingIntent");
	        
	        // With the fixed id 0, each new notification replaces the one this service already
	        // shows instead of stacking beside it.
	        mManager.notify(0, notification);
		} catch (Exception e) {
			Log.e(TAG, "onStartCommand fail!", e);
		}
		
		// The service stops once this command is done. If the process is killed before that, the
		// system restarts the service and delivers the same intent again.
		stopSelf(startId);
		return Service.START_REDELIVER_INTENT;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}

}
