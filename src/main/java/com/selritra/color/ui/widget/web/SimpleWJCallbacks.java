/*
 * Lazily created shared bridge callback that only logs each message at debug level, for calls
 * whose reply nothing needs to handle.
 */
package com.selritra.color.ui.widget.web;

import android.util.Log;

import net.evtatec.wvjsbridge.WJCallbacks;

public class SimpleWJCallbacks implements WJCallbacks {

    private static WJCallbacks INSTANCE;

    /**
     * Double-checked creation under the class lock, so concurrent first calls build only one
     * instance.
     */
    public static WJCallbacks get(){
        if(INSTANCE == null){
            synchronized (SimpleWJCallbacks.class){
                if(INSTANCE == null){
                    INSTANCE = new SimpleWJCallbacks();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void onCallback(String message) {
        Log.d("SimpleWJCallbacks","onCallback::" + message);
    }

}
