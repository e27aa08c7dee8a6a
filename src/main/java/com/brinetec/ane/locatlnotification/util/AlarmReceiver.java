/*
 * Runs when an alarm scheduled by NotifyMsgFun fires. It relays the title, content, icon id and
 * entry class name unchanged into an intent that starts AlarmService, which builds the
 * notification.
 */
package com.brinetec.ane.locatlnotification.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver{
	
	private String TAG = "AlarmReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.i(TAG,"AlarmReceiver receive!");
        // A missing string extra comes through as null and a missing int as 0, and both are passed
        // on as they are.
        String alarmTitle = intent.getExtras().getString("alarmTitle");
        String alarmContent = intent.getExtras().getString("alarmContent");
        int iconId = intent.getExtras().getInt("iconId");
        String appEntry = intent.getExtras().getString("appEntry");
        Log.i(TAG,"iconId="+iconId+" title="+alarmTitle+" content="+alarmContent+" appEntry="+appEntry);
        
        Intent myIntent = new Intent(context, AlarmService.class);  
        myIntent.putExtra("alarmTitle", alarmTitle);
        myIntent.putExtra("alarmContent", alarmContent);  
        myIntent.putExtra("iconId", iconId); 
        myIntent.putExtra("appEntry", appEntry); 
        
        context.startService(myIntent);         
	}
	
}
