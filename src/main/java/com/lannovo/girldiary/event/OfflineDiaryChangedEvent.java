/*
 * Carries no data; its type alone signals an offline diary change.
 */
package com.lannovo.girldiary.event;

public class OfflineDiaryChangedEvent {
    /*离线日记变化事件*/

    public OfflineDiaryChangedEvent() {
    }
}
