/*
 * Gives AIR one context whose function map holds a single entry, "notifyMsg", bound to a
 * NotifyMsgFun. The contextType argument is ignored, so every call gets the same kind of context.
 * Neither the context nor the extension keeps any state.
 */
package com.brinetec.ane.locatlnotification;

import java.util.HashMap;
import java.util.Map;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.brinetec.ane.locatlnotification.functions.NotifyMsgFun;

/**
 * The extension's initializer, named in the AIR extension descriptor. Its context hands AIR the
 * function "notifyMsg".
 */
public class LocalNotificationExtension implements FREExtension {

    @Override
    public FREContext createContext(String contextType) {
        return new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                // Each call builds a new map and a new NotifyMsgFun, so no function instance is
                // shared between contexts or between calls.
                Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
                functions.put("notifyMsg", new NotifyMsgFun());
                return functions;
            }

            // AIR calls dispose on the context and initialize and dispose on the extension; there
            // is nothing to set up or free.
            public void dispose() {
            }
        };
    }

    public void initialize() {
    }

    public void dispose() {
    }

}
