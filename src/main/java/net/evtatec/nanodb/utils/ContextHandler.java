/*
 * Finds the application Context without one being passed in, by reading the current Application
 * from android.app.ActivityThread through reflection. recoverAppContext first calls the static
 * currentApplication method, and only if that method is absent does it read the
 * mInitialApplication field of the current ActivityThread instance. Any other failure on either
 * path is logged and null is returned, so callers must handle a null Context.
 */
package net.evtatec.nanodb.utils;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ContextHandler {

    private ContextHandler(){
        throw new AssertionError("no instance!");
    }

    public synchronized static Context recoverAppContext(){
        try {
            Class<?> activityThread      =    Class.forName("android.app.ActivityThread");
            Method   getApplicationMethod=    activityThread.getMethod("currentApplication");
            // The receiver is null because currentApplication is static; a null or non-Application
            // result fails the cast and lands in the Throwable branch.
            Object   application         =    getApplicationMethod.invoke(null,(Object[])null);
            return   ((Application)application).getApplicationContext();
        } catch (NoSuchMethodException e) {
            // currentApplication() is missing on older platforms
            return recoverAppContextOldAndroid();
        } catch (Throwable e) {
            NLog.e("getContext error.must call SQLiteNano.init()."+e.getMessage(),e);
            return null;
        }
    }

    private synchronized static Context recoverAppContextOldAndroid(){
        try {
            Class<?> activityThread        = Class.forName("android.app.ActivityThread");
            Method   currentActivityThread = activityThread.getMethod("currentActivityThread");
            Object   currentObject         = currentActivityThread.invoke(null,(Object[])null);
            // getDeclaredField with setAccessible is used because the field is not public, and it
            // is read from the instance returned by currentActivityThread.
            Field    context               = activityThread.getDeclaredField("mInitialApplication");
            context.setAccessible(true);
            return   ((Application) context.get(currentObject)).getApplicationContext();
        } catch (Throwable e) {
            NLog.e("getContext error.must call SQLiteNano.init()."+e.getMessage(),e);
        }
        return null;
    }
}
