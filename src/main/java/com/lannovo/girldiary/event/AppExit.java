/*
 * Carries no data; its type alone is the exit signal.
 */
package com.lannovo.girldiary.event;

public class AppExit {
    /*
    退出事件
     */
}
