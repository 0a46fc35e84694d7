/*
 * Carries one integer direction; its values are defined by the senders and receivers.
 */
package com.lannovo.girldiary.event;

public class ScrollEvent {
    /*滚动事件*/

    public int mDirection;

    public ScrollEvent(int direction) {
        mDirection = direction;
    }

}
