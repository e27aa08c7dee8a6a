// Stand-in for the AIR runtime's FREContext, which AIR supplies at run time: it names the
// extension's functions and returns the Activity that the host handed it.
package com.adobe.fre;

import java.util.Map;

import android.app.Activity;

public abstract class FREContext {

    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public Activity getActivity() {
        return activity;
    }

    /**
     * AIR's FREContext has no setActivity, and there the runtime supplies the activity. In this
     * stub, getActivity returns null until the host sets one.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

}
