// Stand-in for the entry activity that AIR generates for each app as <package>.AppEntry, which
// AlarmService opens by that name when the notification is tapped.
package com.brinetec.ane.locatlnotification;

import android.app.Activity;

/**
 * The body is empty and starts nothing, unlike AIR's generated AppEntry, which launches the app's
 * runtime.
 */
public class AppEntry extends Activity {
}
