/*
 * Carries a single final integer mask fixed at construction.
 */
package com.lannovo.girldiary.event;

public class UserWorksDataMoreEvent {
    public final int mask;

    public UserWorksDataMoreEvent(int mask) {
        this.mask = mask;
    }
}
