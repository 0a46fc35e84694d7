/*
 * Carries no data; its type alone asks for the tool views to hide.
 */
package com.lannovo.girldiary.event;

public class HideToolsEvent {
    /*隐藏工具视图事件*/

    public HideToolsEvent() {
    }
}
