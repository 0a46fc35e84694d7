/*
 * Extends ScheduledExecutorService with a current-thread check and quit.
 */
package com.selritra.color.execute;

import java.util.concurrent.ScheduledExecutorService;

public interface HandlerExecutorService extends ScheduledExecutorService {

    boolean isHandlerThread();

    void quit();

}
