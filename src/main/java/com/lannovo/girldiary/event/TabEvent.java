/*
 * Pairs an event id, whose only defined constant is EVENT_ID_SWITCH_TAB, with the index of the
 * target tab.
 */
package com.lannovo.girldiary.event;

public class TabEvent {

    public static final int EVENT_ID_SWITCH_TAB = 0;

    public int mEventId;
    public int mTabIndex;

    public TabEvent() {
    }

    public TabEvent(int eventId, int tabIndex) {
        this();
        mEventId = eventId;
        mTabIndex = tabIndex;
    }
}
