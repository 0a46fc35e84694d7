/*
 * Carries a single final integer mask fixed at construction.
 */
package com.lannovo.girldiary.event;

public class UserWorksDataChangedEvent {
    public final int mask;

    public UserWorksDataChangedEvent(int mask) {
        this.mask = mask;
    }
}
