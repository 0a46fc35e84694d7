/*
 * Creates threads named "ColorDiary #n", where n comes from an atomic counter, so threads created
 * concurrently still get distinct numbers; each creation is logged.
 */
package com.lannovo.girldiary.helper;

import android.support.annotation.NonNull;

import com.lannovo.girldiary.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class ThreadFactory implements java.util.concurrent.ThreadFactory {
   private static final String LOG_TAG = "ThreadFactory:";
   private static final boolean DEBUG = true;

   /**
    * Starts at 1, and getAndIncrement hands out 1, 2, 3 in turn.
    */
   private final AtomicInteger mCount = new AtomicInteger(1);

   @Override
   public Thread newThread(@NonNull Runnable r) {
      String threadName = "ColorDiary" + " #" + mCount.getAndIncrement();
      LogUtil.i(LOG_TAG, "The 'ThreadFactory' new thread .[", threadName, "]");
      return new Thread(r, threadName);
   }
}
